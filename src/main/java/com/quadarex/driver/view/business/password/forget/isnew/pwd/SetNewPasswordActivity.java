/*
 * Runs the second step of a forgotten-password reset. The mobile number and verification code
 * arrive as intent extras, and the user types the new password twice. The confirm button is
 * enabled only while both fields hold text. A click passes everything to SetNewPasswordPresenter,
 * which checks that the entries match, sends the request and then calls resetSuccess. resetSuccess
 * posts a ReSetPasswordEvent and moves on through UiUtil.
 */
package com.quadarex.driver.view.business.password.forget.isnew.pwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.event.ReSetPasswordEvent;
import com.quadarex.driver.utils.UiUtil;
import com.quadarex.driver.view.adapter.custom.TextWatcherAdapter;
import com.quadarex.driver.view.custom.EditTextWithDel;

import de.greenrobot.event.EventBus;

public class SetNewPasswordActivity extends SecondaryActivity implements View.OnClickListener, SetNewPasswordView {

    /**
     * Intent extra keys: startThisActivity writes them and onCreate reads them back, so both must
     * use the same constants.
     */
    public static final String MOBILE = "MOBILE";
    public static final String VERIFY_CODE = "VERIFY_CODE";

    private String mobile;
    private String verifyCode;

    private EditTextWithDel etPwd;
    private EditTextWithDel etNewPwd;
    private Button btnConfirm;
    private View pwdLine;
    private View newPwdLine;

    private SetNewPasswordPresenter mPresenter;

    /**
     * Use this to open the screen so that both extras are present; onCreate reads them without
     * checking.
     */
    public static void startThisActivity(Context from, String mobile, String verifyCode) {
        Intent intent = new Intent(from, SetNewPasswordActivity.class);
        intent.putExtra(MOBILE, mobile);
        intent.putExtra(VERIFY_CODE, verifyCode);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);

        // getStringExtra returns null for a missing key, so starting the activity without these
        // extras leaves mobile and verifyCode null when they are sent.
        mobile = getIntent().getStringExtra(MOBILE);
        verifyCode = getIntent().getStringExtra(VERIFY_CODE);
        setTitleView("设置密码", null);

        findViews();

        // The presenter is created after findViews, but nothing reaches it until a click, so this
        // order is harmless.
        mPresenter = new SetNewPasswordPresenter(this);
    }

    @Override
    protected void onRetryClick() {

    }

    /**
     * Must run after setContentView, otherwise findViewById returns null and adding the listeners
     * fails.
     */
    private void findViews() {
        etPwd = (EditTextWithDel) findViewById(R.id.etPwd);
        etNewPwd = (EditTextWithDel) findViewById(R.id.etNewPwd);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        pwdLine = findViewById(R.id.pwdLine);
        newPwdLine = findViewById(R.id.newPwdLine);

        etPwd.addTextChangedListener(textWatcherAdapter);
        etNewPwd.addTextChangedListener(textWatcherAdapter);

        findViewById(R.id.btnConfirm).setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        etPwd.setOnFocusChangeListener(focusChangeListener);
        etNewPwd.setOnFocusChangeListener(focusChangeListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // Passes the raw, untrimmed text of both fields, so surrounding spaces become part
                // of the password and of the match check.
                mPresenter.setNewPassword(mobile, getPwd(), getPwdConfirm(), verifyCode, this);
                break;
        }
    }

    /**
     * Colours the underline beneath the focused field blue and reverts it to the line colour when
     * focus leaves.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.etPwd:
                    pwdLine.setBackgroundResource(hasFocus ? R.color.main_blue : R.color.color_main_line);
                    break;
                case R.id.etNewPwd:
                    newPwdLine.setBackgroundResource(hasFocus ? R.color.main_blue : R.color.color_main_line);
                    break;
            }
        }
    };

    /**
     * Shared by both fields, so a change in either one re-evaluates the button.
     */
    private TextWatcherAdapter textWatcherAdapter = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkConfirmBtnEnable();
        }
    };

    /**
     * Runs only on text changes, so the button's first state comes from the layout. For example,
     * "abc" and "" leaves the button disabled, while " " and " " enables it because nothing is
     * trimmed.
     */
    private void checkConfirmBtnEnable() {
        boolean enable = !TextUtils.isEmpty(getPwd())
                && !TextUtils.isEmpty(getPwdConfirm());
        btnConfirm.setEnabled(enable);

    }

    @Override
    public void resetSuccess() {
        EventBus.getDefault().post(new ReSetPasswordEvent());
        UiUtil.checkToMainActivity(this);
    }

    public String getPwd() {
        return etPwd.getText().toString();
    }

    public String getPwdConfirm() {
        return etNewPwd.getText().toString();
    }
}
