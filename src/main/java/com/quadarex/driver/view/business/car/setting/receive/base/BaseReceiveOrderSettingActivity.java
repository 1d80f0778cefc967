/*
 * Hosts a two-tab settings screen with a title bar holding a text button, two tab labels and a
 * pager whose pages come from the subclass's initFragmentPagerAdapter. Tapping a tab recolors both
 * labels and moves the pager to index 0 or 1. Tapping the title button calls the subclass's
 * onCommitlist. CurrentTable records the shown tab, so tapping the tab already shown does nothing.
 */
package com.quadarex.driver.view.business.car.setting.receive.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.view.custom.NoScrollViewPager;

import java.util.List;

public abstract class BaseReceiveOrderSettingActivity extends SecondaryActivity implements View.OnClickListener {
    /**
     * Tab ids; the replace methods pair LEFT_TABLE with pager index 0 and RIGHT_TABLE with index
     * 1.
     */
    public static final int LEFT_TABLE = 0;
    public static final int RIGHT_TABLE = 1;

    /**
     * Changed only by the replace methods; onClick compares against it to skip re-selecting the
     * visible tab.
     */
    private int CurrentTable = LEFT_TABLE;
    private TextView leftTab;
    private TextView rightTab;
    private NoScrollViewPager viewPager;
    private BaseReceiveOrderSettingActivity.FragmentPagerAdapterImpl fragmentPagerAdapter;
    private TextView tvRightMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_order_setting);

        leftTab = (TextView) findViewById(R.id.tvLeftTab);
        rightTab = (TextView) findViewById(R.id.tvRightTab);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // The subclass list is fetched once, here, and kept by the adapter, so its order fixes
        // which page each tab shows.
        fragmentPagerAdapter = new FragmentPagerAdapterImpl(getSupportFragmentManager(), initFragmentPagerAdapter());
        viewPager.setAdapter(fragmentPagerAdapter);
        tvRightMenu = new TextView(this);
        tvRightMenu.setTextColor(getResources().getColor(R.color.color_white));
        // getDimension returns pixels, so the unit is given as PX to avoid scaling the size a
        // second time.
        tvRightMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.second_text));
        tvRightMenu.setText("完成");
        setTitleView("接单模式", tvRightMenu);
        tvRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             onCommitlist();
            }
        });
    }

    /**
     * Position 0 is the left tab's page and position 1 the right's; a null list gives a pager with
     * no pages.
     */
    public abstract List<BaseReceiveOrderSettingFragment> initFragmentPagerAdapter();

    /**
     * Called when the title-bar text button is tapped.
     */
    public abstract void onCommitlist();

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvLeftTab:
                if(CurrentTable!=LEFT_TABLE){
                    replaceToLeftFragment();
                }
                break;
            case R.id.tvRightTab:
                if(CurrentTable!=RIGHT_TABLE){
                    replaceToRightFragment();
                }
                break;
            default:break;
        }
    }
    /**
     * Hides only the tab strip; the pager and its current page stay as they are.
     */
    public void closeTabItem(){
        findViewById(R.id.llTitleTab).setVisibility(View.GONE);
    }
    public void replaceToLeftFragment(){
        leftTab.setTextColor(this.getResources().getColor(R.color.main_blue));
        rightTab.setTextColor(this.getResources().getColor(R.color.main_help_text_gray));
        viewPager.setCurrentItem(0);
        CurrentTable = LEFT_TABLE;
    }
    public void replaceToRightFragment(){
        leftTab.setTextColor(this.getResources().getColor(R.color.main_help_text_gray));
        rightTab.setTextColor(this.getResources().getColor(R.color.main_blue));
        viewPager.setCurrentItem(1);
        CurrentTable = RIGHT_TABLE;
    }



    /**
     * getItem hands back the subclass's pre-built fragments from the list instead of creating new
     * ones per position.
     */
    public class FragmentPagerAdapterImpl extends FragmentStatePagerAdapter {
        private final List<BaseReceiveOrderSettingFragment> fragmentList;

        public FragmentPagerAdapterImpl(FragmentManager fm, List<BaseReceiveOrderSettingFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public BaseReceiveOrderSettingFragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    /**
     * Left empty, so a retry request on this screen has no effect.
     */
    @Override
    protected void onRetryClick() {

    }
}
