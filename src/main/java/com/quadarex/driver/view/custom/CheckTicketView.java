/*
 * Keypad for a four-digit check code. Ten digit buttons, a delete button and a clear button share
 * one onClick. Digits fill tv1 to tv4 in order, each slot taking a drawable picked from numberMap
 * by its digit, and one of line1 to line4 marks the current slot. After every press the listener
 * receives the four slots joined into one string. Callbacks go to a do-nothing listener until
 * setOnCheckTicketClickListener replaces it. One layout pass squares the four slots.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadarex.driver.R;

import java.util.HashMap;

/**
 * 手撕票检票custom
 */
public class CheckTicketView extends FrameLayout implements View.OnClickListener{
    private TextView tv1, tv2, tv3, tv4;
    private TextView tvDesc;
    private View line1, line2, line3, line4;
    private View ivNumber0, ivNumber1, ivNumber2, ivNumber3, ivNumber4;
    private View ivNumber5, ivNumber6, ivNumber7, ivNumber8, ivNumber9;
    private View ivDel;
    private View tvClear;
    private View rootView;
    /**
     * Maps each digit string "0" to "9" to its drawable. setTextAndResource looks up by the digit
     * text, so it must be given one of these ten keys.
     */
    private HashMap<String, Integer> numberMap = new HashMap<>();
    /**
     * Default listener that ignores both callbacks, so setText, delText and clearText can call it
     * before a real listener is set.
     */
    private OnCheckTicketClickListener listener = new OnCheckTicketClickListener() {
        @Override
        public void onSelectNumber(String verifyCode, boolean isFull) {

        }
        @Override
        public void onRemoveNumber(String verifyCode) {

        }
    };

    /**
     * Kept so initView can inflate the layout.
     */
    private Context context;

    public CheckTicketView(Context mContext) {
        super(mContext);
        this.context = mContext;
        initMap();
        initView();
    }

    public CheckTicketView(Context mContext, AttributeSet attributeSet){
        super(mContext, attributeSet);
        this.context = mContext;
        initMap();
        initView();
    }

    public void setOnCheckTicketClickListener(OnCheckTicketClickListener listener){
        this.listener = listener;
    }

    private void initMap(){
        numberMap.put("0", R.drawable.icon_check_number_0);
        numberMap.put("1", R.drawable.icon_check_number_1);
        numberMap.put("2", R.drawable.icon_check_number_2);
        numberMap.put("3", R.drawable.icon_check_number_3);
        numberMap.put("4", R.drawable.icon_check_number_4);
        numberMap.put("5", R.drawable.icon_check_number_5);
        numberMap.put("6", R.drawable.icon_check_number_6);
        numberMap.put("7", R.drawable.icon_check_number_7);
        numberMap.put("8", R.drawable.icon_check_number_8);
        numberMap.put("9", R.drawable.icon_check_number_9);
    }

    private void initView(){
        // Inflated without a parent and then added as this FrameLayout's child, so every later
        // findViewById searches rootView.
        rootView = View.inflate(context, R.layout.common_password_view, null);
        addView(rootView);
        tv1 = (TextView) rootView.findViewById(R.id.tv1);
        tv2 = (TextView) rootView.findViewById(R.id.tv2);
        tv3 = (TextView) rootView.findViewById(R.id.tv3);
        tv4 = (TextView) rootView.findViewById(R.id.tv4);

        line1 = rootView.findViewById(R.id.line1);
        line2 = rootView.findViewById(R.id.line2);
        line3 = rootView.findViewById(R.id.line3);
        line4 = rootView.findViewById(R.id.line4);

        ivNumber0 = rootView.findViewById(R.id.ivNumber0);
        ivNumber1 = rootView.findViewById(R.id.ivNumber1);
        ivNumber2 = rootView.findViewById(R.id.ivNumber2);
        ivNumber3 = rootView.findViewById(R.id.ivNumber3);
        ivNumber4 = rootView.findViewById(R.id.ivNumber4);
        ivNumber5 = rootView.findViewById(R.id.ivNumber5);
        ivNumber6 = rootView.findViewById(R.id.ivNumber6);
        ivNumber7 = rootView.findViewById(R.id.ivNumber7);
        ivNumber8 = rootView.findViewById(R.id.ivNumber8);
        ivNumber9 = rootView.findViewById(R.id.ivNumber9);
        ivDel = rootView.findViewById(R.id.ivDel);
        tvClear = rootView.findViewById(R.id.tvClear);
        tvDesc = (TextView) rootView.findViewById(R.id.tvDesc);

        // After the first layout pass, the listener removes itself so it runs only once. It sizes
        // every slot to the smaller side of tv1, so a 120x90 tv1 makes all four slots 90x90.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int selectWidth = Math.min(tv1.getWidth(), tv1.getHeight());
                tv1.setHeight(selectWidth);
                tv1.setWidth(selectWidth);
                tv2.setHeight(selectWidth);
                tv2.setWidth(selectWidth);
                tv3.setHeight(selectWidth);
                tv3.setWidth(selectWidth);
                tv4.setHeight(selectWidth);
                tv4.setWidth(selectWidth);
            }
        });
        ivNumber0.setOnClickListener(this);
        ivNumber1.setOnClickListener(this);
        ivNumber2.setOnClickListener(this);
        ivNumber3.setOnClickListener(this);
        ivNumber4.setOnClickListener(this);
        ivNumber5.setOnClickListener(this);
        ivNumber6.setOnClickListener(this);
        ivNumber7.setOnClickListener(this);
        ivNumber8.setOnClickListener(this);
        ivNumber9.setOnClickListener(this);

        ivDel.setOnClickListener(this);
        tvClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each digit button adds its own digit as a string. Delete and clear map to delText and
        // clearText.
        switch (v.getId()) {
            case R.id.ivNumber0:
                setText("0");
                break;
            case R.id.ivNumber1:
                setText("1");
                break;
            case R.id.ivNumber2:
                setText("2");
                break;
            case R.id.ivNumber3:
                setText("3");
                break;
            case R.id.ivNumber4:
                setText("4");
                break;
            case R.id.ivNumber5:
                setText("5");
                break;
            case R.id.ivNumber6:
                setText("6");
                break;
            case R.id.ivNumber7:
                setText("7");
                break;
            case R.id.ivNumber8:
                setText("8");
                break;
            case R.id.ivNumber9:
                setText("9");
                break;
            case R.id.ivDel:
                delText();
                break;
            case R.id.tvClear:
                clearText();
                break;
            default:
                break;
        }
    }


    /**
     * Writes the digit into the first empty slot and moves the marker to the slot after it (2, 3
     * or 4). Filling tv4 leaves the marker where it was. If all four slots are full, no slot
     * changes, isFull stays true, and the listener gets the same code again. With "123" entered,
     * pressing 4 fills tv4 and reports "1234" with isFull true.
     */
    private void setText(String text){

        boolean isFull = true;
        if (TextUtils.isEmpty(tv1.getText().toString())) {
            setCheckNumberLineIndex(2);
            setTextAndResource(tv1,text);
            isFull = false;
        }else if (TextUtils.isEmpty(tv2.getText().toString())){
            setCheckNumberLineIndex(3);
            setTextAndResource(tv2,text);
            isFull = false;
        }else if (TextUtils.isEmpty(tv3.getText().toString())){
            setCheckNumberLineIndex(4);
            setTextAndResource(tv3,text);
            isFull = false;
        }else if (TextUtils.isEmpty(tv4.getText().toString())){
            setTextAndResource(tv4,text);
            isFull = true;
        }
        // Called on every digit press, even when the pad was already full and nothing changed.
        listener.onSelectNumber(getText(),isFull);
    }

    private void setTextAndResource(TextView tv, String text){
        tv.setBackgroundResource(numberMap.get(text));
        tv.setText(text);
    }

    /**
     * Empty slots add empty strings, so a partial entry gives a shorter code such as "12".
     */
    public String getText(){
        return tv1.getText().toString() + tv2.getText().toString() + tv3.getText().toString() + tv4.getText().toString();
    }

    /**
     * Clears the last filled slot and moves the marker onto that slot. With every slot empty,
     * nothing changes, but the listener is still told the code is "".
     */
    private void delText(){
        if (!TextUtils.isEmpty(tv4.getText().toString())){
            setCheckNumberLineIndex(4);
            removeText(tv4);
        }else if (!TextUtils.isEmpty(tv3.getText().toString())){
            setCheckNumberLineIndex(3);
            removeText(tv3);
        }else if (!TextUtils.isEmpty(tv2.getText().toString())){
            setCheckNumberLineIndex(2);
            removeText(tv2);
        }else if (!TextUtils.isEmpty(tv1.getText().toString())){
            setCheckNumberLineIndex(1);
            removeText(tv1);
        }
        listener.onRemoveNumber(getText());
    }

    private void removeText(TextView tv){
        tv.setText("");
        // A resource id of 0 removes the slot's background drawable.
        tv.setBackgroundResource(0);
    }

    /**
     * Public reset that empties all four slots, puts the marker on the first one, and reports the
     * empty code.
     */
    public void clearText(){
        setCheckNumberLineIndex(1);
        removeText(tv4);
        removeText(tv3);
        removeText(tv2);
        removeText(tv1);
        listener.onRemoveNumber(getText());
    }

    /**
     * Hides all four markers first, then shows only the requested one. An index outside 1 to 4
     * leaves all of them hidden.
     */
    private void setCheckNumberLineIndex(int index){
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        switch (index) {
            case 1:
                line1.setVisibility(View.VISIBLE);
                break;
            case 2:
                line2.setVisibility(View.VISIBLE);
                break;
            case 3:
                line3.setVisibility(View.VISIBLE);
                break;
            case 4:
                line4.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the text of the description label that sits inside the keypad layout.
     */
    public void setDescText(String desc){
        tvDesc.setText(desc);
    }

    /**
     * Callbacks fired by the pad. Each one receives the full code as it currently stands, not the
     * digit that changed.
     */
    public interface OnCheckTicketClickListener{
        /**
         * 添加验证码
         * @param verifyCode
         * @param isFull 是否满四位
         */
        void onSelectNumber(String verifyCode, boolean isFull);

        /**
         * 删除验证码
         * @param verifyCode
         */
        void onRemoveNumber(String verifyCode);

    }
}
