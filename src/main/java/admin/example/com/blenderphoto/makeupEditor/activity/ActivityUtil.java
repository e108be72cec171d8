/*
 * Static state only: the private constructor stops instances, and the flag keeps its value across
 * screens until something resets it.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

/**
 * State shared between the colour-blend screen and its parameters dialog.
 */
public final class ActivityUtil {
    /**
     * Set when RoundCorner is chosen: the parameters dialog then applies the effect's values at
     * once and clears the flag.
     */
    public static boolean roundCornerPending;

    private ActivityUtil() {
    }
}
