/*
 * onCreate reads the photo, the background list and the source flag from the intent. It then wires
 * the seek bar, a horizontal list of backgrounds and the save button, and shows the first
 * background. Picking a background or moving the seek bar calls blend again, which builds a fresh
 * bitmap from photo, background and the seek bar's progress. Save blends once more, hands the
 * result to AllIMGGridActivity.saveAndShare, and onActivityResult forwards two of the share
 * screen's results.
 */
package admin.example.com.blenderphoto.exposureblend.activity;

import admin.example.com.blenderphoto.AllIMGGridActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Double exposure: the photo ("imagePath") screened over one background of "list" (asset paths
 * when "isOnline" is false, files when true), as strongly as the seek bar says. Save writes the
 * result to the app's folder and opens the share screen, whose results 2 and 323 pass back.
 */
public class ExposureBlendActivity extends AppCompatActivity {
    private Bitmap photo;
    /**
     * The background currently chosen. blend reads it, so it must be loaded before any blend.
     */
    private Bitmap background;
    private ArrayList<String> backgrounds;
    private boolean online;
    private ImageView resultImage;
    private SeekBar strengthBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exposure_blend);
        photo = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        backgrounds = getIntent().getStringArrayListExtra("list");
        online = getIntent().getBooleanExtra("isOnline", false);
        resultImage = (ImageView) findViewById(R.id.exposureImage);
        strengthBar = (SeekBar) findViewById(R.id.exposureSeekbar);
        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Redraws on every change, including changes set from code, and blends the whole
                // image again each time.
                resultImage.setImageBitmap(blend());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.exposureBackgrounds);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return backgrounds.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overlay, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ((ImageView) holder.itemView.findViewById(R.id.overlayThumb)).setImageBitmap(loadBackground(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBackground(position);
                    }
                });
            }
        });
        findViewById(R.id.exposureSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllIMGGridActivity.saveAndShare(ExposureBlendActivity.this, blend());
            }
        });
        // Runs last, after strengthBar is found, because blend reads its progress. An empty list
        // makes backgrounds.get(0) throw.
        showBackground(0);
    }

    private Bitmap loadBackground(int position) {
        if (online) {
            return BitmapFactory.decodeFile(backgrounds.get(position));
        }
        // try-with-resources closes the asset stream, and a missing asset yields null instead of
        // an exception.
        try (InputStream in = getAssets().open(backgrounds.get(position))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    void showBackground(int position) {
        background = loadBackground(position);
        resultImage.setImageBitmap(blend());
    }

    /**
     * The background, centre-cropped to the photo's size, with the photo screened over it at the
     * seek bar's strength (0 to 255).
     */
    Bitmap blend() {
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The larger ratio makes the background cover the photo in both directions, and the crop
        // is the photo's size divided by it, centred. For a 1000 by 500 photo on an 800 by 800
        // background, scale is 1.25 and the crop is 800 by 400 at (0, 200).
        float scale = Math.max((float) photo.getWidth() / background.getWidth(), (float) photo.getHeight() / background.getHeight());
        int width = Math.round(photo.getWidth() / scale);
        int height = Math.round(photo.getHeight() / scale);
        int left = (background.getWidth() - width) / 2;
        int top = (background.getHeight() - height) / 2;
        canvas.drawBitmap(background, new Rect(left, top, left + width, top + height), new Rect(0, 0, photo.getWidth(), photo.getHeight()), null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SCREEN lightens: each channel becomes a + b − a·b, so black areas of the photo leave the
        // background unchanged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        paint.setAlpha(strengthBar.getProgress());
        canvas.drawBitmap(photo, 0, 0, paint);
        return result;
    }

    /** Results 2 (home) and 323 (another category) of the share screen go back to the caller. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results and other request codes leave this screen open.
        if (requestCode == AllIMGGridActivity.REQUEST_SHARE && (resultCode == 2 || resultCode == 323)) {
            setResult(resultCode, data);
            finish();
        }
    }
}
