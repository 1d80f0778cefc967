/*
 * Login screen: collects a phone number and password, enables the confirm button only when both
 * are filled, and requires a persisted agreement checkbox before handing the credentials to
 * LoginPresenter.queryLogin. The presenter reports back through the LoginView methods, which lead
 * to business selection, the main screen, a password reset or a customer-service dialog. onCreate
 * must bind the views before creating the presenter and filling saved data, because initData
 * writes into fields that findViews sets. A version label doubles as a switch for the HTTP
 * environment prefix, which is stored in preferences and applied through NetApi.reload. The
 * activity listens on EventBus between onCreate and onDestroy so that a LoginFinishEvent can close
 * it.
 */
package com.quadarex.driver.view.business.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.count.CountManager;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.event.LoginFinishEvent;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.UiUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.adapter.custom.TextWatcherAdapter;
import com.quadarex.driver.view.business.password.forget.ForgetPasswordCheckCodeActivity;
import com.quadarex.driver.view.business.password.reset.ResetPasswordActivity;
import com.quadarex.driver.view.business.select.business.SelectBusinessActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;
import com.quadarex.driver.view.custom.EditTextWithDel;
import com.quadarex.driver.view.custom.NotChineseLanguageWithDelEditText;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity implements LoginView, View.OnClickListener {

    private NotChineseLanguageWithDelEditText etPassword;
    private ImageView ivShowPwd;
    private EditTextWithDel etPhone;
    private ImageView ivMobile;
    private ImageView ivPassword;
    private TextView tvConfirm;
    private ImageView ivAgreePermisson;
    private long[] mHits = new long[5];
    private AlertDialog replacePrefixDialog;
    /**
     * Mirrors the preference key "isAgreePermisson"; it is read in findViews, flipped by
     * handlerAgreePermission and checked before a login request is sent.
     */
    private boolean isAgreePermisson = false;
    private TextView tvEmptyView;
    private ScrollView scrollView;
    private LoginPresenter mPresenter;
    private View viewMobileLine;
    private View viewPasswordLine;

    /**
     * Starts a plain LoginActivity; the two-argument overload lets callers supply a prepared
     * Intent, which is started unchanged.
     */
    public static void startThisActivity(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startThisActivity(mContext, intent);
    }

    public static void startThisActivity(Context mContext, Intent intent) {
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered here and unregistered in onDestroy, so onEvent(LoginFinishEvent) can finish
        // this screen for as long as it exists.
        EventBus.getDefault().register(this);
        findViews();
        // When App.isAllGrant is true, the GPS service is stopped on entering login; otherwise it
        // is left as it is.
        if (App.isAllGrant) {
            GPSService.stopGPSService(this);
        }
        mPresenter = new LoginPresenter(this);
        initData();
    }

    private void initData() {
        // Pre-fills the last phone number that completed a login (LoginPresenter stores it for
        // status 2 or 3). Because initEditText has already attached the text watcher, this setText
        // also refreshes the icons and the confirm button.
        String phone = PrefManager.getPrefString("pref_key_last_login_number", "");
        etPhone.setText(phone);
        String version = "V" + Util.getAppVersionName(App.getContext());
        String httpPrefix = PrefManager.getPrefString("pref_key_http_address", "");
        // An empty stored prefix means the release environment; replacePrefix applies the same
        // default.
        httpPrefix = TextUtils.isEmpty(httpPrefix) ? "release" : httpPrefix;
        // The label format is V<versionName>_<prefix>_<versionCode>; for example, version name
        // 2.1.0, no stored prefix and version code 35 give V2.1.0_release_35.
        String content = version + "_" + httpPrefix + "_" + Util.getAppVersionCode(LoginActivity.this);
        tvEmptyView.setVisibility(View.VISIBLE);
        tvEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replacePrefix();
            }
        });
        tvEmptyView.setText(content);
    }

    /**
     * 切换接口环境
     */
    private void replacePrefix() {
        // Returns early while the dialog is showing, so repeated taps on the label do not stack
        // dialogs.
        if (replacePrefixDialog != null) {
            if (replacePrefixDialog.isShowing()) {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        String[] prefixs = {"dev", "test", "pre", "yy", "release"};
        String prefix = PrefManager.getPrefString("pref_key_http_address", "");
        prefix = TextUtils.isEmpty(prefix) ? "release" : prefix;
        String title = "当前环境:" + prefix;
        builder.setTitle(title);
        // No item starts checked (-1), so choosing the current environment again still saves it
        // and reloads.
        builder.setSingleChoiceItems(prefixs, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.showLong("切换为" + prefixs[which] + "环境成功!");
                PrefManager.setPrefString("pref_key_http_address", prefixs[which]);
                // The prefix is saved before NetApi.reload() runs, and the label is rebuilt from
                // the stored value rather than from prefixs[which].
                String prefix = PrefManager.getPrefString("pref_key_http_address", "");
                prefix = TextUtils.isEmpty(prefix) ? "release" : prefix;
                String version = "V" + Util.getAppVersionName(App.getContext());
                String content = version + "_" + prefix + "_" + Util.getAppVersionCode(App.getContext());
                NetApi.reload();
                tvEmptyView.setText(content);
                dialog.dismiss();
            }
        });
        replacePrefixDialog = builder.create();
        // Touching outside does not cancel; the dialog closes on a choice or on back.
        replacePrefixDialog.setCanceledOnTouchOutside(false);
        replacePrefixDialog.show();
    }

    private void findViews() {
        tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ivShowPwd = (ImageView) findViewById(R.id.ivShowPwd);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        etPhone = (EditTextWithDel) findViewById(R.id.etPhone);
        ivMobile = (ImageView) findViewById(R.id.ivMobile);
        ivPassword = (ImageView) findViewById(R.id.ivPassword);
        ivAgreePermisson = (ImageView) findViewById(R.id.ivAgreePermisson);
        viewMobileLine = findViewById(R.id.viewMobileLine);
        viewPasswordLine = findViewById(R.id.viewPasswordLine);
        // etPassword must be found before initEditText below, because the shared watcher reads
        // both fields on any change.
        etPassword = (NotChineseLanguageWithDelEditText) findViewById(R.id.etPassword);
        findViewById(R.id.ivResetPsd).setOnClickListener(this);
        findViewById(R.id.tvLaw).setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivAgreePermisson.setOnClickListener(this);
        scrollView.requestDisallowInterceptTouchEvent(true);
        initEditText();
        // Restores the persisted agreement state and its icon; handlerAgreePermission swaps the
        // same two drawables.
        isAgreePermisson = PrefManager.getPrefBoolean("isAgreePermisson", false);
        if (isAgreePermisson) {
            ivAgreePermisson.setImageResource(R.drawable.icon_agree_permisson);
        } else {
            ivAgreePermisson.setImageResource(R.drawable.icon_disagree_permisson);
        }
        findViewById(R.id.tvLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startThisActivity(mContext, "用户协议",
                        NetApi.H5.SERVICE_PROTOCOL);
            }
        });
        findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startThisActivity(mContext, "隐私协议",
                        NetApi.H5.LEGAL_CLAUSE);
            }
        });
    }

    /**
     * Shared by both fields: every text change re-evaluates the confirm button and the field
     * icons.
     */
    private TextWatcherAdapter textWatcherAdapter = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkConfirmBtnEnable();
        }
    };

    /**
     * 添加输入框监听
     */
    private void initEditText() {
        etPhone.addTextChangedListener(textWatcherAdapter);
        etPassword.addTextChangedListener(textWatcherAdapter);
        // setMyOnTouch hands the custom fields the touch listener below, which scrolls the form
        // after a tap.
        etPhone.setMyOnTouch(onTouchListener);
        etPassword.setMyOnTouch(onTouchListener);
        etPhone.setOnFocusChangeListener(focusChangeListener);
        etPassword.setOnFocusChangeListener(focusChangeListener);
    }


    /**
     * 根据焦点显示不同的颜色
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the underline of the focused field turns main_blue; losing focus restores
            // color_main_line.
            switch (v.getId()) {
                case R.id.etPhone:
                    viewMobileLine.setBackgroundResource(hasFocus ? R.color.main_blue : R.color.color_main_line);
                    break;
                case R.id.etPassword:
                    viewPasswordLine.setBackgroundResource(hasFocus ? R.color.main_blue : R.color.color_main_line);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLaw:
                WebViewActivity.startThisActivity(this, "法律声明及隐私政策",
                        NetApi.H5.LEGAL_CLAUSE);
                break;
            case R.id.ivShowPwd:
                // Compares identity with the framework singletons: HideReturns shows the text,
                // Password masks it. If the current method is neither, nothing toggles, but the
                // cursor still moves to the end.
                if (etPassword.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.icon_password_disable);
                } else if (etPassword.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.icon_password_enable);
                }
                etPassword.setSelection(etPassword.getText().toString().length());//设置光标在最后
                break;
            case R.id.tvConfirm:
                // Without agreement only the notice dialog appears, and no request is sent.
                if (isAgreePermisson) {
                    mPresenter.queryLogin(getPhoneText(), getPasswordText(), this);
                } else {
                    CustomDialog.showOneButtonDialog(LoginActivity.this, "提示",
                            "您需要同意《用户协议及隐私协议》",
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            case R.id.ivResetPsd:
                ForgetPasswordCheckCodeActivity.startThisActivity(this);
                break;
            case R.id.ivAgreePermisson:
                handlerAgreePermission();
                break;
        }
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.ivAgreePermisson) {
                handlerAgreePermission();
                return false;
            }
            // A new Handler posts the scroll 300 ms later. scrollTo with the view's own height
            // asks for more than the scroll range, and ScrollView clamps that to the bottom.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    scrollView.scrollTo(0, scrollView.getHeight());
                }
            }, 300);
            // Returning false leaves the touch unconsumed.
            return false;
        }
    };

    /**
     * Flips the flag and persists it at once, so the choice survives restarts, then swaps the
     * icon.
     */
    private synchronized void handlerAgreePermission() {
        isAgreePermisson = !isAgreePermisson;
        PrefManager.setPrefBoolean("isAgreePermisson", isAgreePermisson);
        if (isAgreePermisson) {
            ivAgreePermisson.setImageResource(R.drawable.icon_agree_permisson);
        } else {
            ivAgreePermisson.setImageResource(R.drawable.icon_disagree_permisson);
        }
    }

    /**
     * Uses trimmed text, so whitespace-only input counts as empty. For example, phone "123" with a
     * password of spaces lights only the mobile icon and keeps the button disabled.
     */
    private void checkConfirmBtnEnable() {
        String phone = getPhoneText();
        String pwd = getPasswordText();
        ivMobile.setImageResource(TextUtils.isEmpty(phone) ? R.drawable.icon_mobile : R.drawable.icon_mobile_bright);
        ivPassword.setImageResource(TextUtils.isEmpty(pwd) ? R.drawable.icon_password : R.drawable.icon_password__bright);
        tvConfirm.setEnabled(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(phone));
    }

    /**
     * These trimmed values are what the presenter validates and sends.
     */
    public String getPhoneText() {
        return etPhone.getText().toString().trim();
    }

    public String getPasswordText() {
        return etPassword.getText().toString().trim();
    }

    @Override
    public void loginSuccess() {
        LoginComplement();
    }

    @Override
    public void notInitPwdDialog() {
        // Confirming closes the dialog and calls resetPassword, which opens ResetPasswordActivity
        // and finishes this screen.
        CustomDialog.showOneButtonDialog(this, "提示", "您的密码为初始密码，请修改！",
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetPassword();
                    }
                });
    }

    @Override
    public void showNoAuditDialog(String entity) {
        // entity is the server's message text; the single button calls the support line through
        // TelPhoneHelper.
        CustomDialog.showOneButtonDialog(this, "提示", entity,
                "联系客服公司", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TelPhoneHelper.callCustomerTel(LoginActivity.this);
                        dialog.dismiss();
                    }
                });
    }

    public void resetPassword() {
        ResetPasswordActivity.startThisActivity(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With no logged-in UserEntity, a BackAppEvent is posted before the normal back handling.
        if (UserEntity.getInstance() == null) {
            EventBus.getDefault().post(new BackAppEvent());
        }
        super.onBackPressed();
    }

    public void onEvent(LoginFinishEvent finishEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void logoutSuccess() {
        UserEntity.clearUserInfo();
        CountManager.onEvent(4);
        LoginActivity.startThisActivity(this);
        EventBus.getDefault().post(new BackAppEvent());
        // The missing-permission dialog is shown only while App.isAllGrant is false, after the
        // stored user is cleared and a fresh login screen is started.
        if (!App.isAllGrant) {
            showMissingPermissionDialog(null);
        }
    }

    private void permissionDeny(LoginView mView) {
        mPresenter.logout(mView);
    }

    /**
     * Runs after the presenter has saved the account entity. A curType of null or "0" opens
     * SelectBusinessActivity and closes login; any other value goes to UiUtil.checkToMainActivity,
     * and this activity stays open.
     */
    private void LoginComplement() {
        CountManager.onEvent(3);
        String curType = UserEntity.getInstance().getCurType();
        if (curType == null || curType.equals("0")) {
            SelectBusinessActivity.startThisActivity(this);
            finish();
        } else {
            UiUtil.checkToMainActivity(this);
        }
    }


}
