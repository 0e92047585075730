/*
 * Shows background choices for the ratio tool: a blur drawable first, then eight gradient
 * drawables. A tapped item is reported to the listener together with its position. Every item the
 * constructor adds has isColor false, so these rows bind through setBackgroundResource. Binding
 * and clicks share one selected index, which decides the single check mark. A tap stores the
 * index, calls the listener, then rebinds every row.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gradient backgrounds of the ratio tool: "Blur" first, then the gradient drawables.
 */
public class ImageBackgroundAdapter extends RecyclerView.Adapter<ImageBackgroundAdapter.ImageBackgroundViewHolder> {

    public List<ImageBackgroundItem> items = new ArrayList<>();
    /**
     * Starts at 0, so Blur is marked before any tap.
     */
    public int selectedPosition;
    public OnImageBackgroundSelectedListener listener;

    public ImageBackgroundAdapter(Context context, OnImageBackgroundSelectedListener listener) {
        this.listener = listener;
        // Position 0 is the blur entry, and the listener can tell it apart by that position or by
        // its "Blur" text.
        items.add(new ImageBackgroundItem(R.drawable.background_blur, "Blur", false));
        int[] gradients = {R.drawable.gradient_1, R.drawable.gradient_2, R.drawable.gradient_3, R.drawable.gradient_4,
                R.drawable.gradient_5, R.drawable.gradient_6, R.drawable.gradient_7, R.drawable.gradient_8};
        for (int gradient : gradients) {
            items.add(new ImageBackgroundItem(gradient, "", false));
        }
    }

    /**
     * value holds a drawable resource id when isColor is false and an ARGB colour when it is true.
     */
    public static class ImageBackgroundItem {
        public int value;
        public String text;
        public boolean isColor;

        ImageBackgroundItem(int value, String text, boolean isColor) {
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
    public ImageBackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the border list, so that layout must provide the square_view
        // and imageSelection ids for both adapters.
        return new ImageBackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_radtio, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageBackgroundViewHolder holder, int position) {
        ImageBackgroundItem item = items.get(position);
        if (item.isColor) {
            // Only items with isColor true reach this branch. value is then an ARGB colour, not a
            // resource id.
            holder.squareView.setBackgroundColor(item.value);
        } else {
            holder.squareView.setBackgroundResource(item.value);
        }
        holder.imageView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    public class ImageBackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View squareView;
        ImageView imageView;

        ImageBackgroundViewHolder(View view) {
            super(view);
            squareView = view.findViewById(R.id.square_view);
            imageView = view.findViewById(R.id.imageSelection);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            selectedPosition = position;
            // The listener is called without a null check, so the one passed to the constructor
            // must not be null.
            listener.onImageBackgroundSelected(position, items.get(position));
            // Rebinding every row after the callback hides the check mark on the old selection.
            notifyDataSetChanged();
        }
    }

    public interface OnImageBackgroundSelectedListener {
        void onImageBackgroundSelected(int position, ImageBackgroundItem item);
    }
}
