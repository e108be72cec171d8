/*
 * Home screen that turns a tap on one of three blend buttons into a picked image for cropping.
 * Each button stores its category (0, 1 or 2) and opens a bottom sheet. The camera or gallery
 * choice there shows an interstitial, then sets fromGallery and calls pickImage once the ad closes
 * or fails. On Marshmallow and later pickImage only asks for permissions, and
 * onRequestPermissionsResult then opens the camera (request 2) or the image picker (request 1).
 * onActivityResult forwards either image to CropActivity under request 100 with the category, and
 * a returned 323 result reopens the sheet for the category it names.
 */
package admin.example.com.blenderphoto;

import admin.example.com.blenderphoto.imagePicker.ImagePicker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.com.lovephotoblender.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import paradva.nikunj.nikads.view.ExitDialog;
import paradva.nikunj.nikads.view.callback.InterstitialCallback;
import paradva.nikunj.nikads.view.loader.InterstitialCache;
import paradva.nikunj.nikads.view.loader.NativeAdFacade;

public class MainActivity extends AppCompatActivity {


    private ImageView sexposureBlendButton;


    private ImageView colorBlendButton;

    private ImageView backgroundBlendButton;

    RelativeLayout nativeAdLayout;

    Uri imageUri;

    /**
     * Replaced with a new instance after each show in the image source sheet, so every tap there
     * shows through a new cache.
     */
    InterstitialCache interstitialAd;

    /**
     * Chooses camera (false) or gallery (true); it must be set before pickImage, since the
     * permission callback reads it later to pick the target.
     */
    private boolean fromGallery = false;

    /**
     * Category of the current pick, sent to CropActivity as "isWhich"; set by the three buttons
     * (0, 1, 2) or by a 323 result from request 100.
     */
    private int selectedCategory = 0;
    /**
     * Outcome of the last permission examined in onRequestPermissionsResult, kept between calls.
     */
    private boolean permissionGranted = false;
    /**
     * Makes the plain storage request in showPermissionRationale happen at most once per activity
     * instance; it is never reset.
     */
    private boolean storageRequested = false;
    private Button creationButton;
    /**
     * Capture target created by launchCamera and read back in onActivityResult for request 2; it
     * is null until the camera has been launched.
     */
    File imageFile;

    private void pickImage() {
        // Camera comes first and storage last; onRequestPermissionsResult relies on this order
        // when the gallery case ends up judged by the last result.
        String[] PERMISSIONS = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Marshmallow and later nothing opens here; the camera or picker starts from
            // onRequestPermissionsResult once code 11111 returns granted.
            requestPermissions(PERMISSIONS, 11111);
        } else {
            if (!fromGallery) {
                launchCamera();
            } else if (fromGallery) {
                // Picker results come back under request code 1, handled in onActivityResult.
                ImagePicker.start(this, 1, 1);
            }
        }
    }


    private void showImageSourceDialog() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.dialog_chooseimage, null);
        final BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(sheetView);

        ImageView btnCamera = (ImageView) sheetView.findViewById(R.id.btn_camera);
        ImageView btnSelectImage = (ImageView) sheetView.findViewById(R.id.btn_selectimage);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both onAdClosed and onAdFailed run the same steps, so the pick goes ahead
                // whether or not an ad was shown; opening the ad does nothing.
                interstitialAd.show(new InterstitialCallback() {
                    @Override
                    public void onAdClosed() {
                        // fromGallery is set before pickImage because the permission result, which
                        // arrives later, reads it to choose camera or picker.
                        interstitialAd= new InterstitialCache(MainActivity.this);
                        fromGallery = false;
                        pickImage();
                        sheet.dismiss();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdFailed() {
                        interstitialAd= new InterstitialCache(MainActivity.this);
                        fromGallery = false;
                        pickImage();
                        sheet.dismiss();
                    }
                });


            }
        });
        btnSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the camera button, with fromGallery true so the picker opens
                // instead of the camera.
                interstitialAd.show(new InterstitialCallback() {
                    @Override
                    public void onAdClosed() {
                        interstitialAd = new InterstitialCache(MainActivity.this);
                        fromGallery = true;
                        pickImage();
                        sheet.dismiss();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdFailed() {
                        interstitialAd = new InterstitialCache(MainActivity.this);
                        fromGallery = true;
                        pickImage();
                        sheet.dismiss();
                    }
                });

            }
        });


        // The window background is cleared so only the inflated sheet layout is drawn.
        sheet.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        sheet.show();
    }





    /**
     * Asks for storage permission, showing an explanation first when the system reports an earlier
     * denial. Results for code 922 are not handled in this class; the next onResume checks again.
     * Without an explanation the request is made once only: a permanently denied one returns at
     * once and resumes the screen, which would ask again without end.
     */
    private void showPermissionRationale() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AlertDialog.Builder builder;

            // Theme_DeviceDefault_Dialog exists only from API 14, so older versions fall back to
            // Theme_Dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
            } else {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Dialog);
            }

            builder.setTitle(getResources().getString(R.string.permission_request))
                    .setMessage(getResources().getString(R.string.request_read_write_permission))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    922);
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else if (!storageRequested) {
            storageRequested = true;
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    922);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the capture started by launchCamera; the image is already written to
        // imageFile, so the returned intent data is not read.
        if (requestCode == 2) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (imageFile != null) {

                // The crop screen gets a file URI here but a FileProvider URI for gallery picks;
                // both cases also send the absolute path as "imagePath".
                imageUri = Uri.fromFile(imageFile);
                Intent intent = new Intent(MainActivity.this, CropActivity.class);
                intent.setData(imageUri);
                intent.putExtra("isWhich", selectedCategory);
                intent.putExtra("imagePath", imageFile.getAbsolutePath());
                // Crop results return under request 100, handled below.
                startActivityForResult(intent, 100);
            }
        } else if (requestCode == 1) {

            if (data == null) {
                return;
            }

            // The picker returns paths under the "data" key; only the first is used, and an empty
            // or missing list does nothing.
            ArrayList<String> paths = data.getStringArrayListExtra("data");

            if (paths != null && paths.size() > 0) {
                imageUri = FileProvider.getUriForFile(this,getPackageName()+".provider", new File(paths.get(0)));
                Intent intent = new Intent(MainActivity.this, CropActivity.class);
                intent.setData(imageUri);
                intent.putExtra("isWhich", selectedCategory);
                intent.putExtra("imagePath", paths.get(0));
                startActivityForResult(intent, 100);
            }

        } else if (requestCode == 100) {
            if (data == null) {
                return;
            }

            // Only result code 323 is acted on; it carries the same "isShare" and "isCategory"
            // extras that ShareMainActivity sets when a category is tapped. Any other code is
            // ignored.
            switch (resultCode) {
                case 323: {
                    boolean isShare = data.getBooleanExtra("isShare", false);
                    if (!isShare) {
                        return;
                    }

                    // Only categories 0 to 2 are accepted: isCategory 1 sets selectedCategory to 1
                    // and reopens the source sheet, so the next image goes to CropActivity with
                    // isWhich 1, while 5 returns without showing anything.
                    int categoryId = data.getIntExtra("isCategory", 0);
                    if (categoryId == 0) {
                        selectedCategory = 0;
                    } else if (categoryId == 1) {
                        selectedCategory = 1;
                    } else if (categoryId == 2) {
                        selectedCategory = 2;
                    } else {
                        return;
                    }

                    showImageSourceDialog();
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press never closes the activity directly; the exit
        // dialog, given this activity, handles that.
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.setActivity(this);
        exitDialog.setColor(R.color.app_color);
        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The download library is set up with the application context rather than the activity.
        com.liulishuo.filedownloader.FileDownloader.setup(getApplicationContext());
        backgroundBlendButton = (ImageView) findViewById(R.id.btn_backgroundblend);
        colorBlendButton = (ImageView) findViewById(R.id.btn_colorblend);
        sexposureBlendButton = (ImageView) findViewById(R.id.btn_sexposureblend);
        creationButton = (Button) findViewById(R.id.btnCreation);

        // Created before the click listeners so the first show call from the sheet or the creation
        // button has an instance.
        interstitialAd= new InterstitialCache(this);

        // setStatusBarColor exists only from Lollipop on, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        nativeAdLayout = (RelativeLayout) findViewById(R.id.amNative);

        NativeAdFacade.loadUnifiedNative(this, nativeAdLayout);

        // Each blend button only records its category and opens the source sheet; 0, 1 and 2 are
        // the values later sent as "isWhich".
        sexposureBlendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory = 0;
                showImageSourceDialog();
            }
        });

        colorBlendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory = 1;
                showImageSourceDialog();
            }
        });

        backgroundBlendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory = 2;
                showImageSourceDialog();
            }
        });

        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent gridIntent = new Intent(MainActivity.this, AllIMGGridActivity.class);
                // The grid screen opens after the ad closes or when it fails, so a missing ad
                // never blocks it.
                interstitialAd.show(new InterstitialCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(gridIntent);
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdFailed() {
                        startActivity(gridIntent);
                    }
                });

            }
        });

    }

    /**
     * For code 11111, the camera opens only when every permission asked is granted, the gallery
     * when storage, the last one asked, is granted. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11111:
                // Example with permissions [camera, storage]: for the camera with camera denied,
                // the loop stops at index 0 and nothing opens; for the gallery with camera denied
                // and storage granted, the loop runs to the end, permissionGranted is true and the
                // picker opens.
                for (int i = 0; i < grantResults.length; i++) {
                    permissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    if (!permissionGranted && !fromGallery) {
                        break;
                    }
                }
                // An empty grantResults, as when the request is interrupted, leaves the previous
                // value of permissionGranted in place.
                if (permissionGranted) {
                    if (!fromGallery) {
                        launchCamera();
                    } else {
                        ImagePicker.start(this, 1, 1);
                    }
                }
            break;
        }
    }

    /**
     * Runs on every resume, so a denied storage permission shows its explanation again each time
     * the user comes back; the plain request is made once (see showPermissionRationale).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!hasStoragePermission())
            showPermissionRationale();
    }

    public boolean hasStoragePermission() {
        // Before Marshmallow permissions are granted at install, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }



        /**
         * The camera writes the full image to ".temp.jpg" at the external storage root. The name
         * is fixed, so each capture overwrites the previous one. createNewFile returns false when
         * the file already exists. On an IOException the camera, which could not write there
         * either, is not opened, and the user is asked to retry.
         */
        public void launchCamera() {

        android.content.Intent intent = new android.content.Intent(
                "android.media.action.IMAGE_CAPTURE");
        imageFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");

        try {
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Please retry!", Toast.LENGTH_LONG).show();
            return;
        }

        // "output" is the extra the capture intent writes to; the authority, package name plus
        // ".provider", must match a FileProvider declared for the app, or getUriForFile throws.
        intent.putExtra("output", FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName()+".provider", imageFile));
        // Request 2 routes the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 2);
        }

}
