/*
 * Binds two kinds of rows in a betting list: league header rows and match rows that show the first
 * odds entry of two markets for each match. convert dispatches on the row's view type. For a match
 * row it fills in the teams, time and labels, then calls one pair of show methods: the 1X2 and SHC
 * pair when the current sport equals the tennis id, otherwise the HC and GL pair. Each show method
 * rewires the click listeners and then draws the highlight and the lock or odds for both sides. A
 * click goes through choose, which changes the selection stored on the entity, updates FTCommon's
 * bet store, rebinds the whole list and posts a MSG_BET event.
 */
package com.galrilor.android.plugin.sports.adapter.today;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrilor.android.plugin.sports.DataModel.FTAllBetBindParam;
import com.galrilor.android.plugin.sports.DataModel.FTLeagueEntity;
import com.galrilor.android.plugin.sports.DataModel.FTScheduleEntity;
import com.galrilor.android.plugin.sports.DataModel.MessageEvent;
import com.galrilor.android.plugin.sports.R;
import com.galrilor.android.plugin.sports.activity.FTScheduleActivity;
import com.galrilor.android.plugin.sports.adapter.SportsAdapter;
import com.galrilor.android.plugin.sports.common.Constants;
import com.galrilor.android.plugin.sports.common.DateUtil;
import com.galrilor.android.plugin.sports.common.FTCommon;
import com.galrilor.android.plugin.sports.multi.BaseViewHolder;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each match row keeps one selection, held in the entity's selectBetType and selectBetSubType
 * fields. Each market has two sides, and the adapter's own views only show what those fields say
 * after a rebind.
 */
public class HcTodayAdapter extends SportsAdapter {

    /**
     * Passes the items and row layout straight to SportsAdapter. Nothing else is set up here, so
     * gameType, playGroup and context all come from the superclass.
     */
    public HcTodayAdapter(Context context, List<MultiItemEntity> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    /**
     * Each show method calls this with the same condition it passes to setTextColor, so a side's
     * text colour and background always agree on whether it is selected.
     */
    @Override
    protected void setBackground(BaseViewHolder helper, int resId, boolean isSelect) {
        if (isSelect) {
            helper.setBackgroundRes(resId, R.drawable.bg_unit_panel_table_sel_new);
        } else {
            helper.setBackgroundRes(resId, R.drawable.bg_unit_panel_table_new);
        }
    }

    private void listenerHC(BaseViewHolder helper, FTScheduleEntity item) {
        // A click listener is attached only when the side has at least one entry (an empty side's
        // is cleared, so a recycled row keeps none of the match bound before), and only the
        // first entry is ever shown. The lists must be non-null, because size() is called on them
        // directly.
        if (item.bet_HC.H.size() > 0) {
            helper.getView(R.id.rl_rangqiu_h).setOnClickListener(view -> {
                choose(item, FTCommon.BetType.HC, FTCommon.BetSubType.H);
            });
        } else {
            helper.getView(R.id.rl_rangqiu_h).setOnClickListener(null);
        }

        if (item.bet_HC.V.size() > 0) {
            helper.getView(R.id.rl_rangqiu_v).setOnClickListener(view -> {
                choose(item, FTCommon.BetType.HC, FTCommon.BetSubType.V);
            });
        } else {
            helper.getView(R.id.rl_rangqiu_v).setOnClickListener(null);
        }
    }

    /**
     * Shares the rl_rangqiu and hc-side views with show1X2, and convert calls only one of the two
     * per bind. Listeners are wired first. Then, for each side, the method sets the highlight and
     * picks one of three states: no entry shows the lock icon, a blank price for the current
     * FTCommon.handicapType also shows the lock, and otherwise the odds are shown.
     */
    private void showHC(BaseViewHolder helper, FTScheduleEntity item) {
        listenerHC(helper, item);

        setTextColor(helper, R.id.tv_rq_bet_h, item.selectBetType == FTCommon.BetType.HC &&
                item.selectBetSubType == FTCommon.BetSubType.H);
        setBackground(helper, R.id.rl_rangqiu_h, item.selectBetType == FTCommon.BetType.HC &&
                item.selectBetSubType == FTCommon.BetSubType.H);
        // A side that has an entry is only usable when its price for the handicap type now in
        // effect is non-empty. An entry with a blank price is drawn the same way as a missing one,
        // though listenerHC still leaves it clickable.
        if (item.bet_HC.H.size() > 0) {
            if (item.bet_HC.H.get(0).getP(FTCommon.handicapType).isEmpty()) {
                helper.getView(R.id.imv_hc_h_lock).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_hc_h_root).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.imv_hc_h_lock).setVisibility(View.GONE);
                helper.getView(R.id.ll_hc_h_root).setVisibility(View.VISIBLE);
                // A line value containing a minus loses its first character before display: "-0.5"
                // shows as "0.5". Any other value hides the label and blanks its text, so a
                // recycled row never keeps the line from another match.
                if(item.bet_HC.H.get(0).k.contains("-")){
                    helper.getView(R.id.tv_rq_rf_h).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_rq_rf_h, item.bet_HC.H.get(0).k.substring(1));
                }else {
                    helper.setText(R.id.tv_rq_rf_h,"");
                    helper.getView(R.id.tv_rq_rf_h).setVisibility(View.GONE);
                }

                helper.setText(R.id.tv_rq_bet_h, item.bet_HC.H.get(0).getP(FTCommon.handicapType));

            }
        } else {
            helper.getView(R.id.imv_hc_h_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_hc_h_root).setVisibility(View.GONE);
        }

        setTextColor(helper, R.id.tv_rq_bet_v, item.selectBetType == FTCommon.BetType.HC &&
                item.selectBetSubType == FTCommon.BetSubType.V);
        setBackground(helper, R.id.rl_rangqiu_v, item.selectBetType == FTCommon.BetType.HC &&
                item.selectBetSubType == FTCommon.BetSubType.V);
        // The away side repeats the home side's steps on the _v views. Keep the two blocks in step
        // when changing either one.
        if (item.bet_HC.V.size() > 0) {
            if (item.bet_HC.V.get(0).getP(FTCommon.handicapType).isEmpty()) {
                helper.getView(R.id.imv_hc_v_lock).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_hc_v_root).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.imv_hc_v_lock).setVisibility(View.GONE);
                helper.getView(R.id.ll_hc_v_root).setVisibility(View.VISIBLE);
                if(item.bet_HC.V.get(0).k.contains("-")){
                    helper.getView(R.id.tv_rq_rf_v).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_rq_rf_v, item.bet_HC.V.get(0).k.substring(1));
                }else {
                    helper.setText(R.id.tv_rq_rf_v,"");
                    helper.getView(R.id.tv_rq_rf_v).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_rq_bet_v, item.bet_HC.V.get(0).getP(FTCommon.handicapType));
            }
        } else {
            helper.getView(R.id.imv_hc_v_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_hc_v_root).setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same pattern as listenerHC, but for the over and under entries, and uses the
     * rl_daxiao views. listenerSHC wires the same views in the tennis branch.
     */
    private void listenerGL(BaseViewHolder helper, FTScheduleEntity item) {
        if (item.bet_GL.OV.size() > 0) {
            helper.getView(R.id.rl_daxiao_h).setOnClickListener(view -> {
                choose(item, FTCommon.BetType.GL, FTCommon.BetSubType.OV);
            });
        } else {
            helper.getView(R.id.rl_daxiao_h).setOnClickListener(null);
        }

        if (item.bet_GL.UN.size() > 0) {
            helper.getView(R.id.rl_daxiao_v).setOnClickListener(view -> {
                choose(item, FTCommon.BetType.GL, FTCommon.BetSubType.UN);
            });
        } else {
            helper.getView(R.id.rl_daxiao_v).setOnClickListener(null);
        }
    }

    /**
     * Unlike showHC, the line value k is shown in tv_dx_cnt as it is, with no sign stripping. The
     * lock, hidden and shown rules match showHC: an empty list or a blank price locks the side.
     */
    private void showGL(BaseViewHolder helper, FTScheduleEntity item) {
        listenerGL(helper, item);

        setTextColor(helper, R.id.tv_dx_bet_h, item.selectBetType == FTCommon.BetType.GL &&
                item.selectBetSubType == FTCommon.BetSubType.OV);
        setBackground(helper, R.id.rl_daxiao_h, item.selectBetType == FTCommon.BetType.GL &&
                item.selectBetSubType == FTCommon.BetSubType.OV);
        if (item.bet_GL.OV.size() > 0) {
            if (item.bet_GL.OV.get(0).getP(FTCommon.handicapType).isEmpty()) {
                helper.getView(R.id.imv_gl_ov_lock).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_gl_ov_root).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.imv_gl_ov_lock).setVisibility(View.GONE);
                helper.getView(R.id.ll_gl_ov_root).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_dx_cnt_h, item.bet_GL.OV.get(0).k);
                helper.setText(R.id.tv_dx_bet_h, item.bet_GL.OV.get(0).getP(FTCommon.handicapType));
            }
        } else {
            helper.getView(R.id.imv_gl_ov_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_gl_ov_root).setVisibility(View.GONE);
        }

        setTextColor(helper, R.id.tv_dx_bet_v, item.selectBetType == FTCommon.BetType.GL &&
                item.selectBetSubType == FTCommon.BetSubType.UN);
        setBackground(helper, R.id.rl_daxiao_v, item.selectBetType == FTCommon.BetType.GL &&
                item.selectBetSubType == FTCommon.BetSubType.UN);
        if (item.bet_GL.UN.size() > 0) {
            if (item.bet_GL.UN.get(0).getP(FTCommon.handicapType).isEmpty()) {
                helper.getView(R.id.imv_gl_un_lock).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_gl_un_root).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.imv_gl_un_lock).setVisibility(View.GONE);
                helper.getView(R.id.ll_gl_un_root).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_dx_cnt_v, item.bet_GL.UN.get(0).k);
                helper.setText(R.id.tv_dx_bet_v, item.bet_GL.UN.get(0).getP(FTCommon.handicapType));
            }
        } else {
            helper.getView(R.id.imv_gl_un_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_gl_un_root).setVisibility(View.GONE);
        }
    }

    /**
     * Wires the same rl_rangqiu views as listenerHC. Whichever of the two runs last on a row
     * decides what a tap selects, which is why convert runs exactly one of them.
     */
    private void listener1X2(BaseViewHolder helper, FTScheduleEntity item) {
        if (item.bet_1X2.H.size() > 0) {
            helper.getView(R.id.rl_rangqiu_h).setOnClickListener(view -> {
                choose(item, FTCommon.BetType._1X2, FTCommon.BetSubType.H);
            });
        } else {
            helper.getView(R.id.rl_rangqiu_h).setOnClickListener(null);
        }

        if (item.bet_1X2.V.size() > 0) {
            helper.getView(R.id.rl_rangqiu_v).setOnClickListener(view -> {
                choose(item, FTCommon.BetType._1X2, FTCommon.BetSubType.V);
            });
        } else {
            helper.getView(R.id.rl_rangqiu_v).setOnClickListener(null);
        }
    }

    /**
     * Draws the 1X2 prices into the slots showHC uses. The win-draw-win market has no line value
     * here, so tv_rq_rf_h and tv_rq_rf_v are always hidden on shown sides. The lock rules are the
     * same as in showHC.
     */
    private void show1X2(BaseViewHolder helper, FTScheduleEntity item) {
        listener1X2(helper, item);

        setTextColor(helper, R.id.tv_rq_bet_h, item.selectBetType == FTCommon.BetType._1X2 &&
                item.selectBetSubType == FTCommon.BetSubType.H);
        setBackground(helper, R.id.rl_rangqiu_h, item.selectBetType == FTCommon.BetType._1X2 &&
                item.selectBetSubType == FTCommon.BetSubType.H);
        if (item.bet_1X2.H.size() > 0) {
            if (item.bet_1X2.H.get(0).getP(FTCommon.handicapType).isEmpty()) {
                helper.getView(R.id.imv_hc_h_lock).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_hc_h_root).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.imv_hc_h_lock).setVisibility(View.GONE);
                helper.getView(R.id.ll_hc_h_root).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_rq_rf_h).setVisibility(View.GONE);
                helper.setText(R.id.tv_rq_bet_h, item.bet_1X2.H.get(0).getP(FTCommon.handicapType));
            }
        } else {
            helper.getView(R.id.imv_hc_h_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_hc_h_root).setVisibility(View.GONE);
        }

        setTextColor(helper, R.id.tv_rq_bet_v, item.selectBetType == FTCommon.BetType._1X2 &&
                item.selectBetSubType == FTCommon.BetSubType.V);
        setBackground(helper, R.id.rl_rangqiu_v, item.selectBetType == FTCommon.BetType._1X2 &&
                item.selectBetSubType == FTCommon.BetSubType.V);
        if (item.bet_1X2.V.size() > 0) {
            if (item.bet_1X2.V.get(0).getP(FTCommon.handicapType).isEmpty()) {
                helper.getView(R.id.imv_hc_v_lock).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_hc_v_root).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.imv_hc_v_lock).setVisibility(View.GONE);
                helper.getView(R.id.ll_hc_v_root).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_rq_rf_v).setVisibility(View.GONE);
                helper.setText(R.id.tv_rq_bet_v, item.bet_1X2.V.get(0).getP(FTCommon.handicapType));
            }
        } else {
            helper.getView(R.id.imv_hc_v_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_hc_v_root).setVisibility(View.GONE);
        }
    }

    /**
     * Maps the SHC home and away entries onto the rl_daxiao views, which showGL uses for over and
     * under. Selecting either one stores subtype H or V, not OV or UN.
     */
    private void listenerSHC(BaseViewHolder helper, FTScheduleEntity item) {
        if (item.bet_SHC.H.size() > 0) {
            helper.getView(R.id.rl_daxiao_h).setOnClickListener(view -> {
                choose(item, FTCommon.BetType.SHC, FTCommon.BetSubType.H);
            });
        } else {
            helper.getView(R.id.rl_daxiao_h).setOnClickListener(null);
        }

        if (item.bet_SHC.V.size() > 0) {
            helper.getView(R.id.rl_daxiao_v).setOnClickListener(view -> {
                choose(item, FTCommon.BetType.SHC, FTCommon.BetSubType.V);
            });
        } else {
            helper.getView(R.id.rl_daxiao_v).setOnClickListener(null);
        }
    }

    /**
     * The over and under captions are hidden because the SHC slots hold home and away sides, not
     * totals. Nothing in this file makes them visible again.
     */
    private void showSHC(BaseViewHolder helper, FTScheduleEntity item) {
        listenerSHC(helper, item);
        helper.getView(R.id.tv_over).setVisibility(View.GONE);
        helper.getView(R.id.tv_under).setVisibility(View.GONE);
        setTextColor(helper, R.id.tv_dx_bet_h, item.selectBetType == FTCommon.BetType.SHC &&
                item.selectBetSubType == FTCommon.BetSubType.H);
        setBackground(helper, R.id.rl_daxiao_h, item.selectBetType == FTCommon.BetType.SHC &&
                item.selectBetSubType == FTCommon.BetSubType.H);
        if (item.bet_SHC.H.size() > 0) {
            if (item.bet_SHC.H.get(0).getP(FTCommon.handicapType).isEmpty()) {
                helper.getView(R.id.imv_gl_ov_lock).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_gl_ov_root).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.imv_gl_ov_lock).setVisibility(View.GONE);
                helper.getView(R.id.ll_gl_ov_root).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_dx_cnt_h, item.bet_SHC.H.get(0).k);
                helper.setText(R.id.tv_dx_bet_h, item.bet_SHC.H.get(0).getP(FTCommon.handicapType));
            }
        } else {
            helper.getView(R.id.imv_gl_ov_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_gl_ov_root).setVisibility(View.GONE);
        }

        setTextColor(helper, R.id.tv_dx_bet_v, item.selectBetType == FTCommon.BetType.SHC &&
                item.selectBetSubType == FTCommon.BetSubType.V);
        setBackground(helper, R.id.rl_daxiao_v, item.selectBetType == FTCommon.BetType.SHC &&
                item.selectBetSubType == FTCommon.BetSubType.V);
        if (item.bet_SHC.V.size() > 0) {
            if (item.bet_SHC.V.get(0).getP(FTCommon.handicapType).isEmpty()) {
                helper.getView(R.id.imv_gl_un_lock).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_gl_un_root).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.imv_gl_un_lock).setVisibility(View.GONE);
                helper.getView(R.id.ll_gl_un_root).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_dx_cnt_v, item.bet_SHC.V.get(0).k);
                helper.setText(R.id.tv_dx_bet_v, item.bet_SHC.V.get(0).getP(FTCommon.handicapType));
            }
        } else {
            helper.getView(R.id.imv_gl_un_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_gl_un_root).setVisibility(View.GONE);
        }
    }


    /**
     * View type 1000 is a league header and 1001 is a match. super.convert runs first for every
     * row, and a row of any other type gets nothing more from this method. The item is cast to the
     * entity type that matches its view type.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        super.convert(helper, item);
        if (1000 == helper.getItemViewType()) {
            FTLeagueEntity entity = (FTLeagueEntity) item;
            helper.setText(R.id.tv_league_name, entity.league_name);
            helper.setText(R.id.tv_league_cnt,entity.game_cnt+"");
            // The listener is reattached on every bind, so a recycled header always posts the id
            // and name of the league it now shows. Anything subscribed to MSG_REFRESH_SCHEDULE on
            // the default EventBus receives it.
            helper.getView(R.id.ll_league_root).setOnClickListener(view -> {
                MessageEvent event = new MessageEvent(MessageEvent.MsgType.MSG_REFRESH_SCHEDULE);
                event.league_id = entity.league_id;
                event.league_name = entity.league_name;
                EventBus.getDefault().post(event);
            });
        } else if (1001 == helper.getItemViewType()) {
            FTScheduleEntity entity = (FTScheduleEntity) item;
            helper.setText(R.id.tv_all_bet_cnt, entity.all_bet_cnt);
            // Any nonzero is_neutral picks the first suffix, not only the value 1.
            if (entity.is_neutral != 0) { // 1中立场 0非中立场
                helper.setText(R.id.tv_team_h, entity.h + "[中]");
            } else {
                helper.setText(R.id.tv_team_h, entity.h + "[主]");
            }

            helper.setText(R.id.tv_team_v, entity.v);

            // Any nonzero is_live shows the label. Zero sets the text to empty so a recycled row
            // never keeps another match's label.
            if (entity.is_live != 0) {//1滚球 0早盘
                helper.setText(R.id.tv_team_score, "滚球");
            } else {
                helper.setText(R.id.tv_team_score, "");
            }

            helper.setText(R.id.tv_time, DateUtil.timeStamp2Date(entity.begin_time, "MM/dd HH:mm"));
            // The type label has text only when is_corner is 0 and is_master is nonzero. Every
            // other combination sets it to empty.
            if (entity.is_corner != 0) { //1角球 0正角
                helper.setText(R.id.tv_schdule_type, "");
            } else {
                if (entity.is_master != 0) {//1冠军
                    helper.setText(R.id.tv_schdule_type, "冠军");
                } else {
                    helper.setText(R.id.tv_schdule_type, "");
                }
            }
            // SPORT_ID is compared as a string to sport_id_TN turned into a string. When they
            // match, the two column headers are relabelled and 1X2 and SHC fill the slots that HC
            // and GL use for other sports.
            if (Constants.SPORT_ID.equals(Constants.sport_id_TN + "")) {
                helper.setText(R.id.tv_hc, "独赢");
                helper.setText(R.id.tv_gl, "让盘");
                show1X2(helper, entity);
                showSHC(helper, entity);
            } else {
                showHC(helper, entity);
                showGL(helper, entity);
            }

            // Unless playGroup is 4, FTCommon.clear() runs before the match's full bet page opens.
            // The listener captures this bind's entity, so values are read when the tap happens,
            // not when the row is bound.
            helper.getView(R.id.ll_all_bet).setOnClickListener(view -> {
                if (playGroup != 4) {
                    FTCommon.clear();
                }
                FTAllBetBindParam bindParam = new FTAllBetBindParam();
                bindParam.setH(entity.h);
                bindParam.setV(entity.v);
                bindParam.setGame_type(gameType);
                bindParam.setPlay_group(playGroup);
                bindParam.setHistory_id(entity.history_id);
                bindParam.setSchedule_id(entity.schedule_id);
                bindParam.setLeague_name(entity.league_name);
                bindParam.setHg_id(entity.hg_id);
                bindParam.setTeam_score(entity.team_score);
                Bundle data = new Bundle();
                // The parameters reach FTScheduleActivity as one string, the result of
                // bindParam.toString(), under the key "param", using the adapter's context.
                data.putString("param", bindParam.toString());
                Intent intent = new Intent(context, FTScheduleActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);
            });
        }
    }

    /**
     * Works as a toggle on the match's single selection. Tapping the side that is already selected
     * clears both fields and removes the match's entry by schedule_id. Tapping any other side
     * replaces the selection: for example, with HC/H selected, a tap on GL/OV makes it GL/OV, and
     * addAllBetEntity receives the item and playGroup.
     */
    private void choose(FTScheduleEntity item, FTCommon.BetType type, FTCommon.BetSubType subType) {
        if (item.selectBetType == type && item.selectBetSubType == subType) {
            item.selectBetType = FTCommon.BetType.UN_CHOOSED;
            item.selectBetSubType = FTCommon.BetSubType.UN_CHOOSED;
            FTCommon.delAllBetEntityParly(item.schedule_id);
        } else {
            item.selectBetType = type;
            item.selectBetSubType = subType;
            FTCommon.addAllBetEntity(item, playGroup);
        }
        // The listeners only change the entity, so the highlight moves only when rows are bound
        // again. This call rebinds every row, not just the tapped one, and each show method then
        // recomputes the colours and backgrounds.
        notifyDataSetChanged();

        // Posted after the list is refreshed, carrying the adapter's gameType and playGroup. It is
        // sent for both selecting and clearing.
        MessageEvent event = new MessageEvent(MessageEvent.MsgType.MSG_BET);
        event.game_type = gameType;
        event.play_group = playGroup;
        EventBus.getDefault().post(event);
    }
}
