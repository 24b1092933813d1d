package com.talneno.ultimate.fake;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The song currently playing for a fake room, with an offset, so the client
 * can play in sync with everyone else.
 *
 * `offsetSec` is how many seconds into the song playback should start. `url`
 * is the audio source — we feed it directly to ExoPlayer.
 */
public class FakeRoomMusicRoot {

    /**
     * False is treated by RoomRadio as a failed refresh, the same as an HTTP error.
     */
    @SerializedName("status")
    boolean status;

    @SerializedName("hasMusic")
    boolean hasMusic;

    @SerializedName("nowPlaying")
    Song nowPlaying;

    @SerializedName("next")
    List<Song> next;

    @SerializedName("serverTime")
    long serverTime;

    @SerializedName("message")
    String message;

    public boolean isStatus() { return status; }
    public boolean hasMusic() { return hasMusic; }
    public Song getNowPlaying() { return nowPlaying; }
    /**
     * Never null; a new empty list when absent.
     */
    public List<Song> getNext() { return next != null ? next : new ArrayList<>(); }

    public static class Song {
        @SerializedName("songId")
        String songId;
        @SerializedName("title")
        String title;
        @SerializedName("singer")
        String singer;
        @SerializedName("url")
        String url;
        @SerializedName("duration")
        double duration;
        @SerializedName("offsetSec")
        double offsetSec;
        /**
         * For entries in "next", RoomRadio reads this as seconds until the track starts, counted
         * from when the response arrived.
         */
        @SerializedName("startsInSec")
        double startsInSec;

        /**
         * Empty rather than null, so it can serve as a media id and be compared with equals().
         */
        public String getSongId() { return songId != null ? songId : ""; }
        public String getTitle() { return title != null ? title : ""; }
        public String getSinger() { return singer != null ? singer : ""; }
        /**
         * May be null; RoomRadio checks it before building a media item.
         */
        public String getUrl() { return url; }
        public double getOffsetSec() { return offsetSec; }
        public double getStartsInSec() { return startsInSec; }
    }
}
