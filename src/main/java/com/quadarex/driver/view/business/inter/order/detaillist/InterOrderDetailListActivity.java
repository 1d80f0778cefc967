/*
 * Shows the sub-orders of one group order in a pull-to-refresh list and lets the driver report the
 * remaining seat count and execute the group order. The group number and status come in as intent
 * extras set by startThisActivity, and onCreate asks the presenter for the sub-order list and the
 * seat counts, whose results return through getSubListSuccess and getSeatSuccess. Group-order
 * listening runs from onStart to onStop. A retry, a pull, a successful execute or an EventBus
 * RefreshSubOrderListEvent all reload the list. The seat badge can be dragged around the screen
 * and, when tapped, opens a dialog that requests the count one seat up or down.
 */
package com.quadarex.driver.view.business.inter.order.detaillist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.inter.InterSeatEntity;
import com.quadarex.driver.entity.inter.InterSubOrderItemEntity;
import com.quadarex.driver.entity.inter.InterSubOrderListEntity;
import com.quadarex.driver.event.RefreshSubOrderListEvent;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.adapter.InterOrderDetailListAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.inter.order.map.MapActivity;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InterOrderDetailListActivity extends SecondaryActivity implements InterOrderDetailListView, View.OnClickListener, OnItemClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private static final String GROUP_NO = "groupOrderNo";
    private static final String GROUP_STATUS = "groupStatus";

    private PullToRefreshRecyclerView mPullToRecyclerView;
    private RecyclerView mRecyclerView;
    private TextView tvSeat;
    private Button btExecuteOrder;
    private List<InterSubOrderItemEntity> mDataList = new ArrayList<>();
    private InterOrderDetailListAdapter mAdapter;
    private InterOrderDetailListPresenter mPresenter;
    private int groupOrderNo;
    private int groupStatus;
    /**
     * Text view inside the seat dialog, kept as a field so getSeatSuccess and updateSeatSuccess
     * can update an open dialog; null until the dialog is first shown.
     */
    private TextView tvShowNum;
    /**
     * Upper limit for the add button; null until getSeatSuccess has run.
     */
    private Integer totalSeat;
    /**
     * Remaining seats shown on the badge and in the dialog; starts at 0 and changes only from
     * server results (getSeatSuccess, updateSeatSuccess).
     */
    private Integer currentSeat = 0;
    /**
     * Last sub-order list response; null until the first successful load, and both the map button
     * and refreshOrderDetailList depend on it.
     */
    private InterSubOrderListEntity mInterSubOrderListEntity;

    /**
     * Packs the status and group number as extras that onCreate reads back under the same keys.
     */
    public static void startThisActivity(int groupStatus, int groupOrderNo, Context context) {
        Intent intent = new Intent(context, InterOrderDetailListActivity.class);
        intent.putExtra(GROUP_STATUS, groupStatus);
        intent.putExtra(GROUP_NO, groupOrderNo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_order_detail_list);
        setTitleView("组合订单详情", initRightView());
        // Both extras fall back to 1 when missing.
        groupOrderNo = getIntent().getIntExtra(GROUP_NO, 1);
        groupStatus = getIntent().getIntExtra(GROUP_STATUS, 1);
        initViews();
        // Unregistered in onDestroy; while registered, onEvent reloads the list on each
        // RefreshSubOrderListEvent.
        EventBus.getDefault().register(this);
        mPresenter = new InterOrderDetailListPresenter(this);
        mPresenter.getSubList(this, groupOrderNo);
        mPresenter.getSeat(this, groupOrderNo);
    }

    @Override
    protected void onStart() {
        // Paired with stopListenGroupOrder in onStop, so listening runs only while the screen is
        // started.
        mPresenter.startListenGroupOrder(this, groupOrderNo);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.stopListenGroupOrder();
    }

    private ImageView initRightView() {
        ImageView btMap = new ImageView(this);
        btMap.setImageResource(R.drawable.icon_map);
        btMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map opens only once a list has loaded; before that the tap does nothing.
                if (mInterSubOrderListEntity != null) {
                    MapActivity.startThisActivity(InterOrderDetailListActivity.this, mInterSubOrderListEntity);
                }
            }
        });
        return btMap;
    }

    private void initViews() {
        tvSeat = (TextView) findViewById(R.id.tvSeat);
        btExecuteOrder = (Button) findViewById(R.id.btExecuteOrder);
        btExecuteOrder.setOnClickListener(this);
        isShowExecuteBtn(groupStatus);
        mPullToRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.mPullToRecyclerView);
        // Only pull-down from the top is enabled.
        mPullToRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRecyclerView.setOnRefreshListener(this);
        mRecyclerView = mPullToRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is filled later through refreshData.
        mAdapter = new InterOrderDetailListAdapter(this, null, groupStatus, groupOrderNo);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        tvSeat.setOnClickListener(this);
        // Lets the badge be dragged while still working as a button: onTouch returns false until a
        // move happens, and true afterwards.
        tvSeat.setOnTouchListener(new View.OnTouchListener() {
            // true once the view has been dragged, so the following events are consumed instead of clicking
            public boolean isclick;
            public int lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false on the press lets the click listener see it, so a tap
                        // without movement still opens the seat dialog.
                        isclick = false;
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Any move marks a drag; from then on every event, including the release,
                        // is consumed, so no click and no dialog follow a drag.
                        isclick = true;
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;
                        // Each edge is clamped to the screen from App.sScreenWidth and
                        // App.sScreenHeight while keeping the view size, e.g. left -5 with width
                        // 80 becomes left 0, right 80.
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (r > App.sScreenWidth) {
                            r = App.sScreenWidth;
                            l = r - v.getWidth();
                        }
                        if (b > App.sScreenHeight) {
                            b = App.sScreenHeight;
                            t = b - v.getHeight();
                        }
                        v.layout(l, t, r, b);
                        // 记录移动后的位置
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                }
                return isclick;
            }
        });
    }

    @Override
    protected void onRetryClick() {
        mPresenter.getSubList(this, groupOrderNo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btExecuteOrder:
                mPresenter.executeGroupOrder(this, groupOrderNo);
            case R.id.tvSeat:
                showSeatDialog();
                break;
            default:
                break;
        }
    }

    private void showSeatDialog() {
        final Dialog dialog = new CustomDialog.Builder(this).create();
        View contentView = View.inflate(this, R.layout.dialog_seat, null);
        View ivSub = contentView.findViewById(R.id.ivSub);
        View ivAdd = contentView.findViewById(R.id.ivAdd);
        View btClose = contentView.findViewById(R.id.btClose);
        tvShowNum = (TextView) contentView.findViewById(R.id.tvShowNum);
        // The dialog shows the current count, which changes only when the server confirms an
        // update.
        tvShowNum.setText(String.valueOf(currentSeat));
        ivSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks going below zero; otherwise it requests currentSeat - 1 without changing
                // it locally, leaving updateSeatSuccess to apply the new value.
                if (currentSeat == 0) {
                    ToastUtil.showShort("座位数不能小于0");
                    return;
                }
                mPresenter.updateSeat(InterOrderDetailListActivity.this, groupOrderNo, currentSeat - 1);
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks going above the total from getSeatSuccess; otherwise it requests one more
                // seat.
                if (currentSeat == (totalSeat)) {
                    ToastUtil.showShort("已达到最大座位数");
                    return;
                }
                mPresenter.updateSeat(InterOrderDetailListActivity.this, groupOrderNo, currentSeat + 1);
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();

        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕宽、高用
        InterOrderDetailListActivity.this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(d);
        int width = d.widthPixels;
        // Sizes the dialog to three fifths of the screen width with wrapped height, e.g. 1080 px
        // wide gives 648 px.
        dialog.getWindow().setLayout(width * 3 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getSubList(this, groupOrderNo);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getSubList(this, groupOrderNo);
    }

    public void refreshOrderDetailList(List<InterSubOrderItemEntity> list) {
        mDataList = list;
        // Requires mInterSubOrderListEntity to be set first, which getSubListSuccess does before
        // calling here; the stored status and the adapter both take the status from the response.
        groupStatus = mInterSubOrderListEntity.getGroupStatus();
        mAdapter.refreshData(mDataList, mInterSubOrderListEntity.getGroupStatus());
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onRefreshComplete() {
        mPullToRecyclerView.onRefreshComplete();
    }

    @Override
    public void executeSuccess() {
        // Reloads the list after executing so the status and the execute button reflect the server
        // state.
        mPresenter.getSubList(this, groupOrderNo);
    }

    public void isShowExecuteBtn(int groupStatus) {
        // Only statuses 1 and 2 show the execute button; it runs with the intent status in
        // initViews and again with the server status after each list load.
        if (groupStatus == 1 || groupStatus == 2) {
            btExecuteOrder.setVisibility(View.VISIBLE);
        } else {
            btExecuteOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSubListSuccess(InterSubOrderListEntity interSubOrderListEntity) {
        mInterSubOrderListEntity = interSubOrderListEntity;
        refreshOrderDetailList(interSubOrderListEntity.getSubOrderList());
        isShowExecuteBtn(interSubOrderListEntity.getGroupStatus());
    }

    @Override
    public void getSeatSuccess(InterSeatEntity interSeatEntity) {
        totalSeat = interSeatEntity.getTotalSeat();
        currentSeat = interSeatEntity.getSurplusSeat();
        // The badge shows the count on two lines, e.g. 3 gives "剩余\n3座".
        tvSeat.setText("剩余\n" + currentSeat + "座");
        if (tvShowNum != null) {
            tvShowNum.setText(String.valueOf(currentSeat));
        }
    }

    @Override
    public void updateSeatSuccess(int num) {
        ToastUtil.showShort("上报座位数成功");
        // num is the value this activity asked for in updateSeat, now confirmed by the server.
        currentSeat = num;
        tvSeat.setText("剩余\n" + currentSeat + "座");
        if (tvShowNum != null) {
            tvShowNum.setText(String.valueOf(currentSeat));
        }
    }

    /**
     * Called by EventBus on this class's thread rules for each posted RefreshSubOrderListEvent
     * while registered.
     */
    public void onEvent(RefreshSubOrderListEvent event) {
        mPresenter.getSubList(this, groupOrderNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops listening again in case onStop did not run.
        mPresenter.stopListenGroupOrder();
    }
}
