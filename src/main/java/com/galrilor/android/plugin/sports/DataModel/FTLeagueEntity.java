package com.galrilor.android.plugin.sports.DataModel;

import com.galrilor.android.plugin.sports.multi.MultiItemEntity;

/**
 * A league row as the server sends it.
 */
public class FTLeagueEntity implements MultiItemEntity {
    public int league_id;
    public String league_name = "";
    public int game_cnt;

    @Override
    public int getItemType() {
        return 1000;
    }
}
