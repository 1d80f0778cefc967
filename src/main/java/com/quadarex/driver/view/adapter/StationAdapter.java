/*
 * Drives an ExpandableListView of one station's passengers, grouped by booking type. Groups and
 * children are read from a StationDetailListEntity that is replaced through inflateData. Each
 * child row is built fresh and styled by the group's type: online and phone bookings go through
 * processBook, and online purchases go through processBuy and showPage. Clicking the message icon
 * opens a remark popup and clears the unread dot stored in preferences. A row click opens a call
 * or passenger-operation dialog, whose result is passed to OnProcessPassengerListener.
 */
package com.quadarex.driver.view.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.bus.StationDetailEntity;
import com.quadarex.driver.entity.bus.StationDetailItemEntity;
import com.quadarex.driver.entity.bus.StationDetailListEntity;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.view.custom.dialog.CustomDialog;
import com.quadarex.driver.view.custom.dialog.StationCallPhoneDialog;
import com.quadarex.driver.view.custom.dialog.StationPassengerOperateDialog;
import com.quadarex.driver.view.custom.popuwindow.MessagePopupWindow;

public class StationAdapter extends BaseExpandableListAdapter {
	
	private final Activity mActivity;
	private StationDetailListEntity mStationDetailListEntity;
	private StationCallPhoneDialog stationCallPhoneDialog;
	private StationPassengerOperateDialog stationPassengerOperateDialog;
	/**
	 * Overwritten on every getChildView call, so these two fields only hold the views of the most
	 * recently built child row.
	 */
	private TextView tvArriveTitle;
	private TextView tvTotalPrice;

	private OnProcessPassengerListener onProcessPassengerListener;
	
	public StationAdapter(Activity context, StationDetailListEntity stationDetailListEntity) {
		this.mActivity = context;
		this.mStationDetailListEntity = stationDetailListEntity;
	}
	/*初始化数据*/
	public void inflateData(StationDetailListEntity stationDetailListEntity) {
		// Replaces the data only; the caller must still call notifyDataSetChanged for the list to
		// redraw.
		this.mStationDetailListEntity = stationDetailListEntity;
	}

	/**
	 * 设置接口
	 * @param onProcessPassengerListener
     */
	public void setOnProcessPassengerListener(StationAdapter.OnProcessPassengerListener onProcessPassengerListener) {
		this.onProcessPassengerListener = onProcessPassengerListener;
	}

	/**
	 * 返回组的数量
	 */
	@Override
	public int getGroupCount() {
		// A null entity shows an empty list. Once an entity is set, its getList() and each group's
		// getList() must be non-null.
		if(mStationDetailListEntity==null){
			return 0;
		}
		return mStationDetailListEntity.getList().size();
	}

	/**
	 * 返回某一组的元素的数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if(mStationDetailListEntity==null){
			return 0;
		}
		return mStationDetailListEntity.getList().get(groupPosition).getList().size();
	}

	/**
	 * 返回某一组的数据
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return mStationDetailListEntity.getList().get(groupPosition);
	}

	/**
	 * 返回某一个组的某一个元素的数据
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mStationDetailListEntity.getList().get(groupPosition).getList().get(childPosition);
	}

	/**
	 * 返回某组的id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so child ids repeat across groups; for example, the first child
		// of every group has id 0.
		return groupPosition;
	}

	/**
	 * 返回某组的某个元素的id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 这个方法告诉ExpandableListView组的id对于每个组来说，不一定是唯一的，
	 * 或者不同的groupId之间有可能相同，这取决于getGroupId()方法
	 * true代表所有组的groupID是唯一的
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 返回组的view
	 * @param groupPosition 组的索引
	 * @param isExpanded true当前的组打开
	 * @param convertView 复用的组view
	 * @param parent 当前的view的上一层view
	 * @return 返回当前组的view
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		// The view is inflated anew on every call and convertView is ignored, so no state from a
		// recycled row carries over.
		View view = View.inflate(mActivity, R.layout.item_station_gourp, null);
		TextView tvType = (TextView) view.findViewById(R.id.tvType);
		ImageView ivArr = (ImageView) view.findViewById(R.id.ivArr);
		final View vLine = view.findViewById(R.id.bottomLine);
		// When a group is expanded, its bottom divider is hidden and the arrow points up; when
		// collapsed, the divider shows and the arrow points down.
		vLine.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
		ivArr.setBackgroundResource(isExpanded ? R.drawable.arr_up_gray : R.drawable.arr_down_gray);
		StationDetailEntity stationDetailEntity = mStationDetailListEntity.getList().get(groupPosition);
		// With a table name T, aleaNum 3 and totalNum 10, the header reads "T(3/10人)".
		tvType.setText(stationDetailEntity.getTableName() + "(" + stationDetailEntity.getAleaNum() + "/" + stationDetailEntity.getTotalNum() + "人)");
		return view;
	}

	/**
	 * 返回一个子view
	 * @param groupPosition 子元素相对于父元素的组索引
	 * @param childPosition 子元素在元素子view列表的相对索引
	 * @param isLastChild true为该组的最后一个子元素
	 * @param convertView 复用的view
	 * @param parent 子元素的父元素
	 * @return 返回子元素的view
	 */
	@Override
	public View getChildView(final int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		// Because the row is freshly inflated, it only gets a click listener from processBuy or
		// canClickBook below. Book rows with isEdit other than 1 stay unclickable.
		View childView = View.inflate(mActivity, R.layout.item_station_child, null);
		TextView tvPhoneNumber = (TextView) childView.findViewById(R.id.tvPhoneNumber);
		TextView tvCard = (TextView) childView.findViewById(R.id.tv_Card);
		TextView tvPassengersMobile = (TextView) childView.findViewById(R.id.tv_passengersMobile);
		tvArriveTitle = (TextView) childView.findViewById(R.id.tvArriveTitle);
		tvTotalPrice = (TextView) childView.findViewById(R.id.tvTotalPrice);
		TextView tvPeopleCount = (TextView) childView.findViewById(R.id.tvPeopleCount);
		TextView tvStatus = (TextView) childView.findViewById(R.id.tvStatus);
		ImageView ivMessage = (ImageView) childView.findViewById(R.id.ivMessages);
		ImageView ivRedPoints = (ImageView) childView.findViewById(R.id.ivRedPoints);
		ImageView ivIcon = (ImageView) childView.findViewById(R.id.ivIcon);
		final View llLayout = childView.findViewById(R.id.llLayout);
		View bottomLine = childView.findViewById(R.id.bottomLine);
		View topMaxLine = childView.findViewById(R.id.topMaxLine);
		View topMinLine = childView.findViewById(R.id.topMinLine);
		/*判断是否为第一行*/
		topMaxLine.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
		topMinLine.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);
		/*身份证 联系手机*/
		tvCard.setVisibility(View.GONE);
		tvPassengersMobile.setVisibility(View.GONE);
		/*第四组显示底部分割线*/
		bottomLine.setVisibility(groupPosition == 3 ? View.VISIBLE : View.GONE);

		// The dot is hidden first because showRedPoint only ever turns it on.
		ivRedPoints.setVisibility(View.GONE);

		final StationDetailEntity detailEntity = mStationDetailListEntity.getList().get(groupPosition);
		final StationDetailItemEntity itemEntity = detailEntity.getList().get(childPosition);
		// When there is no user mobile, the identify id is shown instead; showPage may overwrite
		// this text for purchase rows.
		if (!TextUtils.isEmpty(itemEntity.getUserMobile())) {
			tvPhoneNumber.setText(itemEntity.getUserMobile());
		} else {
			tvPhoneNumber.setText(itemEntity.getIdentifyId());
		}
		tvPeopleCount.setText(itemEntity.getNumbers() + "人");
		tvTotalPrice.setText("总额 ￥" + itemEntity.getTotalPrice());
		tvArriveTitle.setText("下车点：" + itemEntity.getArriveTitle());

		// Unread state comes from a preference keyed by identifyId plus a suffix, which defaults
		// to true, meaning not yet read.
		showRedPoint(ivMessage,ivRedPoints,itemEntity);
		ivMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks do nothing when there is no remark. On the first click, the key is stored
				// as false and the dot is hidden, and showRedPoint keeps it hidden on later binds.
				if (!StringUtil.isEmptyString(itemEntity.getRemark())) {
				/*保存状态*/
				if(PrefManager.getPrefBoolean(itemEntity.getIdentifyId()+"_isStationFirstCheckMessage", true)){
					PrefManager.setPrefBoolean(itemEntity.getIdentifyId()+"_isStationFirstCheckMessage", false);
					ivRedPoints.setVisibility(View.GONE);

				}

				MessagePopupWindow messagePopupWindow = new MessagePopupWindow(llLayout.getContext(), itemEntity.getRemark(), 1);
				int Location[] = new int[2];
				v.getLocationOnScreen(Location);
				// The popup is centred above the icon: with the icon at screen (400, 900) and a
				// popup reporting 200×100, it opens at (300, 800).
				messagePopupWindow.showAtLocation(ivMessage, Gravity.NO_GRAVITY, (Location[0] - (messagePopupWindow.getWidth() / 2)), (Location[1] - messagePopupWindow.getHeight()));
			}
		}
		});

		// Any other type gets no status styling and no row click listener, and tvStatus keeps its
		// layout default.
		switch (detailEntity.getType()) {
			case StationDetailEntity.TYPE_OL_BOOK:
				tvTotalPrice.setVisibility(View.GONE);
				processBook(StationDetailEntity.TYPE_OL_BOOK,tvCard,tvPassengersMobile,tvPhoneNumber,llLayout,ivIcon,tvStatus,itemEntity);
				break;
			case StationDetailEntity.TYPE_PHONE_BOOK:
				tvTotalPrice.setVisibility(View.VISIBLE);
				tvCard.setVisibility(View.GONE);
				processBook(StationDetailEntity.TYPE_PHONE_BOOK, tvCard, tvPassengersMobile, tvPhoneNumber, llLayout, ivIcon, tvStatus, itemEntity);
				break;
			case StationDetailEntity.TYPE_OL_BUY:
				tvTotalPrice.setVisibility(View.GONE);
				processBuy(llLayout,tvCard,tvPassengersMobile,tvPhoneNumber,ivIcon,tvStatus,itemEntity);
				break;
		}
		return childView;
	}

	/**
	 * 有无消息
	 * @param ivMessage
	 * @param ivRedPoints
	 * @param itemEntity
     */
	private void showRedPoint(ImageView ivMessage,ImageView ivRedPoints,StationDetailItemEntity itemEntity) {
		// With no remark the message icon is hidden entirely. Otherwise the dot is shown only
		// while the preference still reads true.
		if (StringUtil.isEmptyString(itemEntity.getRemark())) {
			ivMessage.setVisibility(View.GONE);
		} else {
			ivMessage.setVisibility(View.VISIBLE);
			if (PrefManager.getPrefBoolean(itemEntity.getIdentifyId()+"_isStationFirstCheckMessage", true)) {
				ivRedPoints.setVisibility(View.VISIBLE);
			}
		}
	}

	private void processBuy(View llLayout,TextView tvCard,
							TextView tvPassengersMobile,
							TextView tvPhoneNumber,
							ImageView ivIcon,
							TextView tvStatus,
							final StationDetailItemEntity itemEntity){
		// Statuses 0–3 show as not checked (orange) and 4 as checked (green). Any other value
		// leaves tvStatus as it was inflated.
		switch (itemEntity.getStatus()) {
			case  0:
			case  1:
			case 2:
			case 3:
				tvStatus.setText("未验票");
				tvStatus.setTextColor(Color.parseColor("#FFA800"));
				tvStatus.setBackgroundResource(R.drawable.shape_site_un_check);
				break;
			case 4:
				tvStatus.setText("已验票");
				tvStatus.setTextColor(Color.parseColor("#29C275"));
				tvStatus.setBackgroundResource(R.drawable.shape_site_checked);
				break;
			default:
				break;
		}
		// In purchase rows the whole row is clickable whatever isEdit says. Without a user mobile,
		// a one-button notice is shown instead of the call dialog.
		llLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(itemEntity.getUserMobile())) {
					CustomDialog.showOneButtonDialog(mActivity, "提示", "没有购票人电话", "确定" , new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					return;
				}

				// The dialog is built on every click with the clicked row's item. The listener is
				// replaced on every click, so the callback gets the clicked row's item.
				stationCallPhoneDialog = new StationCallPhoneDialog(mActivity, itemEntity);
				stationCallPhoneDialog.setOnCallPhoneListener(new StationCallPhoneDialog.OnCallPhoneListener() {
					@Override
					public void callPhone(int callType) {
						if (onProcessPassengerListener != null) {
							onProcessPassengerListener.clickCallPhone(callType, itemEntity);
						}
					}
				});
				stationCallPhoneDialog.show();
			}
		});
		// showPage runs after getChildView has set the phone text, so the passenger name or
		// contact it chooses takes precedence.
		showPage(tvCard, tvPhoneNumber, tvPassengersMobile, itemEntity);
		ivIcon.setImageResource(R.drawable.icon_site_operater);
	}

	/**
	 * The three checks are not chained with else, but at most one can match: the first two require
	 * a name and differ on the ID card, and the third requires no name. Rows that match none keep
	 * the earlier phone text, with card and contact hidden.
	 */
	private void showPage(TextView tvCard,TextView tvPhoneNumber,TextView tvPassengersMobile ,StationDetailItemEntity itemEntity){
        /*存在用户名、手机号、身份证-三者都有*/
		if (!TextUtils.isEmpty(itemEntity.getPassengerName()) && !TextUtils.isEmpty(itemEntity.getIdCardNo()) && !TextUtils.isEmpty(itemEntity.getUserMobile())) {
			tvCard.setVisibility(View.VISIBLE);
			tvPassengersMobile.setVisibility(View.VISIBLE);
			String identRegNoTxt = "";
			// The contact line prefers orderContactMobile, then passMobile. If neither exists, the
			// line is hidden although its text is still set.
			if (!TextUtils.isEmpty(itemEntity.getOrderContactMobile())) {
				identRegNoTxt = itemEntity.getOrderContactMobile();
			} else if (!TextUtils.isEmpty(itemEntity.getPassMobile())) {
				identRegNoTxt = itemEntity.getPassMobile();
			} else {
				tvPassengersMobile.setVisibility(View.GONE);
			}
			tvPassengersMobile.setText("联系电话：" + identRegNoTxt);

			tvPhoneNumber.setText(itemEntity.getPassengerName());
			tvCard.setText(itemEntity.getIdCardNo());
		}
        /*存在用户名、手机号*/
		if (!TextUtils.isEmpty(itemEntity.getPassengerName()) && !TextUtils.isEmpty(itemEntity.getUserMobile()) && TextUtils.isEmpty(itemEntity.getIdCardNo())) {
			tvCard.setVisibility(View.GONE);
			tvPhoneNumber.setText(itemEntity.getPassengerName());
			tvPassengersMobile.setVisibility(View.VISIBLE);
			String identRegNoTxt = "";
			// For a row with a name and a mobile but no ID card, the contact line shows
			// orderContactMobile if present, otherwise the user mobile.
			if (!TextUtils.isEmpty(itemEntity.getOrderContactMobile())) {
				identRegNoTxt = itemEntity.getOrderContactMobile();
			} else if (!TextUtils.isEmpty(itemEntity.getUserMobile())) {
				identRegNoTxt = itemEntity.getUserMobile();
			} else {
				tvPassengersMobile.setVisibility(View.GONE);
			}
			tvPassengersMobile.setText("联系电话：" + identRegNoTxt);
		}
        /*身份证，用户名都不存在*/
		if (TextUtils.isEmpty(itemEntity.getPassengerName()) && TextUtils.isEmpty(itemEntity.getIdCardNo())) {
			tvCard.setVisibility(View.GONE);
			tvPassengersMobile.setVisibility(View.GONE);
			String identRegNoTxt = "";
			// With neither name nor ID card, the main line falls back from the order contact, to
			// the user mobile, to the identify id.
			if (!TextUtils.isEmpty(itemEntity.getOrderContactMobile())) {
				identRegNoTxt = itemEntity.getOrderContactMobile();
			} else if (!TextUtils.isEmpty(itemEntity.getUserMobile())) {
				identRegNoTxt = itemEntity.getUserMobile();
			} else {
				identRegNoTxt = itemEntity.getIdentifyId();
			}
			tvPhoneNumber.setText(identRegNoTxt);
		}
	}
	private void processBook(final int type, TextView tvCard,TextView tvPassengersMobile
			, TextView tvPhoneNumber
			, View llLayout, ImageView ivIcon
			, TextView tvStatus, final StationDetailItemEntity itemEntity) {
		// The label and icon start visible. Statuses 0 and 5 hide the label, 3 (cancelled) and 4
		// (invalid) hide the icon, and other values keep the inflated text.
		tvStatus.setVisibility(View.VISIBLE);
		ivIcon.setVisibility(View.VISIBLE);

		switch (itemEntity.getStatus()) {
			case 0:
				tvStatus.setVisibility(View.GONE);
				break;
			case 1:
				tvStatus.setText("未到");
				tvStatus.setTextColor(Color.parseColor("#FFA800"));
				tvStatus.setBackgroundResource(R.drawable.shape_site_un_check);
				break;
			case 2:
				tvStatus.setText("已到");
				tvStatus.setTextColor(Color.parseColor("#29C275"));
				tvStatus.setBackgroundResource(R.drawable.shape_site_checked);
				break;
			case 3:
				ivIcon.setVisibility(View.GONE);
				tvStatus.setText("已取消");
				tvStatus.setTextColor(Color.parseColor("#999999"));
				tvStatus.setBackgroundResource(R.drawable.shape_site_disable);
				break;
			case 4:
				ivIcon.setVisibility(View.GONE);
				tvStatus.setText("无效");
				tvStatus.setTextColor(Color.parseColor("#999999"));
				tvStatus.setBackgroundResource(R.drawable.shape_site_disable);
				break;
			case 5:
				tvStatus.setVisibility(View.GONE);
				break;
		}
		// Only editable bookings (isEdit == 1) get a row click that opens the passenger-operation
		// dialog.
		if (itemEntity.getIsEdit() == 1) {
			canClickBook(llLayout, itemEntity);
		}
		ivIcon.setImageResource(R.drawable.icon_site_operater);

	}

	/**
	 * 可以点击包车Item
	 *
	 * @param llLayout
	 * @param itemEntity
	 */
	private void canClickBook(View llLayout, final StationDetailItemEntity itemEntity) {
		// Unlike purchase rows, no mobile check is made before the dialog opens.
		llLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built on every click like the call dialog. Each click sets a new listener, so the
				// operation is reported for the clicked row's item.
				stationPassengerOperateDialog = new StationPassengerOperateDialog(mActivity, itemEntity);
				stationPassengerOperateDialog.setOnPassengerOperateListener(new StationPassengerOperateDialog.OnPassengerOperateListener() {
					@Override
					public void passengerOperate(int operateType) {
						if (onProcessPassengerListener != null) {
							onProcessPassengerListener.clickOperatePassenger(operateType, itemEntity);
						}
					}
				});
				stationPassengerOperateDialog.show();
			}
		});
	}

	/**
	 * 是否选中子item
	 * @param groupPosition 组
	 * @param childPosition 子
	 * @return
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the ExpandableListView's child click handling.
		return true;
	}

	/*司机乘客操作*/
	public interface OnProcessPassengerListener {
		/**
		 * 拨打电话
		 * @param callType     StationCallPhoneDialog 的 CALL_BY_* 之一
		 * @param itemEntity
         */
		void clickCallPhone(int callType, StationDetailItemEntity itemEntity);

		/**
		 * 操作包车乘客
		 * @param operateType  StationPassengerOperateDialog 的操作之一
		 * @param itemEntity   乘客信息
         */
		void clickOperatePassenger(int operateType, StationDetailItemEntity itemEntity);
	}
}
