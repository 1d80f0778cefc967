/*
 * Restricts an EditText to money amounts with at most two decimals and a whole part not above a
 * maximum, and converts the text to cents. setMax installs a digits-and-dot key listener and a
 * TextWatcher that posts each new text to a Handler. The Handler corrects or clears the text, and
 * the flag field keeps its own setText calls from posting again. getValue reads the result in
 * cents, with -1 for empty input.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入金额框 只允许输入数字与小数点，格式为xx.xx（两位小数）
 */
public class MoneyEditText extends EditText {
    /**
     * True while edits should be checked; false while the Handler rewrites the text, so the
     * watcher ignores those changes.
     */
    boolean flag = true;
    /**
     * Whole units; 0 until setMax is called.
     */
    int maxAmount;//最大可输入值
    private Context ctx;

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                flag = false;
                String msgText = (String) msg.obj;
                //控制是否输入超过两位 小数
                if (msgText.contains(".")) {
                    int dotIndex = msgText.indexOf(".");
                    // Example: ".5" becomes "0." with the cursor after the dot, dropping what
                    // followed.
                    if (dotIndex == 0) {//如果是第一个就在.前面加 0
                        setText("0.");
                        setSelection(2);
                    } else {
                        // More than two digits after the dot: "3.456" gives 5 - 1 = 4 > 3, so the
                        // last digit is removed, leaving "3.45".
                        if (msgText.length() - dotIndex > 3) {
                            String textNew = msgText.substring(0, msgText.length() - 1);
                            setText(textNew);
                            setSelection(textNew.length());
                        } else {
                            String wholePart = msgText.substring(0, dotIndex);
                            // Only the whole part is compared with maxAmount; a whole part too
                            // long for an int counts as too large.
                            Integer myAmount = parseAmount(wholePart);
                            if (myAmount == null || myAmount > maxAmount) {
                                Toast.makeText(ctx, "您时输入的金额过大，请重新输入", Toast.LENGTH_SHORT).show();
                                setText("");
                                flag = true;
                                return;
                            }
                        }
                    }

                } else {
                    if (TextUtils.isEmpty(msgText)) {
                        flag = true;
                        return;
                    }
                    Integer myAmount = parseAmount(msgText);
                    if (myAmount == null || myAmount > maxAmount) {
                        Toast.makeText(ctx, "您时输入的金额过大，请重新输入", Toast.LENGTH_SHORT).show();
                        setText("");
                        flag = true;
                        return;
                    }
                    // Rebuilding the text from the int drops leading zeros, so "007" becomes "7".
                    String s = "" + myAmount;
                    setText(s);
                    setSelection(s.length());
                }
                // Reached after a dot correction or a valid whole number; the early returns reset
                // the flag themselves.
                flag = true;
            }
        }
    };

    /**
     * The typed digits as a number, or null when they are too many for an int.
     */
    private static Integer parseAmount(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 获取输入的金额
     * 单位 分
     */
    public int getValue() {
        String strValue = getText().toString();

        // Example traces: "12" gets "00" and gives 1200; in "12.5" the dot is one place from the
        // end, so it becomes "125" plus "0", giving 1250; "12.34" just loses the dot, giving 1234;
        // "12." gives 1200.
        if (strValue.equals("")) {
            return -1;
        } else {
            if (strValue.contains(".")) {
                int index = 0;
                // index counts places from the end, so only a dot in the last three places is
                // rewritten.
                for (int i = strValue.length() - 1; i >= 0; i--) {
                    if ('.' == strValue.charAt(i)) {
                        if (index == 0) {
                            strValue = strValue.substring(0, i) + "00";
                        } else if (index == 1) {
                            strValue = strValue.substring(0, i) + strValue.substring(i + 1) + "0";
                        } else if (index == 2) {
                            strValue = strValue.substring(0, i) + strValue.substring(i + 1);
                        }
                    }
                    index++;
                }
            } else {
                strValue += "00";
            }
            return Integer.parseInt(strValue);
        }
    }

    /**
     * 設置最大金額
     * 单位 元
     */
    public void setMax(int max) {
        // The amount checks take effect only once setMax has run, and each call adds another
        // watcher.
        setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // No sign allowed, decimal point allowed.
        DigitsKeyListener keyListener = new DigitsKeyListener(false, true);
        setKeyListener(keyListener);
        maxAmount = max;

        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (flag == false)
                    return;

                android.os.Message msg = android.os.Message.obtain();
                msg.obj = s.toString();
                msg.what = 1;
                handler.sendMessage(msg);
            }

        });
    }
}
