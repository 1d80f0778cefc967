/*
 * Hosts a two-tab order screen: a pager holds a now-order list fragment and a subscribe-order list
 * fragment, and two clickable headers sit above it. Clicking a header moves the pager, and the
 * pager's page-change listener then marks the matching header selected, so the header highlight
 * follows the page however it changes. Each resume asks the common presenter for order counts when
 * a user instance exists. An OrderCountStatusRefreshEvent received through EventBus shows or hides
 * a red dot on each header. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.quadarex.driver.view.business.car.order.list.taxi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseFragment;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.OrderCountEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.OrderCountStatusRefreshEvent;
import com.quadarex.driver.view.business.car.order.list.taxi.now.TaxiNowOrderListFragment;
import com.quadarex.driver.view.business.car.order.list.taxi.subscribe.TaxiSubscribeOrderListFragment;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.custom.NoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaxiOrderListActivity extends SecondaryActivity implements View.OnClickListener {

    private View llLeftTab;
    private TextView tvLeftTab;
    private View leftRedPoint;
    private View llRightTab;
    private TextView tvRightTab;
    private View rightRedPoint;
    private NoScrollViewPager mViewPager;
    /**
     * Pages in pager order. Index 0 is the now-order fragment and index 1 the subscribe fragment,
     * which is what TAB_NOW and TAB_SUBSCRIBE rely on.
     */
    private ArrayList<BaseFragment> fragmentList;

    private TaxiOrderListPresenter mPresenter;
    private CommonPresenter mCommonPresenter;

    /**
     * Tab indexes double as pager positions, so they must stay in step with the order of
     * fragmentList.
     */
    private final int TAB_NOW = 0;
    private final int TAB_SUBSCRIBE = 1;

    public static void startThisActivity(Context mContext) {
        Intent intent = new Intent(mContext, TaxiOrderListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onRetryClick() {

    }

    /**
     * Views are looked up before the pager is built, because initViewPager ends by selecting a
     * header through tvLeftTab and tvRightTab. Registering with EventBus comes last, once the
     * red-dot views exist for onEvent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_order_list);
        setTitleView("我的订单" , null);

        mPresenter = new TaxiOrderListPresenter(this);
        mCommonPresenter = new CommonPresenter(this);

        initViews();
        initViewPager();
        EventBus.getDefault().register(this);
    }

    private void initViews(){
        llLeftTab = findViewById(R.id.llLeftTab);
        tvLeftTab = (TextView)findViewById(R.id.tvLeftTab);
        leftRedPoint = findViewById(R.id.leftRedPoint);
        llRightTab = findViewById(R.id.llRightTab);
        tvRightTab = (TextView)findViewById(R.id.tvRightTab);
        rightRedPoint = findViewById(R.id.rightRedPoint);

        llLeftTab.setOnClickListener(this);
        llRightTab.setOnClickListener(this);
    }

    /**
     * The two fragments are created here once and kept for the activity's life. The adapter hands
     * out these same instances.
     */
    private void initViewPager(){
        mViewPager = (NoScrollViewPager)findViewById(R.id.viewPager);

        fragmentList = new ArrayList<>();
        fragmentList.add(new TaxiNowOrderListFragment());
        fragmentList.add(new TaxiSubscribeOrderListFragment());

        mViewPager.setAdapter(new FragmentPagerAdapterImpl(getSupportFragmentManager(), fragmentList));
        mViewPager.setOnPageChangeListener(new OnPageChangeListenerImpl());
        mViewPager.setCurrentItem(0);

        // The first header is highlighted directly rather than left to the page listener, so the
        // screen opens with the left tab marked.
        inflateTabByPosition(0);
    }

    /**
     * Runs on every return to the screen, so the counts behind the red dots are requested again
     * each time. With no user instance, no request is made.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserEntity.getInstance() != null) {
            mCommonPresenter.queryOrderCount();
        }
    }

    /**
     * resetTab clears both headers first, so at most one ends up selected. A position other than 0
     * or 1 leaves both cleared.
     */
    private void inflateTabByPosition(int position){
        resetTab();
        switch (position){
            case TAB_NOW:
                tvLeftTab.setSelected(true);
                break;
            case TAB_SUBSCRIBE:
                tvRightTab.setSelected(true);
                break;
        }
    }


    private void resetTab(){
        tvLeftTab.setSelected(false);
        tvRightTab.setSelected(false);
    }

    /**
     * EventBus calls this by its onEvent name while the activity is registered. A count of exactly
     * 1 shows a dot: getCurrentOrder drives the left dot and getExecuteOrder the right one. Any
     * other value, or a missing entity or red-point object, hides the dot.
     */
    public void onEvent(OrderCountStatusRefreshEvent event) {
        OrderCountEntity instance = OrderCountEntity.getInstance();
        if (instance != null && instance.getOrderRedPoint() != null) {
            OrderCountEntity.OrderRedPoint orderRedPoint = instance.getOrderRedPoint();
            leftRedPoint.setVisibility(orderRedPoint.getCurrentOrder() == 1 ? View.VISIBLE : View.GONE);
            rightRedPoint.setVisibility(orderRedPoint.getExecuteOrder() == 1 ? View.VISIBLE : View.GONE);
        } else {
            leftRedPoint.setVisibility(View.GONE);
            rightRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Only moves the pager. The header highlight is updated afterwards by
     * OnPageChangeListenerImpl.onPageSelected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llLeftTab:
                mViewPager.setCurrentItem(TAB_NOW);
                break;
            case R.id.llRightTab:
                mViewPager.setCurrentItem(TAB_SUBSCRIBE);
                break;
        }
    }

    /**
     * Unregistering before super.onDestroy stops further count events reaching views that are
     * being torn down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A state pager adapter over a fixed list. getItem returns a prebuilt fragment from the list
     * instead of creating a new one.
     */
    public class FragmentPagerAdapterImpl extends FragmentStatePagerAdapter {

        private final List<BaseFragment> fragmentList;

        public FragmentPagerAdapterImpl(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragmentList.get(position);
        }

        /**
         * A null list gives zero pages instead of a NullPointerException.
         */
        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    /**
     * Only page selection matters here: it re-highlights the header for the new position. Scroll
     * callbacks are ignored.
     */
    private class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            inflateTabByPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
