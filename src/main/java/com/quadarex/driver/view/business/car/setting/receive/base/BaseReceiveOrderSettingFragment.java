/*
 * Base page for one tab, showing two setting blocks that each have an on/off switch plus start and
 * end time fields. Subclasses supply the two ReceiveOrderSettingParams objects in onCreateView,
 * before the views are wired and filled, because both the listeners and initData read them. Switch
 * changes write status (1 open, 2 closed) into each params' bean, and picked or cleared times
 * write beginTime and endTime there too. The host reads the edited objects back through
 * getParamsFirst and getParamsEnd. A null second params hides the bottom block.
 */
package com.quadarex.driver.view.business.car.setting.receive.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingBean;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingParams;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingsTimeUtils;
import com.quadarex.driver.view.custom.EditTextWithDel;
import com.quadarex.driver.view.custom.SwitchButtonView;
import com.quadarex.driver.view.custom.dialog.ReceiverOrderTimeSelectDialog;

import java.util.Date;
import java.util.List;

public abstract class BaseReceiveOrderSettingFragment extends Fragment implements View.OnClickListener {
    protected abstract void initData(List<ReceiveOrderSettingBean.ReceiveOrderSetting> item);
    /**
     * Called once per onCreateView; returning null makes initData skip all rendering.
     */
    protected abstract  ReceiveOrderSettingParams initParamFirst();
    /**
     * Returning null hides the second block, llBottom, in initData.
     */
    protected abstract  ReceiveOrderSettingParams initParamEnd();
    private EditTextWithDel etOneStart;
    private EditTextWithDel etOneEnd;
    private EditTextWithDel etSecondStart;
    private EditTextWithDel etSecondEnd;
    protected ReceiveOrderSettingParams paramsFirst;
    protected ReceiveOrderSettingParams paramsEnd;
    private SwitchButtonView sbOne;
    private SwitchButtonView sbSecond;
    private View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment framework.
        mContentView =  View.inflate(getActivity(), R.layout.fragment_receive_order_setting,null);
        // Params must exist before initView and initData, since both dereference them.
        paramsFirst = initParamFirst();
        paramsEnd = initParamEnd();
        initView();
        initData();
        return mContentView;
    }

    public void initView(){
        etOneStart = (EditTextWithDel) mContentView.findViewById(R.id.etOneStart);
        etOneEnd = (EditTextWithDel) mContentView.findViewById(R.id.etOneEnd);
        etSecondStart = (EditTextWithDel) mContentView.findViewById(R.id.etSecondStart);
        etSecondEnd = (EditTextWithDel) mContentView.findViewById(R.id.etSecondEnd);
        sbOne = (SwitchButtonView) mContentView.findViewById(R.id.SBOne);
        sbSecond = (SwitchButtonView) mContentView.findViewById(R.id.SBSecond);
        initSwitchLietener();
        initDelListener();
        etOneEnd.setOnClickListener(this);
        etSecondStart.setOnClickListener(this);
        etSecondEnd.setOnClickListener(this);
        etOneStart.setOnClickListener(this);
    }
    // status 1 = open, 2 = closed
    private void initSwitchLietener() {
        // The bean changes only when the switch disagrees with it. For example, status 2 with
        // enable true becomes status 1 and shows llOneSetting. A status other than 1 or 2 is left
        // untouched.
        sbOne.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean enable) {
                   if(enable&&paramsFirst.getBean().status== 2){
                       paramsFirst.getBean().status= 1;
                       mContentView.findViewById(R.id.llOneSetting).setVisibility(View.VISIBLE);
                   }else if(!enable&&paramsFirst.getBean().status== 1){
                       paramsFirst.getBean().status= 2;
                       mContentView.findViewById(R.id.llOneSetting).setVisibility(View.GONE);
                   }
            }
        });
        sbSecond.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean enable) {
                if(enable&&paramsEnd.getBean().status== 2){
                    paramsEnd.getBean().status= 1;
                    mContentView.findViewById(R.id.llSecondSetting).setVisibility(View.VISIBLE);
                }else if(!enable&&paramsEnd.getBean().status== 1){
                    paramsEnd.getBean().status= 2;
                    mContentView.findViewById(R.id.llSecondSetting).setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Clearing a time field resets the matching bean time to a Timestamp at epoch millisecond 0
     * rather than leaving the old value.
     */
    private void initDelListener() {
        etOneStart.setDelListener(new EditTextWithDel.EditTextWithDelListener() {
            @Override
            public void clear() {
                paramsFirst.getBean().beginTime = new Timestamp(new Date(0));
            }
        });
        etOneEnd.setDelListener(new EditTextWithDel.EditTextWithDelListener() {
            @Override
            public void clear() {
                paramsFirst.getBean().endTime = new Timestamp(new Date(0));
            }
        });
        etSecondStart.setDelListener(new EditTextWithDel.EditTextWithDelListener() {
            @Override
            public void clear() {
                paramsEnd.getBean().beginTime = new Timestamp(new Date(0));
            }
        });
        etSecondEnd.setDelListener(new EditTextWithDel.EditTextWithDelListener() {
            @Override
            public void clear() {
                paramsEnd.getBean().endTime = new Timestamp(new Date(0));
            }
        });
    }

    /**
     * Renders both blocks from the beans: titles, messages, times, block visibility and switch
     * state.
     */
    public void initData() {
        if(paramsFirst ==null)return;
        // Status 1 shows the open title and message and fills both time fields. Any other status
        // falls to the closed branch, which hides the block without touching the time fields.
        if(paramsFirst.getBean().status== 1){
            ((TextView)mContentView.findViewById(R.id.tvOneName)).setText(paramsFirst.startTitle);
            ((TextView)mContentView.findViewById(R.id.tvOneMsg)).setText(paramsFirst.openMsg);
            ((TextView)mContentView.findViewById(R.id.etOneStart)).setText(ReceiveOrderSettingsTimeUtils.getTimeOnZero(paramsFirst.getBean().beginTime.getFormatDate()));
            ((TextView)mContentView.findViewById(R.id.etOneEnd)).setText(ReceiveOrderSettingsTimeUtils.getTimeOnZero(paramsFirst.getBean().endTime.getFormatDate()));
            mContentView.findViewById(R.id.llOneSetting).setVisibility(View.VISIBLE);
            // The switch is set only when it differs from the bean, so the switch listener finds
            // nothing to change.
            if(!sbOne.getEnable())
            sbOne.setEnable(true);
        }else{
            ((TextView)mContentView.findViewById(R.id.tvOneName)).setText(paramsFirst.endTitle);
            ((TextView)mContentView.findViewById(R.id.tvOneMsg)).setText(paramsFirst.closeMsg);
            mContentView.findViewById(R.id.llOneSetting).setVisibility(View.GONE);
            if(sbOne.getEnable())
            sbOne.setEnable(false);
        }
        // With no second params, the bottom block is hidden and its views are never filled.
        if(paramsEnd ==null){
            showSecondItem(false);
            return;
        }
        if(paramsEnd.getBean().status== 1){
            ((TextView)mContentView.findViewById(R.id.tvSecondName)).setText(paramsEnd.startTitle);
            ((TextView)mContentView.findViewById(R.id.tvSecondMsg)).setText(paramsEnd.openMsg);
            ((TextView)mContentView.findViewById(R.id.etSecondStart)).setText(ReceiveOrderSettingsTimeUtils.getTimeOnZero(paramsEnd.getBean().beginTime.getFormatDate()));
            ((TextView)mContentView.findViewById(R.id.etSecondEnd)).setText(ReceiveOrderSettingsTimeUtils.getTimeOnZero(paramsEnd.getBean().endTime.getFormatDate()));
            mContentView.findViewById(R.id.llSecondSetting).setVisibility(View.VISIBLE);
            if(!sbSecond.getEnable())sbSecond.setEnable(true);
        }else{
            ((TextView)mContentView.findViewById(R.id.tvSecondName)).setText(paramsEnd.endTitle);
            ((TextView)mContentView.findViewById(R.id.tvSecondMsg)).setText(paramsEnd.closeMsg);
            mContentView.findViewById(R.id.llSecondSetting).setVisibility(View.GONE);
            if(sbSecond.getEnable())sbSecond.setEnable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each time field opens a picker. The callback shows month, day and hour as field text and
        // stores the full time string, parsed as yyyy-MM-dd HH:mm:ss, in the bean.
        switch (v.getId()){
            case R.id.etOneStart:
                openDialogSetTime(new ReceiverOrderTimeSelectDialog.OnTimeSelectListener() {
                    @Override
                    public void selectStrTime(int month, int day, int hour, String time) {
                        etOneStart.setText(ReceiveOrderSettingsTimeUtils.dateFormat(month, day, hour));
                        // The bean keeps the parsed full time, not the shorter text shown in the
                        // field.
                        paramsFirst.getBean().beginTime = new Timestamp(TimeUtil.converToDate(time,"yyyy-MM-dd HH:mm:ss"));
                    }
                });
                break;
            case R.id.etOneEnd:
                openDialogSetTime(new ReceiverOrderTimeSelectDialog.OnTimeSelectListener() {
                    @Override
                    public void selectStrTime(int month, int day, int hour, String time) {
                        etOneEnd.setText(ReceiveOrderSettingsTimeUtils.dateFormat(month, day, hour));
                        paramsFirst.getBean().endTime = new Timestamp(TimeUtil.converToDate(time,"yyyy-MM-dd HH:mm:ss"));
                    }
                });
                break;
            case R.id.etSecondStart:
                openDialogSetTime(new ReceiverOrderTimeSelectDialog.OnTimeSelectListener() {
                    @Override
                    public void selectStrTime(int month, int day, int hour, String time) {
                        etSecondStart.setText(ReceiveOrderSettingsTimeUtils.dateFormat(month, day, hour));
                        paramsEnd.getBean().beginTime = new Timestamp(TimeUtil.converToDate(time,"yyyy-MM-dd HH:mm:ss"));
                    }
                });
                break;
            case R.id.etSecondEnd:
                openDialogSetTime(new ReceiverOrderTimeSelectDialog.OnTimeSelectListener() {
                    @Override
                    public void selectStrTime(int month, int day, int hour, String time) {
                        etSecondEnd.setText(ReceiveOrderSettingsTimeUtils.dateFormat(month, day, hour));
                        paramsEnd.getBean().endTime = new Timestamp(TimeUtil.converToDate(time,"yyyy-MM-dd HH:mm:ss"));
                    }
                });
                break;
        }
    }


    /**
     * A new dialog is built on every tap, each with its own listener.
     */
    public void openDialogSetTime(ReceiverOrderTimeSelectDialog.OnTimeSelectListener listener) {
        ReceiverOrderTimeSelectDialog dialog =new ReceiverOrderTimeSelectDialog(getActivity());
        dialog.setTimeSelectListener(listener);
        dialog.getDialog().show();
    }

    public void showSecondItem(boolean isShow) {
        mContentView.findViewById(R.id.llBottom).setVisibility(isShow?View.VISIBLE:View.GONE );
    }

    /**
     * Returns the same object the listeners have been mutating, so the host sees every edit made
     * so far.
     */
    public ReceiveOrderSettingParams getParamsFirst() {
        return paramsFirst;
    }

    /**
     * May be null when the subclass supplied no second setting.
     */
    public ReceiveOrderSettingParams getParamsEnd() {
        return paramsEnd;
    }



}
