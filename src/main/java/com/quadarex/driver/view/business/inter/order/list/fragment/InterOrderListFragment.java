/*
 * Shows one order tab: a pull-to-refresh RecyclerView plus loading, error and no-data layouts,
 * where each show method makes one of them visible and hides the others. setTab must be called
 * before the view is created, because the type it sets is used by every request. initView starts
 * the first load. Pull down, retry, the no-data button, a RefreshGroupOrderListEvent and a new
 * departure date each restart from page 1, while pull up asks the presenter for the next page. The
 * presenter returns results through the InterOrderListFragmentView methods, which swap layouts and
 * replace or extend the adapter's rows.
 */
package com.quadarex.driver.view.business.inter.order.list.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseFragment;
import com.quadarex.driver.entity.inter.InterGroupListItemEntity;
import com.quadarex.driver.event.RefreshGroupOrderListEvent;
import com.quadarex.driver.view.adapter.InterOrderListAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.inter.order.detaillist.InterOrderDetailListActivity;
import com.quadarex.driver.view.business.inter.order.list.InterOrderListActivity;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class InterOrderListFragment extends BaseFragment implements  InterOrderListFragmentView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>, OnItemClickListener {


    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView mPullToRefreshListView;
    private InterOrderListAdapter mAdapter;

    private InterOrderListFragmentPresenter mPresenter;

    /**
     * The activity's pager position; type holds the matching server order type.
     */
    private int tab;
    /**
     * LoadingLayout 图标
     */
    private AnimationDrawable loadingAnim;

    /**
     * 分别是加载,错误与无数据提示
     */
    private View loadingLayout, errorLayout, noDataLayout, NoDataBtn;

    private TextView errorTextView;


    private View rootView;

    //未開始
    public static final int TYPE_WAIT = 2;
    //进行中
    public static final int TYPE_EXECUTING = 3;
    //已结束
    public static final int TYPE_FINISH = 4;


    /**
     * Sent as orderType: TAB_EXECUTING gives 3, TAB_WAIT gives 2, TAB_FINISH gives 4; it stays 0
     * if setTab is never called.
     */
    private int type;

    public void setTab(int tab) {
        this.tab = tab;
        // The type is derived immediately so it is ready before initView sends the first request.
        changeTab2Type(tab);

    }

    /**
     * Example: setTab(1) matches TAB_WAIT and sets type to 2; any tab value outside the three
     * cases leaves type unchanged.
     */
    private void changeTab2Type(int tab) {
        switch (tab) {
            case InterOrderListActivity.TAB_EXECUTING:
                type = TYPE_EXECUTING;
                break;

            case InterOrderListActivity.TAB_FINISH:
                type = TYPE_FINISH;
                break;

            case InterOrderListActivity.TAB_WAIT:
                type = TYPE_WAIT;
                break;

        }
    }

    public int getTab() {
        return tab;
    }


    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_fragment_orderlist, null);
        assignView();
        // Registered so a RefreshGroupOrderListEvent reloads this tab; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Until the presenter exists, setDepartTime only stores the date, and the first load below
        // then uses it.
        mPresenter = new InterOrderListFragmentPresenter(getContext());
        mPresenter.getGroupOrderListPullDown(type,departTime, this);


        return rootView;
    }

    private void assignView() {
        initCommonView();

        mPullToRefreshListView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.mPullToRefreshListView);
        mRecyclerView = mPullToRefreshListView.getRefreshableView();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no rows; data arrives through refreshGroupOrderListData.
        mAdapter = new InterOrderListAdapter(getContext(), null);

        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);


        // BOTH enables pull-down refresh and pull-up load-more; noMoreDataLoad and hasMoreDataLoad
        // switch between this mode and pull-down only.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);

    }


    private void initCommonView() {
        errorLayout = rootView.findViewById(R.id.errorLayout);

        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        NoDataBtn = rootView.findViewById(R.id.NoDataBtn);

        //错误界面,前面是提示文字,后面是刷新按钮
        errorTextView = (TextView) rootView.findViewById(R.id.errorTextView);

        // The cast requires the image's drawable to be an AnimationDrawable, or a
        // ClassCastException is thrown here.
        loadingAnim = (AnimationDrawable) ((ImageView) rootView.findViewById(R.id.loadingImageView)).getDrawable();
        rootView.findViewById(R.id.retryBtn).setOnClickListener(this);


        NoDataBtn.setOnClickListener(this);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getGroupOrderListPullDown(type,departTime, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        mPresenter.getGroupOrderListLoadMore(type,departTime, this);
    }


    @Override
    public void onItemClick(View view, int position) {

        // position indexes the adapter's current list, the same list that getCurrentGroupList
        // returns.
        InterGroupListItemEntity interGroupListItemEntity = mAdapter.getDataList().get(position);

        int groupOrderNo = interGroupListItemEntity.getGroupOrderNo();
        InterOrderDetailListActivity.startThisActivity(interGroupListItemEntity.getGroupStatus(),groupOrderNo,getContext());
    }

    @Override
    public void onCompleteRefresh() {
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void noMoreDataLoad() {

        // PULL_FROM_START turns off pull-up, so no further load-more requests are sent.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void hasMoreDataLoad() {

        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void refreshGroupOrderListData(boolean isRefresh, List<InterGroupListItemEntity> dataList) {


        mAdapter.refreshData(isRefresh,dataList);
    }

    @Override
    public List<InterGroupListItemEntity> getCurrentGroupList() {

        return mAdapter.getDataList();
    }

    /**
     * 显示正常数据
     */
    public void showContentLayout() {

        // mPullToRefreshListView is null only before assignView has run.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
        }

        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        loadingAnim.stop();

    }

    /**
     * 显示加载中状态
     */
    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The start is posted so it runs on a later pass of the UI thread, after the visibility
        // change above has been applied.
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

    /**
     * 网络访问错误
     */
    public void showErrorLayout(String error) {
        // Shows the message from the failed response above the retry button.
        errorTextView.setText(error);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setVisibility(View.GONE);
        }

        loadingAnim.stop();
    }

    /**
     * 显示无数据状态
     */
    public void showNoDataLayout() {
        noDataLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setVisibility(View.GONE);
        }


    }

    /**
     * Every fragment receives this event, so all three tabs reload page 1 with their current
     * departTime.
     */
    public void onEvent(RefreshGroupOrderListEvent event) {

        mPresenter.getGroupOrderListPullDown(type,departTime, this);
    }


    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Both the retry button on the error layout and the button on the no-data layout reload from
     * page 1.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.retryBtn) {

            mPresenter.getGroupOrderListPullDown(type,departTime, this);

        }

        if (i == R.id.NoDataBtn) {

            mPresenter.getGroupOrderListPullDown(type,departTime, this);

        }



    }

    /**
     * The date filter; null means no filter. The initial load, refreshes and retries all read it.
     */
    String departTime= null;

    /**
     * The date is stored first so later refreshes keep the filter; before initView only the store
     * happens.
     */
    public void setDepartTime(String time) {
        departTime=time;
        if (mPresenter != null) {
            mPresenter.getGroupOrderListPullDown(type,time, this);
        }
    }
}
