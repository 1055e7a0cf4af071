package com.zaldemex.beebird.device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.device.bleDevice.a108.activity.A108SettingActivity;
import com.zaldemex.beebird.device.bleDevice.a308.activity.A308SettingActivity;
import com.zaldemex.beebird.ui.AddDeviceActivity;
import com.zaldemex.beebird.device.beebird.ui.DeviceWifiAddActivity;
import com.zaldemex.baselib.user.UserCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.function.Supplier;

import stubdevices.StandInDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The add-device screens list the stand-in devices, and connecting to one opens its settings with
 * values that came from the device.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StandInDeviceConnectTest {
    private StandInDevices nearby;

    @Before
    public void setUp() {
        // Logged in (server user, user cache, the user's database), as after the login screen.
        Application app = JobSupport.prepareApp();
        JobSupport.loginWithCache(JobSupport.newUser());
        AppDBInterface.instance().initDB();
        nearby = StandInDevices.installNearby(app);
    }

    /** Idles the main looper (letting background threads run) until the value is there. */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T v = what.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Screens.idle(100);
            Thread.sleep(10);
        }
        return null;
    }

    private static String text(View root) {
        return Screens.describe("", root);
    }

    /** Lays the list out with room for all its rows, so they show in the view tree. */
    private static void giveRoom(RecyclerView list, int width) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 1000);
    }

    /** From the add-device screen: picks the item, waits for the scan list, taps the first row. */
    private Activity connectFromList(String item, String deviceName) throws Exception {
        Activity add = Screens.launch(AddDeviceActivity.class, new Intent());
        Screens.find(add.getWindow().getDecorView(), item).performClick();
        Activity connect = await(() -> Screens.follow(add));
        assertNotNull(connect);
        View root = connect.getWindow().getDecorView();
        RecyclerView list = await(() -> {
            RecyclerView r = Screens.find(root, "recyclerView");
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 0 ? r : null;
        });
        assertNotNull(text(root), list);
        assertEquals(1, list.getAdapter().getItemCount());
        giveRoom(list, root.getWidth());
        assertTrue(text(root), text(root).contains(deviceName));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return await(() -> Screens.follow(connect));
    }

    @Test
    public void a308IsListedAndConnectingOpensItsSettings() throws Exception {
        // The radio is on its custom channel "Relay" (RX 439.125 MHz, TX 434.125 MHz).
        nearby.a308.current = nearby.a308.customs.get(1);
        Activity settings = connectFromList("a308_bottom_shadow", nearby.a308.getName());
        assertNotNull(settings);
        assertEquals(A308SettingActivity.class, settings.getClass());
        View root = settings.getWindow().getDecorView();
        assertNotNull(text(root), await(() -> text(root).contains("439.1250") && text(root).contains("434.1250")));
    }

    @Test
    public void a108IsListedAndConnectingOpensItsSettings() throws Exception {
        // The radio is on channel 5 (462.6625 MHz).
        nearby.a108.currentChannel = 5;
        Activity settings = connectFromList("a108_bottom_shadow", nearby.a108.getName());
        assertNotNull(settings);
        assertEquals(A108SettingActivity.class, settings.getClass());
        View root = settings.getWindow().getDecorView();
        assertNotNull(text(root), await(() -> text(root).contains("462.6625") ? true : null));
    }

    @Test
    public void beeBirdIsFoundBoundAndShowsItsWifiList() throws Exception {
        Activity add = Screens.launch(AddDeviceActivity.class, new Intent());
        Screens.find(add.getWindow().getDecorView(), "beeBird_bottom_shadow").performClick();
        Activity bind = await(() -> Screens.follow(add));
        assertNotNull(bind);
        // Scan, connect, bind on the server, then Wi-Fi setup over BLE (the device is offline).
        Activity wifi = await(() -> Screens.follow(bind));
        assertNotNull(text(bind.getWindow().getDecorView()), wifi);
        assertEquals(DeviceWifiAddActivity.class, wifi.getClass());
        assertEquals(String.valueOf(UserCache.getAccount()), nearby.beeBird.boundUserId);
        View root = wifi.getWindow().getDecorView();
        RecyclerView list = Screens.find(root, "rv_nearby_wifi_list");
        // Every network the device sees is listed.
        assertNotNull(text(root), await(() -> {
            giveRoom(list, root.getWidth());
            String shown = text(list);
            return nearby.beeBird.wifiInRange.stream().allMatch(w -> shown.contains("\"" + w.ssid + "\""));
        }));
    }
}
