/*
 * Shows a searchable, pageable list of drivers for one group order and lets the user assign or
 * reassign one after confirming in a dialog. The activity reads the order and current-driver
 * extras, hands every search and assignment to AssignDriverPresenter, and gets results back
 * through the AssignDriverView callbacks. After a successful assignment the presenter posts a
 * ScheduleDriverFinishEvent on EventBus, and this activity handles it by finishing. A flag from
 * UserEntity picks the cloud provider dispatch call or the plain one, and it is read both when the
 * extras are loaded and when a driver is chosen.
 */
package com.quadarex.driver.view.business.inter.schedule.assigndriver;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.inter.DriverListEntity;
import com.quadarex.driver.event.ScheduleDriverFinishEvent;
import com.quadarex.driver.view.custom.EditTextWithDel;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AssignDriverActivity extends SecondaryActivity implements AssignDriverView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	private static final   int HANDLER_SEARCH_DRIVER = 1;

	private EditTextWithDel etInput;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;

	//已指派司机信息
	private LinearLayout llDriverAssigned;
	private TextView tvDriverName;
	private TextView tvDriverPhone;


	private static final String KEY_GROUP_ORDER_NO = "key_group_order_no";
	private String groupOrderNo;

	private static final String KEY_ORDER_NO = "key_order_no";
	/**
	 * Filled only when cloud provider dispatch is on; otherwise it stays null.
	 */
	private String cloudyOrderNo;

	private static final String KEY_ORDER_STATUS = "key_order_status";
	/**
	 * Status from the extras, or -1 when the starter passed none; on the cloud path 0 leads to an
	 * assignment and 1 to a reassignment.
	 */
	private int cloudyOrderStatus;

	private static final String KEY_OLD_DRIVER_NAME = "key_old_driver_name";
	private static final String KEY_OLD_DRIVER_MOBILE = "key_old_driver_mobile";
	private String oldDriverName;
	private String oldDriverMobile;

	//无数据情况下展示的页面
	private View innerNoDataLayout;

	private TextView tvSearch;

	private DriverAdapter mAdapter;

	private AssignDriverPresenter mPresenter;

	/**
	 * Keyword of the last search; load-more pages reuse it.
	 */
	private String currentKeyWord;


	/**
	 * Passes no order number or status, so those fields then hold null and -1.
	 */
	public static void startThisActivity(Context context, String groupOrderNo, String oldDriverName, String oldDriverMobile) {
		Intent it = new Intent(context, AssignDriverActivity.class);
		it.putExtra(KEY_GROUP_ORDER_NO, groupOrderNo);
		it.putExtra(KEY_OLD_DRIVER_NAME, oldDriverName);
		it.putExtra(KEY_OLD_DRIVER_MOBILE, oldDriverMobile);
		context.startActivity(it);
	}

	/**
	 * Full form for the cloud provider path, where the order number and status decide which
	 * dispatch type is sent.
	 */
	public static void startThisActivity(Context context, String groupOrderNo, String orderNo, String oldDriverName, String oldDriverMobile, int orderStatus) {
		Intent it = new Intent(context, AssignDriverActivity.class);
		it.putExtra(KEY_GROUP_ORDER_NO, groupOrderNo);
		it.putExtra(KEY_ORDER_NO, orderNo);
		it.putExtra(KEY_OLD_DRIVER_NAME, oldDriverName);
		it.putExtra(KEY_OLD_DRIVER_MOBILE, oldDriverMobile);
		it.putExtra(KEY_ORDER_STATUS, orderStatus);

		context.startActivity(it);

	}

	/**
	 * For an order with no driver yet: the empty old-driver name hides the assigned-driver panel
	 * and makes the plain path send an assignment.
	 */
	public static void startThisActivity(Context context, String groupOrderNo) {
		Intent it = new Intent(context, AssignDriverActivity.class);
		it.putExtra(KEY_GROUP_ORDER_NO, groupOrderNo);
		it.putExtra(KEY_OLD_DRIVER_NAME, "");
		it.putExtra(KEY_OLD_DRIVER_MOBILE, "");
		context.startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_driver);
		setTitleView("指派司机");

		groupOrderNo = getIntent().getStringExtra(KEY_GROUP_ORDER_NO);
		oldDriverName = getIntent().getStringExtra(KEY_OLD_DRIVER_NAME);
		oldDriverMobile = getIntent().getStringExtra(KEY_OLD_DRIVER_MOBILE);
		//是否使用云服务商派单接口
		if (UserEntity.getInstance().isHasCloudProviderDispatch()) {
			// Defaults to -1 when the starter passed no status.
			cloudyOrderStatus = getIntent().getIntExtra(KEY_ORDER_STATUS, -1);
			cloudyOrderNo = getIntent().getStringExtra(KEY_ORDER_NO);
		}
		mPresenter = new AssignDriverPresenter(this);
		// Views must be found before checkOldDriver fills them.
		findViews();
		// Registered before any request goes out, so the finish event posted after a successful
		// assignment reaches onEvent.
		EventBus.getDefault().register(this);
		checkOldDriver();
		// The first load uses an empty keyword, and later pages reuse it until a search sets a new
		// one.
		currentKeyWord = "";
		mPresenter.searchDriverPullDown(currentKeyWord, this);
	}

	@Override
	protected void onRetryClick() {

	}

	private void checkOldDriver() {
		// The panel shows only when there is a current driver name, but the two texts are set
		// either way.
		llDriverAssigned.setVisibility(TextUtils.isEmpty(oldDriverName) ? View.GONE : View.VISIBLE);
		tvDriverName.setText(oldDriverName);
		tvDriverPhone.setText(oldDriverMobile);
	}

	/**
	 * 控件查找
	 */
	private void findViews() {
		llDriverAssigned = (LinearLayout) findViewById(R.id.llDriverAssigned);
		etInput = (EditTextWithDel) findViewById(R.id.etInput);
		tvDriverName = (TextView) findViewById(R.id.tvDriverName);
		tvDriverPhone = (TextView) findViewById(R.id.tvDriverPhone);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		innerNoDataLayout = findViewById(R.id.innerNoDataLayout);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mPullToRefreshListView);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDividerHeight(0);
		// Starts with no data; getCount treats the null list as empty.
		mAdapter = new DriverAdapter(this, null);
		mListView.setAdapter(mAdapter);
		// Only the pull-up gesture at the end of the list is enabled, and it calls
		// onPullUpToRefresh to load the next page; new searches start from the search button.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.setOnRefreshListener(this);

		tvSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvSearch) {
			// The keyword is saved so later pages use the searched text, not whatever has been
			// typed since.
			currentKeyWord = etInput.getText().toString();
			mPresenter.searchDriverPullDown(currentKeyWord, this);
		}
	}

	@Override
	public void inflateDriverList(List<DriverListEntity> data) {
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		innerNoDataLayout.setVisibility(View.GONE);
		// Gets either a first page or the existing list with the next page appended by the
		// presenter; the adapter keeps this list reference.
		mAdapter.refreshDataList(data);
	}

	@Override
	public List<DriverListEntity> getCurrentDriverList() {
		// Returns the adapter's own list, which the presenter appends to in place; it is null
		// before the first result.
		return mAdapter.getDataList();
	}

	@Override
	public void onRefreshComplete() {
		// Ends the refresh animation; the presenter calls it after each reply it handles.
		mPullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resets paging to page 1 with the saved keyword.
		mPresenter.searchDriverPullDown(currentKeyWord, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Asks for the next page with the saved keyword; the presenter tracks which page that is.
		mPresenter.searchDriverLoadMore(currentKeyWord, this);
	}

	@Override
	public void showContentLayout() {
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		innerNoDataLayout.setVisibility(View.GONE);
	}

	@Override
	public void showNoDataLayout() {
		mPullToRefreshListView.setVisibility(View.GONE);
		innerNoDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before teardown so no finish event reaches a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEvent(ScheduleDriverFinishEvent event) {
		// Closes the screen once the presenter reports a successful assignment.
		finish();
	}


	/**
	 * 适配器
	 */
	class DriverAdapter extends BaseAdapter {
		private Context mContext;
		private List<DriverListEntity> mDataList;

		public DriverAdapter(Context context, List<DriverListEntity> dataList) {
			mContext = context;
			mDataList = dataList;
		}

		public void refreshDataList(List<DriverListEntity> dataList) {
			mDataList = dataList;
			notifyDataSetChanged();
		}

		public List<DriverListEntity> getDataList() {
			return mDataList;
		}

		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}


		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// The list is not null here because getCount returns 0 for a null list, so no row is
			// requested.
			final DriverListEntity driverListEntity = mDataList.get(i);
			convertView = View.inflate(mContext, R.layout.item_assign_driver_list, null);
			TextView tvDriverName = (TextView) convertView.findViewById(R.id.tvDriverName);
			TextView tvDriverPhone = (TextView) convertView.findViewById(R.id.tvDriverPhone);
			Button btAssign = (Button) convertView.findViewById(R.id.btAssign);

			tvDriverName.setText(driverListEntity.getDriverName());
			tvDriverPhone.setText(driverListEntity.getDriverMobile());

			btAssign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing is sent until the user confirms; the row's entity is captured final
					// so the confirm handler sends this row's driver.
					CustomDialog.showDialog(AssignDriverActivity.this, "提示", "确定指派给【" + driverListEntity.getDriverName() + "】司机？", "确定", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							//云服务商派单接口
							if (UserEntity.getInstance().isHasCloudProviderDispatch()) {
								Log.e("www", "指派的订单ID：" + groupOrderNo);
								// Status 0 sends dispatch type "1" and status 1 sends type "2";
								// for any other status, such as the -1 default, no request is made
								// but the dialog still closes.
								if (cloudyOrderStatus == 0) {
									//指派
									mPresenter.assignDriverProviderId(cloudyOrderNo, driverListEntity.getDriverId(), groupOrderNo, driverListEntity.getDriverMobile(), driverListEntity.getDriverName(), "1");
								} else if (cloudyOrderStatus == 1) {
									//改派
									mPresenter.assignDriverProviderId(cloudyOrderNo, driverListEntity.getDriverId(), groupOrderNo, driverListEntity.getDriverMobile(), driverListEntity.getDriverName(), "2");
								}
							}
							//普通派单接口
							else {
								// The plain starters pass no status: an order with a driver is
								// reassigned, one without is assigned.
								if (TextUtils.isEmpty(oldDriverName)) {
									//指派
									mPresenter.assignDriver(groupOrderNo, driverListEntity.getDriverId(), "1");
								} else {
									//改派
									mPresenter.assignDriver(groupOrderNo, driverListEntity.getDriverId(), "2");
								}
							}
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
			});

			return convertView;
		}
	}
}
