package com.quadarex.driver.netcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The host's part for the net-car tests: the services Android starts, a ready TTS engine, dialogs, a slide, the server's state. */
final class NetCars {
    /** The device's GPS fix (the AMap stand-in reads it). */
    static final String LOCATION = "23.1291,113.2644";

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private NetCars() {
    }

    /**
     * A fresh server state and a fresh app process: none of the earlier test's screens listening
     * on the event bus, no trip controller, a new speech engine.
     */
    static void setUp() {
        System.setProperty("amap.location", LOCATION);
        Screens.freshProcess();
    }

    /** The app's process ends: its services stop. */
    static void tearDown() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
    }

    /**
     * Creates and starts the location and gateway services the app asked for, as Android would,
     * then lets them run (the keep-alive services, which only bind each other, are left out).
     */
    @SuppressWarnings("unchecked")
    static void startServices(long settleMillis) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(Screens.app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!name.endsWith("GPSService") && !name.endsWith("OkHttpSocketManager")) {
                continue;
            }
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 0);
        }
        Screens.run(settleMillis);
    }

    /** Logs in and goes on duty with the 出车 button; returns the main screen, listening, with its services up. */
    static Activity onDuty(String phone) throws Exception {
        Activity main = Screens.login(phone, "123456");
        main.findViewById(R.id.tvGoCar).performClick();
        Screens.run(2000);
        startServices(2000);
        return main;
    }

    /** The device's speech engine is up (the app's first words wait for it). */
    static void speechReady() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    /** Clicks row {@code position} of a pull-to-refresh list. */
    static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(listId)).getRefreshableView();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.run(1500);
    }

    /** The text of the toast showing last (the app's toasts carry their own TextView). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Slides a SlideButton all the way, as a finger would. */
    static void slide(View button) {
        long t = SystemClock.uptimeMillis();
        float y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, button.getPaddingLeft() + 2, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, button.getWidth() * 2f, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, button.getWidth() * 2f, y, 0));
        Screens.run(1500);
    }

    /** A passenger places an instant net-car order; returns it as the server holds it. */
    static JsonObject addOrder() {
        return StubServer.adminCall("addOrder", "business=10&departTitle=%E5%8C%97%E4%BA%AC%E8%B7%AF"
                + "&arriveTitle=%E5%A4%A9%E6%B2%B3%E5%9F%8E").getAsJsonObject();
    }

    static JsonObject order(String orderNo) {
        return StubServer.adminCall("order", "orderNo=" + orderNo).getAsJsonObject();
    }

    static JsonObject driver(String phone) {
        return StubServer.adminCall("netcar", "mobile=" + phone).getAsJsonObject();
    }
}
