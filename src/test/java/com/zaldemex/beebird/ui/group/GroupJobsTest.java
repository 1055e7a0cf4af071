package com.zaldemex.beebird.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.manager.GroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Peer;

import static com.zaldemex.beebird.Screens.PART;
import static com.zaldemex.beebird.Screens.clickText;
import static com.zaldemex.beebird.Screens.dialog;
import static com.zaldemex.beebird.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group jobs GRP-3..GRP-5 and GRP-12 (JOBS.md 2.3): from the screens through the app's classes to the server. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    JobSupport.User alice;
    Peer bob;
    Peer carol;
    Activity main;

    /** Ends the talk session inside the test, so none of its queued work runs into the next test's start. */
    @After
    public void endTalk() {
        com.zaldemex.talkie.TlManager.getInstance().destroy();
        com.cymero.sdk.API.leave();
        Screens.idle(0);
    }

    @Before
    public void setUp() throws Exception {
        JobSupport.prepareApp();
        alice = JobSupport.newUser();
        JobSupport.User b = JobSupport.newUser();
        bob = new Peer(JobSupport.server()).login(b.phone, b.password).setNickname("Bob");
        bob.call("POST", "/friend/add", Peer.q("userId", bob.userId(), "friendId", alice.userId, "type", 1));
        JobSupport.User c = JobSupport.newUser();
        carol = new Peer(JobSupport.server()).login(c.phone, c.password).setNickname("Carol");
        carol.call("POST", "/friend/add", Peer.q("userId", carol.userId(), "friendId", alice.userId, "type", 1));
        JobSupport.loginWithCache(alice);
        main = Screens.launch(MainActivity.class, new Intent().putExtra("extra_login_key", true));
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 10000);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The group the activity asked TalkActivity to show (the later started activities are dropped). */
    static GroupEntity talkStarted(Activity from) {
        JobSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().equals(TalkActivity.class.getName())) {
                return i.getParcelableExtra("key_group_entity");
            }
        }
        throw new AssertionError("talk screen not started");
    }

    List<Long> serverMembers(long groupId) throws Exception {
        List<Long> ids = new ArrayList<>();
        JsonElement groups = bob.call("POST", "/group/query", Peer.q("userId", bob.userId(), "groupIds", "[" + groupId + "]", "queryType", 1));
        for (JsonElement m : groups.getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("memberInfos")) {
            ids.add(m.getAsJsonObject().get("userId").getAsLong());
        }
        return ids;
    }

    /** Main → "+" → "Create group" → "face to face" → the given button's screen. */
    Activity faceToFace(String button) {
        Activity add = Screens.plusMenu(main, "Create group");
        Screens.find(root(add), "rl_item").performClick();
        Screens.idle(500);
        Screens.find(root(add), button).performClick();
        return Screens.follow(add);
    }

    /**
     * Fails unless the top-bar button's word fits the size the code gives it, on one line. The test Paint measures a
     * pixel a letter, so the word is reckoned at 0.55 em a letter (Roboto's mean advance is about 0.53) and 1.2 em high.
     */
    static void assertWordFits(TextView button) {
        Screens.assertSized(button);
        float wide = button.getTextSize() * 0.55f * button.getText().length(), high = button.getTextSize() * 1.2f;
        int innerWide = button.getWidth() - button.getCompoundPaddingLeft() - button.getCompoundPaddingRight();
        int innerHigh = button.getHeight() - button.getCompoundPaddingTop() - button.getCompoundPaddingBottom();
        assertTrue("\"" + button.getText() + "\" needs " + wide + "x" + high + " px, has " + innerWide + "x" + innerHigh,
                wide <= innerWide && high <= innerHigh);
    }

    /** Main → Contacts page → "My groups". */
    static Activity myGroups(Activity main) {
        androidx.viewpager.widget.ViewPager pager = Screens.find(root(main), "view_pager");
        ((androidx.viewpager.widget.ViewPager) Screens.find(pager, "view_pager")).setCurrentItem(1, false);
        Screens.idle(300);
        Screens.find(root(main), "header_group_layout").performClick();
        return Screens.follow(main);
    }

    @Test
    public void grp1And21RecentGroupsFollowNoticesOpenAndDelete() throws Exception {
        long gid = bob.createGroup(alice.userId).get("groupId").getAsLong();
        bob.call("POST", "/group/update", Peer.q("userId", bob.userId(), "groupId", gid, "groupName", "Hikers"));
        View list = Screens.find(root(main), "rv_recent_group_list");
        JobSupport.waitUntil(() -> withText(list, "Hikers", PART) != null, 10000);
        clickText(list, "Hikers", PART, 5000);
        assertEquals(gid, (long) talkStarted(main).getGroupId());
        View row = withText(list, "Hikers", PART);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Screens.idle(300);
        ((View) withText(dialog(0), "Delete", PART).getParent()).performClick();
        Screens.idle(300);
        clickText(dialog(0), "OK", PART, 5000);
        JobSupport.waitUntil(() -> withText(list, "Hikers", PART) == null, 5000);
    }

    long syncedGroup(String name, long... members) {
        long gid = JobSupport.server().createGroup(name, members);
        GroupManager.getInstance().syncGroupsFromNet();
        JobSupport.waitUntil(() -> GroupManager.getInstance().getGroupById(gid) != null, 5000);
        return gid;
    }

    @Test
    public void grp21KickNoticeRemovesMeFromGroup() throws Exception {
        long gid = bob.createGroup(alice.userId, carol.userId()).get("groupId").getAsLong();
        JobSupport.waitUntil(() -> GroupManager.getInstance().getGroupById(gid) != null, 10000);
        bob.call("POST", "/group/kick", Peer.q("userId", bob.userId(), "groupId", gid, "members", "[" + alice.userId + "]"));
        JobSupport.waitUntil(() -> GroupManager.getInstance().getGroupById(gid) == null
                || GroupManager.getInstance().getGroupById(gid).getIsSelfBeRemoved(), 10000);
        String line = main.getString(com.zaldemex.beebird.R.string.message_type_you_are_removed_by_owner);
        JobSupport.waitUntil(() -> withText(Screens.find(root(main), "rv_recent_group_list"), line, PART) != null, 10000);
    }

    @Test
    public void grp10JoinGroupByScanningItsQrCode() throws Exception {
        long gid = bob.createGroup(carol.userId()).get("groupId").getAsLong();
        String scheme = bob.call("POST", "/qrcode/getQRCode", Peer.q("userId", bob.userId(), "schemeType", 1, "codeId", gid,
                "codeType", 2, "creatorId", bob.userId())).getAsJsonObject().get("scheme").getAsString();
        Activity scan = Screens.plusMenu(main, "Scan QR code");
        java.io.File png = new java.io.File(main.getCacheDir(), "group-qr.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(scheme, 300).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        clickText(Screens.find(root(scan), "topbar"), scan.getString(com.zaldemex.beebird.R.string.qr_to_scan_from_album), PART, 5000);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        shadowOf(scan).getNextStartedActivity();
        JobSupport.waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null, 10000);
        Activity result = Screens.follow(scan);
        JobSupport.waitUntil(() -> Screens.find(root(result), "btn_bottom").isEnabled(), 5000);
        Screens.find(root(result), "btn_bottom").performClick();
        assertEquals(gid, (long) talkStarted(result).getGroupId());
        assertTrue(serverMembers(gid).contains(alice.userId));
    }

    @Test
    public void grp2MyGroupsListAndSearch() {
        syncedGroup("Hikers", alice.userId, bob.userId());
        long alpha = syncedGroup("Alpha", alice.userId, carol.userId());
        Activity groups = myGroups(main);
        View root = root(groups);
        JobSupport.waitUntil(() -> withText(Screens.find(root, "rv_my_groups_list"), "Hikers", PART) != null, 5000);
        assertNotNull(withText(Screens.find(root, "rv_my_groups_list"), "Alpha", PART));
        android.widget.EditText search = Screens.find(root, "et_search");
        search.requestFocus();
        search.setText("Alp");
        View results = Screens.find(root, "rv_searched_list");
        clickText(results, "Alpha", PART, 5000);
        assertEquals(alpha, (long) talkStarted(groups).getGroupId());
    }

    @Test
    public void grp7CreatePublicChannel() throws Exception {
        Activity create = Screens.plusMenu(main, "Create public channel");
        View root = root(create);
        clickText(root, "Outdoor", PART, 5000);
        clickText(root, "Hiking", PART, 5000);
        ((TextView) Screens.find(root, "et_name")).setText("Trail");
        Screens.find(root, "btn_action").performClick();
        Activity add = Screens.follow(create);
        clickText(root(add), "Bob", PART, 5000);
        assertWordFits(Screens.find(root(add), "topbar_right_btn"));
        Screens.find(root(add), "topbar_right_btn").performClick();
        GroupEntity g = talkStarted(add);
        assertEquals(5, g.getGroupType());
        JsonObject onServer = bob.call("POST", "/group/query", Peer.q("userId", bob.userId(), "groupIds", "[" + g.getGroupId() + "]"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Trail", onServer.get("groupName").getAsString());
        assertEquals(101, onServer.get("categoryId").getAsLong());
        assertTrue(serverMembers(g.getGroupId()).contains(bob.userId()));
    }

    @Test
    public void grp8FindAndJoinChannelsFreeAndNeedingApproval() throws Exception {
        String name = "Peak" + alice.userId;
        long free = channel(bob, name, carol.userId(), 0);
        long closed = channel(carol, name, bob.userId(), 1);
        Activity search = Screens.plusMenu(main, "Search public channel");
        View root = root(search);
        TextView box = Screens.find(root, "group_search_input_et");
        box.setText(name);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Screens.idle(500);
        JobSupport.waitUntil(() -> withText(root, String.valueOf(closed), PART) != null, 5000);
        join(root, free);
        JobSupport.waitUntil(() -> serverMembersQuiet(free).contains(alice.userId), 5000);
        JobSupport.waitUntil(() -> tip("\u5df2\u52a0\u5165"), 5000);
        join(root, closed);
        JobSupport.waitUntil(() -> fetch(carol).stream().anyMatch(m -> m.contains("\"msgType\":21")), 5000);
        JobSupport.waitUntil(() -> tip(main.getString(com.zaldemex.beebird.R.string.public_ch_join_request_has_been_send)), 5000);
        assertTrue(!serverMembers(closed).contains(alice.userId));
    }

    /** A public channel (category 101) made by the peer's own HTTP calls; returns its groupId. */
    static long channel(Peer owner, String name, long member, int joinMode) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("type", 5);
        body.addProperty("name", name);
        body.addProperty("categoryId", 101);
        body.addProperty("joinMode", joinMode);
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        ids.add(member);
        body.add("memberIds", ids);
        return owner.call("POST", "/v2/group", null, body).getAsJsonObject().get("groupId").getAsLong();
    }

    @Test
    public void grp9ApproveRequestToJoinMyChannel() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("type", 5);
        body.addProperty("name", "Trail");
        body.addProperty("categoryId", 101);
        body.addProperty("joinMode", 1);
        body.add("memberIds", new com.google.gson.JsonArray());
        long gid = new Peer(JobSupport.server()).call("POST", "/v2/group", Peer.q("userId", alice.userId), body)
                .getAsJsonObject().get("groupId").getAsLong();
        GroupManager.getInstance().syncGroupsFromNet();
        JobSupport.waitUntil(() -> GroupManager.getInstance().getGroupById(gid) != null, 5000);
        JsonObject content = new JsonObject();
        content.addProperty("groupId", String.valueOf(gid));
        carol.sendMessage(alice.userId, carol.eventMessage(1, 21, content));
        ((androidx.viewpager.widget.ViewPager) Screens.find(Screens.find(root(main), "view_pager"), "view_pager")).setCurrentItem(1, false);
        Screens.idle(300);
        Screens.find(root(main), "header_friend_layout").performClick();
        Screens.idle(300);
        View apply = JobSupport.fragment(main, com.zaldemex.beebird.ui.main.other.NewApplyFragment.class).getView();
        JobSupport.waitUntil(() -> withText(apply, "Carol", PART) != null, 10000);
        assertNotNull(withText(apply, "Trail", PART));
        Screens.find(apply, "my_contact_handle_btn").performClick();
        JobSupport.waitUntil(() -> serverMembersQuiet(gid).contains(carol.userId()), 5000);
        JobSupport.waitUntil(() -> withText(apply, "Accepted", PART) != null, 5000);
    }

    /** Whether a tip (or other dialog) shown so far holds the text. */
    static boolean tip(String s) {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> withText(Screens.dialogRoot(d), s, PART | Screens.HIDDEN) != null);
    }

    static void join(View root, long gid) {
        View row = withText(root, String.valueOf(gid), PART);
        while (Screens.find(row, "vAdd") == null) {
            row = (View) row.getParent();
        }
        Screens.find(row, "vAdd").performClick();
        Screens.idle(300);
    }

    static List<String> fetch(Peer p) {
        try {
            return p.fetchMessages();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    List<Long> serverMembersQuiet(long gid) {
        try {
            return serverMembers(gid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void grp3CreatePrivateGroupByPickingFriends() throws Exception {
        Activity add = Screens.plusMenu(main, "Create group");
        clickText(root(add), "Bob", PART, 5000);
        assertWordFits(Screens.find(root(add), "topbar_right_btn"));
        Screens.find(root(add), "topbar_right_btn").performClick();
        GroupEntity g = talkStarted(add);
        assertTrue(serverMembers(g.getGroupId()).containsAll(List.of(alice.userId, bob.userId())));
        assertNotNull(GroupManager.getInstance().getGroupById(g.getGroupId()));
    }

    @Test
    public void grp4CreateGroupFaceToFaceWithCode() throws Exception {
        Activity codeScreen = faceToFace("layout_start_code_create_group");
        View root = root(codeScreen);
        JobSupport.waitUntil(() -> ((TextView) Screens.find(root, "tv_code")).getText().toString().trim().length() == 7, 5000);
        String code = ((TextView) Screens.find(root, "tv_code")).getText().toString().replace(" ", "");
        bob.call("POST", "/group/code/check", Peer.q("userId", bob.userId(), "code", code));
        JobSupport.waitUntil(() -> withText(root, "Bob", PART) != null, 5000);
        clickText(root, "Enter group", 0, 0); // the button says what it does
        GroupEntity g = talkStarted(codeScreen);
        assertTrue(serverMembers(g.getGroupId()).containsAll(List.of(alice.userId, bob.userId())));
    }

    @Test
    public void grp5JoinGroupByEnteringCodeAndWrongCodeShowsError() throws Exception {
        String code = bob.call("POST", "/group/code/generate", Peer.q("userId", bob.userId())).getAsJsonObject().get("code").getAsString();
        Activity input = faceToFace("layout_enter_group_by_code");
        TextView otp = Screens.find(root(input), "ov_input_code");
        otp.setText(code.equals("1234") ? "4321" : "1234");
        JobSupport.waitUntil(() -> Screens.find(root(input), "tv_code_error").getVisibility() == View.VISIBLE, 5000);
        otp.setText(code);
        JobSupport.waitUntil(() -> shadowOf(input).peekNextStartedActivity() != null, 5000);
        Activity preview = Screens.follow(input);
        View root = root(preview);
        JobSupport.waitUntil(() -> withText(root, "Bob", PART) != null, 5000);
        Screens.find(root, "btn_bottom_enter_group").performClick();
        GroupEntity g = talkStarted(preview);
        assertTrue(serverMembers(g.getGroupId()).containsAll(List.of(alice.userId, bob.userId())));
    }

    @Test
    public void grp5ExpiredCodeShowsToast() throws Exception {
        String code = bob.call("POST", "/group/code/generate", Peer.q("userId", bob.userId())).getAsJsonObject().get("code").getAsString();
        Activity input = faceToFace("layout_enter_group_by_code");
        ((TextView) Screens.find(root(input), "ov_input_code")).setText(code);
        JobSupport.waitUntil(() -> shadowOf(input).peekNextStartedActivity() != null, 5000);
        Activity preview = Screens.follow(input);
        JobSupport.server().expireGroupCodes();
        Screens.find(root(preview), "btn_bottom_enter_group").performClick();
        assertEquals(main.getString(com.zaldemex.beebird.R.string.the_code_has_expired), JobSupport.awaitToast(5000));
    }
}
