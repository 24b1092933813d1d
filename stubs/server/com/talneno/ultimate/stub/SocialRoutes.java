/*
 * SocialRoutes: the stand-in server's social routes (relations, social profile, follows, friends,
 * newcomers, medals, backpack, families, notification settings, account deletion). Every answer is
 * computed from in-memory state seeded from the "social" section of stubs/data.json and from the
 * user objects, and re-seeded on every StubServer.reset().
 */
package com.talneno.ultimate.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.talneno.ultimate.stub.StubServer.fail;
import static com.talneno.ultimate.stub.StubServer.ok;
import static com.talneno.ultimate.stub.StubServer.reply;
import static com.talneno.ultimate.stub.StubServer.str;

/**
 * The social routes of the stand-in server. All handlers run under the StubServer's monitor
 * (see StubServer.dispatch), as does the reset listener, so the state needs no locking of its own.
 */
final class SocialRoutes {

    private static final long HOUR = 3_600_000L;
    private static final long DAY = 86_400_000L;
    /** Family exp needed to reach level index+1; the last level has no next step. */
    private static final long[] LEVEL_EXP = {0, 1000, 3000, 6000, 10000, 15000, 21000, 28000, 36000, 45000};
    private static final int MAX_SHOWN_MEDALS = 3;
    private static final int MAX_VISITORS = 50;

    private final StubServer s;

    // ------------------------------------------------------------ state (re-seeded on reset)

    private static final class RelationType {
        final String key;
        final String name;
        final int cost;

        RelationType(String key, String name, int cost) {
            this.key = key;
            this.name = name;
            this.cost = cost;
        }
    }

    private static final class Relation {
        final String id;
        final String a;
        final String b;
        final String type;
        final long since;

        Relation(String id, String a, String b, String type, long since) {
            this.id = id;
            this.a = a;
            this.b = b;
            this.type = type;
            this.since = since;
        }

        boolean involves(String u) {
            return a.equals(u) || b.equals(u);
        }

        String other(String u) {
            return a.equals(u) ? b : a;
        }
    }

    private static final class RelationRequest {
        final String id;
        final String from;
        final String to;
        final String type;
        final long at;

        RelationRequest(String id, String from, String to, String type, long at) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.type = type;
            this.at = at;
        }
    }

    private static final class Medal {
        final String id;
        final String name;
        final String image;
        final String description;
        final long target;

        Medal(String id, String name, String image, String description, long target) {
            this.id = id;
            this.name = name;
            this.image = image;
            this.description = description;
            this.target = target;
        }
    }

    private static final class Family {
        final String id;
        String name;
        String image;
        String notice;
        long exp;
        /** userId to role ("leader" | "deputy" | "member"), in join order. */
        final LinkedHashMap<String, String> members = new LinkedHashMap<>();
        /** Pending join requests, oldest first. */
        final List<String> pending = new ArrayList<>();

        Family(String id) {
            this.id = id;
        }
    }

    /** A caller's greeting quota and task for one day. */
    private static final class GreetDay {
        final LocalDate day;
        int left;
        int done;
        boolean rewarded;

        GreetDay(LocalDate day, int left) {
            this.day = day;
            this.left = left;
        }
    }

    private final Map<String, RelationType> relationTypes = new LinkedHashMap<>();
    private final List<Relation> relations = new ArrayList<>();
    private final List<RelationRequest> relationRequests = new ArrayList<>();
    private final Map<String, Medal> medals = new LinkedHashMap<>();
    private final Map<String, Map<String, Long>> medalProgress = new HashMap<>();
    private final Map<String, Set<String>> shownMedals = new HashMap<>();
    private final Map<String, List<JsonObject>> bags = new HashMap<>();
    private final Map<String, List<JsonObject>> giftWalls = new HashMap<>();
    /** Profile owner to visitor ids, most recent first. */
    private final Map<String, List<String>> visitors = new HashMap<>();
    private final Map<String, Family> families = new LinkedHashMap<>();
    private final Map<String, GreetDay> greetDays = new HashMap<>();
    private final Map<String, Set<String>> greeted = new HashMap<>();
    /** Whom each user followed on which day ("targetId@date"): the follow task counts people, not taps. */
    private final Map<String, Set<String>> followed = new HashMap<>();
    private int familyCreateCost;
    private int dailyGreets;
    private String greetTitle;
    private int greetTarget;
    private int greetReward;

    private SocialRoutes(StubServer s) {
        this.s = s;
    }

    /** Registers the social routes on the server and seeds their state (again on every reset). */
    static void install(StubServer s) {
        SocialRoutes x = new SocialRoutes(s);
        s.social = x;
        synchronized (s) {
            x.seed();
        }
        s.onReset(x::seed);

        s.route("GET", "relation/mine", x::relationMine);
        s.route("POST", "relation/request", x::relationRequest);
        s.route("POST", "relation/answer", x::relationAnswer);
        s.route("POST", "relation/end", x::relationEnd);

        s.route("GET", "social/profile", x::socialProfile);
        s.route("POST", "user/notificationSettings", x::notificationSettings);
        s.route("GET", "friend/list", x::friendList);
        s.route("GET", "user/profile", x::userProfile);
        s.route("POST", "user/follow", x::follow);
        s.route("GET", "user/search", x::search);

        s.route("GET", "host/newcomers", x::newcomers);
        s.route("POST", "host/newcomers/claim", x::claimNewcomer);

        s.route("GET", "medal/list", x::medalList);
        s.route("POST", "medal/show", x::medalShow);

        s.route("GET", "bag/list", x::bagList);
        s.route("POST", "bag/use", x::bagUse);

        s.route("GET", "family/list", x::familyList);
        s.route("GET", "family/*", x::familyDetail);
        s.route("POST", "family/create", x::familyCreate);
        s.route("POST", "family/join", x::familyJoin);
        s.route("POST", "family/answer", x::familyAnswer);
        s.route("POST", "family/role", x::familyRole);
        s.route("POST", "family/kick", x::familyKick);
        s.route("POST", "family/leave", x::familyLeave);

        s.route("POST", "deleteAccount", x::deleteAccount);
    }

    // ------------------------------------------------------------ seeding

    private void seed() {
        long now = System.currentTimeMillis();
        JsonObject root = s.seed();
        JsonObject so = root.has("social") && root.get("social").isJsonObject()
                ? root.getAsJsonObject("social") : new JsonObject();

        relationTypes.clear();
        relations.clear();
        relationRequests.clear();
        medals.clear();
        medalProgress.clear();
        shownMedals.clear();
        bags.clear();
        giftWalls.clear();
        visitors.clear();
        families.clear();
        greetDays.clear();
        greeted.clear();
        followed.clear();

        familyCreateCost = intOf(so, "familyCreateCost", 500);
        JsonObject greet = obj(so, "greet");
        dailyGreets = intOf(greet, "dailyGreets", 5);
        greetTitle = str(greet, "taskTitle").isEmpty() ? "Greet newcomers" : str(greet, "taskTitle");
        greetTarget = intOf(greet, "taskTarget", 3);
        greetReward = intOf(greet, "taskReward", 50);

        for (JsonObject t : objects(arr(so, "relationTypes"))) {
            relationTypes.put(str(t, "key"), new RelationType(str(t, "key"), str(t, "name"), intOf(t, "cost", 0)));
        }
        for (JsonObject r : objects(arr(so, "relations"))) {
            relations.add(new Relation(idOr(r), str(r, "a"), str(r, "b"), str(r, "type"),
                    now - (long) (doubleOf(r, "daysAgo", 0) * DAY)));
        }
        for (JsonObject r : objects(arr(so, "relationRequests"))) {
            relationRequests.add(new RelationRequest(idOr(r), str(r, "from"), str(r, "to"), str(r, "type"),
                    now - (long) (doubleOf(r, "hoursAgo", 0) * HOUR)));
        }
        for (JsonObject m : objects(arr(so, "medals"))) {
            medals.put(str(m, "_id"), new Medal(str(m, "_id"), str(m, "name"), str(m, "image"),
                    str(m, "description"), longOf(m, "target", 1)));
        }
        for (Map.Entry<String, JsonElement> e : obj(so, "medalProgress").entrySet()) {
            Map<String, Long> p = new HashMap<>();
            for (Map.Entry<String, JsonElement> pe : e.getValue().getAsJsonObject().entrySet()) {
                p.put(pe.getKey(), pe.getValue().getAsLong());
            }
            medalProgress.put(e.getKey(), p);
        }
        for (Map.Entry<String, JsonElement> e : obj(so, "shownMedals").entrySet()) {
            Set<String> set = new LinkedHashSet<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                set.add(id.getAsString());
            }
            shownMedals.put(e.getKey(), set);
        }
        for (Map.Entry<String, JsonElement> e : obj(so, "bag").entrySet()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject it : objects(e.getValue().getAsJsonArray())) {
                JsonObject item = new JsonObject();
                item.addProperty("_id", idOr(it));
                item.addProperty("type", str(it, "type"));
                item.addProperty("name", str(it, "name"));
                item.addProperty("image", str(it, "image"));
                double hours = doubleOf(it, "expiresInHours", 0);
                item.addProperty("expiresAt", hours > 0 ? now + (long) (hours * HOUR) : 0L);
                item.addProperty("inUse", boolOf(it, "inUse"));
                items.add(item);
            }
            bags.put(e.getKey(), items);
        }
        for (Map.Entry<String, JsonElement> e : obj(so, "giftWall").entrySet()) {
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonObject g : objects(e.getValue().getAsJsonArray())) {
                JsonObject gift = new JsonObject();
                gift.addProperty("name", str(g, "name"));
                gift.addProperty("image", str(g, "image"));
                gift.addProperty("count", longOf(g, "count", 0));
                gifts.add(gift);
            }
            giftWalls.put(e.getKey(), gifts);
        }
        for (Map.Entry<String, JsonElement> e : obj(so, "visitors").entrySet()) {
            List<String> list = new ArrayList<>();
            for (JsonElement v : e.getValue().getAsJsonArray()) {
                list.add(v.getAsString());
            }
            visitors.put(e.getKey(), list);
        }
        for (JsonObject f : objects(arr(so, "families"))) {
            Family fam = new Family(idOr(f));
            fam.name = str(f, "name");
            fam.image = str(f, "image");
            fam.notice = str(f, "notice");
            fam.exp = longOf(f, "exp", 0);
            for (JsonObject m : objects(arr(f, "members"))) {
                fam.members.put(str(m, "userId"), str(m, "role").isEmpty() ? "member" : str(m, "role"));
            }
            for (JsonElement p : arr(f, "pending")) {
                fam.pending.add(p.getAsString());
            }
            families.put(fam.id, fam);
        }

        // Follow graph: "follows" maps a follower to the ids he follows; counts are derived.
        JsonObject follows = obj(so, "follows");
        for (JsonObject u : s.users().values()) {
            JsonArray ids = new JsonArray();
            String uid = str(u, "_id");
            if (follows.has(uid)) {
                for (JsonElement t : follows.getAsJsonArray(uid)) {
                    if (!t.getAsString().equals(uid) && !contains(ids, t.getAsString())) {
                        ids.add(t.getAsString());
                    }
                }
            } else if (u.has("followingIds") && u.get("followingIds").isJsonArray()) {
                ids = u.getAsJsonArray("followingIds");
            }
            u.add("followingIds", ids);
            if (!u.has("stats") || !u.get("stats").isJsonObject()) {
                u.add("stats", new JsonObject());
            }
            // Newcomers: "joinedHoursAgo" in the seed becomes an absolute "joinedAt".
            if (u.has("joinedHoursAgo") && !u.has("joinedAt")) {
                u.addProperty("joinedAt", now - (long) (doubleOf(u, "joinedHoursAgo", 0) * HOUR));
            }
        }
        for (String uid : s.users().keySet()) {
            recount(uid);
        }
    }

    // ------------------------------------------------------------ relations

    private Object relationMine(StubServer.Request r) {
        JsonObject o = ok();
        addRelationLists(o, r.userId);
        return o;
    }

    private void addRelationLists(JsonObject o, String me) {
        JsonArray reqs = new JsonArray();
        for (RelationRequest q : relationRequests) {
            if (q.to.equals(me) && s.user(q.from) != null) {
                JsonObject j = new JsonObject();
                j.addProperty("_id", q.id);
                j.addProperty("type", q.type);
                j.addProperty("typeName", typeName(q.type));
                j.add("partner", person(q.from));
                reqs.add(j);
            }
        }
        o.add("requests", reqs);
        o.add("relations", relationsOf(me));
    }

    private JsonArray relationsOf(String uid) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (Relation rel : relations) {
            if (!rel.involves(uid) || s.user(rel.other(uid)) == null) {
                continue;
            }
            int days = (int) Math.max(0, (now - rel.since) / DAY);
            JsonObject j = new JsonObject();
            j.addProperty("_id", rel.id);
            j.addProperty("type", rel.type);
            j.addProperty("typeName", typeName(rel.type));
            j.addProperty("level", Math.min(10, 1 + days / 15));
            j.addProperty("days", days);
            j.add("partner", person(rel.other(uid)));
            out.add(j);
        }
        return out;
    }

    private Object relationRequest(StubServer.Request r) {
        String me = r.userId;
        String target = trim(r.param("targetId"));
        String type = trim(r.param("type"));
        RelationType t = relationTypes.get(type);
        if (t == null) {
            return fail("Unknown relation type");
        }
        if (target.isEmpty() || s.user(target) == null) {
            return fail("User not found");
        }
        if (target.equals(me)) {
            return fail("You cannot send a relation request to yourself");
        }
        for (Relation rel : relations) {
            if (rel.involves(me) && rel.involves(target)) {
                return fail("You already have a relation with this user");
            }
        }
        for (RelationRequest q : relationRequests) {
            if ((q.from.equals(me) && q.to.equals(target)) || (q.from.equals(target) && q.to.equals(me))) {
                return fail("A relation request between you is already pending");
            }
        }
        JsonObject user = s.user(me);
        long coins = longOf(user, "coin", 0);
        if (coins < t.cost) {
            return fail("Not enough coins: a " + t.name + " request costs " + t.cost + " coins");
        }
        user.addProperty("coin", coins - t.cost);
        RelationRequest q = new RelationRequest(s.newId(), me, target, t.key, System.currentTimeMillis());
        relationRequests.add(q);
        JsonObject o = ok();
        o.addProperty("message", "Relation request sent");
        o.addProperty("requestId", q.id);
        o.addProperty("coin", coins - t.cost);
        return o;
    }

    private Object relationAnswer(StubServer.Request r) {
        String me = r.userId;
        String id = trim(r.param("requestId"));
        boolean accept = bool(r.param("accept"), false);
        RelationRequest q = null;
        for (RelationRequest x : relationRequests) {
            if (x.id.equals(id) && x.to.equals(me)) {
                q = x;
            }
        }
        if (q == null) {
            return fail("Relation request not found");
        }
        relationRequests.remove(q);
        String message = "Relation request rejected";
        if (accept) {
            if (s.user(q.from) == null) {
                return fail("That user no longer exists");
            }
            relations.add(new Relation(s.newId(), q.from, q.to, q.type, System.currentTimeMillis()));
            message = "Relation request accepted";
        }
        JsonObject o = ok();
        o.addProperty("message", message);
        addRelationLists(o, me);
        return o;
    }

    private Object relationEnd(StubServer.Request r) {
        String me = r.userId;
        String id = trim(r.param("relationId"));
        Relation found = null;
        for (Relation rel : relations) {
            if (rel.id.equals(id) && rel.involves(me)) {
                found = rel;
            }
        }
        if (found == null) {
            return fail("Relation not found");
        }
        relations.remove(found);
        JsonObject o = ok();
        o.addProperty("message", "Relation ended");
        addRelationLists(o, me);
        return o;
    }

    private String typeName(String key) {
        RelationType t = relationTypes.get(key);
        return t == null ? key : t.name;
    }

    // ------------------------------------------------------------ social profile, settings

    private Object socialProfile(StubServer.Request r) {
        String me = r.userId;
        String target = trim(r.query.get("targetId"));
        if (target.isEmpty()) {
            target = me;
        }
        if (s.user(target) == null) {
            return fail("User not found");
        }
        boolean self = target.equals(me);
        if (!self) {
            List<String> list = visitors.computeIfAbsent(target, k -> new ArrayList<>());
            list.remove(me);
            list.add(0, me);
            while (list.size() > MAX_VISITORS) {
                list.remove(list.size() - 1);
            }
        }
        JsonObject o = ok();
        Family fam = familyOf(target);
        if (fam != null) {
            JsonObject f = new JsonObject();
            f.addProperty("_id", fam.id);
            f.addProperty("name", fam.name);
            f.addProperty("image", fam.image);
            f.addProperty("level", level(fam.exp));
            f.addProperty("memberCount", fam.members.size());
            o.add("family", f);
        }
        o.add("relations", relationsOf(target));
        JsonArray shown = new JsonArray();
        for (String mid : shownMedals.getOrDefault(target, new LinkedHashSet<>())) {
            Medal m = medals.get(mid);
            if (m != null) {
                JsonObject j = new JsonObject();
                j.addProperty("_id", m.id);
                j.addProperty("name", m.name);
                j.addProperty("image", m.image);
                j.addProperty("description", m.description);
                shown.add(j);
            }
        }
        o.add("medals", shown);
        JsonArray wall = new JsonArray();
        for (JsonObject g : giftWalls.getOrDefault(target, new ArrayList<>())) {
            wall.add(g.deepCopy());
        }
        o.add("giftWall", wall);
        if (self) {
            JsonArray vs = new JsonArray();
            for (String v : visitors.getOrDefault(target, new ArrayList<>())) {
                if (s.user(v) != null) {
                    vs.add(person(v));
                }
            }
            o.add("visitors", vs);
        }
        JsonArray types = new JsonArray();
        for (RelationType t : relationTypes.values()) {
            JsonObject j = new JsonObject();
            j.addProperty("key", t.key);
            j.addProperty("name", t.name);
            j.addProperty("cost", t.cost);
            types.add(j);
        }
        o.add("relationTypes", types);
        return o;
    }

    private static final String[] NOTIF_KEYS = {"messages", "rooms", "events", "rewards", "social"};

    private Object notificationSettings(StubServer.Request r) {
        JsonElement e = r.json().get("settings");
        if (e == null || !e.isJsonObject()) {
            return fail("settings is required");
        }
        JsonObject in = e.getAsJsonObject();
        JsonObject user = s.user(r.userId);
        JsonObject stored = user.has("notificationSettings") && user.get("notificationSettings").isJsonObject()
                ? user.getAsJsonObject("notificationSettings") : new JsonObject();
        for (String k : NOTIF_KEYS) {
            if (in.has(k) && !in.get(k).isJsonNull()) {
                stored.addProperty(k, bool(str(in, k), true));
            } else if (!stored.has(k)) {
                stored.addProperty(k, true);
            }
        }
        user.add("notificationSettings", stored);
        JsonObject o = ok();
        o.addProperty("message", "Notification settings saved");
        o.add("settings", stored.deepCopy());
        return o;
    }

    // ------------------------------------------------------------ follows, friends

    private Object friendList(StubServer.Request r) {
        String me = r.userId;
        RoomRoutes rooms = RoomRoutes.of(s);
        JsonArray out = new JsonArray();
        for (JsonElement e : following(me)) {
            String other = e.getAsString();
            JsonObject u = s.user(other);
            if (u == null || !contains(following(other), me)) {
                continue;
            }
            JsonObject p = person(other);
            p.addProperty("online", boolOf(u, "online"));
            // In a room only by the rooms' state: a live room he hosts, sits in or listens to.
            JsonObject live = null;
            for (String host : s.users().keySet()) {
                JsonObject item = rooms.liveItem(host);
                if (live == null && item != null && rooms.present(host).contains(other)) {
                    live = item;
                }
            }
            p.addProperty("roomName", live == null ? "" : str(live, "roomName"));
            if (live != null) {
                p.add("live", live);
            }
            out.add(p);
        }
        JsonObject o = ok();
        o.add("friends", out);
        return o;
    }

    private Object userProfile(StubServer.Request r) {
        String target = trim(r.query.get("targetId"));
        if (target.isEmpty()) {
            target = r.userId;
        }
        if (s.user(target) == null) {
            return fail("User not found");
        }
        JsonObject o = ok();
        JsonObject user = publicUser(target);
        user.addProperty("level", level(s.user(target)));
        if (target.equals(r.userId)) {
            user.addProperty("coin", longOf(s.user(target), "coin", 0)); // one's own balance
        }
        o.add("user", user);
        o.addProperty("isFollow", contains(following(r.userId), target));
        return o;
    }

    /** The user's level: 1, and one more per 100 exp (the "Reach level" task counts it too). */
    static long level(JsonObject user) {
        return 1 + longOf(user, "exp", 0) / 100;
    }

    /** Users whose unique id starts with the query or whose name holds it (not the caller). */
    private Object search(StubServer.Request r) {
        String q = trim(r.query.get("query")).toLowerCase(Locale.ROOT);
        JsonArray users = new JsonArray();
        if (!q.isEmpty()) {
            for (JsonObject u : s.users().values()) {
                String id = str(u, "_id");
                if (!id.equals(r.userId) && (str(u, "uniqueId").startsWith(q)
                        || str(u, "name").toLowerCase(Locale.ROOT).contains(q))) {
                    users.add(publicUser(id));
                }
            }
        }
        JsonObject o = ok();
        o.add("users", users);
        return o;
    }

    private Object follow(StubServer.Request r) {
        String me = r.userId;
        String target = trim(r.param("targetId"));
        if (target.isEmpty() || s.user(target) == null) {
            return fail("User not found");
        }
        if (target.equals(me)) {
            return fail("You cannot follow yourself");
        }
        JsonArray mine = following(me);
        boolean nowFollowing;
        if (contains(mine, target)) {
            remove(mine, target);
            nowFollowing = false;
        } else {
            mine.add(target);
            nowFollowing = true;
            if (followed.computeIfAbsent(me, k -> new HashSet<>()).add(target + "@" + TaskRoutes.of(s).today())) {
                s.count(me, "follow");
            }
        }
        recount(me);
        recount(target);
        JsonObject o = ok();
        o.addProperty("message", nowFollowing ? "Followed" : "Unfollowed");
        o.addProperty("isFollow", nowFollowing);
        o.add("user", publicUser(target));
        return o;
    }

    /** The ids the user follows (the live list on the user object). */
    private JsonArray following(String uid) {
        JsonObject u = s.user(uid);
        if (u == null) {
            return new JsonArray();
        }
        if (!u.has("followingIds") || !u.get("followingIds").isJsonArray()) {
            u.add("followingIds", new JsonArray());
        }
        return u.getAsJsonArray("followingIds");
    }

    /** Recomputes "following" and "followers" of one user from the follow graph. */
    private void recount(String uid) {
        JsonObject u = s.user(uid);
        if (u == null) {
            return;
        }
        int followers = 0;
        for (JsonObject other : s.users().values()) {
            if (other != u && other.has("followingIds") && other.get("followingIds").isJsonArray()
                    && contains(other.getAsJsonArray("followingIds"), uid)) {
                followers++;
            }
        }
        int followingCount = 0;
        for (JsonElement e : following(uid)) {
            if (s.user(e.getAsString()) != null) {
                followingCount++;
            }
        }
        u.addProperty("followers", followers);
        u.addProperty("following", followingCount);
    }

    private static final Set<String> PRIVATE_FIELDS = new HashSet<>(List.of(
            "identity", "email", "loginType", "followingIds", "notificationSettings", "stats", "coin"));

    /** The user's public fields (for other people's screens). */
    private JsonObject publicUser(String uid) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : s.user(uid).entrySet()) {
            if (!PRIVATE_FIELDS.contains(e.getKey())) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }

    // ------------------------------------------------------------ newcomers

    private GreetDay greetDay(String me) {
        LocalDate today = LocalDate.now();
        GreetDay d = greetDays.get(me);
        if (d == null || !d.day.equals(today)) {
            d = new GreetDay(today, dailyGreets);
            greetDays.put(me, d);
        }
        return d;
    }

    private JsonObject greetTask(GreetDay d) {
        JsonObject t = new JsonObject();
        t.addProperty("title", greetTitle);
        t.addProperty("target", greetTarget);
        t.addProperty("done", d.done);
        t.addProperty("completed", d.done >= greetTarget);
        t.addProperty("reward", greetReward);
        t.addProperty("rewarded", d.rewarded);
        return t;
    }

    private Object newcomers(StubServer.Request r) {
        String me = r.userId;
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : s.users().values()) {
            if (boolOf(u, "newcomer") && !str(u, "_id").equals(me)) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject u) -> longOf(u, "joinedAt", 0)).reversed());
        Set<String> mine = greeted.getOrDefault(me, new HashSet<>());
        JsonArray out = new JsonArray();
        for (JsonObject u : list) {
            JsonObject p = person(str(u, "_id"));
            p.addProperty("joinedAgo", u.has("joinedAt") ? ago(now - longOf(u, "joinedAt", now)) : "");
            p.addProperty("country", str(u, "country"));
            p.addProperty("greetedByMe", mine.contains(str(u, "_id")));
            out.add(p);
        }
        GreetDay d = greetDay(me);
        JsonObject o = ok();
        o.add("newcomers", out);
        o.addProperty("greetsLeft", d.left);
        o.add("greetTask", greetTask(d));
        return o;
    }

    private Object claimNewcomer(StubServer.Request r) {
        String me = r.userId;
        String id = trim(r.param("newcomerId"));
        JsonObject u = s.user(id);
        if (u == null || !boolOf(u, "newcomer") || id.equals(me)) {
            return fail("Newcomer not found");
        }
        Set<String> mine = greeted.computeIfAbsent(me, k -> new HashSet<>());
        if (mine.contains(id)) {
            return fail("You already greeted this newcomer");
        }
        GreetDay d = greetDay(me);
        if (d.left <= 0) {
            return fail("No greets left today");
        }
        mine.add(id);
        d.left--;
        d.done++;
        JsonObject caller = s.user(me);
        s.count(me, "greet");
        if (!d.rewarded && d.done >= greetTarget) {
            d.rewarded = true;
            caller.addProperty("coin", longOf(caller, "coin", 0) + greetReward);
        }
        JsonObject o = ok();
        o.addProperty("message", "Greeting claimed");
        o.addProperty("greetsLeft", d.left);
        o.add("greetTask", greetTask(d));
        return o;
    }

    private static String ago(long ms) {
        long minutes = Math.max(0, ms / 60_000L);
        if (minutes < 1) {
            return "just now";
        }
        if (minutes < 60) {
            return minutes + "m ago";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + "h ago";
        }
        return (minutes / (24 * 60)) + "d ago";
    }

    // ------------------------------------------------------------ medals

    private JsonArray medalsOf(String uid) {
        Map<String, Long> progress = medalProgress.getOrDefault(uid, new HashMap<>());
        Set<String> shown = shownMedals.getOrDefault(uid, new HashSet<>());
        JsonArray out = new JsonArray();
        for (Medal m : medals.values()) {
            long p = progress.getOrDefault(m.id, 0L);
            JsonObject j = new JsonObject();
            j.addProperty("_id", m.id);
            j.addProperty("name", m.name);
            j.addProperty("image", m.image);
            j.addProperty("description", m.description);
            j.addProperty("earned", p >= m.target);
            j.addProperty("shown", shown.contains(m.id) && p >= m.target);
            j.addProperty("progress", p);
            j.addProperty("target", m.target);
            out.add(j);
        }
        return out;
    }

    private Object medalList(StubServer.Request r) {
        JsonObject o = ok();
        o.add("medals", medalsOf(r.userId));
        return o;
    }

    private Object medalShow(StubServer.Request r) {
        String me = r.userId;
        JsonElement e = r.json().get("medalIds");
        if (e == null || !e.isJsonArray()) {
            return fail("medalIds is required");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement id : e.getAsJsonArray()) {
            if (!id.isJsonNull()) {
                ids.add(id.getAsString());
            }
        }
        if (ids.size() > MAX_SHOWN_MEDALS) {
            return fail("You can show at most " + MAX_SHOWN_MEDALS + " medals");
        }
        Map<String, Long> progress = medalProgress.getOrDefault(me, new HashMap<>());
        for (String id : ids) {
            Medal m = medals.get(id);
            if (m == null) {
                return fail("Unknown medal");
            }
            if (progress.getOrDefault(id, 0L) < m.target) {
                return fail("Medal not earned yet: " + m.name);
            }
        }
        shownMedals.put(me, ids);
        JsonObject o = ok();
        o.addProperty("message", "Medals updated");
        o.add("medals", medalsOf(me));
        return o;
    }

    // ------------------------------------------------------------ backpack

    private JsonArray bagOf(String uid) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonObject item : bags.getOrDefault(uid, new ArrayList<>())) {
            long exp = longOf(item, "expiresAt", 0);
            if (exp > 0 && exp <= now) {
                continue; // expired items are no longer in the bag
            }
            out.add(item.deepCopy());
        }
        return out;
    }

    /** Puts a reward item into the user's backpack, expiring after the given hours. */
    void grant(String uid, String type, String name, long hours) {
        JsonObject item = new JsonObject();
        item.addProperty("_id", s.newId());
        item.addProperty("type", type);
        item.addProperty("name", name);
        item.addProperty("image", "");
        item.addProperty("expiresAt", System.currentTimeMillis() + hours * HOUR);
        item.addProperty("inUse", false);
        bags.computeIfAbsent(uid, k -> new ArrayList<>()).add(item);
    }

    private Object bagList(StubServer.Request r) {
        JsonObject o = ok();
        o.add("items", bagOf(r.userId));
        return o;
    }

    private Object bagUse(StubServer.Request r) {
        String me = r.userId;
        String id = trim(r.param("itemId"));
        boolean use = bool(r.param("use"), true);
        List<JsonObject> items = bags.getOrDefault(me, new ArrayList<>());
        JsonObject item = null;
        for (JsonObject it : items) {
            if (str(it, "_id").equals(id)) {
                item = it;
            }
        }
        if (item == null) {
            return fail("Item not found");
        }
        long exp = longOf(item, "expiresAt", 0);
        if (use && exp > 0 && exp <= System.currentTimeMillis()) {
            return fail("This item has expired");
        }
        if (use) {
            for (JsonObject it : items) {
                if (str(it, "type").equals(str(item, "type"))) {
                    it.addProperty("inUse", false);
                }
            }
        }
        item.addProperty("inUse", use);
        JsonObject o = ok();
        o.addProperty("message", use ? "Item in use" : "Item no longer in use");
        o.add("items", bagOf(me));
        return o;
    }

    // ------------------------------------------------------------ families

    private Family familyOf(String uid) {
        for (Family f : families.values()) {
            if (f.members.containsKey(uid)) {
                return f;
            }
        }
        return null;
    }

    private static int level(long exp) {
        int lv = 1;
        for (int i = 0; i < LEVEL_EXP.length; i++) {
            if (exp >= LEVEL_EXP[i]) {
                lv = i + 1;
            }
        }
        return lv;
    }

    private static long nextExp(long exp) {
        int lv = level(exp);
        return lv >= LEVEL_EXP.length ? 0 : LEVEL_EXP[lv];
    }

    private static int maxMembers(long exp) {
        return 20 + 5 * (level(exp) - 1);
    }

    private String roleOf(Family f, String uid) {
        if (f.members.containsKey(uid)) {
            return f.members.get(uid);
        }
        return f.pending.contains(uid) ? "pending" : "none";
    }

    private List<Family> ranked() {
        List<Family> list = new ArrayList<>(families.values());
        list.sort(Comparator.comparingLong((Family f) -> f.exp).reversed()
                .thenComparing(f -> f.name.toLowerCase(Locale.ROOT)));
        return list;
    }

    private JsonObject familySummary(Family f) {
        JsonObject j = new JsonObject();
        j.addProperty("_id", f.id);
        j.addProperty("name", f.name);
        j.addProperty("image", f.image);
        j.addProperty("notice", f.notice);
        j.addProperty("level", level(f.exp));
        j.addProperty("exp", f.exp);
        j.addProperty("nextExp", nextExp(f.exp));
        j.addProperty("memberCount", f.members.size());
        j.addProperty("maxMembers", maxMembers(f.exp));
        j.addProperty("rank", ranked().indexOf(f) + 1);
        return j;
    }

    private JsonObject familyDetailJson(Family f, String me) {
        JsonObject j = familySummary(f);
        String myRole = roleOf(f, me);
        j.addProperty("myRole", myRole);
        JsonArray members = new JsonArray();
        for (String role : new String[] {"leader", "deputy", "member"}) {
            for (Map.Entry<String, String> m : f.members.entrySet()) {
                if (m.getValue().equals(role) && s.user(m.getKey()) != null) {
                    JsonObject p = person(m.getKey());
                    p.addProperty("role", role);
                    members.add(p);
                }
            }
        }
        j.add("members", members);
        if (myRole.equals("leader") || myRole.equals("deputy")) {
            JsonArray reqs = new JsonArray();
            for (String p : f.pending) {
                if (s.user(p) != null) {
                    reqs.add(person(p));
                }
            }
            j.add("joinRequests", reqs);
        }
        return j;
    }

    private JsonObject familyReply(String message, Family f, String me) {
        JsonObject o = ok();
        o.addProperty("message", message);
        if (f != null && families.containsKey(f.id)) {
            o.add("family", familyDetailJson(f, me));
        }
        return o;
    }

    private Object familyList(StubServer.Request r) {
        String me = r.userId;
        JsonObject o = ok();
        Family mine = familyOf(me);
        if (mine != null) {
            JsonObject j = familySummary(mine);
            j.addProperty("myRole", roleOf(mine, me));
            o.add("myFamily", j);
        }
        JsonArray list = new JsonArray();
        for (Family f : ranked()) {
            list.add(familySummary(f));
        }
        o.add("families", list);
        o.addProperty("createCost", familyCreateCost);
        return o;
    }

    private Object familyDetail(StubServer.Request r) {
        String id = r.path.substring("family/".length());
        Family f = families.get(id);
        if (f == null) {
            return fail("Family not found");
        }
        JsonObject o = ok();
        o.add("family", familyDetailJson(f, r.userId));
        return o;
    }

    private Object familyCreate(StubServer.Request r) {
        String me = r.userId;
        String name = trim(r.param("name"));
        String notice = trim(r.param("notice"));
        int len = name.codePointCount(0, name.length());
        if (len < 3) {
            return fail("Family name must be at least 3 letters");
        }
        if (len > 20) {
            return fail("Family name must be at most 20 letters");
        }
        if (notice.codePointCount(0, notice.length()) > 120) {
            return fail("Family notice must be at most 120 letters");
        }
        if (familyOf(me) != null) {
            return fail("You are already in a family");
        }
        for (Family f : families.values()) {
            if (f.name.equalsIgnoreCase(name)) {
                return fail("A family with this name already exists");
            }
        }
        JsonObject user = s.user(me);
        long coins = longOf(user, "coin", 0);
        if (coins < familyCreateCost) {
            return fail("Not enough coins: creating a family costs " + familyCreateCost + " coins");
        }
        user.addProperty("coin", coins - familyCreateCost);
        Family f = new Family(s.newId());
        f.name = name;
        f.image = "";
        f.notice = notice;
        f.exp = 0;
        f.members.put(me, "leader");
        families.put(f.id, f);
        dropPending(me);
        return familyReply("Family created", f, me);
    }

    /** The family named by "familyId", or throws a refusal. */
    private Family familyParam(StubServer.Request r) {
        Family f = families.get(trim(r.param("familyId")));
        if (f == null) {
            throw new StubServer.HttpError(200, fail("Family not found"));
        }
        return f;
    }

    private Object familyJoin(StubServer.Request r) {
        String me = r.userId;
        Family f = familyParam(r);
        if (familyOf(me) != null) {
            return fail("You are already in a family");
        }
        if (f.pending.contains(me)) {
            return fail("Your join request is already pending");
        }
        if (f.members.size() >= maxMembers(f.exp)) {
            return fail("This family is full");
        }
        f.pending.add(me);
        return familyReply("Join request sent", f, me);
    }

    private Object familyAnswer(StubServer.Request r) {
        String me = r.userId;
        Family f = familyParam(r);
        String role = roleOf(f, me);
        if (!role.equals("leader") && !role.equals("deputy")) {
            return fail("Only the leader or a deputy can answer join requests");
        }
        String target = trim(r.param("targetId"));
        if (!f.pending.contains(target)) {
            return fail("No such join request");
        }
        boolean accept = bool(r.param("accept"), false);
        if (!accept) {
            f.pending.remove(target);
            return familyReply("Join request rejected", f, me);
        }
        if (s.user(target) == null || familyOf(target) != null) {
            f.pending.remove(target);
            return fail("This user is already in a family");
        }
        if (f.members.size() >= maxMembers(f.exp)) {
            return fail("This family is full");
        }
        dropPending(target);
        f.members.put(target, "member");
        return familyReply("Join request accepted", f, me);
    }

    private Object familyRole(StubServer.Request r) {
        String me = r.userId;
        Family f = familyParam(r);
        if (!roleOf(f, me).equals("leader")) {
            return fail("Only the leader can change roles");
        }
        String role = trim(r.param("role"));
        if (!role.equals("member") && !role.equals("deputy")) {
            return fail("Role must be member or deputy");
        }
        String target = trim(r.param("targetId"));
        if (!f.members.containsKey(target)) {
            return fail("This user is not a member of the family");
        }
        if (f.members.get(target).equals("leader")) {
            return fail("The leader's role cannot be changed");
        }
        f.members.put(target, role);
        return familyReply(role.equals("deputy") ? "Promoted to deputy" : "Set as member", f, me);
    }

    private Object familyKick(StubServer.Request r) {
        String me = r.userId;
        Family f = familyParam(r);
        String myRole = roleOf(f, me);
        if (!myRole.equals("leader") && !myRole.equals("deputy")) {
            return fail("Only the leader or a deputy can remove members");
        }
        String target = trim(r.param("targetId"));
        if (target.equals(me)) {
            return fail("You cannot remove yourself; leave the family instead");
        }
        if (!f.members.containsKey(target)) {
            return fail("This user is not a member of the family");
        }
        String targetRole = f.members.get(target);
        if (targetRole.equals("leader")) {
            return fail("The leader cannot be removed");
        }
        if (myRole.equals("deputy") && !targetRole.equals("member")) {
            return fail("A deputy can only remove members");
        }
        f.members.remove(target);
        return familyReply("Member removed", f, me);
    }

    private Object familyLeave(StubServer.Request r) {
        String me = r.userId;
        Family f = familyOf(me);
        if (f == null) {
            return fail("You are not in a family");
        }
        boolean deleted = leaveFamily(f, me);
        return familyReply(deleted ? "Family disbanded" : "You left the family", deleted ? null : f, me);
    }

    /** Removes the user from the family, passing leadership on; true if the family was deleted. */
    private boolean leaveFamily(Family f, String uid) {
        String role = f.members.remove(uid);
        if (!"leader".equals(role)) {
            return false;
        }
        if (f.members.isEmpty()) {
            families.remove(f.id);
            return true;
        }
        String next = null;
        for (Map.Entry<String, String> m : f.members.entrySet()) {
            if (m.getValue().equals("deputy")) {
                next = m.getKey();
                break;
            }
        }
        if (next == null) {
            next = f.members.keySet().iterator().next(); // the longest member
        }
        f.members.put(next, "leader");
        return false;
    }

    private void dropPending(String uid) {
        for (Family f : families.values()) {
            f.pending.remove(uid);
        }
    }

    // ------------------------------------------------------------ account deletion

    private Object deleteAccount(StubServer.Request r) {
        String target = r.param("userId");
        if (target == null || !target.trim().equals(r.userId)) {
            return reply(403, fail("This userId does not belong to the logged-in user"));
        }
        String me = r.userId;
        Family f = familyOf(me);
        if (f != null) {
            leaveFamily(f, me);
        }
        dropPending(me);
        relations.removeIf(rel -> rel.involves(me));
        relationRequests.removeIf(q -> q.from.equals(me) || q.to.equals(me));
        visitors.remove(me);
        for (List<String> list : visitors.values()) {
            list.remove(me);
        }
        bags.remove(me);
        giftWalls.remove(me);
        medalProgress.remove(me);
        shownMedals.remove(me);
        greetDays.remove(me);
        greeted.remove(me);
        for (Set<String> set : greeted.values()) {
            set.remove(me);
        }
        JsonArray mine = following(me);
        List<String> affected = new ArrayList<>();
        for (JsonElement e : mine) {
            affected.add(e.getAsString());
        }
        s.users().remove(me);
        for (JsonObject u : s.users().values()) {
            if (u.has("followingIds") && u.get("followingIds").isJsonArray()
                    && remove(u.getAsJsonArray("followingIds"), me)) {
                affected.add(str(u, "_id"));
            }
        }
        for (String a : affected) {
            recount(a);
        }
        dropTokens(me);
        JsonObject o = ok();
        o.addProperty("message", "Account deleted");
        return o;
    }

    /** Removes all tokens of the user (a removed user's tokens are refused anyway). */
    @SuppressWarnings("unchecked")
    private void dropTokens(String uid) {
        try {
            Field field = StubServer.class.getDeclaredField("tokens");
            field.setAccessible(true);
            ((Map<String, String>) field.get(s)).values().removeIf(uid::equals);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // userOfToken() already refuses tokens of users that no longer exist.
        }
    }

    // ------------------------------------------------------------ helpers

    private JsonObject person(String uid) {
        JsonObject u = s.user(uid);
        JsonObject p = new JsonObject();
        p.addProperty("userId", uid);
        p.addProperty("name", str(u, "name"));
        p.addProperty("image", str(u, "image"));
        return p;
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (!e.isJsonNull() && e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    private static boolean remove(JsonArray a, String v) {
        boolean removed = false;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (!a.get(i).isJsonNull() && a.get(i).getAsString().equals(v)) {
                a.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    static String trim(String v) {
        return v == null ? "" : v.trim();
    }

    static boolean bool(String v, boolean dflt) {
        if (v == null || v.trim().isEmpty()) {
            return dflt;
        }
        String t = v.trim().toLowerCase(Locale.ROOT);
        return t.equals("true") || t.equals("1") || t.equals("yes");
    }

    static boolean boolOf(JsonObject o, String key) {
        return bool(str(o, key), false);
    }

    static long longOf(JsonObject o, String key, long dflt) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : dflt;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static int intOf(JsonObject o, String key, int dflt) {
        return (int) longOf(o, key, dflt);
    }

    static double doubleOf(JsonObject o, String key, double dflt) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : dflt;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private String idOr(JsonObject o) {
        String id = str(o, "_id");
        return id.isEmpty() ? s.newId() : id;
    }
}
