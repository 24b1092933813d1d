/*
 * Shows a bottom-sheet dialog with a search field, a status line and a result list, and reports
 * one chosen video id and title to the caller's OnPick. Text that contains a YouTube link skips
 * search: its id is pulled out by a regex, its title is fetched through oEmbed on a background
 * thread, and the sheet closes with that pair. Other text goes to YouTubeSearch when a key is
 * present and fills the Adapter, whose row clicks close the sheet and report the row's video. A
 * main-looper Handler and the shared run Runnable link the text watcher, the search key and both
 * callbacks.
 */
package com.talneno.ultimate.youtube;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** Bottom sheet that searches YouTube by text, or resolves a pasted link,
 *  and calls back with the chosen {videoId, title}. */
public final class YouTubeSearchSheet {

  /** System property holding the oEmbed endpoint; YouTube's own when unset. */
  public static final String OEMBED_URL_SETTING = "ultimate.youtube.oembed.url";

  public interface OnPick {
    void onPick(String videoId, String title);
  }

  /**
   * Group 1 is the 11-character id after youtu.be/, watch?v=, shorts/, embed/ or live/, with other
   * query parameters allowed before v=; for example "watch?feature=share&v=abcdefghijk" yields
   * abcdefghijk.
   */
  private static final Pattern ID = Pattern.compile(
      "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|shorts/|embed/|live/))([A-Za-z0-9_-]{11})");

  private YouTubeSearchSheet() {}

  /** Extracts an 11-char video id from any YouTube link/share text, else null. */
  public static String idFromLink(String s) {
    if (s == null) return null;
    Matcher m = ID.matcher(s.trim());
    // find() matches anywhere in the text, so a link inside longer share text still resolves; the
    // first match wins.
    return m.find() ? m.group(1) : null;
  }

  public static void show(Context ctx, OnPick onPick) {
    final float d = ctx.getResources().getDisplayMetrics().density;
    final BottomSheetDialog dialog = new BottomSheetDialog(ctx, R.style.CustomBottomSheetDialogTheme);

    LinearLayout root = new LinearLayout(ctx);
    root.setOrientation(LinearLayout.VERTICAL);
    GradientDrawable bg = new GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        new int[]{0xFA1C0E33, 0xFF0C0616});
    // The eight values are x/y radius pairs for top-left, top-right, bottom-right and bottom-left,
    // so only the top corners are rounded; at density 2 that is 44 px.
    bg.setCornerRadii(new float[]{22*d,22*d,22*d,22*d,0,0,0,0});
    root.setBackground(bg);
    int pad = (int)(14*d);
    root.setPadding(pad, pad, pad, pad);

    TextView title = new TextView(ctx);
    title.setText(R.string.yt_title);
    title.setTextColor(0xFFFFFFFF);
    title.setTextSize(17);
    title.setTypeface(Typeface.DEFAULT_BOLD);
    title.setGravity(Gravity.CENTER);
    root.addView(title, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    final EditText query = new EditText(ctx);
    query.setHint(R.string.yt_search_hint);
    query.setHintTextColor(0x88FFFFFF);
    query.setTextColor(0xFFFFFFFF);
    query.setTextSize(15);
    query.setSingleLine(true);
    query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    GradientDrawable qbg = new GradientDrawable();
    qbg.setColor(0x1FFFFFFF); qbg.setCornerRadius(22*d);
    query.setBackground(qbg);
    int qp = (int)(10*d);
    query.setPadding(pad, qp, pad, qp);
    LinearLayout.LayoutParams qlp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    qlp.topMargin = (int)(12*d);
    root.addView(query, qlp);

    final TextView status = new TextView(ctx);
    status.setTextColor(0xB3FFFFFF);
    status.setTextSize(13);
    status.setGravity(Gravity.CENTER);
    status.setPadding(0,(int)(16*d),0,(int)(16*d));
    status.setText(YouTubeSearch.hasKey() ? R.string.yt_type_to_search : R.string.yt_paste_link_only);
    root.addView(status, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    final RecyclerView list = new RecyclerView(ctx);
    list.setLayoutManager(new LinearLayoutManager(ctx));
    // Wraps the caller's callback so a row click dismisses the sheet before the caller runs.
    final Adapter adapter = new Adapter(new OnPick() {
      @Override public void onPick(String id, String videoTitle) { dialog.dismiss(); onPick.onPick(id, videoTitle); }
    });
    list.setAdapter(adapter);
    // Fixed at half the screen height, e.g. 1000 px on a 2000 px display, so the list scrolls
    // inside the sheet.
    root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        (int)(ctx.getResources().getDisplayMetrics().heightPixels * 0.50f)));

    final Handler h = new Handler(Looper.getMainLooper());
    // A one-slot array so the anonymous text watcher can record the Runnable it last posted.
    final Runnable[] pend = new Runnable[1];

    // Blank input does nothing. A link resolves its title and ends the sheet; without a key plain
    // text only shows the paste-a-link hint. Otherwise a search starts with a loading status.
    final Runnable run = new Runnable() { @Override public void run() {
      String q = query.getText().toString().trim();
      if (q.isEmpty()) return;
      final String id = idFromLink(q);
      if (id != null) { // pasted link → resolve title, return immediately
        status.setText(R.string.yt_loading);
        titleFor(id, new OnTitle() { @Override public void onTitle(String t) {
          // A title that arrives after the sheet was closed (or picked) is dropped.
          if (!dialog.isShowing()) return;
          dialog.dismiss(); onPick.onPick(id, t);
        }});
        return;
      }
      if (!YouTubeSearch.hasKey()) { status.setText(R.string.yt_paste_link_only); return; }
      status.setText(R.string.yt_loading); status.setVisibility(View.VISIBLE);
      YouTubeSearch.search(ctx, q, (v, err) -> {
        // Results that arrive after the sheet has closed are dropped, so a dismissed dialog is
        // never updated.
        if (!dialog.isShowing()) return;
        adapter.set(v);
        if (err != null) status.setText(ctx.getString(R.string.yt_error, err));
        else if (v.isEmpty()) status.setText(R.string.yt_no_results);
        // The status line hides only when there is no error and at least one result; otherwise it
        // stays visible with the error or the no-results text.
        status.setVisibility((err == null && !v.isEmpty()) ? View.GONE : View.VISIBLE);
      });
    }};
    query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
        // Covers both the IME search action and a hardware Enter. Only ACTION_UP counts, so one
        // key press triggers one search rather than two; it also takes the place of a pending
        // run for a pasted link.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
            || (e != null && e.getKeyCode() == KeyEvent.KEYCODE_ENTER && e.getAction() == KeyEvent.ACTION_UP)) {
          // Removing the posted run first stops the delayed copy from firing a second time after
          // this immediate call.
          h.removeCallbacks(run); run.run(); return true;
        }
        return false;
      }
    });
    query.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override public void afterTextChanged(Editable s) {
        // Each edit cancels the previous delayed run, so the 300 ms wait restarts on every change.
        if (pend[0] != null) h.removeCallbacks(pend[0]);
        // Only text that contains a link runs by itself; plain search text waits for the search
        // action.
        if (idFromLink(s.toString()) != null) { pend[0] = run; h.postDelayed(run, 300); }
      }
    });

    dialog.setContentView(root);
    // The sheet's container is looked up after showing, when it exists, so its default background
    // can be cleared to let the rounded gradient show and the sheet can open fully expanded rather
    // than half collapsed.
    dialog.setOnShowListener(di -> {
      View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
      if (sheet != null) { sheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior.from(sheet)
            .setState(BottomSheetBehavior.STATE_EXPANDED); }
    });
    dialog.show();
  }

  // ---- adapter ----
  private static final class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
    /**
     * The adapter's own list; set() replaces its whole contents, so the caller's list is not kept.
     */
    private final List<YouTubeSearch.Video> items = new ArrayList<>();
    private final OnPick onPick;
    Adapter(OnPick p) { onPick = p; }
    void set(List<YouTubeSearch.Video> v) { items.clear(); items.addAll(v); notifyDataSetChanged(); }
    /**
     * Rows are built in code: a 112×63 dp thumbnail, which is 16:9, and a text column that has
     * width 0 and weight 1 so it takes the space left over.
     */
    @Override public Holder onCreateViewHolder(ViewGroup parent, int vt) {
      Context c = parent.getContext();
      float d = c.getResources().getDisplayMetrics().density;
      LinearLayout row = new LinearLayout(c);
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setGravity(Gravity.CENTER_VERTICAL);
      int p = (int)(6*d);
      row.setPadding(0, p, 0, p);
      row.setLayoutParams(new RecyclerView.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      FrameLayout thumbWrap = new FrameLayout(c);
      GradientDrawable tb = new GradientDrawable();
      tb.setCornerRadius(10*d); tb.setColor(0x22FFFFFF);
      thumbWrap.setBackground(tb);
      // Clipping to the outline makes the thumbnail image follow the rounded corners of the
      // frame's background.
      thumbWrap.setClipToOutline(true);
      ImageView thumb = new ImageView(c);
      thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
      thumbWrap.addView(thumb, new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      row.addView(thumbWrap, new LinearLayout.LayoutParams((int)(112*d), (int)(63*d)));

      LinearLayout text = new LinearLayout(c);
      text.setOrientation(LinearLayout.VERTICAL);
      LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
      tlp.setMarginStart((int)(10*d));
      row.addView(text, tlp);
      TextView titleView = new TextView(c);
      titleView.setTextColor(0xFFFFFFFF); titleView.setTextSize(13); titleView.setMaxLines(2);
      titleView.setEllipsize(TextUtils.TruncateAt.END);
      text.addView(titleView);
      TextView ch = new TextView(c);
      ch.setTextColor(0x99FFFFFF); ch.setTextSize(11); ch.setSingleLine(true);
      text.addView(ch);
      return new Holder(row, thumb, titleView, ch);
    }
    @Override public void onBindViewHolder(Holder h, int i) {
      final YouTubeSearch.Video v = items.get(i);
      h.title.setText(v.title);
      h.channel.setText(v.channel);
      Glide.with(h.thumb).load(v.thumb).into(h.thumb);
      // The listener is set again on every bind and captures this position's video, so a recycled
      // row reports its current item.
      h.itemView.setOnClickListener(x -> onPick.onPick(v.id, v.title));
    }
    @Override public int getItemCount() { return items.size(); }
    static final class Holder extends RecyclerView.ViewHolder {
      final ImageView thumb; final TextView title, channel;
      Holder(View r, ImageView th, TextView t, TextView c) { super(r); thumb=th; title=t; channel=c; }
    }
  }

  // ---- background title resolution via oEmbed ----
  interface OnTitle { void onTitle(String title); }
  /**
   * Calls back exactly once on the main thread with a title, falling back to "YouTube" on a
   * non-200 response, any exception, or JSON that has no "title" field.
   */
  static void titleFor(final String id, final OnTitle cb) {
    final Handler h = new Handler(Looper.getMainLooper());
    // The network read runs off the main thread, on an executor whose thread ends after it. The
    // result is always posted back to the main looper.
    ExecutorService ex = Executors.newSingleThreadExecutor();
    ex.execute(() -> {
      String t = "YouTube";
      HttpURLConnection c = null;
      try {
        // The system property overrides the endpoint. The watch URL is encoded as a single query
        // value, so id abcdefghijk becomes
        // url=https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3Dabcdefghijk.
        String url = System.getProperty(OEMBED_URL_SETTING, "https://www.youtube.com/oembed") + "?format=json&url="
            + URLEncoder.encode("https://www.youtube.com/watch?v=" + id, "UTF-8");
        c = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each time out after 6 seconds, and the resulting exception takes
        // the fallback path.
        c.setConnectTimeout(6000); c.setReadTimeout(6000);
        if (c.getResponseCode() == 200) {
          try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[16384]; int n; int total = 0;
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Once the running total reaches 200000 bytes, the chunk that crosses the limit is
            // discarded and reading stops. Truncated JSON then fails to parse, and the fallback
            // title is used.
            while ((n = in.read(buf)) > 0) { total += n; if (total < 200000) bo.write(buf, 0, n); else break; }
            t = new JSONObject(bo.toString("UTF-8")).optString("title", "YouTube");
          }
        }
      } catch (Exception e) { /* fall back to default title */ }
      finally { if (c != null) c.disconnect(); }
      final String fin = t;
      h.post(() -> cb.onTitle(fin));
    });
    // shutdown() lets the task already queued finish and then ends the executor's thread, so no
    // thread outlives this single request.
    ex.shutdown();
  }
}
