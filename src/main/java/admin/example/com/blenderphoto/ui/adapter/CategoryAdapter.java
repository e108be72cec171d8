/*
 * RecyclerView adapter for exposure categories: each row loads a thumbnail from the app's assets
 * with Picasso and shows the matching record's category name, and a click passes the bound
 * position to the listener. thumbnails and records are parallel lists read at the same index, and
 * the row count comes from thumbnails alone.
 */
package admin.example.com.blenderphoto.ui.adapter;

import admin.example.com.blenderphoto.data.RecordsItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The exposure categories: a bundled thumbnail (an asset path) and the record's name each; a tap
 * reports the position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private final Context context;
    private final List<String> thumbnails;
    private final List<RecordsItem> records;
    /**
     * Must not be null, because every row click calls it.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CategoryAdapter(Context context, List<String> thumbnails, List<RecordsItem> records, OnItemClickListener listener) {
        this.context = context;
        this.thumbnails = thumbnails;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // records must have at least as many entries, since each row reads records at its own
        // position.
        return thumbnails.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exposure_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // Each thumbnail is a path relative to the assets folder, which the prefix turns into an
        // asset URI Picasso can load.
        Picasso.get().load("file:///android_asset/" + thumbnails.get(position)).into(holder.thumb);
        holder.name.setText(records.get(position).getCatName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; a recycled row gets a new listener on
                // its next bind.
                listener.onItemClick(v, position);
            }
        });
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        CategoryViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.categoryThumb);
            name = view.findViewById(R.id.categoryTitle);
        }
    }
}
