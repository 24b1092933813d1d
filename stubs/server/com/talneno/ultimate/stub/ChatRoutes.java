/*
 * ChatRoutes: the stand-in server's chat. It stores the conversations (one per pair of users,
 * named by its topic) and their messages, counts what each side has not read, stores uploaded
 * voice notes (served back at storage/<name> for playback) and relays the socket events "chat"
 * (stored first, then sent to both sides) and "typing" (sent to the other side). Seeded from the
 * "chat" section of stubs/data.json and re-seeded on every StubServer.reset().
 */
package com.talneno.ultimate.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.talneno.ultimate.stub.SocialRoutes.arr;
import static com.talneno.ultimate.stub.SocialRoutes.boolOf;
import static com.talneno.ultimate.stub.SocialRoutes.intOf;
import static com.talneno.ultimate.stub.SocialRoutes.longOf;
import static com.talneno.ultimate.stub.SocialRoutes.obj;
import static com.talneno.ultimate.stub.SocialRoutes.objects;
import static com.talneno.ultimate.stub.StubServer.fail;
import static com.talneno.ultimate.stub.StubServer.ok;
import static com.talneno.ultimate.stub.StubServer.reply;
import static com.talneno.ultimate.stub.StubServer.str;

/** The chat routes and socket events. Handlers, the reset listener and the test accessors run under the StubServer's monitor. */
public final class ChatRoutes {

    /** A voice note may last from 1 to 60 seconds (ChatExtras' limits). */
    private static final int MAX_SECONDS = 60;
    /** The routes of each server, for tests. */
    private static final Map<StubServer, ChatRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer s;

    private static final class Conversation {
        final String topic;
        final String a;
        final String b;
        /** Oldest first; each one as the "chat" event and ChatItem carry it. */
        final List<JsonObject> messages = new ArrayList<>();
        /** User id to the number of the other side's messages he has not read. */
        final Map<String, Integer> unread = new HashMap<>();

        Conversation(String topic, String a, String b) {
            this.topic = topic;
            this.a = a;
            this.b = b;
        }

        boolean has(String u) {
            return a.equals(u) || b.equals(u);
        }

        String other(String u) {
            return a.equals(u) ? b : a;
        }
    }

    // State, re-seeded on reset.
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** Uploaded voice notes not sent yet: audio URL to the item the upload answered. */
    private final Map<String, JsonObject> uploads = new HashMap<>();

    private ChatRoutes(StubServer s) {
        this.s = s;
    }

    /** Registers the chat routes and socket events and seeds their state (again on every reset). */
    static void install(StubServer s) {
        ChatRoutes x = new ChatRoutes(s);
        INSTANCES.put(s, x);
        synchronized (s) {
            x.seed();
        }
        s.onReset(x::seed);
        s.route("GET", "chat/messages", x::messages);
        s.route("GET", "chat/conversations", x::conversationList);
        s.route("POST", "chat/uploadAudio", x::uploadAudio);
        s.route("POST", "chat/read", x::read);
        s.onSocket("chat", x::onChat);
        s.onSocket("typing", x::onTyping);
    }

    /** The chat routes of the server (for tests). */
    public static ChatRoutes of(StubServer s) {
        return INSTANCES.get(s);
    }

    /** Copies of the stored messages between two users, oldest first (none without a conversation). */
    public List<JsonObject> messages(String userA, String userB) {
        synchronized (s) {
            List<JsonObject> out = new ArrayList<>();
            Conversation c = find(userA, userB);
            if (c != null) {
                for (JsonObject m : c.messages) {
                    out.add(m.deepCopy());
                }
            }
            return out;
        }
    }

    private void seed() {
        conversations.clear();
        uploads.clear();
        long now = s.now();
        for (JsonObject o : objects(arr(obj(s.seed(), "chat"), "conversations"))) {
            JsonArray users = arr(o, "users");
            String topic = str(o, "_id").isEmpty() ? s.newId() : str(o, "_id");
            Conversation c = new Conversation(topic, users.get(0).getAsString(), users.get(1).getAsString());
            for (JsonObject m : objects(arr(o, "messages"))) {
                c.messages.add(message(c, str(m, "senderId"), "message", str(m, "message"), null, 0,
                        now - longOf(m, "minutesAgo", 0) * 60_000L));
            }
            for (Map.Entry<String, JsonElement> e : obj(o, "unread").entrySet()) {
                c.unread.put(e.getKey(), e.getValue().getAsInt());
            }
            conversations.put(topic, c);
        }
    }

    // ------------------------------------------------------------ routes

    /** The conversation with peerId (made on the first open), its messages, and them marked read. */
    private Object messages(StubServer.Request r) {
        String me = caller(r);
        String peerId = r.param("peerId") == null ? "" : r.param("peerId").trim();
        if (s.user(peerId) == null || peerId.equals(me)) {
            return fail("User not found");
        }
        Conversation c = find(me, peerId);
        if (c == null) {
            c = new Conversation(s.newId(), me, peerId);
            conversations.put(c.topic, c);
        }
        c.unread.put(me, 0);
        JsonArray chat = new JsonArray();
        for (JsonObject m : c.messages) {
            chat.add(m.deepCopy());
        }
        JsonObject o = ok();
        o.addProperty("topic", c.topic);
        o.add("chat", chat);
        return o;
    }

    /** The caller's conversations that have messages, the newest last message first. */
    private Object conversationList(StubServer.Request r) {
        String me = caller(r);
        List<Conversation> mine = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (c.has(me) && !c.messages.isEmpty() && s.user(c.other(me)) != null) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparingLong((Conversation c) -> time(last(c))).reversed());
        JsonArray list = new JsonArray();
        long now = s.now();
        for (Conversation c : mine) {
            JsonObject last = last(c);
            JsonObject u = s.user(c.other(me));
            JsonObject peer = new JsonObject();
            peer.addProperty("userId", c.other(me));
            peer.addProperty("name", str(u, "name"));
            peer.addProperty("image", str(u, "image"));
            peer.addProperty("isFake", boolOf(u, "isFake"));
            JsonObject row = new JsonObject();
            row.addProperty("topic", c.topic);
            row.add("peer", peer);
            row.addProperty("message", str(last, "message"));
            row.addProperty("messageType", str(last, "messageType"));
            row.addProperty("date", str(last, "date"));
            row.addProperty("time", ago(now - time(last)));
            row.addProperty("unread", c.unread.getOrDefault(me, 0));
            list.add(row);
        }
        JsonObject o = ok();
        o.add("chatList", list);
        return o;
    }

    /** Marks the caller's side of conversation {topic} read (what his open chat showed). */
    private Object read(StubServer.Request r) {
        Conversation c = conversations.get(String.valueOf(r.param("topic")));
        if (c == null || !c.has(r.userId)) {
            return fail("Conversation not found");
        }
        c.unread.put(r.userId, 0);
        return ok();
    }

    /** Stores the "audio" part of a conversation's voice note; the "chat" event then sends it. */
    private Object uploadAudio(StubServer.Request r) {
        String me = r.userId;
        if (!me.equals(r.param("senderId"))) {
            return reply(403, fail("This senderId does not belong to the logged-in user"));
        }
        if (!"audio".equals(r.param("messageType"))) {
            return fail("messageType must be audio");
        }
        Conversation c = conversations.get(String.valueOf(r.param("topic")));
        if (c == null || !c.has(me)) {
            return fail("Conversation not found");
        }
        int seconds;
        try {
            seconds = Integer.parseInt(String.valueOf(r.param("duration")).trim());
        } catch (NumberFormatException e) {
            return fail("duration must be a number");
        }
        if (seconds < 1 || seconds > MAX_SECONDS) {
            return fail("duration must be 1 to " + MAX_SECONDS + " seconds");
        }
        byte[] data = r.files.get("audio");
        if (data == null || data.length == 0) {
            return fail("audio is required");
        }
        String type = r.fileTypes.get("audio").isEmpty() ? "audio/mp4" : r.fileTypes.get("audio");
        String url = s.storeFile("chat", r.fileNames.get("audio"), data, type);
        JsonObject item = message(c, me, "audio", "", url, seconds, s.now());
        uploads.put(url, item);
        JsonObject o = ok();
        o.addProperty("message", "Voice note saved");
        o.add("chat", item.deepCopy());
        return o;
    }

    // ------------------------------------------------------------ socket events

    /**
     * A message from a side of the conversation {topic}: a text {message}, or a voice note
     * {audio} that this sender uploaded for it (sent once). Stored, then sent to both sides.
     */
    private void onChat(String userId, JsonObject d) {
        Conversation c = conversations.get(str(d, "topic"));
        if (c == null || !c.has(userId)) {
            return;
        }
        JsonObject m;
        if ("audio".equals(str(d, "messageType"))) {
            JsonObject up = uploads.get(str(d, "audio"));
            if (up == null || !userId.equals(str(up, "senderId")) || !c.topic.equals(str(up, "topic"))) {
                return;
            }
            uploads.remove(str(d, "audio"));
            m = message(c, userId, "audio", str(d, "message"), str(up, "audio"), intOf(up, "duration", 0), s.now());
        } else {
            String text = str(d, "message").trim();
            if (text.isEmpty()) {
                return;
            }
            m = message(c, userId, "message", text, null, 0, s.now());
        }
        c.messages.add(m);
        // Unread until the reader sees it: a chat open on it marks it read at once (chat/read).
        c.unread.merge(c.other(userId), 1, Integer::sum);
        s.emit("user:" + c.a, "chat", m);
        s.emit("user:" + c.b, "chat", m);
    }

    /** {senderId, topic} to the other side of the conversation. */
    private void onTyping(String userId, JsonObject d) {
        Conversation c = conversations.get(str(d, "topic"));
        if (c == null || !c.has(userId)) {
            return;
        }
        JsonObject t = new JsonObject();
        t.addProperty("senderId", userId);
        t.addProperty("topic", c.topic);
        s.emit("user:" + c.other(userId), "typing", t);
    }

    // ------------------------------------------------------------ helpers

    /** The logged-in user; a userId parameter must be his. */
    private static String caller(StubServer.Request r) {
        String asked = r.param("userId");
        if (asked != null && !asked.trim().isEmpty() && !asked.trim().equals(r.userId)) {
            throw new StubServer.HttpError(403, fail("This userId does not belong to the logged-in user"));
        }
        return r.userId;
    }

    private Conversation find(String u, String v) {
        for (Conversation c : conversations.values()) {
            if (c.has(u) && c.has(v) && !u.equals(v)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject message(Conversation c, String senderId, String type, String text, String audio,
                               int duration, long at) {
        JsonObject m = new JsonObject();
        m.addProperty("_id", s.newId());
        m.addProperty("topic", c.topic);
        m.addProperty("senderId", senderId);
        m.addProperty("messageType", type);
        m.addProperty("message", text);
        if (audio != null) {
            m.addProperty("audio", audio);
            m.addProperty("duration", duration);
        }
        m.addProperty("date", Instant.ofEpochMilli(at).toString());
        return m;
    }

    private static JsonObject last(Conversation c) {
        return c.messages.get(c.messages.size() - 1);
    }

    private static long time(JsonObject m) {
        return Instant.parse(str(m, "date")).toEpochMilli();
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
            return minutes / 60 + "h ago";
        }
        return minutes / (24 * 60) + "d ago";
    }
}
