/*
 * Shows filter preview bitmaps as rounded thumbnails, framing the selected one in the main color,
 * and tells a FilterListener which filter was tapped. The row count comes from bitmaps, while a
 * click looks up the filter type in filterItems at the same index. Both lists therefore need
 * matching order, and filterItems needs at least as many entries. A tap stores the layout
 * position, calls onFilterSelected with that position and type, and rebinds all rows so the border
 * moves.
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

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.piceditor.photoeditor.R;

import java.util.List;

import app.sticker.OverlayFilters.FilterItem;
import constants.BorderDimens;
import utils.DisplayUtils;
import listeners.FilterListener;

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.FilterViewHolder> {
    public int selectedPosition = 0;
    private List<Bitmap> bitmaps;
    public FilterListener selectionListener;
    private Context context;
    /**
     * Border thickness computed once in the constructor from BorderDimens.WIDTH via
     * DisplayUtils.dpToPx.
     */
    private int borderWidth;
    public List<FilterItem> filterItems;

    public OverlayAdapter(List<Bitmap> bitmaps, FilterListener filterListener, Context context, List<FilterItem> filterItems) {
        this.selectionListener = filterListener;
        this.bitmaps = bitmaps;
        this.context = context;
        this.filterItems = filterItems;
        this.borderWidth = DisplayUtils.dpToPx(context, BorderDimens.WIDTH);
    }

    public int getItemCount() {
        return this.bitmaps.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder viewHolder, int position) {
        viewHolder.filterImage.setImageBitmap(this.bitmaps.get(position));
        // The selected item gets the main color and a larger size cap, 80 against 70 for the rest.
        if (this.selectedPosition == position) {
            viewHolder.filterImage.setBorderColor(ContextCompat.getColor(this.context, R.color.mainColor));
            viewHolder.filterImage.setBorderWidth(this.borderWidth);
            viewHolder.filterImage.setMaxWidth(80);
            viewHolder.filterImage.setMaxHeight(80);
            return;
        }
        // Unselected items keep the same border width but with color 0, which is fully
        // transparent, so the border takes space but shows nothing.
        viewHolder.filterImage.setBorderColor(0);
        viewHolder.filterImage.setMaxWidth(70);
        viewHolder.filterImage.setMaxHeight(70);
        viewHolder.filterImage.setBorderWidth(this.borderWidth);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView filterImage;
        RelativeLayout wrapperLayout;

        FilterViewHolder(View view) {
            super(view);
            this.filterImage = view.findViewById(R.id.round_image_view_filter_item);
            this.wrapperLayout = view.findViewById(R.id.relative_layout_wrapper_filter_item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OverlayAdapter.this.selectedPosition = FilterViewHolder.this.getLayoutPosition();
                    // A tap on row 2 passes 2 and the type of filterItems.get(2).
                    OverlayAdapter.this.selectionListener.onFilterSelected(OverlayAdapter.this.selectedPosition, OverlayAdapter.this.filterItems.get(OverlayAdapter.this.selectedPosition).getFilterType());
                    OverlayAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
