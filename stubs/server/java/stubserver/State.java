package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's in-memory state, shared by its HTTP part and its talk part: users (their
 * talk uid is UserInfo.thirdUid), groups (their talk cid is GroupEntity.thirdGid), devices, codes,
 * messages. Every access goes through the one lock of this object.
 */
final class State {

    /** What the talk part offers to the HTTP part: pushes to connected clients. */
    interface Pusher {
        boolean isOnline(int uid);

        void push(int uid, JsonObject frame);
    }

    static final class User {
        long userId;
        int uid;
        String phone = "";
        String password;
        String nickname = "";
        String avatar = "";
        String email = "";
        int gender;
        String token;
        String apiKey;
        int userType;            // 0 phone user, 1 device account
        boolean frozen;          // talk login refused (user_freezed)
        long lockedGroup;        // the one group this user has locked (/group/lock), 0 for none
        final Map<String, String> social = new LinkedHashMap<>();    // "wechat"/"xiaomi" -> nickname
        final Map<Long, String> friends = new LinkedHashMap<>();     // friend userId -> alias
        final List<String[]> inbox = new ArrayList<>();              // {msgId, EventMessage JSON}
        int unread;
    }

    static final class Member {
        long id;                 // the membership record's id: the app replaces its member rows by it
        long userId;
        String nicknameIn = "";
        long joinTime;
    }

    static final class Group {
        long groupId;
        int cid;
        String name = "";
        String nameSelfCreated = "";
        int type = 1;            // 0 dialog, 1 normal, 2 admin, 5 public channel
        long owner;
        int joinMode = 1;
        long categoryId;
        long createTime;
        final LinkedHashMap<Long, Member> members = new LinkedHashMap<>();
    }

    static final class Device {
        String deviceId;
        int deviceType;
        String mac = "";
        String name = "";
        String avatar = "";
        int color;
        int power;
        int authorized;
        long ownerId;
        long userId;             // the device's own account (a talk user)
        long createTime;
        long updateTime;
        final LinkedHashSet<Long> managers = new LinkedHashSet<>();
        final LinkedHashSet<Long> sosContacts = new LinkedHashSet<>();
        final List<Long> groupOrder = new ArrayList<>();
        JsonObject location;     // last position the device reported (DeviceLocationEntity), or null
        String phone = "";       // the number of the SIM in the device, as the device reported it
    }

    static final class Share {
        int id;
        long initiatorId;
        long receiverId;
        String deviceId;
        int type;                // 1 immediate, 2 by share, 3 by apply
        int status = 2;          // 0 refused, 1 agreed, 2 untreated
        long updateTime;
    }

    static final class Release {
        String name;
        byte[] data;
        String md5;
        int version;
        int hwVersion;
        String versionName;
        String description;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Integer, User> usersByUid = new LinkedHashMap<>();
    final Map<String, Long> socialIndex = new LinkedHashMap<>();   // "wechat:code" -> userId
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Group> groupsByCid = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();    // phone/type -> code
    final Map<String, JsonObject> qrCodes = new LinkedHashMap<>(); // key -> QRCodeDataEntity
    final Map<String, List<Long>> codeRooms = new LinkedHashMap<>(); // 4-digit code -> members
    final Map<String, Long> codeRoomGroups = new LinkedHashMap<>();  // code -> created / target group
    final List<Share> shares = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> sosRecords = new ArrayList<>();
    final JsonArray categories = new JsonArray();
    final Map<String, Release> files = new LinkedHashMap<>();      // served under /files/<name>
    Release app;
    final Map<String, Release> firmware = new LinkedHashMap<>();   // category -> release

    private long nextUserId = 100001;
    private int nextUid = 2001;
    private long nextGroupId = 301;
    private int nextCid = 7001;
    private int nextId = 1;
    final SecureRandom random = new SecureRandom();
    Pusher pusher;
    String publicBase = "http://127.0.0.1";
    final List<String> requests = new ArrayList<>();               // "path {query} -> code", in order

    // ------------------------------------------------------------------ users

    synchronized User newUser(String phone, String password, int userType) {
        User u = new User();
        u.userId = nextUserId++;
        while (usersByUid.containsKey(nextUid)) {
            nextUid++;
        }
        u.uid = nextUid++;
        u.phone = phone == null ? "" : phone;
        u.password = password;
        u.nickname = u.phone.isEmpty() ? "user" + u.userId : u.phone;
        u.token = randomHex(16);
        u.apiKey = randomHex(8);
        u.userType = userType;
        users.put(u.userId, u);
        usersByUid.put(u.uid, u);
        return u;
    }

    synchronized User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    synchronized User user(Long id) {
        return id == null ? null : users.get(id);
    }

    synchronized int nextId() {
        return nextId++;
    }

    // ------------------------------------------------------------------ groups

    synchronized Group newGroup(int type, long owner, String name) {
        Group g = new Group();
        g.groupId = nextGroupId++;
        g.cid = nextCid++;
        g.type = type;
        g.owner = owner;
        g.name = name == null ? "" : name;
        g.createTime = System.currentTimeMillis();
        groups.put(g.groupId, g);
        groupsByCid.put(g.cid, g);
        return g;
    }

    synchronized void addMember(Group g, long userId) {
        if (!g.members.containsKey(userId) && users.containsKey(userId)) {
            Member m = new Member();
            m.id = nextId++;
            m.userId = userId;
            m.joinTime = System.currentTimeMillis();
            g.members.put(userId, m);
        }
    }

    synchronized void removeGroup(Group g) {
        groups.remove(g.groupId);
        groupsByCid.remove(g.cid);
    }

    /** A group's shown name: its own name, else the first members' nicknames. */
    synchronized String groupName(Group g) {
        if (!g.name.isEmpty()) {
            return g.name;
        }
        StringBuilder sb = new StringBuilder();
        for (Long id : g.members.keySet()) {
            User u = users.get(id);
            if (u != null) {
                if (sb.length() > 0) {
                    sb.append('、');
                }
                sb.append(u.nickname);
                if (sb.length() > 24) {
                    break;
                }
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ JSON views (keys = the app's field names)

    synchronized JsonObject userInfoJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("thirdUid", String.valueOf(u.uid));
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        o.addProperty("phone", u.phone);
        o.addProperty("email", u.email);
        o.addProperty("hasPwd", u.password != null && !u.password.isEmpty() ? 1 : 0);
        o.addProperty("apiKey", u.apiKey);
        o.addProperty("token", u.token);
        JsonObject bind = new JsonObject();
        for (Map.Entry<String, String> e : u.social.entrySet()) {
            JsonObject b = new JsonObject();
            b.addProperty("nickname", e.getValue());
            bind.add(e.getKey(), b);
        }
        o.add("bindInfoMap", bind);
        return o;
    }

    synchronized JsonObject userEntityJson(User viewer, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("thirdUid", String.valueOf(u.uid));
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        o.addProperty("phone", u.phone);
        o.addProperty("email", u.email);
        String alias = viewer == null ? null : viewer.friends.get(u.userId);
        o.addProperty("alias", alias == null ? "" : alias);
        o.addProperty("userType", u.userType);
        o.addProperty("isMyFriend", viewer != null && viewer.friends.containsKey(u.userId));
        return o;
    }

    synchronized JsonObject memberJson(Group g, Member m) {
        User u = users.get(m.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("groupId", g.groupId);
        o.addProperty("thirdGid", String.valueOf(g.cid));
        o.addProperty("userId", m.userId);
        o.addProperty("thirdUid", u == null ? "0" : String.valueOf(u.uid));
        o.addProperty("nickname", u == null ? "" : u.nickname);
        o.addProperty("nicknameIn", m.nicknameIn);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        o.addProperty("phone", u == null ? "" : u.phone);
        o.addProperty("joinTime", m.joinTime);
        o.addProperty("userType", u == null ? 0 : u.userType);
        o.addProperty("isBeRemoved", false);
        return o;
    }

    /** The category (top level or sub) with this id, without its sub list; null for 0 or unknown. */
    JsonObject category(long id) {
        for (com.google.gson.JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            JsonObject hit = c.get("id").getAsLong() == id ? c : null;
            for (com.google.gson.JsonElement sub : c.getAsJsonArray("subList")) {
                if (sub.getAsJsonObject().get("id").getAsLong() == id) {
                    hit = sub.getAsJsonObject();
                }
            }
            if (hit != null) {
                JsonObject copy = hit.deepCopy();
                copy.remove("subList");
                return copy;
            }
        }
        return null;
    }

    /** The group as the viewer sees it: "locked" is the viewer's own lock (none for a null viewer). */
    synchronized JsonObject groupJson(Group g, boolean withMembers, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", g.groupId);
        o.addProperty("thirdGid", String.valueOf(g.cid));
        o.addProperty("groupName", g.name);
        o.addProperty("groupNameSelfCreated", g.name.isEmpty() ? groupName(g) : g.nameSelfCreated);
        o.addProperty("groupType", g.type);
        o.addProperty("groupAvatar", "");
        o.addProperty("locked", viewer != null && viewer.lockedGroup == g.groupId ? 1 : 0);
        o.addProperty("owner", g.owner);
        o.addProperty("memberCount", g.members.size());
        o.addProperty("createTime", g.createTime);
        o.addProperty("joinMode", g.joinMode);
        o.addProperty("categoryId", g.categoryId);
        JsonObject category = category(g.categoryId);
        if (category != null) {
            o.add("category", category); // the app keeps it as GroupEntity.category (getPublicChCategory)
        }
        JsonArray members = new JsonArray();
        if (withMembers) {
            for (Member m : g.members.values()) {
                members.add(memberJson(g, m));
            }
        }
        o.add("memberInfos", members);
        o.addProperty("isSelfBeRemoved", false);
        return o;
    }

    synchronized JsonObject deviceJson(Device d, long viewerId) {
        User du = users.get(d.userId);
        User owner = users.get(d.ownerId);
        JsonObject o = new JsonObject();
        o.addProperty("deviceType", d.deviceType);
        o.addProperty("deviceId", d.deviceId);
        o.addProperty("deviceMac", d.mac);
        o.addProperty("deviceName", d.name);
        o.addProperty("deviceAvatar", d.avatar);
        o.addProperty("devicePhone", d.phone);
        o.addProperty("deviceColor", d.color);
        o.addProperty("versionSoft", 0);
        o.addProperty("versionHw", 0);
        o.addProperty("devicePower", d.power);
        o.addProperty("onlineStatus", du != null && pusher != null && pusher.isOnline(du.uid) ? 1 : 0);
        o.addProperty("permission", viewerId == d.ownerId ? 1 : 0);
        o.addProperty("fromId", d.ownerId);
        o.addProperty("fromName", owner == null ? "" : owner.nickname);
        o.addProperty("authorized", d.authorized);
        o.addProperty("userId", d.userId);
        o.addProperty("thirdUid", du == null ? "" : String.valueOf(du.uid));
        o.addProperty("createTime", d.createTime);
        o.addProperty("updateTime", d.updateTime);
        o.addProperty("token", du == null ? "" : du.token);
        if (d.location != null) {
            o.add("location", d.location.deepCopy());
        }
        return o;
    }

    synchronized Device deviceOfUser(long userId) {
        for (Device d : devices.values()) {
            if (d.userId == userId) {
                return d;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ messages

    /**
     * A user's message (an EventMessage JSON the app built) for another user: kept in the receiver's
     * inbox, which /msg/queryAll hands out, and announced over talk as "__unread__;n".
     */
    String deliverUserMessage(User from, User to, String msg) {
        String msgId;
        int count;
        synchronized (this) {
            msgId = String.valueOf(nextId++);
            to.inbox.add(new String[]{msgId, msg});
            count = ++to.unread;
        }
        announceUnread(to, from == null ? to.uid : from.uid, count);
        return msgId;
    }

    void announceUnread(User to, int fromUid, int count) {
        Pusher p = pusher;
        if (p != null && p.isOnline(to.uid) && count > 0) {
            JsonObject f = new JsonObject();
            f.addProperty("code", "u2u");
            f.addProperty("from", String.valueOf(fromUid));
            f.addProperty("msg", "__unread__;" + count);
            p.push(to.uid, f);
        }
    }

    /** A server ("manager") notice of the given m2u type: pushed at once, or kept for /msg/queryAll. */
    void notifyManager(long userId, int msgType, JsonObject content) {
        JsonObject em = new JsonObject();
        em.addProperty("version", 2);
        em.addProperty("msgType", msgType);
        em.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        em.addProperty("fromId", "manager");
        em.add("msgContent", content);
        relayM2u(userId, em.toString());
    }

    /** Pushes an m2u message (from a non-numeric sender, so the app reads it as a server notice). */
    void relayM2u(long userId, String msg) {
        User to = user(userId);
        if (to == null) {
            return;
        }
        Pusher p = pusher;
        if (p != null && p.isOnline(to.uid)) {
            JsonObject f = new JsonObject();
            f.addProperty("code", "u2u");
            f.addProperty("from", "manager");
            f.addProperty("msg", msg);
            p.push(to.uid, f);
        } else {
            synchronized (this) {
                to.inbox.add(new String[]{String.valueOf(nextId++), msg});
                to.unread++;
            }
        }
    }

    /** Tells a device's owner and managers that its account went on- or offline (m2u 14). */
    void deviceOnline(User u, boolean online) {
        List<Long> to = new ArrayList<>();
        synchronized (this) {
            Device d = u == null ? null : deviceOfUser(u.userId);
            if (d == null) {
                return;
            }
            to.add(d.ownerId);
            to.addAll(d.managers);
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", u.userId);
        c.addProperty("state", online ? 1 : 0);
        for (Long id : to) {
            notifyManager(id, 14, c);
        }
    }

    /**
     * An SOS raised by a device: a record for its owner, managers and SOS contacts, each told at once
     * (m2u 12, DeviceSosMsgContent). Returns the record id.
     */
    long raiseSos(Device d, int type, String latitude, String longitude, String address) {
        JsonObject rec = new JsonObject();
        List<Long> to = new ArrayList<>();
        synchronized (this) {
            User du = users.get(d.userId);
            long now = System.currentTimeMillis();
            rec.addProperty("id", nextId++);
            rec.addProperty("initiatorId", d.userId);
            rec.addProperty("initiatorAvatar", du == null ? "" : du.avatar);
            rec.addProperty("initiatorName", d.name);
            rec.addProperty("type", type);
            rec.addProperty("updateTime", now);
            JsonObject loc = new JsonObject();
            loc.addProperty("id", nextId++);
            loc.addProperty("deviceId", d.deviceId);
            loc.addProperty("coordType", "gcj02");
            loc.addProperty("latitude", latitude);
            loc.addProperty("longitude", longitude);
            loc.addProperty("formattedAddress", address == null ? "" : address);
            loc.addProperty("locateTime", now);
            rec.add("location", loc);
            to.add(d.ownerId);
            for (Long id : d.managers) {
                if (!to.contains(id)) {
                    to.add(id);
                }
            }
            for (Long id : d.sosContacts) {
                if (!to.contains(id)) {
                    to.add(id);
                }
            }
            for (Long id : to) {
                JsonObject r = rec.deepCopy();
                r.addProperty("receiverId", id);
                sosRecords.add(r);
            }
        }
        for (Long id : to) {
            notifyManager(id, 12, rec);
        }
        return rec.get("id").getAsLong();
    }

    // ------------------------------------------------------------------ helpers

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 255));
        }
        return sb.toString();
    }

    static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 255));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads an id list sent as a JSON array string ("[1,2]") or as comma-separated text. */
    static List<Long> ids(String s) {
        List<Long> out = new ArrayList<>();
        if (s == null || s.trim().isEmpty()) {
            return out;
        }
        String t = s.trim();
        if (t.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) {
                try {
                    out.add(Long.parseLong(e.getAsString().trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        } else {
            for (String p : t.split(",")) {
                try {
                    out.add(Long.parseLong(p.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return out;
    }

    Release publish(String name, byte[] data, int version, int hwVersion, String versionName, String description) {
        Release r = new Release();
        r.name = name;
        r.data = data;
        r.md5 = md5(data);
        r.version = version;
        r.hwVersion = hwVersion;
        r.versionName = versionName;
        r.description = description == null ? "" : description;
        synchronized (this) {
            files.put(name, r);
        }
        return r;
    }

    String fileUrl(String name) {
        return publicBase + "/files/" + name;
    }
}
