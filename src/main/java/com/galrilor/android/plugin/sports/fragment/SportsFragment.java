/*
 * Base screen for one sports match tab: it loads league or schedule lists through a
 * SportsPresenter, shows them in a RecyclerView, and runs the bet panels for the selections held
 * in the shared FTCommon.g_lstAllBetEntity list. onCreate reads the sport id and SubMatchType and
 * registers on EventBus, and onViewCreated builds the presenter, binds views, clears FTCommon and
 * then calls init and refresh. EventBus messages drive reloads, sort changes and bet display, and
 * only the page whose isVisibleToUser is set reacts to most of them. Presenter callbacks switch
 * between the list, no-data and maintenance views. They also unlock the isBetting guard that bet
 * sets before submitting.
 */
package com.galrilor.android.plugin.sports.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.galrilor.android.commonlib.loadingdialog.LoadingView;
import co.galrilor.android.plugin.safecenter.conf.OssConfKt;

import com.galrilor.android.plugin.sports.DataModel.FTScheduleEntity;
import com.galrilor.android.plugin.sports.DataModel.MessageEvent;
import com.galrilor.android.plugin.sports.DataModel.SubMatchType;
import com.galrilor.android.plugin.sports.R;
import com.galrilor.android.plugin.sports.activity.ZHGGActivity;
import com.galrilor.android.plugin.sports.adapter.SportsAdapter;
import com.galrilor.android.plugin.sports.common.Constants;
import com.galrilor.android.plugin.sports.common.DataUtil;
import com.galrilor.android.plugin.sports.common.DateUtil;
import com.galrilor.android.plugin.sports.common.FTCommon;
import com.galrilor.android.plugin.sports.common.NavigationBar;
import com.galrilor.android.plugin.sports.common.widget.SportSpinner.SportSpinner;
import com.galrilor.android.plugin.sports.contract.SportsContract;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;
import com.galrilor.android.plugin.sports.presenter.SportsPresenter;
import com.galrilor.android.plugin.sports.repository.ResSportGameDataData;
import com.galrilor.android.plugin.sports.utils.DateFormatUtils;
import com.galrilor.android.plugin.sports.utils.MainLoginUtilsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply showBet, onFragmentHidden, init and initConstants, and override refresh and
 * refreshSchdule to issue the actual presenter requests using leagueId, date, order and playGroup.
 */
public abstract class SportsFragment extends Fragment implements SportsContract.View {
    protected boolean isViewCreated = false;
    /**
     * Mirrors setUserVisibleHint; messageEventBus ignores everything except bet success while
     * false, and startTimer posts nothing.
     */
    protected boolean isVisibleToUser = false;
    /**
     * Set by MSG_REFRESH_LEAGUE and MSG_REFRESH_SCHEDULE, these two flags are always flipped
     * together to mark league-list mode versus schedule-list mode.
     */
    protected boolean isLeagueVisible = true;
    protected boolean isScheduleVisible = false;
    protected LinearLayout spinnerRoot;
    protected SportSpinner dateSpinner;
    protected SportSpinner leagueSpinner;
//选择联盟时用的变量
    protected int leagueId = 0;
    protected String leagueName = "";
    /**
     * Empty means all dates; otherwise it is the text of the picked date spinner entry.
     */
    protected String date = "";//日期
    /**
     * Sort key as the string of the sort spinner position: "0" time, "1" league, "2" hot, matching
     * the order of orderArr in initView.
     */
    protected String order = "0";
    /**
     * Copied from subMatchType.id in onCreate; values 0, 4 and 5 decide which spinners
     * setVisibleSpinner shows.
     */
    protected int playGroup;
    protected LinearLayout dataRoot;
    protected LinearLayout sportsLeagueNameRoot;
    protected TextView sportsLeagueName;
    protected RecyclerView recyclerView;
    protected SportsContract.Presenter presenter;
    protected SubMatchType subMatchType;
    protected SportsAdapter sportsAdapter;
    private RelativeLayout rlNoData;//无数据
    private RelativeLayout rlOsMaintain;//维护界面
    //下注相关
    private LinearLayout llBetParly;
    private TextView tvParlyTxt;
    private TextView tvParlyOdds;
    private TextView tvParlyBet;
    private LinearLayout betRoot;
    private CheckBox betCheckBox;
    private LinearLayout root;
    private View foot;
    private EditText etPrice;
    private TextView keyinMoney;//可赢金额
    private TextView tvXiaZhu;
    private LinearLayout llTeamOddsRoot;
    private TextView selectTeam;
    private TextView selectOdds;
    private TranslateAnimation betShowAnimation;
    private TranslateAnimation betHiddenAnimation;
    protected boolean isShow = false;
    private LinearLayout llPrice;
    protected String game_type = "";
    protected String sport_id = "";
    /**
     * Holds the selection's minimum stake from showBetSingle, and while the keyboard is open also
     * the stake text that was cleared from etPrice, so it can be put back on close.
     */
    protected String strMinStake;//体育最低限额
    /**
     * Multiplier for the possible-win amount: the single selection's odds, or the parlay odds
     * minus 1, and 0 when no panel is shown.
     */
    private float betOdds;
    /**
     * Game type and play group of the last MSG_BET, reused when submitting a bet, refetching match
     * data and redrawing after a schedule reload.
     */
    private int betGameType;
    private int betPlayGroup;
    private AlertDialog alertDialog = null;
    /**
     * Kept so onDestroyView can remove exactly the listener that addLayoutListener registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    @Override
    public void onStart() {
        super.onStart();
        isShow = true;
        initConstants();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity's intent must carry "gameid"; it is handed to the presenter in
        // onViewCreated.
        sport_id = getActivity().getIntent().getStringExtra("gameid");
        // Arguments must hold a "SubMatchType"; without it the next line fails with a
        // NullPointerException.
        subMatchType = (SubMatchType) getArguments().getSerializable("SubMatchType");
        playGroup = subMatchType.id;
        LoadingView.init(getContext());
        // Registration here is paired with unregister in onDestroy so the subscriber lives for the
        // whole fragment, across view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingView.cancel();
        EventBus.getDefault().unregister(this);
        // The presenter is created in onViewCreated, so this relies on the view having been
        // created at least once.
        presenter.onDestory();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MessageEvent event) {
        if(event.msg_type == MessageEvent.MsgType.MSG_BET_SUCCESS){
            onBetSuccess();
        }
        if(!isVisibleToUser)
            return;
        if(event.msg_type == MessageEvent.MsgType.MSG_REFRESH) {
            refresh();
        }else if(event.msg_type == MessageEvent.MsgType.MSG_ORDER_TIME) {
            // Time sort only reloads when the order actually changes, avoiding a duplicate
            // request.
            if(order.equals("0") == false){
                order = "0";
                refresh();
            }
        }else if(event.msg_type == MessageEvent.MsgType.MSG_ORDER_LEAGUE) {

            // League sort applies only when this page's game type and play group match the globals
            // in Constants.
            if(game_type.equals(Constants.GAME_TYPE)) {
                if(Constants.PLAY_GROUP.equals(""+subMatchType.id)) {
                    if (order.equals("1") == false){
                        order = "1";
                        refresh();
                    }

                }
            }
        }else if(event.msg_type == MessageEvent.MsgType.MSG_FRAGMENT_HIDDEN) {
            onFragmentHidden();
        }else if(event.msg_type == MessageEvent.MsgType.MSG_BET) {
            // Stored both locally and in FTCommon statics so other screens can read the same bet
            // context.
            betGameType = event.game_type;
            betPlayGroup = event.play_group;
            FTCommon.betGameType = event.game_type;
            FTCommon.betPlayGroup = event.play_group;
            showBet(event.game_type, event.play_group);
        }else if(event.msg_type == MessageEvent.MsgType.MSG_BET_SUCCESS) {
            onBetSuccess();
        }else if(event.msg_type == MessageEvent.MsgType.MSG_REFRESH_LEAGUE) {
            isLeagueVisible = true;
            isScheduleVisible = false;
            refresh();
        }else if(event.msg_type == MessageEvent.MsgType.MSG_REFRESH_SCHEDULE) {
            isLeagueVisible = false;
            isScheduleVisible = true;
            leagueId = event.league_id;
            leagueName = event.league_name;
            // Switches to schedule mode for the chosen league, loading its matches instead of the
            // league list.
            refreshSchdule(leagueId+"", leagueName);
        }else if(event.msg_type == MessageEvent.MsgType.MSG_HANDICAP_CHANGE) {
            // A handicap change only needs a redraw because the adapter reads
            // FTCommon.handicapType when binding odds.
            sportsAdapter.notifyDataSetChanged();
        }

    }
    public abstract void showBet(int gameType, int playGroup);

    public void showBetParly(int gameType, int playGroup){
        if (FTCommon.g_lstAllBetEntity.isEmpty()) {
            betOdds = 0.0f;
            if(llBetParly.getVisibility() == View.VISIBLE) {
                llBetParly.startAnimation(betHiddenAnimation);
                llBetParly.setVisibility(View.GONE);
            }
        }
        else {
            if (llBetParly.getVisibility() == View.GONE) {
                llBetParly.setAnimation(betShowAnimation);
                llBetParly.setVisibility(View.VISIBLE);
                llBetParly.requestFocus();
            }
            tvParlyTxt.setText(FTCommon.g_lstAllBetEntity.size()+"串1");
            float fOdds = FTCommon.getParlyOdds();
            tvParlyOdds.setText(" @"+fOdds);
            betOdds = fOdds - 1.0F;
        }
        // Redrawn in both cases so selected odds cells in the list reflect the current selection
        // set.
        sportsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The keyboard listener sits on the window's observer; the page's next view adds its own.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
    }

    public abstract void onFragmentHidden();

    /**
     * Hides the single-bet panel with animation if it is open, otherwise hides the parlay bar
     * without animation; either way the win multiplier is reset.
     */
    public void onBetSuccess(){
        if(betRoot.getVisibility() == View.VISIBLE) {
            betOdds = 0.0f;
            betRoot.startAnimation(betHiddenAnimation);
            betRoot.setVisibility(View.GONE);
        }
        else{
            betOdds = 0.0f;
            llBetParly.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the single-bet panel for the first selection, only when its item type is 1; an empty
     * selection list closes the panel instead.
     */
    public void showBetSingle(int gameType, int playGroup) {
        if (FTCommon.g_lstAllBetEntity.isEmpty()) {
            if(betRoot.getVisibility() == View.VISIBLE) {
                betOdds = 0.0f;
                betRoot.startAnimation(betHiddenAnimation);
                betRoot.setVisibility(View.GONE);
            }
            return;
        }
        if (FTCommon.g_lstAllBetEntity.get(0).getFTItemType() != 1)
            return;

        FTScheduleEntity odds = FTCommon.g_lstAllBetEntity.get(0);
        if(betRoot.getVisibility() == View.GONE) {
            betRoot.setAnimation(betShowAnimation);
            betRoot.setVisibility(View.VISIBLE);
            betRoot.requestFocus();
        }
        selectTeam.setText(odds.getBetTeamString());
        selectOdds.setText("@" + odds.getBetOdds(FTCommon.handicapType));
        // Wide team/odds rows over 180 dp are stacked vertically, narrower ones stay on one line.
        if(DataUtil.px2dip(getContext(), llTeamOddsRoot.getWidth()) > 180){
            llTeamOddsRoot.setOrientation(LinearLayout.VERTICAL);
        }else {
            llTeamOddsRoot.setOrientation(LinearLayout.HORIZONTAL);
        }
        // Unparseable odds become 0 through String2Float, which makes the possible-win amount
        // 0.00.
        betOdds = String2Float(odds.getBetOdds(FTCommon.handicapType));

        // A min_stake of 0 is treated as unset, and the stake box defaults to 2.
        if(odds.min_stake != 0) {
            etPrice.setText(odds.min_stake + "");
        }
        else {
            etPrice.setText("2");
        }
        // Moves the cursor to the end so typing appends to the default stake.
        etPrice.setSelection(etPrice.getText().length());

        strMinStake = "" + odds.min_stake;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sports, container, false);
    }

    /**
     * Hiding hides the whole spinner bar. When showing, play group 0 gets only the sort spinner, 4
     * gets date and sort, and 5 hides the bar again. Any other value keeps the children's current
     * visibility.
     */
    protected void setVisibleSpinner(int visibility) {
        spinnerRoot.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (playGroup == 0) {//显示全部
                dateSpinner.setVisibility(View.GONE);
                leagueSpinner.setVisibility(View.VISIBLE);
            }else if (playGroup == 4) {//显示全部
                dateSpinner.setVisibility(View.VISIBLE);
                leagueSpinner.setVisibility(View.VISIBLE);
            }
            else if (playGroup == 5) {//显示冠军
                spinnerRoot.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Order matters here: the presenter must exist and the views be bound before init and refresh
     * run. FTCommon.clear drops selections left from another page before the first load.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        presenter = new SportsPresenter(getContext(),this);
        presenter.setSportId(sport_id);
        spinnerRoot = view.findViewById(R.id.ll_spinner_root);
        dateSpinner = view.findViewById(R.id.spinner_date);
        leagueSpinner = view.findViewById(R.id.spinner_league);
        dataRoot = view.findViewById(R.id.ll_data_root);
        sportsLeagueNameRoot = view.findViewById(R.id.sports_league_name_root);
        sportsLeagueName = view.findViewById(R.id.sports_league_name);
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        rlNoData = view.findViewById(R.id.in_no_data);
        rlOsMaintain = view.findViewById(R.id.in_os_maintain);

        llBetParly = view.findViewById(R.id.ll_bet_parly);
        tvParlyTxt = view.findViewById(R.id.tv_parly_txt);
        tvParlyOdds = view.findViewById(R.id.tv_parly_odds);
        tvParlyBet = view.findViewById(R.id.tv_parly_bet);
        OssConfKt.setDefLoginBtnSelector(tvParlyBet);
        root = view.findViewById(R.id.rl_root);
        foot = view.findViewById(R.id.v_foot);
        betRoot = view.findViewById(R.id.linear_xiazhu);
        llTeamOddsRoot = view.findViewById(R.id.ll_team_odds_root);
        selectTeam = view.findViewById(R.id.select_team);
        selectOdds = view.findViewById(R.id.select_odds);
        betCheckBox = view.findViewById(R.id.radio_optimum);
        betCheckBox.setChecked(true);//默认接收最优
        etPrice = view.findViewById(R.id.et_price);
        etPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        keyinMoney = view.findViewById(R.id.keyin_money);
        tvXiaZhu = view.findViewById(R.id.tv_bet);
        OssConfKt.setDefLoginBtnSelector(tvXiaZhu);

        // Slides the panel up from one full own-height below its place to its place over 500 ms.
        betShowAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        betShowAnimation.setDuration(500);

        // The reverse slide, from its place down by its own height, used whenever a bet panel
        // closes.
        betHiddenAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        betHiddenAnimation.setDuration(500);

        // Watches the root layout to detect the soft keyboard, sizing the foot spacer against the
        // bet panel.
        addLayoutListener(root,betRoot,  foot);

        FTCommon.clear();
        initBetListener();
        initView();
        init();
        refresh();
    }

    /**
     * The spinners start hidden and are shown by the list callbacks once data arrives.
     */
    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setVisibleSpinner(View.GONE);

        String orderArr[] = new String[]{"时间排序", "联盟排序", "热门排序"};
        List<String> orderList = new LinkedList<>(Arrays.asList(orderArr));
        leagueSpinner.attachDataSource(orderList);

        leagueSpinner.addOnItemClickListener((parent, view, position, id) -> {
            order = position +"";
            refresh();
        });
        initDateSpinner();
    }

    /**
     * Entry 0 is the all-dates choice, so position 0 maps to an empty date and later positions to
     * their own text. Uses the presenter's date list in FTCommon.date when filled, else seven
     * dates from DateUtil. Also resets date to empty, and runs again from onGetDateSuccess.
     */
    private void initDateSpinner() {
        //日期存放pickList
        List<String> pickList = new ArrayList<>();
        pickList.add("全部日期");
        if (FTCommon.date.isEmpty())
            pickList.addAll(DateUtil.get7date());
        else
            pickList.addAll(FTCommon.date);

        date="";
        dateSpinner.attachDataSource(pickList);

        dateSpinner.addOnItemClickListener((parent, view, position, id) -> {
            if(position == 0)
                date = "";
            else
                date = pickList.get(position).toString();
            refresh();
        });
    }

    public void initBetListener() {
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    float inputPrice = Float.parseFloat(etPrice.getText().toString());
                    keyinMoney.setText(""+DataUtil.keepDecimalsSize(inputPrice * betOdds));
                }catch (Exception ex){
                    keyinMoney.setText("0.00");
                }
            }
        });

        tvXiaZhu.setOnClickListener(v -> {
            // For play group 5 the start time is confirmed in a dialog before betting; a selection
            // without begin_time does nothing here.
            if (subMatchType.id == 5 && FTCommon.g_lstAllBetEntity.size() > 0) {//冠军
                FTScheduleEntity odds = FTCommon.g_lstAllBetEntity.get(0);
                if (odds == null) {
                    return;
                }
                if (odds.begin_time != null && !TextUtils.isEmpty(odds.begin_time)) {
                    try {
                        startDetermineDialog(odds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                bet();
            }
        });
        tvParlyBet.setOnClickListener(v -> {
            // A parlay needs 3 to 10 selections; only then does it open ZHGGActivity, otherwise a
            // toast explains the limit.
            if(FTCommon.g_lstAllBetEntity.size()> 10){
                Toast.makeText(getContext(), "不符合串关要求", Toast.LENGTH_LONG).show();
            }else if(FTCommon.g_lstAllBetEntity.size() > 2) {
                getActivity().startActivity(new Intent(getContext(), ZHGGActivity.class));
            }else {
                Toast.makeText(getContext(),"请至少选择3场比赛！",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Replaces any open dialog. The layout is applied to the window after show, and begin_time is
     * parsed as a millisecond-style long for formatting. Only the not_show_again_tv button goes on
     * to bet; knew_tv just closes.
     */
    private void startDetermineDialog(FTScheduleEntity odds) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(getActivity(), R.style.dialog_no_inventory).create();
        alertDialog.setCancelable(true);
        if (!getActivity().isFinishing()) {
            alertDialog.show();
        }
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.notice_dialog_layout);
        TextView tvTipContent = window.findViewById(R.id.dialog_tips_content);
        TextView knewTv = window.findViewById(R.id.knew_tv);
        TextView notShowAgainTv = window.findViewById(R.id.not_show_again_tv);
        tvTipContent.setText("开赛时间为：" + DateFormatUtils.timedate(Long.valueOf(odds.begin_time)));
        knewTv.setOnClickListener(view -> alertDialog.dismiss());
        notShowAgainTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            bet();
        });
    }
    /**
     * Default no-op; subclasses issue the list request for the current filters.
     */
    protected void refresh(){}

    protected void refreshSchdule(String league_id, String league_name){}

    protected abstract void init();
    protected abstract void initConstants();

    /**
     * Only the visible page posts MSG_TIMER with its countdown seconds, so hidden pages don't
     * drive the shared timer.
     */
    protected void startTimer(long seconds){
        if(isVisibleToUser) {
            MessageEvent messageEvent = new MessageEvent(MessageEvent.MsgType.MSG_TIMER);
            messageEvent.seconds = seconds;
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Returns 0 for null or unparseable input instead of throwing.
     */
    private float String2Float(String strOdds){
        float fOdds = 0.0F;
        try {
            fOdds = Float.parseFloat(strOdds);
        }catch (Exception ex){

        }
        return fOdds;
    }

    // Adds a spacer below the bet panel while the soft keyboard is shown so the panel stays visible
    private void addLayoutListener(final View main, final View scroll, final View foot) {
        // heightDifference is the root height minus the navigation bar minus the visible frame
        // height; above 260 px it is taken as the keyboard being open.
        main.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = () -> {
            Rect rect = new Rect();
            main.getWindowVisibleDisplayFrame(rect);
            int navigationBarHeight = NavigationBar.getNavigationBarHeight(getContext());
            int heightDifference = main.getRootView().getHeight() - navigationBarHeight - (rect.bottom - rect.top);
            if (heightDifference > 260) {
                // Runs once per keyboard opening because the spacer is only sized while still
                // hidden.
                if(foot.getVisibility() == View.GONE) {
                    int scrollHeight = scroll.getHeight();
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    int srollViewTop = location[1];
                    // The spacer fills the part of the bet panel covered by the keyboard, e.g.
                    // panel bottom at 1800 px and visible bottom at 1100 px give 700 px.
                    int foot_hight = (srollViewTop + scrollHeight) - rect.bottom;
                    ViewGroup.LayoutParams lp = foot.getLayoutParams();
                    lp.height = foot_hight;
                    foot.setLayoutParams(lp);
                    foot.setVisibility(View.VISIBLE);
                    // The typed stake is parked in strMinStake and the box cleared while the
                    // keyboard is up.
                    strMinStake = etPrice.getText().toString();
                    etPrice.setText("");
                }
            } else {
                foot.setVisibility(View.GONE);
                // On close, an empty box gets the parked value back with the cursor at the end; a
                // newly typed stake is kept.
                if(etPrice.getText().toString().equals("")) {
                    etPrice.setText(strMinStake);
                    etPrice.setSelection(etPrice.getText().length());
                }
            }
        });
    }
    /**
     * Blocks a second submit while one is pending; cleared on success, on failure without a retry
     * prompt, when the prompt is closed or cancelled, and when the refetch ends.
     */
    private boolean isBetting = false;
    /**
     * Submits the first selection as a single bet after checks: empty selections just close the
     * panel, and an empty or "0" stake or one outside min_stake..max_stake inclusive shows a
     * toast. isBetting is set only once every check passes.
     */
    private void bet(){
        if(isBetting == true)
            return;
        if (FTCommon.g_lstAllBetEntity.isEmpty()) {
            onBetSuccess();
            return;
        }
        FTScheduleEntity odds = FTCommon.g_lstAllBetEntity.get(0);
        if (odds == null) {
            return;
        }
        if(TextUtils.isEmpty(etPrice.getText().toString()) || etPrice.getText().toString().equals("0")){
            Toast.makeText(getContext(), "请输入投注金额", Toast.LENGTH_SHORT).show();
            return;
        }else{
            // The stake field accepts digits only, so parsing it here is expected to succeed.
            double money = Double.parseDouble(etPrice.getText().toString());
            if( money < odds.min_stake || money > odds.max_stake ) {
                Toast.makeText(getContext(), "投注金额范围:" + odds.min_stake + " - " + odds.max_stake, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        isBetting = true;
        LoadingView.show();
        String playName = odds.getBetPlayMethod();
        String team = odds.getBetTeam();
        String touzhuBall = odds.getBetK();
        // The odds string sent is always the HK form, while the user's handicap type is sent
        // separately as its ordinal.
        String strWagerItem = odds.getBetOdds(FTCommon.HandicapType.HK);

        // "1" in the third argument asks to accept better odds, following the checkbox that
        // defaults to checked.
        presenter.bet(betGameType+"", betPlayGroup+"", betCheckBox.isChecked()?"1":"0",
                playName,odds.history_id,
                odds.schedule_id, etPrice.getText().toString(), odds.team_score,
                team, touzhuBall,
                strWagerItem,
                FTCommon.handicapType.ordinal()+"");
    }

    @Override
    public void setPresenter(SportsContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onGetSportLeagueListSuccess(List<MultiItemEntity> mlList) {
        if (mlList == null || mlList.isEmpty()) {
            dataRoot.setVisibility(View.GONE);
            rlOsMaintain.setVisibility(View.GONE);
            leagueSpinner.setVisibility(View.GONE);
            setVisibleSpinner(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
            return;
        }

        rlNoData.setVisibility(View.GONE);
        rlOsMaintain.setVisibility(View.GONE);
        dataRoot.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        setVisibleSpinner(View.VISIBLE);
        sportsLeagueNameRoot.setVisibility(View.GONE);
        sportsAdapter.setNewData(mlList);
    }

    @Override
    public void onGetSportLeagueListFailure(String error) {
        rlOsMaintain.setVisibility(View.GONE);
        dataRoot.setVisibility(View.GONE);
        rlNoData.setVisibility(View.VISIBLE);

        if(getActivity() != null && getActivity().isFinishing() == false)
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onGetScheduleListSuccess(List<MultiItemEntity> mlList) {
        if (mlList == null || mlList.isEmpty()) {
            dataRoot.setVisibility(View.GONE);
            setVisibleSpinner(View.GONE);
            rlOsMaintain.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
            return;
        }

        rlNoData.setVisibility(View.GONE);
        rlOsMaintain.setVisibility(View.GONE);
        setVisibleSpinner(View.VISIBLE);
        dataRoot.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        sportsLeagueNameRoot.setVisibility(View.VISIBLE);
        sportsLeagueName.setText(leagueName);
        FTCommon.updateOdds((ArrayList<MultiItemEntity>) mlList);
        sportsAdapter.setNewData(mlList);

        showBet(betGameType, betPlayGroup);
    }

    @Override
    public void onGetScheduleListFailure(String error) {
        rlOsMaintain.setVisibility(View.GONE);
        dataRoot.setVisibility(View.GONE);
        leagueSpinner.setVisibility(View.GONE);
        rlNoData.setVisibility(View.VISIBLE);

        if(getActivity() != null && getActivity().isFinishing() == false)
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBetSuccess(String userPrice) {
        Toast.makeText(getContext(),"下注成功",Toast.LENGTH_LONG).show();
        betRoot.startAnimation(betHiddenAnimation);
        betRoot.setVisibility(View.GONE);
        FTCommon.g_lstAllBetEntity.clear();
        LoadingView.dismiss();
        MainLoginUtilsKt.setUserPrice(userPrice);
        isBetting = false;

    }

    @Override
    public void onBetFailure(int errorCode, String msg) {
        // Toast and loading dismissal are guarded so a detached fragment cannot stop the lock
        // handling below.
        try {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            LoadingView.dismiss();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // These codes offer a refetch of the match data; the bet lock stays on until the refetch
        // finishes or the user closes or cancels the prompt.
        if(errorCode == 50004 || errorCode == 50008 || errorCode == 50018 || errorCode == 50022) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(msg);
            builder.setMessage("是否尝试更新数据?");
            builder.setPositiveButton("确定", (dialog, which) -> {
                getSportGameData();
            });
            builder.setNegativeButton("关闭", (dialog, which) -> {
                isBetting = false;
            });
            builder.setOnCancelListener(dialog -> isBetting = false);
            builder.show();
        }
        else {
            isBetting = false;
        }
    }

    /**
     * Assumes at least one selection remains; refetches that match's data by its schedule_id.
     */
    private void getSportGameData() {
        FTScheduleEntity odds = FTCommon.g_lstAllBetEntity.get(0);
        presenter.getSportGameData(betGameType+"", betPlayGroup+"", odds.schedule_id);
    }

    @Override
    public void onGetSportGameDataSuccess(List<ResSportGameDataData> lstSportGameData) {
        if(lstSportGameData.isEmpty() == false) {
            FTScheduleEntity odds = FTCommon.g_lstAllBetEntity.get(0);
            odds.regetOdds(lstSportGameData.get(0));
            showBet(betGameType, betPlayGroup);
        }
        isBetting = false;
    }

    @Override
    public void onGetSportGameDataFailure(String error) {
        isBetting = false;
        try {
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMaintainOS(String noticeTitle) {
        rlNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        rlOsMaintain.setVisibility(View.VISIBLE);
        ((TextView)rlOsMaintain.findViewById(R.id.tv_os_maintain)).setText(noticeTitle);
    }

    @Override
    public void onGetDateSuccess() {
        initDateSpinner();
    }

    @Override
    public void onGetDateFailure() {

    }

}
