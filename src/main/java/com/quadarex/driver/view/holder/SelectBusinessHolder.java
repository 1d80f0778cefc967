/*
 * A row in a single-choice list of businesses, showing an icon, a name and a mark on the selected
 * entry. The constructor makes the holder the click handler, but each fillData call replaces it
 * with its own listener. That listener reports the tap, clears the flag on every entry, sets it on
 * this one and redraws the whole adapter, so only one entry is flagged after any tap.
 */
package com.quadarex.driver.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.inter.SelectBusinessEntity;
import com.quadarex.driver.view.adapter.SelectBusinessAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;

import java.util.List;

public class SelectBusinessHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvSelect;
    private final SelectBusinessAdapter selectBusinessAdapter;

    public SelectBusinessHolder(SelectBusinessAdapter selectBusinessAdapter, View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.selectBusinessAdapter = selectBusinessAdapter;
        this.onItemClickListener = onItemClickListener;

        ivIcon = itemView.findViewById(R.id.ivIcon);
        tvText = itemView.findViewById(R.id.tvText);
        tvSelect = itemView.findViewById(R.id.tvSelect);

        itemView.setOnClickListener(this);
    }


    public void fillData(final SelectBusinessEntity itemData, final List<SelectBusinessEntity> mDataList, final int position) {
        ivIcon.setImageResource(itemData.getIcon());
        tvText.setText(itemData.getName());

        // Set in both branches so a reused row drops the mark of a previously selected entry.
        if (itemData.isSelect()) {
            tvSelect.setVisibility(View.VISIBLE);
        } else {
            tvSelect.setVisibility(View.GONE);
        }

        // Replaces the listener set in the constructor and captures the position passed at bind
        // time, not the live layout position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the flags change, so during it the previous entry is
                // still marked.
                onItemClickListener.onItemClick(v, position);
                // Clearing every entry first keeps at most one entry selected.
                for (SelectBusinessEntity entity : mDataList) {
                    entity.setSelect(false);
                }
                itemData.setSelect(true);
                // A full refresh is needed because the previously selected row may sit anywhere in
                // the list and must hide its mark.
                selectBusinessAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
