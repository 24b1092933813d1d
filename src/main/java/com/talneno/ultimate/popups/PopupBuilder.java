package com.talneno.ultimate.popups;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talneno.ultimate.R;

/** The app's small popups. */
public class PopupBuilder {

    private final Context context;

    public PopupBuilder(Context context) {
        this.context = context;
    }

    /** A confirm popup (layout popup_logout): {@code onYes} runs only when the user taps yes. */
    public void showLogoutPopup(int icon, String title, String text, String yes, String no, Runnable onYes) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_logout, null, false);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((ImageView) view.findViewById(R.ViewIds.ivIcon)).setImageResource(icon);
        ((TextView) view.findViewById(R.ViewIds.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.ViewIds.tvText)).setText(text);
        TextView yesView = view.findViewById(R.ViewIds.yes);
        TextView noView = view.findViewById(R.ViewIds.no);
        yesView.setText(yes);
        noView.setText(no);
        yesView.setOnClickListener(v -> {
            dialog.dismiss();
            onYes.run();
        });
        noView.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
