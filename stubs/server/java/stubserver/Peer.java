package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A second participant for tests: another user who signs in through the same HTTP and talk protocol
 * as the app, and on command sends a request, enters a channel, speaks the RTP payloads it is given,
 * and records what it receives (talk frames, audio payloads).
 */
public final class Peer implements Closeable {

    private final String host;
    private final int httpPort;
    private final int talkPort;
    private StubServer server;
    private long userId;
    private int uid;
    private String token;
    private String nickname;
    private Socket socket;
    private OutputStream out;
    private DatagramSocket udp;
    private InetSocketAddress mediaAddr;
    private final List<JsonObject> frames = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> audio = Collections.synchronizedList(new ArrayList<>());
    private final List<String> mediaEvents = Collections.synchronizedList(new ArrayList<>());
    private volatile int grantTag;
    private volatile boolean mediaReady;
    private volatile boolean closed;

    public Peer(String host, int httpPort, int talkPort) {
        this.host = host;
        this.httpPort = httpPort;
        this.talkPort = talkPort;
    }

    public Peer(StubServer server) {
        this(StubServer.HOST, server.httpPort(), server.talkPort());
        this.server = server;
    }

    public long userId() {
        return userId;
    }

    public int uid() {
        return uid;
    }

    public String nickname() {
        return nickname;
    }

    // ------------------------------------------------------------------ HTTP

    /** Calls an endpoint with query values; returns data on code 0, else throws with the code. */
    public JsonElement call(String method, String path, Map<String, ?> query) throws IOException {
        return call(method, path, query, null);
    }

    public JsonElement call(String method, String path, Map<String, ?> query, JsonObject jsonBody) throws IOException {
        StringBuilder url = new StringBuilder("http://" + host + ":" + httpPort + path);
        char sep = '?';
        if (query != null) {
            for (Map.Entry<String, ?> e : query.entrySet()) {
                if (e.getValue() != null) {
                    url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    sep = '&';
                }
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setRequestMethod(method);
        if (userId != 0) {
            c.setRequestProperty("X-Stub-User", String.valueOf(userId));
        }
        if (jsonBody != null || "POST".equals(method) || "PUT".equals(method)) {
            byte[] body = jsonBody == null ? new byte[0] : jsonBody.toString().getBytes(StandardCharsets.UTF_8);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body);
            }
        }
        JsonObject env;
        try (InputStream in = c.getInputStream()) {
            env = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        int code = env.get("code").getAsInt();
        if (code != 0) {
            throw new IOException("code " + code + ": " + env.get("msg").getAsString());
        }
        return env.get("data");
    }

    public static Map<String, Object> q(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** Registers a new account (phone + password) on the server this peer was made for. */
    public Peer register(String phone, String password) {
        server.createUser(phone, password, null);
        return this;
    }

    /** Logs in over HTTP (password login) and then on the talk server. */
    public Peer login(String phone, String password) throws IOException {
        JsonObject info = call("POST", "/user/login", q("loginType", 102, "account", phone, "secret", password, "os", "and"))
                .getAsJsonObject();
        userId = info.get("userId").getAsLong();
        uid = Integer.parseInt(info.get("thirdUid").getAsString());
        token = info.get("token").getAsString();
        nickname = info.get("nickname").getAsString();
        talkLogin();
        return this;
    }

    /**
     * Signs in on the talk server only, as an account whose HTTP userId and token are known, e.g. a
     * bound device (BindDeviceEntity.userId / token), so it can answer the app's device messages.
     */
    public Peer loginTalk(long userId, String token) throws IOException {
        this.userId = userId;
        this.token = token;
        talkLogin();
        return this;
    }

    public Peer setNickname(String name) throws IOException {
        call("POST", "/user/profile/update", q("userId", userId, "nickname", name));
        nickname = name;
        return this;
    }

    /** Sends an app message (EventMessage JSON) to a user, as the app's TlManager.sendMessage does. */
    public String sendMessage(long toUserId, String eventMessageJson) throws IOException {
        return call("POST", "/msg/sendMsg", q("userId", userId, "toId", toUserId, "msg", eventMessageJson))
                .getAsJsonObject().get("msgId").getAsString();
    }

    /** A friend request (u2u type 1, version 1) to the user, as UserDetailActivity sends it. */
    public String requestFriend(long toUserId, String verifyMsg) throws IOException {
        JsonObject content = new JsonObject();
        content.addProperty("verifyMsg", verifyMsg);
        return sendMessage(toUserId, eventMessage(1, 1, content));
    }

    /** Accepts a friend request of the user (the app's /friend/add, then the type 2 response). */
    public void acceptFriend(long fromUserId) throws IOException {
        call("POST", "/friend/add", q("userId", userId, "friendId", fromUserId, "type", 1));
        JsonObject content = new JsonObject();
        content.addProperty("verifyMsg", "");
        content.addProperty("acceptType", 1);
        sendMessage(fromUserId, eventMessage(1, 2, content));
    }

    public String eventMessage(int version, int msgType, JsonObject content) {
        JsonObject em = new JsonObject();
        em.addProperty("version", version);
        em.addProperty("msgType", msgType);
        em.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        em.addProperty("fromId", String.valueOf(userId));
        em.add("msgContent", content);
        return em.toString();
    }

    /** Messages the server holds for this peer (/msg/queryAll), as EventMessage JSON strings. */
    public List<String> fetchMessages() throws IOException {
        List<String> out = new ArrayList<>();
        for (JsonElement e : call("POST", "/msg/queryAll", q("userId", userId)).getAsJsonArray()) {
            out.add(e.getAsJsonObject().get("msg").getAsString());
        }
        return out;
    }

    /** Creates a normal group with the given users (HTTP userIds); returns the GroupEntity JSON. */
    public JsonObject createGroup(long... memberIds) throws IOException {
        JsonArray a = new JsonArray();
        for (long id : memberIds) {
            a.add(id);
        }
        return call("POST", "/group/create", q("userId", userId, "type", 1, "members", a.toString())).getAsJsonObject();
    }

    // ------------------------------------------------------------------ talk

    private void talkLogin() throws IOException {
        JsonObject pre = new JsonObject();
        pre.addProperty("code", "pre_login");
        pre.addProperty("ecode", "YOUR_ORG_ID");
        pre.addProperty("name", String.valueOf(userId));
        pre.addProperty("version", "jf_and");
        JsonObject redirect;
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, talkPort), 5000);
            s.setSoTimeout(10000);
            Frames.write(s.getOutputStream(), pre);
            redirect = Frames.read(new DataInputStream(s.getInputStream()));
        }
        if (redirect == null || !"redirect".equals(Frames.str(redirect, "code", ""))) {
            throw new IOException("pre-login failed: " + redirect);
        }
        JsonObject ipPort = redirect.getAsJsonObject("ip_port");
        socket = new Socket();
        socket.connect(new InetSocketAddress(ipPort.get("ip").getAsString(), Integer.parseInt(ipPort.get("port").getAsString())), 5000);
        out = new BufferedOutputStream(socket.getOutputStream());
        Thread reader = new Thread(this::readLoop, "peer-" + userId);
        reader.setDaemon(true);
        reader.start();
        JsonObject login = new JsonObject();
        login.addProperty("code", "login");
        login.addProperty("name", String.valueOf(userId));
        login.addProperty("eid", redirect.getAsJsonObject("params").get("eid").getAsString());
        login.addProperty("password", State.md5(token.getBytes(StandardCharsets.UTF_8)));
        login.addProperty("scn_enabled", "false");
        login.addProperty("version", "droid-ent");
        JsonObject ok = request(login, "login_ok", "login_failed");
        if (!"login_ok".equals(Frames.str(ok, "code", ""))) {
            throw new IOException("talk login failed: " + ok);
        }
        uid = Integer.parseInt(ok.get("uid").getAsString());
        if (nickname == null) {
            nickname = ok.get("nickname").getAsString();
        }
        JsonObject m = ok.getAsJsonObject("media_addr");
        mediaAddr = new InetSocketAddress(m.get("ip").getAsString(), Integer.parseInt(m.get("port").getAsString()));
        udp = new DatagramSocket(new InetSocketAddress(StubServer.HOST, 0));
        Thread media = new Thread(this::mediaLoop, "peer-media-" + userId);
        media.setDaemon(true);
        media.start();
    }

    private void readLoop() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            JsonObject f;
            while ((f = Frames.read(in)) != null) {
                synchronized (frames) {
                    frames.add(f);
                    frames.notifyAll();
                }
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    /** Sends a talk request and waits (10 s) for the first later frame with one of the codes. */
    public JsonObject request(JsonObject req, String... replyCodes) throws IOException {
        int from = frames.size();
        req.addProperty("uid", String.valueOf(uid));
        req.addProperty("eid", "1");
        Frames.write(out, req);
        return awaitFrame(from, 10000, replyCodes);
    }

    /** Waits for a frame with one of the codes received at or after index from; null on timeout. */
    public JsonObject awaitFrame(int from, long timeoutMs, String... codes) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (frames) {
            while (true) {
                for (int i = from; i < frames.size(); i++) {
                    String c = Frames.str(frames.get(i), "code", "");
                    for (String want : codes) {
                        if (want.equals(c)) {
                            return frames.get(i);
                        }
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    frames.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }

    /** Every talk frame received so far (replies and events, e.g. u2u, channel_add, talk_listen). */
    public List<JsonObject> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    /** Enters a channel or dialog (session_call) and readies its media. */
    public void enter(int cid, boolean dialog) throws IOException {
        JsonObject call = new JsonObject();
        call.addProperty("code", "session_call");
        call.addProperty("type", dialog ? "dialog" : "channel");
        call.addProperty("cid", String.valueOf(cid));
        JsonObject r = request(call, "session_established", "session_call_failed");
        if (r == null || !"session_established".equals(Frames.str(r, "code", ""))) {
            throw new IOException("could not enter " + cid + ": " + r);
        }
        initMedia(cid);
    }

    public void leave(int cid, boolean dialog) throws IOException {
        JsonObject bye = new JsonObject();
        bye.addProperty("code", "session_bye");
        bye.addProperty("type", dialog ? "dialog" : "channel");
        bye.addProperty("cid", String.valueOf(cid));
        request(bye, "session_released");
    }

    /** Starts a dialog with the given talk uids; returns its cid. The media is readied. */
    public int startDialog(int... uids) throws IOException {
        JsonObject req = new JsonObject();
        req.addProperty("code", "start_dialog");
        JsonArray ids = new JsonArray();
        for (int u : uids) {
            ids.add(u);
        }
        req.add("member_ids", ids);
        JsonObject r = request(req, "start_dialog_ok", "start_dialog_failed");
        if (r == null || !"start_dialog_ok".equals(Frames.str(r, "code", ""))) {
            throw new IOException("dialog not started: " + r);
        }
        int cid = Integer.parseInt(r.get("cid").getAsString());
        initMedia(cid);
        return cid;
    }

    private void initMedia(int cid) throws IOException {
        mediaReady = false;
        byte[] name = String.valueOf(userId).getBytes(StandardCharsets.UTF_8);
        int len = (12 + 2 + name.length + 3) / 4 * 4;
        byte[] init = Frames.rtcp(202, len);
        init[0] = (byte) 0x81;
        Frames.putInt(init, 4, uid);
        Frames.putInt(init, 8, cid);
        init[12] = 1;
        init[13] = (byte) name.length;
        System.arraycopy(name, 0, init, 14, name.length);
        for (int i = 0; i < 20 && !mediaReady; i++) {
            udp.send(new DatagramPacket(init, init.length, mediaAddr));
            sleep(100);
        }
        if (!mediaReady) {
            throw new IOException("media of " + cid + " not acknowledged");
        }
    }

    /**
     * Speaks in the current session: asks for the floor (sender report), waits for the grant, sends
     * each payload as one Opus RTP packet (PT 118; each payload as the app's frames, e.g. [0x28][40 bytes]...),
     * then releases (bye). Returns false when the floor was not granted.
     */
    public boolean speak(int cid, List<byte[]> payloads) throws IOException {
        grantTag = 0;
        byte[] sr = Frames.rtcp(200, 32);
        Frames.putInt(sr, 4, uid);
        Frames.putInt(sr, 8, cid);
        for (int i = 0; i < 5 && grantTag == 0; i++) {
            udp.send(new DatagramPacket(sr, sr.length, mediaAddr));
            for (int w = 0; w < 16 && grantTag == 0; w++) {
                sleep(50);
            }
        }
        if (grantTag == 0) {
            return false;
        }
        int seq = 1;
        for (byte[] p : payloads) {
            byte[] rtp = new byte[16 + p.length];
            rtp[0] = (byte) 0x80;
            rtp[1] = (byte) 118;
            rtp[2] = (byte) (seq >>> 8);
            rtp[3] = (byte) seq;
            Frames.putInt(rtp, 4, seq * 160);
            Frames.putInt(rtp, 8, uid);
            Frames.putInt(rtp, 12, cid);
            System.arraycopy(p, 0, rtp, 16, p.length);
            udp.send(new DatagramPacket(rtp, rtp.length, mediaAddr));
            seq++;
            sleep(20);
        }
        byte[] bye = Frames.rtcp(203, 12);
        Frames.putInt(bye, 4, uid);
        Frames.putInt(bye, 8, cid);
        udp.send(new DatagramPacket(bye, bye.length, mediaAddr));
        return true;
    }

    private void mediaLoop() {
        byte[] buf = new byte[2048];
        while (!closed) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
            } catch (IOException e) {
                return;
            }
            int len = p.getLength();
            if (len < 12) {
                continue;
            }
            int type = buf[1] & 255;
            boolean rtcp = type >= 200 && type <= 204 && (((buf[2] & 255) << 8 | (buf[3] & 255)) + 1) * 4 == len;
            if (rtcp) {
                switch (type) {
                    case 202:
                        mediaReady = true;
                        break;
                    case 201:
                        grantTag = Frames.getInt(buf, 4);
                        break;
                    case 200:
                        mediaEvents.add("speaker " + Frames.getInt(buf, 12) + " in " + Frames.getInt(buf, 4));
                        break;
                    case 203:
                        mediaEvents.add("bye in " + Frames.getInt(buf, 8));
                        break;
                    default:
                        mediaEvents.add("rtcp " + type);
                        break;
                }
            } else {
                byte[] payload = new byte[len - 12];
                System.arraycopy(buf, 12, payload, 0, payload.length);
                synchronized (audio) {
                    audio.add(payload);
                    audio.notifyAll();
                }
            }
        }
    }

    /** Audio payloads received (relayed RTP, header removed), in arrival order. */
    public List<byte[]> audio() {
        synchronized (audio) {
            return new ArrayList<>(audio);
        }
    }

    /** Waits until at least n audio payloads have arrived; returns whether they did. */
    public boolean awaitAudio(int n, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (audio) {
            while (audio.size() < n) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    audio.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }

    /** Media notices received: "speaker U in C", "bye in C". */
    public List<String> mediaEvents() {
        synchronized (mediaEvents) {
            return new ArrayList<>(mediaEvents);
        }
    }

    @Override
    public void close() {
        closed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        if (udp != null) {
            udp.close();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            o.write(b, 0, n);
        }
        return o.toByteArray();
    }
}
