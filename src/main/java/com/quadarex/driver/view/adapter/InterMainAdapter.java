/*
 * Feeds InterMainEntity items to a RecyclerView. Each item is bound by an InterMainHolder, which
 * gets the item, the whole list and its position, plus the click listener supplied when the holder
 * was built.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.inter.InterMainEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.InterMainHolder;

import java.util.List;

/**
 * 班次调度首页适配器
 */

public class InterMainAdapter extends RecyclerView.Adapter<InterMainHolder>{
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<InterMainEntity> mDataList;

    public InterMainAdapter(Context mContext, List<InterMainEntity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    /**
     * Holders receive the listener in their constructor. If it is set after holders exist, those
     * holders keep the listener they were built with.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public InterMainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterMainHolder(View.inflate(mContext,
                R.layout.item_main_gridview,null),onItemClickListener);
    }

    @Override
    public void onBindViewHolder(final InterMainHolder holder, int position) {
        holder.fillData(mDataList.get(position),mDataList,position);
    }

    @Override
    public int getItemCount() {
        // Reads size without a null check, so the list must be non-null.
        return mDataList.size();
    }

    /**
     * 刷新界面
     */
    public void refreshData(List<InterMainEntity> mDataList){
        // Keeps the caller's list reference rather than a copy, so later changes the caller makes
        // to that list show up on the next redraw.
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    public List<InterMainEntity> getDataList() {
        return mDataList;
    }
}
