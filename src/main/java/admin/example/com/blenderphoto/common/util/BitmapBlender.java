/*
 * Two static pixel helpers with no shared state. resize fits a photo into a box, and blendEdges
 * builds a new ARGB_8888 bitmap whose border fades to transparent.
 */
package admin.example.com.blenderphoto.common.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the background blend: fitting a photo to the screen and fading its edges so
 * that it melts into the background.
 */
public class BitmapBlender {

    /**
     * Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio.
     */
    public static Bitmap resize(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio makes the side that hits the box first fit exactly: 2000 x 1000 into
        // 1080 x 1920 gives min(0.54, 1.92) = 0.54, so 1080 x 540.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // At least one pixel, so that a very thin image still gives a valid size.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns a copy whose alpha rises linearly from 0 at the border to full opacity at edgeWidth
     * pixels inside; the pixels further in keep their own alpha.
     */
    public static Bitmap blendEdges(Bitmap bitmap, int edgeWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Distance in pixels to the nearest of the four borders, 0 on the outermost ring.
                int distance = Math.min(Math.min(x, width - 1 - x), Math.min(y, height - 1 - y));
                // An edgeWidth of 0 or less changes no pixel, so the division below never sees
                // zero.
                if (distance < edgeWidth) {
                    int index = y * width + x;
                    // Alpha scales by distance / edgeWidth: with edgeWidth 10, an opaque pixel 5
                    // pixels in gets 255 * 5 / 10 = 127, and a border pixel gets 0.
                    int alpha = (pixels[index] >>> 24) * distance / edgeWidth;
                    // The colour bits are kept and only the top byte is replaced.
                    pixels[index] = (alpha << 24) | (pixels[index] & 0xFFFFFF);
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
