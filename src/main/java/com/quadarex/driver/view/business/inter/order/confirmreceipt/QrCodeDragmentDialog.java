/*
 * Shows a full-width dialog at the bottom of the screen with a QR code and a text giving the
 * amount to pay. onCreateDialog inflates the layout and binds the two views, and onCreateView then
 * fills them from the fragment arguments "url" and "price". The arguments must therefore be set
 * before the dialog is shown.
 */
package com.quadarex.driver.view.business.inter.order.confirmreceipt;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.utils.QRCodeUtil;

public class QrCodeDragmentDialog extends DialogFragment {

    private TextView tv_confirmDesc;
    private ImageView iv_qrCode;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_qrcodefragment, null);
        tv_confirmDesc = (TextView) view.findViewById(R.id.tv_confirmDesc);
        iv_qrCode = (ImageView) view.findViewById(R.id.iv_qrCode);
        // The dialog is built by hand with the base_dialog style. Its decor padding is then set to
        // zero and its width to MATCH_PARENT with WRAP_CONTENT height, so the content spans the
        // full width at the bottom.
        Dialog dialog = new Dialog(getActivity(), R.style.base_dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
        lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp2);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String qrString = getArguments().getString("url", null);
        String price=getArguments().getString("price", null);
        // Both arguments must be non-empty; otherwise the image and text keep their layout
        // defaults. The URL is encoded into a 250 by 250 bitmap.
        if (!TextUtils.isEmpty(qrString)&&!TextUtils.isEmpty(price)) {
            Bitmap bitmap = QRCodeUtil.generateBitmap(qrString, 250, 250);
            iv_qrCode.setImageBitmap(bitmap);
            tv_confirmDesc.setText("微信扫描二维码,支付"+(price==null? 0: price)+"元车费");
        }
        // The dialog's content was already set in onCreateDialog, so no separate view is built
        // here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
