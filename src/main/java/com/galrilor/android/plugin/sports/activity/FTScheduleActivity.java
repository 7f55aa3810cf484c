package com.galrilor.android.plugin.sports.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.galrilor.android.plugin.sports.DataModel.FTAllBetBindParam;
import com.galrilor.android.plugin.sports.R;
import com.galrilor.android.plugin.sports.adapter.TextRowsAdapter;
import com.galrilor.android.plugin.sports.presenter.SportsPresenter;
import com.galrilor.android.plugin.sports.repository.ResAllBetData;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.http.ext.OkExt;

/**
 * All markets of one match: reads the match from "param", loads its markets from the server and
 * lists every market side that has prices, with each line k and price p as sent.
 */
public class FTScheduleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftschedule);
        FTAllBetBindParam param = OkExt.INSTANCE.getKGson().fromJson(getIntent().getStringExtra("param"), FTAllBetBindParam.class);
        ((TextView) findViewById(R.id.ft_schedule_title)).setText(param.getLeague_name());
        ((TextView) findViewById(R.id.tv_team_h)).setText(param.getH());
        ((TextView) findViewById(R.id.tv_team_v)).setText(param.getV());
        ((TextView) findViewById(R.id.tv_team_score)).setText(param.getTeam_score());
        RecyclerView rvAllBet = findViewById(R.id.rv_allbet);
        rvAllBet.setLayoutManager(new LinearLayoutManager(this));

        SportsPresenter.request("/sports/all_bet", Collections.singletonMap("schedule_id", param.getSchedule_id()), false, (code, msg, data) -> {
            if (code != 0) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                return;
            }
            ResAllBetData allBet = OkExt.INSTANCE.getKGson().fromJson(data, ResAllBetData.class);
            List<String[]> rows = new ArrayList<>();
            collect("", allBet.getBet_data(), rows);
            rvAllBet.setAdapter(new TextRowsAdapter(R.layout.adapter_ftallbet, new int[]{R.id.tv_play_method, R.id.tv_p}, rows));
        });
    }

    /**
     * Walks the markets by their JSON keys: a list of prices, or a single price, is one row named
     * by the keys above it; a price with an empty p is closed and gives no text, and a market with
     * no open price gives no row.
     */
    private static void collect(String name, Object value, List<String[]> rows) {
        if (value instanceof ResAllBetData.BetData.SubBetData) {
            collect(name, Collections.singletonList(value), rows);
        } else if (value instanceof List) {
            StringBuilder prices = new StringBuilder();
            for (Object item : (List<?>) value) {
                ResAllBetData.BetData.SubBetData price = (ResAllBetData.BetData.SubBetData) item;
                if (TextUtils.isEmpty(price.getP()))
                    continue;
                if (prices.length() > 0)
                    prices.append("    ");
                prices.append(price.getK()).append(" @").append(price.getP());
            }
            if (prices.length() > 0)
                rows.add(new String[]{name, prices.toString()});
        } else if (value != null) {
            for (Field field : value.getClass().getDeclaredFields()) {
                SerializedName key = field.getAnnotation(SerializedName.class);
                if (key == null)
                    continue;
                field.setAccessible(true);
                try {
                    collect(name.isEmpty() ? key.value() : name + " " + key.value(), field.get(value), rows);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
