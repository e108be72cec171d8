/*
 * Shows exposure background categories parsed from a bundled JSON asset and, for the chosen
 * category, a three-column grid of images. onCreate parses the JSON, selects category 0 and wires
 * the horizontal category list, whose taps swap currentList and call selectCategory.
 * selectCategory stores selectedRecord, rebuilds its localPaths from files already on disk, and
 * installs a grid adapter. Grid taps either open ExposureBlendActivity with bundled or downloaded
 * images, or start a download, gated by a rewarded ad unless the category is already unlocked.
 * downloadCategory fetches every URL of a record into internal storage, and onActivityResult
 * handles what ExposureBlendActivity returns under request code 200.
 */
package admin.example.com.blenderphoto.exposureblend.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import admin.example.com.blenderphoto.data.Category;
import admin.example.com.blenderphoto.data.RecordsItem;
import admin.example.com.blenderphoto.ui.adapter.CategoryAdapter;
import admin.example.com.blenderphoto.ui.adapter.SubCategoryAdapter;
import admin.example.com.blenderphoto.ui.dialog.AdGateCallback;
import admin.example.com.blenderphoto.ui.dialog.DownloadGate;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import paradva.nikunj.nikads.view.callback.RewardedCallback;
import paradva.nikunj.nikads.view.prefs.PreferenceStore;
import paradva.nikunj.nikads.view.loader.BannerLoader;
import paradva.nikunj.nikads.view.loader.RewardedAdLoader;

public class SelectExposureActivity extends AppCompatActivity {
    Activity activity;
    RecyclerView categoryRecycler;
    private RecyclerView subcatGrid;
    Category categories;
    SubCategoryAdapter subCatAdapter;
    PreferenceStore adManager;
    /**
     * Thumbnail asset paths, in the same order as the position checks in onCreate: city, mountain,
     * natural, smoke, tree.
     */
    String categoryThumbnails[] = {"background/city/city1.jpg",
            "background/mountain/mountain1.jpg",
            "background/naturalbg/natural1.jpg",
            "background/smoke/smoke1.jpg",
            "background/tree/tree1.jpg",
    };
    String cityImages[] = {"background/city/city1.jpg",
            "background/city/city2.jpg",
            "background/city/city3.jpg",
    };
    String smokeImages[] = {"background/smoke/smoke1.jpg",
            "background/smoke/smoke2.jpg",
            "background/smoke/smoke3.jpg",
    };
    String mountainImages[] = {"background/mountain/mountain1.jpg",
            "background/mountain/mountain2.jpg",
            "background/mountain/mountain3.jpg",
    };
    String naturalImages[] = {"background/naturalbg/natural1.jpg",
            "background/naturalbg/natural2.jpg",
            "background/naturalbg/natural3.jpg",
    };
    String treeImages[] = {"background/tree/tree1.jpg",
            "background/tree/tree2.jpg",
            "background/tree/tree3.jpg",
    };
    /**
     * Bundled asset paths for the selected category; set in onCreate before each selectCategory
     * call and handed to the grid adapter.
     */
    String[] currentList;
    private FrameLayout categoryLayout;
    /**
     * Record chosen by the last selectCategory call; read by the grid click handler, the ad
     * callbacks and the download listener.
     */
    RecordsItem selectedRecord;
    /**
     * Rewarded ad loader; replaced with a new instance after each ad is skipped or finishes, so
     * the next request uses a fresh loader.
     */
    RewardedAdLoader adLoader;
    /**
     * Downloads every file of the record into filesDir/catName/ behind a non-cancelable percent
     * dialog; paths are stored on the record only after all downloads complete. It does not open
     * the editor, so the user taps again once localPaths matches fileUrls.
     */
    public void downloadCategory(final RecordsItem record) {

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Downloading..");
        progressDialog.show();
        // remaining holds the tag (file name) of each queued task; completed removes one matching
        // entry per finished task, and the dialog closes when it empties.
        final ArrayList<String> remaining = new ArrayList<>();
        final ArrayList<String> localPaths = new ArrayList<>();
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void paused(BaseDownloadTask task, int currentBytes, int totalBytes) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int currentBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                remaining.remove(task.getTag());
                // Get Full File Path of downloaded file
                localPaths.add(task.getTargetFilePath());

                // When the last tag is removed, both the record and selectedRecord get the same
                // list; from the grid handler these are the same object.
                if (remaining.size() == 0) {
                    record.setLocalPaths(localPaths);
                    selectedRecord.setLocalPaths(localPaths);
                    progressDialog.dismiss();
                }
                // Percent of files done, e.g. 2 of 3 files gives 200 / 3 = 66 by integer division;
                // on the last file this runs after dismiss and gives 100.
                progressDialog.setProgress((localPaths.size() * 100) / record.getFileUrls().size());

                Log.e("TAG", "completed: "+task.getTag()+"  "+remaining.size()+"   "+task.getTargetFilePath() );
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.e("TAG", "error: " + e.getMessage());
                // Any single failure closes the dialog; this listener then never stores
                // localPaths, so the category stays incomplete and a later tap starts the download
                // again.
                progressDialog.dismiss();
                Toast.makeText(activity, "Please retry!", Toast.LENGTH_LONG).show();
            }
        };
        // Each URL becomes a queued task targeting filesDir/catName/fileName; setPath's false flag
        // marks the path as a file, not a directory, and the tag lets completed find it in
        // remaining.
        for (String url : record.getFileUrls()) {
            String fileName = getFileName(url);
            remaining.add(fileName);
            BaseDownloadTask downloadTask = FileDownloader.getImpl()
                    .create(url);
            downloadTask.setPath(getFilesDir().getAbsolutePath() + "/" + record.getCatName() + "/" + fileName, false);
            downloadTask.setTag(fileName);
            downloadTask.setListener(listener);
            downloadTask
                    .asInQueueTask()
                    .enqueue();
            // Passing true starts the queued tasks bound to this listener serially.
            FileDownloader.getImpl().start(listener, true);
        }
    }

    /**
     * Returns the text after the last '/', e.g. a/b/c.jpg gives c.jpg; with no '/', lastIndexOf is
     * -1 so the whole string comes back. selectCategory uses it to find the same files on disk.
     */
    protected String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Reads a bundled asset into a String with the platform default charset; returns null if
     * opening or reading throws IOException.
     */
    public String readAsset(String filePath) {
        String text = null;
        // Load data from assets
        try (InputStream is = getAssets().open(filePath)) {
            // available() is relied on to give the full size of the asset.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer, 0, buffer.length);

            // Convert and return as a String.
            text = new String(buffer);
        } catch (IOException ex) {
            return text;
        }
        return text;
    }

    /**
     * pos indexes both the parsed records and the image arrays picked in onCreate, so their orders
     * have to agree. Rebuilds localPaths from disk, then replaces the grid adapter.
     */
    public void selectCategory(int pos) {
        selectedRecord = categories.getRecords().get(pos);

        // Check if category is already downloaded
        File catFodler = new File(getFilesDir().getAbsolutePath() + "/" + selectedRecord.getCatName());
        // Only files present on disk are added, so an earlier partial download gives a list
        // shorter than fileUrls, which the grid handler treats as not downloaded. Without the
        // folder, localPaths keeps its earlier value, null if never set.
        if (catFodler.exists()) {
            ArrayList<String> localPaths=new ArrayList<>();
            for (String url : selectedRecord.getFileUrls()) {
                File f = new File(getFilesDir().getAbsolutePath() + "/" + selectedRecord.getCatName() + "/" + getFileName(url));
                if (f.exists()) {
                    localPaths.add(f.getAbsolutePath());
                }
            }
            selectedRecord.setLocalPaths(localPaths);
        }
        subCatAdapter = new SubCategoryAdapter(activity, currentList, selectedRecord.getFileUrls(), new SubCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Fully downloaded category: the local files go to ExposureBlendActivity with
                // isOnline true; the imagePath extra of the launching intent is forwarded, so that
                // intent has to carry extras.
                if (selectedRecord.getLocalPaths() != null && selectedRecord.getFileUrls().size() == selectedRecord.getLocalPaths().size()) {
                    Intent intent = new Intent(activity, ExposureBlendActivity.class);
                    intent.putStringArrayListExtra("list", selectedRecord.getLocalPaths());
                    intent.putExtra("imagePath", getIntent().getExtras().getString("imagePath"));
                    intent.putExtra("isOnline", true);
                    startActivityForResult(intent, 200);
                } else {
                    // Items after the first three have to be downloaded, unlocked by a rewarded ad
                    if(position>2) {

                        // A category unlocked earlier skips the ad and downloads straight away;
                        // the unlock flag is keyed by category name.
                        if (adManager.isUnlocked(selectedRecord.getCatName())) {
                            downloadCategory(selectedRecord);
                        } else {
                            // Otherwise a DownloadGate dialog is shown for the tapped URL; its
                            // requestAd callback plays the rewarded ad only while a network is
                            // connected.
                            final DownloadGate downloadGate=new DownloadGate();
                            downloadGate.init(activity,selectedRecord.getFileUrls().get(position),true);
                            downloadGate.setCallback(new AdGateCallback() {
                                @Override
                                public void onSkip() {

                                }

                                @Override
                                public void requestAd() {
                                       if(isNetworkAvailable()) {
                                           adLoader.show(new RewardedCallback() {
                                               @Override
                                               public void onSkip() {
                                                   adLoader = new RewardedAdLoader(activity);
                                               }

                                               @Override
                                               public void requestAd() {

                                               }

                                               @Override
                                               public void onAdFinished(boolean isRewarded) {
                                                   adLoader = new RewardedAdLoader(activity);
                                                   // Only a rewarded finish stores the unlock and
                                                   // starts the download; a skipped or unrewarded ad
                                                   // leaves the category locked.
                                                   if (isRewarded) {
                                                       adManager.setUnlocked(selectedRecord.getCatName(), true);
                                                       downloadCategory(selectedRecord);
                                                   }
                                               }
                                           });
                                       }else {
                                           Toast.makeText(SelectExposureActivity.this, "Check Your Internet Connection..", Toast.LENGTH_LONG).show();
                                       }
                                }
                            });
                            downloadGate.show();
                        }
                    }else {
                        // Positions 0 to 2 open the editor at once with the category's bundled
                        // asset list and isOnline false, without any download.
                        ArrayList<String> pathList = new ArrayList<>();
                        pathList.addAll(Arrays.asList(currentList));
                        Intent intent = new Intent(activity, ExposureBlendActivity.class);
                        intent.putStringArrayListExtra("list", pathList);
                        intent.putExtra("imagePath", getIntent().getExtras().getString("imagePath"));
                        intent.putExtra("isOnline", false);
                        startActivityForResult(intent, 200);
                    }

                }

            }
        });
        subcatGrid.setAdapter(subCatAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 covers each launch of ExposureBlendActivity here. Result 2 just closes this
        // screen; result 323 passes a share result back to the caller, with isCategory defaulting
        // to 0, then closes.
        if (requestCode == 200) {
            if (resultCode == 2) {
                this.finish();
            } else if (resultCode == 323) {
                Intent intent = new Intent();
                intent.putExtra("isShare", true);
                intent.putExtra("isCategory", data.getIntExtra("isCategory", 0));
                setResult(323, intent);
                this.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exposure);
        activity = this;
        adManager=new PreferenceStore(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //Add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //Finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        // Created up front so an ad is ready when the gate asks for one.
        adLoader=new RewardedAdLoader(activity);
        categoryLayout = (FrameLayout) findViewById(R.id.categoryLayout);
        subcatGrid = (RecyclerView) findViewById(R.id.subcat_grid);
        BannerLoader.loadBanner(this, (RelativeLayout)findViewById(R.id.ads_container));
        categoryRecycler = (RecyclerView) findViewById(R.id.recylerview);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(SelectExposureActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Three columns for the selected category's images.
        subcatGrid.setLayoutManager(new GridLayoutManager(SelectExposureActivity.this, 3));
        String json = readAsset("databg/exposure.json");
        Gson gson = new Gson();

        // Must run before selectCategory(0), which reads categories; a null json from readAsset
        // makes fromJson return null.
        categories = gson.fromJson(json, Category.class);

        // Category 0 is city, so the initial list is cityImages.
        currentList = cityImages;
        selectCategory(0);
        ArrayList<String> categoryThumbnailList=new ArrayList<>();
        categoryThumbnailList.addAll(Arrays.asList(categoryThumbnails));
        CategoryAdapter categoryAdapter = new CategoryAdapter(this,categoryThumbnailList,categories.getRecords(), new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                subcatGrid.smoothScrollToPosition(position);
                categoryLayout.setVisibility(View.VISIBLE);
                // Maps the tapped position to its bundled image array; positions above 4 keep the
                // previous currentList.
                if (position == 0) {
                    currentList = cityImages;
                } else if (position == 1) {
                    currentList = mountainImages;
                } else if (position == 2) {
                    currentList = naturalImages;
                } else if (position == 3) {
                    currentList = smokeImages;
                } else if (position == 4) {
                    currentList = treeImages;
                }
                selectCategory(position);
            }
        });
        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
