/*
 * Replacement server for local runs and tests of the BeeBird app: a small stand-in for the app's
 * HTTP backend and its talk (push-to-talk) server. It is NOT the real backend or talk server: it
 * speaks only what the app's own code sends and reads (ApiService, TalkieApi, com.cymero.sdk),
 * listens on 127.0.0.1 only and keeps all state in memory (lost on stop).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

/**
 * Starts the HTTP part (HttpApi) and the talk part (TalkServer) over one shared State. The app is
 * pointed at it with the system properties beebird.api.baseUrl (http://127.0.0.1:&lt;http&gt;/) and
 * beebird.talk.host / beebird.talk.port (127.0.0.1 / &lt;talk&gt;); see {@link #applySystemProperties()}.
 * The talk media (UDP) port is named by the server itself in its login reply.
 *
 * Run alone: {@code mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer
 * -Dexec.classpathScope=test [-Dstubserver.args="--http 18080 --talk 15111"]}.
 */
public final class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int DEFAULT_HTTP_PORT = 18080;
    public static final int DEFAULT_TALK_PORT = 15111;

    private final State state = new State();
    private HttpServer http;
    private TalkServer talk;

    private StubServer() {
        seedCategories();
    }

    /** Starts both parts; a port of 0 picks a free one. mediaPort 0 also picks a free UDP port. */
    public static StubServer start(int httpPort, int talkPort, int mediaPort) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        server.http.createContext("/", new HttpApi(server.state));
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        server.state.publicBase = "http://" + HOST + ":" + server.http.getAddress().getPort();
        server.talk = new TalkServer(server.state, HOST);
        server.state.pusher = server.talk;
        try {
            server.talk.start(talkPort, mediaPort);
        } catch (IOException e) {
            server.http.stop(0);
            throw e;
        }
        return server;
    }

    /** HTTP and talk TCP on the given ports, media UDP on the talk port number. */
    public static StubServer start(int httpPort, int talkPort) throws IOException {
        return start(httpPort, talkPort, talkPort);
    }

    public void stop() {
        if (talk != null) {
            talk.stop();
        }
        if (http != null) {
            http.stop(0);
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int talkPort() {
        return talk.tcpPort();
    }

    public int mediaPort() {
        return talk.udpPort();
    }

    public String baseUrl() {
        return "http://" + HOST + ":" + httpPort() + "/";
    }

    /** Points the app (in this JVM) at this server. */
    public void applySystemProperties() {
        System.setProperty("beebird.api.baseUrl", baseUrl());
        System.setProperty("beebird.talk.host", HOST);
        System.setProperty("beebird.talk.port", String.valueOf(talkPort()));
    }

    /** A new app release: /app/checkUpdate offers it to older clients, with URL and MD5 of the file. */
    public void publishApp(int versionCode, String versionName, byte[] apk, String description) {
        synchronized (state) {
            state.app = state.publish("beebird-" + versionCode + ".apk", apk, versionCode, 0, versionName, description);
        }
    }

    /** A firmware file for /firmware/check of the given category ("" = any category). */
    public void publishFirmware(String category, int version, int hwVersion, String versionName, byte[] data, String description) {
        synchronized (state) {
            String name = "firmware-" + (category.isEmpty() ? "any" : category) + "-" + version + ".bin";
            state.firmware.put(category, state.publish(name, data, version, hwVersion, versionName, description));
        }
    }

    /** Registers an account with a password and returns its userId; nickname may be null. */
    public long createUser(String phone, String password, String nickname) {
        synchronized (state) {
            if (state.userByPhone(phone) != null) {
                throw new IllegalStateException("phone already registered: " + phone);
            }
            State.User u = state.newUser(phone, password, 0);
            if (nickname != null) {
                u.nickname = nickname;
            }
            return u.userId;
        }
    }

    /** Creates a normal group (type 1) owned by the first user, with the given members; returns its groupId. */
    public long createGroup(String name, long... userIds) {
        synchronized (state) {
            State.Group g = state.newGroup(1, userIds[0], name);
            for (long id : userIds) {
                state.addMember(g, id);
            }
            return g.groupId;
        }
    }

    /** Raises an SOS from a bound device (see State.raiseSos); returns the record id, or -1. */
    public long raiseSos(String deviceId, int type, String latitude, String longitude, String address) {
        State.Device d;
        synchronized (state) {
            d = state.devices.get(deviceId);
        }
        return d == null ? -1 : state.raiseSos(d, type, latitude, longitude, address);
    }

    /** A bound device reports its position (gcj02): getBondedDevices then hands it out as its location. */
    public void setDeviceLocation(String deviceId, String latitude, String longitude, String address) {
        synchronized (state) {
            State.Device d = state.devices.get(deviceId);
            JsonObject loc = new JsonObject();
            loc.addProperty("deviceId", deviceId);
            loc.addProperty("coordType", "gcj02");
            loc.addProperty("latitude", latitude);
            loc.addProperty("longitude", longitude);
            loc.addProperty("formattedAddress", address == null ? "" : address);
            loc.addProperty("locateTime", System.currentTimeMillis());
            d.location = loc;
        }
    }

    /** A bound device reports the number of its SIM: getBondedDevices then hands it out as devicePhone. */
    public void setDevicePhone(String deviceId, String phone) {
        synchronized (state) {
            state.devices.get(deviceId).phone = phone;
        }
    }

    /** The HTTP requests received so far, each as "path {query} -> code", oldest first. */
    public java.util.List<String> requests() {
        synchronized (state) {
            return new java.util.ArrayList<>(state.requests);
        }
    }

    /** Drops the talk (signalling) connection of the user, as a network loss would. */
    public void dropTalk(long userId) {
        State.User u;
        synchronized (state) {
            u = state.user(userId);
        }
        if (u != null) {
            talk.drop(u.uid);
        }
    }

    /** Freezes the account: its talk logins are refused with user_freezed. */
    public void freezeUser(long userId) {
        synchronized (state) {
            state.user(userId).frozen = true;
        }
    }

    /** The user's present talk session gets no more heartbeat answers (the SDK must find the link dead and reconnect). */
    public void stopHeartbeats(long userId) {
        State.User u;
        synchronized (state) {
            u = state.user(userId);
        }
        talk.silence(u.uid);
    }

    /** Lets every 4-digit group invite code expire (the app then gets errno 21 for it). */
    public void expireGroupCodes() {
        synchronized (state) {
            state.codeRooms.clear();
            state.codeRoomGroups.clear();
        }
    }

    /** The SMS code last made for the phone (what the console shows), or null. */
    public String smsCode(String phone, int codeType) {
        synchronized (state) {
            return state.smsCodes.get(phone + "/" + codeType);
        }
    }

    private void seedCategories() {
        String[][] tree = {
                {"1", "Outdoor", "Hiking", "Cycling"},
                {"2", "Travel", "Road trip", "Camping"},
                {"3", "Work", "Logistics", "Security"},
        };
        long sub = 100;
        int seq = 0;
        for (String[] row : tree) {
            JsonObject c = category(Long.parseLong(row[0]), row[1], null, seq++);
            JsonArray subs = new JsonArray();
            for (int i = 2; i < row.length; i++) {
                subs.add(category(++sub, row[i], Long.parseLong(row[0]), i - 2));
            }
            c.add("subList", subs);
            state.categories.add(c);
        }
    }

    private static JsonObject category(long id, String name, Long parent, int seq) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("fullName", name);
        c.addProperty("description", name + " channels");
        c.addProperty("img", "");
        c.addProperty("parentId", parent == null ? 0L : parent); // top level: 0 (the app reads it as a long)
        c.addProperty("seq", seq);
        c.add("subList", new JsonArray());
        return c;
    }

    /**
     * Options: --http N, --talk N, --media N, --user PHONE:PASSWORD[:NICKNAME] (repeatable),
     * --apk FILE VERSIONCODE VERSIONNAME, --firmware CATEGORY FILE VERSION (hwVersion 0). Runs until killed.
     */
    public static void main(String[] args) throws Exception {
        // Under mvn exec:java the options come as -Dstubserver.args="..." (exec.args would also reach
        // the build's exec:exec steps).
        if (args.length == 0 && System.getProperty("stubserver.args") != null) {
            args = System.getProperty("stubserver.args").trim().split("\\s+");
        }
        int httpPort = DEFAULT_HTTP_PORT;
        int talkPort = DEFAULT_TALK_PORT;
        int mediaPort = -1;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--http":
                    httpPort = Integer.parseInt(args[++i]);
                    break;
                case "--talk":
                    talkPort = Integer.parseInt(args[++i]);
                    break;
                case "--media":
                    mediaPort = Integer.parseInt(args[++i]);
                    break;
                case "--apk":
                case "--firmware":
                    i += 3;
                    break;
                case "--user":
                    i += 1;
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        StubServer server = start(httpPort, talkPort, mediaPort < 0 ? talkPort : mediaPort);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--apk")) {
                server.publishApp(Integer.parseInt(args[i + 2]), args[i + 3], Files.readAllBytes(Paths.get(args[i + 1])), "");
                i += 3;
            } else if (args[i].equals("--user")) {
                String[] u = args[++i].split(":", 3);
                long id = server.createUser(u[0], u[1], u.length > 2 ? u[2] : null);
                System.out.println("[stub-server] account " + u[0] + " = userId " + id);
            } else if (args[i].equals("--firmware")) {
                server.publishFirmware(args[i + 1], Integer.parseInt(args[i + 3]), 0, args[i + 3],
                        Files.readAllBytes(Paths.get(args[i + 2])), "");
                i += 3;
            }
        }
        System.out.println("[stub-server] replacement BeeBird backend (not the real one): HTTP " + server.baseUrl()
                + " , talk " + HOST + ":" + server.talkPort() + " (TCP), media UDP " + server.mediaPort());
        System.out.println("[stub-server] app settings: -Dbeebird.api.baseUrl=" + server.baseUrl()
                + " -Dbeebird.talk.host=" + HOST + " -Dbeebird.talk.port=" + server.talkPort());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
