/*
 * Looks up one resource of each kind by name in the app's compiled resources and checks that the
 * hand-written R constant holds the same id.
 */
package com.talneno.ultimate;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hand-written R and the compiled resource table agree on every kind of id. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void hand_written_ids_are_the_resource_table_ids() {
        Resources r = RuntimeEnvironment.getApplication().getResources();
        String pkg = "com.talneno.ultimate";
        // getIdentifier returns 0 for a name it cannot find, so a missing resource also fails as a
        // mismatch.
        assertEquals(R.layout.activity_login, r.getIdentifier("activity_login", "layout", pkg));
        assertEquals(R.ViewIds.btnQuickLogin, r.getIdentifier("btnQuickLogin", "id", pkg));
        assertEquals(R.ViewIds.RelNotification, r.getIdentifier("RelNotification", "id", pkg));
        assertEquals(R.string.cp_must_be_18, r.getIdentifier("cp_must_be_18", "string", pkg));
        assertEquals(R.string.force_update_current, r.getIdentifier("force_update_current", "string", pkg));
        // The resource name keeps its dot, while the R field spells it with an underscore.
        assertEquals(R.style.Theme_Ultimate, r.getIdentifier("Theme.Ultimate", "style", pkg));
        assertEquals(R.drawable.tpl_avatar_f_10, r.getIdentifier("tpl_avatar_f_10", "drawable", pkg));
        assertEquals(R.font.airbnbcereal_w_bd, r.getIdentifier("airbnbcereal_w_bd", "font", pkg));
        assertEquals(R.mipmap.ic_launcher, r.getIdentifier("ic_launcher", "mipmap", pkg));
    }
}
