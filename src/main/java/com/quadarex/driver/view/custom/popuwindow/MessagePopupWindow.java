/*
 * Shows one text message in a popup sized to its own content, which gains focus and closes on
 * touches outside it.
 */
package com.quadarex.driver.view.custom.popuwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;

public class MessagePopupWindow extends BasePopuWindow {

    private RelativeLayout rl_root;

    private final TextView tvMsg;

    public MessagePopupWindow(Context mContext, String msg, int ...alignLeft) {
        super(mContext);
        mLayout = (ViewGroup) View.inflate(mContext, R.layout.view_popup_message, null);
        setContentView(mLayout);

        rl_root = (RelativeLayout) mLayout.findViewById(R.id.rl_root);

        tvMsg = (TextView) mLayout.findViewById(R.id.tvMsg);
        // Any extra int argument, whatever its value, switches to the upward-pointing bubble
        // background and caps the text width at the stored screen width.
        if(alignLeft.length>0){
            tvMsg.setBackground(mContext.getDrawable(R.drawable.icon_base_messagebox_up));
            tvMsg.setMaxWidth(App.sScreenWidth);
        }
        tvMsg.setText(msg);

        // Measuring with unspecified specs lets the layout take its natural size before setWidth
        // and setHeight read it; without this call the measured sizes would still be zero.
        mLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(mLayout.getMeasuredWidth());
        setHeight(mLayout.getMeasuredHeight());
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        setOutsideTouchable(true);
    }


}
