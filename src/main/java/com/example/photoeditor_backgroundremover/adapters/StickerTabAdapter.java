/*
 * Supplies the tabs for a sticker ViewPager: each tab shows the first image of one sticker set,
 * and tapping a tab moves the pager to that page. A tab's position indexes SETS directly, so the
 * order of SETS must match the pager's page order.
 */
package com.example.photoeditor_backgroundremover.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.piceditor.photoeditor.R;

import app.sticker.StickerAssets;

/** One tab per sticker set, in the pager's page order, each showing the set's first sticker. */
public class StickerTabAdapter extends RecyclerTabLayout.Adapter<StickerTabAdapter.TabViewHolder> {

    /**
     * Entry i names the asset folder for tab i and pager page i; entries past the pager's page
     * count never get a tab.
     */
    private static final String[] SETS = {"amoji", "chicken", "child", "christmas", "cute", "emoj", "emoji", "fruit",
            "heart", "loveday", "plant", "stickers", "sweet", "textcolor", "textneon"};

    private final Context context;

    public StickerTabAdapter(ViewPager viewPager, Context context) {
        super(viewPager);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Taking the smaller count keeps every position both a valid SETS index and a real page; a
        // pager with no adapter yet gives no tabs. Example: a 20-page pager gets 15 tabs.
        return viewPager.getAdapter() == null ? 0 : Math.min(SETS.length, viewPager.getAdapter().getCount());
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        // The image path is built from the set name, e.g. position 1 loads
        // stickers/chicken/01.png.
        Glide.with(context).load(StickerAssets.loadAssetBitmap(context, "stickers/" + SETS[position] + "/01.png")).into(holder.icon);
        // Rows are rebound as they scroll, so the background is set on every bind, not just when
        // selected.
        holder.itemView.setBackgroundResource(position == getCurrentIndicatorPosition()
                ? R.drawable.background_selected_color : R.drawable.background_unslelected);
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_tab, parent, false));
    }

    public class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;

        TabViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_view_sticker_tab);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            viewPager.setCurrentItem(getAdapterPosition());
        }
    }
}
