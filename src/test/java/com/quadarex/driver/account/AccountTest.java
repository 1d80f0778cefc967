/*
 * Robolectric tests that drive the login, password and business screens by typing into fields and
 * clicking views. Each test then checks the screen that opens, the latest dialog or toast, and the
 * driver record that StubServer holds. Every test starts from a reset StubServer and no cached
 * user. Screens.run follows clicks that reach the server so its replies are handled before the
 * next assertion, and next() follows whatever activity the last step started.
 */
package com.quadarex.driver.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.view.business.bus.main.BusMainActivity;
import com.quadarex.driver.view.business.car.main.MainActivity;
import com.quadarex.driver.view.business.inter.main.InterMainActivity;
import com.quadarex.driver.view.business.login.LoginActivity;
import com.quadarex.driver.view.business.netcar.main.NetCarActivity;
import com.quadarex.driver.view.business.password.reset.ResetPasswordActivity;
import com.quadarex.driver.view.business.select.business.SelectBusinessActivity;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The account jobs through the screens: log in, initial and forgotten password, choose and switch the business. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Resetting the server restores the driver records that earlier tests changed, such as
        // passwords and curType.
        StubServer.start();
        StubServer.adminCall("reset", null);
        UserEntity.clearUserInfo();
    }

    @After
    public void tearDown() {
        // The user is cached in a static field that outlives the test's Application.
        UserEntity.clearUserInfo();
    }

    @Test
    public void loginOpensTheMainScreenOfTheDriversBusiness() throws Exception {
        // Each row pairs a driver's phone number with the main screen its login is expected to
        // open.
        Object[][] drivers = {{"13900000003", MainActivity.class}, {"13900000010", NetCarActivity.class},
                {"13900000002", InterMainActivity.class}, {"13900000005", BusMainActivity.class}};
        for (Object[] driver : drivers) {
            // The previous driver leaves; the consent is unticked again, since Screens.login ticks it.
            UserEntity.clearUserInfo();
            PrefManager.setPrefBoolean("isAgreePermisson", false);
            assertEquals(driver[1], Screens.login((String) driver[0], "123456").getClass());
        }
    }

    @Test
    public void loginIsRefusedWithoutPhonePasswordConsentOrTheRightPassword() throws Exception {
        Screens.grantStartPermissions();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View confirm = login.findViewById(R.id.tvConfirm);
        // Confirm stays disabled while either phone or password is empty.
        type(login, R.id.etPassword, "123456");
        assertFalse(confirm.isEnabled());
        type(login, R.id.etPhone, "13900000003");
        type(login, R.id.etPassword, "");
        assertFalse(confirm.isEnabled());
        // With both fields filled but the consent unticked, the click shows the consent dialog
        // instead of logging in.
        type(login, R.id.etPassword, "654321");
        confirm.performClick();
        assertEquals("您需要同意《用户协议及隐私协议》", message());
        login.findViewById(R.id.ivAgreePermisson).performClick();
        confirm.performClick();
        Screens.run(1500);
        // The server refuses the wrong password: the dialog shows its message, no screen starts
        // and no user is cached.
        assertEquals("密码错误", message());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        assertNull(UserEntity.getInstance());
    }

    @Test
    public void initialPasswordMustBeChangedBeforeTheMainScreen() throws Exception {
        // Password 888888 is accepted, but the login stops on a dialog asking for a new password.
        Screens.login("13900000001", "888888");
        assertEquals("您的密码为初始密码，请修改！", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        Activity reset = next(500);
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        type(reset, R.id.etNewPwd, "654321");
        // A confirmation that differs from the new password is refused on the device with a toast.
        type(reset, R.id.etNewPwdConfirm, "654320");
        reset.findViewById(R.id.btnNext).performClick();
        assertEquals("两次密码不一致", toast());
        type(reset, R.id.etNewPwdConfirm, "654321");
        reset.findViewById(R.id.btnNext).performClick();
        Screens.run(1500);
        assertEquals(NetCarActivity.class, next(1500).getClass());
        // The server record now holds the new password and a status of 2.
        JsonObject driver = driver("13900000001");
        assertEquals("654321", driver.get("password").getAsString());
        assertEquals(2, driver.get("status").getAsInt());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        Screens.grantStartPermissions();
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.ivResetPsd).performClick();
        Activity check = next(500);
        type(check, R.id.etMobile, "13900000099");
        check.findViewById(R.id.tvVerify).performClick();
        Screens.run(1000);
        assertEquals("您的手机号暂未注册", message());
        type(check, R.id.etMobile, "13900000003");
        check.findViewById(R.id.tvVerify).performClick();
        Screens.run(1000);
        // The code sent by SMS is read back from the server's admin call.
        String code = StubServer.adminCall("sms", "mobile=13900000003").getAsString();
        // A wrong code is made by adding one modulo a million and zero-padding to six digits, so
        // it always differs from the real one; for example 999999 becomes 000000.
        type(check, R.id.etCheckCode, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        check.findViewById(R.id.btnCheck).performClick();
        Screens.run(1000);
        assertEquals("验证码错误", toast());
        type(check, R.id.etCheckCode, code);
        check.findViewById(R.id.btnCheck).performClick();
        Screens.run(1000);
        Activity set = next(500);
        type(set, R.id.etPwd, "abc123");
        type(set, R.id.etNewPwd, "abc123");
        set.findViewById(R.id.btnConfirm).performClick();
        Screens.run(1500);
        // The reset logs the driver in: the router opens the main screen and the code screen closes.
        assertEquals(MainActivity.class, next(1500).getClass());
        assertTrue(check.isFinishing());
        UserEntity.clearUserInfo();
        // Logging in again with the new password shows that the server stored it.
        assertEquals(MainActivity.class, Screens.login("13900000003", "abc123").getClass());
    }

    @Test
    public void driverWithoutBusinessChoosesOne() throws Exception {
        Activity select = Screens.login("13900000000", "123456");
        assertEquals(SelectBusinessActivity.class, select.getClass());
        RecyclerView grid = ((PullToRefreshRecyclerView) select.findViewById(R.id.mRecyclerView)).getRefreshableView();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Rows are matched by their label, so the test does not depend on the order of the
            // grid.
            if ("网约车".equals(((TextView) grid.getChildAt(i).findViewById(R.id.tvText)).getText().toString())) {
                grid.getChildAt(i).performClick();
            }
        }
        select.findViewById(R.id.btConfirm).performClick();
        Screens.run(1500);
        assertEquals(NetCarActivity.class, next(1500).getClass());
        // After the choice the server record holds a curType of 10.
        assertEquals(10, driver("13900000000").get("curType").getAsInt());
    }

    @Test
    public void driverSwitchesBusinessFromTheMainScreen() throws Exception {
        Activity main = Screens.login("13900000003", "123456");
        main.findViewById(R.id.tvBusiness).performClick();
        ListView list = shadowOf(Screens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.lvCity);
        // The switch popup offers exactly one business here.
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("网约车", ((TextView) row.findViewById(R.id.tvText)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals("确定切换业务？", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        Screens.run(1500);
        assertEquals(NetCarActivity.class, next(1500).getClass());
        // The old main screen finishes once the new one has started.
        assertTrue(main.isFinishing());
        assertEquals(10, driver("13900000003").get("curType").getAsInt());
    }

    /**
     * Sets the text directly, which fires the fields' text watchers just as typing would.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Opens the activity the last step started, and any activity that one starts in turn.
     */
    private static Activity next(long settleMillis) throws ClassNotFoundException {
        return Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), settleMillis);
    }

    /** The message of the dialog showing last. */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    /**
     * Casts the latest toast's view to a TextView and returns its text.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Fetches the server's stored record for the given phone number.
     */
    private static JsonObject driver(String mobile) {
        return StubServer.adminCall("driver", "mobile=" + mobile).getAsJsonObject();
    }
}
