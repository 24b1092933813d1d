/*
 * Exercises the chat screen and the conversation list while logged in as ALICE. Chats are opened
 * through open and loaded, which wait until the conversation is ready and the shared socket is up.
 * peer opens a second socket with a server-issued token, so a test can act as the other user.
 * Assertions compare the rendered rows with what ChatRoutes reports the server stored, and
 * conversations fetches the list over Retrofit. The Mic shadow stands in for MediaRecorder only in
 * the voice-note test, so a recording has content to upload.
 */
package com.talneno.ultimate.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.MainActivity;
import com.talneno.ultimate.chat.activity.ChatActivity;
import com.talneno.ultimate.chat.modelclass.ChatItem;
import com.talneno.ultimate.chat.modelclass.ChatUserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.social.NewcomersActivity;
import com.talneno.ultimate.socket.MySocketManager;
import com.talneno.ultimate.stub.ChatRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The chat screen against the stand-in server, logged in as the seeded user Alice. */
public class ChatTest extends AppTestBase {

    /**
     * Seeded user ids: ALICE is the logged-in account and the others are chat partners, with LUNA
     * opened as a fake peer.
     */
    private static final String ALICE = "5f1a00000000000000000001";
    private static final String LUNA = "5f1a00000000000000000003";
    private static final String OMAR = "5f1a00000000000000000004";
    private static final String SARA = "5f1a00000000000000000005";
    private static final String YUSUF = "5f1a00000000000000000006";
    /** The seeded conversation of Alice and Omar. */
    private static final String TOPIC_OMAR = "8c1a00000000000000000001";
    /**
     * Events emitted as SARA carry this topic, so the server files them under the ALICE and SARA
     * conversation.
     */
    private static final String TOPIC_SARA = "8c1a00000000000000000002";

    /** The microphone: the shadowed recorder writes nothing, so this one writes a few bytes. */
    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // The parent start runs first so the shadow keeps its own recorder state before the
            // file is written.
            super.start();
            // The output path is the one the app gave the recorder, so the app's own file ends up
            // holding these fixed bytes.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
            } catch (IOException e) {
                // start() here declares no checked exception, so an IOException is rethrown
                // unchecked and fails the test at the press.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void login() {
        // Runs before each test, so every chat starts from the same logged-in account and seeded
        // data.
        loginAs("device-complete-1");
    }

    /** Opens the chat with a user, as a conversation row does, and waits for its messages. */
    private static ChatActivity open(String userId, String name, boolean fake) {
        // The extra is JSON text with userId, name, an empty image and isFake; the greeting test
        // passes true for its fake peer.
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("name", name);
        user.addProperty("image", "");
        user.addProperty("isFake", fake);
        return loaded(Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("user", user.toString())).setup().get());
    }

    private static ChatActivity loaded(ChatActivity chat) {
        // Send is enabled once the conversation (its topic) is loaded; the socket must be up for
        // live events.
        await(() -> chat.findViewById(R.ViewIds.btnSend).isEnabled()
                && MySocketManager.getInstance().getSocket().connected());
        return chat;
    }

    private static List<String> rows(ChatActivity chat) {
        return texts(chat.findViewById(R.ViewIds.rvChat));
    }

    private Socket peer(String userId) {
        // The peer authenticates with a token the server issues for that user id, passed in the
        // socket auth map, against the URL from the ultimate.socket.url property.
        Socket s = IO.socket(URI.create(System.getProperty("ultimate.socket.url")),
                IO.Options.builder().setAuth(Collections.singletonMap("token", server.issueToken(userId))).build());
        s.connect();
        // Waiting for the handshake means events emitted right after go out on a live connection.
        await(s::connected);
        return s;
    }

    private static void touch(View v, int action) {
        // Times and position are all zero; only the action differs between the calls below.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void a_draft_from_newcomers_shows_and_sending_it_stores_and_shows_the_message() {
        NewcomersActivity list = Robolectric.buildActivity(NewcomersActivity.class).setup().get();
        await(() -> row(list.getWindow().getDecorView(), "Yusuf") != null);
        // The Yusuf row's main button is what starts the chat, with the draft carried as an extra.
        row(list.getWindow().getDecorView(), "Yusuf").findViewById(R.ViewIds.btnMain).performClick();
        Intent intent = awaitStarted(list);
        String draft = intent.getStringExtra(NewcomersActivity.EXTRA_DRAFT);
        // Building ChatActivity from that same Intent reproduces the hand-off from the newcomers
        // list.
        ChatActivity chat = loaded(Robolectric.buildActivity(ChatActivity.class, intent).setup().get());
        EditText input = chat.findViewById(R.ViewIds.etChat);
        assertEquals(draft, input.getText().toString());
        // An empty store here proves the draft is only prefilled into the input, not sent.
        assertTrue(ChatRoutes.of(server).messages(ALICE, YUSUF).isEmpty()); // nothing sent yet

        chat.findViewById(R.ViewIds.btnSend).performClick();
        await(() -> rows(chat).contains(draft));
        List<JsonObject> stored = ChatRoutes.of(server).messages(ALICE, YUSUF);
        assertEquals(1, stored.size());
        assertEquals(draft, stored.get(0).get("message").getAsString());
        // A successful send clears the input, leaving an empty string.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void typing_from_the_other_side_shows_chat_typing_then_it_goes_away() throws Exception {
        ChatActivity chat = open(OMAR, "Omar", false);
        await(() -> rows(chat).contains("Done, seat 3 is yours"));
        TextView status = chat.findViewById(R.ViewIds.tvStatus);
        Socket omar = peer(OMAR);
        // The typing event names OMAR as sender and TOPIC_OMAR as topic, matching the open
        // conversation.
        omar.emit("typing", new JSONObject().put("senderId", OMAR).put("topic", TOPIC_OMAR));
        await(() -> str(R.string.chat_typing).contentEquals(status.getText()));
        // Idling the main looper for five seconds moves Robolectric's clock past the typing
        // indicator's timeout, after which the status reads empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("", status.getText().toString());
        omar.disconnect();
    }

    @Test
    @Config(shadows = Mic.class)
    public void a_voice_note_records_while_held_a_short_one_is_refused_a_longer_one_is_sent_and_plays_from_its_row()
            throws Exception {
        // With RECORD_AUDIO granted up front, the mic press records at once instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = open(OMAR, "Omar", false);
        View send = chat.findViewById(R.ViewIds.btnSend);
        ViewGroup inputRow = (ViewGroup) send.getParent();
        // The mic button is found by position, as the child right after the send button in the
        // input row.
        View mic = inputRow.getChildAt(inputRow.indexOfChild(send) + 1);

        // A press shows the recording toast and scales the button to 1.35 while held.
        touch(mic, MotionEvent.ACTION_DOWN);
        assertEquals(str(R.string.chat_voice_recording), ShadowToast.getTextOfLatestToast());
        assertEquals(1.35f, mic.getScaleX(), 0.001f);
        // Releasing at once gives the too-short toast and returns the scale to 1, and nothing is
        // sent.
        touch(mic, MotionEvent.ACTION_UP);
        assertEquals(str(R.string.chat_voice_short), ShadowToast.getTextOfLatestToast());
        assertEquals(1f, mic.getScaleX(), 0.001f);

        touch(mic, MotionEvent.ACTION_DOWN);
        Thread.sleep(1100); // ChatExtras times the note by the wall clock
        touch(mic, MotionEvent.ACTION_UP);
        // A one-second note is labelled by ChatExtras.label with 1 second, behind the play glyph.
        String label = "▶  " + ChatExtras.label(chat, 1);
        await(() -> rows(chat).contains(label));
        List<JsonObject> stored = ChatRoutes.of(server).messages(ALICE, OMAR);
        JsonObject note = stored.get(stored.size() - 1);
        assertEquals("audio", note.get("messageType").getAsString());
        String audio = note.get("audio").getAsString();
        // The audio URL must point into the server's storage path, and the file under it must be
        // non-empty, so the Mic bytes were really uploaded.
        assertTrue(audio, audio.startsWith(server.baseUrl() + "storage/"));
        assertTrue(server.file(audio.substring((server.baseUrl() + "storage/").length())).length > 0);

        // ShadowMediaPlayer needs info registered for a data source before it can play it; this
        // one lasts 1000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        TextView bubble = bubble(chat, label);
        bubble.performClick();
        // While playing, the row swaps the play glyph for the stop glyph with the same duration
        // label.
        await(() -> rows(chat).contains("⏹  " + ChatExtras.label(chat, 1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the clip ends
        // After the one-second clip ends within the two idled seconds, the row shows the play
        // label again.
        await(() -> rows(chat).contains(label));
    }

    /**
     * Scans the laid-out rows of rvChat for a tvText equal to the given text, and fails with the
     * missing text in the message.
     */
    private static TextView bubble(ChatActivity chat, String text) {
        ViewGroup list = chat.findViewById(R.ViewIds.rvChat);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.ViewIds.tvText);
            // contentEquals compares against any CharSequence, so styled text in the bubble still
            // matches.
            if (text.contentEquals(t.getText())) return t;
        }
        throw new AssertionError("no bubble " + text);
    }

    @Test
    public void a_fake_peer_first_says_its_greeting_which_stays_the_same_per_peer() {
        ChatActivity chat = open(LUNA, "Luna", true);
        String greeting = FakeGreeting.forUser(chat, LUNA);
        // The fake peer's greeting is the first row, and calling forUser again for LUNA returns
        // the same text, so the choice is fixed per user.
        assertEquals(greeting, rows(chat).get(0));
        assertEquals(greeting, FakeGreeting.forUser(chat, LUNA));
        assertTrue(Arrays.asList(chat.getResources().getStringArray(R.array.fake_chat_greetings)).contains(greeting));
        // A null id and an empty id get the same greeting.
        assertEquals(FakeGreeting.forUser(chat, ""), FakeGreeting.forUser(chat, null));
        assertTrue(ChatRoutes.of(server).messages(ALICE, LUNA).isEmpty()); // shown, not stored
    }

    @Test
    public void voice_note_rows_need_the_audio_type_and_a_path_and_label_as_minutes_and_seconds() {
        Gson gson = new Gson();
        // isAudio needs both messageType audio and a non-empty audio path; either one alone is
        // refused.
        assertTrue(ChatExtras.isAudio(gson.fromJson("{\"messageType\":\"audio\",\"audio\":\"a.m4a\"}", ChatItem.class)));
        assertFalse(ChatExtras.isAudio(gson.fromJson("{\"messageType\":\"audio\",\"audio\":\"\"}", ChatItem.class)));
        assertFalse(ChatExtras.isAudio(gson.fromJson("{\"messageType\":\"message\",\"audio\":\"a.m4a\"}", ChatItem.class)));
        // Labels are minutes and zero-padded seconds: 75 seconds is 1 minute 15, giving 1:15, and
        // 5 seconds gives 0:05.
        assertEquals(str(R.string.chat_voice_label, "1:15"), ChatExtras.label(RuntimeEnvironment.getApplication(), 75));
        assertEquals(str(R.string.chat_voice_label, "0:05"), ChatExtras.label(RuntimeEnvironment.getApplication(), 5));
    }

    @Test
    public void conversations_come_newest_first_with_unread_opening_one_reads_it_and_a_new_message_moves_it_up() throws Exception {
        List<ChatUserRoot.ChatUser> list = conversations();
        // In the seeded list, OMAR's conversation is first with its last message, one unread and a
        // relative time of 12m ago, and SARA's is second.
        assertEquals(2, list.size());
        assertEquals(OMAR, list.get(0).getPeer().getUserId());
        assertEquals("Done, seat 3 is yours", list.get(0).getMessage());
        assertEquals(1, list.get(0).getUnread());
        assertEquals("12m ago", list.get(0).getTime());
        assertEquals(SARA, list.get(1).getPeer().getUserId());

        // Opening OMAR's chat marks it read, which is why its row later shows 0 unread.
        open(OMAR, "Omar", false); // opening it marks it read
        Socket sara = peer(SARA);
        sara.emit("chat", new JSONObject().put("senderId", SARA).put("topic", TOPIC_SARA)
                .put("messageType", "message").put("message", "Are you free tonight?"));
        // The wait ends once the server holds three messages for this pair, the new one included.
        await(() -> ChatRoutes.of(server).messages(ALICE, SARA).size() == 3);
        list = conversations();
        // SARA's new message makes her conversation the newest, so it moves to the top with one
        // unread.
        assertEquals(SARA, list.get(0).getPeer().getUserId());
        assertEquals("Are you free tonight?", list.get(0).getMessage());
        assertEquals(1, list.get(0).getUnread());
        assertEquals(0, list.get(1).getUnread());
        sara.disconnect();
    }

    @Test
    public void a_message_that_arrives_in_the_open_chat_is_read_so_its_messages_tab_row_shows_no_count() throws Exception {
        ChatActivity chat = open(SARA, "Sara", false);
        Socket sara = peer(SARA);
        sara.emit("chat", new JSONObject().put("senderId", SARA).put("topic", TOPIC_SARA)
                .put("messageType", "message").put("message", "Are you free tonight?"));
        await(() -> rows(chat).contains("Are you free tonight?"));
        // Waiting for the read mark to reach the server keeps MainActivity from loading a list
        // that still counts the message.
        await(() -> conversations().get(0).getUnread() == 0); // the chat's read mark has landed
        sara.disconnect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.ViewIds.bottomNavigationView)).setSelectedItemId(R.ViewIds.navMessages);
        await(() -> main.findViewById(R.ViewIds.rvMessage) != null
                && texts(main.findViewById(R.ViewIds.rvMessage)).contains("Are you free tonight?"));
        View row = ((ViewGroup) main.findViewById(R.ViewIds.rvMessage)).getChildAt(0);
        // A conversation with nothing unread hides its count view entirely.
        assertEquals(View.GONE, row.findViewById(R.ViewIds.tvCount).getVisibility());
    }

    private static List<ChatUserRoot.ChatUser> conversations() {
        // A one-element array lets the anonymous callback hand the body back to this method.
        ChatUserRoot[] got = new ChatUserRoot[1];
        RetrofitBuilder.create().getConversations(ALICE).enqueue(new Callback<ChatUserRoot>() {
            @Override
            public void onResponse(Call<ChatUserRoot> call, Response<ChatUserRoot> response) {
                got[0] = response.body();
            }

            @Override
            public void onFailure(Call<ChatUserRoot> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        await(() -> got[0] != null);
        // The status flag must be true before the list is trusted.
        assertTrue(got[0].isStatus());
        return got[0].getChatList();
    }
}
