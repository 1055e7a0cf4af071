package com.zaldemex.beebird.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.main.other.NewApplyFragment;
import com.zaldemex.beebird.ui.main.tabs.RecentGroupAndContactFragment;
import com.zaldemex.beebird.ui.qr.QrShowFragment;
import com.zaldemex.beebird.ui.talk.TalkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Peer;

import static com.zaldemex.beebird.Screens.HIDDEN;
import static com.zaldemex.beebird.Screens.clickText;
import static com.zaldemex.beebird.Screens.dialog;
import static com.zaldemex.beebird.Screens.first;
import static com.zaldemex.beebird.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Peer.q;

/** Contacts and friends jobs (JOBS.md 2.2, CON-1..CON-11) from the app's main screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ContactJobsTest {
    private JobSupport.User me;
    private Peer http;

    @Before
    public void setUp() {
        JobSupport.prepareApp();
        me = JobSupport.newUser();
        JobSupport.loginWithCache(me);
        AppPrefs.setPreAppVersionCode(Integer.MAX_VALUE);
        http = new Peer(JobSupport.server());
    }

    private Peer peer(String nickname) throws Exception {
        JobSupport.User u = JobSupport.newUser();
        return new Peer(JobSupport.server()).login(u.phone, u.password).setNickname(nickname);
    }

    private Peer friend(String nickname) throws Exception {
        Peer p = peer(nickname);
        p.call("POST", "/friend/add", q("userId", p.userId(), "friendId", me.userId, "type", 1));
        return p;
    }

    private Activity openMain() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_login_key", true);
        Activity main = Screens.launch(MainActivity.class, i);
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 15000);
        return main;
    }

    /** Main → tab 0 → "Contacts" page; returns the contacts page root. */
    private View openContacts(Activity main) {
        View root = main.getWindow().getDecorView();
        View tab = JobSupport.fragment(main, RecentGroupAndContactFragment.class).getView();
        ((ViewPager) Screens.find(tab, "view_pager")).setCurrentItem(1, false);
        Screens.idle(100);
        return (View) Screens.find(root, "rv_contact_list").getParent().getParent();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The last image button of a top bar (the right-hand one). */
    private static View rightButton(View v) {
        View found = v instanceof android.widget.ImageButton ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = rightButton(((ViewGroup) v).getChildAt(i));
                found = b != null ? b : found;
            }
        }
        return found;
    }

    private static Activity waitStarted(Activity from, Class<? extends Activity> cls) {
        return Screens.launch(cls, waitIntent(from, cls));
    }

    /** The intent the activity started for the class (earlier ones skipped); the talk screen itself is not opened. */
    private static Intent waitIntent(Activity from, Class<?> cls) {
        JobSupport.waitUntil(() -> {
            Intent n = shadowOf(from).peekNextStartedActivity();
            if (n != null && !n.getComponent().getClassName().equals(cls.getName())) {
                shadowOf(from).getNextStartedActivity();
            }
            return n != null && n.getComponent().getClassName().equals(cls.getName());
        }, 10000);
        return shadowOf(from).getNextStartedActivity();
    }

    private List<JsonObject> inbox(long userId) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : http.call("POST", "/msg/queryAll", q("userId", userId)).getAsJsonArray()) {
            out.add(com.google.gson.JsonParser.parseString(e.getAsJsonObject().get("msg").getAsString()).getAsJsonObject());
        }
        return out;
    }

    private boolean hasMsg(long userId, int type) throws Exception {
        for (JsonObject m : inbox(userId)) {
            if (m.get("msgType").getAsInt() == type && m.get("fromId").getAsString().equals(String.valueOf(me.userId))) {
                return true;
            }
        }
        return false;
    }

    private List<String> friendNames(long userId) throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonElement e : http.call("POST", "/friend/get", q("userId", userId)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            out.add(o.get("alias").getAsString().isEmpty() ? o.get("nickname").getAsString() : o.get("alias").getAsString());
        }
        return out;
    }

    private long bindDevice(long owner, String deviceId, String name) throws Exception {
        return http.call("POST", "/user/bindDevice", q("userId", owner, "deviceId", deviceId, "deviceType", 7, "deviceName", name))
                .getAsJsonObject().get("userId").getAsLong();
    }

    private Activity openAddFriend(Activity main) {
        View root = main.getWindow().getDecorView();
        View plus = Screens.find(root, "topbar");
        ((ViewGroup) ((ViewGroup) plus).getChildAt(0)).getChildAt(1).performClick();
        Screens.idle(0);
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View item = withText(wm.getRootView(name), "Add friend", HIDDEN);
            if (item != null) {
                while (!(item.getParent() instanceof android.widget.ListView)) {
                    item = (View) item.getParent();
                }
                android.widget.ListView menu = (android.widget.ListView) item.getParent();
                int pos = menu.getPositionForView(item);
                menu.performItemClick(item, pos, menu.getItemIdAtPosition(pos));
            }
        }
        return waitStarted(main, AddFriendActivity.class);
    }

    private View fragmentView(Activity a, Class<? extends androidx.fragment.app.Fragment> cls) {
        JobSupport.waitUntil(() -> {
            try {
                return JobSupport.fragment(a, cls).getView() != null;
            } catch (AssertionError e) {
                return false;
            }
        }, 5000);
        return JobSupport.fragment(a, cls).getView();
    }

    /** AddFriend → "search by ID or phone" → types the text and presses the keyboard's search key. */
    private View search(Activity addFriend, String text) {
        View page = fragmentView(addFriend, AddFriendFragment.class);
        Screens.find(page, "ll_search_friend_by_id").performClick();
        View search = fragmentView(addFriend, SearchFriendToAddFragment.class);
        EditText input = Screens.find(search, "fixed_edit_text");
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle(0);
        return search;
    }

    private Activity openProfileFromContacts(String name) {
        Activity main = openMain();
        View page = openContacts(main);
        JobSupport.waitUntil(() -> withText(Screens.find(page, "rv_contact_list"), name, HIDDEN) != null, 10000);
        clickText(Screens.find(page, "rv_contact_list"), name, HIDDEN, 0);
        return waitStarted(main, UserDetailActivity.class);
    }

    @Test
    public void con1ContactsListShowsDevicesFriendsMeAndSearches() throws Exception {
        friend("Bob");
        friend("Zed");
        bindDevice(me.userId, "7301", "Walkie");
        View page = openContacts(openMain());
        View list = Screens.find(page, "rv_contact_list");
        JobSupport.waitUntil(() -> texts(list).contains("Zed") && texts(list).contains("Walkie"), 10000);
        View bob = withText(list, "Bob", 0);
        Screens.assertSized(bob, withText(list, "Walkie", 0));
        View row = ((RecyclerView) list).findContainingItemView(bob);
        assertTrue(Screens.describe("row", row), row.getHeight() < 3 * bob.getHeight()); // one name line and one id line
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.indexOf("My devices") < shown.indexOf("Walkie")
                && shown.indexOf("Walkie") < shown.indexOf("B") && shown.indexOf("B") < shown.indexOf("Bob")
                && shown.indexOf("Bob") < shown.indexOf("Z") && shown.indexOf("Z") < shown.indexOf("Zed")
                && shown.contains(String.valueOf(me.userId)) && shown.contains("2 contacts"));

        EditText search = Screens.find(page, "search_friend");
        search.requestFocus();
        search.setText("ze");
        Screens.idle(0);
        List<String> found = texts(Screens.find(page, "rv_search_list"));
        assertTrue(found.toString(), found.contains("Zed") && !found.contains("Bob"));
    }

    @Test
    public void con2SearchByIdOpensProfileAndSendsFriendRequest() throws Exception {
        Peer carol = peer("Carol");
        Activity addFriend = openAddFriend(openMain());
        search(addFriend, String.valueOf(carol.userId()));
        Activity detail = waitStarted(addFriend, UserDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        TextView button = Screens.find(root, "btn_bottom");
        assertEquals("Add friend", button.getText().toString());
        assertEquals("Carol", ((TextView) Screens.find(root, "tv_friend_name_1")).getText().toString());
        button.performClick();
        JobSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(Screens.dialogRoot(ShadowDialog.getLatestDialog())).contains("Request sent"), 10000);
        assertTrue(hasMsg(carol.userId(), 1));
    }

    @Test
    public void con2SearchRejectsMyselfUnknownIdAndMyDevice() throws Exception {
        long device = bindDevice(me.userId, "7302", "Walkie");
        Activity main = openMain();
        JobSupport.waitUntil(() -> com.zaldemex.beebird.DB.AppDBInterface.instance().loadDeviceByUserId(device) != null, 10000);
        Activity addFriend = openAddFriend(main);
        View page = search(addFriend, String.valueOf(me.userId));
        assertEquals("You cannot add yourself", ((TextView) Screens.find(page, "tv_top_not_add")).getText().toString());

        EditText input = Screens.find(page, "fixed_edit_text");
        input.setText("4321");
        Screens.tap(Screens.find(page, "tv_input_result"));   // a finger on the echoed text searches
        Screens.assertSized(withText(page, "No such user", 0));
        input.setText("99999");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobSupport.waitUntil(() -> Screens.find(page, "ll_no_this_user").getVisibility() == View.VISIBLE, 10000);

        input.setText(String.valueOf(device));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle(0);
        assertEquals("This is already your device", ((TextView) Screens.find(page, "tv_top_not_add")).getText().toString());
        assertTrue(shadowOf(addFriend).peekNextStartedActivity() == null);
    }

    @Test
    public void con3MyQrCardShowsMyCodeAndSaves() throws Exception {
        Activity addFriend = openAddFriend(openMain());
        Screens.find(fragmentView(addFriend, AddFriendFragment.class), "im_my_qr").performClick();
        View qr = fragmentView(addFriend, QrShowFragment.class);
        ImageView image = Screens.find(qr, "iv_qr");
        JobSupport.waitUntil(() -> image.getDrawable() != null, 10000);
        android.graphics.Bitmap bmp = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        com.google.zxing.LuminanceSource src = new com.google.zxing.RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px);
        String scheme = new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(src))).getText();
        JsonObject data = http.call("POST", "/qrcode/getQRCodeData", q("userId", me.userId, "key", scheme.substring(scheme.indexOf('/') + 1))).getAsJsonObject();
        assertEquals(me.userId, data.get("codeId").getAsLong());

        rightButton(Screens.find(qr, "topbar")).performClick();
        clickText(dialog(100), "Save to phone", HIDDEN, 0);
        assertEquals("Saved to phone", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "BeeBird").listFiles();
        assertTrue(saved != null && saved.length > 0 && saved[0].length() > 0);
    }

    /** CON-4: a friend request arrives over the talk server, the red dots show and "New friends" lists it. */
    private View receiveRequestAndOpenNewFriends(Peer from, Activity main, int type) throws Exception {
        View page = openContacts(main);
        View dot = Screens.find(first(JobSupport.fragment(main, RecentGroupAndContactFragment.class).getView(), TabLayout.class)
                .getTabAt(1).getCustomView(), "red_dot_circle");
        assertEquals(View.INVISIBLE, dot.getVisibility());
        JsonObject content = new JsonObject();
        content.addProperty(type == 1 ? "verifyMsg" : "nickname", type == 1 ? "Hi, it's " + from.nickname() : from.nickname());
        from.sendMessage(me.userId, from.eventMessage(1, type, content));
        JobSupport.waitUntil(() -> Screens.find(page, "badge_tv").getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(dot.getGlobalVisibleRect(new android.graphics.Rect()));
        Screens.find(page, "header_friend_layout").performClick();
        View apply = fragmentView(main, NewApplyFragment.class);
        JobSupport.waitUntil(() -> texts(apply).contains(from.nickname()), 10000);
        return apply;
    }

    @Test
    public void con4IncomingFriendRequestShowsInNewFriends() throws Exception {
        Peer dan = peer("Dan");
        View apply = receiveRequestAndOpenNewFriends(dan, openMain(), 1);
        assertTrue(texts(apply).contains("Hi, it's Dan"));
        assertEquals(View.VISIBLE, Screens.find(apply, "my_contact_handle_btn").getVisibility());
    }

    @Test
    public void con5AcceptFriendRequest() throws Exception {
        Peer eve = peer("Eve");
        Activity main = openMain();
        View apply = receiveRequestAndOpenNewFriends(eve, main, 1);
        Screens.find(apply, "my_contact_handle_btn").performClick();
        Activity detail = waitStarted(main, UserDetailActivity.class);
        assertEquals("Send message", ((TextView) Screens.find(detail.getWindow().getDecorView(), "btn_bottom")).getText().toString());
        assertTrue(texts(apply).contains("Accepted"));
        assertTrue(friendNames(eve.userId()).contains(me.phone));
        assertTrue(hasMsg(eve.userId(), 2));
    }

    @Test
    public void con6RefuseRequest() throws Exception {
        Peer fay = peer("Fay");
        View apply = receiveRequestAndOpenNewFriends(fay, openMain(), 1);
        clickText(apply, "Fay", HIDDEN, 0);
        clickText(dialog(100), "Reject", HIDDEN, 0);
        assertTrue(texts(apply).contains("Rejected"));
        assertTrue(friendNames(me.userId).isEmpty());
        assertFalse(hasMsg(fay.userId(), 2));
    }

    @Test
    public void con7ProfileRefreshesAndDials() throws Exception {
        Peer gus = friend("Gus");
        Activity main = openMain();
        View page = openContacts(main);
        JobSupport.waitUntil(() -> texts(page).contains("Gus"), 10000);
        gus.setNickname("Gustav");
        clickText(Screens.find(page, "rv_contact_list"), "Gus", HIDDEN, 0);
        Activity detail = waitStarted(main, UserDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        JobSupport.waitUntil(() -> ((TextView) Screens.find(root, "tv_friend_name_1")).getText().toString().equals("Gustav"), 10000);
        assertEquals("ID: " + gus.userId(), ((TextView) Screens.find(root, "tv_friend_id")).getText().toString());
        String phone = http.call("POST", "/user/query", q("userId", me.userId, "condition", gus.userId()))
                .getAsJsonObject().get("phone").getAsString();
        assertEquals(phone, ((TextView) Screens.find(root, "tv_friend_phone")).getText().toString());
        Screens.find(root, "ll_phone_call").performClick();
        clickText(dialog(100), "Confirm", HIDDEN, 0);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    @Test
    public void con8SetFriendAlias() throws Exception {
        friend("Hal");
        Activity detail = openProfileFromContacts("Hal");
        View root = detail.getWindow().getDecorView();
        Screens.find(root, "ll_set_friend_alias").performClick();
        View d = dialog(100);
        EditText edit = first(d, EditText.class);
        edit.setText("Harold");
        clickText(d, "Confirm", HIDDEN, 0);
        JobSupport.waitUntil(() -> ((TextView) Screens.find(root, "tv_friend_name_1")).getText().toString().equals("Harold"), 10000);
        assertEquals("Nickname: Hal", ((TextView) Screens.find(root, "tv_friend_name_3")).getText().toString());
        assertTrue(friendNames(me.userId).contains("Harold"));
    }

    @Test
    public void con8SetFriendAliasWhileFriendsNotCached() throws Exception {
        Peer hal = friend("Hal");
        Activity detail = openProfileFromContacts("Hal");
        View root = detail.getWindow().getDecorView();
        com.zaldemex.talkie.manager.FriendManager.getInstance().clearCache();
        Screens.tap(Screens.find(root, "ll_set_friend_alias"));
        View d = dialog(100);
        first(d, EditText.class).setText("Harold");
        clickText(d, "Confirm", HIDDEN, 0);
        JobSupport.waitUntil(() -> ((TextView) Screens.find(root, "tv_friend_name_1")).getText().toString().equals("Harold"), 10000);
        assertEquals("Harold", com.zaldemex.talkie.DB.TalkieDBInterface.instance().loadUserByUserId(hal.userId()).getAlias());
    }

    @Test
    public void con9DeleteFriend() throws Exception {
        Peer ivy = friend("Ivy");
        Activity detail = openProfileFromContacts("Ivy");
        rightButton(Screens.find(detail.getWindow().getDecorView(), "topbar")).performClick();
        clickText(dialog(100), "Delete friend", HIDDEN, 0);
        clickText(dialog(100), "Delete", HIDDEN, 0);
        JobSupport.waitUntil(detail::isFinishing, 10000);
        assertTrue(friendNames(me.userId).isEmpty());
        assertTrue(hasMsg(ivy.userId(), 3));
    }

    @Test
    public void con10StartTalkWithFriend() throws Exception {
        Peer jon = friend("Jon");
        Activity detail = openProfileFromContacts("Jon");
        Screens.find(detail.getWindow().getDecorView(), "btn_bottom").performClick();
        com.zaldemex.talkie.DB.entity.GroupEntity group = waitIntent(detail, TalkActivity.class).getParcelableExtra("key_group_entity");
        JsonElement groups = http.call("POST", "/group/getGroups", q("userId", jon.userId()));
        assertEquals((long) group.getGroupId(), groups.getAsJsonArray().get(0).getAsJsonObject().get("groupId").getAsLong());
    }

    @Test
    public void con11AskDeviceForGroupAndAcceptSuchRequest() throws Exception {
        Peer kim = peer("Kim");
        long device = bindDevice(kim.userId(), "7303", "KimRadio");
        Activity main = openMain();
        Activity addFriend = openAddFriend(main);
        search(addFriend, String.valueOf(device));
        View root = waitStarted(addFriend, UserDetailActivity.class).getWindow().getDecorView();
        TextView button = Screens.find(root, "btn_bottom");
        JobSupport.waitUntil(() -> "Ask to create a talk group".contentEquals(button.getText()), 10000);
        button.performClick();
        JobSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(Screens.dialogRoot(ShadowDialog.getLatestDialog())).contains("Request sent"), 10000);
        assertTrue(hasMsg(device, 4));

        Peer lea = peer("Lea");
        addFriend.finish();
        View apply = receiveRequestAndOpenNewFriends(lea, main, 4);
        Screens.find(apply, "my_contact_handle_btn").performClick();
        assertNotNull(waitIntent(main, TalkActivity.class).getParcelableExtra("key_group_entity"));
        assertTrue(texts(apply).contains("Accepted"));
        assertEquals(1, http.call("POST", "/group/getGroups", q("userId", lea.userId())).getAsJsonArray().size());
    }
}
