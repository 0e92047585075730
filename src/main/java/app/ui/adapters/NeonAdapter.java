/*
 * Shows neon styles from the app's assets as rows pairing a front and a back image, marks one row
 * as selected, and reports taps to a DripStyleListener. setItems replaces the list of asset base
 * names. onBindViewHolder builds two asset paths from each name and loads them with Glide, while
 * the click handler moves the selection and redraws only the old and new rows.
 * setSelectionListener has to be called before the first tap, since onClick calls the listener.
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

public class NeonAdapter extends RecyclerView.Adapter<NeonAdapter.NeonViewHolder> {

    public DripStyleListener selectionListener;
    private ArrayList<String> assetNames = new ArrayList();
    public int selectedPosition = 0;
    Context context;

    public NeonAdapter(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        return this.assetNames.size();
    }

    /**
     * Copies the given names into the adapter's own list, so later changes to the caller's list
     * are not seen.
     */
    public void setItems(ArrayList<String> assetNames) {
        this.assetNames.clear();
        this.assetNames.addAll(assetNames);
        notifyDataSetChanged();
    }


    /**
     * Returns the internal list itself; editing it bypasses notifyDataSetChanged.
     */
    public ArrayList<String> getItems() {
        return this.assetNames;
    }

    @Override
    public void onBindViewHolder(NeonViewHolder viewHolder, int position) {

        viewHolder.selectedBorder.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        String frontPath = "file:///android_asset/neon/" + this.assetNames.get(position) + "_front.png";
        Glide.with(this.context).load(frontPath).centerCrop().into(viewHolder.frontImage);

        String backPath = "file:///android_asset/neon/" + this.assetNames.get(position) + "_back.png";
        Glide.with(this.context).load(backPath).centerCrop().into(viewHolder.backImage);

    }

    @Override
    public NeonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NeonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_neon, parent, false));

    }


    public void setSelectionListener(DripStyleListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public class NeonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView frontImage, backImage;
        View selectedBorder;

        NeonViewHolder(View view) {
            super(view);
            this.frontImage = view.findViewById(R.id.imageViewItem1);
            this.backImage = view.findViewById(R.id.imageViewItem2);
            this.selectedBorder = view.findViewById(R.id.selectedBorder);
            view.setTag(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int previousPosition = selectedPosition;
            selectedPosition = getAdapterPosition();
            // Rebinding just the previous and new rows is enough to move the border, since
            // onBindViewHolder reads selectedPosition.
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
            NeonAdapter.this.selectionListener.onStyleSelected(view, getAdapterPosition());
        }
    }
}
