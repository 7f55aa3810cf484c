/*
 * A TextView that opens a modal ListPopupWindow of items on tap; a pick sets the text, closes the
 * popup and then reports to one listener.
 */
package com.galrilor.android.plugin.sports.common.widget.SportSpinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down: a tap opens the items, a pick shows its text and tells the listener its position.
 */
public class SportSpinner extends TextView {
    private final ListPopupWindow popup;
    private List<String> items = new ArrayList<>();
    private AdapterView.OnItemClickListener listener;

    public SportSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // items must be the same list that the popup's adapter shows; attachDataSource keeps
            // the two in step, so position picks the right text.
            setText(items.get(position));
            popup.dismiss();
            if (listener != null)
                listener.onItemClick(parent, view, position, id);
        });
        setOnClickListener(v -> popup.show());
    }

    public void attachDataSource(List<String> list) {
        items = list;
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list));
        // An empty list leaves the text empty instead of failing on get(0).
        setText(list.isEmpty() ? "" : list.get(0));
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        listener = onItemClickListener;
    }
}
