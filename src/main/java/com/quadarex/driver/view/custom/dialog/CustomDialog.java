/*
 * Builds the app's title-and-message dialogs. create sets up the shared layout, fills in the title
 * and message, blocks back-button and outside-touch dismissal and sizes the window. setButton then
 * shows and labels each button and sends its click to the caller's listener, or just dismisses
 * when there is none. Most show methods display the dialog at once and return it, while the
 * cancel-reason variant returns it unshown. That variant maps radio-button ids to entries of the
 * reasons array.
 */
package com.quadarex.driver.view.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.utils.ToastUtil;

/**
 * 应用统一样式的对话框（R.style.customDialog），以及标题/内容/按钮式对话框的工厂方法。
 * 按钮的点击监听自行关闭对话框
 */
public class CustomDialog extends Dialog {

    /**
     * 司机取消网约车订单时可选的原因，type 为序号（从 1 开始）
     */
    private static final String[] NET_CAR_CANCEL_REASONS = {"乘客要求取消", "联系不上乘客", "乘客未到上车点", "车辆故障", "其他原因"};

    /**
     * Only the theme constructor exists; the factory methods always pass R.style.customDialog
     * through Builder.
     */
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnNetCarCancelListener {
        /**
         * type is the reason's 1-based position as a string, and reason is its text.
         */
        void cancel(String type, String reason);
    }

    /**
     * Holds only the context; create returns an empty dialog in the custom theme.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            return new CustomDialog(context, R.style.customDialog);
        }
    }

    /**
     * 带标题和内容、还没有按钮的对话框；只能点按钮关闭，宽度为屏幕的 4/5
     */
    private static CustomDialog create(Context context, String title, String message) {
        CustomDialog dialog = new Builder(context).create();
        // Must come before the lookups below, which search this layout.
        dialog.setContentView(R.layout.dialog_custom);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Example: a 1080-px-wide screen gives 864 px. Multiplying first keeps the integer 4/5
        // from becoming 0.
        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 显示一个按钮；没有监听时点击只关闭对话框
     */
    private static TextView setButton(final CustomDialog dialog, int id, String text,
                                      final DialogInterface.OnClickListener listener, final int which) {
        // The id must name a TextView in dialog_custom, or the cast fails.
        TextView button = (TextView) dialog.findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is the button constant the caller passed, so one listener can tell the
                    // buttons apart.
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
        // Returned so callers can restyle the button or replace its click listener.
        return button;
    }

    /**
     * 两个按钮的对话框：左边 negativeText，右边 positiveText
     */
    public static Dialog showDialog(Context context, String title, String message, String positiveText, String negativeText,
                                    DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        CustomDialog dialog = create(context, title, message);
        setButton(dialog, R.id.tvPositive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        setButton(dialog, R.id.tvNegative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        // The separator line is shown only in two-button dialogs.
        dialog.findViewById(R.id.viewButtonLine).setVisibility(View.VISIBLE);
        dialog.show();
        return dialog;
    }

    public static Dialog showOneButtonDialog(Context context, String title, String message, String buttonText,
                                             DialogInterface.OnClickListener listener) {
        CustomDialog dialog = create(context, title, message);
        setButton(dialog, R.id.tvPositive, buttonText, listener, DialogInterface.BUTTON_POSITIVE);
        dialog.show();
        return dialog;
    }

    /**
     * 一个按钮，按钮文字为 colorRes 颜色
     */
    public static Dialog showOneButtonColorDialog(Context context, String title, String message, String buttonText, int colorRes,
                                                  DialogInterface.OnClickListener listener) {
        CustomDialog dialog = create(context, title, message);
        // colorRes is a colour resource id, resolved against the given context.
        setButton(dialog, R.id.tvPositive, buttonText, listener, DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(context, colorRes));
        dialog.show();
        return dialog;
    }

    /**
     * 提示信息，可直接联系客服
     */
    public static Dialog showCallCustomerDialog(final Activity activity, String message) {
        // The negative button has no listener, so it only dismisses.
        return showDialog(activity, "提示", message, "联系客服", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TelPhoneHelper.callCustomerTel(activity);
            }
        }, null);
    }

    /**
     * 乘客取消了订单；按钮由调用方处理（并关闭对话框）
     */
    public static Dialog showNetCarOrderCancelDialog(Activity activity, OrderDetailEntity entity, View.OnClickListener listener) {
        String message = "非常抱歉，乘客已取消本次行程";
        if (entity != null) {
            // Without an entity the message is only the apology line; with one, a second line
            // shows departure → arrival.
            message += "\n" + entity.getDepartTitle() + " → " + entity.getArriveTitle();
        }
        CustomDialog dialog = create(activity, "订单已取消", message);
        // setButton installs a handler that dismisses, but setOnClickListener then replaces it
        // with the caller's. The dialog stays open unless that listener closes it, and a null
        // listener leaves the button doing nothing.
        setButton(dialog, R.id.tvPositive, "继续接单", null, DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 司机取消订单前选择取消原因；返回的对话框尚未显示
     */
    public static Dialog showNetCarOrderWantToCancelDialog(final Activity activity, OrderDetailEntity entity,
                                                           final OnNetCarCancelListener listener) {
        final CustomDialog dialog = create(activity, "取消订单", "请选择取消原因");
        // This extra area of the layout is made visible to hold the reason choices.
        ViewGroup llContent = (ViewGroup) dialog.findViewById(R.id.llContent);
        llContent.setVisibility(View.VISIBLE);
        final RadioGroup radioGroup = new RadioGroup(activity);
        for (int i = 0; i < NET_CAR_CANCEL_REASONS.length; i++) {
            RadioButton radioButton = new RadioButton(activity);
            // Ids 1 to 5 are each reason's array index plus one, so the click handler can index
            // the array with id - 1.
            radioButton.setId(i + 1);
            radioButton.setText(NET_CAR_CANCEL_REASONS[i]);
            radioGroup.addView(radioButton);
        }
        llContent.addView(radioGroup);
        setButton(dialog, R.id.tvPositive, "确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // getCheckedRadioButtonId returns -1 when nothing is chosen, which the <= 0 check
                // catches.
                int type = radioGroup.getCheckedRadioButtonId();
                // Returns without dismissing, so the dialog stays open until a reason is picked.
                if (type <= 0) {
                    ToastUtil.showShort("请选择取消原因");
                    return;
                }
                dialog.dismiss();
                // Example: choosing the third option passes "3" and NET_CAR_CANCEL_REASONS[2]. The
                // listener must be non-null.
                listener.cancel(String.valueOf(type), NET_CAR_CANCEL_REASONS[type - 1]);
            }
        }, DialogInterface.BUTTON_POSITIVE);
        setButton(dialog, R.id.tvNegative, "返回", null, DialogInterface.BUTTON_NEGATIVE);
        dialog.findViewById(R.id.viewButtonLine).setVisibility(View.VISIBLE);
        // The caller must call show() itself.
        return dialog;
    }
}
