/*
 * Robolectric tests of the ride-hailing home screen. NetCars sets up the stub server before each
 * test, tears it down after, and gives access to dialogs, spoken lines and server-side driver
 * state. The tests cover today's counts and resuming a trip the driver has already taken, and
 * going on duty, pausing and going off duty with the status and speech of each step. Two further
 * tests show the face check stopping a driver from going on duty, with status left at 3.
 */
package com.quadarex.driver.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.face.FaceDriverActivity;
import com.quadarex.driver.view.business.face.FaceErrorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetCarHomeTest {

    @Before
    public void setUp() {
        NetCars.setUp();
    }

    @After
    public void tearDown() {
        NetCars.tearDown();
    }

    @Test
    public void homeShowsTodayAndResumesTheOpenTrip() throws Exception {
        String orderNo = NetCars.addOrder().get("orderNo").getAsString();
        // The trip is taken on the server before login, so the home screen loads it. It shows 1
        // order today and 28.00 income.
        StubServer.adminCall("takeOrder", "mobile=13900000010&tripNo=T" + orderNo);
        Activity main = Screens.login("13900000010", "123456");
        assertEquals("1", NetCars.text(main, R.id.tvTodayOrder));
        assertEquals("28.00", NetCars.text(main, R.id.tvTodayIncome));

        // Because a trip is already open, going on duty raises a 当前已有正在进行中的行程 dialog. Its positive
        // button starts the trip screen, which Screens.follow then builds.
        main.findViewById(R.id.tvGoCar).performClick();
        Screens.run(1500);
        Dialog open = NetCars.dialog();
        assertEquals("当前已有正在进行中的行程", NetCars.text(open, R.id.tvMessage));
        open.findViewById(R.id.tvPositive).performClick();
        Activity trip = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        NetCars.startServices(6000);
        assertEquals(TripActivity.class, trip.getClass());
        assertTrue(Screens.texts(trip).contains("北京路"));
        // Status stays at 3, the value the off-duty steps below also leave, so resuming the trip
        // does not put the driver on duty.
        assertEquals(3, NetCars.driver("13900000010").get("serviceStatus").getAsInt());
    }

    @Test
    public void onDutyPauseAndOffDutyAreSpoken() throws Exception {
        Activity main = NetCars.onDuty("13900000010");
        NetCars.speechReady();
        // After going on duty the screen reads 听单中 and the server holds status 1.
        assertTrue(Screens.texts(main).contains("听单中"));
        assertEquals(1, NetCars.driver("13900000010").get("serviceStatus").getAsInt());

        // Pausing shows 已暂停 and sets status 2.
        main.findViewById(R.id.btStopHearOrder).performClick();
        Screens.run(1500);
        assertTrue(Screens.texts(main).contains("已暂停"));
        assertEquals(2, NetCars.driver("13900000010").get("serviceStatus").getAsInt());

        // Going off duty takes two taps, back to the main view and then stop, followed by the
        // 是否确认收车 confirmation. Only after its positive button does the status become 3 and the
        // button read 出车 again.
        main.findViewById(R.id.btBackToMain).performClick();
        main.findViewById(R.id.btStopCar).performClick();
        Dialog confirm = NetCars.dialog();
        assertEquals("是否确认收车", NetCars.text(confirm, R.id.tvMessage));
        confirm.findViewById(R.id.tvPositive).performClick();
        Screens.run(1500);
        assertTrue(Screens.texts(main).contains("出车"));
        assertEquals(3, NetCars.driver("13900000010").get("serviceStatus").getAsInt());
        // The spoken lines must equal exactly the goCar and stopCar strings, in that order. The
        // pause and return steps add no line.
        assertEquals(Arrays.asList(main.getString(R.string.goCar), main.getString(R.string.stopCar)), NetCars.spoken());
    }

    @Test
    public void failedFaceCheckEndsOnTheErrorScreen() throws Exception {
        Activity main = Screens.login("13900000011", "123456");
        // For this account, going on duty first opens the face check screen. Confirming it leads
        // to FaceErrorActivity, and the status stays at 3.
        main.findViewById(R.id.tvGoCar).performClick();
        Screens.run(1500);
        Activity face = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 500);
        assertEquals(FaceDriverActivity.class, face.getClass());
        assertEquals("证明你是**脸本人", NetCars.text(face, R.id.tvName));
        face.findViewById(R.id.tvConfirm).performClick();
        Screens.run(1500);
        assertEquals(FaceErrorActivity.class, Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 500).getClass());
        assertEquals(3, NetCars.driver("13900000011").get("serviceStatus").getAsInt());
    }

    @Test
    public void rejectedFaceRecordOpensTheErrorScreen() throws Exception {
        // The stub server marks this driver's face record as rejected before login. The first
        // screen started after the duty tap is then the error screen itself, with no face capture
        // screen before it.
        StubServer.adminCall("face", "mobile=13900000010&rejected=1");
        Activity main = Screens.login("13900000010", "123456");
        main.findViewById(R.id.tvGoCar).performClick();
        Screens.run(1500);
        assertEquals(FaceErrorActivity.class, Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 500).getClass());
        assertEquals(3, NetCars.driver("13900000010").get("serviceStatus").getAsInt());
    }
}
