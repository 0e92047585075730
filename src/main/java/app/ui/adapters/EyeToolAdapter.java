/*
 * Lists four eye tools (color, brighten, dark, enlarge) as icon-and-label rows and passes the
 * chosen EditEffect to an EyeToolListener. Items are fixed in the constructor. Rows are inflated
 * from the shared item_edit_beauty layout and bound by position. A tap on a row's wrapper records
 * selectedPosition, calls onEyeToolSelected with that item's effect, then rebinds every row.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import toolmodes.EditEffect;

import java.util.ArrayList;
import java.util.List;

public class EyeToolAdapter extends RecyclerView.Adapter<EyeToolAdapter.EyeViewHolder> {
    public List<EyeItem> items = new ArrayList<>();
    /**
     * Position of the last tapped row; it defaults to 0 and changes only in the click handler, not
     * in onBindViewHolder.
     */
    public int selectedPosition = 0;
    public EyeToolListener listener;

    public EyeToolAdapter(EyeToolListener listener) {
        this.listener = listener;
        // The add order fixes the row order, so position 3 is always EYES_ENLARGE.
        items.add(new EyeItem(R.string.color, R.drawable.ic_color_eyes, EditEffect.EYES_COLOR));
        items.add(new EyeItem(R.string.brighten, R.drawable.ic_brighten_eyes, EditEffect.EYES_BRIGHTEN));
        items.add(new EyeItem(R.string.dark, R.drawable.ic_dark_eyes, EditEffect.EYES_DARK));
        items.add(new EyeItem(R.string.enlarge, R.drawable.ic_enlarge_eyes, EditEffect.EYES_ENLARGE));
    }

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(EyeViewHolder viewHolder, int position) {
        EyeItem item = this.items.get(position);
        viewHolder.toolName.setText(item.labelRes);

        viewHolder.toolIcon.setImageResource(item.iconRes);
    }

    @Override
    public EyeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the beauty row layout, so the view ids looked up in EyeViewHolder must exist
        // there too.
        return new EyeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_beauty, parent, false));
    }


    public class EyeViewHolder extends RecyclerView.ViewHolder {
        ImageView toolIcon;
        TextView toolName;
        RelativeLayout wrapperLayout,editLayout;

        EyeViewHolder(View view) {
            super(view);
            this.toolIcon = view.findViewById(R.id.image_view_tool_icon);
            this.toolName = view.findViewById(R.id.text_view_tool_name);
            this.wrapperLayout = view.findViewById(R.id.relative_layout_wrapper_tool);
            this.editLayout =  view.findViewById(R.id.relativeLayoutEdit);
            wrapperLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition indexes items directly; a tap on the second row gives 1
                    // and sends EYES_BRIGHTEN.
                    EyeToolAdapter.this.selectedPosition = EyeViewHolder.this.getLayoutPosition();
                    EyeToolAdapter.this.listener.onEyeToolSelected(EyeToolAdapter.this.items.get(EyeToolAdapter.this.selectedPosition).effectType);
                    // Called after the listener, so every row is rebound once the choice is
                    // reported.
                    EyeToolAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public class EyeItem {

        public int labelRes;
        public int iconRes;
        public EditEffect effectType;

        EyeItem(int labelRes, int iconRes, EditEffect effectType) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.effectType = effectType;
        }
    }

    public interface EyeToolListener {
        void onEyeToolSelected(EditEffect effectType);
    }
}
