/*
 * Robolectric tests that drive the crop screen with simulated touches on its CropImageView, using
 * a 400 by 300 red photo. setUp builds CropActivity from an intent with the photo path and
 * category 2, idles the main looper, then looks up the view both tests drag. The first test moves
 * one corner and follows the done button to the background blend screen, decoding the file it
 * saved. The second test checks how the rectangle is held inside the image and kept at its minimum
 * size.
 */
package admin.example.com.blenderphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admin.example.com.blenderphoto.backgroundblend.activity.BlendActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.com.lovephotoblender.R;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropTest {
    private CropActivity crop;
    private CropImageView view;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // The 400 by 300 size and the solid red colour are what the saved file's 360 by 270 size
        // and red pixel are later checked against.
        File photo = Screens.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), 400, 300, Color.RED);
        // Category 2 is the one whose done button must lead to BlendActivity, as the first test
        // asserts.
        Intent intent = new Intent().putExtra("imagePath", photo.getAbsolutePath()).putExtra("isWhich", 2);
        intent.setClassName("app.com.lovephotoblender", CropActivity.class.getName());
        crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Runs the tasks posted during setup, so the crop rectangle and image bounds are in place
        // before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        view = crop.findViewById(R.id.cropImageView);
    }

    @Test
    public void croppedPhotoOpensTheBackgroundBlendWithResultsForwarded() {
        // Copied so the starting corner stays fixed even though the touches below change the
        // view's rectangle.
        RectF r = new RectF(view.getCropRect());
        RectF image = view.imageBounds();
        // Drag the top-left corner onto the image's corner: the crop is then the top-left 90 %.
        Screens.touch(view, MotionEvent.ACTION_DOWN, r.left, r.top);
        Screens.touch(view, MotionEvent.ACTION_MOVE, image.left, image.top);
        Screens.touch(view, MotionEvent.ACTION_UP, image.left, image.top);
        // Half a pixel of tolerance allows for float rounding in the view's touch handling.
        assertEquals(image.left, view.getCropRect().left, 0.5f);
        assertEquals(image.top, view.getCropRect().top, 0.5f);

        crop.findViewById(R.id.btnCropDone).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(BlendActivity.class.getName(), next.getComponent().getClassName());
        // With FORWARD_RESULT, the blend screen's result goes to whoever started the crop, which
        // is why the crop screen must also be finishing.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(crop.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("imagePath"));
        // The crop covers 90 % of each side, so 0.9 × 400 = 360 and 0.9 × 300 = 270; the margin of
        // 2 allows for rounding when view coordinates are mapped to bitmap pixels.
        assertEquals(360, saved.getWidth(), 2);
        assertEquals(270, saved.getHeight(), 2);
        // The check is loose on both channels so JPEG compression still passes, while the pixel
        // near the corner must still be red.
        assertTrue(Color.red(saved.getPixel(5, 5)) > 200 && Color.green(saved.getPixel(5, 5)) < 60);
    }

    @Test
    public void rectangleStaysOnTheImageAndKeepsItsMinimumSize() {
        RectF image = view.imageBounds();
        RectF r = view.getCropRect();
        // Moving far beyond the image stops at its edge, with the size unchanged.
        float width = r.width();
        // A touch at the centre grabs the whole rectangle, not a corner, so the drag moves it.
        Screens.touch(view, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        // The offsets of +5000 and −5000 push toward the top-right, well past the image, so the
        // right and top edges must stop at the image's edges.
        Screens.touch(view, MotionEvent.ACTION_MOVE, r.centerX() + 5000, r.centerY() - 5000);
        assertEquals(image.right, view.getCropRect().right, 0.01f);
        assertEquals(image.top, view.getCropRect().top, 0.01f);
        // An unchanged width shows the rectangle was moved as a whole, not resized.
        assertEquals(width, view.getCropRect().width(), 0.01f);

        // Dragging the bottom-right corner past the top-left one leaves the minimum size.
        r = view.getCropRect();
        Screens.touch(view, MotionEvent.ACTION_DOWN, r.right, r.bottom);
        // Going 500 past the opposite corner would make the width and height negative, but the
        // view holds both at MIN_SIZE.
        Screens.touch(view, MotionEvent.ACTION_MOVE, r.left - 500, r.top - 500);
        assertEquals(CropImageView.MIN_SIZE, view.getCropRect().width(), 0.01f);
        assertEquals(CropImageView.MIN_SIZE, view.getCropRect().height(), 0.01f);

        // A touch outside the rectangle and its corners is not taken.
        assertTrue(!view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, image.right - 1, image.bottom - 1, 0)));
    }
}
