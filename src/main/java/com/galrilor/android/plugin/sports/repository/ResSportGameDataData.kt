package com.galrilor.android.plugin.sports.repository

import androidx.annotation.Keep
import com.galrilor.android.plugin.sports.common.FTCommon

/**
 * One match as the betting server sends it, in a league's match list and from the match-data
 * call. Prices are sent in HK form; the fields are plain so the list rows can read them directly.
 */
@Keep
open class ResSportGameDataData {
    @JvmField var schedule_id = ""
    @JvmField var history_id = ""
    @JvmField var hg_id = ""
    @JvmField var league_id = 0
    @JvmField var league_name = ""
    @JvmField var h = ""
    @JvmField var v = ""
    @JvmField var team_score = ""
    @JvmField var rolling_time = ""
    @JvmField var begin_time = ""
    @JvmField var is_neutral = 0
    @JvmField var is_live = 0
    @JvmField var is_corner = 0
    @JvmField var is_master = 0
    @JvmField var all_bet_cnt = ""
    @JvmField var min_stake = 0
    @JvmField var max_stake = 0
    @JvmField var bet_HC = BetOdds()
    @JvmField var bet_GL = BetOdds()
    @JvmField var bet_1X2 = BetOdds()
    @JvmField var bet_SHC = BetOdds()

    /** The sides of one market: H and V, or OV and UN for over/under. */
    @Keep
    class BetOdds {
        @JvmField var H = mutableListOf<Odds>()
        @JvmField var V = mutableListOf<Odds>()
        @JvmField var OV = mutableListOf<Odds>()
        @JvmField var UN = mutableListOf<Odds>()
    }

    /** A line k and its HK price p; an empty p is a closed price. */
    @Keep
    class Odds {
        @JvmField var k = ""
        @JvmField var p = ""

        fun getP(type: FTCommon.HandicapType): String = type.fromHK(p)
    }
}
