/*
 * Adapter for the horizontal selection strip. It reads MediaFragment.selectedPaths directly, with
 * no copy, so its count and items always follow that list, and ImagePicker notifies it after each
 * change. The remove button takes the path out of selectedPaths, then passes the strip index and
 * the file's grid index to ImagePicker.onItemToggled.
 */
package admin.example.com.blenderphoto.imagePicker;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedViewHolder> {
    ImagePicker picker;

    public SelectedAdapter(ImagePicker picker) {
        this.picker = picker;
    }

    // Number of items: one per selected file
    @Override
    public int getItemCount() {
        return MediaFragment.selectedPaths.size();
    }

    // Binds a selected file's thumbnail and its remove button
    @Override
    public void onBindViewHolder(SelectedViewHolder holder, final int position) {

        // Glide is bound to the activity. Thumbnails use the same 153x160 crop and memory-cache
        // skip as the grid.
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(picker).load("file://" + MediaFragment.selectedPaths.get(position))
                .apply(new com.bumptech.glide.request.RequestOptions().override(153,160).centerCrop().dontAnimate().skipMemoryCache(true));
        requestBuilder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.image);

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid index must be looked up before the removal below. It is -1 when the
                // file came from a different album. For example, with the selection [a, b] and the
                // grid [b, c], removing a gives -1, so the grid is left unchanged.
                int photoAlbumPosition = MediaFragment.paths.indexOf(MediaFragment.selectedPaths.get(position));
                // Removes by the captured position. That index stays correct because ImagePicker
                // rebinds the following items after each removal.
                MediaFragment.selectedPaths.remove(position);
                picker.onItemToggled(false, position, photoAlbumPosition);
            }
        });

    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_picker, parent, false);
        return new SelectedViewHolder(v);
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        private RoundRectCornerImageView image;
        private ImageView removeButton;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item);
            removeButton = itemView.findViewById(R.id.iv_remove);
        }
    }
}
