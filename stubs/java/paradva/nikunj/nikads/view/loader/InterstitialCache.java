// Stand-in for the ad SDK (not the real SDK): there is never an ad, so every show reports
// onAdFailed and the app's flow goes on.
package paradva.nikunj.nikads.view.loader;

import android.app.Activity;

import paradva.nikunj.nikads.view.callback.InterstitialCallback;

public class InterstitialCache {
    public InterstitialCache(Activity activity) {
    }

    public void show(InterstitialCallback callback) {
        callback.onAdFailed();
    }
}
