/*
 * Shows a fixed array of packed colors as swatches and tracks one selected index, starting at 0,
 * marked by each row's selection image. Each bind attaches a click handler to the row root. The
 * handler moves selectedPosition and refreshes only the previous row and the new one. No listener
 * is told about the change, so callers read the public selectedPosition.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

public class BeautyColorAdapter extends RecyclerView.Adapter<BeautyColorAdapter.BeautyViewHolder> {


    /**
     * Held as given. Its length sets the row count, and each entry is a packed color passed
     * straight to setBackgroundColor.
     */
    private int[] colors;

    private boolean isColor = false;
    public int selectedPosition = 0;

    public BeautyColorAdapter(Context mContext2, int[] items, boolean isColor) {
        colors = items;
        this.isColor = isColor;
    }

    public int getItemCount() {
        return colors.length;
    }

    @SuppressLint("WrongConstant")
    public void onBindViewHolder(BeautyViewHolder holder, final int position) {

        if (isColor) {
            holder.squareView.setBackgroundColor(Color.parseColor("#00ffffff"));
            holder.squareView.setBackgroundColor(colors[position]);
        } else {
            holder.squareView.setBackgroundColor(colors[position]);
        }
        holder.squareView.invalidate();
        // Visibility follows selectedPosition at bind time, which is why both changed rows are
        // renotified on click.
        holder.imageView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // The handler captures the position from this bind. It is replaced whenever the row is
        // bound again.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clicking the row that is already selected does nothing. Otherwise a move from 2
                // to 5 refreshes rows 2 and 5 only.
                if (selectedPosition != position) {
                    int lastSelect = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(lastSelect);
                    notifyItemChanged(selectedPosition);
                }
            }
        });
    }

    public BeautyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BeautyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color_beauty, null));
    }

    public static class BeautyViewHolder extends RecyclerView.ViewHolder {
        public View squareView;

        public ImageView imageView;

        public RelativeLayout rootLayout;

        public BeautyViewHolder(View view) {
            super(view);
            squareView = view.findViewById(R.id.square_view);
            imageView = view.findViewById(R.id.imageSelection);
            rootLayout = view.findViewById(R.id.filterRoot);
        }
    }
}
