/*
 * Binds an in-play list of league header rows and match rows, and turns taps on odds cells into
 * one bet pick per match. convert dispatches by view type. Header rows post a schedule-refresh
 * event. Match rows fill team, score and time text, then fill two odds panels: 1X2 plus SHC when
 * SPORT_ID equals sport_id_TN, and HC plus GL otherwise. Each show method first rebinds its click
 * listeners, then sets highlight, lock icon and price text on view ids shared between modes. A tap
 * goes to choose, which changes the row's entity, updates FTCommon, redraws the whole list and
 * posts a bet event.
 */
package com.galrilor.android.plugin.sports.adapter.inplay;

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
import com.galrilor.android.plugin.sports.common.FTCommon;
import com.galrilor.android.plugin.sports.multi.BaseViewHolder;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The context, gameType and playGroup fields used below are inherited from SportsAdapter. This
 * subclass declares no fields of its own, and each match's current pick is stored on its
 * FTScheduleEntity.
 */
public class HcInplayNewAdapter extends SportsAdapter {

    /**
     * Passes the mixed list of header and schedule items and the row layout straight to
     * SportsAdapter; convert tells the two kinds apart by view type.
     */
    public HcInplayNewAdapter(Context context, List<MultiItemEntity> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void setBackground(BaseViewHolder holder, int viewId, boolean isSelect) {
        // Both branches set a drawable, so a recycled cell that was highlighted for an earlier row
        // is reset to the plain panel when it is no longer selected.
        if (isSelect)
            holder.setBackgroundRes(viewId, R.drawable.gj_item_gride_select);
        else
            holder.setBackgroundRes(viewId, R.drawable.bg_unit_panel_table_new);
    }

    /**
     * Wires the two rangqiu cells to 1X2 picks. listenerHC wires the same two cells to HC picks,
     * so the show method that runs for a row decides what a tap on them means.
     */
    private void listener1X2(BaseViewHolder holder, FTScheduleEntity entity) {
        // A side with no entries has its click listener cleared, so a recycled row keeps none of
        // the match bound before.
        if (entity.bet_1X2.H.size() > 0) {
            // The lambda captures this row's entity, so a tap changes that entity directly.
            // Rebinding the row replaces the listener rather than adding a second one.
            holder.getView(R.id.rl_rangqiu_h).setOnClickListener((View v) -> {
                choose(entity, FTCommon.BetType._1X2, FTCommon.BetSubType.H);
            });
        } else {
            holder.getView(R.id.rl_rangqiu_h).setOnClickListener(null);
        }

        if (entity.bet_1X2.V.size() > 0) {
            holder.getView(R.id.rl_rangqiu_v).setOnClickListener((View v) -> {
                choose(entity, FTCommon.BetType._1X2, FTCommon.BetSubType.V);
            });
        } else {
            holder.getView(R.id.rl_rangqiu_v).setOnClickListener(null);
        }
    }

    /**
     * Fills the rangqiu cells with 1X2 prices. A side is shown locked when its list is empty, or
     * when the first entry's price for the current FTCommon.handicapType is an empty string. Only
     * the first entry of each list is ever read.
     */
    private void show1X2(BaseViewHolder holder, FTScheduleEntity entity) {
        listener1X2(holder, entity);

        // The highlight needs both the type and the sub-type to match. For example, an HC pick on
        // the H side leaves this 1X2 H cell unlit even though it uses the same view.
        setTextColor(holder, R.id.tv_rq_bet_h, entity.selectBetType == FTCommon.BetType._1X2 && entity.selectBetSubType == FTCommon.BetSubType.H);
        setBackground(holder, R.id.rl_rangqiu_h, entity.selectBetType == FTCommon.BetType._1X2 && entity.selectBetSubType == FTCommon.BetSubType.H);
        if (entity.bet_1X2.H.size() > 0) {
            if (entity.bet_1X2.H.get(0).getP(FTCommon.handicapType).isEmpty()) {
                holder.getView(R.id.imv_hc_h_lock).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_hc_h_root).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.imv_hc_h_lock).setVisibility(View.GONE);
                holder.getView(R.id.ll_hc_h_root).setVisibility(View.VISIBLE);
                // 1X2 has no line value, so the line text view is hidden here. Otherwise a value
                // left by an HC binding of this recycled view could stay on screen.
                holder.getView(R.id.tv_rq_rf_h).setVisibility(View.GONE);
                holder.setText(R.id.tv_rq_bet_h, entity.bet_1X2.H.get(0).getP(FTCommon.handicapType));
            }
        } else {
            holder.getView(R.id.imv_hc_h_lock).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_hc_h_root).setVisibility(View.GONE);
        }

        setTextColor(holder, R.id.tv_rq_bet_v, entity.selectBetType == FTCommon.BetType._1X2 && entity.selectBetSubType == FTCommon.BetSubType.V);
        setBackground(holder, R.id.rl_rangqiu_v, entity.selectBetType == FTCommon.BetType._1X2 && entity.selectBetSubType == FTCommon.BetSubType.V);
        if (entity.bet_1X2.V.size() > 0) {
            if (entity.bet_1X2.V.get(0).getP(FTCommon.handicapType).isEmpty()) {
                holder.getView(R.id.imv_hc_v_lock).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_hc_v_root).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.imv_hc_v_lock).setVisibility(View.GONE);
                holder.getView(R.id.ll_hc_v_root).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_rq_rf_v).setVisibility(View.GONE);
                holder.setText(R.id.tv_rq_bet_v, entity.bet_1X2.V.get(0).getP(FTCommon.handicapType));
            }
        } else {
            holder.getView(R.id.imv_hc_v_lock).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_hc_v_root).setVisibility(View.GONE);
        }
    }

    /**
     * Same wiring as listener1X2, but the picks carry BetType.HC.
     */
    private void listenerHC(BaseViewHolder holder, FTScheduleEntity entity) {
        if (entity.bet_HC.H.size() > 0) {
            holder.getView(R.id.rl_rangqiu_h).setOnClickListener((View v) -> {
                choose(entity, FTCommon.BetType.HC, FTCommon.BetSubType.H);
            });
        } else {
            holder.getView(R.id.rl_rangqiu_h).setOnClickListener(null);
        }

        if (entity.bet_HC.V.size() > 0) {
            holder.getView(R.id.rl_rangqiu_v).setOnClickListener((View v) -> {
                choose(entity, FTCommon.BetType.HC, FTCommon.BetSubType.V);
            });
        } else {
            holder.getView(R.id.rl_rangqiu_v).setOnClickListener(null);
        }
    }

    /**
     * Fills the same rangqiu cells as show1X2, using HC prices plus the line value k. The lock
     * rule is the same: an empty list, or an empty first price, shows the lock.
     */
    private void showHC(BaseViewHolder holder, FTScheduleEntity entity) {
        listenerHC(holder, entity);

        setTextColor(holder, R.id.tv_rq_bet_h, entity.selectBetType == FTCommon.BetType.HC && entity.selectBetSubType == FTCommon.BetSubType.H);
        setBackground(holder, R.id.rl_rangqiu_h, entity.selectBetType == FTCommon.BetType.HC && entity.selectBetSubType == FTCommon.BetSubType.H);
        if (entity.bet_HC.H.size() > 0) {
            if (entity.bet_HC.H.get(0).getP(FTCommon.handicapType).isEmpty()) {
                holder.getView(R.id.imv_hc_h_lock).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_hc_h_root).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.imv_hc_h_lock).setVisibility(View.GONE);
                holder.getView(R.id.ll_hc_h_root).setVisibility(View.VISIBLE);
                // The line is shown only when k contains a minus sign, and then its first
                // character is dropped, so k "-0.5" displays "0.5". Without a minus, the text is
                // blanked and the view hidden, so a recycled row does not keep an earlier line.
                if (entity.bet_HC.H.get(0).k.contains("-")) {
                    holder.getView(R.id.tv_rq_rf_h).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_rq_rf_h, entity.bet_HC.H.get(0).k.substring(1));
                } else {
                    holder.setText(R.id.tv_rq_rf_h, "");
                    holder.getView(R.id.tv_rq_rf_h).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_rq_bet_h, entity.bet_HC.H.get(0).getP(FTCommon.handicapType));
            }
        } else {
            holder.getView(R.id.imv_hc_h_lock).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_hc_h_root).setVisibility(View.GONE);
        }

        setTextColor(holder, R.id.tv_rq_bet_v, entity.selectBetType == FTCommon.BetType.HC && entity.selectBetSubType == FTCommon.BetSubType.V);
        setBackground(holder, R.id.rl_rangqiu_v, entity.selectBetType == FTCommon.BetType.HC && entity.selectBetSubType == FTCommon.BetSubType.V);
        if (entity.bet_HC.V.size() > 0) {
            if (entity.bet_HC.V.get(0).getP(FTCommon.handicapType).isEmpty()) {
                holder.getView(R.id.imv_hc_v_lock).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_hc_v_root).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.imv_hc_v_lock).setVisibility(View.GONE);
                holder.getView(R.id.ll_hc_v_root).setVisibility(View.VISIBLE);
                // Same rule as the H side: for example, k "-1" shows "1", and "1" alone hides the
                // view.
                if (entity.bet_HC.V.get(0).k.contains("-")) {
                    holder.getView(R.id.tv_rq_rf_v).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_rq_rf_v, entity.bet_HC.V.get(0).k.substring(1));
                } else {
                    holder.setText(R.id.tv_rq_rf_v, "");
                    holder.getView(R.id.tv_rq_rf_v).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_rq_bet_v, entity.bet_HC.V.get(0).getP(FTCommon.handicapType));
            }
        } else {
            holder.getView(R.id.imv_hc_v_lock).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_hc_v_root).setVisibility(View.GONE);
        }
    }

    /**
     * Wires the daxiao cells to GL picks, with OV on the h cell and UN on the v cell. listenerSHC
     * wires the same cells to SHC picks on the H and V sides.
     */
    private void listenerGL(BaseViewHolder holder, FTScheduleEntity entity) {
        if ( entity.bet_GL.OV.size() > 0 ) {
            holder.getView(R.id.rl_daxiao_h).setOnClickListener((View v) -> {
                choose(entity, FTCommon.BetType.GL, FTCommon.BetSubType.OV);
            });
        } else {
            holder.getView(R.id.rl_daxiao_h).setOnClickListener(null);
        }

        if ( entity.bet_GL.UN.size() > 0 ) {
            holder.getView(R.id.rl_daxiao_v).setOnClickListener((View v) -> {
                choose(entity, FTCommon.BetType.GL, FTCommon.BetSubType.UN);
            });
        } else {
            holder.getView(R.id.rl_daxiao_v).setOnClickListener(null);
        }
    }

    /**
     * Shows GL prices, with the line k in the count views and the price in the bet views. The lock
     * rule is the same as in show1X2.
     */
    private void showGL(BaseViewHolder holder, FTScheduleEntity entity) {
        listenerGL(holder, entity);

        setTextColor(holder, R.id.tv_dx_bet_h, entity.selectBetType == FTCommon.BetType.GL && entity.selectBetSubType == FTCommon.BetSubType.OV);
        setBackground(holder, R.id.rl_daxiao_h, entity.selectBetType == FTCommon.BetType.GL && entity.selectBetSubType == FTCommon.BetSubType.OV);
        if (entity.bet_GL.OV.size() > 0) {
            if (entity.bet_GL.OV.get(0).getP(FTCommon.handicapType).isEmpty()) {
                holder.getView(R.id.imv_gl_ov_lock).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_gl_ov_root).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.imv_gl_ov_lock).setVisibility(View.GONE);
                holder.getView(R.id.ll_gl_ov_root).setVisibility(View.VISIBLE);
                // Unlike showHC, k is shown as it is, with no check for a minus sign.
                holder.setText(R.id.tv_dx_cnt_h, entity.bet_GL.OV.get(0).k);
                holder.setText(R.id.tv_dx_bet_h, entity.bet_GL.OV.get(0).getP(FTCommon.handicapType));
            }
        } else {
            holder.getView(R.id.imv_gl_ov_lock).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_gl_ov_root).setVisibility(View.GONE);
        }

        setTextColor(holder, R.id.tv_dx_bet_v, entity.selectBetType == FTCommon.BetType.GL && entity.selectBetSubType == FTCommon.BetSubType.UN);
        setBackground(holder, R.id.rl_daxiao_v, entity.selectBetType == FTCommon.BetType.GL && entity.selectBetSubType == FTCommon.BetSubType.UN);
        if (entity.bet_GL.UN.size() > 0) {
            if (entity.bet_GL.UN.get(0).getP(FTCommon.handicapType).isEmpty()) {
                holder.getView(R.id.imv_gl_un_lock).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_gl_un_root).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.imv_gl_un_lock).setVisibility(View.GONE);
                holder.getView(R.id.ll_gl_un_root).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_dx_cnt_v, entity.bet_GL.UN.get(0).k);
                holder.setText(R.id.tv_dx_bet_v, entity.bet_GL.UN.get(0).getP(FTCommon.handicapType));
            }
        } else {
            holder.getView(R.id.imv_gl_un_lock).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_gl_un_root).setVisibility(View.GONE);
        }
    }


    /**
     * Same shape as listenerGL, but the picks carry BetType.SHC with sub-types H and V instead of
     * OV and UN.
     */
    private void listenerSHC(BaseViewHolder holder, FTScheduleEntity entity) {
        if ( entity.bet_SHC.H.size() > 0 ) {
            holder.getView(R.id.rl_daxiao_h).setOnClickListener((View v) -> {
                choose(entity, FTCommon.BetType.SHC, FTCommon.BetSubType.H);
            });
        } else {
            holder.getView(R.id.rl_daxiao_h).setOnClickListener(null);
        }

        if ( entity.bet_SHC.V.size() > 0 ) {
            holder.getView(R.id.rl_daxiao_v).setOnClickListener((View v) -> {
                choose(entity, FTCommon.BetType.SHC, FTCommon.BetSubType.V);
            });
        } else {
            holder.getView(R.id.rl_daxiao_v).setOnClickListener(null);
        }
    }

    /**
     * Reuses the GL views for SHC. The ov views hold the H side and the un views hold the V side,
     * so the ids keep their GL names even though the meaning changes.
     */
    private void showSHC(BaseViewHolder holder, FTScheduleEntity entity) {
        listenerSHC(holder, entity);

        // Hidden because in this mode the cells hold picks on the H and V sides, not over and
        // under.
        holder.getView(R.id.tv_over).setVisibility(View.GONE);
        holder.getView(R.id.tv_under).setVisibility(View.GONE);

        setTextColor(holder, R.id.tv_dx_bet_h, entity.selectBetType == FTCommon.BetType.SHC && entity.selectBetSubType == FTCommon.BetSubType.H);
        setBackground(holder, R.id.rl_daxiao_h, entity.selectBetType == FTCommon.BetType.SHC && entity.selectBetSubType == FTCommon.BetSubType.H);
        if (entity.bet_SHC.H.size() > 0) {
            if (entity.bet_SHC.H.get(0).getP(FTCommon.handicapType).isEmpty()) {
                holder.getView(R.id.imv_gl_ov_lock).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_gl_ov_root).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.imv_gl_ov_lock).setVisibility(View.GONE);
                holder.getView(R.id.ll_gl_ov_root).setVisibility(View.VISIBLE);
                // As in showGL, k goes into the count view unchanged, with no minus handling.
                holder.setText(R.id.tv_dx_cnt_h, entity.bet_SHC.H.get(0).k);
                holder.setText(R.id.tv_dx_bet_h, entity.bet_SHC.H.get(0).getP(FTCommon.handicapType));
            }
        } else {
            holder.getView(R.id.imv_gl_ov_lock).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_gl_ov_root).setVisibility(View.GONE);
        }

        setTextColor(holder, R.id.tv_dx_bet_v, entity.selectBetType == FTCommon.BetType.SHC && entity.selectBetSubType == FTCommon.BetSubType.V);
        setBackground(holder, R.id.rl_daxiao_v, entity.selectBetType == FTCommon.BetType.SHC && entity.selectBetSubType == FTCommon.BetSubType.V);
        if (entity.bet_SHC.V.size() > 0) {
            if (entity.bet_SHC.V.get(0).getP(FTCommon.handicapType).isEmpty()) {
                holder.getView(R.id.imv_gl_un_lock).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_gl_un_root).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.imv_gl_un_lock).setVisibility(View.GONE);
                holder.getView(R.id.ll_gl_un_root).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_dx_cnt_v, entity.bet_SHC.V.get(0).k);
                holder.setText(R.id.tv_dx_bet_v, entity.bet_SHC.V.get(0).getP(FTCommon.handicapType));
            }
        } else {
            holder.getView(R.id.imv_gl_un_lock).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_gl_un_root).setVisibility(View.GONE);
        }
    }

	/**
	 * The base binding runs first, then fields are filled by view type. An item of any other view
	 * type gets only the base binding.
	 */
	@Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
		super.convert(holder, item);

        // 1000: league header row, 1001: schedule row
        if (holder.getItemViewType() == 1000) {
            FTLeagueEntity leagueEntity = (FTLeagueEntity) item;
            holder.setText(R.id.tv_league_name, leagueEntity.league_name);
            holder.setText(R.id.tv_league_cnt, "" + leagueEntity.game_cnt);
            // Tapping a header does not change this list directly. It posts MSG_REFRESH_SCHEDULE
            // with the league's id and name for whatever subscriber handles it.
            holder.getView(R.id.ll_league_root).setOnClickListener((View v) -> {
                MessageEvent msg = new MessageEvent(MessageEvent.MsgType.MSG_REFRESH_SCHEDULE);
                msg.league_id = leagueEntity.league_id;
                msg.league_name = leagueEntity.league_name;
                EventBus.getDefault().post(msg);
            });
        } else if (holder.getItemViewType() == 1001) {
            FTScheduleEntity entity = (FTScheduleEntity) item;
            holder.setText(R.id.tv_all_bet_cnt, entity.all_bet_cnt);
            // A nonzero is_neutral appends the first tag to the home team name; zero appends the
            // second. The away team name gets no tag.
            if (entity.is_neutral != 0) {
                holder.setText(R.id.tv_team_h, entity.h + "[中]");
            } else {
                holder.setText(R.id.tv_team_h, entity.h + "[主]");
            }
            holder.setText(R.id.tv_team_v, entity.v);
            holder.setText(R.id.tv_team_score, entity.team_score);
            // SPORT_ID is compared as a string, so the id is turned into text by concatenation
            // before equals. When it matches, the time text is blanked instead of showing
            // rolling_time.
            if (Constants.SPORT_ID.equals("" + Constants.sport_id_TN)) {
                holder.setText(R.id.tv_time, "");
            } else {
                holder.setText(R.id.tv_time, entity.rolling_time);
            }

            // When is_corner is nonzero, tv_schdule_type is not set here, so it keeps whatever the
            // base binding or an earlier binding of this view left.
            if (entity.is_corner == 0) {
                if (entity.is_master != 0) {
                    holder.setText(R.id.tv_schdule_type, "冠军");
                } else {
                    holder.setText(R.id.tv_schdule_type, "");
                }
            }

            // In the sport_id_TN case, the two panel titles are also rewritten. In the other case,
            // this method does not set tv_hc and tv_gl at all.
            if (Constants.SPORT_ID.equals("" + Constants.sport_id_TN)) {
                holder.setText(R.id.tv_hc, "独赢");
                holder.setText(R.id.tv_gl, "让盘");
                show1X2(holder, entity);
                showSHC(holder, entity);
            } else {
                showHC(holder, entity);
                showGL(holder, entity);
            }

            // Opens the detail screen for this match. The parameters are built inside the click,
            // so they use the entity's values at tap time, not at bind time.
            holder.getView(R.id.ll_all_bet).setOnClickListener((View v) -> {
                // FTCommon.clear() is called before the detail screen opens. The entities'
                // selectBetType and selectBetSubType fields are not reset here, and the cell
                // highlights on this list are drawn from those fields.
                FTCommon.clear();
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
                Bundle bundle = new Bundle();
                // All parameters travel as one string under the key "param", produced by
                // FTAllBetBindParam.toString(); the receiving screen must read that same key.
                bundle.putString("param", bindParam.toString());
                Intent intent = new Intent(context, FTScheduleActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });
        }
    }

    /**
     * Keeps at most one pick per match, because the entity holds a single type and sub-type.
     * Tapping the cell that is already picked resets both fields to UN_CHOOSED and removes the
     * match from FTCommon by schedule_id. Any other tap replaces the previous pick and adds the
     * entity under playGroup. For example, with HC/H picked, a tap on GL/OV makes the pick GL/OV
     * and calls addAllBetEntity again; a second tap on GL/OV clears it.
     */
    private void choose(FTScheduleEntity entity, FTCommon.BetType betType, FTCommon.BetSubType betSubType) {

        if ( entity.selectBetType == betType && entity.selectBetSubType == betSubType) {
            entity.selectBetType = FTCommon.BetType.UN_CHOOSED;
            entity.selectBetSubType = FTCommon.BetSubType.UN_CHOOSED;
            FTCommon.delAllBetEntityParly(entity.schedule_id);
        } else {
            entity.selectBetType = betType;
            entity.selectBetSubType = betSubType;
            FTCommon.addAllBetEntity(entity, playGroup);
        }

        // A full refresh is needed because convert recomputes every cell's highlight and listeners
        // from the entity fields. The cell picked before the tap must lose its highlight, and it
        // may sit in a different view.
        notifyDataSetChanged();

        // The event is posted after both the add branch and the remove branch. It carries only
        // game_type and play_group, not the pick itself.
        MessageEvent msg = new MessageEvent(MessageEvent.MsgType.MSG_BET);
        msg.game_type = gameType;
        msg.play_group = playGroup;
        EventBus.getDefault().post(msg);
    }
}
