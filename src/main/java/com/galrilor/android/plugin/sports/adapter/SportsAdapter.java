package com.galrilor.android.plugin.sports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrilor.android.plugin.sports.R;
import com.galrilor.android.plugin.sports.multi.BaseViewHolder;
import com.galrilor.android.plugin.sports.multi.MultiItemEntity;

import java.util.List;

/**
 * The match list: league rows (item type 1000) on the league header layout, match rows (1001) on
 * the layout given.
 */
public abstract class SportsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    private List<MultiItemEntity> data;
    private final int layoutResId;
    public int gameType;
    public int playGroup;

    public SportsAdapter(Context context, List<MultiItemEntity> data, int layoutResId) {
        this.context = context;
        this.data = data;
        this.layoutResId = layoutResId;
    }

    public void setNewData(List<MultiItemEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1000 ? R.layout.adapter_league : layoutResId;
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Binds one row; the lists fill their rows in their own convert. */
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
    }

    /** A picked price is dark grey on its highlighted cell, the others red. */
    protected void setTextColor(BaseViewHolder holder, int viewId, boolean isSelect) {
        TextView view = holder.getView(viewId);
        view.setTextColor(context.getResources().getColor(isSelect ? R.color.color_434343 : R.color.color_e33939, null));
    }

    protected abstract void setBackground(BaseViewHolder holder, int viewId, boolean isSelect);
}
