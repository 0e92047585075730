/*
 * Shows thumbnails that Glide loads from the asset pictures folder/name.png, and reports taps to a
 * DripStyleListener. setItems replaces the names and refreshes every row. folder chooses the asset
 * subfolder and defaults to "bg". A tap moves the border by refreshing only the old row and the
 * new one, then calls the listener.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.piceditor.photoeditor.R;

import java.util.ArrayList;

import listeners.DripStyleListener;

/** Thumbnails of the pictures assets/<folder>/<name>.png; the tapped one is marked and reported. */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {

    private final Context context;
    /**
     * getItems returns this same list, so a change made through it needs a notify call before the
     * rows update.
     */
    private final ArrayList<String> items = new ArrayList<>();
    private DripStyleListener listener;
    /**
     * Changing folder does not reload the rows already shown. A notify call is needed for that.
     */
    public String folder = "bg";
    public int selectedPosition = 0;

    public StyleAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(DripStyleListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<String> names) {
        items.clear();
        items.addAll(names);
        notifyDataSetChanged();
    }

    public ArrayList<String> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StyleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drip, parent, false));
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, int position) {
        holder.borderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        Glide.with(context).load("file:///android_asset/" + folder + "/" + items.get(position) + ".png").centerCrop().into(holder.imageView);
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        View borderView;

        StyleViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageViewItem);
            borderView = view.findViewById(R.id.selectedBorder);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int last = selectedPosition;
            selectedPosition = getAdapterPosition();
            // The old and new rows are refreshed so the old border hides and the new one shows. A
            // tap on the row already selected just rebinds that row twice.
            notifyItemChanged(last);
            notifyItemChanged(selectedPosition);
            // No listener is set by default, so setItemClickListener must be called before the
            // first tap.
            listener.onStyleSelected(view, selectedPosition);
        }
    }
}
