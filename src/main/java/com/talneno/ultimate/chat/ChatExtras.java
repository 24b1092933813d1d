/*
 * Adds a typing indicator and hold-to-record voice notes to a chat screen, and offers static
 * helpers that render and play those notes in chat bubbles. attach builds one instance, puts a mic
 * button beside the anchor view, hooks a text watcher that sends throttled "typing" events, and
 * registers a socket listener that shows the typing text on the status line. A lifecycle observer
 * undoes all of this when the activity is destroyed. A voice note moves through startRecording,
 * then finishRecording, then upload, which posts a multipart request and, on success, emits a
 * "chat" frame that carries the server's audio reference. Playback state lives in static fields
 * shared by every screen, so toggle and stopPlayback keep at most one player, and bubbleText reads
 * that state to choose the icon.
 */
package com.talneno.ultimate.chat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.chat.modelclass.ChatItem;
import com.talneno.ultimate.chat.modelclass.UploadImageRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.socket.MySocketManager;
import com.talneno.ultimate.utils.WordImageView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds chat extras to a chat screen, in one self-contained place: a
 * "typing…" indicator (both ways) and voice notes (hold the mic to talk,
 * tap a note to play it back).
 *
 * The screen just does ChatExtras.attach(...) once and the rest is automatic.
 * Typing rides on the "typing" socket event; audio messages are uploaded and
 * then announced over the "chat" socket event.
 */
public final class ChatExtras {

    /**
     * Written as messageType on upload and checked by isAudio, so sent notes and rendered items
     * must use the same value.
     */
    public static final String TYPE_AUDIO = "audio";
    public static final String EVENT_TYPING = "typing";

    /**
     * stopAtLimit fires after MAX_SECONDS * 1000 ms. The seconds count comes from integer
     * division, so a 900 ms hold gives 0, falls below MIN_SECONDS and is discarded.
     */
    private static final int MAX_SECONDS = 60;
    private static final int MIN_SECONDS = 1;
    /**
     * Outgoing typing events are at most one per 2500 ms, and each incoming one keeps the
     * indicator up for 4000 ms. A peer who types without pause therefore keeps it visible without
     * flicker.
     */
    private static final long TYPING_EVERY_MS = 2500;
    private static final long TYPING_SHOWN_MS = 4000;

    private final AppCompatActivity activity;
    private TextView status; // the status line borrowed while showing "typing…"
    private Supplier<String> topic;
    /**
     * Empty rather than null when there is no session user, so the equals checks in typingListener
     * cannot throw; it is read once, at construction.
     */
    private String myId;

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Runs on the socket's event thread, so showTyping is posted to the main handler before it
     * touches the view. Events are dropped while the topic is still null, when they belong to
     * another topic, or when they are our own echo; payloads that fail to parse are swallowed.
     */
    private final Emitter.Listener typingListener = args -> {
        try {
            JSONObject data = new JSONObject(args[0].toString());
            String here = topic.get();
            if (here != null && here.equals(data.optString("topic")) && !myId.equals(data.optString("senderId"))) {
                main.post(this::showTyping);
            }
        } catch (Exception ignored) {}
    };

    private ChatExtras(AppCompatActivity activity, TextView status, Supplier<String> topic) {
        this.activity = activity;
        this.status = status;
        this.topic = topic;
        SessionManager session = new SessionManager(activity);
        this.myId = session.getUser() == null ? "" : session.getUser().getId();
    }

    // ---------------------------------------------------------------
    // One-call setup
    // ---------------------------------------------------------------

    /**
     * @param micAnchor the button the mic is added next to (e.g. the send icon);
     *                  a mic is only added when that view sits in a LinearLayout
     * @param input     the message EditText (typing is emitted from its watcher)
     * @param status    the status line to use for "typing…" (restored after)
     * @param topic     returns the CURRENT chat topic (null until loaded)
     */
    public static void attach(AppCompatActivity activity, View micAnchor, EditText input, TextView status,
                              Supplier<String> topic) {
        ChatExtras extras = new ChatExtras(activity, status, topic);
        extras.addMic(micAnchor);
        extras.watchTyping(input);

        // If the socket is null at this moment, this screen never receives typing events, even if
        // a socket appears later.
        io.socket.client.Socket socket = MySocketManager.getInstance().getSocket();
        if (socket != null) socket.on(EVENT_TYPING, extras.typingListener);

        // On destroy: drop pending hideTyping and stopAtLimit posts, discard an unfinished
        // recording (send=false deletes its file), stop playback for every screen, and detach this
        // instance's listener. off removes only this listener because the same object reference is
        // passed.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                extras.main.removeCallbacksAndMessages(null);
                extras.finishRecording(false);
                stopPlayback();
                io.socket.client.Socket s = MySocketManager.getInstance().getSocket();
                if (s != null) s.off(EVENT_TYPING, extras.typingListener);
            }
        });
    }

    // ---------------------------------------------------------------
    // Typing indicator
    // ---------------------------------------------------------------

    private long lastTypingSent;

    private void watchTyping(EditText input) {
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                long now = System.currentTimeMillis();
                // Trace with keystrokes at 0, 1000 and 3000 ms: the first is sent because
                // lastTypingSent starts at 0, the second is skipped (1000 < 2500), and the third
                // is sent (3000 >= 2500). An emptied field sends nothing.
                if (s.length() == 0 || now - lastTypingSent < TYPING_EVERY_MS || topic.get() == null) return;
                lastTypingSent = now;
                try {
                    JSONObject payload = new JSONObject();
                    payload.put("senderId", myId);
                    payload.put("topic", topic.get());
                    io.socket.client.Socket socket = MySocketManager.getInstance().getSocket();
                    if (socket != null) socket.emit(EVENT_TYPING, payload);
                } catch (Exception ignored) {}
            }
            @Override public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Null means the status line shows its own text; non-null means it shows the typing text and
     * holds what to restore.
     */
    private CharSequence statusBeforeTyping;
    /**
     * The guard makes a second run a no-op once the text has been restored.
     */
    private final Runnable hideTyping = () -> {
        if (statusBeforeTyping != null) {
            status.setText(statusBeforeTyping);
            statusBeforeTyping = null;
        }
    };

    private void showTyping() {
        // The original is saved only on the first event, so later events do not capture the typing
        // text itself. Each event then pushes the hide back: events at 0 and 3000 ms hide at 7000
        // ms.
        if (statusBeforeTyping == null) statusBeforeTyping = status.getText();
        status.setText(R.string.chat_typing);
        main.removeCallbacks(hideTyping);
        main.postDelayed(hideTyping, TYPING_SHOWN_MS);
    }

    // ---------------------------------------------------------------
    // Voice notes — hold the mic to record, release to send
    // ---------------------------------------------------------------

    private ImageView mic;
    private MediaRecorder recorder;
    private File recordFile;
    private long recordStart;
    /**
     * Uses send=true, so a note that reaches the limit is uploaded rather than lost.
     */
    private final Runnable stopAtLimit = () -> finishRecording(true);

    private void addMic(View sendView) {
        // In any other parent the mic stays null and nothing can start recording; finishRecording
        // checks mic for null.
        if (!(sendView.getParent() instanceof LinearLayout)) return;
        LinearLayout row = (LinearLayout) sendView.getParent();
        // Converts dp to pixels. At density 2.0 the mic is 76 px square with 14 px padding.
        float dp = activity.getResources().getDisplayMetrics().density;

        mic = new WordImageView(activity, activity.getString(R.string.chat_mic));
        mic.setImageResource(R.drawable.ic_chat_mic);
        mic.setContentDescription(activity.getString(R.string.chat_voice_hold));
        int pad = (int) (7 * dp);
        mic.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (38 * dp), (int) (38 * dp));
        lp.gravity = Gravity.CENTER_VERTICAL;
        row.addView(mic, row.indexOfChild(sendView) + 1, lp);

        // Every event is consumed so the view keeps getting the gesture. DOWN starts, UP sends,
        // CANCEL discards, and moves are ignored.
        mic.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRecording();
                    return true;
                case MotionEvent.ACTION_UP:
                    finishRecording(true);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    finishRecording(false);
                    return true;
                default:
                    return true;
            }
        });
    }

    private void startRecording() {
        String roomTopic = topic.get();
        // Without a topic the note could not be uploaded, so nothing is recorded.
        if (roomTopic == null) return;
        // When the permission is missing, this press only asks for it; the release then reaches
        // finishRecording with a null recorder and returns.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 4107);
            return;
        }
        // stopPlayback is static, so a note playing from any screen stops.
        stopPlayback(); // never record over a playing note
        try {
            recordFile = new File(activity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
            // On API 31 and later the recorder is built with the context constructor.
            recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(activity) : new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then encoder and its
            // settings, then output file, prepare and start. A different order throws
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // At 32 kbps a 60-second note is about 32000 × 60 / 8 = 240,000 bytes.
            recorder.setAudioEncodingBitRate(32000);
            recorder.setAudioSamplingRate(22050);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds, so the duration counts only captured time.
            recordStart = System.currentTimeMillis();

            mic.setScaleX(1.35f);
            mic.setScaleY(1.35f);
            mic.setColorFilter(activity.getColor(R.color.red));
            Toast.makeText(activity, R.string.chat_voice_recording, Toast.LENGTH_SHORT).show();
            main.postDelayed(stopAtLimit, MAX_SECONDS * 1000L);
        } catch (Exception e) {
            // Nulls the recorder, so the coming release event returns early in finishRecording.
            releaseRecorder();
            Toast.makeText(activity, R.string.chat_voice_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** @param send false to throw the recording away (cancelled) */
    private void finishRecording(boolean send) {
        // Returns when nothing is recording. This covers a release after a permission prompt and a
        // second call from onDestroy or the limit timer.
        if (recorder == null) return;
        // Cancels the limit timer so it cannot finish a later recording.
        main.removeCallbacks(stopAtLimit);
        // Floors to whole seconds, e.g. 1999 ms gives 1.
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);

        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException tooShort) {
            saved = false; // stop() throws when nothing was captured
        }
        // Released on both stop outcomes so the microphone is freed.
        releaseRecorder();
        if (mic != null) {
            mic.setScaleX(1f);
            mic.setScaleY(1f);
            mic.clearColorFilter();
        }

        // Taking the file and clearing the field means a repeat call cannot upload it twice.
        File file = recordFile;
        recordFile = null;
        if (file == null) return;

        // Cancelled, failed or too-short notes are deleted. The toast appears only when sending
        // was intended, so a cancel stays silent.
        if (!send || !saved || seconds < MIN_SECONDS) {
            file.delete();
            if (send) Toast.makeText(activity, R.string.chat_voice_short, Toast.LENGTH_SHORT).show();
            return;
        }
        // The clamp covers a limit timer that runs late and counts 61 seconds.
        upload(file, Math.min(seconds, MAX_SECONDS));
    }

    private void releaseRecorder() {
        try {
            if (recorder != null) recorder.release();
        } catch (Exception ignored) {}
        recorder = null;
    }

    private void upload(File file, int seconds) {
        // The topic is read again here and captured, so the announcement goes to the room the file
        // was uploaded for.
        String roomTopic = topic.get();
        if (roomTopic == null) return;

        // Metadata goes as text/plain parts; the file goes as the "audio" part typed audio/mp4.
        MediaType text = MediaType.parse("text/plain");
        HashMap<String, RequestBody> fields = new HashMap<>();
        fields.put("messageType", RequestBody.create(text, TYPE_AUDIO));
        fields.put("topic", RequestBody.create(text, roomTopic));
        fields.put("senderId", RequestBody.create(text, myId));
        fields.put("duration", RequestBody.create(text, String.valueOf(seconds)));
        MultipartBody.Part part = MultipartBody.Part.createFormData(
                "audio", file.getName(),
                RequestBody.create(MediaType.parse("audio/mp4"), file));

        RetrofitBuilder.create().uploadChatAudio(fields, part).enqueue(new Callback<UploadImageRoot>() {
            @Override
            public void onResponse(Call<UploadImageRoot> call, Response<UploadImageRoot> response) {
                // The cache file is deleted once the request ends, whatever the outcome, so failed
                // notes are not retried.
                file.delete();
                // A note counts as saved only on an HTTP success with a body whose status is true;
                // it also needs a server audio reference.
                ChatItem saved =
                        response.isSuccessful() && response.body() != null && response.body().isStatus()
                                ? response.body().getChat() : null;
                if (saved == null || saved.getAudio() == null) {
                    Toast.makeText(activity, R.string.chat_voice_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // announce the saved note over the chat socket
                try {
                    // The frame takes its date and audio reference from the server reply. message
                    // holds the readable label, e.g. 7 seconds gives a label built around "0:07".
                    JSONObject frame = new JSONObject();
                    frame.put("senderId", myId);
                    frame.put("messageType", TYPE_AUDIO);
                    frame.put("topic", roomTopic);
                    frame.put("message", label(activity, seconds));
                    frame.put("date", saved.getDate());
                    frame.put("audio", saved.getAudio());
                    frame.put("duration", seconds);
                    MySocketManager.getInstance().getSocket().emit("chat", frame);
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.chat_voice_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UploadImageRoot> call, Throwable t) {
                file.delete();
                Toast.makeText(activity, R.string.chat_voice_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // ---------------------------------------------------------------
    // Rendering + playback (used by the adapters and the bubble tap)
    // ---------------------------------------------------------------

    public static boolean isAudio(ChatItem item) {
        // Requires both the audio type and a non-empty reference; a missing or empty reference
        // gives false.
        return TYPE_AUDIO.equals(item.getMessageType())
                && item.getAudio() != null && !item.getAudio().isEmpty();
    }

    /**
     * Minutes and zero-padded seconds: 75 gives "1:15". Locale.US keeps ASCII digits on every
     * device.
     */
    public static String label(Context context, int seconds) {
        return context.getString(R.string.chat_voice_label,
                String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    /** Bubble text for a voice note; the icon follows the playback state. */
    public static String bubbleText(Context context, ChatItem item) {
        // Compares the resolved address with the static playingUrl, so rebinding after toggle
        // shows stop only on the playing bubble. url needs a non-null audio value, as isAudio
        // ensures.
        boolean playing = url(item).equals(playingUrl);
        return (playing ? "⏹  " : "▶  ") + label(context, item.getDuration());
    }

    private static String url(ChatItem item) {
        String audio = item.getAudio();
        // Values that start with "http" (https too) are used as they are; other values are taken
        // as relative and get a fixed base prefix.
        return audio.startsWith("http") ? audio : "https://media.example/" + audio;
    }

    /**
     * Static, so every screen and adapter shares one player and one playing address.
     */
    private static MediaPlayer player;
    private static String playingUrl;

    /**
     * Play/stop a note from a chat bubble. onChange re-binds the list so the
     * bubble's play/stop icon follows the state.
     */
    public static void toggle(Context context, ChatItem item, Runnable onChange) {
        String audioUrl = url(item);
        // Compared before stopPlayback, because stopPlayback clears playingUrl.
        boolean sameClip = audioUrl.equals(playingUrl);
        stopPlayback();
        if (sameClip) {
            onChange.run(); // it was playing: this tap is the stop
            return;
        }
        try {
            player = new MediaPlayer();
            // Set before the async prepare, so the bubble shows stop while the stream loads; the
            // prepared listener then starts playback.
            playingUrl = audioUrl;
            player.setDataSource(audioUrl);
            player.setOnPreparedListener(MediaPlayer::start);
            // Completion clears the state and rebinds, so the icon goes back to play.
            player.setOnCompletionListener(mp -> {
                stopPlayback();
                onChange.run();
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener. The application context is used because the activity may be
            // gone by then.
            player.setOnErrorListener((mp, what, extra) -> {
                stopPlayback();
                onChange.run();
                Toast.makeText(context.getApplicationContext(), R.string.chat_voice_play_failed, Toast.LENGTH_SHORT).show();
                return true;
            });
            player.prepareAsync(); // streams; no need to cache before tapping
        } catch (Exception e) {
            // A synchronous failure such as setDataSource throwing clears the state; the onChange
            // below then shows play again.
            stopPlayback();
            Toast.makeText(context.getApplicationContext(), R.string.chat_voice_play_failed, Toast.LENGTH_SHORT).show();
        }
        // Runs on both paths, whether playback started or failed.
        onChange.run(); // show "stop" immediately
    }

    /**
     * Can be called any number of times; with no player it only clears playingUrl, and errors from
     * release are ignored.
     */
    public static void stopPlayback() {
        try {
            if (player != null) player.release();
        } catch (Exception ignored) {}
        player = null;
        playingUrl = null;
    }
}
