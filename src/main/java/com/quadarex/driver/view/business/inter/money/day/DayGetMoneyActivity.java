/*
 * Shows the payments received on one collection date: a header with the date, total amount and
 * order count, above a list that reloads on pull-down and appends a page on pull-up. Gestures go
 * to DayGetMoneyPresenter, which calls back through the DayGetMoneyView methods here to fill the
 * header, set the rows and stop the refresh indicator.
 */
package com.quadarex.driver.view.business.inter.money.day;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.inter.DayMoneyEntity;
import com.quadarex.driver.entity.inter.DayMoneyListEntity;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.adapter.DayMoneyListAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import java.util.Date;
import java.util.List;

public class DayGetMoneyActivity extends SecondaryActivity implements
        DayGetMoneyView, PullToRefreshBase.OnRefreshListener2,
        OnItemClickListener {
    /**
     * Intent extra key under which startThisActivity stores the Date and onCreate reads it back.
     */
    private static final String KEY_COLLECTION_DATE = "key_collection_date";
    private DayGetMoneyPresenter mPresenter;
    private Date collectionDate;
    private TextView tvTime;
    private TextView tvMoney;
    private TextView tvCount;

    private DayMoneyListAdapter mAdapter;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    /**
     * Callers must pass a non-null date, because each request calls getTime on it; Date is
     * Serializable, so it travels as a serializable extra.
     */
    public static void startThisActivity(Context context, Date collectionDate) {
        Intent intent = new Intent(context, DayGetMoneyActivity.class);
        intent.putExtra(KEY_COLLECTION_DATE, collectionDate);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before assignViews, since findViewById only finds views in the
        // inflated content.
        setContentView(R.layout.activity_day_get_money);
        setTitleView("收款记录");
        mPresenter = new DayGetMoneyPresenter(this);
        // Read before initData so the first request already has the date.
        collectionDate = (Date) getIntent().getSerializableExtra(
                KEY_COLLECTION_DATE);
        assignViews();
        initData();
    }

    private void initData() {
        mPresenter.getDayMoneyListPullDown(collectionDate, this);
    }

    private void assignViews() {
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvCount = (TextView) findViewById(R.id.tvCount);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.mPullToRefreshRecyclerView);
        // BOTH enables the pull-down gesture (reload from page one) and the pull-up gesture (load
        // the next page).
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DayMoneyListAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onRetryClick() {
        initData();
    }

    @Override
    public void onCompleteRefresh() {
        mPullToRefreshRecyclerView.onRefreshComplete();
    }

    @Override
    public void getTitleDataSuccess(DayMoneyListEntity entity) {
        tvTime.setText(TimeUtil.dateFormatToString(entity.getCollectionDate().getDate(), "yyyy年MM月dd日收到"));
        // A null or empty total shows as 0; otherwise the amount string is shown as received.
        tvMoney.setText((TextUtils.isEmpty(entity.getTotalAmount()) ? 0 : entity
                .getTotalAmount()) + "");

        tvCount.setText("共计" + entity.getOrderCount() + "笔");
    }


    @Override
    public void refreshListData(List<DayMoneyEntity> dayMoneyEntityList) {
        mAdapter.refreshData(dayMoneyEntityList);
    }

    @Override
    public List<DayMoneyEntity> getCurrentGroupList() {
        if (mAdapter != null) {
            return mAdapter.getDataList();
        }
        return null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPresenter.getDayMoneyListLoadMore(collectionDate, this);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

}
