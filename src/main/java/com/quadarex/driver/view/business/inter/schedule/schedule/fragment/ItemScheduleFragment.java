/*
 * Lists scheduled orders for one tab in a pull-to-refresh list. It switches between a loading, an
 * error, a no-data and a content layout on the presenter's calls. The page index from setPage
 * becomes the orderType sent with each request through checkOrderType. The cloud provider dispatch
 * flag, read when the view is built, decides which adapter is created and which presenter list
 * calls are used. Pull-down, retry, an empty-list button, a new calendar date and two EventBus
 * events all reload the first page. Pull-up asks the presenter for more.
 */
package com.quadarex.driver.view.business.inter.schedule.schedule.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseFragment;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.inter.InterScheduleListEntity;
import com.quadarex.driver.entity.inter.InterScheduleListProvideIdEntity;
import com.quadarex.driver.event.CombineOrderFinishEvent;
import com.quadarex.driver.event.ScheduleDriverFinishEvent;
import com.quadarex.driver.view.adapter.InterScheduleOrderListAdapter;
import com.quadarex.driver.view.adapter.InterScheduleOrderListProviderIDAdapter;

import de.greenrobot.event.EventBus;

public class ItemScheduleFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, ItemScheduleFragmentView {


	private View errorLayout;
	private View loadingLayout;
	private View noDataLayout;
	private View NoDataBtn;

	private TextView errorTextView;

	private PullToRefreshListView mPullToRefreshListView;

	private AnimationDrawable loadingAnim;

	private ListView mListView;

	private ItemScheduleFragmentPresenter mPresenter;

	private InterScheduleOrderListAdapter mAdapter;
	private InterScheduleOrderListProviderIDAdapter mAdapterProviderId;

	private View rootView;

	/**
	 * Must be set through setPage before initView runs. The default 0 loads orderType 1. setPage
	 * also keeps it in the arguments, so a fragment that is rebuilt after a restore gets it back.
	 */
	private int pagePosition;
	/**
	 * Bundle key under which setPage stores the page index.
	 */
	private static final String KEY_PAGE_POSITION = "pagePosition";

	/*参数*/
	boolean hasCloudProviderDispatch;
	
	/**设置页码*/
	public void setPage(int pagePosition) {
		this.pagePosition = pagePosition;
		Bundle arguments = new Bundle();
		arguments.putInt(KEY_PAGE_POSITION, pagePosition);
		setArguments(arguments);
	}

	@Override
	public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_fragment_schedule, null);
		if (getArguments() != null) {
			pagePosition = getArguments().getInt(KEY_PAGE_POSITION);
		}
		mPresenter = new ItemScheduleFragmentPresenter(getContext());

		// Read again each time the view is built; it fixes which adapter this view gets and which
		// request pair initData uses.
		hasCloudProviderDispatch = UserEntity.getInstance().isHasCloudProviderDispatch();
		Log.e("www","hasCloudProviderDispatch:" + hasCloudProviderDispatch);
		assignView();
		initData();

		// initView can run again for the same fragment when its view is rebuilt, and EventBus
		// throws if a subscriber that is already registered registers again, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		return rootView;
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		// Sends the mapped order type together with the stored calendar date; a null date means no
		// date filter.
		if (hasCloudProviderDispatch) {
			mPresenter.getScheduleListPullDownProvideId(checkOrderType(pagePosition),myDepartTime,this);
		} else {
			mPresenter.getScheduleListPullDown(checkOrderType(pagePosition),myDepartTime,this);
		}
	}

	private void assignView() {
		initCommonView();
		mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.mPullToRefreshListView);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDividerHeight(0);
		// Only the adapter matching the flag is created; the other adapter field stays null.
		if (hasCloudProviderDispatch) {
			mAdapterProviderId = new InterScheduleOrderListProviderIDAdapter(getActivity(),null,this,mPresenter);
			mAdapterProviderId.setPagePosition(pagePosition);
			mListView.setAdapter(mAdapterProviderId);
		} else {
			mAdapter = new InterScheduleOrderListAdapter(getActivity(), null, this, mPresenter);
			mListView.setAdapter(mAdapter);
		}
		// BOTH enables pull-down, which reloads through initData, and pull-up, which loads more
		// through onPullUpToRefresh.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
	}

	private void initCommonView() {
		errorLayout = rootView.findViewById(R.id.errorLayout);
		loadingLayout = rootView.findViewById(R.id.loadingLayout);
		noDataLayout = rootView.findViewById(R.id.noDataLayout);
		NoDataBtn = rootView.findViewById(R.id.NoDataBtn);
		errorTextView = (TextView) rootView.findViewById(R.id.errorTextView);

		// The loading image's drawable is cast to AnimationDrawable so it can be started and
		// stopped with the loading layout.
		loadingAnim = (AnimationDrawable) ((ImageView) rootView.findViewById(R.id.loadingImageView)).getDrawable();
		View retryBtn = rootView.findViewById(R.id.retryBtn);
		retryBtn.setOnClickListener(this);
		NoDataBtn.setOnClickListener(this);
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Uses the same order type and date as the first load, so extra pages match the current
		// filter.
		if (hasCloudProviderDispatch) {
			mPresenter.getScheduleListProviderIdLoadMore(checkOrderType(pagePosition), myDepartTime, this);
		} else {
			mPresenter.getScheduleListLoadMore(checkOrderType(pagePosition), myDepartTime, this);
		}


	}

	@Override
	public void initListMode() {

	}


	@Override
	public void onNoMoreData() {

	}


	@Override
	public void showContentLayout() {
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
		}
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		loadingAnim.stop();
	}

	@Override
	public void showLoadingLayout() {
		loadingLayout.setVisibility(View.VISIBLE);
		// Started through post so the animation begins on a later pass of the UI loop, after the
		// layout has been made visible.
		loadingLayout.post(new Runnable() {
			@Override
			public void run() {
				loadingAnim.start();
			}
		});
		errorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showErrorLayout(String error) {
		errorTextView.setText(error);
		errorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setVisibility(View.GONE);
		}
		loadingAnim.stop();
	}




	@Override
	public void showNoDataLayout() {
		noDataLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		// Retry and the no-data button both reload the first page with the current date filter.
		switch (v.getId()) {
		case R.id.retryBtn:
		case R.id.NoDataBtn:
			initData();
			break;

		default:
			break;
		}
	}

	@Override
	public void refreshScheduleData(InterScheduleListEntity data) {
		mAdapter.refreshData(data);
	}

	@Override
	public void refreshScheduleDataProviderId(InterScheduleListProvideIdEntity data) {
		mAdapterProviderId.refreshData(data);
	}

	@Override
	public InterScheduleListEntity getCurrentScheduleData() {
		return mAdapter.getData();
	}

	@Override
	public InterScheduleListProvideIdEntity getCurrentScheduleDataProviderId() {
		return mAdapterProviderId.getData();
	}

	@Override
	public void onCompleteRefresh() {
		// Ends the pull-to-refresh indicator, whether the request came from a pull or another
		// reload.
		mPullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void cancelAssignSuccess() {
		// Every registered fragment, this one included, reloads on this event, and the activity
		// switches to the assigned tab.
		EventBus.getDefault().post(new ScheduleDriverFinishEvent());
	}


	public void onEvent(ScheduleDriverFinishEvent event) {
		initData();
	}

	//组合订单完成
	public void onEvent(CombineOrderFinishEvent event) {
		// Fired after orders are combined, so every tab reloads its list.
		initData();
	}


	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		
	}
	/**日历数据*/
	private String myDepartTime = null;
	public void setMyDepartTime(String myDepartTime) {
		this.myDepartTime = myDepartTime;
		// 界面尚未初始化时只记录日期
		if(mPresenter != null) {
			// The flag is read again here, but the adapter built in assignView is kept.
			hasCloudProviderDispatch = UserEntity.getInstance().isHasCloudProviderDispatch();
			if (hasCloudProviderDispatch) {
				mPresenter.getScheduleListPullDownProvideId(checkOrderType(pagePosition), this.myDepartTime, this);
			} else {
				mPresenter.getScheduleListPullDown(checkOrderType(pagePosition), this.myDepartTime, this);
			}
		}
	}

	/**
	 * Maps tab index to the order type sent to the server: 0 gives 1, 3 gives 4, and any other
	 * index gives 0.
	 */
	private int checkOrderType(int orderType) {
	    switch (orderType) {
	    case 0:
		return 1;
	    case 1:
		return 2;
	    case 2:
		return 3;
	    case 3:
		return 4;
	    default:
		return 0;
	    }

	}

}
