package com.galrilor.android.plugin.sports.common;

import com.galrilor.android.plugin.sports.DataModel.FTScheduleEntity;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picks shared by all pages, the odds form the prices are shown in, and the parlay dates.
 */
public class FTCommon {
    public static final List<FTScheduleEntity> g_lstAllBetEntity = new ArrayList<>();
    public static final List<String> date = new ArrayList<>();
    public static int betGameType;
    public static int betPlayGroup;
    public static HandicapType handicapType = HandicapType.HK;

    public enum BetType {UN_CHOOSED, HC, GL, _1X2, SHC}

    public enum BetSubType {UN_CHOOSED, H, V, OV, UN}

    /** Odds forms, in the order of R.array.odds; the server's prices are HK. */
    public enum HandicapType {
        HK, EU, MY, IND;

        public String fromHK(String hk) {
            if (this == HK || hk.isEmpty())
                return hk;
            float odds = Float.parseFloat(hk);
            if (this == EU)
                odds += 1;
            else if (this == MY ? odds > 1 : odds < 1)
                odds = -1 / odds;
            return DataUtil.keepDecimalsSize(odds);
        }
    }

    private static void unselect(FTScheduleEntity entity) {
        entity.selectBetType = BetType.UN_CHOOSED;
        entity.selectBetSubType = BetSubType.UN_CHOOSED;
    }

    public static void clear() {
        for (FTScheduleEntity entity : g_lstAllBetEntity)
            unselect(entity);
        g_lstAllBetEntity.clear();
    }

    /** Play group 4 keeps one pick a match; the other pages keep a single pick. */
    public static void addAllBetEntity(FTScheduleEntity entity, int playGroup) {
        g_lstAllBetEntity.removeIf(old -> {
            boolean replaced = playGroup != 4 || old.schedule_id.equals(entity.schedule_id);
            if (replaced && old != entity)
                unselect(old);
            return replaced;
        });
        g_lstAllBetEntity.add(entity);
    }

    public static void delAllBetEntityParly(String schedule_id) {
        g_lstAllBetEntity.removeIf(old -> old.schedule_id.equals(schedule_id));
    }

    /** Combined decimal odds of the picks, to two decimals; a closed (locked) price counts as none. */
    public static float getParlyOdds() {
        float odds = 1.0F;
        for (FTScheduleEntity entity : g_lstAllBetEntity) {
            String hk = entity.getBetOdds(HandicapType.HK);
            if (!hk.isEmpty())
                odds *= 1 + Float.parseFloat(hk);
        }
        return Math.round(odds * 100) / 100.0F;
    }

    /** The rows of a fresh list take the place of the picks on the same match, with their pick. */
    public static void updateOdds(ArrayList<MultiItemEntity> list) {
        for (MultiItemEntity item : list) {
            if (!(item instanceof FTScheduleEntity))
                continue;
            FTScheduleEntity fresh = (FTScheduleEntity) item;
            for (int i = 0; i < g_lstAllBetEntity.size(); i++) {
                FTScheduleEntity pick = g_lstAllBetEntity.get(i);
                if (pick != fresh && pick.schedule_id.equals(fresh.schedule_id)) {
                    fresh.selectBetType = pick.selectBetType;
                    fresh.selectBetSubType = pick.selectBetSubType;
                    g_lstAllBetEntity.set(i, fresh);
                }
            }
        }
    }
}
