/*
 * Drives the match screen end to end under Robolectric. Each test starts a BettingServer from
 * stubs/betting-data.json, launches MatchActivity through Start.launch and selects a ViewPager
 * page. It waits until Start.loaded holds, then taps rows and controls and checks texts, dialogs,
 * toasts and the server balance. As the tests use them, page index 0 is in-play, 1 today, 2 parlay
 * and 3 champion. Presenter answers come from a background thread, so every wait polls with
 * Start.await instead of asserting at once.
 */
package com.galrilor.android.plugin.sports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.galrilor.android.plugin.sports.activity.FTScheduleActivity;
import com.galrilor.android.plugin.sports.activity.MatchActivity;
import com.galrilor.android.plugin.sports.activity.ZHGGActivity;
import com.galrilor.android.plugin.sports.common.FTCommon;
import com.galrilor.android.plugin.sports.common.widget.SportSpinner.SportSpinner;
import com.galrilor.android.plugin.sports.utils.MainLoginUtilsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import bettingserver.BettingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the match list does, each case from the start activity against the stand-in betting server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class MatchActivityTest {
    /**
     * A new server for each test, stopped in tearDown, so prices changed with setPrice and the
     * balance do not carry over between tests.
     */
    private BettingServer server;
    /**
     * Only one activity lives at a time; open destroys the previous one before launching.
     */
    private ActivityController<MatchActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = BettingServer.start("stubs/betting-data.json");
        // FTCommon is static, so picks and dates from an earlier test would otherwise still be
        // present.
        FTCommon.clear();
        // Fixes the odds form at HK, so prices show as they are sent, for example 0.95.
        FTCommon.handicapType = FTCommon.HandicapType.HK;
    }

    @After
    public void tearDown() {
        if (controller != null)
            controller.destroy();
        server.stop();
    }

    /**
     * The page is selected before looking for it, because visiblePage returns the fragment whose
     * user-visible hint is set.
     */
    private Fragment open(String gameid, String urls, int pageIndex) throws InterruptedException {
        if (controller != null)
            controller.destroy();
        controller = Start.launch(gameid, urls);
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(pageIndex);
        Fragment page = Start.visiblePage(controller.get());
        // Polls until the list has rows or the no-data or maintenance view shows, so the tests can
        // also open pages that fail to load.
        Start.await(() -> Start.loaded(page));
        return page;
    }

    /**
     * Sport "1" against the server's own address, the case most tests use.
     */
    private Fragment open(int pageIndex) throws InterruptedException {
        return open("1", server.url(), pageIndex);
    }

    private static <T extends View> T view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    /**
     * row is a child index among laid-out rows, not an adapter position, so only rows on screen
     * can be tapped.
     */
    private static void tap(Fragment page, int row, int id) {
        RecyclerView list = view(page, R.id.rv_list);
        list.getChildAt(row).findViewById(id).performClick();
    }

    private static String text(Fragment page, int row, int id) {
        RecyclerView list = view(page, R.id.rv_list);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps a league row and waits for its matches. */
    private static void openLeague(Fragment page, int row) throws InterruptedException {
        // Tapping the league header's click area makes the page load that league's schedule.
        tap(page, row, R.id.ll_league_root);
        RecyclerView list = view(page, R.id.rv_list);
        // Waits until the first shown row has a home-team view, meaning match rows have replaced
        // the league rows.
        Start.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_team_h) != null);
    }

    /**
     * Opens the spinner's popup and clicks an item in it, as a user's selection would.
     */
    private static void pick(SportSpinner spinner, int position) {
        spinner.performClick();
        // The latest popup is the one just opened by performClick.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        popup.performItemClick(position);
    }

    private void awaitRows(Fragment page, String... rows) throws InterruptedException {
        List<String> expected = Arrays.asList(rows);
        // Compares the whole list on each poll, so the same leagues in another order still fail.
        Start.await(() -> Start.rows(page).equals(expected));
    }

    @Test
    public void leagueListEmptyListServerErrorAndMaintenance() throws Exception {
        Fragment page = open(0);
        // Each league row's visible texts joined by a space: the league name, then its match
        // count.
        assertEquals(Arrays.asList("英超 2", "西甲 1"), Start.rows(page));

        // Sport id 9 leads to the no-data view rather than an empty list.
        page = open("9", server.url(), 0);
        assertEquals(View.VISIBLE, view(page, R.id.in_no_data).getVisibility());

        // The toast carries the server's message rather than the presenter's network-error text,
        // so this path gets a JSON error answer rather than an exception.
        page = open("1", server.url() + "/missing", 0);
        assertEquals(View.VISIBLE, view(page, R.id.in_no_data).getVisibility());
        assertEquals("接口不存在", ShadowToast.getTextOfLatestToast());

        // With maintenance on, the answer takes the onMaintainOS route and the server's message
        // appears as the notice title.
        server.setMaintain(true);
        page = open(0);
        assertEquals(View.VISIBLE, view(page, R.id.in_os_maintain).getVisibility());
        assertEquals("系统维护中，请稍后再试", ((TextView) view(page, R.id.tv_os_maintain)).getText().toString());
        server.setMaintain(false);
        // The activity's refresh control reloads the visible page, which hides the maintenance
        // view once the server is back.
        controller.get().findViewById(R.id.ll_refresh).performClick();
        // Effectively final copy for the lambda, since page was reassigned above.
        Fragment again = page;
        Start.await(() -> view(again, R.id.in_os_maintain).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(page, R.id.rv_list).getVisibility());
    }

    @Test
    public void leagueOpensInplayMatchesAndTheBarGoesBack() throws Exception {
        Fragment page = open(0);
        openLeague(page, 0);
        assertEquals(View.VISIBLE, view(page, R.id.sports_league_name_root).getVisibility());
        assertEquals("英超", ((TextView) view(page, R.id.sports_league_name)).getText().toString());
        // Home team, away team, score and running time of the first in-play match, joined by
        // spaces.
        assertEquals("东湖联[主] 西山竞技 1-0 67'", text(page, 0, R.id.tv_team_h) + " " + text(page, 0, R.id.tv_team_v)
                + " " + text(page, 0, R.id.tv_team_score) + " " + text(page, 0, R.id.tv_time));
        // The HC line, the HC home price and the over/under price of the first match, each in HK
        // form.
        assertEquals("0.5", text(page, 0, R.id.tv_rq_rf_h));
        assertEquals("0.95", text(page, 0, R.id.tv_rq_bet_h));
        assertEquals("0.88", text(page, 0, R.id.tv_dx_bet_h));
        RecyclerView list = view(page, R.id.rv_list);
        // For this match the GL column shows its lock icon and hides its price block.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imv_gl_un_lock).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_gl_un_root).getVisibility());

        // The league-name bar goes back to the league list and hides itself.
        view(page, R.id.sports_league_name_root).performClick();
        awaitRows(page, "英超 2", "西甲 1");
        assertEquals(View.GONE, view(page, R.id.sports_league_name_root).getVisibility());
    }

    @Test
    public void todayRowsShowStartTimeAndLiveLabel() throws Exception {
        Fragment page = open(1);
        openLeague(page, 0);
        // The expected text is formatted from the same millisecond value in the JVM's own zone and
        // locale, so the check holds in any time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        assertEquals(format.format(new Date(1797508800000L)), text(page, 0, R.id.tv_time));
        // The first match shows the live label in its score column; the second shows nothing
        // there.
        assertEquals("滚球", text(page, 0, R.id.tv_team_score));
        assertEquals(format.format(new Date(1797694200000L)), text(page, 1, R.id.tv_time));
        assertEquals("", text(page, 1, R.id.tv_team_score));
    }

    @Test
    public void tennisColumnsHoldWinnerAndSetHandicap() throws Exception {
        // Sport id 3 relabels the HC and GL columns, so the same cells hold other markets: 0.70 in
        // the first price cell, and line -1.5 with price 2.40 in the second column.
        Fragment page = open("3", server.url(), 0);
        openLeague(page, 0);
        assertEquals("独赢", text(page, 0, R.id.tv_hc));
        assertEquals("让盘", text(page, 0, R.id.tv_gl));
        assertEquals("0.70", text(page, 0, R.id.tv_rq_bet_h));
        assertEquals("-1.5", text(page, 0, R.id.tv_dx_cnt_h));
        assertEquals("2.40", text(page, 0, R.id.tv_dx_bet_h));
        assertEquals("", text(page, 0, R.id.tv_time));
    }

    @Test
    public void orderControlsAndDateSpinnerReloadTheList() throws Exception {
        Fragment page = open(1);
        // The default order of the three today leagues.
        assertEquals(Arrays.asList("德甲 2", "意甲 4", "西甲 1"), Start.rows(page));
        // Each order control sends a new order value and reloads the list: tab 1 reverses it,
        // spinner position 2 gives a third order, and tab 0 restores the first.
        controller.get().findViewById(R.id.tv_tab1).performClick();
        awaitRows(page, "西甲 1", "意甲 4", "德甲 2");
        pick(view(page, R.id.spinner_league), 2);
        awaitRows(page, "西甲 1", "德甲 2", "意甲 4");
        controller.get().findViewById(R.id.tv_tab0).performClick();
        awaitRows(page, "德甲 2", "意甲 4", "西甲 1");

        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        // Switching to the parlay page runs its init, which asks for the date list.
        Fragment parlay = Start.visiblePage(controller.get());
        SportSpinner dates = view(parlay, R.id.spinner_date);
        Start.await(() -> Start.loaded(parlay) && FTCommon.date.size() == 4);
        // Picking the third date shows it in the spinner and reloads the list for that date only.
        pick(dates, 2);
        assertEquals("2026-12-18", dates.getText().toString());
        awaitRows(parlay, "西甲 1", "意甲 1");
    }

    @Test
    public void oddsFormRedrawsThePrices() throws Exception {
        Fragment page = open(0);
        openLeague(page, 0);
        // The same 0.95 HK price reads 1.95 at form position 1 and -1.05 at position 3, redrawn
        // without a new request.
        pick(controller.get().findViewById(R.id.spinner), 1);
        Start.await(() -> text(page, 0, R.id.tv_rq_bet_h).equals("1.95"));
        pick(controller.get().findViewById(R.id.spinner), 3);
        Start.await(() -> text(page, 0, R.id.tv_rq_bet_h).equals("-1.05"));
    }

    @Test
    public void inplayTimerAndRefreshControlReload() throws Exception {
        Fragment page = open(0);
        openLeague(page, 0);
        TextView countdown = controller.get().findViewById(R.id.right_tv);
        // The countdown starts at 30s, the in-play reload interval set after each successful load.
        assertEquals("30s", countdown.getText().toString());
        server.setPrice("900101", "HC", "H", "0.70");
        // Moving the main-looper clock 30 seconds fires the timer, and the reload brings the price
        // changed on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Start.await(() -> text(page, 0, R.id.tv_rq_bet_h).equals("0.70"));

        server.setPrice("900101", "HC", "H", "0.60");
        // The refresh control reloads at once, without waiting for the timer.
        controller.get().findViewById(R.id.ll_refresh).performClick();
        Start.await(() -> text(page, 0, R.id.tv_rq_bet_h).equals("0.60"));
    }

    /** Today page, league 意甲, the home handicap of its first match (青峰队 -0.5 @0.95). */
    private Fragment pickFirstMatch() throws InterruptedException {
        Fragment page = open(1);
        openLeague(page, 1);
        tap(page, 0, R.id.rl_rangqiu_h);
        return page;
    }

    @Test
    public void pickShowsTheBetPanelAndASecondTapRemovesIt() throws Exception {
        Fragment page = pickFirstMatch();
        assertEquals(View.VISIBLE, view(page, R.id.linear_xiazhu).getVisibility());
        assertEquals("青峰队 -0.5", ((TextView) view(page, R.id.select_team)).getText().toString());
        assertEquals("@0.95", ((TextView) view(page, R.id.select_odds)).getText().toString());
        EditText stake = view(page, R.id.et_price);
        // The stake starts at 10, so the win is 9.50, that is 10 × 0.95; a stake that is not a
        // number gives 0.00.
        assertEquals("10", stake.getText().toString());
        TextView win = view(page, R.id.keyin_money);
        assertEquals("9.50", win.getText().toString());
        stake.setText("1x");
        assertEquals("0.00", win.getText().toString());
        RecyclerView list = view(page, R.id.rv_list);
        // The picked cell's price text changes color; this is awaited because the redraw is
        // posted.
        Start.await(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_rq_bet_h)).getCurrentTextColor() == 0xFF434343);

        // A second tap on the same cell removes the pick: the panel hides and the shared pick list
        // is empty.
        tap(page, 0, R.id.rl_rangqiu_h);
        assertEquals(View.GONE, view(page, R.id.linear_xiazhu).getVisibility());
        assertTrue(FTCommon.g_lstAllBetEntity.isEmpty());
    }

    @Test
    public void singleBetChecksTheStakeThenPlacesIt() throws Exception {
        Fragment page = pickFirstMatch();
        EditText stake = view(page, R.id.et_price);
        // An empty stake and one above the 5000 maximum are refused with toasts, and nothing is
        // sent.
        stake.setText("");
        view(page, R.id.tv_bet).performClick();
        assertEquals("请输入投注金额", ShadowToast.getTextOfLatestToast());
        stake.setText("6000");
        view(page, R.id.tv_bet).performClick();
        assertEquals("投注金额范围:10 - 5000", ShadowToast.getTextOfLatestToast());

        stake.setText("100");
        view(page, R.id.tv_bet).performClick();
        Start.await(() -> "下注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, view(page, R.id.linear_xiazhu).getVisibility());
        assertTrue(FTCommon.g_lstAllBetEntity.isEmpty());
        // After a 100 stake the balance falls from 10000 to 9900, both in the app's userPrice and
        // on the server.
        assertEquals("9900.00", MainLoginUtilsKt.getUserPrice());
        assertEquals(9900.0, server.balance(), 0.001);
    }

    /** Waits for a refetch prompt other than the one before. */
    private static AlertDialog awaitPrompt(Dialog before) throws InterruptedException {
        // before excludes the prompt already handled, because getLatestDialog keeps returning the
        // last dialog even after it closes.
        Start.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void changedPriceOffersToRefetchTheMatch() throws Exception {
        Fragment page = pickFirstMatch();
        // The server's price moves from 0.95 to 0.80 after the pick, so the bet is refused and the
        // refetch prompt appears.
        server.setPrice("900301", "HC", "H", "0.80");
        ((EditText) view(page, R.id.et_price)).setText("100");
        view(page, R.id.tv_bet).performClick();
        AlertDialog prompt = awaitPrompt(null);
        assertEquals("是否尝试更新数据?", shadowOf(prompt).getMessage().toString());
        prompt.cancel();   // back, or a tap outside
        shadowOf(Looper.getMainLooper()).idle();

        // After a cancel, and after the negative button, the next bet tap brings a new prompt.
        view(page, R.id.tv_bet).performClick();
        AlertDialog second = awaitPrompt(prompt);
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        view(page, R.id.tv_bet).performClick();
        // The positive button refetches the match, and the panel shows the new price @0.80.
        awaitPrompt(second).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView odds = view(page, R.id.select_odds);
        Start.await(() -> odds.getText().toString().equals("@0.80"));

        view(page, R.id.tv_bet).performClick();
        // 9990 is 10 below the starting 10000, so the bet placed after the refetch has a stake of
        // 10, not the 100 typed before it.
        Start.await(() -> server.balance() == 9990.0);
    }

    @Test
    public void championBetAsksForTheStartTimeFirst() throws Exception {
        Fragment page = open(3);
        openLeague(page, 0);
        assertEquals("冠军", text(page, 0, R.id.tv_schdule_type));
        tap(page, 0, R.id.rl_rangqiu_h);
        // The first bet tap shows the start-time tip instead of betting; knew_tv closes it and the
        // balance stays 10000.
        view(page, R.id.tv_bet).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1779634800000L));
        assertEquals("开赛时间为：" + start, ((TextView) dialog.findViewById(R.id.dialog_tips_content)).getText().toString());
        dialog.findViewById(R.id.knew_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(10000.0, server.balance(), 0.001);

        view(page, R.id.tv_bet).performClick();
        // not_show_again_tv places the bet with the default stake of 10.
        ShadowDialog.getLatestDialog().findViewById(R.id.not_show_again_tv).performClick();
        Start.await(() -> server.balance() == 9990.0);
    }

    @Test
    public void parlayPanelCountsThePicksAndRefusesFewerThanThree() throws Exception {
        Fragment page = open(2);
        openLeague(page, 1);
        // Two picks on the parlay page show the count label and combined price @3.55 in the parlay
        // bar.
        tap(page, 0, R.id.rl_rangqiu_h);
        tap(page, 1, R.id.rl_rangqiu_h);
        assertEquals(View.VISIBLE, view(page, R.id.ll_bet_parly).getVisibility());
        assertEquals("2串1", ((TextView) view(page, R.id.tv_parly_txt)).getText().toString());
        assertEquals(" @3.55", ((TextView) view(page, R.id.tv_parly_odds)).getText().toString());
        // Fewer than three picks give a toast, and the slip screen is not started.
        view(page, R.id.tv_parly_bet).performClick();
        assertEquals("请至少选择3场比赛！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void allBetsCellOpensThatMatchsMarkets() throws Exception {
        Fragment page = open(1);
        openLeague(page, 2);
        // The all-bets cell starts FTScheduleActivity; the test builds that screen from the
        // captured intent.
        tap(page, 0, R.id.ll_all_bet);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        FTScheduleActivity screen = Robolectric.buildActivity(FTScheduleActivity.class, intent).setup().get();
        assertEquals("西甲 雪峰联 火山队", Start.text(screen.findViewById(R.id.ft_schedule_title))
                + Start.text(screen.findViewById(R.id.tv_team_h)) + Start.text(screen.findViewById(R.id.tv_team_v)).trim());
        RecyclerView markets = screen.findViewById(R.id.rv_allbet);
        Start.await(() -> markets.getChildCount() > 0);
        RecyclerView.Adapter adapter = markets.getAdapter();
        List<String> rows = new ArrayList<>();
        // Binds each adapter position into a fresh holder, because the RecyclerView lays out only
        // the rows that fit; view type 0 is used for every position.
        for (int i = 0; i < adapter.getItemCount(); i++) {   // every row, shown or scrolled off
            RecyclerView.ViewHolder row = adapter.createViewHolder(markets, 0);
            adapter.bindViewHolder(row, i);
            rows.add(Start.text(row.itemView).trim());
        }
        // A market row reads market, side, line and price, for example HC H -1.5 @0.88.
        assertTrue(rows.toString(), rows.contains("HC H -1.5 @0.88"));
        assertTrue(rows.toString(), rows.contains("TCS H 2-0 @6.50    3-0 @7.00    3-1 @8.00"));
        assertTrue(rows.toString(), rows.contains("BTS Y @1.05    N @0.70"));
        for (String row : rows)   // 900101 and 900303 have HHC prices, 900401 none; its CNS prices are all empty
            assertFalse(rows.toString(), row.startsWith("HHC") || row.startsWith("CNS"));
    }

    @Test
    public void parlaySlipPlacesTheBetOfThreePicks() throws Exception {
        Fragment page = open(2);
        openLeague(page, 1);
        // Taps the home handicap cell of each of the first three matches, making three parlay
        // picks.
        for (int row = 0; row < 3; row++)
            tap(page, row, R.id.rl_rangqiu_h);
        assertEquals("3串1", ((TextView) view(page, R.id.tv_parly_txt)).getText().toString());
        view(page, R.id.tv_parly_bet).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        ZHGGActivity slip = Robolectric.buildActivity(ZHGGActivity.class, intent).setup().get();
        RecyclerView picks = slip.findViewById(R.id.rv_list);
        Start.await(() -> picks.getChildCount() == 3);
        assertEquals("意甲 青峰队 vs 白沙联 青峰队 -0.5 @0.95", Start.text(picks.getChildAt(0)).trim());
        // Three picks give a combined price of @7.06; a stake of 100 shows 606.00, that is 100 ×
        // (7.06 − 1).
        assertEquals(" @7.06", ((TextView) slip.findViewById(R.id.tv_parly_odds)).getText().toString());
        ((EditText) slip.findViewById(R.id.et_price)).setText("100");
        assertEquals("606.00", ((TextView) slip.findViewById(R.id.keyin_money)).getText().toString());
        slip.findViewById(R.id.tv_bet).performClick();

        // The slip finishes after the bet succeeds; the picks are cleared and the parlay bar on
        // the list page hides.
        Start.await(slip::isFinishing);
        assertEquals("下注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9900.0, server.balance(), 0.001);
        assertTrue(FTCommon.g_lstAllBetEntity.isEmpty());
        assertEquals(View.GONE, view(page, R.id.ll_bet_parly).getVisibility());
        // Waits for the list redraw that follows clearing the picks, shown by the first row's
        // price text color.
        Start.await(() -> ((TextView) ((RecyclerView) view(page, R.id.rv_list)).getChildAt(0)
                .findViewById(R.id.tv_rq_bet_h)).getCurrentTextColor() == 0xFFE33939);
    }
}
