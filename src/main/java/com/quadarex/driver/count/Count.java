/*
 * Numbers the analytics events. The top-level app events and the nested Account and Main groups
 * share one sequence running from 1 to 8.
 */
package com.quadarex.driver.count;

public interface Count {
    int START_APP = 1;    //打开应用程序
    int CLOSE_APP = 2;

    /**
     * 账号模块
     */
    interface Account {
        int LOGIN = 3;
        int LOGOUT = 4;
    }

    interface Main {
        int CLICK_MY_ORDER = 5;
        int CLICK_HEAR_ORDER_SETTING = 6;
        int CLICK_SETTING = 7;
        int CLICK_START_CAR_SERVER = 8;
    }
}
