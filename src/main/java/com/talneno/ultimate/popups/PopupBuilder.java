package com.talneno.ultimate.popups;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talneno.ultimate.R;
import com.talneno.ultimate.musicfunction.AudioDetails;

import io.agora.rtc2.RtcEngine;

import java.util.ArrayList;

/** The app's small popups. */
public class PopupBuilder {

    private final Context context;
    /** The song the music player mixes and whether it plays, kept across its opens on one engine. */
    private static RtcEngine playerEngine;
    private static String playerPath;
    private static boolean playerPlaying;

    public PopupBuilder(Context context) {
        this.context = context;
    }

    /** A confirm popup (layout popup_logout): {@code onYes} runs only when the user taps yes. */
    public void showLogoutPopup(int icon, String title, String text, String yes, String no, Runnable onYes) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_logout, null, false);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((ImageView) view.findViewById(R.ViewIds.ivIcon)).setImageResource(icon);
        ((TextView) view.findViewById(R.ViewIds.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.ViewIds.tvText)).setText(text);
        TextView yesView = view.findViewById(R.ViewIds.yes);
        TextView noView = view.findViewById(R.ViewIds.no);
        yesView.setText(yes);
        noView.setText(no);
        yesView.setOnClickListener(v -> {
            dialog.dismiss();
            onYes.run();
        });
        noView.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The room's music player (layout popup_play_music): mixes {@code songs} into the voice
     * stream through {@code engine}, starting with the first on its first open; reopened, it
     * shows the song and its state as they are. Play/pause, next (wrapping round) and close.
     * {@code onAdd} runs when the user taps add, after the popup closes.
     */
    public void playMusicPopup(ArrayList<AudioDetails> songs, RtcEngine engine, Runnable onAdd) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_play_music, null, false);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView name = view.findViewById(R.ViewIds.tvTitle);
        TextView count = view.findViewById(R.ViewIds.txtSongCount);
        ImageView play = view.findViewById(R.ViewIds.ivplay);
        int[] current = {-1};
        for (int i = 0; i < songs.size() && engine == playerEngine; i++) {
            if (songs.get(i).getPath().equals(playerPath)) current[0] = i;
        }
        Runnable show = () -> {
            name.setText(songs.get(current[0]).getTitle());
            count.setText((current[0] + 1) + " / " + songs.size());
            play.setSelected(playerPlaying); // selected = playing: the pause icon shows
        };
        Runnable start = () -> {
            playerEngine = engine;
            playerPath = songs.get(current[0]).getPath();
            playerPlaying = true;
            engine.startAudioMixing(playerPath, false, 1);
            show.run();
        };
        play.setOnClickListener(v -> {
            if (play.isSelected()) {
                engine.pauseAudioMixing();
            } else {
                engine.resumeAudioMixing();
            }
            playerPlaying = !play.isSelected();
            play.setSelected(playerPlaying);
        });
        view.findViewById(R.ViewIds.ivNext).setOnClickListener(v -> {
            engine.stopAudioMixing();
            current[0] = (current[0] + 1) % songs.size();
            start.run();
        });
        // Closing only hides the player: the music goes on in the room until paused.
        view.findViewById(R.ViewIds.ivClose).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.ViewIds.ivaddMusic).setOnClickListener(v -> {
            dialog.dismiss();
            onAdd.run();
        });
        // Only a first open (or a list without the song that plays) starts the first song.
        if (current[0] < 0) {
            current[0] = 0;
            start.run();
        } else {
            show.run();
        }
        dialog.show();
    }
}
