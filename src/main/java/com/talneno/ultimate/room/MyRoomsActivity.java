/*
 * Fetches the signed-in user's rooms and lists them in two passes over the same data: joined rooms
 * under one header, then the others under a second. The choice goes back to the caller through the
 * static fields: pressing My Room sets pendingMyRoom, and tapping a live row stores its live item
 * in pendingRoom; each then finishes the activity. A closed row opens the host's profile instead.
 * A failed request may show RoomSocial.Preview data; otherwise, or when nothing comes back, the
 * empty text appears.
 */
package com.talneno.ultimate.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;
import com.talneno.ultimate.databinding.ActivityMyRoomsBinding;
import com.talneno.ultimate.events.EventHub;
import com.talneno.ultimate.guestuser.activity.GuestActivity;
import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's rooms in two sections: joined rooms first, then the other
 * (recent) rooms. A live room row hands the room back to the caller; a closed
 * one opens the host's profile.
 */
public class MyRoomsActivity extends BaseActivity {

    /** Live room picked by the user, read by the caller after this activity finishes. */
    public static PkAudioLiveUserRoot.UsersItem pendingRoom; // live row → stage

    /**
     * Set just before finish() so the caller can tell this button apart from a row pick.
     */
    public static boolean pendingMyRoom; // "My Room" button pressed

    private ActivityMyRoomsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyRoomsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnMyRoom.setOnClickListener(v -> {
            pendingMyRoom = true;
            finish();
        });

        // The request is keyed by the signed-in user's id, and its callback can arrive after the
        // user has left, which show() checks for.
        Call<RoomInfoRoot> call = RetrofitBuilder.create().getMyRooms(sessionManager.getUser().getId());
        call.enqueue(new Callback<RoomInfoRoot>() {
            @Override
            public void onResponse(Call<RoomInfoRoot> c, Response<RoomInfoRoot> r) {
                // A non-2xx reply, an empty body or a false status all fall through to the empty
                // state.
                if (r.isSuccessful() && r.body() != null && r.body().isStatus()) {
                    show(r.body());
                } else {
                    show(null);
                }
            }

            @Override
            public void onFailure(Call<RoomInfoRoot> c, Throwable t) {
                // On a transport failure, preview rooms replace the list only when
                // RoomSocial.Preview.use(t) accepts the error; otherwise the empty text is shown.
                show(RoomSocial.Preview.use(t) ? RoomSocial.Preview.myRooms() : null);
            }
        });
    }

    private void show(RoomInfoRoot data) {
        // The reply can land after the activity began closing; its views are left alone then.
        if (isFinishing() || isDestroyed()) return;
        binding.progress.setVisibility(View.GONE);
        // Cleared first so a second call rebuilds the list instead of appending to it.
        binding.lytList.removeAllViews();
        List<RoomInfoRoot.RoomCard> rooms = data == null ? null : data.getRooms();
        if (rooms == null || rooms.isEmpty()) {
            binding.tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Joined rooms first, then the rest.
        addSection(rooms, true, R.string.my_rooms_joined);
        addSection(rooms, false, R.string.my_rooms_recent);
    }

    /**
     * Scans the full list and keeps rooms whose isJoined() equals the joined argument. The header
     * is inflated at the first match, so a section with no rooms gets no header; a list holding
     * only joined rooms shows just the joined header.
     */
    private void addSection(List<RoomInfoRoot.RoomCard> rooms, boolean joined, int header) {
        boolean headerAdded = false;
        for (RoomInfoRoot.RoomCard room : rooms) {
            if (room.isJoined() != joined) continue;
            if (!headerAdded) {
                TextView tv = (TextView) LayoutInflater.from(this)
                        .inflate(R.layout.item_task_header, binding.lytList, false);
                tv.setText(header);
                binding.lytList.addView(tv);
                headerAdded = true;
            }
            View row = LayoutInflater.from(this).inflate(R.layout.item_my_room, binding.lytList, false);
            ((TextView) row.findViewById(R.ViewIds.tvName)).setText(room.getName());
            ((TextView) row.findViewById(R.ViewIds.tvInfo)).setText(getString(R.string.my_rooms_info,
                    String.valueOf(room.getLevel()), String.valueOf(room.getMemberCount())));
            // A room counts as live when it carries a live item, and that item is what pendingRoom
            // receives on tap.
            boolean live = room.getLive() != null;
            TextView tvLive = row.findViewById(R.ViewIds.tvLive);
            tvLive.setText(live ? R.string.my_rooms_live : R.string.my_rooms_closed);
            tvLive.setAlpha(live ? 1f : 0.5f);
            String cover = EventHub.imageUrl(room.getImage());
            // Without a cover URL, Glide is not called and the row keeps its layout image.
            if (cover != null) {
                Glide.with(this).load(cover)
                        .placeholder(R.drawable.ll_room_cover_default)
                        .into((ImageView) row.findViewById(R.ViewIds.ivRoom));
            }
            // Live → hand the room back and close. Closed → the host's profile.
            row.setOnClickListener(v -> {
                if (live) {
                    pendingRoom = room.getLive();
                    finish();
                } else {
                    startActivity(new Intent(this, GuestActivity.class)
                            .putExtra("userid", room.getHostId()));
                }
            });
            binding.lytList.addView(row);
        }
    }
}
