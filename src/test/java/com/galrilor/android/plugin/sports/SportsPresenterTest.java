package com.galrilor.android.plugin.sports;

import static org.junit.Assert.*;

import com.galrilor.android.plugin.sports.DataModel.FTLeagueEntity;
import com.galrilor.android.plugin.sports.DataModel.FTScheduleEntity;
import com.galrilor.android.plugin.sports.common.Constants;
import com.galrilor.android.plugin.sports.contract.SportsContract;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;
import com.galrilor.android.plugin.sports.presenter.SportsPresenter;
import com.galrilor.android.plugin.sports.repository.ResSportGameDataData;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import bettingserver.BettingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SportsPresenterTest {
    /** Keeps what each callback received. */
    static class Rec implements SportsContract.View {
        List<MultiItemEntity> leagues, schedules;
        String failure, maintain, balance, betMsg;
        Integer betCode;

        public void setPresenter(SportsContract.Presenter p) {}
        public void onGetSportLeagueListSuccess(List<MultiItemEntity> l) { leagues = l; }
        public void onGetSportLeagueListFailure(String e) { failure = e; }
        public void onGetScheduleListSuccess(List<MultiItemEntity> l) { schedules = l; }
        public void onGetScheduleListFailure(String e) { failure = e; }
        public void onBetSuccess(String userPrice) { balance = userPrice; betCode = 0; }
        public void onBetFailure(int code, String msg) { betCode = code; betMsg = msg; }
        public void onGetSportGameDataSuccess(List<ResSportGameDataData> l) {}
        public void onGetSportGameDataFailure(String e) {}
        public void onMaintainOS(String title) { maintain = title; }
        public void onGetDateSuccess() {}
        public void onGetDateFailure() {}
    }

    private BettingServer server;
    private Rec rec;
    private SportsPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = BettingServer.start("stubs/betting-data.json");
        Constants.URLS.clear();
        Constants.URLS.add(server.url());
        rec = new Rec();
        presenter = new SportsPresenter(RuntimeEnvironment.getApplication(), rec);
        presenter.setSportId("1");
    }

    @After
    public void tearDown() {
        server.stop();
        Constants.URLS.clear();
    }

    private static String closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    private void leagues() throws Exception {
        presenter.getSportLeagueList("2", "0", "", "0");
        Start.await(() -> rec.leagues != null || rec.failure != null || rec.maintain != null);
    }

    private List<String> leagueRows() {
        assertNotNull(rec.failure, rec.leagues);
        List<String> rows = new ArrayList<>();
        for (MultiItemEntity m : rec.leagues)
            rows.add(((FTLeagueEntity) m).league_id + " " + ((FTLeagueEntity) m).league_name + " " + ((FTLeagueEntity) m).game_cnt);
        return rows;
    }

    private void bet(String scheduleId, String k, String price, String money) throws Exception {
        rec.betCode = null;
        presenter.bet("2", "0", "0", "HC", "h" + scheduleId, scheduleId, money, "", "H", k, price, "0");
        Start.await(() -> rec.betCode != null);
    }

    @Test
    public void leaguesThenALeaguesMatches() throws Exception {
        leagues();
        assertEquals(List.of("104 德甲 2", "103 意甲 4", "102 西甲 1"), leagueRows());
        presenter.getScheduleList("2", "0", "103", "", "0");
        Start.await(() -> rec.schedules != null || rec.failure != null);
        assertNotNull(rec.failure, rec.schedules);
        List<String> rows = new ArrayList<>();
        for (MultiItemEntity m : rec.schedules)
            rows.add(((FTScheduleEntity) m).league_id + " " + ((FTScheduleEntity) m).schedule_id);
        assertEquals(List.of("103 900301", "103 900302", "103 900303", "103 900304"), rows);
        assertEquals("0.95", ((FTScheduleEntity) rec.schedules.get(0)).bet_HC.H.get(0).p);
    }

    @Test
    public void betRefusals() throws Exception {
        bet("900202", "-0.75", "0.97", "19");
        assertEquals(50010, (int) rec.betCode);
        bet("900401", "-1.5", "0.88", "1001");
        assertEquals(50010, (int) rec.betCode);
        server.setPrice("900301", "HC", "H", "0.80");
        bet("900301", "-0.5", "0.95", "100");
        assertEquals(50004, (int) rec.betCode);
        assertEquals(10000.0, server.balance(), 0.001);
    }

    @Test
    public void goodBetTakesTheStake() throws Exception {
        bet("900301", "-0.5", "0.95", "100");
        assertEquals(rec.betMsg, 0, (int) rec.betCode);
        assertEquals("9900.00", rec.balance);
        assertEquals(9900.0, server.balance(), 0.001);
    }

    @Test
    public void maintenanceShowsTheNotice() throws Exception {
        server.setMaintain(true);
        leagues();
        assertEquals("系统维护中，请稍后再试", rec.maintain);
    }

    @Test
    public void unreachableServerFails() throws Exception {
        Constants.URLS.set(0, closedPort());
        leagues();
        assertNull(rec.leagues);
        assertTrue(rec.failure, rec.failure.startsWith("网络异常"));
    }

    @Test
    public void nextAddressIsTriedWhenOneFails() throws Exception {
        Constants.URLS.add(0, closedPort());
        leagues();
        assertEquals(3, leagueRows().size());
    }
}
