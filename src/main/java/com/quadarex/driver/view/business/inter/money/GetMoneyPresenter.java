/*
 * Fetches the QR code through GetMoneyModel and hands the parsed QRCodeEntity to GetMoneyView.
 */
package com.quadarex.driver.view.business.inter.money;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.QRCodeEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

public class GetMoneyPresenter extends BasePresenter{
    private GetMoneyModel mModel;

    public GetMoneyPresenter(Context context){
        super(context);
        mModel = new GetMoneyModel(context);
    }

    public void getQRCode(final GetMoneyView view){
        // The response body is parsed into QRCodeEntity through the TypeToken. onError is empty,
        // so on failure the view gets no call and the QR image stays unset.
        mModel.getQRCode(new HttpRequestCallBack<QRCodeEntity>(mContext, TypeToken.get(QRCodeEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity<QRCodeEntity> httpResult) {
                QRCodeEntity qrCodeEntity = httpResult.getObj();
                view.getQRCodeSuccess(qrCodeEntity);
            }

            @Override
            public void onError(HttpClientEntity<QRCodeEntity> httpResult) {

            }
        });
    }
}
