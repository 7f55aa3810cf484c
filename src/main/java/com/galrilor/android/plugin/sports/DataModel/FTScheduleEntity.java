package com.galrilor.android.plugin.sports.DataModel;

import com.galrilor.android.plugin.sports.common.FTCommon;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;
import com.galrilor.android.plugin.sports.repository.ResSportGameDataData;

import java.util.Collections;
import java.util.List;

/**
 * A match row of the list, and the pick made on it: selectBetType and selectBetSubType name the
 * picked side.
 */
public class FTScheduleEntity extends ResSportGameDataData implements MultiItemEntity {
    public FTCommon.BetType selectBetType = FTCommon.BetType.UN_CHOOSED;
    public FTCommon.BetSubType selectBetSubType = FTCommon.BetSubType.UN_CHOOSED;

    @Override
    public int getItemType() {
        return 1001;
    }

    /** A pick made on a match row. */
    public int getFTItemType() {
        return 1;
    }

    private Odds getSelectOdds() {
        BetOdds market;
        switch (selectBetType) {
            case HC: market = bet_HC; break;
            case GL: market = bet_GL; break;
            case _1X2: market = bet_1X2; break;
            case SHC: market = bet_SHC; break;
            default: return null;
        }
        List<Odds> side;
        switch (selectBetSubType) {
            case H: side = market.H; break;
            case V: side = market.V; break;
            case OV: side = market.OV; break;
            case UN: side = market.UN; break;
            default: side = Collections.emptyList();
        }
        return side.isEmpty() ? null : side.get(0);
    }

    public String getBetOdds(FTCommon.HandicapType type) {
        Odds odds = getSelectOdds();
        return odds == null ? "" : odds.getP(type);
    }

    public String getBetK() {
        Odds odds = getSelectOdds();
        return odds == null ? "" : odds.k;
    }

    public String getBetPlayMethod() {
        return selectBetType == FTCommon.BetType._1X2 ? "1X2" : selectBetType.name();
    }

    public String getBetTeam() {
        return selectBetSubType.name();
    }

    /** The picked side as the bet panel shows it: the team, or 大/小, with its line. */
    public String getBetTeamString() {
        String team;
        switch (selectBetSubType) {
            case H: team = h; break;
            case V: team = v; break;
            case OV: team = "大"; break;
            case UN: team = "小"; break;
            default: team = "";
        }
        String k = getBetK();
        return k.isEmpty() ? team : team + " " + k;
    }

    /** Takes the prices, stakes and score of the same match fetched again; the pick stays. */
    public void regetOdds(ResSportGameDataData data) {
        bet_HC = data.bet_HC;
        bet_GL = data.bet_GL;
        bet_1X2 = data.bet_1X2;
        bet_SHC = data.bet_SHC;
        min_stake = data.min_stake;
        max_stake = data.max_stake;
        team_score = data.team_score;
        rolling_time = data.rolling_time;
    }
}
