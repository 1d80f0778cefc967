/*
 * Ride-hailing order settings screen with two tabs, in-city and intercity. onCreate creates the
 * presenter and issues queryReceivetime. Any list delivered to initDataWithView is handed to both
 * fragments, and each fragment picks out its own entries. On commit, the three edited beans are
 * gathered into one list and sent through the presenter's setting call, and settingSuccess closes
 * the screen.
 */
package com.quadarex.driver.view.business.car.setting.receive.net;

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

/**
 * 接单设置  -- 网约车
 */
public class NetCarReceiveOrderSettingActivity extends BaseReceiveOrderSettingActivity implements ReceiveOrderSettingView {
    private LocalReceiveOrderSettingFragment localReceiveOrderSettingFragment; // 市内约车
    private InterReceiveOrderSettingFragment interReceiveOrderSettingFragment; // 城际约车

    private ReceiveOrderSettingPresenter mPresenter;

    public NetCarReceiveOrderSettingActivity() {
    }

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, NetCarReceiveOrderSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the query is issued, because queryReceivetime is called
        // on it on the next line.
        mPresenter = new ReceiveOrderSettingPresenter(this);
        mPresenter.queryReceivetime(this);
    }

    @Override
    public List<BaseReceiveOrderSettingFragment> initFragmentPagerAdapter() {
        // Pages are ordered local first, then intercity. The fragment fields set here are
        // dereferenced by initDataWithView and onCommitlist, so this method must run before either
        // of them.
        List<BaseReceiveOrderSettingFragment> list = new ArrayList<>();
        localReceiveOrderSettingFragment = new LocalReceiveOrderSettingFragment();
        interReceiveOrderSettingFragment = new InterReceiveOrderSettingFragment();
        list.add(localReceiveOrderSettingFragment);
        list.add(interReceiveOrderSettingFragment);
        return list;
    }


    @Override
    public void onCommitlist() {
        // The list always holds three entries in a fixed order: local immediate, local booked,
        // then intercity. The intercity fragment's paramsEnd is never read.
        ArrayList<ReceiveOrderSettingBean.ReceiveOrderSetting> list = new ArrayList<>();
        list.add(localReceiveOrderSettingFragment.getParamsFirst().getBean()); // 市内约车
        list.add(localReceiveOrderSettingFragment.getParamsEnd().getBean()); // 市内约车
        list.add(interReceiveOrderSettingFragment.getParamsFirst().getBean()); // 城际约车
        mPresenter.setting(list, this);
    }

    @Override
    public void initDataWithView(List<ReceiveOrderSettingBean.ReceiveOrderSetting> list) {
        // Both fragments receive the whole list, and each one filters it through its own factory
        // lookups.
        localReceiveOrderSettingFragment.initData(list);
        interReceiveOrderSettingFragment.initData(list);
    }


    @Override
    public void settingSuccess() {
        finish();
    }

}
