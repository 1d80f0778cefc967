/*
 * Shows the sub-orders of one group in a RecyclerView. Each InterOrderDeailListHolder gets the
 * item, the whole list, its position, and the group's status and order number, so a row can depend
 * on the group's state. refreshData can change the list and the status; the group number stays as
 * given to the constructor.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.inter.InterSubOrderItemEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.InterOrderDeailListHolder;

import java.util.List;

/**
 * 班次调度订单详情子订单列表
 */

public class InterOrderDetailListAdapter extends RecyclerView.Adapter<InterOrderDeailListHolder> {
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<InterSubOrderItemEntity> mDataList;
    private int mGroupStatus;
    /**
     * Fixed for the adapter's life. refreshData updates the status but never this number.
     */
    private int mGroupOrderNo;

    public InterOrderDetailListAdapter(Context mContext, List<InterSubOrderItemEntity> mDataList, int groupStatus, int groupOrderNo) {
        this.mGroupStatus = groupStatus;
        this.mGroupOrderNo = groupOrderNo;
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    /**
     * Read only when holders are created, so it must be set before the list first lays out to
     * reach every holder.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public InterOrderDeailListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_inter_order_detail_list, null);

        return new InterOrderDeailListHolder( mContext, view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(InterOrderDeailListHolder holder, int position) {
        holder.fillData(mDataList.get(position), mDataList, position, mGroupStatus, mGroupOrderNo);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 刷新子订单分组列表
     *
     * @param dataList
     */
    public void refreshData(List<InterSubOrderItemEntity> dataList, int groupStatus) {
        // List and status are swapped together, so rebound rows always see a matching pair.
        this.mDataList = dataList;
        this.mGroupStatus = groupStatus;
        notifyDataSetChanged();
    }

    /**
     * 获取源数据
     *
     * @return
     */
    public List<InterSubOrderItemEntity> getDataList() {
        return mDataList;
    }
}
