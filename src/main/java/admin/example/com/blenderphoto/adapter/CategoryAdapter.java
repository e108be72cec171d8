/*
 * Binds each ShareItem's name, description and demo image, which Picasso loads from its URL, into
 * item_share_category rows, and hands taps to a single listener. The adapter keeps the list it was
 * given, so any change to that list needs a notify call before the rows show it.
 */
package admin.example.com.blenderphoto.adapter;

import admin.example.com.blenderphoto.model.ShareItem;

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
 * Rows of the share screen's category list (share/indexshare.json); a tap reports the item.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private final Context context;
    private final List<ShareItem> items;
    /**
     * May stay null; taps are then ignored.
     */
    private OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(int index, View v, ShareItem shareItem);
    }

    public CategoryAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        final ShareItem item = items.get(position);
        holder.name.setText(item.getCategoryName());
        holder.description.setText(item.getTextDes());
        Picasso.get().load(item.getDemoUrl()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position and item are those of this row's last bind.
                    listener.onCategoryClick(position, v, item);
                }
            }
        });
    }

    /**
     * Looks up the row's three views once, when the row is inflated, so binds only set their
     * content.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView description;

        CategoryViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.categoryImage);
            name = view.findViewById(R.id.categoryName);
            description = view.findViewById(R.id.categoryDesc);
        }
    }
}
