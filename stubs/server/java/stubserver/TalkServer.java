package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The talk half of the replacement server, speaking what com.cymero.sdk sends and reads: pre-login
 * and signalling on one TCP port (zlib JSON frames, see Frames), media on a UDP port (RTCP-like
 * init / sender report / bye packets and Opus RTP). Users and channels are the State's users (uid =
 * thirdUid, login name = HTTP userId, password = md5(token)) and groups (cid = thirdGid).
 * Floor control: a client's sender report asks for the floor; a free floor is granted with a
 * receiver report, the other present members get talk_listen and a sender report, the speaker's RTP
 * is relayed to them, and the speaker's bye (or 5 s of silence) releases the floor.
 */
final class TalkServer implements State.Pusher {

    private static final long FLOOR_IDLE_MS = 5000;

    private final State s;
    private final String host;
    private ServerSocket tcp;
    private DatagramSocket udp;
    private volatile boolean running;
    private final Map<Integer, Conn> conns = new ConcurrentHashMap<>();     // uid -> logged-in connection
    private final Map<String, Integer> cookies = new ConcurrentHashMap<>();
    private final Map<Integer, SocketAddress> media = new ConcurrentHashMap<>(); // uid -> UDP source
    private final Map<Integer, Floor> floors = new ConcurrentHashMap<>();       // cid -> speaker
    private final Map<Integer, Long> lastRelease = new ConcurrentHashMap<>();   // uid -> time its floor ended
    private final List<Socket> sockets = new ArrayList<>();
    private int nextTag = 1;

    private static final class Floor {
        int speaker;
        int tag;
        long lastSeen;
        final Set<Integer> denied = new LinkedHashSet<>();
    }

    final class Conn {
        final Socket socket;
        final OutputStream out;
        int uid;
        int sessionCid;
        String sessionType = "channel";
        final Set<Integer> listening = new LinkedHashSet<>();
        volatile boolean silent;   // answers no heartbeat_ping (silence)

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new BufferedOutputStream(socket.getOutputStream());
        }

        void send(JsonObject f) {
            try {
                Frames.write(out, f);
            } catch (IOException e) {
                closeQuietly(socket);
            }
        }
    }

    TalkServer(State state, String host) {
        this.s = state;
        this.host = host;
    }

    int tcpPort() {
        return tcp.getLocalPort();
    }

    int udpPort() {
        return udp.getLocalPort();
    }

    void start(int tcpPort, int udpPort) throws IOException {
        InetAddress bind = InetAddress.getByName(host);
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(bind, tcpPort));
        udp = new DatagramSocket(new InetSocketAddress(bind, udpPort));
        running = true;
        Thread a = new Thread(this::acceptLoop, "talk-accept");
        a.setDaemon(true);
        a.start();
        Thread m = new Thread(this::mediaLoop, "talk-media");
        m.setDaemon(true);
        m.start();
    }

    void stop() {
        running = false;
        closeQuietly(tcp);
        if (udp != null) {
            udp.close();
        }
        synchronized (sockets) {
            for (Socket x : sockets) {
                closeQuietly(x);
            }
            sockets.clear();
        }
        conns.clear();
    }

    // ------------------------------------------------------------------ State.Pusher

    @Override
    public boolean isOnline(int uid) {
        return conns.containsKey(uid);
    }

    @Override
    public void push(int uid, JsonObject frame) {
        Conn c = conns.get(uid);
        if (c != null) {
            log("[talk] -> " + uid + " " + frame);
            c.send(frame);
        }
    }

    /** Closes the user's signalling connection as a dropped network would (the app must reconnect). */
    public void drop(int uid) {
        Conn c = conns.get(uid);
        if (c != null) {
            log("[talk] dropping connection of " + uid);
            closeQuietly(c.socket);
        }
    }

    /** The user's present session stops answering heartbeats, as a link that silently went dead would. */
    public void silence(int uid) {
        Conn c = conns.get(uid);
        if (c != null) {
            log("[talk] no more heartbeat answers for " + uid);
            c.silent = true;
        }
    }

    // ------------------------------------------------------------------ TCP

    private void acceptLoop() {
        while (running) {
            try {
                Socket sock = tcp.accept();
                synchronized (sockets) {
                    sockets.add(sock);
                }
                Thread t = new Thread(() -> serve(sock), "talk-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Socket sock) {
        Conn c = null;
        try {
            sock.setTcpNoDelay(true);
            c = new Conn(sock);
            DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
            JsonObject req;
            while ((req = Frames.read(in)) != null) {
                String code = Frames.str(req, "code", "");
                if (!code.equals("heartbeat_ping")) {
                    log("[talk] <- " + (c.uid == 0 ? sock.getRemoteSocketAddress().toString() : String.valueOf(c.uid)) + " " + req);
                }
                handle(c, code, req);
            }
        } catch (IOException | RuntimeException e) {
            if (running && !(e instanceof java.net.SocketException)) {
                log("[talk] connection error: " + e);
            }
        } finally {
            closeQuietly(sock);
            synchronized (sockets) {
                sockets.remove(sock);
            }
            if (c != null && c.uid != 0 && conns.get(c.uid) == c) {
                conns.remove(c.uid);
                synchronized (s) {
                    leaveSession(c);
                }
                log("[talk] user " + c.uid + " disconnected");
                s.deviceOnline(userOf(c.uid), false);
            }
        }
    }

    private static JsonObject frame(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private void reply(Conn c, JsonObject f) {
        if (!Frames.str(f, "code", "").equals("heartbeat_pong")) {
            log("[talk] -> " + (c.uid == 0 ? "client" : String.valueOf(c.uid)) + " " + f);
        }
        c.send(f);
    }

    private void handle(Conn c, String code, JsonObject req) {
        switch (code) {
            case "pre_login":
            case "pre_login2": {
                JsonObject f = frame("redirect");
                f.addProperty("action", "login");
                JsonObject ip = new JsonObject();
                ip.addProperty("ip", host);
                ip.addProperty("port", String.valueOf(tcpPort()));
                f.add("ip_port", ip);
                JsonObject params = new JsonObject();
                params.addProperty("eid", "1");
                if (code.equals("pre_login2")) {
                    params.addProperty("name", Frames.str(req, "iccid", ""));
                }
                f.add("params", params);
                reply(c, f);
                return;
            }
            case "login":
                login(c, req);
                return;
            case "reconnect": {
                Integer uid = cookies.get(Frames.str(req, "cookie", ""));
                if (uid == null || s.usersByUid.get(uid) == null) {
                    JsonObject f = frame("reconnect_failed");
                    f.addProperty("reason", "cookie_expired");
                    reply(c, f);
                    return;
                }
                attach(c, uid);
                JsonObject f = frame("reconnect_ok");
                f.addProperty("uid", String.valueOf(uid));
                f.addProperty("seconds", "0");
                reply(c, f);
                announceInbox(uid);
                return;
            }
            // requests sent without expecting any answer (qos 0)
            case "heartbeat_pong":
            case "message_ack":
            case "circumstance":
            case "speech_statistic":
            case "gps":
                return;
            case "logout":
                if (c.uid != 0) {
                    conns.remove(c.uid, c);
                    synchronized (s) {
                        leaveSession(c);
                    }
                    log("[talk] user " + c.uid + " logged out");
                    s.deviceOnline(userOf(c.uid), false);
                }
                return;
            default:
                break;
        }
        if (c.uid == 0) {
            JsonObject f = frame("login_failed");
            f.addProperty("reason", "timeout");
            reply(c, f);
            return;
        }
        synchronized (s) {
            signal(c, code, req);
        }
    }

    private void login(Conn c, JsonObject req) {
        State.User u = null;
        try {
            u = s.user(Long.parseLong(Frames.str(req, "name", "").trim()));
        } catch (NumberFormatException ignored) {
        }
        if (u == null) {
            u = s.userByPhone(Frames.str(req, "name", ""));
        }
        String password = Frames.str(req, "password", "");
        if (u == null || !(State.md5(u.token.getBytes(java.nio.charset.StandardCharsets.UTF_8)).equals(password))) {
            JsonObject f = frame("login_failed");
            f.addProperty("reason", "wrong_username_or_password");
            reply(c, f);
            return;
        }
        if (u.frozen) {
            JsonObject f = frame("login_failed");
            f.addProperty("reason", "user_freezed");
            reply(c, f);
            return;
        }
        attach(c, u.uid);
        final int uid = u.uid;
        cookies.values().removeIf(v -> v == uid);   // a session logged in elsewhere before can no longer reconnect
        String cookie = s.randomHex(12);
        cookies.put(cookie, u.uid);
        JsonObject f = frame("login_ok");
        f.addProperty("cookie", cookie);
        f.addProperty("uid", String.valueOf(u.uid));
        f.addProperty("seconds", "0");
        f.addProperty("priority", "100");
        f.addProperty("nickname", u.nickname);
        f.addProperty("efullname", "BeeBird");
        JsonObject m = new JsonObject();
        m.addProperty("ip", host);
        m.addProperty("port", String.valueOf(udpPort()));
        f.add("media_addr", m);
        log("[talk] login ok: userId " + u.userId + " as talk uid " + u.uid);
        reply(c, f);
        announceInbox(u.uid);
        s.deviceOnline(u, true);
    }

    private void attach(Conn c, int uid) {
        c.uid = uid;
        Conn old = conns.put(uid, c);
        if (old != null && old != c) {
            old.sessionCid = 0;
            closeQuietly(old.socket);
        }
    }

    private void announceInbox(int uid) {
        State.User u = s.usersByUid.get(uid);
        if (u != null) {
            s.announceUnread(u, uid, u.unread);
        }
    }

    // ------------------------------------------------------------------ signalling (under the State lock)

    private State.User userOf(int uid) {
        return s.usersByUid.get(uid);
    }

    private int presentCount(int cid) {
        int n = 0;
        for (Conn x : conns.values()) {
            if (x.sessionCid == cid) {
                n++;
            }
        }
        return n;
    }

    private static String typeName(State.Group g) {
        return g.type == 0 ? "dialog" : "channel";
    }

    private JsonObject memberOf(State.Group g, State.Member m) {
        State.User u = s.user(m.userId);
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(u.uid));
        o.addProperty("name", String.valueOf(u.userId));
        o.addProperty("nickname", m.nicknameIn.isEmpty() ? u.nickname : m.nicknameIn);
        Conn c = conns.get(u.uid);
        o.addProperty("status", c == null ? "offline" : "idle");
        o.addProperty("priority", "100");
        o.addProperty("presence", c != null && c.sessionCid == g.cid ? "yes" : "no");
        return o;
    }

    private void signal(Conn c, String code, JsonObject req) {
        State.User me = userOf(c.uid);
        switch (code) {
            case "heartbeat_ping": {
                if (c.silent) {
                    return;
                }
                JsonObject f = frame("heartbeat_pong");
                f.add("status", new JsonArray());
                f.addProperty("presence_update", "none");
                reply(c, f);
                return;
            }
            case "get_channel_list": {
                JsonArray list = new JsonArray();
                for (State.Group g : s.groups.values()) {
                    if (me != null && g.members.containsKey(me.userId)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("type", typeName(g));
                        o.addProperty("cid", String.valueOf(g.cid));
                        o.addProperty("name", s.groupName(g));
                        o.addProperty("priority", "100");
                        o.addProperty("listen", c.listening.contains(g.cid) ? "yes" : "no");
                        o.addProperty("m_num", String.valueOf(g.members.size()));
                        o.addProperty("p_num", String.valueOf(presentCount(g.cid)));
                        list.add(o);
                    }
                }
                JsonObject f = frame("channel_list");
                f.add("channel_list", list);
                reply(c, f);
                return;
            }
            case "get_channel_members":
            case "get_channel_members2":
            case "get_channel_presences": {
                int cid = Frames.num(req, "cid", 0);
                State.Group g = s.groupsByCid.get(cid);
                boolean presences = code.equals("get_channel_presences");
                JsonObject f = frame(presences ? "channel_presences" : "channel_members");
                f.addProperty("type", Frames.str(req, "type", "channel"));
                f.addProperty("cid", String.valueOf(cid));
                JsonArray list = new JsonArray();
                if (g != null) {
                    for (State.Member m : g.members.values()) {
                        JsonObject o = memberOf(g, m);
                        if (!presences) {
                            list.add(o);
                        } else if ("yes".equals(o.get("presence").getAsString())) {
                            JsonObject p = new JsonObject();
                            p.add("uid", o.get("uid"));
                            p.add("nickname", o.get("nickname"));
                            list.add(p);
                        }
                    }
                }
                f.add(presences ? "presences" : "member_list", list);
                if (code.equals("get_channel_members2")) {
                    f.addProperty("begin_index", Frames.str(req, "begin_index", "0"));
                    f.addProperty("end_index", String.valueOf(list.size()));
                }
                reply(c, f);
                return;
            }
            case "get_current_session2": {
                JsonObject f = frame("current_session2");
                State.Group g = c.sessionCid == 0 ? null : s.groupsByCid.get(c.sessionCid);
                if (g == null) {
                    f.addProperty("session", "none");
                } else {
                    JsonObject sess = new JsonObject();
                    sess.addProperty("type", typeName(g));
                    sess.addProperty("cid", String.valueOf(g.cid));
                    f.add("session", sess);
                    f.addProperty("m_num", String.valueOf(g.members.size()));
                    f.addProperty("p_num", String.valueOf(presentCount(g.cid)));
                }
                if (c.listening.isEmpty()) {
                    f.addProperty("listen_chans", "none");
                } else {
                    JsonArray l = new JsonArray();
                    for (int cid : c.listening) {
                        JsonObject o = new JsonObject();
                        o.addProperty("cid", String.valueOf(cid));
                        l.add(o);
                    }
                    f.add("listen_chans", l);
                }
                f.addProperty("vchan", "none");
                reply(c, f);
                return;
            }
            case "session_call": {
                int cid = Frames.num(req, "cid", 0);
                State.Group g = s.groupsByCid.get(cid);
                if (g == null || me == null || !g.members.containsKey(me.userId)) {
                    JsonObject f = frame("session_call_failed");
                    f.addProperty("reason", g == null ? "chan_not_exist" : "membership_error");
                    reply(c, f);
                    return;
                }
                if (c.sessionCid != cid) {
                    leaveSession(c);
                    c.sessionCid = cid;
                    c.sessionType = typeName(g);
                    JsonObject add = frame("presence_add");
                    add.addProperty("type", typeName(g));
                    add.addProperty("cid", String.valueOf(cid));
                    JsonArray ms = new JsonArray();
                    JsonObject mo = new JsonObject();
                    mo.addProperty("uid", String.valueOf(c.uid));
                    mo.addProperty("nickname", me.nickname);
                    ms.add(mo);
                    add.add("members", ms);
                    toPresent(cid, c.uid, add);
                }
                JsonObject f = frame("session_established");
                f.addProperty("type", typeName(g));
                f.addProperty("cid", String.valueOf(cid));
                f.addProperty("m_num", String.valueOf(g.members.size()));
                f.addProperty("p_num", String.valueOf(presentCount(cid)));
                reply(c, f);
                return;
            }
            case "session_bye": {
                int cid = Frames.num(req, "cid", c.sessionCid);
                if (c.sessionCid == cid) {
                    leaveSession(c);
                }
                JsonObject f = frame("session_released");
                f.addProperty("type", Frames.str(req, "type", "channel"));
                f.addProperty("cid", String.valueOf(cid));
                reply(c, f);
                return;
            }
            case "session_listen":
            case "session_unlisten": {
                int cid = Frames.num(req, "cid", 0);
                if (code.equals("session_listen")) {
                    c.listening.add(cid);
                } else {
                    c.listening.remove(cid);
                }
                JsonObject f = frame(code + "_ok");
                f.addProperty("type", "channel");
                f.addProperty("cid", String.valueOf(cid));
                reply(c, f);
                return;
            }
            case "start_dialog":
            case "start_dialog_by_name":
                startDialog(c, me, code, req);
                return;
            case "stop_dialog": {
                int cid = Frames.num(req, "cid", 0);
                State.Group g = s.groupsByCid.get(cid);
                if (c.sessionCid == cid) {
                    leaveSession(c);
                }
                if (g != null && g.type == 0 && me != null) {
                    g.members.remove(me.userId);
                    if (g.owner == me.userId || g.members.size() < 2) {
                        endDialog(g);
                    }
                }
                JsonObject f = frame("stop_dialog_ok");
                f.addProperty("type", "dialog");
                f.addProperty("cid", String.valueOf(cid));
                reply(c, f);
                return;
            }
            case "u2u": {
                String msg = Frames.str(req, "msg", "");
                JsonArray to = req.has("to") && req.get("to").isJsonArray() ? req.getAsJsonArray("to") : new JsonArray();
                for (JsonElement e : to) {
                    int uid;
                    try {
                        uid = Integer.parseInt(e.getAsString());
                    } catch (NumberFormatException ex) {
                        continue;
                    }
                    if (uid == c.uid && msg.equals("__read__")) {
                        if (me != null) {
                            me.unread = 0;
                        }
                        continue;
                    }
                    JsonObject f = frame("u2u");
                    f.addProperty("from", String.valueOf(c.uid));
                    f.addProperty("msg", msg);
                    push(uid, f);
                }
                reply(c, frame("u2u_ok"));
                return;
            }
            case "change_password":
                reply(c, frame("change_password_ok"));
                return;
            case "get_friends": {
                JsonObject f = frame("friend_list");
                JsonArray list = new JsonArray();
                if (me != null) {
                    for (Long id : me.friends.keySet()) {
                        State.User fu = s.user(id);
                        if (fu != null) {
                            JsonObject o = new JsonObject();
                            o.addProperty("uid", String.valueOf(fu.uid));
                            o.addProperty("name", String.valueOf(fu.userId));
                            o.addProperty("nickname", fu.nickname);
                            o.addProperty("priority", "100");
                            o.addProperty("status", conns.containsKey(fu.uid) ? "idle" : "offline");
                            list.add(o);
                        }
                    }
                }
                f.addProperty("total", String.valueOf(list.size()));
                f.addProperty("begin_index", "0");
                f.addProperty("end_index", String.valueOf(list.size()));
                f.add("friend_list", list);
                reply(c, f);
                return;
            }
            default: {
                // Anything else still gets one reply, since the client holds its next request until one comes.
                JsonObject f = frame("u2u_ok");
                reply(c, f);
            }
        }
    }

    private void startDialog(Conn c, State.User me, String code, JsonObject req) {
        List<State.User> peers = new ArrayList<>();
        JsonArray ids = req.has("member_ids") ? req.getAsJsonArray("member_ids")
                : req.has("member_names") ? req.getAsJsonArray("member_names") : new JsonArray();
        for (JsonElement e : ids) {
            State.User u = null;
            try {
                u = code.equals("start_dialog") ? userOf(Integer.parseInt(e.getAsString()))
                        : s.user(Long.parseLong(e.getAsString()));
            } catch (NumberFormatException ignored) {
            }
            if (u != null && u != me && !peers.contains(u)) {
                peers.add(u);
            }
        }
        if (me == null || peers.isEmpty()) {
            JsonObject f = frame("start_dialog_failed");
            f.addProperty("reason", "empty_members");
            reply(c, f);
            return;
        }
        State.Group g = s.newGroup(0, me.userId, "");
        s.addMember(g, me.userId);
        for (State.User u : peers) {
            s.addMember(g, u.userId);
        }
        leaveSession(c);
        c.sessionCid = g.cid;
        c.sessionType = "dialog";
        JsonObject f = frame("start_dialog_ok");
        f.addProperty("cid", String.valueOf(g.cid));
        f.addProperty("type", "dialog");
        f.addProperty("m_num", String.valueOf(g.members.size()));
        f.addProperty("p_num", "1");
        reply(c, f);
        for (State.User u : peers) {
            JsonObject add = frame("channel_add");
            add.addProperty("type", "dialog");
            add.addProperty("cid", String.valueOf(g.cid));
            add.addProperty("name", me.nickname);
            add.addProperty("priority", "100");
            add.addProperty("m_num", String.valueOf(g.members.size()));
            add.addProperty("p_num", "1");
            add.addProperty("action", "invite");
            push(u.uid, add);
        }
    }

    private void endDialog(State.Group g) {
        for (Long id : new ArrayList<>(g.members.keySet())) {
            State.User u = s.user(id);
            if (u == null) {
                continue;
            }
            Conn x = conns.get(u.uid);
            if (x != null && x.sessionCid == g.cid) {
                x.sessionCid = 0;
            }
            JsonObject del = frame("channel_del");
            del.addProperty("type", "dialog");
            del.addProperty("cid", String.valueOf(g.cid));
            push(u.uid, del);
        }
        s.removeGroup(g);
    }

    /** Takes the connection out of its current session: presence_del to the others, floor freed. */
    private void leaveSession(Conn c) {
        int cid = c.sessionCid;
        if (cid == 0) {
            return;
        }
        c.sessionCid = 0;
        Floor f = floors.get(cid);
        if (f != null && f.speaker == c.uid) {
            releaseFloor(cid, f);
        }
        JsonObject del = frame("presence_del");
        del.addProperty("type", c.sessionType);
        del.addProperty("cid", String.valueOf(cid));
        JsonArray ids = new JsonArray();
        ids.add(String.valueOf(c.uid));
        del.add("member_ids", ids);
        toPresent(cid, c.uid, del);
    }

    private void toPresent(int cid, int exceptUid, JsonObject f) {
        for (Conn x : conns.values()) {
            if (x.sessionCid == cid && x.uid != exceptUid) {
                log("[talk] -> " + x.uid + " " + f);
                x.send(f);
            }
        }
    }

    /** Uids that hear channel cid: present members and listeners, except the speaker. */
    private List<Integer> audience(int cid, int speaker) {
        List<Integer> out = new ArrayList<>();
        for (Conn x : conns.values()) {
            if (x.uid != speaker && (x.sessionCid == cid || x.listening.contains(cid))) {
                out.add(x.uid);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ UDP media

    private void mediaLoop() {
        byte[] buf = new byte[2048];
        try {
            udp.setSoTimeout(1000);
        } catch (IOException ignored) {
        }
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
                onMedia(p.getData(), p.getLength(), p.getSocketAddress());
                expireFloors();
            } catch (java.net.SocketTimeoutException e) {
                expireFloors();
            } catch (IOException e) {
                if (running) {
                    log("[media] " + e);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void onMedia(byte[] b, int len, SocketAddress from) throws IOException {
        if (len < 12 || ((b[0] >> 6) & 3) != 2) {
            return;
        }
        int type = b[1] & 255;
        if (type >= 200 && type <= 207) {
            int uid = Frames.getInt(b, 4);
            int cid = Frames.getInt(b, 8);
            media.put(uid, from);
            switch (type) {
                case 202: {   // init: acknowledge so the client's media becomes ready
                    byte[] ack = Frames.rtcp(202, 12);
                    Frames.putInt(ack, 4, cid);
                    Frames.putInt(ack, 8, uid);
                    send(ack, from);
                    return;
                }
                case 200:     // sender report: a talk request, then keep-alive while talking
                    onSenderReport(uid, cid, from, len >= 28 ? Frames.getInt(b, 24) : 0);
                    return;
                case 203: {   // bye: the speaker is done
                    Floor f = floors.get(cid);
                    if (f != null && f.speaker == uid) {
                        releaseFloor(cid, f);
                    }
                    return;
                }
                default:
                    return;
            }
        }
        int pt = b[1] & 0x7f;
        if (pt < 114 || pt > 118 || len < 16) {
            return;
        }
        int uid = Frames.getInt(b, 8);
        int cid = Frames.getInt(b, 12);
        media.put(uid, from);
        Floor f = floors.get(cid);
        if (f == null || f.speaker != uid) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - f.lastSeen > 2000) {
            send(grant(cid, f.tag, b), from);
        }
        f.lastSeen = now;
        byte[] out = new byte[len - 4];
        System.arraycopy(b, 0, out, 0, 8);
        out[0] = (byte) (b[0] & 0xf0);
        Frames.putInt(out, 8, cid);
        System.arraycopy(b, 16, out, 12, len - 16);
        for (int to : audience(cid, uid)) {
            SocketAddress a = media.get(to);
            if (a != null) {
                send(out, a);
            }
        }
    }

    private void onSenderReport(int uid, int cid, SocketAddress from, int packets) throws IOException {
        Conn c = conns.get(uid);
        State.Group g;
        synchronized (s) {
            g = s.groupsByCid.get(cid);
        }
        if (c == null || c.sessionCid != cid || g == null) {
            return;
        }
        Floor f = floors.get(cid);
        boolean fresh = false;
        synchronized (this) {
            if (f != null && f.speaker != uid && System.currentTimeMillis() - f.lastSeen > FLOOR_IDLE_MS) {
                releaseFloor(cid, f);
                f = null;
            }
            Long released = lastRelease.get(uid);
            if (f == null && packets != 0 && released != null && System.currentTimeMillis() - released < 1000) {
                return;   // a late report of the talk that just ended, not a new request
            }
            if (f == null) {
                f = new Floor();
                f.speaker = uid;
                f.tag = nextTag++;
                floors.put(cid, f);
                fresh = true;
            }
        }
        if (f.speaker != uid) {
            if (f.denied.add(uid)) {
                JsonObject deny = frame("talk_request_deny");
                deny.addProperty("cid", String.valueOf(cid));
                push(uid, deny);
            }
            return;
        }
        f.lastSeen = System.currentTimeMillis();
        send(grant(cid, f.tag, null), from);
        if (fresh) {
            State.User u = userOf(uid);
            log("[media] floor of channel " + cid + " granted to " + uid + " (tag " + f.tag + ")");
            for (int to : audience(cid, uid)) {
                JsonObject tl = frame("talk_listen");
                tl.addProperty("speaker_id", String.valueOf(uid));
                tl.addProperty("type", c.sessionType);
                tl.addProperty("cid", String.valueOf(cid));
                tl.addProperty("timestamp", String.valueOf(f.tag));
                tl.addProperty("nickname", u == null ? "" : u.nickname);
                push(to, tl);
                SocketAddress a = media.get(to);
                if (a != null) {
                    byte[] sr = Frames.rtcp(200, 28);
                    Frames.putInt(sr, 4, cid);
                    Frames.putInt(sr, 8, f.tag);
                    Frames.putInt(sr, 12, uid);
                    send(sr, a);
                }
            }
        }
    }

    /** Receiver report to the speaker: grants (and keeps) the floor; bytes 4-7 tag, 8-11 cid. */
    private static byte[] grant(int cid, int tag, byte[] rtp) {
        byte[] rr = Frames.rtcp(201, 32);
        rr[0] = (byte) 0x81;
        Frames.putInt(rr, 4, tag);
        Frames.putInt(rr, 8, cid);
        if (rtp != null) {
            System.arraycopy(rtp, 4, rr, 16, 4);
        }
        return rr;
    }

    private void releaseFloor(int cid, Floor f) {
        if (!floors.remove(cid, f)) {
            return;
        }
        lastRelease.put(f.speaker, System.currentTimeMillis());
        log("[media] floor of channel " + cid + " released by " + f.speaker);
        byte[] bye = Frames.rtcp(203, 12);
        Frames.putInt(bye, 4, f.tag);
        Frames.putInt(bye, 8, cid);
        for (int to : audience(cid, f.speaker)) {
            SocketAddress a = media.get(to);
            if (a != null) {
                try {
                    send(bye, a);
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void expireFloors() {
        long now = System.currentTimeMillis();
        for (Map.Entry<Integer, Floor> e : new LinkedHashMap<>(floors).entrySet()) {
            if (now - e.getValue().lastSeen > FLOOR_IDLE_MS) {
                releaseFloor(e.getKey(), e.getValue());
            }
        }
    }

    private void send(byte[] data, SocketAddress to) throws IOException {
        udp.send(new DatagramPacket(data, data.length, to));
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    static void log(String line) {
        System.out.println(line);
    }
}
