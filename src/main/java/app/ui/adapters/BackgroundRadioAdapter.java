/*
 * Supplies a RecyclerView row for each background choice: a Blur drawable at position 0, then
 * solid colors parsed from the shared palette. The constructor fills items once. Binding paints
 * each row's square from its item and shows the check image only on the row equal to
 * selectedPosition. A click stores the row's layout position, passes that position and its item to
 * the listener, then rebinds every row so the check moves.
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

public class BackgroundRadioAdapter extends RecyclerView.Adapter<BackgroundRadioAdapter.BackgroundRadioViewHolder> {

    private Context mContext;
    /**
     * Public and ordered: position 0 is Blur, and palette entry i sits at position i + 1.
     */
    public List<BackgroundItem> items = new ArrayList<>();

    public int selectedPosition;

    /**
     * Called on every click without a null check, so a listener must be supplied.
     */
    public OnBackgroundSelectedListener listener;

    public BackgroundRadioAdapter(Context context, OnBackgroundSelectedListener listener) {
        mContext = context;
        this.listener = listener;

        items.add(new BackgroundItem(R.drawable.background_blur, "Blur"));

        List<String> colors = ColorPalette.getColors();
        // The last two palette entries are left out, so a palette of 10 strings gives 8 colors, or
        // 9 items counting Blur. Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        for (int i = 0; i < colors.size() - 2; i++) {
            items.add(new BackgroundItem(Color.parseColor(colors.get(i)), "", true));
        }
    }

    /**
     * value holds a drawable resource id when isColor is false and a packed ARGB color when it is
     * true. The two-argument constructor leaves isColor false.
     */
    public class BackgroundItem {
        public int value;
        public String text;
        public boolean isColor;

        BackgroundItem(int resource, String text) {
            this.value = resource;
            this.text = text;
        }

        BackgroundItem(int color, String text, boolean isColor) {
            this.value = color;
            this.text = text;
            this.isColor = isColor;
        }
    }

    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("WrongConstant")
    public void onBindViewHolder(BackgroundRadioViewHolder radioViewHolder, int position) {
        BackgroundRadioAdapter.BackgroundItem item = items.get(position);


        // isColor decides how value is read: as a color, or as a drawable resource id.
        if (item.isColor) {
            radioViewHolder.squareView.setBackgroundColor(item.value);
        } else {
            radioViewHolder.squareView.setBackgroundResource(item.value);
        }
        // With selectedPosition at its default of 0, the Blur row starts out checked.
        radioViewHolder.imageView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    public BackgroundRadioViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BackgroundRadioAdapter.BackgroundRadioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color_radtio, viewGroup, false));
    }

    public class BackgroundRadioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View squareView;

        public ImageView imageView;

        public RelativeLayout filterRoot;

        public BackgroundRadioViewHolder(View view) {
            super(view);
            squareView = view.findViewById(R.id.square_view);
            imageView = view.findViewById(R.id.imageSelection);
            filterRoot = view.findViewById(R.id.filterRoot);
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            selectedPosition = getLayoutPosition();
            listener.onBackgroundSelected(selectedPosition, items.get(selectedPosition));
            // Rebinds every row so the old check is hidden and only the new one is shown.
            notifyDataSetChanged();
        }
    }

    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(int position, BackgroundItem item);
    }

}
