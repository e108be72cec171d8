/*
 * Decodes the photo, first from the "imagePath" file and failing that from the intent's data Uri,
 * and hands it to CropImageView. The done button writes the crop to a fixed JPEG in the cache
 * directory, passes that path on as "imagePath" and finishes. If no bitmap can be decoded, the
 * screen closes at once without showing anything.
 */
package admin.example.com.blenderphoto;

import admin.example.com.blenderphoto.backgroundblend.activity.BlendActivity;
import admin.example.com.blenderphoto.exposureblend.activity.SelectExposureActivity;
import admin.example.com.blenderphoto.makeupEditor.activity.ColorMainActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.com.lovephotoblender.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the picked photo ("imagePath", or the data Uri) and opens the blend screen of category
 * "isWhich" with the cropped file. That screen's result is forwarded to MainActivity.
 */
public class CropActivity extends AppCompatActivity {
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // A missing path or an undecodable file gives null, which sends the code on to the Uri
        // route.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        if (bitmap == null && getIntent().getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            finish();
            return;
        }
        cropImageView.setBitmap(bitmap);
        findViewById(R.id.btnCropDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndOpen();
            }
        });
    }

    private void saveAndOpen() {
        // The name is fixed, so each crop overwrites the previous one; JPEG also drops any
        // transparency.
        File file = new File(getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropImageView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed write the screen stays open and the user can press done again.
            return;
        }
        Class<?> screen;
        // A missing extra reads as 0, the exposure screen; any value other than 0 to 2 returns
        // without starting anything, and the crop screen stays open.
        switch (getIntent().getIntExtra("isWhich", 0)) {
            case 0:
                screen = SelectExposureActivity.class;
                break;
            case 1:
                screen = ColorMainActivity.class;
                break;
            case 2:
                screen = BlendActivity.class;
                break;
            default:
                return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("imagePath", file.getAbsolutePath());
        // The blend screen answers MainActivity's request 100 directly (results 2 and 323).
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing takes the crop screen off the back stack, so the forwarded result and the back
        // key both skip it.
        finish();
    }
}
