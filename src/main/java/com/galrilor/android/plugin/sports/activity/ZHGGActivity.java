/*
 * Shows the parlay slip built from the shared picks in FTCommon.g_lstAllBetEntity: one row per
 * pick, the combined odds and a live win estimate for the stake typed in. Tapping the bet button
 * sends every pick, each with its price in HK form, and the stake to /sports/parlay_bet. The
 * disabled button and the shared LoadingView block a second send until the reply arrives. On
 * success the picks are cleared, MSG_BET_SUCCESS is posted and the screen closes.
 */
package com.galrilor.android.plugin.sports.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.galrilor.android.commonlib.loadingdialog.LoadingView;
import co.galrilor.android.plugin.safecenter.conf.OssConfKt;

import com.galrilor.android.plugin.sports.DataModel.FTScheduleEntity;
import com.galrilor.android.plugin.sports.DataModel.MessageEvent;
import com.galrilor.android.plugin.sports.R;
import com.galrilor.android.plugin.sports.adapter.TextRowsAdapter;
import com.galrilor.android.plugin.sports.common.DataUtil;
import com.galrilor.android.plugin.sports.common.FTCommon;
import com.galrilor.android.plugin.sports.presenter.SportsPresenter;
import com.galrilor.android.plugin.sports.utils.MainLoginUtilsKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The parlay slip: the picks of FTCommon.g_lstAllBetEntity, their combined odds and a stake, sent
 * to the server as one parlay bet.
 */
public class ZHGGActivity extends Activity {
    private EditText etPrice;
    private TextView tvBet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhgg);
        // The shared dialog is bound to this screen here and dropped by cancel in onDestroy.
        LoadingView.init(this);
        List<String[]> rows = new ArrayList<>();
        // Each row's four texts fill the four view ids below, in order; the price is shown in the
        // current odds form.
        for (FTScheduleEntity pick : FTCommon.g_lstAllBetEntity)
            rows.add(new String[]{pick.league_name, pick.h + " vs " + pick.v, pick.getBetTeamString(),
                    "@" + pick.getBetOdds(FTCommon.handicapType)});
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(new TextRowsAdapter(R.layout.adapter_zhgg,
                new int[]{R.id.tv_league, R.id.tv_teams, R.id.tv_select_team, R.id.tv_select_odds}, rows));

        // Read once, and the watcher keeps this value, so the estimate does not follow later price
        // changes. HK prices of 0.9 and 0.5 give 1.9 × 1.5 = 2.85.
        float odds = FTCommon.getParlyOdds();
        ((TextView) findViewById(R.id.tv_parly_txt)).setText(FTCommon.g_lstAllBetEntity.size() + "串1");
        ((TextView) findViewById(R.id.tv_parly_odds)).setText(" @" + odds);
        TextView keyinMoney = findViewById(R.id.keyin_money);
        etPrice = findViewById(R.id.et_price);
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The win estimate is net of the stake, as on the page's parlay panel.
                try {
                    // A stake of 100 at 2.85 shows 100 × 1.85 = 185.00; text that is not a number,
                    // such as empty text, shows 0.00.
                    keyinMoney.setText(DataUtil.keepDecimalsSize(Float.parseFloat(s.toString()) * (odds - 1)));
                } catch (NumberFormatException ex) {
                    keyinMoney.setText("0.00");
                }
            }
        });
        tvBet = findViewById(R.id.tv_bet);
        OssConfKt.setDefLoginBtnSelector(tvBet);
        tvBet.setOnClickListener(v -> bet());
    }

    private void bet() {
        String money = etPrice.getText().toString();
        // Only empty text is stopped here; any other text goes to the server as typed.
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "请输入投注金额", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonArray items = new JsonArray();
        for (FTScheduleEntity pick : FTCommon.g_lstAllBetEntity) {
            JsonObject item = new JsonObject();
            item.addProperty("schedule_id", pick.schedule_id);
            item.addProperty("play_method", pick.getBetPlayMethod());
            item.addProperty("team", pick.getBetTeam());
            item.addProperty("k", pick.getBetK());
            // Sent in HK whatever form the slip shows, because HK is the form of the server's
            // prices.
            item.addProperty("wager_item", pick.getBetOdds(FTCommon.HandicapType.HK));
            items.add(item);
        }
        Map<String, String> params = new HashMap<>();
        params.put("money", money);
        params.put("items", items.toString());
        // Both are restored first in the reply, before the code is checked, so a failed bet leaves
        // the button usable.
        tvBet.setEnabled(false);
        LoadingView.show();
        SportsPresenter.request("/sports/parlay_bet", params, true, (code, msg, data) -> {
            LoadingView.dismiss();
            tvBet.setEnabled(true);
            if (code != 0) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, "下注成功", Toast.LENGTH_LONG).show();
            // A successful reply's data is read as an object with a user_price field.
            MainLoginUtilsKt.setUserPrice(data.getAsJsonObject().get("user_price").getAsString());
            // Cleared before the event is posted, so receivers see no picks left.
            FTCommon.clear();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MsgType.MSG_BET_SUCCESS));
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingView.cancel();
    }
}
