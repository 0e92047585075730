/*
 * Shows a fixed strip of 26 blur mask choices as thumbnails and reports the chosen mask to a
 * listener. The constructor builds every BlurMaskItem up front, pairing a mask bitmap and a frame
 * bitmap read from the blur asset folder with a drawable resource that serves only as the
 * thumbnail. Binding draws the thumbnail and gives the item at selectedPosition the selected
 * background. A tap in BlurMaskViewHolder updates selectedPosition, hands that item's
 * BlurMaskFrame to the listener and rebinds the whole list so the highlight moves.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

import model.BlurMaskFrame;
import utils.DisplayUtils;
import app.sticker.StickerAssets;
import constants.BorderDimens;

public class BlurMaskAdapter extends RecyclerView.Adapter<BlurMaskAdapter.BlurMaskViewHolder> {

    /**
     * Receives the BlurMaskFrame of each tapped item; onClick calls it without a null check, so it
     * must be set before the first tap.
     */
    public BlurMaskSelectListener listener;
    /**
     * Filled once in the constructor; list order is adapter position order, so the order of the
     * add calls is the order shown.
     */
    public List<BlurMaskItem> items = new ArrayList<>();
    /**
     * Starts at 0 by field default, so the first mask is highlighted before any tap; onClick keeps
     * it within 0 to items.size() - 1.
     */
    public int selectedPosition;
    private int borderWidth;
    private Context context;

    /**
     * Reads all 52 mask and frame bitmaps on the calling thread before returning, so construction
     * time grows with each entry added here.
     */
    public BlurMaskAdapter(Context context, BlurMaskSelectListener blurMaskSelectListener, boolean addBackground) {
        this.context = context;
        listener = blurMaskSelectListener;
        borderWidth = DisplayUtils.dpToPx(context, BorderDimens.DEFAULT);
        // Each entry uses the same number n for the mask file, the frame file and the thumbnail
        // drawable, and new entries must keep all three in step; entry 3, for example, uses
        // image_mask_3.png, image_frame_3.png and R.drawable.image_mask_3.
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_1.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_1.png")), R.drawable.image_mask_1));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_2.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_2.png")), R.drawable.image_mask_2));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_3.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_3.png")), R.drawable.image_mask_3));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_4.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_4.png")), R.drawable.image_mask_4));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_5.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_5.png")), R.drawable.image_mask_5));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_6.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_6.png")), R.drawable.image_mask_6));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_7.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_7.png")), R.drawable.image_mask_7));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_8.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_8.png")), R.drawable.image_mask_8));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_9.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_9.png")), R.drawable.image_mask_9));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_10.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_10.png")), R.drawable.image_mask_10));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_11.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_11.png")), R.drawable.image_mask_11));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_12.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_12.png")), R.drawable.image_mask_12));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_13.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_13.png")), R.drawable.image_mask_13));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_14.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_14.png")), R.drawable.image_mask_14));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_15.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_15.png")), R.drawable.image_mask_15));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_16.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_16.png")), R.drawable.image_mask_16));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_17.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_17.png")), R.drawable.image_mask_17));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_18.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_18.png")), R.drawable.image_mask_18));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_19.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_19.png")), R.drawable.image_mask_19));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_20.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_20.png")), R.drawable.image_mask_20));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_21.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_21.png")), R.drawable.image_mask_21));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_22.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_22.png")), R.drawable.image_mask_22));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_23.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_23.png")), R.drawable.image_mask_23));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_24.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_24.png")), R.drawable.image_mask_24));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_25.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_25.png")), R.drawable.image_mask_25));
        items.add(new BlurMaskItem(new BlurMaskFrame(
                StickerAssets.loadAssetBitmap(context, "blur/image_mask_26.png"),
                StickerAssets.loadAssetBitmap(context, "blur/image_frame_26.png")), R.drawable.image_mask_26));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BlurMaskViewHolder holder, final int position) {
        // Only the drawable thumbnail is drawn; the mask and frame bitmaps stay in the item until
        // a tap passes them on.
        holder.image.setImageResource(items.get(position).resourceId);
        // The background is set on every bind, so a holder recycled from the selected row loses
        // its highlight when it shows another item.
        holder.background.setBackgroundResource(selectedPosition == position ? R.drawable.background_item_selected : R.drawable.background_item);
    }

    @Override
    public BlurMaskAdapter.BlurMaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        return new BlurMaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splash, parent, false));
    }

    /**
     * Callback for a tap; it receives the BlurMaskFrame stored with the tapped item.
     */
    public interface BlurMaskSelectListener {
        void onMaskSelected(BlurMaskFrame pair);
    }

    /**
     * Holds one choice: the mask and frame pair passed to the listener and the drawable id shown
     * as its thumbnail.
     */
    public static class BlurMaskItem {
        BlurMaskFrame maskPair;
        int resourceId;

        BlurMaskItem(BlurMaskFrame maskPair, int resourceId) {
            this.maskPair = maskPair;
            this.resourceId = resourceId;
        }
    }

    /**
     * A non-static inner class, so a tap can write the adapter's selectedPosition and read its
     * items directly.
     */
    public class BlurMaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout background;
        public ImageView image;

        public BlurMaskViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.round_image_view_splash_item);
            background = itemView.findViewById(R.id.relativeLayoutImage);
            // The holder handles clicks on the whole item view, so the entire cell is tappable.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) when the holder is not bound to a
            // current position, for example while a data change is pending, so the result is
            // clamped below.
            selectedPosition = getAdapterPosition();
            // Example: -1 becomes 0, so a tap during a pending update selects the first mask.
            if (selectedPosition < 0) {
                selectedPosition = 0;
            }
            // With the 26 built-in items, an out-of-range 30 becomes 25; this bound holds only
            // while items is not empty.
            if (selectedPosition >= items.size()) {
                selectedPosition = items.size() - 1;
            }
            BlurMaskAdapter.this.listener.onMaskSelected(items.get(selectedPosition).maskPair);
            // Rebinds every row so both the old and the new selected item redraw their
            // backgrounds.
            notifyDataSetChanged();
        }
    }
}
