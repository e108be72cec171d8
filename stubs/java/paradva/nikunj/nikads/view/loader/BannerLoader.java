// Stand-in for the ad SDK (not the real SDK): no banner is loaded; the container stays empty.
package paradva.nikunj.nikads.view.loader;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerLoader {
    public static void loadBanner(Activity activity, RelativeLayout container) {
    }
}
