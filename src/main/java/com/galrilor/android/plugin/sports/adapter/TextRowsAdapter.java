/*
 * Binds a list of string arrays to one layout, one row per array.
 */
package com.galrilor.android.plugin.sports.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrilor.android.plugin.sports.multi.BaseViewHolder;

import java.util.List;

/**
 * Rows of texts: each row's texts go, in order, into the views named by viewIds.
 */
public class TextRowsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final int layoutResId;
    private final int[] viewIds;
    /**
     * Kept as the given reference; the adapter itself never changes it.
     */
    private final List<String[]> rows;

    public TextRowsAdapter(int layoutResId, int[] viewIds, List<String[]> rows) {
        this.layoutResId = layoutResId;
        this.viewIds = viewIds;
        this.rows = rows;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Text i goes to viewIds[i], so each row needs at least as many texts as there are ids; a
        // shorter row throws ArrayIndexOutOfBoundsException, and extra texts are never shown.
        for (int i = 0; i < viewIds.length; i++)
            holder.setText(viewIds[i], rows.get(position)[i]);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
