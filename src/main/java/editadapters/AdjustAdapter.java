/*
 * Lists the adjust rules and joins every item's setting into one config string, with one "@adjust
 * rule value" part per item in list order. Selecting an item, by tap or setSelectedIndex, tells
 * the AdjustListener and redraws the highlight. An item's setIntensity can push the rebuilt chain
 * for every item to the PhotoEditor.
 */
package editadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import java.util.Arrays;
import java.util.List;

import listeners.AdjustListener;
import photoedit.PhotoEditor;

/**
 * The ADJUST list. Each item maps an intensity in [0, 1] onto its rule's range, 0.5 being no
 * change; the whole list makes one rule chain.
 */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustViewHolder> {

    public class AdjustItem {
        final int name;
        final String rule;
        final float min, max;
        /**
         * 0.5 lands on each range's middle: brightness 0, contrast 1, saturation 1, exposure 0,
         * hue 0.
         */
        public float intensity = 0.5f;

        AdjustItem(int name, String rule, float min, float max) {
            this.name = name;
            this.rule = rule;
            this.min = min;
            this.max = max;
        }

        /** Sets this item's intensity; with process, the editor shows the new chain. */
        public void setIntensity(PhotoEditor editor, float intensity, boolean process) {
            this.intensity = intensity;
            // getFilterConfig belongs to the enclosing adapter, so the editor gets the chain for
            // every item, not just this one.
            if (process) editor.setAdjustFilter(getFilterConfig());
        }

        String config() {
            // Example: saturation at 0.75 gives 0 + 2*0.75 = 1.5, i.e. "@adjust saturation 1.5".
            return "@adjust " + rule + " " + (min + (max - min) * intensity);
        }
    }

    private final Context context;
    private final AdjustListener listener;
    /**
     * This order is the chain's order in the config string.
     */
    private final List<AdjustItem> items = Arrays.asList(
            new AdjustItem(R.string.adjust_brightness, "brightness", -0.5f, 0.5f),
            new AdjustItem(R.string.adjust_contrast, "contrast", 0.5f, 1.5f),
            new AdjustItem(R.string.adjust_saturation, "saturation", 0f, 2f),
            new AdjustItem(R.string.adjust_exposure, "exposure", -1f, 1f),
            new AdjustItem(R.string.adjust_hue, "hue", -180f, 180f));
    private int selectedIndex;

    public AdjustAdapter(Context context, AdjustListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public String getFilterConfig() {
        StringBuilder config = new StringBuilder();
        for (AdjustItem item : items) config.append(item.config()).append(' ');
        // trim drops the space left after the last part.
        return config.toString().trim();
    }

    public AdjustItem getCurrentItem() {
        return items.get(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // An index outside 0..4 throws from the list before the highlight changes.
        listener.onAdjustSelected(items.get(index));
        // Every row is rebound, so the old highlight clears as well.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AdjustViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdjustViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adjust, parent, false));
    }

    @Override
    public void onBindViewHolder(AdjustViewHolder holder, int position) {
        holder.name.setText(items.get(position).name);
        holder.name.setTextColor(ContextCompat.getColor(context, position == selectedIndex ? R.color.mainColor : R.color.white));
    }

    class AdjustViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        AdjustViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.text_view_adjust);
            // The clicked row's current position picks the item.
            view.setOnClickListener(v -> setSelectedIndex(getLayoutPosition()));
        }
    }
}
