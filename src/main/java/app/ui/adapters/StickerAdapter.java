/*
 * Displays stickers from a list of asset paths and hands the tapped one to a listener as a freshly
 * read bitmap. Binding reads each path's bitmap through StickerAssets and passes it to Glide for
 * the image view. A tap reads the same path again rather than reusing the image shown.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.piceditor.photoeditor.R;

import java.util.List;

import app.sticker.StickerAssets;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    public Context context;
    public int spanCount;
    /**
     * Held by reference; its order defines positions, and the listener's id is an index into it.
     */
    public List<String> stickerPaths;
    public StickerSelectListener listener;

    public StickerAdapter(Context context, List<String> stickerPaths, int spanCount, StickerSelectListener listener) {
        this.context = context;
        this.stickerPaths = stickerPaths;
        this.spanCount = spanCount;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // The bitmap is read on the main thread at each bind, so scrolling reads it again for
        // every row that comes into view.
        Glide.with(context)
                .load(StickerAssets.loadAssetBitmap(context, stickerPaths.get(position)))
                .into(holder.image);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    public interface StickerSelectListener {
        void onStickerSelected(int id, Bitmap bitmap);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;

        public StickerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view_item_sticker);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // The id passed on is the sticker's index in stickerPaths, not a resource id.
            listener.onStickerSelected(adapterPosition, StickerAssets.loadAssetBitmap(context, stickerPaths.get(getAdapterPosition())));
        }
    }
}
