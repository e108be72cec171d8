// Stand-in for the ad SDK (not the real SDK): no native ad is loaded; the container stays empty.
package paradva.nikunj.nikads.view.loader;

import android.app.Activity;
import android.widget.RelativeLayout;

public class NativeAdFacade {
    public static void loadUnifiedNative(Activity activity, RelativeLayout container) {
    }

    public static void loadLargeUnifiedNative(Activity activity, RelativeLayout container) {
    }
}
