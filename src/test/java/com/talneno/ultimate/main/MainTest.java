/*
 * Drives the main screen end to end under Robolectric. Each test logs in a fixture device through
 * the quick-login path and builds the activity from the intent that login returns. It then
 * switches the bottom-navigation tabs and clicks through the live, messages and profile pages. The
 * helpers share the one activity controller that start sets, wait for the pager to create a tab's
 * fragment view, and read which screen a click started from the next started intent. Results are
 * checked against the stub server's recorded calls and socket events, the latest dialog, and the
 * texts found in the view tree.
 */
package com.talneno.ultimate.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.EditProfileActivity;
import com.talneno.ultimate.activity.LoginTest;
import com.talneno.ultimate.activity.MainActivity;
import com.talneno.ultimate.chat.FakeGreeting;
import com.talneno.ultimate.chat.activity.ChatActivity;
import com.talneno.ultimate.events.EventListActivity;
import com.talneno.ultimate.fragments.LiveMainFragment;
import com.talneno.ultimate.fragments.MessageFragment;
import com.talneno.ultimate.fragments.ProfileFragment;
import com.talneno.ultimate.guestuser.activity.SearchActivity;
import com.talneno.ultimate.live.activity.HostLiveAudioActivity;
import com.talneno.ultimate.live.activity.WatchAudioLiveActivity;
import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.talneno.ultimate.profile.fragment.MyWalletActivity;
import com.talneno.ultimate.room.MyRoomsActivity;
import com.talneno.ultimate.social.BackpackActivity;
import com.talneno.ultimate.social.DeleteAccountActivity;
import com.talneno.ultimate.social.FamilyListActivity;
import com.talneno.ultimate.social.FriendsActivity;
import com.talneno.ultimate.social.MedalsActivity;
import com.talneno.ultimate.social.NewcomersActivity;
import com.talneno.ultimate.social.NotificationSettingsActivity;
import com.talneno.ultimate.social.RelationActivity;
import com.talneno.ultimate.social.SocialProfileActivity;
import com.talneno.ultimate.socket.MySocketManager;
import com.talneno.ultimate.tasks.TaskCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The main screen, reached from the app's start (quick login), and everything its tabs open. */
@Config(qualifiers = "w400dp-h1000dp")
public class MainTest extends AppTestBase {

    /**
     * Set by start and used again by the test that pauses and resumes the screen; screens built
     * directly through Robolectric in a test leave it pointing at the one start built.
     */
    private ActivityController<MainActivity> controller;

    /** Logs in on the device the way the app does and opens the screen the login routes to. */
    private MainActivity start(String deviceId) {
        // Login hands back the intent it would launch, and the assertion below fails the test
        // early if a device's login routes anywhere other than the main screen.
        Intent main = LoginTest.quickLogin(deviceId);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so the tabs and the pager
        // exist before any clicks.
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity a = controller.get();
        // The condition is true at once, so the call's only effect is whatever await itself does
        // before it returns.
        await(() -> true);
        return a;
    }

    /**
     * Selecting the menu item goes through the bottom navigation's own listener, the path a tap
     * takes, instead of setting the pager directly; the tests then read the pager to see that the
     * listener moved it.
     */
    private static void tab(MainActivity a, int item) {
        ((BottomNavigationView) a.findViewById(R.ViewIds.bottomNavigationView)).setSelectedItemId(item);
        await(() -> true);
    }

    /**
     * Indexed by pager position: 0 is the live tab, 1 messages and 2 profile, matching the indexes
     * the tests pass to page.
     */
    private static final Class<?>[] PAGES = {LiveMainFragment.class, MessageFragment.class, ProfileFragment.class};

    /** The view of the tab's fragment, once the pager has made it. */
    private static View page(MainActivity a, int index) {
        // A one-element array lets the lambda store the view it finds, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        await(() -> {
            // Every attached fragment is scanned on each poll because the page is found only once
            // its fragment exists and has a view; if two fragments of the same type are attached,
            // the last one in the list wins.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (PAGES[index].isInstance(f)) found[0] = f.getView();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns the class name of the next started activity, or the intent's data URI as text when
     * the intent names no component, as an implicit view intent does.
     */
    private static String opened(Activity a) {
        Intent next = awaitStarted(a);
        return next.getComponent() == null ? String.valueOf(next.getData()) : next.getComponent().getClassName();
    }

    /**
     * Only touchable views are checked, so the view returned is one a click can act on; a match
     * counts if the texts helper finds the text in it or its children. When nothing matches it
     * returns null, and the caller's performClick then throws.
     */
    private static View rowWithText(View root, String text) {
        for (View v : root.getTouchables()) {
            if (texts(v).contains(text)) return v;
        }
        return null;
    }

    @Test
    public void bottom_navigation_switches_the_three_tabs_and_a_layali_link_goes_to_event_hub() {
        MainActivity a = start("device-complete-1");
        ViewPager pager = a.findViewById(R.ViewIds.viewpagerMain);
        // The live tab is the page the screen opens on.
        assertEquals(0, pager.getCurrentItem());
        tab(a, R.ViewIds.navMessages);
        assertEquals(1, pager.getCurrentItem());
        tab(a, R.ViewIds.navProfile);
        assertEquals(2, pager.getCurrentItem());
        tab(a, R.ViewIds.navLive);
        assertEquals(0, pager.getCurrentItem());

        // A second main screen built with a VIEW intent for the custom-scheme tasks link; the link
        // is expected to start the task center rather than change the tab.
        MainActivity linked = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("layali://tasks"))).setup().get();
        assertEquals(TaskCenterActivity.class.getName(), opened(linked));
    }

    @Test
    public void the_check_in_prompt_shows_once_a_day_on_opening() {
        start("device-complete-1");
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.ViewIds.btnClaim) != null);
        // The prompt is recognised by its claim button, which sets it apart from other dialogs the
        // screen may show.
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        // A new main screen on the same day. settle gives it a second, and the latest dialog still
        // being the first one shows that no second prompt appeared.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(1000);
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void live_tab_lists_the_selected_country_tabs_rooms_and_opens_a_room() {
        MainActivity a = start("device-complete-1");
        View live = page(a, 0);
        ViewGroup tabs = live.findViewById(R.ViewIds.rvCountryTab);
        ViewGroup rooms = live.findViewById(R.ViewIds.rvliveuser);
        // Both rooms appear under the default first tab, which the next assertion expects to be
        // labelled All.
        await(() -> texts(rooms).contains("Chill Lounge") && texts(rooms).contains("Star Riders Stage"));
        assertTrue(texts(tabs.getChildAt(0)).contains("All"));

        tabs.getChildAt(1).performClick(); // Following: Omar and Luna
        // After the second tab is chosen, one room is gone and the other remains, so the list now
        // holds only that tab's rooms and not all of them.
        await(() -> !texts(rooms).contains("Star Riders Stage") && texts(rooms).contains("Chill Lounge"));
        assertTrue(tabs.getChildAt(1).isSelected());

        rowWithText(rooms, "Chill Lounge").performClick();
        assertEquals(WatchAudioLiveActivity.class.getName(), opened(a));
        // The random-room button is only checked to start some activity; its target is not
        // asserted.
        live.findViewById(R.ViewIds.ivFabRandomRoom).performClick();
        assertNotNull(awaitStarted(a));
    }

    @Test
    public void pull_to_refresh_reloads_the_live_rooms() {
        MainActivity a = start("device-complete-1");
        View live = page(a, 0);
        ViewGroup rooms = live.findViewById(R.ViewIds.rvliveuser);
        await(() -> texts(rooms).contains("Chill Lounge"));
        // Counts the calls made so far, so only requests after the refresh are searched; the list
        // load during startup would otherwise satisfy the wait at once.
        int before = server.calls().size();
        ((SmartRefreshLayout) live.findViewById(R.ViewIds.refreshLiveUser)).autoRefresh();
        await(() -> server.calls().subList(before, server.calls().size()).contains("GET live/list"));
    }

    @Test
    public void live_tab_buttons_open_my_rooms_events_search_and_the_daily_reward_and_handle_what_my_rooms_hands_back() {
        MainActivity a = start("device-complete-1");
        View live = page(a, 0);
        await(() -> live.findViewById(R.ViewIds.ivDailyReward).isSelected()); // today's check-in is pending
        live.findViewById(R.ViewIds.tvTabMine).performClick();
        assertEquals(MyRoomsActivity.class.getName(), opened(a));
        live.findViewById(R.ViewIds.ivEvents).performClick();
        assertEquals(EventListActivity.class.getName(), opened(a));
        live.findViewById(R.ViewIds.ivSearch).performClick();
        assertEquals(SearchActivity.class.getName(), opened(a));
        live.findViewById(R.ViewIds.ivDailyReward).performClick();
        // Waits for a showing dialog whose tasks button is visible.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.ViewIds.btnTasks).getVisibility() == View.VISIBLE);

        // Sets the static hand-back flag that My rooms leaves for the main screen, and then pause
        // and resume act out the return. The screen must start hosting and clear the flag, so a
        // later resume does not act on it again.
        MyRoomsActivity.pendingMyRoom = true;
        controller.pause().resume(); // back from My rooms with "my room"
        assertEquals(HostLiveAudioActivity.class.getName(), opened(a));
        assertFalse(MyRoomsActivity.pendingMyRoom);
        // A room handed back as JSON through Gson. On resume the screen must open it for watching
        // and clear the field.
        MyRoomsActivity.pendingRoom = new Gson().fromJson("{\"liveUserId\":\"5f1a00000000000000000004\",\"audio\":true}",
                PkAudioLiveUserRoot.UsersItem.class);
        controller.pause().resume(); // back from My rooms with a live room
        assertEquals(WatchAudioLiveActivity.class.getName(), opened(a));
        assertEquals(null, MyRoomsActivity.pendingRoom);
    }

    @Test
    public void a_global_gift_shows_in_the_news_strip_and_the_gift_feed() {
        MainActivity a = start("device-complete-1");
        View live = page(a, 0);
        // The feed lives as long as the process, so this gift's sender is one no other test uses.
        JsonObject gift = new JsonObject();
        gift.addProperty("senderName", "Karim the Newsmaker");
        gift.addProperty("receiverName", "Omar");
        gift.addProperty("giftName", "Car");
        gift.addProperty("coin", 1500);
        gift.addProperty("count", 1);
        // The event is emitted only after the app's socket reports a connection, so the app is
        // listening when it is sent.
        await(() -> MySocketManager.getInstance().getSocket().connected());
        server.emit(null, "globalGift", gift);
        // The dot on the gift button and the sender's name in the page must both appear before the
        // feed is opened.
        await(() -> live.findViewById(R.ViewIds.vFabGiftDot).getVisibility() == View.VISIBLE);
        await(() -> texts(live).contains("Karim the Newsmaker"));
        live.findViewById(R.ViewIds.ivFabGift).performClick();
        // The feed dialog is taken as the latest dialog right after the click, and its list must
        // come to contain the receiver.
        Dialog feed = ShadowDialog.getLatestDialog();
        await(() -> texts(feed.findViewById(R.ViewIds.rvGiftFeed)).contains("Omar"));
    }

    @Test
    public void messages_tab_lists_conversations_opens_a_chat_friends_and_newcomers() {
        MainActivity a = start("device-complete-1");
        tab(a, R.ViewIds.navMessages);
        View messages = page(a, 1);
        ViewGroup list = messages.findViewById(R.ViewIds.rvMessage);
        await(() -> texts(list).contains("Omar") && texts(list).contains("Sara"));
        // By the time the rows show, the loading shimmer must be gone.
        assertEquals(View.GONE, messages.findViewById(R.ViewIds.shimmer).getVisibility());
        rowWithText(list, "Omar").performClick();
        Intent chat = awaitStarted(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the chosen user as a string extra that contains that user's id.
        assertTrue(chat.getStringExtra("user").contains("5f1a00000000000000000004"));
        messages.findViewById(R.ViewIds.ivFriends).performClick();
        assertEquals(FriendsActivity.class.getName(), opened(a));
        messages.findViewById(R.ViewIds.tvNewcomers).performClick();
        assertEquals(NewcomersActivity.class.getName(), opened(a));
    }

    @Test
    public void a_fake_room_hosts_conversation_opens_from_the_messages_tab_with_the_greeting() {
        // A different fixture device whose conversation list contains the fake room host.
        MainActivity a = start("device-layla-9");
        tab(a, R.ViewIds.navMessages);
        ViewGroup list = page(a, 1).findViewById(R.ViewIds.rvMessage);
        await(() -> texts(list).contains("Luna"));
        rowWithText(list, "Luna").performClick();
        // The intent that was started is used to build the chat screen itself, so the messages it
        // shows first can be read.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, awaitStarted(a)).setup().get();
        // The expected greeting comes from FakeGreeting for that user id, so its wording is not
        // hard-coded here.
        String greeting = FakeGreeting.forUser(chat, "5f1a00000000000000000003");
        await(() -> texts(chat.findViewById(R.ViewIds.rvChat)).contains(greeting));
    }

    @Test
    public void messages_tab_shows_the_no_data_view_without_conversations() {
        // A device with no conversations: the shimmer must still end and the empty-state text must
        // appear.
        MainActivity a = start("device-karim-8");
        tab(a, R.ViewIds.navMessages);
        View messages = page(a, 1);
        await(() -> messages.findViewById(R.ViewIds.shimmer).getVisibility() == View.GONE);
        await(() -> texts(messages).contains("No data found"));
    }

    @Test
    public void profile_tab_shows_the_users_data_copies_the_id_and_opens_edit_and_wallet() {
        MainActivity a = start("device-complete-1");
        tab(a, R.ViewIds.navProfile);
        View profile = page(a, 2);
        // Waits for the name because the profile fills in after a load; the other fields are read
        // at once after it.
        await(() -> "Alice".contentEquals(((TextView) profile.findViewById(R.ViewIds.tvName)).getText()));
        // The id and level are compared through their formatted string resources, so a change to
        // the resource wording does not break the test.
        assertEquals(str(R.string.profile_id, "10000001"), ((TextView) profile.findViewById(R.ViewIds.tvUserId)).getText().toString());
        assertEquals("500", ((TextView) profile.findViewById(R.ViewIds.tvCoin)).getText().toString());
        assertEquals("25", ((TextView) profile.findViewById(R.ViewIds.tvAge)).getText().toString());
        assertEquals("Jordan", ((TextView) profile.findViewById(R.ViewIds.tvCountry)).getText().toString());
        // Gender is shown as an icon, so it is read from the content description.
        assertEquals("Female", profile.findViewById(R.ViewIds.ivGender).getContentDescription());
        assertEquals(str(R.string.profile_level, "1"), ((TextView) profile.findViewById(R.ViewIds.tvLevel)).getText().toString());
        await(() -> profile.findViewById(R.ViewIds.shimmer).getVisibility() == View.GONE);
        assertNotNull(((android.widget.ImageView) profile.findViewById(R.ViewIds.imgProfileCover)).getDrawable());

        // The copy button must put the bare id on the clipboard, without the label the id resource
        // adds on screen.
        profile.findViewById(R.ViewIds.copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        profile.findViewById(R.ViewIds.btnEditProfile).performClick();
        assertEquals(EditProfileActivity.class.getName(), opened(a));
        profile.findViewById(R.ViewIds.layWallet).performClick();
        assertEquals(MyWalletActivity.class.getName(), opened(a));
    }

    @Test
    public void profile_features_open_the_apps_own_screens() {
        MainActivity a = start("device-complete-1");
        tab(a, R.ViewIds.navProfile);
        RecyclerView features = page(a, 2).findViewById(R.ViewIds.rvMyFeatures);
        // The expected targets in tile order; the number of tiles must match this array exactly.
        Class<?>[] screens = {TaskCenterActivity.class, EventListActivity.class, MyRoomsActivity.class,
                FriendsActivity.class, FamilyListActivity.class, MedalsActivity.class, BackpackActivity.class,
                RelationActivity.class, SocialProfileActivity.class, NotificationSettingsActivity.class,
                DeleteAccountActivity.class};
        // Waits until the list has children and no layout is pending, so the child count and the
        // heights are final.
        await(() -> features.getChildCount() > 0 && !features.isLayoutRequested());
        assertEquals(screens.length, features.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            View tile = features.getChildAt(i);
            // Each tile must be laid out with a height and be shown before it is clicked, so tiles
            // that are not visible fail the test.
            assertTrue(tile.getHeight() > 0 && tile.isShown());
            tile.performClick();
            assertEquals(screens[i].getName(), opened(a));
        }
    }
}
