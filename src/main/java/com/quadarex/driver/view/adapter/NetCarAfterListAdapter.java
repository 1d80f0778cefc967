/*
 * Binds a list of NetCarBookEntity to RecyclerView rows inflated from item_net_car_after, leaving
 * all per-row drawing to NetCarAfterListHolder.fillData, which receives the context, the item, the
 * whole list and the position. refreshData swaps the list and redraws everything.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.netcar.NetCarBookEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.NetCarAfterListHolder;

import java.util.List;

public class NetCarAfterListAdapter extends RecyclerView.Adapter<NetCarAfterListHolder> {

    private Context mContext;
    private List<NetCarBookEntity> mDataList;
    private OnItemClickListener onItemClickListener;

    public NetCarAfterListAdapter(Context context, List<NetCarBookEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * The listener is handed to each holder when it is created, so it must be set before rows are
     * created; holders built earlier keep the old one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    @Override
    public NetCarAfterListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the parent's layout params are not applied to the row's
        // root.
        return new NetCarAfterListHolder(View.inflate(mContext,
                R.layout.item_net_car_after, null), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(NetCarAfterListHolder holder, int position) {
        holder.fillData(mContext, mDataList.get(position), mDataList, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, which keeps onBindViewHolder from reaching a null list.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void refreshData(List<NetCarBookEntity> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public List<NetCarBookEntity> getDataList() {
        return mDataList;
    }

}
