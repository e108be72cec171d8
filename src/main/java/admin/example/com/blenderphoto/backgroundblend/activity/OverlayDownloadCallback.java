/*
 * Keeps the chosen background's path and list position for the download gate. When the gate asks
 * for an ad, it shows a rewarded ad whose result goes to AdResultListener; skipping does nothing.
 */
package admin.example.com.blenderphoto.backgroundblend.activity;

import admin.example.com.blenderphoto.ui.dialog.AdGateCallback;

class OverlayDownloadCallback implements AdGateCallback {
    final OverlaySelectListener selectListener;
    final String path;
    final int position;

    OverlayDownloadCallback(OverlaySelectListener selectListener, String path, int position) {
        this.selectListener = selectListener;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void requestAd() {
        selectListener.activity.adLoader.show(new AdResultListener(this));
    }
}
