/*
 * Runs an audio room for a listener and serves as the base of the owner's room. onCreate gets the
 * room from loadRoom(), which reads the "data" extra here and can be overridden, then fills the
 * header, seat grid and comments. It wires the shared YouTube player, social layer, event chip,
 * supporters strip and gift button. Last it registers the "comment", "seats" and "gift" socket
 * listeners and emits "joinRoom" with the room's hostId. Incoming events are moved to the UI
 * thread and kept only when their hostId matches this room. Seat and comment changes are only
 * emitted; the grid redraws when the server relays "seats". onDestroy removes the listeners and
 * emits "leaveRoom".
 */
package com.talneno.ultimate.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;
import com.talneno.ultimate.databinding.ActivityFakeAudioWatchBinding;
import com.talneno.ultimate.databinding.ItemSeatBinding;
import com.talneno.ultimate.events.RoomEventChip;
import com.talneno.ultimate.gifts.GiftComboButton;
import com.talneno.ultimate.gifts.GiftEvent;
import com.talneno.ultimate.gifts.GiftGridSheet;
import com.talneno.ultimate.gifts.GiftRoot;
import com.talneno.ultimate.gifts.RoomSupportersView;
import com.talneno.ultimate.guestuser.activity.GuestActivity;
import com.talneno.ultimate.live.model.LiveStramComment;
import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.talneno.ultimate.live.viewModel.HostLiveViewModel;
import com.talneno.ultimate.room.RoomSocial;
import com.talneno.ultimate.social.SocialHub;
import com.talneno.ultimate.safety.Safety;
import com.talneno.ultimate.socket.MySocketManager;
import com.talneno.ultimate.youtube.RoomYouTube;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * An audio room as a listener. The room arrives as JSON (a UsersItem) in the "data" extra; the
 * screen shows its host, counts, seats (a tap takes an empty one) and comments, joins the room's
 * socket channel, and hosts the room's social layer (RoomSocial) and event chip.
 */
public class WatchAudioLiveActivity extends BaseActivity {

    protected ActivityFakeAudioWatchBinding binding;
    protected final HostLiveViewModel viewModel = new HostLiveViewModel();
    /**
     * Null only when loadRoom failed, in which case onCreate stops before any other field is set.
     */
    protected PkAudioLiveUserRoot.UsersItem room;
    /**
     * May be null; every emit checks it, and without it the room shows its initial state with no
     * live updates.
     */
    protected Socket socket;
    /** The room's shared YouTube video; its commands travel as comments of its type. */
    protected RoomYouTube youTube;
    /**
     * The last seat list received; both the grid and the mute button read it.
     */
    private final List<PkAudioLiveUserRoot.SeatItem> seats = new ArrayList<>();
    private SeatAdapter seatAdapter;
    /** The room's top-supporters strip, fed by the room's gift events. */
    private RoomSupportersView supporters;

    /**
     * String.valueOf turns the JSONObject payload into its JSON text for Gson; the room check runs
     * after parsing.
     */
    private final Emitter.Listener onComment = args -> runOnUiThread(() -> {
        LiveStramComment c = new Gson().fromJson(String.valueOf(args[0]), LiveStramComment.class);
        if (c != null && isThisRoom(args[0])) onComment(c);
    });

    private final Emitter.Listener onSeats = args -> runOnUiThread(() -> {
        if (!isThisRoom(args[0])) return;
        PkAudioLiveUserRoot.UsersItem update =
                new Gson().fromJson(String.valueOf(args[0]), PkAudioLiveUserRoot.UsersItem.class);
        // optString yields "" when "kicked" is absent, so the isEmpty test means no one was
        // removed.
        String kicked = ((JSONObject) args[0]).optString("kicked");
        if (!kicked.isEmpty() && kicked.equals(myId())) {
            Toast.makeText(this, R.string.you_are_blocked_by_host, Toast.LENGTH_SHORT).show();
            // Finishing runs onDestroy, which also emits "leaveRoom" for this room.
            finish();
            return;
        }
        // optBoolean is false when the key is absent; the grid is still redrawn after the toast.
        if (((JSONObject) args[0]).optBoolean("seatTaken")) {
            Toast.makeText(this, R.string.room_seat_taken, Toast.LENGTH_SHORT).show();
        }
        binding.tvName.setText(update.getRoomName());
        showCounts(update);
        showSeats(update.getSeat());
    });

    /** A gift sent in this room: its sender's coins count towards the top supporters. */
    private final Emitter.Listener onGift = args -> runOnUiThread(() -> {
        if (!isThisRoom(args[0])) return;
        JSONObject json = (JSONObject) args[0];
        // "coin" defaults to 0 and "count" to 1, so a gift of 50 coins sent 3 times adds 150 to
        // its sender.
        GiftEvent gift = GiftEvent.fromRoomJson(json, json.optString("giftImage"), json.optString("giftId"),
                json.optDouble("coin", 0), json.optInt("count", 1));
        supporters.add(gift.senderName, gift.senderImage, gift.coin * gift.count);
        // The payload's total replaces the shown one; optLong gives 0 when "rCoin" is absent.
        binding.tvRcoins.setText(String.valueOf(json.optLong("rCoin")));
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fake_audio_watch);
        binding.setViewmodel(viewModel);
        // HostLiveAudioActivity overrides this to build the owner's room from the session.
        room = loadRoom();
        // Returning here skips the socket registration, which onDestroy's own room check relies
        // on.
        if (room == null) {
            finish();
            return;
        }
        // False while inside a room; onDestroy sets it back to true.
        sessionManager.saveBooleanValue("isAudioRoomExit", false);

        // Falls back to the host's name when the room has no name.
        binding.tvName.setText(room.getRoomName() != null ? room.getRoomName() : room.getName());
        binding.tvUniqueId.setText(room.getName());
        Glide.with(this).load(room.getImage()).placeholder(R.drawable.profile_placeholder)
                .into(binding.mainHostProfileImage.getImageView());
        binding.mainHostProfileImage.setOnClickListener(v ->
                showUser(room.getLiveUserId(), room.getName(), room.getImage()));

        binding.rvSeat.setLayoutManager(new GridLayoutManager(this, 4));
        seatAdapter = new SeatAdapter();
        binding.rvSeat.setAdapter(seatAdapter);
        showSeats(room.getSeat());
        showCounts(room);
        // Toggles from the mute state of the latest server seat list; a user with no seat sends
        // nothing.
        binding.btnMute.setOnClickListener(v -> {
            for (PkAudioLiveUserRoot.SeatItem s : seats) {
                if (myId().equals(s.getUserId())) muteMySeat(!s.isMute());
            }
        });

        binding.rvComments.setLayoutManager(new LinearLayoutManager(this));
        viewModel.liveStramCommentAdapter.setOnUser(c -> showUser(c.getUserId(), c.getName(), c.getImage()));
        binding.btnSend.setOnClickListener(v -> sendComment());
        binding.btnClose.setOnClickListener(v -> finish());

        // The player's commands go out as comments of RoomYouTube.TYPE; with no session user the
        // sender name is "".
        youTube = new RoomYouTube(this, binding.topLay, json -> send(RoomYouTube.TYPE, json), myId(),
                sessionManager.getUser() == null ? "" : sessionManager.getUser().getName());
        // A supplier rather than a value, so the social layer reads the host id when it needs it.
        RoomSocial.attach(this, binding.tvName, () -> room.getLiveUserId());
        RoomEventChip.attach(this, binding.tvName);
        // Under the title row (hostProfileLyt's parent).
        supporters = RoomSupportersView.attachBelow(this, (View) binding.hostProfileLyt.getParent());
        // The gift goes to the room's host.
        binding.btnGift.setOnClickListener(v -> GiftGridSheet.show(this, room.getLiveUserId(),
                room.getLiveUserId(), room.getName(), this::onGiftSent));

        socket = MySocketManager.getInstance().getSocket();
        if (socket != null) {
            socket.on("comment", onComment);
            socket.on("seats", onSeats);
            socket.on("gift", onGift);
            // Emitted after the listeners are registered, so events sent right after the join
            // reach them.
            socket.emit("joinRoom", roomJson());
        }
    }

    /** After a send from the gift grid: offers the same gift again, one at a time. */
    private void onGiftSent(GiftRoot.Gift gift, int count) {
        GiftComboButton combo = GiftComboButton.attach(this);
        // Each tap sends the same gift once, with an empty sent callback so the combo does not
        // start another combo.
        combo.show(GiftEvent.absoluteUrl(gift.getImage()), () -> GiftGridSheet.send(this,
                room.getLiveUserId(), room.getLiveUserId(), gift, 1, (g, c) -> { }, combo::hide));
    }

    /** The room this screen shows; the owner's room builds its own. */
    protected PkAudioLiveUserRoot.UsersItem loadRoom() {
        // Gson returns null for a null string, so a missing extra makes onCreate finish.
        return new Gson().fromJson(getIntent().getStringExtra("data"), PkAudioLiveUserRoot.UsersItem.class);
    }

    /** A comment that arrived for this room. */
    protected void onComment(LiveStramComment comment) {
        // handle() consumes the player's own commands, which stay out of the list.
        if (youTube.handle(comment)) return; // the video's commands stay out of the list
        viewModel.liveStramCommentAdapter.add(comment);
        // Keeps the newest comment, at index count - 1, in view.
        binding.rvComments.scrollToPosition(viewModel.liveStramCommentAdapter.getItemCount() - 1);
    }

    /** Sends a comment of the given type to the room through the socket. */
    protected void send(String type, String text) {
        // Without a socket the comment is dropped without notice.
        if (socket == null) return;
        JSONObject o = roomJson();
        try {
            o.put("type", type);
            o.put("comment", text);
        } catch (JSONException ignored) {
        }
        socket.emit("comment", o);
    }

    private void sendComment() {
        String text = String.valueOf(binding.etComment.getText()).trim();
        if (text.isEmpty()) return;
        // Only typed comments pass through Safety.clean; the player's commands go through send()
        // unchanged.
        send("comment", Safety.clean(this, text));
        binding.etComment.setText("");
    }

    /** The people present in the room and the coins its host has received there. */
    private void showCounts(PkAudioLiveUserRoot.UsersItem r) {
        binding.tvViewUserCount.setText(String.valueOf(r.getView()));
        binding.tvRcoins.setText(String.valueOf(r.getRCoin()));
    }

    /** Takes an empty seat, asking for the mic first; the server refuses a seat taken meanwhile. */
    private void takeSeat(int position) {
        // Nothing changes locally; the seat appears taken only when the server relays the seats.
        Safety.askForMic(this);
        sendSeat("take", "position", position);
    }

    /** Mutes or unmutes the user's own seat, which every phone in the room shows. */
    protected void muteMySeat(boolean mute) {
        sendSeat("mute", "mute", mute);
    }

    /** Sends a change of the user's own seat through the socket; the server relays the seats. */
    private void sendSeat(String action, String key, Object value) {
        // E.g. takeSeat(2) emits {"hostId": the host id, "action": "take", "position": 2}.
        if (socket == null) return;
        JSONObject o = roomJson();
        try {
            o.put("action", action);
            o.put(key, value);
        } catch (JSONException ignored) {
        }
        socket.emit("seat", o);
    }

    private void showSeats(List<PkAudioLiveUserRoot.SeatItem> list) {
        // A null list leaves the grid empty.
        seats.clear();
        if (list != null) seats.addAll(list);
        seatAdapter.notifyDataSetChanged();
    }

    /** A small sheet for a user in the room: Profile opens GuestActivity; RoomSocial adds its moderation. */
    protected void showUser(String userId, String name, String image) {
        // Rows with no user id, such as a comment without one, open no sheet.
        if (userId == null || userId.isEmpty()) return;
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View v = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_user_profile, null);
        ((TextView) v.findViewById(R.ViewIds.tvName)).setText(name);
        Glide.with(this).load(image).placeholder(R.drawable.profile_placeholder)
                .into((ImageView) v.findViewById(R.ViewIds.imgUser));
        v.findViewById(R.ViewIds.tvProfile).setOnClickListener(x -> {
            sheet.dismiss();
            startActivity(new Intent(this, GuestActivity.class).putExtra("userid", userId));
        });
        // The social layer adds its moderation rows for this user to the sheet's options area.
        RoomSocial.decorateProfileSheet((LinearLayout) v.findViewById(R.ViewIds.lytOptions), userId);
        sheet.setContentView(v);
        sheet.show();
    }

    protected String myId() {
        return SocialHub.myId(this);
    }

    /**
     * A fresh object on each call, so callers can add their own keys without affecting each other.
     */
    private JSONObject roomJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("hostId", room.getLiveUserId());
        } catch (JSONException ignored) {
        }
        return o;
    }

    /**
     * optString gives "" for a missing hostId, so such a payload never matches a room with an id.
     */
    private boolean isThisRoom(Object payload) {
        return payload instanceof JSONObject
                && room.getLiveUserId().equals(((JSONObject) payload).optString("hostId"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After an early finish the player and listeners were never set up, so there is nothing to
        // release.
        if (room == null) return;
        youTube.release();
        if (socket != null) {
            socket.off("comment", onComment);
            socket.off("seats", onSeats);
            socket.off("gift", onGift);
            socket.emit("leaveRoom", roomJson());
        }
        sessionManager.saveBooleanValue("isAudioRoomExit", true);
    }

    /**
     * Each seat is bound from `seats` by position; taken and empty seats differ in text, image and
     * tap action.
     */
    private class SeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemSeatBinding seat = ItemSeatBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RecyclerView.ViewHolder(seat.getRoot()) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PkAudioLiveUserRoot.SeatItem s = seats.get(position);
            ItemSeatBinding seat = DataBindingUtil.getBinding(holder.itemView);
            // A seat counts as taken only with a non-empty user id.
            boolean taken = s.getUserId() != null && !s.getUserId().isEmpty();
            // An empty seat shows its 1-based number, e.g. position 0 shows "1".
            seat.nameCount.setText(taken ? s.getName() : String.valueOf(s.getPosition() + 1));
            seat.muteMicSeat.setVisibility(taken && s.isMute() ? View.VISIBLE : View.GONE);
            // Loading null makes Glide show the placeholder, so empty seats show the create-room
            // drawable.
            Glide.with(seat.userImage).load(taken ? s.getImage() : null)
                    .placeholder(taken ? R.drawable.profile_placeholder : R.drawable.ll_act_create_room).into(seat.userImage);
            // A taken seat opens its user's sheet; an empty one asks to take that position.
            holder.itemView.setOnClickListener(taken ? v -> showUser(s.getUserId(), s.getName(), s.getImage())
                    : v -> takeSeat(s.getPosition()));
        }

        @Override
        public int getItemCount() {
            return seats.size();
        }
    }
}
