/*
 * Fetches the newcomer list, the remaining greet count and the greet task into fields, then
 * rebuilds the whole list from those fields in show() whenever they change. Greeting someone posts
 * a claim. On success it marks that person as greeted locally, redraws, and opens the chat with a
 * drafted opening line. On failure it refetches everything. People already greeted get a button
 * that opens the chat without a draft.
 */
package com.talneno.ultimate.social;

import android.content.Intent;
import android.widget.Toast;

import com.talneno.ultimate.R;
import com.talneno.ultimate.chat.activity.ChatActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lists newcomers to greet, with the greet task progress on top. Greeting one
 * opens the chat with an editable opening line pre-filled.
 */
public class NewcomersActivity extends SocialListActivity {

    /** Extra carrying a pre-filled, still-editable opening message for the chat. */
    public static final String EXTRA_DRAFT = "chat_draft";

    private final List<SocialRoot.Person> people = new ArrayList<>();
    private boolean loaded;
    /**
     * -1 means the server gave no count. The header then uses the generic hint and greet buttons
     * stay visible, since only exactly 0 hides them.
     */
    private int greetsLeft = -1;
    private SocialRoot.GreetTask task;

    @Override
    protected int title() {
        return R.string.newcomers_title;
    }

    @Override
    protected void load() {
        SocialHub.get(this, "host/newcomers", root -> {
            // A failed fetch clears the list too, so old rows are dropped and show() falls back to
            // the "soon" empty state instead of the "no newcomers" one.
            loaded = root != null;
            people.clear();
            if (root != null) {
                people.addAll(root.getNewcomers());
                // If the fetch fails, greetsLeft and task keep their earlier values.
                greetsLeft = root.getGreetsLeft();
                task = root.getGreetTask();
            }
            show();
        });
    }

    private void show() {
        if (!begin()) return;
        if (!loaded) {
            empty(R.string.social_soon);
            return;
        }
        header(greetsLeft >= 0
                ? getString(R.string.newcomers_hint_left, greetsLeft)
                : getString(R.string.newcomers_hint));

        // The task row appears only when there is a task with a positive target.
        if (task != null && task.getTarget() > 0) {
            // Progress is clamped to the target, so done 7 of target 5 shows 5/5 both here and in
            // the chip.
            String sub = task.isRewarded()
                    ? getString(R.string.newcomers_task_rewarded, task.getReward())
                    : getString(R.string.newcomers_task_progress,
                    Math.min(task.getDone(), task.getTarget()), task.getTarget(), task.getReward());
            Row taskRow = row(null, R.drawable.ll_fab_lucky_gift,
                    task.getTitle().isEmpty() ? getString(R.string.newcomers_task_title) : task.getTitle(),
                    sub);
            if (task.isRewarded()) {
                taskRow.chip(getString(R.string.newcomers_task_done_chip));
            } else {
                taskRow.chip(Math.min(task.getDone(), task.getTarget()) + "/" + task.getTarget());
            }
        }

        if (people.isEmpty()) {
            empty(R.string.newcomers_none);
            return;
        }
        for (SocialRoot.Person p : people) {
            // The subtitle joins the two parts only when both are non-empty. For example, "2h" and
            // "PH" give "2h · PH", while an empty country leaves just "2h".
            Row row = person(p,
                    p.getCountry().isEmpty() ? p.getJoinedAgo()
                            : (p.getJoinedAgo().isEmpty() ? p.getCountry()
                            : p.getJoinedAgo() + " · " + p.getCountry()));
            if (p.isGreetedByMe()) {
                row.chip(getString(R.string.newcomers_done))
                        .main(R.string.newcomers_open_chat, v -> openChat(p, false));
            } else if (greetsLeft != 0) {
                row.main(R.string.newcomers_greet, v -> claim(p));
            }
        }
    }

    private void claim(SocialRoot.Person p) {
        JsonObject body = new JsonObject();
        body.addProperty("newcomerId", p.getUserId());
        SocialHub.post(this, "host/newcomers/claim", body, root -> {
            // A failed claim refetches so the rows match the server state again.
            if (root == null) {
                load();
                return;
            }
            // A negative count in the response keeps the local value.
            if (root.getGreetsLeft() >= 0) greetsLeft = root.getGreetsLeft();
            // Marking the person greeted locally lets show() redraw the row as done without
            // another fetch.
            p.greetedByMe = true;
            show();
            openChat(p, true);
        });
    }

    /** Opens the DM, optionally pre-filling a random greet template (still editable). */
    private void openChat(SocialRoot.Person p, boolean withDraft) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", p.getUserId());
        user.addProperty("name", p.getName());
        user.addProperty("image", p.getImage() == null ? "" : p.getImage());
        user.addProperty("isFake", false);
        Intent i = new Intent(this, ChatActivity.class).putExtra("user", user.toString());
        if (withDraft) {
            String[] tpls = getResources().getStringArray(R.array.newcomer_greet_lines);
            // Picks one template at random and formats the person's name into it. The chat
            // receives it as an editable draft.
            i.putExtra(EXTRA_DRAFT, String.format(tpls[new Random().nextInt(tpls.length)], p.getName()));
        }
        startActivity(i);
        if (withDraft) {
            // The draft isn't sent yet; hint that it can be edited before sending.
            Toast.makeText(this, R.string.newcomers_edit_hint, Toast.LENGTH_SHORT).show();
        }
    }
}
