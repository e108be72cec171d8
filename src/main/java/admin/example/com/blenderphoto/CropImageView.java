/*
 * Keeps one crop rectangle in view coordinates, built lazily from where the image matrix draws the
 * bitmap, and rebuilt after each setBitmap. A touch picks its mode on ACTION_DOWN, a corner or the
 * whole rectangle, and every ACTION_MOVE applies the difference from the previous event through
 * drag. getCroppedBitmap maps the rectangle back through the inverse of the image matrix into
 * bitmap pixels. onDraw and onTouchEvent do nothing until a bitmap is set.
 */
package admin.example.com.blenderphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap fitted to the view with a crop rectangle on top. A touch near a corner drags
 * that corner, a touch inside moves the whole rectangle; it always stays on the image and at
 * least MIN_SIZE pixels wide and high.
 */
public class CropImageView extends AppCompatImageView {
    /**
     * In view pixels, not bitmap pixels.
     */
    static final float MIN_SIZE = 60f;
    /**
     * Half the side of the square around each corner, in view pixels, that counts as grabbing it.
     */
    private static final float CORNER_SLOP = 48f;

    private Bitmap bitmap;
    private final RectF crop = new RectF();
    private final Paint border = new Paint();
    private final Paint shade = new Paint();
    /** -1 while moving the rectangle, 0 to 3 for the corner being dragged (tl, tr, br, bl). */
    private int corner = -1;
    /**
     * Position of the previous event, from which each move's delta is taken.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4f);
        // Semi-transparent black laid over everything outside the rectangle.
        shade.setColor(0x99000000);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // Emptying the rectangle makes the next getCropRect build a fresh one for the new image.
        crop.setEmpty();
    }

    /** Where the image is drawn, in view coordinates. */
    RectF imageBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The image matrix maps bitmap pixels to the view: a 2000 x 1000 bitmap in a 1000 x 1000
        // view under FIT_CENTER is scaled by 0.5 and centred, giving (0, 250, 1000, 750).
        getImageMatrix().mapRect(bounds);
        return bounds;
    }

    /** The crop rectangle in view coordinates; the whole image inset by a tenth at first. */
    RectF getCropRect() {
        // drag keeps the rectangle at least MIN_SIZE on each side, so once built it never reads as
        // empty again and is not rebuilt.
        if (crop.isEmpty()) {
            RectF image = imageBounds();
            crop.set(image);
            // Continuing the example, the inset is 100 by 50, leaving (100, 300, 900, 700).
            crop.inset(image.width() / 10, image.height() / 10);
        }
        return crop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF r = getCropRect();
        // Four bands, above, below, left and right, shade everything outside the rectangle and
        // leave its inside clear.
        canvas.drawRect(0, 0, getWidth(), r.top, shade);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, r.top, r.left, r.bottom, shade);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shade);
        canvas.drawRect(r, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        RectF r = getCropRect();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // x, y pairs in the corner numbering used by corner: top left, top right, bottom
                // right, bottom left.
                float[] corners = {r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
                corner = -1;
                for (int i = 0; i < 4; i++) {
                    // Corners are tested from 0 to 3, so when two lie within 2 * CORNER_SLOP = 96
                    // of each other, which MIN_SIZE 60 allows, the later one wins.
                    if (Math.abs(x - corners[2 * i]) < CORNER_SLOP && Math.abs(y - corners[2 * i + 1]) < CORNER_SLOP) {
                        corner = i;
                    }
                }
                if (corner == -1 && !r.contains(x, y)) {
                    // Returning false turns the gesture down, so no move events follow and lastX,
                    // lastY are left as they were.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Up and cancel fall through to the update of the last position and change nothing
                // else.
                drag(x - lastX, y - lastY);
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the rectangle or the dragged corner by dx, dy, kept inside the image. */
    void drag(float dx, float dy) {
        RectF r = getCropRect();
        RectF image = imageBounds();
        if (corner == -1) {
            // dx is clamped between the room to the left (zero or negative) and the room to the
            // right: with r.right 900 and image.right 1000, a dx of 150 becomes 100.
            dx = Math.max(image.left - r.left, Math.min(image.right - r.right, dx));
            dy = Math.max(image.top - r.top, Math.min(image.bottom - r.bottom, dy));
            r.offset(dx, dy);
            return;
        }
        if (corner == 0 || corner == 3) {
            // The left edge stops at the image and at MIN_SIZE short of the right edge: with right
            // 500, a move that would put left at 470 leaves it at 440.
            r.left = Math.max(image.left, Math.min(r.right - MIN_SIZE, r.left + dx));
        } else {
            r.right = Math.min(image.right, Math.max(r.left + MIN_SIZE, r.right + dx));
        }
        if (corner == 0 || corner == 1) {
            r.top = Math.max(image.top, Math.min(r.bottom - MIN_SIZE, r.top + dy));
        } else {
            r.bottom = Math.min(image.bottom, Math.max(r.top + MIN_SIZE, r.bottom + dy));
        }
    }

    /** The part of the bitmap under the crop rectangle. */
    public Bitmap getCroppedBitmap() {
        Matrix inverse = new Matrix();
        // The image matrix only scales and translates, so its inverse takes view points back to
        // bitmap pixels.
        getImageMatrix().invert(inverse);
        RectF source = new RectF(getCropRect());
        inverse.mapRect(source);
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        // The rounded size is cut to what remains of the bitmap past left, and at least 1 so that
        // createBitmap gets a positive size.
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(source.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(source.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
