package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP half of the replacement server: every endpoint of the app's ApiService and TalkieApi,
 * answered in the HttpResult envelope {code, msg, data} (code 0 = success). Arguments are URL query
 * values even on POST, except the /v2 JSON bodies and the multipart uploads.
 */
final class HttpApi implements HttpHandler {

    /** Failure carried to the envelope with an error code the app's callers check. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int ERR_PASSWORD = 1;
    static final int ERR_SESSION = 3;        // unknown account: the app's forced logout
    static final int ERR_USER = 7;           // no such user / phone already used
    static final int ERR_SMS = 10;           // the app's ErrorMessages: 10 = invalid code
    static final int ERR_REGISTERED = 11;    // 11 = phone already registered
    static final int ERR_SOCIAL_BOUND = 14;
    static final int ERR_DEVICE_OTHER = 19;
    static final int ERR_DEVICE_MINE = 20;
    static final int ERR_CODE = 21;
    static final int ERR_JOIN_CLOSED = 22;
    static final int ERR_JOIN = 23;
    static final int ERR_SHARE = 24;
    static final int ERR_NOT_FOUND = 404;

    private final State s;
    /** Caller of the /v2 calls, which carry no userId: the last app user seen (see identity()). */
    private volatile Long lastAppUser;

    HttpApi(State state) {
        this.s = state;
    }

    private static final class Req {
        String method;
        String path;
        final Map<String, String> q = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String contentType = "";
        String stubUser;

        String get(String k) {
            return q.get(k);
        }

        Long getLong(String k) {
            String v = q.get(k);
            if (v == null || v.trim().isEmpty()) {
                return null;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int getInt(String k, int def) {
            Long v = getLong(k);
            return v == null ? def : v.intValue();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        parseQuery(ex.getRequestURI().getRawQuery(), r.q);
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type") == null ? "" : ex.getRequestHeaders().getFirst("Content-Type");
        r.stubUser = ex.getRequestHeaders().getFirst("X-Stub-User");
        r.body = readAll(ex.getRequestBody());
        if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(r.body, StandardCharsets.UTF_8), r.q);
        }
        if (r.path.startsWith("/files/")) {
            serveFile(ex, r.path.substring("/files/".length()));
            return;
        }
        if (r.stubUser == null && r.getLong("userId") != null && s.user(r.getLong("userId")) != null) {
            lastAppUser = r.getLong("userId");
        }
        JsonObject env = new JsonObject();
        try {
            JsonElement data;
            synchronized (s) {
                data = route(r);
            }
            env.addProperty("code", 0);
            env.addProperty("msg", "success");
            env.add("data", data == null ? new JsonObject() : data);
        } catch (ApiError e) {
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("code", 500);
            env.addProperty("msg", String.valueOf(e));
        }
        log("[http] " + r.method + " " + r.path + " " + r.q + " -> code " + env.get("code").getAsInt());
        synchronized (s) {
            s.requests.add(r.path + " " + r.q + " -> " + env.get("code").getAsInt());
        }
        byte[] out = env.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void log(String line) {
        System.out.println(line);
    }

    // ------------------------------------------------------------------ routing

    private JsonElement route(Req r) {
        String p = r.path;
        if (p.startsWith("/v2/group")) {
            return v2(r);
        }
        if (p.startsWith("/sos/record/") && "DELETE".equals(r.method)) {
            long id = Long.parseLong(p.substring("/sos/record/".length()));
            s.sosRecords.removeIf(o -> o.get("id").getAsLong() == id);
            return str();
        }
        switch (p) {
            case "/user/login":
                return login(r);
            case "/sms/sendSms":
                return sendSms(r);
            case "/sms/checkSmsCode":
                checkSms(r.get("phone"), r.get("codeType"), r.get("code"), false);
                return str();
            case "/user/register": {
                String phone = need(r, "phone");
                if (s.userByPhone(phone) != null) {
                    throw new ApiError(ERR_REGISTERED, "phone already registered");
                }
                // The app sends the SMS code made for this phone under "code" (a wrong one gets the answer of
                // /sms/checkSmsCode); the account has no password yet (the app then asks for one).
                checkSms(phone, "0", r.get("code"), true);
                return s.userInfoJson(s.newUser(phone, null, 0));
            }
            case "/user/resetPassword": {
                State.User u = s.userByPhone(need(r, "phone"));
                if (u == null) {
                    throw new ApiError(ERR_USER, "no such user");
                }
                checkSms(u.phone, "3", r.get("code"), true);
                u.password = need(r, "newPassword");
                return str();
            }
            case "/user/checkPassword": {
                State.User u = me(r);
                if (u.password == null || !u.password.equals(r.get("password"))) {
                    throw new ApiError(ERR_PASSWORD, "wrong password");
                }
                return str();
            }
            case "/user/changePassword":
                return changePassword(r);
            case "/user/changePhone": {
                State.User u = me(r);
                String phone = need(r, "phone");
                State.User other = s.userByPhone(phone);
                if (other != null && other != u) {
                    throw new ApiError(ERR_USER, "phone already used");
                }
                checkSms(phone, "5", r.get("code"), true);
                u.phone = phone;
                return str();
            }
            case "/user/bindPhone": {
                State.User u = me(r);
                String phone = need(r, "phone");
                State.User other = s.userByPhone(phone);
                if (other != null && other != u) {
                    throw new ApiError(ERR_USER, "phone already used");
                }
                checkSms(phone, "2", r.get("code"), true);
                u.phone = phone;
                if (u.nickname.startsWith("user")) {
                    u.nickname = phone;
                }
                return s.userInfoJson(u);
            }
            case "/user/profile/update":
                return profileUpdate(r);
            case "/user/getBondedDevices": {
                State.User u = me(r);
                JsonArray a = new JsonArray();
                for (State.Device d : s.devices.values()) {
                    if (d.ownerId == u.userId || d.managers.contains(u.userId)) {
                        a.add(s.deviceJson(d, u.userId));
                    }
                }
                return a;
            }
            case "/user/bindDevice":
                return bindDevice(r);
            case "/user/unbindDevice":
                return unbindDevice(r);
            case "/user/bindSocialAccount": {
                State.User u = me(r);
                String type = need(r, "socialType");
                String key = type + ":" + need(r, "code");
                Long holder = s.socialIndex.get(key);
                if ((holder != null && holder != u.userId) || u.social.containsKey(type)) {
                    throw new ApiError(ERR_SOCIAL_BOUND, "account already bound");
                }
                s.socialIndex.put(key, u.userId);
                String nick = socialNickname(type, r.get("code"));
                u.social.put(type, nick);
                JsonObject o = new JsonObject();
                o.addProperty("nickname", nick);
                return o;
            }
            case "/user/unbindSocialAccount": {
                State.User u = me(r);
                String type = need(r, "socialType");
                u.social.remove(type);
                s.socialIndex.entrySet().removeIf(e -> e.getKey().startsWith(type + ":") && e.getValue() == u.userId);
                return str();
            }
            case "/user/query":
                return queryUser(r);
            case "/category/tree":
                return s.categories.deepCopy();
            case "/msg/dialog": {
                State.User u = me(r);
                State.Group g = s.groupsByCid.get(r.getInt("dialogId", -1));
                if (g == null) {
                    throw new ApiError(ERR_NOT_FOUND, "no such dialog");
                }
                for (Long id : new ArrayList<>(g.members.keySet())) {
                    if (id != u.userId) {
                        s.relayM2u(id, need(r, "msg"));
                    }
                }
                return str();
            }
            case "/msg/sendMsg": {
                State.User u = me(r);
                State.User to = s.user(r.getLong("toId"));
                State.Group toGroup = r.getLong("toId") == null ? null : s.groups.get(r.getLong("toId"));
                if (to == null && (toGroup == null || !toGroup.members.containsKey(u.userId))) {
                    throw new ApiError(ERR_USER, "no such user");
                }
                String msg = need(r, "msg");
                String msgId = null;
                if (to != null) {
                    msgId = s.deliverUserMessage(u, to, msg);
                } else {
                    // a group id: every other member gets it
                    for (Long id : new ArrayList<>(toGroup.members.keySet())) {
                        if (id != u.userId && s.user(id) != null) {
                            msgId = s.deliverUserMessage(u, s.user(id), msg);
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("msgId", msgId == null ? String.valueOf(s.nextId()) : msgId);
                o.addProperty("msg", msg);
                return o;
            }
            case "/msg/queryAll": {
                State.User u = me(r);
                JsonArray a = new JsonArray();
                for (String[] m : u.inbox) {
                    JsonObject o = new JsonObject();
                    o.addProperty("msgId", m[0]);
                    o.addProperty("msg", m[1]);
                    a.add(o);
                }
                u.inbox.clear();
                u.unread = 0;
                return a;
            }
            case "/qrcode/getQRCode": {
                me(r);
                String key = s.randomHex(8);
                JsonObject data = new JsonObject();
                long codeId = r.getLong("codeId") == null ? 0 : r.getLong("codeId");
                int codeType = r.getInt("codeType", 1);
                data.addProperty("codeId", codeId);
                data.addProperty("codeType", codeType);
                data.addProperty("creatorId", r.getLong("creatorId") == null ? 0 : r.getLong("creatorId"));
                State.Device d = s.deviceOfUser(codeId);
                data.addProperty("deviceId", codeType == 3 && d != null ? d.deviceId : "");
                s.qrCodes.put(key, data);
                JsonObject o = new JsonObject();
                o.addProperty("scheme", "fy/" + key);
                o.addProperty("schemeType", r.getInt("schemeType", 1));
                return o;
            }
            case "/qrcode/getQRCodeData": {
                me(r);
                JsonObject data = s.qrCodes.get(need(r, "key"));
                if (data == null) {
                    throw new ApiError(ERR_NOT_FOUND, "unknown QR code");
                }
                return data.deepCopy();
            }
            case "/app/checkUpdate":
                return checkUpdate(r);
            case "/firmware/check":
                return firmware(r);
            case "/feedback/submit": {
                State.User u = me(r);
                JsonObject o = new JsonObject();
                o.addProperty("createTime", System.currentTimeMillis());
                o.addProperty("feedbackId", s.nextId());
                o.addProperty("issueType", 0);
                o.addProperty("message", need(r, "message"));
                o.addProperty("productId", r.get("productId") == null ? "" : r.get("productId"));
                o.addProperty("userId", u.userId);
                s.feedback.add(o);
                log("[http] feedback from " + u.userId + ": " + r.get("message") + " (" + r.get("email") + ")");
                return str();
            }
            case "/feedback/list": {
                State.User u = me(r);
                JsonArray a = new JsonArray();
                for (JsonObject o : s.feedback) {
                    if (o.get("userId").getAsLong() == u.userId) {
                        JsonObject c = o.deepCopy();
                        c.remove("userId");
                        a.add(c);
                    }
                }
                return a;
            }
            case "/feedback/delete": {
                State.User u = me(r);
                String id = need(r, "feedbackId");
                s.feedback.removeIf(o -> o.get("userId").getAsLong() == u.userId && o.get("feedbackId").getAsString().equals(id));
                return str();
            }
            case "/device/authorize": {
                State.Device d = ownedDevice(r);
                d.authorized = r.getInt("authorized", 1);
                return str();
            }
            case "/device/profile/update":
                return deviceProfile(r);
            case "/sos/record/list": {
                State.User u = me(r);
                JsonArray a = new JsonArray();
                for (JsonObject o : s.sosRecords) {
                    if (o.get("receiverId").getAsLong() == u.userId) {
                        JsonObject c = o.deepCopy();
                        c.remove("receiverId");
                        a.add(c);
                    }
                }
                return a;
            }
            // ---------------- friends
            case "/friend/get": {
                State.User u = me(r);
                JsonArray a = new JsonArray();
                for (Long id : u.friends.keySet()) {
                    State.User f = s.user(id);
                    if (f != null) {
                        a.add(s.userEntityJson(u, f));
                    }
                }
                return a;
            }
            case "/friend/add": {
                State.User u = me(r);
                State.User f = s.user(r.getLong("friendId"));
                if (f == null || f == u) {
                    throw new ApiError(ERR_USER, "no such user");
                }
                if (!u.friends.containsKey(f.userId)) {
                    u.friends.put(f.userId, "");
                }
                if (!f.friends.containsKey(u.userId)) {
                    f.friends.put(u.userId, "");
                }
                return str();
            }
            case "/friend/update": {
                State.User u = me(r);
                Long fid = r.getLong("friendId");
                if (fid == null || !u.friends.containsKey(fid)) {
                    throw new ApiError(ERR_USER, "not a friend");
                }
                u.friends.put(fid, r.get("alias") == null ? "" : r.get("alias"));
                return str();
            }
            case "/friend/delete": {
                State.User u = me(r);
                State.User f = s.user(r.getLong("friendId"));
                u.friends.remove(r.getLong("friendId"));
                if (f != null) {
                    f.friends.remove(u.userId);
                }
                return str();
            }
            default:
                if (p.startsWith("/group/")) {
                    return Groups.route(this, s, p, r.q, me(r));
                }
                if (p.startsWith("/device/")) {
                    return Groups.deviceRoute(this, s, p, r.q, me(r));
                }
                throw new ApiError(ERR_NOT_FOUND, "no such endpoint " + p);
        }
    }

    // ------------------------------------------------------------------ users

    private JsonElement login(Req r) {
        int type = r.getInt("loginType", 102);
        String account = r.get("account");
        String secret = r.get("secret");
        State.User u;
        switch (type) {
            case 102:
                u = s.userByPhone(account);
                if (u == null && r.getLong("account") != null) {
                    u = s.user(r.getLong("account"));
                }
                if (u == null) {
                    throw new ApiError(ERR_USER, "no such user");
                }
                if (u.password == null || !u.password.equals(secret)) {
                    throw new ApiError(ERR_PASSWORD, "wrong password");
                }
                break;
            case 101:
                checkSms(account, "1", secret, true);
                u = s.userByPhone(account);
                if (u == null) {
                    u = s.newUser(account, null, 0);
                }
                break;
            case 201:
            case 202: {
                if (secret == null || secret.isEmpty()) {
                    throw new ApiError(ERR_USER, "missing code");
                }
                String social = type == 201 ? "wechat" : "xiaomi";
                Long id = s.socialIndex.get(social + ":" + secret);
                u = s.user(id);
                if (u == null) {
                    u = s.newUser(null, null, 0);
                    s.socialIndex.put(social + ":" + secret, u.userId);
                    u.social.put(social, socialNickname(social, secret));
                    u.nickname = u.social.get(social);
                }
                break;
            }
            default:
                throw new ApiError(ERR_USER, "unknown login type " + type);
        }
        log("[http] login ok: userId " + u.userId + " talk uid " + u.uid + " (" + u.phone + ")");
        return s.userInfoJson(u);
    }

    private static String socialNickname(String type, String code) {
        String c = code == null ? "" : code;
        return type + "-" + (c.length() > 6 ? c.substring(0, 6) : c);
    }

    private JsonElement sendSms(Req r) {
        String phone = need(r, "phone");
        String type = r.get("codeType") == null ? "1" : r.get("codeType");
        State.User holder = s.userByPhone(phone);
        // Change phone (5) first sends a code to the caller's own phone (the call has no userId: the
        // caller is the last app user), then to the new one, which must be free.
        boolean own = "5".equals(type) && holder != null && lastAppUser != null && holder.userId == lastAppUser;
        if ("0".equals(type) && holder != null) {
            throw new ApiError(ERR_REGISTERED, "phone already registered");
        }
        if ("5".equals(type) && holder != null && !own) {
            throw new ApiError(ERR_USER, "phone already used");
        }
        if (("3".equals(type) || "4".equals(type)) && holder == null) {
            throw new ApiError(ERR_USER, "no such user");
        }
        String code = String.format("%04d", s.random.nextInt(10000)); // the app takes 4-digit SMS codes
        s.smsCodes.put(phone + "/" + type, code);
        log("[sms] code for " + phone + " (codeType " + type + "): " + code);
        return str();
    }

    /** Checks an SMS code made for the phone (and type when given); consume=true uses it up. */
    private void checkSms(String phone, String type, String code, boolean consume) {
        if (phone == null || code == null) {
            throw new ApiError(ERR_SMS, "wrong code");
        }
        String key = null;
        if (type != null && code.equals(s.smsCodes.get(phone + "/" + type))) {
            key = phone + "/" + type;
        }
        if (key == null) {
            for (Map.Entry<String, String> e : s.smsCodes.entrySet()) {
                if (e.getKey().startsWith(phone + "/") && e.getValue().equals(code)) {
                    key = e.getKey();
                    break;
                }
            }
        }
        if (key == null) {
            throw new ApiError(ERR_SMS, "wrong code");
        }
        if (consume) {
            s.smsCodes.remove(key);
        }
    }

    private JsonElement changePassword(Req r) {
        State.User u = me(r);
        String newPassword = need(r, "newPassword");
        // A first password (AUTH-8) is set with an empty code; a change by SMS carries the code.
        if (r.get("code") != null && !r.get("code").isEmpty()) {
            checkSms(u.phone, "4", r.get("code"), true);
        } else {
            String old = r.get("oldPassword");
            boolean has = u.password != null && !u.password.isEmpty();
            if (has && !u.password.equals(old)) {
                throw new ApiError(ERR_PASSWORD, "wrong password");
            }
        }
        u.password = newPassword;
        u.token = s.randomHex(16);
        JsonObject o = new JsonObject();
        o.addProperty("token", u.token);
        return o;
    }

    private JsonElement profileUpdate(Req r) {
        State.User u = me(r);
        if (r.contentType.startsWith("multipart/")) {
            byte[] img = multipartFile(r);
            String name = "avatar-" + u.userId + "-" + s.nextId() + ".jpg";
            s.publish(name, img, 0, 0, "", "");
            u.avatar = s.fileUrl(name);
        }
        if (r.q.containsKey("gender")) {
            u.gender = r.getInt("gender", u.gender);
        }
        if (r.get("nickname") != null) {
            u.nickname = r.get("nickname");
        }
        return s.userInfoJson(u);
    }

    private JsonElement queryUser(Req r) {
        State.User u = me(r);
        String c = r.get("condition") == null ? "" : r.get("condition").trim();
        State.User found = null;
        try {
            found = s.user(Long.parseLong(c));
        } catch (NumberFormatException ignored) {
        }
        if (found == null) {
            found = s.userByPhone(c);
        }
        if (found == null) {
            for (State.User x : s.users.values()) {
                if (!c.isEmpty() && c.equals(x.nickname)) {
                    found = x;
                    break;
                }
            }
        }
        if (found == null) {
            throw new ApiError(ERR_USER, "no such user");
        }
        return s.userEntityJson(u, found);
    }

    // ------------------------------------------------------------------ devices

    private JsonElement bindDevice(Req r) {
        State.User u = me(r);
        String deviceId = need(r, "deviceId");
        State.Device d = s.devices.get(deviceId);
        boolean reset = r.getInt("reset", 0) == 1;
        if (d != null && !reset) {
            throw new ApiError(d.ownerId == u.userId ? ERR_DEVICE_MINE : ERR_DEVICE_OTHER, "device already bound");
        }
        if (d == null) {
            d = new State.Device();
            d.deviceId = deviceId;
            d.createTime = System.currentTimeMillis();
            State.User du = null;
            try {
                du = s.usersByUid.get(Integer.parseInt(deviceId));
            } catch (NumberFormatException ignored) {
            }
            if (du == null) {
                du = s.newUser(null, null, 1);
                try {
                    int wanted = Integer.parseInt(deviceId);
                    if (wanted > 0 && !s.usersByUid.containsKey(wanted)) {
                        s.usersByUid.remove(du.uid);
                        du.uid = wanted;
                        s.usersByUid.put(wanted, du);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            d.userId = du.userId;
            s.devices.put(deviceId, d);
        }
        d.ownerId = u.userId;
        d.managers.clear();
        d.deviceType = r.getInt("deviceType", d.deviceType);
        d.mac = r.get("deviceMac") == null ? d.mac : r.get("deviceMac");
        d.name = r.get("deviceName") == null ? d.name : r.get("deviceName");
        d.color = r.getInt("deviceColor", d.color);
        d.power = r.getInt("devicePower", d.power);
        d.updateTime = System.currentTimeMillis();
        State.User du = s.user(d.userId);
        du.nickname = d.name;
        return s.deviceJson(d, u.userId);
    }

    private JsonElement unbindDevice(Req r) {
        State.User u = me(r);
        State.Device d = s.devices.get(need(r, "targetDeviceId"));
        if (d == null) {
            throw new ApiError(ERR_NOT_FOUND, "no such device");
        }
        Long target = r.getLong("targetUserId");
        if (d.ownerId == u.userId && (target == null || target == u.userId)) {
            s.devices.remove(d.deviceId);
        } else if (d.ownerId == u.userId) {
            d.managers.remove(target);
        } else if (d.managers.contains(u.userId)) {
            d.managers.remove(u.userId);
        } else {
            throw new ApiError(ERR_DEVICE_OTHER, "not your device");
        }
        return str();
    }

    State.Device ownedDevice(Req r) {
        State.User u = me(r);
        State.Device d = s.devices.get(r.get("deviceId"));
        if (d == null || (d.ownerId != u.userId && !d.managers.contains(u.userId))) {
            throw new ApiError(ERR_NOT_FOUND, "no such device");
        }
        return d;
    }

    private JsonElement deviceProfile(Req r) {
        State.Device d = ownedDevice(r);
        JsonObject o = new JsonObject();
        if (r.contentType.startsWith("multipart/")) {
            String name = "device-" + d.userId + "-" + s.nextId() + ".jpg";
            s.publish(name, multipartFile(r), 0, 0, "", "");
            d.avatar = s.fileUrl(name);
            State.User du = s.user(d.userId);
            if (du != null) {
                du.avatar = d.avatar;
            }
        }
        if (r.get("nickname") != null) {
            d.name = r.get("nickname");
            State.User du = s.user(d.userId);
            if (du != null) {
                du.nickname = d.name;
            }
        }
        d.updateTime = System.currentTimeMillis();
        o.addProperty("avatar", d.avatar);
        o.addProperty("nickname", d.name);
        o.addProperty("deviceId", d.deviceId);
        return o;
    }

    // ------------------------------------------------------------------ updates

    private JsonElement checkUpdate(Req r) {
        int current = r.getInt("versionCode", 0);
        State.Release a = s.app;
        JsonObject o = new JsonObject();
        boolean newer = a != null && a.version > current;
        o.addProperty("hasUpgrade", newer ? 1 : 0);
        o.addProperty("downloadUrl", newer ? s.fileUrl(a.name) : "");
        o.addProperty("fileMd5", newer ? a.md5 : "");
        o.addProperty("fileSize", newer ? a.data.length : 0);
        o.addProperty("upgradeDescription", newer ? a.description : "");
        o.addProperty("upgradeType", 0);
        o.addProperty("versionCode", a == null ? current : a.version);
        o.addProperty("versionName", a == null ? "" : a.versionName);
        return o;
    }

    private JsonElement firmware(Req r) {
        String category = r.get("category") == null ? "" : r.get("category");
        State.Release f = s.firmware.get(category);
        if (f == null) {
            f = s.firmware.get("");
        }
        int version = r.getInt("version", 0);
        boolean newer = f != null && f.version > version;
        JsonObject o = new JsonObject();
        o.addProperty("haveNewVersion", newer);
        o.addProperty("version", f == null ? version : f.version);
        o.addProperty("hwVersion", f == null ? r.getInt("hwVersion", 0) : f.hwVersion);
        o.addProperty("versionName", f == null ? "" : f.versionName);
        o.addProperty("description", f == null ? "" : f.description);
        o.addProperty("md5", f == null ? "" : f.md5);
        o.addProperty("mode", 0);
        o.addProperty("size", f == null ? 0 : f.data.length);
        o.addProperty("url", f == null ? "" : s.fileUrl(f.name));
        return o;
    }

    // ------------------------------------------------------------------ /v2 public channels

    private JsonElement v2(Req r) {
        String rest = r.path.substring("/v2/group".length());
        if (rest.equals("/search") && "GET".equals(r.method)) {
            String kw = r.get("keyword") == null ? "" : r.get("keyword").toLowerCase();
            List<State.Group> hits = new ArrayList<>();
            for (State.Group g : s.groups.values()) {
                if (g.type == 5 && (kw.isEmpty() || g.name.toLowerCase().contains(kw) || String.valueOf(g.groupId).equals(kw))) {
                    hits.add(g);
                }
            }
            return page(hits, r);
        }
        if (rest.startsWith("/by/category/")) {
            long cat = Long.parseLong(rest.substring("/by/category/".length()));
            List<State.Group> hits = new ArrayList<>();
            for (State.Group g : s.groups.values()) {
                if (g.type == 5 && (g.categoryId == cat || parentOf(g.categoryId) == cat)) {
                    hits.add(g);
                }
            }
            return page(hits, r);
        }
        State.User u = identity(r);
        JsonObject body = r.body.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (rest.isEmpty() && "POST".equals(r.method)) {
            int type = body.has("type") ? body.get("type").getAsInt() : 5;
            State.Group g = s.newGroup(type, u.userId, body.has("name") ? body.get("name").getAsString() : "");
            g.joinMode = body.has("joinMode") ? body.get("joinMode").getAsInt() : 0;
            g.categoryId = body.has("categoryId") ? body.get("categoryId").getAsLong() : 0;
            s.addMember(g, u.userId);
            List<Long> added = new ArrayList<>();
            if (body.has("memberIds")) {
                for (JsonElement e : body.getAsJsonArray("memberIds")) {
                    s.addMember(g, e.getAsLong());
                    if (e.getAsLong() != u.userId) {
                        added.add(e.getAsLong());
                    }
                }
            }
            Groups.notifyAdded(s, g, u.userId, added, 1, false);
            return s.groupJson(g, true, u);
        }
        String[] parts = rest.substring(1).split("/");
        State.Group g = s.groups.get(Long.parseLong(parts[0]));
        if (g == null) {
            throw new ApiError(ERR_NOT_FOUND, "no such group");
        }
        if (parts.length == 2 && parts[1].equals("join")) {
            if (g.members.containsKey(u.userId)) {
                throw new ApiError(ERR_JOIN, "you are already a member of this channel");
            }
            if (g.joinMode != 0) {
                throw new ApiError(ERR_JOIN_CLOSED, "this channel needs the owner's approval");
            }
            s.addMember(g, u.userId);
            List<Long> added = new ArrayList<>();
            added.add(u.userId);
            Groups.notifyAdded(s, g, u.userId, added, 1, true);
            return str();
        }
        if ("PUT".equals(r.method)) {
            if (g.owner != u.userId) {
                throw new ApiError(ERR_JOIN, "only the owner can change the channel");
            }
            if (body.has("joinMode")) {
                g.joinMode = body.get("joinMode").getAsInt();
            }
            if (body.has("name")) {
                g.name = body.get("name").getAsString();
            }
            return s.groupJson(g, true, u);
        }
        throw new ApiError(ERR_NOT_FOUND, "no such endpoint " + r.path);
    }

    private long parentOf(long categoryId) {
        for (JsonElement e : s.categories) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("subList")) {
                for (JsonElement sub : c.getAsJsonArray("subList")) {
                    if (sub.getAsJsonObject().get("id").getAsLong() == categoryId) {
                        return c.get("id").getAsLong();
                    }
                }
            }
        }
        return -1;
    }

    private JsonElement page(List<State.Group> hits, Req r) {
        int start = Math.max(0, r.getInt("start", 0));
        int count = Math.max(1, r.getInt("count", 15));
        JsonArray items = new JsonArray();
        for (int i = start; i < hits.size() && i < start + count; i++) {
            items.add(s.groupJson(hits.get(i), true, null));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", items.size());
        o.add("items", items);
        o.addProperty("page", start / count + 1);
        o.addProperty("totalPage", (hits.size() + count - 1) / count);
        o.addProperty("total", hits.size());
        return o;
    }

    /** The /v2 calls carry no userId: a peer names itself in X-Stub-User, else the last app user. */
    private State.User identity(Req r) {
        Long id = null;
        if (r.stubUser != null) {
            id = Long.parseLong(r.stubUser.trim());
        } else if (r.getLong("userId") != null) {
            id = r.getLong("userId");
        } else {
            id = lastAppUser;
        }
        State.User u = s.user(id);
        if (u == null) {
            throw new ApiError(ERR_SESSION, "not logged in");
        }
        return u;
    }

    // ------------------------------------------------------------------ helpers

    State.User me(Req r) {
        State.User u = s.user(r.getLong("userId"));
        if (u == null) {
            throw new ApiError(ERR_SESSION, "unknown account, please log in again");
        }
        return u;
    }

    State.User me(Map<String, String> q) {
        Req r = new Req();
        r.q.putAll(q);
        return me(r);
    }

    static String need(Req r, String key) {
        String v = r.get(key);
        if (v == null) {
            throw new ApiError(ERR_NOT_FOUND, "missing " + key);
        }
        return v;
    }

    static JsonElement str() {
        return new com.google.gson.JsonPrimitive("");
    }

    /** Plain file route for the files the server hands out (APK, firmware, avatars); HEAD and byte ranges too. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        State.Release f;
        synchronized (s) {
            f = s.files.get(name);
        }
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int total = f.data.length;
        int from = 0;
        int to = total - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).trim().split("-", -1);
            try {
                if (se[0].isEmpty()) {
                    from = Math.max(0, total - Integer.parseInt(se[1]));
                } else {
                    from = Integer.parseInt(se[0]);
                    if (se.length > 1 && !se[1].isEmpty()) {
                        to = Math.min(to, Integer.parseInt(se[1]));
                    }
                }
                status = 206;
            } catch (NumberFormatException ignored) {
                from = 0;
                to = total - 1;
            }
            if (from > to || from >= total) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        int length = to - from + 1;
        log("[http] " + ex.getRequestMethod() + " /files/" + name + " (" + (status == 206 ? "bytes " + from + "-" + to + " of " : "") + total + " bytes)");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + f.md5 + "\"");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(f.data, from, length);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The bytes of the first file part of a multipart/form-data body (the app sends "portrait"). */
    private static byte[] multipartFile(Req r) {
        int bi = r.contentType.indexOf("boundary=");
        if (bi < 0) {
            throw new ApiError(ERR_NOT_FOUND, "no multipart boundary");
        }
        String boundary = r.contentType.substring(bi + 9).replace("\"", "").trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) {
                break;
            }
            if (head.contains("filename=") || head.contains("name=\"portrait\"")) {
                byte[] out = new byte[next - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, out, 0, out.length);
                return out;
            }
            pos = next + 2;
        }
        throw new ApiError(ERR_NOT_FOUND, "no file part");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
