/*
 * Binds a list of NetCarTodayBookEntity to RecyclerView rows inflated from
 * item_net_car_inner_book_list; NetCarInnerAfterListHolder.fillData draws each row from the
 * context, the item, the whole list and the position. refreshData replaces the list reference and
 * redraws every row.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.netcar.NetCarTodayBookEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.NetCarInnerAfterListHolder;

import java.util.List;

public class NetCarInnerAfterListAdapter extends RecyclerView.Adapter<NetCarInnerAfterListHolder> {

    private Context mContext;
    private List<NetCarTodayBookEntity> mDataList;
    private OnItemClickListener onItemClickListener;

    public NetCarInnerAfterListAdapter(Context context, List<NetCarTodayBookEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Holders receive the listener once, in onCreateViewHolder, so set it before the list is
     * shown; holders that already exist keep the old one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    @Override
    public NetCarInnerAfterListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NetCarInnerAfterListHolder(View.inflate(mContext,
                R.layout.item_net_car_inner_book_list, null), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(NetCarInnerAfterListHolder holder, int position) {

        holder.fillData(mContext, mDataList.get(position), mDataList, position);
    }

    @Override
    public int getItemCount() {
        // Null counts as empty, so no row is bound until a list is given.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void refreshData(List<NetCarTodayBookEntity> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public List<NetCarTodayBookEntity> getDataList() {
        return mDataList;
    }

}
