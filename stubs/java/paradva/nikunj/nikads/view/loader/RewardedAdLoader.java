// Stand-in for the ad SDK (not the real SDK): the rewarded ad finishes "not rewarded" unless a
// test's own call to grantNextReward says otherwise; that grant serves one show only.
package paradva.nikunj.nikads.view.loader;

import android.app.Activity;

import paradva.nikunj.nikads.view.callback.RewardedCallback;

public class RewardedAdLoader {
    private static boolean rewardNext = false;

    public RewardedAdLoader(Activity activity) {
    }

    /** For tests only: the next ad shown pays its reward. */
    public static void grantNextReward() {
        rewardNext = true;
    }

    public void show(RewardedCallback callback) {
        boolean rewarded = rewardNext;
        rewardNext = false;
        callback.onAdFinished(rewarded);
    }
}
