package com.galrilor.android.plugin.sports.DataModel

import app.http.ext.OkExt

/**
 * The match that the all-markets screen opens; it travels as the text of toString() under "param".
 */
class FTAllBetBindParam {
    var h = ""
    var v = ""
    var game_type = 0
    var play_group = 0
    var history_id = ""
    var schedule_id = ""
    var league_name = ""
    var hg_id = ""
    var team_score = ""

    override fun toString(): String = OkExt.kGson.toJson(this)
}
