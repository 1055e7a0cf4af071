package com.zaldemex.beebird.ui.dialogtalk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.manager.GroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.Peer;

import static com.zaldemex.beebird.Screens.HIDDEN;
import static com.zaldemex.beebird.Screens.clickText;
import static com.zaldemex.beebird.Screens.dialog;
import static com.zaldemex.beebird.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Temporary (dialog) talk, DLG-2..6: the second participant (Peer) invites the app's user; the
 * answers reach it as /msg/dialog status messages (1 refused, 2 joined, 3 left) relayed by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTalkJobsTest {
    Application app;
    Peer peer;
    Peer busyCaller;
    ActivityController<MainActivity> main;
    int cid;
    Activity shown;
    final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        app = JobSupport.prepareApp();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                try {
                    Thread.sleep(len / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return len;
            }
        });
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {   // closed screens leave the app's managers
            c.pause().stop().destroy();
        }
        if (peer != null) {
            peer.close();
        }
        if (busyCaller != null) {
            busyCaller.close();
        }
    }

    /** Logs in (user cache) with MainActivity shown, in a group with the peer (and a third user if asked); returns the group. */
    GroupEntity loggedIn(boolean third) throws Exception {
        JobSupport.User me = JobSupport.newUser();
        JobSupport.User other = JobSupport.newUser();
        long gid = third ? JobSupport.server().createGroup("Hikers", me.userId, other.userId, JobSupport.newUser().userId)
                : JobSupport.server().createGroup("Hikers", me.userId, other.userId);
        peer = new Peer(JobSupport.server()).login(other.phone, other.password);
        JobSupport.loginWithCache(me);
        Bundle b = new Bundle();
        b.putBoolean("extra_login_key", true);
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtras(b)).setup();
        JobSupport.waitUntil(() -> JobSupport.talkLoggedIn() && GroupManager.getInstance().getGroupById(gid) != null, 15000);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        return GroupManager.getInstance().getGroupById(gid);
    }

    /** Logs in, then the peer invites the user to a dialog. */
    View invited() throws Exception {
        loggedIn(false);
        cid = peer.startDialog(UserCache.getTLAccount());
        View loading = next(DialogTalkLoadingActivity.class);
        JobSupport.waitUntil(() -> text(loading, "tvInvitePrompt").contains(peer.nickname()), 5000);
        return loading;
    }

    View next(Class<? extends Activity> cls) {
        Intent[] got = new Intent[1];
        JobSupport.waitUntil(() -> {
            Intent i;
            while (got[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                got[0] = i.getComponent().getClassName().equals(cls.getName()) ? i : null;
            }
            return got[0] != null;
        }, 10000);
        if (main != null) {
            main.pause().stop();
            opened.add(main);
            main = null;
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, got[0]).setup().visible();
        opened.add(c);
        shown = c.get();
        return shown.getWindow().getDecorView();
    }

    static String text(View root, String id) {
        return ((TextView) Screens.find(root, id)).getText().toString();
    }

    /** Waits until the peer got the status message (u2u type 17) of this dialog. */
    void awaitStatus(int status) {
        awaitStatus(peer, cid, status);
    }

    static void awaitStatus(Peer peer, int cid, int status) {
        JobSupport.waitUntil(() -> {
            for (JsonObject f : peer.frames()) {
                String msg = f.has("msg") ? f.get("msg").getAsString() : "";
                if (msg.contains("\"msgType\":17") && msg.contains("\"dialogId\":" + cid)
                        && msg.contains("\"dialogStatus\":" + status)) {
                    return true;
                }
            }
            return false;
        }, 10000);
    }

    View joined() throws Exception {
        clickText(invited(), "Join", 0, 0);
        View dialog = next(DialogTalkActivity.class);
        JobSupport.waitUntil(() -> peer.awaitFrame(0, 0, "presence_add") != null, 10000);
        return dialog;
    }

    /** Opens a group's talk room and taps its temporary-talk button: the member picker. */
    View openPicker() throws Exception {
        GroupEntity group = loggedIn(true);
        TalkActivity.start(main.get(), group);
        Screens.tap(Screens.find(next(TalkActivity.class), "iv_talk_temporary"));
        return next(DialogTalkMemberAddActivity.class);
    }

    @Test
    public void dlg1StartADialogWithAChosenMember() throws Exception {
        View pick = openPicker();
        RecyclerView members = Screens.find(pick, "grouMemberRv");
        JobSupport.waitUntil(() -> members.getChildCount() == 2, 5000);   // the peer and the third (not the user)
        Screens.tap(members.getChildAt(0));
        Screens.tap(members.getChildAt(1));
        RecyclerView chips = Screens.find(pick, "rvTopSelect");   // the picked members' chips, side by side
        Screens.assertSized(chips.getChildAt(0), chips.getChildAt(1));
        assertTrue(chips.getChildAt(0).getRight() <= chips.getChildAt(1).getLeft() && chips.getChildAt(1).getRight() <= chips.getWidth());
        int from = peer.frames().size();
        clickText(pick, app.getString(R.string.start_talk), 0, 0); // the confirm button shows its word
        JobSupport.waitUntil(() -> peer.awaitFrame(from, 0, "channel_add") != null, 10000);
        assertTrue("invite".equals(peer.awaitFrame(from, 0, "channel_add").get("action").getAsString()));
        View dialog = next(DialogTalkActivity.class);
        JobSupport.waitUntil(() -> withText(dialog, peer.nickname(), HIDDEN) != null, 5000);
    }

    @Test
    public void dlg1SearchWithNoMatchSaysSo() throws Exception {
        View pick = openPicker();
        Screens.tap(Screens.find(pick, "etSearch"));   // the search list opens over the members
        ((TextView) Screens.find(pick, "etSearch")).setText("zzqq");
        String none = app.getString(R.string.friend_search_result_null, "zzqq");
        JobSupport.waitUntil(() -> withText(Screens.find(pick, "searchedRv"), none, 0) != null, 5000);
        TextView message = (TextView) withText(pick, none, 0);
        Screens.assertSized(message);
        assertTrue(message.getCurrentTextColor() != android.graphics.Color.WHITE);   // readable on the white list
    }

    @Test
    public void dlg2InviteShowsTheInviter() throws Exception {
        View loading = invited();
        for (String button : new String[] {"btn_dialog_join", "btn_dialog_refuse"}) {
            assertTrue(Screens.find(loading, button).isShown() && Screens.find(loading, button).getBackground() != null); // drawn as a button
        }
        assertEquals(1000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());   // the phone rings
    }

    @Test
    public void dlg2InviteFromSomeoneInNoSharedGroupCanBeJoined() throws Exception {
        loggedIn(false);
        JobSupport.User stranger = JobSupport.newUser();
        busyCaller = new Peer(JobSupport.server()).login(stranger.phone, stranger.password);   // closed in tearDown
        cid = busyCaller.startDialog(UserCache.getTLAccount());
        View loading = next(DialogTalkLoadingActivity.class);
        long t0 = System.currentTimeMillis();   // the dialog's member list arrives meanwhile
        JobSupport.waitUntil(() -> System.currentTimeMillis() - t0 > 2000, 5000);
        clickText(loading, "Join", 0, 0);
        next(DialogTalkActivity.class);
        awaitStatus(busyCaller, cid, 2);
    }

    @Test
    public void dlg3JoinOpensTheDialog() throws Exception {
        View dialog = joined();
        awaitStatus(2);
        JobSupport.waitUntil(() -> withText(dialog, peer.nickname(), HIDDEN) != null, 5000);
    }

    @Test
    public void dlg4RefuseClosesTheInvite() throws Exception {
        clickText(invited(), "Refuse", 0, 0);
        awaitStatus(1);
        JobSupport.waitUntil(shown::isFinishing, 5000);
    }

    @Test
    public void dlg4InviteTimesOut() throws Exception {
        invited();
        ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
        awaitStatus(1);
        JobSupport.waitUntil(shown::isFinishing, 5000);
    }

    @Test
    public void dlg4InviteWhileBusyIsRefused() throws Exception {
        invited();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = shown.getComponentName();   // what a device reports with the invite on top
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(java.util.Collections.singletonList(top));
        JobSupport.User third = JobSupport.newUser();
        busyCaller = new Peer(JobSupport.server()).login(third.phone, third.password);
        awaitStatus(busyCaller, busyCaller.startDialog(UserCache.getTLAccount()), 1);
    }

    @Test
    public void dlg5TalkInTheDialog() throws Exception {
        View dialog = joined();
        View button = Screens.find(dialog, "ll_hold_on_to_speak");
        long t0 = System.currentTimeMillis();   // enabled once a member is present; media readies meanwhile
        JobSupport.waitUntil(() -> button.isEnabled() && System.currentTimeMillis() - t0 > 1000, 10000);
        Screens.press(button);
        JobSupport.waitUntil(() -> peer.audio().size() >= 5, 20000);
        Screens.lift(button);
        JobSupport.waitUntil(() -> peer.mediaEvents().contains("bye in " + cid), 5000);   // the talk stops
        int sent = peer.audio().size();
        long lifted = System.currentTimeMillis();
        JobSupport.waitUntil(() -> System.currentTimeMillis() - lifted > 2000, 5000);
        assertEquals(sent, peer.audio().size());
    }

    @Test
    public void dlg6LeaveTheDialog() throws Exception {
        joined();
        shown.onBackPressed();
        View quit = dialog(100);
        String label = app.getString(app.getResources().getIdentifier("quit_btn", "string", app.getPackageName()));
        clickText(quit, label, HIDDEN, 0);
        awaitStatus(3);
        JobSupport.waitUntil(shown::isFinishing, 5000);
    }
}
