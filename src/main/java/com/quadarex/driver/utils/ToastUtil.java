/*
 * Shows toast messages through one shared Toast whose custom centered TextView is built on first
 * use and reused afterwards, so each call replaces the text and duration of the same toast instead
 * of stacking new ones. The resource-id overloads resolve the string first, and the
 * showLong/showShort variants fix the duration, all ending in show(String, int).
 */
package com.quadarex.driver.utils;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;

public class ToastUtil {
    /**
     * Null until the first show, and reset to null when showing throws, so the next call builds
     * the toast and its view again.
     */
    private static Toast sToast;

    public static Toast show(String msg, int duration) {
        try {
            if (sToast == null) {
                sToast = new Toast(App.getContext());
                TextView textView = new TextView(App.getContext());
                // 设置背景和显示样式
                textView.setBackgroundResource(R.drawable.bg_toast);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getContext().getResources().getDimension(R.dimen.second_text));
                textView.setTextColor(App.getContext().getResources().getColor(R.color.color_white));
                textView.setGravity(Gravity.CENTER);
                int dps = Util.dipToPx(App.getContext(), 20.0F);
                textView.setPadding(dps, dps, dps, dps);
                sToast.setView(textView);
                sToast.setGravity(Gravity.CENTER, 0, 0);
            }
            ((TextView) sToast.getView()).setText(msg);
            sToast.setDuration(duration);
            sToast.show();
        } catch (Exception e) {
            e.printStackTrace();
            sToast = null;
        }
        // After a failure this returns null, so callers must not assume a non-null Toast.
        return sToast;
    }

    public static Toast show(int msgId, int duration) {
        return show(App.getContext().getString(msgId), duration);
    }

    public static Toast showLong(String msg) {
        return show(msg, Toast.LENGTH_LONG);
    }

    public static Toast showShort(String msg) {
        return show(msg, Toast.LENGTH_SHORT);
    }

    public static Toast showLong(int textId) {
        return show(textId, Toast.LENGTH_LONG);
    }

    public static Toast showShort(int textId) {
        return show(textId, Toast.LENGTH_SHORT);
    }
}
