/*
 * Screen that lists schedule groups so they can be selected and merged, in one of two modes fixed
 * at creation by the user's cloud-provider-dispatch flag. The flag decides which adapter backs the
 * list and which presenter calls load, page and merge. Each mode therefore only touches its own
 * adapter field, and the other field stays null. The presenter pushes results back through the
 * CombineOrderView methods, and the adapters show or hide the merge button through the
 * ShowBtnListener callbacks. A merge or removal that succeeds reloads the list from the first
 * page.
 */
package com.quadarex.driver.view.business.inter.schedule.combine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.inter.InterScheduleListEntity;
import com.quadarex.driver.entity.inter.InterScheduleListProvideIdEntity;
import com.quadarex.driver.view.adapter.InterCombineOrderAdapter;
import com.quadarex.driver.view.adapter.InterCombineOrderDispatchAdapter;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

public class CombineOrderActivity extends SecondaryActivity implements CombineOrderView, View.OnClickListener, InterCombineOrderAdapter.ShowBtnListener, InterCombineOrderDispatchAdapter.ShowBtnListener,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * Passes no extras; the screen loads everything it needs itself in onCreate.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, CombineOrderActivity.class);
        context.startActivity(intent);
    }

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private Button btCombineChoose;
    private InterCombineOrderAdapter mAdapter;
    private CombineOrderPresenter mPresenter;
    private InterCombineOrderDispatchAdapter mAdapterDispatch;
    /**
     * Read once in onCreate and never updated, so a change to the user flag only takes effect when
     * the screen is recreated.
     */
    private boolean hasCloudProviderDispatch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combine_order);
        setTitleView("组合拆分订单", null, "完成");
        // Must be read before findViews and initData, because both branch on it.
        hasCloudProviderDispatch = UserEntity.getInstance().isHasCloudProviderDispatch();
        // Created before findViews because both adapters are constructed with the presenter.
        mPresenter = new CombineOrderPresenter(this);
        findViews();
        initData();
    }

    /**
     * Both pull-down variants reset the presenter's page to 1 and show the loading layout, so this
     * always loads the first page afresh.
     */
    private void initData() {
        if (hasCloudProviderDispatch) {
            mPresenter.getScheduleListDispatchPullDown(this);
        } else {
            mPresenter.getScheduleListPullDown(this);
        }
    }

    private void findViews() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mPullToRefreshListView);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page; these arrive in onPullDownToRefresh and onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        btCombineChoose = (Button) findViewById(R.id.btCombineChoose);
        btCombineChoose.setOnClickListener(this);
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView.setDividerHeight(0);

        // Only one adapter is created. The other adapter field stays null for the screen's life,
        // so methods that belong to the other mode must not be reached.
        if (hasCloudProviderDispatch) {
            mAdapterDispatch = new InterCombineOrderDispatchAdapter(this, null, this, this, mPresenter);
            mListView.setAdapter(mAdapterDispatch);
        } else {
            mAdapter = new InterCombineOrderAdapter(this, null, this, this, mPresenter);
            mListView.setAdapter(mAdapter);
        }

    }

    @Override
    protected void onRetryClick() {
        // Retrying after the error layout restarts from the first page in the current mode.
        initData();
    }

    @Override
    public void onRightClick() {
        // Closes the screen without sending anything; merges are sent only from the confirmation
        // dialog below.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btCombineChoose) {
            if (hasCloudProviderDispatch) {
                // If more than six are selected, a notice is shown and nothing is sent; six or
                // fewer, including zero, opens a confirmation dialog. For example, seven selected
                // groups give the notice, while three open the dialog. With zero, the presenter
                // builds an empty string and sends no request.
                int allChooseCount = mAdapterDispatch.getAllChooseCount();
                if (allChooseCount > 6) {
                    showOutNumberDialog();
                } else {
                    CustomDialog.showDialog(mContext, "提示", "确定合并选中的子订单？", "确定", "取消",

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The adapter's data and its selection flags are read when the
                                    // user confirms, not when the dialog opened.
                                    mPresenter.mergeOrderDispatch(mAdapterDispatch.getChooseEntity(), CombineOrderActivity.this);
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // Same six-group limit and confirmation as the dispatch branch, but using the
                // plain adapter and mergeOrder.
                int allChooseCount = mAdapter.getAllChooseCount();
                if (allChooseCount > 6) {
                    showOutNumberDialog();
                } else {
                    CustomDialog.showDialog(mContext, "提示", "确定合并选中的子订单？", "确定", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPresenter.mergeOrder(mAdapter.getChooseEntity(), CombineOrderActivity.this);
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        }
    }

    /**
     * Single-button notice that only dismisses itself; the selection is left as it was, so the
     * user can deselect and try again.
     */
    private void showOutNumberDialog() {
        CustomDialog.showOneButtonColorDialog(this, "提示", "组合人数超过6人，请重新选择。", "确定", R.color.color_333333, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showBtn() {
        // Called by the plain adapter through ShowBtnListener; hideBtn uses GONE, so a hidden
        // button takes no space in the layout.
        btCombineChoose.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBtn() {
        btCombineChoose.setVisibility(View.GONE);
    }

    /**
     * Dispatch-adapter counterparts of showBtn and hideBtn, with the same effect.
     */
    @Override
    public void dispatchShowBtn() {
        btCombineChoose.setVisibility(View.VISIBLE);
    }

    @Override
    public void dispatchHideBtn() {
        btCombineChoose.setVisibility(View.GONE);
    }

    @Override
    public void mergeOrderSuccess() {
        // Hides the button, then reloads page 1 so the list reflects the merge made on the server.
        hideBtn();
        initData();
    }

    @Override
    public void removeOrderSuccess() {
        // Reloads page 1 so the list reflects the removal.
        initData();
    }

    @Override
    public void refreshScheduleData(InterScheduleListEntity entity) {
        // Reached only in non-dispatch mode, where mAdapter exists; the presenter passes either a
        // first page or the combined list of all pages loaded so far.
        mAdapter.refreshData(entity);
    }

    @Override
    public void refreshScheduleDataDispatch(InterScheduleListProvideIdEntity entity) {
        mAdapterDispatch.refreshData(entity);
    }

    @Override
    public InterScheduleListEntity getCurrentScheduleData() {
        // The presenter reads this during load-more and appends the next page to it.
        return mAdapter.getData();
    }

    @Override
    public InterScheduleListProvideIdEntity getCurrentScheduleDataDispatch() {
        return mAdapterDispatch.getData();
    }

    @Override
    public void onCompleteRefresh() {
        // Ends the pull-to-refresh gesture; the presenter calls this after a successful response
        // for the current page.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void mergeOrderError() {
        // On a failed merge the button is hidden and the list is left as it is.
        hideBtn();
    }

    @Override
    public void removeOrderError() {
        hideBtn();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The presenter resets its page to 1 inside the pull-down calls.
        if (hasCloudProviderDispatch) {
            mPresenter.getScheduleListDispatchPullDown(CombineOrderActivity.this);
        } else {
            mPresenter.getScheduleListPullDown(CombineOrderActivity.this);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up requests the presenter's current page, which is the one after the last page that
        // returned rows.
        if (hasCloudProviderDispatch) {
            mPresenter.getScheduleListDispatchLoadMore(CombineOrderActivity.this);
        } else {
            mPresenter.getScheduleListLoadMore(CombineOrderActivity.this);
        }
    }
}
