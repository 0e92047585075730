/*
 * Lists palette colours as swatches and reports the tapped colour and its index to a listener. The
 * constructor turns each colour string from ColorPalette into an int with Color.parseColor.
 * Binding paints the card with that colour and shows the tick icon only at selectedPosition. A tap
 * updates that position, calls the listener and rebinds the list.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

import app.sticker.ColorPalette;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    public ColorSelectListener listener;
    public List<ColorItem> colors = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0 by field default, so the first swatch shows the tick before any tap.
     */
    public int selectedPosition;

    public ColorAdapter(Context context, ColorSelectListener colorSelectListener) {
        this.context = context;
        this.listener = colorSelectListener;

        // The last two palette entries are left out
        List<String> colorCodes = ColorPalette.getColors();
        // The bound is size - 2, so a palette of 10 strings yields 8 swatches and one with fewer
        // than 3 yields none; Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        for (int i = 0; i < colorCodes.size() - 2; i++) {
            colors.add(new ColorItem(Color.parseColor(colorCodes.get(i)), true));
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        ColorItem colorItem = colors.get(position);
        holder.card.setCardBackgroundColor(colorItem.color);
        // Set on every bind so a recycled holder never keeps the tick of another row.
        holder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_text, parent, false));
    }

    public interface ColorSelectListener {
        /**
         * index is the tapped swatch's position in colors and matches the ColorItem passed
         * alongside it.
         */
        void onColorSelected(int index, ColorItem color);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView card;
        public ConstraintLayout wrapper;
        ImageView selectedIcon;

        public ColorViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            selectedIcon = itemView.findViewById(R.id.view_selected);
            wrapper = itemView.findViewById(R.id.constraint_layout_wrapper_square_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position as shown: until the layout pass after notifyDataSetChanged below, the
            // adapter position is NO_POSITION, but the colors never move.
            selectedPosition = getLayoutPosition();
            ColorAdapter.this.listener.onColorSelected(selectedPosition, ColorAdapter.this.colors.get(selectedPosition));
            // Rebinds every swatch so the tick leaves the previously selected one.
            notifyDataSetChanged();
        }
    }

    public class ColorItem {
        public int color;
        public boolean selected;

        ColorItem(int color, boolean selected) {
            this.color = color;
            this.selected = selected;
        }
    }
}
