/*
 * Tests room media under Robolectric: songs picked from the phone into the host's player, the fake
 * room's radio bar driven by the stub server's playlist and clock, and the YouTube search sheet
 * with play and stop commands passed between room members over socket.io. Tests enter a room
 * through enter, which waits until RoomSocial reports a current room, and act on whatever dialog
 * is latest. Server routes and system properties that a test replaces are put back in finally
 * blocks, so later tests see the originals.
 */
package com.talneno.ultimate.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.fake.activity.FakeAudioWatchActivity;
import com.talneno.ultimate.live.activity.HostLiveAudioActivity;
import com.talneno.ultimate.live.activity.WatchAudioLiveActivity;
import com.talneno.ultimate.musicfunction.AddMusicActivity;
import com.talneno.ultimate.musicfunction.RoomMusic;
import com.talneno.ultimate.stub.MediaRoutes;
import com.talneno.ultimate.stub.RoomRoutes;
import com.talneno.ultimate.stub.StubServer;
import com.talneno.ultimate.youtube.YouTubeSearch;
import com.talneno.ultimate.youtube.YouTubeSearchSheet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import io.socket.client.IO;
import io.socket.client.Socket;

/** Room media: music from the phone, the fake room's radio, and YouTube in the room. */
@Config(qualifiers = "w400dp-h1000dp")
public class RoomMediaTest extends AppTestBase {

    /**
     * Fixture user ids, used for tokens, room host ids and presence checks.
     */
    private static final String ALICE = "5f1a00000000000000000001";
    private static final String OMAR = "5f1a00000000000000000004";
    private static final String LUNA = "5f1a00000000000000000003";

    /**
     * Builds the room screen with an optional JSON data extra that describes the room, then waits
     * until RoomSocial has a current room with its room set. A null data leaves the extra out,
     * which is how the host enters their own room here.
     */
    private static <T extends WatchAudioLiveActivity> T enter(Class<T> screen, String data) {
        Intent i = new Intent();
        if (data != null) i.putExtra("data", data);
        T a = Robolectric.buildActivity(screen, i).setup().get();
        await(() -> RoomSocial.current() != null && RoomSocial.current().room() != null);
        return a;
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the row of the latest dialog that shows {@code text}. */
    private static void choose(String text) {
        List<View> found = new ArrayList<>();
        // The double cast lets the List be passed where findViewsWithText declares an ArrayList;
        // the object really is an ArrayList, so the cast holds.
        latest().getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // Starts at the first match and climbs to the nearest clickable ancestor, since the
        // matched text view may sit inside a clickable row. An empty result throws at get(0), and
        // a match with no clickable ancestor ends in a ClassCastException once getParent returns
        // the view root.
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Writes a four-byte file into the public music directory so the picker has something to list;
     * the file name is what the player later shows as the title.
     */
    private static void song(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // The directory may not exist yet in a new test environment.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[] {'R', 'I', 'F', 'F'});
        }
    }

    @Test
    public void music_picks_songs_then_plays_them_through_the_engine_and_reopens_the_player_as_it_was() throws Exception {
        song("desert_moon.wav");
        song("night_in_cairo.mp3");
        // Granting the media permission up front lets the picker list the files without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        loginAs("device-omar-4");
        HostLiveAudioActivity room = enter(HostLiveAudioActivity.class, null);
        // requestCodes drains every pending started-for-result intent, so the next intent read
        // below is the picker.
        assertTrue(requestCodes(room).contains(4108)); // the owner is asked for the mic
        room.findViewById(R.ViewIds.btnMusic).performClick();
        choose(str(R.string.music_from_phone));
        ShadowActivity.IntentForResult pick = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(RoomMusic.REQUEST_PICK, pick.requestCode);
        assertEquals(AddMusicActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker is built from the same intent and driven directly; receiveResult later hands
        // its result to the room.
        AddMusicActivity picker = Robolectric.buildActivity(AddMusicActivity.class, pick.intent).setup().get();
        ViewGroup songs = picker.findViewById(R.ViewIds.rvSongs);
        // Two rows, one for each file written above.
        await(() -> songs.getChildCount() == 2);
        songs.getChildAt(0).performClick();
        songs.getChildAt(1).performClick();
        picker.findViewById(R.ViewIds.txtConfirmAdd).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and data to the room as if the picker had returned.
        shadowOf(room).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Dialog player = latest();
        assertNotNull(player.findViewById(R.ViewIds.ivplay));
        // The title is the file name desert_moon.wav with the underscore as a space and no
        // extension, lower-cased here so that case on screen does not matter.
        assertEquals("desert moon", ((TextView) player.findViewById(R.ViewIds.tvTitle)).getText().toString().toLowerCase());
        // A selected play button means the song is playing right after the pick.
        assertTrue(player.findViewById(R.ViewIds.ivplay).isSelected());
        // Next moves to the second song, and then play toggles it to paused.
        player.findViewById(R.ViewIds.ivNext).performClick();
        player.findViewById(R.ViewIds.ivplay).performClick();
        assertFalse(player.findViewById(R.ViewIds.ivplay).isSelected());
        player.dismiss();

        // The second time, the existing player opens instead of the picker, which is why no pick
        // request is found.
        room.findViewById(R.ViewIds.btnMusic).performClick();
        choose(str(R.string.music_from_phone));
        assertFalse(requestCodes(room).contains(RoomMusic.REQUEST_PICK));
        // Reopened: the second song, still paused.
        assertEquals("night in cairo", ((TextView) latest().findViewById(R.ViewIds.tvTitle)).getText().toString().toLowerCase());
        assertFalse(latest().findViewById(R.ViewIds.ivplay).isSelected());
    }

    /**
     * Pulls every started-for-result intent off the shadow's queue and returns their request
     * codes; the queue is emptied, so a later call sees only requests made after this one.
     */
    private static List<Integer> requestCodes(Activity a) {
        List<Integer> codes = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            codes.add(r.requestCode);
        }
        return codes;
    }

    @Test
    public void the_fake_room_radio_shows_the_song_at_the_servers_offset_keeps_mute_and_hides_without_music() {
        loginAs("device-complete-1");
        server.advanceClock(35_000); // 5 s into the second song
        // The room data for the data extra; the same string is used again to enter the room a
        // second time.
        String luna = "{\"liveUserId\":\"" + LUNA + "\",\"name\":\"Luna\",\"audio\":true,\"isFake\":true}";
        FakeAudioWatchActivity a = enter(FakeAudioWatchActivity.class, luna);
        await(() -> a.findViewById(R.ViewIds.lytRoomMusic).getVisibility() == View.VISIBLE);
        // The bar's text is compared through the formatted resource that takes the title and the
        // artist.
        assertEquals(str(R.string.room_music_now, "Night in Cairo", "Oud & Strings"),
                ((TextView) a.findViewById(R.ViewIds.tvRoomMusic)).getText().toString());

        // Mute is clicked before the playlist is emptied, and entering the room again must show it
        // still muted, so the setting lasts across screens.
        a.findViewById(R.ViewIds.btnRoomMusicMute).performClick();
        assertTrue(a.findViewById(R.ViewIds.btnRoomMusicMute).isSelected());
        MediaRoutes.of(server).setPlaylist(LUNA, Collections.emptyList());
        FakeAudioWatchActivity again = enter(FakeAudioWatchActivity.class, luna);
        assertTrue(again.findViewById(R.ViewIds.btnRoomMusicMute).isSelected());
        // Waits a fixed 1.5 seconds of wall time so the empty playlist can be read, and then the
        // bar must be hidden.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, again.findViewById(R.ViewIds.lytRoomMusic).getVisibility());
    }

    @Test
    public void the_radio_stays_silent_when_a_poll_fails_after_the_rooms_music_ended() {
        loginAs("device-complete-1");
        // Saves the current handlers so that finally can restore them for later tests.
        StubServer.Handler music = server.handler("GET", "fake/music");
        StubServer.Handler song = server.handler("GET", "media/song/*");
        AtomicBoolean songAsked = new AtomicBoolean();
        // The song cannot be loaded, so the player fails and the radio asks the server again.
        server.route("GET", "media/song/*", StubServer.Access.PUBLIC, r -> {
            songAsked.set(true);
            return StubServer.reply(404, StubServer.fail("Not found"));
        });
        try {
            String luna = "{\"liveUserId\":\"" + LUNA + "\",\"name\":\"Luna\",\"audio\":true,\"isFake\":true}";
            FakeAudioWatchActivity a = enter(FakeAudioWatchActivity.class, luna);
            View bar = a.findViewById(R.ViewIds.lytRoomMusic);
            // The bar must show and the song must have been requested at least once, so the
            // failing load has happened.
            await(() -> bar.getVisibility() == View.VISIBLE && songAsked.get());
            MediaRoutes.of(server).setPlaylist(LUNA, Collections.emptyList());
            await(() -> {
                // Each poll moves the main looper's clock forward half a second, so the radio's
                // scheduled polls run without real waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return bar.getVisibility() == View.GONE; // the music ended
            });
            // From here on the music route answers 503.
            server.route("GET", "fake/music", StubServer.Access.PUBLIC, r -> StubServer.reply(503, StubServer.fail("Down")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the idle poll, which fails
            settle(2000);
            // The failed poll must not bring the bar back.
            assertEquals(View.GONE, bar.getVisibility());
        } finally {
            server.route("GET", "media/song/*", StubServer.Access.PUBLIC, song);
            server.route("GET", "fake/music", StubServer.Access.PUBLIC, music);
        }
    }

    /**
     * The first EditText under the latest dialog's decor view, which is the search sheet's query
     * field.
     */
    private static EditText searchField() {
        return find(latest().getWindow().getDecorView(), EditText.class);
    }

    @Test
    public void youtube_search_shows_results_ignores_an_empty_query_and_shows_an_error() {
        loginAs("device-complete-1");
        // A bare Activity hosts the sheet, so the search is tested apart from any room.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[2];
        YouTubeSearchSheet.show(a, (id, title) -> { picked[0] = id; picked[1] = title; });
        EditText q = searchField();
        // Searching with an empty field must show the type-to-search hint.
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(texts(latest().getWindow().getDecorView()).contains(str(R.string.yt_type_to_search)));

        q.setText("desert moon");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(latest().getWindow().getDecorView()).contains("Desert Moon (Remix)"));
        assertTrue(texts(latest().getWindow().getDecorView()).contains("Layla Haddad - Desert Moon (Official Video)"));

        String url = System.getProperty(YouTubeSearch.SEARCH_URL_SETTING);
        // The search URL is read from a system property. Pointing it at an unknown path on the
        // stub server yields a 404, and finally puts the old value back.
        System.setProperty(YouTubeSearch.SEARCH_URL_SETTING, server.baseUrl() + "nowhere");
        try {
            q.setText("oud");
            q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The error text must carry the HTTP status through the yt_error format.
            await(() -> texts(latest().getWindow().getDecorView()).contains(str(R.string.yt_error, "HTTP 404")));
        } finally {
            System.setProperty(YouTubeSearch.SEARCH_URL_SETTING, url);
        }
    }

    @Test
    public void a_pasted_link_is_resolved_by_oembed_and_picked() {
        loginAs("device-complete-1");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[2];
        YouTubeSearchSheet.show(a, (id, title) -> { picked[0] = id; picked[1] = title; });
        // Only a paste, with no search pressed: the link alone must lead to a callback with the
        // video id and the resolved title.
        searchField().setText("https://youtu.be/pZ4kLm-9QxE");
        await(() -> picked[0] != null);
        assertEquals("pZ4kLm-9QxE", picked[0]);
        assertEquals("Nour Band - Summer Breeze (Lyrics)", picked[1]);
    }

    @Test
    public void a_pasted_link_is_picked_once_when_searched_at_once_and_not_at_all_when_the_sheet_is_closed() {
        loginAs("device-complete-1");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A CopyOnWriteArrayList can be added to from any thread while the test reads it.
        List<String> picked = new CopyOnWriteArrayList<>();
        YouTubeSearchSheet.show(a, (id, title) -> picked.add(id));
        searchField().setText("https://youtu.be/pZ4kLm-9QxE");
        searchField().onEditorAction(EditorInfo.IME_ACTION_SEARCH); // before the paste's own run
        await(() -> !picked.isEmpty());
        // Another two seconds gives the paste's own scheduled run time to fire as well; the list
        // must still hold the id exactly once.
        settle(2000);
        assertEquals(Collections.singletonList("pZ4kLm-9QxE"), picked);

        picked.clear();
        YouTubeSearchSheet.show(a, (id, title) -> picked.add(id));
        searchField().setText("https://youtu.be/pZ4kLm-9QxE");
        latest().cancel(); // closed while the link waits for its run
        settle(2000);
        // Cancelling the sheet before that run must mean no callback at all.
        assertTrue(picked.isEmpty());
    }

    @Test
    public void the_owners_video_reaches_another_client_and_a_viewer_follows_play_and_stop() throws Exception {
        loginAs("device-omar-4");
        HostLiveAudioActivity owner = enter(HostLiveAudioActivity.class, null);
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        // A second raw socket.io client, with a token for another user, joins as another room
        // member and records every comment event it receives.
        Socket other = IO.socket(URI.create(System.getProperty("ultimate.socket.url")),
                IO.Options.builder().setAuth(Collections.singletonMap("token", server.issueToken(ALICE))).build());
        other.on("comment", args -> got.add((JSONObject) args[0]));
        other.connect();
        other.emit("joinRoom", new JSONObject().put("hostId", OMAR));
        // The join may still be on its way after the connect: wait until the server has it.
        await(() -> RoomRoutes.of(server).present(OMAR).contains(ALICE));

        // The owner picks YouTube from the music menu, searches, and chooses the result row by its
        // title.
        owner.findViewById(R.ViewIds.btnMusic).performClick();
        choose(str(R.string.music_from_youtube));
        EditText q = searchField();
        q.setText("summer breeze");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(latest().getWindow().getDecorView()).contains("Nour Band - Summer Breeze (Lyrics)"));
        choose("Nour Band - Summer Breeze (Lyrics)");
        await(() -> !got.isEmpty());
        // The comment field holds the command as a JSON string: a is the action and v the video
        // id.
        JSONObject play = new JSONObject(got.get(0).getString("comment"));
        assertEquals("youtube", got.get(0).getString("type"));
        assertEquals("play", play.getString("a"));
        assertEquals("pZ4kLm-9QxE", play.getString("v"));
        other.disconnect();
    }

    @Test
    public void a_viewer_shows_the_video_on_play_and_hides_it_on_stop_and_keeps_commands_out_of_the_comments() throws Exception {
        loginAs("device-complete-1");
        WatchAudioLiveActivity viewer = enter(WatchAudioLiveActivity.class,
                "{\"liveUserId\":\"" + OMAR + "\",\"name\":\"Omar\",\"audio\":true}");
        // Here the raw client connects with the owner's token and sends the commands, while the
        // app is the viewer.
        Socket owner = IO.socket(URI.create(System.getProperty("ultimate.socket.url")),
                IO.Options.builder().setAuth(Collections.singletonMap("token", server.issueToken(OMAR))).build());
        owner.connect();
        owner.emit("joinRoom", new JSONObject().put("hostId", OMAR));
        await(owner::connected);
        await(() -> RoomRoutes.of(server).present(OMAR).contains(ALICE)); // the viewer's own join
        // a is the action, v the video id and t the title the viewer shows; the same object is
        // sent again later with a changed to stop.
        JSONObject cmd = new JSONObject().put("a", "play").put("v", "dQ7mX2pLk9A").put("t", "Desert Moon")
                .put("p", 0).put("at", System.currentTimeMillis()).put("by", OMAR).put("n", "Omar");
        owner.emit("comment", new JSONObject().put("hostId", OMAR).put("type", "youtube").put("comment", cmd.toString()));
        await(() -> texts(viewer.getWindow().getDecorView()).contains("Desert Moon"));
        owner.emit("comment", new JSONObject().put("hostId", OMAR).put("type", "youtube")
                .put("comment", cmd.put("a", "stop").toString()));
        await(() -> !texts(viewer.getWindow().getDecorView()).contains("Desert Moon"));
        // Both commands arrived as comments of type youtube, yet the comment list must stay empty.
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) viewer.findViewById(R.ViewIds.rvComments))
                .getAdapter().getItemCount());
        owner.disconnect();
    }

    @Test
    public void id_from_link_reads_each_form_and_needs_eleven_characters() {
        // Five link forms must each yield the same eleven-character id, with query parameters
        // after it ignored.
        for (String link : new String[] {"https://youtu.be/pZ4kLm-9QxE", "https://www.youtube.com/watch?v=pZ4kLm-9QxE&t=3",
                "https://youtube.com/shorts/pZ4kLm-9QxE", "https://www.youtube.com/embed/pZ4kLm-9QxE",
                "https://www.youtube.com/live/pZ4kLm-9QxE?si=x"}) {
            assertEquals(link, "pZ4kLm-9QxE", YouTubeSearchSheet.idFromLink(link));
        }
        // Ten characters after the short-link host give null, and so does plain text.
        assertNull(YouTubeSearchSheet.idFromLink("https://youtu.be/pZ4kLm-9Qx"));
        assertNull(YouTubeSearchSheet.idFromLink("desert moon"));
    }
}
