package com.galrilor.android.plugin.sports.DataModel;

/**
 * The messages the pages and the host post to each other over EventBus.
 */
public class MessageEvent {
    public enum MsgType {
        MSG_REFRESH,
        MSG_ORDER_TIME,
        MSG_ORDER_LEAGUE,
        MSG_FRAGMENT_HIDDEN,
        MSG_BET,
        MSG_BET_SUCCESS,
        MSG_REFRESH_LEAGUE,
        MSG_REFRESH_SCHEDULE,
        MSG_HANDICAP_CHANGE,
        MSG_TIMER
    }

    public MsgType msg_type;
    public int game_type;
    public int play_group;
    public int league_id;
    public String league_name = "";
    public long seconds;

    public MessageEvent(MsgType msg_type) {
        this.msg_type = msg_type;
    }
}
