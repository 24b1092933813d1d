/*
 * RoomRoutes: the stand-in server's room routes (room info and actions, my rooms, members,
 * reports, the live room list) and the room side of the socket (join/leave, comments, seats).
 * Levels, members, admins, announcements, PKs, lucky bags, seats and blocks are kept in memory,
 * seeded from the "rooms" section of stubs/data.json, and re-seeded on every StubServer.reset().
 */
package com.talneno.ultimate.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;

import static com.talneno.ultimate.stub.SocialRoutes.arr;
import static com.talneno.ultimate.stub.SocialRoutes.bool;
import static com.talneno.ultimate.stub.SocialRoutes.boolOf;
import static com.talneno.ultimate.stub.SocialRoutes.intOf;
import static com.talneno.ultimate.stub.SocialRoutes.longOf;
import static com.talneno.ultimate.stub.SocialRoutes.obj;
import static com.talneno.ultimate.stub.SocialRoutes.objects;
import static com.talneno.ultimate.stub.SocialRoutes.trim;
import static com.talneno.ultimate.stub.StubServer.fail;
import static com.talneno.ultimate.stub.StubServer.ok;
import static com.talneno.ultimate.stub.StubServer.str;

/**
 * The room routes. A room is named by its host's user id; every user has one (made on first use).
 * Handlers, socket handlers and the reset listener run under the StubServer's monitor.
 */
public final class RoomRoutes {

    private static final long MINUTE = 60_000L;
    private static final long DAY = 86_400_000L;
    /** How long an unanswered PK invite stands, and how long a PK's result stays shown. */
    private static final long PK_INVITE_MS = 2 * MINUTE;
    private static final long PK_RESULT_MS = MINUTE;
    private static final int ANNOUNCEMENT_MAX = 120;
    private static final int BAG_MIN_COINS = 100;
    private static final int BAG_MAX_COUNT = 50;
    private static final int MAX_RECENT = 20;
    /** Rooms created this recently are listed under the "new" tab. */
    private static final long NEW_ROOM_MS = 7 * DAY;
    private static final Set<String> REASONS = new LinkedHashSet<>(
            Arrays.asList("abuse", "sexual", "minor", "scam", "hate", "other"));
    private static final Random RANDOM = new Random();
    /** The routes of each server, for the package's other routes (gifts add PK scores). */
    private static final Map<StubServer, RoomRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer s;

    // ------------------------------------------------------------ state (re-seeded on reset)

    private static final class Level {
        final long exp;
        final int seats;
        final List<String> perks;

        Level(long exp, int seats, List<String> perks) {
            this.exp = exp;
            this.seats = seats;
            this.perks = perks;
        }
    }

    private static final class Seat {
        final String userId;
        boolean mute;

        Seat(String userId, boolean mute) {
            this.userId = userId;
            this.mute = mute;
        }
    }

    /** One PK, shared by both rooms; side a is the room that sent the invite. */
    private static final class Pk {
        final String id;
        final String a;
        final String b;
        final int minutes;
        final long invitedAt;
        String state = "invited";
        long endTime;
        long scoreA;
        long scoreB;

        Pk(String id, String a, String b, int minutes, long invitedAt) {
            this.id = id;
            this.a = a;
            this.b = b;
            this.minutes = minutes;
            this.invitedAt = invitedAt;
        }

        String winner() {
            return scoreA == scoreB ? null : scoreA > scoreB ? a : b;
        }
    }

    private static final class Bag {
        final String id;
        final String senderId;
        final int coins;
        final int count;
        final List<Integer> shares;
        /** Everyone who opened it, with what he got (0 when none was left). */
        final LinkedHashMap<String, Integer> opened = new LinkedHashMap<>();

        Bag(String id, String senderId, int coins, int count, List<Integer> shares) {
            this.id = id;
            this.senderId = senderId;
            this.coins = coins;
            this.count = count;
            this.shares = shares;
        }

        int left() {
            return shares.size();
        }
    }

    private static final class Room {
        final String hostId;
        String name;
        String image;
        String country;
        long exp;
        long createdAt;
        String announcement = "";
        boolean fake;
        /** Members other than the owner, in join order; admins are members too. */
        final LinkedHashSet<String> members = new LinkedHashSet<>();
        final LinkedHashSet<String> admins = new LinkedHashSet<>();
        final LinkedHashSet<String> blocked = new LinkedHashSet<>();
        boolean live;
        String liveId;
        boolean pkMode;
        final TreeMap<Integer, Seat> seats = new TreeMap<>();
        final LinkedHashSet<String> viewers = new LinkedHashSet<>();
        /** The coins of the gifts its host received in the room. */
        long hostCoins;
        Pk pk;
        final List<Bag> bags = new ArrayList<>();

        Room(String hostId) {
            this.hostId = hostId;
        }
    }

    private final List<Level> levels = new ArrayList<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /** User id to the rooms he visited, most recent first. */
    private final Map<String, List<String>> recent = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    private RoomRoutes(StubServer s) {
        this.s = s;
    }

    /** Registers the room routes and socket handlers and seeds their state (again on every reset). */
    static void install(StubServer s) {
        RoomRoutes x = new RoomRoutes(s);
        INSTANCES.put(s, x);
        synchronized (s) {
            x.seed();
        }
        s.onReset(x::seed);

        s.route("GET", "room/mine", x::mine);
        s.route("GET", "room/info", x::info);
        s.route("GET", "room/members", x::members);
        s.route("POST", "room/report", x::report);
        s.route("POST", "room/*", x::action);
        s.route("GET", "live/list", x::liveList);

        s.onSocket("joinRoom", x::onJoinRoom);
        s.onSocket("leaveRoom", x::onLeaveRoom);
        s.onSocket("comment", x::onComment);
        s.onSocket("seat", x::onSeat);
    }

    /** The room routes of the server (for other routes and tests in this package). */
    public static RoomRoutes of(StubServer s) {
        return INSTANCES.get(s);
    }

    // ------------------------------------------------------------ seeding

    private void seed() {
        long now = s.now();
        JsonObject ro = obj(s.seed(), "rooms");
        levels.clear();
        rooms.clear();
        recent.clear();
        reports.clear();
        for (JsonObject l : objects(arr(ro, "levels"))) {
            List<String> perks = new ArrayList<>();
            for (JsonElement p : arr(l, "perks")) {
                perks.add(p.getAsString());
            }
            levels.add(new Level(longOf(l, "exp", 0), intOf(l, "seats", 8), perks));
        }
        if (levels.isEmpty()) {
            levels.add(new Level(0, 8, new ArrayList<>()));
        }
        for (JsonObject o : objects(arr(ro, "list"))) {
            Room rm = new Room(str(o, "hostId"));
            rm.name = str(o, "name");
            rm.image = str(o, "image");
            rm.country = str(o, "country");
            rm.exp = longOf(o, "exp", 0);
            rm.createdAt = now - longOf(o, "createdDaysAgo", 0) * DAY;
            rm.announcement = str(o, "announcement");
            rm.fake = o.has("isFake") ? boolOf(o, "isFake") : boolOf(s.user(rm.hostId), "isFake");
            addAll(rm.members, arr(o, "members"));
            addAll(rm.admins, arr(o, "admins"));
            rm.members.addAll(rm.admins);
            addAll(rm.blocked, arr(o, "blocked"));
            rm.live = boolOf(o, "live");
            if (rm.live) {
                rm.liveId = str(o, "liveId").isEmpty() ? s.newId() : str(o, "liveId");
                for (JsonObject seat : objects(arr(o, "seats"))) {
                    rm.seats.put(intOf(seat, "position", 0), new Seat(str(seat, "userId"), boolOf(seat, "mute")));
                }
                addAll(rm.viewers, arr(o, "viewers"));
            }
            rooms.put(rm.hostId, rm);
        }
        for (Map.Entry<String, JsonElement> e : obj(ro, "recent").entrySet()) {
            List<String> list = new ArrayList<>();
            for (JsonElement h : e.getValue().getAsJsonArray()) {
                list.add(h.getAsString());
            }
            recent.put(e.getKey(), list);
        }
    }

    private static void addAll(Set<String> into, JsonArray ids) {
        for (JsonElement e : ids) {
            into.add(e.getAsString());
        }
    }

    // ------------------------------------------------------------ rooms, levels, roles

    /** The room of the host, made on first use; null if there is no such user. */
    private Room room(String hostId) {
        Room rm = rooms.get(hostId);
        if (rm == null && hostId != null && s.user(hostId) != null) {
            JsonObject host = s.user(hostId);
            rm = new Room(hostId);
            rm.name = str(host, "roomName").isEmpty() ? str(host, "name") + "'s Room" : str(host, "roomName");
            rm.image = "";
            rm.country = "";
            rm.createdAt = s.now();
            rm.fake = boolOf(host, "isFake");
            rooms.put(hostId, rm);
        }
        return rm;
    }

    /** The room named by the request's "hostId", or throws a refusal. */
    private Room roomParam(StubServer.Request r) {
        String hostId = trim(r.param("hostId"));
        if (hostId.isEmpty()) {
            throw new StubServer.HttpError(200, fail("hostId is required"));
        }
        Room rm = room(hostId);
        if (rm == null) {
            throw new StubServer.HttpError(200, fail("Room not found"));
        }
        return rm;
    }

    private int levelIndex(long exp) {
        int i = 0;
        for (int k = 0; k < levels.size(); k++) {
            if (exp >= levels.get(k).exp) {
                i = k;
            }
        }
        return i;
    }

    private String role(Room rm, String uid) {
        if (rm.hostId.equals(uid)) {
            return "owner";
        }
        if (rm.admins.contains(uid)) {
            return "admin";
        }
        return rm.members.contains(uid) ? "member" : "visitor";
    }

    private String roomImage(Room rm) {
        return rm.image.isEmpty() ? str(s.user(rm.hostId), "image") : rm.image;
    }

    private void visit(String uid, Room rm) {
        if (uid == null || uid.equals(rm.hostId)) {
            return;
        }
        List<String> list = recent.computeIfAbsent(uid, k -> new ArrayList<>());
        list.remove(rm.hostId);
        list.add(0, rm.hostId);
        while (list.size() > MAX_RECENT) {
            list.remove(list.size() - 1);
        }
    }

    /** Brings the PK up to date with the server clock; drops it when it is over and shown. */
    private Pk pkOf(Room rm) {
        Pk pk = rm.pk;
        if (pk == null) {
            return null;
        }
        long now = s.now();
        if (pk.state.equals("running") && now >= pk.endTime) {
            pk.state = "ended";
        }
        boolean gone = (pk.state.equals("invited") && now >= pk.invitedAt + PK_INVITE_MS)
                || (pk.state.equals("ended") && now >= pk.endTime + PK_RESULT_MS);
        if (gone) {
            dropPk(pk);
            return null;
        }
        return pk;
    }

    private void dropPk(Pk pk) {
        for (String h : new String[] {pk.a, pk.b}) {
            Room rm = rooms.get(h);
            if (rm != null && rm.pk == pk) {
                rm.pk = null;
            }
        }
    }

    private boolean inPk(Room rm) {
        Pk pk = pkOf(rm);
        return pk != null && !pk.state.equals("ended");
    }

    private JsonObject side(String hostId, long score) {
        Room rm = room(hostId);
        JsonObject j = new JsonObject();
        j.addProperty("hostId", hostId);
        j.addProperty("name", rm == null ? "" : rm.name);
        j.addProperty("image", rm == null ? "" : roomImage(rm));
        j.addProperty("score", score);
        return j;
    }

    private JsonObject pkJson(Room rm, Pk pk) {
        boolean isA = rm.hostId.equals(pk.a);
        JsonObject j = new JsonObject();
        j.addProperty("_id", pk.id);
        j.addProperty("state", pk.state);
        j.addProperty("minutes", pk.minutes);
        j.addProperty("endTime", pk.endTime);
        j.add("mine", side(rm.hostId, isA ? pk.scoreA : pk.scoreB));
        j.add("other", side(isA ? pk.b : pk.a, isA ? pk.scoreB : pk.scoreA));
        j.addProperty("fromMe", isA);
        if (pk.state.equals("ended") && pk.winner() != null) {
            j.addProperty("winnerHostId", pk.winner());
        }
        return j;
    }

    /** The newest bag with shares left, or null. */
    private Bag activeBag(Room rm) {
        for (int i = rm.bags.size() - 1; i >= 0; i--) {
            if (rm.bags.get(i).left() > 0) {
                return rm.bags.get(i);
            }
        }
        return null;
    }

    /** The room as the user sees it (RoomInfoRoot.Room). */
    private JsonObject roomJson(Room rm, String me) {
        int li = levelIndex(rm.exp);
        JsonObject j = new JsonObject();
        j.addProperty("hostId", rm.hostId);
        j.addProperty("name", rm.name);
        j.addProperty("image", roomImage(rm));
        j.addProperty("level", li + 1);
        j.addProperty("exp", rm.exp);
        // 0 at the top level: the client then shows "max level".
        j.addProperty("nextExp", li + 1 < levels.size() ? levels.get(li + 1).exp : 0L);
        j.addProperty("memberCount", 1 + rm.members.size());
        j.addProperty("now", s.now());
        String role = role(rm, me);
        j.addProperty("isMember", !role.equals("visitor"));
        j.addProperty("myRole", role);
        j.addProperty("announcement", rm.announcement);
        JsonArray perks = new JsonArray();
        for (String p : levels.get(li).perks) {
            perks.add(p);
        }
        j.add("perks", perks);
        JsonArray admins = new JsonArray();
        for (String a : rm.admins) {
            admins.add(a);
        }
        j.add("adminIds", admins);
        Pk pk = pkOf(rm);
        if (pk != null) {
            j.add("pk", pkJson(rm, pk));
        }
        Bag bag = activeBag(rm);
        if (bag != null) {
            JsonObject b = new JsonObject();
            b.addProperty("_id", bag.id);
            b.addProperty("senderName", str(s.user(bag.senderId), "name"));
            b.addProperty("coins", bag.coins);
            b.addProperty("count", bag.count);
            b.addProperty("left", bag.left());
            b.addProperty("opened", bag.opened.containsKey(me));
            j.add("activeBag", b);
        }
        return j;
    }

    private JsonArray seatsJson(Room rm) {
        int count = Math.max(levels.get(levelIndex(rm.exp)).seats,
                rm.seats.isEmpty() ? 0 : rm.seats.lastKey() + 1);
        JsonArray out = new JsonArray();
        for (int p = 0; p < count; p++) {
            Seat seat = rm.seats.get(p);
            JsonObject j = new JsonObject();
            j.addProperty("position", p);
            if (seat != null) {
                JsonObject u = s.user(seat.userId);
                j.addProperty("userId", seat.userId);
                j.addProperty("name", str(u, "name"));
                j.addProperty("image", str(u, "image"));
            }
            j.addProperty("mute", seat != null && seat.mute);
            out.add(j);
        }
        return out;
    }

    /** The live room as the lists show it (PkAudioLiveUserRoot.UsersItem). */
    private JsonObject liveItem(Room rm) {
        JsonObject host = s.user(rm.hostId);
        JsonObject j = new JsonObject();
        j.addProperty("_id", rm.liveId);
        j.addProperty("liveUserId", rm.hostId);
        j.addProperty("name", str(host, "name"));
        j.addProperty("image", str(host, "image"));
        j.addProperty("roomName", rm.name);
        j.addProperty("country", rm.country);
        j.addProperty("view", presentIn(rm).size());
        j.addProperty("rCoin", rm.hostCoins);
        j.add("seat", seatsJson(rm));
        j.addProperty("audio", true);
        j.addProperty("isPkMode", rm.pkMode);
        j.addProperty("isFake", rm.fake);
        JsonArray blocked = new JsonArray();
        for (String b : rm.blocked) {
            JsonObject o = new JsonObject();
            o.addProperty("blockedUserId", b);
            blocked.add(o);
        }
        j.add("blockedUsers", blocked);
        return j;
    }

    private JsonObject roomReply(String message, Room rm, String me) {
        JsonObject o = ok();
        o.addProperty("message", message);
        o.add("room", roomJson(rm, me));
        return o;
    }

    /** Tells the room's clients (RoomSocial) to refetch. */
    private void changed(Room rm) {
        JsonObject p = new JsonObject();
        p.addProperty("hostId", rm.hostId);
        s.emit(rm.hostId, "roomSocial", p);
    }

    private void emitSeats(Room rm, String kicked) {
        JsonObject p = seatsEvent(rm);
        if (kicked != null) {
            p.addProperty("kicked", kicked);
        }
        s.emit(rm.hostId, "seats", p);
    }

    /** The "seats" event: the room as the lists show it (seats, name, counts), with its hostId. */
    private JsonObject seatsEvent(Room rm) {
        JsonObject p = liveItem(rm);
        p.addProperty("hostId", rm.hostId);
        return p;
    }

    // ------------------------------------------------------------ GET routes

    private Object info(StubServer.Request r) {
        Room rm = roomParam(r);
        visit(r.userId, rm);
        JsonObject o = ok();
        o.add("room", roomJson(rm, r.userId));
        return o;
    }

    private Object mine(StubServer.Request r) {
        String me = r.userId;
        List<Room> joined = new ArrayList<>();
        for (Room rm : rooms.values()) {
            if (rm.members.contains(me) && s.user(rm.hostId) != null) {
                joined.add(rm);
            }
        }
        JsonArray out = new JsonArray();
        for (Room rm : joined) {
            out.add(card(rm, "joined"));
        }
        for (String h : recent.getOrDefault(me, new ArrayList<>())) {
            Room rm = rooms.get(h);
            if (rm != null && !joined.contains(rm) && !h.equals(me) && s.user(h) != null) {
                out.add(card(rm, "recent"));
            }
        }
        JsonObject o = ok();
        o.add("rooms", out);
        return o;
    }

    private JsonObject card(Room rm, String relation) {
        JsonObject j = new JsonObject();
        j.addProperty("hostId", rm.hostId);
        j.addProperty("name", rm.name);
        j.addProperty("image", roomImage(rm));
        j.addProperty("level", levelIndex(rm.exp) + 1);
        j.addProperty("memberCount", 1 + rm.members.size());
        j.addProperty("relation", relation);
        if (rm.live) {
            j.add("live", liveItem(rm));
        }
        return j;
    }

    private Object members(StubServer.Request r) {
        Room rm = roomParam(r);
        JsonArray out = new JsonArray();
        out.add(person(rm.hostId, "owner"));
        for (String a : rm.admins) {
            if (s.user(a) != null) {
                out.add(person(a, "admin"));
            }
        }
        for (String m : rm.members) {
            if (!rm.admins.contains(m) && s.user(m) != null) {
                out.add(person(m, "member"));
            }
        }
        JsonObject o = ok();
        o.add("members", out);
        return o;
    }

    private JsonObject person(String uid, String role) {
        JsonObject u = s.user(uid);
        JsonObject p = new JsonObject();
        p.addProperty("userId", uid);
        p.addProperty("name", str(u, "name"));
        p.addProperty("image", str(u, "image"));
        if (role != null) {
            p.addProperty("role", role);
        }
        return p;
    }

    /** The rooms live now: all, the followed hosts', the new ones, or one country's. */
    private Object liveList(StubServer.Request r) {
        String tab = trim(r.query.get("tab")).toLowerCase(Locale.ROOT);
        JsonArray following = arr(s.user(r.userId), "followingIds");
        long now = s.now();
        List<Room> list = new ArrayList<>();
        for (Room rm : rooms.values()) {
            if (!rm.live || s.user(rm.hostId) == null) {
                continue;
            }
            boolean take;
            switch (tab) {
                case "":
                case "all":
                    take = true;
                    break;
                case "following":
                    take = contains(following, rm.hostId);
                    break;
                case "new":
                    take = now - rm.createdAt <= NEW_ROOM_MS;
                    break;
                default:
                    take = tab.equalsIgnoreCase(rm.country);
                    break;
            }
            if (take) {
                list.add(rm);
            }
        }
        if (tab.equals("new")) {
            list.sort(Comparator.comparingLong((Room rm) -> rm.createdAt).reversed());
        }
        JsonArray users = new JsonArray();
        for (Room rm : list) {
            users.add(liveItem(rm));
        }
        JsonObject o = ok();
        o.add("users", users);
        return o;
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (!e.isJsonNull() && e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------ report

    private Object report(StubServer.Request r) {
        String hostId = trim(r.param("hostId"));
        String reason = trim(r.param("reason"));
        if (hostId.isEmpty()) {
            return fail("hostId is required");
        }
        if (room(hostId) == null) {
            return fail("Room not found");
        }
        if (!REASONS.contains(reason)) {
            return fail("Unknown report reason");
        }
        byte[] shot = r.files.get("screenshot");
        JsonObject rep = new JsonObject();
        rep.addProperty("_id", s.newId());
        rep.addProperty("userId", r.userId);
        rep.addProperty("hostId", hostId);
        rep.addProperty("reason", reason);
        rep.addProperty("screenshot", shot == null || shot.length == 0 ? ""
                : s.storeFile("report", r.fileNames.get("screenshot"), shot, r.fileTypes.get("screenshot")));
        rep.addProperty("at", s.now());
        reports.add(rep);
        JsonObject o = ok();
        o.addProperty("message", "Thank you, the room was reported");
        return o;
    }

    /** The reports received since the last reset, oldest first (for tests). */
    public List<JsonObject> reports() {
        synchronized (s) {
            return new ArrayList<>(reports);
        }
    }

    // ------------------------------------------------------------ actions

    private Object action(StubServer.Request r) {
        String path = r.path.substring("room/".length());
        switch (path) {
            case "play":
                return play(r);
            case "pk/start":
                return pkStart(r);
            case "pk/answer":
                return pkAnswer(r);
            case "join":
                return join(r);
            case "announcement":
                return announcement(r);
            case "setAdmin":
                return setAdmin(r);
            case "bag/send":
                return bagSend(r);
            case "bag/open":
                return bagOpen(r);
            case "moderate":
                return moderate(r);
            default:
                return StubServer.reply(404, fail("Not found"));
        }
    }

    private static final String[] RPS = {"rock", "paper", "scissors"};

    private Object play(StubServer.Request r) {
        Room rm = roomParam(r);
        String name = str(s.user(r.userId), "name");
        String game = trim(r.param("game"));
        String message;
        switch (game) {
            case "dice":
                message = name + " rolled " + (1 + RANDOM.nextInt(6));
                break;
            case "rps":
                message = name + " played " + RPS[RANDOM.nextInt(RPS.length)];
                break;
            case "number":
                message = name + " drew the lucky number " + (1 + RANDOM.nextInt(100));
                break;
            default:
                return fail("Unknown game");
        }
        return roomReply(message, rm, r.userId);
    }

    private Object join(StubServer.Request r) {
        Room rm = roomParam(r);
        String me = r.userId;
        if (rm.hostId.equals(me)) {
            return fail("You own this room");
        }
        boolean join = bool(r.param("join"), true);
        if (join && rm.blocked.contains(me)) {
            return fail("You are blocked from this room");
        }
        if (join) {
            rm.members.add(me);
        } else {
            rm.members.remove(me);
            rm.admins.remove(me);
        }
        return roomReply(join ? "You joined the room" : "You left the room", rm, me);
    }

    private Object announcement(StubServer.Request r) {
        Room rm = roomParam(r);
        String role = role(rm, r.userId);
        if (!role.equals("owner") && !role.equals("admin")) {
            return fail("Only the owner or an admin can change the announcement");
        }
        String text = trim(r.param("text"));
        if (text.codePointCount(0, text.length()) > ANNOUNCEMENT_MAX) {
            return fail("The announcement can have at most " + ANNOUNCEMENT_MAX + " characters");
        }
        rm.announcement = text;
        changed(rm);
        return roomReply(text.isEmpty() ? "Announcement removed" : "Announcement saved", rm, r.userId);
    }

    private Object setAdmin(StubServer.Request r) {
        Room rm = roomParam(r);
        if (!rm.hostId.equals(r.userId)) {
            return fail("Only the owner can change admins");
        }
        String target = trim(r.param("targetId"));
        if (target.isEmpty() || s.user(target) == null) {
            return fail("User not found");
        }
        if (target.equals(rm.hostId)) {
            return fail("The owner cannot be an admin");
        }
        boolean admin = bool(r.param("admin"), true);
        if (admin) {
            if (rm.blocked.contains(target)) {
                return fail("This user is blocked from the room");
            }
            rm.members.add(target); // an admin is a member of the room
            rm.admins.add(target);
        } else {
            rm.admins.remove(target);
        }
        changed(rm);
        return roomReply(admin ? "Admin added" : "Admin removed", rm, r.userId);
    }

    private Object moderate(StubServer.Request r) {
        Room rm = roomParam(r);
        String me = r.userId;
        String myRole = role(rm, me);
        if (!myRole.equals("owner") && !myRole.equals("admin")) {
            return fail("Only the owner or an admin can manage the room");
        }
        String target = trim(r.param("targetId"));
        if (target.isEmpty() || s.user(target) == null) {
            return fail("User not found");
        }
        if (target.equals(me)) {
            return fail("You cannot manage yourself");
        }
        String targetRole = role(rm, target);
        if (myRole.equals("admin") && (targetRole.equals("owner") || targetRole.equals("admin"))) {
            return fail("An admin cannot manage the owner or another admin");
        }
        String action = trim(r.param("action"));
        Integer seat = seatOf(rm, target);
        String message;
        switch (action) {
            case "mute":
                if (seat == null) {
                    return fail("This user is not on a seat");
                }
                rm.seats.get(seat).mute = true;
                emitSeats(rm, null);
                message = "Muted";
                break;
            case "unseat":
                if (seat == null) {
                    return fail("This user is not on a seat");
                }
                rm.seats.remove(seat);
                emitSeats(rm, null);
                message = "Removed from the seat";
                break;
            case "kick":
                if (seat != null) {
                    rm.seats.remove(seat);
                }
                rm.viewers.remove(target);
                rm.members.remove(target);
                rm.admins.remove(target);
                rm.blocked.add(target);
                if (rm.live) {
                    emitSeats(rm, target);
                }
                changed(rm);
                message = "Kicked from the room";
                break;
            default:
                return fail("Unknown action");
        }
        return roomReply(message, rm, me);
    }

    private static Integer seatOf(Room rm, String uid) {
        for (Map.Entry<Integer, Seat> e : rm.seats.entrySet()) {
            if (e.getValue().userId.equals(uid)) {
                return e.getKey();
            }
        }
        return null;
    }

    // ------------------------------------------------------------ PK

    private Object pkStart(StubServer.Request r) {
        Room rm = roomParam(r);
        if (!rm.hostId.equals(r.userId)) {
            return fail("Only the owner can start a PK");
        }
        int minutes = num(r, "minutes");
        if (minutes != 5 && minutes != 10) {
            return fail("A PK lasts 5 or 10 minutes");
        }
        if (!rm.live) {
            return fail("Your room must be live to start a PK");
        }
        if (inPk(rm)) {
            return fail("Your room is already in a PK");
        }
        Room other = null;
        for (Room o : rooms.values()) {
            if (o != rm && o.live && !o.fake && s.user(o.hostId) != null && !inPk(o)) {
                other = o;
                break;
            }
        }
        if (other == null) {
            return fail("No room is free for a PK right now");
        }
        Pk pk = new Pk(s.newId(), rm.hostId, other.hostId, minutes, s.now());
        rm.pk = pk;
        other.pk = pk;
        changed(rm);
        changed(other);
        JsonObject p = new JsonObject();
        p.addProperty("hostId", other.hostId);
        s.emit("user:" + other.hostId, "roomSocial", p);
        return roomReply("PK invite sent to " + other.name, rm, r.userId);
    }

    private Object pkAnswer(StubServer.Request r) {
        Room rm = roomParam(r);
        Pk pk = pkOf(rm);
        String pkId = trim(r.param("pkId"));
        if (pk == null || !pk.id.equals(pkId) || !pk.state.equals("invited")) {
            return fail("This PK invite is no longer open");
        }
        if (!pk.b.equals(r.userId) || !rm.hostId.equals(pk.b)) {
            return fail("Only the invited room's owner can answer");
        }
        boolean accept = bool(r.param("accept"), false);
        if (accept) {
            pk.state = "running";
            pk.endTime = s.now() + pk.minutes * MINUTE;
        } else {
            dropPk(pk);
        }
        for (String h : new String[] {pk.a, pk.b}) {
            changed(rooms.get(h));
        }
        return roomReply(accept ? "PK started" : "PK declined", rm, r.userId);
    }

    /** Adds to the room's side of its running PK (gifts) and sends both rooms the new scores. */
    public void addPkScore(String hostId, long amount) {
        synchronized (s) {
            Room rm = rooms.get(hostId);
            Pk pk = rm == null ? null : pkOf(rm);
            if (pk == null || !pk.state.equals("running")) {
                return;
            }
            if (pk.a.equals(hostId)) {
                pk.scoreA += amount;
            } else {
                pk.scoreB += amount;
            }
            for (String h : new String[] {pk.a, pk.b}) {
                JsonObject scores = new JsonObject();
                scores.addProperty(pk.a, pk.scoreA);
                scores.addProperty(pk.b, pk.scoreB);
                JsonObject p = new JsonObject();
                p.addProperty("type", "pk");
                p.addProperty("hostId", h);
                p.add("scores", scores);
                s.emit(h, "roomSocial", p);
            }
        }
    }

    /** Who is in the room now: the host, the seated users and the viewers; null if no such room. */
    public Set<String> present(String hostId) {
        synchronized (s) {
            Room rm = room(hostId);
            return rm == null ? null : presentIn(rm);
        }
    }

    private static Set<String> presentIn(Room rm) {
        Set<String> in = new LinkedHashSet<>();
        in.add(rm.hostId);
        for (Seat seat : rm.seats.values()) {
            in.add(seat.userId);
        }
        in.addAll(rm.viewers);
        return in;
    }

    /** Adds the coins of a gift its host received to the room (gifts); returns the room's total. */
    public long addHostCoins(String hostId, long amount) {
        synchronized (s) {
            Room rm = room(hostId);
            rm.hostCoins += amount;
            return rm.hostCoins;
        }
    }

    /** Adds exp to the room (gifts); its clients are told when it reaches a new level. */
    public void addExp(String hostId, long amount) {
        synchronized (s) {
            Room rm = room(hostId);
            if (rm == null) {
                return;
            }
            int before = levelIndex(rm.exp);
            rm.exp += amount;
            if (levelIndex(rm.exp) != before) {
                changed(rm);
            }
        }
    }

    /** The room as live/list shows it (PkAudioLiveUserRoot.UsersItem), or null when it is not live. */
    public JsonObject liveItem(String hostId) {
        synchronized (s) {
            Room rm = rooms.get(hostId);
            return rm == null || !rm.live ? null : liveItem(rm);
        }
    }

    // ------------------------------------------------------------ lucky bags

    private Object bagSend(StubServer.Request r) {
        Room rm = roomParam(r);
        int coins = num(r, "coins");
        int count = num(r, "count");
        if (coins < BAG_MIN_COINS) {
            return fail("A bag needs at least " + BAG_MIN_COINS + " coins");
        }
        if (count < 1 || count > BAG_MAX_COUNT) {
            return fail("A bag has 1 to " + BAG_MAX_COUNT + " shares");
        }
        if (count > coins) {
            return fail("A bag cannot have more shares than coins");
        }
        JsonObject user = s.user(r.userId);
        long balance = longOf(user, "coin", 0);
        if (balance < coins) {
            return fail("Not enough coins");
        }
        user.addProperty("coin", balance - coins);
        rm.bags.add(new Bag(s.newId(), r.userId, coins, count, split(coins, count)));
        changed(rm);
        JsonObject o = roomReply("Lucky bag sent", rm, r.userId);
        o.add("user", user.deepCopy());
        return o;
    }

    /** Random shares of at least 1 that add up to coins: count - 1 distinct cuts of 1..coins-1. */
    private static List<Integer> split(int coins, int count) {
        TreeSet<Integer> cuts = new TreeSet<>();
        while (cuts.size() < count - 1) {
            cuts.add(1 + RANDOM.nextInt(coins - 1));
        }
        List<Integer> shares = new ArrayList<>();
        int last = 0;
        for (int c : cuts) {
            shares.add(c - last);
            last = c;
        }
        shares.add(coins - last);
        Collections.shuffle(shares, RANDOM);
        return shares;
    }

    private Object bagOpen(StubServer.Request r) {
        Room rm = roomParam(r);
        String id = trim(r.param("bagId"));
        Bag bag = null;
        for (Bag b : rm.bags) {
            if (b.id.equals(id)) {
                bag = b;
            }
        }
        if (bag == null) {
            return fail("Bag not found");
        }
        String me = r.userId;
        if (bag.opened.containsKey(me)) {
            return fail("You already opened this bag");
        }
        int amount = bag.shares.isEmpty() ? 0 : bag.shares.remove(0);
        bag.opened.put(me, amount);
        JsonObject user = s.user(me);
        user.addProperty("coin", longOf(user, "coin", 0) + amount);
        JsonArray winners = new JsonArray();
        for (Map.Entry<String, Integer> e : bag.opened.entrySet()) {
            if (e.getValue() > 0) {
                JsonObject w = person(e.getKey(), null);
                w.addProperty("amount", e.getValue());
                winners.add(w);
            }
        }
        if (amount > 0) {
            changed(rm);
        }
        JsonObject o = roomReply(amount > 0 ? "You got " + amount + " coins" : "The bag is empty", rm, me);
        o.addProperty("amount", amount);
        o.add("winners", winners);
        o.add("user", user.deepCopy());
        return o;
    }

    // ------------------------------------------------------------ socket

    /** A user opened the room: the owner takes it live, others become its viewers. */
    private void onJoinRoom(String uid, JsonObject data) {
        Room rm = room(str(data, "hostId"));
        if (rm == null || uid == null) {
            return;
        }
        if (uid.equals(rm.hostId)) {
            if (!rm.live) {
                rm.live = true;
                rm.liveId = s.newId();
            }
        } else if (rm.blocked.contains(uid)) {
            return;
        } else {
            rm.viewers.add(uid);
            visit(uid, rm);
        }
        emitSeats(rm, null); // the joiner gets the seats as they are now
    }

    /** A user left the room: his seat is freed; the owner leaving closes it. */
    private void onLeaveRoom(String uid, JsonObject data) {
        Room rm = rooms.get(str(data, "hostId"));
        if (rm == null || uid == null) {
            return;
        }
        if (uid.equals(rm.hostId)) {
            rm.live = false;
            rm.liveId = null;
            rm.seats.clear();
            rm.viewers.clear();
            return;
        }
        rm.viewers.remove(uid);
        Integer seat = seatOf(rm, uid);
        if (seat != null) {
            rm.seats.remove(seat);
        }
        emitSeats(rm, null); // the seats and the count of those present
    }

    /**
     * A user in the live room changes his own seat: "take" an empty one at "position" (leaving the
     * one he had), or "mute" it on or off ("mute"). A seat taken meanwhile is refused: he alone
     * gets the seats as they are, marked seatTaken.
     */
    private void onSeat(String uid, JsonObject data) {
        Room rm = rooms.get(str(data, "hostId"));
        if (rm == null || !rm.live || !presentIn(rm).contains(uid)) {
            return;
        }
        Integer mine = seatOf(rm, uid);
        switch (str(data, "action")) {
            case "take":
                int position = intOf(data, "position", -1);
                if (position < 0 || position >= levels.get(levelIndex(rm.exp)).seats) {
                    return;
                }
                if (rm.seats.containsKey(position)) {
                    JsonObject p = seatsEvent(rm);
                    p.addProperty("seatTaken", true);
                    s.emit("user:" + uid, "seats", p);
                    return;
                }
                if (mine != null) {
                    rm.seats.remove(mine);
                }
                rm.seats.put(position, new Seat(uid, false));
                break;
            case "mute":
                if (mine == null) {
                    return;
                }
                rm.seats.get(mine).mute = boolOf(data, "mute");
                break;
            default:
                return;
        }
        emitSeats(rm, null);
    }

    /** Relays a comment to the room, with the sender's name and picture from the server. */
    private void onComment(String uid, JsonObject data) {
        Room rm = rooms.get(str(data, "hostId"));
        if (rm == null || uid == null || s.user(uid) == null || rm.blocked.contains(uid)) {
            return;
        }
        JsonObject u = s.user(uid);
        JsonObject c = new JsonObject();
        c.addProperty("hostId", rm.hostId);
        c.addProperty("userId", uid);
        c.addProperty("name", str(u, "name"));
        c.addProperty("image", str(u, "image"));
        c.addProperty("type", str(data, "type").isEmpty() ? "comment" : str(data, "type"));
        c.addProperty("comment", str(data, "comment"));
        s.emit(rm.hostId, "comment", c);
    }

    /** A whole-number parameter; 0 when absent or not a number. */
    private static int num(StubServer.Request r, String name) {
        try {
            return Integer.parseInt(trim(r.param(name)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
