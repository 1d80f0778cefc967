/*
 * Binds a list of BusEntity rows to BusListHolder views in a RecyclerView, handing each holder the
 * shared click listener when it is created and, on bind, the item, the whole list and its
 * position. refreshData swaps the backing list and redraws every row; a null list shows zero rows.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.bus.BusEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.BusListHolder;

import java.util.List;

public class BusListAdapter extends RecyclerView.Adapter<BusListHolder> {

    private List<BusEntity> mDataList;
    private Context mContext;
    /**
     * Passed to holders only when they are created, so it must be set before the first layout;
     * holders that already exist keep the earlier listener.
     */
    private OnItemClickListener onItemClickListener;

    public BusListAdapter(Context context, List<BusEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BusListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means layout_* attributes on the item's root in XML are not
        // applied.
        View view = View.inflate(mContext, R.layout.item_bus_list, null);
        return new BusListHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(BusListHolder holder, int position) {
        holder.fillData(mContext, mDataList.get(position), mDataList, position);
    }

    @Override
    public int getItemCount() {
        return null == mDataList ? 0 : mDataList.size();
    }

    public void refreshData(List<BusEntity> entity) {
        // The list is kept by reference, not copied, so later edits by the caller show only after
        // another notify.
        mDataList = entity;

        notifyDataSetChanged();
    }

    public List<BusEntity> getDataList() {
        return mDataList;
    }
}
