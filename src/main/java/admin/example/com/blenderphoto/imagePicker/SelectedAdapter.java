package admin.example.com.blenderphoto.imagePicker;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

/**
 * Horizontal strip of selected files. It reads MediaFragment.selectedPaths directly, so its item
 * order and count are that list's.
 */
public class SelectedAdapter extends RecyclerView.g_2<SelectedAdapter.SelectedViewHolder> {
    ImagePicker picker;

    public SelectedAdapter(ImagePicker picker) {
        this.picker = picker;
    }

    // Number of items: one per selected file
    @Override
    public int a() {
        return MediaFragment.selectedPaths.size();
    }

    // Binds a selected file's thumbnail and its remove button
    @Override
    public void b(SelectedViewHolder holder, final int position) {

        com.bumptech.glide.j<Drawable> requestBuilder = com.bumptech.glide.b_2.a(picker).a("file://" + MediaFragment.selectedPaths.get(position))
                .a(((com.bumptech.glide.r.f_2) new com.bumptech.glide.r.f_2().a(153,160).b().c()).a(true));
        requestBuilder.a(com.bumptech.glide.load.p.f.c_2.c());
        requestBuilder.a(holder.image);

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Look up the grid index before removing, because the path at this position is
                // gone afterwards. The result is -1 when the path belongs to another album.
                int photoAlbumPosition = MediaFragment.paths.indexOf(MediaFragment.selectedPaths.get(position));
                MediaFragment.selectedPaths.remove(position);
                picker.onItemToggled(false, position, photoAlbumPosition);
            }
        });

    }

    @Override
    public SelectedViewHolder b(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_picker, parent, false);
        return new SelectedViewHolder(v);
    }

    public class SelectedViewHolder extends RecyclerView.d0 {
        private RoundRectCornerImageView image;
        private ImageView removeButton;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item);
            removeButton = itemView.findViewById(R.id.iv_remove);
        }
    }
}
