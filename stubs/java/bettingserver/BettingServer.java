/*
 * Stand-in for the betting server, used for local runs and tests only.
 * Serves the app's HTTP protocol on 127.0.0.1 (ephemeral port); every answer is computed
 * from the data file (stubs/betting-data.json) and the in-memory state loaded from it.
 */
package bettingserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BettingServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /** Main play methods and their sides, in answer order. */
    private static final Map<String, List<String>> SIDES = new LinkedHashMap<>();
    static {
        SIDES.put("HC", List.of("H", "V"));
        SIDES.put("GL", List.of("OV", "UN"));
        SIDES.put("1X2", List.of("H", "V"));
        SIDES.put("SHC", List.of("H", "V"));
    }

    /** An answer with a non-zero code. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final transient JsonElement data;
        ApiError(int code, String msg) { this(code, msg, JsonNull.INSTANCE); }
        ApiError(int code, String msg, JsonElement data) { super(msg); this.code = code; this.data = data; }
    }

    private final Map<String, String> leagueNames = new HashMap<>();
    private final List<JsonObject> matches = new ArrayList<>();
    private final List<JsonObject> bets = new ArrayList<>();
    private final String noticeTitle;
    private final int parlayMin, parlayMax;
    private BigDecimal balance;
    private boolean maintain;
    private HttpServer server;
    private ExecutorService executor;

    private BettingServer(Path dataFile) throws IOException {
        JsonObject root;
        try (Reader r = Files.newBufferedReader(dataFile, UTF_8)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        balance = root.get("balance").getAsBigDecimal();
        JsonObject m = root.getAsJsonObject("maintain");
        maintain = m.get("on").getAsBoolean();
        noticeTitle = m.get("notice_title").getAsString();
        JsonObject parlay = root.getAsJsonObject("parlay");
        parlayMin = parlay.get("min_stake").getAsInt();
        parlayMax = parlay.get("max_stake").getAsInt();
        for (JsonElement l : root.getAsJsonArray("leagues")) {
            JsonObject lo = l.getAsJsonObject();
            leagueNames.put(lo.get("league_id").getAsString(), lo.get("league_name").getAsString());
        }
        for (JsonElement e : root.getAsJsonArray("matches")) {
            JsonObject mo = e.getAsJsonObject();
            for (Map.Entry<String, List<String>> s : SIDES.entrySet()) {   // make every bet_* complete
                JsonObject bet = mo.has("bet_" + s.getKey()) ? mo.getAsJsonObject("bet_" + s.getKey()) : new JsonObject();
                for (String side : s.getValue()) if (!bet.has(side)) bet.add(side, new JsonArray());
                mo.add("bet_" + s.getKey(), bet);
            }
            if (!mo.has("markets")) mo.add("markets", new JsonObject());
            matches.add(mo);
        }
    }

    /** Loads the data file, binds 127.0.0.1 on an ephemeral port and starts serving. */
    public static BettingServer start(String dataFile) throws IOException {
        BettingServer s = new BettingServer(Path.of(dataFile));
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "betting-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized double balance() { return balance.doubleValue(); }

    public synchronized void setMaintain(boolean on) { maintain = on; }

    /** The market moves: sets the first price of that side to p (adds an entry if the side is empty). */
    public synchronized void setPrice(String scheduleId, String playMethod, String team, String p) {
        JsonObject m = find(scheduleId);
        if (m == null || !SIDES.containsKey(playMethod) || !SIDES.get(playMethod).contains(team))
            throw new IllegalArgumentException("no such price: " + scheduleId + " " + playMethod + " " + team);
        JsonArray list = m.getAsJsonObject("bet_" + playMethod).getAsJsonArray(team);
        if (list.isEmpty()) list.add(entry("", p));
        else list.get(0).getAsJsonObject().addProperty("p", p);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            Map<String, String> q = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
                parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), q);
            JsonElement data = dispatch(ex.getRequestURI().getPath(), q);
            reply.addProperty("code", 0);
            reply.addProperty("msg", "success");
            reply.add("data", data);
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
            reply.add("data", e.data);
        } catch (RuntimeException e) {
            reply.addProperty("code", 500);
            reply.addProperty("msg", "服务器错误: " + e);
            reply.add("data", JsonNull.INSTANCE);
        }
        byte[] body = GSON.toJson(reply).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
            }
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "参数错误");
        }
    }

    private synchronized JsonElement dispatch(String path, Map<String, String> q) {
        if (path.startsWith("/sports/") && maintain) {
            JsonObject d = new JsonObject();
            d.addProperty("notice_title", noticeTitle);
            throw new ApiError(503, noticeTitle, d);
        }
        switch (path) {
            case "/sports/leagues": return leagues(q);
            case "/sports/schedules": return schedules(q);
            case "/sports/dates": return dates(q);
            case "/sports/game_data": return gameData(q);
            case "/sports/all_bet": return allBet(q);
            case "/sports/bet": return bet(q);
            case "/sports/parlay_bet": return parlayBet(q);
            default: throw new ApiError(404, "接口不存在");
        }
    }

    // ---- endpoints ----

    private JsonElement leagues(Map<String, String> q) {
        Map<String, List<JsonObject>> byLeague = new LinkedHashMap<>();
        for (JsonObject m : filtered(q)) byLeague.computeIfAbsent(str(m, "league_id"), k -> new ArrayList<>()).add(m);
        Comparator<String> byId = Comparator.comparingInt(Integer::parseInt);
        Comparator<String> cmp;
        switch (q.getOrDefault("order", "0")) {
            case "1": cmp = byId; break;
            case "2": cmp = Comparator.<String>comparingLong(id -> -byLeague.get(id).stream().mapToLong(m -> num(m, "hot")).sum()).thenComparing(byId); break;
            default: cmp = Comparator.<String>comparingLong(id -> byLeague.get(id).stream().mapToLong(m -> num(m, "begin_time")).min().orElse(0)).thenComparing(byId);
        }
        JsonArray out = new JsonArray();
        byLeague.keySet().stream().sorted(cmp).forEach(id -> {
            JsonObject o = new JsonObject();
            o.addProperty("league_id", Integer.parseInt(id));
            o.addProperty("league_name", leagueNames.getOrDefault(id, ""));
            o.addProperty("game_cnt", byLeague.get(id).size());
            out.add(o);
        });
        return out;
    }

    private JsonElement schedules(Map<String, String> q) {
        String leagueId = req(q, "league_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : filtered(q)) if (str(m, "league_id").equals(leagueId)) list.add(m);
        Comparator<JsonObject> byBegin = Comparator.comparingLong(m -> num(m, "begin_time"));
        Comparator<JsonObject> cmp;
        switch (q.getOrDefault("order", "0")) {
            case "1": cmp = Comparator.<JsonObject>comparingLong(m -> num(m, "league_id")).thenComparing(byBegin); break;
            case "2": cmp = Comparator.<JsonObject>comparingLong(m -> -num(m, "hot")).thenComparing(byBegin); break;
            default: cmp = byBegin;
        }
        list.sort(cmp.thenComparing(m -> str(m, "schedule_id")));
        JsonArray out = new JsonArray();
        for (JsonObject m : list) out.add(view(m));
        return out;
    }

    private JsonElement dates(Map<String, String> q) {
        Set<String> dates = new TreeSet<>();
        for (JsonObject m : filtered(q)) dates.add(dateOf(m));
        JsonArray out = new JsonArray();
        dates.forEach(out::add);
        return out;
    }

    private JsonElement gameData(Map<String, String> q) {
        JsonObject m = find(req(q, "schedule_id"));
        JsonArray out = new JsonArray();
        if (m != null) out.add(view(m));
        return out;
    }

    private JsonElement allBet(Map<String, String> q) {
        JsonObject m = find(req(q, "schedule_id"));
        if (m == null) throw new ApiError(50008, "赛事不存在");
        JsonObject o = new JsonObject();
        o.addProperty("rolling_time", str(m, "rolling_time"));
        o.addProperty("begin_time", str(m, "begin_time"));
        o.add("bet_data", betData(m));
        return o;
    }

    private JsonElement bet(Map<String, String> q) {
        String sid = req(q, "schedule_id"), method = req(q, "play_method"), team = req(q, "team");
        String k = req(q, "k"), wager = req(q, "wager_item"), moneyText = req(q, "money");
        JsonObject m = find(sid);
        JsonObject cur = m == null ? null : openPrice(m, method, team);
        if (cur == null) throw new ApiError(50008, "盘口已关闭");
        BigDecimal money = decimal(moneyText);
        checkStake(money, (int) num(m, "min_stake"), (int) num(m, "max_stake"));
        BigDecimal price = checkPrice(cur, k, wager, "1".equals(q.get("is_better")));
        takeMoney(money);
        JsonObject b = new JsonObject();
        b.addProperty("type", "single");
        b.addProperty("schedule_id", sid);
        b.addProperty("play_method", method);
        b.addProperty("team", team);
        b.addProperty("k", k);
        b.addProperty("price", price.toPlainString());
        b.addProperty("money", money.toPlainString());
        bets.add(b);
        JsonObject d = new JsonObject();
        d.addProperty("user_price", fmt(balance));
        return d;
    }

    private JsonElement parlayBet(Map<String, String> q) {
        String moneyText = req(q, "money"), itemsText = req(q, "items");
        JsonArray items;
        try {
            items = JsonParser.parseString(itemsText).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiError(400, "参数错误");
        }
        List<JsonObject> legs = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : items) {
            if (!e.isJsonObject()) throw new ApiError(400, "参数错误");
            JsonObject it = e.getAsJsonObject();
            for (String f : List.of("schedule_id", "play_method", "team", "k", "wager_item"))
                if (!it.has(f) || !it.get(f).isJsonPrimitive()) throw new ApiError(400, "参数错误");
            seen.add(str(it, "schedule_id"));
            legs.add(it);
        }
        if (legs.size() < 3 || legs.size() > 10 || seen.size() != legs.size())
            throw new ApiError(50020, "串关需选择3至10场不同赛事");
        BigDecimal odds = BigDecimal.ONE;
        JsonArray done = new JsonArray();
        for (JsonObject it : legs) {
            JsonObject m = find(str(it, "schedule_id"));
            JsonObject cur = m == null || !inGroup(m, "4") ? null : openPrice(m, str(it, "play_method"), str(it, "team"));
            if (cur == null) throw new ApiError(50008, "盘口已关闭");
            BigDecimal price = checkPrice(cur, str(it, "k"), str(it, "wager_item"), false);
            odds = odds.multiply(price.add(BigDecimal.ONE));
            JsonObject leg = it.deepCopy();
            leg.addProperty("price", price.toPlainString());
            done.add(leg);
        }
        BigDecimal money = decimal(moneyText);
        checkStake(money, parlayMin, parlayMax);
        takeMoney(money);
        JsonObject b = new JsonObject();
        b.addProperty("type", "parlay");
        b.add("items", done);
        b.addProperty("odds", fmt(odds));
        b.addProperty("money", money.toPlainString());
        bets.add(b);
        JsonObject d = new JsonObject();
        d.addProperty("user_price", fmt(balance));
        d.addProperty("odds", fmt(odds));
        return d;
    }

    // ---- bet checks ----

    private static void checkStake(BigDecimal money, int min, int max) {
        if (money.compareTo(BigDecimal.valueOf(min)) < 0 || money.compareTo(BigDecimal.valueOf(max)) > 0)
            throw new ApiError(50010, "投注金额范围:" + min + " - " + max);
    }

    /** Checks k and price against the current entry; returns the price the bet is taken at. */
    private static BigDecimal checkPrice(JsonObject cur, String k, String wager, boolean acceptBetter) {
        if (!str(cur, "k").equals(k)) throw new ApiError(50004, "盘口已变更");
        BigDecimal now = decimal(str(cur, "p")), saw = decimal(wager);
        int c = now.compareTo(saw);
        if (c != 0 && !(acceptBetter && c > 0)) throw new ApiError(50004, "赔率已变更为 " + str(cur, "p"));
        return now;
    }

    private void takeMoney(BigDecimal money) {
        if (money.compareTo(balance) > 0) throw new ApiError(50012, "余额不足");
        balance = balance.subtract(money);
    }

    // ---- data helpers ----

    private List<JsonObject> filtered(Map<String, String> q) {
        String sport = req(q, "sport_id"), type = req(q, "game_type"), group = req(q, "play_group");
        String date = q.getOrDefault("date", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : matches)
            if (str(m, "sport_id").equals(sport) && str(m, "game_type").equals(type) && inGroup(m, group)
                    && (date.isEmpty() || dateOf(m).equals(date))) out.add(m);
        return out;
    }

    private JsonObject find(String scheduleId) {
        for (JsonObject m : matches) if (str(m, "schedule_id").equals(scheduleId)) return m;
        return null;
    }

    /** The first entry of that side when it has a non-empty price, else null (closed). */
    private static JsonObject openPrice(JsonObject m, String method, String team) {
        if (!SIDES.containsKey(method) || !SIDES.get(method).contains(team)) return null;
        JsonArray list = m.getAsJsonObject("bet_" + method).getAsJsonArray(team);
        if (list.isEmpty() || !list.get(0).isJsonObject()) return null;
        JsonObject first = list.get(0).getAsJsonObject();
        return str(first, "p").isEmpty() ? null : first;
    }

    private static boolean inGroup(JsonObject m, String group) {
        for (JsonElement g : m.getAsJsonArray("play_groups")) if (g.getAsString().equals(group)) return true;
        return false;
    }

    /** The match as the app sees it. */
    private JsonObject view(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String f : List.of("schedule_id", "history_id", "hg_id")) o.addProperty(f, str(m, f));
        o.addProperty("league_id", (int) num(m, "league_id"));
        o.addProperty("league_name", leagueNames.getOrDefault(str(m, "league_id"), ""));
        for (String f : List.of("h", "v", "team_score", "rolling_time", "begin_time")) o.addProperty(f, str(m, f));
        for (String f : List.of("is_neutral", "is_live", "is_corner", "is_master")) o.addProperty(f, (int) num(m, f));
        o.addProperty("all_bet_cnt", String.valueOf(countOpen(betData(m))));
        o.addProperty("min_stake", (int) num(m, "min_stake"));
        o.addProperty("max_stake", (int) num(m, "max_stake"));
        for (String method : SIDES.keySet()) o.add("bet_" + method, m.getAsJsonObject("bet_" + method).deepCopy());
        return o;
    }

    /** All markets of a match: current HC and GL, plus its extra markets. */
    private static JsonObject betData(JsonObject m) {
        JsonObject d = new JsonObject();
        d.add("HC", m.getAsJsonObject("bet_HC").deepCopy());
        d.add("GL", m.getAsJsonObject("bet_GL").deepCopy());
        for (Map.Entry<String, JsonElement> e : m.getAsJsonObject("markets").entrySet())
            if (!d.has(e.getKey())) d.add(e.getKey(), e.getValue().deepCopy());
        return d;
    }

    private static int countOpen(JsonObject betData) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : betData.entrySet()) if (hasPrice(e.getValue())) n++;
        return n;
    }

    private static boolean hasPrice(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) if (hasPrice(c)) return true;
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("p") && o.get("p").isJsonPrimitive()) return !o.get("p").getAsString().isEmpty();
            for (Map.Entry<String, JsonElement> c : o.entrySet()) if (hasPrice(c.getValue())) return true;
        }
        return false;
    }

    private static String dateOf(JsonObject m) {
        return Instant.ofEpochMilli(num(m, "begin_time")).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    private static String req(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null) throw new ApiError(400, "参数错误");
        return v;
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误");
        }
    }

    private static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long num(JsonObject o, String f) { return Long.parseLong(str(o, f)); }

    private static JsonObject entry(String k, String p) {
        JsonObject o = new JsonObject();
        o.addProperty("k", k);
        o.addProperty("p", p);
        return o;
    }

    private static String fmt(BigDecimal v) { return String.format(Locale.US, "%.2f", v); }
}
