/*
 * Each test first quick-logs-in as an unseeded device, which routes to complete profile, and then
 * builds CompleteProfileActivity from the intent that login started. done presses the submit
 * button, and pickBirthday goes through the bottom sheet. The tests check the toast after each
 * submit, the birthday field after each save, and the user record the server stores.
 */
package com.talneno.ultimate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.shawnlin.numberpicker.NumberPicker;
import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Complete profile: each check, the birthday sheet, and a good submit. */
public class CompleteProfileTest extends AppTestBase {

    private CompleteProfileActivity screen;

    @Before
    public void openAfterLogin() {
        // Passing the intent that login started gives the activity the same extras it receives in
        // the app.
        Intent intent = LoginTest.quickLogin("device-new-9");
        screen = Robolectric.buildActivity(CompleteProfileActivity.class, intent).setup().get();
    }

    private void done() {
        screen.findViewById(R.ViewIds.btnDone).performClick();
    }

    /** Opens the birthday sheet, sets the date and saves. */
    private void pickBirthday(int year, int month, int day) {
        screen.findViewById(R.ViewIds.lytBirthday).performClick();
        // The lytBirthday click has just opened this sheet, so it is the latest dialog. The month
        // picker is 1-based, as shown by 2000, 1, 1 becoming "2000-01-01".
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) sheet.findViewById(R.ViewIds.npYear)).setValue(year);
        ((NumberPicker) sheet.findViewById(R.ViewIds.npMonth)).setValue(month);
        ((NumberPicker) sheet.findViewById(R.ViewIds.npDay)).setValue(day);
        sheet.findViewById(R.ViewIds.btnSave).performClick();
    }

    @Test
    public void each_missing_field_shows_its_message() {
        // With nothing filled in, the birthday is checked first. The test then fills one field at
        // a time, so each toast shows which check comes next: birthday, then gender, then name.
        done();
        assertEquals(str(R.string.cp_choose_birthday), ShadowToast.getTextOfLatestToast());

        pickBirthday(2000, 1, 1);
        assertEquals("2000-01-01", ((TextView) screen.findViewById(R.ViewIds.tvBirthday)).getText().toString());
        done();
        assertEquals(str(R.string.cp_choose_gender), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.ViewIds.etName)).setText("  ");
        // A name of only spaces still counts as missing.
        done();
        assertEquals(str(R.string.cp_enter_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void the_birthday_sheet_refuses_an_age_under_18() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int youngestYear = Calendar.getInstance().get(Calendar.YEAR) - 18;
        // Tomorrow, 18 years ago: one day short of 18 (on 31 December it falls outside the picker).
        if (tomorrow.get(Calendar.YEAR) - 18 <= youngestYear) {
            pickBirthday(tomorrow.get(Calendar.YEAR) - 18, tomorrow.get(Calendar.MONTH) + 1,
                    tomorrow.get(Calendar.DAY_OF_MONTH));
            assertEquals(str(R.string.cp_must_be_18), ShadowToast.getTextOfLatestToast());
            // A refused date leaves the birthday field empty.
            assertEquals("", ((TextView) screen.findViewById(R.ViewIds.tvBirthday)).getText().toString());
        }
    }

    @Test
    public void a_good_submit_saves_the_user_on_the_server_and_opens_main() {
        screen.findViewById(R.ViewIds.lytMale).performClick();
        pickBirthday(2000, 1, 1);
        ((EditText) screen.findViewById(R.ViewIds.etName)).setText("Sami");
        done();
        Intent next = awaitStarted(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        String id = new SessionManager(screen).getUser().getId();
        JsonObject stored = server.user(id);
        assertEquals("Sami", stored.get("name").getAsString());
        assertEquals("Male", stored.get("gender").getAsString());
        // The birthday is 1 January, so in year Y the user is already Y minus 2000. Subtracting
        // one more leaves a year of slack; in year Y the bound is Y minus 2001.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 2000 - 1;
        assertTrue(stored.get("age").getAsInt() >= age);
        // Only a substring of the stored image value is checked.
        assertTrue(stored.get("image").getAsString().contains("storage/"));
        assertTrue(new SessionManager(screen).getBooleanValue("islogin"));
    }
}
