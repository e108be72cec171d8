/*
 * Adapter for the album list: for each row it shows a title and loads a cover image from a file
 * path. titles and paths are parallel lists, so entry i of each describes the same album.
 */
package admin.example.com.blenderphoto.imagePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * The caller owns these list objects and fills them in place. The row count follows titles, so
     * paths must hold at least as many entries.
     */
    private List<String> titles;
    private List<String> paths;
    private Context context;


    public AlbumAdapter(List<String> titles, List<String> paths, Context context) {
        this.titles = titles;
        this.paths = paths;
        this.context = context;
    }

    // Number of items: one per album
    @Override
    public int getItemCount() {
        return titles.size();
    }

    // Binds an album's title and cover image
    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        String title = titles.get(position);
        holder.title.setText(title);
        com.bumptech.glide.Glide.with(context).load("file://" + paths.get(position))
                .apply(new com.bumptech.glide.request.RequestOptions().override(300, 300).centerCrop().placeholder(R.drawable.placeholder))
                .into(holder.image);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_picker, parent, false);
        return new AlbumViewHolder(v);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;

        public AlbumViewHolder(View view) {
            super(view);
            // The cast is redundant with typed findViewById; the text and image views come from
            // album_item_picker.
            title = (TextView) view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }
}
