/*
 * Shows the order scheduling screen as four tabs, each an ItemScheduleFragment given its tab
 * index, inside a pager linked to a TabLayout. A floating calendar button opens a dialog at the
 * bottom of the screen, and the chosen date (or its clearing) is pushed to every fragment in the
 * shared list so each reloads its own orders. The right title action opens CombineOrderActivity.
 * The activity is registered with EventBus from onCreate to onDestroy, and a
 * ScheduleDriverFinishEvent moves the pager to the second tab.
 */
package com.quadarex.driver.view.business.inter.schedule.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.ScheduleDriverFinishEvent;
import com.quadarex.driver.view.business.inter.schedule.combine.CombineOrderActivity;
import com.quadarex.driver.view.business.inter.schedule.schedule.fragment.ItemScheduleFragment;
import com.quadarex.driver.view.custom.NoScrollViewPager;
import com.quadarex.driver.view.custom.dialog.SelectCalenderDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单调度
 */

public class InterOrderScheduleActivity extends SecondaryActivity implements InterOrderScheduleView, View.OnClickListener {

    /**
     * Tab indices; they match positions in TITLE_LIST and the page numbers handed to each fragment
     * in findViews.
     */
    public static final int PAGE_TO_BE_ASSIGNED = 0;
    public static final int PAGE_ASSIGNED = 1;

    public static final int PAGE_EXECUTION = 2;
    public static final int PAGE_FINISH = 3;


    /**
     * The length of this array sets both how many fragments findViews builds and the adapter's
     * page count, so adding a title adds a tab.
     */
    private final String TITLE_LIST[] = {"待指派", "已指派", "执行中", "已完成"};

    private TabLayout mTablayout;
    private NoScrollViewPager noScrollViewPager;


    private InterOrderSchedulePresenter mPresenter;

    InterOrderSchedulePagerAdapter adapter;

    /**
     * Fragments in tab order; the adapter holds this same list and overwrites its entries in
     * instantiateItem.
     */
    List<ItemScheduleFragment> mFragmentList;


    /**
     * 启动本界面
     *
     * @param context 上下文
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, InterOrderScheduleActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_order_schedule);

        // The right action is labelled 组合拆分 except for an account that has cloud provider dispatch
        // but may not show merged orders, where it gets empty text.
        if (UserEntity.getInstance().isHasCloudProviderDispatch()) {
            if (UserEntity.getInstance().isShowMergeSnapshootOrder()) {
                setTitleView("订单调度", null, "组合拆分");
            } else {
                setTitleView("订单调度", null, "");
            }
        } else {
            setTitleView("订单调度", null, "组合拆分");
        }

        // Needed so onEvent receives the ScheduleDriverFinishEvent that fragments post; it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        findViews();
        initCalenderView();
        mPresenter = new InterOrderSchedulePresenter(this);
    }

    private void initCalenderView() {
        FloatingActionButton btnCalender = (FloatingActionButton) findViewById(R.id.btn_calender);

        btnCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalenderDialog();
            }
        });
    }

    private void findViews() {
        mFragmentList = new ArrayList<ItemScheduleFragment>();
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        noScrollViewPager = (NoScrollViewPager) findViewById(R.id.noScrollViewPager);

        // One fragment per title, told its index through setPage; the fragment maps index i to
        // order type i + 1, so tab 2 loads orderType 3.
        for (int i = 0; i < TITLE_LIST.length; i++) {
            ItemScheduleFragment mItemScheduleFragment = new ItemScheduleFragment();
            mItemScheduleFragment.setPage(i);
            mFragmentList.add(mItemScheduleFragment);
        }
        adapter = new InterOrderSchedulePagerAdapter(getSupportFragmentManager(), mFragmentList);

        noScrollViewPager.setAdapter(adapter);
        noScrollViewPager.setOffscreenPageLimit(0);
        // setupWithViewPager creates one tab per adapter page and labels it with getPageTitle.
        mTablayout.setupWithViewPager(noScrollViewPager);
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Posted by a fragment after a cancel-assign succeeds; the activity jumps to index 1
     * (PAGE_ASSIGNED), while every registered fragment reloads its list on the same event.
     */
    public void onEvent(ScheduleDriverFinishEvent event) {
        noScrollViewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    public void onRightClick() {
        // Opens the combine screen; no result is read back here, though fragments reload on
        // CombineOrderFinishEvent.
        CombineOrderActivity.startThisActivity(this);
    }

    public class InterOrderSchedulePagerAdapter extends FragmentPagerAdapter {
        private List<ItemScheduleFragment> mFragmentList;

        public InterOrderSchedulePagerAdapter(FragmentManager fm, List<ItemScheduleFragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Used only when the FragmentManager has no fragment for this position yet.
            return mFragmentList.get(position);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment found in the FragmentManager by tag, for
            // example after the activity is recreated, and calls getItem only otherwise; writing
            // it back into the list keeps the calendar callbacks aimed at the fragments actually
            // shown.
            ItemScheduleFragment fragment = (ItemScheduleFragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        public List<ItemScheduleFragment> getFragmentList() {
            return mFragmentList;
        }

        @Override
        public int getCount() {
            return TITLE_LIST.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions run 0 to 3 within getCount, so the modulo leaves them unchanged; position
            // 2 gives the third title.
            return TITLE_LIST[position % TITLE_LIST.length];
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void showCalenderDialog() {
        final SelectCalenderDialog selectCalenderDialog = new SelectCalenderDialog(this, R.style.DialogTheme, new SelectCalenderDialog.Listener() {

            @Override
            public void selectDate(String date) {
                // A null date is ignored, so the fragments keep their previous filter; only
                // selectCancel clears it.
                if (date != null) {
                    // Each fragment stores the date and reloads at once if its view has been
                    // built, otherwise it uses the date on its first load.
                    for (ItemScheduleFragment item : adapter.getFragmentList()) {
                        item.setMyDepartTime(date);
                    }
                }
            }


            @Override
            public void selectCancel() {
                // Clearing to null makes each fragment request its list with no date parameter.
                for (ItemScheduleFragment item : adapter.getFragmentList()) {
                    item.setMyDepartTime(null);
                }
            }
        });

        // Pins the dialog to the bottom with no decor padding and full width, with height
        // following its content.
        Window dialogWindow = selectCalenderDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow = selectCalenderDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Applies the dialog's window animation style before showing it.
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);  //添加动画
        selectCalenderDialog.show();

    }


}
