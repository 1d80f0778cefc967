package com.quadarex.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadarex.driver.data.db.DatabaseManager;
import com.quadarex.driver.data.db.DbHelper;
import com.quadarex.driver.entity.CommonConfigEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.view.business.car.trip.mode.TripViewModeController;
import com.quadarex.driver.view.business.login.LoginActivity;
import com.quadarex.driver.view.custom.map.MapFactory;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Does the host's part for tests and the start: opens the screens the app starts, as Android would. */
public final class Screens {
    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh app process for the next test, as Android gives each start: the stand-in server's
     * state reset, and no database, cached user or config, location client, speech engine, event
     * subscriber, trip controller or map of an earlier test left in memory.
     */
    public static void freshProcess() {
        StubServer.start();
        StubServer.adminCall("reset", null);
        DatabaseManager.close();
        ReflectionHelpers.setStaticField(DbHelper.class, "helper", null);
        ReflectionHelpers.setStaticField(UserEntity.class, "sUserEntity", null);
        ReflectionHelpers.setStaticField(CommonConfigEntity.class, "configEntity", null);
        ReflectionHelpers.setStaticField(MyLocationManager.class, "locManager", null);
        ReflectionHelpers.setStaticField(TTSController.class, "sInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        TripViewModeController.removeInstance();
        MapFactory.removeMapView();
    }

    /** Runs the main looper for the given time, server replies included. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the activity of the intent, then each activity it starts in turn; returns the last one. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent, long settleMillis) throws ClassNotFoundException {
        Activity shown = null;
        while (intent != null && intent.getComponent() != null && !intent.getComponent().getClassName().endsWith("Service")) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            run(settleMillis);
            intent = shadowOf(app()).getNextStartedActivity();
        }
        return shown;
    }

    /** The launcher activity of the manifest, as the home screen starts it. */
    public static Activity launch(long settleMillis) throws ClassNotFoundException {
        return follow(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()), settleMillis);
    }

    /** Logs a driver in through the login screen as a driver would; returns the screen it ends on. */
    public static Activity login(String phone, String password) throws ClassNotFoundException {
        grantStartPermissions();
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
    }

    /** Types phone and password on the showing login screen, ticks the consent and logs in; the screen it ends on. */
    public static Activity login(Activity login, String phone, String password) throws ClassNotFoundException {
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.ivAgreePermisson).performClick();
        login.findViewById(R.id.tvConfirm).performClick();
        run(1500);
        return follow(shadowOf(app()).getNextStartedActivity(), 1500);
    }

    /** The permissions the start asks for, as granted by the driver. */
    public static void grantStartPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** The texts of the visible TextViews (buttons and edits included) of a screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
