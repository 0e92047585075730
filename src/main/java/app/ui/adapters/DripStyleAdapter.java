/*
 * Shows drip style thumbnails named by asset strings and tracks one selected index, starting at 0.
 * Glide loads each name as a PNG from the app's drip/style asset folder and center-crops it. A tap
 * moves the selection border by refreshing only the old and new rows. It then reports the tapped
 * view and position to the listener.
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
import listeners.DripStyleListener;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class DripStyleAdapter extends RecyclerView.Adapter<DripStyleAdapter.DripStyleViewHolder> {


    Context context;
    public DripStyleListener listener;
    /**
     * Holds asset base names without folder or extension.
     */
    private ArrayList<String> items = new ArrayList();

    public int selectedPosition = 0;

    public DripStyleAdapter(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces all entries and rebinds every row. selectedPosition is kept, not reset.
     */
    public void setItems(ArrayList<String> path) {
        items.clear();
        items.addAll(path);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so edits made through it bypass notification.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    public void onBindViewHolder(DripStyleViewHolder dripStyleViewHolder, final int position) {

        dripStyleViewHolder.borderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        Glide.with(context).load("file:///android_asset/drip/style/" + items.get(position) + ".png").centerCrop().into(dripStyleViewHolder.imageView);


    }

    public DripStyleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DripStyleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drip, viewGroup, false));
    }

    /**
     * Accepts the activity as the listener, which compiles only because DripActivity is assignable
     * to DripStyleListener.
     */
    public void setListener(DripActivity dripStyleListener) {
        listener = dripStyleListener;
    }

    public class DripStyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        View borderView;

        DripStyleViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageViewItem);
            borderView = view.findViewById(R.id.selectedBorder);
            view.setTag(view);
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            // Keeps the previous index so that row can be rebound without its border.
            int last = selectedPosition;
            selectedPosition = getAdapterPosition();
            notifyItemChanged(last);
            notifyItemChanged(selectedPosition);
            // The listener is called without a null check and must be set through setListener
            // first.
            listener.onStyleSelected(view, getAdapterPosition());
        }
    }

}
