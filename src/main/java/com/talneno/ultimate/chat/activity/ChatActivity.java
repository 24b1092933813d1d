package com.talneno.ultimate.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;
import com.talneno.ultimate.chat.ChatExtras;
import com.talneno.ultimate.chat.FakeGreeting;
import com.talneno.ultimate.chat.modelclass.ChatItem;
import com.talneno.ultimate.chat.modelclass.ChatRoot;
import com.talneno.ultimate.chat.modelclass.ChatUserRoot;
import com.talneno.ultimate.modelclass.RestResponse;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.safety.Safety;
import com.talneno.ultimate.social.NewcomersActivity;
import com.talneno.ultimate.social.SocialHub;
import com.talneno.ultimate.socket.MySocketManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One conversation with the user in the extra "user" (JSON: userId, name, image, isFake): the
 * messages from the server, then the live ones of the socket "chat" event. A draft in
 * "chat_draft" pre-fills the input; nothing is sent until the user sends. ChatExtras adds the
 * typing line and voice notes; a fake peer first says its FakeGreeting.
 */
public class ChatActivity extends BaseActivity {

    private final List<ChatItem> items = new ArrayList<>();
    private final ChatAdapter adapter = new ChatAdapter();
    private ChatUserRoot.Peer peer;
    private RecyclerView rvChat;
    private EditText etChat;
    private View btnSend;
    private Socket socket;
    /** The conversation's topic: null until the server answers, and nothing is sent before. */
    private String topic;

    /** Both sides get every stored message of the conversation, our own included; the peer's are read here. */
    private final Emitter.Listener onChat = args -> {
        ChatItem item = new Gson().fromJson(String.valueOf(args[0]), ChatItem.class);
        runOnUiThread(() -> {
            if (item == null || topic == null || !topic.equals(item.getTopic())) return;
            add(item);
            if (!myId().equals(item.getSenderId())) markRead();
        });
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("user");
        if (json == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chat);
        peer = new Gson().fromJson(json, ChatUserRoot.Peer.class);
        findViewById(R.ViewIds.ivBack).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.ViewIds.tvName)).setText(peer.getName());

        etChat = findViewById(R.ViewIds.etChat);
        String draft = getIntent().getStringExtra(NewcomersActivity.EXTRA_DRAFT);
        if (draft != null) {
            etChat.setText(draft);
            etChat.setSelection(draft.length());
        }

        if (peer.isFake()) items.add(ChatItem.local(peer.getUserId(), FakeGreeting.forUser(this, peer.getUserId())));
        rvChat = findViewById(R.ViewIds.rvChat);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setStackFromEnd(true);
        rvChat.setLayoutManager(layout);
        rvChat.setAdapter(adapter);

        socket = MySocketManager.getInstance().getSocket();
        if (socket != null) socket.on("chat", onChat);
        btnSend = findViewById(R.ViewIds.btnSend);
        btnSend.setEnabled(false);
        btnSend.setOnClickListener(v -> send());
        ChatExtras.attach(this, btnSend, etChat, findViewById(R.ViewIds.tvStatus), () -> topic);
        load();
    }

    private void load() {
        RetrofitBuilder.create().getChat(myId(), peer.getUserId()).enqueue(new Callback<ChatRoot>() {
            @Override
            public void onResponse(Call<ChatRoot> call, Response<ChatRoot> response) {
                ChatRoot root = response.body();
                if (!response.isSuccessful() || root == null || !root.isStatus() || root.getTopic() == null) {
                    onFailure(call, null);
                    return;
                }
                topic = root.getTopic();
                for (ChatItem c : root.getChat()) add(c);
                btnSend.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ChatRoot> call, Throwable t) {
                Toast.makeText(ChatActivity.this, R.string.something_went_wrong_text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Emits the typed text; the server stores it and sends it back to both sides. */
    private void send() {
        String text = etChat.getText().toString().trim();
        if (text.isEmpty() || topic == null || socket == null) return;
        JSONObject frame = new JSONObject();
        try {
            frame.put("senderId", myId());
            frame.put("topic", topic);
            frame.put("messageType", "message");
            frame.put("message", Safety.clean(this, text));
        } catch (JSONException ignored) {
        }
        socket.emit("chat", frame);
        etChat.setText("");
    }

    /** Tells the server the peer's messages are read, so the messages tab counts none of them. */
    private void markRead() {
        JsonObject body = new JsonObject();
        body.addProperty("topic", topic);
        RetrofitBuilder.create().readChat(body).enqueue(new Callback<RestResponse>() {
            @Override public void onResponse(Call<RestResponse> c, Response<RestResponse> r) {}
            @Override public void onFailure(Call<RestResponse> c, Throwable t) {}
        });
    }

    /** Adds a message once: one stored while the list loaded can come both ways. */
    private void add(ChatItem item) {
        for (ChatItem c : items) {
            if (item.getId() != null && item.getId().equals(c.getId())) return;
        }
        items.add(item);
        adapter.notifyItemInserted(items.size() - 1);
        rvChat.scrollToPosition(items.size() - 1);
    }

    private String myId() {
        return SocialHub.myId(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socket != null) socket.off("chat", onChat);
    }

    /** Rows of item_chat_text: ours on the right, the peer's on the left; a voice note plays on tap. */
    private class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_text, parent, false);
            return new RecyclerView.ViewHolder(row) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChatItem c = items.get(position);
            boolean mine = myId().equals(c.getSenderId());
            ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
            TextView text = holder.itemView.findViewById(R.ViewIds.tvText);
            text.setBackgroundResource(mine ? R.drawable.bg_chat_mine : R.drawable.bg_chat_peer);
            if (ChatExtras.isAudio(c)) {
                text.setText(ChatExtras.bubbleText(ChatActivity.this, c));
                text.setOnClickListener(v -> ChatExtras.toggle(ChatActivity.this, c, this::notifyDataSetChanged));
            } else {
                text.setText(c.getMessage());
                text.setOnClickListener(null);
                text.setClickable(false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
