package com.zaldemex.beebird.ui.talk;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.group.MemberAddActivity;
import com.zaldemex.beebird.ui.group.MemberManagerFragment;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.manager.GroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import stubserver.Peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group talk (TLK-1..5) from the talk screen, against the replacement server and a second
 * participant (Peer). The microphone plays a 440 Hz tone; what the app's 16 kHz AudioTracks get is
 * kept (the 8 kHz notify tones are not).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupTalkJobsTest.PlayingAudioTrack.class)
public class GroupTalkJobsTest {
    static final int TONE = 440;
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener trackListener = (t, data, f) -> {
        synchronized (played) {
            if (f.getSampleRate() == 16000) {
                played.write(data, 0, data.length);
            }
        }
    };

    /**
     * An AudioTrack as a device plays it: what it holds while playing is played at once, and the
     * playback head's periodic and marker notifications follow (Robolectric's shadow makes none).
     */
    @Implements(AudioTrack.class)
    public static class PlayingAudioTrack extends ShadowAudioTrack {
        @RealObject
        AudioTrack real;
        int period, marker, written, head;
        boolean markerReached;

        @Implementation
        protected int native_set_pos_update_period(int p) {
            period = p;
            return 0;
        }

        @Implementation
        protected int native_get_pos_update_period() {
            return period;
        }

        @Implementation
        protected int native_set_marker_pos(int m) {
            synchronized (this) {
                marker = m;
                markerReached = false;
            }
            advance();
            return 0;
        }

        @Implementation
        protected int native_get_marker_pos() {
            return marker;
        }

        @Implementation
        protected synchronized int native_reload_static() {
            head = 0;
            return 0;
        }

        @Override
        @Implementation
        protected int native_write_byte(byte[] b, int off, int len, int format, boolean blocking) {
            int n = super.native_write_byte(b, off, len, format, blocking);
            synchronized (this) {
                written += n / 2;
            }
            advance();
            return n;
        }

        @Override
        @Implementation
        protected void play() {
            super.play();
            advance();
        }

        synchronized void advance() {
            if (real.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                return;
            }
            int from = head;
            head = written;
            for (int p = period > 0 ? (from / period + 1) * period : head + 1; p <= head; p += period) {
                post(4, p);   // NATIVE_EVENT_NEW_POS
            }
            if (marker > 0 && !markerReached && head >= marker) {
                markerReached = true;
                post(3, marker);   // NATIVE_EVENT_MARKER
            }
        }

        void post(int what, int at) {
            ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(Object.class, new WeakReference<>(real)),
                    ReflectionHelpers.ClassParameter.from(int.class, what), ReflectionHelpers.ClassParameter.from(int.class, at),
                    ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(Object.class, null));
        }
    }
    Peer peer;
    View root;
    ActivityController<MainActivity> main;
    ActivityController<TalkActivity> talk;
    int cid;

    @Before
    public void setUp() {
        JobSupport.prepareApp();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int n;

            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                for (int i = 0; i + 1 < len; i += 2, n++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * TONE * n / 16000.0));
                    b[off + i] = (byte) s;
                    b[off + i + 1] = (byte) (s >> 8);
                }
                try {
                    Thread.sleep(len / 32);   // real time, like a microphone
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return len;
            }
        });
        ShadowAudioTrack.addAudioDataListener(trackListener);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(trackListener);
        if (talk != null) {   // its fragment leaves the app's managers, as when the screen closes
            talk.pause().stop().destroy();
            main.destroy();
        }
        if (peer != null) {
            peer.close();
        }
    }

    /** Logs in (user cache), opens the group's talk screen from MainActivity; the peer is in the room if present. */
    void enterRoom(boolean peerPresent) throws Exception {
        JobSupport.User me = JobSupport.newUser();
        JobSupport.User other = JobSupport.newUser();
        long gid = JobSupport.server().createGroup("Hikers", me.userId, other.userId);
        peer = new Peer(JobSupport.server()).login(other.phone, other.password);
        JobSupport.loginWithCache(me);
        Bundle b = new Bundle();
        b.putBoolean("extra_login_key", true);
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtras(b)).setup();
        JobSupport.waitUntil(() -> JobSupport.talkLoggedIn() && GroupManager.getInstance().getGroupById(gid) != null, 15000);
        GroupEntity g = GroupManager.getInstance().getGroupById(gid);
        cid = Integer.parseInt(g.getThirdGid());
        if (peerPresent) {
            peer.enter(cid, false);
        }
        TalkActivity.start(main.get(), g);
        main.pause().stop();
        Intent next;
        while (!(next = shadowOf(main.get()).getNextStartedActivity()).getComponent().getClassName().equals(TalkActivity.class.getName())) {
            // MainActivity itself comes first
        }
        talk = Robolectric.buildActivity(TalkActivity.class, next).setup().visible();
        root = talk.get().getWindow().getDecorView();
        String online = (peerPresent ? 2 : 1) + "/2 online";
        JobSupport.waitUntil(() -> text("tv_member_count").equals(online), 10000);
        long t0 = System.currentTimeMillis();   // the session's media readies meanwhile
        JobSupport.waitUntil(() -> System.currentTimeMillis() - t0 > 1000, 5000);
    }

    String text(String id) {
        return ((TextView) Screens.find(root, id)).getText().toString();
    }

    /** The push-to-talk strip, pressed and lifted where it is drawn. */
    View strip() {
        return Screens.find(root, "ll_hold_on_to_speak");
    }

    boolean shown(String id) {
        View v = Screens.find(root, id);
        return v != null && v.isShown();
    }

    /** Power of hz in 16 kHz PCM16LE bytes (Goertzel), relative to the power of hz2. */
    static double ratio(byte[] pcm, double hz, double hz2) {
        double[] p = new double[2];
        double[] f = {hz, hz2};
        for (int k = 0; k < 2; k++) {
            double c = 2 * Math.cos(2 * Math.PI * f[k] / 16000), s1 = 0, s2 = 0;
            for (int i = 0; i + 1 < pcm.length; i += 2) {
                double s0 = (short) ((pcm[i] & 255) | (pcm[i + 1] << 8)) + c * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            p[k] = s1 * s1 + s2 * s2 - c * s1 * s2;
        }
        return p[0] / (p[1] + 1);
    }

    /** Holds the talk button until the peer has n audio packets, then releases it. */
    void talk(int n) {
        Screens.press(strip());
        JobSupport.waitUntil(() -> peer.audio().size() >= n, 20000);
        Screens.lift(strip());
    }

    /** The peer speaks the given payloads (in a thread; the main looper keeps running here). */
    Thread speak(List<byte[]> payloads) {
        Thread t = new Thread(() -> {
            try {
                peer.speak(cid, payloads);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        t.start();
        return t;
    }

    @Test
    public void tlk1EnterRoomSeesWhoIsOnline() throws Exception {
        enterRoom(true);
        assertEquals("Hikers", text("tv_group_name"));
        RecyclerView members = Screens.find(root, "rv_list");
        assertTrue(members.getAdapter().getItemCount() >= 2);
        Screens.assertSized(Screens.find(members.getChildAt(0), "tv_nickname"));
        assertNotNull(peer.awaitFrame(0, 5000, "presence_add"));
        // the add and remove tiles after the members: their faces, tapped where drawn, open the picker and the manager
        int n = members.getAdapter().getItemCount();
        RecyclerView.ViewHolder add = members.findViewHolderForAdapterPosition(n - 2), remove = members.findViewHolderForAdapterPosition(n - 1);
        assertEquals(1004, add.getItemViewType());
        assertEquals(1005, remove.getItemViewType());
        Screens.tap(Screens.find(add.itemView, "iv_avatar"));
        assertEquals(MemberAddActivity.class.getName(), shadowOf(talk.get()).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(Screens.find(remove.itemView, "iv_avatar"));
        JobSupport.awaitFragment(talk.get(), MemberManagerFragment.class, 5000);
    }

    /** The talk screen made anew by the system (as on turning the phone) still shows the group. */
    @Test
    public void recreatedRoomKeepsItsGroup() throws Exception {
        enterRoom(true);
        talk.recreate();
        root = talk.get().getWindow().getDecorView();
        JobSupport.waitUntil(() -> Screens.find(root, "tv_group_name") != null && text("tv_group_name").equals("Hikers"), 10000);
        RecyclerView members = Screens.find(root, "rv_list");
        JobSupport.waitUntil(() -> members.getAdapter() != null && members.getAdapter().getItemCount() >= 2, 10000);
    }

    @Test
    public void tlk2HoldToTalkReachesThePeer() throws Exception {
        enterRoom(true);
        Screens.press(strip());
        JobSupport.waitUntil(() -> peer.audio().size() >= 10, 20000);
        assertTrue(shown("ll_talk_request"));
        Screens.lift(strip());
        JobSupport.waitUntil(() -> peer.mediaEvents().contains("bye in " + cid) || !shown("ll_talk_request"), 5000);
        assertNotNull(peer.awaitFrame(0, 1000, "talk_listen"));
        int sent = peer.audio().size();   // no voice reaches the peer after the lift
        long lifted = System.currentTimeMillis();
        JobSupport.waitUntil(() -> System.currentTimeMillis() - lifted > 2000, 5000);
        assertEquals(sent, peer.audio().size());
        // Each packet carries [40][40 bytes Opus] frames of the microphone.
        assertEquals(0, peer.audio().get(0).length % 41);
        assertEquals(40, peer.audio().get(0)[0]);
        // and they are the microphone's tone (decoded with the app's Opus replacement)
        Class<?> opus = Class.forName("com.cymero.tlDev.audio.OpusUtils");
        long dec = ReflectionHelpers.callStaticMethod(opus, "createDecoder", ReflectionHelpers.ClassParameter.from(int.class, 16000),
                ReflectionHelpers.ClassParameter.from(int.class, 1), ReflectionHelpers.ClassParameter.from(int.class, 3));
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        short[] pcm = new short[320];
        for (byte[] p : peer.audio()) {
            for (int i = 0; i + 41 <= p.length; i += 41) {
                ReflectionHelpers.callStaticMethod(opus, "decode", ReflectionHelpers.ClassParameter.from(long.class, dec),
                        ReflectionHelpers.ClassParameter.from(byte[].class, java.util.Arrays.copyOfRange(p, i + 1, i + 41)),
                        ReflectionHelpers.ClassParameter.from(short[].class, pcm));
                for (short v : pcm) {
                    heard.write(v);
                    heard.write(v >> 8);
                }
            }
        }
        assertTrue(ratio(heard.toByteArray(), TONE, 1000) > 10);
    }

    @Test
    public void tlk3HearOthersTalk() throws Exception {
        enterRoom(true);
        talk(25);
        List<byte[]> tone = new ArrayList<>(peer.audio());   // the app's own tone, spoken back
        JobSupport.waitUntil(() -> !shown("ll_talk_request"), 5000);
        synchronized (played) {
            played.reset();
        }
        Thread t = speak(tone);
        JobSupport.waitUntil(() -> text("tv_state").endsWith(peer.nickname() + " is speaking"), 5000);
        t.join();
        JobSupport.waitUntil(() -> played.size() > 16000, 5000);
        synchronized (played) {
            assertTrue(ratio(played.toByteArray(), TONE, 1000) > 10);
        }
    }

    @Test
    public void tlk4HistoryAndReplay() throws Exception {
        enterRoom(true);
        talk(25);
        JobSupport.waitUntil(() -> !shown("ll_talk_request"), 5000);
        List<byte[]> message = new ArrayList<>(peer.audio());
        Thread t = speak(message);
        JobSupport.waitUntil(() -> !t.isAlive(), 10000);   // the main looper runs meanwhile, as on a device
        ((ViewPager) Screens.find(root, "view_pager")).setCurrentItem(1, false);
        RecyclerView history = Screens.find(root, "recycler_view");
        JobSupport.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() >= 2, 5000);
        int[] last = {-1};
        long[] since = {0};
        JobSupport.waitUntil(() -> {   // the peer's talk has been heard out
            if (played.size() != last[0]) {
                last[0] = played.size();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 500;
        }, 10000);
        synchronized (played) {
            played.reset();
        }
        if (history.getHeight() == 0) {   // the page was not laid out yet
            history.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            history.layout(0, 0, root.getWidth(), root.getHeight());
        }
        View bubble = null;
        for (int i = 0; i < history.getChildCount() && bubble == null; i++) {
            bubble = Screens.find(history.getChildAt(i), "fl_audio_message");
        }
        int frames = 0;   // the message: the peer's Opus frames, 20 ms each
        for (byte[] packet : message) {
            frames += packet.length / 41;
        }
        int whole = frames * 640;
        bubble.performClick();
        JobSupport.waitUntil(() -> played.size() >= whole, 10000);
        synchronized (played) {
            assertTrue(ratio(played.toByteArray(), TONE, 1000) > 10);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void talkingAloneShowsTip() throws Exception {
        enterRoom(false);
        Screens.press(strip());
        Screens.idle(100);
        boolean tip = false;
        Object wm = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = wm.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (View w : new ArrayList<View>((List<View>) views.get(wm))) {
            TextView tv = Screens.find(w, "tv_tip_text");
            tip |= tv != null && tv.getText().toString().equals("No one else is online in this group");
        }
        Screens.lift(strip());
        assertTrue(tip);
    }

    @Test
    public void floorAlreadyTakenShowsSpeaker() throws Exception {
        enterRoom(true);
        talk(25);
        List<byte[]> payloads = new ArrayList<>(peer.audio());
        payloads.addAll(payloads);
        JobSupport.waitUntil(() -> !shown("ll_talk_request"), 5000);
        Thread t = speak(payloads);
        JobSupport.waitUntil(() -> text("tv_state").endsWith(" is speaking"), 5000);
        Screens.press(strip());
        assertTrue(shown("ll_talking"));
        Screens.lift(strip());
        t.join();
    }

    @Test
    public void tlk5ReentersAfterTheLinkDrops() throws Exception {
        enterRoom(true);
        int entered = count("presence_add");
        JobSupport.server().dropTalk(UserCache.getAccount());   // as a network loss would
        JobSupport.waitUntil(() -> shown("top_network_error_prompt"), 10000);
        JobSupport.waitUntil(() -> count("presence_add") > entered && !shown("top_network_error_prompt"), 20000);
    }

    int count(String code) {
        int n = 0;
        for (com.google.gson.JsonObject f : peer.frames()) {
            n += f.get("code").getAsString().equals(code) ? 1 : 0;
        }
        return n;
    }
}
