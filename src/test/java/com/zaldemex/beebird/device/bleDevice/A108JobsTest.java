package com.zaldemex.beebird.device.bleDevice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.device.bleDevice.a108.activity.A108SettingActivity;
import com.zaldemex.beebird.device.bleDevice.a108.upgrade.FirmwareInfoStore;
import com.zaldemex.beebird.device.bleDevice.connect.DeviceConnectManager;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import stubdevices.A108StandIn;
import stubdevices.StandInDevices;

import static com.zaldemex.beebird.Screens.CLICKABLE;
import static com.zaldemex.beebird.Screens.LAST;
import static com.zaldemex.beebird.Screens.clickText;
import static com.zaldemex.beebird.Screens.dialog;
import static com.zaldemex.beebird.Screens.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A108 jobs (JOBS.md 2.7): from the connect screen to the settings pages, against the A108 stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class A108JobsTest {
    private StandInDevices nearby;
    private A108StandIn radio;
    private Application app;
    private QMUIFragmentActivity settings;
    @Rule
    public TestName test = new TestName();

    @Before
    public void setUp() throws Exception {
        app = JobSupport.prepareApp();
        JobSupport.loginWithCache(JobSupport.newUser());
        AppDBInterface.instance().initDB();
        nearby = StandInDevices.installNearby(app);
        radio = nearby.a108;
        radio.currentChannel = 3;
        if (test.getMethodName().startsWith("a108_9")) {
            publishFirmware(test.getMethodName().contains("Md5"));
        }
        settings = (QMUIFragmentActivity) BleScreens.connect("a108_bottom_shadow", radio.getName());
        assertEquals(A108SettingActivity.class, settings.getClass());
    }

    @After
    public void tearDown() {
        DeviceConnectManager.getInstance().disconnect();
        nearby.stop();
        Screens.idle(500);
    }

    private View page() {
        return settings.getCurrentFragment().getView();
    }

    private String shown() {
        return Screens.describe("", settings.getWindow().getDecorView());
    }

    private void agree() {
        clickText(dialog(0), app.getString(R.string.common_agree), LAST | CLICKABLE, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the scan page's ripple decodes its art as a bitmap: a drawn page needs PNGs
    public void a108_1_connectingBindsLocally() {
        assertNotNull(AppDBInterface.instance().loadDeviceByMac(radio.getMac()));
        assertTrue(radio.received.contains(20005));
    }

    @Test
    public void a108_2_settingsShowDeviceAndRenameReachesIt() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        agree();
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("462.6125") && shown().contains("1080042")));
        Screens.find(page(), "item_name").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edit = first(Screens.dialogRoot(d), EditText.class);
        edit.setText("Base 1");
        clickText(Screens.dialogRoot(d), app.getString(R.string.common_confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> "Base 1".equals(radio.info.getName().toStringUtf8())));
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("Base 1")));
    }

    @Test
    public void a108_3_channelListComesFromTheRadioAndSavesAsConfigFile() {
        agree();
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("462.6125"))); // a set channel: its board, no empty word
        Screens.assertSized(Screens.find(page(), "tv_receive_freq"), Screens.find(page(), "tv_send_freq"));
        assertFalse(Screens.find(page(), "board_empty").isShown());
        Screens.tap(Screens.find(page(), "layout_channel"));
        RecyclerView list = BleScreens.await(() -> {
            RecyclerView r = Screens.find(page(), "recycler_view");
            return r != null && r.getAdapter().getItemCount() == 16 ? r : null;
        });
        assertNotNull(shown(), list);
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("462.5625")));
        int files = AppDBInterface.instance().loadAllConfigFile().size();
        Screens.find(page(), "rl_channel_backup").performClick();
        clickText(dialog(0), app.getString(R.string.ok), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> AppDBInterface.instance().loadAllConfigFile().size() == files + 1));
        radio.channels.set(2, radio.channels.get(2).toBuilder().setRxFreq(0).setTxFreq(0).build()); // channel 3 emptied
        settings.onBackPressed();
        Screens.assertSized(BleScreens.await(() -> Screens.withText(page(), app.getString(R.string.a108_empty_channel_title), 0)));
        assertFalse(Screens.find(page(), "tv_receive_freq").isShown());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a phone's screen: the keypad dialog takes at most 3/4 of it
    public void a108_4_editedChannelReachesTheRadio_outOfRangeKeysRefused() {
        agree();
        Screens.find(page(), "layout_channel").performClick();
        RecyclerView list = BleScreens.await(() -> {
            RecyclerView r = Screens.find(page(), "recycler_view");
            return r != null && r.getAdapter().getItemCount() == 16 && r.getChildCount() > 1 ? r : null;
        });
        assertNotNull(shown(), list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.idle(500);
        ItemView rx = Screens.find(page(), "item_receive_freq");
        assertEquals("462.5875", String.valueOf(rx.getValueText())); // the edit page shows the channel's values
        rx.performClick();
        BleScreens.typeKeys("48381250K"); // the 8 after the 4 (480 MHz) is out of range: refused
        assertEquals("438.1250", String.valueOf(rx.getValueText())); // ... and what was just picked
        // The first CDCSS tone is sent as a tone (high byte 1: CDCSS, low byte 1: its first code);
        // the send side keeps none.
        Screens.find(page(), "item_receive_tone").performClick();
        View tone = dialog(300);
        com.zaldemex.baselib.ui.widget.NumberPickerView tones = Screens.find(tone, "np_two_second");
        com.zaldemex.baselib.ui.widget.NumberPickerView types = Screens.find(tone, "np_two_first");
        Screens.assertSized(types, tones);
        assertEquals("CDCSS", types.getContentByCurrValue()); // the first column names the tone type its tones are of
        for (int i = 0; i < 10 && !"D023N".equals(tones.getContentByCurrValue()); i++) {
            tones.setValue(i);
        }
        clickText(tone, app.getString(R.string.bb_ok), LAST | CLICKABLE, 0);
        assertEquals("D023N", String.valueOf(((ItemView) Screens.find(page(), "item_receive_tone")).getValueText()));
        View bar = Screens.find(settings.getWindow().getDecorView(), "top_bar");
        TextView done = (TextView) Screens.withText(bar, app.getString(R.string.bb_complete), 0);
        com.qmuiteam.qmui.qqface.QMUIQQFaceView title = first(bar, com.qmuiteam.qmui.qqface.QMUIQQFaceView.class);
        // The title is centred between the bar's words: it shows whole if it fits what they leave (0.55 em a letter,
        // as the LEGACY Paint measures a pixel a letter).
        float side = Math.max(wide((TextView) Screens.withText(bar, app.getString(R.string.bb_cancel), 0)), wide(done));
        assertTrue(title.getText() + " is cut", title.getTextSize() * 0.55f * title.getText().length() <= bar.getWidth() - 2 * side);
        Screens.tap(done);
        assertNotNull(BleScreens.await(() -> radio.channels.get(1).getRxFreq() == 438125000));
        assertEquals((1 << 8) + 1, radio.channels.get(1).getRxCss());
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("438.1250/D023N") && shown().contains("462.5875/Off")));
    }

    /** The top-bar word's width with its paddings, at 0.55 em a letter. */
    private static float wide(TextView button) {
        return button.getCompoundPaddingLeft() + button.getCompoundPaddingRight() + button.getTextSize() * 0.55f * button.getText().length();
    }

    @Test
    public void a108_5_voiceSwitchesReachTheRadio() {
        agree();
        Screens.find(page(), "item_voice").performClick();
        Screens.idle(500);
        Screens.find(page(), "item_startup_beep").performClick();
        assertNotNull(BleScreens.await(() -> radio.info.getBootVoice() == A108Protos.SWITCH.OFF));
        assertNotNull(BleScreens.await(() -> !switchOn("item_startup_beep"))); // from the radio's answer
        Screens.find(page(), "item_key_beep").performClick();
        assertNotNull(BleScreens.await(() -> radio.info.getKeyVoice() == A108Protos.SWITCH.OFF));
        assertNotNull(BleScreens.await(() -> !switchOn("item_key_beep")));
    }

    private boolean switchOn(String item) {
        return ((com.zaldemex.baselib.ui.widget.view.ItemView) Screens.find(page(), item)).getSwitch().isChecked();
    }

    @Test
    public void a108_6_moreSettingsReachTheRadio() {
        agree();
        Screens.find(page(), "item_more").performClick();
        Screens.idle(500);
        Screens.find(page(), "item_keyless_talk").performClick();
        assertNotNull(BleScreens.await(() -> radio.info.getVox() == A108Protos.SWITCH.ON));
        assertNotNull(BleScreens.await(() -> switchOn("item_keyless_talk")));
        Screens.find(page(), "item_banned_on_busy").performClick();
        assertNotNull(BleScreens.await(() -> radio.info.getPolite() == A108Protos.SWITCH.ON));
        assertNotNull(BleScreens.await(() -> switchOn("item_banned_on_busy")));
    }

    @Test
    public void a108_10_unbindRemovesTheDevice() {
        agree();
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("462.6125"))); // linked: the radio's channel shows
        clickText(page(), app.getString(R.string.unbind), 0, 0); // the button shows its word
        clickText(dialog(0), app.getString(R.string.common_confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> AppDBInterface.instance().loadDeviceByMac(radio.getMac()) == null));
        assertNotNull(BleScreens.await(() -> !radio.isConnected()));
        assertTrue(settings.isFinishing()); // the settings screen closes
    }

    private String dialogText() {
        return Screens.describe("", Screens.dialogRoot(ShadowDialog.getLatestDialog()));
    }

    private void sure() {
        clickText(dialog(0), app.getString(R.string.label_sure), LAST | CLICKABLE, 0);
    }

    @Test
    public void a108_7_configFileBackedUpRenamedAndImported_refusedWriteShown() {
        agree();
        Screens.find(page(), "item_config").performClick();
        Screens.idle(500);
        Screens.find(page(), "btn_backup").performClick();
        sure();
        RecyclerView files = BleScreens.await(() -> {
            RecyclerView r = Screens.find(page(), "rv_config_file");
            return r.getAdapter().getItemCount() == 1 && r.getChildCount() == 1 ? r : null;
        });
        assertNotNull(shown(), files);
        assertTrue(shown(), shown().contains(radio.getName()));
        files.getChildAt(0).performClick();
        RecyclerView channels = BleScreens.await(() -> {
            RecyclerView r = Screens.find(page(), "recycler_view");
            return r != null && r.getChildCount() > 1 ? r : null;
        });
        assertNotNull(shown(), channels);
        Screens.assertSized(channels, Screens.find(channels.getChildAt(0), "tv_receive_freq"));
        settings.onBackPressed();
        Screens.idle(500);
        // The radio is reprogrammed, then the saved file is imported back into it.
        radio.channels.set(0, radio.channels.get(0).toBuilder().setRxFreq(440000000).build());
        files.getChildAt(0).performLongClick();
        BleScreens.assertFileActions(Screens.find(page(), "cl_operation_panel"), "btn_rename", "btn_import", "btn_delete");
        Screens.find(page(), "btn_rename").performClick();
        first(dialog(0), EditText.class).setText("Plan B");
        sure();
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("Plan B")));
        files.getChildAt(0).performLongClick();
        Screens.find(page(), "btn_import").performClick();
        sure();
        assertNotNull(BleScreens.await(() -> radio.channels.get(0).getRxFreq() == 462562500));
        assertNotNull(BleScreens.await(() -> dialogText().contains(app.getString(R.string.a108_import_success))));
        // A radio that refuses a write (it has no channel 16 now) stops the import with a message.
        radio.channels.remove(15);
        files.getChildAt(0).performLongClick();
        Screens.find(page(), "btn_import").performClick();
        sure();
        assertNotNull(BleScreens.await(() -> dialogText().contains(app.getString(R.string.a108_import_fail))));
    }

    @Test
    public void a108_8_batchModeSwitchesOnTheRadio() {
        agree();
        Screens.find(page(), "item_deploy").performClick();
        Screens.idle(500);
        Screens.find(page(), "btn_action").performClick();
        assertNotNull(BleScreens.await(() -> radio.batchOn));
        assertNotNull(shown(), BleScreens.await(() -> shown().contains(app.getString(R.string.a108_batch_btn_text_stop))));
        Screens.find(page(), "btn_action").performClick();
        assertNotNull(BleScreens.await(() -> !radio.batchOn));
    }

    /** The image the server offers as A108 firmware 11 (category "" as the A108 asks for). */
    private byte[] image;

    /** Publishes the firmware before the radio is connected, so the settings page checks and downloads it. */
    private void publishFirmware(boolean corruptDownload) throws java.io.IOException {
        BleScreens.okDownloadReady(app);
        FirmwareInfoStore.getInstance(app).setLocalPath(""); // nothing downloaded on this phone yet
        if (corruptDownload) { // ... but for an earlier firmware, which must not stand in for the new one
            java.io.File old = new java.io.File(app.getFilesDir(), "firmware-10.bin");
            java.nio.file.Files.write(old.toPath(), new byte[] {10, 10, 10});
            FirmwareInfoStore.getInstance(app).setLocalPath(old.getPath());
        }
        image = new byte[1000];
        new java.util.Random(11).nextBytes(image);
        JobSupport.server().publishFirmware("", 11, 1, "1.1", image, "Better squelch");
        if (corruptDownload) {
            image[0] ^= 1; // the served file no longer matches the MD5 the server announced
        }
    }

    private void openUpgrade(boolean downloaded) {
        agree();
        FirmwareInfoStore store = FirmwareInfoStore.getInstance(app);
        assertNotNull(BleScreens.await(() -> store.loadFirmwareInfo().getVersion() == 11));
        if (downloaded) {
            assertNotNull(BleScreens.await(() -> store.getLocalPath().length() > 0 && new java.io.File(store.getLocalPath()).isFile()));
        } else {
            Screens.idle(2000);
        }
        Screens.find(page(), "item_upgrade").performClick();
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("Better squelch")));
    }

    private boolean anyDialogSays(int text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (Screens.describe("", Screens.dialogRoot(d)).contains(app.getString(text))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void a108_9_firmwareFromServerReachesTheRadio() {
        openUpgrade(true);
        Screens.find(page(), "btn_upgrade").performClick();
        assertNotNull(shown(), BleScreens.await(() -> radio.installedImage != null));
        assertTrue(java.util.Arrays.equals(image, radio.installedImage));
        assertEquals(11, radio.info.getVerSoft());
        assertNotNull(shown(), BleScreens.await(() -> shown().contains(app.getString(R.string.a108_upgrade_detail_success))));
    }

    @Test
    public void a108_9_firmwareWithWrongMd5IsNotSent() {
        openUpgrade(false);
        Screens.find(page(), "btn_upgrade").performClick();
        assertNotNull(shown(), BleScreens.await(() -> anyDialogSays(R.string.a108_upgrade_tips_failed)));
        assertFalse(radio.received.contains(20016));
        assertNull(radio.installedImage);
    }

    @Test
    public void a108_9_linkLostMidUpgradeFails() {
        openUpgrade(true);
        Screens.find(page(), "btn_upgrade").performClick();
        assertNotNull(BleScreens.await(() -> radio.received.contains(20016)));
        Screens.idle(300); // the radio's OTA acceptance has reached the page
        radio.dropLink();
        assertNotNull(shown(), BleScreens.await(() -> anyDialogSays(R.string.a108_upgrade_tips_failed)));
        assertNull(radio.installedImage);
    }
}
