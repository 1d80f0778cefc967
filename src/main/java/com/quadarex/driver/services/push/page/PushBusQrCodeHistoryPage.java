/*
 * Opens DayGetMoneyActivity, the daily collection screen, for the collectionDate query value of a
 * push URI. That value is read as epoch milliseconds.
 */
package com.quadarex.driver.services.push.page;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.services.push.page.base.BasePushPage;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.view.business.inter.money.day.DayGetMoneyActivity;

import java.util.Date;

/**
 * qrCode扫码列表
 */

public class PushBusQrCodeHistoryPage implements BasePushPage {

    private final String KEY_COLLECTION_DATE = "collectionDate";
    private final String PRICE = "price";

    @Override
    public void gotoPage(Activity activity, Uri uri) {
        String collectionDate = uri.getQueryParameter(KEY_COLLECTION_DATE);
        String price = uri.getQueryParameter(PRICE);
        // The date string is parsed into a Timestamp before it is checked. Only the non-empty
        // check below decides whether the screen opens, and getDate() supplies the value passed
        // on.
        Timestamp timestamp = new Timestamp(new Date(NumberAgent.parserLong(collectionDate)));
        if (!TextUtils.isEmpty(collectionDate)) {
            DayGetMoneyActivity.startThisActivity(activity, timestamp.getDate());
        }
    }
}
