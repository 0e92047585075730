/*
 * Shows the border choices as swatches in a RecyclerView: the blur drawable first, then one colour
 * swatch for each palette entry. Each item holds either a drawable id or a colour, and
 * onBindViewHolder picks setBackgroundResource or setBackgroundColor by isColor. Binding and
 * clicks share one selected index. A tap stores that index, reports the item to the listener, then
 * rebinds every row so that only one check mark shows.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.ColorPalette;
import com.piceditor.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Border choices of the ratio tool: "Blur" (no border) first, then the palette colours.
 */
public class BorderRadioAdapter extends RecyclerView.Adapter<BorderRadioAdapter.BorderViewHolder> {

    public List<BorderItem> items = new ArrayList<>();
    /**
     * Starts at 0, so Blur carries the check mark before any tap.
     */
    public int selectedPosition;
    public OnBorderSelectedListener listener;

    public BorderRadioAdapter(Context context, OnBorderSelectedListener listener) {
        this.listener = listener;
        items.add(new BorderItem(R.drawable.background_blur, "Blur", false));
        for (String color : ColorPalette.getColors()) {
            // parseColor turns "#RRGGBB" into an opaque ARGB int, and it throws on a string it
            // can't parse.
            items.add(new BorderItem(Color.parseColor(color), "", true));
        }
    }

    /**
     * value holds a drawable resource id when isColor is false and an ARGB colour when it is true.
     */
    public static class BorderItem {
        public int value;
        public String text;
        public boolean isColor;

        BorderItem(int value, String text, boolean isColor) {
            this.value = value;
            this.text = text;
            this.isColor = isColor;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BorderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_radtio, parent, false));
    }

    @Override
    public void onBindViewHolder(BorderViewHolder holder, int position) {
        BorderItem item = items.get(position);
        if (item.isColor) {
            holder.squareView.setBackgroundColor(item.value);
        } else {
            holder.squareView.setBackgroundResource(item.value);
        }
        // Only the selected row shows imageSelection. The others are set to GONE, so a reused view
        // doesn't keep a stale mark.
        holder.imageView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    public class BorderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View squareView;
        ImageView imageView;

        BorderViewHolder(View view) {
            super(view);
            squareView = view.findViewById(R.id.square_view);
            imageView = view.findViewById(R.id.imageSelection);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            selectedPosition = position;
            // The listener gets no null check, so the one passed to the constructor must not be
            // null.
            listener.onBorderSelected(position, items.get(position));
            // Rebinding every row after the callback clears the mark on the previously selected
            // item.
            notifyDataSetChanged();
        }
    }

    public interface OnBorderSelectedListener {
        void onBorderSelected(int position, BorderItem item);
    }
}
