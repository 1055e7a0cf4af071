package com.zaldemex.beebird.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.manager.GroupListener;
import com.zaldemex.talkie.manager.GroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Peer;

import static com.zaldemex.beebird.Screens.PART;
import static com.zaldemex.beebird.Screens.clickText;
import static com.zaldemex.beebird.Screens.dialog;
import static com.zaldemex.beebird.Screens.first;
import static com.zaldemex.beebird.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Group detail jobs GRP-6, 11..20 (JOBS.md 2.3), each from My groups → talk screen → its "group detail" button. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailJobsTest {
    JobSupport.User alice;
    long bob;
    long carol;
    long gid;
    View root;
    Activity talk;

    /** Ends the talk session inside the test, so none of its queued work runs into the next test's start. */
    @After
    public void endTalk() {
        com.zaldemex.talkie.TlManager.getInstance().destroy();
        com.cymero.sdk.API.leave();
        Screens.idle(0);
    }

    @Before
    public void setUp() {
        JobSupport.prepareApp();
        alice = JobSupport.newUser();
        bob = JobSupport.server().createUser(JobSupport.freshPhone(), "abc12345", "Bob");
        carol = JobSupport.server().createUser(JobSupport.freshPhone(), "abc12345", "Carol");
        JobSupport.loginWithCache(alice);
    }

    /** Alice's group (she owns it) with Bob, Carol and `more` others; opens its detail page. */
    void openDetail(int more) {
        long[] ids = new long[3 + more];
        ids[0] = alice.userId;
        ids[1] = bob;
        ids[2] = carol;
        for (int i = 0; i < more; i++) {
            ids[3 + i] = JobSupport.server().createUser(JobSupport.freshPhone(), "abc12345", "Zed" + i);
        }
        open(JobSupport.server().createGroup("Hikers", ids));
    }

    /** A public channel in category 101 owned by the first user; returns its groupId. */
    public static long channel(long owner, long... members) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("type", 5);
        body.addProperty("name", "Trail");
        body.addProperty("categoryId", 101);
        body.addProperty("joinMode", 0);
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (long m : members) {
            ids.add(m);
        }
        body.add("memberIds", ids);
        return new Peer(JobSupport.server()).call("POST", "/v2/group", Peer.q("userId", owner), body)
                .getAsJsonObject().get("groupId").getAsLong();
    }

    void open(long groupId) {
        gid = groupId;
        Activity main = Screens.launch(MainActivity.class, new Intent().putExtra("extra_login_key", true));
        JobSupport.waitUntil(() -> GroupManager.getInstance().getGroupById(gid) != null, 10000);
        Activity groups = GroupJobsTest.myGroups(main);
        clickText(Screens.find(GroupJobsTest.root(groups), "rv_my_groups_list"), GroupManager.getInstance().getGroupById(gid).getDisplayGroupName(), PART, 5000);
        talk = Screens.follow(groups);
        root = talk.getWindow().getDecorView();
        List<View> buttons = new ArrayList<>();
        collect(Screens.find(root, "topbar"), buttons);
        buttons.get(buttons.size() - 1).performClick();
        Screens.idle(500);
        root = JobSupport.fragment(talk, GroupDetailFragment.class).getView();
    }

    View manager() {
        clickLastTile(Screens.find(root, "rv_top_list"));
        return JobSupport.fragment(talk, MemberManagerFragment.class).getView();
    }

    static void clickLastTile(ViewGroup grid) {
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Screens.idle(500);
    }

    static void collect(View v, List<View> out) {
        if (v instanceof ImageButton) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    String text(String id) {
        return ((TextView) Screens.find(root, id)).getText().toString();
    }

    List<Long> serverMembers() throws Exception {
        List<Long> ids = new ArrayList<>();
        JsonElement groups = new Peer(JobSupport.server()).call("POST", "/group/query", Peer.q("userId", alice.userId, "groupIds", "[" + gid + "]", "queryType", 1));
        if (groups.getAsJsonArray().size() == 0) {
            return ids;
        }
        for (JsonElement m : groups.getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("memberInfos")) {
            ids.add(m.getAsJsonObject().get("userId").getAsLong());
        }
        return ids;
    }

    JsonObject serverGroup() throws Exception {
        return serverGroup(alice.userId, gid);
    }

    void confirmDialog(String action) {
        View d = dialog(0);
        clickText(d, action, PART, 5000);
    }

    void editDialog(String value) {
        View d = dialog(0);
        EditText e = first(d, EditText.class);
        e.setText(value);
        clickText(d, "Confirm", PART, 5000);
    }

    @Test
    public void grp11DetailsAndAllMembersWithSearch() {
        openDetail(7);
        assertEquals("Hikers", text("tv_group_name"));
        assertEquals(String.valueOf(gid), text("tv_group_id"));
        Screens.assertSized(withText(Screens.find(root, "rv_top_list"), "Bob", PART));
        Screens.find(root, "tv_click_to_see_more").performClick();
        Screens.idle(500);
        root = JobSupport.fragment(talk, AllMemberFragment.class).getView();
        EditText search = Screens.find(root, "et_search");
        search.requestFocus();
        search.setText("Carol");
        Screens.idle(300);
        JobSupport.waitUntil(() -> withText(Screens.find(root, "rv_searched_list"), "Carol", PART) != null, 3000);
        View carolName = withText(Screens.find(root, "rv_searched_list"), "Carol", PART);
        Screens.assertSized(carolName);
        // the row shows one avatar, one name line and one id line
        View row = ((RecyclerView) Screens.find(root, "rv_searched_list")).findContainingItemView(carolName);
        assertTrue(Screens.describe("row", row), row.getHeight() < 3 * carolName.getHeight());
        assertNull(((ImageView) Screens.find(row, "iv_contact_avatar")).getDrawable());
        assertNull(withText(Screens.find(root, "rv_searched_list"), "Bob", PART));
    }

    @Test
    public void grp11DetailsStayWhenTheScreenIsRecreated() {
        openDetail(0);
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(talk, state);
        talk = Robolectric.buildActivity(talk.getClass(), talk.getIntent()).setup(state).visible().get();
        Screens.idle(500);
        root = JobSupport.fragment(talk, GroupDetailFragment.class).getView();
        assertEquals("Hikers", text("tv_group_name"));
    }

    @Test
    public void grp13RemoveMemberAsOwnerAndRefusedWhenNoLongerOwner() throws Exception {
        openDetail(0);
        JobSupport.waitUntil(() -> inGrid("Bob"), 5000);
        ViewGroup grid = Screens.find(root, "rv_top_list");
        Screens.assertSized(Screens.find(grid.getChildAt(grid.getChildCount() - 1), "img_divider"));
        View m = manager();
        Screens.assertSized(withText(m, "Bob", PART));
        clickText(m, "Bob", PART, 5000);
        Screens.find(m, "member_manager_right_btn_id").performClick();
        confirmDialog("OK");
        JobSupport.waitUntil(() -> !serverMembersQuiet().contains(bob), 5000);
        JobSupport.waitUntil(() -> !inGrid("Bob"), 5000);
        // Ownership handed over from another of Alice's devices while her page is open: the server refuses the removal.
        m = manager();
        new Peer(JobSupport.server()).call("POST", "/group/changeOwner", Peer.q("userId", alice.userId, "groupId", gid, "newOwner", carol));
        clickText(m, "Carol", PART, 5000);
        Screens.find(m, "member_manager_right_btn_id").performClick();
        confirmDialog("OK");
        assertEquals("\u79fb\u9664\u5931\u8d25", JobSupport.awaitToast(5000));
        assertTrue(serverMembers().contains(carol));
    }

    boolean inGrid(String name) {
        return withText(Screens.find(root, "rv_top_list"), name, PART) != null;
    }

    List<Long> serverMembersQuiet() {
        try {
            return serverMembers();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void grp14RenameGroupAndSetMyNickname() throws Exception {
        openDetail(0);
        assertFalse(Screens.find(root, "tv_public_ch_group").isShown()); // no category, no category row
        Screens.find(root, "ll_set_group_name").performClick();
        editDialog("Climbers");
        JobSupport.waitUntil(() -> "Climbers".equals(text("tv_group_name")), 5000);
        assertEquals("Climbers", serverGroup().get("groupName").getAsString());
        Screens.find(root, "ll_set_my_nickname_in").performClick();
        editDialog("Ali");
        JobSupport.waitUntil(() -> "Ali".equals(text("tv_my_nickname_in")), 5000);
        for (JsonElement e : serverGroup().getAsJsonArray("memberInfos")) {
            JsonObject o = e.getAsJsonObject();
            assertEquals(o.get("userId").getAsLong() == alice.userId ? "Ali" : "", o.get("nicknameIn").getAsString());
        }
    }

    @Test
    public void grp14RenameRefusedForCategorizedChannelOfAnotherOwner() throws Exception {
        open(channel(bob, alice.userId));
        Screens.assertSized(withText(Screens.find(root, "ll_group_category_layout"), "Hiking", 0));
        Screens.find(root, "ll_set_group_name").performClick();
        Screens.idle(300);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Trail", text("tv_group_name"));
    }

    @Test
    public void grp15TransferOwnership() throws Exception {
        openDetail(0);
        Screens.find(root, "ll_manager_group").performClick();
        Screens.idle(500);
        Screens.find(JobSupport.fragment(talk, GroupOwnerManagerFragment.class).getView(), "ll_change_group_owner").performClick();
        Screens.idle(500);
        View m = JobSupport.fragment(talk, MemberManagerFragment.class).getView();
        clickText(m, "Bob", PART, 5000);
        Screens.find(m, "member_manager_right_btn_id").performClick();
        confirmDialog("OK");
        JobSupport.waitUntil(() -> serverGroupQuiet().get("owner").getAsLong() == bob, 5000);
        JobSupport.waitUntil(() -> Screens.find(root, "ll_manager_group_layout").getVisibility() == View.GONE, 5000);
    }

    JsonObject serverGroupQuiet() {
        try {
            return serverGroup();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void grp16SetChannelJoinModeToApproval() throws Exception {
        open(channel(alice.userId, bob));
        Screens.find(root, "ll_manager_group").performClick();
        Screens.idle(500);
        View owner = JobSupport.fragment(talk, GroupOwnerManagerFragment.class).getView();
        Screens.find(owner, "item_manager_group_join_mode").performClick();
        JobSupport.waitUntil(() -> serverGroupQuiet().get("joinMode").getAsInt() == 1, 5000);
        JobSupport.waitUntil(() -> ((com.zaldemex.baselib.ui.widget.view.ItemView) Screens.find(owner, "item_manager_group_join_mode")).getSwitch().isChecked(), 5000);
    }

    @Test
    public void grp20LockGroup() throws Exception {
        openDetail(0);
        ImageView lock = Screens.find(root, "iv_group_lock_switch");
        Screens.assertSized(lock);
        android.graphics.drawable.Drawable.ConstantState unlocked = lock.getDrawable().getCurrent().getConstantState();
        Screens.find(root, "ll_lock_cur_group").performClick();
        JobSupport.waitUntil(() -> Screens.find(root, "iv_group_lock_switch").isSelected(), 5000);
        assertTrue("the switch looks the same locked", lock.getDrawable().getCurrent().getConstantState() != unlocked);
        assertEquals(1, serverGroup().get("locked").getAsInt());
        assertEquals(gid, (long) GroupManager.getInstance().getLockedGroup().getGroupId());
        JobSupport.waitUntil(() -> withText(Screens.dialogRoot(ShadowDialog.getLatestDialog()), "Group lock success", 0) != null, 5000);
        Screens.find(root, "ll_lock_cur_group").performClick();
        JobSupport.waitUntil(() -> !Screens.find(root, "iv_group_lock_switch").isSelected(), 5000);
        assertEquals(0, serverGroup().get("locked").getAsInt());
        JobSupport.waitUntil(() -> withText(Screens.dialogRoot(ShadowDialog.getLatestDialog()), "Group unlock success", 0) != null, 5000);
    }

    @Test
    public void grp20LockGroupNotCachedYet() throws Exception {
        openDetail(0);
        GroupManager.getInstance().clearCache();
        Screens.tap(Screens.find(root, "ll_lock_cur_group"));
        JobSupport.waitUntil(() -> Screens.find(root, "iv_group_lock_switch").isSelected(), 5000);
        assertEquals(gid, (long) GroupManager.getInstance().getLockedGroup().getGroupId());
    }

    @Test
    public void grp17ShowGroupQrCode() {
        openDetail(0);
        Screens.find(root, "ll_see_group_qr").performClick();
        Screens.idle(500);
        View qr = JobSupport.fragment(talk, com.zaldemex.beebird.ui.qr.QrShowFragment.class).getView();
        JobSupport.waitUntil(() -> ((android.widget.ImageView) Screens.find(qr, "iv_qr")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 5000);
        assertTrue(((TextView) Screens.find(qr, "tv_name")).getText().toString().contains("Hikers"));
        assertTrue(JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/qrcode/getQRCode") && r.contains("codeId=" + gid)));
    }

    @Test
    public void grp18And21ClearGroupHistoryWithNoticeLine() throws Exception {
        openDetail(0);
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 10000);
        String thirdGid = GroupManager.getInstance().getGroupById(gid).getThirdGid();
        new Peer(JobSupport.server()).call("POST", "/group/update", Peer.q("userId", bob, "groupId", gid, "groupName", "Climbers"));
        JobSupport.waitUntil(() -> !TalkieDBInterface.instance().loadGroupMsgAllHistory(thirdGid).isEmpty(), 5000);
        Screens.find(root, "ll_clear_group_message").performClick();
        confirmDialog("Confirm");
        JobSupport.waitUntil(() -> TalkieDBInterface.instance().loadGroupMsgAllHistory(thirdGid).isEmpty(), 5000);
    }

    @Test
    public void grp20SwitchLockFromAnotherLockedGroup() throws Exception {
        long other = JobSupport.server().createGroup("Other", alice.userId, bob);
        new Peer(JobSupport.server()).call("POST", "/group/lock", Peer.q("userId", alice.userId, "groupId", other));
        openDetail(0);
        JobSupport.waitUntil(() -> GroupManager.getInstance().getLockedGroup() != null, 5000);
        Screens.find(root, "ll_lock_cur_group").performClick();
        confirmDialog("Switch and lock");
        JobSupport.waitUntil(() -> Screens.find(root, "iv_group_lock_switch").isSelected(), 5000);
        assertEquals(gid, (long) GroupManager.getInstance().getLockedGroup().getGroupId());
        assertEquals(1, serverGroup().get("locked").getAsInt());
        // The server keeps one locked group a user: the switch unlocked the other group, and Bob sees neither locked.
        assertEquals(0, serverGroup(alice.userId, other).get("locked").getAsInt());
        assertEquals(0, serverGroup(bob, gid).get("locked").getAsInt());
        assertEquals(0, serverGroup(bob, other).get("locked").getAsInt());
        // A new login takes the groups from the server: this group locked, the other one not.
        long locked = gid;
        JobSupport.freshProcess();
        JobSupport.loginWithCache(alice);
        boolean[] synced = {false};
        GroupListener listener = new GroupListener() {
            public void onGroupsLoaded(java.util.HashMap<com.zaldemex.talkie.manager.key.ContactKey, GroupEntity> data, int from) {
                synced[0] |= from == 3;
            }

            public void onGroupUpdated(GroupEntity group, String thirdGid) {
            }

            public void onGroupRemoved(GroupEntity group) {
            }

            public void onJoinModeChanged(int joinMode) {
            }

            public void onGroupInfoChanged(GroupEntity group, String thirdGid) {
            }
        };
        GroupManager.getInstance().addListener(listener);
        open(other);
        JobSupport.waitUntil(() -> synced[0], 10000);
        GroupManager.getInstance().removeListener(listener);
        assertEquals(locked, (long) GroupManager.getInstance().getLockedGroup().getGroupId());
        assertEquals(0, GroupManager.getInstance().getGroupById(other).getLocked());
        assertFalse(Screens.find(root, "iv_group_lock_switch").isSelected());
        open(locked);
        assertTrue(Screens.find(root, "iv_group_lock_switch").isSelected());
    }

    JsonObject serverGroup(long userId, long groupId) throws Exception {
        return new Peer(JobSupport.server()).call("POST", "/group/query", Peer.q("userId", userId, "groupIds", "[" + groupId + "]", "queryType", 1))
                .getAsJsonArray().get(0).getAsJsonObject();
    }

    /** Detail → the "+" tile (before the owner's "-" tile) → MemberAddActivity. */
    Activity addMembers() {
        ViewGroup grid = Screens.find(root, "rv_top_list");
        grid.getChildAt(grid.getChildCount() - 2).performClick();
        return Screens.follow(talk);
    }

    @Test
    public void grp6ShowExistingGroupInviteCode() throws Exception {
        openDetail(0);
        Activity add = addMembers();
        Screens.find(add.getWindow().getDecorView(), "rl_item").performClick();
        View code = Screens.follow(add).getWindow().getDecorView();
        JobSupport.waitUntil(() -> ((TextView) Screens.find(code, "tv_code")).getText().toString().trim().length() == 7, 5000);
        assertTrue(withText(Screens.find(code, "rv_list"), "Bob", PART) != null);
        String shown = ((TextView) Screens.find(code, "tv_code")).getText().toString().replace(" ", "");
        assertEquals(gid, new Peer(JobSupport.server()).call("POST", "/group/code/joinGroup", Peer.q("userId", bob, "code", shown))
                .getAsJsonObject().get("groupId").getAsLong());
    }

    @Test
    public void grp12AddMembersToGroup() throws Exception {
        long dan = JobSupport.server().createUser(JobSupport.freshPhone(), "abc12345", "Dan");
        new Peer(JobSupport.server()).call("POST", "/friend/add", Peer.q("userId", alice.userId, "friendId", dan, "type", 1));
        openDetail(0);
        ViewGroup grid = Screens.find(root, "rv_top_list");
        Screens.assertSized(Screens.find(grid.getChildAt(grid.getChildCount() - 2), "img_divider_footer"));
        Activity add = addMembers();
        JobSupport.waitUntil(() -> withText(add.getWindow().getDecorView(), "Dan", PART) != null, 5000);
        Screens.assertSized(withText(add.getWindow().getDecorView(), "Dan", PART));
        clickText(add.getWindow().getDecorView(), "Dan", PART, 5000);
        GroupJobsTest.assertWordFits(Screens.find(add.getWindow().getDecorView(), "topbar_right_btn"));
        Screens.find(add.getWindow().getDecorView(), "topbar_right_btn").performClick();
        JobSupport.waitUntil(add::isFinishing, 5000);
        assertTrue(serverMembers().contains(dan));
        JobSupport.waitUntil(() -> inGrid("Dan"), 5000);
    }

    @Test
    public void grp19DeleteAndLeaveGroup() throws Exception {
        openDetail(0);
        Screens.find(root, "ll_delete_and_exit_group").performClick();
        confirmDialog("Confirm");
        JobSupport.waitUntil(() -> GroupManager.getInstance().getGroupById(gid) == null, 5000);
        assertFalse(serverMembers().contains(alice.userId));
        JobSupport.waitUntil(talk::isFinishing, 5000);
    }
}
