/*
 * Feeds a RecyclerView with one tool cell for each entry of three parallel tables, where the mode,
 * its icon drawable and its label string share one index. Binding only sets the icon and label for
 * a position. The click handler is set once in each view holder; at tap time it looks up the mode
 * at the holder's current layout position and passes it to the ToolListener given to the
 * constructor.
 */
package editadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import toolmodes.EditEffect;

/** The editor's tool list: one icon and label for each mode; a tap opens that mode. */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

    public interface ToolListener {
        void openMode(EditEffect effect);
    }

    /**
     * MODES, ICONS and NAMES are read by the same index, so they must keep the same order and
     * length. The item count comes from MODES alone, so a shorter ICONS or NAMES array would throw
     * ArrayIndexOutOfBoundsException in onBindViewHolder. For example, position 0 is CROP with
     * ic_tool_crop and tool_crop.
     */
    private static final EditEffect[] MODES = {
            EditEffect.CROP, EditEffect.FILTER, EditEffect.ADJUST, EditEffect.EFFECT, EditEffect.PAINT,
            EditEffect.TEXT, EditEffect.STICKER, EditEffect.RATIO, EditEffect.SQUARE, EditEffect.BEAUTY,
            EditEffect.BODY, EditEffect.BLUR, EditEffect.SPLASH, EditEffect.MIRROR, EditEffect.HSL, EditEffect.BG,
            EditEffect.DRIP, EditEffect.PROFILE, EditEffect.WINGS, EditEffect.NEON};
    private static final int[] ICONS = {
            R.drawable.ic_tool_crop, R.drawable.ic_tool_filter, R.drawable.ic_tool_adjust, R.drawable.ic_tool_effect,
            R.drawable.ic_tool_paint, R.drawable.ic_tool_text, R.drawable.ic_tool_sticker, R.drawable.ic_tool_ratio,
            R.drawable.ic_tool_square, R.drawable.ic_tool_beauty, R.drawable.ic_tool_body, R.drawable.ic_tool_blur,
            R.drawable.ic_tool_splash, R.drawable.ic_tool_mirror, R.drawable.ic_tool_hsl, R.drawable.ic_tool_bg,
            R.drawable.ic_tool_drip, R.drawable.ic_tool_profile, R.drawable.ic_tool_wings, R.drawable.ic_tool_neon};
    private static final int[] NAMES = {
            R.string.tool_crop, R.string.tool_filter, R.string.tool_adjust, R.string.tool_effect, R.string.tool_paint,
            R.string.tool_text, R.string.tool_sticker, R.string.tool_ratio, R.string.tool_square, R.string.tool_beauty,
            R.string.tool_body, R.string.tool_blur, R.string.tool_splash, R.string.tool_mirror, R.string.tool_hsl,
            R.string.tool_bg, R.string.tool_drip, R.string.tool_profile, R.string.tool_wings, R.string.tool_neon};

    /**
     * Receives every tap. It is only dereferenced in the click handler, so a null listener fails
     * only when a cell is tapped.
     */
    private final ToolListener listener;

    public ToolAdapter(ToolListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return MODES.length;
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the cell to the RecyclerView.
        return new ToolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        holder.icon.setImageResource(ICONS[position]);
        holder.name.setText(NAMES[position]);
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ToolViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.image_view_tool);
            name = view.findViewById(R.id.text_view_tool);
            // The mode is read from getLayoutPosition at tap time rather than captured at bind
            // time, so a recycled holder reports the mode it currently shows.
            view.setOnClickListener(v -> listener.openMode(MODES[getLayoutPosition()]));
        }
    }
}
