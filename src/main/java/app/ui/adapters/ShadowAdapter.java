/*
 * Previews a list of ShadowStyle presets by applying each one's radius, offset and colour as a
 * shadow layer on an item's text label, and frames the selected item with a black border. A tap
 * first reports the position to the optional listener, then stores it as selectedPosition and
 * rebinds the list. setSelectedPosition lets the owner preset the selection but does not refresh
 * the views itself.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import java.util.List;

import styles.ShadowPresets.ShadowStyle;

public class ShadowAdapter extends RecyclerView.Adapter<ShadowAdapter.ShadowViewHolder> {

    public ShadowSelectListener listener;
    private Context context;
    private LayoutInflater inflater;
    public int selectedPosition = 0;
    /**
     * Kept by reference rather than copied, so the caller's list is what is shown.
     */
    private List<ShadowStyle> shadows;

    public ShadowAdapter(Context context, List<ShadowStyle> shadows) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.shadows = shadows;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return shadows.size();
    }

    @Override
    public void onBindViewHolder(ShadowViewHolder holder, final int position) {
        ShadowStyle shadow = shadows.get(position);
        // The arguments follow TextView.setShadowLayer: blur radius, x offset, y offset, then
        // colour.
        holder.label.setShadowLayer(shadow.getRadius(), shadow.getDx(), shadow.getDy(), shadow.getColor());
        holder.wrapper.setBackground(ContextCompat.getDrawable(context, selectedPosition==position ? R.drawable.border_black_view : R.drawable.border_view));
    }

    @Override
    public ShadowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_font, parent, false);
        return new ShadowViewHolder(itemView);
    }

    public void setListener(ShadowSelectListener listener) {
        this.listener = listener;
    }

    public class ShadowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        ConstraintLayout wrapper;

        ShadowViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text_view_font_item);
            wrapper = itemView.findViewById(R.id.constraint_layout_wrapper_font_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is optional; without one, the tap still moves the selection.
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
            selectedPosition = getLayoutPosition();
            notifyDataSetChanged();
        }
    }

    /**
     * The caller must also notify the adapter of a change for the new border to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface ShadowSelectListener {
        void onItemClick(View view, int position);
    }
}
