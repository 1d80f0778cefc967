/*
 * Fills a plain list with station entries, reusing row views through a tag-held holder so each
 * row's text views are looked up only once. Every bind sets the station name, start time and
 * waiting count, and puts a red dot to the right of the count when the station's red status is 1.
 * The dot drawable is loaded once in the constructor and shared by all rows. mContext and dataList
 * come from MyBaseAdapter.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.MyBaseAdapter;
import com.quadarex.driver.entity.bus.StationEntity;

import java.util.List;

public class StationListAdapter extends MyBaseAdapter<StationEntity> {

	private final Drawable drawable;
	
	public StationListAdapter(Context context, List<StationEntity> dataList) {
		super(context, dataList);
		Resources resources = context.getResources();
		// One drawable instance serves every row; only its presence on a row changes, never its
		// state.
		drawable = resources.getDrawable(R.drawable.icon_red_point);
		// 这一步必须要做,否则不会显示.  
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationListHolder holder = null;
		// A new view gets a holder stored as its tag, and a recycled view gets its holder back
		// from that tag.
		if (null == convertView) {
			holder = new StationListHolder();
			convertView = View.inflate(mContext, R.layout.item_station_list, null);
			holder.tvStationName = (TextView) convertView.findViewById(R.id.tvStationName);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
			convertView.setTag(holder);
		} else {
			holder = (StationListHolder) convertView.getTag();
		}
		
		StationEntity station = dataList.get(position);
		holder.tvStationName.setText(station.getDepartStationName());
		// With waitingNum 5, the text reads "5人候车".
		holder.tvDesc.setText(station.getWaitingNum() + "人候车");
		holder.tv_time.setText(station.getStartTime());
		//在TextView的右侧显示一个小红点
		holder.tvDesc.setCompoundDrawables(null, null, (station.getRedStatus() == 1 ? drawable : null), null);

		return convertView;
	}

	private static class StationListHolder {
		TextView tvStationName, tvDesc,tv_time;
	}

}
