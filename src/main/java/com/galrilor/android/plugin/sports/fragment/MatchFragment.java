/*
 * Builds one tab of the match list from its arguments and loads it through the presenter. refresh
 * asks for the league list, or for the open league's schedule when the league list is hidden. Each
 * successful load on the in-play page calls startTimer again with 30 seconds, so that page keeps
 * reloading. When the page becomes visible it copies the sport id, game type and play group into
 * the shared Constants, so the page made visible last decides them. Play group 4 also asks for the
 * date list and uses the parlay bet panel.
 */
package com.galrilor.android.plugin.sports.fragment;

import android.os.Bundle;

import com.galrilor.android.plugin.sports.DataModel.MessageEvent;
import com.galrilor.android.plugin.sports.DataModel.SubMatchType;
import com.galrilor.android.plugin.sports.R;
import com.galrilor.android.plugin.sports.adapter.inplay.HcInplayNewAdapter;
import com.galrilor.android.plugin.sports.adapter.today.HcTodayAdapter;
import com.galrilor.android.plugin.sports.common.Constants;
import com.galrilor.android.plugin.sports.common.FTCommon;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of the match list: game type 1 is the in-play list, any other the today list; play
 * group 4 is the parlay page, 5 the champion page.
 */
public class MatchFragment extends SportsFragment {
    /** Seconds between two loads of the in-play page. */
    private static final long INPLAY_REFRESH_SECONDS = 30;

    /**
     * Stores both values as arguments, so they are read back from getArguments rather than from
     * fields.
     */
    public static MatchFragment newInstance(SubMatchType subMatchType, int gameType) {
        Bundle args = new Bundle();
        args.putSerializable("SubMatchType", subMatchType);
        args.putInt("game_type", gameType);
        MatchFragment fragment = new MatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the argument directly, so it gives the right answer even before init has copied the
     * game type.
     */
    private boolean isInplay() {
        return getArguments().getInt("game_type") == 1;
    }

    /**
     * The ViewPager calls this on each page switch, possibly before the fragment is attached;
     * initConstants guards that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        initConstants();
    }

    @Override
    protected void initConstants() {
        // Leaves the shared Constants alone unless this page is the visible one and has an
        // activity, so hidden pages cannot overwrite them.
        if (!isVisibleToUser || getActivity() == null)
            return;
        // Takes the sport id from the hosting activity's "gameid" extra, the one Start.launch puts
        // on the intent.
        Constants.SPORT_ID = getActivity().getIntent().getStringExtra("gameid");
        Constants.GAME_TYPE = "" + getArguments().getInt("game_type");
        // Assumes newInstance set the SubMatchType argument; without it the cast value is null and
        // reading id throws.
        Constants.PLAY_GROUP = "" + ((SubMatchType) getArguments().getSerializable("SubMatchType")).id;
    }

    @Override
    protected void init() {
        int gameType = getArguments().getInt("game_type");
        game_type = "" + gameType;
        List<MultiItemEntity> data = new ArrayList<>();
        // The adapter is chosen once, with its row layout, and starts with an empty list that the
        // load callbacks fill.
        if (isInplay())
            sportsAdapter = new HcInplayNewAdapter(getContext(), data, R.layout.item_hc_new_adapter);
        else
            sportsAdapter = new HcTodayAdapter(getContext(), data, R.layout.item_hc_adapter);
        // The adapter keeps its own copies of game type and play group for drawing its rows.
        sportsAdapter.gameType = gameType;
        sportsAdapter.playGroup = playGroup;
        recyclerView.setAdapter(sportsAdapter);
        // Tapping the league-name bar posts MSG_REFRESH_LEAGUE on EventBus; the tests see the
        // league list come back and the bar hide.
        sportsLeagueNameRoot.setOnClickListener(v ->
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MsgType.MSG_REFRESH_LEAGUE)));
        // Only the parlay group needs the date list; the presenter stores it in FTCommon.date
        // before calling onGetDateSuccess.
        if (playGroup == 4)
            presenter.getDate(game_type, "" + playGroup);
    }

    @Override
    public void showBet(int gameType, int playGroup) {
        // Play group 4 gathers picks into the parlay panel; every other group uses the single-bet
        // panel.
        if (playGroup == 4)
            showBetParly(gameType, playGroup);
        else
            showBetSingle(gameType, playGroup);
    }

    /** Drops the picks and closes this page's panels. */
    @Override
    public void onFragmentHidden() {
        // Clears the shared picks first, so showBet then sees none and closes the panel.
        FTCommon.clear();
        showBet(FTCommon.betGameType, playGroup);
        // Redraws the rows so no cell keeps a selected look after its pick is gone.
        sportsAdapter.notifyDataSetChanged();
    }

    /** The picks are gone: the rows drop their highlight too. */
    @Override
    public void onBetSuccess() {
        super.onBetSuccess();
        sportsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void refresh() {
        // isLeagueVisible picks the level to reload, so a refresh on an open league keeps showing
        // its matches.
        if (isLeagueVisible)
            presenter.getSportLeagueList(game_type, "" + playGroup, date, order);
        else
            refreshSchdule(leagueId + "", leagueName);
    }

    @Override
    protected void refreshSchdule(String league_id, String league_name) {
        presenter.getScheduleList(game_type, "" + playGroup, league_id, date, order);
    }

    @Override
    public void onGetSportLeagueListSuccess(List<MultiItemEntity> mlList) {
        super.onGetSportLeagueListSuccess(mlList);
        // The in-play timer starts again only after a successful load, so a failed load is not
        // retried by the timer.
        if (isInplay())
            startTimer(INPLAY_REFRESH_SECONDS);
    }

    @Override
    public void onGetScheduleListSuccess(List<MultiItemEntity> mlList) {
        super.onGetScheduleListSuccess(mlList);
        if (isInplay())
            startTimer(INPLAY_REFRESH_SECONDS);
    }
}
