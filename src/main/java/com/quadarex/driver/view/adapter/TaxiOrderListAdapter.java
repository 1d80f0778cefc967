/*
 * Backs a RecyclerView of taxi orders. Each row view is inflated from one fixed layout into a
 * holder that receives the current click listener, and binding passes the entity, the whole list
 * and the position. A null list shows no rows. refreshData swaps the list reference and redraws
 * every row.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.OrderEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.TaxiOrderListHolder;

import java.util.List;

public class TaxiOrderListAdapter extends RecyclerView.Adapter<TaxiOrderListHolder> {
	
	private Context mContext;
	
	private List<OrderEntity> mDataList;
	
	private OnItemClickListener onItemClickListener;
	
	/**
	 * The listener is read only when a holder is created, so it must be set before rows are first
	 * laid out.
	 */
	public void setOnItemClickListener(OnItemClickListener l) {
		this.onItemClickListener = l;
	}
	
	public TaxiOrderListAdapter(Context context, List<OrderEntity> dateList) {
		this.mContext = context;
		this.mDataList = dateList;
	}
	
	@Override
	public TaxiOrderListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TaxiOrderListHolder(View.inflate(mContext, R.layout.item_taxi_order_list, null), onItemClickListener);
	}

	@Override
	public void onBindViewHolder(TaxiOrderListHolder holder, int position) {
		holder.fillData(mDataList.get(position), mDataList, position);
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows, so the adapter can exist before the first load.
		return mDataList == null ? 0 : mDataList.size();
	}
	
	public void refreshData(List<OrderEntity> dataList) {
		mDataList = dataList;
		this.notifyDataSetChanged();
	}
	
	public List<OrderEntity> getDataList() {
		return mDataList;
	}
}
