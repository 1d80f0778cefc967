package com.quadarex.driver.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.services.InitService;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/** The steps of the taxi tests: the passenger's side on the server, the driver's fingers and Android's part (alarms, services, speech). */
public final class Drive {
    private Drive() {
    }

    /** A reset server and a fresh process (no speech engine, location client, trip controller or map yet), the phone at the pick-up area. */
    static void reset() throws Exception {
        System.setProperty("amap.location", "23.1291,113.2644");
        Screens.freshProcess();
    }

    /** The app starts as Android starts it and the taxi driver logs in; the main screen. */
    static Activity login() throws Exception {
        Screens.grantStartPermissions();
        Activity main = Screens.login(Screens.launch(1500), "13900000003", "123456");
        services(1000);
        return main;
    }

    /** A passenger places an order: key, value, ... (departType, departTitle, arriveTitle, departTime ...). */
    static JsonObject passengerOrders(String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return StubServer.adminCall("addOrder", query.toString()).getAsJsonObject();
    }

    /** A passenger's order (more params: key, value, ...) the taxi driver has taken; its number. */
    static String takenOrder(String... params) throws Exception {
        List<String> all = new ArrayList<>(List.of("departTitle", "天河城", "arriveTitle", "广州塔"));
        all.addAll(List.of(params));
        JsonObject order = passengerOrders(all.toArray(new String[0]));
        StubServer.adminCall("takeOrder", "mobile=13900000003&tripNo=" + order.get("tripNo").getAsString());
        return order.get("orderNo").getAsString();
    }

    /** Logs in and continues the unfinished trip the main screen offers; the trip screen. */
    static Activity resumeTrip() throws Exception {
        login();
        dialog(R.id.tvPositive);
        Activity trip = next();
        services(1000);
        return trip;
    }

    static JsonObject order(String orderNo) {
        return StubServer.adminCall("order", "orderNo=" + orderNo).getAsJsonObject();
    }

    /** Android's part: fires the due alarms, starts the GPS service the app asked for and reports it running, then runs the looper. */
    static void services(long millis) {
        Context app = Screens.app();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            try {
                alarm.operation.send();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        Screens.run(200);
        Intent intent;
        while ((intent = shadowOf(Screens.app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(InitService.class.getName())) {
                Robolectric.buildService(InitService.class, intent).create().startCommand(0, 1);
            } else if (intent.getComponent().getClassName().equals(GPSService.class.getName()) && !running()) {
                Robolectric.buildService(GPSService.class, intent).create().startCommand(0, 1);
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app, GPSService.class);
                List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
                list.add(info);
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
            }
        }
        Screens.run(millis);
    }

    private static boolean running() {
        return !((ActivityManager) Screens.app().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(30).isEmpty();
    }

    /** The next activity the app started, opened as Android would. */
    static Activity next() throws Exception {
        return Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
    }

    /** The speech engine gets ready; what it has said last. */
    static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    /** Drags the slide button of the screen from its left end to its right end. */
    static void slide(Activity activity) {
        View button = activity.findViewById(R.id.mSlideButton);
        float y = button.getHeight() / 2f;
        drag(button, y, y, button.getWidth(), y);
        Screens.run(1500);
    }

    /** A finger's drag across the view. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (7 * x0 + x1) / 8, (7 * y0 + y1) / 8, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The order list of a tab (0 instant, 1 reserved) of the order-list screen. */
    static PullToRefreshRecyclerView orderList(Activity orders, int tab) {
        Fragment page = ((FragmentActivity) orders).getSupportFragmentManager().getFragments().get(tab);
        return (PullToRefreshRecyclerView) page.getView().findViewById(R.id.mPullToRecyclerView);
    }

    /** Scrolls a list to its end and pulls it further up to load more. */
    public static void pullUp(PullToRefreshRecyclerView list) {
        RecyclerView view = list.getRefreshableView();
        view.scrollToPosition(view.getAdapter().getItemCount() - 1);
        Screens.run(300);
        drag(list, 10, list.getHeight() - 10, 10, list.getHeight() - 310);
        Screens.run(1500);
    }

    /** Taps the row of an order list. */
    static void tap(PullToRefreshRecyclerView list, int position) {
        list.getRefreshableView().scrollToPosition(position);
        Screens.run(300);
        list.getRefreshableView().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens 我的订单 from the main screen; the order-list screen. */
    static Activity orders() throws Exception {
        login().findViewById(R.id.llMyOrder).performClick();
        return next();
    }

    /** Clicks the visible view showing the text (a title-bar button made in code has no id). */
    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view.isShown()) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Taps a time field, turns the wheels of its dialog to the day and hour and confirms. */
    static void pickTime(Activity activity, int fieldId, Calendar day, int hour) {
        activity.findViewById(fieldId).performClick();
        Screens.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        turn(dialog.findViewById(R.id.monthLoopView), day.get(Calendar.MONTH));
        turn(dialog.findViewById(R.id.dayLoopView), day.get(Calendar.DAY_OF_MONTH) - 1);
        turn(dialog.findViewById(R.id.hourLoopView), hour - 8);
        dialog.findViewById(R.id.tvConfirm).performClick();
    }

    /** Drags a wheel up by the rows (a row is twice the 20sp text the wheels use). */
    private static void turn(View wheel, int rows) {
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, wheel.getResources().getDisplayMetrics());
        drag(wheel, 10, wheel.getHeight() / 2f, 10, wheel.getHeight() / 2f - rows * row);
        Screens.run(300);
    }

    /** Clicks a button (R.id.tvPositive / tvNegative) of the dialog showing last. */
    static void dialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
