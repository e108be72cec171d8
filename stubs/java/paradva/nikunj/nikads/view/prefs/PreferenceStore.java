// Stand-in for the ad SDK (not the real SDK): the unlock flags, kept in SharedPreferences.
package paradva.nikunj.nikads.view.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("nikads_unlocked", Context.MODE_PRIVATE);
    }

    public boolean isUnlocked(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setUnlocked(String key, boolean unlocked) {
        prefs.edit().putBoolean(key, unlocked).apply();
    }
}
