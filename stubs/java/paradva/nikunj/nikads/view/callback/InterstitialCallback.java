// Stand-in for the ad SDK (not the real SDK): the interstitial callback the app implements.
package paradva.nikunj.nikads.view.callback;

public interface InterstitialCallback {
    void onAdClosed();

    void onAdOpened();

    void onAdFailed();
}
