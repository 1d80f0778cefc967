/*
 * Covers the tools on a taxi trip screen. Each test starts from an order placed 1 km north of the
 * phone, already taken by the taxi driver and resumed from the main screen. The tools are
 * navigation (in-app, or through installed map apps), calling the passenger via a virtual number,
 * calling customer service, and filing a complaint or asking for emergency help from the more
 * menu. What the app sent is confirmed by reading records back through the stub server's admin
 * calls.
 */
package com.quadarex.driver.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.MoreEntity;
import com.quadarex.driver.permission.PermissionsActivity;
import com.quadarex.driver.view.business.car.feedback.FeedBackActivity;
import com.quadarex.driver.view.business.navi.NaviActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TripToolsTest {

    @Before
    public void setUp() throws Exception {
        Steps.reset();
    }

    /** To the pick-up: the chooser offers the in-app navigation, which guides the driver there by voice. */
    @Test
    public void navigatesInApp() throws Exception {
        Steps.takenOrder();
        Steps.trip().findViewById(R.id.btnStartNavi).performClick();
        Steps.tap(ShadowDialog.getLatestDialog(), "本机导航");
        assertEquals(NaviActivity.class, Steps.open().getClass());
        // Once the speech engine reports ready, a minute of main-looper time lets the in-app
        // navigation run from its start announcement to arrival.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        // The 1.0 km follows from the pick-up at latitude 23.1381 and the phone at 23.1291: 0.009
        // degrees at roughly 111 km per degree.
        assertTrue(spoken.contains("开始导航，全程1.0公里，大约需要1分钟"));
        assertEquals("已到达目的地附近，本次导航结束", shadowOf(tts).getLastSpokenText());
    }

    /** Installed map apps are offered and get the pick-up point; one removed meanwhile gives a message; with the chooser off the app navigates at once. */
    @Test
    public void navigatesWithMapApps() throws Exception {
        Steps.takenOrder();
        Activity trip = Steps.trip();
        ShadowPackageManager apps = shadowOf(trip.getPackageManager());
        // Two map packages are installed on the shadow package manager after the trip screen
        // opens, so the chooser built on the next tap offers them.
        for (String app : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            apps.installPackage(info);
        }
        trip.findViewById(R.id.btnStartNavi).performClick();
        Steps.tap(ShadowDialog.getLatestDialog(), "高德地图");
        Intent gaode = Steps.next();
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        // The map app must receive the pick-up point, the same coordinates Steps.takenOrder placed
        // the order at.
        assertTrue(gaode.getDataString().contains("&lat=23.1381&lon=113.2644"));

        trip.findViewById(R.id.btnStartNavi).performClick();
        // The package is removed after the chooser opens. The installation check at tap time
        // therefore fails, and the app shows a toast instead of starting the map app.
        apps.deletePackage("com.baidu.BaiduMap");
        Steps.tap(ShadowDialog.getLatestDialog(), "百度地图");
        assertEquals("您尚未安装百度地图", Steps.toast());

        // This is the preference the taxi navigation switch writes; false skips the chooser and
        // starts in-app navigation directly.
        PrefManager.setPrefBoolean("pref_key_setting_navi", false);
        trip.findViewById(R.id.btnStartNavi).performClick();
        assertEquals(NaviActivity.class.getName(), Steps.next().getComponent().getClassName());
    }

    /** The passenger is called through a virtual number after the CALL_PHONE prompt; customer service at its configured number. */
    @Test
    public void callsPassengerAndCustomerService() throws Exception {
        Steps.takenOrder();
        Activity trip = Steps.trip();
        trip.findViewById(R.id.ivCallPhone).performClick();
        Activity prompt = Steps.open();
        assertEquals(PermissionsActivity.class, prompt.getClass());
        // Allowing CALL_PHONE finishes the permission screen; after a short run, a confirm dialog
        // comes before the call.
        Steps.allow(prompt);
        Screens.run(1000);
        Steps.dialog(R.id.tvPositive);
        Intent call = Steps.next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the tel: URI's scheme-specific part; the server's virtual-number
        // map must resolve it to the passenger's real number.
        String virtual = call.getData().getSchemeSpecificPart();
        JsonObject numbers = StubServer.adminCall("virtualNumbers", null).getAsJsonObject();
        assertEquals("13800000000", numbers.get(virtual).getAsString());

        Steps.slide(trip);
        more(trip, "联系客服");
        Steps.dialog(R.id.tvPositive);
        // Customer service is dialled at the same number the taxi settings screen lists.
        assertEquals("tel:4000000000", Steps.next().getDataString());
    }

    /** From the more menu of a trip: a complaint the server keeps, and emergency help. */
    @Test
    public void complaintAndEmergencyHelp() throws Exception {
        String orderNo = Steps.takenOrder();
        Activity trip = Steps.trip();
        Steps.slide(trip);
        more(trip, "投诉建议");
        Activity feedBack = Steps.open();
        assertEquals(FeedBackActivity.class, feedBack.getClass());
        ((EditText) feedBack.findViewById(R.id.etComplain)).setText("乘客迟到二十分钟");
        feedBack.findViewById(R.id.btComplain).performClick();
        Screens.run(1000);
        // The feedback screen finishes once the complaint has been sent.
        assertTrue(feedBack.isFinishing());
        // The first stored complaint must be tied to the trip's order number and carry the typed
        // text.
        JsonObject complaint = StubServer.adminCall("complaints", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(orderNo, complaint.get("orderNo").getAsString());
        assertEquals("乘客迟到二十分钟", complaint.get("content").getAsString());

        more(trip, "紧急求助");
        Screens.run(1000);
        assertEquals("已通知平台，请保持电话畅通", Steps.toast());
        // The emergency-help record must name the same order as the complaint.
        assertEquals(orderNo, StubServer.adminCall("rescues", null).getAsJsonArray().get(0).getAsJsonObject().get("orderNo").getAsString());
    }

    /** Opens the trip's more menu and taps an item. */
    private static void more(Activity trip, String item) {
        // Clicking this view opens the more menu as a popup window; its ListView holds MoreEntity
        // items matched by name.
        trip.findViewById(R.id.tvCancel).performClick();
        ListView menu = shadowOf(Screens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.lvCity);
        // Every item whose name equals the text is clicked; with no match nothing is clicked, and
        // no error is raised here.
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MoreEntity) menu.getItemAtPosition(i)).getName().equals(item)) {
                menu.performItemClick(null, i, i);
            }
        }
    }
}
