/*
 * Shows another user's profile, read from the "userid" extra, and lets the viewer follow them. On
 * start it requests the profile with both the viewer's id and the target id. The follow button
 * posts the same id pair. Both requests share one callback, so after a follow the screen redraws
 * from whatever user and follow flag the server returns. The button's label therefore always comes
 * from the server's reply and is never flipped locally. A failed request leaves the screen as it
 * was.
 */
package com.talneno.ultimate.guestuser.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;
import com.talneno.ultimate.events.EventHub;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.social.SocialHub;
import com.talneno.ultimate.social.SocialProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Another user's profile (extra "userid"): name, id, follow counts, the social chip and follow. */
public class GuestActivity extends BaseActivity {

    /**
     * The profile being shown; null when the extra is missing, and then sent as such in both
     * requests.
     */
    private String userId;
    /**
     * Hidden on one's own profile; its text follows the follow flag of the latest reply.
     */
    private TextView tvFollow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);
        userId = getIntent().getStringExtra("userid");
        tvFollow = findViewById(R.ViewIds.tvFollow);
        findViewById(R.ViewIds.ivBack).setOnClickListener(v -> finish());
        // The chip is given the details container and the same target id the requests use.
        SocialProfileActivity.attachChip((ViewGroup) findViewById(R.ViewIds.layDetails), userId);
        // Following yourself makes no sense: the button only shows on someone else's profile.
        tvFollow.setVisibility(userId != null && userId.equals(SocialHub.myId(this)) ? android.view.View.GONE
                : android.view.View.VISIBLE);
        tvFollow.setOnClickListener(v -> follow());
        // The viewer's id goes along so the reply's follow flag describes the viewer's relation to
        // this user.
        RetrofitBuilder.create().getUserProfile(SocialHub.myId(this), userId).enqueue(callback());
    }

    private void follow() {
        JsonObject body = new JsonObject();
        body.addProperty("userId", SocialHub.myId(this));
        body.addProperty("targetId", userId);
        // No local state changes here; the label only changes when the reply to this request
        // arrives through the shared callback.
        RetrofitBuilder.create().followUser(body).enqueue(callback());
    }

    private Callback<UserRoot> callback() {
        return new Callback<UserRoot>() {
            @Override
            public void onResponse(Call<UserRoot> call, Response<UserRoot> response) {
                UserRoot root = response.body();
                // Drops a reply that comes after the screen started closing, an empty body
                // (Retrofit gives null for non-2xx codes), a false status or a missing user.
                if (isFinishing() || root == null || !root.isStatus() || root.getUser() == null) return;
                show(root.getUser(), root.isFollow());
            }

            @Override
            public void onFailure(Call<UserRoot> call, Throwable t) {
            }
        };
    }

    private void show(UserRoot.User user, boolean following) {
        ((TextView) findViewById(R.ViewIds.tvName)).setText(user.getName());
        ((TextView) findViewById(R.ViewIds.tvUserId)).setText(user.getUniqueId());
        ((TextView) findViewById(R.ViewIds.tvFollowers)).setText(
                getString(R.string.guest_followers, user.getFollowers()));
        ((TextView) findViewById(R.ViewIds.tvFollowing)).setText(
                getString(R.string.guest_following, user.getFollowing()));
        // E.g. a reply with follow true shows "unfollow"; one with false shows "follow".
        tvFollow.setText(following ? R.string.unfollow : R.string.follow);
        String url = EventHub.imageUrl(user.getImage());
        ImageView image = findViewById(R.ViewIds.imgUser);
        // When the image path resolves to no url, the placeholder is set directly instead of
        // starting a Glide load.
        if (url == null) image.setImageResource(R.drawable.profile_placeholder);
        else Glide.with(this).load(url).placeholder(R.drawable.profile_placeholder).into(image);
    }
}
