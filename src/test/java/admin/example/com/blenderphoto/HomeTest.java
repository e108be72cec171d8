/*
 * Robolectric tests for the home screen MainActivity. A blend button opens a sheet to choose
 * camera or gallery, and either choice asks for permissions with request code 11111. The test then
 * answers with the camera result first and storage granted. On the camera path the photo is
 * written to a provider URI and copied to a hidden temp file before the crop screen opens. On the
 * gallery path the photo goes through ImagePicker, then to the crop screen with request code 100.
 * Other tests cover share results with code 323, the storage request with code 922 made at
 * start-up, the creations screen and the exit dialog.
 */
package admin.example.com.blenderphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admin.example.com.blenderphoto.imagePicker.ImagePicker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.com.lovephotoblender.R;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the image-source sheet with a blend button, taps camera or gallery, answers for the camera. */
    private void chooseSource(int blendButton, int sourceButton, int camera) {
        home.findViewById(blendButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(sourceButton).performClick();
        // Camera and gallery both ask with the same request code, so the answer below serves
        // either choice.
        assertEquals(11111, shadowOf(home).getLastRequestedPermission().requestCode);
        // Only the camera answer changes between calls; storage is always granted, which lets the
        // gallery open even when the camera is denied.
        home.onRequestPermissionsResult(11111, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{camera, PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void cameraPhotoGoesToCropWithTheCategory() throws Exception {
        // The colour blend button carries category 1 through to the crop screen; the background
        // blend button carries category 2.
        chooseSource(R.id.btn_colorblend, R.id.btn_camera, PackageManager.PERMISSION_GRANTED);
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Uri output = camera.getParcelableExtra("output");
        // The output URI is served by the app's own provider, so writing through the content
        // resolver lands in a file the app later reads.
        assertEquals(home.getPackageName() + ".provider", output.getAuthority());

        // The camera app writes its photo to the URI it was given.
        File shot = Screens.photo(new File(home.getCacheDir(), "shot.jpg"), 40, 30, Color.RED);
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(shot.toPath()));
        }
        // The result has no data: the app reads the photo from the URI it chose, not from the
        // intent.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("isWhich", -1));
        File temp = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        assertEquals(temp.getAbsolutePath(), crop.getStringExtra("imagePath"));
        // A width of 40 shows the temp file holds the photo written through the URI.
        assertEquals(40, BitmapFactory.decodeFile(temp.getAbsolutePath()).getWidth());
    }

    @Test
    public void galleryPhotoGoesToCropAndShareCategoryReopensTheSheet() throws Exception {
        chooseSource(R.id.btn_backgroundblend, R.id.btn_selectimage, PackageManager.PERMISSION_GRANTED);
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ImagePicker.class.getName(), picker.getComponent().getClassName());
        // A max of 1 means the picker returns a single path.
        assertEquals(1, picker.getIntExtra("max", 0));

        File photo = Screens.photo(new File(Environment.getExternalStorageDirectory(), "Camera/p.jpg"), 30, 30, Color.BLUE);
        // The picker hands back paths in the "data" string list, the same form PickerTest checks.
        Intent picked = new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(photo.getAbsolutePath())));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop is started for result code 100, so its results come back to the home screen; it
        // also gets a content URI that must decode as an image.
        assertEquals(100, crop.requestCode);
        assertEquals(2, crop.intent.getIntExtra("isWhich", -1));
        assertEquals(photo.getAbsolutePath(), crop.intent.getStringExtra("imagePath"));
        try (InputStream in = home.getContentResolver().openInputStream(crop.intent.getData())) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }

        // The share screen's category 0 comes back as 323 and opens the sheet for exposure blend.
        ShadowDialog.reset();
        Intent fromShare = new Intent().putExtra("isShare", true).putExtra("isCategory", 0);
        shadowOf(home).receiveResult(crop.intent, 323, fromShare);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deniedCameraOpensNoCameraButTheGalleryStillOpens() {
        chooseSource(R.id.btn_colorblend, R.id.btn_camera, PackageManager.PERMISSION_DENIED);
        // The camera's way starts by making its temp file.
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".temp.jpg").exists());
        chooseSource(R.id.btn_colorblend, R.id.btn_selectimage, PackageManager.PERMISSION_DENIED);
        assertEquals(ImagePicker.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedStorageIsNotAskedAgainOnEachResume() {
        // Storage is denied before a second home screen is built, so its start-up request, code
        // 922, is refused.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        assertEquals(922, asked.requestCode);
        // A permanently denied request comes straight back, pausing and resuming the screen.
        screen.pause().resume();
        // The same request object shows that resuming made no new request.
        assertSame(asked, shadowOf(screen.get()).getLastRequestedPermission());
    }

    @Test
    public void unknownShareCategoryOpensNothing() {
        Intent crop = new Intent(home, CropActivity.class);
        home.startActivityForResult(crop, 100);
        // Category 7 has no match, so no sheet or dialog appears.
        shadowOf(home).receiveResult(crop, 323, new Intent().putExtra("isShare", true).putExtra("isCategory", 7));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void creationsOpenAndBackAsksBeforeLeaving() {
        home.findViewById(R.id.btnCreation).performClick();
        assertEquals(AllIMGGridActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Only the positive button of the exit dialog finishes the home screen; back alone just
        // shows the dialog.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
