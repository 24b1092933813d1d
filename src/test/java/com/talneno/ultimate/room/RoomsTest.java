/*
 * Drives the room screens end to end under Robolectric against the server object from AppTestBase.
 * It covers room entry rules, the My Rooms list, and the room screen's seats, comments, hub
 * dialog, lucky bag, PK battles, admin tools, seat taking, muting and reports. Every test logs in
 * with loginAs and then acts on views and dialogs, polling with await until the screen or the
 * server's recorded state changes. The enter helper opens a room and waits until seats are laid
 * out and RoomSocial has a loaded room, and phone adds a second socket client so events can be
 * seen from another user's side. Tests that switch users release the MySocketManager singleton
 * before logging in again.
 */
package com.talneno.ultimate.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.fake.activity.FakeAudioWatchActivity;
import com.talneno.ultimate.guestuser.activity.GuestActivity;
import com.talneno.ultimate.live.activity.HostLiveAudioActivity;
import com.talneno.ultimate.live.activity.WatchAudioLiveActivity;
import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.talneno.ultimate.social.FriendsActivity;
import com.talneno.ultimate.social.RoomEntry;
import com.talneno.ultimate.socket.MySocketManager;
import com.talneno.ultimate.stub.RoomRoutes;
import com.talneno.ultimate.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.agora.rtc2.RtcEngine;
import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;

/** Rooms: entry, my rooms, the room screen and its social layer, against the stand-in server. */
@Config(qualifiers = "w400dp-h1000dp") // a phone's height: seats and comments both laid out
public class RoomsTest extends AppTestBase {

    /**
     * Ids of seeded server users. OMAR hosts the room the tests enter, and the others are matched
     * against seat payloads, guest extras and admin lists.
     */
    private static final String ALICE = "5f1a00000000000000000001";
    private static final String OMAR = "5f1a00000000000000000004";
    private static final String KARIM = "5f1a00000000000000000008";
    private static final String LAYLA = "5f1a00000000000000000009";

    /**
     * Builds a room list entry from a JSON fragment with Gson, so each case sets only the fields
     * its entry rule looks at.
     */
    private static PkAudioLiveUserRoot.UsersItem item(String json) {
        return new Gson().fromJson(json, PkAudioLiveUserRoot.UsersItem.class);
    }

    /**
     * Omar's audio room with no fake or PK flag, the shape RoomEntry lets through to the live
     * watch screen.
     */
    private static String omarsRoom() {
        return "{\"liveUserId\":\"" + OMAR + "\",\"name\":\"Omar\",\"roomName\":\"Chill Lounge\",\"audio\":true}";
    }

    /** Opens a room screen and waits for its seats and its social layer (level pill). */
    private static <T extends WatchAudioLiveActivity> T enter(Class<T> screen, String data) {
        // Host screens are opened with null data, so the extra is left out and the screen works
        // from the signed-in owner.
        Intent i = new Intent();
        if (data != null) i.putExtra("data", data);
        T a = Robolectric.buildActivity(screen, i).setup().get();
        // Both conditions are needed: seat views must exist, and RoomSocial must hold a loaded
        // room, because helpers such as openHub read RoomSocial.current().room() and would hit
        // null otherwise.
        await(() -> ((ViewGroup) a.findViewById(R.ViewIds.rvSeat)).getChildCount() > 0
                && RoomSocial.current() != null && RoomSocial.current().room() != null);
        return a;
    }

    /** Another phone: the user's own socket, in Omar's room once the server lists him there. */
    private Socket phone(String userId) throws Exception {
        // A separate socket.io client, authenticated with a token the server issues for that user
        // and pointed at the ultimate.socket.url system property, so it is not the app's
        // MySocketManager connection.
        Socket other = IO.socket(URI.create(System.getProperty("ultimate.socket.url")),
                IO.Options.builder().setAuth(Collections.singletonMap("token", server.issueToken(userId))).build());
        other.connect();
        other.emit("joinRoom", new JSONObject().put("hostId", OMAR));
        // Joining completes on the server side asynchronously, so the helper returns only once
        // RoomRoutes lists the user as present in Omar's room and presence counts can be relied
        // on.
        await(() -> RoomRoutes.of(server).present(OMAR).contains(userId));
        return other;
    }

    /** Whether a "seats" event has the user on the seat at the position. */
    private static boolean sits(Object seats, int position, String userId) {
        // The payload is a JSONObject whose seat array is indexed by zero-based position; a seat
        // without a userId compares false.
        return userId.equals(((JSONObject) seats).optJSONArray("seat").optJSONObject(position).optString("userId"));
    }

    private static List<String> seatNames(Activity a) {
        return texts(a.findViewById(R.ViewIds.rvSeat));
    }

    /**
     * Returns the first seat child whose texts include the name, or null. Empty seats are found by
     * their shown number, as in seat(a, "3"), and taken seats by the occupant's name.
     */
    private static View seat(Activity a, String name) {
        ViewGroup rv = a.findViewById(R.ViewIds.rvSeat);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(name)) return rv.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The pill is found by its text, matching each touchable TextView against room_level_short
     * formatted with the current room level; if several match, the last one wins.
     */
    private static void openHub(Activity a) {
        View pill = null;
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && str(R.string.room_level_short, String.valueOf(RoomSocial.current().room().getLevel()))
                    .contentEquals(((TextView) v).getText())) pill = v;
        }
        assertNotNull(pill);
        pill.performClick();
        // The hub is recognised by its dice button, so the wait does not settle on some other
        // dialog shown earlier.
        await(() -> latest() != null && latest().isShowing() && latest().findViewById(R.ViewIds.btnDice) != null);
    }

    /**
     * Clicks inside the most recent dialog, so it assumes openHub has just shown the hub.
     */
    private static void hub(int button) {
        latest().findViewById(button).performClick();
    }

    @Test
    public void room_entry_refuses_a_blocked_user_and_opens_fake_audio_and_no_pk_rooms() {
        loginAs("device-complete-1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Alice's id is in the host's blocked list, so entry stops with the blocked toast and
        // starts no screen.
        RoomEntry.open(from, item("{\"audio\":true,\"blockedUsers\":[{\"blockedUserId\":\"" + ALICE + "\"}]}"));
        assertEquals(str(R.string.you_are_blocked_by_host), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(from).getNextStartedActivity());

        // PK-mode rooms and non-audio rooms start nothing; a single getNextStartedActivity check
        // covers both calls.
        RoomEntry.open(from, item("{\"audio\":true,\"isPkMode\":true}"));
        RoomEntry.open(from, item("{\"audio\":false}"));
        assertNull(shadowOf(from).getNextStartedActivity());

        // A fake room is routed to FakeAudioWatchActivity instead of the live watch screen.
        RoomEntry.open(from, item("{\"audio\":true,\"isFake\":true}"));
        assertEquals(FakeAudioWatchActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        RoomEntry.open(from, item(omarsRoom()));
        Intent watch = shadowOf(from).getNextStartedActivity();
        assertEquals(WatchAudioLiveActivity.class.getName(), watch.getComponent().getClassName());

        // The data extra that RoomEntry handed over opens the real watch screen, so a room is
        // alive while the next open is tried.
        WatchAudioLiveActivity inRoom = enter(WatchAudioLiveActivity.class, watch.getStringExtra("data"));
        RoomEntry.open(from, item(omarsRoom())); // still in a room
        assertEquals(str(R.string.you_are_currently_in_audioroom_please_exit_room_and_watch_live),
                ShadowToast.getTextOfLatestToast());
        // Finishing the room and idling the main looper lets its teardown run before the test
        // ends.
        inRoom.finish();
        Robolectric.buildActivity(Activity.class).setup(); // let the finished room be destroyed
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void friends_join_goes_to_the_room() {
        loginAs("device-complete-1");
        FriendsActivity a = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        // Omar's row loads asynchronously; his join button must be visible, and clicking it starts
        // the watch screen with his room serialized in the data extra.
        await(() -> row(a.getWindow().getDecorView(), "Omar") != null);
        View join = row(a.getWindow().getDecorView(), "Omar").findViewById(R.ViewIds.btnMain);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WatchAudioLiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OMAR, item(next.getStringExtra("data")).getLiveUserId());
    }

    @Test
    public void my_rooms_lists_joined_then_recent_a_live_row_hands_the_room_back_a_closed_one_opens_the_host() {
        loginAs("device-complete-1");
        MyRoomsActivity a = Robolectric.buildActivity(MyRoomsActivity.class).setup().get();
        // The list is built once loading ends, which the progress view going GONE signals.
        await(() -> a.findViewById(R.ViewIds.progress).getVisibility() == View.GONE);
        List<String> shown = texts(a.findViewById(R.ViewIds.lytList));
        // Order check across the list texts: the joined header, then Chill Lounge, then the recent
        // header, then Karim's Corner.
        assertTrue(shown.indexOf(str(R.string.my_rooms_joined)) < shown.indexOf("Chill Lounge"));
        assertTrue(shown.indexOf("Chill Lounge") < shown.indexOf(str(R.string.my_rooms_recent)));
        assertTrue(shown.indexOf(str(R.string.my_rooms_recent)) < shown.indexOf("Karim's Corner"));

        // A closed recent room opens its host's guest profile, with the host id in the userid
        // extra.
        rowOf(a, "Karim's Corner").performClick();
        Intent guest = shadowOf(a).getNextStartedActivity();
        assertEquals(GuestActivity.class.getName(), guest.getComponent().getClassName());
        assertEquals(KARIM, guest.getStringExtra("userid"));

        // A live row starts nothing: it finishes My Rooms and leaves the room in the static
        // pendingRoom for the caller to open.
        rowOf(a, "Chill Lounge").performClick();
        assertTrue(a.isFinishing());
        assertEquals(OMAR, MyRoomsActivity.pendingRoom.getLiveUserId());
        // pendingRoom is static, so it is cleared to keep it from carrying into other tests.
        MyRoomsActivity.pendingRoom = null;
    }

    /**
     * Same lookup as seat, over the rows of lytList.
     */
    private static View rowOf(Activity a, String name) {
        ViewGroup list = a.findViewById(R.ViewIds.lytList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void the_room_shows_seats_level_banner_and_event_chip_and_comments_go_through_the_socket_cleaned() {
        loginAs("device-complete-1");
        WatchAudioLiveActivity a = enter(WatchAudioLiveActivity.class, omarsRoom());
        // Sara and Karim are seated in Omar's room as seeded.
        assertTrue(seatNames(a).contains("Sara"));
        assertTrue(seatNames(a).contains("Karim"));
        // Level, banner and event chip come from the social layer and can show after the seats, so
        // they are polled together.
        await(() -> shows(a, str(R.string.room_level_short, "3"))
                && shows(a, str(R.string.room_announcement_banner,
                "Welcome to Chill Lounge! Be kind and take turns on the mic."))
                && a.getWindow().getDecorView().findViewWithTag("roomEventChip") != null);

        EditText input = a.findViewById(R.ViewIds.etComment);
        // The comment goes out through the socket and shows in the list with its filtered word
        // masked as ***, next to the sender's name.
        input.setText("this is shit");
        a.findViewById(R.ViewIds.btnSend).performClick();
        await(() -> texts(a.findViewById(R.ViewIds.rvComments)).contains("this is ***"));
        assertTrue(texts(a.findViewById(R.ViewIds.rvComments)).contains("Alice"));
    }

    @Test
    public void hub_game_join_leave_and_a_bag_with_its_checks_then_open_shows_the_winners() {
        loginAs("device-complete-1");
        WatchAudioLiveActivity a = enter(WatchAudioLiveActivity.class, omarsRoom());
        openHub(a);
        // The roll result comes back as a toast that starts with the roller's name.
        hub(R.ViewIds.btnDice);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Alice rolled"));

        openHub(a);
        // Alice starts as a member, so the button reads Leave; after the click it turns to Join
        // once the server confirms.
        TextView join = latest().findViewById(R.ViewIds.btnJoin);
        assertEquals(str(R.string.room_leave), join.getText().toString());
        join.performClick();
        await(() -> str(R.string.room_join).contentEquals(join.getText()));

        hub(R.ViewIds.btnBag);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.ViewIds.etCoins) != null);
        AlertDialog bag = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // its OnShowListener
        EditText coins = bag.findViewById(R.ViewIds.etCoins);
        EditText count = bag.findViewById(R.ViewIds.etCount);
        // 50 coins is below the 100 minimum, so the positive button sets an error on the coins
        // field instead of sending.
        coins.setText("50");
        count.setText("5");
        bag.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(str(R.string.room_bag_min_coins, "100"), String.valueOf(coins.getError()));
        // 200 coins now pass, but 51 shares exceed the 50 maximum, so the error moves to the count
        // field.
        coins.setText("200");
        count.setText("51");
        bag.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(str(R.string.room_bag_bad_count, "50"), String.valueOf(count.getError()));
        // 200 coins in 4 shares is accepted, the sent toast shows, and Alice's server balance then
        // reads 300.
        count.setText("4");
        bag.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast(str(R.string.room_bag_sent));
        assertEquals(300, server.user(ALICE).get("coin").getAsLong());

        // The float is found by its content description; the array holds it because the await
        // lambda can only assign through an effectively final holder.
        View[] bagFloat = new View[1];
        await(() -> (bagFloat[0] = described(a, str(R.string.room_bag_title))) != null
                && bagFloat[0].getVisibility() == View.VISIBLE);
        bagFloat[0].performClick();
        // Opening the bag shows a new alert dialog, so the wait is for any dialog other than the
        // send dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != bag);
        AlertDialog won = ShadowAlertDialog.getLatestAlertDialog();
        // Winnings are the balance gain over the 300 left after sending: a balance of 340 gives
        // got = 40, and both title and message must show 40.
        long got = server.user(ALICE).get("coin").getAsLong() - 300;
        assertTrue(got > 0);
        assertEquals(str(R.string.room_bag_won, String.valueOf(got)), shadowOf(won).getTitle().toString());
        assertEquals("Alice  ·  " + got, shadowOf(won).getMessage().toString());
    }

    /** The bag float: the view described by the bag title. */
    private static View described(Activity a, String description) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void pk_started_by_one_owner_is_accepted_by_the_other_and_shows_scores_timer_and_result() {
        loginAs("device-omar-4");
        // Omar opens his own room as host and sends a five-minute PK invite from the hub.
        HostLiveAudioActivity omar = enter(HostLiveAudioActivity.class, null);
        openHub(omar);
        hub(R.ViewIds.btnPk5);
        awaitToast(str(R.string.room_pk_sent));

        // The shared socket singleton is released so that Layla's login connects with her own
        // identity.
        MySocketManager.getInstance().release();
        loginAs("device-layla-9");
        HostLiveAudioActivity layla = enter(HostLiveAudioActivity.class, null);
        // Layla's invite names Omar's room and the five-minute length.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .equals(str(R.string.room_pk_invite, "Chill Lounge", "5")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Acceptance shows the timer with a colon, which marks a running countdown rather than the
        // result text checked later.
        await(() -> layla.findViewById(R.ViewIds.tvPkTimer) != null
                && layla.findViewById(R.ViewIds.tvPkTimer).getVisibility() == View.VISIBLE
                && ((TextView) layla.findViewById(R.ViewIds.tvPkTimer)).getText().toString().contains(":"));

        // Let the refresh that the accept set off land first, so it cannot bring back the old score.
        settle(1000);
        // Adds 500 points to Layla's side on the server; her own score field must show them.
        RoomRoutes.of(server).addPkScore(LAYLA, 500);
        await(() -> "500".contentEquals(((TextView) layla.findViewById(R.ViewIds.tvPkMineScore)).getText()));

        // 5 × 60 000 + 5 000 = 305 000 ms moves the server clock five seconds past the battle's
        // end.
        server.advanceClock(5 * 60_000L + 5_000L); // just past the end
        // A refresh is forced so the ended battle is fetched now, and Layla's 500 points make the
        // timer read won.
        RoomSocial.current().refresh();
        await(() -> str(R.string.room_pk_won).contentEquals(((TextView) layla.findViewById(R.ViewIds.tvPkTimer)).getText()));
    }

    @Test
    public void owner_sees_the_rooms_name_names_an_admin_in_the_members_sheet_and_edits_the_announcement() {
        loginAs("device-omar-4");
        HostLiveAudioActivity a = enter(HostLiveAudioActivity.class, null);
        // The name field fills once the room loads, so it is polled.
        await(() -> "Chill Lounge".contentEquals(((TextView) a.findViewById(R.ViewIds.tvName)).getText()));
        openHub(a);
        hub(R.ViewIds.btnEditAnnouncement);
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = find(editor.getWindow().getDecorView(), EditText.class);
        // The text is padded, and the banner must show it trimmed.
        text.setText("  Quiz night at 9  ");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shows(a, str(R.string.room_announcement_banner, "Quiz night at 9")));

        openHub(a);
        hub(R.ViewIds.btnMembers);
        // The members sheet is ready when it has an admin button and a row for Karim.
        await(() -> latest().findViewById(R.ViewIds.btnAdmin) != null && memberRow("Karim") != null);
        TextView makeAdmin = memberRow("Karim").findViewById(R.ViewIds.btnAdmin);
        assertEquals(View.VISIBLE, makeAdmin.getVisibility());
        makeAdmin.performClick();
        // Passes on whichever updates first: the room data listing Karim as admin, or his row
        // showing the admin role.
        await(() -> RoomSocial.current().room().getAdminIds().contains(KARIM)
                || memberRow("Karim") != null && texts(memberRow("Karim")).contains(str(R.string.room_role_admin)));
    }

    @Test
    public void a_room_answer_that_a_newer_one_overtook_does_not_bring_back_the_old_announcement() throws Exception {
        loginAs("device-complete-1");
        WatchAudioLiveActivity a = enter(WatchAudioLiveActivity.class, omarsRoom());
        // The original handler is kept so the wrapper can delegate to it and the finally block can
        // put it back.
        StubServer.Handler info = server.handler("GET", "room/info");
        AtomicBoolean newerApplied = new AtomicBoolean();
        AtomicInteger answers = new AtomicInteger();
        // The first answer is made now and sent only once the newer one has been applied. The
        // stand-in answers under its lock, which wait() lets the other calls take meanwhile.
        server.route("GET", "room/info", r -> {
            Object answer = info.handle(r);
            // Only the first call is held; later calls, including the one the announcement event
            // sets off, pass straight through. The hold ends after 20 seconds at most so a failing
            // test cannot block the server.
            if (answers.incrementAndGet() == 1) {
                long end = System.currentTimeMillis() + 20_000;
                while (!newerApplied.get() && System.currentTimeMillis() < end) server.wait(50);
            }
            return answer;
        });
        try {
            // This refresh makes the held first call, whose answer is built before the
            // announcement changes.
            RoomSocial.current().refresh();
            await(() -> answers.get() == 1);
            // Omar changes the announcement on his phone; the room's event makes Alice's phone ask again.
            String body = new JSONObject().put("hostId", OMAR).put("userId", OMAR).put("text", "Karaoke at ten").toString();
            // Omar's change is posted directly over HTTP with his own token, outside the app.
            new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "room/announcement")
                    .header("Authorization", "Bearer " + server.issueToken(OMAR))
                    .post(RequestBody.create(MediaType.get("application/json"), body)).build()).execute().close();
            await(() -> "Karaoke at ten".equals(RoomSocial.current().room().getAnnouncement()));
            // Releases the held answer; the wait loop checks this flag about every 50 ms.
            newerApplied.set(true);
            settle(1000); // the older answer arrives meanwhile
            // The stale answer must be dropped because a newer one was already applied.
            assertEquals("Karaoke at ten", RoomSocial.current().room().getAnnouncement());
            assertTrue(shows(a, str(R.string.room_announcement_banner, "Karaoke at ten")));
        } finally {
            // The route is restored even when an assertion fails, so later calls get plain
            // answers.
            server.route("GET", "room/info", info);
        }
    }

    /**
     * Searches the latest dialog's list and returns null while the sheet is not built yet, so it
     * can be polled.
     */
    private static View memberRow(String name) {
        ViewGroup list = latest().findViewById(R.ViewIds.lytList);
        if (list == null) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        return null;
    }


    @Test
    public void the_owner_kicks_a_seated_member_from_the_user_sheet_and_a_member_gets_no_manage_button() {
        loginAs("device-omar-4");
        HostLiveAudioActivity a = enter(HostLiveAudioActivity.class, null);
        await(() -> seat(a, "Karim") != null);
        // Tapping a seated member opens the user sheet, where the owner gets a view tagged
        // roomManage.
        seat(a, "Karim").performClick();
        Dialog sheet = latest();
        assertNotNull(sheet.findViewById(R.ViewIds.tvProfile));
        View manage = sheet.getWindow().getDecorView().findViewWithTag("roomManage");
        manage.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(2); // kick
        // The kick clears the seat, so Karim's name leaves the seat list before the done toast is
        // checked.
        await(() -> seat(a, "Karim") == null);
        awaitToast(str(R.string.room_done));

        // Logs in again as Alice, a plain member; her sheet for Sara must have no manage view.
        MySocketManager.getInstance().release();
        loginAs("device-complete-1");
        WatchAudioLiveActivity alice = enter(WatchAudioLiveActivity.class, omarsRoom());
        seat(alice, "Sara").performClick();
        assertNull(latest().getWindow().getDecorView().findViewWithTag("roomManage"));
    }

    @Test
    public void the_room_counts_the_people_present_as_they_come_and_go() throws Exception {
        loginAs("device-complete-1");
        WatchAudioLiveActivity a = enter(WatchAudioLiveActivity.class, omarsRoom());
        TextView count = a.findViewById(R.ViewIds.tvViewUserCount);
        await(() -> "5".contentEquals(count.getText())); // Omar, Sara, Karim, Yusuf and Alice
        // Layla's second client joining raises the count to 6, and her leaveRoom brings it back to
        // 5.
        Socket layla = phone(LAYLA);
        await(() -> "6".contentEquals(count.getText()));
        layla.emit("leaveRoom", new JSONObject().put("hostId", OMAR));
        await(() -> "5".contentEquals(count.getText()));
        layla.disconnect();
    }

    @Test
    public void a_viewer_takes_an_empty_seat_every_phone_sees_it_and_a_seat_taken_meanwhile_is_refused() throws Exception {
        loginAs("device-complete-1");
        WatchAudioLiveActivity a = enter(WatchAudioLiveActivity.class, omarsRoom());
        Socket layla = phone(LAYLA);
        // The latches let the test thread wait for seat events that arrive on the socket's own
        // thread.
        CountDownLatch aliceSeen = new CountDownLatch(1), laylaSeen = new CountDownLatch(1);
        // Positions are zero based: position 2 is the seat labelled 3, and position 3 the seat
        // labelled 4.
        layla.on("seats", args -> {
            if (sits(args[0], 2, ALICE)) aliceSeen.countDown();
            if (sits(args[0], 3, LAYLA)) laylaSeen.countDown();
        });
        seat(a, "3").performClick();
        // Taking a seat first requests a runtime permission; the check is on the request code the
        // screen sends.
        assertEquals(4108, shadowOf(a).getLastRequestedPermission().requestCode);
        // Both Alice's screen and Layla's socket must see Alice on the seat.
        await(() -> seat(a, "Alice") != null && aliceSeen.getCount() == 0);

        // Layla takes the fourth seat; Alice taps it before her screen has it (the looper is not run).
        layla.emit("seat", new JSONObject().put("hostId", OMAR).put("action", "take").put("position", 3));
        // Waiting on Layla's own socket confirms the server seated her before Alice taps.
        assertTrue(laylaSeen.await(20, TimeUnit.SECONDS));
        seat(a, "4").performClick();
        // The server refuses the taken seat, the screen toasts, and after the next update both
        // occupants show.
        awaitToast(str(R.string.room_seat_taken));
        await(() -> seat(a, "Layla") != null && seat(a, "Alice") != null);
        layla.disconnect();
    }

    @Test
    public void the_owners_mic_button_mutes_and_unmutes_his_seat_and_the_voice_engine() {
        loginAs("device-omar-4");
        HostLiveAudioActivity a = enter(HostLiveAudioActivity.class, null);
        // Omar first takes seat 3 so that his seat can show the mute marker.
        seat(a, "3").performClick();
        await(() -> seat(a, "Omar") != null);
        a.findViewById(R.ViewIds.btnMute).performClick();
        await(() -> seat(a, "Omar").findViewById(R.ViewIds.muteMicSeat).getVisibility() == View.VISIBLE);
        // The mute state is read through RtcEngine.create, which the assertion treats as returning
        // the engine the screen uses.
        assertTrue(RtcEngine.create(a, "", null).isLocalAudioMuted());
        a.findViewById(R.ViewIds.btnMute).performClick();
        await(() -> seat(a, "Omar").findViewById(R.ViewIds.muteMicSeat).getVisibility() == View.GONE);
        assertFalse(RtcEngine.create(a, "", null).isLocalAudioMuted());
    }

    @Test
    public void report_sends_a_reason_with_a_screenshot() {
        loginAs("device-complete-1");
        WatchAudioLiveActivity a = enter(WatchAudioLiveActivity.class, omarsRoom());
        openHub(a);
        Dialog hub = latest();
        hub(R.ViewIds.btnReport);
        // The reasons list is an AppCompat dialog, unlike the framework dialogs elsewhere, so it
        // is matched by type and must not be the hub.
        await(() -> ShadowDialog.getLatestDialog() != hub && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog reasons = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        reasons.getListView().performItemClick(null, 3, 3); // scam
        // The report must reach the server with its reason, Omar as host and a non-empty
        // screenshot.
        await(() -> !RoomRoutes.of(server).reports().isEmpty());
        JsonObject report = RoomRoutes.of(server).reports().get(0);
        assertEquals("scam", report.get("reason").getAsString());
        assertEquals(OMAR, report.get("hostId").getAsString());
        assertFalse(report.get("screenshot").getAsString().isEmpty());
        awaitToast(str(R.string.report_room_sent));
    }
}
