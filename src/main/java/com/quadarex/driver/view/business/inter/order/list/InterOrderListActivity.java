/*
 * Hosts three order-list pages (executing, waiting, finished) in a tab strip over a pager, and
 * each page is an InterOrderListFragment that loads its own data. The fragment list is built first
 * and then given to the pager adapter, so initTab must run before initViews. EventBus events
 * posted by the fragment presenter choose which page is shown. The calendar button sends a chosen
 * departure date to every fragment, so all three reload with that filter. The static isFirstData
 * flag, shared with the fragment presenter, lets only the first page that finds orders select the
 * page, and it is cleared when the activity is destroyed.
 */
package com.quadarex.driver.view.business.inter.order.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.event.InterOrderListExecuteEvent;
import com.quadarex.driver.event.InterOrderListFinishEvent;
import com.quadarex.driver.event.InterOrderListWaitEvent;
import com.quadarex.driver.event.RefreshGroupOrderListEvent;
import com.quadarex.driver.view.adapter.InterOrderListPagerAdapter;
import com.quadarex.driver.view.business.inter.order.list.fragment.InterOrderListFragment;
import com.quadarex.driver.view.custom.NoScrollViewPager;
import com.quadarex.driver.view.custom.dialog.SelectCalenderDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class InterOrderListActivity extends SecondaryActivity implements  InterOrderListView {

    private InterOrderListPresenter mPresenter;

    private TabLayout mTablayout;
    private NoScrollViewPager noScrollViewPager;
    private ArrayList<InterOrderListFragment> fragmentList;
    /**
     * Tab indexes double as pager positions, because addTab appends the fragments in this order;
     * InterOrderListFragment maps each one to a server order type.
     */
    public static final int TAB_EXECUTING = 0;//执行中
    public static final int TAB_WAIT = 1;//待执行
    public static final int TAB_FINISH = 2;//已完成

    /**
     * Set to true by InterOrderListFragmentPresenter.checkFirstData when the first non-empty
     * result arrives, so later loads no longer move the pager; onDestroy clears it so the next
     * launch selects again.
     */
    public static boolean isFirstData = false;

    public static void startThisActivity(Context context) {

        Intent intent = new Intent(context, InterOrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set, because window features
        // cannot be changed once the content view is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_order_list);

        setTitleView("我的订单");

        initTab();
        initViews();
        initCalenderView();
        mPresenter = new InterOrderListPresenter(this);

        // Registered only after the views exist, since every onEvent handler uses
        // noScrollViewPager.
        EventBus.getDefault().register(this);


    }

    private void initCalenderView() {

        FloatingActionButton fabBtn = (FloatingActionButton) findViewById(R.id.btn_calender);
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalenderDialog();
            }
        });
    }


    private void initViews() {
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        noScrollViewPager = (NoScrollViewPager) findViewById(R.id.noScrollViewPager);
        noScrollViewPager.setAdapter(new InterOrderListPagerAdapter(getSupportFragmentManager(), fragmentList));
        // An offscreen limit equal to the page count (3) makes the pager create all three
        // fragments at once, so each tab starts its first load without being visited.
        noScrollViewPager.setOffscreenPageLimit(fragmentList.size());
        noScrollViewPager.setCurrentItem(0);

        mTablayout.setupWithViewPager(noScrollViewPager);
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
    }


    private void initTab() {
        fragmentList = new ArrayList<>();
        addTab(TAB_EXECUTING);
        addTab(TAB_WAIT);
        addTab(TAB_FINISH);
    }

    private void addTab(int tab) {
        InterOrderListFragment orderFragment = new InterOrderListFragment();
        orderFragment.setTab(tab);
        fragmentList.add(orderFragment);
    }

    /**
     * Sends the pager back to the executing page at position 0; each fragment also gets this event
     * and reloads page 1.
     */
    public void onEvent(RefreshGroupOrderListEvent event) {
        noScrollViewPager.setCurrentItem(0);
    }

    /**
     * Posted by checkFirstData when the waiting type is the first to return data; position 1 is
     * TAB_WAIT.
     */
    public void onEvent(InterOrderListWaitEvent event) {

        noScrollViewPager.setCurrentItem(1);
    }


    /**
     * Posted when the executing type is the first to return data; position 0 is TAB_EXECUTING.
     */
    public void onEvent(InterOrderListExecuteEvent event) {

        noScrollViewPager.setCurrentItem(0);

    }

    /**
     * Posted for any other type that is first to return data; position 2 is TAB_FINISH.
     */
    public void onEvent(InterOrderListFinishEvent event) {
        noScrollViewPager.setCurrentItem(2);
    }


    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        // The flag is static and outlives this instance, so it is reset here to let the next
        // instance select the first tab with data again.
        isFirstData = false;
        super.onDestroy();
    }

    private void showCalenderDialog() {
        SelectCalenderDialog selectCalenderDialog = new SelectCalenderDialog(this, R.style.DialogTheme, new SelectCalenderDialog.Listener() {
            @Override
            public void selectDate(String time) {
                // A null date leaves the current filter as it is; a non-null date goes to all
                // three fragments, and each one reloads page 1 if its presenter already exists.
                if (time != null) {
                    for (InterOrderListFragment fragment : fragmentList) {
                        fragment.setDepartTime(time);
                    }
                }
            }

            @Override
            public void selectCancel() {
                // Cancel clears the filter, so the next requests carry no departTime parameter.
                for (InterOrderListFragment fragment : fragmentList) {
                    fragment.setDepartTime(null);
                }
            }
        });

        Window window = selectCalenderDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = window.getDecorView();
        // Zero decor padding together with MATCH_PARENT width below lets the dialog span the full
        // screen width at the bottom.
        view.setPadding(0, 0, 0, 0);

        Window dialogWindow = selectCalenderDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle); // 添加动画

        selectCalenderDialog.show();

    }
}
