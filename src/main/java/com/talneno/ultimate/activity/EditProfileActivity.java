/*
 * Loads the stored user into an edit form, lets the user choose a gender and a replacement photo,
 * and uploads the edits as a multipart form. onCreate fills the fields and wires the buttons. save
 * validates the name, builds text parts with text and an optional image part from read, then sends
 * them with updateUser. The gender and photo fields hold the user's choices between onCreate and
 * save, and a successful answer is written back to SessionManager before the screen closes.
 */
package com.talneno.ultimate.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.databinding.ActivityEditProfileBinding;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the signed-in user's name, username, age, bio, gender and photo, and saves them through
 * updateUser; the saved user replaces the session's copy.
 */
public class EditProfileActivity extends BaseActivity {

    private ActivityEditProfileBinding binding;
    private String gender;
    private Uri photo;
    private ActivityResultLauncher<String> pickImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile);
        UserRoot.User user = sessionManager.getUser();
        // Without a stored user there is nothing to edit, so returning right after finish stops
        // the rest of onCreate from dereferencing null.
        if (user == null) {
            finish();
            return;
        }
        binding.etName.setText(user.getName());
        binding.etUserName.setText(user.getUsername());
        // An age of 0 or less shows as an empty field instead of "0". save sends whatever text is
        // in the box, so an untouched empty field goes up as an empty age.
        binding.etAge.setText(user.getAge() > 0 ? String.valueOf(user.getAge()) : "");
        binding.etBio.setText(user.getBio());
        // Sets both selection states from the stored gender. A null or unmatched value leaves both
        // unselected, and only a null or empty gender keeps the gender part out of the request.
        selectGender(user.getGender());
        Glide.with(this).load(user.getImage()).placeholder(R.drawable.profile_placeholder)
                .into(binding.imgUser.getImageView());

        // Registered during onCreate because activity-result launchers must be registered before
        // the activity is started. The picked image is only previewed here; its Uri is kept in
        // photo and read when the user submits.
        pickImage = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                photo = uri;
                binding.imgUser.getImageView().setImageURI(uri);
            }
        });
        binding.btnPencil.setOnClickListener(v -> pickImage.launch("image/*"));
        binding.imgUser.setOnClickListener(v -> pickImage.launch("image/*"));
        binding.lytMale.setOnClickListener(v -> selectGender("Male"));
        binding.lytFemale.setOnClickListener(v -> selectGender("Female"));
        binding.ivBack.setOnClickListener(v -> finish());
        // The user loaded above is captured, so the id that save sends is the one read when the
        // screen opened.
        binding.tvSubmit.setOnClickListener(v -> save(user));
    }

    private void selectGender(String g) {
        gender = g;
        binding.rbMale.setSelected("Male".equals(g));
        binding.rbFemale.setSelected("Female".equals(g));
    }

    private void save(UserRoot.User user) {
        String name = binding.etName.getText().toString().trim();
        // The name is the only required field; every other field may be sent empty.
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.cp_enter_name, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, RequestBody> values = new HashMap<>();
        values.put("userId", text(user.getId()));
        values.put("name", text(name));
        values.put("username", text(binding.etUserName.getText().toString().trim()));
        values.put("bio", text(binding.etBio.getText().toString().trim()));
        values.put("age", text(binding.etAge.getText().toString().trim()));
        // Gender is added only once it is known, so a missing choice adds no gender part at all.
        if (gender != null && !gender.isEmpty()) {
            values.put("gender", text(gender));
        }
        MultipartBody.Part image = null;
        // A photo that cannot be read (read returns null) is dropped without notice, and the rest
        // of the profile is still sent.
        byte[] data = photo != null ? read(photo) : null;
        if (data != null) {
            image = MultipartBody.Part.createFormData("image", "photo.jpg",
                    RequestBody.create(MediaType.parse("image/*"), data));
        }
        // The spinner shows and the submit button stays disabled until a callback runs, which
        // blocks a second upload. Both callbacks undo these two changes first.
        binding.pd1.setVisibility(View.VISIBLE);
        binding.tvSubmit.setEnabled(false);
        RetrofitBuilder.create().updateUser(values, image, null).enqueue(new Callback<UserRoot>() {
            @Override
            public void onResponse(Call<UserRoot> call, Response<UserRoot> response) {
                binding.pd1.setVisibility(View.GONE);
                binding.tvSubmit.setEnabled(true);
                UserRoot body = response.body();
                if (response.isSuccessful() && body != null && body.isStatus()) {
                    // The user returned by the server replaces the session copy, so screens that
                    // read SessionManager afterwards see the edits.
                    sessionManager.saveUser(body.getUser());
                    Toast.makeText(EditProfileActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Prefers the server's message and falls back to the HTTP reason phrase. For
                    // example, a 500 with no body shows the update_failed_ text followed by that
                    // phrase.
                    String msg = body != null && body.getMessage() != null ? body.getMessage() : response.message();
                    Toast.makeText(EditProfileActivity.this, getString(R.string.update_failed_) + msg,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserRoot> call, Throwable t) {
                binding.pd1.setVisibility(View.GONE);
                binding.tvSubmit.setEnabled(true);
                Toast.makeText(EditProfileActivity.this, R.string.something_went_wrong_text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private byte[] read(Uri uri) {
        // try-with-resources closes the stream on every path, and any failure to open or read
        // returns null instead of throwing.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1, so the whole file is held in memory
            // before upload.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static RequestBody text(String value) {
        // Wraps one form value as a text/plain part; every text field in save goes through here.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
