/*
 * Lets the user pick songs. It walks the public Music folder on a worker thread, keeps files by
 * extension, reads their tags, sorts them by title and shows them through the inner adapter. The
 * checked set of paths is seeded from the saved playlist before the scan, and row taps toggle it.
 * selected() keeps only checked paths that the scan found, so confirm saves and returns just
 * those. The scan starts once read permission is granted or its request has been answered, and
 * every change of songs or checks refreshes the confirm label's count.
 */
package com.talneno.ultimate.musicfunction;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The song picker: lists the audio files of the phone's Music folder. The checked songs become
 * the room playlist ("MyPrefs"/"confirmedSongs", read by {@link RoomMusic}) and go back to the
 * caller as "selectedSong". Songs already in the playlist start checked, so coming here from the
 * player's add button adds to the playlist.
 */
public class AddMusicActivity extends BaseActivity {

    /**
     * isAudio matches these against the lower-cased end of the file name, so "SONG.MP3" counts,
     * while audio with any other ending is skipped.
     */
    private static final String[] EXTENSIONS = {".mp3", ".wav", ".m4a", ".ogg", ".aac", ".flac"};
    /**
     * onRequestPermissionsResult uses this code to recognise the answer to this screen's own
     * request.
     */
    private static final int REQUEST_READ = 4712;

    /**
     * The scanned songs in display order. Only show fills this list, on the main thread, and the
     * adapter reads it.
     */
    private final ArrayList<AudioDetails> songs = new ArrayList<>();
    /** Paths of the checked songs. */
    private final Set<String> checked = new HashSet<>();
    private final SongAdapter adapter = new SongAdapter();
    private TextView txtConfirmAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music);
        RecyclerView rvSongs = findViewById(R.ViewIds.rvSongs);
        rvSongs.setLayoutManager(new LinearLayoutManager(this));
        rvSongs.setAdapter(adapter);
        txtConfirmAdd = findViewById(R.ViewIds.txtConfirmAdd);
        txtConfirmAdd.setOnClickListener(v -> confirm());
        findViewById(R.ViewIds.ivBack).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        // songs is still empty here, so this first updateConfirm shows 0. For example, with 3
        // saved songs of which 2 are found again, the label reads 2 after show.
        for (AudioDetails song : RoomMusic.load(this)) {
            checked.add(song.getPath());
        }
        updateConfirm();

        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            scan();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the permission the folder reads as empty, which shows the empty state.
        if (requestCode == REQUEST_READ) {
            scan();
        }
    }

    /** Reads the Music folder off the main thread (every file's tags are opened). */
    private void scan() {
        // The folder is resolved on the main thread before the worker starts.
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        new Thread(() -> {
            ArrayList<AudioDetails> found = new ArrayList<>();
            collect(music, found);
            // Sorting uses getTitle, so a file with no title tag sorts by its file name.
            found.sort((a, b) -> a.getTitle().compareToIgnoreCase(b.getTitle()));
            // The activity may close while the scan runs, and show checks for that before touching
            // views.
            runOnUiThread(() -> show(found));
        }).start();
    }

    /**
     * The walk is recursive and depth first. listFiles gives null for a folder that can't be read,
     * so a refused permission yields an empty list instead of an exception.
     */
    private static void collect(File dir, ArrayList<AudioDetails> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (isAudio(f.getName())) {
                out.add(details(f));
            }
        }
    }

    private static boolean isAudio(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /** The file's tags; a file whose tags cannot be read is still listed, by its name. */
    private static AudioDetails details(File f) {
        String title = null;
        String artist = null;
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // setDataSource, the extraction calls and parseLong can all throw RuntimeExceptions, for
        // example a NumberFormatException from a non-numeric duration. Any of these leaves the
        // remaining values at null or 0, and the file is still listed.
        try {
            retriever.setDataSource(f.getPath());
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException ignored) {
        } finally {
            try {
                // release sits in finally so the retriever is freed after a failure too. Its own
                // exception is ignored so that details still returns.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return new AudioDetails(f.getPath(), title, artist, duration);
    }

    private void show(ArrayList<AudioDetails> found) {
        if (isFinishing() || isDestroyed()) return;
        findViewById(R.ViewIds.progress).setVisibility(View.GONE);
        songs.clear();
        songs.addAll(found);
        adapter.notifyDataSetChanged();
        findViewById(R.ViewIds.tvEmpty).setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        updateConfirm();
    }

    /** The checked songs that are on the phone, in list order. */
    private ArrayList<AudioDetails> selected() {
        // Only scanned entries are iterated, so a saved path missing from the scan drops out. For
        // example, checked {A,B} and scanned [B,C] give [B].
        ArrayList<AudioDetails> out = new ArrayList<>();
        for (AudioDetails song : songs) {
            if (checked.contains(song.getPath())) {
                out.add(song);
            }
        }
        return out;
    }

    private void updateConfirm() {
        // This is a full pass over songs on every tap, and the string resource takes the count as
        // its argument.
        txtConfirmAdd.setText(getString(R.string.confirm_add_count, selected().size()));
    }

    private void confirm() {
        ArrayList<AudioDetails> selected = selected();
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.select_at_least_one_song, Toast.LENGTH_SHORT).show();
            return;
        }
        // The saved list replaces the whole old playlist, so unchecking a song here removes it
        // from the room playlist. apply writes in the background.
        getSharedPreferences("MyPrefs", MODE_PRIVATE).edit()
                .putString("confirmedSongs", new Gson().toJson(selected)).apply();
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectedSong", selected));
        finish();
    }

    private class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
            // The holder is anonymous because each bind looks up the row's views by id.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AudioDetails song = songs.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.ViewIds.tvTitle)).setText(song.getTitle());
            // An artist that is null or empty shows the unknown-singer text. The duration in
            // milliseconds is divided by 1000 for formatElapsedTime, so 215000 ms shows as "3:35".
            // With a duration of 0 the subtitle is the artist alone.
            String artist = song.getArtist() == null || song.getArtist().isEmpty()
                    ? getString(R.string.unknown_singer) : song.getArtist();
            ((TextView) row.findViewById(R.ViewIds.tvSubtitle)).setText(song.getDuration() > 0
                    ? getString(R.string.music_song_detail, artist, DateUtils.formatElapsedTime(song.getDuration() / 1000))
                    : artist);
            // Selecting the row also selects its check mark (a state-list drawable).
            row.setSelected(checked.contains(song.getPath()));
            // The listener is set again on each bind, so a recycled row toggles the song it now
            // shows. If remove returns false the song was not checked, so it gets added.
            row.setOnClickListener(v -> {
                if (!checked.remove(song.getPath())) {
                    checked.add(song.getPath());
                }
                v.setSelected(checked.contains(song.getPath()));
                updateConfirm();
            });
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }
    }
}
