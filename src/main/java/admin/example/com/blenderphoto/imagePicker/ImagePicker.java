/*
 * Activity hosting the picker. It reads the "type" and "max" extras and shows AlbumFragment for
 * images or VideoFragment for videos in fragment_container. It also shows a horizontal strip of
 * the current selection and a Next button. The selection itself lives in MediaFragment's static
 * lists: the fragments and the strip change those lists, then call updateSelection or
 * onItemToggled so the strip, the count label and the grid match. Next returns the selected paths
 * under "data" with RESULT_OK.
 */
package admin.example.com.blenderphoto.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import paradva.nikunj.nikads.view.loader.BannerLoader;

public class ImagePicker extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Overwritten from the "max" extra in onCreate; MediaFragment reads it as the selection limit.
     */
    public static int maxCount = 1;
    public static String videoType = "video";
    public static String imageType = "image";

    /**
     * Written by MediaFragment after every tap, with the current selection size.
     */
    public static int selectedCount = 0;
    TextView clipCountView, clipImageView, maxView;
    AppCompatButton nextButton;
    RecyclerView bottomRecycler;
    MediaFragment mediaFragment;
    String type;

    /**
     * Always launches in image mode; the result comes back to the caller's onActivityResult under
     * requestCode.
     */
    public static void start(Activity context, int requestCode, int maxSelection) {
        Intent photoPickerIntent = new Intent(context, ImagePicker.class);
        photoPickerIntent.putExtra("type", ImagePicker.imageType);
        photoPickerIntent.putExtra("max", maxSelection);
        context.startActivityForResult(photoPickerIntent, requestCode);
    }

    public void setMediaFragment(MediaFragment fragment) {
        this.mediaFragment = fragment;
    }

    /**
     * When adding, the new path has just been appended, so it sits at index size-1. When removing,
     * the items after position are also rebound so their click listeners capture their new
     * indexes. If a notify call throws, the whole strip and the grid are redrawn instead.
     */
    public void updateSelection(boolean adding, int position) {
        try {
            if (adding)
                bottomRecycler.getAdapter().notifyItemInserted(MediaFragment.selectedPaths.size() - 1);
            else {
                bottomRecycler.getAdapter().notifyItemRemoved(position);
                bottomRecycler.getAdapter().notifyItemRangeChanged(position, MediaFragment.selectedPaths.size());
            }
        } catch (Exception e) {
            bottomRecycler.getAdapter().notifyDataSetChanged();
            if (mediaFragment != null)
                mediaFragment.refresh();
        }
        refreshCounts();
    }

    /**
     * Called from the strip's remove button after the path has already left selectedPaths.
     * albumPosition is -1 when that file is not in the visible grid, and toggle ignores -1.
     */
    public void onItemToggled(boolean adding, int stripPosition, int albumPosition) {
        bottomRecycler.getAdapter().notifyItemRemoved(stripPosition);
        bottomRecycler.getAdapter().notifyItemRangeChanged(stripPosition, MediaFragment.selectedPaths.size());
        if (mediaFragment != null)
            mediaFragment.toggle(albumPosition);

        refreshCounts();
    }

    /**
     * The bucket name becomes the title. Adding to the back stack lets Back pop the grid and
     * return to the album list.
     */
    public void openSubFragment(String title) {
        setTitle(title);
        Log.e("switchtoSubFragment", "switchtoSubFragment: " + title);
        MediaFragment mediaFragment = new MediaFragment();
        Bundle args = new Bundle();
        if (type.equals(imageType)) {
            args.putString("type", ImagePicker.imageType);
        } else if (type.equals(videoType)) {
            args.putString("type", ImagePicker.videoType);
        }
        mediaFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, mediaFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the checked manager reports no back-stack entries, the title returns to the list
        // title for the current type. Any other type keeps the current title.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            String title;
            if (type.equals(imageType)) {
                title = "Select Images";
            } else if (type.equals(videoType)) {
                title = "Select Clips";
            } else
                return;

            setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        RelativeLayout adContainer = findViewById(R.id.ad_container);
        BannerLoader.loadBanner(this, adContainer);

        maxView = findViewById(R.id.tv_max);
        clipCountView = findViewById(R.id.tv_clip_count);
        clipImageView = findViewById(R.id.tv_clip_image);
        bottomRecycler = findViewById(R.id.bottom_recyler);
        nextButton = findViewById(R.id.btn_next);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Requires extras to be present. A type other than image or video leaves fragment null for
        // the transaction below.
        type = getIntent().getExtras().getString("type");
        maxCount = getIntent().getExtras().getInt("max");
        Fragment fragment = null;
        if (type.equals(imageType)) {
            setTitle("Select Images");
            clipImageView.setText("Images");
            fragment = new AlbumFragment();
        } else if (type.equals(videoType)) {
            setTitle("Select Clips");
            clipImageView.setText("Clips");
            fragment = new VideoFragment();
        }
        // For example, max = 5 shows "(5 maximum)".
        maxView.setText("(" + maxCount + " maximum)");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

        bottomRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bottomRecycler.setAdapter(new SelectedAdapter(this));
        // The static lists survive between launches, so they are cleared here to start every
        // picker with an empty selection.
        MediaFragment.paths.clear();
        MediaFragment.checked.clear();
        MediaFragment.selectedPaths.clear();


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // putStringArrayListExtra needs an ArrayList, which is why selectedPaths is
                // declared with that type.
                intent.putStringArrayListExtra("data", MediaFragment.selectedPaths);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The count label shows the selection size, and Next is enabled only while at least one file
     * is selected.
     */
    void refreshCounts() {
        clipCountView.setText("" + MediaFragment.selectedPaths.size());
        if (MediaFragment.selectedPaths.size() == 0)
            nextButton.setEnabled(false);
        else
            nextButton.setEnabled(true);
    }


}
