/*
 * Backs a RecyclerView grid of business choices. It works like the order adapters, except the
 * holder also receives this adapter, and binding passes the entity, the whole list and the
 * position. refreshData swaps the list reference and redraws all rows.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.inter.SelectBusinessEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.holder.SelectBusinessHolder;

import java.util.List;

public class SelectBusinessAdapter extends RecyclerView.Adapter<SelectBusinessHolder> {
	
	private Context mContext;
	
	private List<SelectBusinessEntity> mDataList;
	
	private OnItemClickListener onItemClickListener;
	
	/**
	 * The listener is captured at holder creation, so set it before the first layout; holders
	 * already created keep the earlier listener.
	 */
	public void setOnItemClickListener(OnItemClickListener l) {
		this.onItemClickListener = l;
	}
	
	public SelectBusinessAdapter(Context context, List<SelectBusinessEntity> dateList) {
		this.mContext = context;
		this.mDataList = dateList;
	}
	
	@Override
	public SelectBusinessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The holder is given this adapter as well, so it can reach the shared list or trigger a
		// refresh from its own click handling.
		return new SelectBusinessHolder(this, View.inflate(mContext, R.layout.item_select_business_gridview, null), onItemClickListener);
	}

	@Override
	public void onBindViewHolder(SelectBusinessHolder holder, int position) {
		holder.fillData(mDataList.get(position), mDataList, position);
	}

	@Override
	public int getItemCount() {
		// The list must be non-null here, because size() is called on it directly.
		return mDataList.size();
	}
	
	public void refreshData(List<SelectBusinessEntity> dataList) {
		mDataList = dataList;
		this.notifyDataSetChanged();
	}
	
	public List<SelectBusinessEntity> getDataList() {
		return mDataList;
	}
}
