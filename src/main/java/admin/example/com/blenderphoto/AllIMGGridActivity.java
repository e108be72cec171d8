package admin.example.com.blenderphoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The user's creations: the images saved in the app's folder on external storage, newest first.
 * Tapping one shows it on the share screen.
 */
public class AllIMGGridActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_img_grid);
        final List<File> images = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            images.addAll(Arrays.asList(files));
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
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creation, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final File image = images.get(position);
                Picasso.get().load(image).fit().centerCrop().into((ImageView) holder.itemView.findViewById(R.id.creationImage));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AllIMGGridActivity.this, ShareMainActivity.class);
                        intent.putExtra("imagePath", image.getAbsolutePath());
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
