package com.talneno.ultimate.gifts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.databinding.ItemEmojiGridBinding;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The room's gift grid (fragment_emoji_bottomsheet): the server's gifts, a count (x1 unless
 * picked), the sender's coin balance and Send. A send that goes through saves the sender the
 * server returns, closes the sheet and tells the room, which offers "send again".
 */
public class GiftGridSheet {

    /** Told about a gift that went out. */
    public interface OnSent {
        void onSent(GiftRoot.Gift gift, int count);
    }

    private final List<GiftRoot.Gift> gifts;
    private final BottomSheetDialog dialog;
    private final GiftAdapter adapter = new GiftAdapter();
    /** The gift Send sends; the first one until another is tapped. */
    private int selected;
    private int count = 1;

    /**
     * Loads the gifts and opens the grid for a gift to {@code receiverId} in the room of
     * {@code hostId}; a failed or empty list is only toasted.
     */
    public static void show(Activity activity, String hostId, String receiverId, String receiverName,
                            OnSent onSent) {
        RetrofitBuilder.create().getGifts().enqueue(new Callback<GiftRoot>() {
            @Override
            public void onResponse(Call<GiftRoot> call, Response<GiftRoot> r) {
                // Showing a dialog on a finished activity throws, so late answers are dropped.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (r.isSuccessful() && r.body() != null && r.body().isStatus()
                        && !r.body().getGifts().isEmpty()) {
                    new GiftGridSheet(activity, hostId, receiverId, receiverName, r.body().getGifts(), onSent)
                            .dialog.show();
                } else {
                    Toast.makeText(activity, R.string.gift_list_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GiftRoot> call, Throwable t) {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                Toast.makeText(activity, R.string.gift_list_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends {@code count} of {@code gift} from the signed-in user. On success the returned sender
     * is saved and {@code onSent} runs; a refusal or a failure is toasted and {@code onFailed}
     * runs (when given). Nothing is sent without a signed-in user.
     */
    public static void send(Activity activity, String hostId, String receiverId, GiftRoot.Gift gift,
                            int count, OnSent onSent, @Nullable Runnable onFailed) {
        SessionManager session = new SessionManager(activity);
        UserRoot.User me = session.getUser();
        if (me == null) return;
        JsonObject body = new JsonObject();
        body.addProperty("userId", me.getId());
        body.addProperty("hostId", hostId);
        body.addProperty("receiverId", receiverId);
        body.addProperty("giftId", gift.getId());
        body.addProperty("count", count);
        RetrofitBuilder.create().sendGift(body).enqueue(new Callback<GiftRoot>() {
            @Override
            public void onResponse(Call<GiftRoot> call, Response<GiftRoot> r) {
                if (r.isSuccessful() && r.body() != null && r.body().isStatus()) {
                    if (r.body().getUser() != null) session.saveUser(r.body().getUser());
                    if (!activity.isFinishing() && !activity.isDestroyed()) onSent.onSent(gift, count);
                } else {
                    // The server's reason (e.g. not enough coins) when it gave one.
                    String message = r.body() != null ? r.body().getMessage() : "";
                    failed(message);
                }
            }

            @Override
            public void onFailure(Call<GiftRoot> call, Throwable t) {
                failed("");
            }

            private void failed(String message) {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (message.isEmpty()) {
                    Toast.makeText(activity, R.string.gift_send_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                if (onFailed != null) onFailed.run();
            }
        });
    }

    /** The gift's name in the app's language: name under Arabic, nameEn otherwise (as GiftEvent). */
    static String displayName(GiftRoot.Gift gift) {
        String name = gift.getName();
        String nameEn = gift.getNameEn();
        boolean ar = "ar".equals(Locale.getDefault().getLanguage());
        String first = ar ? name : nameEn;
        return first != null && !first.isEmpty() ? first : (ar ? nameEn : name);
    }

    private GiftGridSheet(Activity activity, String hostId, String receiverId, String receiverName,
                          List<GiftRoot.Gift> gifts, OnSent onSent) {
        this.gifts = gifts;
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_emoji_bottomsheet, null);
        dialog = new BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme);
        dialog.setContentView(root);
        dialog.getBehavior().setSkipCollapsed(true);
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        ((TextView) root.findViewById(R.ViewIds.tvGiftsHeader))
                .setText(activity.getString(R.string.send_a_gift_to, receiverName == null ? "" : receiverName));
        UserRoot.User me = new SessionManager(activity).getUser();
        ((TextView) root.findViewById(R.ViewIds.tvMyCoins))
                .setText(String.valueOf(me == null ? 0 : me.getCoin()));

        RecyclerView rv = root.findViewById(R.ViewIds.rvEmoji);
        rv.setLayoutManager(new GridLayoutManager(activity, 4));
        rv.setAdapter(adapter);

        // Each chip's tag is its count.
        ViewGroup counts = root.findViewById(R.ViewIds.layCount);
        for (int i = 0; i < counts.getChildCount(); i++) {
            View chip = counts.getChildAt(i);
            chip.setOnClickListener(v -> pickCount(counts, Integer.parseInt(String.valueOf(v.getTag()))));
        }
        pickCount(counts, 1);

        View sendButton = root.findViewById(R.ViewIds.tvSend);
        sendButton.setOnClickListener(v -> {
            // Disabled until the answer, so a double tap does not send twice.
            v.setEnabled(false);
            GiftRoot.Gift gift = gifts.get(selected);
            send(activity, hostId, receiverId, gift, count, (g, c) -> {
                dialog.dismiss();
                onSent.onSent(g, c);
            }, () -> v.setEnabled(true));
        });
    }

    private void pickCount(ViewGroup counts, int value) {
        count = value;
        for (int i = 0; i < counts.getChildCount(); i++) {
            View chip = counts.getChildAt(i);
            chip.setSelected(String.valueOf(value).equals(String.valueOf(chip.getTag())));
        }
    }

    private class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemEmojiGridBinding item = ItemEmojiGridBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RecyclerView.ViewHolder(item.getRoot()) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GiftRoot.Gift gift = gifts.get(position);
            ItemEmojiGridBinding item = DataBindingUtil.getBinding(holder.itemView);
            item.tvGiftName.setText(displayName(gift));
            item.tvCoin.setText(String.valueOf(gift.getCoin()));
            Glide.with(item.imgEmoji).load(GiftEvent.absoluteUrl(gift.getImage()))
                    .placeholder(R.drawable.s2_gift).error(R.drawable.s2_gift).into(item.imgEmoji);
            item.itemEmoji.setSelected(position == selected);
            item.itemEmoji.setOnClickListener(v -> {
                int old = selected;
                selected = holder.getAdapterPosition();
                notifyItemChanged(old);
                notifyItemChanged(selected);
            });
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }
}
