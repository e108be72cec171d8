/*
 * Test helpers that act as the user or the device. One writes a JPEG photo file with a solid
 * colour and a white centre square. One checks which activity another activity started and builds
 * it. Two send synthetic touch events to views. The helpers keep no state of their own: follow
 * reads the started-activity record of the Robolectric shadow, and tapItem drains the main looper
 * so that work posted by the tap has run before it returns.
 */
package admin.example.com.blenderphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** What the tests do as a user or as the device: make photos, tap, follow started activities. */
final class Screens {
    private Screens() {
    }

    /** A JPEG photo of a solid colour with a white square in the middle. */
    static File photo(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        // Clipping to the middle half of the bitmap and then drawing white fills only that square.
        // For a 60 x 60 photo it covers 15..45 on both axes, because of integer division.
        canvas.clipRect(width / 4, height / 4, width * 3 / 4, height * 3 / 4);
        canvas.drawColor(Color.WHITE);
        // The file must have a parent directory, or getParentFile returns null here. mkdirs
        // creates any missing folders so that the stream can open.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The content is always JPEG at quality 95, whatever extension the file name carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Builds and shows the activity that the given one started last. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started. Any other class than the expected one fails the
        // test with the intent printed.
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // setup drives the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A finger down and up on a child of the list, as a GestureDetector sees a tap. */
    static void tapItem(RecyclerView list, int position) {
        View child = list.getLayoutManager().findViewByPosition(position);
        // The centre of the child in the list's own coordinates, which is what the list's
        // dispatchTouchEvent expects.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The same point with an event time 50 ms later, so the pair reads as a tap rather than a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A single event of the given action at view coordinates, with the down time equal to the
     * event time. Callers build gestures from several calls.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
