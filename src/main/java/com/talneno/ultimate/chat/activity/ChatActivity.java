package com.talneno.ultimate.chat.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;

/**
 * One conversation with the user in the extra "user" (JSON: userId, name, image, isFake). A draft
 * in "chat_draft" pre-fills the input; nothing is sent until the user sends.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        findViewById(R.ViewIds.ivBack).setOnClickListener(v -> finish());
        String json = getIntent().getStringExtra("user");
        if (json != null) {
            JsonObject user = JsonParser.parseString(json).getAsJsonObject();
            if (user.has("name")) ((TextView) findViewById(R.ViewIds.tvName)).setText(user.get("name").getAsString());
        }
        String draft = getIntent().getStringExtra("chat_draft");
        if (draft != null) ((EditText) findViewById(R.ViewIds.etChat)).setText(draft);
    }
}
