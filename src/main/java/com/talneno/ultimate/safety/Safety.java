package com.talneno.ultimate.safety;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.profile.modelclass.SettingRoot;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Client-side word filtering. A censored text does not fail — each bad word is masked and the
 * rest of the text is kept.
 */
public final class Safety {

    private Safety() {
    }
    /** One mask of fixed length — every word of a swear, of any length, comes out looking the same. */

    private static final String MASK = "***";

    /** Always blocked; the list from the server settings is added on top. */
    private static final String[] BUILT_IN = {
            "fuck", "fucking", "fucker", "shit", "bitch", "asshole", "bastard", "dick", "pussy",
            "slut", "whore", "nigger", "nigga", "faggot", "porn", "sex",
            "\u0643\u0633", "\u0643\u0633\u0645\u0643", "\u0643\u0633\u0645", "\u0632\u0628", "\u0632\u0628\u064a",
            "\u0634\u0631\u0645\u0648\u0637", "\u0634\u0631\u0645\u0648\u0637\u0647", "\u0639\u0631\u0635",
            "\u0645\u0639\u0631\u0635", "\u062e\u0648\u0644", "\u0645\u062a\u0646\u0627\u0643",
            "\u0645\u0646\u064a\u0648\u0643", "\u0645\u0646\u064a\u0643", "\u0646\u064a\u0643",
            "\u0627\u0646\u064a\u0643", "\u0642\u062d\u0628\u0647", "\u0639\u0627\u0647\u0631\u0647",
            "\u0644\u0628\u0648\u0647", "\u0637\u064a\u0632", "\u0637\u064a\u0632\u0643", "\u0632\u0627\u0646\u064a",
            "\u0632\u0627\u0646\u064a\u0647", "\u062f\u064a\u0648\u062b"
    };

    private static Set<String> exact = new HashSet<>();
    private static Set<String> squeezed = new HashSet<>();
    private static String serverSource = "-";

    /** @return the text with every bad word replaced by {@link #MASK}. */
    public static String clean(Context context, String text) {
        // Null, empty and whitespace-only text come back unchanged.
        if (text == null || text.trim().isEmpty()) {
            return text;
        }
        loadWords(context);
        // split() keeps the separators (any whitespace: spaces, line breaks, tabs), so the sentence
        // goes back together exactly as it was
        String[] tokens = text.split("(?<=\\s)|(?=\\s)");
        StringBuilder out = new StringBuilder(text.length());
        boolean changed = false;
        for (String token : tokens) {
            if (token.trim().isEmpty()) {
                out.append(token);
                continue;
            }
            // Punctuation is stripped by normalize before matching, so "word!" is checked as
            // "word", and the whole token, punctuation included, becomes MASK.
            if (isBlocked(token)) {
                out.append(MASK);
                changed = true;
            } else {
                out.append(token);
            }
        }
        // When nothing was masked, the original instance is returned.
        return changed ? out.toString() : text;
    }

    /** True when the text had nothing to mask. */
    public static boolean isClean(Context context, String text) {
        if (text == null) {
            return true;
        }
        return clean(context, text).equals(text);
    }

    // ─── Matching ─────────────────────────────────────────────────────────────

    private static boolean isBlocked(String token) {
        String word = normalize(token);
        if (word.isEmpty()) {
            return false;
        }
        if (hit(word)) {
            return true;
        }
        // also try the word without a common Arabic prefix
        String[] prefixes = {"\u0627\u0644", "\u064a\u0627", "\u0648", "\u064a"};
        for (String prefix : prefixes) {
            // A prefix is removed only when at least two letters remain after it. Only one prefix
            // is removed; they are never stacked.
            if (word.length() <= prefix.length() + 1 || !word.startsWith(prefix)) {
                continue;
            }
            if (hit(word.substring(prefix.length()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hit(String word) {
        if (exact.contains(word)) {
            return true;
        }
        // The squeezed set also catches a listed word written with a single letter where it has a
        // double one ("ashole"), which the exact check misses.
        return squeezed.contains(squeeze(word));
    }

    /** Strips the decorations people use to dress a word up. */
    static String normalize(String token) {
        StringBuilder out = new StringBuilder(token.length());
        // Lowercasing with Locale.ROOT gives the same result whatever the device language is. List
        // entries pass through this same method in add, so both sides are compared in the same
        // form.
        for (char c : token.toLowerCase(Locale.ROOT).toCharArray()) {
            if (c >= '\u064B' && c <= '\u0652') {
                continue; // tashkeel
            }
            if (c == '\u0640') {
                continue; // tatweel
            }
            switch (c) {
                case '\u0623':
                case '\u0625':
                case '\u0622':
                    c = '\u0627';
                    break;
                case '\u0649':
                    c = '\u064a';
                    break;
                case '\u0629':
                    c = '\u0647';
                    break;
                case '@':
                    c = 'a';
                    break;
                case '$':
                    c = 's';
                    break;
                case '0':
                    c = 'o';
                    break;
                case '1':
                    c = 'i';
                    break;
                default:
                    break;
            }
            // Substitution runs before this check, so mapped symbols survive while other digits
            // and symbols are dropped: "P@$$" becomes "pass", "b00k" becomes "book".
            if (Character.isLetter(c)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Collapses runs of the same letter: fuuuck → fuck. */
    private static String squeeze(String word) {
        StringBuilder out = new StringBuilder(word.length());
        // Starts at 0, so the first character is always kept.
        char previous = 0;
        for (char c : word.toCharArray()) {
            if (c != previous) {
                out.append(c);
            }
            previous = c;
        }
        return out.toString();
    }

    // ─── The list itself ──────────────────────────────────────────────────────

    private static void loadWords(Context context) {
        try {
            SettingRoot.Setting setting = new SessionManager(context.getApplicationContext()).getSetting();
            List<String> serverWords = setting == null ? null : setting.getBadWords();
            String source = String.valueOf(serverWords);
            // The initial "-" never equals String.valueOf of a list or of null ("null"), so the
            // first call always builds the sets.
            if (source.equals(serverSource)) {
                return; // nothing changed since the last build — not worth rebuilding the sets
            }
            Set<String> exactSet = new HashSet<>();
            Set<String> squeezedSet = new HashSet<>();
            for (String word : BUILT_IN) {
                add(exactSet, squeezedSet, word);
            }
            if (serverWords != null) {
                for (String word : serverWords) {
                    add(exactSet, squeezedSet, word);
                }
            }
            // The sets are swapped in only after they are fully built, so matching never sees a
            // partly filled set.
            exact = exactSet;
            squeezed = squeezedSet;
            serverSource = source;
        } catch (Exception e) {
            // After a failure the previous sets stay in place. The built-in list is used only when
            // nothing was ever built. serverSource is left unchanged, so the next call tries
            // again.
            if (exact.isEmpty()) {
                Set<String> exactSet = new HashSet<>();
                Set<String> squeezedSet = new HashSet<>();
                for (String word : BUILT_IN) {
                    add(exactSet, squeezedSet, word);
                }
                exact = exactSet;
                squeezed = squeezedSet;
            }
        }
    }

    private static void add(Set<String> exactSet, Set<String> squeezedSet, String raw) {
        if (raw == null) {
            return;
        }
        String word = normalize(raw);
        if (word.length() < 2) {
            return; // one letter would mask half the language
        }
        exactSet.add(word);
        squeezedSet.add(squeeze(word));
    }

    /** Whether betting games are enabled. */
    public static final boolean BET_GAMES = false;

    // ─── Permissions ──────────────────────────────────────────────────────────

    /** Requests the microphone permission unless it is already granted. */
    public static void askForMic(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in the activity's onRequestPermissionsResult under this request
            // code.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 4108);
        }
    }
}
