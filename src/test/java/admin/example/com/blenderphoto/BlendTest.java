/*
 * Robolectric tests of the background blend screen, run with native graphics on a fixed xhdpi
 * screen so pixel colours and sizes are real. setUp starts the screen with a generated red 300×400
 * photo and waits for the first background. The tests drive the background list, the photo layers
 * and their seek bars, saving and the share round trip, and the download gate for a locked
 * background. The last test calls the edge fade and resize helpers directly.
 */
package admin.example.com.blenderphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admin.example.com.blenderphoto.backgroundblend.activity.BlendActivity;
import admin.example.com.blenderphoto.common.util.BitmapBlender;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.com.lovephotoblender.R;
import host.AppHost;
import paradva.nikunj.nikads.view.loader.RewardedAdLoader;
import paradva.nikunj.nikads.view.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlendTest {
    /**
     * The background at list position 3, the one shown locked; its unlock record is checked under
     * this key.
     */
    private static final String LOCKED = "http://127.0.0.1:18765/bg/background4.jpg";
    private BlendActivity blend;
    private ImageView frame;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        File photo = Screens.photo(new File(Environment.getExternalStorageDirectory(), "me.jpg"), 300, 400, Color.RED);
        Intent intent = new Intent().setClassName("app.com.lovephotoblender", BlendActivity.class.getName())
                .putExtra("imagePath", photo.getAbsolutePath());
        blend = Robolectric.buildActivity(BlendActivity.class, intent).setup().get();
        frame = blend.findViewById(R.id.frameImage);
        // Waits up to 5 s for a background in the frame, then idles a fixed 2.1 s, since a
        // condition that is never true just runs out the time.
        AppHost.idleUntil(() -> frame.getDrawable() != null, 5000);
        AppHost.idleUntil(() -> false, 2100);
    }

    private static int frameColor(ImageView frame) {
        // Null while Picasso is loading the next background.
        Drawable drawable = frame.getDrawable();
        // Samples pixel (3, 3) near the corner, and reads 0 while no drawable is set, so waits on
        // colour keep polling.
        return drawable == null ? 0 : ((BitmapDrawable) drawable).getBitmap().getPixel(3, 3);
    }

    private void chooseBackground(int position) {
        RecyclerView list = blend.findViewById(R.id.rvControl);
        list.getLayoutManager().findViewByPosition(position).performClick();
    }

    @Test
    public void photoBlendsOverTheChosenBackgroundAndSaves() throws Exception {
        // The colour is compared as a number with alpha forced to FF, so the frame's alpha is
        // ignored; the delta applies to that number, not per channel.
        assertEquals(0xFF1E88E5, frameColor(frame) | 0xFF000000, 0x0A0A0A);
        chooseBackground(1);
        // Background 1 loads asynchronously, so the test waits for its green before checking red
        // to within 12.
        AppHost.idleUntil(() -> Color.green(frameColor(frame)) > 0x90, 5000);
        assertEquals(0x43, Color.red(frameColor(frame)), 12);

        // Touching the photo layer selects it; the seek bars then fade its edges and its opacity.
        ViewGroup layer = (ViewGroup) ((ViewGroup) blend.findViewById(R.id.relSave)).getChildAt(0);
        // A touch at (10, 10) on the first layer makes its image view the static overlayImage that
        // the bars act on.
        Screens.touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(layer.getChildAt(1), BlendActivity.overlayImage);
        // The bar named opacitySeekBar drives the edge fade: at 20 the middle pixel of the left
        // edge is fully transparent while the centre stays opaque.
        BlendActivity.opacitySeekBar.setProgress(20);
        Bitmap faded = ((BitmapDrawable) BlendActivity.overlayImage.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(faded.getPixel(0, faded.getHeight() / 2)));
        assertEquals(255, Color.alpha(faded.getPixel(faded.getWidth() / 2, faded.getHeight() / 2)));
        // borderSeekBar sets the image alpha to its max minus the progress, so progress 55 on a
        // max of 255 would give 200.
        BlendActivity.borderSeekBar.setProgress(55);
        assertEquals(BlendActivity.borderSeekBar.getMax() - 55, BlendActivity.overlayImage.getImageAlpha());

        // Next saves and opens ShareMainActivity for a result with request code 1000, passing the
        // saved path; the file must sit in the Photo Blender folder of external storage and not be
        // empty.
        blend.findViewById(R.id.txtNext).performClick();
        ShadowActivity.IntentForResult share = shadowOf(blend).getNextStartedActivityForResult();
        assertEquals(ShareMainActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(1000, share.requestCode);
        File saved = new File(share.intent.getStringExtra("imagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Blender"), saved.getParentFile());
        assertTrue(saved.length() > 0);

        // A category chosen on the share screen goes back as 323; home (2) just closes.
        shadowOf(blend).receiveResult(share.intent, 323, new Intent().putExtra("isCategory", 1));
        assertEquals(323, shadowOf(blend).getResultCode());
        assertEquals(1, shadowOf(blend).getResultIntent().getIntExtra("isCategory", -1));
        assertTrue(shadowOf(blend).getResultIntent().getBooleanExtra("isShare", false));
        assertTrue(blend.isFinishing());
    }

    /** Adds a photo through the picker, as the user does with the add-photo button. */
    private void addPhoto(File photo) {
        blend.findViewById(R.id.txtaddphto).performClick();
        Intent picker = shadowOf(blend).getNextStartedActivityForResult().intent;
        // The picker answers with a string list under data that holds one path.
        shadowOf(blend).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(photo.getAbsolutePath()))));
    }

    @Test
    public void anUnreadablePhotoIsSkippedAndAnAddedOneTakesTheBars() throws Exception {
        ViewGroup layers = blend.findViewById(R.id.relSave);
        Screens.touch(layers.getChildAt(0), MotionEvent.ACTION_DOWN, 10, 10);
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.jpg");
        // Three bytes are no image, so adding them leaves the single photo layer.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        addPhoto(broken);
        assertEquals(1, layers.getChildCount());

        addPhoto(Screens.photo(new File(Environment.getExternalStorageDirectory(), "green.jpg"), 300, 400, Color.GREEN));
        assertEquals(2, layers.getChildCount());
        // The new layer, not the one touched earlier, now takes the bar: after the fade its pixel
        // 60 rows down in the middle is still strongly green.
        BlendActivity.opacitySeekBar.setProgress(20);
        Bitmap shown = ((BitmapDrawable) BlendActivity.overlayImage.getDrawable()).getBitmap();
        assertTrue(Color.green(shown.getPixel(shown.getWidth() / 2, 60)) > 0xD0);
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndOpensNoShare() throws Exception {
        // The app's folder cannot be made: a file has its name.
        new File(Environment.getExternalStorageDirectory(), "Photo Blender").createNewFile();
        blend.findViewById(R.id.txtNext).performClick();
        assertEquals("Please retry!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(blend).getNextStartedActivityForResult());
    }

    @Test
    public void homeFromTheShareScreenClosesTheBlend() {
        blend.findViewById(R.id.txtNext).performClick();
        Intent share = shadowOf(blend).getNextStartedActivityForResult().intent;
        // Result code 2 only closes the screen; it is not passed on as 323.
        shadowOf(blend).receiveResult(share, 2, new Intent());
        assertTrue(blend.isFinishing());
        assertFalse(shadowOf(blend).getResultCode() == 323);
    }

    @Test
    public void lockedBackgroundNeedsTheRewardThenDownloads() throws Exception {
        // Where the download must end up; it is checked before and after the reward.
        File target = new File(blend.getFilesDir(), "Background/background4.jpg");
        RecyclerView list = blend.findViewById(R.id.rvControl);
        View lock = list.getLayoutManager().findViewByPosition(3).findViewById(R.id.overlayLock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        chooseBackground(3);
        // Confirming with no reward granted: after 500 ms nothing is unlocked or written.
        ShadowDialog.getLatestDialog().findViewById(R.id.gateConfirm).performClick();
        AppHost.idleUntil(() -> false, 500);
        assertFalse(new PreferenceStore(blend).isUnlocked(LOCKED));
        assertFalse(target.exists());

        // RewardedAdLoader is told to grant the next reward, so the second confirm unlocks at once
        // and the latest dialog is the download's progress dialog.
        RewardedAdLoader.grantNextReward();
        chooseBackground(3);
        Dialog gate = ShadowDialog.getLatestDialog();
        gate.findViewById(R.id.gateConfirm).performClick();
        assertTrue(new PreferenceStore(blend).isUnlocked(LOCKED));
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits up to 20 s for the progress dialog to close and the strongly red downloaded image
        // to show in the frame.
        assertTrue(AppHost.idleUntil(() -> !progress.isShowing() && Color.red(frameColor(frame)) > 0xD0, 20000));
        assertTrue(target.exists());
        AppHost.idleUntil(() -> false, 200);
        // After a short idle the list has been bound again and row 3's lock is gone.
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(3).findViewById(R.id.overlayLock).getVisibility());
    }

    @Test
    public void edgesFadeOverTheGivenWidth() {
        Bitmap solid = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        solid.eraseColor(Color.BLUE);
        // Width 10: alpha is 255 × d / 10, with d the distance to the nearest edge; x 5 gives 127,
        // and (50, 56) lies 3 rows from the bottom of a 60-high image (59 - 56), giving 76.
        Bitmap faded = BitmapBlender.blendEdges(solid, 10);
        assertEquals(0, Color.alpha(faded.getPixel(0, 30)));
        assertEquals(255 * 5 / 10, Color.alpha(faded.getPixel(5, 30)));
        assertEquals(255 * 3 / 10, Color.alpha(faded.getPixel(50, 56)));
        assertEquals(255, Color.alpha(faded.getPixel(10, 30)));
        // Only alpha changes; the RGB stays blue.
        assertEquals(Color.BLUE & 0xFFFFFF, faded.getPixel(5, 30) & 0xFFFFFF);
        // The corner takes the nearer edge.
        assertEquals(255 * 2 / 10, Color.alpha(faded.getPixel(2, 7)));

        // Fits 1000×500 inside 720×1280 keeping the aspect: the scale is min(720/1000, 1280/500) =
        // 0.72, giving 720×360.
        Bitmap fitted = BitmapBlender.resize(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888), 720, 1280);
        assertEquals(720, fitted.getWidth());
        assertEquals(360, fitted.getHeight());
    }
}
