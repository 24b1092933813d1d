/*
 * GiftRoutes: the stand-in server's gift routes: the gift catalogue and sending gifts in a room.
 * A send is checked (gift, count, a receiver who is in the room, the sender's coins) and then
 * really done: the sender pays, the receiver earns diamonds, the room gains exp and PK score, the
 * running events' boards gain points, and the room (for a big gift every client) is told over the
 * socket. Each gift's picture (a PNG of its colour) and sound (a WAV tone) are served at
 * media/<its path>. The catalogue comes from the "gifts" section of stubs/data.json and is re-read
 * on every StubServer.reset().
 */
package com.talneno.ultimate.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static com.talneno.ultimate.stub.SocialRoutes.arr;
import static com.talneno.ultimate.stub.SocialRoutes.doubleOf;
import static com.talneno.ultimate.stub.SocialRoutes.longOf;
import static com.talneno.ultimate.stub.SocialRoutes.obj;
import static com.talneno.ultimate.stub.SocialRoutes.objects;
import static com.talneno.ultimate.stub.SocialRoutes.trim;
import static com.talneno.ultimate.stub.StubServer.fail;
import static com.talneno.ultimate.stub.StubServer.ok;
import static com.talneno.ultimate.stub.StubServer.str;

/** The gift routes. Handlers and the reset listener run under the StubServer's monitor. */
final class GiftRoutes {

    private static final int MAX_COUNT = 99;
    /** Sends worth this much in all (GiftEvent's BIG tier) are announced to every client. */
    private static final long GLOBAL_FROM = 1000;
    /** Where the room payload carries the sender (GiftEvent.SENDER_KEY). */
    private static final String GIFT_SENDER = "__sender";
    /** How long a gift's sound plays. */
    private static final long SOUND_MS = 1000;

    private final StubServer s;

    /** The catalogue by gift id, re-seeded on reset. */
    private final Map<String, JsonObject> gifts = new LinkedHashMap<>();

    private GiftRoutes(StubServer s) {
        this.s = s;
    }

    /** Registers the gift routes and seeds the catalogue (again on every reset). */
    static void install(StubServer s) {
        GiftRoutes x = new GiftRoutes(s);
        synchronized (s) {
            x.seed();
        }
        s.onReset(x::seed);
        s.route("GET", "gift/list", x::list);
        s.route("POST", "gift/send", x::send);
        s.route("GET", "media/gifts/*", StubServer.Access.PUBLIC, x::media);
    }

    private void seed() {
        gifts.clear();
        for (JsonObject o : objects(arr(obj(s.seed(), "gifts"), "list"))) {
            gifts.put(str(o, "_id"), o.deepCopy());
        }
    }

    private Object list(StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject g : gifts.values()) {
            list.add(withUrls(g));
        }
        JsonObject o = ok();
        o.add("gifts", list);
        return o;
    }

    private Object send(StubServer.Request r) {
        String me = r.userId;
        String claimed = trim(r.param("userId"));
        if (!claimed.isEmpty() && !claimed.equals(me)) {
            return StubServer.reply(403, fail("This userId does not belong to the logged-in user"));
        }
        String hostId = trim(r.param("hostId"));
        RoomRoutes rooms = RoomRoutes.of(s);
        Set<String> present = hostId.isEmpty() ? null : rooms.present(hostId);
        if (present == null) {
            return fail("Room not found");
        }
        JsonObject gift = gifts.get(trim(r.param("giftId")));
        if (gift == null) {
            return fail("Gift not found");
        }
        String countText = trim(r.param("count"));
        int count;
        try {
            count = countText.isEmpty() ? 1 : Integer.parseInt(countText);
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1 || count > MAX_COUNT) {
            return fail("You can send 1 to " + MAX_COUNT + " gifts at a time");
        }
        String receiverId = trim(r.param("receiverId"));
        if (receiverId.isEmpty()) {
            receiverId = hostId;
        }
        if (!present.contains(receiverId) || s.user(receiverId) == null) {
            return fail("This user is not in the room");
        }
        if (receiverId.equals(me)) {
            return fail("You cannot send a gift to yourself");
        }
        JsonObject sender = s.user(me);
        JsonObject receiver = s.user(receiverId);
        long price = longOf(gift, "coin", 0);
        long total = price * count;
        long balance = longOf(sender, "coin", 0);
        if (balance < total) {
            return fail("Not enough coins");
        }

        sender.addProperty("coin", balance - total);
        receiver.addProperty("diamond", longOf(receiver, "diamond", 0) + total);
        s.count(me, "gift");
        rooms.addExp(hostId, total);
        rooms.addPkScore(hostId, total);
        TaskRoutes.of(s).addGiftPoints(gift, total, me, receiverId, hostId);

        JsonObject shown = withUrls(gift);
        String giftImage = str(shown, "image");
        JsonObject g = new JsonObject();
        for (String k : new String[] {"name", "nameEn", "sound", "video"}) {
            g.addProperty(k, str(shown, k));
        }
        JsonObject from = new JsonObject();
        from.addProperty("_id", me);
        from.addProperty("name", str(sender, "name"));
        from.addProperty("image", str(sender, "image"));
        JsonArray ids = new JsonArray();
        ids.add(receiverId);
        JsonArray names = new JsonArray();
        names.add(str(receiver, "name"));
        JsonObject p = new JsonObject();
        p.addProperty("hostId", hostId);
        p.addProperty("userId", me);
        p.addProperty("userName", str(sender, "name"));
        p.add("receiverUserId", ids);
        p.add("receiverUserName", names);
        p.add("gift", g);
        p.addProperty("giftId", str(gift, "_id"));
        p.addProperty("giftImage", giftImage);
        // The price of one gift, as GiftEvent.tier() expects (it leaves the count out).
        p.addProperty("coin", price);
        p.addProperty("count", count);
        // The coins the room's host has received in the room, with this send if it was his.
        p.addProperty("rCoin", rooms.addHostCoins(hostId, receiverId.equals(hostId) ? total : 0));
        p.add(GIFT_SENDER, from);
        s.emit(hostId, "gift", p);

        if (total >= GLOBAL_FROM) {
            JsonObject a = new JsonObject();
            a.addProperty("senderName", str(sender, "name"));
            a.addProperty("receiverName", str(receiver, "name"));
            a.addProperty("giftName", str(gift, "nameEn"));
            a.addProperty("senderImage", str(sender, "image"));
            a.addProperty("giftImage", giftImage);
            a.addProperty("receiverImage", str(receiver, "image"));
            a.addProperty("coin", total);
            a.addProperty("count", count);
            JsonObject live = rooms.liveItem(hostId);
            if (live != null) {
                a.add("room", live);
            }
            s.emit(null, "globalGift", a);
        }

        JsonObject o = ok();
        o.addProperty("message", "Gift sent");
        o.add("user", sender.deepCopy());
        o.addProperty("coin", balance - total);
        return o;
    }

    /** The gift with its picture and sound as URLs on this server; the app uses them as they are. */
    private JsonObject withUrls(JsonObject gift) {
        JsonObject g = gift.deepCopy();
        for (String k : new String[] {"image", "sound"}) {
            if (!str(gift, k).isEmpty()) {
                g.addProperty(k, s.baseUrl() + "media/" + str(gift, k));
            }
        }
        return g;
    }

    /** A gift's picture (a placeholder PNG of its colour) or sound (a tone of its frequency), by its path. */
    private Object media(StubServer.Request r) throws IOException {
        String path = r.path.substring("media/".length());
        for (JsonObject g : gifts.values()) {
            if (path.equals(str(g, "image"))) {
                return StubServer.bytes(MediaRoutes.png(Integer.parseInt(str(g, "color").substring(1), 16)), "image/png");
            }
            if (path.equals(str(g, "sound"))) {
                return StubServer.bytes(MediaRoutes.wav(doubleOf(g, "frequency", 0), SOUND_MS), "audio/wav");
            }
        }
        return StubServer.reply(404, fail("Not found"));
    }
}
