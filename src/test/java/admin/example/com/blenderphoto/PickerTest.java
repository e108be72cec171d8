/*
 * Robolectric tests for ImagePicker and its grid of media. setUp writes three 20 by 20 photos in
 * two folders and sets their modification times, so the albums and photos have a known
 * newest-first order. Each test opens the picker from a plain activity through ImagePicker.start,
 * taps the album list and then the photo grid. It reads MediaFragment's static lists paths,
 * selectedPaths and checked as the grid's state. The last test draws a RoundRectCornerImageView at
 * two sizes to check its corner rounding.
 */
package admin.example.com.blenderphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admin.example.com.blenderphoto.imagePicker.ImagePicker;
import admin.example.com.blenderphoto.imagePicker.MediaFragment;
import admin.example.com.blenderphoto.imagePicker.RoundRectCornerImageView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import app.com.lovephotoblender.R;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickerTest {
    private File older;
    private File newer;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        File root = Environment.getExternalStorageDirectory();
        // At 500000 this photo is older than both Camera photos (1000000 and 2000000), so the
        // Holiday album sorts after Camera.
        Screens.photo(new File(root, "Holiday/beach.jpg"), 20, 20, Color.YELLOW).setLastModified(500_000L);
        older = Screens.photo(new File(root, "Camera/older.jpg"), 20, 20, Color.RED);
        newer = Screens.photo(new File(root, "Camera/newer.jpg"), 20, 20, Color.GREEN);
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
    }

    /** The picker as an activity of the app opens it, with ImagePicker.start and the given max. */
    private ImagePicker openPicker(int max) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller is a plain Activity, request code 1; Screens.follow then builds the picker
        // from the intent it started.
        ImagePicker.start(caller, 1, max);
        ImagePicker picker = Screens.follow(caller, ImagePicker.class);
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private RecyclerView list(ImagePicker picker) {
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment container shows the album list first, then the photo grid, and both use the
        // id recycler_view.
        return (RecyclerView) picker.findViewById(R.id.fragment_container).findViewById(R.id.recycler_view);
    }

    private void tapMedia(ImagePicker picker, int position) {
        list(picker).getLayoutManager().findViewByPosition(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView strip(ImagePicker picker) {
        RecyclerView strip = picker.findViewById(R.id.bottom_recyler);
        // The strip is measured and laid out by hand at 720 by 200 so its items exist before
        // findViewByPosition is used.
        strip.measure(0, 0);
        strip.layout(0, 0, 720, 200);
        return strip;
    }

    @Test
    public void albumsThenGridThenNextReturnsThePickedPath() {
        ImagePicker picker = openPicker(1);
        RecyclerView albums = list(picker);
        // Two albums, Camera and Holiday, one for each folder holding photos.
        assertEquals(2, albums.getAdapter().getItemCount());
        // The album of the newest photo comes first.
        assertEquals("Camera", ((TextView) albums.getLayoutManager().findViewByPosition(0).findViewById(R.id.title)).getText());

        Screens.tapItem(albums, 0);
        assertEquals("Camera", picker.getTitle());
        // Within the album the newest photo comes first, so grid position 1 is the older photo.
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), MediaFragment.paths);

        tapMedia(picker, 1);
        picker.findViewById(R.id.btn_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Next returns RESULT_OK with the picked paths under "data" and closes the picker.
        assertEquals(Arrays.asList(older.getAbsolutePath()), result.getStringArrayListExtra("data"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void selectionStopsAtTheMaximumAndTheStripRemoves() {
        ImagePicker picker = openPicker(1);
        Screens.tapItem(list(picker), 0);
        tapMedia(picker, 0);
        // With a max of 1, the second tap is refused with a toast and the selection, ticks and
        // count stay as they were.
        tapMedia(picker, 1);
        assertEquals("You reached Max Selection", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(newer.getAbsolutePath()), MediaFragment.selectedPaths);
        assertEquals(Arrays.asList(true, false), MediaFragment.checked);
        assertEquals("1", ((TextView) picker.findViewById(R.id.tv_clip_count)).getText());

        // The strip's remove button unticks the photo in the grid and frees the slot.
        strip(picker).getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_remove).performClick();
        assertTrue(MediaFragment.selectedPaths.isEmpty());
        assertEquals(Arrays.asList(false, false), MediaFragment.checked);
        // With nothing selected, Next is disabled.
        assertFalse(picker.findViewById(R.id.btn_next).isEnabled());
        tapMedia(picker, 1);
        assertEquals(Arrays.asList(older.getAbsolutePath()), MediaFragment.selectedPaths);
    }

    @Test
    public void tappingATickedPhotoUnticksIt() {
        // A max of 2 lets both photos be ticked, so the third tap is an untick rather than a
        // refusal.
        ImagePicker picker = openPicker(2);
        Screens.tapItem(list(picker), 0);
        tapMedia(picker, 0);
        tapMedia(picker, 1);
        tapMedia(picker, 0);
        assertEquals(Arrays.asList(older.getAbsolutePath()), MediaFragment.selectedPaths);
        // Unticking position 0 removes the newer photo and keeps the older one, in the same order
        // as the ticks.
        assertEquals(Arrays.asList(false, true), MediaFragment.checked);
    }

    @Test
    public void stripThumbnailKeepsItsRoundCornersAfterAResize() {
        RoundRectCornerImageView thumb = new RoundRectCornerImageView(RuntimeEnvironment.getApplication());
        thumb.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        thumb.layout(0, 0, 100, 100);
        thumb.draw(new Canvas(shown));
        // The same view is drawn at 100 by 100 and then at 50 by 50 into a cleared bitmap; at the
        // new size the centre (25, 25) must be red and the corner (49, 49) must stay transparent,
        // so the rounding follows the new size.
        thumb.layout(0, 0, 50, 50);
        shown.eraseColor(Color.TRANSPARENT);
        thumb.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(25, 25));
        assertEquals(Color.TRANSPARENT, shown.getPixel(49, 49));
    }
}
