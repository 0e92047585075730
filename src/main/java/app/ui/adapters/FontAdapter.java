/*
 * Lists font names, renders each row in its own font through FontLoader, and marks the selected
 * row with a black border drawable instead of the plain one. A tap stores the row's layout
 * position, tells the listener if one is set, and rebinds every row. setSelectedPosition changes
 * the mark without notifying, so it shows only after a later rebind.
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

import app.sticker.FontLoader;
import com.piceditor.photoeditor.R;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private Context context;
    public int selectedPosition = 0;
    private List<String> fonts;
    public OnFontSelectedListener listener;
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public FontAdapter(Context context, List<String> fonts) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fonts = fonts;
    }

    /**
     * Giving each position its own view type means a holder is reused only for that same position.
     * A row's text view therefore never receives a different font after recycling.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public int getItemCount() {
        return fonts.size();
    }

    public void onBindViewHolder(FontViewHolder fontViewHolder, final int position) {
        FontLoader.applyFont(context,fontViewHolder.textView, fonts.get(position));
        // The row at selectedPosition gets border_black_view, and every other row gets
        // border_view.
        fontViewHolder.wrapperLayout.setBackground(ContextCompat.getDrawable(context, (selectedPosition != position) ? R.drawable.border_view : R.drawable.border_black_view));
    }

    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FontViewHolder(inflater.inflate(R.layout.item_font, viewGroup, false));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;
        ConstraintLayout wrapperLayout;

        FontViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text_view_font_item);
            wrapperLayout = view.findViewById(R.id.constraint_layout_wrapper_font_item);
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            selectedPosition = getLayoutPosition();
            // A missing listener is tolerated here; the selection still moves and the rows still
            // rebind.
            if (listener != null) {
                listener.onFontSelected(view, selectedPosition);
            }
            notifyDataSetChanged();
        }
    }


    public void setListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(View view, int position);
    }

}
