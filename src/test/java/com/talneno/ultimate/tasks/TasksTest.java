/*
 * Drives the task center, the daily check-in and RewardHub's pending-reward check against the
 * local test server, and asserts on both the screens and the server's stored user state. Each test
 * logs in through AppTestBase before it runs, and openCenter waits until the task list has loaded.
 * The task and action helpers then find rows by their title, and coins reads the ALICE user's
 * balance straight from the server. The dialogs helper keeps only check-in dialogs, which lets the
 * check-in tests count prompts.
 */
package com.talneno.ultimate.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.guestuser.activity.GuestActivity;
import com.talneno.ultimate.guestuser.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Task center, check-in and RewardHub against the stand-in server, as the seeded user Alice. */
@Config(qualifiers = "w400dp-h1600dp") // every task row laid out at once
public class TasksTest extends AppTestBase {

    /**
     * Server id of the user whose coin balance and exp the tests read and change.
     */
    private static final String ALICE = "5f1a00000000000000000001";

    @Before
    public void login() {
        loginAs("device-complete-1");
    }

    private TaskCenterActivity openCenter() {
        TaskCenterActivity a = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        // Waits for all three signs that loading has ended, so that later lookups by title do not
        // miss rows that are not yet bound.
        await(() -> a.findViewById(R.ViewIds.progress).getVisibility() == View.GONE
                && a.findViewById(R.ViewIds.lytCheckIn).getVisibility() == View.VISIBLE
                && ((ViewGroup) a.findViewById(R.ViewIds.rvTasks)).getChildCount() > 0);
        return a;
    }

    /** The task row whose title is {@code title}, among the laid-out rows. */
    private static View task(Activity a, String title) {
        ViewGroup rv = a.findViewById(R.ViewIds.rvTasks);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.ViewIds.tvTitle);
            // Only rows that are laid out are searched, so a title that is not found returns null
            // and callers such as action then fail with a NullPointerException.
            if (t != null && title.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    private static TextView action(Activity a, String title) {
        return task(a, title).findViewById(R.ViewIds.btnAction);
    }

    private long coins() {
        return server.user(ALICE).get("coin").getAsLong();
    }

    @Test
    public void task_center_shows_check_in_and_both_sections_and_a_claim_pays() {
        TaskCenterActivity a = openCenter();
        assertEquals(str(R.string.check_in_day_of, "3", "7"),
                ((TextView) a.findViewById(R.ViewIds.tvCheckInState)).getText().toString());
        List<String> shown = texts(a.findViewById(R.ViewIds.rvTasks));
        assertTrue(shown.contains(str(R.string.task_section_daily)));
        assertTrue(shown.contains(str(R.string.task_section_newbie)));

        TextView claim = action(a, "Complete your profile");
        assertEquals(str(R.string.reward_claim), claim.getText().toString());
        claim.performClick();
        // The row is looked up again on each poll because the list may rebind it to a new view
        // after the claim.
        await(() -> str(R.string.task_done).contentEquals(action(a, "Complete your profile").getText()));
        // The reward is read from the server's store, not from the screen, so this checks the
        // payout itself.
        assertEquals(550, coins());
        awaitToast("+50 coins");
    }

    @Test
    public void a_task_not_claimable_offers_go_or_nothing() {
        TaskCenterActivity a = openCenter();
        // A task that cannot be claimed and has no destination hides its button but keeps its
        // space.
        assertEquals(View.INVISIBLE, action(a, "Reach level 5").getVisibility());
        TextView go = action(a, "Follow 3 people");
        assertEquals(str(R.string.task_go), go.getText().toString());
        go.performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void the_follow_task_counts_people_not_follows_and_the_level_task_shows_the_level() {
        GuestActivity layla = Robolectric.buildActivity(GuestActivity.class,
                new Intent().putExtra("userid", "5f1a00000000000000000009")).setup().get();
        TextView follow = layla.findViewById(R.ViewIds.tvFollow);
        await(() -> ((TextView) layla.findViewById(R.ViewIds.tvFollowers)).getText().length() > 0);
        // Each click toggles the follow state, and the await stops the next click from racing the
        // previous request.
        for (int i = 0; i < 5; i++) { // follow, unfollow, follow, unfollow, follow
            follow.performClick();
            // Even steps have just followed, so the button offers unfollow; after the fifth click
            // the user is still following one person.
            int now = i % 2 == 0 ? R.string.unfollow : R.string.follow;
            await(() -> str(now).contentEquals(follow.getText()));
        }
        server.user(ALICE).addProperty("exp", 400); // level 5
        TaskCenterActivity a = openCenter();
        // Five follow actions on one person count once: 1 of 3.
        assertEquals("1/3", progress(a, "Follow 3 people"));
        assertEquals("5/5", progress(a, "Reach level 5"));
        assertEquals(str(R.string.reward_claim), action(a, "Reach level 5").getText().toString());
    }

    private static String progress(Activity a, String title) {
        return ((TextView) task(a, title).findViewById(R.ViewIds.tvProgress)).getText().toString();
    }

    @Test
    public void check_in_claims_today_and_a_second_claim_is_refused_with_the_servers_message() {
        TaskCenterActivity a = openCenter();
        // Both clicks land before either dialog is claimed, so two dialogs are open for the same
        // day.
        a.findViewById(R.ViewIds.btnCheckIn).performClick();
        a.findViewById(R.ViewIds.btnCheckIn).performClick();
        await(() -> dialogs().size() == 2);
        List<Dialog> two = dialogs();

        two.get(0).findViewById(R.ViewIds.btnClaim).performClick();
        awaitToast(str(R.string.reward_claimed));
        // The first claim reaches the server and pays; the balance is then 540.
        assertEquals(540, coins()); // day 3 gives 40 coins
        await(() -> str(R.string.check_in_come_back).contentEquals(
                ((TextView) a.findViewById(R.ViewIds.tvCheckInState)).getText()));

        // The second claim reaches the server after today is already claimed, so the server's
        // refusal text is shown as the toast and the balance stays 540.
        two.get(1).findViewById(R.ViewIds.btnClaim).performClick();
        awaitToast("Already checked in today, come back tomorrow");
        assertEquals(540, coins());
    }

    @Test
    public void the_automatic_prompt_shows_once_a_day_and_links_to_the_tasks() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CheckInDialog.show(a, true, true, null);
        await(() -> dialogs().size() == 1);
        // A second automatic prompt on the same day, and a later check-in load, must not open
        // another dialog.
        CheckInDialog.show(a, true, true, null);
        RewardHub.loadCheckIn(a, d -> { }); // a later answer than the second prompt's
        // Gives any late callbacks time to run before the dialogs are counted.
        settle(1000);
        assertEquals(1, dialogs().size());

        dialogs().get(0).findViewById(R.ViewIds.btnTasks).performClick();
        assertEquals(TaskCenterActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pending_reward_follows_the_check_in_and_the_claimable_tasks() {
        loginAs("device-karim-8"); // no streak, no task done
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A new user with an unclaimed check-in has a reward waiting.
        assertEquals(true, pending(a));
        Boolean[] claimed = new Boolean[1];
        // The callback result is boxed so the await can tell a finished call (true or false) from
        // one still running (null).
        RewardHub.claimCheckIn(a, d -> claimed[0] = d != null);
        await(() -> claimed[0] != null);
        assertEquals(false, pending(a));
        RewardHub.taskEvent(a, "share");
        // The event is sent to the server before pending is asked again, so the claimable share
        // task is counted.
        await(() -> server.calls().stream().anyMatch(c -> c.contains("task/event")));
        assertEquals(true, pending(a));
    }

    private static Boolean pending(Activity a) {
        // A one-slot array lets the lambda publish its result; the wait ends only when a non-null
        // value arrives.
        Boolean[] got = new Boolean[1];
        RewardHub.hasPendingReward(a, v -> got[0] = v);
        await(() -> got[0] != null);
        return got[0];
    }

    private static List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing that have a claim button are counted, which leaves out
            // dismissed dialogs and any other shown dialogs.
            if (d.isShowing() && d.findViewById(R.ViewIds.btnClaim) != null) out.add(d);
        }
        return out;
    }
}
