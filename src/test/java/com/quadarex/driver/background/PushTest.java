/*
 * Delivers push payloads straight to PushIntentService and checks what follows: the
 * acknowledgement to the push manager, the posted notification and the page its tap opens, and the
 * spoken alert for a new inter-city order. Each push builds and starts the service with the
 * payload, task id and message id extras, then runs one second so the service's work is done
 * before the assertions.
 */
package com.quadarex.driver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.igexin.sdk.PushManager;
import com.quadarex.driver.Screens;
import com.quadarex.driver.entity.PushEntity;
import com.quadarex.driver.services.push.PushIntentService;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.view.business.bus.detail.BusDetailActivity;
import com.quadarex.driver.view.business.bus.main.BusMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        Android.setUp();
        // Feedback records are kept in a static list across tests, so they are cleared first.
        PushManager.feedbacks.clear();
    }

    /** The device receives a push for this app (the Getui stand-in's intent), as the push service delivers it. */
    private static void push(String payload) {
        Intent intent = new Intent(Screens.app(), PushIntentService.class)
                .putExtra("payload", payload).putExtra("taskid", "task1").putExtra("messageid", "msg1");
        // The service is built directly from its intent rather than taken from the queue of
        // started services.
        Robolectric.buildService(PushIntentService.class, intent).create().startCommand(0, 1);
        Screens.run(1000);
    }

    /** A push about a bus schedule: acknowledged, notified, and its tap opens the schedule's page. */
    @Test
    public void pushIsNotifiedAndItsTapOpensThePage() throws Exception {
        // The bus driver is logged in so the push belongs to the bus business.
        Screens.login("13900000005", "123456");
        // data is reused below as the tap's entity, so the push and the tap carry the same URL.
        String data = "{\"url\":\"app://driver?openType=1&urlCode=driver_bus_order_detail&scheduleId=SC0801"
                + "&lineName=PB0801&scheduleTime=" + System.currentTimeMillis() + "\"}";
        push("{\"title\":\"班次提醒\",\"message\":\"您的班次即将发车\",\"data\":" + data + "}");

        // The acknowledgement is recorded as task id, message id and action code, built from the
        // task1 and msg1 extras sent with the push.
        assertTrue(PushManager.feedbacks.contains("task1/msg1/90001"));
        NotificationManager nm = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Exactly one notification is posted for the one push.
        assertEquals(1, posted.size());

        // The tap: the notification opens the business's main screen with the pushed entity (PushIntentService)
        Intent tap = new Intent(Screens.app(), BusMainActivity.class)
                .putExtra(PushIntentService.KEY_PUSH_ENTITY, JsonAnalysis.analysisJson(data, PushEntity.class));
        // follow returns the schedule's detail page rather than BusMainActivity, so the main
        // screen passes the entity on to the page named by urlCode.
        Activity page = Screens.follow(tap, 1500);
        assertEquals(BusDetailActivity.class, page.getClass());
        // The page's texts include a station name loaded for the schedule.
        assertTrue(Screens.texts(page).contains("城东客运站"));
    }

    /** A new inter-city order push is spoken on the inter-city main screen. */
    @Test
    public void newInterOrderPushIsSpoken() throws Exception {
        // The controller is held in a static field; clearing sInstance makes it build a new
        // TextToSpeech here, which the shadow then reports as the last instance.
        ReflectionHelpers.setStaticField(TTSController.class, "sInstance", null);
        // Each media source reports a 1000 ms duration with no preparation delay, so sounds can
        // finish under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Screens.login("13900000002", "123456");
        push(new JSONObject().put("title", "新的城际约车").put("message", "有乘客下单了").toString());
        // Six seconds of run time let the push's handling reach the speaking step.
        Screens.run(6000);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Firing the init listener with SUCCESS is needed before the spoken text can be read back.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("又有新订单了", shadowOf(speech).getLastSpokenText());
    }
}
