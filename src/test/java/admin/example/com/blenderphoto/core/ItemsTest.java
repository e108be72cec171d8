/*
 * Robolectric tests with native graphics for editor-item geometry. They cover BitmapUtils' fit and
 * centre rectangles, PathItem and StickerItem scaling, rotation and text placement, and a
 * BubbleItem that keeps itself inside the shown image. Path bounds come from PathUtils.getBounds.
 * Rectangles are compared by their short string form, so the printed floats must match exactly.
 */
package admin.example.com.blenderphoto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import admin.example.com.blenderphoto.core.item.Item.ToolType;
import admin.example.com.blenderphoto.core.item.shape.BubbleItem;
import admin.example.com.blenderphoto.core.item.shape.PathItem;
import admin.example.com.blenderphoto.core.item.shape.ShapeType;
import admin.example.com.blenderphoto.core.item.sticker.StickerItem;
import admin.example.com.blenderphoto.core.util.BitmapUtils;
import admin.example.com.blenderphoto.core.util.PathUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemsTest {

    private static void assertRect(float l, float t, float r, float b, RectF actual) {
        // Comparing the strings gives a readable failure message showing both rectangles.
        assertEquals(new RectF(l, t, r, b).toShortString(), actual.toShortString());
    }

    private static RectF bounds(Path path) {
        return PathUtils.getBounds(path);
    }

    /** fitRect scales the bitmap up or down to fit the box, centred; centerRect only centres. */
    @Test
    public void fitAndCentre() {
        // 1600 x 1200 fits 800 x 800 at scale 0.5, giving 800 x 600 with top (800 - 600) / 2 =
        // 100. In the next check, 100 x 50 scales up by 4 to 400 x 200, and the top is 20 + 100 =
        // 120.
        assertEquals(new Rect(0, 100, 800, 700), BitmapUtils.fitRect(BitmapUtils.createBitmap(1600, 1200), 0, 0, 800, 800, true));
        assertEquals(new Rect(10, 120, 410, 320), BitmapUtils.fitRect(BitmapUtils.createBitmap(100, 50), 10, 20, 400, 400, true));
        // No scaling: 400 x 300 sits in 800 x 600 at (10 + 200, 20 + 150). The 3 x 3 case shows
        // that the centring offset 3.5 is truncated to 3.
        assertEquals(new Rect(210, 170, 610, 470), BitmapUtils.centerRect(400, 300, 10, 20, 800, 600, false));
        assertEquals(new Rect(3, 3, 6, 6), BitmapUtils.centerRect(3, 3, 0, 0, 10, 10, false));
    }

    /**
     * setScale multiplies each side (a factor of 0 leaves it), the angle turns the item about its
     * centre, and a text starts at its reference point.
     */
    @Test
    public void scaleAndRotateBounds() {
        PathItem shape = new PathItem(ToolType.None, new PathItem.Part(ShapeType.Oval, Color.RED, false));
        shape.setCanvasSize(600, 900);
        // An oval at (300, 300) with display scale 0.5 spans 100 x 100 screen pixels.
        assertRect(250, 250, 350, 350, bounds(shape.getPath(300, 300, 0.5f, false)));
        shape.setScale(1.5, 0.5);
        // The zero leaves x at 1.5, while y becomes 0.5 x 2 = 1. The oval is then 150 x 100, which
        // gives 225..375 by 250..350.
        shape.setScale(0, 2);
        shape.setAngle(90);
        // With the last argument false, the 90-degree angle is not applied to the bounds. With
        // true, they come back turned, 100 x 150 about the same centre.
        assertRect(225, 250, 375, 350, bounds(shape.getPath(300, 300, 0.5f, false)));
        assertRect(250, 225, 350, 375, bounds(shape.getPath(300, 300, 0.5f, true)));
        // Rotating the unrotated path by 90 degrees about (300, 300), the centre of 200..400,
        // gives the same bounds as getPath with true.
        assertRect(250, 225, 350, 375, bounds(PathUtils.rotate(shape.getPath(300, 300, 0.5f, false), new RectF(200, 200, 400, 400), 90)));

        PathItem text = new PathItem(ToolType.Text, new PathItem.Part("Hi", Color.BLACK));
        // A text path starts at x 40 and is centred vertically on y 60.
        RectF t = bounds(text.getPath(40, 60, 1, false));
        assertEquals(40, t.left, 0.01f);
        assertEquals(60, t.centerY(), 0.01f);
        text.setTextSize(text.getTextSize() * 2);
        // Doubling the text size doubles the width, within half a pixel.
        assertEquals(2 * t.width(), bounds(text.getPath(40, 60, 1, false)).width(), 0.5f);

        StickerItem sticker = new StickerItem(ToolType.Sticker, BitmapUtils.createBitmap(400, 200));
        sticker.setCanvasSize(400, 400);
        sticker.setScale(2, 1.5);
        sticker.setPosition(100, 100, 0.5f);
        // The bounds come out 200 x 75, centred on (100, 100). Their ratio is 800:300, which is
        // 400 x 2 to 200 x 1.5.
        assertRect(0, 62.5f, 200, 137.5f, sticker.bounds);
    }

    /** A bubble out of the image is drawn shifted back in, its tails with it, until it fits. */
    @Test
    public void bubbleKeptInsideTheImage() {
        BubbleItem bubble = new BubbleItem(ShapeType.Oval, 1, "");
        // Body 100 x 60 bitmap pixels; the image shows at (10, 20) at scale 0.5, to (160, 320).
        bubble.setCanvasSize(300, 600);
        // At (80, 100) the 50 x 30 screen body lies inside 10..160 by 20..320. At (150, 310) it
        // would reach 175 by 325.
        assertTrue(bubble.fitsInside(80, 100, 10, 20, 0.5f));
        assertFalse(bubble.fitsInside(150, 310, 10, 20, 0.5f));
        bubble.moveInside(10, 20, 0.5f);
        // getBounds still receives the unshifted centre (150, 310). The shift stored by moveInside
        // puts the right and bottom edges on the image edges at 160 and 320.
        assertRect(110, 290, 160, 320, bubble.getBounds(150, 310, 0.5f));
        Canvas canvas = new Canvas(BitmapUtils.createBitmap(200, 400));
        bubble.draw(canvas, 150, 310, 0.5f);
        bubble.drawTail(canvas, 150, 310, 0.5f);
        // drawTail is what updates tailPoint, so the check follows a draw.
        assertEquals(122.5f, bubble.tailPoint.x, 0.01f);
        assertEquals(335, bubble.tailPoint.y, 0.01f);
        // A tail handle goes where the finger is, in bitmap pixels.
        bubble.moveHandle(new PointF(50, 300), 0);
        bubble.drawTail(canvas, 150, 310, 0.5f);
        // Bitmap (50, 300) lands at 10 + 50 x 0.5 = 35 and 20 + 300 x 0.5 = 170.
        assertEquals(35, bubble.tailPoint.x, 0.01f);
        assertEquals(170, bubble.tailPoint.y, 0.01f);
        assertTrue(bubble.fitsInside(80, 100, 10, 20, 0.5f));
        // At (80, 100) the bounds are the 50 x 30 body centred on that point, with no shift added.
        assertRect(55, 85, 105, 115, bubble.getBounds(80, 100, 0.5f));
    }
}
