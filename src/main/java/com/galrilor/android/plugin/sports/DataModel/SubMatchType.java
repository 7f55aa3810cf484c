package com.galrilor.android.plugin.sports.DataModel;

import java.io.Serializable;

/**
 * One page of the match list: id is its play group (0 list, 4 parlay, 5 champion).
 */
public class SubMatchType implements Serializable {
    public int id;
    public String name;

    public SubMatchType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
