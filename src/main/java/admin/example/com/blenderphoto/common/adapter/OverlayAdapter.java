/*
 * Binds the background paths into item_overlay thumbnails and reports taps as position and path to
 * the listener given at construction. For positions past 2 it looks for a file in files/Background
 * named after the last part of the URL, uses it when present and the network otherwise, and shows
 * the lock depending on PreferenceStore.
 */
package admin.example.com.blenderphoto.common.adapter;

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

import paradva.nikunj.nikads.view.prefs.PreferenceStore;

/**
 * Thumbnails of the backgrounds: positions 0 to 2 are bundled assets, later ones are URLs, shown
 * from the downloaded file once there is one and with a lock while they are not unlocked.
 */
public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder> {
    private final Activity activity;
    private final List<String> paths;
    private final OnBackgroundSelectedListener listener;
    /**
     * Asked on every bind, so refresh after an unlock is enough to update the locks.
     */
    private final PreferenceStore unlocks;

    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(int position, String path);
    }

    public OverlayAdapter(Activity activity, List<String> paths, OnBackgroundSelectedListener listener) {
        this.activity = activity;
        this.paths = paths;
        this.listener = listener;
        this.unlocks = new PreferenceStore(activity);
    }

    /** Redraws the thumbnails after an unlock. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public OverlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OverlayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overlay, parent, false));
    }

    @Override
    public void onBindViewHolder(OverlayViewHolder holder, final int position) {
        final String path = paths.get(position);
        if (position > 2) {
            // Only the part after the last slash is kept: a URL ending in /bg5.jpg is looked up as
            // files/Background/bg5.jpg.
            File file = new File(activity.getFilesDir().getAbsolutePath() + "/Background/" + path.substring(path.lastIndexOf('/') + 1));
            if (file.exists()) {
                Picasso.get().load(file).into(holder.thumb);
            } else {
                // The placeholder shows until the download arrives.
                Picasso.get().load(path).placeholder(R.drawable.placeholder).into(holder.thumb);
            }
            holder.lock.setVisibility(unlocks.isUnlocked(path) ? View.GONE : View.VISIBLE);
        } else {
            // Bundled backgrounds are asset paths, which Picasso loads through the android_asset
            // file URI; they never show a lock.
            Picasso.get().load("file:///android_asset/" + path).into(holder.thumb);
            holder.lock.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is reported as listed, the URL even when a downloaded copy exists; the
                // listener decides what to do with it.
                listener.onBackgroundSelected(position, path);
            }
        });
    }

    static class OverlayViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView lock;

        OverlayViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.overlayThumb);
            lock = view.findViewById(R.id.overlayLock);
        }
    }
}
