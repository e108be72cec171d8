/*
 * Lets the user pick a photo, turn it into an edge-blended overlay on a background image, tune it
 * with seek bars and save the combined view as a PNG. onCreate creates the ad helpers and then
 * calls initViews. initViews builds the background list from three bundled assets plus URLs from a
 * JSON asset, and when an imagePath extra is given it shows that photo at once.
 * OverlaySelectListener and downloadBackground change the background in frameImage,
 * showBlendedImage adds overlays to saveLayout, and onProgressChanged reworks the latest one. The
 * Next button captures the layout, saveBitmap writes it, and after an interstitial the share
 * screen opens, whose result onActivityResult relays.
 */
package admin.example.com.blenderphoto.backgroundblend.activity;

import admin.example.com.blenderphoto.ShareMainActivity;
import admin.example.com.blenderphoto.common.adapter.OverlayAdapter;
import admin.example.com.blenderphoto.common.util.BitmapBlender;
import admin.example.com.blenderphoto.common.util.OverlayTouchListener;
import admin.example.com.blenderphoto.data.Category;
import admin.example.com.blenderphoto.data.RecordsItem;
import admin.example.com.blenderphoto.imagePicker.ImagePicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import paradva.nikunj.nikads.view.callback.InterstitialCallback;
import paradva.nikunj.nikads.view.ExitDialog;
import paradva.nikunj.nikads.view.prefs.PreferenceStore;
import paradva.nikunj.nikads.view.loader.BannerLoader;
import paradva.nikunj.nikads.view.loader.InterstitialCache;
import paradva.nikunj.nikads.view.loader.RewardedAdLoader;

/**
 * Screen that places a picked photo over a chosen background and saves the combined capture. The
 * static seek bars, overlayImage and sourceBitmap are reassigned each time a photo is shown, so
 * they always refer to the most recent one.
 */
public class BlendActivity extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener {
    /**
     * Request code for the picker, checked in onActivityResult; it must differ from 1000, the
     * share screen's request code.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    Activity activity = this;
    Toolbar toolbar;
    TextView titleText;
    LinearLayout mainLayout;
    RecyclerView overlayRecycler;
    RecordsItem item;
    RecyclerView controlRecycler;
    LinearLayoutManager controlLayoutManager;
    TextView nextButton;
    RelativeLayout adBannerLayout;
    TextView addPhotoText;
    /**
     * Remembers which downloadable backgrounds are unlocked; OverlaySelectListener reads it and
     * AdResultListener writes it.
     */
    PreferenceStore adsHelper;
    /**
     * Shown when a locked background is chosen; AdResultListener replaces it after each ad.
     */
    RewardedAdLoader adLoader;
    /**
     * Display size in pixels, read in initViews and passed to BitmapBlender.resize for every shown
     * photo.
     */
    int screenWidth;
    int screenHeight;
    OverlayAdapter overlayAdapter;
    InterstitialCache interstitialAd;
    LinearLayout captureLayout;
    RelativeLayout saveLayout;
    LinearLayoutManager overlayLayoutManager;
    public static ImageView overlayImage = null;
    ImageView frameImage;
    public static Bitmap sourceBitmap = null;
    public static SeekBar opacitySeekBar;
    LinearLayout seekbarContainer;
    LinearLayout filterDisplay;
    public static SeekBar alphaSeekBar;

    /**
     * Edge blend amount of the latest overlay, also stored as its content description; it starts
     * at half the alpha bar range and then follows the bars.
     */
    int opacityValue;
    public static SeekBar borderSeekBar;
    String imagePath;
    /**
     * These take list positions 0 to 2, which is why OverlaySelectListener treats any position
     * above 2 as a download.
     */
    String[] bundledBackgrounds = {"bg/background1.jpg", "bg/background2.jpg",
            "bg/background3.jpg"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);

        // The ad objects and the preference store exist before initViews builds the list, because
        // taps on the list reach them through the activity.
        interstitialAd = new InterstitialCache(this);
        adLoader = new RewardedAdLoader(this);
        setupToolbar();
        adsHelper = new PreferenceStore(this);
        initViews();
        bindNextButton();
    }

    // The first argument is not used.
    private void setPanelVisibility(int mainVisibility, int seekbarVisibility, int filterVisibility) {
        seekbarContainer.setVisibility(seekbarVisibility);
        filterDisplay.setVisibility(filterVisibility);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Status bar colouring needs API 21; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is blanked because the toolbar_title text view shows the title
        // instead.
        getSupportActionBar().setTitle("");
        titleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleText.setText("Background Blend");
        titleText.setTextColor(getResources().getColor(R.color.action_bar_text_color));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_color)));
    }

    /**
     * Builds every view reference, the background list and the banner. The opacity and border bars
     * get this activity as listener here; the alpha bar gets it once a photo sets its range.
     */
    private void initViews() {
        nextButton = (TextView) findViewById(R.id.txtNext);
        addPhotoText = (TextView) findViewById(R.id.txtaddphto);
        Log.e("BGImagePath", this.imagePath + ".....:");
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        controlRecycler = (RecyclerView) findViewById(R.id.rvControl);
        borderSeekBar = (SeekBar) findViewById(R.id.borderSeekbar);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacitySeekbar);
        alphaSeekBar = (SeekBar) findViewById(R.id.alphaSeekbar);
        borderSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        frameImage = (ImageView) findViewById(R.id.frameImage);
        saveLayout = (RelativeLayout) findViewById(R.id.relSave);
        overlayRecycler = (RecyclerView) findViewById(R.id.recyclerView_overlay);
        overlayLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        overlayRecycler.setLayoutManager(overlayLayoutManager);
        seekbarContainer = (LinearLayout) findViewById(R.id.seekbarDisplay);
        filterDisplay = (LinearLayout) findViewById(R.id.filterDisplay);
        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        controlLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        controlRecycler.setLayoutManager(controlLayoutManager);
        adBannerLayout = (RelativeLayout) findViewById(R.id.ambanner);
        BannerLoader.loadBanner(BlendActivity.this, adBannerLayout);
        mainLayout.setVisibility(View.VISIBLE);
        // Only the first record of the JSON is used; its file URLs follow the three bundled paths,
        // so list position 3 is its first URL.
        String json = readAsset("databg/bg.json");
        item = new Gson().fromJson(json, Category.class).getRecords().get(0);

        ArrayList<String> objects = new ArrayList<>();
        objects.addAll(Arrays.asList(bundledBackgrounds));
        objects.addAll(item.getFileUrls());
        overlayAdapter = new OverlayAdapter(activity, objects, new OverlaySelectListener(this));
        controlRecycler.setAdapter(overlayAdapter);
        // Both the seek bar panel and the filter panel start hidden.
        setPanelVisibility(View.VISIBLE, View.GONE, View.GONE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        addPhotoText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BlendActivity.this.openImagePicker();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The photo passed in is decoded from its path; if it does not decode, no overlay is
            // added, but the first bundled background and the seek bars are still shown.
            Bitmap photo = BitmapFactory.decodeFile(extras.getString("imagePath"));
            if (photo != null) {
                showBlendedImage(photo);
            }
            Picasso.get().load("file:///android_asset/" + this.bundledBackgrounds[0]).into(frameImage);
            setPanelVisibility(View.GONE, View.VISIBLE, View.GONE);
            // The two-second delay gives frameImage time to be laid out with its image before
            // ResizeFrameTask copies its size to saveLayout.
            new Handler().postDelayed(new ResizeFrameTask(), 2000);
        }

    }

    private void openImagePicker() {
        // The picked file arrives in onActivityResult under PICK_IMAGE_REQUEST.
        ImagePicker.start(BlendActivity.this, PICK_IMAGE_REQUEST, 1);
    }


    /**
     * Shows a blocking progress dialog while the background at url is fetched. On success the
     * frame shows the saved file; on error the dialog closes and a retry toast appears.
     */
    public void downloadBackground(final String url, final int position) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays until completed or error dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Downloading..");
        progressDialog.show();
        FileDownloadListener listener = new FileDownloadListener() {
            protected void pending(BaseDownloadTask task, int soFar, int total) {
            }

            protected void progress(BaseDownloadTask task, int soFar, int total) {
                // Percent done: 512 of 2048 bytes gives 51200 / 2048 = 25.
                progressDialog.setProgress((soFar * 100) / total);
            }


            protected void completed(BaseDownloadTask task) {
                progressDialog.dismiss();
                // Loads the file the task wrote, which is the path set below.
                Picasso.get().load(new File(task.getTargetFilePath())).into(frameImage);
                Log.e("TAG", "completed: " + task.getTag() + "     " + task.getTargetFilePath());
            }

            protected void paused(BaseDownloadTask task, int soFar, int total) {
            }


            protected void error(BaseDownloadTask task, Throwable th) {
                Log.e("TAG", "error: " + th.getMessage());
                progressDialog.dismiss();
                Toast.makeText(BlendActivity.this, "Please retry!", Toast.LENGTH_LONG).show();

            }

            protected void warn(BaseDownloadTask task) {
            }
        };
        String fileName = getFileName(url);
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url);
        // Saved under the app's files folder in Background, named after the URL's last segment;
        // false marks the path as a file rather than a folder. OverlaySelectListener checks the
        // same path, so a finished download is not fetched again.
        downloadTask.setPath(getFilesDir().getAbsolutePath() + "/Background/" + fileName, false);
        downloadTask.setTag(fileName);
        downloadTask.setListener(listener);
        downloadTask.asInQueueTask().enqueue();
        // The task is queued first, then start runs the queue for this listener; true asks for
        // serial execution.
        FileDownloader.getImpl().start(listener, true);
    }

    protected String getFileName(String path) {
        // 47 is the char code of '/', so a URL ending in /bg/pic.jpg gives pic.jpg; with no slash,
        // lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf(47) + 1);
    }

    public String readAsset(String assetPath) {
        try (InputStream in = getAssets().open(assetPath)) {
            // The buffer is sized by available() and filled in one read call; the bytes are
            // decoded with the platform charset, and null is returned if the asset cannot be
            // opened or read.
            byte[] buffer = new byte[in.available()];
            in.read(buffer, 0, buffer.length);
            return new String(buffer);
        } catch (IOException e) {
            return null;
        }
    }

    private void bindNextButton() {
        nextButton.setOnClickListener(new CaptureSaveListener());
    }

    /**
     * Captures captureLayout from its drawing cache, rescales it and saves it. On any exception
     * nothing is saved and the user is asked to retry.
     */
    class CaptureSaveListener implements View.OnClickListener {
        CaptureSaveListener() {
        }

        @Override
        public void onClick(View view) {
            try {
                // The drawing cache must be enabled so that getDrawingCache returns the layout as
                // drawn.
                captureLayout.setDrawingCacheEnabled(true);
                Bitmap drawingCache = captureLayout.getDrawingCache();
                float width = drawingCache.getWidth();
                float height = drawingCache.getHeight();
                float aspectRatio = width / height;
                // Captures narrower than 1000 px are rescaled keeping the aspect ratio
                int targetWidth = 1000;
                int targetHeight;
                // A 1200x800 capture is kept as is. A 600x900 one (aspectRatio about 0.667) becomes
                // 667x1000, and an 800x600 one (aspectRatio about 1.333) becomes 1000x750.
                if (drawingCache.getWidth() >= 1000.0f) {
                    targetWidth = drawingCache.getWidth();
                    targetHeight = drawingCache.getHeight();
                } else {
                    if (((float) drawingCache.getWidth()) < ((float) drawingCache.getHeight())) {
                        targetWidth = Math.round(aspectRatio * 1000.0f);
                        targetHeight = 1000;
                    } else {
                        // targetWidth keeps its 1000 here, so a landscape or square capture is
                        // widened to 1000; for example, 500x500 becomes 1000x1000.
                        targetHeight = Math.round(1000.0f / aspectRatio);
                    }
                }
                Matrix matrix = new Matrix();
                // The factors map the cache size onto the target; for 600x900 to 667x1000 both are
                // about 1.11.
                matrix.postScale((float) targetWidth / drawingCache.getWidth(), (float) targetHeight / drawingCache.getHeight());
                Bitmap scaled = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(), matrix, true);
                BlendActivity.this.saveBitmap(BlendActivity.this, scaled);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(BlendActivity.this, "Please retry!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the bitmap to a folder named after the app in external storage, then opens
     * ShareMainActivity with the file path. mkdir creates only that one level. If the file cannot
     * be written, the user is asked to retry and nothing else happens.
     */
    public void saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdir();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("IMG_");
        // The file is named after the current time in milliseconds, so saves made in different
        // milliseconds get different names.
        sb.append(Calendar.getInstance().getTimeInMillis());
        String fileName = sb.toString();
        final File imageFile = new File(file, fileName + ".png");
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            // PNG is lossless and ignores the quality value, so 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Toast.makeText(context, "Saved..", Toast.LENGTH_SHORT).show();
            // The share screen opens whether the interstitial is closed or fails to show; request
            // code 1000 routes its result to onActivityResult.
            interstitialAd.show(new InterstitialCallback() {
                @Override
                public void onAdClosed() {
                    Intent i = new Intent(BlendActivity.this, ShareMainActivity.class);
                    i.putExtra("imagePath", imageFile.getAbsolutePath());
                    startActivityForResult(i, 1000);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdFailed() {
                    Intent i = new Intent(BlendActivity.this, ShareMainActivity.class);
                    i.putExtra("imagePath", imageFile.getAbsolutePath());
                    startActivityForResult(i, 1000);
                }
            });
        } catch (IOException e) {
            Log.e("io error", "run: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(context, "Please retry!", Toast.LENGTH_LONG).show();
            return;
        }

        // Reached only after a successful write, because the catch returns first; the scan makes
        // the new PNG known to the media store.
        MediaScannerConnection.scanFile(context, new String[]{imageFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String str, Uri uri) {
            }
        });
    }


    public void showBlendedImage(Bitmap bitmap) {
        // The resized copy is used both by the hidden base view and as the source for every later
        // blend of this photo.
        Bitmap processedBitmap = BitmapBlender.resize(bitmap, screenWidth, screenHeight);
        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(processedBitmap);
        imageView.setVisibility(View.INVISIBLE);
        relativeLayout.addView(imageView);
        ImageView blendedView = new ImageView(getApplicationContext());
        // The listener is removed while max and progress change, so that setProgress does not run
        // onProgressChanged against the previous overlay and bitmap.
        alphaSeekBar.setOnSeekBarChangeListener(null);
        int width = processedBitmap.getWidth();
        int height = processedBitmap.getHeight();
        // The range is a third of the shorter side and starts at its middle; for a 900x600 result
        // max is 200, and progress and opacityValue are 100.
        if (height < width) {
            alphaSeekBar.setMax(height / 3);
            alphaSeekBar.setProgress((height / 3) / 2);
            this.opacityValue = (height / 3) / 2;
        } else {
            alphaSeekBar.setMax(width / 3);
            alphaSeekBar.setProgress((width / 3) / 2);
            this.opacityValue = (width / 3) / 2;
        }
        alphaSeekBar.setOnSeekBarChangeListener(this);
        blendedView.setImageBitmap(BitmapBlender.blendEdges(processedBitmap, this.opacityValue));
        blendedView.setContentDescription(this.opacityValue + "");
        // 125 of 255 makes the overlay about half transparent; devices up to JELLY_BEAN use the
        // older int setAlpha of ImageView.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            blendedView.setAlpha(125);
        } else {
            blendedView.setImageAlpha(125);
        }
        relativeLayout.addView(blendedView);
        // Touches on either image inside the wrapper reach this listener, since the image views
        // have none of their own.
        relativeLayout.setOnTouchListener(new OverlayTouchListener());
        // Each call adds another wrapper; earlier wrappers are not removed.
        saveLayout.addView(relativeLayout);
        // Later seek bar changes act only on this most recent overlay and its photo.
        overlayImage = blendedView;
        sourceBitmap = processedBitmap;
    }


    /**
     * Request 1000 returns from the share screen: result 2 closes this screen, and 323 is passed
     * on to the caller with isShare set. Otherwise a picker result with RESULT_OK shows the first
     * picked file if it decodes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            if (resultCode == 2) {

                finish();
                return;
            } else if (resultCode == 323) {
                Intent result = new Intent();
                result.putExtra("isShare", true);
                // The share screen's category flag is passed on, or 0 when it is absent.
                result.putExtra("isCategory", data.getIntExtra("isCategory", 0));
                setResult(323, result);
                finish();
                return;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST && data != null) {
                Bitmap picked = BitmapFactory.decodeFile(data.getStringArrayListExtra("data").get(0));
                if (picked != null) {
                    showBlendedImage(picked);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow is handled; any other item returns false so default handling
        // goes on.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    public void onBackPressed() {
        // Back and the up arrow both show the exit dialog instead of closing at once.
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.setActivity(this);
        exitDialog.show();
    }

    class ResizeFrameTask implements Runnable {
        ResizeFrameTask() {
        }

        public void run() {
            // saveLayout takes frameImage's current size, so overlays and background cover one
            // area; the params type has to match saveLayout's parent.
            saveLayout.setLayoutParams(new FrameLayout.LayoutParams(frameImage.getWidth(), frameImage.getHeight()));
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        // The border bar sets transparency; the opacity and alpha bars both redo the edge blend.
        if (id != R.id.borderSeekbar) {
            if (id == R.id.opacitySeekbar || id == R.id.alphaSeekbar) {
                // Progress 0 is blended as amount 1, and this branch runs before the null check on
                // sourceBitmap.
                if (progress == 0) {
                    overlayImage.setImageBitmap(BitmapBlender.blendEdges(sourceBitmap, 1));
                    overlayImage.setContentDescription("1");
                    opacityValue = 1;
                } else if (sourceBitmap != null) {
                    opacitySeekBar.setEnabled(true);
                    overlayImage.setImageBitmap(BitmapBlender.blendEdges(sourceBitmap, progress));
                    overlayImage.setContentDescription("" + progress);
                    opacityValue = progress;
                } else {
                    opacitySeekBar.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            try {
                // Alpha is the bar inverted: with max 100 and progress 30 the overlay gets alpha
                // 70, so moving right makes it more transparent.
                int alpha = borderSeekBar.getMax() - progress;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    overlayImage.setAlpha(alpha);
                } else {
                    overlayImage.setImageAlpha(alpha);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
