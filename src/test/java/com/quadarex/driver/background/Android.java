package com.quadarex.driver.background;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadarex.driver.Screens;
import com.quadarex.driver.base.App;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Android's part in the background jobs: the server, the services the app starts, alarms, the network. */
final class Android {
    private static NetworkInfo network;
    /** The services running, by class name. */
    private static final Map<String, ServiceController<?>> running = new HashMap<>();

    private Android() {
    }

    /** A fresh stand-in server, a fresh app process (no user, database, config, location listeners or grant held from before) and the device's GPS at a fix. */
    static void setUp() {
        tearDown();
        Screens.freshProcess();
        App.isAllGrant = false;
        System.setProperty("amap.location", "22.54,114.05,90,10");
    }

    /** Runs the services of these classes the app asked to start since the last call (others are passed over); returns the first's. */
    @SuppressWarnings("unchecked")
    static <T extends Service> ServiceController<T> start(Class<T> cls, Class<?>... more) {
        List<Class<?>> wanted = new ArrayList<>(Arrays.asList(more));
        wanted.add(cls);
        Intent intent;
        while ((intent = shadowOf(Screens.app()).getNextStartedService()) != null) {
            for (Class<?> c : wanted) {
                if (intent.getComponent().getClassName().equals(c.getName())) {
                    // one instance a service: a further start reaches the running one
                    ServiceController<?> service = running.get(c.getName());
                    if (service == null) {
                        service = Robolectric.buildService((Class<? extends Service>) c, intent).create();
                        running.put(c.getName(), service);
                    }
                    service.withIntent(intent).startCommand(0, 1);
                }
            }
        }
        return (ServiceController<T>) running.get(cls.getName());
    }

    /** Android's part of the app's stopService: the service ends. */
    static void stop(Class<? extends Service> cls) {
        running.remove(cls.getName()).destroy();
    }

    /** The app's process ends: its services stop. */
    static void tearDown() {
        for (ServiceController<?> service : running.values()) {
            service.destroy();
        }
        running.clear();
    }

    /** The classes of the services the app asked to start since the last call. */
    static List<String> started() {
        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(Screens.app()).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        return started;
    }

    /** Sends the broadcasts of the scheduled alarms, as AlarmManager does when they are due. */
    static int fireAlarms() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Screens.app().getSystemService(Context.ALARM_SERVICE));
        int fired = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
            fired++;
        }
        Screens.run(100);
        return fired;
    }

    /** The device loses (false) or gets back (true) its network. */
    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }
}
