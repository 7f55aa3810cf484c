package com.galrilor.android.plugin.sports.multi;

/**
 * A list row that tells the adapter which layout it takes: 1000 league header, 1001 match.
 */
public interface MultiItemEntity {
    int getItemType();
}
