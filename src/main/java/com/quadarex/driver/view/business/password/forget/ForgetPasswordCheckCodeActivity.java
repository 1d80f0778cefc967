/*
 * Drives the forgot-password screen, where a user enters a phone number, requests an SMS code and
 * submits it. Clicks go to ForgetPasswordCheckCodePresenter, which validates the input, calls the
 * server and reports back through ForgetPasswordCheckCodeView. A successful code request starts a
 * Handler countdown that keeps the request link disabled, and a successful check opens
 * SetNewPasswordActivity. The screen registers on the default EventBus in onCreate, unregisters in
 * onDestroy, and closes itself when a ReSetPasswordEvent arrives.
 */
package com.quadarex.driver.view.business.password.forget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.event.ReSetPasswordEvent;
import com.quadarex.driver.view.adapter.custom.TextWatcherAdapter;
import com.quadarex.driver.view.business.password.forget.isnew.pwd.SetNewPasswordActivity;
import com.quadarex.driver.view.custom.EditTextWithDel;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

public class ForgetPasswordCheckCodeActivity extends SecondaryActivity implements View.OnClickListener, ForgetPasswordCheckCodeView {

    /**
     * Seconds the request link stays disabled after a code is sent.
     */
    public static final int COUNT_DOWN_SECOND = 60;

    private static final int TASK_COUNT_DOWN_TIME = 0X1;

    private static final int TASK_START_COUNT_DOWN_TIME = 0X2;

    private EditTextWithDel etMobile;

    private EditTextWithDel etCheckCode;

    private TextView tvVerify;

    private Button btnCheck;

    private View mobileLine;

    private View verifyLine;

    private View verifyCodeLeftLine;

    /**
     * Remaining seconds shown on tvVerify; it is reset to COUNT_DOWN_SECOND each time a countdown
     * starts.
     */
    private int time = COUNT_DOWN_SECOND;

    /**
     * Runs the countdown on the main thread. START resets time and queues the first tick, and each
     * tick re-queues itself one second later until time reaches zero. For example, starting from
     * 60, the first tick shows 59, and the sixtieth tick, about 60 seconds after the start,
     * restores the blue link text and makes it clickable again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TASK_COUNT_DOWN_TIME:
                    time--;
                    if (time == 0) {
                        tvVerify.setTextColor(getResources().getColor(R.color.main_blue));
                        verifyCodeLeftLine.setBackgroundResource(R.color.main_blue);
                        tvVerify.setText("获取验证码");
                        tvVerify.setClickable(true);
                    } else {
                        tvVerify.setText(time + "秒");
                        mHandler.sendEmptyMessageDelayed(TASK_COUNT_DOWN_TIME, 1000);
                    }
                    break;
                case TASK_START_COUNT_DOWN_TIME:
                    time = COUNT_DOWN_SECOND;
                    tvVerify.setText(time + "秒");
                    // Blocks repeat requests while counting; only the tick that reaches zero
                    // re-enables the link.
                    tvVerify.setClickable(false);
                    mHandler.sendEmptyMessageDelayed(TASK_COUNT_DOWN_TIME, 1000);
                    break;
            }
        }
    };

    private ForgetPasswordCheckCodePresenter mPresenter;

    /**
     * Highlights the underline of whichever input field has focus and returns it to the normal
     * line colour when focus leaves.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            switch (view.getId()) {
                case R.id.etMobile:
                    mobileLine.setBackgroundResource(hasFocus ? R.color.main_blue : R.color.color_main_line);
                    break;
                case R.id.etCheckCode:
                    verifyLine.setBackgroundResource(hasFocus ? R.color.main_blue : R.color.color_main_line);
                    break;
            }
        }
    };

    /**
     * Both fields share this watcher, so any edit re-evaluates whether the check button can be
     * used.
     */
    private TextWatcherAdapter textWatcherAdapter = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            checkConfirmBtnEnable();
        }
    };

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ForgetPasswordCheckCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_check_code);
        EventBus.getDefault().register(this);

        setTitleView("忘记密码", null);
        findViews();
        mPresenter = new ForgetPasswordCheckCodePresenter(this);
    }

    private void findViews() {
        etMobile = (EditTextWithDel) findViewById(R.id.etMobile);
        etCheckCode = (EditTextWithDel) findViewById(R.id.etCheckCode);
        tvVerify = (TextView) findViewById(R.id.tvVerify);
        btnCheck = (Button) findViewById(R.id.btnCheck);
        mobileLine = findViewById(R.id.mobileLine);
        verifyLine = findViewById(R.id.verifyLine);
        verifyCodeLeftLine = findViewById(R.id.verifyCodeLeftLine);

        tvVerify.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        etMobile.addTextChangedListener(textWatcherAdapter);
        etCheckCode.addTextChangedListener(textWatcherAdapter);
        etMobile.setOnFocusChangeListener(focusChangeListener);
        etCheckCode.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    public void queryVerifyCodeSuccess() {
        etCheckCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                etCheckCode.setFocusable(true);
                etCheckCode.requestFocus();
            }
        }, 500);
        tvVerify.setTextColor(getResources().getColor(R.color.second_help_text_gray));
        verifyCodeLeftLine.setBackgroundResource(R.color.color_CCCCCC);
        mHandler.sendEmptyMessageDelayed(TASK_START_COUNT_DOWN_TIME, 0);
    }

    @Override
    public void verifyCheckCodeSuccess() {
        // Passes the trimmed number and code on to the new-password screen.
        SetNewPasswordActivity.startThisActivity(this, getMobile(), getCheckCode());
    }

    /**
     * EventBus delivers to this method by its name; any ReSetPasswordEvent on the default bus
     * closes this screen.
     */
    public void onEvent(ReSetPasswordEvent event) {
        finish();
    }

    @Override
    public void notRegisterDialog() {
        CustomDialog.showCallCustomerDialog(this, "您的手机号暂未注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvVerify:
                // Both actions pass this activity as the view, so the presenter can report results
                // back to it.
                mPresenter.queryCheckCode(getMobile(), this);
                break;
            case R.id.btnCheck:
                mPresenter.verifyCheckCode(getMobile(), getCheckCode(), this);
                break;
        }
    }

    private void checkConfirmBtnEnable() {
        // The button is enabled only when both trimmed fields are non-empty; a number made only of
        // spaces trims to "" and keeps the button disabled.
        btnCheck.setEnabled(!TextUtils.isEmpty(getMobile()) && !TextUtils.isEmpty(getCheckCode()));
    }

    public String getMobile() {
        return etMobile.getText().toString().trim();
    }

    public String getCheckCode() {
        return etCheckCode.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        // Pending countdown messages are removed so that no tick updates views after the activity
        // is gone.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
