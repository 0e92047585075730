/*
 * Lists aspect ratios as tappable rows labelled "w:h" and passes the tapped AspectRatio to an
 * optional listener. A Free entry may come first. It is stored as the pair 10:10, which
 * onBindViewHolder recognises and labels with the ratio_free string. A tap stores the selected
 * index, rebinds every row so the selected background moves, then notifies the listener.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

import model.AspectRatio;

/**
 * The ratio list of the crop and ratio tools. The crop list starts with Free (10:10); the frame
 * list (RatioFragment) has fixed ratios only.
 */
public class CropRatioAdapter extends RecyclerView.Adapter<CropRatioAdapter.RatioViewHolder> {

    private final List<AspectRatio> ratios = new ArrayList<>();
    private OnRatioSelectedListener listener;
    /**
     * Defaults to 0, so the first row is highlighted at start: Free, or 1:1 in the frame-only
     * list.
     */
    private int selectedPosition;

    public CropRatioAdapter() {
        this(false);
    }

    public CropRatioAdapter(boolean frameOnly) {
        if (!frameOnly) {
            // 10:10 stands for Free. The label check depends on none of the fixed pairs below
            // being 10:10.
            ratios.add(new AspectRatio(10, 10));
        }
        int[][] pairs = {{1, 1}, {4, 3}, {3, 4}, {16, 9}, {9, 16}, {3, 2}, {2, 3}, {4, 5}, {5, 4}};
        for (int[] pair : pairs) {
            ratios.add(new AspectRatio(pair[0], pair[1]));
        }
    }

    public void setListener(OnRatioSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ratio, parent, false));
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, int position) {
        AspectRatio ratio = ratios.get(position);
        // For example, the pair 16:9 is shown as "16:9", and 10:10 is shown as the Free string.
        holder.text.setText(ratio.getWidth() == 10 && ratio.getHeight() == 10
                ? holder.itemView.getContext().getString(R.string.ratio_free)
                : ratio.getWidth() + ":" + ratio.getHeight());
        holder.itemView.setBackgroundResource(position == selectedPosition ? R.drawable.background_item_selected : R.drawable.background_item);
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text;

        RatioViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text_view_ratio);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            selectedPosition = position;
            notifyDataSetChanged();
            // The listener is optional. Without one, a tap only moves the highlight.
            if (listener != null) listener.onRatioSelected(ratios.get(position));
        }
    }

    public interface OnRatioSelectedListener {
        void onRatioSelected(AspectRatio aspectRatio);
    }
}
