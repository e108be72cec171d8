/*
 * Puts a background tapped in the list into the activity's frame image. Bundled entries load from
 * assets. Others must first pass the unlock gate, then load from the app's Background folder, or
 * are downloaded there when missing.
 */
package admin.example.com.blenderphoto.backgroundblend.activity;

import admin.example.com.blenderphoto.common.adapter.OverlayAdapter;
import admin.example.com.blenderphoto.ui.dialog.DownloadGate;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

class OverlaySelectListener implements OverlayAdapter.OnBackgroundSelectedListener {
    final BlendActivity activity;
    OverlaySelectListener(BlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackgroundSelected(int position, String path) {
        RequestCreator request;
        // The first three backgrounds are bundled assets; later ones must be unlocked and downloaded
        if (position > 2) {
            if (!activity.adsHelper.isUnlocked(path)) {

                DownloadGate downloadGate = new DownloadGate();
                downloadGate.init(activity, path, false);
                downloadGate.setCallback(new OverlayDownloadCallback(this, path, position));
                downloadGate.show();

                return;
            }
            // This is the same path downloadBackground writes to, so a finished download is found
            // here on the next tap.
            File file = new File(this.activity.getFilesDir().getAbsolutePath() + "/Background/" + activity.getFileName(path));
            if (!file.exists()) {
                activity.downloadBackground(path, position);
                return;
            }
            request = Picasso.get().load(file);

        } else {
            request = Picasso.get().load("file:///android_asset/" + path);

        }
        // Reached only for an asset or an existing file; the gate and download branches return
        // earlier, and the download sets the frame itself when it completes.
        request.into(activity.frameImage);

    }
}
