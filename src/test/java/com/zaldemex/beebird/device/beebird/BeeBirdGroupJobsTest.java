package com.zaldemex.beebird.device.beebird;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.Peer;

import static com.zaldemex.beebird.device.beebird.BeeBirdBindJobsTest.await;
import static com.zaldemex.beebird.device.beebird.BeeBirdDeviceJobsTest.clickInDialog;
import static com.zaldemex.beebird.device.beebird.BeeBirdDeviceJobsTest.laidOut;
import static com.zaldemex.beebird.device.beebird.BeeBirdDeviceJobsTest.rowWith;
import static com.zaldemex.beebird.device.beebird.BeeBirdDeviceJobsTest.str;
import static com.zaldemex.beebird.device.beebird.BeeBirdDeviceJobsTest.text;
import static com.zaldemex.beebird.device.beebird.BeeBirdDeviceJobsTest.top;
import static com.zaldemex.beebird.device.beebird.BeeBirdDeviceJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** BEE-11/12: a BeeBird's talk groups, from its page, played against the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BeeBirdGroupJobsTest {
    private final BeeBirdDeviceJobsTest app = new BeeBirdDeviceJobsTest();
    private BindDeviceEntity device;
    private Peer friend;
    private Activity detail;

    @Before
    public void setUp() throws Exception {
        app.setUp();
        JobSupport.User u = JobSupport.newUser();
        friend = new Peer(JobSupport.server()).login(u.phone, u.password).setNickname("Buddy" + u.userId);
        friend.call("POST", "/friend/add", Peer.q("userId", friend.userId(), "friendId", app.user.userId, "type", 1));
        device = app.bound(true);
    }

    @org.junit.After
    public void tearDown() throws Exception {
        JobSupport.settle();
    }

    /** A talk group owned by the device with me (and the friend) in it. */
    private long group(String name, boolean withFriend) {
        return withFriend ? JobSupport.server().createGroup(name, device.getUserId(), app.user.userId, friend.userId())
                : JobSupport.server().createGroup(name, device.getUserId(), app.user.userId);
    }

    /** The device page, once its group list shows all the names. */
    private RecyclerView devicePage(String... names) throws Exception {
        detail = app.openDevicePage(true, device);
        View page = top(detail);
        RecyclerView groups = await(() -> {
            RecyclerView r = laidOut(Screens.find(page, "rv"));
            return java.util.Arrays.stream(names).allMatch(text(r)::contains) ? r : null;
        });
        assertNotNull(text(page), groups);
        return groups;
    }

    private View openGroup(String name) throws Exception {
        rowWith(devicePage(name), name).performClick();
        Screens.idle(500);
        return top(detail);
    }

    static void tap(View root, String label) {
        View v = withText(root, label);
        assertNotNull(text(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.idle(500);
    }

    private JsonObject serverGroup(long gid) throws Exception {
        return friend.call("POST", "/group/query", Peer.q("userId", friend.userId(), "groupIds", "[" + gid + "]", "queryType", 1))
                .getAsJsonArray().get(0).getAsJsonObject();
    }

    private boolean member(long gid, long userId) {
        try {
            return serverGroup(gid).toString().contains("\"userId\":" + userId + ",");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean served(String path) {
        return JobSupport.server().requests().stream().anyMatch(r -> r.startsWith(path) && r.endsWith("-> 0"));
    }

    /** The member picker (MemberAddActivity) started from the detail activity: pick the friend, confirm. */
    private Activity pickFriend() throws Exception {
        Activity add = await(() -> Screens.follow(detail));
        assertNotNull(add);
        View root = add.getWindow().getDecorView();
        assertNotNull(await(() -> withText(root, friend.nickname()) != null));
        tap(root, friend.nickname());
        Screens.find(root, "topbar_right_btn").performClick();
        return add;
    }

    /** BEE-11: page footer "create new group" → add screen → new group → pick a friend → created with the device. */
    @Test
    public void createNewGroupForDevice() throws Exception {
        RecyclerView groups = devicePage();
        Screens.assertSized(Screens.find(groups, "group_setting"), Screens.find(groups, "create_new_group_text"));
        Screens.find(groups, "create_new_group_text").performClick();
        Screens.idle(500);
        Screens.find(top(detail), "ll_device_create_a_new_group_layout").performClick();
        Activity add = pickFriend();
        assertNotNull(await(() -> served("/group/create") && add.isFinishing()));
        assertTrue(JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/group/create")
                && r.contains("[" + device.getUserId() + "," + friend.userId() + "]")));
        long gid = friend.call("POST", "/group/getGroups", Peer.q("userId", friend.userId())).getAsJsonArray()
                .get(0).getAsJsonObject().get("groupId").getAsLong();
        assertTrue(member(gid, device.getUserId()));
        String name = detail.getString(com.zaldemex.beebird.R.string.group_default_name_s, gid);
        detail.onBackPressed();
        Screens.idle(500);
        assertNotNull(await(() -> text(laidOut(Screens.find(top(detail), "rv"))).contains(name)));
    }

    /** Page header "group settings" → DeviceGroupManagerFragment; a finger on "edit" opens manage mode. */
    private View manageGroups(String... names) throws Exception {
        Screens.find(devicePage(names), "group_setting").performClick();
        Screens.idle(500);
        View m = top(detail);
        assertFalse(managing(m));
        Screens.tap(withText(m, str(com.zaldemex.beebird.R.string.common_edit)));
        assertTrue(managing(m));
        return m;
    }

    /** Whether the drag list shows; the delete word shows with it, and once. */
    private static boolean managing(View m) {
        boolean shown = Screens.find(m, "rv_manager_device_group_list").isShown();
        BeeBirdDeviceJobsTest.deleteWordShown(m, Screens.find(m, "tv_delete_device_group"), shown);
        return shown;
    }

    /** BEE-11: a device in no group: the manager says so. */
    @Test
    public void manageNoDeviceGroup() throws Exception {
        Screens.find(devicePage(), "group_setting").performClick();
        Screens.idle(500);
        Screens.assertSized(withText(top(detail), str(com.zaldemex.beebird.R.string.device_no_any_group)));
    }

    /** BEE-11: drag the second group above the first, then "complete" sends the new order. */
    @Test
    public void sortDeviceGroups() throws Exception {
        long a = group("AlphaCrew", false);
        long b = group("BravoCrew", false);
        View m = manageGroups("AlphaCrew", "BravoCrew");
        RecyclerView drag = laidOut(Screens.find(m, "rv_manager_device_group_list"));
        ((com.chad.library.adapter.base.BaseItemDraggableAdapter<?, ?>) drag.getAdapter())
                .onItemDragMoving(drag.findViewHolderForAdapterPosition(0), drag.findViewHolderForAdapterPosition(1));
        Screens.tap(withText(m, str(com.zaldemex.beebird.R.string.common_complete)));
        assertNotNull(await(() -> JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/device/group/sort")
                && r.contains("[" + b + "," + a + "]") && r.endsWith("-> 0")) && !managing(m)));
        String shown = text(laidOut(Screens.find(m, "rv_all_group_list")));
        assertTrue(shown, shown.indexOf("BravoCrew") < shown.indexOf("AlphaCrew"));
    }

    /** BEE-11: check two of three groups and delete: the device leaves them. */
    @Test
    public void leaveSeveralDeviceGroups() throws Exception {
        long a = group("AlphaCrew", false);
        long b = group("BravoCrew", false);
        group("CharlieCrew", false);
        View m = manageGroups("AlphaCrew", "BravoCrew", "CharlieCrew");
        RecyclerView drag = laidOut(Screens.find(m, "rv_manager_device_group_list"));
        Screens.tap(rowWith(drag, "AlphaCrew"));
        Screens.tap(rowWith(drag, "BravoCrew"));
        Screens.tap(Screens.find(m, "tv_delete_device_group"));
        clickInDialog(str(com.zaldemex.beebird.R.string.common_sure));
        assertNotNull(await(() -> served("/device/group/leaveGroups") && !managing(m)));
        assertFalse(member(a, device.getUserId()) || member(b, device.getUserId()));
        String shown = text(laidOut(Screens.find(m, "rv_all_group_list")));
        assertTrue(shown, shown.contains("CharlieCrew") && !shown.contains("AlphaCrew") && !shown.contains("BravoCrew"));
    }

    /** The member tiles of the group page (members, then "+" and "-" when the device owns the group). */
    private static ViewGroup tiles(View page) {
        return laidOut(Screens.find(page, "rv_top_list"));
    }

    /** BEE-12: "+" tile → member picker → the friend joins the device's group. */
    @Test
    public void addMemberToDeviceGroup() throws Exception {
        long gid = group("AddCrew", false);
        View page = openGroup("AddCrew");
        ViewGroup t = tiles(page);
        Screens.assertSized(Screens.find(t.getChildAt(0), "txt_nickname"), Screens.find(t.getChildAt(t.getChildCount() - 2), "img_divider_footer"));
        t.getChildAt(t.getChildCount() - 2).performClick();
        pickFriend();
        assertNotNull(await(() -> served("/device/group/addMember") && member(gid, friend.userId())));
        assertNotNull(await(() -> text(tiles(page)).contains(friend.nickname())));
    }

    /** BEE-12: "-" tile (in the second row, with five members) → member manager → remove the friend. */
    @Test
    public void removeMemberFromDeviceGroup() throws Exception {
        long gid = JobSupport.server().createGroup("KickCrew", device.getUserId(), app.user.userId, friend.userId(),
                JobSupport.newUser().userId, JobSupport.newUser().userId);
        View page = openGroup("KickCrew");
        RecyclerView t = Screens.find(page, "rv_top_list");
        assertNotNull(await(() -> t.getAdapter().getItemCount() == 7)); // five members, "+" and "-"
        Screens.assertSized(t);
        View minus = t.getLayoutManager().findViewByPosition(6);
        Screens.assertSized(minus); // laid out as the screen lays it out, the "-" tile is drawn
        minus.performClick();
        Screens.idle(500);
        View m = top(detail);
        tap(m, friend.nickname());
        Screens.find(m, "member_manager_right_btn_id").performClick();
        clickInDialog(str(com.zaldemex.beebird.R.string.common_sure));
        assertNotNull(await(() -> served("/device/group/kick") && !member(gid, friend.userId())));
        assertNotNull(await(() -> !text(tiles(page)).contains(friend.nickname())));
    }

    /** BEE-12: hand the device's group over to the friend. */
    @Test
    public void transferDeviceGroupOwner() throws Exception {
        long gid = group("OwnCrew", true);
        View page = openGroup("OwnCrew");
        Screens.find(page, "ll_change_group_owner").performClick();
        Screens.idle(500);
        View m = top(detail);
        tap(m, friend.nickname());
        Screens.find(m, "member_manager_right_btn_id").performClick();
        clickInDialog(str(com.zaldemex.beebird.R.string.common_sure));
        assertNotNull(await(() -> served("/device/group/changeOwner")));
        assertEquals(friend.userId(), serverGroup(gid).get("owner").getAsLong());
        assertNotNull(await(() -> top(detail) == page));
    }

    /** BEE-12: delete and exit: the device leaves the group and its page no longer lists it. */
    @Test
    public void deleteDeviceGroup() throws Exception {
        long gid = group("GoneCrew", true);
        View page = openGroup("GoneCrew");
        Screens.find(page, "ll_delete_and_exit_group").performClick();
        clickInDialog(str(com.zaldemex.beebird.R.string.action_dialog_ok));
        assertNotNull(await(() -> served("/device/group/leave") && !member(gid, device.getUserId())));
        assertNotNull(await(() -> Screens.find(top(detail), "rv") != null && !text(laidOut(Screens.find(top(detail), "rv"))).contains("GoneCrew")));
    }

    /** BEE-12: on a device group I'm not in, "self add" adds me (the phone user) and then hides. */
    @Test
    public void joinDeviceGroupMyself() throws Exception {
        long gid = JobSupport.server().createGroup("JoinCrew", device.getUserId(), friend.userId());
        View page = openGroup("JoinCrew");
        View join = Screens.find(page, "btn_self_add_to_group");
        assertEquals(View.VISIBLE, join.getVisibility());
        Screens.tap(join);
        assertNotNull(await(() -> served("/device/group/addMember") && member(gid, app.user.userId)));
        assertNotNull(await(() -> join.getVisibility() != View.VISIBLE));
    }

    /** BEE-12: a channel the device owns shows its category. */
    @Test
    public void showDeviceChannelCategory() throws Exception {
        com.zaldemex.beebird.ui.group.GroupDetailJobsTest.channel(device.getUserId(), app.user.userId);
        Screens.assertSized(Screens.withText(Screens.find(openGroup("Trail"), "ll_group_category_layout"), "Hiking", 0));
    }

    /** BEE-12: the group's QR code, asked for on behalf of the device. */
    @Test
    public void showDeviceGroupQrCode() throws Exception {
        long gid = group("QrCrew", false);
        assertFalse(Screens.find(openGroup("QrCrew"), "tv_public_ch_group").isShown()); // no category, no category row
        Screens.find(top(detail), "ll_see_group_qr").performClick();
        Screens.idle(500);
        View qr = top(detail);
        assertNotNull(await(() -> ((android.widget.ImageView) Screens.find(qr, "iv_qr")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        assertTrue(text(qr), text(qr).contains("QrCrew"));
        assertTrue(JobSupport.server().requests().stream().anyMatch(r -> r.startsWith("/qrcode/getQRCode")
                && r.contains("codeId=" + gid) && r.contains("creatorId=" + device.getUserId())));
    }
}
