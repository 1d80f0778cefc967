/*
 * Binds DayMoneyEntity rows to DayMoneyListHolder views in a RecyclerView; each holder gets the
 * shared click listener at creation and only its item and position on bind. refreshData replaces
 * the backing list and redraws every row; a null list shows zero rows.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.inter.DayMoneyEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.DayMoneyListHolder;

import java.util.List;

public class DayMoneyListAdapter extends RecyclerView.Adapter<DayMoneyListHolder> {

    private List<DayMoneyEntity> mDataList;
    private Context mContext;
    /**
     * Given to holders in onCreateViewHolder, so set it before rows are first created; holders
     * that already exist keep the earlier value.
     */
    private OnItemClickListener onItemClickListener;

    public DayMoneyListAdapter(Context context, List<DayMoneyEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public DayMoneyListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the item's XML layout params
        // while leaving attachment to the RecyclerView.
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_day_money_item, parent, false);

        return new DayMoneyListHolder(root, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(DayMoneyListHolder holder, int position) {
        holder.fillData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return null == mDataList ? 0 : mDataList.size();
    }

    public void refreshData(List<DayMoneyEntity> entity) {
        // The new list replaces the old by reference; a full notify is used, so every visible row
        // rebinds.
        mDataList = entity;

        notifyDataSetChanged();
    }

    public List<DayMoneyEntity> getDataList() {
        return mDataList;
    }
}
