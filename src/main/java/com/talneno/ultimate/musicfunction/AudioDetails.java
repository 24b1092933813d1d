package com.talneno.ultimate.musicfunction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One song on the phone: picked in {@link AddMusicActivity}, saved as JSON in the playlist and
 * handed to the player as a Parcelable.
 */
public class AudioDetails implements Parcelable {

    @SerializedName("path")
    private String path;

    @SerializedName("title")
    private String title;

    @SerializedName("artist")
    private String artist;

    @SerializedName("duration")
    private long duration;

    /** For Gson. */
    public AudioDetails() {
    }

    public AudioDetails(String path, String title, String artist, long duration) {
        this.path = path;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
    }

    protected AudioDetails(Parcel in) {
        path = in.readString();
        title = in.readString();
        artist = in.readString();
        duration = in.readLong();
    }

    public static final Creator<AudioDetails> CREATOR = new Creator<AudioDetails>() {
        @Override
        public AudioDetails createFromParcel(Parcel in) {
            return new AudioDetails(in);
        }

        @Override
        public AudioDetails[] newArray(int size) {
            return new AudioDetails[size];
        }
    };

    /** Full path of the audio file. */
    public String getPath() {
        return path;
    }

    /** The tag title, or the file name without folder and extension when the file has none. */
    public String getTitle() {
        return title == null || title.isEmpty() ? RoomMusic.title(path) : title;
    }

    /** The artist tag; null when the file has none. */
    public String getArtist() {
        return artist;
    }

    /** Length in milliseconds; 0 when unknown. */
    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeLong(duration);
    }
}
