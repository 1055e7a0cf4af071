package com.cymero.sdk;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;

import com.cymero.sdk.entity.Channel;
import com.cymero.sdk.entity.Constant;
import com.cymero.sdk.entity.Contact;
import com.zaldemex.talkie.MyTlController;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.beebird.JobSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The talk SDK through its own entry points (API, AccountApi, ChannelApi, SessionApi) against the
 * replacement server; every callback is recorded as "name arg1 arg2 ...".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.zaldemex.beebird.ui.talk.GroupTalkJobsTest.PlayingAudioTrack.class)   // playback position updates
public class SdkJobsTest {
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Object[]> args = new ConcurrentHashMap<>();   // last arguments per callback
    Runnable pump = () -> { };   // run while waiting (e.g. a Bluetooth stack)
    final AtomicInteger played = new AtomicInteger();   // bytes the AudioTracks got: speech (16 kHz) and
    final AtomicInteger tones = new AtomicInteger();    // notify tones (8 kHz)
    final ShadowAudioTrack.OnAudioDataWrittenListener track = (t, d, f) -> (f.getSampleRate() == 8000 ? tones : played).addAndGet(d.length);
    AccountApi account;
    JobSupport.User user;
    UserInfo me;
    Peer peer;

    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            StringBuilder sb = new StringBuilder(m.getName());
            for (Object x : a == null ? new Object[0] : a) {
                sb.append(' ').append(x);
            }
            args.put(m.getName(), a == null ? new Object[0] : a);
            events.add(sb.toString());
            return null;
        });
    }

    void await(String prefix) {
        try {
            awaitEvent(prefix);
        } catch (AssertionError e) {
            throw new AssertionError("no " + prefix + " in " + events);
        }
    }

    void awaitEvent(String prefix) {
        JobSupport.waitUntil(() -> {
            pump.run();
            synchronized (events) {
                for (String e : events) {
                    if (e.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        }, 15000);
    }

    @Before
    public void setUp() {
        JobSupport.prepareApp();
        JobSupport.waitUntil(() -> API.getAccountApi() != null, 5000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the app's TlManager takes the handles first
        account = API.getAccountApi();
        account.setOnAccountListener(recorder(OnAccountListener.class));
        API.getChannelApi().setOnChannelListener(recorder(OnChannelListener.class));
        API.getSessionApi().setOnSessionListener(recorder(OnSessionListener.class));
        API.getSessionApi().setOnMediaListener(recorder(OnMediaListener.class));
        user = JobSupport.newUser();
        me = JobSupport.loginWithCache(user);
    }

    @Before
    public void listen() {
        ShadowAudioTrack.addAudioDataListener(track);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(track);
        if (peer != null) {
            peer.close();
        }
    }

    /** The talk service, bound as API.init binds it. */
    Controller controller() {
        Controller[] c = new Controller[1];
        Application app = RuntimeEnvironment.getApplication();
        app.bindService(new Intent(app, MyTlController.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                c[0] = ((Controller.LocalBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        return c[0];
    }

    /** A group of me and a new user who is logged in as the peer; returns its cid. */
    int groupWithPeer() throws Exception {
        JobSupport.User other = JobSupport.newUser();
        JobSupport.server().createGroup("Hikers", me.getUserId(), other.userId);
        peer = new Peer(JobSupport.server()).login(other.phone, other.password);
        return Integer.parseInt(com.zaldemex.talkie.api.ApiHolder.getApi().queryMyGroups(me.getUserId())
                .compose(com.zaldemex.baselib.http.interceptor.Transformer.applyFunc()).blockingFirst().get(0).getThirdGid());
    }

    int login() {
        account.login("YOUR_ORG_ID", String.valueOf(me.getUserId()), API.md5(me.getToken()), true);
        await("onLogin " + me.getThirdUid() + " 0");
        return Integer.parseInt(me.getThirdUid());
    }

    @Test
    public void sdk1LoginAndIdentity() {
        int uid = login();
        assertEquals(uid, account.whoAmI().id);
        assertEquals(1, account.whoAmI().state);
        assertEquals(String.valueOf(me.getUserId()), account.whoAmI().name);
    }

    @Test
    public void sdk1WrongPasswordIsRefused() {
        account.login("YOUR_ORG_ID", String.valueOf(me.getUserId()), API.md5("wrong"), true);
        await("onLogin 0 " + Constant.ACCOUNT_RESULT_ERR_USER_PWD);
    }

    @Test
    public void sdk2SessionCallAndRefusedCall() {
        int uid = login();
        JobSupport.server().createGroup("Hikers", me.getUserId(), JobSupport.newUser().userId);
        int cid = Integer.parseInt(com.zaldemex.talkie.api.ApiHolder.getApi().queryMyGroups(me.getUserId())
                .compose(com.zaldemex.baselib.http.interceptor.Transformer.applyFunc()).blockingFirst().get(0).getThirdGid());
        API.getSessionApi().sessionCall(uid, 1, cid);
        await("onSessionEstablished " + uid + " 1 " + cid);
        API.getSessionApi().sessionCall(uid, 1, 99999);   // no such channel: refused
        await("onSessionEstablished 0 4 ");
    }

    @Test
    public void sdk6UserMessagesBothWays() throws Exception {
        int uid = login();
        JobSupport.User other = JobSupport.newUser();
        try (Peer peer = new Peer(JobSupport.server()).login(other.phone, other.password)) {
            account.sendU2uMessage(uid, new int[]{peer.uid()}, "hello");
            JobSupport.waitUntil(() -> peer.awaitFrame(0, 0, "u2u") != null, 10000);
            assertEquals("hello", peer.awaitFrame(0, 0, "u2u").get("msg").getAsString());
            com.google.gson.JsonObject u2u = new com.google.gson.JsonObject();
            u2u.addProperty("code", "u2u");
            u2u.addProperty("msg", "hi");
            com.google.gson.JsonArray to = new com.google.gson.JsonArray();
            to.add(String.valueOf(uid));
            u2u.add("to", to);
            assertNotNull(peer.request(u2u, "u2u_ok"));
            await("onU2uMessage " + peer.uid() + " hi");
        }
    }

    @Test
    public void sdk1FrozenAccountIsRefused() {
        JobSupport.server().freezeUser(me.getUserId());
        account.login("YOUR_ORG_ID", String.valueOf(me.getUserId()), API.md5(me.getToken()), true);
        await("onLogin 0 " + Constant.ACCOUNT_RESULT_ERR_USER_FREEZED);
    }

    @Test
    public void sdk1LoginElsewhereKicksThisSessionOut() throws Exception {
        int uid = login();
        try (Peer elsewhere = new Peer(JobSupport.server()).login(user.phone, user.password)) {
            await("onKickedOut " + uid + " " + Constant.ACCOUNT_RESULT_LOGIN_ELSEWHERE);
        }
    }

    @Test
    public void sdk1LogoutStaysWhenTheNextHeartbeatIsDue() throws Exception {
        int uid = login();
        JobSupport.User other = JobSupport.newUser();
        peer = new Peer(JobSupport.server()).login(other.phone, other.password);
        peer.call("POST", "/friend/add", Peer.q("userId", peer.userId(), "friendId", me.getUserId(), "type", 1));
        account.logout(uid);
        await("onSelfStateChange " + uid + " 0");
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(a);
        }
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        com.google.gson.JsonObject get = new com.google.gson.JsonObject();
        get.addProperty("code", "get_friends");
        com.google.gson.JsonObject friend = peer.request(get, "friend_list").getAsJsonArray("friend_list").get(0).getAsJsonObject();
        assertEquals("offline", friend.get("status").getAsString());   // the server has this user logged out
    }

    @Test
    public void sdk1UnansweredHeartbeatsLeadToAReconnect() {
        int uid = login();
        int mark = events.size();
        JobSupport.server().stopHeartbeats(me.getUserId());
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        JobSupport.waitUntil(() -> {
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                alarms.fireAlarm(a);   // the next heartbeat is due
            }
            List<String> now = new ArrayList<>(events);
            return now.subList(mark, now.size()).contains("onSelfStateChange " + uid + " 0");
        }, 40000);
        int lost = events.lastIndexOf("onSelfStateChange " + uid + " 0");
        JobSupport.waitUntil(() -> {
            List<String> now = new ArrayList<>(events);
            return now.subList(lost, now.size()).contains("onSelfStateChange " + uid + " 1");
        }, 15000);
    }

    @Test
    public void sdk3FloorControlAndMediaUpAndDown() throws Exception {
        int uid = login();
        int cid = groupWithPeer();
        List<byte[]> speech = talkUp(uid, cid);
        played.set(0);
        new Thread(() -> {   // the main looper keeps running here meanwhile
            try {
                peer.speak(cid, speech);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }).start();
        await("onSomeoneSpeaking " + peer.uid() + " " + cid);
        await("onThatoneSayOver " + peer.uid());
        JobSupport.waitUntil(() -> played.get() > 8000, 5000);
        assertTrue(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).isSpeakerphoneOn());
    }

    /** Enters the channel with the peer present and talks until the peer has 20 packets; returns them. */
    List<byte[]> talkUp(int uid, int cid) throws Exception {
        API.getSessionApi().sessionCall(uid, 1, cid);
        await("onMediaInitializedEnd " + uid + " " + cid);
        peer.enter(cid, false);
        API.getSessionApi().talkRequest(uid, 1, cid);
        await("onTalkRequestConfirm " + uid + " " + cid);
        JobSupport.waitUntil(() -> {
            pump.run();
            return peer.audio().size() >= 20;
        }, 20000);
        API.getSessionApi().talkRelease(uid, 1, cid);
        await("onTalkReleaseConfirm " + uid);
        return peer.audio();
    }

    static Intent sco(int state) {
        return new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, state);
    }

    @Test
    public void sdk7TalkOverTheSavedBluetoothHandset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        BluetoothDevice handset = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(bt).setBondedDevices(Collections.singleton(handset));
        shadowOf(bt).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        JobSupport.stopTalkService();   // it forgets the output mode when it stops
        app.getSharedPreferences("PocFsmConf.AudioMode", 0).edit().putInt("audio.output.dev", 2)
                .putString("bluetooth.handset.addr", handset.getAddress()).commit();
        AudioManager am = app.getSystemService(AudioManager.class);
        int[] link = {AudioManager.SCO_AUDIO_STATE_DISCONNECTED};
        app.sendStickyBroadcast(sco(link[0]));
        pump = () -> {   // the Bluetooth stack: the SCO link follows setBluetoothScoOn
            int want = am.isBluetoothScoOn() ? AudioManager.SCO_AUDIO_STATE_CONNECTED : AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
            if (want != link[0]) {
                if (am.isBluetoothScoOn()) {
                    app.sendStickyBroadcast(sco(AudioManager.SCO_AUDIO_STATE_CONNECTING));
                }
                app.sendStickyBroadcast(sco(want));
                link[0] = want;
            }
        };
        setUp();   // the talk service starts again and takes up the saved handset
        int uid = login();
        int cid = groupWithPeer();
        JobSupport.waitUntil(() -> {
            pump.run();
            return tones.get() > 0;   // the notify tone once the handset's SCO link is up
        }, 10000);
        talkUp(uid, cid);
        assertTrue(am.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, am.getMode());
    }

    @Test
    public void sdk8PlaybackPowerSaveAndDiagnostics() throws Exception {
        int uid = login();
        int cid = groupWithPeer();
        long talked = API.runtimeInfo.getTalkMSeconds();
        ByteArrayOutputStream speech = new ByteArrayOutputStream();
        for (byte[] frames : talkUp(uid, cid)) {   // recorded as the app keeps it: the frames sent
            speech.write(frames);
        }
        Controller c = controller();
        assertTrue(c.pingMedia(1, 3));
        JobSupport.waitUntil(() -> API.runtimeInfo.getTalkMSeconds() > talked, 5000);
        played.set(0);
        API.getDeviceApi().playLastSpeaking(0, speech.toByteArray());
        JobSupport.waitUntil(() -> played.get() >= speech.size() / 41 * 640, 5000);   // all its 20 ms frames
        API.getDeviceApi().stopPlayLastSpeaking();
        // power save: the next heartbeat is due soon, the ones after it at the background interval
        c.setPowerSave(true);
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        JobSupport.waitUntil(() -> {
            ShadowAlarmManager.ScheduledAlarm a = alarms.peekNextScheduledAlarm();
            long left = a == null ? 0 : a.getTriggerAtMs() - System.currentTimeMillis();
            if (a != null && left < 60000) {
                alarms.fireAlarm(a);
            }
            return left > 100000;
        }, 10000);
    }

    @Test
    public void sdk4AdHocDialogWithAListOfUsers() throws Exception {
        int uid = login();
        JobSupport.User other = JobSupport.newUser();
        try (Peer p = new Peer(JobSupport.server()).login(other.phone, other.password)) {
            API.getSessionApi().startDialog(uid, new int[]{p.uid()});
            await("onSessionEstablished " + uid + " ");
            com.google.gson.JsonObject invite = p.awaitFrame(0, 10000, "channel_add");
            assertEquals("invite", invite.get("action").getAsString());
            assertEquals(me.getNickname(), invite.get("name").getAsString());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sdk5ChannelListMembersAndPresence() throws Exception {
        int uid = login();
        int cid = groupWithPeer();
        controller().getChannelList(uid);
        await("onChannelListGet " + uid);
        Channel ch = ((List<Channel>) args.get("onChannelListGet")[1]).get(0);
        assertEquals(cid, ch.cid);
        assertEquals(2, ch.memberCount);
        API.getChannelApi().channelMemberGet(uid, 1, cid);
        await("onChannelMemberListGet " + uid + " 1 " + cid);
        assertEquals(2, ((List<Contact>) args.get("onChannelMemberListGet")[3]).size());
        API.getSessionApi().sessionCall(uid, 1, cid);
        await("onSessionEstablished " + uid + " 1 " + cid + " 2 1");
        peer.enter(cid, false);
        JobSupport.waitUntil(() -> events.stream().anyMatch(e -> e.startsWith("onSessionPresenceAdded 1 " + cid))
                && !((List<Contact>) args.get("onSessionPresenceAdded")[2]).isEmpty(), 10000);
        assertEquals(peer.uid(), ((List<Contact>) args.get("onSessionPresenceAdded")[2]).get(0).id);
    }
}
