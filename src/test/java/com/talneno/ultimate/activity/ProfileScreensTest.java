/*
 * Each test logs in as a seeded device through the quick-login flow, then builds a screen without
 * an intent, so the screen works from the stored session. Edits, searches and balances are checked
 * against the server's user records, which server.user returns as JsonObject. await runs the main
 * looper until the server's answer has reached the view or the record.
 */
package com.talneno.ultimate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.guestuser.activity.GuestActivity;
import com.talneno.ultimate.guestuser.activity.SearchActivity;
import com.talneno.ultimate.profile.fragment.MyWalletActivity;
import com.talneno.ultimate.tasks.RewardHub;
import com.talneno.ultimate.tasks.TaskRoot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The screens that task actions open: edit profile, search and wallet. */
public class ProfileScreensTest extends AppTestBase {

    /**
     * The id of the user that device-karim-8 logs in as; it is used to read that user's record on
     * the server.
     */
    private static final String KARIM = "5f1a00000000000000000008";

    @Test
    public void edit_profile_saves_through_the_server_and_counts_for_the_profile_task() {
        loginAs("device-karim-8");
        EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals("Karim", ((EditText) a.findViewById(R.ViewIds.etName)).getText().toString());
        ((EditText) a.findViewById(R.ViewIds.etName)).setText("Karim B");
        ((EditText) a.findViewById(R.ViewIds.etBio)).setText("Oud player");
        a.findViewById(R.ViewIds.lytFemale).performClick();
        a.findViewById(R.ViewIds.tvSubmit).performClick();
        // The screen finishes once the update request is done, so the server record is read only
        // after that.
        await(a::isFinishing);
        assertEquals("Karim B", server.user(KARIM).get("name").getAsString());
        assertEquals("Oud player", server.user(KARIM).get("bio").getAsString());
        assertEquals("Female", server.user(KARIM).get("gender").getAsString());
        // The stored session's user is updated along with the server record.
        assertEquals("Karim B", new SessionManager(a).getUser().getName());

        TaskRoot[] tasks = new TaskRoot[1];
        // A one-element array holds the callback's result, because a lambda can only assign to an
        // element of an effectively final local. After the edit, the first newbie task must be
        // claimable.
        RewardHub.loadTasks(RuntimeEnvironment.getApplication(), t -> tasks[0] = t);
        await(() -> tasks[0] != null);
        assertTrue(tasks[0].getNewbie().get(0).isClaimable());
    }

    @Test
    public void edit_profile_refuses_an_age_under_18_with_the_servers_message() {
        loginAs("device-karim-8");
        EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) a.findViewById(R.ViewIds.etAge)).setText("16");
        a.findViewById(R.ViewIds.tvSubmit).performClick();
        // The toast is the update_failed_ string followed directly by the server's error text.
        awaitToast(str(R.string.update_failed_) + "You must be at least 18 years old");
        // The age stays at the seeded 30, so the refused update changed nothing on the server.
        assertEquals(30, server.user(KARIM).get("age").getAsInt());
    }

    @Test
    public void search_finds_users_by_id_or_name_and_a_row_opens_the_profile() {
        loginAs("device-complete-1");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = a.findViewById(R.ViewIds.etSearch);
        ViewGroup list = a.findViewById(R.ViewIds.rvSearch);
        // A numeric query matches a user by id and yields exactly one row.
        field.setText("10000004");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getChildCount() == 1 && texts(list).contains("Omar"));

        field.setText("zzz");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match shows tvEmpty instead of rows.
        await(() -> a.findViewById(R.ViewIds.tvEmpty).getVisibility() == View.VISIBLE);

        // A partial name also matches, again as a single row.
        field.setText("la");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getChildCount() == 1 && texts(list).contains("Layla"));
        list.getChildAt(0).performClick();
        // The started activity is read right after the click without awaiting, so the row must
        // start it within the click itself.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GuestActivity.class.getName(), next.getComponent().getClassName());
        // The userid extra carries the tapped row's user id.
        assertEquals("5f1a00000000000000000009", next.getStringExtra("userid"));
    }

    @Test
    public void wallet_shows_the_balance_the_server_keeps() {
        loginAs("device-complete-1");
        // The coin value is changed on the server after login, so the session saved at login does
        // not have 777 and the wallet can show it only by reading the server.
        server.user("5f1a00000000000000000001").addProperty("coin", 777);
        MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        await(() -> "777".contentEquals(((TextView) a.findViewById(R.ViewIds.tvCoin)).getText()));
    }
}
