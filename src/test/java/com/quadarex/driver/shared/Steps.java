package com.quadarex.driver.shared;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.services.InitService;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Test steps shared by the tests of this package: the host's part of services, dialogs and toasts. */
final class Steps {
    private Steps() {
    }

    /**
     * A reset server and a new process: no user cached, no screen of an earlier test subscribed
     * to events, no speech engine, trip or map yet; the phone is in Guangzhou.
     */
    static void reset() throws Exception {
        Screens.freshProcess();
        UserEntity.clearUserInfo();
        System.setProperty("amap.location", "23.1291,113.2644");
    }

    /**
     * Starts the app as a driver who has used it before (first-run check passed, so push is set
     * up), logs in and runs the services the start asked for; the main screen.
     */
    static Activity login(String phone) throws Exception {
        PrefManager.setPrefBoolean("isFirstCheckAppPermisson", false);
        Screens.grantStartPermissions();
        Screens.launch(1000);
        Activity main = Screens.login(phone, "123456");
        services();
        return main;
    }

    /** A passenger's order (departing 1 km north of the phone) that the taxi driver has taken; its number. */
    static String takenOrder() {
        JsonObject order = StubServer.adminCall("addOrder", "departLat=23.1381&departLng=113.2644").getAsJsonObject();
        StubServer.adminCall("takeOrder", "mobile=13900000003&tripNo=" + order.get("tripNo").getAsString());
        return order.get("orderNo").getAsString();
    }

    /** The taxi driver logs in and continues the trip the main screen offers; the trip screen. */
    static Activity trip() throws Exception {
        login("13900000003");
        dialog(R.id.tvPositive);
        return open();
    }

    /** Drags the trip's slide button from its left end to its right end, as a finger does. */
    static void slide(Activity trip) {
        View button = trip.findViewById(R.id.mSlideButton);
        float y = button.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, y, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, button.getWidth(), y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, button.getWidth(), y, 0));
        Screens.run(1500);
    }

    /** The next activity the app started, or null. */
    static Intent next() {
        return shadowOf(Screens.app()).getNextStartedActivity();
    }

    /** Opens the next activity the app started, as Android would. */
    static Activity open() throws Exception {
        return Screens.follow(next(), 800);
    }

    /** Runs the InitService requests started so far (as Android runs an IntentService), then their replies. */
    static void services() {
        Intent intent;
        int id = 0;
        while ((intent = shadowOf(Screens.app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(InitService.class.getName())) {
                Robolectric.buildService(InitService.class, intent).create().startCommand(0, ++id);
            }
        }
        Screens.run(1500);
    }

    /** Taps the shown text, as a driver taps the row or tile around it. */
    static void tap(Activity activity, String text) {
        find(activity, text).performClick();
    }

    static void tap(Dialog dialog, String text) {
        tap(dialog.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        find(root, text).performClick();
    }

    /** The row or tile that shows the text. */
    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View root, String text) {
        View view = text(root, text);
        while (!view.isClickable() && !view.isLongClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** On the permission screen the app opened: taps "打开", and the driver allows what Android asks. */
    static void allow(Activity permissionScreen) {
        dialog(R.id.tvPositive);
        ShadowActivity.PermissionsRequest request = shadowOf(permissionScreen).getLastRequestedPermission();
        shadowOf(Screens.app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        permissionScreen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Clicks a button (R.id.tvPositive / tvNegative) of the app's dialog showing last. */
    static void dialog(int buttonId) {
        shown().findViewById(buttonId).performClick();
    }

    /** The last app dialog (CustomDialog) still showing. */
    private static Dialog shown() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof CustomDialog && dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The text of the last toast (ToastUtil shows its text in its own view). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
