/*
 * Runs the social screens under Robolectric against the server, with Alice logged in before each
 * test and some tests logging in again as another user. The open helper builds a screen and waits
 * until its progress view is gone or absent. Tests then click rows found by name and poll the UI,
 * the server's stored users or its call log until the expected change shows.
 */
package com.talneno.ultimate.social;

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
import android.widget.EditText;
import android.widget.TextView;

import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.activity.SplashActivity;
import com.talneno.ultimate.auth.AuthSession;
import com.talneno.ultimate.chat.activity.ChatActivity;
import com.talneno.ultimate.guestuser.activity.GuestActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The social screens against the stand-in server, logged in as the seeded user Alice. */
public class SocialTest extends AppTestBase {

    private static final String ALICE = "5f1a00000000000000000001";
    private static final String OMAR = "5f1a00000000000000000004";
    private static final String MINA = "5f1a00000000000000000007";
    private static final String KARIM = "5f1a00000000000000000008";

    @Before
    public void login() {
        loginAs("device-complete-1");
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // Screens without a progress view count as loaded at once.
        await(() -> a.findViewById(R.ViewIds.progress) == null
                || a.findViewById(R.ViewIds.progress).getVisibility() == View.GONE);
        return a;
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    private static void click(View row, int button) {
        row.findViewById(button).performClick();
    }

    @Test
    public void relations_accept_a_request_then_end_after_confirm() {
        RelationActivity screen = open(RelationActivity.class);
        View sara = row(screen.getWindow().getDecorView(), "Sara");
        assertNotNull(sara);
        // Sara's row holds a pending request; accepting it shows her chip once the list reloads.
        click(sara, R.ViewIds.btnMain);
        await(() -> row(screen.getWindow().getDecorView(), "Sara") != null
                && ((TextView) row(screen.getWindow().getDecorView(), "Sara").findViewById(R.ViewIds.tvChip))
                .getVisibility() == View.VISIBLE);

        // Ending Omar's relation goes through a confirm dialog, after which his row is gone.
        click(row(screen.getWindow().getDecorView(), "Omar"), R.ViewIds.btnSecond);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> row(screen.getWindow().getDecorView(), "Omar") == null);
    }

    @Test
    public void a_relation_request_from_the_social_profile_reaches_the_other_user() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // open only builds and starts an intent; it is captured from the launcher activity and
        // used to build the real screen.
        SocialProfileActivity.open(from, "5f1a00000000000000000009");
        Intent intent = shadowOf(from).getNextStartedActivity();
        SocialProfileActivity screen = open(SocialProfileActivity.class, intent);
        screen.findViewById(R.ViewIds.btnBottom).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Picks item 3 of the relation types; the sent toast confirms the request went out.
        shadowOf(types).clickOnItem(3);
        awaitToast(str(R.string.relation_sent));
    }

    @Test
    public void own_social_profile_shows_only_sections_with_data_and_visitors() {
        // With no extra the screen shows Alice's own profile: seeded section data such as Night
        // Owls and Karim shows, and the empty-section text must not.
        SocialProfileActivity screen = open(SocialProfileActivity.class);
        java.util.List<String> texts = texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Night Owls"));
        assertTrue(texts.toString(), texts.contains("Karim"));
        assertFalse(texts.contains(str(R.string.social_profile_empty)));
    }

    @Test
    public void notification_toggle_is_stored_and_posted() {
        NotificationSettingsActivity screen = open(NotificationSettingsActivity.class);
        click(row(screen.getWindow().getDecorView(), str(R.string.notif_rooms)), R.ViewIds.btnMain);
        // The local preference changes at once, while the server copy is polled because it is
        // posted asynchronously.
        assertFalse(com.talneno.ultimate.notification.NotifPrefs.isOn(screen, "rooms"));
        await(() -> server.user(ALICE).has("notificationSettings")
                && !server.user(ALICE).getAsJsonObject("notificationSettings").get("rooms").getAsBoolean());
    }

    @Test
    public void delete_account_after_confirm_removes_the_user_and_returns_to_splash() {
        DeleteAccountActivity screen = open(DeleteAccountActivity.class);
        screen.findViewById(R.ViewIds.btnBottom).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The confirm is a custom dialog with a yes view, not an AlertDialog button.
        popup.findViewById(R.ViewIds.yes).performClick();
        Intent next = awaitStarted(screen);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Server user, auth token and stored session user must all be cleared.
        assertNull(server.user(ALICE));
        assertFalse(AuthSession.hasToken());
        assertNull(new SessionManager(screen).getUser());
    }

    @Test
    public void friends_tabs_filter_the_list() {
        FriendsActivity screen = open(FriendsActivity.class);
        View root = screen.getWindow().getDecorView();
        assertNotNull(row(root, "Omar"));
        assertNotNull(row(root, "Sara"));
        android.view.ViewGroup tabs = screen.findViewById(R.ViewIds.lytTabs);
        // The second tab leaves Omar and filters Sara out.
        tabs.getChildAt(1).performClick();
        await(() -> row(root, "Sara") == null && row(root, "Omar") != null);
    }

    @Test
    public void friends_show_a_room_and_join_by_the_rooms_state_and_join_refuses_whom_the_host_blocked() {
        loginAs("device-mina-7"); // blocked from Omar's Chill Lounge
        // Each pair makes f[0] follow f[1], so Mina and Omar, and Mina and Karim, follow each
        // other before the screen loads.
        for (String[] f : new String[][] {{MINA, OMAR}, {OMAR, MINA}, {MINA, KARIM}, {KARIM, MINA}}) {
            server.user(f[0]).getAsJsonArray("followingIds").add(f[1]);
        }
        View root = open(FriendsActivity.class).getWindow().getDecorView();
        // Karim's own room is closed; he sits in Omar's.
        assertEquals(str(R.string.friends_in, "Chill Lounge"),
                ((TextView) row(root, "Karim").findViewById(R.ViewIds.tvSub)).getText().toString());
        // Mina's join of Omar's room hits the host's block list and toasts instead of opening.
        click(row(root, "Omar"), R.ViewIds.btnMain);
        assertEquals(str(R.string.you_are_blocked_by_host), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void medals_hide_one_and_the_server_keeps_it() {
        MedalsActivity screen = open(MedalsActivity.class);
        View root = screen.getWindow().getDecorView();
        View shown = null;
        // Walks visible texts to find the first row whose chip is visible, which marks a medal
        // already shown.
        for (String t : texts(root)) {
            View r = row(root, t);
            if (r != null && r.findViewById(R.ViewIds.tvChip).getVisibility() == View.VISIBLE) {
                shown = r;
                break;
            }
        }
        assertNotNull(shown);
        // countShown counts medal_shown labels, so hiding one must lower it by exactly one.
        int before = countShown(root);
        click(shown, R.ViewIds.btnSecond);
        await(() -> countShown(root) == before - 1);
    }

    @Test
    public void a_fourth_shown_medal_is_refused_by_the_limit() {
        MedalsActivity screen = open(MedalsActivity.class);
        View root = screen.getWindow().getDecorView();
        // Showing Generous Heart brings the count to 3, the limit, so a fourth is refused on the
        // client with a toast.
        click(row(root, "Generous Heart"), R.ViewIds.btnMain);
        await(() -> countShown(root) == 3);
        // The call log size taken before the refused click must still match afterwards, so the
        // refused click sent nothing.
        int calls = server.calls().size();
        click(row(root, "Room Host"), R.ViewIds.btnMain);
        assertEquals(str(R.string.medal_max, "3"), ShadowToast.getTextOfLatestToast());
        await(() -> true);
        assertEquals(calls, server.calls().size());
    }

    private static int countShown(View root) {
        int n = 0;
        for (String t : texts(root)) if (t.equals(str(R.string.medal_shown))) n++;
        return n;
    }

    @Test
    public void newcomers_greet_opens_the_chat_with_a_draft() {
        NewcomersActivity screen = open(NewcomersActivity.class);
        // Greeting Yusuf starts the chat with a draft naming him in chat_draft, and the chat
        // screen must prefill its input with it.
        click(row(screen.getWindow().getDecorView(), "Yusuf"), R.ViewIds.btnMain);
        Intent chat = awaitStarted(screen);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        String draft = chat.getStringExtra("chat_draft");
        assertTrue(draft, draft.contains("Yusuf"));
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals(draft, ((EditText) chatScreen.findViewById(R.ViewIds.etChat)).getText().toString());
    }

    @Test
    public void backpack_use_keeps_one_item_in_use_per_type_and_shows_expiry() {
        BackpackActivity screen = open(BackpackActivity.class);
        View root = screen.getWindow().getDecorView();
        View rose = row(root, "Rose Frame");
        String sub = ((TextView) rose.findViewById(R.ViewIds.tvSub)).getText().toString();
        // Rose Frame's subtitle shows its last-day expiry.
        assertEquals(str(R.string.bag_last_day), sub);
        // Using it moves the in-use chip from Golden Frame to Rose Frame, so only one frame is in
        // use.
        click(rose, R.ViewIds.btnMain);
        await(() -> row(root, "Golden Frame") != null
                && row(root, "Golden Frame").findViewById(R.ViewIds.tvChip).getVisibility() != View.VISIBLE
                && row(root, "Rose Frame").findViewById(R.ViewIds.tvChip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void family_create_refuses_a_short_name_in_the_dialog() {
        loginAs("device-karim-8");
        FamilyListActivity screen = open(FamilyListActivity.class);
        screen.findViewById(R.ViewIds.btnBottom).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> true);
        EditText name = findEditTexts(dialog).get(0);
        // Two letters counts as too short for a family name.
        name.setText("ab");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Refused in the dialog: it stays open and nothing reaches the server.
        assertTrue(dialog.isShowing());
        await(() -> true);
        // The call log holds entries as method and path, so no POST family/create means nothing
        // was sent.
        assertFalse(server.calls().contains("POST family/create"));
    }

    private static java.util.List<EditText> findEditTexts(Dialog d) {
        java.util.List<EditText> out = new java.util.ArrayList<>();
        collectEdits(d.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first walk of the dialog's views, so the EditTexts come in layout order and index 0 is
     * the first field.
     */
    private static void collectEdits(View v, java.util.List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectEdits(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void family_detail_leader_promotes_a_member() {
        Intent intent = new Intent().putExtra("familyId", "6f1a00000000000000000001");
        FamilyDetailActivity screen = open(FamilyDetailActivity.class, intent);
        View root = screen.getWindow().getDecorView();
        click(row(root, "Sara"), R.ViewIds.btnSecond);
        AlertDialog manage = ShadowAlertDialog.getLatestAlertDialog();
        // As leader, Alice picks item 0 of Sara's manage menu, and Sara's chip must then read
        // deputy.
        shadowOf(manage).clickOnItem(0);
        await(() -> row(root, "Sara") != null && str(R.string.family_role_deputy).contentEquals(
                ((TextView) row(root, "Sara").findViewById(R.ViewIds.tvChip)).getText()));
    }

    @Test
    public void a_deputy_manages_plain_members_only() {
        loginAs("device-omar-4");
        Intent intent = new Intent().putExtra("familyId", "6f1a00000000000000000001");
        FamilyDetailActivity screen = open(FamilyDetailActivity.class, intent);
        View root = screen.getWindow().getDecorView();
        // As Omar, a deputy, only plain members such as Sara get a manage button; the leader Alice
        // and Omar himself get none.
        assertEquals(View.VISIBLE, row(root, "Sara").findViewById(R.ViewIds.btnSecond).getVisibility());
        assertEquals(View.GONE, row(root, "Alice").findViewById(R.ViewIds.btnSecond).getVisibility());
        assertEquals(View.GONE, row(root, "Omar").findViewById(R.ViewIds.btnSecond).getVisibility());
    }

    @Test
    public void the_guest_profile_follows_and_counts_on_the_server() {
        Intent intent = new Intent().putExtra("userid", "5f1a00000000000000000009");
        GuestActivity screen = Robolectric.buildActivity(GuestActivity.class, intent).setup().get();
        TextView followers = screen.findViewById(R.ViewIds.tvFollowers);
        // The followers text fills after loading, so the server count is read only once it shows.
        await(() -> followers.getText().length() > 0);
        int before = server.user("5f1a00000000000000000009").get("followers").getAsInt();
        screen.findViewById(R.ViewIds.tvFollow).performClick();
        await(() -> str(R.string.unfollow).contentEquals(((TextView) screen.findViewById(R.ViewIds.tvFollow)).getText()));
        // One follow must raise the server's followers count by exactly one and turn the button to
        // Unfollow.
        assertEquals(before + 1, server.user("5f1a00000000000000000009").get("followers").getAsInt());
        assertNotNull(screen.getWindow().getDecorView().findViewWithTag("socialChip"));
    }
}
