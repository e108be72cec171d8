/*
 * Shows, in a three-column grid, every file in the app's creations folder, newest first, and opens
 * the share screen for a tapped file. Blend screens call the static saveAndShare, which writes a
 * PNG into that folder and opens the share screen with its path under "imagePath". onCreate reads
 * the same folder, and both sides find it through creationsFolder, so they always agree on where
 * it is. The grid lists every file the folder holds, whatever its type.
 */
package admin.example.com.blenderphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The user's creations: the images saved in the app's folder on external storage, newest first.
 * Tapping one shows it on the share screen.
 */
public class AllIMGGridActivity extends AppCompatActivity {
    /** The request code under which the blend screens open the share screen. */
    public static final int REQUEST_SHARE = 1000;

    /**
     * A folder named after the app_name string, directly under the external storage root; saving
     * and listing both resolve it here.
     */
    static File creationsFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
    }

    /**
     * Saves a blend screen's result into the creations folder as IMG_&lt;time&gt;.png, which keeps
     * erased pixels transparent, and opens the share screen for REQUEST_SHARE.
     */
    public static void saveAndShare(Activity activity, Bitmap bitmap) {
        File folder = creationsFolder(activity);
        // Creates the folder on the first save; when it already exists the call changes nothing,
        // and a failure to create it surfaces as the IOException below.
        folder.mkdir();
        // The name carries the clock in milliseconds, so later saves get larger numbers.
        File file = new File(folder, "IMG_" + Calendar.getInstance().getTimeInMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a failed write the share screen is not opened.
            Toast.makeText(activity, "Please retry!", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(activity, "Saved..", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.putExtra("imagePath", file.getAbsolutePath());
        // The share screen's answer comes back to the calling activity's onActivityResult under
        // REQUEST_SHARE.
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_img_grid);
        final List<File> images = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, for example before the
        // first save; the list then stays empty and txtEmpty shows.
        File[] files = creationsFolder(this).listFiles();
        if (files != null) {
            images.addAll(Arrays.asList(files));
            // Files compare by path name, so the reverse order sorts names descending; since every
            // name is IMG_ plus a millisecond count of the same length, later saves come first.
            Collections.sort(images, Collections.<File>reverseOrder());
        }
        findViewById(R.id.txtEmpty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView grid = (RecyclerView) findViewById(R.id.gridRecycler);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return images.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated cell.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creation, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final File image = images.get(position);
                // fit and centerCrop make Picasso decode the file at the cell's size and fill the
                // cell, cutting off the excess.
                Picasso.get().load(image).fit().centerCrop().into((ImageView) holder.itemView.findViewById(R.id.creationImage));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AllIMGGridActivity.this, ShareMainActivity.class);
                        intent.putExtra("imagePath", image.getAbsolutePath());
                        // Opened with plain startActivity, so unlike saveAndShare no result comes
                        // back here.
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
