package com.talneno.ultimate.gifts;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One gift send, normalized from a room gift payload. The gift object may
 * arrive either as a JSON object or as a serialized JSON string, and the
 * sender may be attached under {@link #SENDER_KEY}.
 */
public class GiftEvent {

    /** Visual weight, by coin value. */
    public enum Tier { SMALL, MEDIUM, BIG, LEGENDARY }

    public final Object image;
    public final String giftId;
    public final double coin;
    public final int count;
    public final String senderName;
    public final String senderImage;

    /** Recipient ids parsed from the payload. */
    public final List<String> receiverIds;

    /** Recipient display names parsed from the payload. */
    public final List<String> receiverNames;

    /** Localized gift name, filled by {@link #readGift}. */
    public String giftName;

    /** Gift sound/video assets, resolved absolute by {@link #absoluteUrl};
     *  null when the gift had no asset. */
    public String soundUrl;
    public String videoUrl;

    /** Display name of the stream's host, so a label can show the host as a
     *  person instead of the internal "Host" marker. Set via
     *  {@link #withHostName}. */
    private String hostDisplayName;

    public static final String SENDER_KEY = "__sender";

    public GiftEvent(Object image, String giftId, double coin, int count,
                     String senderName, String senderImage,
                     List<String> receiverIds, List<String> receiverNames) {
        this.image = image;
        // Empty rather than null, so theme(), entryStyle() and sameComboAs() can call methods on
        // it.
        this.giftId = giftId == null ? "" : giftId;
        this.coin = coin;
        // Zero or negative counts become 1.
        this.count = Math.max(1, count);
        this.senderName = senderName == null ? "" : senderName;
        this.senderImage = senderImage;
        this.receiverIds = (receiverIds != null) ? receiverIds : Collections.emptyList();
        this.receiverNames = (receiverNames != null) ? receiverNames : Collections.emptyList();
    }

    // ── Tier ────────────────────────────────────────────────────────────

    public static final int MEDIUM_FROM = 100;
    public static final int BIG_FROM = 1000;
    public static final int LEGENDARY_FROM = 5000;

    /**
     * Thresholds are inclusive. Coin 999 is MEDIUM, 1000 is BIG, 5000 is LEGENDARY.
     */
    public Tier tier() {
        // `coin` only — count is deliberately not factored in.
        if (coin >= LEGENDARY_FROM) return Tier.LEGENDARY;
        if (coin >= BIG_FROM) return Tier.BIG;
        if (coin >= MEDIUM_FROM) return Tier.MEDIUM;
        return Tier.SMALL;
    }

    // ── Theme ───────────────────────────────────────────────────────────

    public enum Theme { LOVE, GOLD, PARTY, ROYAL, FIRE, SKY }

    /** Matches keywords (English and Arabic) in the gift's name. Falls back
     *  to a stable per-gift hash so an unmatched gift always gets the same
     *  theme. */
    public Theme theme() {
        // Locale.ROOT lowercasing keeps matching independent of the device locale.
        String n = (giftName == null ? "" : giftName).toLowerCase(Locale.ROOT);
        // Groups are tried in order and the first hit wins, so "heart crown" is LOVE. Matches are
        // substrings, so "car" also hits any name containing it.
        if (has(n, "rose", "heart", "kiss", "teddy", "ring", "perfume", "love",
                "وردة", "قلب", "بوسة", "دبدوب", "خاتم", "برفان", "حب")) return Theme.LOVE;
        if (has(n, "crown", "throne", "palace", "castle", "lion", "falcon", "horse",
                "تاج", "عرش", "قصر", "أسد", "صقر", "حصان")) return Theme.ROYAL;
        // Fireworks ("ألعاب نارية") hold the fire words but belong to PARTY below.
        if (has(n, "dragon", "phoenix", "fire", "rocket",
                "تنين", "عنقاء", "نار", "صاروخ") && !has(n, "firework", "ألعاب")) return Theme.FIRE;
        if (has(n, "planet", "jet", "moon", "star", "yacht",
                "كوكب", "طيارة", "هلال", "نجمة", "يخت")) return Theme.SKY;
        if (has(n, "cake", "balloon", "firework", "lantern", "cupcake",
                "تورتة", "بالون", "ألعاب", "فانوس", "كب كيك")) return Theme.PARTY;
        if (has(n, "diamond", "chest", "car", "gold", "coin",
                "ألماس", "كنز", "سيارة", "دهب")) return Theme.GOLD;
        Theme[] all = Theme.values();
        // String.hashCode is fixed by the language, so a giftId maps to one of the six themes on
        // every run.
        return all[Math.abs(giftId.hashCode()) % all.length];
    }

    private static boolean has(String text, String... needles) {
        for (String needle : needles) if (text.contains(needle)) return true;
        return false;
    }

    /** Entry animation variant (0..3) derived from the gift id — stable per
     *  gift. */
    public int entryStyle() {
        // Always 0..3 for a given giftId.
        return Math.abs((giftId + "#").hashCode()) % 4;
    }

    /** Attach the host's display name (labels read it instead of the
     *  internal "Host" marker). Returns this for one-line construction. */
    public GiftEvent withHostName(String name) {
        this.hostDisplayName = name;
        return this;
    }

    /** Display text for the whole recipient list, joined with an Arabic
     *  comma. The internal "Host" marker is replaced by the host's display
     *  name when one is known. */
    public String receiversLabel() {
        List<String> names = new ArrayList<>();
        for (String n : receiverNames) {
            names.add("Host".equals(n) && !TextUtils.isEmpty(hostDisplayName)
                    ? hostDisplayName : n);
        }
        // Joined by an Arabic comma and a space. No names gives an empty string.
        return TextUtils.join("، ", names);
    }

    /** Does this event concern this particular viewer? Id match when ids
     *  are present, name match otherwise. Null-safe on both sides. */
    public boolean isFor(String meUserId, String meDisplayName) {
        // When ids are present, names are never consulted, even if the id lookup fails.
        if (!receiverIds.isEmpty()) {
            return meUserId != null && receiverIds.contains(meUserId);
        }
        // Only the viewer's name is trimmed here. splitList already trims the stored names.
        return meDisplayName != null && receiverNames.contains(meDisplayName.trim());
    }

    /** Same gift + same sender + same recipients = one user repeat-tapping. */
    boolean sameComboAs(GiftEvent other) {
        // List.equals is order-sensitive, so the same recipients in another order start a new
        // combo.
        return other != null
                && this.giftId.equals(other.giftId)
                && this.senderName.equals(other.senderName)
                && this.receiverNames.equals(other.receiverNames);
    }

    // ── Parsing ─────────────────────────────────────────────────────────

    /** From a room gift payload. The gift image, id, coin and count are
     *  supplied by the caller; the name and assets are read from the
     *  payload's {@code gift} object when present. */
    public static GiftEvent fromRoomJson(JSONObject json, String giftImageUrl,
                                         String giftId, double coin, int count) {
        String senderImage = null;
        JSONObject sender = json.optJSONObject(SENDER_KEY);
        if (sender != null) senderImage = absoluteUrl(sender.optString("image", null));

        GiftEvent g = new GiftEvent(
                giftImageUrl, giftId, coin, count,
                json.optString("userName", ""),
                senderImage,
                splitList(json.optString("receiverUserId", "")),
                splitList(json.optString("receiverUserName", "")));
        JSONObject gift = json.optJSONObject("gift");
        if (gift == null) {
            // The gift may arrive as a serialized JSON string.
            try { gift = new JSONObject(json.optString("gift", "{}")); } catch (Exception ignored) {}
        }
        if (gift != null) g.readGift(gift);
        return g;
    }

    /** Parse the localized name + sound/video assets off a gift object. */
    public GiftEvent readGift(JSONObject gift) {
        String name = clean(gift.optString("name", null));
        String nameEn = clean(gift.optString("nameEn", null));
        // Under Arabic, name is preferred with nameEn as fallback. Otherwise the reverse. Both
        // missing gives null.
        giftName = "ar".equals(Locale.getDefault().getLanguage())
                ? (name != null ? name : nameEn) : (nameEn != null ? nameEn : name);
        soundUrl = absoluteUrl(clean(gift.optString("sound", null)));
        videoUrl = absoluteUrl(clean(gift.optString("video", null)));
        return this;
    }

    private static String clean(String value) {
        // Blank values and the literal text "null" both count as absent.
        return value == null || value.trim().isEmpty() || "null".equals(value)
                ? null : value.trim();
    }

    /** Splits a {@code "[a,b]"} style list, dropping quotes and empty
     *  parts. */
    static List<String> splitList(String raw) {
        List<String> out = new ArrayList<>();
        if (raw == null) return out;
        String s = raw.trim();
        // For example, [ "a", b,, ] gives [a, b]. Empty input gives an empty list.
        if (s.startsWith("[")) s = s.substring(1);
        if (s.endsWith("]")) s = s.substring(0, s.length() - 1);
        for (String part : s.split(",")) {
            part = part.trim();
            // Strip surrounding quotes.
            if (part.startsWith("\"") && part.endsWith("\"") && part.length() >= 2) {
                part = part.substring(1, part.length() - 1);
            }
            if (!part.isEmpty()) out.add(part);
        }
        return out;
    }

    /** Resolves a relative server path against the media host; absolute,
     *  file and content URLs are returned unchanged. */
    public static String absoluteUrl(String path) {
        if (path == null || path.isEmpty() || "null".equals(path)) return null;
        // "http" also covers https.
        if (path.startsWith("http") || path.startsWith("file:")
                || path.startsWith("content:")) return path;
        String base = "https://media.example/";
        // A leading slash is dropped to avoid a double slash. "/gifts/a.png" becomes base +
        // "gifts/a.png".
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }
}
