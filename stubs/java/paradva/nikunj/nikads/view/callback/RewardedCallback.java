// Stand-in for the ad SDK (not the real SDK): the rewarded-ad callback the app implements.
package paradva.nikunj.nikads.view.callback;

public interface RewardedCallback {
    void onSkip();

    /** completed is true only when the user watched the ad to the end and earned the reward. */
    void onAdFinished(boolean completed);

    void requestAd();
}
