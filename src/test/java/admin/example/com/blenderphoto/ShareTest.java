/*
 * Robolectric tests for the saved-creations grid and the share screen. setUp prepares the host and
 * writes two 60 x 60 photos into the "Photo Blender" folder of external storage. The grid test
 * reaches them from the home screen. The other tests open the share screen directly through
 * openShare, with the newer photo's path in the imagePath extra. Every check goes through the
 * shadows: started intents, result codes, result extras and whether the activity is finishing.
 */
package admin.example.com.blenderphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.com.lovephotoblender.R;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {
    /**
     * IMG_2000, the photo the grid lists first and the one openShare hands to the share screen.
     */
    private File saved;
    /**
     * IMG_1000, listed second in the grid, so it sits at position 1.
     */
    private File older;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so the screens start from the host state it sets.
        AppHost.setUp();
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Blender");
        // The names end in .png, but Screens.photo always writes JPEG data.
        older = Screens.photo(new File(folder, "IMG_1000.png"), 60, 60, Color.BLUE);
        saved = Screens.photo(new File(folder, "IMG_2000.png"), 60, 60, Color.GREEN);
    }

    /** The creations grid, opened from the home screen, shows the newest saved image first. */
    @Test
    public void creationsListTheSavedImagesAndOpenOneToShare() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnCreation).performClick();
        AllIMGGridActivity creations = Screens.follow(home, AllIMGGridActivity.class);
        // Idles the main looper so that anything the grid posts while loading runs before its
        // items are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = creations.findViewById(R.id.gridRecycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        // With two photos present, the empty-state text stays hidden.
        assertEquals(View.GONE, creations.findViewById(R.id.txtEmpty).getVisibility());

        // Newest first means position 1 is the older photo, which the share screen then reports as
        // its path.
        grid.getLayoutManager().findViewByPosition(1).performClick();
        ShareMainActivity share = Screens.follow(creations, ShareMainActivity.class);
        assertEquals("Path : " + older.getAbsolutePath(), ((TextView) share.findViewById(R.id.savePath)).getText());
    }

    private ShareMainActivity openShare() {
        // An explicit component by package and class name, carrying the newer photo's absolute
        // path.
        Intent intent = new Intent().setClassName("app.com.lovephotoblender", ShareMainActivity.class.getName())
                .putExtra("imagePath", saved.getAbsolutePath());
        ShareMainActivity share = Robolectric.buildActivity(ShareMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return share;
    }

    @Test
    public void targetsHomeAndCategoriesAnswerTheCaller() {
        ShareMainActivity share = openShare();
        RecyclerView targets = share.findViewById(R.id.share_recycler_view);
        // Eight share targets. Target 0 sends ACTION_SEND with a stream URI whose authority is the
        // package name plus ".provider", rather than a file path.
        assertEquals(8, targets.getAdapter().getItemCount());
        Screens.tapItem(targets, 0);
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(share.getPackageName() + ".provider", stream.getAuthority());
        // Target 3 addresses its intent to one fixed package.
        Screens.tapItem(targets, 3);
        assertEquals("com.whatsapp", shadowOf(share).getNextStartedActivity().getPackage());

        RecyclerView categories = share.findViewById(R.id.recycler_view);
        assertEquals(3, categories.getAdapter().getItemCount());
        // Category 1 finishes the screen with result code 323 and extras isCategory 1 and isShare
        // true.
        categories.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(323, shadowOf(share).getResultCode());
        assertEquals(1, shadowOf(share).getResultIntent().getIntExtra("isCategory", -1));
        assertTrue(shadowOf(share).getResultIntent().getBooleanExtra("isShare", false));
        assertTrue(share.isFinishing());

        // A fresh share screen is needed because the first one is already finishing.
        ShareMainActivity again = openShare();
        again.findViewById(R.id.btn_home).performClick();
        assertEquals(2, shadowOf(again).getResultCode());
    }

    @Test
    public void backClosesThePreviewFirst() {
        ShareMainActivity share = openShare();
        // Tapping the preview shows the full-size layout. The first back press only hides it, and
        // the second finishes the screen.
        share.findViewById(R.id.results_page_preview).performClick();
        assertEquals(View.VISIBLE, share.findViewById(R.id.layoutPreview).getVisibility());
        share.onBackPressed();
        assertEquals(View.GONE, share.findViewById(R.id.layoutPreview).getVisibility());
        assertTrue(!share.isFinishing());
        share.onBackPressed();
        assertTrue(share.isFinishing());
    }
}
