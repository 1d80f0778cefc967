/*
 * Opens a running group order's fare screen for one passenger, adds a surcharge and takes payment
 * by QR code. It checks that the screen keeps the QR dialog open until the stub server marks the
 * order paid and then moves to the order detail.
 */
package com.quadarex.driver.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.inter.order.confirmreceipt.ConfirmReceiptActivity;
import com.quadarex.driver.view.business.inter.order.detail.InterOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Collecting an arrived passenger's fare: QR code, then waiting until the passenger has paid. */
@RunWith(RobolectricTestRunner.class)
public class InterFareTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
    }

    @Test
    public void qrCodeCollectionWaitsUntilPaid() throws Exception {
        Activity run = Inter.group(Inter.tile("我的订单"), "执行中", "(广州-佛山)");
        // The detail button is the one sharing a row with the passenger's phone tail text.
        Inter.near(run.getWindow().getDecorView(), "尾号：0202", R.id.btCheckDetail).performClick();
        Activity fare = Inter.next();
        assertEquals(ConfirmReceiptActivity.class, fare.getClass());
        assertTrue(Screens.texts(fare).contains("50.00元"));

        Inter.click(fare, "加价");
        ((EditText) fare.findViewById(R.id.et_confirmPrice)).setText("5");
        Inter.click(fare, "二维码收款");
        Inter.clickDialog("确定");
        assertEquals(3, Inter.order("I300202").get("payType").getAsInt());
        // The fare screen's texts serve as the failure message if the dialog is not showing.
        assertTrue(Screens.texts(fare).toString(), ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrCode)).getDrawable());
        assertNotNull(Inter.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信扫描二维码,支付55.0元车费"));

        StubServer.adminCall("pay", "orderNo=I300202");
        // Six seconds of looper time pass after the payment, so the waiting screen can see the
        // paid order and open the detail.
        Screens.run(6000);
        assertEquals(InterOrderDetailActivity.class, Inter.next().getClass());
        assertEquals("55.00", Inter.order("I300202").get("payPrice").getAsString());
    }
}
