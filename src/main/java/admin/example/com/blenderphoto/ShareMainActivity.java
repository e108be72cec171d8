/*
 * Result screen for a saved image, opened with its file path in the "imagePath" extra. onCreate
 * shows the image as a thumbnail and in a full-screen preview, and turns the path into one
 * FileProvider URI that the share button and the send entries of the share row use. Share row
 * positions 0 to 7 each map to a fixed action, several of them a send aimed at one app package. A
 * category list parsed from a JSON asset ends the screen with result 323 and the tapped item's id,
 * home ends it with result 2, and back first closes an open preview.
 */
package admin.example.com.blenderphoto;

import admin.example.com.blenderphoto.adapter.CategoryAdapter;
import admin.example.com.blenderphoto.imagePicker.AlbumFragment;
import admin.example.com.blenderphoto.imagePicker.AlbumFragment.RecyclerItemClickListener;
import admin.example.com.blenderphoto.adapter.ShareOptionsAdapter;
import admin.example.com.blenderphoto.model.ResponseShare;
import admin.example.com.blenderphoto.model.ShareItem;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import paradva.nikunj.nikads.view.loader.NativeAdFacade;

public class ShareMainActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout adLayout;
    private RecyclerView shareRecycler, categoryRecycler;
    private ShareOptionsAdapter shareOptionsAdapter;
    private ImageView thumbnailView, previewButton, homeButton, backButton, shareButton, bigImageView;
    private RelativeLayout previewLayout;
    private ConstraintLayout resultsLayout;
    private Bundle extras;
    private Handler handler;
    /**
     * Starts empty and is replaced by the extra when extras exist; the thumbnail, preview, shown
     * path and share URI all come from it.
     */
    private String imagePath = "";
    private TextView savePathText;
    /**
     * Content URI for imagePath, built once in onCreate and attached as EXTRA_STREAM by every
     * share action.
     */
    private Uri imageUri;

    /**
     * Aims a send at the first activity whose package or class name contains appName. Names are
     * lowercased but appName is not, so it must be lowercase: "face" matches any package or class
     * with "face" in it. With no match a toast shows; with no send handler at all nothing happens.
     */
    private void shareToApp(String appName) {
        boolean found = false;

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/jpeg");

        // gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(appName) ||
                        info.activityInfo.name.toLowerCase().contains(appName)) {
                    share.putExtra(Intent.EXTRA_SUBJECT, "Created With #Photo Collage Editor App");
                    share.putExtra(Intent.EXTRA_TEXT, "Created With #Photo Collage Editor App");
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found) {
                Toast.makeText(ShareMainActivity.this, getString(R.string.no_facebook_app),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The chooser wraps an intent already pinned to one package, so it offers only
            // activities in that package.
            startActivity(Intent.createChooser(share, "Select"));
        }
    }


    /**
     * Reads the whole asset in one read of available() bytes and decodes it with the platform
     * default charset; returns null on an IOException.
     */
    public String readAssetAsString(String path) {
        try (InputStream inputStream = getAssets().open(path)) {
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer, 0, buffer.length);
            return new String(buffer);
        } catch (IOException e) {
            Log.e("TAG", "inputStreamToString: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // An open preview takes the back press, so the first press closes it and a second leaves
        // the screen.
        if (previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_home:
                // Leaves with result code 2 and no intent data.
                setResult(2);
                finish();
                break;
            case R.id.results_page_preview:
                // beginDelayedTransition records the scene before the visibility change that
                // follows, so ChangeBounds animates the view with id image over 600 ms; calling it
                // after the change would show no animation.
                Transition transition = new androidx.transition.ChangeBounds();
                transition.setDuration(600L);
                transition.addTarget(R.id.image);
                TransitionManager.beginDelayedTransition(resultsLayout, transition);
                previewLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activitynewshare);

        extras = getIntent().getExtras();

        if (extras != null) {
            imagePath = extras.getString("imagePath");
        }
        Log.e("Savepath", "onCreate: " + imagePath);
        shareRecycler = (RecyclerView) findViewById(R.id.share_recycler_view);
        categoryRecycler = (RecyclerView) findViewById(R.id.recycler_view);

        bigImageView = (ImageView) findViewById(R.id.imageBigView);
        previewLayout = (RelativeLayout) findViewById(R.id.layoutPreview);
        previewButton = (ImageView) findViewById(R.id.results_page_preview);
        resultsLayout = (ConstraintLayout) findViewById(R.id.results_page_layout);

        homeButton = (ImageView) findViewById(R.id.btn_home);
        backButton = (ImageView) findViewById(R.id.btn_back);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        savePathText = (TextView) findViewById(R.id.savePath);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);

        adLayout = (RelativeLayout) findViewById(R.id.self_ad_layout);

        NativeAdFacade.loadLargeUnifiedNative(this, adLayout);


        savePathText.setText("Path : "+imagePath);

        handler = new Handler();


        /**
         * For image preview full screen
         */
        Picasso.get().load(new File(imagePath)).into(bigImageView);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        shareRecycler.setLayoutManager(gridLayoutManager);

        shareRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The authority is package name plus ".provider", the same one MainActivity uses, so both
        // screens rely on the same declared FileProvider.
        imageUri = FileProvider.getUriForFile(this,getPackageName()+".provider",new File(imagePath));

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain send with no target package or chooser; the system resolves the handler.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(share);
            }
        });

        // Taps are mapped by adapter position, so this switch must follow the order of entries in
        // ShareOptionsAdapter.
        shareRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, shareRecycler,new AlbumFragment.ItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    case 0:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        startActivity(share);
                        break;
                    case 1:
                        // Position 1 shares nothing; it only shows the saved path.
                        Toast.makeText(ShareMainActivity.this,imagePath,Toast.LENGTH_SHORT).show();
                        break;
                    case 2:

                        // setPackage pins the send to one app; when it is not installed
                        // startActivity throws and the catch shows the matching not-installed
                        // message. Positions 3, 5 and 6 follow the same pattern.
                        try {
                            Intent instagramIntent = new Intent();
                            instagramIntent.setType("image/*");
                            instagramIntent.setAction(android.content.Intent.ACTION_SEND);
                            instagramIntent.putExtra(Intent.EXTRA_STREAM,  imageUri);
                            instagramIntent.setPackage("com.instagram.android");
                            startActivity(instagramIntent);
                        } catch (Exception e) {
                            Toast.makeText(ShareMainActivity.this, getString(R.string.no_instagram_app),
                                    Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 3:

                        try {
                            Intent whatsappIntent = new Intent();
                            whatsappIntent.setType("image/*");
                            whatsappIntent.setAction(android.content.Intent.ACTION_SEND);
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM,  imageUri);
                            whatsappIntent.setPackage("com.whatsapp");
                            startActivity(whatsappIntent);
                        } catch (Exception e) {
                            Toast.makeText(ShareMainActivity.this, getString(R.string.no_whatsapp_app),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        // Matched by name through shareToApp rather than by a fixed package.
                        shareToApp("face");
                        break;
                    case 5:

                        try {
                            Intent messengerIntent = new Intent();
                            messengerIntent.setType("image/*");
                            messengerIntent.setAction(android.content.Intent.ACTION_SEND);
                            messengerIntent.putExtra(Intent.EXTRA_STREAM,  imageUri);
                            messengerIntent.setPackage("com.facebook.orca");
                            startActivity(messengerIntent);
                        } catch (Exception e) {
                            Toast.makeText(ShareMainActivity.this, getString(R.string.no_messanger_app),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 6:

                        try {
                            Intent twitterIntent = new Intent();
                            twitterIntent.setType("image/*");
                            twitterIntent.setAction(android.content.Intent.ACTION_SEND);
                            twitterIntent.putExtra(Intent.EXTRA_STREAM,  imageUri);
                            twitterIntent.setPackage("com.twitter.android");
                            startActivity(twitterIntent);
                        } catch (Exception e) {
                            Toast.makeText(ShareMainActivity.this, getString(R.string.no_twitter_app),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 7:
                        try {
                            Intent gmail = new Intent(Intent.ACTION_SEND);
                            // The email MIME type with a chooser lets the user pick among mail
                            // apps; the subject is the literal "Subject".
                            gmail.setType("vnd.android.cursor.dir/email");
                            gmail.putExtra(Intent.EXTRA_STREAM,  imageUri);
                            gmail.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            startActivity(Intent.createChooser(gmail, "Send email..."));
                        } catch (Exception e) {
                            Toast.makeText(ShareMainActivity.this, getString(R.string.no_mail_app),
                                    Toast.LENGTH_SHORT).show();
                        }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        shareOptionsAdapter = new ShareOptionsAdapter(this);
        shareRecycler.setAdapter(shareOptionsAdapter);


        /**
         * For thumbnail image
         */
        thumbnailView = (ImageView) findViewById(R.id.results_page_thumbnail);
        // Loads the same file as the full-screen preview, so both show the saved image.
        Picasso.get().load(new File(imagePath)).into(thumbnailView);

        // The category list comes from a bundled asset, parsed by Gson into ResponseShare; its
        // items feed CategoryAdapter.
        String json = readAssetAsString("share/indexshare.json");


        ResponseShare share = new com.google.gson.Gson().fromJson(json, ResponseShare.class);

        final CategoryAdapter categoryAdapter = new CategoryAdapter(this, share.getResponse());
        categoryRecycler.setAdapter(categoryAdapter);

        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int index, View v, ShareItem shareItem) {

                // Result 323 with isShare true and the item's id as isCategory is the shape
                // MainActivity reads for request 100; ids 0 to 2 there reopen the image source
                // sheet with that category.
                Intent setIntent = new Intent();
                setIntent.putExtra("isShare", true);
                setIntent.putExtra("isCategory", shareItem.getId());
                setResult(323, setIntent);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every callback and message, so nothing queued on the handler runs
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
