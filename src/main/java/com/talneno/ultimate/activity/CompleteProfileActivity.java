/*
 * Collects a display name, birthday and gender plus an avatar image, then sends them as a
 * multipart profile update; on a positive response it stores the returned user and opens
 * MainActivity. onCreate loads the session user, registers the gallery picker and wires the
 * listeners. The fields gender, birthday, picturePath, avatarRes and nameIsAuto are shared state
 * that the listeners write and that updateDoneButton and validateAndSubmit read. Choosing a gender
 * reseeds the avatar and, while the name is still generated, the name from that gender's pool. On
 * submit the image is the picked gallery file if there is one, otherwise the current avatar
 * drawable rendered to a JPEG in the cache directory.
 */
package com.talneno.ultimate.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.databinding.ActivityCompleteProfileBinding;
import com.talneno.ultimate.databinding.BottomSheetCpBirthdayBinding;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shawnlin.numberpicker.NumberPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Complete-profile screen: avatar (randomized from themed sets, or picked from
 * the gallery), display name (with a shuffle button), birthday and gender. On
 * success it saves the updated user and opens {@link MainActivity}.
 */
public class CompleteProfileActivity extends BaseActivity {

    /**
     * Log tag for every error logged by this screen.
     */
    private static final String TAG = "CompleteProfile";

    /**
     * Age bounds in whole years. MIN_AGE sets the latest year in the picker and is checked again
     * on save and on submit; MAX_AGE only sets the earliest year in the picker.
     */
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 80;
    /**
     * Used as the denominator of the character counter, so 12 typed characters show as 12/30.
     */
    private static final int NAME_MAX = 30;

    private ActivityCompleteProfileBinding binding;
    /**
     * Session user loaded in onCreate; submit reads its id, unique id, username and bio, so it
     * must be non-null before any listener runs, which the early return in onCreate ensures.
     */
    private UserRoot.User user;

    @Nullable private String gender;          // "Male" | "Female"
    private Calendar birthday;
    /**
     * Empty means no gallery photo. Tapping the avatar resets it to empty so the randomized avatar
     * is the one submitted again.
     */
    private String picturePath = "";          // local file of a user-picked image
    /**
     * Zero means no avatar chosen yet; renderAvatarToFile returns null for zero, and the update is
     * then sent without an image part.
     */
    private int avatarRes;                    // current randomized avatar drawable
    private boolean genderLocked;             // gender came from the server — not editable
    private boolean nameIsAuto;               // false once the user types their own name

    /**
     * Unselected tint for both gender icons and labels; the male and female colors tint only the
     * selected icon.
     */
    private static final int COLOR_MUTED = Color.parseColor("#5C5968");
    private static final int COLOR_MALE = Color.parseColor("#3B9BFF");
    private static final int COLOR_FEMALE = Color.parseColor("#FF5FA2");

    private ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher;
    private boolean settingName;   // suppress auto-flip while we set the name ourself

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCompleteProfileBinding.inflate(getLayoutInflater());
        // Sets the root's layout direction from the default locale so right-to-left languages
        // mirror the form.
        binding.getRoot().setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
        setContentView(binding.getRoot());

        user = sessionManager.getUser();
        // With no stored user the whole task is closed and the early return skips all setup, so no
        // listener can reach a null user.
        if (user == null) {
            Toast.makeText(this, getString(R.string.user_data_not_found_please_login_again), Toast.LENGTH_SHORT).show();
            finishAffinity();
            return;
        }

        applyInsets();

        // Registered during creation because the activity result API requires registration before
        // the activity starts. A null uri means the picker was dismissed, and a failed copy leaves
        // picturePath and the avatar unchanged.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri == null) return;
            String path = copyUriToCache(uri);
            if (path == null) return;
            // The cache path is stored rather than the uri because submit builds the upload from a
            // File; the uri is only used for display.
            picturePath = path;
            showAvatar(uri);
        });

        // setupName runs before the gender check below, so a stored gender can replace the neutral
        // seed name while nameIsAuto is still true.
        setupName();
        setupListeners();

        // If the account already has a gender, keep it fixed.
        String existing = user.getGender();
        // Case-insensitive match; any other stored value, including null, leaves gender unset and
        // editable.
        if ("Male".equalsIgnoreCase(existing) || "Female".equalsIgnoreCase(existing)) {
            genderLocked = true;
            // Normalized to the exact spellings that the rest of the class compares with equals.
            // With gender still null, this counts as a change and picks an avatar and name.
            selectGender("Female".equalsIgnoreCase(existing) ? "Female" : "Male");
        }
        // Done starts disabled here, because birthday is always still null at this point.
        updateDoneButton();
    }

    private void applyInsets() {
        final int pad = dp(20);
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            // The mask includes the keyboard, so bottom padding grows while it is open and the
            // form stays above it; returning the insets unconsumed leaves them for child views.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPaddingRelative(pad, bars.top, pad, bars.bottom);
            return insets;
        });
    }

    // ── Name ────────────────────────────────────────────────────────────────

    private void setupName() {
        binding.etName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                if (!settingName) nameIsAuto = false;   // user editing → stop auto-flipping
                // Counts raw length including spaces, so "Ann " shows 4/30.
                binding.tvNameCount.setText(s.length() + "/" + NAME_MAX);
                updateDoneButton();
            }
        });
        // Seed with a gender-neutral name until a gender is picked.
        setName(ProfileTemplates.randomName(null, null));
    }

    /**
     * The TextWatcher runs synchronously inside setText, so settingName must be true during the
     * call or afterTextChanged would clear nameIsAuto for every generated name. nameIsAuto is set
     * afterwards, so any name set here counts as generated.
     */
    private void setName(String value) {
        settingName = true;
        binding.etName.setText(value);
        // Puts the cursor at the end of the new text.
        binding.etName.setSelection(binding.etName.length());
        settingName = false;
        nameIsAuto = true;
    }

    // ── Interactions ────────────────────────────────────────────────────────

    private void setupListeners() {
        binding.ivBack.setOnClickListener(v -> finish());

        binding.btnRandomName.setOnClickListener(v -> {
            v.animate().rotationBy(360f).setDuration(350).start();
            // Passes the current text as the second argument; setName marks the result as
            // generated, so a later gender change may replace it again.
            setName(ProfileTemplates.randomName(gender, binding.etName.getText().toString()));
        });

        // Tapping the avatar shuffles through the gender's pool (not a picker).
        binding.imgAvatar.setOnClickListener(v -> {
            String g = gender;
            // With no gender there is no pool to draw from, so the tap only shows a prompt.
            if (g == null) {
                Toast.makeText(this, R.string.cp_choose_gender, Toast.LENGTH_SHORT).show();
                return;
            }
            // Clearing the path discards any gallery photo, so the randomized avatar becomes the
            // one submitted.
            picturePath = "";
            avatarRes = ProfileTemplates.randomAvatar(g, avatarRes);
            showAvatar(avatarRes);
        });

        // Camera button picks a real photo from the gallery instead.
        binding.btnCamera.setOnClickListener(v ->
                pickImageLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build()));

        binding.lytBirthday.setOnClickListener(v -> showBirthdaySheet());

        binding.lytMale.setOnClickListener(v -> onGenderClicked("Male"));
        binding.lytFemale.setOnClickListener(v -> onGenderClicked("Female"));

        binding.btnDone.setOnClickListener(v -> validateAndSubmit());
    }

    private void onGenderClicked(String g) {
        // When locked, tapping the gender already set does nothing and tapping the other one shows
        // a toast; neither case changes state.
        if (genderLocked) {
            if (!g.equals(gender)) {
                Toast.makeText(this, R.string.cp_gender_locked, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        selectGender(g);
    }

    private void selectGender(String g) {
        // Computed before gender is overwritten, because it gates the reshuffle below.
        boolean sameGender = g.equals(gender);
        gender = g;
        // Any value other than exactly "Male" is styled as female; callers pass only "Male" or
        // "Female".
        boolean male = "Male".equals(g);

        binding.lytMale.setSelected(male);
        binding.lytFemale.setSelected(!male);
        styleGender(binding.icMale, binding.tvMale, male, COLOR_MALE);
        styleGender(binding.icFemale, binding.tvFemale, !male, COLOR_FEMALE);

        // New gender → fresh avatar + name from that gender's pool — but only
        // on an actual change. Re-asserting the same gender must not reshuffle
        // or flicker anything.
        if (!sameGender) {
            // A gallery photo survives a gender change; only a randomized avatar is replaced,
            // drawn with 0 as the second argument.
            if (picturePath.isEmpty()) {
                avatarRes = ProfileTemplates.randomAvatar(g, 0);
                showAvatar(avatarRes);
            }
            // A name the user typed is kept; only a generated name is regenerated.
            if (nameIsAuto) setName(ProfileTemplates.randomName(g, null));
        }
        updateDoneButton();
    }

    private void styleGender(ImageView icon, TextView label, boolean selected, int activeColor) {
        icon.setImageTintList(ColorStateList.valueOf(selected ? activeColor : COLOR_MUTED));
        label.setTextColor(selected ? Color.WHITE : COLOR_MUTED);
    }

    /**
     * Takes either a drawable resource id or a content Uri, both of which Glide can load.
     */
    private void showAvatar(Object src) {
        // Drop the placeholder tint/background so a real photo fills the circle.
        binding.imgAvatar.setImageTintList(null);
        binding.imgAvatar.setBackground(null);
        binding.imgAvatar.setPadding(0, 0, 0, 0);
        Glide.with(this).load(src).centerCrop().into(binding.imgAvatar);
    }

    // ── Birthday bottom sheet ───────────────────────────────────────────────

    private void showBirthdaySheet() {
        // A fresh sheet and binding are built on each tap, so picker state comes only from the
        // seed below.
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.CpBottomSheetDialog);
        BottomSheetCpBirthdayBinding sheet = BottomSheetCpBirthdayBinding.inflate(getLayoutInflater());
        dialog.setContentView(sheet.getRoot());

        Calendar now = Calendar.getInstance();
        // For a current year N the picker runs from N-80 to N-18. Year N-18 can still fail the
        // save check when that month and day haven't come yet this year.
        int maxYear = now.get(Calendar.YEAR) - MIN_AGE;   // youngest allowed
        int minYear = now.get(Calendar.YEAR) - MAX_AGE;   // oldest allowed
        // Reopening starts from the last saved birthday, otherwise from defaultBirthday.
        Calendar seed = birthday != null ? birthday : defaultBirthday(maxYear);

        // Formatting with the default locale shows numbers in the user's own digits.
        sheet.npYear.setFormatter(value -> String.format(Locale.getDefault(), "%d", value));
        sheet.npDay.setFormatter(value -> String.format(Locale.getDefault(), "%d", value));
        sheet.npYear.setMinValue(minYear);
        sheet.npYear.setMaxValue(maxYear);
        sheet.npYear.setValue(seed.get(Calendar.YEAR));

        // getShortMonths returns 13 entries, the last for a thirteenth month, so only the first 12
        // are copied to match the 1 to 12 range.
        String[] months = new DateFormatSymbols(Locale.getDefault()).getShortMonths();
        String[] shortNames = new String[12];
        System.arraycopy(months, 0, shortNames, 0, 12);
        sheet.npMonth.setMinValue(1);
        sheet.npMonth.setMaxValue(12);
        sheet.npMonth.setDisplayedValues(shortNames);
        // Calendar months are 0-based while the picker is 1-based, so each conversion adds or
        // subtracts one.
        sheet.npMonth.setValue(seed.get(Calendar.MONTH) + 1);

        sheet.npDay.setMinValue(1);
        // The day range comes from the seeded year and month, so a seed in a 30-day month allows 1
        // to 30.
        sheet.npDay.setMaxValue(daysIn(sheet.npYear.getValue(), sheet.npMonth.getValue()));
        sheet.npDay.setValue(seed.get(Calendar.DAY_OF_MONTH));

        // Runs on a year or month change. Going from month 1 day 31 to month 2 in a non-leap year
        // gives days 28, and the day is clamped to 28 before the range shrinks.
        NumberPicker.OnValueChangeListener monthYearListener = (picker, oldVal, newVal) -> {
            int days = daysIn(sheet.npYear.getValue(), sheet.npMonth.getValue());
            int day = Math.min(sheet.npDay.getValue(), days);
            sheet.npDay.setMaxValue(days);
            sheet.npDay.setValue(day);
        };
        sheet.npYear.setOnValueChangedListener(monthYearListener);
        sheet.npMonth.setOnValueChangedListener(monthYearListener);

        sheet.btnSave.setOnClickListener(v -> {
            Calendar chosen = Calendar.getInstance();
            // Clearing zeroes the time fields, so only year, month and day take part in the age
            // check.
            chosen.clear();
            chosen.set(sheet.npYear.getValue(), sheet.npMonth.getValue() - 1, sheet.npDay.getValue());
            // Compares with the now captured when the sheet opened, not the moment Save is tapped.
            if (ageOn(chosen, now) < MIN_AGE) {
                Toast.makeText(this, R.string.cp_must_be_18, Toast.LENGTH_SHORT).show();
                return;
            }
            birthday = chosen;
            // Locale.US keeps ASCII digits in the yyyy-MM-dd display whatever the device language.
            binding.tvBirthday.setText(String.format(Locale.US, "%04d-%02d-%02d",
                    chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH) + 1, chosen.get(Calendar.DAY_OF_MONTH)));
            updateDoneButton();
            dialog.dismiss();
        });

        // Expands on show so the sheet opens at full height instead of its peek height.
        dialog.setOnShowListener(d -> dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED));
        dialog.show();
    }

    private static Calendar defaultBirthday(int maxYear) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Default to a comfortable adult age rather than the permitted maximum.
        c.set(Math.min(2_000, maxYear), Calendar.JANUARY, 1);
        return c;
    }

    private static int daysIn(int year, int month /* 1-based */) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // getActualMaximum accounts for leap years, so month 2 yields 29 in a leap year and 28
        // otherwise.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int ageOn(Calendar birth, Calendar now) {
        // Example: born month 5 day 10, checked on month 5 day 9 twenty-five years later, gives 25
        // minus 1, which is 24.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Birthday not reached yet this year (compared by month/day, not day-of-year).
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) age--;
        return age;
    }

    // ── Validation + submit ─────────────────────────────────────────────────

    private void updateDoneButton() {
        // The name is trimmed, so a name of only spaces keeps Done disabled.
        boolean valid = binding.etName.getText().toString().trim().length() > 0
                && birthday != null && gender != null;
        binding.btnDone.setEnabled(valid);
    }

    /**
     * Repeats the checks behind updateDoneButton with a toast for each, and recomputes age against
     * the current time, since the sheet checked against when it was opened.
     */
    private void validateAndSubmit() {
        String name = binding.etName.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.cp_enter_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (birthday == null) {
            Toast.makeText(this, R.string.cp_choose_birthday, Toast.LENGTH_SHORT).show();
            return;
        }
        if (gender == null) {
            Toast.makeText(this, R.string.cp_choose_gender, Toast.LENGTH_SHORT).show();
            return;
        }
        int age = ageOn(birthday, Calendar.getInstance());
        if (age < MIN_AGE) {
            Toast.makeText(this, R.string.cp_must_be_18, Toast.LENGTH_SHORT).show();
            return;
        }

        // Image: a picked photo, else the chosen avatar rendered to a file.
        String imagePath = !picturePath.isEmpty() ? picturePath : renderAvatarToFile(avatarRes);
        // imagePath is null when no avatar was ever set or rendering failed; submit then sends no
        // image part.
        submit(name, age, imagePath);
    }

    private void submit(String name, int age, @Nullable String imagePath) {
        // Shows the progress dialog only if it exists and isn't already showing; both callbacks
        // dismiss it.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Takes the first of uniqueId, username and id with non-blank text, or an empty string
        // when all are blank.
        String uniqueId = firstNonEmpty(user.getUniqueId(), user.getUsername(), user.getId());

        HashMap<String, RequestBody> values = new HashMap<>();
        values.put("name", text(name));
        values.put("username", text(uniqueId));
        // A null bio becomes empty, so text() always gets a value.
        values.put("bio", text(user.getBio() != null ? user.getBio() : ""));
        values.put("userId", text(user.getId()));
        values.put("gender", text(gender));
        values.put("age", text(String.valueOf(age)));

        MultipartBody.Part image = null;
        if (imagePath != null && !imagePath.isEmpty()) {
            File file = new File(imagePath);
            // The part is named "image" and keeps the cache file's name, whether it is a picked
            // photo or a rendered avatar.
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            image = MultipartBody.Part.createFormData("image", file.getName(), fileBody);
        }

        // Sent asynchronously; Retrofit on Android delivers callbacks on the main thread, so the
        // toasts and activity start happen there directly.
        RetrofitBuilder.create().updateUser(values, image, null).enqueue(new Callback<UserRoot>() {
            @Override
            public void onResponse(Call<UserRoot> call, Response<UserRoot> response) {
                if (progressDialog != null) progressDialog.dismiss();
                UserRoot body = response.body();
                // Success needs an HTTP 2xx, a parsed body and the body's own status flag; any
                // other case takes the error branch.
                if (response.isSuccessful() && body != null && body.isStatus()) {
                    // The saved user and login flag are set before MainActivity starts, and
                    // finishAffinity clears this screen from the back stack.
                    sessionManager.saveUser(body.getUser());
                    sessionManager.saveBooleanValue("islogin", true);
                    startActivity(new Intent(CompleteProfileActivity.this, MainActivity.class));
                    finishAffinity();
                } else {
                    // Prefers the server's message and falls back to the HTTP reason phrase.
                    String msg = body != null && body.getMessage() != null
                            ? body.getMessage() : response.message();
                    Log.e(TAG, "update failed: HTTP " + response.code() + " " + msg);
                    Toast.makeText(CompleteProfileActivity.this,
                            getString(R.string.update_failed_) + msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserRoot> call, Throwable t) {
                if (progressDialog != null) progressDialog.dismiss();
                Log.e(TAG, "update failed", t);
                Toast.makeText(CompleteProfileActivity.this,
                        getString(R.string.something_went_wrong_text), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    /** Rasterises the chosen vector avatar to a 512px JPEG and returns its path. */
    @Nullable
    private String renderAvatarToFile(int res) {
        // Zero means no avatar was chosen, so there is nothing to draw.
        if (res == 0) return null;
        try {
            Drawable drawable = ContextCompat.getDrawable(this, res);
            if (drawable == null) return null;
            // The drawable is scaled into a 512 by 512 bitmap through its bounds.
            int size = 512;
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(canvas);

            // The timestamp gives each render its own file in the cache directory.
            File out = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // JPEG at quality 90; the stream is closed by try-with-resources before the bitmap
                // is released.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            bitmap.recycle();
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "renderAvatarToFile", e);
            return null;
        }
    }

    /** Copies a picked image uri into the app cache and returns the real file path. */
    @Nullable
    private String copyUriToCache(Uri uri) {
        try {
            // The copy goes into the cache directory under a timestamped name.
            File out = new File(getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 FileOutputStream fos = new FileOutputStream(out)) {
                // A null stream yields null, so the picker callback leaves state unchanged.
                if (in == null) return null;
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) fos.write(buf, 0, n);
                return out.getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e(TAG, "copyUriToCache", e);
            return null;
        }
    }

    private static RequestBody text(String value) {
        // Each form field is sent as a text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static String firstNonEmpty(String... values) {
        // A value of only spaces is skipped, but the value returned keeps its own spacing.
        for (String v : values) if (v != null && !v.trim().isEmpty()) return v;
        return "";
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels; 20 at density 2.0 gives 40, and the cast
        // drops any fraction.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
