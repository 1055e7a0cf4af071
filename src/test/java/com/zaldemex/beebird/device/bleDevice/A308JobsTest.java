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
import com.zaldemex.beebird.databinding.FragmentA308ChannelListBinding;
import com.zaldemex.beebird.databinding.FragmentA308ConfigFileListBinding;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubdevices.A308StandIn;
import stubdevices.StandInDevices;

import static com.zaldemex.beebird.Screens.CLICKABLE;
import static com.zaldemex.beebird.Screens.LAST;
import static com.zaldemex.beebird.Screens.clickText;
import static com.zaldemex.beebird.Screens.dialog;
import static com.zaldemex.beebird.Screens.first;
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
    /** Activities of this test, destroyed after it: their view models would stay on the shared BLE client. */
    private final java.util.List<android.app.Activity> opened = new java.util.ArrayList<>();
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { opened.add(a); }
        public void onActivityDestroyed(android.app.Activity a) { opened.remove(a); }
        public void onActivityStarted(android.app.Activity a) { }
        public void onActivityResumed(android.app.Activity a) { }
        public void onActivityPaused(android.app.Activity a) { }
        public void onActivityStopped(android.app.Activity a) { }
        public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) { }
    };
    @Rule
    public TestName test = new TestName();

    @Before
    public void setUp() {
        app = JobSupport.prepareApp();
        app.registerActivityLifecycleCallbacks(tracker);
        // The channel stores are process-wide statics: empty, as in a freshly started app.
        ChannelCache.clear();
        ChannelCache.setEnabled(false);
        ChannelRegistry.clear();
        ChannelRegistry.setEnabled(false);
        JobSupport.loginWithCache(JobSupport.newUser());
        AppDBInterface.instance().initDB();
        // As after an A108 used earlier in the app's run (the A108 jobs): the A308 link's own listener then hears its link-down.
        DeviceConnectManager.getInstance();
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
        clickText(dialog(0), app.getString(R.string.agree), LAST | CLICKABLE, 0);
    }

    @After
    public void tearDown() {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (int i = opened.size() - 1; i >= 0; i--) {
            android.app.Activity a = opened.get(i);
            androidx.lifecycle.Lifecycle.State st = ((androidx.lifecycle.LifecycleOwner) a).getLifecycle().getCurrentState();
            if (st.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) in.callActivityOnPause(a);
            if (st.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) in.callActivityOnStop(a);
            in.callActivityOnDestroy(a);
        }
        app.unregisterActivityLifecycleCallbacks(tracker);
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
        Screens.tap(Screens.find(page(), item));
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
        EditText edit = first(dialog(0), EditText.class);
        edit.setText("Gate 2");
        clickText(dialog(0), app.getString(R.string.confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> "Gate 2".equals(radio.getName())));
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("Gate 2")));
    }

    @Test
    public void a308_3_tappingACustomChannelMakesItCurrentOnTheRadio() {
        RecyclerView list = customList();
        BleScreens.row(list, 1).performClick();
        assertNotNull(BleScreens.await(() -> radio.current == radio.customs.get(1)));
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("439.1250")));
        FragmentA308ChannelListBinding b = BleScreens.binding(page());
        assertEquals(app.getString(R.string.edit_channel), b.addButton.getText().toString()); // the button says what it does
        b.addButton.performClick();
        Screens.idle(800);
        assertTrue(settings.getCurrentFragment() instanceof com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ChannelEditFragment);
        settings.popBackStack();
        Screens.idle(500);
        // The top bar's menu rows say what they do: this one saves the channels as a config file, as its dialogs say.
        Screens.menu(Screens.find(page(), "topBar"), "Back up channels");
        clickText(Screens.withText(dialog(300), app.getString(R.string.a108_config_file_backup_dialog_message), 0).getRootView(),
                app.getString(R.string.common_confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> AppDBInterface.instance().loadAllConfigFile().size() == 1));
        View saved = BleScreens.await(() -> Screens.withText(Screens.dialogRoot(ShadowDialog.getLatestDialog()),
                app.getString(R.string.a108_config_file_backup_finish_text), 0));
        clickText(saved.getRootView(), app.getString(R.string.btn_back), LAST | CLICKABLE, 0);
        // This one asks which channels to show.
        android.widget.ListView rows = Screens.menu(Screens.find(page(), "topBar"), "Channels shown");
        assertTrue(rows.getChildAt(1).getBottom() <= rows.getHeight()); // both rows fit the popup the code sizes
        assertNotNull(Screens.withText(dialog(300), "Preset channels", 0));
    }

    @Test
    public void a308_11_deleteUnbindsTheRadio() {
        assertEquals(0, Screens.find(page(), "topBar").getTop()); // the top bar sits on top of the page
        View delete = Screens.find(page(), "btn_delete");
        delete.requestRectangleOnScreen(new android.graphics.Rect(0, 0, delete.getWidth(), delete.getHeight()), true);
        assertTrue(delete.getGlobalVisibleRect(new android.graphics.Rect())); // the page scrolls to its Delete button
        clickText(page(), app.getString(R.string.delete), 0, 0); // the button shows its word
        clickText(dialog(0), app.getString(R.string.confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> !radio.isConnected()));
        // The row is deleted on the app's background executor.
        assertNotNull(BleScreens.await(() -> AppDBInterface.instance().loadDeviceByMac(radio.getMac()) == null));
        Screens.idle(1000);
        assertEquals(null, AppDBInterface.instance().loadDeviceByMac(radio.getMac()));
        assertTrue(settings.isFinishing());
    }

    /** From the settings to the config file list, saving the radio's channels there as a file; returns the list. */
    private RecyclerView backupToConfigFile() {
        assertNotNull(BleScreens.await(() -> shown().contains("409.7500")));
        open("config_item");
        open("btnBackup");
        clickText(dialog(0), app.getString(R.string.common_confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> AppDBInterface.instance().loadAllConfigFile().size() == 1));
        RecyclerView files = ((FragmentA308ConfigFileListBinding) BleScreens.binding(page())).recyclerView;
        assertNotNull(shown(), BleScreens.await(() -> files.getAdapter().getItemCount() == 1));
        return files;
    }

    /** Long-presses the file row (select mode) and taps the action button, then confirms. */
    private void fileAction(RecyclerView files, String button) {
        BleScreens.row(files, 0).performLongClick();
        Screens.idle(300);
        BleScreens.assertFileActions(Screens.find(page(), "contentLayout"), "btnRename", "btnImport", "btnDelete");
        open(button);
    }

    @Test
    public void a308_6_configFileImportedToTheRadio() {
        RecyclerView files = backupToConfigFile();
        radio.customs.set(1, radio.customs.get(1).toBuilder().setChName(com.google.protobuf.ByteString.copyFromUtf8("Gate")).build());
        fileAction(files, "btnImport");
        clickText(dialog(0), app.getString(R.string.common_confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> "Relay".equals(radio.customs.get(1).getChName().toStringUtf8())));
        assertNotNull(BleScreens.await(() -> Screens.describe("", Screens.dialogRoot(ShadowDialog.getLatestDialog()))
                .contains(app.getString(R.string.a108_import_success))));
        assertEquals(2, radio.customs.size());
    }

    @Test
    public void a308_6_readingTheRadioIntoAFileClosesItsLoadingTip() {
        backupToConfigFile();
        String loading = app.getString(R.string.sending_param);
        assertNotNull(shown(), BleScreens.await(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && Screens.describe("", Screens.dialogRoot(d)).contains(loading))));
    }

    @Test
    public void a308_6_channelsSavedAsConfigFileViewedRenamedAndDeleted() {
        RecyclerView files = backupToConfigFile();
        Screens.assertSized(BleScreens.row(files, 0));
        assertTrue(files.getTop() >= Screens.find(page(), "topBar").getBottom()); // the list sits below the top bar
        BleScreens.row(files, 0).performClick(); // view: the file's channels
        Screens.idle(800);
        RecyclerView channels = Screens.find(page(), "recyclerView");
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> rows = BleScreens.await(() -> (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) channels.getAdapter());
        assertNotNull(BleScreens.await(() -> rows.getData().size() == 100)); // 20 presets and 80 custom slots
        int relay = 0;
        while (!"Relay".equals(((com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity) rows.getData().get(relay)).getChannelName())) {
            relay++;
        }
        channels.scrollToPosition(relay);
        String row = rowShown(channels, relay);
        assertTrue(row, row.contains("439.1250"));
        // the row labels its frequencies and shows no placeholder word
        assertTrue(row, row.contains("\"" + app.getString(R.string.a108_freq_receive_text) + "\"")
                && row.contains("\"" + app.getString(R.string.a108_freq_send_text) + "\"") && !row.contains("Indicator view"));
        settings.popBackStack();
        Screens.idle(500);
        fileAction(files, "btnRename");
        EditText edit = first(dialog(0), EditText.class);
        edit.setText("Camp plan");
        clickText(dialog(0), app.getString(R.string.common_confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> "Camp plan".equals(AppDBInterface.instance().loadAllConfigFile().get(0).getName())));
        assertNotNull(rowShown(files, 0), BleScreens.await(() -> rowShown(files, 0).contains("Camp plan")));
        fileAction(files, "btnDelete");
        clickText(dialog(0), app.getString(R.string.common_confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> AppDBInterface.instance().loadAllConfigFile().isEmpty()));
        assertEquals(0, files.getAdapter().getItemCount());
    }

    @Test
    public void a308_7_batchBroadcastSwitchesOnTheRadio() {
        open("factory_reset_item");
        FragmentA308BatchConfigurationBinding b = BleScreens.binding(page());
        b.actionButton.performClick();
        assertNotNull(BleScreens.await(() -> radio.fskOn));
        assertNotNull(BleScreens.await(() -> app.getString(R.string.stop_batch_config).equals(b.actionButton.getText().toString())));
        assertEquals(app.getString(R.string.batch_state_transform), // the state shows in the page's title line
                ((android.widget.TextView) Screens.find(page(), "title_text")).getText().toString());
        Screens.idle(500);
        b.actionButton.performClick();
        assertNotNull(BleScreens.await(() -> !radio.fskOn));
        assertNotNull(BleScreens.await(() -> app.getString(R.string.start_batch_config).equals(b.actionButton.getText().toString())));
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
        BleScreens.row(earphoneFound(), 0).performClick(); // paired from the app: the settings page shows the earphone's row
        assertNotNull(BleScreens.await(() -> radio.pairedEarphone != null));
        leaveEarphonePages();
        assertTrue(shown(), shown().contains("StandIn Earphone"));
        open("disConnectEarphoneItem");
        clickText(page(), app.getString(R.string.dis_conn_bt_ear), 0, 0);
        assertNotNull(BleScreens.await(() -> radio.pairedEarphone == null));
        assertTrue(radio.received.contains(20016));
        // the radio's "disconnected" answer takes the page back to the settings
        assertNotNull(BleScreens.await(() -> settings.getCurrentFragment() instanceof com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingFragment));
    }

    private RecyclerView customList() {
        assertNotNull(BleScreens.await(() -> shown().contains("409.7500")));
        open("channel_item");
        Fragment customs = BleScreens.await(() -> JobSupport.fragment(settings, A308CustomChannelFragment.class));
        RecyclerView list = BleScreens.await(() -> {
            FragmentA308CustomChannelBinding b = BleScreens.binding(customs.getView());
            RecyclerView r = b == null ? null : b.channelList;
            return r != null && r.getAdapter().getItemCount() == radio.customs.size() ? r : null;
        });
        assertNotNull(shown(), list);
        FragmentA308ChannelListBinding b = BleScreens.binding(page());
        Screens.assertSized(b.tabLayout, b.viewPager, list); // the tabs and the channel list show, below the current channel
        return list;
    }

    /** Long-presses the custom channel row and picks the option (edit / delete) from the sheet. */
    private void channelOption(RecyclerView list, int row, int option) {
        BleScreens.row(list, row).performLongClick();
        Screens.idle(300);
        clickText(dialog(0), app.getString(option), LAST | CLICKABLE, 0);
        Screens.idle(500);
    }

    /** What the list row shows, laying the list out again (it may have changed while covered). */
    private String rowShown(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? "" : Screens.describe("", h.itemView);
    }

    /** Taps the frequency item and types the digits (e.g. "4381250" for 438.1250) on its keypad. */
    private void enterFrequency(String item, String digits) {
        open(item);
        BleScreens.typeKeys(digits + "K");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a phone's screen: the keypad dialog takes at most 3/4 of it
    public void a308_4_addedChannelReachesTheRadio() {
        RecyclerView list = customList();
        Screens.tap(((View) list.getParent()).findViewById(R.id.channel_image));
        Screens.idle(800);
        enterFrequency("frequencyRxEdit", "4381250");
        enterFrequency("frequencyTxEdit", "4331250");
        rowShows("frequencyRxEdit", R.string.range_check_title_rx, "438.1250"); // each row: its title and its value
        rowShows("frequencyTxEdit", R.string.range_check_title_tx, "433.1250");
        String noTone = com.zaldemex.beebird.device.bleDevice.tone.ToneTable.toneNames[0][0];
        rowShows("squelchRxEdit", R.string.rx_tone, noTone);
        rowShows("squelchTxEdit", R.string.tx_tone, noTone);
        ((EditText) Screens.find(page(), "guide")).setText("Base");
        clickText(page(), app.getString(R.string.save_common), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> radio.customs.size() == 3));
        assertEquals("Base", radio.customs.get(2).getChName().toStringUtf8());
        assertEquals(433125000, radio.customs.get(2).getChTxFreq());
        assertNotNull(BleScreens.await(() -> list.getAdapter().getItemCount() == 3)); // back on the channel list
        assertTrue(settings.getCurrentFragment() instanceof com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ChannelFragment);
        assertTrue(rowShown(list, 2), rowShown(list, 2).contains("Base"));
    }

    private void rowShows(String row, int title, String value) {
        View r = Screens.find(page(), row);
        Screens.assertSized(Screens.withText(r, app.getString(title), 0), Screens.withText(r, value, 0));
    }

    @Test
    public void a308_4_editedChannelReachesTheRadio() {
        RecyclerView list = customList();
        channelOption(list, 0, R.string.action_edit);
        ((EditText) Screens.find(page(), "guide")).setText("Hill");
        clickText(page(), app.getString(R.string.save_common), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> "Hill".equals(radio.customs.get(0).getChName().toStringUtf8())));
        assertNotNull(rowShown(list, 0), BleScreens.await(() -> rowShown(list, 0).contains("Hill")));
    }

    @Test
    public void a308_4_deletedCustomChannelLeavesTheRadio() {
        RecyclerView list = customList();
        channelOption(list, 0, R.string.action_delete);
        clickText(dialog(0), app.getString(R.string.common_confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> radio.customs.size() == 1));
        assertEquals("Relay", radio.customs.get(0).getChName().toStringUtf8());
        assertNotNull(BleScreens.await(() -> list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void a308_4_deletingTheCurrentChannelIsRefused() {
        RecyclerView list = customList();
        BleScreens.row(list, 1).performClick(); // "Relay" becomes the working channel
        assertNotNull(BleScreens.await(() -> radio.current == radio.customs.get(1)));
        channelOption(list, 1, R.string.action_delete);
        clickText(dialog(0), app.getString(R.string.common_confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> Screens.describe("", Screens.dialogRoot(ShadowDialog.getLatestDialog()))
                .contains(app.getString(R.string.a308_delete_ch_fail))));
        assertEquals(2, radio.customs.size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void a308_2_nameLongerThanTheByteLimitIsCut() {
        open("rename_item");
        EditText edit = first(dialog(0), EditText.class);
        edit.setText("Base camp north gate");
        assertEquals("Base camp north", edit.getText().toString());
        clickText(dialog(0), app.getString(R.string.confirm), LAST | CLICKABLE, 0);
        assertNotNull(BleScreens.await(() -> "Base camp north".equals(radio.getName())));
        assertNotNull(shown(), BleScreens.await(() -> shown().contains("Base camp north")));
    }

    @Test
    public void a308_10_firmwareFromServerIsInstalledOverTheAir() {
        assertNotNull(BleScreens.await(() -> shown().contains("409.7500")));
        Screens.idle(1000);
        open("upgrade_item");
        FragmentA308OtaBinding b = BleScreens.binding(page());
        Screens.tap(b.cancelButton);
        assertNotNull(shown(), BleScreens.await(() -> radio.verSoft == 106)); // image accepted (size + CRC32), radio restarted
        assertNotNull(BleScreens.await(() -> !radio.isConnected()));
        Screens.idle(1000);
        assertEquals(app.getString(R.string.download_success), b.titleText.getText().toString());
    }

    @Test
    public void a308_10_otaRefusedAtAnOffsetShowsFailure() {
        radio.refuseOtaAt = 512;
        assertNotNull(BleScreens.await(() -> shown().contains("409.7500")));
        Screens.idle(1000);
        open("upgrade_item");
        FragmentA308OtaBinding b = BleScreens.binding(page());
        Screens.tap(b.cancelButton);
        assertNotNull(shown(), BleScreens.await(() -> app.getString(R.string.a108_upgrade_tips_failed).equals(b.titleText.getText().toString())));
        assertEquals(512, radio.ota.size());
        assertEquals(105, radio.verSoft);
        radio.charge = 10;   // starting over on a low battery: the radio refuses
        Screens.tap(b.cancelButton);
        assertNotNull(shown(), BleScreens.await(() -> app.getString(R.string.a108_upgrade_tips_failed_low_power).equals(b.titleText.getText().toString())));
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the scan page's ripple decodes its art as a bitmap: a drawn page needs PNGs
    public void a308_8_noEarphoneFound() throws Exception {
        openEarphoneScan();
        Screens.png(page(), new java.io.File("target/job-screens/a308_8-earphone-scan.png")); // drawn, as a user sees it
        JobSupport.waitUntil(() -> shown().contains(app.getString(R.string.no_bt_ear_found)), 20000);
        assertEquals(null, radio.pairedEarphone);
        leaveEarphonePages();
    }

    @Test
    public void a308_8_earphoneFoundByThePhoneIsPairedToTheRadio() {
        RecyclerView list = earphoneFound();
        FragmentA308BtEarConnectBinding b = BleScreens.binding(page());
        assertTrue(Screens.describe("", BleScreens.row(list, 0)).contains("StandIn Earphone"));
        BleScreens.row(list, 0).performClick();
        assertNotNull(BleScreens.await(() -> radio.pairedEarphone != null));
        assertEquals("StandIn Earphone", radio.pairedEarphone.getName().toStringUtf8());
        assertNotNull(BleScreens.await(() -> app.getString(R.string.connect_success).equals(b.titleText.getText().toString())));
        radio.earphonePairs = false;   // the radio answers the next pairing with an error
        BleScreens.row(list, 0).performClick();
        assertNotNull(BleScreens.await(() -> app.getString(R.string.bt_ear_connect_failed).equals(b.titleText.getText().toString())));
        leaveEarphonePages();
    }

    /** The scan page's list once the phone's discovery has heard the earphone the radio has in range. */
    private RecyclerView earphoneFound() {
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
        return list;
    }
}
