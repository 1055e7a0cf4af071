package com.cymero.sdk;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.cymero.sdk.entity.AccountInfo;
import com.cymero.sdk.entity.Channel;
import com.cymero.sdk.entity.CodeMessage;
import com.cymero.sdk.entity.Constant;
import com.cymero.sdk.entity.Contact;
import com.cymero.sdk.entity.ContactCache;
import com.cymero.sdk.entity.IntStr;
import com.cymero.sdk.entity.JsonRequest;
import com.cymero.sdk.entity.Session;
import com.cymero.sdk.entity.TLLogger;
import com.cymero.sdk.entity.UserProfile;
import com.cymero.sdk.entity.Utils;
import com.cymero.sdk.ptt.TalkTimer;
import com.cymero.tlDev.FsmEvents;
import com.cymero.tlDev.PocFsm;
import com.cymero.tlDev.PttEventListener;
import com.cymero.tlDev.audio.MediaMux;
import com.cymero.tlDev.audio.SpeechRecorder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Controller extends Service {
    /**
     * Static target of the auth-check request (message 2238), which is sent straight to this host
     * and port rather than through the proxy fields below.
     */
    public static String serverHost = "203.0.113.10";
    public static int serverPort = 8080;

    // target of the pre-login requests
    public String proxyHost = "127.0.0.1";
    /**
     * Read only when the 2224 or 2228 message is handled, so setProxyServer must run before
     * login() for a new endpoint to take effect.
     */
    public int proxyPort = 0;

    /**
     * Event callback.
     */
    public interface EventCallback {
        /**
         * @param eventType  event type.
         * @param eventObj the typed body object.
         */
        void handleEvent(int eventType, Object eventObj);
    }

    /**
     * Marker interface of the server event receiver.
     */
    public interface ServerListener {
    }

    /**
     * Handed out by onBind so clients in the same process can reach this service instance;
     * getService is package-private, so only classes in this package can call it.
     */
    public class LocalBinder extends Binder {
        Controller getService() {
            return Controller.this;
        }
    }

    /**
     * A single binder per service instance, so every bind returns the same object.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Returns the one LocalBinder; the Intent's contents are not read.
     */
    @Override
    public IBinder onBind(Intent intent) {
        TLLogger.Log().i("ptt.mctrl", "on bind service");
        return binder;
    }

    // login states
    private static final int LOGIN_STATE_INITIAL = 0;
    /**
     * loginState values: resolveLoginLevel yields 0 to 2, login() and onReconnectRequest set
     * WORKING while a login is under way, and system message 56 or a successful auto-reconnect
     * sets ONLINE.
     */
    private static final int LOGIN_STATE_PRE_LOGIN = 1;
    private static final int LOGIN_STATE_SHALL_RECONNECT = 2;
    private static final int LOGIN_STATE_WORKING = 3;
    private static final int LOGIN_STATE_ONLINE = 4;

    // login phases
    private static final int LOGIN_PHASE_NO_ACCOUNT = 4;
    /**
     * loginPhase values, checked by onUserState: DISPATCHING while a login waits for its uid,
     * ONLINE once logged in, RECONNECT after a disconnect, NO_ACCOUNT after a failed login, a
     * kick-out or a logout. The numbers do not line up with the login states above.
     */
    private static final int LOGIN_PHASE_RECONNECT = 3;
    private static final int LOGIN_PHASE_ONLINE = 2;
    private static final int LOGIN_PHASE_DISPATCHING = 1;

    // session states
    private static final int SESS_STE_NO_SESSION = 0;
    /**
     * sessionState values for dispatchSessionEvent: NO_SESSION means there is no media session
     * object, TRYING waits for a call or query to answer, TERMINATING waits for a release,
     * IN_SESSION has an active session, SWITCHING waits for a release before it re-issues
     * pendingIds, and IDLE has a media session that only monitors channels.
     */
    private static final int SESS_STE_TRYING = 1;
    private static final int SESS_STE_TERMINATING = 2;
    private static final int SESS_STE_IN_SESSION = 3;
    private static final int SESS_STE_SWITCHING = 4;
    private static final int SESS_STE_IDLE = 5;

    /**
     * Created in onCreate; every request and internal event in this class goes through it,
     * including ones posted from inner classes.
     */
    Handler handler = null;
    private WifiManager.WifiLock wifiLock = null;

    OnAccountListener accountListener = null;
    private OnChannelListener channelListener = null;
    private OnSessionListener sessionListener = null;
    private OnMediaListener mediaListener = null;

    /**
     * Overwritten in onCreate by resolveLoginLevel, so the initial value only applies until then.
     */
    int loginState = LOGIN_STATE_ONLINE;
    AccountInfo accountInfo = null;

    private TalkTimer pttKeyController = null;
    private ContactCache contactCache = new ContactCache();
    private PocFsm pocStateMachine = null;

    /**
     * Copied from the stored account by resolveLoginLevel and replaced by the uid that the server
     * reports in onUserState; requests and listener callbacks use it as the own id.
     */
    int userId = 0;
    /**
     * Created when system message 52 is handled and replaced on each later 52. While it is null,
     * sendRequest reports an immediate failure and forwardServerRequest drops the request.
     */
    PocSession sessionFsm = null;
    ServerEventHandler serverListener = null;
    /**
     * Starts at 0, which matches no LOGIN_PHASE constant, so onUserState ignores events until
     * login() or onReconnectRequest sets a phase.
     */
    int loginPhase = 0;
    private int sessionState = SESS_STE_NO_SESSION;

    /**
     * Written only by setOnline and updateOnlineState; sendRequest and forwardServerRequest send
     * nothing while it is false, and onPttPress counts it among the reasons against talking.
     */
    boolean connected = false;
    boolean talkRequested = false;
    private boolean started = false;

    /**
     * Written when media event 202 is handled on the handler thread; volatile so reads from other
     * threads see the latest value.
     */
    volatile boolean talking = false;
    /**
     * Stored by pingMedia even when no media session exists, and read back through
     * SessionEventHandler.getMediaPingValue.
     */
    private int mediaPing = 0;
    /**
     * Last flag reported by onServerPing; applied at once to the live media session and replayed
     * by ensureMediaSession onto each new one.
     */
    private boolean serverEnssr = false;
    /**
     * Set by every login() call and handed to the PocSession built by system message 52.
     */
    boolean keepAlive = true;
    /**
     * Speaker-output flag from setSpeakerEnabled, replayed onto each new media session in the same
     * way as serverEnssr.
     */
    private boolean mediaEnabled = false;

    /**
     * Created lazily by ensureMediaSession. Each path that sets sessionState to NO_SESSION also
     * sets this to null, and 2200-series dispatch relies on it being non-null in the other states.
     */
    private SessionDispatcher mediaSession = null;
    /**
     * The currently established session. PTT checks, requestChannelRelease, requestSessionStop and
     * the bye sent before switching all compare against its cid.
     */
    private Session session = null;

    /**
     * 0 means no virtual channel is recorded. Server pushes 314 and a successful 310 reply set it;
     * 316, a failed 310 reply and a successful 312 reply clear it.
     */
    private int virtualChannelId = 0;
    private String virtualChannelName = "???";

    /**
     * Parked target of a switch. [0] is the kind: a session type (1 or 2) followed by the cid in
     * [1], 130 followed by the member ids, or 194 with the names kept in pendingNames. Example:
     * postSessionMembers with {7, 9} while in a session gives {130, 7, 9}.
     */
    private int[] pendingIds = null;
    /**
     * Filled only together with pendingIds[0] == 194; its length is the name count that re-issuing
     * a 2240 request uses.
     */
    private String[] pendingNames = null;

    /**
     * Offline-time bookkeeping for setOnline and updateOnlineState: set on each
     * connected-to-disconnected edge and consumed on the next reconnect.
     */
    private boolean offlineTimerRunning = false;
    private long offlineStartMillis = 0L;
    private String extraInfo = "";
    /**
     * Pairs press and release: a second press without a release, or a release without a press, is
     * ignored.
     */
    private boolean pttPressed = false;

    /**
     * Order matters: the handler must exist before PocFsm receives it, and accountInfo must exist
     * before resolveLoginLevel loads it. Because the handler is created here, on the thread
     * running onCreate, its messages are handled on that thread.
     */
    @TargetApi(17)
    @Override
    public void onCreate() {
        TLLogger.Log().i("ptt.mctrl", "on create.");

        handler = new ControllerHandler(this);
        serverListener = new ServerEventHandler();

        pttKeyController = new TalkTimer(new PttButtonListener());
        accountInfo = new AccountInfo(this);

        pocStateMachine = new PocFsm(this, handler, new PttCallback());

        // A stored account with a cookie (SHALL_RECONNECT) seeds the contact cache with the own
        // id. No usable stored account (INITIAL) clears whatever partial data was loaded.
        // PRE_LOGIN keeps the stored data as it is.
        int level = resolveLoginLevel();
        loginState = level;
        if (level == LOGIN_STATE_SHALL_RECONNECT) {
            contactCache.setSelfId(accountInfo.userId);
        } else if (level == LOGIN_STATE_INITIAL) {
            // clear all account info.
            accountInfo.clear();
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after its process is killed; the intent
     * is only logged.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLLogger.Log().i("ptt.mctrl", "on start command.");

        return START_STICKY;
    }

    /**
     * The session state is reset before endSession, and the media session is ended before the PTT
     * state machine is released. Both references are set to null afterwards so later calls see
     * them as gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        TLLogger.Log().i("ptt.mctrl", "on destroy service.");

        if (mediaSession != null) {
            sessionState = SESS_STE_NO_SESSION;
            mediaSession.endSession();
            mediaSession = null;
        }

        if (pocStateMachine != null) {
            pocStateMachine.release();
            pocStateMachine = null;
        }
    }

    /**
     * Builds a bit mask of reasons against talking and passes it to TalkTimer.startTalk. Bit 0 is
     * set for a foreign uid, bit 1 when there is no session, bit 2 when the cid does not match,
     * bit 3 when offline, bit 4 when a talk request is pending. Example: own uid, connected and in
     * session on cid 5, pressed for cid 7, gives 4.
     */
    public void onPttPress(int uid, int button, int cid) {
        if (pttPressed) return;
        pttPressed = true;
        // collect the reasons that prevent talking
        int reason = 1;
        if (uid == userId) reason = 0;
        if (mediaSession == null || sessionState != SESS_STE_IN_SESSION) reason |= 1 << 1; // no session
        if (session == null || session.cid != cid) reason |= 1 << 2; // cid not matched
        if (!connected) reason |= 1 << 3; // not connected
        if (talkRequested) reason |= 1 << 4; // talk request pending

        if (pttKeyController != null) {
            TLLogger.Log().i("ptt.mctrl", "ptt pressed with " + reason);
            pttKeyController.startTalk(reason);
        }
    }

    /**
     * Mirrors onPttPress with a smaller mask: only the foreign-uid bit (0) and the no-session bit
     * (1) are checked. Example: own uid with no media session gives 2.
     */
    public void onPttRelease(int uid, int button, int cid) {
        if (!pttPressed) return;
        pttPressed = false;
        int reason = 0;
        if (uid != userId) reason = 1;
        if (mediaSession == null || sessionState != SESS_STE_IN_SESSION) reason |= 1 << 1; // no session

        if (pttKeyController != null) {
            TLLogger.Log().i("ptt.mctrl", "ptt release with " + reason);
        }
        pttKeyController.stopTalk(reason);
    }

    public void setChannelListener(OnChannelListener listener) {
        this.channelListener = listener;
    }

    public void setAccountListener(OnAccountListener listener) {
        this.accountListener = listener;
    }

    public void setSessionListener(OnSessionListener listener) {
        this.sessionListener = listener;
    }

    /**
     * Also passes the listener to a live media session; a session created later receives it
     * through the ensureMediaSession constructor.
     */
    public void setMediaListener(OnMediaListener listener) {
        mediaListener = listener;

        if (mediaSession != null) {
            mediaSession.setMediaListener(listener);
        }
    }

    /**
     * Stores the pre-login endpoint; nothing is sent until login() triggers 2224 or 2228.
     */
    public void setProxyServer(String host, int port) {
        this.proxyHost = host;
        this.proxyPort = port;
    }

    /**
     * Branches on loginState. INITIAL and SHALL_RECONNECT send a pre-login; PRE_LOGIN sends one
     * only for a different account. WORKING and ONLINE reject the call with 2220 and arg2 -1, so
     * the listener gets onLogin(0, 7, null). The exception is ONLINE after a logout or failure
     * (phase NO_ACCOUNT), which starts a fresh pre-login.
     */
    public void login(String ecode, String userName, String password, boolean autoReconnect) {
        keepAlive = autoReconnect;
        if (loginState == LOGIN_STATE_INITIAL) {
            TLLogger.Log().i("ptt.mctrl", "req login 1 " + ecode + " " + userName);
            this.doPreLogin(ecode, userName, password);

        } else if (loginState == LOGIN_STATE_PRE_LOGIN) {
            // check for change account.
            boolean bChangeAccount = true;

            // Two identities are compared: with an enterprise code, both code and user name must
            // match the stored ones; without one, userName is compared with the stored iccid.
            if (ecode != null && ecode.equals(accountInfo.enterpriseCode) &&
                        userName.equals(accountInfo.userName)) {
                bChangeAccount = false;

            } else if (ecode == null && userName.equals(accountInfo.iccid)) {
                bChangeAccount = false;

            }

            if (bChangeAccount) {
                TLLogger.Log().i("ptt.mctrl", "req login 3 " + ecode + " " + userName);
                accountInfo.clear();

                this.doPreLogin(ecode, userName, password);

            } else {
                TLLogger.Log().i("ptt.mctrl", "req login 2 " + ecode + " " + userName);
                this.accountInfo.password = password;
                this.loginPhase = LOGIN_PHASE_DISPATCHING;

                // arg2 0 (not -1) with phase DISPATCHING makes the 2220 handler post system
                // message 52, which builds the PocSession and logs in with the stored account and
                // this password.
                handler.obtainMessage(2220, 20, 0).sendToTarget();
            }

        } else if (loginState == LOGIN_STATE_SHALL_RECONNECT) {
            // clear all account info
            TLLogger.Log().i("ptt.mctrl", "req login 4 (should reconnect) " + ecode + " " + userName);
            accountInfo.clear();

            this.doPreLogin(ecode, userName, password);

        } else if (loginState == LOGIN_STATE_WORKING) {
            TLLogger.Log().e("ptt.mctrl", "req login 7 " + ecode + " " + userName);

            // arg2 -1 forces the failure branch of the 2220 handler, so a login that is already
            // under way is not disturbed.
            handler.obtainMessage(2220, 20, -1).sendToTarget();
            return;
        } else {
            // Logout (2222) leaves loginState at ONLINE but sets the phase to NO_ACCOUNT, so this
            // check is what lets a new login through afterwards.
            if (loginPhase == LOGIN_PHASE_NO_ACCOUNT) {
                TLLogger.Log().e("ptt.mctrl", "req login 6 " + ecode + " " + userName);
                accountInfo.clear();

                this.doPreLogin(ecode, userName, password);
                return;
            }
            TLLogger.Log().e("ptt.mctrl", "req login 5 " + ecode + " " + userName);

            handler.obtainMessage(2220, 20, -1).sendToTarget();
            return;
        }

        // Only the branches that started work reach this line; the rejecting branches return
        // first. WORKING then blocks further login() calls until message 56 sets ONLINE or
        // onLoginFailed recomputes the state.
        this.loginState = LOGIN_STATE_WORKING;
    }

    /**
     * Acts only on a stored account with a cookie whose user name matches; ecode is only logged.
     * The RECONNECT phase makes the next uid event (3) go through onAutoReconnected instead of a
     * full login.
     */
    public void onReconnectRequest(String ecode, String userName) {
        if (loginState == LOGIN_STATE_SHALL_RECONNECT && userName.equals(accountInfo.userName)) {
            TLLogger.Log().i("ptt.mctrl", "req reconnect 1 " + ecode + " " + userName);

            loginPhase = LOGIN_PHASE_RECONNECT;
            handler.post(new StartConnectorTask(this));

            loginState = LOGIN_STATE_WORKING;
        }
    }

    /**
     * JSONException from put is swallowed in this and the following request builders, so the
     * request goes out with whatever keys were added. Code 212 comes back to onServerResponse,
     * which calls onFriendDeleted, or onFriendDeleted(0, 4) at once when offline.
     */
    public void removeFriend(int friendId) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "remove_friend");
            data.put("uid", Integer.toString(this.userId));
            data.put("eid", Integer.toString(getEnterpriseId()));
            data.put("fid", Integer.toString(friendId));

        } catch (JSONException e) { }
        this.sendRequest(212, 42, 1, data);
    }

    /**
     * The reply arrives as 306 without begin_index, so onServerResponse reports it through
     * onChannelMemberListGet.
     */
    public void getChannelMembers(int uid, int type, int cid) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "get_channel_members");
            data.put("type", Constant.sessionTypeName(type));
            data.put("cid", Integer.toString(cid));
            data.put("uid", Integer.toString(uid));
            data.put("eid", Integer.toString(getEnterpriseId()));

        } catch (JSONException e) { }
        this.sendRequest(306, 42, 1, data);
    }

    /**
     * Shares reply code 306 with getChannelMembers; the begin_index key in the reply is what
     * routes it to onChannelMemberSectionGet instead.
     */
    public void getChannelMembersPage(int uid, int type, int cid, int b, int e) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "get_channel_members2");
            data.put("type", Constant.sessionTypeName(type));
            data.put("cid", Integer.toString(cid));
            data.put("uid", Integer.toString(uid));
            data.put("eid", Integer.toString(getEnterpriseId()));
            data.put("begin_index", Integer.toString(b));
            data.put("end_index", Integer.toString(e));

        } catch (JSONException ex) { }
        this.sendRequest(306, 42, 1, data);
    }

    /**
     * The reply (308) carries only ids and nicknames and is reported through the same
     * onChannelMemberListGet callback as a full member list.
     */
    public void getChannelPresences(int uid, int type, int cid) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "get_channel_presences");
            data.put("type", Constant.sessionTypeName(type));
            data.put("cid", Integer.toString(cid));
            data.put("uid", Integer.toString(uid));
            data.put("eid", Integer.toString(getEnterpriseId()));

        } catch (JSONException ex) { }
        this.sendRequest(308, 42, 1, data);
    }

    /**
     * The reply (300) is parsed into Channel objects for onChannelListGet, or onChannelListGet(0,
     * null) on failure.
     */
    public void getChannelList(int uid) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "get_channel_list");
            data.put("uid", Integer.toString(uid));
            data.put("eid", Integer.toString(getEnterpriseId()));

        } catch (JSONException ex) { }
        this.sendRequest(300, 42, 1, data);
    }

    /**
     * Sends the first count entries of cids, so count must not exceed cids.length. The account
     * priority goes with the request; the 310 reply sets or clears virtualChannelId.
     */
    public void startVirtualChannel(int uid, int count, int[] cids) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "start_vchan");
            data.put("uid", Integer.toString(uid));
            data.put("eid", Integer.toString(getEnterpriseId()));
            data.put("priority", Integer.toString(accountInfo.priority));

            JSONArray list = new JSONArray();
            for (int i = 0; i < count; i++) {
                list.put(Integer.toString(cids[i]));
            }
            data.put("cids", list);

        } catch (JSONException ex) { }
        this.sendRequest(310, 42, 1, data);
    }

    /**
     * A successful 312 reply clears virtualChannelId and reports the own uid; a failure reports 0.
     */
    public void stopVirtualChannel(int uid) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "stop_vchan");
            data.put("uid", Integer.toString(uid));
            data.put("eid", Integer.toString(getEnterpriseId()));

        } catch (JSONException ex) { }
        this.sendRequest(312, 42, 1, data);
    }

    /**
     * Goes straight to PocSession.sendRequestWithUid with code 218 and skips the connected check
     * used by sendRequest. Nothing is sent, and no failure is reported, when no PocSession exists.
     * The body carries this.userId.
     */
    public void sendU2uMessage(int uid, int[] ids, String msg) {
        JSONObject data = new JSONObject();

        try {
            data.put("code", "u2u");
            data.put("uid", Integer.toString(userId));
            data.put("eid", Integer.toString(getEnterpriseId()));
            data.put("msg", msg);

            JSONArray list = new JSONArray();
            for (int id : ids) {
                list.put(Integer.toString(id));
            }
            data.put("to", list);

        } catch (JSONException ex) { }

        if (sessionFsm != null) {
            sessionFsm.sendRequestWithUid(218, 1, data);
        }
    }

    /**
     * Uses forwardServerRequest, so the packet is silently dropped when offline and no reply
     * callback follows.
     */
    public void sendCircumstance(int msgType, String msg) {
        JSONObject data = new JSONObject();

        try {
            data.put("code", "circumstance");
            data.put("uid", Integer.toString(userId));
            data.put("eid", Integer.toString(getEnterpriseId()));
            data.put("msg", msg);

        } catch (JSONException ex) { }

        this.forwardServerRequest(216, 42, 0, data);
    }

    /**
     * The text is handed to PocSession.addGpsInfo; it is dropped when no PocSession exists.
     */
    public void sendMessageText(String msg) {
        if (sessionFsm != null) {
            sessionFsm.addGpsInfo(msg);
        }
    }

    /**
     * Works before login: the body is posted as a string with message 2238, and the handler
     * re-parses it and sends it to serverHost:serverPort with a SmsRequestReplyHandler.
     */
    public void requestAuthCheck(String phoneNo, String identity) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "auth_request");
            data.put("action", "check");
            data.put("phoneNo", phoneNo);
            data.put("identity", identity);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        handler.obtainMessage(2238, 20, 2, data.toString()).sendToTarget();
    }

    /**
     * uses this.userId rather than the uid argument; the 206 reply calls onChangePassWord with ok
     * true only when the server tagged the reply and returned code 0.
     */
    public void changePassword(int uid, String name, String oldPwd, String newPwd) {
        JSONObject data = new JSONObject();

        try {
            data.put("code", "change_password");
            data.put("uid", Integer.toString(this.userId));
            data.put("eid", Integer.toString(getEnterpriseId()));
            data.put("old", oldPwd);
            data.put("new", newPwd);

        } catch (JSONException ex) { }

        this.sendRequest(206, 42, 1, data);
    }

    /**
     * Only type 1 channels of the own user can be unmonitored, and only ones the media session
     * lists as monitored. The request is queued as 2214 with the cid in arg2 and the type in obj.
     */
    public void unmonitorChannel(int uid, int type, int cid) {
        if (uid != this.userId || type != 1) {
            TLLogger.Log().i("ptt.mctrl", "uid: " + uid + ", type:" + type + ", mismatch.");
            return;
        }

        if (this.mediaSession == null) {
            TLLogger.Log().i("ptt.mctrl", "cid:" + cid + " has not monitor.");
            return;
        }

        List<Integer> monitors = this.mediaSession.getMonitoredChannels();
        for (Integer monitor : monitors) {
            // monitor is unboxed for the comparison with the int cid, so values are compared
            // rather than references.
            if (monitor == cid) {
                TLLogger.Log().i("ptt.mctrl", "UN-monitor channel " + cid);
                handler.obtainMessage(2214, 20, cid, Integer.valueOf(1)).sendToTarget();

                return;
            }
        }

        TLLogger.Log().i("ptt.mctrl", "monitor cid: " + cid + " not found.");
    }

    /**
     * Unlike unmonitorChannel, this posts 2212 even without a media session; in NO_SESSION,
     * handleSessionStateOff then creates one and moves to IDLE.
     */
    public void monitorChannel(int uid, int type, int cid) {
        if (uid != this.userId || type != 1) {
            TLLogger.Log().i("ptt.mctrl", "uid: " + uid + ", type:" + type + ", mismatch.");
            return;
        }

        if (this.mediaSession != null) {
            List<Integer> monitors = this.mediaSession.getMonitoredChannels();
            for (Integer monitor : monitors) {
                if (monitor == cid) {
                    TLLogger.Log().i("ptt.mctrl", "cid:" + cid + " has already monitored.");
                    return;
                }
            }
        }

        TLLogger.Log().i("ptt.mctrl", "monitor channel " + cid);
        handler.obtainMessage(2212, 20, cid, Integer.valueOf(1)).sendToTarget();
    }

    /**
     * Maps button code 0 to press and 32768 to release, each sent to the PTT state machine (arg1
     * 16) as EvBltPttReceived. Any other code goes to the media listener unchanged.
     */
    public class PttButtonListener {
        public void dispatchButton(int button) {
            Handler h;
            int pressed;
            if (button == 0) {
                h = handler;
                pressed = 1;
            } else if (button == 32768) {
                h = handler;
                pressed = 0;
            } else {
                if (mediaListener != null) {
                    mediaListener.onPttButtonPressed(userId, button);
                }
                return;
            }
            h.obtainMessage(FsmEvents.EvBltPttReceived, 16, pressed).sendToTarget();
        }
    }

    // event handler, dispatching by message type in arg1
    private static class ControllerHandler extends Handler {
        /**
         * Reassigned from ref on every message before the null check; the 16 and 18 branches read
         * state through it as well as through controller.
         */
        Controller owner = null;
        /**
         * Holds the service weakly; once the service has been collected, handleMessage drops
         * messages at the null check.
         */
        WeakReference<Controller> ref;

        public ControllerHandler(Controller controller) {
            ref = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Controller controller = ref.get();
            owner = controller;
            if (controller == null) return;

            // arg1 selects the target and what is the event code; arg2 and obj carry the
            // parameters, whose meaning depends on the target.
            switch (msg.arg1) {
            case 10:
                controller.onSystemMessage(msg.what, msg.arg2);
                break;
            case 12:
                controller.handleMediaEvent(msg.what, msg.arg2, msg.obj);
                break;
            case 16:
                if (controller.pocStateMachine != null) {
                    owner.pocStateMachine.onEvent(msg.what, msg.arg2, msg.obj);
                } else {
                    TLLogger.Log().e("ptt.mctrl", "error , no poc fsm found! event " + msg.what);
                }
                break;
            case 18:
                // Statistic 430 arrives as a JSON string, is extended with the code, cid (from
                // arg2), uid and eid, and is sent as request 430 with msgType 0. It is not passed
                // to the media session.
                if (msg.what == 430) {
                    try {
                        JSONObject data = new JSONObject((String) msg.obj);
                        data.put("code", "speech_statistic");
                        data.put("cid", Integer.toString(msg.arg2));
                        data.put("uid", Integer.toString(owner.userId));
                        data.put("eid", Integer.toString(owner.getEnterpriseId()));
                        owner.sendRequest(430, 42, 0, data);
                    } catch (JSONException e) { }
                    break;
                }

                // These media reports are turned into PTT state-machine events first and then also
                // handed to the media session as strings. Example: 416 with arg2 3 becomes
                // EvNotifyAllowSpeaking with arg2 3.
                if (msg.what == 416) {
                    controller.handler.obtainMessage(FsmEvents.EvNotifyAllowSpeaking, 16, msg.arg2).sendToTarget();
                } else if (msg.what == 414) {
                    controller.handler.obtainMessage(1050, 16, 0).sendToTarget();
                } else if (msg.what == 434) {
                    controller.handler.obtainMessage(1046, 16, msg.arg2).sendToTarget();
                } else if (msg.what == 432) {
                    controller.handler.obtainMessage(1048, 16, 0).sendToTarget();
                }

                if (owner.mediaSession != null) {
                    owner.mediaSession.handleMediaEvent(msg.what, msg.arg2, (String) msg.obj);
                }
                break;
            case 20:
                controller.dispatchSessionEvent(msg.what, msg.arg2, msg.obj);
                break;
            default:
                TLLogger.Log().e("ptt.mctrl",
                        "Event type " + msg.arg1 + " error sent to serviceHandler. what:" + msg.what);
            }
        }
    }

    /**
     * Logs the whole object at debug level, then returns def whenever getString throws, for
     * example when the field is absent.
     */
    String getJsonString(JSONObject object, String field, String def) {
        TLLogger.Log().d("ptt.mctrl", "receive obj " + object.toString());

        String data;
        try {
            data = object.getString(field);

        } catch (JSONException e) {
            data = def;
        }

        return data;
    }

    // 0: no saved account, 1: saved account without cookie, 2: saved account with cookie
    private int resolveLoginLevel() {
        // Loads the stored account and returns INITIAL unless the signal host and user name are
        // present and both the user id and enterprise id are positive; a stored userId of 0
        // therefore gives INITIAL. this.userId changes only when the account is usable.
        // onLoginFailed also calls this to recompute loginState.
        int level = LOGIN_STATE_INITIAL;

        this.accountInfo.load();
        if (this.accountInfo.signalHost == null || this.accountInfo.userName == null
                || this.accountInfo.userId <= 0 || this.accountInfo.enterpriseId <= 0)
            return level;

        this.userId = this.accountInfo.userId;
        level = LOGIN_STATE_PRE_LOGIN;

        if (this.accountInfo.sessionCookie != null) {
            // already logged before.
            level = LOGIN_STATE_SHALL_RECONNECT;
        }

        return level;
    }

    /**
     * Mirrors the talking flag into PocSession as its busy flag; it is called only while
     * connected.
     */
    private void setMediaRunning(boolean enabled) {
        if (sessionFsm != null) {
            sessionFsm.setBusy(enabled);
        }
    }

    /**
     * Handles messages posted with arg1 12; arg2 and obj carry the event parameters.
     */
    private void handleMediaEvent(int what, int arg2, Object obj) {
        switch (what) {
            case 53: // connection lost
                setOnline(false);
                accountInfo.password = null;

                // Stopping goes through system message 54 300 ms later rather than calling
                // stopSelf here. Logout posts 53 after 100 ms, so about 400 ms pass between logout
                // and stopSelf.
                Message stopMsg = handler.obtainMessage(54, 10, 0);
                handler.sendMessageDelayed(stopMsg, 300L);
                break;

            case 202: // talk trigger
                // Acts only when the flag actually changes. Example: arg2 1 while talking is false
                // sets talking, turns the speakerphone on and, when connected, marks PocSession
                // busy; repeating arg2 1 does nothing.
                boolean enable = (arg2 == 1);

                if (enable != talking) {
                    talking = enable;

                    if (pocStateMachine != null) {
                        pocStateMachine.setSpeakerphone(talking);
                    }

                    if (connected) {
                        setMediaRunning(talking);
                    }
                }
                break;

            case 426: // media initialized
                int sdesSize = (Integer) obj;

                TLLogger.Log().i("ptt.mctrl", "initializing media, sdes:" + sdesSize);
                // obj must be an Integer; sizes of 20 or less are ignored. Example: 24 resumes the
                // media session and reports onMediaInitializedEnd(0, -1).
                if (sdesSize <= 4 * 5)
                    break;

                if (mediaSession == null)
                    break;

                mediaSession.resumeMedia();

                if (mediaListener == null)
                    break;

                mediaListener.onMediaInitializedEnd(0, -1);
                break;

            case 428: // socket send failed
                TLLogger.Log().e("ptt.mctrl", "udp socket send error.");
                if (mediaSession == null)
                    break;

                if (mediaListener == null)
                    break;

                mediaListener.onMediaInitializedEnd(0, -1);
                break;

            case 436: // talk request rejected
                if (mediaListener != null) {
                    mediaListener.onTalkRequestFailed(userId, arg2);
                }
                break;

            case 532: // talk request switch
                // A request that matches the current flag is ignored. Example: talkRequested true
                // and arg2 1 returns at once; arg2 0 clears the flag and forwards FSM event 1062
                // with arg2 0.
                if ((talkRequested && arg2 == 1) || (!talkRequested && arg2 != 1)) {
                    return;
                }
                talkRequested = (arg2 == 1);
                handler.obtainMessage(1062, 16, arg2).sendToTarget();

                // StartConnectorTask runs 2 s after a talk request is raised and 5 s after one is
                // cleared.
                handler.postDelayed(new StartConnectorTask(this), talkRequested ? 2000L : 5000L);
                break;

            default:
                break;
        }
    }

    /**
     * With an enterprise code, the iccid is cleared and the code, name and password are stored
     * before event 2224 (pre_login). Without one, userName is stored as the iccid and event 2228
     * (pre_login2) follows; accountInfo.userName is left as it was.
     */
    private void doPreLogin(String ecode, String userName, String password) {
        Handler h;
        int event;
        if (ecode != null) {
            this.accountInfo.iccid = null;
            this.accountInfo.enterpriseCode = ecode;
            this.accountInfo.userName = userName;
            this.accountInfo.password = password;
            h = this.handler;
            event = 2224;
        } else {
            this.accountInfo.enterpriseCode = null;
            this.accountInfo.iccid = userName;
            this.accountInfo.password = password;
            h = this.handler;
            event = 2228;
        }
        h.obtainMessage(event, 20, 0).sendToTarget();
    }

    /**
     * When offline or without a PocSession, the request fails at once through onServerResponse
     * with tag false, so callers get the same callback as a server failure. Example: addFriend
     * while offline reaches case 208 and calls onFriendAdded(0, 9, null).
     */
    public void sendRequest(int code, int source, int msgType, JSONObject data) {
        if (sessionFsm != null && connected) {
            sessionFsm.sendRequest(code, source, msgType, data);

        } else if (serverListener != null) {
            serverListener.onServerResponse(false, code, 0, null);
        }
    }

    /**
     * Unlike sendRequest, this reports nothing when offline; the packet is simply not sent.
     */
    private void forwardServerRequest(int code, int source, int msgType, JSONObject data) {
        if (sessionFsm != null && connected) {
            sessionFsm.sendPacket(code, source, msgType, data);
        }
    }

    /**
     * Error codes 4 and 9 also drop the stored user name and password. The null user name then
     * makes resolveLoginLevel return INITIAL, so the next login() starts with a pre-login. The
     * session cookie is always cleared, so the result is never SHALL_RECONNECT.
     */
    private void onLoginFailed(int errCode) {
        if (errCode == 4 || errCode == 9) {
            this.accountInfo.userName = null;
            this.accountInfo.password = null;
        }
        if (accountListener != null) {
            accountListener.onLogin(0, errCode, null);
        }

        this.accountInfo.clearSession();

        this.loginState = resolveLoginLevel();
        this.loginPhase = LOGIN_PHASE_NO_ACCOUNT;
    }

    /**
     * Handles messages posted with arg1 10; error carries arg2.
     */
    private void onSystemMessage(int event, int error) {
        switch (event) {
        // A new PocSession is built on every 52 with the keepAlive flag, the stored signal host
        // and port, and serverListener, and logs in with the stored enterprise id, user name and
        // password.
        case 52: // connect to session server
            this.sessionFsm = new PocSession(this,
                    this.keepAlive,
                    this.accountInfo.signalHost,
                    this.accountInfo.signalPort,
                    this.serverListener);

            this.sessionFsm.initLogin(
                    this.accountInfo.enterpriseId,
                    this.accountInfo.userName,
                    this.accountInfo.password);
            break;

        case 54:
            this.stopSelf();
            break;

        // Uses updateOnlineState, so onLogin carries the connection change and no
        // onSelfStateChange fires.
        case 56: // login complete
            TLLogger.Log().d("ptt.mctrl", "sys initialize finished");
            loginState = LOGIN_STATE_ONLINE;
            updateOnlineState(true);
            if (accountListener != null)
                accountListener.onLogin(userId, 0, accountInfo.getLoginInfo());

            break;

        case 58:
            if (sessionFsm != null) {
                sessionFsm.notifyError(error);
            }
            break;

        default:
            TLLogger.Log().d("ptt.mctrl", "unknow system message " + event + " " + error);
            break;
        }
    }

    /**
     * On the connected-to-disconnected edge it records the start time; on the next reconnect it
     * reports the elapsed whole seconds. Example: a 12,500 ms outage reports 12. The listener
     * hears the new value on every call, even when the value is unchanged.
     */
    private void setOnline(boolean newValue) {
        if (this.connected && !newValue) {
            this.offlineTimerRunning = true;
            this.offlineStartMillis = System.currentTimeMillis();

        } else if (!this.connected && newValue && this.offlineTimerRunning) {
            this.offlineTimerRunning = false;
            API.runtimeInfo.putOfflineSeconds((int) (System.currentTimeMillis() - this.offlineStartMillis) / 1000);
        }
        this.connected = newValue;

        if (accountListener != null) {
            accountListener.onSelfStateChange(userId, newValue ? 1 : 0);
        }
    }

    // same as setOnline, without notifying the account listener
    private void updateOnlineState(boolean newValue) {
        // Used when login completes (56), where onLogin follows immediately.
        if (this.connected && !newValue) {
            this.offlineTimerRunning = true;
            this.offlineStartMillis = System.currentTimeMillis();

        } else if (!this.connected && newValue && this.offlineTimerRunning) {
            this.offlineTimerRunning = false;
            API.runtimeInfo.putOfflineSeconds((int) (System.currentTimeMillis() - this.offlineStartMillis) / 1000);
        }
        this.connected = newValue;
    }

    /**
     * Resets sessionState without ending mediaSession, then posts 2208. In NO_SESSION that reuses
     * the media session and asks it for the current session (requestCurrentSession) to bring state
     * back in line with the server.
     */
    private void onAutoReconnected() {
        TLLogger.Log().i("ptt.mctrl", "auto reconnect successful.");
        sessionState = SESS_STE_NO_SESSION;
        handler.obtainMessage(2208, 20, 0).sendToTarget();

        loginState = LOGIN_STATE_ONLINE;
        setOnline(true);
    }

    /**
     * Handles messages posted with arg1 20: cid is arg2 and ext is obj.
     */
    private void dispatchSessionEvent(int event, int cid, Object ext) {
        boolean done = false;

        switch (event) {
        // process events from UI.
        case 2200:
        case 2202:
        case 2208:
        case 2212:
        case 2214:
        case 2234:
        case 2236:
        case 2240:
            // UI requests are accepted only in NO_SESSION, IN_SESSION and IDLE. In TRYING,
            // TERMINATING or SWITCHING they fall to default, stay not done, and are reported
            // failed. Example: requestSession while TRYING yields onSessionEstablished(0, 10, -1,
            // 0, 0).
            switch (sessionState) {
            case SESS_STE_NO_SESSION:
                done = this.handleSessionStateOff(event, cid, ext);
                break;
            case SESS_STE_IN_SESSION:
                done = onEventInSession(event, cid, ext);
                break;
            case SESS_STE_IDLE:
                done = this.onEventWhileIdle(event, cid, ext);
                break;
            default:
                break;
            }
            if (!done) {
                TLLogger.Log().e("ptt.mctrl", "UI session control event " + event
                        + " dropped. session-state = " + sessionState);
                notifySessionEvent(event, sessionState);
            }
            break;

        // process events from the media session.
        case 2204:
        case 2206:
        case 2216:
        case 2218:
            // Media-session results (2204 established, 2206 released, 2216 monitored, 2218
            // unmonitored) come from SessionEventHandler; in NO_SESSION they are ignored.
            switch (sessionState) {
            case SESS_STE_TRYING:
                onEventWhileTrying(event, cid, ext);
                break;
            case SESS_STE_TERMINATING:
                onEventWhileTerminating(event, cid, ext);
                break;
            case SESS_STE_IN_SESSION:
                onEventInSession(event, cid, ext);
                break;
            case SESS_STE_SWITCHING:
                onSessionOffWhileWaiting(event, cid, ext);
                break;
            case SESS_STE_IDLE:
                this.onEventWhileIdle(event, cid, ext);
                break;
            default:
                break;
            }
            break;

        // Posted by onUserState when the connection drops; the media session is released whatever
        // the current session state.
        case 2210:
            releaseMediaSession();
            break;

        case 2220: // login
            // Proceeds only for a login() that kept the account (arg2 0, phase DISPATCHING). Every
            // other 2220, including rejected calls with arg2 -1, reports error 7.
            if (cid != -1 && loginPhase == LOGIN_PHASE_DISPATCHING) {
                handler.obtainMessage(52, 10, 0).sendToTarget();
                break;
            }
            if (accountListener != null)
                accountListener.onLogin(0, 7, null);
            break;

        case 2222: // logout
            if (mediaSession != null) {
                sessionState = SESS_STE_NO_SESSION;
                mediaSession.endSession();
                mediaSession = null;
            }
            if (sessionFsm != null) {
                sessionFsm.requestLogout();
            }

            loginPhase = LOGIN_PHASE_NO_ACCOUNT;
            accountInfo.clearSession();

            // Queued on the media channel (12) so handleMediaEvent takes the offline path, forgets
            // the password and then schedules stopSelf.
            Message exitMsg = handler.obtainMessage(53, 12, 0);
            handler.sendMessageDelayed(exitMsg, 100L);
            break;

        case 2224: {
            JSONObject data = new JSONObject();
            try {
                data.put("code", "pre_login");
                data.put("ecode", accountInfo.enterpriseCode);
                data.put("name", accountInfo.userName);
                data.put("version", "jf_and");
            } catch (JSONException e) { }
            // The JsonRequest is built with the proxy target and a reply handler that receives
            // this service; the instance is not kept here.
            new JsonRequest(this, proxyHost, proxyPort, data, new PreloginReplyHandler(this));
            break;
        }

        case 2228: {
            JSONObject data = new JSONObject();
            try {
                data.put("code", "pre_login2");
                data.put("iccid", accountInfo.iccid);
                data.put("version", "AND-TL");
            } catch (JSONException e) { }
            new JsonRequest(this, proxyHost, proxyPort, data, new PreloginNameReplyHandler(this));
            break;
        }

        case 2238: {
            JSONObject data;
            try {
                // On a parse failure data becomes null and is still handed to JsonRequest.
                data = new JSONObject((String) ext);
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
            new JsonRequest(this, serverHost, serverPort, data, new SmsRequestReplyHandler(this));
            break;
        }

        default:
            break;
        }
    }

    // reports a dropped UI session request as failed
    private void notifySessionEvent(int event, int state) {
        // Failure callbacks for dropped requests: 2200/2234/2240 report a failed establishment,
        // 2202/2236 and 2208 a release, and 2212/2214 a failed monitor or unmonitor, each with 0
        // as the first argument. Other events get no callback.
        switch (event) {
        case 2200:
        case 2234:
        case 2240:
            if (sessionListener != null)
                sessionListener.onSessionEstablished(0, 10, -1, 0, 0);
            break;
        case 2202:
        case 2236:
            if (sessionListener != null)
                sessionListener.onSessionReleased(0, 10, 0);
            break;
        case 2208:
            if (sessionListener != null)
                sessionListener.onSessionReleased(0, 2, 0);
            break;
        case 2212:
            if (sessionListener != null)
                sessionListener.onSessionMonitored(0, 10, 0);
            break;
        case 2214:
            if (sessionListener != null)
                sessionListener.onSessionUnmonitored(0, 10, 0);
            break;
        default:
            break;
        }
    }

    private void onSwitchChanged(boolean enabled) {
    }

    /**
     * Returns false for 2202, 2214 and 2236, since there is nothing to release, unmonitor or stop;
     * dispatchSessionEvent then reports them as dropped.
     */
    private boolean handleSessionStateOff(int event, int cid, Object ext) {
        boolean done = true;
        TLLogger.Log().i("ptt.mctrl",
                "event: " + event + " param:" + cid + " in session state OFF");

        switch (event) {
        // Sent after an auto-reconnect or a failed type-5 session. The reply comes back through
        // onSessionGot and onMonitorSessionSync, which post 2204, 2216 or 2206 to leave TRYING.
        case 2208:
            ensureMediaSession();

            sessionState = SESS_STE_TRYING;
            mediaSession.requestCurrentSession();
            break;

        // Calls and dialogs share one path through the delegate. onEventWhileIdle then moves
        // the state to TRYING.
        case 2200:
        case 2234:
        case 2240:
            ensureMediaSession();

            onEventWhileIdle(event, cid, ext);
            break;

        // Monitoring alone needs no active session, so the state goes straight to IDLE; ext holds
        // the type and cid the channel.
        case 2212:
            ensureMediaSession();

            sessionState = SESS_STE_IDLE;
            mediaSession.listenChannel((Integer) ext, cid);
            break;

        default:
            done = false;
            break;
        }

        return done;
    }

    /**
     * IDLE means the media session only monitors channels. 2202, 2208 and 2236 return false and
     * are reported as dropped; media events other than 2218 are ignored.
     */
    private boolean onEventWhileIdle(int event, int id, Object ext) {
        boolean done = true;
        switch (event) {
        case 2200:
            sessionState = SESS_STE_TRYING;
            if (talking) onSwitchChanged(true);

            mediaSession.sendSessionCall((Integer) ext, id);
            break;

        case 2212:
            mediaSession.listenChannel((Integer) ext, id);
            break;

        case 2214:
            mediaSession.unlistenChannel((Integer) ext, id);
            break;

        // Once the last monitored channel is gone, the media session is ended and dropped, which
        // returns the state to NO_SESSION.
        case 2218:
            if (mediaSession.getMonitoredChannels().size() == 0) {
                sessionState = SESS_STE_NO_SESSION;
                mediaSession.endSession();
                mediaSession = null;
            }
            break;

        case 2240:
            sessionState = SESS_STE_TRYING;
            String[] names = (String[]) ext;
            mediaSession.startDialogByName(194, names);

            // A dialog request is recorded only when no target is parked, so that
            // onSessionOffWhileWaiting or onM2uSessionCreated can use it later. Example: names
            // {"a", "b"} with id 2 give pendingIds {194} and pendingNames {"a", "b"}.
            if (pendingIds == null) {
                pendingIds = new int[1];
                pendingNames = new String[id];

                pendingIds[0] = 194;

                for (int i = 0; i < id; i++) {
                    pendingNames[i] = names[i];
                }
            }
            break;

        case 2234:
            sessionState = SESS_STE_TRYING;
            int[] ids = (int[]) ext;
            mediaSession.startDialogById(130, ids);

            if (pendingIds == null) {
                // This uses the same layout as onEventInSession: {130, id...}, of length id + 1.
                pendingIds = new int[id + 1];

                pendingIds[0] = 130;
                for (int i = 0; i < id; i++) {
                    pendingIds[i + 1] = ids[i];
                }
            }
            break;

        default:
            done = false;
            break;
        }

        return done;
    }

    /**
     * Static lookup in ContactCache, so it works without a service instance;
     * onSessionPresenceAdded uses it to rename the own presence entry.
     */
    public static String lookupNick(int id) {
        return ContactCache.getNick(id);
    }

    /**
     * Resolves a pending call, dialog or query. Release or unmonitor (2206/2218) ends the media
     * session when nothing is monitored; otherwise the state becomes IN_SESSION if a session
     * survived and IDLE if not. Example: a sync after reconnect that reports monitored channel 12
     * posts 2216 and leaves the state at IDLE.
     */
    private void onEventWhileTrying(int event, int id, Object ext) {
        switch (event) {
        case 2204:
            sessionState = SESS_STE_IN_SESSION;
            break;

        case 2206:
        case 2218:
            if (mediaSession.getMonitoredChannels().size() == 0) {
                sessionState = SESS_STE_NO_SESSION;
                mediaSession.endSession();
                mediaSession = null;

            } else {
                if (session != null) {
                    sessionState = SESS_STE_IN_SESSION;

                } else {
                    sessionState = SESS_STE_IDLE;
                }
            }
            break;

        case 2216:
            sessionState = SESS_STE_IDLE;
            break;

        default:
            break;
        }
    }

    /**
     * Events other than 2206 are ignored while terminating; monitored channels keep the media
     * session alive in IDLE.
     */
    private void onEventWhileTerminating(int event, int id, Object ext) {
        if (event == 2206) {
            if (mediaSession.getMonitoredChannels().size() == 0) {
                sessionState = SESS_STE_NO_SESSION;
                mediaSession.endSession();
                mediaSession = null;

            } else {
                sessionState = SESS_STE_IDLE;
            }
        }
    }

    // the previous session is gone, re-issue the pending request
    private void onSessionOffWhileWaiting(int event, int id, Object ext) {
        // The state settles like TERMINATING first. Re-issue happens only for a positive released
        // id, so the 2206 messages posted with arg2 0 by the failure and sync paths do not repeat
        // the request.
        if (event != 2206)
            return;

        if (mediaSession.getMonitoredChannels().size() == 0) {
            sessionState = SESS_STE_NO_SESSION;
            mediaSession.endSession();
            mediaSession = null;
        } else {
            sessionState = SESS_STE_IDLE;
        }

        TLLogger.Log().i("ptt.mctrl", "SESSION OFF in L4E when sid: " + id
                + " waitEnter[0]: " + pendingIds[0]);
        if (id <= 0)
            return;

        Message m;
        if (pendingIds[0] == 1 || pendingIds[0] == 2) {
            m = handler.obtainMessage(2200, 20, pendingIds[1], Integer.valueOf(pendingIds[0]));

        } else if (pendingIds[0] == 130) {
            // Example: pendingIds {130, 7, 9} gives count 2 and idDump {7, 9}, posted as 2234 with
            // arg2 2. A parked call {2, 15} is instead posted as 2200 with arg2 15 and obj 2.
            int count = pendingIds.length - 1;
            int[] idDump = new int[count];
            System.arraycopy(pendingIds, 1, idDump, 0, count);

            m = handler.obtainMessage(2234, 20, count, idDump);

        } else if (pendingIds[0] == 194) {
            String[] nameDump = new String[pendingNames.length];
            System.arraycopy(pendingNames, 0, nameDump, 0, pendingNames.length);

            m = handler.obtainMessage(2240, 20, pendingNames.length, nameDump);

        } else {
            TLLogger.Log().e("ptt.mctrl", "error waitEnter[0]: " + pendingIds[0]);
            return;
        }

        m.sendToTarget();
    }

    /**
     * Switching requests (2200, 2234, 2240) send a bye for the current session, park their target
     * and fall through to SWITCHING. Release and stop move to TERMINATING; monitor changes leave
     * the state alone. Anything else returns false, so a 2208 here is reported as a dropped
     * release.
     */
    private boolean onEventInSession(int event, int id, Object ext) {
        switch (event) {
        case 2200:
            if (session != null)
                mediaSession.sendSessionBye(session.type, session.cid);

            // Unlike the idle path, a switch always overwrites any earlier parked target.
            pendingIds = new int[2];
            pendingIds[0] = (Integer) ext;
            pendingIds[1] = id;
            break;

        case 2202:
            mediaSession.sendSessionBye((Integer) ext, id);
            sessionState = SESS_STE_TERMINATING;
            return true;

        case 2206:
            // The same release as in TERMINATING: the session ends unless channels are still monitored.
            onEventWhileTerminating(event, id, ext);
            return true;

        case 2212:
            mediaSession.listenChannel((Integer) ext, id);
            return true;

        case 2214:
            mediaSession.unlistenChannel((Integer) ext, id);
            return true;

        case 2234:
            if (session != null)
                mediaSession.sendSessionBye(session.type, session.cid);

            pendingIds = new int[id + 1];

            pendingIds[0] = 130;
            for (int i = 0; i < id; i++) {
                pendingIds[i + 1] = ((int[]) ext)[i];
            }
            break;

        case 2236:
            mediaSession.sendStopDialog((Integer) ext, id);
            sessionState = SESS_STE_TERMINATING;
            return true;

        case 2240:
            if (session != null)
                mediaSession.sendSessionBye(session.type, session.cid);

            pendingIds = new int[1];
            pendingNames = new String[id];

            pendingIds[0] = 194;
            for (int i = 0; i < id; i++) {
                pendingNames[i] = ((String[]) ext)[i];
            }
            break;

        default:
            return false;
        }

        // Reached only by the three switching cases; the state waits for the bye to produce 2206.
        sessionState = SESS_STE_SWITCHING;
        return true;
    }

    /**
     * Uses the media endpoint stored by applyUserProfile, the shared MediaMux and SpeechRecorder
     * instances, the current PocSession, and a new SessionEventHandler. It replays the speaker and
     * server-input flags so a new session matches the current settings.
     */
    private void ensureMediaSession() {
        if (mediaSession == null) {
            IntStr localHost = new IntStr();
            localHost.s = accountInfo.mediaHost;
            localHost.i = accountInfo.mediaPort;

            mediaSession = new SessionDispatcher(
                    this, handler, sessionFsm,
                    localHost, MediaMux.getInstance(),
                    SpeechRecorder.getInstance(), new SessionEventHandler(), mediaListener);

            mediaSession.setOutputEnabled(mediaEnabled);
            mediaSession.setInputEnabled(serverEnssr);
        }
    }

    /**
     * Unlike the endSession paths, this calls release() on the media session. It expects
     * mediaSession to be non-null.
     */
    private void releaseMediaSession() {
        sessionState = SESS_STE_NO_SESSION;

        mediaSession.release();
        mediaSession = null;
    }

    /**
     * The uid is stored and saved, the own nickname is put in the contact cache, and login
     * completion is left to system message 56.
     */
    private void onLoginSuccess(int uid) {
        accountInfo.userId = uid;
        accountInfo.save();

        contactCache.setSelfId(uid);
        contactCache.put(new CodeMessage(uid, accountInfo.nickName));

        onSwitchChanged(talking);

        handler.obtainMessage(56, 10, 0).sendToTarget();
    }

    /**
     * Returns 0 when no PocSession exists; otherwise whatever PocSession reports as its timeout
     * seconds.
     */
    public long getSessionTime() {
        if (sessionFsm == null) {
            return 0;
        }

        return sessionFsm.getTimeoutSeconds();
    }

    /**
     * The body uses this.userId; the 214 reply reports total and index range through
     * onFriendsSectionGet, or zeros and null on any failure.
     */
    public void getFriendsPage(int uid, int beginIndex, int endIndex) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "get_friends");
            data.put("uid", Integer.toString(this.userId));
            data.put("eid", Integer.toString(getEnterpriseId()));
            data.put("begin_index", Integer.toString(beginIndex));
            data.put("end_index", Integer.toString(endIndex));

        } catch (JSONException e) { }
        this.sendRequest(214, 42, 1, data);
    }

    /**
     * The 208 reply tells three outcomes apart: success with the parsed contact, a tagged code -1
     * as onFriendAdded(0, 0, null), and anything else as onFriendAdded(0, 9, null).
     */
    public void addFriend(String nickName) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "add_friend");
            data.put("uid", Integer.toString(this.userId));
            data.put("eid", Integer.toString(getEnterpriseId()));
            data.put("fname", nickName);

        } catch (JSONException e) { }
        this.sendRequest(208, 42, 1, data);
    }

    /**
     * An empty list sends an empty fnames array; the 210 reply returns the added contacts as one
     * list.
     */
    public void addFriends(List<String> nickNames) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", "add_friends");
            data.put("uid", Integer.toString(this.userId));
            data.put("eid", Integer.toString(getEnterpriseId()));

            JSONArray list = new JSONArray();
            for (String name : nickNames) {
                list.put(name);
            }

            data.put("fnames", list);
        } catch (JSONException e) { }
        this.sendRequest(210, 42, 1, data);
    }

    /**
     * Forwards the flag to the PTT state machine as event 1060, and marks PocSession as foreground
     * when power saving is off.
     */
    public void setPowerSave(boolean enabled) {
        handler.obtainMessage(1060, 16, enabled ? 1 : 0).sendToTarget();
        if (sessionFsm != null) {
            sessionFsm.setForeground(!enabled);
        }
    }

    /**
     * Queued on the media channel as 532, where a request equal to the current flag is ignored.
     */
    public void setTalkRequest(boolean doRequest) {
        handler.obtainMessage(532, 12, doRequest ? 1 : 0).sendToTarget();
    }

    /**
     * Queued as media event 202, so the talking flag, speakerphone and busy state change on the
     * handler thread.
     */
    public void setTalking(boolean enabled) {
        handler.obtainMessage(202, 12, enabled ? 1 : 0).sendToTarget();
    }

    /**
     * Levels 1 to 3, and any negative level, turn the mobile-network setting on; 0 and 4 or more
     * turn it off. Example: level 2 gives true, level 5 gives false.
     */
    public void setDebugEnabled(int level) {
        PocSession.setMobileNetwork((level != 0 && level < 4));
    }

    /**
     * The count is stored before the check, so getMediaPingValue returns it even when this call
     * returns false for lack of a media session.
     */
    public boolean pingMedia(int level, int count) {
        mediaPing = count;

        if (mediaSession != null) {
            return mediaSession.pingMedia(level, count);
        } else {
            TLLogger.Log().e("ptt.mctrl", "media ping not set.");
            return false;
        }
    }

    public PocFsm getPocFsm() {
        return pocStateMachine;
    }

    /**
     * Receives all events from the session server.
     */
    public class ServerEventHandler implements ServerListener {

        /**
         * ServerEventHandler is handed to each PocSession at message 52 and also receives the
         * local failure replies from sendRequest; this method pauses media on a suspend report
         * from onUserState.
         */
        void onSessionSuspended() {
            if (mediaSession != null) {
                mediaSession.suspendMedia();
            }
        }

        public void onHiberModeSet(int mode) {
            if (accountListener != null) {
                accountListener.onHiberModeSet(mode);
            }
        }

        void onFriendStatus(int id, int code) {
            if (accountListener != null) {
                accountListener.onFriendStatusUpdate(userId, id, code);
            }
        }

        /**
         * Interprets user-state events by login phase: 3 carries the uid in state, 1 a refusal
         * with its reason, 2 a disconnect, and 4 with reason 0 a suspend. Events that do not fit
         * the current phase are ignored.
         */
        public void onUserState(int state, int event, int reason) {
            TLLogger.Log().i("ptt.mctrl",
                    "on user state, ev:" + event + " reason: " + reason + ", st:" + loginPhase);
            switch (loginPhase) {
            case LOGIN_PHASE_DISPATCHING:
                if (event == 3) { // got uid
                    userId = state;
                    loginPhase = LOGIN_PHASE_ONLINE;
                    // The cookie is copied before onLoginSuccess calls accountInfo.save.
                    accountInfo.sessionCookie = sessionFsm.getCookie();

                    onLoginSuccess(state);
                } else if (event == 1) { // incorrect login
                    loginPhase = LOGIN_PHASE_NO_ACCOUNT;
                    onLoginFailed(reason);
                }
                break;

            case LOGIN_PHASE_ONLINE:
                if (event == 2) { // disconnected
                    if (session != null) {
                        // The session's cid and type go with 2210, and session is cleared here so
                        // PTT and release requests fail until a new session is set.
                        handler.obtainMessage(2210, 20, session.cid,
                                Integer.valueOf(session.type)).sendToTarget();
                        session = null;
                    }

                    loginPhase = LOGIN_PHASE_RECONNECT;
                    setOnline(false);

                } else if (event == 4 && reason == 0) {
                    onSessionSuspended();
                }
                break;

            case LOGIN_PHASE_RECONNECT:
                if (event == 3) {
                    userId = state;
                    loginPhase = LOGIN_PHASE_ONLINE;

                    onAutoReconnected();

                } else if (event == 1) {
                    accountInfo.clearSession();

                    loginPhase = LOGIN_PHASE_NO_ACCOUNT;
                    // Message 53 on the media channel takes the offline path and schedules
                    // stopSelf 300 ms later.
                    handler.obtainMessage(53, 12, 0).sendToTarget();

                    if (accountListener != null) {
                        accountListener.onKickedOut(userId, reason);
                    }
                }
                break;

            default:
                break;
            }
        }

        void onSessionPresenceReport(int code, int type, int cid, int count) {
            if (sessionListener != null)
                sessionListener.onSessionPresenceReport(code, type, cid, count);
        }

        /**
         * Both callbacks fire on every change, even when one of the lists is empty.
         */
        void onPresenceChanged(int source, int cid, List<Contact> adds, List<Integer> dels) {
            if (sessionListener != null) {
                sessionListener.onSessionPresenceAdded(source, cid, adds);
                sessionListener.onSessionPresenceRemoved(source, cid, dels);
            }
        }

        /**
         * Handles server push events; each body is JSON except for 330, whose body is the bare
         * sequence number. Numbers are parsed with parseIntSafe, so malformed numbers become 0. A
         * JSONException abandons that event without a callback.
         */
        public void onServerMessage(int event, String msg) {
            JSONObject obj;

            switch (event) {
            case 204: // friend status changed
                try {
                    obj = new JSONObject(msg);
                    int uid = parseIntSafe(obj.getString("uid"));
                    int rStatus = Constant.parseContactState(obj.getString("status"));
                    if (accountListener != null) {
                        accountListener.onFriendStatusUpdate(userId, uid, rStatus);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 220: // pushed message
                try {
                    obj = new JSONObject(msg);
                    int from = parseIntSafe(obj.getString("from"));

                    if (accountListener != null) {
                        // from "0", or any value that does not parse, counts as a message not from
                        // a user and is passed on as the raw string.
                        if (from == 0) {
                            accountListener.onM2uMessage(obj.getString("from"), obj.getString("msg"));
                        } else {
                            accountListener.onU2uMessage(from, obj.getString("msg"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 302: // channel added
                try {
                    obj = new JSONObject(msg);
                    int type = Constant.parseSessionType(obj.getString("type"));
                    int cid = parseIntSafe(obj.getString("cid"));
                    String name = obj.getString("name");

                    Channel channel = new Channel(type, cid, name);
                    channel.priority = parseIntSafe(obj.getString("priority"));
                    channel.memberCount = parseIntSafe(obj.getString("m_num"));
                    channel.presenceCount = parseIntSafe(obj.getString("p_num"));

                    channel.action = Constant.parseDialogAction(obj.getString("action"));
                    TLLogger.Log().i("ptt.mctrl", "channel added name:"
                            + name + " " + type + ":" + cid);
                    if (channelListener != null)
                        channelListener.onChannelAdded(userId, channel.action, type, cid, channel);

                } catch (JSONException e) { }
                break;

            case 304: // channel removed
                try {
                    obj = new JSONObject(msg);
                    int type = Constant.parseSessionType(obj.getString("type"));
                    int cid = parseIntSafe(obj.getString("cid"));

                    // When the removed channel is the active type-2 session, the media session is
                    // released and the listener told before the channel removal is reported.
                    if (type == 2 && session != null && session.cid == cid) {
                        releaseMediaSession();
                        if (sessionListener != null)
                            sessionListener.onSessionReleased(userId, 2, cid);

                        session = null;
                    }

                    TLLogger.Log().i("ptt.mctrl", "remove channel " + cid);
                    if (channelListener != null) channelListener.onChannelRemoved(userId, type, cid);

                } catch (JSONException e) { }
                break;

            case 314: // virtual channel added
                try {
                    obj = new JSONObject(msg);
                    String nickname = obj.getString("nickname");
                    int uid = parseIntSafe(obj.getString("uid"));

                    virtualChannelId = uid;
                    virtualChannelName = nickname;

                    // The virtual channel is always recorded, but the listener is told only when
                    // another user started it.
                    if (channelListener != null && userId != uid) {
                        channelListener.onVirtualChannelAdded(userId, uid, nickname);
                    }

                } catch (JSONException e) { }
                break;

            case 316: // virtual channel removed
                try {
                    obj = new JSONObject(msg);
                    int uid = parseIntSafe(obj.getString("uid"));

                    // Reported only when a virtual channel was recorded, so a repeated removal
                    // stays silent.
                    if (virtualChannelId != 0) {
                        virtualChannelId = 0;
                        if (channelListener != null) {
                            channelListener.onVirtualChannelRemoved(userId, uid);
                        }
                    }
                } catch (JSONException e) { }
                break;

            case 318:
            case 358:
            case 380:
            case 382:
            case 404:
                if (mediaSession != null) {
                    mediaSession.handleSessionEvent(true, event, 0, msg);
                }
                break;

            case 324: // channel renamed
                try {
                    obj = new JSONObject(msg);
                    int cid = parseIntSafe(obj.getString("cid"));
                    int type = Constant.parseSessionType(obj.getString("type"));
                    String newName = obj.getString("channel_name");
                    TLLogger.Log().i("ptt.mctrl",
                                "rename channel " + cid + " to " + newName);
                    if (channelListener != null) channelListener.onChannelNameChanged(userId, type, cid, newName);
                } catch (JSONException e) { }
                break;

            case 326: // channel members added
                try {
                    obj = new JSONObject(msg);
                    int type = Constant.parseSessionType(obj.getString("type"));
                    int cid = Utils.Integer_parseInt(obj.getString("cid"));
                    JSONArray array = obj.getJSONArray("member_list");

                    List<Contact> contacts = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject member = (JSONObject) array.get(i);
                        int nid = Utils.Integer_parseInt(member.getString("uid"));
                        String nname = member.getString("name");
                        String nick = member.getString("nickname");
                        int priority = parseIntSafe(member.getString("priority"));
                        Contact contact = new Contact(nid, nname, nick, priority);
                        contact.state = Constant.parseContactState(member.getString("status"));
                        contact.isPresent = member.getString("presence").equals("yes");

                        contacts.add(contact);
                    }

                    if (channelListener != null)
                        channelListener.onChannelMemberAdded(type, cid, contacts);

                } catch (JSONException e) { }
                break;

            case 328: // channel members removed
                try {
                    obj = new JSONObject(msg);
                    int type = Constant.parseSessionType(obj.getString("type"));
                    int cid = Utils.Integer_parseInt(obj.getString("cid"));
                    JSONArray array = obj.getJSONArray("member_ids");
                    TLLogger.Log().d("ptt.mctrl", "member ids has:" + array.length());

                    List<Integer> del = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        int nid = Utils.Integer_parseInt((String) array.get(i));
                        TLLogger.Log().d("ptt.mctrl", "get id:" + nid);

                        del.add(nid);
                    }

                    if (channelListener != null)
                        channelListener.onChannelMemberRemoved(type, cid, del);

                } catch (JSONException e) { }
                break;

            case 330: { // acknowledge a pushed message
                // Acknowledged with request 332. When offline, sendRequest's local failure goes to
                // onServerResponse, which has no case for 332, so nothing further happens.
                int seq = parseIntSafe(msg);
                try {
                    JSONObject ack = new JSONObject();
                    ack.put("code", "message_ack");
                    ack.put("uid", Integer.toString(userId));
                    ack.put("eid", Integer.toString(accountInfo.enterpriseId));
                    ack.put("seq", Integer.toString(seq));
                    sendRequest(332, 42, 0, ack);
                } catch (JSONException e) { }
                break;
            }

            case 518:
                // 518 also notifies the PTT state machine with FSM event 1056 before it is
                // forwarded like the codes below.
                handler.obtainMessage(1056, 16, 0).sendToTarget();
                // fall through
            case 400:
            case 402:
            case 516:
            case 520:
                if (mediaSession != null) {
                    mediaSession.handleSessionEvent(true, event, 0, msg);
                }
                break;

            default:
                break;
            }
        }

        /**
         * Stores the profile and persists it; the new media endpoint applies only to media
         * sessions created afterwards.
         */
        public void onProfileUpdated(UserProfile userProfile) {
            applyUserProfile(userProfile);
        }

        public void onServerRedirect(String host, int port) {
        }

        /**
         * Runs with every heartbeat: asks the media sender for a keep-alive packet while it idles,
         * so the media path stays open between talks.
         */
        void releaseMediaTalk() {
            if (mediaSession != null) {
                mediaSession.stopMedia();
            }
        }

        /**
         * The flag is kept for media sessions created later and applied at once, with media
         * resumed, to the current one.
         */
        void onServerPing(boolean enssr) {
            TLLogger.Log().i("ptt.mctrl", "on server ping, enssr:" + enssr);

            serverEnssr = enssr;

            if (mediaSession != null) {
                mediaSession.setInputEnabled(serverEnssr);
                mediaSession.resumeMedia();
            }
        }

        /**
         * ok needs both a server tag and code 0. The local failures from sendRequest arrive with
         * tag false and code 0, so they count as not ok.
         */
        public void onServerResponse(boolean tag, int id, int code, String msg) {
            boolean ok = tag && code == 0;

            switch (id) {
            case 206: // change password
                if (accountListener != null)
                    accountListener.onChangePassWord(userId, ok);
                break;

            case 208: // add friend
                if (ok) {
                    try {
                        JSONObject obj = new JSONObject(msg);
                        Contact contact = new Contact();

                        contact.id = parseIntSafe(obj.getString("uid"));
                        contact.name = obj.getString("name");
                        contact.nick = obj.getString("nickname");
                        contact.priority = parseIntSafe(obj.getString("priority"));
                        contact.state = Constant.parseContactState(obj.getString("status"));

                        if (accountListener != null)
                            accountListener.onFriendAdded(userId, 0, contact);
                    } catch (JSONException e) { }
                    break;
                }
                // A tagged reply with code -1 is reported differently from other failures,
                // including offline ones, which give error 9.
                if (tag && code == -1) {
                    if (accountListener != null)
                        accountListener.onFriendAdded(0, 0, null);
                    break;
                }
                if (accountListener != null)
                    accountListener.onFriendAdded(0, 9, null);
                break;

            case 210: // add friends
                if (!ok) {
                    if (accountListener != null)
                        accountListener.onFriendsAdded(0, null);
                    break;
                }
                try {
                    JSONArray friends = new JSONObject(msg).getJSONArray("friend_list");
                    List<Contact> addFriends = new ArrayList<>();

                    for (int i = 0; i < friends.length(); i++) {
                        JSONObject friend = friends.getJSONObject(i);

                        Contact contact = new Contact();
                        contact.id = parseIntSafe(friend.getString("uid"));
                        contact.name = friend.getString("name");
                        contact.nick = friend.getString("nickname");
                        contact.priority = parseIntSafe(friend.getString("priority"));
                        contact.state = Constant.parseContactState(friend.getString("status"));
                        addFriends.add(contact);
                    }

                    if (accountListener != null)
                        accountListener.onFriendsAdded(userId, addFriends);
                } catch (JSONException ex) { }
                break;

            case 212: // remove friend
                if (!ok) {
                    if (accountListener != null)
                        accountListener.onFriendDeleted(0, 4);
                    break;
                }
                try {
                    JSONObject obj = new JSONObject(msg);
                    int fid = parseIntSafe(obj.getString("fid"));

                    if (accountListener != null)
                        accountListener.onFriendDeleted(userId, fid);
                } catch (JSONException e) { }
                break;

            case 214: // friends page
                if (!ok) {
                    if (accountListener != null)
                        accountListener.onFriendsSectionGet(0, 0, 0, 0, null);
                    break;
                }

                try {
                    JSONObject obj = new JSONObject(msg);

                    int total = parseIntSafe(obj.getString("total"));
                    int beginIndex = parseIntSafe(obj.getString("begin_index"));
                    int endIndex = parseIntSafe(obj.getString("end_index"));

                    List<Contact> contacts = new ArrayList<>();

                    JSONArray array = obj.getJSONArray("friend_list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject friend = array.getJSONObject(i);

                        Contact contact = new Contact();
                        contact.id = parseIntSafe(friend.getString("uid"));
                        contact.priority = parseIntSafe(friend.getString("priority"));
                        contact.name = friend.getString("name");
                        contact.nick = friend.getString("nickname");
                        contact.state = Constant.parseContactState(friend.getString("status"));
                        contacts.add(contact);
                    }

                    if (accountListener != null)
                        accountListener.onFriendsSectionGet(userId, total, beginIndex, endIndex, contacts);

                } catch (JSONException ex) {
                    if (accountListener != null)
                        accountListener.onFriendsSectionGet(0, 0, 0, 0, null);
                }
                break;

            case 232: // self location reported
                if (accountListener != null) {
                    accountListener.onSelfLocationReported(ok ? userId : 0);
                }
                break;

            case 300: // channel list
                if (ok) {
                    try {
                        JSONArray array = new JSONObject(msg).getJSONArray("channel_list");
                        List<Channel> channels = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            int type = Constant.parseSessionType(item.getString("type"));
                            int nid = parseIntSafe(item.getString("cid"));
                            String name = item.getString("name");

                            Channel channel = new Channel(type, nid, name);
                            channel.priority = parseIntSafe(item.getString("priority"));
                            channel.listen = (item.getString("listen").equals("yes"));
                            channel.memberCount = parseIntSafe(item.getString("m_num"));
                            channel.presenceCount = parseIntSafe(item.getString("p_num"));

                            channels.add(channel);
                        }

                        if (channelListener != null)
                            channelListener.onChannelListGet(userId, channels);
                        // On success the break inside the try skips the failure callback; a
                        // JSONException leaves the try and reaches onChannelListGet(0, null).
                        break;
                    } catch (JSONException e) { }
                }
                if (channelListener != null)
                    channelListener.onChannelListGet(0, null);
                break;

            case 306: // channel members
                if (!ok) {
                    if (channelListener != null)
                        channelListener.onChannelMemberListGet(0, 128, -1, null);
                    break;
                }
                try {
                    JSONObject obj = new JSONObject(msg);
                    int type = Constant.parseSessionType(obj.getString("type"));
                    int cid = parseIntSafe(obj.getString("cid"));
                    List<Contact> members = new ArrayList<>();
                    JSONArray array = obj.getJSONArray("member_list");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);

                        int nid = parseIntSafe(item.getString("uid"));
                        String nname = item.getString("name");
                        String nick = item.getString("nickname");
                        String stat = item.getString("status");

                        Contact contact = new Contact(nid, nname, nick,
                                parseIntSafe(item.getString("priority")));
                        contact.isPresent = item.getString("presence").equals("yes");
                        contact.state = Constant.parseContactState(stat);

                        members.add(contact);
                        contactCache.put(new CodeMessage(nid, nick));
                    }

                    // Paged requests (get_channel_members2) are told apart from full lists by the
                    // begin_index key in the reply. Each member's nickname also goes into the
                    // contact cache.
                    if (obj.has("begin_index")) {
                        int beginIndex = parseIntSafe(obj.getString("begin_index"));
                        int endIndex = parseIntSafe(obj.getString("end_index"));
                        if (channelListener != null)
                            channelListener.onChannelMemberSectionGet(userId, type, cid, beginIndex, endIndex, members);
                    } else {
                        if (channelListener != null)
                            channelListener.onChannelMemberListGet(userId, type, cid, members);
                    }

                } catch (JSONException e) {
                    if (channelListener != null)
                        channelListener.onChannelMemberListGet(0, 128, -1, null);
                }
                break;

            case 308: // channel presences
                if (!ok) {
                    if (channelListener != null)
                        channelListener.onChannelMemberListGet(0, 128, -1, null);
                    break;
                }

                try {
                    JSONObject obj = new JSONObject(msg);
                    int type = Constant.parseSessionType(obj.getString("type"));
                    int cid = parseIntSafe(obj.getString("cid"));
                    List<Contact> members = new ArrayList<>();
                    JSONArray array = obj.getJSONArray("presences");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);

                        int nid = parseIntSafe(item.getString("uid"));
                        String nick = item.getString("nickname");

                        // Presence replies carry only id and nickname, so each entry gets name
                        // "???", priority 100, state 1 and isPresent true.
                        Contact contact = new Contact(nid, "???", nick, 100);
                        contact.isPresent = true;
                        contact.state = 1;

                        members.add(contact);
                    }

                    if (channelListener != null)
                        channelListener.onChannelMemberListGet(userId, type, cid, members);

                } catch (JSONException e) {
                    if (channelListener != null)
                        channelListener.onChannelMemberListGet(0, 128, -1, null);
                }
                break;

            case 310: // start virtual channel
                if (ok) {
                    virtualChannelId = userId;
                    virtualChannelName = accountInfo.nickName;

                    if (channelListener != null)
                        channelListener.onStartVirtualChannel(userId, 0);
                    break;
                }
                if (tag && code == -1) {
                    virtualChannelId = 0;

                    try {
                        JSONObject obj = new JSONObject(msg);
                        String reason = obj.getString("reason");

                        int error = 0;
                        // Example: reason "wrong_cid" reports error 3. An unknown reason or an
                        // unparseable body reports 0, and an untagged failure, including offline,
                        // reports 10.
                        if (reason.equals("no_call_cap")) {
                            error = 1;
                        } else if (reason.equals("not_in_session")) {
                            error = 2;
                        } else if (reason.equals("wrong_cid")) {
                            error = 3;
                        } else if (reason.equals("high_priority_exist")) {
                            error = 4;
                        } else if (reason.equals("more_than_one_started")) {
                            error = 5;
                        }
                        if (channelListener != null)
                            channelListener.onStartVirtualChannel(0, error);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (channelListener != null)
                            channelListener.onStartVirtualChannel(0, 0);
                    }
                    break;
                }

                if (channelListener != null)
                    channelListener.onStartVirtualChannel(0, 10);
                break;

            case 312: // stop virtual channel
                if (!ok) {
                    if (channelListener != null)
                        channelListener.onStopVirtualChannel(0);

                    break;
                }

                virtualChannelId = 0;
                if (channelListener != null)
                    channelListener.onStopVirtualChannel(userId);
                break;

            case 350:
            case 352:
            case 354:
            case 356:
            case 360:
            case 362:
            case 384:
            case 386:
                // These replies go to the media session with their original tag and code; nothing
                // happens without one.
                if (mediaSession != null)
                    mediaSession.handleSessionEvent(tag, id, code, msg);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Returns null, not an empty list, when there is no media session; uid is not checked.
     */
    public List<Integer> getMonitoredChannels(int uid) {
        if (mediaSession == null)
            return null;

        return mediaSession.getMonitoredChannels();
    }

    /**
     * Posts logout (2222), which ends the media session, logs out and then stops the service
     * through messages 53 and 54.
     */
    public void shutdownSession(int uid) {
        handler.obtainMessage(2222, 20, 0).sendToTarget();
    }

    /**
     * For the own uid, calls resumeMedia on the media session, if one exists.
     */
    public void stopMedia(int uid) {
        if (uid == userId && mediaSession != null) mediaSession.resumeMedia();
    }

    /**
     * Only the own user's current session can be released; the request is queued as 2202 with the
     * cid in arg2 and the type in obj.
     */
    public void requestChannelRelease(int uid, int type, int cid) {
        if (uid != this.userId)
            return;

        if (this.session == null || this.session.cid != cid)
            return;

        handler.obtainMessage(2202, 20, cid, Integer.valueOf(type)).sendToTarget();
    }

    /**
     * Same checks as requestChannelRelease, but queued as 2236, which ends a dialog through
     * sendStopDialog.
     */
    public void requestSessionStop(int uid, int type, int cid) {
        if (uid != this.userId)
            return;

        if (this.session == null || this.session.cid != cid)
            return;

        handler.obtainMessage(2236, 20, cid, Integer.valueOf(type)).sendToTarget();
    }

    /**
     * Returns null for any uid other than the own one.
     */
    public Session getSession(int uid) {
        if (uid != this.userId) return null;
        return session != null ? session : null;
    }

    /**
     * Any NumberFormatException, including one for null, is logged and turned into 0. Example:
     * "42" gives 42, "12x" gives 0.
     */
    int parseIntSafe(String numStr) {
        int num;
        try {
            num = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            num = 0;
        }
        return num;
    }

    public int getUserId() {
        return this.userId;
    }

    public int getEnterpriseId() {
        return this.accountInfo.enterpriseId;
    }

    /**
     * Handed to PocFsm in onCreate. A press answers whether the media session is active, so with
     * no media session a press gets false; a release shuts media down.
     */
    private class PttCallback implements PttEventListener {
        @Override
        public void onPttBeepEnd() {
            if (mediaSession != null) mediaSession.stopMedia();
        }

        @Override
        public boolean onPttPressed(boolean press) {
            if (press) {
                if (mediaSession != null) {
                    return mediaSession.isMediaActive();
                }

            } else if (mediaSession != null) {
                mediaSession.shutdownMedia();
            }

            return false;
        }
    }

    /**
     * Unlike the release requests, no session is needed; the session type travels in obj and the
     * cid in arg2.
     */
    public void requestSession(int uid, int type, int cid) {
        if (uid != this.userId)
            return;
        handler.obtainMessage(2200, 20, cid, Integer.valueOf(type)).sendToTarget();
    }

    /**
     * arg2 carries the name count, which sizes pendingNames later; null or empty input posts
     * nothing.
     */
    public void postSessionNames(int uid, String[] names) {
        if (uid != this.userId)
            return;

        if (names == null || names.length < 1) return;

        handler.obtainMessage(2240, 20, names.length, names).sendToTarget();
    }

    /**
     * arg2 carries the id count, which sizes pendingIds as count + 1 in the dialog paths.
     */
    public void postSessionMembers(int uid, int[] ids) {
        if (uid != this.userId)
            return;

        if (ids == null || ids.length < 1) return;
        handler.obtainMessage(2234, 20, ids.length, ids).sendToTarget();
    }

    /**
     * Remembered for media sessions created later and applied at once to the current one.
     */
    public void setSpeakerEnabled(boolean enabled) {
        mediaEnabled = enabled;
        if (mediaSession != null) {
            mediaSession.setOutputEnabled(enabled);
        }
    }

    /**
     * Built from local data until login: nothing for INITIAL, a name-only contact with id 0 for
     * PRE_LOGIN, and the stored account for SHALL_RECONNECT, both with state 64. Otherwise it
     * returns null after logout or failure (NO_ACCOUNT), and asks PocSession when one exists.
     */
    public Contact getSelfContact() {
        Contact myself;
        if (loginState == LOGIN_STATE_INITIAL) {
            return null;
        }
        if (loginState == LOGIN_STATE_PRE_LOGIN) {
            myself = new Contact();
            myself.id = 0;
            myself.name = accountInfo.userName;
            myself.state = 64;
            return myself;
        }
        if (loginState == LOGIN_STATE_SHALL_RECONNECT) {
            myself = new Contact(accountInfo.userId, accountInfo.userName, accountInfo.nickName, accountInfo.priority);
            myself.state = 64;
            return myself;
        }
        if (loginPhase == LOGIN_PHASE_NO_ACCOUNT) {
            return null;
        }
        if (sessionFsm != null) {
            return sessionFsm.toContact();
        }

        return null;
    }

    /**
     * Each media session gets its own instance. It converts media results into 2204, 2206, 2216
     * and 2218 messages so that session state changes only in dispatchSessionEvent, and forwards
     * the results to the app listener.
     */
    public class SessionEventHandler implements OnSessionListener {

        public int getMediaPingValue() {
            return mediaPing;
        }

        /**
         * Success needs a positive code, type 2 and a positive cid. The reported channel uses the
         * own user name and priority, and takes its member count from the parked dialog, e.g.
         * {130, 7, 9} gives 2, so pendingIds must still hold that request here.
         */
        void onM2uSessionCreated(int code, int type, int cid, int flags, int priority) {
            if (code > 0 && type == 2 && cid > 0) {
                Channel channel = new Channel(type, cid, accountInfo.userName);
                channel.priority = accountInfo.priority;
                channel.memberCount = pendingIds.length - 1;
                channel.presenceCount = 1;
                if (channelListener != null)
                    channelListener.onChannelAdded(userId, 0, type, cid, channel);

                pendingIds = null;
                session = new Session(type, cid, flags, priority);
                handler.obtainMessage(2204, 20, cid, Integer.valueOf(type)).sendToTarget();
                if (sessionListener != null)
                    sessionListener.onSessionEstablished(userId, 2, cid, flags, priority);
            } else {
                if (channelListener != null)
                    channelListener.onChannelAdded(0, type, 128, 0, null);

                session = null;
                // arg2 0 keeps onSessionOffWhileWaiting from re-issuing, and a code-0 type-5
                // failure also triggers a fresh query of the current session (2208).
                handler.obtainMessage(2206, 20, 0, Integer.valueOf(2)).sendToTarget();
                if (code == 0 && type == 5) {
                    if (sessionListener != null)
                        sessionListener.onSessionEstablished(0, 5, -1, 0, 0);
                    handler.obtainMessage(2208, 20, 0).sendToTarget();
                }
            }
        }

        /**
         * Records the reported virtual channel before forwarding, so a later onVirtualChannelInfo
         * reports this name.
         */
        void onVirtualChannelUpdated(int code, int uid, String name, int priority, int state) {
            virtualChannelId = uid;
            virtualChannelName = name;
            if (sessionListener != null)
                sessionListener.onVirtualChannelInfo(code, uid, name, priority, state);
        }

        /**
         * Acts only while TRYING, as the answer to a call or a current-session query. Type 128 or
         * a code of 0 or less counts as failure and is reported with type 2 and cid -1.
         */
        public void onSessionGot(int code, int type, int cid, int flags, int priority) {
            TLLogger.Log().d("ptt.mctrl", "onSessionGet, type:" + type + " id:" + cid
                    + " state:" + sessionState + " " + flags + " " + priority);
            if (code > 0 && type != 128) {
                if (sessionState == SESS_STE_TRYING) {
                    session = new Session(type, cid, flags, priority);

                    handler.obtainMessage(2204, 20, cid, Integer.valueOf(type)).sendToTarget();
                    if (sessionListener != null) {
                        sessionListener.onSessionEstablished(code, type, cid, flags, priority);
                    }
                }

            } else if (sessionState == SESS_STE_TRYING) {
                session = null;
                if (sessionListener != null) {
                    sessionListener.onSessionEstablished(0, 2, -1, 0, 0);
                }
            }
        }

        /**
         * Each monitored channel becomes a 2216, so a TRYING query settles in IDLE. An empty or
         * null list with no session posts 2206 with arg2 0, which settles the state without
         * re-issuing.
         */
        @Override
        public void onMonitorSessionSync(int type, int id, List<Integer> monitorState) {
            if (monitorState != null && monitorState.size() > 0) {
                for (int i = 0; i < monitorState.size(); i++) {
                    handler.obtainMessage(2216, 20, monitorState.get(i).intValue(), Integer.valueOf(1))
                            .sendToTarget();
                }

            } else if (session == null) {
                handler.obtainMessage(2206, 20, 0, Integer.valueOf(0)).sendToTarget();
            }

            if (sessionListener != null) {
                sessionListener.onMonitorSessionSync(type, id, monitorState);
            }
        }

        /**
         * A positive cid becomes the current session. Otherwise 2206 with arg2 0 settles the
         * state, and a code-0 type-5 failure also asks for the current session again.
         */
        @Override
        public void onSessionEstablished(int code, int type, int cid, int flags, int priority) {
            if (cid > 0) {
                session = new Session(type, cid, flags, priority);
                handler.obtainMessage(2204, 20, cid, Integer.valueOf(type)).sendToTarget();

            } else {
                session = null;
                handler.obtainMessage(2206, 20, 0, Integer.valueOf(1)).sendToTarget();

                if (code == 0 && type == 5) {
                    handler.obtainMessage(2208, 20, 0).sendToTarget();
                }
            }

            if (sessionListener != null) {
                sessionListener.onSessionEstablished(code, type, cid, flags, priority);
            }
        }

        /**
         * A positive id counts as monitored (2216); anything else counts as unmonitored (2218).
         */
        @Override
        public void onSessionMonitored(int code, int type, int id) {
            handler.obtainMessage(id > 0 ? 2216 : 2218, 20, id, Integer.valueOf(type)).sendToTarget();

            if (sessionListener != null)
                sessionListener.onSessionMonitored(code, type, id);
        }

        /**
         * Changes the list passed in before forwarding it: other users' nicknames go into the
         * contact cache, while the own entry's name is replaced by the cached own nickname.
         */
        @Override
        public void onSessionPresenceAdded(int source, int cid, List<Contact> presences) {
            for (Contact presence : presences) {
                if (presence.id != userId) {
                    contactCache.put(new CodeMessage(presence.id, presence.nick));
                } else {
                    presence.name = lookupNick(userId);
                    TLLogger.Log().i("ptt.mctrl", "rewrite presence name:"
                            + presence.name + ", selfnick:" + lookupNick(userId));
                }
            }
            if (sessionListener != null)
                sessionListener.onSessionPresenceAdded(source, cid, presences);
        }

        @Override
        public void onSessionPresenceRemoved(int source, int cid, List<Integer> presenceIds) {
            if (sessionListener != null)
                sessionListener.onSessionPresenceRemoved(source, cid, presenceIds);
        }

        @Override
        public void onSessionPresenceReport(int code, int cid, int source, int presences) {
            if (sessionListener != null)
                sessionListener.onSessionPresenceReport(code, cid, source, presences);
        }

        /**
         * The released id goes with 2206, which is what lets a SWITCHING state re-issue its parked
         * request.
         */
        @Override
        public void onSessionReleased(int uid, int type, int id) {
            TLLogger.Log().d("ptt.mctrl", "onSessionReleased uid:" + uid + " "
                    + type + ":" + id + " poc session state:" + sessionState);

            session = null;
            handler.obtainMessage(2206, 20, id, Integer.valueOf(type)).sendToTarget();

            // a release that leads to a pending request is not reported
            if (sessionState != SESS_STE_SWITCHING || id <= 0) {
                if (sessionListener != null)
                    sessionListener.onSessionReleased(uid, type, id);
            }
        }

        @Override
        public void onSessionTalkIndicate(int code, int cid, int source, int state,
                                          String displayName, int priority) {
            if (sessionListener != null)
                sessionListener.onSessionTalkIndicate(code, cid, source, state, displayName, priority);
        }

        @Override
        public void onSessionUnmonitored(int code, int type, int id) {
            handler.obtainMessage(2218, 20, id, Integer.valueOf(type)).sendToTarget();

            if (sessionListener != null)
                sessionListener.onSessionUnmonitored(code, type, id);
        }

        /**
         * Reports the name stored in virtualChannelName instead of the name argument.
         */
        @Override
        public void onVirtualChannelInfo(int code, int uid, String name,
                                         int priority, int state) {
            if (sessionListener != null)
                sessionListener.onVirtualChannelInfo(code, uid, virtualChannelName, priority, state);
        }
    }

    /**
     * The media host and port come from the profile's mediaIp; saveProfile persists these fields,
     * and an existing media session keeps its old endpoint.
     */
    private void applyUserProfile(UserProfile profile) {
        accountInfo.nickName = profile.userNick;
        accountInfo.priority = profile.userPriority;
        accountInfo.companyName = profile.compyFullName;

        IntStr mediaIp = profile.mediaIp;
        accountInfo.mediaHost = mediaIp.s;
        accountInfo.mediaPort = mediaIp.i;

        accountInfo.saveProfile();
    }
}
