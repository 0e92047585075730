/*
 * Lists palette colors for drip coloring and reports a tapped color as a DripColorItem. The
 * constructor builds the items once. Binding paints each square and shows the selection view only
 * at selectedPosition. A tap takes the adapter position, passes the position and the item to the
 * listener, then rebinds every row. setSelectedPosition moves the mark without notifying.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.ColorPalette;
import com.piceditor.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class DripColorAdapter extends RecyclerView.Adapter<DripColorAdapter.DripColorViewHolder> {

    private Context mContext;
    /**
     * Position i holds palette entry i as a packed color. The last two palette entries are never
     * added.
     */
    public List<DripColorItem> items = new ArrayList<>();

    public int selectedPosition;

    public OnDripColorSelectedListener listener;

    public DripColorAdapter(Context context, OnDripColorSelectedListener listener) {
        mContext = context;
        this.listener = listener;

        List<String> colors = ColorPalette.getColors();
        // For a 12-entry palette this runs i = 0 to 9, giving 10 items. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        for (int i = 0; i < colors.size() - 2; i++) {
            items.add(new DripColorItem(Color.parseColor(colors.get(i)), true));
        }
    }

    /**
     * value is a packed color when isColor is true and a drawable resource id when it is false.
     * Every item built here is a color.
     */
    public class DripColorItem {
        public int value;
        public boolean isColor;

        DripColorItem(int color, boolean isColor) {
            this.value = color;
            this.isColor = isColor;
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(DripColorViewHolder holder, int position) {
        DripColorItem item = items.get(position);

        if (item.isColor) {
            holder.squareView.setBackgroundColor(item.value);
        } else {
            holder.squareView.setBackgroundResource(item.value);
        }
        // selectedPosition defaults to 0, so the first swatch is marked before any tap.
        holder.selectionView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    public DripColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DripColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color_drip, viewGroup, false));
    }

    public class DripColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View squareView;

        ImageView selectionView;

        public ConstraintLayout wrapperLayout;

        public DripColorViewHolder(View view) {
            super(view);
            squareView = view.findViewById(R.id.square_view);
            selectionView =  view.findViewById(R.id.view_selected);
            wrapperLayout = view.findViewById(R.id.constraint_layout_wrapper_square_view);
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            selectedPosition = getAdapterPosition();
            // The listener is called without a null check, so it must be passed to the constructor
            // or set on the public field.
            listener.onDripColorSelected(selectedPosition, items.get(selectedPosition));
            // Rebinds every row so only the new selection shows the marker.
            notifyDataSetChanged();
        }
    }

    public interface OnDripColorSelectedListener {
        void onDripColorSelected(int position, DripColorItem item);
    }

    /**
     * Does not notify the RecyclerView, so callers must refresh the list themselves for the mark
     * to move on screen.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
