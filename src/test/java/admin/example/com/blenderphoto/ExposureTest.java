/*
 * Robolectric tests for the exposure blend path. setUp crops a 90 by 120 grey photo with category
 * 0 and keeps the intent the crop screen starts for SelectExposureActivity, and each test rebuilds
 * the selection screen from that intent. The tests pick a category and a background, then go on
 * into ExposureBlendActivity, the share screen and the result chain back. Other tests cover a
 * locked background that needs a rewarded ad before its files download, the unlocked state kept in
 * PreferenceStore, and the toast shown when there is no network.
 */
package admin.example.com.blenderphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admin.example.com.blenderphoto.exposureblend.activity.ExposureBlendActivity;
import admin.example.com.blenderphoto.exposureblend.activity.SelectExposureActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.com.lovephotoblender.R;
import host.AppHost;
import paradva.nikunj.nikads.view.loader.RewardedAdLoader;
import paradva.nikunj.nikads.view.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExposureTest {
    private File photo;
    private Intent selectIntent;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        photo = Screens.photo(new File(Environment.getExternalStorageDirectory(), "Camera/me.jpg"), 90, 120, Color.DKGRAY);
        // The crop screen of category 0 opens the selection with the cropped photo.
        Intent crop = new Intent().setClassName("app.com.lovephotoblender", CropActivity.class.getName())
                .putExtra("imagePath", photo.getAbsolutePath()).putExtra("isWhich", 0);
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // The click only records the next activity; nothing is launched, so the test must build
        // the selection screen from the saved intent.
        cropActivity.findViewById(R.id.btnCropDone).performClick();
        selectIntent = shadowOf(cropActivity).getNextStartedActivity();
        assertEquals(SelectExposureActivity.class.getName(), selectIntent.getComponent().getClassName());
    }

    private SelectExposureActivity openSelection() {
        // Each call builds a fresh activity, so one test can open several selection screens that
        // don't share state; idling lets their lists fill.
        SelectExposureActivity select = Robolectric.buildActivity(SelectExposureActivity.class, selectIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return select;
    }

    private static void tap(RecyclerView list, int position) {
        // findViewByPosition returns null for an item that isn't laid out, so the position must
        // already be visible on screen.
        list.getLayoutManager().findViewByPosition(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(SelectExposureActivity select) {
        return select.findViewById(R.id.subcat_grid);
    }

    /**
     * Samples the pixel at the middle of the width, one tenth of the way down; for example, a 90
     * by 120 bitmap gives pixel (45, 12).
     */
    private static int topMiddle(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 10);
    }

    @Test
    public void bundledBackgroundBlendsSavesAndSharesBack() {
        SelectExposureActivity select = openSelection();
        // Category 3 fills the grid with 4 backgrounds; grid item 1 is a bundled one, so the blend
        // opens for result code 200 with three asset paths and isOnline false.
        tap(select.findViewById(R.id.recylerview), 3);
        assertEquals(4, grid(select).getAdapter().getItemCount());
        tap(grid(select), 1);
        ShadowActivity.IntentForResult open = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(200, open.requestCode);
        assertFalse(open.intent.getBooleanExtra("isOnline", true));
        assertEquals(Arrays.asList("background/smoke/smoke1.jpg", "background/smoke/smoke2.jpg", "background/smoke/smoke3.jpg"),
                open.intent.getStringArrayListExtra("list"));

        ExposureBlendActivity blend = Robolectric.buildActivity(ExposureBlendActivity.class, open.intent).setup().get();
        ImageView result = blend.findViewById(R.id.exposureImage);
        // The pixel is first read at the seek bar's starting position, then at progress 0.
        int half = topMiddle(result);
        ((SeekBar) blend.findViewById(R.id.exposureSeekbar)).setProgress(0);
        int none = topMiddle(result);
        // At progress 0 the red channel must be within 12 of 0x9E, and the starting position must
        // give a redder pixel.
        assertEquals(0x9E, Color.red(none), 12);
        assertTrue(Color.red(half) > Color.red(none));
        // The background strip is filled by posted work, so it has to run before item 1 can be
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(blend.findViewById(R.id.exposureBackgrounds), 1);
        assertNotEquals(none, topMiddle(result));

        // Saving starts the share screen for a result with the path of the written file, which
        // must not be empty.
        blend.findViewById(R.id.exposureSave).performClick();
        ShadowActivity.IntentForResult share = shadowOf(blend).getNextStartedActivityForResult();
        assertEquals(ShareMainActivity.class.getName(), share.intent.getComponent().getClassName());
        assertTrue(new File(share.intent.getStringExtra("imagePath")).length() > 0);
        Intent category = new Intent().putExtra("isShare", true).putExtra("isCategory", 2);
        // A 323 result from the share screen is passed up by the blend, which sets the same code;
        // feeding that result to the selection makes it finish with code 323 and category 2.
        shadowOf(blend).receiveResult(share.intent, 323, category);
        assertEquals(323, shadowOf(blend).getResultCode());
        shadowOf(select).receiveResult(open.intent, 323, shadowOf(blend).getResultIntent());
        assertEquals(323, shadowOf(select).getResultCode());
        assertEquals(2, shadowOf(select).getResultIntent().getIntExtra("isCategory", -1));
        assertTrue(select.isFinishing());

        // Home on the share screen closes both blend screens.
        SelectExposureActivity again = openSelection();
        // Result code 2 with no data is enough for a fresh selection screen to finish.
        shadowOf(again).receiveResult(open.intent, 2, null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void lockedBackgroundDownloadsTheCategoryOnlyAfterTheReward() throws Exception {
        SelectExposureActivity select = openSelection();
        // Grid item 3 belongs to a category that is not yet unlocked, so tapping it shows a gate
        // dialog; confirming without a granted reward unlocks nothing and starts nothing.
        tap(grid(select), 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.gateConfirm).performClick();
        assertFalse(new PreferenceStore(select).isUnlocked("city"));
        assertNull(shadowOf(select).getNextStartedActivity());

        // The next rewarded ad grants its reward, so confirming unlocks only "city" and shows a
        // progress dialog while the files download.
        RewardedAdLoader.grantNextReward();
        tap(grid(select), 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.gateConfirm).performClick();
        assertTrue(new PreferenceStore(select).isUnlocked("city"));
        assertFalse(new PreferenceStore(select).isUnlocked("mountain"));
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits, with a limit of 20000, until the download closes the progress dialog.
        assertTrue(AppHost.idleUntil(() -> !progress.isShowing(), 20000));

        // Once unlocked and downloaded, the same tap opens the blend at once with isOnline true
        // and the paths of the four files on disk.
        tap(grid(select), 3);
        Intent open = shadowOf(select).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("isOnline", false));
        ArrayList<String> files = open.getStringArrayListExtra("list");
        assertEquals(4, files.size());
        ExposureBlendActivity blend = Robolectric.buildActivity(ExposureBlendActivity.class, open).setup().get();
        assertTrue(((ImageView) blend.findViewById(R.id.exposureImage)).getDrawable() != null);

        // The next visit finds the files on disk: no gate, no ad.
        ShadowDialog.reset();
        SelectExposureActivity next = openSelection();
        tap(grid(next), 0);
        assertTrue(shadowOf(next).getNextStartedActivity().getBooleanExtra("isOnline", false));
        assertNull(ShadowDialog.getLatestDialog());

        // A file missing makes the category count as not downloaded: bundled set again.
        new File(files.get(0)).delete();
        SelectExposureActivity partial = openSelection();
        tap(grid(partial), 0);
        assertFalse(shadowOf(partial).getNextStartedActivity().getBooleanExtra("isOnline", true));
    }

    @Test
    public void withoutNetworkTheGateSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, confirming the gate shows the toast and the category stays
        // locked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SelectExposureActivity select = openSelection();
        tap(grid(select), 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.gateConfirm).performClick();
        assertEquals("Check Your Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertFalse(new PreferenceStore(select).isUnlocked("city"));
    }
}
