package com.galrilor.android.plugin.sports;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrilor.android.plugin.sports.activity.MatchActivity;
import com.galrilor.android.plugin.sports.activity.ZHGGActivity;
import com.galrilor.android.plugin.sports.common.FTCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import bettingserver.BettingServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class ZHGGActivityTest {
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
    public void threePicksMakeOneParlayBet() throws Exception {
        controller = Start.launch("1", server.url());
        MatchActivity match = controller.get();
        ((ViewPager) match.findViewById(R.id.viewpager)).setCurrentItem(2);
        Fragment page = Start.visiblePage(match);
        View view = page.getView();
        Start.await(() -> Start.loaded(page));
        RecyclerView list = view.findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (Start.text(list.getChildAt(i)).startsWith("意甲 "))
                list.getChildAt(i).performClick();
        Start.await(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() >= 3
                && list.getChildAt(0).findViewById(R.id.rl_rangqiu_h) != null);
        for (int i = 0; i < 3; i++) {   // HC H of 900301 @0.95, 900302 @0.82, 900303 @0.99
            list.getChildAt(i).findViewById(R.id.rl_rangqiu_h).performClick();
            Start.await(() -> true);
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_bet_parly).getVisibility());
        assertEquals("3串1", ((TextView) view.findViewById(R.id.tv_parly_txt)).getText().toString());
        view.findViewById(R.id.tv_parly_bet).performClick();

        Intent intent = shadowOf(match).getNextStartedActivity();
        assertEquals(ZHGGActivity.class.getName(), intent.getComponent().getClassName());
        ZHGGActivity slip = Robolectric.buildActivity(ZHGGActivity.class, intent).setup().get();
        RecyclerView picks = slip.findViewById(R.id.rv_list);
        Start.await(() -> picks.getChildCount() == 3);
        assertEquals("意甲 青峰队 vs 白沙联 青峰队 -0.5 @0.95", Start.text(picks.getChildAt(0)).trim());
        assertEquals("@7.06", ((TextView) slip.findViewById(R.id.tv_parly_odds)).getText().toString().trim());
        ((EditText) slip.findViewById(R.id.et_price)).setText("100");
        assertEquals("606.00", ((TextView) slip.findViewById(R.id.keyin_money)).getText().toString());
        slip.findViewById(R.id.tv_bet).performClick();

        Start.await(slip::isFinishing);
        assertEquals(9900, server.balance(), 0.001);
        assertTrue(FTCommon.g_lstAllBetEntity.isEmpty());
        assertEquals("下注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view.findViewById(R.id.ll_bet_parly).getVisibility());
        Start.await(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_rq_bet_h)).getCurrentTextColor() == 0xFFE33939);
    }
}
