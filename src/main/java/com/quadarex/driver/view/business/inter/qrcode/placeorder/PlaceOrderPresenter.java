/*
 * Links the QR-code screen and PlaceOrderModel. getQRCode starts the network request, and on
 * success it passes the parsed QRCodeEntity to the given view through getQRCodeSuccess.
 */
package com.quadarex.driver.view.business.inter.qrcode.placeorder;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.QRCodeEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

public class PlaceOrderPresenter extends BasePresenter {

    private PlaceOrderModel mModel;

    public PlaceOrderPresenter(Context context) {
        super(context);
        mModel = new PlaceOrderModel(context);
    }


    public void getQRCode(final PlaceOrderView view){
        // The callback is told to parse the response as QRCodeEntity, which is why getObj can be
        // cast to that type in onSuccess.
        mModel.getQRCode(new HttpRequestCallBack(mContext, TypeToken.get(QRCodeEntity.class),true) {
            @Override
            public void onSuccess(HttpClientEntity bean) {
                QRCodeEntity qrCodeEntity = (QRCodeEntity) bean.getObj();
                view.getQRCodeSuccess(qrCodeEntity);
            }

            @Override
            public void onError(HttpClientEntity bean) {

            }
        });
    }

}
