package com.talneno.ultimate.live.model;

import com.google.gson.annotations.SerializedName;

/** One comment in a room, as the socket relays it; type "comment" for a plain one. */
public class LiveStramComment {

    @SerializedName("userId")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("type")
    private String type;

    @SerializedName("comment")
    private String comment;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }
}
