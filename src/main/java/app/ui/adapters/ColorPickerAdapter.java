/*
 * Lists every palette color as a swatch and reports a tapped color as its index and its color
 * string through a ColorPickListener. selectedPosition marks which row shows the selection image.
 * A tap updates it, calls the listener, then rebinds all rows. setSelectedPosition changes the
 * mark without notifying, so the list shows it only after a later rebind.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.ColorPalette;
import com.piceditor.photoeditor.R;
import listeners.ColorPickListener;

import java.util.List;

@SuppressLint("WrongConstant")
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    private Context mContext;
    public int selectedPosition;
    /**
     * The whole palette list is used, so position i is palette index i. Each string must be
     * parseable by Color.parseColor when its row is bound.
     */
    public List<String> colors = ColorPalette.getColors();
    public ColorPickListener listener;

    public ColorPickerAdapter(Context context, ColorPickListener colorPickListener) {
        this.mContext = context;
        this.listener = colorPickListener;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        holder.colorView.setBackgroundColor(Color.parseColor(this.colors.get(position)));
        holder.selectionView.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color, viewGroup, false));
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        ImageView selectionView;

        ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.square_view);
            selectionView = view.findViewById(R.id.imageSelection);
            // Only the swatch view takes clicks, not the whole row.
            colorView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                            outerAdapter().selectedPosition = getLayoutPosition();
                            // The unqualified selectedPosition is the outer field just assigned.
                            // The listener gets the raw string, not a parsed color, and is called
                            // without a null check.
                            outerAdapter().listener.onColorPicked(selectedPosition, outerAdapter().colors.get(selectedPosition));

                    outerAdapter().notifyDataSetChanged();
                }
            });
        }
        /**
         * Gives the anonymous listener an explicit handle on the enclosing adapter.
         */
        final ColorPickerAdapter outerAdapter() {
            return ColorPickerAdapter.this;
        }
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
