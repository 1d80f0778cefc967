/*
 * Callback through which GetMoneyPresenter hands the fetched QR code to the screen.
 */
package com.quadarex.driver.view.business.inter.money;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.inter.QRCodeEntity;

public interface GetMoneyView extends BaseSecondView{
    void getQRCodeSuccess(QRCodeEntity qrCodeEntity);
}
