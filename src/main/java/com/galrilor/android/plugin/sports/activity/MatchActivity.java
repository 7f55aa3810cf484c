/*
 * Hosts the four match pages in a ViewPager and turns the host controls into EventBus messages:
 * refresh, the two orderings and an odds form change are posted as MessageEvents for the pages.
 * The odds form lives in the static FTCommon.handicapType and is set before its message goes out.
 * A MSG_TIMER event received here restarts the single countdown on the refresh control, and when
 * it ends it posts MSG_REFRESH just as a tap would.
 */
package com.galrilor.android.plugin.sports.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galrilor.android.plugin.sports.DataModel.MessageEvent;
import com.galrilor.android.plugin.sports.DataModel.SubMatchType;
import com.galrilor.android.plugin.sports.R;
import com.galrilor.android.plugin.sports.common.Constants;
import com.galrilor.android.plugin.sports.common.FTCommon;
import com.galrilor.android.plugin.sports.common.widget.SportSpinner.SportSpinner;
import com.galrilor.android.plugin.sports.fragment.MatchFragment;

import java.util.Arrays;

import app.http.ext.OkExt;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The start: the host hands in the sport's id as "gameid" and the betting server addresses as
 * "urls" (';'-separated). Shows the pages and the host controls: order, odds form and refresh.
 */
public class MatchActivity extends FragmentActivity {
    /**
     * These are parallel tables indexed by page position; page 2, for one, gets the third title,
     * game type 2 and play group 4.
     */
    private static final int[] TITLES = {R.string.match_gq, R.string.match_jrss, R.string.match_zhgg, R.string.match_gj};
    private static final int[] GAME_TYPES = {1, 2, 2, 2};
    private static final int[] PLAY_GROUPS = {0, 0, 4, 5};
    private CountDownTimer countDownTimer;
    private TextView tvRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        // Emptied before w2 is handed the urls text, so the list holds nothing from an earlier
        // start; a missing extra is passed as empty text rather than null.
        Constants.URLS.clear();
        String urls = getIntent().getStringExtra("urls");
        OkExt.INSTANCE.w2(urls == null ? "" : urls, Constants.URLS);
        // Registered before the pages exist, so a timer message they post reaches messageEventBus;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                SubMatchType type = new SubMatchType(PLAY_GROUPS[position], getString(TITLES[position]));
                return MatchFragment.newInstance(type, GAME_TYPES[position]);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any page change posts MSG_FRAGMENT_HIDDEN, which carries only its type and no
                // page data.
                post(MessageEvent.MsgType.MSG_FRAGMENT_HIDDEN);
            }
        });

        tvRefresh = findViewById(R.id.right_tv);
        findViewById(R.id.ll_refresh).setOnClickListener(v -> post(MessageEvent.MsgType.MSG_REFRESH));
        findViewById(R.id.tv_tab0).setOnClickListener(v -> post(MessageEvent.MsgType.MSG_ORDER_TIME));
        findViewById(R.id.tv_tab1).setOnClickListener(v -> post(MessageEvent.MsgType.MSG_ORDER_LEAGUE));
        SportSpinner oddsSpinner = findViewById(R.id.spinner);
        String[] oddsForms = getResources().getStringArray(R.array.odds);
        oddsSpinner.attachDataSource(Arrays.asList(oddsForms));
        // The spinner is indexed by ordinal, which holds only while HandicapType lists its forms
        // in the order of R.array.odds.
        oddsSpinner.setText(oddsForms[FTCommon.handicapType.ordinal()]);
        oddsSpinner.addOnItemClickListener((parent, view, position, id) -> {
            FTCommon.handicapType = FTCommon.HandicapType.values()[position];
            post(MessageEvent.MsgType.MSG_HANDICAP_CHANGE);
        });
    }

    private void post(MessageEvent.MsgType type) {
        EventBus.getDefault().post(new MessageEvent(type));
    }

    /** A page's timer: counts its seconds down on the refresh control, then refreshes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MessageEvent event) {
        if (event.msg_type != MessageEvent.MsgType.MSG_TIMER)
            return;
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Only one countdown runs at a time: a new MSG_TIMER cancels the running one and starts
        // over, ticking each second, so 30 seconds gives 30000 ms.
        countDownTimer = new CountDownTimer(event.seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 29400 ms left gives (29400 + 999) / 1000 = 30, and
                // the last 999 ms still show 1s.
                tvRefresh.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvRefresh.setText("刷新");
                post(MessageEvent.MsgType.MSG_REFRESH);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped here so a running countdown can't write to this screen's views or post a refresh
        // after the screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }
}
