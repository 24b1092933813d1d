package com.talneno.ultimate.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.talneno.ultimate.SessionManager;

/**
 * Base of the app's screens: the session is ready before a subclass's onCreate body runs, and a
 * progress dialog is at hand for calls that keep the user waiting.
 */
public class BaseActivity extends AppCompatActivity {

    protected SessionManager sessionManager;
    /** Progress dialog; show() while a call runs, dismiss() when it answers. */
    protected Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        progressDialog = new Dialog(this);
        progressDialog.setContentView(new ProgressBar(this));
        progressDialog.setCancelable(false);
    }
}
