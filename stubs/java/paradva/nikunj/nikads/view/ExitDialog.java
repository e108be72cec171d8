// Stand-in for the ad SDK (not the real SDK): the exit dialog is a plain confirm dialog whose
// "Exit" finishes the activity.
package paradva.nikunj.nikads.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExitDialog {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The accent colour of the real dialog; the plain dialog has none. */
    public void setColor(int colorRes) {
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
