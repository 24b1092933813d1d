/*
 * MediaRoutes: the stand-in server's media routes. It answers the fake rooms' radio (which song of
 * the room's looping playlist plays now, by the server clock, and how far into it), serves each
 * song as a small generated WAV tone (and each video's thumbnail as a placeholder PNG), and
 * stands in for two outside servers the app calls: the YouTube Data API v3 search and YouTube's
 * oEmbed (their URLs are the settings ultimate.youtube.search.url and
 * ultimate.youtube.oembed.url). Songs, playlists and videos come
 * from the "media" section of stubs/data.json and are re-seeded on every StubServer.reset().
 */
package com.talneno.ultimate.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static com.talneno.ultimate.stub.SocialRoutes.arr;
import static com.talneno.ultimate.stub.SocialRoutes.doubleOf;
import static com.talneno.ultimate.stub.SocialRoutes.obj;
import static com.talneno.ultimate.stub.SocialRoutes.objects;
import static com.talneno.ultimate.stub.StubServer.ok;
import static com.talneno.ultimate.stub.StubServer.reply;
import static com.talneno.ultimate.stub.StubServer.str;

/** The media routes. Handlers, the reset listener and the test accessors run under the StubServer's monitor. */
public final class MediaRoutes {

    /** The generated WAV: PCM 16-bit mono at this rate, at most MAX_WAV_SEC long. */
    private static final int SAMPLE_RATE = 8000;
    private static final int MAX_WAV_SEC = 40;
    private static final Pattern VIDEO_ID =
            Pattern.compile("(?:[?&]v=|youtu\\.be/|/shorts/|/embed/|/live/)([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])");
    /** The routes of each server, for tests. */
    private static final Map<StubServer, MediaRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer s;

    // State, re-seeded on reset.
    private final Map<String, JsonObject> songs = new LinkedHashMap<>();
    private final List<JsonObject> videos = new ArrayList<>();
    /** Room (host) id to its playlist of song ids, which loops from playlistStart. */
    private final Map<String, List<String>> playlists = new HashMap<>();
    private final Map<String, Long> playlistStart = new HashMap<>();

    private MediaRoutes(StubServer s) {
        this.s = s;
    }

    /** Registers the media routes and seeds their state (again on every reset). */
    static void install(StubServer s) {
        MediaRoutes x = new MediaRoutes(s);
        INSTANCES.put(s, x);
        synchronized (s) {
            x.seed();
        }
        s.onReset(x::seed);
        s.route("GET", "fake/music", StubServer.Access.PUBLIC, x::music);
        s.route("GET", "media/song/*", StubServer.Access.PUBLIC, x::song);
        s.route("GET", "media/thumb/*", StubServer.Access.PUBLIC, x::thumbnail);
        s.route("GET", "youtube/v3/search", StubServer.Access.PUBLIC, x::search);
        s.route("GET", "oembed", StubServer.Access.PUBLIC, x::oembed);
    }

    /** The media routes of the server (for tests). */
    public static MediaRoutes of(StubServer s) {
        return INSTANCES.get(s);
    }

    /**
     * Replaces a room's playlist (an empty list leaves the room without music); the new list
     * starts playing from its first song now.
     */
    public void setPlaylist(String roomId, List<String> songIds) {
        synchronized (s) {
            for (String id : songIds) {
                if (!songs.containsKey(id)) {
                    throw new IllegalArgumentException("Unknown song " + id);
                }
            }
            playlists.put(roomId, new ArrayList<>(songIds));
            playlistStart.put(roomId, s.now());
        }
    }

    private void seed() {
        JsonObject m = obj(s.seed(), "media");
        songs.clear();
        videos.clear();
        playlists.clear();
        playlistStart.clear();
        for (JsonObject o : objects(arr(m, "songs"))) {
            songs.put(str(o, "_id"), o.deepCopy());
        }
        for (JsonObject o : objects(arr(m, "videos"))) {
            videos.add(o.deepCopy());
        }
        // Every playlist starts at the reset.
        long now = s.now();
        for (Map.Entry<String, JsonElement> e : obj(m, "playlists").entrySet()) {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                ids.add(id.getAsString());
            }
            playlists.put(e.getKey(), ids);
            playlistStart.put(e.getKey(), now);
        }
    }

    // ------------------------------------------------------------ fake room radio

    private Object music(StubServer.Request r) {
        long now = s.now();
        String roomId = r.query.getOrDefault("roomId", "").trim();
        List<String> list = playlists.getOrDefault(roomId, Collections.emptyList());
        JsonObject o = ok();
        long loop = 0;
        for (String id : list) {
            loop += durationMs(songs.get(id));
        }
        o.addProperty("hasMusic", loop > 0);
        if (loop > 0) {
            // Where the looping playlist stands now: the song at that point, and the ms into it.
            long pos = Math.floorMod(now - playlistStart.get(roomId), loop);
            int i = 0;
            while (pos >= durationMs(songs.get(list.get(i)))) {
                pos -= durationMs(songs.get(list.get(i)));
                i++;
            }
            JsonObject current = songJson(list.get(i));
            current.addProperty("offsetSec", pos / 1000.0);
            o.add("nowPlaying", current);
            // The rest of one loop (the same song again for a one-song list), each with its start.
            JsonArray next = new JsonArray();
            long startsIn = durationMs(songs.get(list.get(i))) - pos;
            for (int k = 1; k <= Math.max(1, list.size() - 1); k++) {
                String id = list.get((i + k) % list.size());
                JsonObject n = songJson(id);
                n.addProperty("startsInSec", startsIn / 1000.0);
                next.add(n);
                startsIn += durationMs(songs.get(id));
            }
            o.add("next", next);
        }
        o.addProperty("serverTime", now);
        return o;
    }

    private JsonObject songJson(String id) {
        JsonObject song = songs.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("songId", id);
        o.addProperty("title", str(song, "title"));
        o.addProperty("singer", str(song, "singer"));
        o.addProperty("url", s.baseUrl() + "media/song/" + id + ".wav");
        o.addProperty("duration", durationMs(song) / 1000.0);
        return o;
    }

    private static long durationMs(JsonObject song) {
        return Math.round(doubleOf(song, "duration", 0) * 1000);
    }

    /** A song as a WAV file: a sine tone of the song's frequency, as long as the song (capped). */
    private Object song(StubServer.Request r) {
        String name = r.path.substring("media/song/".length());
        JsonObject song = name.endsWith(".wav") ? songs.get(name.substring(0, name.length() - 4)) : null;
        if (song == null) {
            return reply(404, StubServer.fail("Not found"));
        }
        return StubServer.bytes(wav(doubleOf(song, "frequency", 0), Math.min(durationMs(song), MAX_WAV_SEC * 1000L)),
                "audio/wav");
    }

    /** A WAV file of a sine tone of the frequency, ms long. */
    static byte[] wav(double freq, long ms) {
        int samples = (int) (ms * SAMPLE_RATE / 1000);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2);
        b.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        int fade = SAMPLE_RATE / 20;
        for (int i = 0; i < samples; i++) {
            // A short fade at both ends keeps the loop's song changes from clicking.
            double gain = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * 8000 * gain));
        }
        return b.array();
    }

    /** A placeholder picture: a square PNG of one solid colour (0xRRGGBB). */
    static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------ YouTube stand-ins

    /** YouTube Data API v3 search.list: every word of q must be in a video's title or channel. */
    private Object search(StubServer.Request r) {
        String key = r.query.getOrDefault("key", "").trim();
        if (key.isEmpty()) {
            return youTubeError("API key not valid. Please pass a valid API key.", "badRequest");
        }
        if (r.query.getOrDefault("part", "").trim().isEmpty()) {
            return youTubeError("Required parameter: part", "required");
        }
        String q = r.query.getOrDefault("q", "").trim();
        if (q.isEmpty()) {
            return youTubeError("Required parameter: q", "required");
        }
        int max;
        try {
            max = Integer.parseInt(r.query.getOrDefault("maxResults", "5").trim());
        } catch (NumberFormatException e) {
            max = -1;
        }
        if (max < 0 || max > 50) {
            return youTubeError("Invalid value for maxResults: must be between 0 and 50.", "invalidParameter");
        }
        String[] words = q.toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos) {
            String text = unescape(str(v, "title") + " " + str(v, "channel")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                found.add(v);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject v : found.subList(0, Math.min(max, found.size()))) {
            String id = str(v, "id");
            JsonObject vid = new JsonObject();
            vid.addProperty("kind", "youtube#video");
            vid.addProperty("videoId", id);
            JsonObject thumbs = new JsonObject();
            thumbs.add("default", thumb(id, "default", 120, 90));
            thumbs.add("medium", thumb(id, "mqdefault", 320, 180));
            thumbs.add("high", thumb(id, "hqdefault", 480, 360));
            // Titles stay HTML-escaped, as YouTube sends them.
            JsonObject snippet = new JsonObject();
            snippet.addProperty("title", str(v, "title"));
            snippet.addProperty("description", "");
            snippet.add("thumbnails", thumbs);
            snippet.addProperty("channelTitle", str(v, "channel"));
            snippet.addProperty("liveBroadcastContent", "none");
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", vid);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalResults", found.size());
        page.addProperty("resultsPerPage", max);
        JsonObject o = new JsonObject();
        o.addProperty("kind", "youtube#searchListResponse");
        o.add("pageInfo", page);
        o.add("items", items);
        return o;
    }

    private JsonObject thumb(String id, String file, int width, int height) {
        JsonObject t = new JsonObject();
        t.addProperty("url", s.baseUrl() + "media/thumb/" + id + "/" + file + ".png");
        t.addProperty("width", width);
        t.addProperty("height", height);
        return t;
    }

    /** A video's thumbnail, served here instead of YouTube's image host: a PNG in a colour of its own. */
    private Object thumbnail(StubServer.Request r) throws IOException {
        String id = r.path.substring("media/thumb/".length()).split("/")[0];
        for (JsonObject v : videos) {
            if (str(v, "id").equals(id)) {
                return StubServer.bytes(png(id.hashCode() & 0xFFFFFF), "image/png");
            }
        }
        return reply(404, StubServer.fail("Not found"));
    }

    /** An HTTP 400 with YouTube's error body. */
    private static Object youTubeError(String message, String reason) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("domain", "global");
        detail.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", 400);
        error.addProperty("message", message);
        error.add("errors", errors);
        error.addProperty("status", "INVALID_ARGUMENT");
        JsonObject o = new JsonObject();
        o.add("error", error);
        return reply(400, o);
    }

    /** YouTube's oEmbed for a watch link; an unknown video is a plain-text 404, as YouTube answers. */
    private Object oembed(StubServer.Request r) {
        String format = r.query.getOrDefault("format", "json");
        if (!format.equals("json")) {
            return text(501, "Not Implemented");
        }
        Matcher m = VIDEO_ID.matcher(r.query.getOrDefault("url", ""));
        JsonObject video = null;
        if (m.find()) {
            for (JsonObject v : videos) {
                if (str(v, "id").equals(m.group(1))) {
                    video = v;
                }
            }
        }
        if (video == null) {
            return text(404, "Not Found");
        }
        String id = str(video, "id");
        JsonObject o = new JsonObject();
        o.addProperty("title", unescape(str(video, "title")));
        o.addProperty("author_name", str(video, "channel"));
        o.addProperty("type", "video");
        o.addProperty("version", "1.0");
        o.addProperty("provider_name", "YouTube");
        o.addProperty("provider_url", "https://www.youtube.com/");
        o.addProperty("thumbnail_url", s.baseUrl() + "media/thumb/" + id + "/hqdefault.png");
        o.addProperty("html", "<iframe width=\"200\" height=\"113\" src=\"https://www.youtube.com/embed/" + id
                + "?feature=oembed\" frameborder=\"0\" allowfullscreen></iframe>");
        return o;
    }

    private static StubServer.Reply text(int status, String body) {
        return new StubServer.Reply(status, null, body.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** Undoes the HTML escaping YouTube applies to titles. */
    private static String unescape(String t) {
        return t.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&");
    }
}
