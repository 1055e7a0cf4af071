/*
 * Runs one account's session with a server over a MessageChannel: logging in or resuming with a
 * cookie, keeping the link alive with heartbeat pings, and reporting state changes to a
 * Controller.ServerEventHandler. Connection events and replies come in through ConnectionCallback.
 * Replies with content ids 100 to 148 are parsed in handleResponse, and other ids go straight to
 * the listener. State changes such as login success, login failure, lost heartbeats and logout are
 * posted as messages to WeakHandler, which moves userState between its four values. Ping timing
 * uses an AlarmManager broadcast caught by PingReceiver, which sends a ping and schedules the next
 * one. initLogin or initReconnect must run before any method that uses connection.
 */
package com.cymero.sdk;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.cymero.sdk.entity.Constant;
import com.cymero.sdk.entity.Contact;
import com.cymero.sdk.entity.IntStr;
import com.cymero.sdk.entity.TLLogger;
import com.cymero.sdk.entity.UserProfile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PocSession
{
    /**
     * The same action builds the alarm PendingIntent in schedulePing and cancelPing and the filter
     * in registerPingReceiver, so all three must keep it identical for cancel and delivery to
     * match.
     */
    private static final String RT_PING_ACTION = "com.cymero.sdk.rt.PING";

    /**
     * userState moves UNLOGIN to ACTIVITY on a login OK, ACTIVITY to NETWORK_BROKEN on a lost link
     * or two missed pongs, and any state other than NONE to NONE on a login failure. NONE is then
     * left alone by every handler path.
     */
    private static final int USER_ST_NONE = 0;
    private static final int USER_ST_UNLOGIN = 1;
    private static final int USER_ST_NETWORK_BROKEN = 2;
    private static final int USER_ST_ACTIVITY = 3;

    /**
     * Every post sets arg1 to 3000, but handleMessage reads only what and arg2.
     */
    private static final int MSG_CONNECTION_WARNING = 3002;
    private static final int MSG_ON_LOGIN_OK = 3003;
    private static final int MSG_ON_LOGIN_NG = 3004;
    private static final int MSG_HEARTBEAT_NO_ACK_MAX = 3005;
    private static final int MSG_PING_RECONNECT = 3006;
    private static final int MSG_USER_REQUEST_LOGOUT = 3007;
    private static final int MSG_RELOGIN_ERROR = 3008;

    /**
     * Set with lastReconnectTime by startReconnect, so a successful 104 reply within 1000 ms
     * counts as a confirmation of an existing session.
     */
    private boolean reconnecting = false;
    private int enterpriseId = 0;
    private Context context = null;
    private MessageChannel connection;
    /**
     * Multiplier for the backoff ping interval. Pong replies reset it to 0, and every reconnect
     * path sets it to 1 before scheduleBackoffPing.
     */
    private int reconnectCount;
    private boolean foreground;
    private Controller.ServerEventHandler listener;
    private long lastReconnectTime = 0;
    private boolean busy = false;
    /**
     * Consecutive pings without a successful reply. It is cleared by any successful pong, and a
     * second failure triggers MSG_HEARTBEAT_NO_ACK_MAX.
     */
    private int lostPingCount;
    /**
     * Buffered GPS strings, guarded by this session's monitor in both addGpsInfo and
     * takeGpsPayload.
     */
    private JSONArray gpsLocations = null;
    private long timeoutSeconds = 0;
    private int userId = 0;
    private Handler handler;
    private String hostName;
    private int networkType;
    private PingReceiver pingReceiver = null;
    private String password;
    private String cookie;
    private String userName;
    private int serverPort = 0;
    private String serverAddr = null;
    private int userState;
    private String label;
    private boolean scnEnabled = true;
    /**
     * Static, so one setMobileNetwork call affects the "net" field of every session's heartbeat.
     */
    private static boolean isMobile;

    /**
     * Opens no connection. initLogin or initReconnect creates the MessageChannel later, and
     * reconnectCount starts at 1.
     */
    PocSession(Context app, boolean scnEnabled, String host, int port, Controller.ServerEventHandler eventHandler) {
        userName = null;
        hostName = null;
        lostPingCount = 0;
        cookie = null;
        foreground = true;
        lastReconnectTime = 0;
        timeoutSeconds = 0;
        userId = 0;
        label = null;
        networkType = 0;
        userState = USER_ST_UNLOGIN;
        reconnectCount = 1;
        context = app;
        listener = eventHandler;
        serverAddr = host;
        serverPort = port;
        this.scnEnabled = scnEnabled;
        gpsLocations = null;
        // Handler's no-argument constructor binds to the calling thread's Looper, so the
        // constructor must run on a thread with one. The weak reference keeps queued messages from
        // holding the session alive.
        handler  = new WeakHandler(this);
    }

    /**
     * Returns null if any put fails, and takeGpsPayload passes that result straight to the
     * encoder.
     */
    private JSONObject buildGpsMessage(JSONArray locations)
    {
        JSONObject j = new JSONObject();
        try {
            j.put("code", "gps");
            j.put("uid", Integer.toString(userId));
            j.put("eid", Integer.toString(enterpriseId));
            j.put("locations", locations);
        } catch (JSONException e) {
            j = null;
        }
        return j;
    }

    private void sendRequestWithTimeout(int txType, int rxType, int qos, JSONObject obj, int timeout)
    {
        connection.sendMessageDelayed(txType, rxType, qos, obj, timeout);
    }

    /**
     * Handles server content ids by value: 102 login, 104 reconnect, 106 pong, 114 logout, and 108
     * and 110, which answer server-side triggers. onError also routes ids 100 to 148 here, with
     * isSuccess true and errorCode 0.
     */
    private void handleResponse(boolean isSuccess, int contentId, int errorCode, String jsonStr)
    {
        switch (contentId) {
            // Only the fully parsed success branch returns before MSG_ON_LOGIN_NG. A redirect also
            // falls through, so the listener gets the new address while this session shuts down.
            case 102:
                try {
                    if (isSuccess && errorCode == 0) {
                        UserProfile user = new UserProfile();
                        JSONObject jo = new JSONObject(jsonStr);
                        cookie = jo.getString("cookie");
                        userId = parseIntSafe(jo.getString("uid"));
                        timeoutSeconds = parseLongSafe(jo.getString("seconds"));
                        user.userPriority = parseIntSafe(jo.getString("priority"));
                        user.userNick = jo.getString("nickname");
                        user.compyFullName = jo.getString("efullname");
                        JSONObject jomed = jo.getJSONObject("media_addr");
                        user.mediaIp = new IntStr();
                        user.mediaIp.s = jomed.getString("ip");
                        user.mediaIp.i = parseIntSafe(jomed.getString("port"));

                        listener.onProfileUpdated(user);
                        // sendToTarget only queues the message, so userState may still be UNLOGIN
                        // when onUserState below reports the active state.
                        Message msg = handler.obtainMessage(MSG_ON_LOGIN_OK, 3000, 0);
                        msg.sendToTarget();

                        listener.onUserState(userId, 3, networkType);
                        return;
                    }
                    else if (isSuccess && errorCode == -1) {
                        JSONObject jo = new JSONObject(jsonStr);
                        String c = jo.getString("code");
                        // A login_failed reason string becomes a numeric code through
                        // Constant.parseAccountResult and goes to the listener with user id 0.
                        if (c.equals("login_failed")) {
                            jo = new JSONObject(jsonStr);
                            int reason = Constant.parseAccountResult(jo.getString("reason"));
                            listener.onUserState(0, 1, reason);
                        }
                        else if (c.equals("redirect")) {
                            String a = jo.getString("action");
                            // A redirect with action pre_login passes the new ip and port to the
                            // listener. A port that is not a number becomes 0 through
                            // parseIntSafe.
                            if (a.equals("pre_login")) {
                                JSONObject ipport = jo.getJSONObject("ip_port");
                                String i = ipport.getString("ip");
                                String p = ipport.getString("port");
                                int sport = parseIntSafe(p);
                                listener.onServerRedirect(i, sport);
                            }
                        }
                    }
                    else {
                        // The same triple (0, 1, 4) reports a failed reply, a malformed reply and,
                        // in onConnectionDown, a link lost before login.
                        listener.onUserState(0, 1, 4);
                    }
                }
                catch (JSONException e) {
                    listener.onUserState(0, 1, 4);
                }
                // every login path that did not succeed ends the session
                handler.obtainMessage(MSG_ON_LOGIN_NG, 3000, 0).sendToTarget();
                return;
            case 106:
                // A successful pong clears both failure counters before parsing. A malformed body
                // is only logged and keeps the counters cleared.
                if (isSuccess) {
                    // receive pong response
                    lostPingCount = 0;
                    reconnectCount = 0;
                    try {
                        JSONObject jo = new JSONObject(jsonStr);
                        // "status" may have multiple "uid" entries
                        JSONArray a = jo.getJSONArray("status");
                        for (int i = 0; i < a.length(); i++) {
                            JSONObject o = a.getJSONObject(i);
                            int uid = parseIntSafe(o.getString("uid"));
                            String s = o.getString("status");
                            listener.onFriendStatus(uid, Constant.parseContactState(s));
                        }

                        // presence_update is either the literal "none" or a JSON object carried as
                        // a string, which is parsed a second time below. Friend statuses read
                        // above are already delivered even if this part throws.
                        String presence = jo.getString("presence_update");
                        if (!presence.equals("none")) {
                            JSONObject j = new JSONObject(presence);
                            int sessionType = Constant.parseSessionType(j.getString("type"));
                            int cid = parseIntSafe(j.getString("cid"));
                            JSONArray added = j.getJSONArray("add");
                            List<Contact> added_list = new ArrayList<Contact>();
                            for (int i = 0; i < added.length(); i++) {
                                JSONObject c = added.getJSONObject(i);
                                int uid = parseIntSafe(c.getString("uid"));
                                String nick = c.getString("nickname");
                                // New members are built as present with state 1.
                                Contact a1 = new Contact(uid, null, nick, 100);
                                a1.state = 1;
                                a1.isPresent = true;
                                added_list.add(a1);
                            }
                            JSONArray deleted = j.getJSONArray("del");
                            List<Integer> deleted_list = new ArrayList<Integer>();
                            for (int i = 0; i < deleted.length(); i++) {
                                // Each "del" entry must be a JSON string, because it is cast
                                // before being parsed to an int.
                                String uid = (String) deleted.get(i);
                                int deleted_uid = parseIntSafe(uid);
                                deleted_list.add(deleted_uid);
                            }

                            // Changes are reported only when something was added or removed, but
                            // the count report below is sent for every presence_update other than
                            // "none".
                            if (added_list.size() > 0 || deleted_list.size() > 0) {
                                listener.onPresenceChanged(sessionType, cid, added_list, deleted_list);
                            }

                            // p_num goes to actual_num and m_num to total_num, and the listener
                            // receives the total first.
                            int actual_num = parseIntSafe(j.getString("p_num"));
                            int total_num = parseIntSafe(j.getString("m_num"));
                            listener.onSessionPresenceReport(sessionType, cid, total_num, actual_num);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Failed pong handling: the first miss makes lostPingCount 1, reports (userId,
                    // 4, 3) and retries in 2 s. The second miss makes it 2, resets it to 0 and
                    // posts MSG_HEARTBEAT_NO_ACK_MAX, which moves ACTIVITY to NETWORK_BROKEN and
                    // stops the channel.
                    lostPingCount++;
                    TLLogger.Log().i("poc.user", "heartbeat ping lost " + lostPingCount + " times.");
                    if (lostPingCount >= 2) {
                        TLLogger.Log().i("poc.user", "pong lost max times.");
                        lostPingCount = 0;

                        Message msg = handler.obtainMessage(MSG_HEARTBEAT_NO_ACK_MAX, 3000, 0);
                        msg.sendToTarget();
                    } else {
                        listener.onUserState(userId, 4, 3);
                        schedulePingSoon();
                    }
                }
                return;
            case 108:
                TLLogger.Log().d("poc.user", "ask alive when user state: " + userState);
                // Only an active session answers with an immediate ping and a rescheduled regular
                // alarm. The timed wake lock keeps the CPU up for 6.5 s to get the reply.
                if (userState == USER_ST_ACTIVITY) {
                    pingAndSchedule();
                    acquireWakeLock(6500);
                }

                // hmode is parsed whatever the state, and forwarded only when present and a
                // listener exists.
                try {
                    JSONObject jo = new JSONObject(jsonStr);
                    if (jo.has("hmode")) {
                        int hmode = parseIntSafe(jo.getString("hmode"));
                        if (listener != null) {
                            listener.onHiberModeSet(hmode);
                        }
                    }
                } catch (JSONException e) {
                    return;
                }
                return;
            case 110:
                // Only an active session replies with a 107 pong. ssr_enabled is true only for the
                // exact string "yes", and a missing key or bad body gives false.
                if (userState == USER_ST_ACTIVITY) {
                    sendHeartbeatPong();

                    boolean ssr_enabled = false;
                    try {
                        JSONObject jo = new JSONObject(jsonStr);
                        if (jo.has("ssr_enabled")) {
                            ssr_enabled = jo.getString("ssr_enabled").equals("yes");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (listener != null) {
                        listener.onServerPing(ssr_enabled);
                        listener.releaseMediaTalk();
                    }
                }
                return;
            case 114:
                // A logout reply stops the alarm and removes the receiver but leaves the channel
                // open. The guard makes repeated replies do nothing.
                if (userState != USER_ST_UNLOGIN) {
                    TLLogger.Log().i("poc.user", "on logout return.");
                    userState = USER_ST_UNLOGIN;
                    cancelPing();
                    unregisterPingReceiver();
                }
                return;
            case 104:
                // Example: startReconnect at time t and a success at t+400 ms take the first
                // branch, which only reports (userId, 4, 0). A success at t+1500 ms, or any
                // success after onConnectionUp cleared reconnecting, is parsed as a fresh session
                // and posts MSG_ON_LOGIN_OK.
                if (isSuccess && errorCode == 0) {
                    if (reconnecting && System.currentTimeMillis() - lastReconnectTime < 1000) {
                        // checked: reconnect ok
                        reconnecting = false;
                        listener.onUserState(userId, 4, 0);
                    }
                    else {
                        try {
                            JSONObject o = new JSONObject(jsonStr);
                            userId = parseIntSafe(o.getString("uid"));
                            timeoutSeconds = parseLongSafe(o.getString("seconds"));
                            listener.onUserState(userId, 3, networkType);
                            Message msg = handler.obtainMessage(MSG_ON_LOGIN_OK, 3000, 0);
                            msg.sendToTarget();
                            reconnecting = false;
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if (isSuccess && errorCode == -1) {
                    if (reconnecting) {
                        listener.onUserState(userId, 2, 0);
                    }
                    try {
                        JSONObject o = new JSONObject(jsonStr);
                        int reason = Constant.parseAccountResult(o.getString("reason"));
                        listener.onUserState(userId, 1, reason);
                    } catch (JSONException e) {
                    }
                    userState = USER_ST_UNLOGIN;
                    Message msg = handler.obtainMessage(MSG_ON_LOGIN_NG, 3000, 0);
                    msg.sendToTarget();
                } else {
                    // Any other failure only logs and keeps userState, and the backoff alarm set
                    // by the reconnect path drives the next attempt.
                    if (reconnecting) {
                        listener.onUserState(userId, 2, 0);
                    }
                    TLLogger.Log().i("poc.user", "reconnect no ack.");
                }

                // Reached by every 104 path except the parsed success, which clears the flag
                // itself before returning. It is also reached when that parse throws.
                reconnecting = false;
        }
    }

    /**
     * Returns 0 for null or non-numeric text, since Integer.parseInt throws NumberFormatException
     * for both. A result of 0 cannot be told apart from a real "0".
     */
    private int parseIntSafe(String s)
    {
        int ret = 0;
        try {
            ret = Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
        }

        return ret;
    }

    @SuppressLint("Wakelock")
    private void acquireWakeLock(int millis)
    {
        PowerManager pm = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TalkClient:system");
        wl.acquire(millis);
    }

    static void setMobileNetwork(boolean flag) {
        isMobile = flag;
    }

    private long parseLongSafe(String s)
    {
        if (s == null) {
            return 0;
        }

        long ret = 0;
        try {
            ret = Long.parseLong(s);
        } catch (NumberFormatException ignored) {
        }

        return ret;
    }

    /**
     * FLAG_UPDATE_CURRENT with request code 0 yields the same PendingIntent each time, so setting
     * an alarm replaces any pending one and at most one ping alarm exists. RTC_WAKEUP fires even
     * while the device sleeps.
     */
    private void schedulePing(int sec)
    {
        TLLogger.Log().d("poc.user", "schedul next ping after " + sec + "s.");

        Intent in = new Intent(RT_PING_ACTION);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        long triggerAtMillis = System.currentTimeMillis() + sec * 1000;
        if (am != null) {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        }
    }

    /**
     * The reply comes back as content id 102 and is handled in handleResponse. A put failure is
     * only logged, and the possibly partial object is still sent.
     */
    private void sendLogin(boolean scnEnabled)
    {
        JSONObject j = new JSONObject();
        try {
            j.put("code", "login");
            j.put("name", userName);
            j.put("eid", Integer.toString(enterpriseId));
            j.put("password", password);
            j.put("scn_enabled", scnEnabled ? "true" : "false");
            j.put("version", "droid-ent");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRequest(102, 42, 2, j);
    }

    /**
     * The reply is content id 114, which moves the session to UNLOGIN.
     */
    private void sendLogout()
    {
        JSONObject j = new JSONObject();
        try {
            j.put("code", "logout");
            j.put("uid", Integer.toString(userId));
            j.put("eid", Integer.toString(enterpriseId));
        } catch (JSONException ignored) {
        }

        sendRequest(114, 42, 0, j);
    }

    /**
     * Builds the same intent as schedulePing, so the cancel matches and removes the pending alarm.
     */
    private void cancelPing()
    {
        Intent in = new Intent(RT_PING_ACTION);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        if (am != null) {
            am.cancel(pi);
        }
    }

    private void sendHeartbeatPing()
    {
        JSONObject j = new JSONObject();
        try {
            j.put("code", "heartbeat_ping");
            j.put("uid", Integer.toString(userId));
            j.put("eid", Integer.toString(enterpriseId));
            String netinfo;
            // networkType comes from inf_type in onNetworkState. Value 2 gives "wifi", otherwise
            // the static isMobile flag chooses between "mobile" and "4G".
            if (networkType == 2) {
                netinfo = "wifi";
            }
            else if (isMobile){
                netinfo = "mobile";
            }
            else {
                netinfo = "4G";
            }

            j.put("net", netinfo);
            String tmpStr;
            if (foreground) {
                tmpStr = "foreground";
            }
            else {
                tmpStr = "background";
            }
            j.put("mode", tmpStr);
            if (busy) {
                tmpStr = "busy";
            }
            else {
                tmpStr = "idle";
            }
            j.put("status", tmpStr);
        } catch (JSONException ignored) {
        }

        // The reply arrives as content id 106, where success and failure drive lostPingCount.
        sendRequest(106, 42, 1, j);
    }

    /**
     * Logs the current reconnectCount before callers reset it. The 13 s wake lock covers the 300
     * passed as this request's timeout.
     */
    private void autoReconnect()
    {
        TLLogger.Log().i("poc.user", reconnectCount + " auto reconnect with uid:" + userId);
        sendRequestWithTimeout(104, 42, 1, buildReconnectJson(), 300);
        acquireWakeLock(13000);
    }

    private JSONObject buildReconnectJson()
    {
        JSONObject j = new JSONObject();
        try {
            j.put("code", "reconnect");
            j.put("uid", Integer.toString(userId));
            j.put("eid", Integer.toString(enterpriseId));
            // cookie comes from a successful 102 reply or from initReconnect.
            j.put("cookie", cookie);

        } catch (JSONException ignored) {
        }

        return j;
    }

    /**
     * context must be a Controller, since it is cast before registering. The null check stops
     * double registration when login succeeds again.
     */
    private void registerPingReceiver()
    {
        TLLogger.Log().d("poc.user", "register PingReceiver");
        if (pingReceiver == null) {
            pingReceiver = new PingReceiver();
            ((Controller)context).registerReceiver(pingReceiver, new IntentFilter(RT_PING_ACTION));
        }
    }

    private void sendHeartbeatPong()
    {
        JSONObject j = new JSONObject();
        try {
            j.put("code", "heartbeat_pong");
            j.put("eid", Integer.toString(enterpriseId));
            j.put("uid", Integer.toString(userId));
        } catch (JSONException ignored) {
        }

        sendRequest(107, 42, 0, j);
    }

    // plan the next ping, later when in background
    private void scheduleNextPing()
    {
        // Example: in the foreground the next ping comes after 30 s. In the background with userId
        // 10, the delay is 10 % 7 + 108 = 111 s, which ranges from 108 to 114 s for non-negative
        // ids.
        int delay = foreground ? 30 : userId % 7 + 108;
        schedulePing(delay);
    }

    private void scheduleBackoffPing()
    {
        // Example with userId 10: the base is 10 % 3 + 12 = 13. After a reset to 1, successive
        // calls make the count 2, 3, 4 and delay 26, 39, 52 s. The fourth call sees 4 > 3, resets
        // the count to 1, posts MSG_HEARTBEAT_NO_ACK_MAX and delays 13 s.
        int backoffSeconds =  userId % 3 + 12;
        if (reconnectCount++ > 3) {
            reconnectCount = 1;
            Message msg = handler.obtainMessage(MSG_HEARTBEAT_NO_ACK_MAX, 3000, 0);
            msg.sendToTarget();
        }
        int backOffTime = backoffSeconds * reconnectCount;
        schedulePing(backOffTime);
    }

    private void schedulePingSoon()
    {
        schedulePing(2);
    }

    /**
     * Each alarm or server trigger that pings also resets the regular interval, so pings never
     * overlap one another.
     */
    private void pingAndSchedule()
    {
        sendHeartbeatPing();

        if (listener != null) {
            listener.releaseMediaTalk();
        }
        scheduleNextPing();
    }

    /**
     * Calls after the first do nothing until the receiver is registered again.
     */
    private void unregisterPingReceiver()
    {
        TLLogger.Log().d("poc.user", "UN-register PingReceiver");
        if (pingReceiver != null) {
            ((Controller) context).unregisterReceiver(pingReceiver);
            pingReceiver = null;
        }
    }

    String getCookie() {
        return cookie;
    }

    /**
     * errorCode is ignored. arg2 0 makes the handler count a lost ping and retry in 2 s.
     */
    void notifyError(int errorCode)
    {
        Message msg = handler.obtainMessage(MSG_RELOGIN_ERROR, 3000, 0);
        msg.sendToTarget();
    }

    /**
     * Goes straight to the channel's sendMessage, unlike sendPacket, which calls enqueue.
     */
    void sendRequest(int txType, int rxType, int qos, JSONObject obj)
    {
        connection.sendMessage(txType, rxType, qos, obj);
    }

    /**
     * Adds uid and eid to the caller's object. If either put throws, nothing is sent.
     */
    void sendRequestWithUid(int txType, int qos, JSONObject obj)
    {
        try {
            obj.put("uid", Integer.toString(userId));
            obj.put("eid", Integer.toString(enterpriseId));
            connection.sendMessage(txType, 42, qos, obj);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Replaces connection without releasing an earlier one. With userState UNLOGIN, the channel's
     * connection-up event leads onConnectionUp to send the login.
     */
    void initLogin(int eid, String name, String password)
    {
        userName = name;
        this.password = password;
        enterpriseId = eid;
        userState = USER_ST_UNLOGIN;
        connection = new MessageChannel(context, serverAddr, serverPort, new ConnectionCallback());
    }

    /**
     * Example: the 12th string makes the length 12, so the whole buffer is logged and discarded.
     * Between drains by takeGpsPayload it therefore holds at most 11 entries.
     */
    void addGpsInfo(String info)
    {
        synchronized (this) {
            if (gpsLocations == null) {
                gpsLocations = new JSONArray();
            }
            gpsLocations.put(info);
            if (gpsLocations.length() >= 12) {
                TLLogger.Log().i("poc.user", "drop GPS info: " + gpsLocations.toString());
                gpsLocations = null;
            }
        }
    }

    /**
     * NETWORK_BROKEN makes the next connection-up event resume with the cookie instead of logging
     * in. No password is stored on this path.
     */
    void initReconnect(String name, int eid, int uid, String cknon)
    {
        userName = name;
        enterpriseId = eid;
        userId = uid;
        cookie = cknon;
        userState = USER_ST_NETWORK_BROKEN;
        connection = new MessageChannel(context, serverAddr, serverPort, new ConnectionCallback());
    }

    /**
     * An active session pings in 2 s so the server learns the new mode. That ping's rescheduling
     * then uses the foreground or background interval.
     */
    void setForeground(boolean fg)
    {
        foreground = fg;
        // try to trigger ping to know what happens
        if (userState == USER_ST_ACTIVITY) {
            schedulePingSoon();
        }
    }

    long getTimeoutSeconds()
    {
        return timeoutSeconds;
    }

    void sendPacket(int txType, int rxType, int qos, final JSONObject obj)
    {
        connection.enqueue(txType, rxType, qos, obj);
    }

    /**
     * Posted so the state check runs on the handler's thread. Logout is only sent from ACTIVITY,
     * and in any other state the request is dropped.
     */
    void requestLogout()
    {
        Message msg = handler.obtainMessage(MSG_USER_REQUEST_LOGOUT, 3000, 0);
        msg.sendToTarget();
    }

    void setBusy(boolean busy)
    {
        this.busy = busy;
        if (userState == USER_ST_ACTIVITY) {
            schedulePingSoon();
        }
    }

    void closeConnection() {
        connection.release();
    }

    /**
     * State is 1 only while the session is ACTIVITY.
     */
    Contact toContact() {
        Contact contact = new Contact();
        contact.id = userId;
        contact.name = userName;
        contact.state = userState == USER_ST_ACTIVITY ? 1 : 0;
        return contact;
    }
    /**
     * Applies every state change on its Looper thread. Messages arriving after the session has
     * been collected are ignored.
     */
    private static class WeakHandler extends Handler {

        private WeakReference<PocSession> ownerRef = null;

        WeakHandler(PocSession object) {
            ownerRef = new WeakReference<>(object);
        }

        /**
         * Only acts from ACTIVITY. lastReconnectTime marks the start of the 1000 ms window checked
         * by the 104 reply, and the count is set to 1 so the first backoff uses a multiplier of 2.
         */
        private void startReconnect(PocSession contact)
        {
            if (contact.userState == PocSession.USER_ST_ACTIVITY) {
                contact.reconnecting = true;
                contact.lastReconnectTime = System.currentTimeMillis();
                contact.autoReconnect();
                contact.reconnectCount = 1;
                contact.scheduleBackoffPing();
            }
        }

        /**
         * Only ACTIVITY and UNLOGIN react. A link lost while already NETWORK_BROKEN or NONE is
         * ignored.
         */
        private void onConnectionDown(PocSession contact)
        {
            switch (contact.userState) {
                case PocSession.USER_ST_ACTIVITY:
                    contact.userState = PocSession.USER_ST_NETWORK_BROKEN;
                    contact.listener.onUserState(contact.userId, 2, 0);
                    break;
                case PocSession.USER_ST_UNLOGIN:
                    TLLogger.Log().d("poc.user", "Connection OFF when USER_ST_UNLOGIN");
                    contact.listener.onUserState(0, 1, 4);
                    break;
            }
        }

        /**
         * UNLOGIN sends a login and NETWORK_BROKEN resumes with the cookie. Clearing reconnecting
         * sends a success reply down the full-parse path of content 104.
         */
        private void onConnectionUp(PocSession contact)
        {
            switch (contact.userState) {
                case PocSession.USER_ST_UNLOGIN:
                    contact.sendLogin(contact.scnEnabled);
                    break;
                case PocSession.USER_ST_NETWORK_BROKEN:
                    contact.reconnecting = false;
                    contact.autoReconnect();
                    contact.reconnectCount = 1;
                    contact.scheduleBackoffPing();
                    break;
            }
        }

        /**
         * An active session reports the failure and retries in 2 s. This path does not raise
         * lostPingCount.
         */
        private void onPingFailed(PocSession contact)
        {
            switch (contact.userState) {
                case PocSession.USER_ST_ACTIVITY:
                    contact.listener.onUserState(contact.userId, 4, 3);
                    contact.schedulePingSoon();
                    break;
                case PocSession.USER_ST_NETWORK_BROKEN:
                    TLLogger.Log().e("poc.user", "user offline, net inf broken.");
                    break;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            PocSession contact = ownerRef.get();
            if (contact == null) {
                return;
            }
            int subType;

            switch (msg.what) {
                // arg2 carries the channel's sub type: 0 link down, 1 link up, 2 reconnect, 3 ping
                // failed. Other values are ignored.
                case MSG_CONNECTION_WARNING:
                    subType = msg.arg2;
                    switch (subType) {
                        case 0:
                            onConnectionDown(contact);
                            break;
                        case 1:
                            onConnectionUp(contact);
                            break;
                        case 2:
                            startReconnect(contact);
                            break;
                        case 3:
                            onPingFailed(contact);
                            break;
                    }
                    break;
                case MSG_ON_LOGIN_OK:// perform next heartbeat ping
                    // The state is set before the receiver is registered, so the first alarm sees
                    // ACTIVITY and pings instead of reconnecting.
                    contact.userState = USER_ST_ACTIVITY;
                    contact.registerPingReceiver();
                    contact.scheduleNextPing();
                    break;
                case MSG_RELOGIN_ERROR:
                    // arg2 1 comes from onStatusUpdate with ok true or from server errors 404 and
                    // 516, and keeps the regular interval. Any other value counts a lost ping and
                    // retries in 2 s, without checking the two-miss limit.
                    subType = msg.arg2;
                    if (subType == 1) {
                        contact.scheduleNextPing();
                    }
                    else {
                        contact.lostPingCount++;
                        contact.schedulePingSoon();
                    }
                    break;
                case MSG_HEARTBEAT_NO_ACK_MAX:
                    if (contact.userState == USER_ST_ACTIVITY) {
                        contact.userState = USER_ST_NETWORK_BROKEN;
                        // stop is used, not release, and the new NETWORK_BROKEN state makes a
                        // later link-up resume with the cookie.
                        contact.connection.stop();
                        contact.listener.onUserState(contact.userId, 2, 0);
                    }
                    break;
                case MSG_USER_REQUEST_LOGOUT:
                    if (contact.userState == USER_ST_ACTIVITY) {
                        contact.sendLogout();
                    }
                    break;
                case MSG_ON_LOGIN_NG:
                    // NONE acts as terminal, so the guard turns repeated failure messages into
                    // no-ops after the first cleanup.
                    if (contact.userState != USER_ST_NONE) {
                        contact.userState = USER_ST_NONE;
                        contact.connection.release();
                        contact.cancelPing();
                        contact.unregisterPingReceiver();
                        contact.userName = null;
                        contact.password = null;
                    }
                    break;
                case MSG_PING_RECONNECT:
                    // Posted by PingReceiver when not active. reconnectCount is not reset here, so
                    // each alarm lengthens the backoff until scheduleBackoffPing wraps it.
                    if (contact.connection.isConnected()) {
                        contact.reconnecting = false;
                        contact.autoReconnect();
                        contact.scheduleBackoffPing();
                    }
                    break;
            }
        }
    }
    class ConnectionCallback
    {
        /**
         * The message is posted before networkType is stored. The heartbeat reads the field later,
         * when it builds the "net" value.
         */
        void onNetworkState(int subType, int inf_type)
        {
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_CONNECTION_WARNING, 3000, subType);
                handler.sendMessage(msg);
            }

            networkType = inf_type;
        }

        void onError(int errorCode, String jstr)
        {
            // Codes 100 to 148 are treated as successful replies with that content id. For
            // example, error 106 is handled as a good pong and clears lostPingCount.
            if (errorCode > 99 && errorCode < 149) {
                PocSession.this.handleResponse(true, errorCode, 0, jstr);
            }
            else {
                listener.onServerMessage(errorCode, jstr);
            }

            // Codes 404 and 516 also keep the regular ping interval through arg2 1, after the
            // listener has seen them.
            if (handler != null && (errorCode == 404 || errorCode == 516)) {
                Message msg = handler.obtainMessage(MSG_RELOGIN_ERROR, 3000, 1);
                msg.sendToTarget();
            }
        }

        void onStatusUpdate(boolean ok, int contentId)
        {
            // Content ids 100 to 148 are dropped here because handleResponse already tracks their
            // outcome.
            if (contentId > 99 && contentId < 149) {
                return;
            }
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_RELOGIN_ERROR, 3000, ok ? 1 : 0);
                msg.sendToTarget();
            }
        }

        void onResponse(boolean isSuccess, int contentId, int errorCode, String jsonStr)
        {
            if (contentId > 99 && contentId < 149) {
                // POC message
                handleResponse(isSuccess, contentId, errorCode, jsonStr);
            }
            else {
                listener.onServerResponse(isSuccess, contentId, errorCode, jsonStr);
            }
        }

        byte[] takeGpsPayload()
        {
            // Holds the same monitor as addGpsInfo, so a string cannot be added between encoding
            // and clearing. The result is null when nothing is buffered.
            synchronized (PocSession.this) {
                if (gpsLocations == null) {
                    return null;
                }

                // send GPS
                byte[] b = MessageConnection.encode(PocSession.this.buildGpsMessage(gpsLocations));
                gpsLocations = null;
                return b;
            }
        }

    }
    private class PingReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An active session, or one whose handler is null, pings and reschedules. Otherwise a
            // resume attempt is posted. Either way the CPU is held for 6.5 s for the exchange.
            if (userState == PocSession.USER_ST_ACTIVITY || handler == null) {
                pingAndSchedule();
            }
            else {
                Message msg = handler.obtainMessage(MSG_PING_RECONNECT, 3000, 0);
                msg.sendToTarget();
            }

            acquireWakeLock(6500);
          }
    }
}
