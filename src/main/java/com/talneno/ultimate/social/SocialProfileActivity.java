/*
 * Shows one user's social profile from a single social/profile request. open starts the page with
 * an optional user id, and attachChip adds a small tappable label to an existing container that
 * calls open. load picks the target user, defaulting to the current one, and passes it as
 * targetId. It then adds sections in a fixed order: family, relations, medals, gift wall and, on
 * one's own profile, visitors. If no section had content an empty message is shown, and on another
 * user's profile a bottom action opens the relation request dialog.
 */
package com.talneno.ultimate.social;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.talneno.ultimate.R;

/**
 * Social profile page for a user: family, relations, medals and gift wall,
 * plus recent visitors on one's own profile. Loaded from {@code social/profile}.
 */
public class SocialProfileActivity extends SocialListActivity {

    /**
     * Opens the social profile page for the given user.
     */
    public static void open(Context context, String userId) {
        // The extra key "userid" is the one load reads back; without the extra the page shows the
        // current user.
        context.startActivity(new Intent(context, SocialProfileActivity.class)
                .putExtra("userid", userId));
    }

    /**
     * Adds a chip to the container that opens this page for the given user.
     * Does nothing if the chip is already present.
     */
    public static void attachChip(ViewGroup container, String userId) {
        if (container == null || userId == null || userId.isEmpty()) return;
        // The tag lookup means repeated calls add at most one chip, so callers may attach on every
        // bind; it depends on the same tag being set on the chip below.
        if (container.findViewWithTag("socialChip") != null) return;
        Context context = container.getContext();
        // Density converts dp to pixels, e.g. at density 2.0 the 10 by 4 dp padding becomes 20 by
        // 8 px and the 8 dp start margin becomes 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView chip = new TextView(context);
        chip.setTag("socialChip");
        chip.setText(R.string.social_profile_title);
        chip.setTextColor(context.getColor(R.color.ll_gold_light));
        // The single-argument setTextSize takes scaled pixels, so the chip follows the user's font
        // size setting.
        chip.setTextSize(11);
        chip.setTypeface(ResourcesCompat.getFont(context, R.font.airbnbcereal_w_bd));
        chip.setBackgroundResource(R.drawable.bg_event_state);
        chip.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        chip.setOnClickListener(v -> open(context, userId));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart((int) (8 * density));
        container.addView(chip, params);
    }


    @Override
    protected int title() {
        return R.string.social_profile_title;
    }

    @Override
    protected void load() {
        // userid is optional; default = self.
        String targetId = getIntent().getStringExtra("userid");
        if (targetId == null) targetId = SocialHub.myId(this);
        boolean self = targetId.equals(SocialHub.myId(this));
        // The copy exists because targetId is reassigned above, so it is not effectively final and
        // the lambda cannot capture it.
        String profileId = targetId;
        SocialHub.get(this, "social/profile", root -> {
            // When begin() returns false, nothing is drawn for this response.
            if (!begin()) return;
            if (root == null) {
                empty(R.string.social_soon);
                return;
            }

            // Set by each section that adds rows, so the empty message below appears only when no
            // section had content.
            boolean any = false;
            SocialRoot.Family family = root.getFamily();
            if (family != null) {
                header(getString(R.string.family_title));
                // getLevel never returns less than 1, so a missing level shows as 1; tapping the
                // row opens the family's detail screen by its id.
                row(family.getImage(), R.drawable.ic3d_menu_family, family.getName(),
                                getString(R.string.family_info, String.valueOf(family.getLevel()),
                                        String.valueOf(family.getMemberCount())))
                        .click(v -> startActivity(new Intent(this, FamilyDetailActivity.class)
                                .putExtra(FamilyListActivity.EXTRA_FAMILY_ID, family.getId())));
                any = true;
            }
            if (!root.getRelations().isEmpty()) {
                header(getString(R.string.relation_title));
                for (SocialRoot.Relation r : root.getRelations()) {
                    person(r.getPartner(), RelationActivity.relationLine(this, r))
                            .chip(r.getTypeName());
                }
                any = true;
            }
            if (!root.getMedals().isEmpty()) {
                header(getString(R.string.medal_title));
                for (SocialRoot.Medal m : root.getMedals()) {
                    row(m.getImage(), R.drawable.ic3d_menu_noble, m.getName(), m.getDescription());
                }
                any = true;
            }
            if (!root.getGiftWall().isEmpty()) {
                header(getString(R.string.social_gift_wall));
                for (SocialRoot.WallGift g : root.getGiftWall()) {
                    // Gifts have no subtitle; the count goes in a chip, e.g. a count of 3 shows as
                    // ×3.
                    row(g.getImage(), R.drawable.ll_cur_gift, g.getName(), "")
                            .chip("×" + g.getCount());
                }
                any = true;
            }

            // Visitors are only shown on one's own profile.
            if (self && !root.getVisitors().isEmpty()) {
                header(getString(R.string.social_visitors));
                for (SocialRoot.Person v : root.getVisitors()) {
                    person(v, "");
                }
                any = true;
            }
            if (!any) {
                empty(R.string.social_profile_empty);
            }

            // Propose a relation to someone else, from their profile.
            if (!self && !root.getRelationTypes().isEmpty()) {
                // After a request, this::load runs the whole fetch again so the page is rebuilt
                // from a fresh response.
                bottom(getString(R.string.relation_request),
                        v -> RelationActivity.requestDialog(this, profileId, root.getRelationTypes(), this::load));
            }
        }, "targetId", targetId);
    }
}
