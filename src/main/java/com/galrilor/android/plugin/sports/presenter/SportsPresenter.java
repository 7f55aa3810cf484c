/*
 * Turns each page request into an HTTP call through request. request runs on a new thread, tries
 * the addresses in Constants.URLS in order, and posts the parsed code, message and data to the
 * main thread. The page methods build their parameters with params, then send code 0 to the View's
 * success method, 503 to onMaintainOS where handled, and any other code to failure. The View
 * reference is the shared state: onDestory clears it, and each callback checks it first, so
 * answers that arrive after the page is gone are dropped.
 */
package com.galrilor.android.plugin.sports.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrilor.android.plugin.sports.DataModel.FTLeagueEntity;
import com.galrilor.android.plugin.sports.DataModel.FTScheduleEntity;
import com.galrilor.android.plugin.sports.common.Constants;
import com.galrilor.android.plugin.sports.common.FTCommon;
import com.galrilor.android.plugin.sports.contract.SportsContract;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;
import com.galrilor.android.plugin.sports.repository.ResSportGameDataData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.http.ext.OkExt;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the betting server, off the main thread, and answers the page on the main thread.
 */
public class SportsPresenter implements SportsContract.Presenter {
    /** The server's answer while it is under maintenance; its message is the notice title. */
    private static final int CODE_MAINTAIN = 503;
    /**
     * One handler on the main looper, shared by all requests, so callbacks run on the main thread
     * where views may be touched.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Receives the server's code, msg and data fields, or code -1 with an error message when no
     * address answered.
     */
    public interface Callback {
        void onResult(int code, String msg, JsonElement data);
    }

    private SportsContract.View view;
    /**
     * Starts empty, so requests sent before setSportId carry an empty sport_id.
     */
    private String sportId = "";

    public SportsPresenter(Context context, SportsContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Calls path on the first of Constants.URLS that answers; the server's code, message and data
     * reach the callback on the main thread, a failure of every address as code -1.
     */
    public static void request(String path, Map<String, String> params, boolean post, Callback callback) {
        new Thread(() -> {
            // Defaults kept when no address gives a parsable body: code -1 with the fixed message,
            // or with the last exception's message appended.
            int code = -1;
            String msg = "网络异常";
            JsonElement data = null;
            // Constants.URLS is read when the thread runs; if it holds no address, the callback
            // gets code -1.
            for (String url : Constants.URLS) {
                try {
                    Request.Builder request = new Request.Builder();
                    // POST sends the parameters as a form body; GET appends them as query
                    // parameters to the same address and path.
                    if (post) {
                        FormBody.Builder form = new FormBody.Builder();
                        params.forEach(form::add);
                        request.url(url + path).post(form.build());
                    } else {
                        HttpUrl.Builder query = HttpUrl.get(url + path).newBuilder();
                        params.forEach(query::addQueryParameter);
                        request.url(query.build());
                    }
                    // try-with-resources closes the response even when parsing fails.
                    try (Response response = OkExt.INSTANCE.getKClient().newCall(request.build()).execute()) {
                        // The HTTP status is not checked: any body that parses as JSON with code
                        // and msg fields counts as an answer, while a non-JSON body or a missing
                        // field throws and moves on to the next address.
                        JsonObject body = OkExt.INSTANCE.getKGson().fromJson(response.body().string(), JsonObject.class);
                        code = body.get("code").getAsInt();
                        msg = body.get("msg").getAsString();
                        data = body.get("data");
                    }
                    // Stops at the first address that answered, even with a non-zero code, so a
                    // server error code does not fall over to the next address.
                    break;
                } catch (Exception e) {
                    // Only the latest failure's text is kept; a later address that answers
                    // replaces it.
                    msg = "网络异常: " + e.getMessage();
                }
            }
            // Copies the results into effectively final locals so the lambda posted to the main
            // thread can capture them.
            int resultCode = code;
            String resultMsg = msg;
            JsonElement resultData = data;
            MAIN.post(() -> callback.onResult(resultCode, resultMsg, resultData));
        }).start();
    }

    /**
     * more holds key, value pairs after the three common fields, kept in insertion order by
     * LinkedHashMap. For example params("1", "4", "date", "d") gives sport_id, game_type=1,
     * play_group=4, date=d. An odd-length more throws ArrayIndexOutOfBoundsException, and a
     * repeated key keeps its first position but takes the last value.
     */
    private Map<String, String> params(String gameType, String playGroup, String... more) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sport_id", sportId);
        params.put("game_type", gameType);
        params.put("play_group", playGroup);
        for (int i = 0; i < more.length; i += 2)
            params.put(more[i], more[i + 1]);
        return params;
    }

    /**
     * The TypeToken carries the generic list type that Gson needs to build typed elements.
     */
    private static <T> T parse(JsonElement data, TypeToken<T> type) {
        return OkExt.INSTANCE.getKGson().fromJson(data, type.getType());
    }

    @Override
    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    @Override
    public void getSportLeagueList(String gameType, String playGroup, String date, String order) {
        request("/sports/leagues", params(gameType, playGroup, "date", date, "order", order), false, (code, msg, data) -> {
            if (view == null)
                return;
            if (code == 0)
                view.onGetSportLeagueListSuccess(new ArrayList<>(parse(data, new TypeToken<List<FTLeagueEntity>>() {})));
            else if (code == CODE_MAINTAIN)
                view.onMaintainOS(msg);
            else
                view.onGetSportLeagueListFailure(msg);
        });
    }

    @Override
    public void getScheduleList(String gameType, String playGroup, String leagueId, String date, String order) {
        request("/sports/schedules", params(gameType, playGroup, "league_id", leagueId, "date", date, "order", order), false, (code, msg, data) -> {
            if (view == null)
                return;
            if (code == 0)
                view.onGetScheduleListSuccess(new ArrayList<MultiItemEntity>(parse(data, new TypeToken<List<FTScheduleEntity>>() {})));
            else if (code == CODE_MAINTAIN)
                view.onMaintainOS(msg);
            else
                view.onGetScheduleListFailure(msg);
        });
    }

    @Override
    public void getDate(String gameType, String playGroup) {
        request("/sports/dates", params(gameType, playGroup), false, (code, msg, data) -> {
            if (view == null)
                return;
            if (code == 0) {
                // Clears before adding, so the shared FTCommon.date holds only the latest answer;
                // the parlay test waits for its size to reach 4.
                FTCommon.date.clear();
                FTCommon.date.addAll(parse(data, new TypeToken<List<String>>() {}));
                view.onGetDateSuccess();
            } else {
                view.onGetDateFailure();
            }
        });
    }

    @Override
    public void bet(String gameType, String playGroup, String isBetter, String playMethod, String historyId,
                    String scheduleId, String money, String teamScore, String team, String k,
                    String wagerItem, String handicapType) {
        // The twelve arguments plus sport_id make 13 form fields; bet is the only POST request
        // here.
        Map<String, String> params = params(gameType, playGroup, "is_better", isBetter, "play_method", playMethod,
                "history_id", historyId, "schedule_id", scheduleId, "money", money, "team_score", teamScore,
                "team", team, "k", k, "wager_item", wagerItem, "handicap_type", handicapType);
        request("/sports/bet", params, true, (code, msg, data) -> {
            if (view == null)
                return;
            // There is no maintenance branch here, so code 503 reaches onBetFailure with its code
            // and message.
            if (code == 0)
                view.onBetSuccess(data.getAsJsonObject().get("user_price").getAsString());
            else
                view.onBetFailure(code, msg);
        });
    }

    @Override
    public void getSportGameData(String gameType, String playGroup, String scheduleId) {
        request("/sports/game_data", params(gameType, playGroup, "schedule_id", scheduleId), false, (code, msg, data) -> {
            if (view == null)
                return;
            if (code == 0)
                view.onGetSportGameDataSuccess(parse(data, new TypeToken<List<ResSportGameDataData>>() {}));
            else
                view.onGetSportGameDataFailure(msg);
        });
    }

    @Override
    public void onDestory() {
        // Requests already sent still complete; only their callbacks stop at the null check.
        view = null;
    }
}
