package com.talneno.ultimate.safety;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.modelclass.RestResponse;
import com.talneno.ultimate.retrofit.RetrofitBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports a room, aimed at the room's host. The chosen reason plus a screenshot of the screen is
 * uploaded. If the capture fails the report still goes out, just without the image.
 */
public final class RoomReport {

    /**
     * Parallel to LABELS: index i of the dialog item picks REASONS[i]. Both arrays must keep the
     * same length and order.
     */
    private static final String[] REASONS = {"abuse", "sexual", "minor", "scam", "hate", "other"};
    private static final int[] LABELS = {
            R.string.report_reason_abuse,
            R.string.report_reason_sexual,
            R.string.report_reason_minor,
            R.string.report_reason_scam,
            R.string.report_reason_hate,
            R.string.report_reason_other,
    };

    /** Width the screenshot is scaled to before upload. */
    private static final int SHOT_WIDTH = 720;

    private RoomReport() {
    }

    /**
     * Captures the screen before showing the reason list, then sends the chosen reason with the
     * screenshot.
     */
    public static void start(Activity activity, String hostId) {
        if (activity == null || hostId == null || hostId.isEmpty()) {
            return;
        }
        // The screen is captured before the dialog exists, so the dialog never appears in the
        // screenshot.
        capture(activity, screenshot -> {
            // With PixelCopy the result arrives later, by which time the activity may already be
            // closing.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            CharSequence[] items = new CharSequence[LABELS.length];
            for (int i = 0; i < LABELS.length; i++) {
                items[i] = activity.getString(LABELS[i]);
            }
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.report_room_title)
                    .setItems(items, (dialog, which) -> send(activity, hostId, REASONS[which], screenshot))
                    .setNegativeButton(R.string.room_cancel, null)
                    .show();
        });
    }

    /**
     * Captures the activity window and passes the saved file, or null on failure. On API 26+
     * {@link PixelCopy} is tried first since it also reads SurfaceViews; {@link View#draw} is the
     * fallback.
     */
    private static void capture(Activity activity, Shot result) {
        View window = activity.getWindow().getDecorView();
        if (window.getWidth() <= 0 || window.getHeight() <= 0) {
            result.on(null); // never measured yet — nothing to copy
            return;
        }
        // Full-resolution ARGB_8888 uses 4 bytes per pixel, so 1080x2400 takes about 10.4 MB until
        // it is scaled.
        Bitmap full = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                PixelCopy.request(activity.getWindow(), full,
                        code -> result.on(code == PixelCopy.SUCCESS ? save(activity, full) : null),
                        new Handler(Looper.getMainLooper()));
                // On this path the result comes only from the listener. Returning here keeps the
                // draw fallback from reporting a second time.
                return;
            } catch (Exception ignored) {
                // fall through to View.draw
            }
        }
        try {
            window.draw(new Canvas(full));
            result.on(save(activity, full));
        } catch (Exception e) {
            result.on(null);
        }
    }

    /** Scaled and compressed into the cache dir. */
    @Nullable
    private static File save(Activity activity, Bitmap full) {
        try {
            // Keeps the aspect ratio. For example, 1080x2400 becomes 720 x (2400*720/1080) =
            // 720x1600. Math.max guards against a height of 0 on very wide windows.
            int height = full.getHeight() * SHOT_WIDTH / full.getWidth();
            Bitmap scaled = Bitmap.createScaledBitmap(full, SHOT_WIDTH, Math.max(1, height), true);
            // The file name is fixed, so each capture overwrites the previous one.
            File out = new File(activity.getCacheDir(), "room_report.jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private static void send(Activity activity, String hostId, String reason, @Nullable File screenshot) {
        SessionManager session = new SessionManager(activity);
        // With no logged-in user nothing is sent and no toast is shown.
        if (session.getUser() == null) {
            return;
        }
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("userId", RequestBody.create(text, session.getUser().getId()));
        fields.put("hostId", RequestBody.create(text, hostId));
        fields.put("reason", RequestBody.create(text, reason));

        // Without a screenshot the part is still sent, just empty.
        MultipartBody.Part picture;
        if (screenshot != null) {
            MediaType image = MediaType.parse("image/jpeg");
            picture = MultipartBody.Part.createFormData("screenshot", screenshot.getName(), RequestBody.create(image, screenshot));
        } else {
            picture = MultipartBody.Part.createFormData("screenshot", ""); // an empty body PART, not a missing field
        }

        RetrofitBuilder.create().reportRoom(fields, picture).enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                RestResponse body = response.body();
                // Success needs an HTTP 2xx response, a non-null body and a true status.
                boolean ok = response.isSuccessful() && body != null && body.isStatus();
                done(activity, ok ? R.string.report_room_sent : R.string.report_room_failed);
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                done(activity, R.string.report_room_failed);
            }
        });
    }

    private static void done(Activity activity, int messageRes) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Toast.makeText(activity, messageRes, Toast.LENGTH_LONG).show();
        }
    }

    private interface Shot {
        void on(@Nullable File image);
    }
}
