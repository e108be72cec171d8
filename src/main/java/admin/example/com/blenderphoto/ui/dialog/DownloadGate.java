/*
 * Wraps a Dialog with a message and two buttons. init must run before show, and setCallback before
 * either button is tapped, since both listeners call the callback. The message depends only on
 * wholeCategory.
 */
package admin.example.com.blenderphoto.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.com.lovephotoblender.R;

/**
 * Dialog that offers to unlock a locked background (or a whole category) by watching a rewarded
 * ad. Confirm dismisses it and asks the callback for the ad; cancel dismisses it and skips.
 */
public class DownloadGate {
    private Dialog dialog;
    private AdGateCallback callback;

    public void init(Activity activity, String path, boolean wholeCategory) {
        // A new Dialog on each call, so calling init again replaces the previous dialog and its
        // listeners.
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_download_gate);
        ((TextView) dialog.findViewById(R.id.gateMessage)).setText(wholeCategory
                ? "Watch a short video to unlock this category"
                : "Watch a short video to unlock this background");
        dialog.findViewById(R.id.gateCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so the callback may open another dialog with
                // this one already gone.
                dialog.dismiss();
                callback.onSkip();
            }
        });
        dialog.findViewById(R.id.gateConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.requestAd();
            }
        });
    }

    public void setCallback(AdGateCallback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog.show();
    }
}
