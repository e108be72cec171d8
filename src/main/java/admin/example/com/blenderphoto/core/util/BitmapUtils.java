/*
 * Small static helpers for making, freeing and centring bitmaps; fitRect only supplies the
 * bitmap's size to centerRect, which does the arithmetic.
 */
package admin.example.com.blenderphoto.core.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Bitmap helpers of the drawing screen: making and freeing bitmaps and placing them in a box.
 */
public class BitmapUtils {

    public static Bitmap createBitmap(int width, int height) {
        // ARGB_8888 keeps an alpha channel, at four bytes a pixel.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Recycles the bitmap; a null or already recycled one is left alone.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * centerRect for the bitmap's size. With fit the bitmap is scaled, up or down, to the largest
     * size that fits the box keeping its aspect. Example: 1600x1200 into 800x800 at (0, 0) gives
     * (0, 100, 800, 700).
     */
    public static Rect fitRect(Bitmap bitmap, int left, int top, int width, int height, boolean fit) {
        return centerRect(bitmap.getWidth(), bitmap.getHeight(), left, top, width, height, fit);
    }

    /**
     * A w x h rectangle centred in the box at (left, top) of size width x height, first scaled to
     * fit the box when fit is set. Odd differences drop the half pixel. Example: 400x300 without
     * fit in the 800x600 box at (10, 20) gives (210, 170, 610, 470).
     */
    public static Rect centerRect(int w, int h, int left, int top, int width, int height, boolean fit) {
        if (fit) {
            float scale = Math.min((float) width / w, (float) height / h);
            // Rounded to whole pixels; the side that limits scale comes out at about the box's
            // side, and the other side keeps the aspect.
            w = Math.round(w * scale);
            h = Math.round(h * scale);
        }
        // Integer division truncates toward zero, so a 401-wide rectangle in a box 800 wide at 0
        // runs from 199 to 600. A rectangle larger than the box without fit gets a negative offset
        // and overhangs the box on both sides.
        int x = left + (width - w) / 2;
        int y = top + (height - h) / 2;
        return new Rect(x, y, x + w, y + h);
    }
}
