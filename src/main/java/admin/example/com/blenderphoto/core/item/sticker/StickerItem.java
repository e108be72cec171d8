/*
 * Holds a bitmap with a display size and draws it into a screen rectangle turned by its angle.
 * setCanvasSize fixes the size for a photo. setPosition turns that size, the item's scale and the
 * screen scale into bounds. draw paints into the bounds from the last setPosition, so setPosition
 * must run before draw.
 */
package admin.example.com.blenderphoto.core.item.sticker;

import admin.example.com.blenderphoto.core.item.PlacedItem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A bitmap placed on the photo (a sticker or an inserted image), turned by its angle about its
 * centre. Its size is the bitmap's in bitmap pixels, or that fitted by setCanvasSize, times its
 * scale. ToolsView places it on screen with setPosition; the photo gets it at center, at scale 1.
 */
public class StickerItem extends PlacedItem {
    public final Bitmap bitmap;
    /**
     * The unturned box of the last setPosition, on screen.
     */
    public RectF bounds = new RectF();
    /**
     * Starts as the bitmap's own size; setCanvasSize recomputes it from the bitmap each time, so
     * repeated calls do not compound.
     */
    private float width;
    private float height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerItem(ToolType type, Bitmap bitmap) {
        super(type);
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    /**
     * Shrinks the sticker, keeping its aspect, to fit half the photo's width and height.
     */
    public void setCanvasSize(int width, int height) {
        // Capped at 1, so a small sticker is never enlarged. Example: an 800 x 400 bitmap on a
        // 1000 x 600 photo gives min(0.625, 0.75) = 0.625, so 500 x 250.
        float fit = Math.min(1.0f, Math.min(width / 2.0f / this.bitmap.getWidth(), height / 2.0f / this.bitmap.getHeight()));
        this.width = this.bitmap.getWidth() * fit;
        this.height = this.bitmap.getHeight() * fit;
    }

    /**
     * Centres bounds on (x, y) at scale.
     */
    public void setPosition(float x, float y, float scale) {
        float hw = (float) (this.width * this.scaleX * scale / 2.0d);
        float hh = (float) (this.height * this.scaleY * scale / 2.0d);
        this.bounds.set(x - hw, y - hh, x + hw, y + hh);
    }

    /**
     * Draws the bitmap into bounds, turned by the angle; filter smooths it, as for the photo.
     */
    public void draw(Canvas canvas, boolean filter) {
        this.paint.setFilterBitmap(filter);
        canvas.save();
        canvas.rotate(this.angle, this.bounds.centerX(), this.bounds.centerY());
        // A null source rectangle draws the whole bitmap, stretched to fill bounds.
        canvas.drawBitmap(this.bitmap, null, this.bounds, this.paint);
        canvas.restore();
    }
}
