/*
 * Replaces the top byte of a packed ARGB colour with the given alpha, keeping RGB.
 */
package admin.example.com.blenderphoto.core.color;

/**
 * Colour helpers of the drawing tools.
 */
public class ColorUtils {

    /**
     * The colour with its alpha replaced. Example: withAlpha(128, 0xff000000) gives 0x80000000.
     */
    public static int withAlpha(int alpha, int color) {
        return (alpha << 24) | (color & 0xffffff);
    }
}
