package com.zaldemex.beebird.device.beebird;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.device.beebird.ui.DeviceWifiAddActivity;
import com.zaldemex.beebird.ui.AddDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.function.Supplier;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import com.zaldemex.beebird.device.beebird.ui.DeviceDetailActivity;

import stubdevices.StandInDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** BEE-2/3/4: adding a BeeBird over BLE (the stand-in device) and binding it on the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BeeBirdBindJobsTest {
    private StandInDevices nearby;
    private JobSupport.User user;

    /** Screens of earlier tests in this sandbox stay subscribed to EventBus: unsubscribe them (not the app's managers). */
    static void freshEventBus() throws Exception {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object o : new java.util.ArrayList<>(((java.util.Map<?, ?>) f.get(bus)).keySet())) {
            if (o instanceof Activity || o instanceof androidx.fragment.app.Fragment) {
                bus.unregister(o);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        freshEventBus();
        Application app = JobSupport.prepareApp();
        user = JobSupport.newUser();
        JobSupport.loginWithCache(user);
        AppDBInterface.instance().initDB();
        nearby = StandInDevices.installNearby(app);
        // The server outlives a test: each test's device is a new one.
        nearby.beeBird.deviceId = "BB" + System.nanoTime();
    }

    static <T> T await(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            T v = what.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Screens.idle(100);
            Thread.sleep(10);
        }
        return null;
    }

    /** BEE-2 + BEE-3: Add device → BeeBird → scan finds it → connect → bound → next page. */
    private Activity bind() throws Exception {
        Activity add = Screens.launch(AddDeviceActivity.class, new Intent());
        Screens.find(add.getWindow().getDecorView(), "beeBird_bottom_shadow").performClick();
        Activity scan = await(() -> Screens.follow(add));
        assertNotNull(scan);
        return await(() -> Screens.follow(scan));
    }

    @Test
    public void bindOfflineBeeBirdOpensWifiSetup() throws Exception {
        Activity next = bind();
        assertNotNull(next);
        assertEquals(DeviceWifiAddActivity.class, next.getClass());
        assertEquals(String.valueOf(user.userId), nearby.beeBird.boundUserId);
        assertEquals(1, AppDBInterface.instance().loadBeeBirdDevices(false).size());
    }

    static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : Screens.describe("dialog", d.getWindow().getDecorView());
    }

    /** BEE-4: the device's Wi-Fi scan is listed; picking one and typing its password sends it over BLE. */
    private String setWifi(Activity wifiAdd, String ssid, String password) throws Exception {
        View root = wifiAdd.getWindow().getDecorView();
        RecyclerView list = await(() -> {
            RecyclerView r = Screens.find(root, "rv_nearby_wifi_list");
            return r.getAdapter().getItemCount() >= 4 ? r : null;
        });
        assertNotNull(Screens.describe("wifi", root), list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        String shown = Screens.describe("wifi", root);
        assertTrue(shown, shown.contains(ssid));
        int pos = 0;
        while (!nearby.beeBird.wifiInRange.get(pos).ssid.equals(ssid)) {
            pos++;
        }
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        Screens.idle(500);
        View edit = await(() -> Screens.find(root, "et_password"));
        ((android.widget.EditText) edit).setText(password);
        Screens.find(root, "btn_bottom").performClick();
        return shown;
    }

    @Test
    public void wifiOverBleBringsDeviceOnlineAndOpensItsPage() throws Exception {
        Activity wifiAdd = bind();
        setWifi(wifiAdd, "StandIn-Office", "office-pass");
        Activity detail = await(() -> Screens.follow(wifiAdd));
        assertNotNull(detail);
        assertEquals(DeviceDetailActivity.class, detail.getClass());
        assertEquals("StandIn-Office", nearby.beeBird.joined.ssid);
    }

    @Test
    public void wrongWifiPasswordShowsSetFailed() throws Exception {
        Activity wifiAdd = bind();
        setWifi(wifiAdd, "StandIn-Lab", "not-the-password");
        long sent = android.os.SystemClock.uptimeMillis();
        assertNotNull(await(() -> dialogText().contains(wifiAdd.getString(com.zaldemex.beebird.R.string.common_set_fail))));
        // The device's refusal, not the app's 15 s timeout.
        assertTrue(android.os.SystemClock.uptimeMillis() - sent < 15000);
        assertEquals(0, nearby.beeBird.netStatus);
    }

    @Test
    public void bindTimesOutWhenNoDeviceIsBindable() throws Exception {
        nearby.beeBird.boundUserId = "someone-else";
        Activity add = Screens.launch(AddDeviceActivity.class, new Intent());
        Screens.find(add.getWindow().getDecorView(), "beeBird_bottom_shadow").performClick();
        Activity scan = await(() -> Screens.follow(add));
        String fail = scan.getString(com.zaldemex.beebird.R.string.ble_bind_device_fail);
        assertNotNull(await(() -> dialogText().contains(fail)));
        assertEquals(0, AppDBInterface.instance().loadBeeBirdDevices(false).size());
    }

    @Test
    public void bindRefusedByDeviceBoundToSomeoneElse() throws Exception {
        nearby.beeBird.boundUserId = "someone-else";
        nearby.beeBird.bindKeyPressed = true;
        Activity add = Screens.launch(AddDeviceActivity.class, new Intent());
        Screens.find(add.getWindow().getDecorView(), "beeBird_bottom_shadow").performClick();
        Activity scan = await(() -> Screens.follow(add));
        String refused = scan.getString(com.zaldemex.beebird.R.string.ble_not_monitor_any_device);
        assertNotNull(await(() -> dialogText().contains(refused)));
        assertEquals(String.valueOf(user.userId), nearby.beeBird.connectedUserId);
        assertEquals("someone-else", nearby.beeBird.boundUserId);
        assertEquals(0, AppDBInterface.instance().loadBeeBirdDevices(false).size());
    }
}
