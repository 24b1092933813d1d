/*
 * Covers the event list, the event detail screen and link routing while logged in as the seeded
 * account. openList and openDetail build the activity and wait until progress is hidden and
 * content, or an empty or missing state, is visible, so tests read settled views. Tests then click
 * cards, tabs and board or period switches and read the next started Intent from the activity's
 * shadow. Moving the server clock forward changes which seeded events count as running.
 */
package com.talneno.ultimate.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.tasks.TaskCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The event list, detail and deep links against the stand-in server, as the seeded user Alice. */
public class EventsTest extends AppTestBase {

    /**
     * Id of the running winter event, which is the first card in the list and the detail most
     * tests open.
     */
    private static final String WINTER = "7e1a00000000000000000001";

    @Before
    public void login() {
        loginAs("device-complete-1");
    }

    private static EventListActivity openList() {
        EventListActivity a = Robolectric.buildActivity(EventListActivity.class).setup().get();
        // The wait accepts either cards or the empty layout, so it ends whether or not any events
        // come back.
        await(() -> a.findViewById(R.ViewIds.progress).getVisibility() == View.GONE
                && (((ViewGroup) a.findViewById(R.ViewIds.rvEvents)).getChildCount() > 0
                || a.findViewById(R.ViewIds.lytEmpty).getVisibility() == View.VISIBLE));
        return a;
    }

    private static EventDetailActivity openDetail(String id) {
        Intent intent = new Intent();
        // A null id leaves the extra off entirely, which is the no-id case of the missing-detail
        // test.
        if (id != null) intent.putExtra(EventHub.EXTRA_EVENT_ID, id);
        EventDetailActivity a = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        // With no id the wait ends once progress hides; with an id it also needs a time label or
        // the missing notice.
        await(() -> a.findViewById(R.ViewIds.progress).getVisibility() == View.GONE
                && (id == null || text(a, R.ViewIds.tvTimeLabel).length() > 0
                || a.findViewById(R.ViewIds.tvMissing).getVisibility() == View.VISIBLE));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void a_running_event_card_opens_its_detail() {
        EventListActivity a = openList();
        // The first tab is selected when an event is running.
        assertTrue(((ViewGroup) a.findViewById(R.ViewIds.lytTabs)).getChildAt(0).isSelected());
        View card = ((ViewGroup) a.findViewById(R.ViewIds.rvEvents)).getChildAt(0);
        assertTrue(texts(card).contains("Winter Gift Festival"));
        card.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WINTER, next.getStringExtra(EventHub.EXTRA_EVENT_ID));
    }

    @Test
    public void the_list_opens_on_upcoming_when_nothing_is_running() {
        // 80 hours is 80 × 3,600,000 = 288,000,000 ms of server time.
        server.advanceClock(80 * 3_600_000L); // the winter event has ended, spring not yet begun
        EventListActivity a = openList();
        // With nothing running the list opens on the second tab, the upcoming events.
        assertTrue(((ViewGroup) a.findViewById(R.ViewIds.lytTabs)).getChildAt(1).isSelected());
        assertTrue(texts(a.findViewById(R.ViewIds.rvEvents)).contains("Spring Singers"));
    }

    @Test
    public void detail_shows_the_countdown_and_my_rank_and_a_board_switch_reloads_the_ranking() {
        EventDetailActivity a = openDetail(WINTER);
        assertEquals(View.VISIBLE, a.findViewById(R.ViewIds.scroll).getVisibility());
        assertEquals(str(R.string.event_time_ends), text(a, R.ViewIds.tvTimeLabel));
        // The default board shows three ranked rows, with OMAR's name first and this account
        // second.
        await(() -> ((ViewGroup) a.findViewById(R.ViewIds.lytRanking)).getChildCount() == 3);
        assertEquals(str(R.string.event_my_rank, "2"), text(a, R.ViewIds.tvMyRank));
        assertEquals("Omar", ((TextView) ((ViewGroup) a.findViewById(R.ViewIds.lytRanking))
                .getChildAt(0).findViewById(R.ViewIds.tvName)).getText().toString());

        ViewGroup boards = a.findViewById(R.ViewIds.lytBoards);
        // The wait needs both two rows and full opacity on the ranking, so the new board has
        // finished loading before it is checked.
        boards.getChildAt(1).performClick(); // host
        await(() -> ((ViewGroup) a.findViewById(R.ViewIds.lytRanking)).getChildCount() == 2
                && a.findViewById(R.ViewIds.lytRanking).getAlpha() == 1f);
        assertTrue(boards.getChildAt(1).isSelected());
        // This account has no place on the host board, so my-rank shows the none text.
        assertEquals(str(R.string.event_my_rank_none), text(a, R.ViewIds.tvMyRank));

        ((ViewGroup) a.findViewById(R.ViewIds.lytPeriods)).getChildAt(0).performClick(); // daily
        // Only opacity is awaited after the period switch, because the row count alone does not
        // show the reload has finished.
        await(() -> a.findViewById(R.ViewIds.lytRanking).getAlpha() == 1f);
        assertTrue(texts(a.findViewById(R.ViewIds.lytRanking)).contains("900"));
    }

    @Test
    public void detail_without_an_id_or_for_an_unknown_one_shows_missing() {
        // A missing id and an unknown one both end in the missing notice rather than an empty
        // screen.
        assertEquals(View.VISIBLE, openDetail(null).findViewById(R.ViewIds.tvMissing).getVisibility());
        assertEquals(View.VISIBLE, openDetail("nope").findViewById(R.ViewIds.tvMissing).getVisibility());
    }

    @Test
    public void upcoming_and_ended_events_count_down_to_the_start_or_show_ended() {
        EventDetailActivity upcoming = openDetail("7e1a00000000000000000002");
        assertEquals(str(R.string.event_time_starts), text(upcoming, R.ViewIds.tvTimeLabel));
        // An upcoming event counts down to its start and hides the ranking header.
        assertEquals(View.GONE, upcoming.findViewById(R.ViewIds.tvRankHeader).getVisibility());
        EventDetailActivity ended = openDetail("7e1a00000000000000000003");
        assertEquals(str(R.string.event_ended), text(ended, R.ViewIds.tvCountdown));
    }

    @Test
    public void links_open_the_detail_the_list_or_the_tasks_and_other_schemes_are_refused() {
        // A bare Activity hosts the links, so every started Intent can be read from its shadow.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // An event link with an id opens that event's detail, with the id passed as the extra.
        assertTrue(EventHub.openLink(a, "layali://event/" + WINTER));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(WINTER, detail.getStringExtra(EventHub.EXTRA_EVENT_ID));
        // An event link without an id opens the list, and a tasks link opens the task center.
        assertTrue(EventHub.openLink(a, "layali://event"));
        assertEquals(EventListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(EventHub.openLink(a, "layali://tasks"));
        assertEquals(TaskCenterActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Any other scheme returns false, and assertNull confirms nothing was started.
        assertFalse(EventHub.openLink(a, "https://example.com/event/1"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
