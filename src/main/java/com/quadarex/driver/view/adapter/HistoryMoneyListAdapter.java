/*
 * Binds HistoryMoneyEntity rows to HistoryMoneyListHolder views in a RecyclerView. Each holder
 * gets the shared click listener at creation and, on bind, the context, its item, the whole list
 * and its position. refreshData swaps the backing list and redraws every row; a null list shows
 * zero rows.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.inter.HistoryMoneyEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.HistoryMoneyListHolder;

import java.util.List;

public class HistoryMoneyListAdapter extends RecyclerView.Adapter<HistoryMoneyListHolder> {

    private List<HistoryMoneyEntity> mDataList;
    private Context mContext;
    /**
     * Read only in onCreateViewHolder, so a listener set after rows exist reaches only holders
     * created later.
     */
    private OnItemClickListener onItemClickListener;

    public HistoryMoneyListAdapter(Context context, List<HistoryMoneyEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HistoryMoneyListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the item root keeps its XML layout
        // params; the RecyclerView attaches it itself.
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_history_money_item, parent, false);

        return new HistoryMoneyListHolder(root, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(HistoryMoneyListHolder holder, int position) {
        // The full list is passed along with the position so the holder can look at neighbouring
        // entries.
        holder.fillData(mContext, mDataList.get(position), mDataList, position);
    }

    @Override
    public int getItemCount() {
        return null == mDataList ? 0 : mDataList.size();
    }

    public void refreshData(List<HistoryMoneyEntity> entity) {
        // Kept by reference; a full notify rebinds every visible row.
        mDataList = entity;

        notifyDataSetChanged();
    }

    public List<HistoryMoneyEntity> getDataList() {
        return mDataList;
    }
}
