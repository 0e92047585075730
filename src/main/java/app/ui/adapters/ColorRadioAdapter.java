/*
 * Offers palette colors as radio-style swatches and reports the chosen one as a ColorItem. The
 * constructor builds the item list once. Binding paints each square and shows the check image only
 * at selectedPosition. A row click stores its layout position, hands the position and the item to
 * the listener, and rebinds every row.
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

import app.sticker.ColorPalette;
import com.piceditor.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class ColorRadioAdapter extends RecyclerView.Adapter<ColorRadioAdapter.ColorRadioViewHolder> {

    private Context mContext;
    /**
     * Position i holds palette entry i, already parsed to a packed color.
     */
    public List<ColorItem> items = new ArrayList<>();

    public int selectedPosition;

    public OnColorSelectedListener listener;

    public ColorRadioAdapter(Context context, OnColorSelectedListener colorRadioListener) {
        mContext = context;
        listener = colorRadioListener;

        List<String> colors = ColorPalette.getColors();
        // Skips the last two palette entries, so a 12-entry palette yields 10 items. With fewer
        // than three entries the list stays empty. Color.parseColor throws
        // IllegalArgumentException on an unparseable string.
        for (int i = 0; i < colors.size() - 2; i++) {
            items.add(new ColorItem(Color.parseColor(colors.get(i)), "", true));
        }
    }

    /**
     * color is read as a packed color when isColor is true and as a drawable resource id
     * otherwise. text is empty for every item built here.
     */
    public class ColorItem {
        public int color;
        public String text;
        public boolean isColor;

        ColorItem(int color, String text, boolean isColor) {
            this.color = color;
            this.text = text;
            this.isColor = isColor;
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(ColorRadioViewHolder colorRadioViewHolder, int position) {
        ColorRadioAdapter.ColorItem item = items.get(position);

        // Every item the constructor adds has isColor true.
        if (item.isColor) {
            colorRadioViewHolder.squareView.setBackgroundColor(item.color);
        } else {
            colorRadioViewHolder.squareView.setBackgroundResource(item.color);
        }
        // selectedPosition starts at 0, so the first swatch is checked until a click moves it.
        colorRadioViewHolder.imageView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    public ColorRadioViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorRadioAdapter.ColorRadioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color_radtio, viewGroup, false));
    }

    public class ColorRadioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View squareView;

        public ImageView imageView;

        public RelativeLayout filterRoot;

        public ColorRadioViewHolder(View view) {
            super(view);
            squareView = view.findViewById(R.id.square_view);
            imageView = view.findViewById(R.id.imageSelection);
            filterRoot = view.findViewById(R.id.filterRoot);
            view.setOnClickListener(this);
        }

        /**
         * The listener is called without a null check, so one must be given in the constructor or
         * set on the public field first.
         */
        public void onClick(View view) {
            selectedPosition = getLayoutPosition();
            listener.onColorSelected(selectedPosition, items.get(selectedPosition));
            // Rebinds all rows so only the new selection shows its check image.
            notifyDataSetChanged();
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int position, ColorItem item);
    }

}
