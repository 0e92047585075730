/*
 * Shows drip background thumbnails named by asset strings and tracks one selected index, starting
 * at 0. Glide loads each name as a PNG from the app's drip/background asset folder and
 * center-crops it. A tap moves the selection border by refreshing the old and new rows. It then
 * tells the listener which view and position were picked.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.photoeditor_backgroundremover.activities.DripActivity;
import com.piceditor.photoeditor.R;
import listeners.DripBackgroundListener;

import java.util.ArrayList;

public class DripBackgroundAdapter extends RecyclerView.Adapter<DripBackgroundAdapter.DripBackgroundViewHolder> {


    Context context;
    public DripBackgroundListener listener;
    /**
     * Holds asset base names without folder or extension.
     */
    private ArrayList<String> items = new ArrayList();

    public int selectedPosition = 0;
    public DripBackgroundAdapter(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the whole list with the given entries and rebinds every row. selectedPosition is
     * left as it was.
     */
    public void setItems(ArrayList<String> path) {
        items.clear();
        items.addAll(path);


        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it are not notified to the
     * RecyclerView.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    @SuppressLint("WrongConstant")
    public void onBindViewHolder(DripBackgroundViewHolder holder, final int position) {

        holder.borderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        Glide.with(context).load("file:///android_asset/drip/background/" + items.get(position) + ".png").centerCrop().into(holder.imageView);
    }

    public DripBackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DripBackgroundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bg, viewGroup, false));
    }

    /**
     * Stores the activity as the listener, which compiles only because DripActivity is assignable
     * to DripBackgroundListener.
     */
    public void setListener(DripActivity listener) {
        this.listener = listener;
    }

    public class DripBackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        View borderView;

        DripBackgroundViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageViewItem1);
            borderView = view.findViewById(R.id.selectedBorder);
            view.setTag(view);
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            // Remembers the old index so its border can be cleared after selectedPosition moves.
            int last = selectedPosition;
            selectedPosition = getAdapterPosition();
            notifyItemChanged(last);
            notifyItemChanged(selectedPosition);
            // The listener must be set before the first tap, since it is called without a null
            // check.
            listener.onDripBackgroundSelected(view, getAdapterPosition());
        }
    }

}
