/*
 * Shows profile images named by the strings in items and reports taps through a DripStyleListener.
 * Each name is turned into an asset URL and loaded by Glide. selectedPosition, starting at 0,
 * decides which cell shows its border. A tap redraws only the old and the new selected cells
 * before calling the listener.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.photoeditor_backgroundremover.activities.ProfileActivity;
import com.piceditor.photoeditor.R;

import java.util.ArrayList;

import listeners.DripStyleListener;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

    private ArrayList<String> items = new ArrayList<>();
    public int selectedPosition = 0;
    public DripStyleListener listener;
    Context context;

    public ProfileAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given names into the adapter's own list, so later changes to the caller's list
     * are not seen, then rebinds every row.
     */
    public void setItems(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Returns the live internal list, not a copy; changes made through it skip the notify calls.
     */
    public ArrayList<String> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, final int position) {


        holder.selectedBorder.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        Glide.with(context).load("file:///android_asset/profile/" + items.get(position)+ ".png").centerCrop().into(holder.thumbnail);
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false));
    }

    public void setListener(ProfileActivity listener) {
        this.listener = listener;
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;
        View selectedBorder;

        ProfileViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageViewItem);
            selectedBorder = itemView.findViewById(R.id.selectedBorder);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the two affected rows are refreshed, so Glide does not reload the other
            // thumbnails.
            int previousPosition = selectedPosition;
            selectedPosition = getAdapterPosition();
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
            listener.onStyleSelected(view, getAdapterPosition());
        }
    }
}
