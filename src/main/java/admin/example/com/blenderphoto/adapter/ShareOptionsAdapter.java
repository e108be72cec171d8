/*
 * Shows a fixed set of eight share targets, each an icon with a label, taken from two arrays that
 * pair by index. The adapter handles no clicks: the position alone identifies the target to
 * whatever reads it.
 */
package admin.example.com.blenderphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

/**
 * The share targets, in the order ShareMainActivity's click switch reads the positions.
 */
public class ShareOptionsAdapter extends RecyclerView.Adapter<ShareOptionsAdapter.OptionViewHolder> {
    /**
     * LABELS and ICONS must stay the same length and order: position 3 gives WhatsApp with
     * share_whatsapp, and since the count comes from LABELS, a shorter ICONS would throw on bind.
     */
    private static final String[] LABELS = {"More", "Saved", "Instagram", "WhatsApp", "Facebook", "Messenger", "Twitter", "Email"};
    private static final int[] ICONS = {R.drawable.share_more, R.drawable.share_save, R.drawable.share_instagram,
            R.drawable.share_whatsapp, R.drawable.share_facebook, R.drawable.share_messenger,
            R.drawable.share_twitter, R.drawable.share_email};
    private final Context context;

    public ShareOptionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return LABELS.length;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_option, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.icon.setImageResource(ICONS[position]);
        holder.label.setText(LABELS[position]);
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        OptionViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.shareIcon);
            label = view.findViewById(R.id.shareLabel);
        }
    }
}
