/*
 * Feeds a RecyclerView with one row per ContentItem, taken in list order. onCreateViewHolder
 * inflates listitem_clock rows, and onBindViewHolder sets the row's font and fixed time, then
 * routes taps to the listener passed to the constructor. The adapter keeps the caller's list
 * reference rather than a copy, so getItemCount follows that list's current size.
 */
package evrevel.leddigiclock.livewp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import evrevel.leddigiclock.livewp.util.ContentItem;

import java.util.ArrayList;

/**
 * One row a clock style, showing a sample time in that style's font from assets/style/.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {

    /**
     * Receives the ContentItem of the row that was tapped, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ContentItem item);
    }

    /**
     * Used only to reach the assets that hold the style fonts.
     */
    private final Context context;
    private final ArrayList<ContentItem> items;
    private final OnItemClickListener listener;

    public ContentAdapter(Context context, ArrayList<ContentItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        final TextView txtClock;

        public ContentViewHolder(View v) {
            super(v);
            txtClock = v.findViewById(R.id.txtClock);
        }
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_clock, parent, false));
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        ContentItem item = items.get(position);
        // The font path is built from the item name on every bind, so a name of abc loads
        // style/abc.ttf, and the font is read again each time a row is rebound.
        holder.txtClock.setTypeface(Typeface.createFromAsset(context.getAssets(), "style/" + item.getName() + ".ttf"));
        holder.txtClock.setText("12:45");
        // A new listener is set on each bind and captures the item for this position, so a
        // recycled row reports the item it shows now and not the one it showed before.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
