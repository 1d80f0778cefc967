/*
 * Feeds a RecyclerView with net-car orders. Each row view is inflated from one fixed layout and
 * wrapped in a holder together with the current click listener. Binding hands the holder the row's
 * entity, the whole list and the position. The list is kept by reference and replaced as a whole
 * by refreshData, which redraws every row.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.netcar.NetCarOrderEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.NetCarOrderListHolder;

import java.util.List;

public class NetCarOrderListAdapter extends RecyclerView.Adapter<NetCarOrderListHolder> {
	
	private Context mContext;
	
	private List<NetCarOrderEntity> mDataList;
	
	private OnItemClickListener onItemClickListener;
	
	/**
	 * The listener is only read when a holder is created, so it must be set before rows are first
	 * laid out; holders created earlier keep whatever listener was current then.
	 */
	public void setOnItemClickListener(OnItemClickListener l) {
		this.onItemClickListener = l;
	}
	
	public NetCarOrderListAdapter(Context context, List<NetCarOrderEntity> dateList) {
		this.mContext = context;
		this.mDataList = dateList;
	}
	
	@Override
	public NetCarOrderListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null root means the item layout's own layout params are not applied
		// against the parent.
		return new NetCarOrderListHolder(View.inflate(mContext, R.layout.item_net_car_order_list, null), onItemClickListener);
	}

	@Override
	public void onBindViewHolder(NetCarOrderListHolder holder, int position) {
		holder.fillData(mContext, mDataList.get(position), mDataList, position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be built before any data arrives.
		return mDataList == null ? 0 : mDataList.size();
	}
	
	public void refreshData(List<NetCarOrderEntity> dataList) {
		mDataList = dataList;
		// A full data-set change redraws every visible row, with no per-item animation.
		this.notifyDataSetChanged();
	}
	
	public List<NetCarOrderEntity> getDataList() {
		return mDataList;
	}
}
