/*
 * Lets the user write a complaint about the order whose number came in the start intent, and
 * submit it. A text watcher keeps a character count on screen, and the button passes the trimmed
 * text and the order number to the presenter. On success the activity shows the server's message,
 * clears the text and closes.
 */
package com.quadarex.driver.view.business.car.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.utils.ToastUtil;

public class FeedBackActivity extends SecondaryActivity implements View.OnClickListener, FeedBackView {
    /**
     * startThisActivity and getIntentData share this intent extra key.
     */
    private static final String KEY_ORDER_NO = "order_no";
    private EditText etComplain;
    private TextView tvCount;
    private FeedBackPresenter mPresenter;
    private String orderNo;

    public static void startThisActivity(Context context, String orderNo) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        mPresenter = new FeedBackPresenter(this);
        setTitleView("投诉",null);
        initViews();
        // orderNo is read only when the complaint is sent, so loading it after the views are set
        // up is enough.
        getIntentData();
    }

    @Override
    protected void onRetryClick() {

    }

    private void getIntentData() {
        orderNo = getIntent().getStringExtra(KEY_ORDER_NO);
    }

    private void initViews() {
        etComplain = (EditText) findViewById(R.id.etComplain);
        tvCount = (TextView) findViewById(R.id.tvCount);
        etComplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 500, e.g. 37 characters gives
                // "37/500"; this line only displays the 500 and does not enforce it.
                tvCount.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.btComplain).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btComplain:
                addComplain();
                break;
        }
    }

    private void addComplain() {
        // The text is trimmed, so input that is only whitespace arrives empty and the presenter
        // rejects it with a toast.
        mPresenter.feedBack(orderNo,etComplain.getText().toString().trim(), this);
    }

    @Override
    public void feedBackSuccess(HttpClientEntity entity) {
        ToastUtil.showShort(entity.getMessage());
        etComplain.setText("");
        finish();
    }
}
