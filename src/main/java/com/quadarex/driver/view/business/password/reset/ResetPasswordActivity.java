/*
 * A screen that makes the user replace their initial password. The back arrow is hidden,
 * swipe-back is disabled and the back key is ignored. The next button is enabled only while both
 * trimmed fields hold text. A click passes the trimmed entries to ResetPasswordPresenter, which
 * checks that they match and sends the first one. On success it calls resetPwdSuccess, which
 * continues through UiUtil.
 */
package com.quadarex.driver.view.business.password.reset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.utils.UiUtil;
import com.quadarex.driver.view.adapter.custom.TextWatcherAdapter;
import com.quadarex.driver.view.custom.EditTextWithDel;

public class ResetPasswordActivity extends SecondaryActivity implements View.OnClickListener, ResetPasswordView {
    private EditTextWithDel etNewPwd;
    private EditTextWithDel etNewPwdConfirm;
    private Button btnNext;
    private View newPwdLine;
    private View newPwdConfirmLine;

    private ResetPasswordPresenter mPresenter;

    /**
     * Starts the screen with no extras, because the request needs only the new password.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);

        setTitleView("修改密码", null);
        // Together with the empty onBackPressed, these calls remove every back route from the
        // screen.
        goneTitleBack();
        setSwipeBackEnable(false);

        findViews();

        mPresenter = new ResetPasswordPresenter(ResetPasswordActivity.this);
    }

    @Override
    protected void onRetryClick() {

    }

    private void findViews() {
        etNewPwd = (EditTextWithDel) findViewById(R.id.etNewPwd);
        etNewPwdConfirm = (EditTextWithDel) findViewById(R.id.etNewPwdConfirm);
        btnNext = (Button) findViewById(R.id.btnNext);
        newPwdLine = findViewById(R.id.newPwdLine);
        newPwdConfirmLine = findViewById(R.id.newPwdConfirmLine);

        etNewPwd.addTextChangedListener(textWatcherAdapter);
        etNewPwdConfirm.addTextChangedListener(textWatcherAdapter);

        btnNext.setOnClickListener(this);
        etNewPwd.setOnFocusChangeListener(focusChangeListener);
        etNewPwdConfirm.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * The empty body swallows the back key instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void resetPwdSuccess() {
        UiUtil.checkToMainActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                mPresenter.resetPassword(getNewPwd(), getNewPwdConfirm(), this);
                break;
        }
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.etNewPwd:
                    newPwdLine.setBackgroundResource(hasFocus ? R.color.main_blue : R.color.color_main_line);
                    break;
                case R.id.etNewPwdConfirm:
                    newPwdConfirmLine.setBackgroundResource(hasFocus ? R.color.main_blue : R.color.color_main_line);
                    break;
            }
        }
    };

    private TextWatcherAdapter textWatcherAdapter = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkConfirmBtnEnable();
        }
    };

    /**
     * For example, "  " and "abc" leaves the button disabled, because the first value trims to an
     * empty string.
     */
    private void checkConfirmBtnEnable() {
       boolean enable = !TextUtils.isEmpty(getNewPwd())
                && !TextUtils.isEmpty(getNewPwdConfirm());
        btnNext.setEnabled(enable);
    }

    public String getNewPwd() {
        // Trimming here means the value sent to the server also has no surrounding spaces.
        return etNewPwd.getText().toString().trim();
    }

    public String getNewPwdConfirm() {
        return etNewPwdConfirm.getText().toString().trim();
    }
}
