package com.galrilor.android.plugin.sports.common;

import java.util.ArrayList;
import java.util.List;

/**
 * What the visible page and the host share: the page's game type and play group, the sport, and the
 * betting server addresses that the start hands in.
 */
public class Constants {
    public static String GAME_TYPE = "";
    public static String PLAY_GROUP = "";
    public static String SPORT_ID = "";
    public static final int sport_id_TN = 3;
    public static final List<String> URLS = new ArrayList<>();
}
