/*
 * Shows group list items in a RecyclerView. The adapter keeps its own list, and refreshData can
 * either replace its contents or append a further page of results.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.inter.InterGroupListItemEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.InterOrderListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释:分组     列表适配器
 */

public class InterOrderListAdapter extends RecyclerView.Adapter<InterOrderListHolder> {
    /**
     * Owned by the adapter and never reassigned, so it is never null. Callers' items are copied
     * into it.
     */
    private List<InterGroupListItemEntity> mDataList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public InterOrderListAdapter(Context mContext, List<InterGroupListItemEntity> mDataList) {
        this.mContext = mContext;
        if (mDataList != null) {
            // Copies the items instead of keeping the caller's list. A null argument starts the
            // adapter empty.
            this.mDataList.addAll(mDataList);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public InterOrderListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterOrderListHolder(View.inflate(mContext,
                R.layout.item_inter_order_list, null), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(InterOrderListHolder holder, int position) {
        holder.fillData(mDataList.get(position), mDataList, position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 刷新订单分组列表
     *
     * @param reFresh
     * @param dataList
     */
    public void refreshData(boolean reFresh, List<InterGroupListItemEntity> dataList) {
        // A reFresh of true replaces the contents and false appends to them. For example, 10 shown
        // items plus a page of 10 give 20 with false and 10 with true. dataList must be non-null.
        if (reFresh) {
            mDataList.clear();
        }
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 获取源数据
     *
     * @return
     */
    public List<InterGroupListItemEntity> getDataList() {
        // Returns the internal list itself, so any change a caller makes alters what is shown
        // after the next notify.
        return mDataList;
    }
}
