/*
 * Lists earlier income entries, each carrying a collection date, reloading from the first page on
 * pull-down or retry and appending the next page on pull-up. The activity wires the
 * pull-to-refresh list and forwards gestures to HistoryGetMoneyPresenter, which calls back through
 * HistoryGetMoneyView to replace the rows and stop the indicator. Tapping a row opens
 * DayGetMoneyActivity for that row's date.
 */
package com.quadarex.driver.view.business.inter.money.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.inter.HistoryMoneyEntity;
import com.quadarex.driver.view.adapter.HistoryMoneyListAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.inter.money.day.DayGetMoneyActivity;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import java.util.List;

public class HistoryGetMoneyActivity extends SecondaryActivity implements PullToRefreshBase.OnRefreshListener2, OnItemClickListener, HistoryGetMoneyView {
    private HistoryGetMoneyPresenter mPresenter;

    private HistoryMoneyListAdapter mAdapter;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, HistoryGetMoneyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before findViews so the ids resolve.
        setContentView(R.layout.activity_history_get_money);
        setTitleView("历史收入");
        mPresenter = new HistoryGetMoneyPresenter(this);
        findViews();
        initData();
    }

    private void initData() {
        mPresenter.getHistoryMoneyListPullDown(this);
    }

    private void findViews() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.mPullToRefreshRecyclerView);
        // BOTH lets the list be pulled down to reload and pulled up to fetch the next page.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Empty at first; filled by refreshListData when the first page arrives.
        mAdapter = new HistoryMoneyListAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onRetryClick() {
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPresenter.getHistoryMoneyListLoadMore(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mAdapter != null) {
            List<HistoryMoneyEntity> historyMoneyEntityList = mAdapter.getDataList();
            if (historyMoneyEntityList != null) {
                HistoryMoneyEntity historyMoneyEntity = historyMoneyEntityList.get(position);
                DayGetMoneyActivity.startThisActivity(this, historyMoneyEntity.getCollectionDate().getDate());
            }
        }
    }

    @Override
    public void refreshListData(List<HistoryMoneyEntity> historyMoneyEntityList) {
        mAdapter.refreshData(historyMoneyEntityList);
    }

    @Override
    public List<HistoryMoneyEntity> getCurrentGroupList() {
        if (mAdapter != null) {
            return mAdapter.getDataList();
        }
        return null;
    }

    @Override
    public void onCompleteRefresh() {
        mPullToRefreshRecyclerView.onRefreshComplete();
    }
}
