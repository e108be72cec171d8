/*
 * Implemented by the caller of DownloadGate; exactly one method runs per button tap.
 */
package admin.example.com.blenderphoto.ui.dialog;

/**
 * Answer of the download gate: requestAd when the user agrees to watch the rewarded ad, onSkip
 * when the gate is dismissed.
 */
public interface AdGateCallback {
    void onSkip();

    void requestAd();
}
