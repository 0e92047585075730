/*
 * Shows one preview bitmap per filter and reports the tapped filter through a FilterListener.
 * bitmaps and filters are parallel lists: bitmaps sets the row count and the image, and filters
 * supplies getFilter() for the tapped index. The selected row gets a main-color border and a
 * larger maximum size. A tap stores its layout position, calls the listener, and rebinds every
 * row.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.FilterItems;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.piceditor.photoeditor.R;
import dimens.BorderDimens;
import listeners.FilterListener;
import utils.DisplayUtils;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public int selectedPosition = 0;
    public FilterListener listener;
    private List<Bitmap> bitmaps;
    private Context context;

    /**
     * Must be at least as long as bitmaps, since a tap on row i reads filters.get(i).
     */
    public List<FilterItems.FilterEffect> filters;
    private int borderWidth;

    public FilterAdapter(List<Bitmap> items, FilterListener filterListener, Context mContext, List<FilterItems.FilterEffect> filterEffects) {
        listener = filterListener;
        bitmaps = items;
        context = mContext;
        filters = filterEffects;

        // The border width is converted from dp to pixels once here and reused for every row.
        borderWidth = DisplayUtils.dpToPx(context, BorderDimens.borderWidth);
    }


    public int getItemCount() {
        // The row count comes from bitmaps only.
        return bitmaps.size();
    }

    public void onBindViewHolder(FilterViewHolder filterViewHolder, final int position) {
        filterViewHolder.imageView.setImageBitmap(bitmaps.get(position));
        // Both branches set the same border width, and only color and max size differ. Unselected
        // rows therefore keep a transparent border of equal thickness. Max sizes are in pixels: 80
        // when selected, 70 otherwise.
        if (selectedPosition == position) {
            filterViewHolder.imageView.setBorderColor(ContextCompat.getColor(context, R.color.mainColor));
            filterViewHolder.imageView.setBorderWidth(borderWidth);
            filterViewHolder.imageView.setMaxWidth(80);
            filterViewHolder.imageView.setMaxHeight(80);
        } else {
            // Color 0 is fully transparent, so the border takes space but is not visible.
            filterViewHolder.imageView.setBorderColor(0);
            filterViewHolder.imageView.setMaxWidth(70);
            filterViewHolder.imageView.setMaxHeight(70);
            filterViewHolder.imageView.setBorderWidth(borderWidth);
        }
    }

    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter, viewGroup, false));
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        RelativeLayout wrapperLayout;

        FilterViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.round_image_view_filter_item);
            wrapperLayout = view.findViewById(R.id.relative_layout_wrapper_filter_item);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                            // Uses the layout position, which is where the row is drawn on screen.
                            outerAdapter().selectedPosition = getLayoutPosition();
                            // The unqualified selectedPosition is the outer field just assigned.
                            // The listener is called without a null check.
                            outerAdapter().listener.onFilterSelected(selectedPosition, outerAdapter().filters.get(selectedPosition).getFilter());

                    // Rebinds all rows so the previous selection loses its border and shrinks back
                    // to 70.
                    outerAdapter().notifyDataSetChanged();
                }
            });
        }

        final FilterAdapter outerAdapter() {
            return FilterAdapter.this;
        }

    }

}
