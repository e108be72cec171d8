/*
 * RecyclerView adapter for one category's backgrounds. The first three rows always come from
 * bundled assets. Later rows look for a downloaded copy in the app's files folder, named by the
 * URL's last two path segments, and otherwise load the URL with a placeholder and show the lock
 * icon. Clicks report the bound position.
 */
package admin.example.com.blenderphoto.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * The backgrounds of one exposure category, one cell per URL: positions 0 to 2 show the bundled
 * images, later ones the downloaded file when there is one, else the remote image with a lock.
 * A category downloads into filesDir/&lt;category&gt;/, the folder its URLs name last.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
    private final Activity activity;
    private final String[] bundled;
    private final List<String> urls;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SubCategoryAdapter(Activity activity, String[] bundled, List<String> urls, OnItemClickListener listener) {
        this.activity = activity;
        this.bundled = bundled;
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubCategoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_overlay, parent, false));
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, final int position) {
        // Holders are reused, so the lock is reset first; otherwise a row that once showed a lock
        // would keep it after its file appears.
        holder.lock.setVisibility(View.GONE);
        // Rows 0 to 2 ignore their URL, so bundled needs at least three entries whenever the list
        // has that many rows.
        if (position <= 2) {
            Picasso.get().load("file:///android_asset/" + bundled[position]).into(holder.thumb);
        } else {
            String url = urls.get(position);
            String[] parts = url.split("/");
            // The last two URL segments name the local file: a URL ending in pack/img7.jpg maps to
            // filesDir/pack/img7.jpg.
            File file = new File(activity.getFilesDir(), parts[parts.length - 2] + "/" + parts[parts.length - 1]);
            if (file.exists()) {
                Picasso.get().load(file).into(holder.thumb);
            } else {
                Picasso.get().load(url).placeholder(R.drawable.placeholder).into(holder.thumb);
                // The lock shows only while no downloaded file exists; this adapter never
                // downloads, so the lock disappears when the list is bound again after a download.
                holder.lock.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView lock;

        SubCategoryViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.overlayThumb);
            lock = view.findViewById(R.id.overlayLock);
        }
    }
}
