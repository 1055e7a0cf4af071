package com.zaldemex.beebird.device.beebird;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.device.beebird.ui.DeviceDetailActivity;
import com.zaldemex.beebird.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.Peer;

import static com.zaldemex.beebird.device.beebird.BeeBirdBindJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BeeBird jobs after binding: the device list, its page and settings, played against the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BeeBirdDeviceJobsTest {
    JobSupport.User user;
    BindDeviceEntity device;
    private Peer devicePeer;

    @Before
    public void setUp() throws Exception {
        BeeBirdBindJobsTest.freshEventBus();
        JobSupport.prepareApp();
        user = JobSupport.newUser();
        JobSupport.loginWithCache(user);
        AppDBInterface.instance().initDB();
    }

    @org.junit.After
    public void tearDown() throws Exception {
        JobSupport.settle();
    }

    /** A BeeBird bound to the user on the server (as BEE-3 leaves it), signed in on talk when online. */
    BindDeviceEntity bound(boolean online) throws Exception {
        String id = "BB" + System.nanoTime();
        device = ApiProvider.getService().bindDevice(UserCache.getAccount(), 7, id, "C0112233" + id.substring(id.length() - 4),
                "Bee-" + id.substring(id.length() - 4), 2, 6, 0).compose(Transformer.applyFunc()).blockingFirst();
        if (online) {
            devicePeer = new Peer(JobSupport.server()).loginTalk(device.getUserId(), device.getToken());
        }
        return device;
    }

    private Activity openDevicesTab() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_login_key", true);
        Activity main = Screens.launch(MainActivity.class, i);
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 15000);
        View root = main.getWindow().getDecorView();
        ((ViewPager) Screens.find(Screens.find(root, "view_pager"), "view_pager")).setCurrentItem(1, false);
        Screens.idle(200);
        return main;
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(View v) {
        return Screens.describe("", v);
    }

    /** The device list of the Devices tab, once it shows the device's name. */
    private RecyclerView deviceList(Activity main) throws Exception {
        View root = main.getWindow().getDecorView();
        RecyclerView list = await(() -> {
            RecyclerView r = Screens.find(root, "recycler_view");
            return r != null && r.getAdapter() != null && text(laidOut(r)).contains(device.getDeviceName()) ? r : null;
        });
        assertNotNull(text(root), list);
        return list;
    }

    @Test
    public void devicesTabListsBoundBeeBirdWithStatus() throws Exception {
        bound(true);
        Activity main = openDevicesTab();
        RecyclerView list = deviceList(main);
        Screens.assertSized(list, withText(list, device.getDeviceName()));
        String shown = text(list);
        assertTrue(shown, shown.contains(str(com.zaldemex.beebird.R.string.device_power_high)));
        assertTrue(shown, shown.contains(str(com.zaldemex.beebird.R.string.device_status_online)));
    }

    @Test
    public void tappingOnlineBeeBirdOpensItsPage() throws Exception {
        bound(true);
        JobSupport.server().setDeviceLocation(device.getDeviceId(), "22.5431", "114.0579", "Futian");
        Activity main = openDevicesTab();
        RecyclerView list = deviceList(main);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = await(() -> Screens.follow(main));
        assertNotNull(detail);
        assertEquals(DeviceDetailActivity.class, detail.getClass());
        View root = detail.getWindow().getDecorView();
        assertNotNull(text(root), await(() -> text(root).contains(device.getDeviceName()) && text(root).contains(str(com.zaldemex.beebird.R.string.device_status_online))));
        com.amap.api.maps.AMap aMap = ((com.amap.api.maps.MapView) Screens.find(root, "map")).getMap();
        assertNotNull(await(() -> aMap.getMapScreenMarkers().stream().anyMatch(m -> Math.abs(m.getPosition().latitude - 22.5431) < 1e-3)));
        View name = Screens.find(root, "tv_device_user_name");
        Screens.assertSized(Screens.find(root, "map"), Screens.find(root, "rv"), name);
        assertTrue(name.getGlobalVisibleRect(new android.graphics.Rect())); // the first screen shows the device's name with the map
        mapTypePopup(root);
        // CON-10 from the device page: the talk bar opens the talk screen for the pair.
        Screens.find(root, "start_talk_with_device_layout").performClick();
        android.content.Intent talk = await(() -> org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity());
        assertNotNull(talk);
        assertEquals(com.zaldemex.beebird.ui.talk.TalkActivity.class.getName(), talk.getComponent().getClassName());
    }

    /** Taps the map's type button: the popup shows both types by name (BEE-7, BEE-8). */
    static void mapTypePopup(View root) {
        Screens.find(root, "map_icon_switch_type").performClick();
        Screens.idle(300);
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        String[] roots = wm.getViewRootNames();
        View popup = wm.getRootView(roots[roots.length - 1]);
        Screens.assertSized(withText(popup, str(com.zaldemex.beebird.R.string.map_source_normal)),
                withText(popup, str(com.zaldemex.beebird.R.string.map_source_satellite)));
    }

    /** Clicks the view showing the text in the dialog on top (or its clickable parent). */
    static void clickInDialog(String label) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = withText(d.getWindow().getDecorView(), label);
        assertNotNull(text(d.getWindow().getDecorView()), v);
        // Menu items (QMUIDialogMenuItemView) act in performClick itself, without a click listener.
        while (!v.hasOnClickListeners() && !(v instanceof com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView)
                && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.idle(300);
    }

    /** The row of the list that shows the text. */
    static View rowWith(RecyclerView rv, String s) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i)).contains(s)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(text(rv));
    }

    static View withText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), s);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** BEE-1 → BEE-7: Devices tab, tap the (online) device, its page opens. */
    private Activity openDevicePage(boolean authorized) throws Exception {
        return openDevicePage(authorized, bound(true));
    }

    Activity openDevicePage(boolean authorized, BindDeviceEntity device) throws Exception {
        if (authorized) {
            ApiProvider.getService().authorizeDevice(UserCache.getAccount(), device.getDeviceId(), 1)
                    .compose(Transformer.applyFunc()).blockingFirst();
        }
        Activity main = openDevicesTab();
        deviceList(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = await(() -> Screens.follow(main));
        assertEquals(DeviceDetailActivity.class, detail.getClass());
        return detail;
    }

    /** The view of the fragment on top of the activity. */
    static View top(Activity a) {
        List<Fragment> all = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            Fragment f = all.get(i);
            if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                return f.getView();
            }
        }
        return a.getWindow().getDecorView();
    }

    static View click(Activity a, String id) {
        Screens.find(top(a), id).performClick();
        Screens.idle(500);
        return top(a);
    }

    /** Device page → top-bar settings button → DeviceSettingFragment. */
    View openSettings(Activity detail) {
        ViewGroup bar = Screens.find(top(detail), "topbar");
        List<View> buttons = new java.util.ArrayList<>();
        collect(bar, buttons);
        buttons.get(buttons.size() - 1).performClick();
        Screens.idle(500);
        View settings = top(detail);
        assertNotNull(text(settings), Screens.find(settings, "device_unbind"));
        return settings;
    }

    private static void collect(View v, List<View> out) {
        if (v instanceof android.widget.ImageButton) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private BindDeviceEntity onServer() {
        List<BindDeviceEntity> all = ApiProvider.getService().getBondedDevices(UserCache.getAccount())
                .compose(Transformer.applyFunc()).blockingFirst();
        return all.isEmpty() ? null : all.get(0);
    }

    @Test
    public void authorizeDeviceOnFirstUse() throws Exception {
        openDevicePage(false);
        android.app.Dialog consent = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickInDialog(str(com.zaldemex.beebird.R.string.lable_confirm));
        assertNotNull(await(() -> onServer().getAuthorized() == 1));
        assertNotNull(await(() -> AppDBInterface.instance().loadBeeBirdDevices(false).get(0).getAuthorized() == 1));   // once the app has the answer
        assertNotNull(await(() -> !consent.isShowing()));
    }

    @Test
    public void renameDeviceInItsProfile() throws Exception {
        Activity detail = openDevicePage(true);
        openSettings(detail);
        click(detail, "setDeviceUserInfo");
        click(detail, "ll_device_info_nickname");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText edit = (android.widget.EditText) firstEdit(d.getWindow().getDecorView());
        edit.setText("GardenBee7");
        clickInDialog(str(com.zaldemex.beebird.R.string.confirm));
        assertNotNull(await(() -> "GardenBee7".equals(onServer().getDeviceName())));
        assertNotNull(await(() -> text(top(detail)).contains("GardenBee7")));
    }

    /** BEE-10: Settings → device info → avatar → gallery (Matisse) → crop (UCrop) → uploaded to the server. */
    @Test
    public void changeDeviceAvatarFromGallery() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "bee-device.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity detail = openDevicePage(true);
        openSettings(detail);
        click(detail, "setDeviceUserInfo");
        click(detail, "ll_sevice_info_avatar");
        clickInDialog(str(com.zaldemex.beebird.R.string.myinfo_change_avatar_item_gallery));
        org.robolectric.shadows.ShadowActivity sa = shadowOf(detail);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Screens.idle(300);
        Intent cropIntent = sa.getNextStartedActivityForResult().intent;
        Activity crop = org.robolectric.Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, cropIntent).setup().get();
        sa.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertNotNull(await(() -> onServer().getDeviceAvatar().startsWith(JobSupport.server().baseUrl())));
        assertNotNull(await(() -> dialogText().contains(str(com.zaldemex.beebird.R.string.update_nickname_complete))));
        assertEquals(onServer().getDeviceAvatar(), AppDBInterface.instance().loadBeeBirdDevices(false).get(0).getDeviceAvatar());
    }

    /** BEE-10: device info → QR row shows the device account's QR code from the server. */
    @Test
    public void showDeviceQrCode() throws Exception {
        Activity detail = openDevicePage(true);
        openSettings(detail);
        click(detail, "setDeviceUserInfo");
        View qr = click(detail, "ll_device_info_qr");
        assertNotNull(await(() -> ((android.widget.ImageView) Screens.find(qr, "iv_qr")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        assertTrue(text(qr), text(qr).contains(device.getDeviceName()));
        assertTrue(JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/qrcode/getQRCode") && r.contains("codeId=" + device.getUserId())));
    }

    /** BEE-10: device info shows the device's phone number (as the server has it); tapping it opens the dialer. */
    @Test
    public void dialDevicePhone() throws Exception {
        bound(true);
        JobSupport.server().setDevicePhone(device.getDeviceId(), "13712345678");
        Activity detail = openDevicePage(true, device);
        openSettings(detail);
        View info = click(detail, "setDeviceUserInfo");
        assertTrue(text(info), text(info).contains("13712345678"));
        click(detail, "ll_device_info_device_phone");
        clickInDialog(str(com.zaldemex.beebird.R.string.confirm));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13712345678", dial.getDataString());
    }

    @Test
    public void unbindDeviceFromSettings() throws Exception {
        Activity detail = openDevicePage(true);
        openSettings(detail);
        click(detail, "device_unbind");
        clickInDialog(str(com.zaldemex.beebird.R.string.common_sure));
        assertNotNull(await(() -> onServer() == null));
        assertNotNull(await(() -> AppDBInterface.instance().loadBeeBirdDevices(false).isEmpty()));
        assertNotNull(await(detail::isFinishing));
    }

    /** BEE-19: long press on the device in the Devices tab → confirm → unbound on the server, gone from the list. */
    @Test
    public void deleteDeviceByLongPressInTheList() throws Exception {
        bound(true);
        Activity main = openDevicesTab();
        RecyclerView list = deviceList(main);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Screens.idle(300);
        assertTrue(dialogText(), dialogText().contains(str(com.zaldemex.beebird.R.string.confirm_delete_beebird_device_msg)));
        clickInDialog(str(com.zaldemex.beebird.R.string.ok));
        assertNotNull(await(() -> onServer() == null));
        assertNotNull(await(() -> !text(laidOut(list)).contains(device.getDeviceName())));
    }

    static View firstEdit(View v) {
        if (v instanceof android.widget.EditText) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = firstEdit(((ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** BEE-9: the stand-in BeeBird nearby, offline and bound to the user (on the device and the server). */
    private stubdevices.StandInDevices boundNearby() {
        stubdevices.StandInDevices nearby = stubdevices.StandInDevices.installNearby(RuntimeEnvironment.getApplication());
        nearby.beeBird.deviceId = "BB" + System.nanoTime();
        nearby.beeBird.boundUserId = String.valueOf(user.userId);
        device = ApiProvider.getService().bindDevice(UserCache.getAccount(), 7, nearby.beeBird.deviceId,
                nearby.beeBird.getMac().replace(":", ""), nearby.beeBird.getName(), 2, 7, 0)
                .compose(Transformer.applyFunc()).blockingFirst();
        return nearby;
    }

    @Test
    public void reconnectOfflineBeeBirdOverBleOpensWifiSetup() throws Exception {
        stubdevices.StandInDevices nearby = boundNearby();
        Activity main = openDevicesTab();
        deviceList(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity wifi = await(() -> Screens.follow(main));
        assertNotNull(wifi);
        assertEquals(com.zaldemex.beebird.device.beebird.ui.DeviceWifiAddActivity.class, wifi.getClass());
        assertEquals(String.valueOf(user.userId), nearby.beeBird.connectedUserId);
    }

    /** BEE-9: the BeeBird was reset, so it answers RESET; the app unbinds it on the server and drops it from the list. */
    @Test
    public void reconnectResetBeeBirdRemovesIt() throws Exception {
        boundNearby().beeBird.factoryReset();
        RecyclerView list = deviceList(openDevicesTab());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotNull(await(() -> onServer() == null));
        assertNotNull(await(() -> !text(laidOut(list)).contains(device.getDeviceName())));
        assertTrue(dialogText(), dialogText().contains(str(com.zaldemex.beebird.R.string.current_device_unbind)));
    }

    static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    /** Settings → share management → "+" → share by user ID, search for the given text. */
    private View searchShareReceiver(Activity detail, String who) {
        openSettings(detail);
        click(detail, "setDeviceShare");
        click(detail, "btn_bottom_add_share_contact");
        View search = click(detail, "ll_share_to_search_id");
        ((android.widget.EditText) Screens.find(search, "et_search")).setText(who);
        assertFalse(Screens.find(search, "tv_user_name").isShown() || Screens.find(search, "iv_user_avatar").isShown());
        Screens.tap(Screens.find(search, "btn_action"));
        return search;
    }

    @Test
    public void shareDeviceManagementByUserId() throws Exception {
        JobSupport.User other = JobSupport.newUser();
        new Peer(JobSupport.server()).login(other.phone, other.password).setNickname("Sharee");
        Activity detail = openDevicePage(true);
        View search = searchShareReceiver(detail, String.valueOf(other.userId));
        assertNotNull(await(() -> Screens.find(search, "layout_after_search").getVisibility() == View.VISIBLE));
        Screens.assertSized(Screens.find(search, "iv_user_avatar"), withText(search, "Sharee"));
        assertFalse(Screens.find(search, "et_search").isShown());
        Screens.tap(Screens.find(search, "btn_action"));
        String tip = str(com.zaldemex.beebird.R.string.share_manager_add_tip);
        assertNotNull(await(() -> dialogText().contains(tip)));
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.contains("/device/manager/add")
                && r.contains("receiverIds=[" + other.userId + "]") && r.endsWith("-> 0"))));
    }

    @Test
    public void shareToUnknownUserIdSaysNoSuchUser() throws Exception {
        Activity detail = openDevicePage(true);
        searchShareReceiver(detail, "98765432");
        String msg = str(com.zaldemex.beebird.R.string.user_received_share_no_exist);
        assertNotNull(await(() -> dialogText().contains(msg)));
        assertTrue(JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/user/query")
                && r.contains("condition=98765432") && r.endsWith("-> 7")));
    }

    /** BEE-14: share to a friend; the record is listed; edit → check it → delete removes the record. */
    @Test
    public void shareToFriendThenDeleteTheRecord() throws Exception {
        JobSupport.User u = JobSupport.newUser();
        Peer friend = new Peer(JobSupport.server()).login(u.phone, u.password).setNickname("Sharefriend");
        friend.call("POST", "/friend/add", Peer.q("userId", friend.userId(), "friendId", user.userId, "type", 1));
        Activity detail = openDevicePage(true);
        openSettings(detail);
        View records = click(detail, "setDeviceShare");
        click(detail, "btn_bottom_add_share_contact");
        View add = click(detail, "ll_share_to_friend");
        RecyclerView all = Screens.find(add, "rv_all_friend_list");
        assertNotNull(text(add), await(() -> text(laidOut(all)).contains("Sharefriend")));
        Screens.tap(withText(rowWith(all, "Sharefriend"), "Sharefriend"));
        Screens.tap(Screens.find(add, "topbar_right_confirm_button2"));
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/device/manager/add")
                && r.contains("[" + friend.userId() + "]") && r.endsWith("-> 0"))));
        RecyclerView list = Screens.find(records, "rv_share_contact_list");
        assertNotNull(await(() -> top(detail) == records && text(laidOut(list)).contains("Sharefriend")));
        View edit = Screens.find(records, "rv_edit_share_contact_list"), delete = Screens.find(records, "ll_delete_select_share");
        Screens.tap(withText(Screens.find(records, "topbar"), str(com.zaldemex.beebird.R.string.common_edit)));
        Screens.tap(withText(Screens.find(records, "topbar"), str(com.zaldemex.beebird.R.string.common_complete)));
        assertFalse(edit.isShown() || delete.isShown()); // outside edit mode only the list shows
        Screens.tap(withText(Screens.find(records, "topbar"), str(com.zaldemex.beebird.R.string.common_edit)));
        Screens.tap(withText(rowWith(laidOut((RecyclerView) edit), "Sharefriend"), "Sharefriend"));
        Screens.tap(delete);
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/device/manager/record/delete")
                && r.endsWith("-> 0"))));
        assertNotNull(await(() -> !text(laidOut(list)).contains("Sharefriend") && !delete.isShown()));
    }

    /** Taps edit, complete and edit again on the top bar where drawn: the delete word shows once, and only in edit mode. */
    static void editModeShowsDeleteWordOnly(View page, TextView delete) {
        View bar = Screens.find(page, "topbar");
        deleteWordShown(page, delete, false);
        Screens.tap(withText(bar, str(com.zaldemex.beebird.R.string.common_edit)));
        deleteWordShown(page, delete, true);
        Screens.tap(withText(bar, str(com.zaldemex.beebird.R.string.common_complete)));
        deleteWordShown(page, delete, false);
        Screens.tap(withText(bar, str(com.zaldemex.beebird.R.string.common_edit)));
    }

    /** The delete word of an edit page shows once on it, and only in edit mode. */
    static void deleteWordShown(View page, TextView word, boolean edit) {
        assertEquals(edit ? word : null, Screens.withText(page, word.getText().toString(), 0));
        assertEquals(edit ? word : null, Screens.withText(page, word.getText().toString(), Screens.LAST));
    }

    /** The device (a Peer on the server) waits for the app's message of this type; returns its content. */
    private JsonObject deviceGets(int type) throws Exception {
        JsonObject[] got = new JsonObject[1];
        assertNotNull(await(() -> {
            try {
                for (String m : devicePeer.fetchMessages()) {
                    JsonObject o = JsonParser.parseString(m).getAsJsonObject();
                    if (o.get("msgType").getAsInt() == type) {
                        got[0] = o.getAsJsonObject("msgContent");
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return got[0];
        }));
        return got[0];
    }

    private static JsonObject wifi(String name, String password) {
        JsonObject w = new JsonObject();
        w.addProperty("name", name);
        w.addProperty("password", password);
        w.addProperty("rssi", -50);
        w.addProperty("hasPw", password.isEmpty() ? 2 : 1);
        return w;
    }

    /** The device answers a list request (type 6) or a scan request (type 16) with these networks. */
    private void deviceAnswers(int type, JsonObject... networks) throws Exception {
        JsonObject list = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonObject w : networks) {
            items.add(w);
        }
        list.add("wifiinfo", items);
        devicePeer.sendMessage(user.userId, devicePeer.eventMessage(1, type, list));
    }

    /** Types the password on the Wi-Fi editor on top and confirms; the device gets it (type 7). */
    private void sendWifiPassword(Activity a, String password) throws Exception {
        Screens.idle(500);
        View edit = top(a);
        ((android.widget.EditText) Screens.find(edit, "et_password")).setText(password);
        Screens.find(edit, "btn_bottom").performClick();
        assertTrue(deviceGets(7).toString().contains(password));
    }

    /** BEE-5: saved list (5 → 6); edit one (7); delete one (8); add one from the device's scan (15 → 16 → 7). */
    @Test
    public void manageDeviceSavedWifiListOverTheNetwork() throws Exception {
        Activity detail = openDevicePage(true);
        openSettings(detail);
        View page = click(detail, "setDeviceNet");
        deviceGets(5);
        RecyclerView rv = Screens.find(page, "rv_wifi_list");
        deviceAnswers(6); // none saved: the list is hidden
        assertNotNull(await(() -> !rv.isShown()));
        deviceAnswers(6, wifi("HomeNet", "home-pass"), wifi("CafeNet", ""));
        assertNotNull(text(page), await(() -> text(laidOut(rv)).contains("HomeNet") && text(rv).contains("CafeNet")));
        Screens.tap(withText(rowWith(rv, "HomeNet"), "HomeNet"));
        sendWifiPassword(detail, "new-home-pass");
        assertNotNull(await(() -> top(detail) == page));
        TextView delete = Screens.find(page, "tv_delete_wifi");
        editModeShowsDeleteWordOnly(page, delete);
        Screens.tap(withText(rowWith(laidOut(rv), "CafeNet"), "CafeNet"));
        Screens.tap(delete);
        assertTrue(deviceGets(8).toString().contains("CafeNet"));
        assertNotNull(await(() -> !text(laidOut(rv)).contains("CafeNet") && text(rv).contains("HomeNet") && !delete.isShown()));
        Screens.tap(Screens.find(page, "btn_bottom_add_wifi"));
        Activity add = await(() -> Screens.follow(detail));
        deviceGets(15);
        deviceAnswers(16, wifi("ParkNet", ""));
        RecyclerView near = Screens.find(add.getWindow().getDecorView(), "rv_nearby_wifi_list");
        assertNotNull(await(() -> text(laidOut(near)).contains("ParkNet")));
        rowWith(near, "ParkNet").performClick();
        sendWifiPassword(add, "park-pass");
        assertNotNull(await(() -> text(laidOut(rv)).contains("ParkNet")));
    }

    @Test
    public void sosFromDeviceAlertsAndShowsWhere() throws Exception {
        bound(true);
        Activity main = openDevicesTab();
        JobSupport.server().raiseSos(device.getDeviceId(), 2, "22.5431", "114.0579", "Futian, Shenzhen");
        String alert = RuntimeEnvironment.getApplication().getString(com.zaldemex.beebird.R.string.str_alert_device_sos,
                device.getDeviceName());
        assertNotNull(await(() -> dialogText().contains(alert)));
        // Screens of earlier tests still listen for SOS too: answer the alert on every shown dialog.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View view = d.isShowing() ? withText(d.getWindow().getDecorView(), str(com.zaldemex.beebird.R.string.watch_check)) : null;
            if (view != null && text(d.getWindow().getDecorView()).contains(alert)) {
                view.performClick();
            }
        }
        Activity where = await(() -> Screens.follow(main));
        assertNotNull(where);
        assertEquals(com.zaldemex.beebird.ui.my.DeviceSosLocationActivity.class, where.getClass());
        com.amap.api.maps.AMap aMap = ((com.amap.api.maps.MapView) Screens.find(where.getWindow().getDecorView(), "mapView")).getMap();
        assertNotNull(await(() -> aMap.getMapScreenMarkers().stream().anyMatch(m -> Math.abs(m.getPosition().latitude - 22.5431) < 1e-3)));
        Screens.tap(withText(where.getWindow().getDecorView(), device.getDeviceName())); // BEE-20: the sender's bottom info opens their profile
        assertEquals(com.zaldemex.beebird.ui.friend.UserDetailActivity.class, Screens.follow(where).getClass());
    }

    /** BEE-18: on a device shared to me (permission 0) the settings offer neither Share nor Xiao Ai. */
    @Test
    public void sharedDeviceSettingsOfferNoShareOrXiaoAi() throws Exception {
        String id = "BB" + System.nanoTime();
        Peer owner = ownerWithDevice(id, "LentBee");
        owner.call("POST", "/device/manager/add", Peer.q("userId", owner.userId(), "deviceId", id,
                "receiverIds", "[" + user.userId + "]", "verifyType", 2));
        ApiProvider.getService().ackDeviceManager(UserCache.getAccount(), id, owner.userId(), 1).compose(Transformer.applyFunc()).blockingFirst();
        device = onServer();
        devicePeer = new Peer(JobSupport.server()).loginTalk(device.getUserId(), device.getToken());
        View settings = openSettings(openDevicePage(false, device));
        assertEquals(0, device.getPermission());
        assertFalse(Screens.find(settings, "setDeviceShare").isShown() || Screens.find(settings, "ll_device_auth_xiaoai").isShown());
    }

    @Test
    public void addAndDeleteSosContact() throws Exception {
        JobSupport.User u = JobSupport.newUser();
        Peer friend = new Peer(JobSupport.server()).login(u.phone, u.password).setNickname("Sosfriend");
        friend.call("POST", "/friend/add", Peer.q("userId", friend.userId(), "friendId", user.userId, "type", 1));
        Activity detail = openDevicePage(true);
        openSettings(detail);
        click(detail, "setDeviceSosContact");
        View add = click(detail, "btn_bottom_add_sos_contact");
        RecyclerView all = Screens.find(add, "rv_all_friend_list");
        assertNotNull(text(add), await(() -> text(laidOut(all)).contains("Sosfriend")));
        rowWith(all, "Sosfriend").performClick();
        Screens.idle(300);
        Screens.find(add, "topbar_right_edit_button").performClick();
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.contains("/device/sos/contact/add")
                && r.contains(String.valueOf(friend.userId())) && r.endsWith("-> 0"))));
        assertNotNull(await(() -> text(top(detail)).contains("Sosfriend") && Screens.find(top(detail), "rv_sos_contact_list") != null));
        // ... and delete them again: edit → check the contact → delete.
        View sos = top(detail);
        RecyclerView edit = Screens.find(sos, "rv_edit_sos_contact_list");
        TextView delete = Screens.find(sos, "tv_delete_select_sos");
        assertFalse(edit.isShown()); // outside edit mode only the list shows
        editModeShowsDeleteWordOnly(sos, delete);
        assertTrue(edit.isShown());
        Screens.tap(withText(rowWith(laidOut(edit), "Sosfriend"), "Sosfriend"));
        Screens.tap(delete);
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/device/sos/contact/delete")
                && r.contains(String.valueOf(friend.userId())) && r.endsWith("-> 0"))));
        assertNotNull(await(() -> !text(laidOut(Screens.find(sos, "rv_sos_contact_list"))).contains("Sosfriend") && !delete.isShown()));
    }

    /** Another user who owns a bound BeeBird (its device account id in [1]). */
    private Peer ownerWithDevice(String deviceId, String name) throws Exception {
        JobSupport.User u = JobSupport.newUser();
        Peer owner = new Peer(JobSupport.server()).login(u.phone, u.password).setNickname("Owner" + u.userId);
        owner.call("POST", "/user/bindDevice", Peer.q("userId", owner.userId(), "deviceType", 7, "deviceId", deviceId,
                "deviceMac", "C011223344AA", "deviceName", name, "deviceColor", 1, "devicePower", 5, "reset", 0));
        return owner;
    }

    /** Another user shares the device id with me; my system messages → device shares → tap it: its dialog. */
    private RecyclerView openShareFrom(Peer owner, String id) throws Exception {
        RecyclerView rv = shareFrom(owner, id);
        Screens.tap(rowWith(rv, owner.nickname()));
        return rv;
    }

    /** Another user shares the device id with me: my system messages → device shares. */
    private RecyclerView shareFrom(Peer owner, String id) throws Exception {
        owner.call("POST", "/device/manager/add", Peer.q("userId", owner.userId(), "deviceId", id,
                "receiverIds", "[" + user.userId + "]", "verifyType", 2));
        return shareList(owner);
    }

    /** My system messages → device shares, as loaded from the server, once it lists the owner's share. */
    private RecyclerView shareList(Peer owner) throws Exception {
        Activity msgs = Screens.launch(com.zaldemex.beebird.ui.my.SystemMsgActivity.class, new Intent());
        View list = click(msgs, "layout_device_share_msg");
        RecyclerView rv = await(() -> {
            RecyclerView r = laidOut((RecyclerView) Screens.find(list, "refresh_layout").findViewById(com.zaldemex.beebird.R.id.rv_my_share_msg));
            return text(r).contains(owner.nickname()) ? r : null;
        });
        assertNotNull(text(list), rv);
        return rv;
    }

    /** The share row's status reads the answer, at once and after the list reloads from the server. */
    private void assertAnswered(RecyclerView rv, Peer owner, int label) throws Exception {
        String want = str(label);
        assertNotNull(await(() -> want.contentEquals(
                ((TextView) Screens.find(rowWith(laidOut(rv), owner.nickname()), "tv_msg_status")).getText())));
        View row = rowWith(laidOut(shareList(owner)), owner.nickname());
        assertEquals(want, ((TextView) Screens.find(row, "tv_msg_status")).getText().toString());
        assertFalse(Screens.describe("row", row), Screens.find(row, "tv_contact_name_2").isShown()); // only the filled pair shows
    }

    @Test
    public void acceptDeviceManagementShare() throws Exception {
        String id = "BB" + System.nanoTime();
        Peer owner = ownerWithDevice(id, "SharedBee");
        RecyclerView rv = openShareFrom(owner, id);
        View row = rowWith(rv, owner.nickname()); // a white device's (colour 1) row: its name and image show
        Screens.assertSized(withText(row, owner.nickname()), Screens.find(row, "img_device"));
        clickInDialog(str(com.zaldemex.beebird.R.string.sure));
        assertNotNull(await(() -> {
            BindDeviceEntity d = onServer();
            return d != null && id.equals(d.getDeviceId());
        }));
        assertAnswered(rv, owner, com.zaldemex.beebird.R.string.bee_added);
    }

    /** BEE-16: the pending row's word reads Accept and, tapped where drawn, accepts the share at once. */
    @Test
    public void acceptDeviceManagementShareByItsWord() throws Exception {
        String id = "BB" + System.nanoTime();
        Peer owner = ownerWithDevice(id, "WordBee");
        RecyclerView rv = shareFrom(owner, id);
        TextView word = Screens.find(rowWith(rv, owner.nickname()), "tv_cancel");
        assertEquals(str(com.zaldemex.beebird.R.string.accept), word.getText().toString());
        Screens.tap(word);
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/device/manager/ack")
                && r.contains("agree=1") && r.endsWith("-> 0"))));
        assertAnswered(rv, owner, com.zaldemex.beebird.R.string.bee_added);
    }

    /** BEE-16: refusing the share answers agree=0; the row reads rejected, also after a reload, and I manage no device. */
    @Test
    public void refuseDeviceManagementShare() throws Exception {
        String id = "BB" + System.nanoTime();
        Peer owner = ownerWithDevice(id, "RefusedBee");
        RecyclerView rv = openShareFrom(owner, id);
        clickInDialog(str(com.zaldemex.beebird.R.string.reject));
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/device/manager/ack")
                && r.contains("agree=0") && r.endsWith("-> 0"))));
        assertAnswered(rv, owner, com.zaldemex.beebird.R.string.bee_rejected_others);
        assertEquals(null, onServer());
    }

    @Test
    public void applyToManageScannedBeeBird() throws Exception {
        String id = "BB" + System.nanoTime();
        Peer owner = ownerWithDevice(id, "ScannedBee");
        long deviceUser = owner.call("POST", "/user/getBondedDevices", Peer.q("userId", owner.userId()))
                .getAsJsonArray().get(0).getAsJsonObject().get("userId").getAsLong();
        String scheme = owner.call("POST", "/qrcode/getQRCode", Peer.q("userId", owner.userId(), "schemeType", 1,
                "codeId", deviceUser, "codeType", 3, "creatorId", owner.userId())).getAsJsonObject().get("scheme").getAsString();
        com.zaldemex.beebird.ui.qr.QrScanActivity scan = (com.zaldemex.beebird.ui.qr.QrScanActivity)
                Screens.launch(com.zaldemex.beebird.ui.qr.QrScanActivity.class, new Intent());
        scan.onScanQRCodeSuccess(scheme);
        Activity result = await(() -> Screens.follow(scan));
        assertEquals(com.zaldemex.beebird.ui.qr.QrScanResultActivity.class, result.getClass());
        result.findViewById(com.zaldemex.beebird.R.id.btn_bottom).performClick();
        assertNotNull(await(() -> dialogText().contains(str(com.zaldemex.beebird.R.string.qr_apply_manager_device_send_success))));
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/device/manager/apply")
                && r.contains(id) && r.endsWith("-> 0"))));
    }

    static RecyclerView laidOut(RecyclerView r) {
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 720, 1600);
        return r;
    }

    @Test
    public void addDeviceToOneOfMyGroups() throws Exception {
        JobSupport.server().createGroup("TrailTeam", user.userId);
        Activity detail = openDevicePage(true);
        View page = top(detail);
        RecyclerView groups = laidOut(Screens.find(page, "rv"));
        Screens.find(groups, "create_new_group_text").performClick();
        Screens.idle(500);
        View add = top(detail);
        RecyclerView mine = await(() -> {
            RecyclerView r = laidOut(Screens.find(add, "rv_all_device_list"));
            return text(r).contains("TrailTeam") ? r : null;
        });
        assertNotNull(text(add), mine);
        rowWith(mine, "TrailTeam").performClick();
        Screens.find(add, "sdTopbarTopUp").performClick();
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/device/group/addGroups")
                && r.endsWith("-> 0"))));
        assertNotNull(await(() -> text(laidOut(Screens.find(page, "rv"))).contains("TrailTeam")));
    }

    @Test
    public void renameOneDeviceGroup() throws Exception {
        long gid = JobSupport.server().createGroup("CrewOne", user.userId);
        bound(true);
        new Peer(JobSupport.server()).call("POST", "/device/group/addGroups", Peer.q("userId", user.userId,
                "deviceId", device.getDeviceId(), "groupIds", "[" + gid + "]"));
        Activity detail = openDevicePage(true, device);
        View page = top(detail);
        RecyclerView groups = await(() -> {
            RecyclerView r = laidOut(Screens.find(page, "rv"));
            return text(r).contains("CrewOne") ? r : null;
        });
        assertNotNull(text(page), groups);
        rowWith(groups, "CrewOne").performClick();
        Screens.idle(500);
        click(detail, "ll_set_group_name");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) firstEdit(d.getWindow().getDecorView())).setText("CrewTwo");
        clickInDialog(str(com.zaldemex.beebird.R.string.action_dialog_ok));
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/device/group/update")
                && r.contains("CrewTwo") && r.endsWith("-> 0"))));
        assertNotNull(await(() -> text(top(detail)).contains("CrewTwo")));
    }

    @Test
    public void allMyBeeBirdsOnOneMap() throws Exception {
        bound(true);
        JobSupport.server().setDeviceLocation(device.getDeviceId(), "22.5431", "114.0579", "Futian");
        Activity main = openDevicesTab();
        deviceList(main);
        List<View> buttons = new java.util.ArrayList<>();
        collect(Screens.find(main.getWindow().getDecorView(), "top_bar"), buttons);
        buttons.get(buttons.size() - 1).performClick();
        Activity map = await(() -> Screens.follow(main));
        assertEquals(com.zaldemex.beebird.device.beebird.ui.DevicesLocationActivity.class, map.getClass());
        com.amap.api.maps.AMap aMap = ((com.amap.api.maps.MapView) Screens.find(map.getWindow().getDecorView(), "gao_de_map_view")).getMap();
        assertNotNull(await(() -> !aMap.getMapScreenMarkers().isEmpty()));
        assertEquals(22.5431, aMap.getMapScreenMarkers().get(0).getPosition().latitude, 1e-3);
        mapTypePopup(map.getWindow().getDecorView());
        deviceGets(14);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a phone's screen: the settings rows all fit
    public void linkXiaoAiToDevice() throws Exception {
        Activity detail = openDevicePage(true);
        View settings = openSettings(detail);
        Screens.assertSized(Screens.find(settings, "setDeviceShare")); // the owner is offered Share and Xiao Ai
        Screens.tap(Screens.find(settings, "ll_device_auth_xiaoai"));
        Activity oauth = await(() -> Screens.follow(detail));
        assertNotNull(oauth);
        View authorize = withText(oauth.getWindow().getDecorView(), "Authorize");
        assertNotNull(text(oauth.getWindow().getDecorView()), authorize);
        authorize.performClick();
        JsonObject asked = deviceGets(12);
        assertTrue(asked.toString(), asked.has("code") && !asked.get("code").getAsString().isEmpty());
        JsonObject ok = new JsonObject();
        ok.addProperty("status", 1);
        devicePeer.sendMessage(user.userId, devicePeer.eventMessage(1, 12, ok));
        assertNotNull(await(() -> dialogText().contains("授权成功")));
    }

    @Test
    public void browseAndDeleteSosHistory() throws Exception {
        bound(false);
        long id = JobSupport.server().raiseSos(device.getDeviceId(), 2, "22.5431", "114.0579", "Futian");
        Activity msgs = Screens.launch(com.zaldemex.beebird.ui.my.SystemMsgActivity.class, new Intent());
        View list = click(msgs, "layout_device_sos_msg");
        RecyclerView rv = await(() -> {
            RecyclerView r = laidOut((RecyclerView) Screens.find(list, "refresh_layout").findViewById(com.zaldemex.beebird.R.id.rv_my_share_msg));
            return text(r).contains(device.getDeviceName()) ? r : null;
        });
        assertNotNull(text(list), rv);
        rowWith(rv, device.getDeviceName()).performLongClick();
        Screens.idle(300);
        clickInDialog(str(com.zaldemex.beebird.R.string.delete));
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/sos/record/" + id)
                && r.endsWith("-> 0"))));
        assertNotNull(await(() -> !text(laidOut(rv)).contains(device.getDeviceName())));
    }
}
