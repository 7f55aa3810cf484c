/*
 * Runs SportsPresenter against a local BettingServer loaded from stubs/betting-data.json, which
 * setUp starts fresh for each test and makes the only entry of the global Constants.URLS. Rec
 * takes the view's place and keeps what the callbacks hand back; the helpers send a request and
 * then give Start.await a condition on those recorded fields. tearDown stops the server and
 * empties the address list, so the next test starts from neither.
 */
package com.galrilor.android.plugin.sports;

import static org.junit.Assert.*;

import com.galrilor.android.plugin.sports.common.Constants;
import com.galrilor.android.plugin.sports.contract.SportsContract;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;
import com.galrilor.android.plugin.sports.presenter.SportsPresenter;
import com.galrilor.android.plugin.sports.repository.ResSportGameDataData;

import java.net.ServerSocket;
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
        /**
         * Null until a callback sets it, which is how the helpers and assertions tell a pending
         * request from an answer.
         */
        List<MultiItemEntity> leagues;
        String failure;
        Integer betCode;

        public void setPresenter(SportsContract.Presenter p) {}
        public void onGetSportLeagueListSuccess(List<MultiItemEntity> l) { leagues = l; }
        public void onGetSportLeagueListFailure(String e) { failure = e; }
        public void onGetScheduleListSuccess(List<MultiItemEntity> l) {}
        public void onGetScheduleListFailure(String e) { failure = e; }
        /**
         * A successful bet is recorded as code 0, so betCode alone holds the outcome of either bet
         * callback.
         */
        public void onBetSuccess(String userPrice) { betCode = 0; }
        public void onBetFailure(int code, String msg) { betCode = code; }
        public void onGetSportGameDataSuccess(List<ResSportGameDataData> l) {}
        public void onGetSportGameDataFailure(String e) {}
        public void onMaintainOS(String title) {}
        public void onGetDateSuccess() {}
        public void onGetDateFailure() {}
    }

    private BettingServer server;
    private Rec rec;
    private SportsPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = BettingServer.start("stubs/betting-data.json");
        // Clearing first keeps addresses left by other tests or app setup out, so only the local
        // server is tried.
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
        // Port 0 takes a free port, and closing the socket at once leaves an address that normally
        // has nothing listening.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    private void leagues() throws Exception {
        presenter.getSportLeagueList("2", "0", "", "0");
        Start.await(() -> rec.leagues != null || rec.failure != null);
    }

    private void bet(String scheduleId, String k, String price, String money) throws Exception {
        // Reset so the await below waits for this bet's answer and not one left by an earlier bet.
        rec.betCode = null;
        presenter.bet("2", "0", "0", "HC", "h" + scheduleId, scheduleId, money, "", "H", k, price, "0");
        Start.await(() -> rec.betCode != null);
    }

    @Test
    public void serverRefusesAStakeOutsideTheMatchsRange() throws Exception {
        bet("900202", "-0.75", "0.97", "19");
        // 50010 is BettingServer's stake-range code; it checks the stake before taking money, so
        // the balance stays at 10000.
        assertEquals(50010, (int) rec.betCode);
        assertEquals(10000.0, server.balance(), 0.001);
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
        // The dead address goes first and the real one second; getting the 3 leagues shows the
        // presenter moved on to the next address, and failure serves as the assertion message in
        // case it did not.
        Constants.URLS.add(0, closedPort());
        leagues();
        assertEquals(rec.failure, 3, rec.leagues.size());
    }
}
