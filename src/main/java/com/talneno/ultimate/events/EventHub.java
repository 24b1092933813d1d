/*
 * Fetches the event list, a single event and leaderboards through Retrofit calls that report back
 * asynchronously through Result, passing null when a request fails and no preview applies. A
 * successful list load goes through remember(), which records the first running event and the load
 * time for activeEvent(). Like a successful single-event load, it also resets clockOffset from the
 * server's now value. remaining(), countdown() and stateLine() measure time against that offset,
 * so until a load succeeds they use the device clock. The class also routes its custom-scheme
 * links to screens and formats labels, scores and image addresses.
 */
package com.talneno.ultimate.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.tasks.TaskCenterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads events, rankings and the active event, and handles event deep links.
 * Bundled preview data is served only when usePreview() allows it.
 */
public final class EventHub {

    private EventHub() {}

    // ---- deep-link contract ----
    public static final String SCHEME = "layali";
    public static final String EXTRA_EVENT_ID = "eventId";

    /**
     * Single-method callback so callers can pass a lambda; every loader below calls it exactly
     * once per request, with null when no data is available.
     */
    public interface Result<T> {
        void on(T value);
    }

    // ---- Network --------------------------------------------------------

    public static void loadEvents(Context ctx, Result<EventRoot> result) {
        RetrofitBuilder.create().getEvents(userId(ctx))
                .enqueue(new Callback<EventRoot>() {
                    @Override
                    public void onResponse(Call<EventRoot> call, Response<EventRoot> resp) {
                        // A body counts only if the HTTP call succeeded, the body is non-null and
                        // its own status flag is set; anything else goes to the preview branch.
                        if (resp.isSuccessful() && resp.body() != null && resp.body().isStatus()) {
                            // remember() updates the active-event cache and the clock offset
                            // before the caller sees the list.
                            result.on(remember(resp.body()));
                        } else {
                            // usePreview() always returns false, so error responses (and
                            // unreachable endpoints) yield null.
                            result.on(usePreview(resp.code()) ? remember(preview()) : null);
                        }
                    }

                    @Override
                    public void onFailure(Call<EventRoot> call, Throwable t) {
                        result.on(usePreview(t) ? remember(preview()) : null);
                    }
                });
    }

    public static void loadEvent(Context ctx, String id, Result<EventRoot> result) {
        RetrofitBuilder.create().getEvent(id, userId(ctx))
                .enqueue(new Callback<EventRoot>() {
                    @Override
                    public void onResponse(Call<EventRoot> call, Response<EventRoot> resp) {
                        // Unlike loadEvents, a success here also needs a non-null event, and it
                        // updates only the clock offset, leaving the active-event cache untouched.
                        if (resp.isSuccessful() && resp.body() != null && resp.body().isStatus()
                                && resp.body().getEvent() != null) {
                            syncClock(resp.body());
                            result.on(resp.body());
                        } else {
                            // previewOne returns null for an id that is not among the preview
                            // events, so the caller can still receive null here.
                            result.on(usePreview(resp.code()) ? previewOne(id) : null);
                        }
                    }

                    @Override
                    public void onFailure(Call<EventRoot> call, Throwable t) {
                        result.on(usePreview(t) ? previewOne(id) : null);
                    }
                });
    }

    public static void loadRanking(Context ctx, String eventId, String board, String period,
                                   Result<EventRankRoot> result) {
        // Ranking responses do not sync the clock; board and period are sent unchanged and also
        // pick the shape of the preview ranking.
        RetrofitBuilder.create().getEventRanking(eventId, board, period, userId(ctx))
                .enqueue(new Callback<EventRankRoot>() {
                    @Override
                    public void onResponse(Call<EventRankRoot> call, Response<EventRankRoot> resp) {
                        if (resp.isSuccessful() && resp.body() != null && resp.body().isStatus()) {
                            result.on(resp.body());
                        } else {
                            result.on(usePreview(resp.code()) ? previewRanking(board, period) : null);
                        }
                    }

                    @Override
                    public void onFailure(Call<EventRankRoot> call, Throwable t) {
                        result.on(usePreview(t) ? previewRanking(board, period) : null);
                    }
                });
    }

    // ---- active-event hint ----------------------------------------------

    private static EventRoot.Event activeEvent;
    /**
     * Zero until the first successful list load; activeEvent() treats zero as no cache.
     */
    private static long activeLoadedAt;
    /**
     * Five minutes: 5 * 60_000 ms = 300_000 ms.
     */
    private static final long ACTIVE_CACHE_MS = 5 * 60_000L;

    /** The running event right now, or null. */
    public static void activeEvent(Context ctx, Result<EventRoot.Event> result) {
        // Within the window no request is made, but the cached event is still dropped once its end
        // time passes by the server-adjusted clock; an event ending one minute after a load
        // reports null two minutes later.
        if (activeLoadedAt > 0 && System.currentTimeMillis() - activeLoadedAt < ACTIVE_CACHE_MS) {
            result.on(activeEvent != null && remaining(activeEvent.getEndTime()) > 0
                    ? activeEvent : null);
            return;
        }
        // Reads the field set by remember() during this load rather than the root argument; a
        // failed load (null) leaves that field stale, so it reports no event.
        loadEvents(ctx, root -> result.on(root == null ? null : activeEvent));
    }

    /**
     * Scans in list order and keeps only the first event whose isRunning() is true; with none
     * running the cached event becomes null, which activeEvent() then reports until the
     * five-minute window expires.
     */
    private static EventRoot remember(EventRoot byList) {
        syncClock(byList);
        activeEvent = null;
        for (EventRoot.Event e : byList.getEvents()) {
            if (e.isRunning()) {
                activeEvent = e;
                break;
            }
        }
        activeLoadedAt = System.currentTimeMillis();
        return byList;
    }

    /**
     * Countdowns follow the server clock: the response carries the server
     * epoch-ms in {@code now}; keep the delta to the device clock.
     */
    private static long clockOffset;

    private static void syncClock(EventRoot byServer) {
        // Example: if the server reports now = 1_000_005_000 while the device reads 1_000_000_000,
        // the offset is 5_000 and remaining() counts down against a clock 5 s ahead of the device.
        clockOffset = byServer.getNow() - System.currentTimeMillis();
    }

    // ---- Deep links -----------------------------------------------------

    /**
     * Opens {@code layali://event/{id}} / {@code layali://tasks}. Returns true
     * when the link was ours and handled.
     */
    public static boolean openLink(Context ctx, String link) {
        // Returns false, opening nothing, for a null link and for any other scheme; the scheme
        // check ignores case.
        if (link == null) return false;
        Uri uri = Uri.parse(link.trim());
        if (!SCHEME.equalsIgnoreCase(uri.getScheme())) return false;

        // A missing host becomes an empty string so the switch cannot throw; the host match itself
        // is case-sensitive, and any unknown host still counts as handled and opens the list.
        String host = uri.getHost() == null ? "" : uri.getHost();
        Intent intent;
        switch (host) {
            case "event": {
                // For an event link whose last path segment is 42, the detail screen opens with 42
                // as EXTRA_EVENT_ID; an event link with no path segment falls back to the list.
                String id = uri.getLastPathSegment();
                intent = id == null || id.isEmpty()
                        ? new Intent(ctx, EventListActivity.class)
                        : new Intent(ctx, EventDetailActivity.class).putExtra(EXTRA_EVENT_ID, id);
                break;
            }
            case "tasks":
                intent = new Intent(ctx, TaskCenterActivity.class);
                break;
            default:
                intent = new Intent(ctx, EventListActivity.class);
                break;
        }
        // Reached for every link with our scheme, so the method returns true whenever the scheme
        // matched.
        ctx.startActivity(intent);
        return true;
    }

    /** Relative image paths are resolved against the image host. */
    public static String imageUrl(String banner) {
        // Null or blank banners yield null so callers can show a local image instead; any value
        // starting with http, which includes https, is used as it stands.
        if (banner == null || banner.trim().isEmpty()) return null;
        return banner.startsWith("http") ? banner : "https://media.example/" + banner;
    }

    // ---- Time -----------------------------------------------------------

    public static long remaining(long targetMs) {
        // Clamped at zero so a finished countdown shows 00:00:00 rather than a negative value; the
        // device time is shifted by the offset from the last syncClock().
        return Math.max(0, targetMs - (System.currentTimeMillis() + clockOffset));
    }

    public static String countdown(Context ctx, long remainingMs) {
        // Example: 90_061_000 ms is 90_061 s, giving 1 day, 1 hour, 1 minute and 1 second,
        // rendered as the plural day text, two spaces and 01:01:01; sub-second remainders are
        // truncated.
        long total = remainingMs / 1000;
        long days = total / 86400;
        // total % 86400 drops whole days before dividing into hours, and total % 3600 drops whole
        // hours before dividing into minutes.
        long hours = total % 86400 / 3600;
        long mins = total % 3600 / 60;
        long secs = total % 60;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", hours, mins, secs);
        // Under one day only the zero-padded clock is shown.
        if (days <= 0) return hms;
        // days is cast to int only to choose the plural form; the number itself is passed as text.
        return ctx.getResources().getQuantityString(R.plurals.reward_days, (int) days,
                String.valueOf(days)) + "  " + hms;
    }

    /** One compact status line for a card/hero. */
    public static String stateLine(Context ctx, EventRoot.Event e) {
        // Upcoming is checked before running, and an event that is neither is shown as ended.
        if (e.isUpcoming()) {
            return ctx.getString(R.string.event_starts_in, countdown(ctx, remaining(e.getStartTime())));
        }
        if (e.isRunning()) {
            return ctx.getString(R.string.event_ends_in, countdown(ctx, remaining(e.getEndTime())));
        }
        return ctx.getString(R.string.event_ended);
    }

    // ---- Labels ---------------------------------------------------------

    public static int boardLabel(String board) {
        // board must not be null, since a switch on a null String throws NullPointerException; any
        // unrecognized value is labelled as the user board.
        switch (board) {
            case "host":
                return R.string.event_board_host;
            case "room":
                return R.string.event_board_room;
            case "family":
                return R.string.event_board_family;
            default:
                return R.string.event_board_user;
        }
    }

    public static int periodLabel(String period) {
        // Same non-null rule as boardLabel; anything other than daily or weekly is labelled total.
        switch (period) {
            case "daily":
                return R.string.event_period_daily;
            case "weekly":
                return R.string.event_period_weekly;
            default:
                return R.string.event_period_total;
        }
    }

    public static String formatScore(long score) {
        // Examples: 2_340_000 gives 2.3M, 12_345 gives 12.3K and 9_999 stays 9999; values from
        // 10_000 up to just below a million use K.
        if (score >= 1_000_000) return String.format(Locale.US, "%.1fM", score / 1_000_000f);
        if (score >= 10_000) return String.format(Locale.US, "%.1fK", score / 1_000f);
        return String.valueOf(score);
    }

    private static String userId(Context ctx) {
        UserRoot.User user = new SessionManager(ctx).getUser();
        // With no stored user, requests are sent with an empty user id rather than failing.
        return user == null ? "" : user.getId();
    }

    // ---------------------------------------------------------------------
    // Preview data — used only when usePreview() returns true.
    // ---------------------------------------------------------------------

    private static boolean usePreview(int code) {
        return false;
    }

    private static boolean usePreview(Throwable t) {
        return false;
    }

    /** Preview events carry a bundled banner. */
    public static boolean isPreview(EventRoot.Event e) {
        // Recognizes events by a non-zero local drawable id, which preview() assigns to each event
        // it builds.
        return e != null && e.localBanner != 0;
    }

    private static EventRoot previewList;

    private static EventRoot preview() {
        // Built once and then reused; event times stay fixed relative to the first build, and
        // later calls refresh only the root's now.
        if (previewList == null) {
            long now = System.currentTimeMillis();
            List<EventRoot.Event> events = new ArrayList<>();

            // 1. Running event.
            EventRoot.Event running = new EventRoot.Event();
            // Running window: starts two days before the build and ends three days and four hours
            // after it (3 * 86_400_000 + 4 * 3_600_000 ms).
            running.set("preview_race", "سباق الورد (معاينة)", "كل وردة بنقاط مضاعفة طول الأسبوع",
                    "running", now - 2 * 86_400_000L, now + 3 * 86_400_000L + 4 * 3_600_000L);
            running.localBanner = R.drawable.ll_banner_recharge;
            running.setLists(
                    Arrays.asList(
                            "أرسل الهدايا المشاركة في أي غرفة لتجمع نقاطاً.",
                            "كل عملة على هدية مشاركة = نقطتان.",
                            "تُوزَّع الجوائز تلقائياً عند انتهاء الفعالية."),
                    Arrays.asList(
                            new EventRoot.Prize(1, 1, "5000 عملة + إطار ذهبي 7 أيام"),
                            new EventRoot.Prize(2, 3, "2000 عملة + دخولية 7 أيام"),
                            new EventRoot.Prize(4, 10, "500 عملة")),
                    Arrays.asList("user", "host", "room"),
                    Arrays.asList("daily", "total"),
                    Arrays.asList(
                            new EventRoot.EventGift("وردة", 2.0),
                            new EventRoot.EventGift("باقة ورد", 2.0),
                            new EventRoot.EventGift("قلب", 1.5)));
            events.add(running);

            // 2. Upcoming room event.
            EventRoot.Event upcoming = new EventRoot.Event();
            // Starts two days after the build and ends nine days after it, a seven-day run.
            upcoming.set("preview_room", "غرفة الأسبوع (معاينة)", "أنشط غرفة تفوز بغلاف مميز لأسبوع كامل",
                    "upcoming", now + 2 * 86_400_000L, now + 9 * 86_400_000L);
            upcoming.localBanner = R.drawable.ll_banner_welcome;
            upcoming.setLists(
                    Arrays.asList(
                            "تُحسب نقاط الغرفة من الهدايا المستلمة داخلها.",
                            "الغرف المقفلة برمز لا تشارك."),
                    Arrays.asList(
                            new EventRoot.Prize(1, 1, "غلاف ذهبي للغرفة + 3000 عملة للمالك"),
                            new EventRoot.Prize(2, 5, "1000 عملة للمالك")),
                    Arrays.asList("room"),
                    Arrays.asList("total"),
                    new ArrayList<>());
            events.add(upcoming);

            // 3. Ended event.
            EventRoot.Event ended = new EventRoot.Event();
            // Ran from ten days to three days before the build.
            ended.set("preview_old", "نجم الأسبوع الماضي (معاينة)", "انتهت الفعالية وتم توزيع الجوائز",
                    "ended", now - 10 * 86_400_000L, now - 3 * 86_400_000L);
            ended.localBanner = R.drawable.ll_banner_games;
            ended.setLists(
                    new ArrayList<>(),
                    Arrays.asList(new EventRoot.Prize(1, 3, "شارة نجم الأسبوع")),
                    Arrays.asList("host"),
                    Arrays.asList("total"),
                    new ArrayList<>());
            events.add(ended);

            previewList = new EventRoot();
            previewList.setStatus(true);
            previewList.setEvents(events);
        }
        // Refreshing now keeps the offset computed by remember()'s syncClock near zero, matching
        // the device clock the preview times were built from.
        previewList.setNow(System.currentTimeMillis());
        return previewList;
    }

    private static EventRoot previewOne(String id) {
        // Searches the cached preview list, so only preview_race, preview_room and preview_old
        // match; any other id returns null.
        for (EventRoot.Event e : preview().getEvents()) {
            if (e.getId().equals(id)) {
                EventRoot one = new EventRoot();
                one.setStatus(true);
                one.setNow(System.currentTimeMillis());
                one.setEvent(e);
                // The clock is synced here because loadEvent's preview branch returns this root
                // without calling syncClock itself.
                syncClock(one);
                return one;
            }
        }
        return null;
    }

    private static EventRankRoot previewRanking(String board, String period) {
        String[] names = {"نور الهدى", "سلمى", "جنى", "دانة", "حلا", "ريم", "ليان", "فرح"};
        String[] rooms = {"سهرة نور", "دردشة وضحك", "قعدة جنى", "قهوة المساء", "أغاني زمان"};
        // Room boards list room names; every other board value lists people.
        String[] src = "room".equals(board) ? rooms : names;
        // Daily boards start lower; each later rank loses base / (n + 2) points, where n is the
        // row count. A total board of 8 names steps by 126_500 / 10 = 12_650, so rank 8 gets
        // 126_500 - 7 * 12_650 = 37_950.
        long base = "daily".equals(period) ? 18_400 : 126_500;

        List<EventRankRoot.Row> list = new ArrayList<>();
        for (int i = 0; i < src.length; i++) {
            list.add(new EventRankRoot.Row(i + 1, src[i], base - i * (base / (src.length + 2))));
        }
        EventRankRoot root = new EventRankRoot();
        root.setStatus(true);
        root.setList(list);
        if (!"room".equals(board)) {
            // Non-room boards also get the caller's own row at rank 27, with an empty name and
            // base / 40 points, such as 3_162 on a total board.
            root.setMe(new EventRankRoot.Row(27, "", base / 40));
        }
        return root;
    }
}
