package com.galrilor.android.plugin.sports;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galrilor.android.plugin.sports.activity.FTScheduleActivity;
import com.galrilor.android.plugin.sports.activity.MatchActivity;
import com.galrilor.android.plugin.sports.common.FTCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import bettingserver.BettingServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class FTScheduleActivityTest {
    private BettingServer server;
    private ActivityController<MatchActivity> controller;

    @Before
    public void setUp() throws Exception {
        FTCommon.clear();
        FTCommon.handicapType = FTCommon.HandicapType.HK;
        server = BettingServer.start("stubs/betting-data.json");
    }

    @After
    public void tearDown() {
        if (controller != null)
            controller.destroy();
        server.stop();
    }

    @Test
    public void allBetsCellListsThatMatchsMarkets() throws Exception {
        controller = Start.launch("1", server.url());
        MatchActivity match = controller.get();
        ((ViewPager) match.findViewById(R.id.viewpager)).setCurrentItem(1);
        Fragment page = Start.visiblePage(match);
        Start.await(() -> Start.loaded(page));
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        assertEquals("[德甲 2, 意甲 4, 西甲 1]", Start.rows(page).toString());
        list.getChildAt(2).performClick();   // 西甲: today only 900401
        Start.await(() -> list.getChildAt(0).findViewById(R.id.ll_all_bet) != null);
        list.getChildAt(0).findViewById(R.id.ll_all_bet).performClick();

        Intent intent = shadowOf(match).getNextStartedActivity();
        assertEquals(FTScheduleActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("param"));
        FTScheduleActivity screen = Robolectric.buildActivity(FTScheduleActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_allbet);
        Start.await(() -> rv.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            rows.add(Start.text(rv.getChildAt(i)).trim());

        assertEquals("西甲", text(screen, R.id.ft_schedule_title));
        assertEquals("雪峰联", text(screen, R.id.tv_team_h));
        assertEquals("火山队", text(screen, R.id.tv_team_v));
        assertTrue(rows.toString(), rows.contains("HC H -1.5 @0.88"));
        assertTrue(rows.toString(), rows.contains("GL OV 3.5 @1.02"));
        assertTrue(rows.toString(), rows.contains("TCS H 2-0 @6.50    3-0 @7.00    3-1 @8.00"));
        for (String row : rows)   // HHC: 900101 and 900303 have it, 900401 not
            assertFalse(rows.toString(), row.startsWith("HHC"));
    }

    private static String text(FTScheduleActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
