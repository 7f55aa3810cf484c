/*
 * Exercises the sports plugin's bet-slip rules, odds conversions and OkExt helpers under
 * Robolectric. Picks are FTScheduleEntity rows built from server-style JSON through OkExt's Gson,
 * marked with pick and pushed into FTCommon's static g_lstAllBetEntity, which every test shares
 * and reset empties afterwards. The slip tests pass 0 for a single-bet page and 4 for the parlay
 * page as the second argument of addAllBetEntity. The adapter test binds real row views and so
 * needs the Robolectric application context, while the rest check OkExt's hashing, encoding,
 * client settings and JSON mapping against JDK results or fixed strings.
 */
package com.galrilor.android.plugin.sports;

import static com.galrilor.android.plugin.sports.common.FTCommon.g_lstAllBetEntity;
import static org.junit.Assert.*;

import android.content.Context;
import android.widget.FrameLayout;

import com.galrilor.android.plugin.sports.DataModel.FTLeagueEntity;
import com.galrilor.android.plugin.sports.DataModel.FTScheduleEntity;
import com.galrilor.android.plugin.sports.adapter.SportsAdapter;
import com.galrilor.android.plugin.sports.adapter.inplay.HcInplayNewAdapter;
import com.galrilor.android.plugin.sports.adapter.today.HcTodayAdapter;
import com.galrilor.android.plugin.sports.common.Constants;
import com.galrilor.android.plugin.sports.common.FTCommon;
import com.galrilor.android.plugin.sports.common.FTCommon.BetSubType;
import com.galrilor.android.plugin.sports.common.FTCommon.BetType;
import com.galrilor.android.plugin.sports.common.FTCommon.HandicapType;
import com.galrilor.android.plugin.sports.multi.BaseViewHolder;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;
import com.galrilor.android.plugin.sports.repository.ResAllBetData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.http.ext.OkExt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * One shared OkExt instance supplies both the Gson that builds the rows and the helpers under
     * test.
     */
    private static final OkExt OK = OkExt.INSTANCE;

    /** A match row as the server sends it, with hcH as the home handicap price. */
    private static FTScheduleEntity match(String id, String hcH) {
        return OK.getKGson().fromJson("{schedule_id:'" + id + "',h:'A',v:'B',bet_HC:{H:[{k:'-0.5',p:'" + hcH
                + "'}]},bet_GL:{OV:[{k:'2.5',p:'0.88'}],UN:[{k:'2.5',p:'0.98'}]},bet_1X2:{H:[{k:'',p:'1.45'}]}}",
                FTScheduleEntity.class);
    }

    /**
     * Sets the selection on the given row in place and returns that same object, so a call can be
     * passed straight to addAllBetEntity.
     */
    private static FTScheduleEntity pick(FTScheduleEntity e, BetType type, BetSubType side) {
        e.selectBetType = type;
        e.selectBetSubType = side;
        return e;
    }

    /**
     * A row the slip dropped or cleared is expected back in UN_CHOOSED for both type and side.
     */
    private static void assertUnpicked(FTScheduleEntity e) {
        assertEquals(BetType.UN_CHOOSED, e.selectBetType);
        assertEquals(BetSubType.UN_CHOOSED, e.selectBetSubType);
    }

    /**
     * g_lstAllBetEntity is static, so without this clear a pick left by one test would be seen by
     * the next.
     */
    @After
    public void reset() {
        FTCommon.clear();
    }

    @Test
    public void normalPageKeepsOnePick() {
        FTScheduleEntity a = pick(match("1", "0.95"), BetType.HC, BetSubType.H);
        FTScheduleEntity b = pick(match("2", "0.95"), BetType.GL, BetSubType.OV);
        // On page 0 the slip is expected to hold one pick: adding b drops a and resets a's
        // selection, even though the two rows are different matches.
        FTCommon.addAllBetEntity(a, 0);
        FTCommon.addAllBetEntity(b, 0);
        assertEquals(List.of(b), g_lstAllBetEntity);
        assertUnpicked(a);
    }

    @Test
    public void parlayPageKeepsOnePickPerMatch() {
        FTScheduleEntity a = pick(match("1", "0.95"), BetType.HC, BetSubType.H);
        FTScheduleEntity b = pick(match("2", "0.95"), BetType.GL, BetSubType.OV);
        // a2 has the same schedule id as a, so it is a second pick on match 1.
        FTScheduleEntity a2 = pick(match("1", "0.95"), BetType.GL, BetSubType.UN);
        FTCommon.addAllBetEntity(a, 4);
        FTCommon.addAllBetEntity(b, 4);
        assertEquals(List.of(a, b), g_lstAllBetEntity);
        // The newer pick on match 1 is expected to replace a and go to the end, giving b then a2,
        // with a left unpicked.
        FTCommon.addAllBetEntity(a2, 4);
        assertEquals(List.of(b, a2), g_lstAllBetEntity);
        assertUnpicked(a);
        // Removal is by schedule id given as a string.
        FTCommon.delAllBetEntityParly("2");
        assertEquals(List.of(a2), g_lstAllBetEntity);
        // clear is expected both to empty the list and to reset the selection of the rows that
        // were in it, as the check on a2 shows.
        FTCommon.clear();
        assertTrue(g_lstAllBetEntity.isEmpty());
        assertUnpicked(a2);
    }

    @Test
    public void parlayOddsAreTheProductOfDecimalOdds() {
        FTCommon.addAllBetEntity(pick(match("1", "0.95"), BetType.HC, BetSubType.H), 4);
        FTCommon.addAllBetEntity(pick(match("2", "0.95"), BetType.GL, BetSubType.OV), 4);
        FTCommon.addAllBetEntity(pick(match("3", "0.95"), BetType._1X2, BetSubType.H), 4);
        // Each leg counts as its HK price plus one (HC H 0.95, GL OV 0.88 and 1X2 H 1.45 give
        // 1.95, 1.88 and 2.45); with a tolerance of 0.0001 the expected 8.98 means the product is
        // given to two decimals.
        assertEquals(8.98f, FTCommon.getParlyOdds(), 0.0001f); // 1.95 * 1.88 * 2.45 = 8.9817
        FTCommon.addAllBetEntity(pick(match("4", ""), BetType.HC, BetSubType.H), 4); // a locked price
        // A leg whose price is empty is expected to add no factor, so the product stays 8.98.
        assertEquals(8.98f, FTCommon.getParlyOdds(), 0.0001f);
    }

    @Test
    public void freshRowTakesThePicksPlace() {
        FTCommon.addAllBetEntity(pick(match("1", "0.95"), BetType.HC, BetSubType.H), 4);
        FTScheduleEntity fresh = match("1", "0.80"), other = match("2", "0.95");
        // updateOdds gets a refreshed list mixing a league header with match rows; the row with
        // the picked schedule id is expected to take the stored pick's place in the slip, inherit
        // its type and side and show its own new price 0.80, while the row for match 2 stays
        // unpicked.
        FTCommon.updateOdds(new ArrayList<MultiItemEntity>(List.of(new FTLeagueEntity(), fresh, other)));
        assertEquals(List.of(fresh), g_lstAllBetEntity);
        assertEquals(List.of(BetType.HC, BetSubType.H, "0.80"),
                List.of(fresh.selectBetType, fresh.selectBetSubType, fresh.getBetOdds(HandicapType.HK)));
        assertUnpicked(other);
    }

    @Test
    public void oddsForms() {
        // HK is returned as given, with no digit added; EU adds one (0.80 gives 1.80); MY keeps
        // 0.80 but turns 1.25 into -1/1.25 = -0.80; IND turns 0.80 into -1/0.80 = -1.25 but keeps
        // 1.25.
        assertEquals("0.8", HandicapType.HK.fromHK("0.8"));
        assertEquals("1.80", HandicapType.EU.fromHK("0.80"));
        assertEquals("0.80", HandicapType.MY.fromHK("0.80"));
        assertEquals("-0.80", HandicapType.MY.fromHK("1.25"));
        assertEquals("-1.25", HandicapType.IND.fromHK("0.80"));
        assertEquals("1.25", HandicapType.IND.fromHK("1.25"));
        // An empty price is expected to stay empty in every form.
        for (HandicapType t : HandicapType.values())
            assertEquals("", t.fromHK(""));
    }

    @Test
    public void aRowBoundAgainToAMatchWithEmptySidesPicksNothing() {
        // The same sides object is used for all four play methods, so the first match carries H,
        // V, OV and UN prices under each of HC, GL, 1X2 and SHC.
        String sides = "{H:[{k:'-0.5',p:'0.95'}],V:[{k:'+0.5',p:'0.91'}],OV:[{k:'2.5',p:'0.88'}],UN:[{k:'2.5',p:'0.98'}]}";
        List<MultiItemEntity> matches = List.of(OK.getKGson().fromJson("{schedule_id:'1',begin_time:'0',bet_HC:" + sides
                + ",bet_GL:" + sides + ",bet_1X2:" + sides + ",bet_SHC:" + sides + "}", FTScheduleEntity.class),
                OK.getKGson().fromJson("{schedule_id:'2',begin_time:'0'}", FTScheduleEntity.class));
        Context context = RuntimeEnvironment.getApplication();
        for (String sport : new String[] {"1", "" + Constants.sport_id_TN}) {   // HC and GL, then 1X2 and SHC
            Constants.SPORT_ID = sport;
            for (SportsAdapter adapter : List.of(new HcInplayNewAdapter(context, matches, R.layout.item_hc_new_adapter),
                    new HcTodayAdapter(context, matches, R.layout.item_hc_adapter))) {
                BaseViewHolder row = adapter.createViewHolder(new FrameLayout(context), 1001);
                // Binding match 0 and then match 1 into the same holder acts as a recycled row;
                // the clicks below must then add nothing, so no price or listener from the first
                // binding may survive the second.
                adapter.bindViewHolder(row, 0);
                adapter.bindViewHolder(row, 1);   // recycled for the match with no prices
                for (int cell : new int[] {R.id.rl_rangqiu_h, R.id.rl_rangqiu_v, R.id.rl_daxiao_h, R.id.rl_daxiao_v})
                    row.getView(cell).performClick();
                // The message names the sport and adapter, so a failure shows which pair left a
                // pick.
                assertTrue(sport + " " + adapter, g_lstAllBetEntity.isEmpty());
            }
        }
    }

    @Test
    public void pickShowsItsSideLineAndPrice() {
        String[][] cases = { // type, side, team string, odds, play method, team, k
                {"HC", "H", "A -0.5", "0.95", "HC", "H", "-0.5"},
                {"GL", "UN", "小 2.5", "0.98", "GL", "UN", "2.5"},
                {"_1X2", "H", "A", "1.45", "1X2", "H", ""}};
        for (String[] c : cases) {
            FTScheduleEntity e = pick(match("1", "0.95"), BetType.valueOf(c[0]), BetSubType.valueOf(c[1]));
            // subList(2, 7) takes columns 2 to 6, in the same order as the five getter results.
            assertEquals(Arrays.asList(c).subList(2, 7), List.of(e.getBetTeamString(),
                    e.getBetOdds(HandicapType.HK), e.getBetPlayMethod(), e.getBetTeam(), e.getBetK()));
        }
    }

    @Test
    public void regetOddsTakesNewPricesAndKeepsThePick() {
        FTScheduleEntity e = pick(match("1", "0.95"), BetType.HC, BetSubType.H);
        FTScheduleEntity data = match("1", "0.70");
        data.min_stake = 20;
        data.max_stake = 1000;
        // regetOdds is expected to copy the newer HC price (0.95 becomes 0.70) and both stake
        // limits from data while keeping e's selection.
        e.regetOdds(data);
        assertEquals(List.of("0.70", 20, 1000, BetType.HC, BetSubType.H),
                List.of(e.getBetOdds(HandicapType.HK), e.min_stake, e.max_stake, e.selectBetType, e.selectBetSubType));
    }

    @Test
    public void md5IsLowerCaseHexOf32() throws Exception {
        // The empty input checks the known MD5 of nothing, and "363" checks that leading zero
        // digits are kept, so each result stays 32 lowercase hex characters, compared against the
        // JDK digest of the UTF-8 bytes.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", OK.md5(""));
        for (String s : new String[] {"abc", "363", "中文"}) // md5("363") starts with 00
            assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
                    .digest(s.getBytes(StandardCharsets.UTF_8))), OK.md5(s));
    }

    @Test
    public void fetchReqFlagReadsBitIndexMinusOne() {
        // 5 is binary 101 and index n reads bit n-1, so indexes 1 and 3 are set while 2 and 4 are
        // not.
        assertEquals(List.of(true, false, true, false), List.of(OK.fetchReqFlag(5, 1), OK.fetchReqFlag(5, 2),
                OK.fetchReqFlag(5, 3), OK.fetchReqFlag(5, 4)));
    }

    @Test
    public void xorCodeAndUnescape() {
        // xorCode is expected to be "DEX", then the XOR hex of the text with the key, then the
        // uppercase MD5 of text + "&encode=" + key.
        assertEquals("DEX" + OK.httpCode2("a b", "k") + OK.md5("a b&encode=k").toUpperCase(), OK.xorCode("a b", "k"));
        // Each XOR byte is written in uppercase hex without a leading zero, so 0A, 4B and 09 come
        // out as A, 4B and 9.
        assertEquals("A4B9", OK.httpCode2("a b", "k")); // 'a'^'k'=0A, ' '^'k'=4B, 'b'^'k'=09
        // Both %XX and %uXXXX escapes are expected to be decoded, the latter as one UTF-16 unit.
        assertEquals("a b中z", OK.unescape("a%20b%u4E2Dz"));
    }

    @Test
    public void aesCodeDecryptsBack() throws Exception {
        // The 16-character key gives 16 UTF-8 bytes, an AES-128 key, and the text mixes CJK and
        // ASCII so the round trip covers multibyte UTF-8.
        String key = "0123456789abcdef", code = OK.aesCode("数据 data", key);
        assertTrue(code.startsWith("AEX"));
        // What follows the AEX prefix is Base64-decoded and decrypted with the JDK's AES in ECB
        // mode with PKCS5 padding, which must give back the input.
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = c.doFinal(Base64.getDecoder().decode(code.substring(3)));
        assertEquals("数据 data", new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void w2AndU2() {
        List<String> urls = new ArrayList<>(List.of("x"));
        // w2 is expected to split on semicolons and append the parts after the existing entries,
        // while an empty string adds nothing.
        OK.w2("a;b", urls);
        OK.w2("", urls);
        assertEquals(List.of("x", "a", "b"), urls);
        // u2 is expected to map null to an empty string and to decode &amp;, &gt; and &lt;.
        assertEquals("", OK.u2(null));
        assertEquals("a&b>c<d", OK.u2("a&amp;b&gt;c&lt;d&#039;&&quot;"));
    }

    @Test
    public void clientTimesOutAfterFiveSeconds() {
        var client = OK.getKClient();
        // The shared client is expected to allow 5000 ms each for connecting, reading and writing,
        // and not to retry a failed connection on its own.
        assertEquals(List.of(5000, 5000, 5000), List.of(client.connectTimeoutMillis(),
                client.readTimeoutMillis(), client.writeTimeoutMillis()));
        assertFalse(client.retryOnConnectionFailure());
    }

    @Test
    public void allBetDataParsesDigitAndSharedKeys() {
        // Keys that begin with a digit (1X2, 3WHC, 1X2BTS) are expected to map to the getters with
        // a leading underscore; GLH and HGLV are expected to use the same OV/UN side shapes, and
        // 3WHC holds one object per side, not an array.
        ResAllBetData.BetData d = OK.getKGson().fromJson("{bet_data:{'1X2':[{k:'H',p:'1.45'}],"
                + "'3WHC':{H:{k:'-1',p:'2.10'}},GLH:{OV:[{k:'1.5',p:'0.80'}]},HGLV:{UN:[{k:'0.5',p:'0.88'}]},"
                + "HTCS:{O:[{k:'',p:'7.00'}]},'1X2BTS':{X:[{k:'Y',p:'3.10'}]}}}", ResAllBetData.class).getBet_data();
        assertEquals(List.of("1.45", "-1", "0.80", "0.88", "7.00", "3.10"), List.of(d.get_1x2().get(0).getP(),
                d.get_3whc().getH().getK(), d.getGlh().getOv().get(0).getP(), d.getHglv().getUn().get(0).getP(),
                d.getHtcs().getO().get(0).getP(), d.get_1x2bts().getX().get(0).getP()));
        // The JSON gives 3WHC no V key, so its V side is expected to stay null.
        assertNull(d.get_3whc().getV());
    }
}
