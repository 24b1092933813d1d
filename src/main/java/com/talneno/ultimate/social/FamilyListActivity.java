/*
 * Lists the caller's own family and the top families from one fetch; each row opens the detail
 * screen with the family id as an extra. A user without a family also gets a create button that
 * shows the cost. It opens a dialog that checks the name before posting and reloads the list on
 * success.
 */
package com.talneno.ultimate.social;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talneno.ultimate.R;
import com.google.gson.JsonObject;

/** Family list screen: my family, the top families and creating a new one. */
public class FamilyListActivity extends SocialListActivity {
    /**
     * Intent key that FamilyDetailActivity reads to know which family to load.
     */
    static final String EXTRA_FAMILY_ID = "familyId";

    @Override protected int title() { return R.string.family_title; }

    @Override protected void load() {
        SocialHub.get(this, "family/list", data -> {
            if (!begin()) return;
            // A null reply shows the placeholder text instead of the list.
            if (data == null) { empty(R.string.social_soon); return; }

            SocialRoot.Family mine = data.getMyFamily();
            if (mine != null) {
                header(getString(R.string.family_mine));
                familyRow(mine).chip(getString(FamilyDetailActivity.roleLabel(mine.getMyRole())));
            }
            if (!data.getFamilies().isEmpty()) header(getString(R.string.family_top));
            for (SocialRoot.Family f : data.getFamilies()) {
                Row row = familyRow(f);
                // Ranks of 0 or less get no chip; rank 3 shows as #3.
                if (f.getRank() > 0) row.chip("#" + f.getRank());
            }
            if (mine == null) {
                bottom(getString(R.string.family_create_cost, String.valueOf(data.getCreateCost())),
                        v -> createDialog());
                // The empty text appears only when the user has no family and there are no top
                // families either.
                if (data.getFamilies().isEmpty()) empty(R.string.family_none);
            }
        });
    }

    private Row familyRow(SocialRoot.Family f) {
        return row(f.getImage(), R.drawable.ic3d_menu_family, f.getName(),
                getString(R.string.family_info,
                        String.valueOf(f.getLevel()), String.valueOf(f.getMemberCount())))
                .click(v -> startActivity(new Intent(this, FamilyDetailActivity.class)
                        .putExtra(EXTRA_FAMILY_ID, f.getId())));
    }

    private void createDialog() {
        // 20 dp in pixels: at density 3.0 this gives 60 px at the sides and 30 px at the top.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad / 2, pad, 0);
        EditText name = new EditText(this);
        name.setHint(R.string.family_name_hint);
        // While typing, the name is capped at 20 characters and the notice at 120.
        name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        name.setSingleLine(true);
        EditText notice = new EditText(this);
        notice.setHint(R.string.family_notice_hint);
        notice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        notice.setMaxLines(3);
        box.addView(name);
        box.addView(notice);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.family_create)
                .setView(box)
                .setNegativeButton(R.string.room_cancel, null)
                .setPositiveButton(R.string.family_create, null)
                .create();
        // The positive button gets its own listener once the dialog is shown. This replaces the
        // default dismiss-on-click, so invalid input can keep the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The name is trimmed first, so "  ab  " counts as 2 characters and is rejected.
            String value = name.getText().toString().trim();
            // Names shorter than 3 characters keep the dialog open.
            if (value.length() < 3) {
                name.setError(getString(R.string.family_name_short));
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("name", value);
            body.addProperty("notice", notice.getText().toString().trim());
            // The dialog is dismissed only after validation passes; the list reloads when the
            // create post returns a non-null reply.
            dialog.dismiss();
            SocialHub.post(this, "family/create", body, data -> {
                if (data != null) load();
            });
        }));
        dialog.show();
    }
}
