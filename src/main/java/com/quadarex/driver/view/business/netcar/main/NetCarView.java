package com.quadarex.driver.view.business.netcar.main;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.ReceiveSuccessEntity;
import com.quadarex.driver.entity.netcar.NetCarBookEntity;
import com.quadarex.driver.entity.netcar.NetCarBookListEntity;
import com.quadarex.driver.entity.netcar.NetCarMainEntity;
import com.quadarex.driver.entity.netcar.NetCarTodayBookListEntity;

import java.util.List;

/**
 * 自营主界面
 */
public interface NetCarView extends BaseSecondView {

    //初始化主界面成功
    void initNetCarMainSuccess(NetCarMainEntity netCarMainEntity);

    //初始化主界面失败
    void initNetCarMainError(HttpClientEntity entity);

    //今日预约列表成功
    void todayBookListSuccess(NetCarTodayBookListEntity todayBookListEntity);

    //今日预约列表失败
    void todayBookListError(String message);

    //预约列表成功
    void bookListSuccess(NetCarBookListEntity bookListEntity);

    //预约列表失败
    void bookListError(String message);

    //预约列表抢单订单数量
    void updateBookListCount(List<NetCarBookEntity> list);

    //接单成功
    void receiveOrderSuccess(ReceiveSuccessEntity receiveSuccessEntity);

    //接预约单
    void receiveBookOrderSuccess(ReceiveSuccessEntity receiveSuccessEntity);

    //上班成功
    void goCarSuccess();

    //上班失败
    void goCarError(HttpClientEntity entity);

    //下班成功
    void stopCarSuccess();

    //下班失败
    void stopCarError(HttpClientEntity entity);

    //停止听单成功
    void stopHearOrderSuccess();

    //停止听单失败
    void stopHearOrderError(HttpClientEntity entity);

    //有当前订单
    void hasCurrentOrder(String orderNo);

    //当前未下单
    void emptyCurrentOrder();

    //订单已被乘客取消
    void orderByUserCancel();

    //订单已被抢
    void orderByRob();
}
