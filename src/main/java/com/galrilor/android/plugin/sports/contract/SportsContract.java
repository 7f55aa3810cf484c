/*
 * Defines the match-list screen as two halves. The page calls Presenter methods with string
 * parameters. Each answer comes back on the View as that request's success or failure method, or
 * as onMaintainOS when the server reports maintenance. The View is handed its presenter through
 * setPresenter, and onDestory ends the presenter's use of the View.
 */
package com.galrilor.android.plugin.sports.contract;

import com.galrilor.android.plugin.sports.multi.MultiItemEntity;
import com.galrilor.android.plugin.sports.repository.ResSportGameDataData;

import java.util.List;

/**
 * A match-list page and the presenter that asks the betting server for it.
 */
public interface SportsContract {
    interface View {
        /**
         * SportsPresenter's constructor calls this itself, so the page has its presenter as soon
         * as the presenter exists.
         */
        void setPresenter(Presenter presenter);

        void onGetSportLeagueListSuccess(List<MultiItemEntity> mlList);

        void onGetSportLeagueListFailure(String error);

        void onGetScheduleListSuccess(List<MultiItemEntity> mlList);

        void onGetScheduleListFailure(String error);

        /**
         * Receives the balance the server returns after the bet, as a string.
         */
        void onBetSuccess(String userPrice);

        void onBetFailure(int errorCode, String msg);

        void onGetSportGameDataSuccess(List<ResSportGameDataData> lstSportGameData);

        void onGetSportGameDataFailure(String error);

        /**
         * In SportsPresenter only league and schedule loads reach this, with the server's message
         * as the notice title.
         */
        void onMaintainOS(String noticeTitle);

        void onGetDateSuccess();

        void onGetDateFailure();
    }

    interface Presenter {
        void setSportId(String sportId);

        void getSportLeagueList(String gameType, String playGroup, String date, String order);

        void getScheduleList(String gameType, String playGroup, String leagueId, String date, String order);

        void getDate(String gameType, String playGroup);

        void bet(String gameType, String playGroup, String isBetter, String playMethod, String historyId,
                 String scheduleId, String money, String teamScore, String team, String k,
                 String wagerItem, String handicapType);

        void getSportGameData(String gameType, String playGroup, String scheduleId);

        /**
         * After this, SportsPresenter holds no View and drops any answer still in flight.
         */
        void onDestory();
    }
}
