/*
 * Taxi order settings screen with a single in-city fragment that holds both the immediate and the
 * booked settings. onCreate calls closeTabItem, then creates the presenter and issues
 * queryReceivetime. initDataWithView forwards the returned list to the fragment, onCommitlist
 * sends its two beans through the presenter's setting call, and settingSuccess finishes the
 * activity.
 */
package com.quadarex.driver.view.business.car.setting.receive.taxi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingBean;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingPresenter;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingView;
import com.quadarex.driver.view.business.car.setting.receive.base.BaseReceiveOrderSettingActivity;
import com.quadarex.driver.view.business.car.setting.receive.base.BaseReceiveOrderSettingFragment;

import java.util.ArrayList;
import java.util.List;

public class TaxiCarReceiveOrderSettingActivity extends BaseReceiveOrderSettingActivity implements ReceiveOrderSettingView {
    private TaxiLocalReceiveOrderSettingFragment taxiLocalReceiveOrderSettingFragment;
    private ReceiveOrderSettingPresenter mPresenter;

    public TaxiCarReceiveOrderSettingActivity() {
    }

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, TaxiCarReceiveOrderSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the query starts. Unlike the ride-hailing screen,
        // this screen supplies only one page below.
        closeTabItem();
        mPresenter = new ReceiveOrderSettingPresenter(this);
        mPresenter.queryReceivetime(this);
    }

    @Override
    public List<BaseReceiveOrderSettingFragment> initFragmentPagerAdapter() {
        List<BaseReceiveOrderSettingFragment> list = new ArrayList<>();
        // The field is read later by initDataWithView and onCommitlist, so this method must be
        // called before either of them.
        taxiLocalReceiveOrderSettingFragment = new TaxiLocalReceiveOrderSettingFragment();
        list.add(taxiLocalReceiveOrderSettingFragment);
        return list;
    }


    @Override
    public void onCommitlist() {
        // The list always holds exactly two entries, with the immediate setting first and the
        // booked setting second.
        ArrayList<ReceiveOrderSettingBean.ReceiveOrderSetting> list = new ArrayList<>();
        list.add(taxiLocalReceiveOrderSettingFragment.getParamsFirst().getBean()); // 市内约车
        list.add(taxiLocalReceiveOrderSettingFragment.getParamsEnd().getBean()); // 市内约车
        mPresenter.setting(list, this);
    }

    @Override
    public void initDataWithView(List<ReceiveOrderSettingBean.ReceiveOrderSetting> list) {
        taxiLocalReceiveOrderSettingFragment.initData(list);
    }

    @Override
    public void settingSuccess() {
        finish();
    }
}
