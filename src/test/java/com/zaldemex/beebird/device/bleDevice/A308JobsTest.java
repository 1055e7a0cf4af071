package com.zaldemex.beebird.device.bleDevice;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.databinding.FragmentA308BatchConfigurationBinding;
import com.zaldemex.beebird.databinding.FragmentA308BtEarConnectBinding;
import com.zaldemex.beebird.databinding.FragmentA308CustomChannelBinding;
import com.zaldemex.beebird.databinding.FragmentA308OtaBinding;
import com.zaldemex.beebird.databinding.FragmentA308SettingMoreBinding;
import com.zaldemex.beebird.device.bleDevice.a308.activity.A308SettingActivity;
import com.zaldemex.beebird.device.bleDevice.channelcache.ChannelCache;
import com.zaldemex.beebird.device.bleDevice.channelcache.ChannelRegistry;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308CustomChannelFragment;
import com.zaldemex.beebird.device.bleDevice.connect.DeviceConnectManager;
import com.zaldemex.beebird.device.bleDevice.codec.BleDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubdevices.A308StandIn;
import stubdevices.StandInDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A308 jobs (JOBS.md 2.8): from the connect screen to A308SettingActivity's pages, against the A308 stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class A308JobsTest {
    private StandInDevices nearby;
    private A308StandIn radio;
    private Application app;
    private QMUIFragmentActivity settings;
    private byte[] image;
    @Rule
    public TestName test = new TestName();

    @Before
    public void setUp() {
        app = JobSupport.prepareApp();
        // The channel stores are process-wide statics: empty, as in a freshly started app.
        ChannelCache.clear();
        ChannelCache.setEnabled(false);
        ChannelRegistry.clear();
        ChannelRegistry.setEnabled(false);
        JobSupport.loginWithCache(JobSupport.newUser());
        AppDBInterface.instance().initDB();
        nearby = StandInDevices.installNearby(app);
        radio = nearby.a308;
        if (test.getMethodName().startsWith("a308_10")) {
            BleScreens.okDownloadReady(app);
            image = new byte[1000];
            new java.util.Random(106).nextBytes(image);
            JobSupport.server().publishFirmware("A308", 106, 2, "1.0.6", image, "Longer battery life");
        }
        settings = (QMUIFragmentActivity) BleScreens.connect("a308_bottom_shadow", radio.getName());
        assertEquals(A308SettingActivity.class, settings.getClass());
        BleScreens.clickText(Screens.dialogRoot(ShadowDialog.getLatestDialog()), app.getString(R.string.agree));
    }

    @After
    public void tearDown() {
        BleDeviceManager.getInstance().disconnect();
        nearby.stop();
        Screens.idle(500);
    }

    private View page() {
        return settings.getCurrentFragment().getView();
    }

    private String shown() {
        return Screens.describe("", settings.getWindow().getDecorView());
    }

    private void open(String item) {
        Screens.find(page(), item).performClick();
        Screens.idle(800);
    }

    @Test
    public void a308_1_connectingBindsLocally() {
        assertNotNull(AppDBInterface.instance().loadDeviceByMac(radio.getMac()));
        assertTrue(radio.received.contains(20001));
    }

    @Test
    public void a308_2_settingsShowDeviceAndRenameReachesIt() {
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("409.7500") && shown().contains(radio.getName())));
        open("rename_item");
        EditText edit = BleScreens.first(Screens.dialogRoot(ShadowDialog.getLatestDialog()), EditText.class);
        edit.setText("Gate 2");
        BleScreens.clickText(Screens.dialogRoot(ShadowDialog.getLatestDialog()), app.getString(R.string.confirm));
        assertNotNull(BleScreens.await(() -> "Gate 2".equals(radio.getName())));
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("Gate 2")));
    }

    @Test
    public void a308_3_tappingACustomChannelMakesItCurrentOnTheRadio() {
        assertNotNull(BleScreens.await(() -> shown().contains("409.7500")));
        RecyclerView list = customList();
        BleScreens.row(list, 1).performClick();
        assertNotNull(BleScreens.await(() -> radio.current == radio.customs.get(1)));
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("439.1250")));
    }

    @Test
    public void a308_7_batchBroadcastSwitchesOnTheRadio() {
        open("factory_reset_item");
        FragmentA308BatchConfigurationBinding b = BleScreens.binding(page());
        b.actionButton.performClick();
        assertNotNull(BleScreens.await(() -> radio.fskOn));
        Screens.idle(500);
        b.actionButton.performClick();
        assertNotNull(BleScreens.await(() -> !radio.fskOn));
    }

    @Test
    public void a308_5_moreSettingsReachTheRadio() {
        open("send_item");
        FragmentA308SettingMoreBinding b = BleScreens.binding(page());
        assertNotNull(BleScreens.await(() -> b.itemFour.getSwitch().isChecked())); // power saving, as the radio reports
        open("item_two");
        assertNotNull(BleScreens.await(() -> radio.params.getCh().getChVox() == 1));
        assertNotNull(BleScreens.await(() -> b.itemTwo.getSwitch().isChecked()));
        open("item_four");
        assertNotNull(BleScreens.await(() -> radio.params.getPwsaveMode() == 0));
        assertNotNull(BleScreens.await(() -> !b.itemFour.getSwitch().isChecked()));
    }

    @Test
    public void a308_9_earphoneShownAndDisconnected() {
        radio.pairedEarphone = radio.earphonesNearby.get(0);
        open("disConnectEarphoneItem");
        open("disconnectButton");
        assertNotNull(BleScreens.await(() -> radio.pairedEarphone == null));
        assertTrue(radio.received.contains(20016));
    }

    private RecyclerView customList() {
        open("channel_item");
        Fragment customs = BleScreens.await(() -> JobSupport.fragment(settings, A308CustomChannelFragment.class));
        RecyclerView list = BleScreens.await(() -> {
            FragmentA308CustomChannelBinding b = BleScreens.binding(customs.getView());
            RecyclerView r = b == null ? null : b.channelList;
            return r != null && r.getAdapter().getItemCount() == radio.customs.size() ? r : null;
        });
        assertNotNull(shown(), list);
        return list;
    }

    /** Long-presses the custom channel row and picks the option (edit / delete) from the sheet. */
    private void channelOption(RecyclerView list, int row, int option) {
        BleScreens.row(list, row).performLongClick();
        Screens.idle(300);
        BleScreens.clickText(Screens.dialogRoot(ShadowDialog.getLatestDialog()), app.getString(option));
        Screens.idle(500);
    }

    @Test
    public void a308_4_deletedCustomChannelLeavesTheRadio() {
        assertNotNull(BleScreens.await(() -> shown().contains("409.7500")));
        RecyclerView list = customList();
        channelOption(list, 0, R.string.action_delete);
        BleScreens.clickText(Screens.dialogRoot(ShadowDialog.getLatestDialog()), app.getString(R.string.common_confirm));
        assertNotNull(BleScreens.await(() -> radio.customs.size() == 1));
        assertEquals("Relay", radio.customs.get(0).getChName().toStringUtf8());
        assertNotNull(BleScreens.await(() -> list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void a308_4_deletingTheCurrentChannelIsRefused() {
        assertNotNull(BleScreens.await(() -> shown().contains("409.7500")));
        RecyclerView list = customList();
        BleScreens.row(list, 1).performClick(); // "Relay" becomes the working channel
        assertNotNull(BleScreens.await(() -> radio.current == radio.customs.get(1)));
        channelOption(list, 1, R.string.action_delete);
        BleScreens.clickText(Screens.dialogRoot(ShadowDialog.getLatestDialog()), app.getString(R.string.common_confirm));
        assertNotNull(BleScreens.await(() -> Screens.describe("", Screens.dialogRoot(ShadowDialog.getLatestDialog()))
                .contains(app.getString(R.string.a308_delete_ch_fail))));
        assertEquals(2, radio.customs.size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void a308_2_nameLongerThanTheByteLimitIsCut() {
        open("rename_item");
        EditText edit = BleScreens.first(Screens.dialogRoot(ShadowDialog.getLatestDialog()), EditText.class);
        edit.setText("Base camp north gate");
        assertEquals("Base camp north", edit.getText().toString());
        BleScreens.clickText(Screens.dialogRoot(ShadowDialog.getLatestDialog()), app.getString(R.string.confirm));
        assertNotNull(BleScreens.await(() -> "Base camp north".equals(radio.getName())));
    }

    @Test
    public void a308_10_firmwareFromServerIsInstalledOverTheAir() {
        assertNotNull(BleScreens.await(() -> shown().contains("409.7500")));
        Screens.idle(1000);
        open("upgrade_item");
        FragmentA308OtaBinding b = BleScreens.binding(page());
        b.cancelButton.performClick();
        assertNotNull(shown(), BleScreens.await(() -> radio.verSoft == 106)); // image accepted (size + CRC32), radio restarted
        assertTrue(radio.received.contains(20013));
    }

    /** From the settings through the earphone guide (earphone on, ready ticked) to the scan page. */
    private void openEarphoneScan() {
        open("connectEarphoneItem");
        open("actionButton");
        open("iconImg");
        open("actionButton");
    }

    /** Back to the settings page, so the scan page ends (and drops its discovery receiver) while its activity runs. */
    private void leaveEarphonePages() {
        while (!(settings.getCurrentFragment() instanceof com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingFragment)) {
            settings.popBackStack();
            Screens.idle(500);
        }
    }

    @Test
    public void a308_8_noEarphoneFound() {
        openEarphoneScan();
        JobSupport.waitUntil(() -> shown().contains(app.getString(R.string.no_bt_ear_found)), 20000);
        assertEquals(null, radio.pairedEarphone);
        leaveEarphonePages();
    }

    @Test
    public void a308_8_earphoneFoundByThePhoneIsPairedToTheRadio() {
        openEarphoneScan();
        // The phone's classic discovery hears an audio device: the earphone the radio has in range.
        android.bluetooth.BluetoothDevice ear = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        org.robolectric.Shadows.shadowOf(ear).setName("StandIn Earphone");
        org.robolectric.Shadows.shadowOf(ear).setBluetoothClass(org.robolectric.util.ReflectionHelpers.callConstructor(
                android.bluetooth.BluetoothClass.class, org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0x0404)));
        app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, ear).putExtra(android.bluetooth.BluetoothDevice.EXTRA_RSSI, (short) -60));
        RecyclerView list = ((FragmentA308BtEarConnectBinding) BleScreens.binding(page())).deviceList;
        JobSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1, 20000);
        assertTrue(Screens.describe("", BleScreens.row(list, 0)).contains("StandIn Earphone"));
        BleScreens.row(list, 0).performClick();
        assertNotNull(BleScreens.await(() -> radio.pairedEarphone != null));
        assertEquals("StandIn Earphone", radio.pairedEarphone.getName().toStringUtf8());
        leaveEarphonePages();
    }
}
