/*
 * Runs a YouTube video search off the main thread and hands the parsed results back on the main
 * thread. search builds the query URL and adds headers carrying the app's package name and its
 * signing-certificate digest from certSha1. It reads the body or error stream through read and
 * turns each item that has a videoId into a Video, with titles passed through unescape. All
 * searches share one single-thread executor, so they run one after another in submission order.
 */
package com.talneno.ultimate.youtube;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches YouTube (YouTube Data API v3 {@code search.list}, embeddable
 * videos only). The request carries the app's package name and signing
 * certificate SHA1 for key restriction.
 */
public final class YouTubeSearch {

    private static final String TAG = "YouTubeSearch";
    /**
     * One worker thread for all searches: requests queue up and never overlap.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * One search hit; thumb is an empty string when the item has no usable thumbnail.
     */
    public static final class Video {
        public final String id;
        public final String title;
        public final String channel;
        public final String thumb;

        Video(String id, String title, String channel, String thumb) {
            this.id = id;
            this.title = title;
            this.channel = channel;
            this.thumb = thumb;
        }
    }

    public interface Callback {
        /** On the main thread. {@code error} is null on success (possibly empty list). */
        void onResult(List<Video> results, String error);
    }

    /** System property holding the search endpoint; YouTube's own when unset. */
    public static final String SEARCH_URL_SETTING = "ultimate.youtube.search.url";

    private YouTubeSearch() {
    }

    /**
     * True when the key string used in requests is non-blank after trimming.
     */
    public static boolean hasKey() {
        return !"YOUR_YOUTUBE_API_KEY".trim().isEmpty();
    }

    public static void search(Context ctx, String query, Callback cb) {
        // Only the application context is captured by the background task, not the caller's
        // context.
        Context app = ctx.getApplicationContext();
        IO.execute(() -> {
            List<Video> out = new ArrayList<>();
            String error = null;
            HttpURLConnection conn = null;
            try {
                // Asks for up to 20 embeddable videos with moderate safe search, a category filter
                // and Arabic relevance; the base endpoint can be overridden through the system
                // property.
                String url = System.getProperty(SEARCH_URL_SETTING, "https://www.googleapis.com/youtube/v3/search")
                        + "?part=snippet&type=video&maxResults=20&videoEmbeddable=true"
                        + "&safeSearch=moderate&videoCategoryId=10"
                        + "&relevanceLanguage=ar"
                        + "&q=" + URLEncoder.encode(query, "UTF-8")
                        + "&key=" + URLEncoder.encode("YOUR_YOUTUBE_API_KEY".trim(), "UTF-8");
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(10000);
                // Lets a key restricted to Android apps accept the call; the certificate header is
                // left off when no digest could be computed.
                conn.setRequestProperty("X-Android-Package", app.getPackageName());
                String sha1 = certSha1(app);
                if (sha1 != null) conn.setRequestProperty("X-Android-Cert", sha1);

                int code = conn.getResponseCode();
                // Responses of 400 and above carry their body on the error stream, and
                // getInputStream would throw there.
                String body = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                // Any code other than 200, including other 2xx codes, becomes an "HTTP code" error
                // with an empty list.
                if (code != 200) {
                    Log.w(TAG, "search " + code + ": " + body);
                    error = "HTTP " + code;
                } else {
                    JSONArray items = new JSONObject(body).optJSONArray("items");
                    if (items != null) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            JSONObject id = item.optJSONObject("id");
                            JSONObject snip = item.optJSONObject("snippet");
                            // Items missing id, snippet or a non-empty videoId, such as channel
                            // entries, are skipped.
                            if (id == null || snip == null) continue;
                            String vid = id.optString("videoId", "");
                            if (vid.isEmpty()) continue;
                            JSONObject thumbs = snip.optJSONObject("thumbnails");
                            String thumb = "";
                            if (thumbs != null) {
                                // Prefers the medium thumbnail and falls back to default,
                                // otherwise leaving the empty string.
                                JSONObject t = thumbs.optJSONObject("medium");
                                if (t == null) t = thumbs.optJSONObject("default");
                                if (t != null) thumb = t.optString("url", "");
                            }
                            out.add(new Video(vid,
                                    unescape(snip.optString("title", "")),
                                    unescape(snip.optString("channelTitle", "")),
                                    thumb));
                        }
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "search failed", e);
                // Reports the exception's simple class name; any items parsed before the failure
                // are still delivered.
                error = e.getClass().getSimpleName();
            } finally {
                if (conn != null) conn.disconnect();
            }
            // Copied to an effectively final local so the lambda can capture it.
            String err = error;
            MAIN.post(() -> cb.onResult(out, err));
        });
    }

    /** YouTube returns HTML-escaped titles (&amp;#39; etc). */
    private static String unescape(String s) {
        // For example, a title "Rock &amp; Roll" becomes "Rock & Roll".
        return android.text.Html.fromHtml(s, android.text.Html.FROM_HTML_MODE_LEGACY).toString();
    }

    private static String read(InputStream in) throws Exception {
        // A null stream, such as an absent error stream, reads as empty text.
        if (in == null) return "";
        try (InputStream is = in; ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = is.read(b)) > 0) bos.write(b, 0, n);
            return bos.toString("UTF-8");
        }
    }

    private static String certSha1(Context ctx) {
        try {
            Signature[] sigs;
            // API 28 and later read signing certificates; older versions use the signatures field.
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                android.content.pm.PackageInfo pi = ctx.getPackageManager()
                        .getPackageInfo(ctx.getPackageName(), android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES);
                sigs = pi.signingInfo.getApkContentsSigners();
            } else {
                android.content.pm.PackageInfo pi = ctx.getPackageManager()
                        .getPackageInfo(ctx.getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES);
                sigs = pi.signatures;
            }
            if (sigs == null || sigs.length == 0) return null;
            // Hashes only the first signer; each byte becomes two uppercase hex digits, giving 40
            // characters with no separators.
            byte[] digest = java.security.MessageDigest.getInstance("SHA1").digest(sigs[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields null, so the certificate header is simply omitted.
            return null;
        }
    }
}
