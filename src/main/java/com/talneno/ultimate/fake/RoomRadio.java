package com.talneno.ultimate.fake;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays a fake room's background music, clock-synced, on an ExoPlayer the
 * screen owns for its own lifetime.
 *
 * <p>The server answers which song is live and how far in playback must start
 * (`offsetSec`); this client seeks to that offset, refreshes to follow song
 * changes, resyncs on drift, and resyncs again when audio focus returns.
 */
public class RoomRadio {

    /** Delay before retrying after a failed refresh or a player error. */
    private static final long RETRY_MS = 8_000;
    /** A lagging client re-seeks beyond this drift; smaller drift is invisible. */
    private static final long DRIFT_MS = 1_500;

    private static final String TAG = "RoomRadio";
    private static final String PREFS = "room_radio";
    private static final String KEY_MUTED = "muted";

    public interface Listener {
        /** The track that started; a null title means the room's music stopped. */
        void onSong(String title, String singer);
    }

    private final Context app;
    private final String roomId;
    private final Listener listener;
    /**
     * Retrofit callbacks and every retry run on the main thread. release() drops all pending
     * retries at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ExoPlayer player;
    private Call<FakeRoomMusicRoot> call;
    /**
     * Set only by release(). Checked by refresh() and the callbacks so nothing plays or
     * reschedules afterwards.
     */
    private boolean released;
    private boolean pausedByFocus;
    /** The upcoming track as last reported, with the moment it was reported. */
    private FakeRoomMusicRoot.Song fallbackNext;
    private long fallbackAt;

    public RoomRadio(Context context, String roomId, Listener listener) {
        // The application context keeps the radio from holding a reference to the screen.
        this.app = context.getApplicationContext();
        this.roomId = roomId;
        this.listener = listener;
    }

    public void start() {
        player = new ExoPlayer.Builder(app).build();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(), true);
        // Mute lives in shared preferences, so it carries across rooms and restarts. Volume 0
        // keeps playback and sync running.
        player.setVolume(isMuted() ? 0f : 1f);
        player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem item, int reason) {
                // Auto-advance through a pre-buffered track: announce it and
                // refresh early so the following track is ready too.
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                    announce(item);
                    refresh();
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // Playback ended with nothing queued, so ask the server what plays now.
                if (state == Player.STATE_ENDED) refresh();
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS) {
                    // Only a focus-loss pause is remembered. Resuming after any other pause does
                    // not resync.
                    pausedByFocus = true;
                } else if (playWhenReady && pausedByFocus) {
                    pausedByFocus = false;
                    // Playback stood still while focus was gone, so the position is behind the
                    // room.
                    refresh();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.w(TAG, "player error: " + error.getMessage());
                // A later refresh clears this pending retry, so errors do not pile up retries.
                handler.postDelayed(RoomRadio.this::refresh, RETRY_MS);
            }
        });
        refresh();
    }

    public boolean isMuted() {
        return prefs().getBoolean(KEY_MUTED, false);
    }

    /** Toggles the mute and returns whether radio is now muted. */
    public boolean toggleMute() {
        boolean muted = !isMuted();
        prefs().edit().putBoolean(KEY_MUTED, muted).apply();
        if (player != null) player.setVolume(muted ? 0f : 1f);
        return muted;
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (call != null) call.cancel();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void refresh() {
        if (released) return;
        // Clears every pending retry, including the one-minute idle poll, so only one refresh
        // cycle is ever scheduled. Cancelling the open call keeps an older answer from overriding
        // a newer one.
        handler.removeCallbacksAndMessages(null);
        if (call != null) call.cancel();
        // elapsedRealtime is monotonic, so changing the device clock cannot distort the round
        // trip.
        final long sentAt = SystemClock.elapsedRealtime();
        call = RetrofitBuilder.create().getFakeRoomMusic(roomId);
        call.enqueue(new Callback<FakeRoomMusicRoot>() {
            @Override
            public void onResponse(Call<FakeRoomMusicRoot> c, Response<FakeRoomMusicRoot> r) {
                // A cancelled call may still report back. Drop it, because a newer request now
                // owns the state.
                if (released || c.isCanceled()) return;
                FakeRoomMusicRoot body = r.body();
                if (!r.isSuccessful() || body == null || !body.isStatus()) {
                    onRefreshFailed();
                    return;
                }
                boolean live = body.hasMusic() && body.getNowPlaying() != null
                        && body.getNowPlaying().getUrl() != null;
                if (!live) {
                    // The room's music ended: no old next track may start later as the fallback.
                    fallbackNext = null;
                    stopSilently();
                    listener.onSong(null, null);
                    // With no music in the room, check again once a minute.
                    handler.postDelayed(RoomRadio.this::refresh, 60_000);
                    return;
                }
                // The offset is computed server-side; add the request's round
                // trip so the client lands where the room is *now*, not where it was.
                long rtt = SystemClock.elapsedRealtime() - sentAt;
                List<FakeRoomMusicRoot.Song> nextList = body.getNext();
                // Only the first upcoming track is kept. It is pre-buffered and also used as the
                // fallback when refreshes fail.
                fallbackNext = nextList.isEmpty() ? null : nextList.get(0);
                // Lets onRefreshFailed() work out how far that track should have got.
                fallbackAt = SystemClock.elapsedRealtime();
                // The whole round trip is added, not half. Example: offset 42.5 s with a 300 ms
                // round trip seeks to 42,800 ms.
                sync(body.getNowPlaying(),
                        (long) (body.getNowPlaying().getOffsetSec() * 1000) + rtt);
            }

            @Override
            public void onFailure(Call<FakeRoomMusicRoot> c, Throwable t) {
                if (released || c.isCanceled()) return;
                Log.w(TAG, "fakeRoomMusic failed: " + t.getMessage());
                onRefreshFailed();
            }
        });
    }

    /**
     * The refresh failed. If the player has ended or is idle, start the
     * last-known next track by hand at the position it should have reached,
     * so the room keeps playing without the API.
     */
    private void onRefreshFailed() {
        if (player == null) return;
        boolean finished = player.getPlaybackState() == Player.STATE_ENDED
                || player.getPlaybackState() == Player.STATE_IDLE;
        if (finished && fallbackNext != null && fallbackNext.getUrl() != null) {
            // Example: startsInSec 20 and a failure 25 s after the report gives 5,000 ms. A
            // failure before the track was due gives a negative value, clamped to 0.
            long extra = (SystemClock.elapsedRealtime() - fallbackAt)
                    - (long) (fallbackNext.getStartsInSec() * 1000);
            FakeRoomMusicRoot.Song next = fallbackNext;
            fallbackNext = null; // play it once
            play(next, Math.max(0, extra));
        }
        // Keep retrying in case the server comes back.
        handler.postDelayed(this::refresh, RETRY_MS);
    }

    private void sync(FakeRoomMusicRoot.Song song, long offsetMs) {
        if (player == null) return;
        MediaItem current = player.getCurrentMediaItem();
        // Same song means same id and a player still buffering or playing; an ended or idle player
        // always restarts.
        if (current != null && song.getSongId().equals(current.mediaId)
                && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE) {
            // Same song still running — correct only noticeable drift; a poll
            // that reports an unchanged song must not stutter playback.
            if (Math.abs(player.getCurrentPosition() - offsetMs) > DRIFT_MS) {
                // Example: target 31.2 s at position 30.0 s stays put; at 29.5 s it seeks.
                player.seekTo(offsetMs);
            }
            // The upcoming track may have changed even when the current one has not.
            queueNext();
            return;
        }
        play(song, offsetMs);
    }

    private void play(FakeRoomMusicRoot.Song song, long offsetMs) {
        if (player == null) return;
        // setMediaItem replaces the whole playlist, which drops any queued track before
        // queueNext() adds one back.
        player.setMediaItem(item(song), offsetMs);
        queueNext();
        player.prepare();
        player.setPlayWhenReady(true);
        // Announced on every play, including the fallback path.
        listener.onSong(song.getTitle(), song.getSinger());
    }

    /** Keeps at most the known next track pre-buffered behind the current one. */
    private void queueNext() {
        if (player == null) return;
        // Drops everything after the current item. Example: 3 items at index 0 removes items 2 and
        // 1, so at most one queued track follows.
        while (player.getMediaItemCount() > player.getCurrentMediaItemIndex() + 1) {
            player.removeMediaItem(player.getMediaItemCount() - 1);
        }
        if (fallbackNext != null && fallbackNext.getUrl() != null) {
            player.addMediaItem(item(fallbackNext));
        }
    }

    private void stopSilently() {
        if (player != null) {
            player.stop();
            // With no current item, the next sync() starts the song fresh instead of treating it
            // as already running.
            player.clearMediaItems();
        }
    }

    /** Announces a track the player advanced to on its own. */
    private void announce(MediaItem item) {
        // A null title is skipped because onSong(null, ...) means the music stopped.
        if (item == null || item.mediaMetadata.title == null) return;
        listener.onSong(String.valueOf(item.mediaMetadata.title),
                item.mediaMetadata.artist == null ? "" : String.valueOf(item.mediaMetadata.artist));
    }

    /**
     * The media id is the song id that sync() compares against.
     */
    private static MediaItem item(FakeRoomMusicRoot.Song song) {
        return new MediaItem.Builder()
                .setMediaId(song.getSongId())
                .setUri(song.getUrl())
                .setMediaMetadata(new MediaMetadata.Builder()
                        .setTitle(song.getTitle())
                        .setArtist(song.getSinger())
                        .build())
                .build();
    }
}
