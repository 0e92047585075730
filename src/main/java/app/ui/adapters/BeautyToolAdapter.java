/*
 * Shows a fixed row of five beauty tools, each a label, icon and EditEffect, and reports the
 * tapped tool's effect to a listener. The constructor fills the list once. RecyclerView then calls
 * onCreateViewHolder to inflate item_edit_beauty rows and onBindViewHolder to set each row's text
 * and icon by position. A click on a row's wrapper layout stores its layout position in
 * selectedPosition, looks up that item's effect, hands it to BeautyToolListener and rebinds every
 * row.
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

public class BeautyToolAdapter extends RecyclerView.Adapter<BeautyToolAdapter.BeautyViewHolder> {
    public List<BeautyItem> items = new ArrayList<>();
    /**
     * Index of the last tapped row; it starts at the first item and is written only by the click
     * handler.
     */
    public int selectedPosition = 0;
    public BeautyToolListener listener;

    public BeautyToolAdapter(BeautyToolListener listener) {
        this.listener = listener;
        // Insertion order is display order: position 0 is eye and position 4 is cheek.
        items.add(new BeautyItem(R.string.eye, R.drawable.ic_color_eyes, EditEffect.EYE_BEAUTY));
        items.add(new BeautyItem(R.string.lip, R.drawable.ic_lip_beauty, EditEffect.LIP_BEAUTY));
        items.add(new BeautyItem(R.string.face, R.drawable.ic_face_beauty, EditEffect.FACE_BEAUTY));
        items.add(new BeautyItem(R.string.whiten, R.drawable.ic_whiten_beauty, EditEffect.WHITEN_BEAUTY));
        items.add(new BeautyItem(R.string.cheek, R.drawable.ic_cheek_beauty, EditEffect.CHEEK_BEAUTY));
    }

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder viewHolder, int position) {
        BeautyItem item = this.items.get(position);
        // setText with an int treats the value as a string resource id, not as a number to print.
        viewHolder.toolName.setText(item.labelRes);

        viewHolder.toolIcon.setImageResource(item.iconRes);
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeautyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_beauty, parent, false));
    }


    public class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView toolIcon;
        TextView toolName;
        RelativeLayout wrapperLayout,editLayout;

        BeautyViewHolder(View view) {
            super(view);
            this.toolIcon = view.findViewById(R.id.image_view_tool_icon);
            this.toolName = view.findViewById(R.id.text_view_tool_name);
            this.wrapperLayout = view.findViewById(R.id.relative_layout_wrapper_tool);
            this.editLayout =  view.findViewById(R.id.relativeLayoutEdit);
            wrapperLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position indexes items directly, so tapping the third row gives 2
                    // and the listener receives FACE_BEAUTY.
                    BeautyToolAdapter.this.selectedPosition = BeautyViewHolder.this.getLayoutPosition();
                    BeautyToolAdapter.this.listener.onToolSelected(BeautyToolAdapter.this.items.get(BeautyToolAdapter.this.selectedPosition).effectType);
                    // Rebinds all rows after the listener has run, rather than only the old and
                    // new selection.
                    BeautyToolAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public class BeautyItem {

        public int labelRes;
        public int iconRes;
        public EditEffect effectType;

        BeautyItem(int labelRes, int iconRes, EditEffect effectType) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.effectType = effectType;
        }
    }

    /**
     * Receives only the chosen effect, not its position or label.
     */
    public interface BeautyToolListener {
        void onToolSelected(EditEffect effectType);
    }
}
