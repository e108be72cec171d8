/*
 * Receives the result of a rewarded ad that a download gate asked for. Every outcome replaces the
 * activity's ad loader with a new one. Only a completed ad unlocks the background, refreshes the
 * list and starts the download.
 */
package admin.example.com.blenderphoto.backgroundblend.activity;

import paradva.nikunj.nikads.view.callback.RewardedCallback;
import paradva.nikunj.nikads.view.loader.RewardedAdLoader;

class AdResultListener implements RewardedCallback {
    final OverlayDownloadCallback downloadCallback;

    AdResultListener(OverlayDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }


    @Override
    public void onSkip() {
        selectListener().activity.adLoader = new RewardedAdLoader(selectListener().activity);
    }


    @Override
    public void onAdFinished(boolean completed) {
        selectListener().activity.adLoader = new RewardedAdLoader(selectListener().activity);
        if (completed) {
            // Once the path is stored as unlocked, OverlaySelectListener skips the gate for it on
            // later taps.
            downloadCallback.selectListener.activity.adsHelper.setUnlocked(downloadCallback.path, true);
            downloadCallback.selectListener.activity.overlayAdapter.refresh();
            downloadCallback.selectListener.activity.downloadBackground(downloadCallback.path, downloadCallback.position);
        }
    }
    private OverlaySelectListener selectListener() {
        return downloadCallback.selectListener;
    }

    @Override
    public void requestAd() {

    }
}
