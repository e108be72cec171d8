/*
 * Grid adapter over paths, with parallel checked flags and optional durations. It loads each
 * thumbnail with Glide, overlays a check mark on checked items and passes taps to MediaFragment's
 * SelectionListener. All selection logic lives in that listener. The lists are the same objects
 * MediaFragment changes, and MediaFragment issues the notify calls.
 */
package admin.example.com.blenderphoto.imagePicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    private List<String> paths;
    private Context context;
    /**
     * Must be at least as long as paths; each index's flag drives that cell's check mark.
     */
    private List<Boolean> checked;
    MediaFragment.SelectionListener listener;
    /**
     * Empty for images, which hides the duration label. When it is not empty it must line up with
     * paths index by index.
     */
    List<String> durations;

    public MediaAdapter(List<String> paths, List<String> durations, List<Boolean> checked, Context context, MediaFragment.SelectionListener listener) {
        this.paths = paths;
        this.context = context;
        this.checked = checked;
        this.listener = listener;
        this.durations = durations;
    }

    // Number of items: one per media file
    @Override
    public int getItemCount() {
        return paths.size();
    }

    // Binds a thumbnail, its optional duration and its selection mark
    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {
        if (durations.size() != 0) {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(durations.get(position));
        } else
            holder.durationView.setVisibility(View.GONE);
        // Decoded at 153x160 and kept out of the memory cache. The cross-fade is set on the
        // builder after the options, so it applies when the image loads.
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load("file://" + paths.get(position))
                .apply(new com.bumptech.glide.request.RequestOptions().override(153, 160).centerCrop().dontAnimate().skipMemoryCache(true).placeholder(R.drawable.placeholder));
        requestBuilder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.thumbnail);
        if (checked.get(position).equals(true)) {
            holder.checkMark.setVisibility(View.VISIBLE);
            // setAlpha(int) takes 0 to 255, so 150 draws the mark at about 59% opacity.
            holder.checkMark.setAlpha(150);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }

        // The listener captures the index at bind time. This holds because MediaFragment calls
        // notifyItemChanged after each toggle, which rebinds the cell.
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMediaClick(position);
            }
        });
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_picker, parent, false);
        return new MediaViewHolder(v);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        RelativeLayout frame;
        TextView durationView;
        public ImageView checkMark;

        public MediaViewHolder(View view) {
            super(view);
            durationView=view.findViewById(R.id.tv_duration);
            thumbnail = (ImageView) view.findViewById(R.id.image);
            checkMark = (ImageView) view.findViewById(R.id.image2);
            frame = view.findViewById(R.id.frame_root);
        }
    }
}
