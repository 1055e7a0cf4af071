package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.HttpApi.ApiError;

/**
 * Group, invite-code, device-group, device-manager and SOS endpoints of the replacement server.
 * Membership changes are told to the members as the app's "manager" m2u notices (GroupNewMemberAdded 1,
 * exit by self 2, by owner 3, owner 4, name 5, nickname in group 6, device share 7, code member 13).
 */
final class Groups {

    private Groups() {
    }

    private static Long lng(Map<String, String> q, String k) {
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

    private static State.Group group(State s, Map<String, String> q, State.User u, boolean memberOnly) {
        Long id = lng(q, "groupId");
        State.Group g = id == null ? null : s.groups.get(id);
        if (g == null || (memberOnly && !g.members.containsKey(u.userId))) {
            throw new ApiError(HttpApi.ERR_NOT_FOUND, "no such group");
        }
        return g;
    }

    static JsonElement route(HttpApi api, State s, String p, Map<String, String> q, State.User u) {
        switch (p) {
            case "/group/getGroups": {
                JsonArray a = new JsonArray();
                for (State.Group g : s.groups.values()) {
                    if (g.type != 0 && g.members.containsKey(u.userId)) {
                        a.add(s.groupJson(g, true, u));
                    }
                }
                return a;
            }
            case "/group/query": {
                JsonArray a = new JsonArray();
                for (Long id : State.ids(q.get("groupIds"))) {
                    State.Group g = s.groups.get(id);
                    if (g != null) {
                        a.add(s.groupJson(g, true, u));
                    }
                }
                return a;
            }
            case "/group/member/query": {
                State.Group g = group(s, q, u, false);
                JsonArray a = new JsonArray();
                List<Long> wanted = State.ids(q.get("memberIds"));
                for (State.Member m : g.members.values()) {
                    if (wanted.isEmpty() || wanted.contains(m.userId)) {
                        a.add(s.memberJson(g, m));
                    }
                }
                return a;
            }
            case "/group/create": {
                String t = q.get("type");
                State.Group g = s.newGroup(t == null ? 1 : Integer.parseInt(t), u.userId, "");
                s.addMember(g, u.userId);
                List<Long> added = new ArrayList<>();
                for (Long id : State.ids(q.get("members"))) {
                    if (s.user(id) != null && !g.members.containsKey(id)) {
                        s.addMember(g, id);
                        added.add(id);
                    }
                }
                notifyAdded(s, g, u.userId, added, 1, false);
                return s.groupJson(g, true, u);
            }
            case "/group/lock":
            case "/group/unlock": {
                State.Group g = group(s, q, u, true);
                if (p.endsWith("/lock")) {
                    u.lockedGroup = g.groupId;     // one locked group a user: locking another one replaces it
                } else if (u.lockedGroup == g.groupId) {
                    u.lockedGroup = 0;
                }
                return HttpApi.str();
            }
            case "/group/updateNicknameIn": {
                State.Group g = group(s, q, u, true);
                String nick = q.get("nicknameIn") == null ? "" : q.get("nicknameIn");
                g.members.get(u.userId).nicknameIn = nick;
                JsonObject c = new JsonObject();
                c.addProperty("groupId", g.groupId);
                c.addProperty("userId", u.userId);
                c.addProperty("nicknameIn", nick);
                tellOthers(s, g, u.userId, 6, c);
                return HttpApi.str();
            }
            case "/group/addMember":
                return addMembers(s, group(s, q, u, true), u.userId, State.ids(q.get("members")));
            case "/group/kick":
                return kick(s, group(s, q, u, true), u.userId, State.ids(q.get("members")));
            case "/group/leave":
                leave(s, group(s, q, u, true), u.userId);
                return HttpApi.str();
            case "/group/update":
                return rename(s, group(s, q, u, true), u.userId, q.get("groupName"));
            case "/group/changeOwner":
                return changeOwner(s, group(s, q, u, true), u.userId, lng(q, "newOwner"));
            case "/group/applyEnterGroup": {
                State.Group g = group(s, q, u, false);
                JsonObject data = s.qrCodes.get(q.get("key"));
                if (data == null || data.get("codeType").getAsInt() != 2 || data.get("codeId").getAsLong() != g.groupId) {
                    throw new ApiError(HttpApi.ERR_JOIN, "the QR code is not valid for this group");
                }
                if (!g.members.containsKey(u.userId)) {
                    s.addMember(g, u.userId);
                    List<Long> added = new ArrayList<>();
                    added.add(u.userId);
                    notifyAdded(s, g, g.owner, added, 1, true);
                }
                return HttpApi.str();
            }
            case "/group/code/generate": {
                Long gid = lng(q, "groupId");
                String code = newCode(s);
                List<Long> room = new ArrayList<>();
                if (gid != null) {
                    State.Group g = group(s, q, u, true);
                    room.addAll(g.members.keySet());
                    s.codeRoomGroups.put(code, g.groupId);
                } else {
                    room.add(u.userId);
                }
                s.codeRooms.put(code, room);
                JsonObject o = new JsonObject();
                o.addProperty("code", code);
                return o;
            }
            case "/group/code/check": {
                String code = q.get("code");
                List<Long> room = code == null ? null : s.codeRooms.get(code);
                if (room == null) {
                    throw new ApiError(HttpApi.ERR_CODE, "the code does not exist or has expired");
                }
                if (!room.contains(u.userId)) {
                    JsonObject c = codeMember(s, u, code);
                    for (Long id : room) {
                        s.notifyManager(id, 13, c);
                    }
                    room.add(u.userId);
                }
                JsonArray a = new JsonArray();
                for (Long id : room) {
                    State.User m = s.user(id);
                    if (m != null) {
                        a.add(codeMember(s, m, code));
                    }
                }
                return a;
            }
            case "/group/code/joinGroup": {
                String code = q.get("code");
                List<Long> room = code == null ? null : s.codeRooms.get(code);
                if (room == null) {
                    throw new ApiError(HttpApi.ERR_CODE, "the code does not exist or has expired");
                }
                if (!room.contains(u.userId)) {
                    room.add(u.userId);
                }
                Long gid = s.codeRoomGroups.get(code);
                State.Group g = gid == null ? null : s.groups.get(gid);
                if (g == null) {
                    g = s.newGroup(1, room.get(0), "");
                    for (Long id : room) {
                        s.addMember(g, id);
                    }
                    s.codeRoomGroups.put(code, g.groupId);
                    notifyAdded(s, g, room.get(0), new ArrayList<>(g.members.keySet()), 2, true);
                } else if (!g.members.containsKey(u.userId)) {
                    s.addMember(g, u.userId);
                    List<Long> added = new ArrayList<>();
                    added.add(u.userId);
                    notifyAdded(s, g, room.get(0), added, 2, true);
                }
                JsonObject o = new JsonObject();
                o.addProperty("groupId", g.groupId);
                return o;
            }
            default:
                throw new ApiError(HttpApi.ERR_NOT_FOUND, "no such endpoint " + p);
        }
    }

    private static String newCode(State s) {
        String code;
        do {
            code = String.format("%04d", s.random.nextInt(10000));
        } while (s.codeRooms.containsKey(code));
        return code;
    }

    private static JsonObject codeMember(State s, State.User m, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", m.userId);
        o.addProperty("nickname", m.nickname);
        o.addProperty("avatar", m.avatar);
        o.addProperty("code", code);
        o.addProperty("userType", m.userType);
        return o;
    }

    // ------------------------------------------------------------------ membership changes (shared with device groups)

    /** GroupNewMemberAdded (m2u 1) to the members; includeAdded also tells the new members. */
    static void notifyAdded(State s, State.Group g, long inviter, List<Long> added, int how, boolean includeAdded) {
        if (added.isEmpty() || g.type == 0) {
            return;
        }
        JsonObject c = new JsonObject();
        c.addProperty("groupId", g.groupId);
        c.addProperty("inviter", inviter);
        c.addProperty("type", how);
        c.addProperty("msg", "");
        JsonArray ids = new JsonArray();
        for (Long id : added) {
            ids.add(id);
        }
        c.add("memberIds", ids);
        for (Long id : new ArrayList<>(g.members.keySet())) {
            if (id == inviter && !includeAdded) {
                continue;
            }
            s.notifyManager(id, 1, c);
        }
    }

    private static void tellOthers(State s, State.Group g, long actor, int type, JsonObject c) {
        for (Long id : new ArrayList<>(g.members.keySet())) {
            if (id != actor) {
                s.notifyManager(id, type, c);
            }
        }
    }

    static JsonElement addMembers(State s, State.Group g, long actor, List<Long> ids) {
        List<Long> added = new ArrayList<>();
        for (Long id : ids) {
            if (s.user(id) != null && !g.members.containsKey(id)) {
                s.addMember(g, id);
                added.add(id);
            }
        }
        notifyAdded(s, g, actor, added, 1, true);
        return HttpApi.str();
    }

    static JsonElement kick(State s, State.Group g, long actor, List<Long> ids) {
        if (g.owner != actor) {
            throw new ApiError(HttpApi.ERR_JOIN, "only the owner can remove members");
        }
        List<Long> all = new ArrayList<>(g.members.keySet());
        JsonArray gone = new JsonArray();
        for (Long id : ids) {
            if (id != actor && g.members.remove(id) != null) {
                gone.add(id);
            }
        }
        if (gone.size() > 0) {
            JsonObject c = new JsonObject();
            c.addProperty("groupId", g.groupId);
            c.addProperty("owner", g.owner);
            c.add("memberIds", gone);
            for (Long id : all) {
                s.notifyManager(id, 3, c);
            }
        }
        return HttpApi.str();
    }

    static void leave(State s, State.Group g, long userId) {
        g.members.remove(userId);
        if (g.members.isEmpty()) {
            s.removeGroup(g);
            return;
        }
        if (g.owner == userId) {
            long old = g.owner;
            g.owner = g.members.keySet().iterator().next();
            JsonObject oc = new JsonObject();
            oc.addProperty("groupId", g.groupId);
            oc.addProperty("oldOwner", old);
            oc.addProperty("newOwner", g.owner);
            tellOthers(s, g, userId, 4, oc);
        }
        JsonObject c = new JsonObject();
        c.addProperty("groupId", g.groupId);
        c.addProperty("userId", userId);
        tellOthers(s, g, userId, 2, c);
    }

    static JsonElement rename(State s, State.Group g, long actor, String name) {
        g.name = name == null ? "" : name;
        JsonObject c = new JsonObject();
        c.addProperty("groupId", g.groupId);
        c.addProperty("userId", actor);
        c.addProperty("groupName", g.name);
        tellOthers(s, g, actor, 5, c);
        return HttpApi.str();
    }

    static JsonElement changeOwner(State s, State.Group g, long actor, Long newOwner) {
        if (g.owner != actor) {
            throw new ApiError(HttpApi.ERR_JOIN, "only the owner can hand over the group");
        }
        if (newOwner == null || !g.members.containsKey(newOwner)) {
            throw new ApiError(HttpApi.ERR_USER, "the new owner is not a member");
        }
        g.owner = newOwner;
        JsonObject c = new JsonObject();
        c.addProperty("groupId", g.groupId);
        c.addProperty("oldOwner", actor);
        c.addProperty("newOwner", newOwner);
        for (Long id : new ArrayList<>(g.members.keySet())) {
            s.notifyManager(id, 4, c);
        }
        return HttpApi.str();
    }

    // ------------------------------------------------------------------ /device/...

    static JsonElement deviceRoute(HttpApi api, State s, String p, Map<String, String> q, State.User u) {
        State.Device d = s.devices.get(q.get("deviceId"));
        if (p.startsWith("/device/manager/record/")) {
            return records(s, p, q, u, d);
        }
        if (p.equals("/device/manager/ack")) {
            return ack(s, q, u, d);
        }
        if (p.equals("/device/manager/apply")) {
            if (d == null) {
                throw new ApiError(HttpApi.ERR_NOT_FOUND, "no such device");
            }
            if (d.ownerId == u.userId || d.managers.contains(u.userId)) {
                throw new ApiError(HttpApi.ERR_SHARE, "you already manage this device");
            }
            addShare(s, u.userId, d.ownerId, d, 3);
            s.notifyManager(d.ownerId, 7, new JsonObject());
            return HttpApi.str();
        }
        if (d == null || (d.ownerId != u.userId && !d.managers.contains(u.userId))) {
            throw new ApiError(HttpApi.ERR_NOT_FOUND, "no such device");
        }
        State.User du = s.user(d.userId);
        switch (p) {
            case "/device/group/addMember": {
                State.Group g = deviceGroup(s, q, du);
                return addMembers(s, g, du.userId, State.ids(q.get("members")));
            }
            case "/device/group/leave":
                leave(s, deviceGroup(s, q, du), du.userId);
                d.groupOrder.remove(lng(q, "groupId"));
                return HttpApi.str();
            case "/device/group/leaveGroups":
                for (Long id : State.ids(q.get("groupIds"))) {
                    State.Group g = s.groups.get(id);
                    if (g != null && g.members.containsKey(du.userId)) {
                        leave(s, g, du.userId);
                    }
                    d.groupOrder.remove(id);
                }
                return HttpApi.str();
            case "/device/group/kick": {
                State.Group g = deviceGroup(s, q, du);
                return kick(s, g, g.owner == du.userId ? du.userId : g.owner, State.ids(q.get("memberIds")));
            }
            case "/device/group/changeOwner":
                return changeOwner(s, deviceGroup(s, q, du), du.userId, lng(q, "newOwner"));
            case "/device/group/update":
                return rename(s, deviceGroup(s, q, du), du.userId, q.get("groupName"));
            case "/device/group/addGroups": {
                for (Long id : State.ids(q.get("groupIds"))) {
                    State.Group g = s.groups.get(id);
                    if (g != null && !g.members.containsKey(du.userId)) {
                        s.addMember(g, du.userId);
                        List<Long> added = new ArrayList<>();
                        added.add(du.userId);
                        notifyAdded(s, g, u.userId, added, 1, true);
                    }
                    if (g != null && !d.groupOrder.contains(id)) {
                        d.groupOrder.add(id);
                    }
                }
                return HttpApi.str();
            }
            case "/device/group/getGroups": {
                JsonArray a = new JsonArray();
                List<State.Group> list = new ArrayList<>();
                for (Long id : d.groupOrder) {
                    State.Group g = s.groups.get(id);
                    if (g != null && g.members.containsKey(du.userId)) {
                        list.add(g);
                    }
                }
                for (State.Group g : s.groups.values()) {
                    if (g.type != 0 && g.members.containsKey(du.userId) && !list.contains(g)) {
                        list.add(g);
                    }
                }
                for (State.Group g : list) {
                    a.add(s.groupJson(g, true, du));
                }
                return a;
            }
            case "/device/group/sort":
                d.groupOrder.clear();
                d.groupOrder.addAll(State.ids(q.get("groupIds")));
                return HttpApi.str();
            case "/device/manager/add": {
                int verify = q.get("verifyType") == null ? 2 : Integer.parseInt(q.get("verifyType"));
                for (Long id : State.ids(q.get("receiverIds"))) {
                    State.User to = s.user(id);
                    if (to == null) {
                        throw new ApiError(HttpApi.ERR_USER, "no such user");
                    }
                    if (id == d.ownerId || d.managers.contains(id)) {
                        throw new ApiError(HttpApi.ERR_SHARE, "the user already manages this device");
                    }
                    State.Share sh = addShare(s, u.userId, id, d, verify == 1 ? 1 : 2);
                    if (verify == 1) {
                        sh.status = 1;
                        d.managers.add(id);
                    }
                    s.notifyManager(id, 7, new JsonObject());
                }
                return HttpApi.str();
            }
            case "/device/sos/contact/add":
                for (Long id : State.ids(q.get("contactIds"))) {
                    if (s.user(id) != null) {
                        d.sosContacts.add(id);
                    }
                }
                return HttpApi.str();
            case "/device/sos/contact/get": {
                JsonArray a = new JsonArray();
                for (Long id : d.sosContacts) {
                    State.User c = s.user(id);
                    if (c != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("contactId", c.userId);
                        o.addProperty("thirdUid", String.valueOf(c.uid));
                        o.addProperty("nickname", c.nickname);
                        o.addProperty("avatar", c.avatar);
                        a.add(o);
                    }
                }
                return a;
            }
            case "/device/sos/contact/delete":
                d.sosContacts.removeAll(State.ids(q.get("contactIds")));
                return HttpApi.str();
            default:
                throw new ApiError(HttpApi.ERR_NOT_FOUND, "no such endpoint " + p);
        }
    }

    private static State.Group deviceGroup(State s, Map<String, String> q, State.User deviceUser) {
        Long id = lng(q, "groupId");
        State.Group g = id == null ? null : s.groups.get(id);
        if (g == null || !g.members.containsKey(deviceUser.userId)) {
            throw new ApiError(HttpApi.ERR_NOT_FOUND, "no such group of the device");
        }
        return g;
    }

    private static State.Share addShare(State s, long from, long to, State.Device d, int type) {
        State.Share sh = new State.Share();
        sh.id = s.nextId();
        sh.initiatorId = from;
        sh.receiverId = to;
        sh.deviceId = d.deviceId;
        sh.type = type;
        sh.updateTime = System.currentTimeMillis();
        s.shares.add(sh);
        return sh;
    }

    private static JsonElement ack(State s, Map<String, String> q, State.User u, State.Device d) {
        Long initiator = lng(q, "initiatorId");
        boolean agree = "1".equals(q.get("agree"));
        State.Share found = null;
        for (State.Share sh : s.shares) {
            if (sh.status == 2 && sh.receiverId == u.userId && initiator != null && sh.initiatorId == initiator
                    && sh.deviceId.equals(q.get("deviceId"))) {
                found = sh;
            }
        }
        if (found == null) {
            throw new ApiError(HttpApi.ERR_NOT_FOUND, "no such request");
        }
        found.status = agree ? 1 : 0;
        found.updateTime = System.currentTimeMillis();
        if (agree && d != null) {
            d.managers.add(found.type == 3 ? found.initiatorId : found.receiverId);
        }
        s.notifyManager(found.initiatorId, 7, new JsonObject());
        return HttpApi.str();
    }

    private static JsonElement records(State s, String p, Map<String, String> q, State.User u, State.Device d) {
        if (p.endsWith("/delete")) {
            List<Long> ids = State.ids(q.get("ids"));
            s.shares.removeIf(sh -> ids.contains((long) sh.id) && (sh.initiatorId == u.userId || sh.receiverId == u.userId));
            return HttpApi.str();
        }
        JsonArray a = new JsonArray();
        String deviceId = q.get("deviceId");
        for (int i = s.shares.size() - 1; i >= 0; i--) {
            State.Share sh = s.shares.get(i);
            if ((sh.initiatorId != u.userId && sh.receiverId != u.userId) || (deviceId != null && !deviceId.equals(sh.deviceId))) {
                continue;
            }
            State.User from = s.user(sh.initiatorId);
            State.User to = s.user(sh.receiverId);
            State.Device dev = s.devices.get(sh.deviceId);
            JsonObject o = new JsonObject();
            o.addProperty("id", sh.id);
            o.addProperty("initiatorId", sh.initiatorId);
            o.addProperty("initiatorName", from == null ? "" : from.nickname);
            o.addProperty("initiatorAvatar", from == null ? "" : from.avatar);
            o.addProperty("receiverId", sh.receiverId);
            o.addProperty("receiverName", to == null ? "" : to.nickname);
            o.addProperty("receiverAvatar", to == null ? "" : to.avatar);
            o.addProperty("deviceId", sh.deviceId);
            o.addProperty("deviceName", dev == null ? "" : dev.name);
            o.addProperty("deviceColor", dev == null ? 0 : dev.color);
            o.addProperty("type", sh.type);
            o.addProperty("status", sh.status);
            o.addProperty("valid", dev == null ? 0 : 1);
            o.addProperty("updateTime", sh.updateTime);
            a.add(o);
        }
        return a;
    }
}
