/*
 * TaskRoutes: the stand-in server's task, daily check-in and event routes. Task progress is
 * counted from what the user does (StubServer.count: share, follow, greet, profile, gift) or is
 * his level, the check-in walks a 7-day cycle by the server clock's date, and events are running,
 * upcoming or ended by their times against the server clock. All state comes from the "tasks"
 * and "events" sections of stubs/data.json and is re-seeded on every StubServer.reset().
 */
package com.talneno.ultimate.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.talneno.ultimate.stub.SocialRoutes.arr;
import static com.talneno.ultimate.stub.SocialRoutes.intOf;
import static com.talneno.ultimate.stub.SocialRoutes.longOf;
import static com.talneno.ultimate.stub.SocialRoutes.obj;
import static com.talneno.ultimate.stub.SocialRoutes.objects;
import static com.talneno.ultimate.stub.StubServer.fail;
import static com.talneno.ultimate.stub.StubServer.ok;
import static com.talneno.ultimate.stub.StubServer.str;

/** The task, check-in and event routes. Handlers run under the StubServer's monitor. */
final class TaskRoutes {

    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;
    /** The routes of each server, for the package's other routes (gifts add event points). */
    private static final Map<StubServer, TaskRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer s;

    // State, re-seeded on reset.
    private final List<JsonObject> daily = new ArrayList<>();
    private final List<JsonObject> newbie = new ArrayList<>();
    private final List<JsonObject> checkInDays = new ArrayList<>();
    /** Claimed task keys per user: "taskId@yyyy-MM-dd" for daily tasks, "taskId" for newbie ones. */
    private final Map<String, Set<String>> claimed = new HashMap<>();
    /** Check-in per user: how many days of the cycle are claimed, and the date of the last one. */
    private final Map<String, int[]> streak = new HashMap<>();
    private final Map<String, LocalDate> lastCheckIn = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    /** eventId -> board -> period -> entry id -> entry {id, name, image, score}. */
    private final Map<String, Map<String, Map<String, Map<String, JsonObject>>>> scores = new HashMap<>();

    private TaskRoutes(StubServer s) {
        this.s = s;
    }

    static void install(StubServer s) {
        TaskRoutes x = new TaskRoutes(s);
        INSTANCES.put(s, x);
        synchronized (s) {
            x.seed();
        }
        s.onReset(x::seed);
        s.route("GET", "task/list", x::taskList);
        s.route("POST", "task/claim", x::taskClaim);
        s.route("POST", "task/event", x::taskEvent);
        s.route("GET", "checkIn/status", x::checkInStatus);
        s.route("POST", "checkIn/claim", x::checkInClaim);
        s.route("GET", "event/list", StubServer.Access.PUBLIC, x::eventList);
        s.route("GET", "event/detail", StubServer.Access.PUBLIC, x::eventDetail);
        s.route("GET", "event/ranking", StubServer.Access.PUBLIC, x::eventRanking);
    }

    /** The task routes of the server. */
    static TaskRoutes of(StubServer s) {
        return INSTANCES.get(s);
    }

    private void seed() {
        JsonObject root = s.seed();
        JsonObject t = obj(root, "tasks");
        daily.clear();
        newbie.clear();
        checkInDays.clear();
        claimed.clear();
        streak.clear();
        lastCheckIn.clear();
        events.clear();
        scores.clear();
        for (JsonObject o : objects(arr(t, "daily"))) {
            daily.add(o.deepCopy());
        }
        for (JsonObject o : objects(arr(t, "newbie"))) {
            newbie.add(o.deepCopy());
        }
        for (JsonObject o : objects(arr(t, "checkIn"))) {
            checkInDays.add(o.deepCopy());
        }
        // Seeded counts are what each user did today.
        for (Map.Entry<String, JsonElement> u : obj(t, "done").entrySet()) {
            for (Map.Entry<String, JsonElement> k : u.getValue().getAsJsonObject().entrySet()) {
                for (int i = 0; i < k.getValue().getAsInt(); i++) {
                    s.count(u.getKey(), k.getKey());
                }
            }
        }
        // A seeded streak of n days ends yesterday, so today is day n + 1.
        for (Map.Entry<String, JsonElement> u : obj(t, "streak").entrySet()) {
            streak.put(u.getKey(), new int[] {u.getValue().getAsInt()});
            lastCheckIn.put(u.getKey(), today().minusDays(1));
        }

        long now = s.now();
        for (JsonObject o : objects(arr(obj(root, "events"), "list"))) {
            JsonObject e = o.deepCopy();
            // Times are seeded in hours from the reset.
            e.addProperty("startTime", now + longOf(o, "startInHours", 0) * HOUR);
            e.addProperty("endTime", now + longOf(o, "endInHours", 0) * HOUR);
            e.remove("startInHours");
            e.remove("endInHours");
            JsonObject ranking = obj(o, "ranking");
            e.remove("ranking");
            events.add(e);
            for (Map.Entry<String, JsonElement> b : ranking.entrySet()) {
                for (JsonObject entry : objects(b.getValue().getAsJsonArray())) {
                    for (String period : new String[] {"daily", "weekly", "total"}) {
                        addScore(str(e, "_id"), b.getKey(), period, entry, longOf(entry, period, 0));
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------ tasks

    /** The server clock's date. */
    LocalDate today() {
        return Instant.ofEpochMilli(s.now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private long startOfToday() {
        return today().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private String claimKey(JsonObject task, boolean isDaily) {
        return str(task, "_id") + (isDaily ? "@" + today() : "");
    }

    /** The task as the user sees it now: progress counted from the activity, and its state. */
    private JsonObject view(String uid, JsonObject task, boolean isDaily) {
        JsonObject o = task.deepCopy();
        o.remove("counts");
        int target = Math.max(1, intOf(task, "target", 1));
        // A "level" task's progress is the user's level; the others count what he did.
        int progress = Math.min(target, "level".equals(str(task, "counts")) ? (int) SocialRoutes.level(s.user(uid))
                : s.countSince(uid, str(task, "counts"), isDaily ? startOfToday() : 0));
        boolean done = claimed.getOrDefault(uid, new HashSet<>()).contains(claimKey(task, isDaily));
        o.addProperty("target", target);
        o.addProperty("progress", progress);
        o.addProperty("state", done ? "claimed" : progress >= target ? "claimable" : "progress");
        return o;
    }

    private JsonObject lists(String uid) {
        JsonObject o = ok();
        JsonArray d = new JsonArray();
        for (JsonObject task : daily) {
            d.add(view(uid, task, true));
        }
        JsonArray n = new JsonArray();
        for (JsonObject task : newbie) {
            n.add(view(uid, task, false));
        }
        o.add("daily", d);
        o.add("newbie", n);
        return o;
    }

    private Object taskList(StubServer.Request r) {
        return lists(r.userId);
    }

    private Object taskClaim(StubServer.Request r) {
        String id = str(r.json(), "taskId");
        boolean isDaily = true;
        JsonObject task = find(daily, id);
        if (task == null) {
            isDaily = false;
            task = find(newbie, id);
        }
        if (task == null) {
            return fail("Task not found");
        }
        if (!"claimable".equals(str(view(r.userId, task, isDaily), "state"))) {
            return fail("This task is not finished yet");
        }
        claimed.computeIfAbsent(r.userId, k -> new HashSet<>()).add(claimKey(task, isDaily));
        JsonObject user = s.user(r.userId);
        user.addProperty("coin", longOf(user, "coin", 0) + longOf(task, "rewardCoin", 0));
        user.addProperty("exp", longOf(user, "exp", 0) + longOf(task, "rewardExp", 0));
        JsonObject o = lists(r.userId);
        o.addProperty("message", "+" + longOf(task, "rewardCoin", 0) + " coins");
        o.add("user", user.deepCopy());
        return o;
    }

    private Object taskEvent(StubServer.Request r) {
        String key = str(r.json(), "key").trim();
        if (key.isEmpty()) {
            return fail("key is required");
        }
        s.count(r.userId, key);
        return lists(r.userId);
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (str(o, "_id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ check-in

    /** Days of the cycle claimed so far, counting a broken or finished cycle as a new one. */
    private int claimedDays(String uid) {
        LocalDate last = lastCheckIn.get(uid);
        int n = streak.getOrDefault(uid, new int[] {0})[0];
        if (last == null || last.equals(today())) {
            return last == null ? 0 : n;
        }
        return last.equals(today().minusDays(1)) && n < checkInDays.size() ? n : 0;
    }

    private JsonObject checkIn(String uid) {
        boolean claimedToday = today().equals(lastCheckIn.get(uid));
        int n = claimedDays(uid);
        JsonObject o = ok();
        o.addProperty("todayIndex", claimedToday ? n : n + 1);
        o.addProperty("claimedToday", claimedToday);
        JsonArray days = new JsonArray();
        for (JsonObject d : checkInDays) {
            JsonObject day = d.deepCopy();
            day.addProperty("claimed", intOf(d, "day", 0) <= n);
            days.add(day);
        }
        o.add("days", days);
        return o;
    }

    private Object checkInStatus(StubServer.Request r) {
        return checkIn(r.userId);
    }

    private Object checkInClaim(StubServer.Request r) {
        String uid = r.userId;
        if (today().equals(lastCheckIn.get(uid))) {
            return fail("Already checked in today, come back tomorrow");
        }
        int n = claimedDays(uid) + 1;
        JsonObject day = checkInDays.get(n - 1);
        JsonObject user = s.user(uid);
        int amount = intOf(day, "amount", 0);
        switch (str(day, "rewardType")) {
            case "exp":
                user.addProperty("exp", longOf(user, "exp", 0) + amount);
                break;
            case "frame":
            case "entry":
                s.social.grant(uid, str(day, "rewardType"), str(day, "name"), amount * 24);
                break;
            default:
                user.addProperty("coin", longOf(user, "coin", 0) + amount);
        }
        streak.put(uid, new int[] {n});
        lastCheckIn.put(uid, today());
        JsonObject o = checkIn(uid);
        o.add("user", user.deepCopy());
        return o;
    }

    // ------------------------------------------------------------ events

    private String state(JsonObject e) {
        long now = s.now();
        return now < longOf(e, "startTime", 0) ? "upcoming" : now >= longOf(e, "endTime", 0) ? "ended" : "running";
    }

    private JsonObject summary(JsonObject e) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"_id", "title", "subtitle", "banner", "startTime", "endTime"}) {
            if (e.has(k)) {
                o.add(k, e.get(k).deepCopy());
            }
        }
        o.addProperty("state", state(e));
        return o;
    }

    private Object eventList(StubServer.Request r) {
        JsonObject o = ok();
        o.addProperty("now", s.now());
        JsonArray list = new JsonArray();
        for (JsonObject e : events) {
            list.add(summary(e));
        }
        o.add("events", list);
        return o;
    }

    private Object eventDetail(StubServer.Request r) {
        JsonObject e = find(events, r.query.getOrDefault("eventId", ""));
        if (e == null) {
            return fail("Event not found");
        }
        JsonObject event = e.deepCopy();
        event.addProperty("state", state(e));
        JsonObject o = ok();
        o.addProperty("now", s.now());
        o.add("event", event);
        return o;
    }

    private Object eventRanking(StubServer.Request r) {
        String eventId = r.query.getOrDefault("eventId", "");
        if (find(events, eventId) == null) {
            return fail("Event not found");
        }
        List<JsonObject> rows = new ArrayList<>(scores.getOrDefault(eventId, new HashMap<>())
                .getOrDefault(r.query.getOrDefault("board", "user"), new HashMap<>())
                .getOrDefault(r.query.getOrDefault("period", "total"), new LinkedHashMap<>()).values());
        rows.sort((a, b) -> Long.compare(longOf(b, "score", 0), longOf(a, "score", 0)));
        String me = r.userId != null ? r.userId : r.query.getOrDefault("userId", "");
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        JsonObject mine = new JsonObject();
        mine.addProperty("rank", 0);
        mine.addProperty("score", 0);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).deepCopy();
            row.addProperty("rank", i + 1);
            list.add(row);
            if (str(row, "id").equals(me)) {
                mine.addProperty("rank", i + 1);
                mine.add("score", row.get("score"));
            }
        }
        o.add("list", list);
        o.add("me", mine);
        return o;
    }

    /**
     * Adds a gift send's coins to every running event that counts the gift (an event naming no
     * gifts counts all, a named gift counts times its multiplier): the sender on the user board,
     * the receiver on the host board, the room (its host id) on the room board, in every period.
     */
    void addGiftPoints(JsonObject gift, long coins, String senderId, String receiverId, String hostId) {
        for (JsonObject e : events) {
            if (!state(e).equals("running")) {
                continue;
            }
            JsonArray listed = arr(e, "gifts");
            double factor = listed.size() == 0 ? 1 : 0;
            for (JsonObject g : objects(listed)) {
                String name = str(g, "name");
                if (str(g, "_id").equals(str(gift, "_id")) || (!name.isEmpty()
                        && (name.equalsIgnoreCase(str(gift, "nameEn")) || name.equals(str(gift, "name"))))) {
                    factor = g.has("multiplier") ? g.get("multiplier").getAsDouble() : 1;
                    break;
                }
            }
            long points = Math.round(coins * factor);
            if (points <= 0) {
                continue;
            }
            for (JsonElement b : arr(e, "boards")) {
                String board = b.getAsString();
                String id = board.equals("user") ? senderId : board.equals("host") ? receiverId
                        : board.equals("room") ? hostId : null;
                if (id == null) {
                    continue; // family boards are not fed by gifts here
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("id", id);
                for (String period : new String[] {"daily", "weekly", "total"}) {
                    addScore(str(e, "_id"), board, period, entry, points);
                }
            }
        }
    }

    /** Adds to an entry's score; user and host entries take their name and image from the user. */
    private void addScore(String eventId, String board, String period, JsonObject entry, long amount) {
        String id = str(entry, "id");
        JsonObject row = scores.computeIfAbsent(eventId, k -> new HashMap<>())
                .computeIfAbsent(board, k -> new HashMap<>())
                .computeIfAbsent(period, k -> new LinkedHashMap<>())
                .computeIfAbsent(id, k -> {
                    JsonObject n = new JsonObject();
                    JsonObject user = s.user(id);
                    n.addProperty("id", id);
                    n.addProperty("name", user != null ? str(user, "name") : str(entry, "name"));
                    n.addProperty("image", user != null ? str(user, "image") : str(entry, "image"));
                    n.addProperty("score", 0L);
                    return n;
                });
        row.addProperty("score", longOf(row, "score", 0) + amount);
    }
}
