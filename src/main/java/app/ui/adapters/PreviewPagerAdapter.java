/*
 * Pages through image files with a ViewPager, loading each file into its own inflated page view
 * via Glide. The page view itself is the key returned by instantiateItem, which isViewFromObject
 * checks and destroyItem removes from the container.
 */
package app.ui.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.photoeditor_backgroundremover.activities.PreviewActivity;
import com.piceditor.photoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<File> files;
    PreviewActivity previewActivity;

    public PreviewPagerAdapter(Context context, ArrayList<File> files, PreviewActivity previewActivity) {
        this.context = context;
        this.files = files;
        this.previewActivity = previewActivity;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view from instantiateItem, so the cast holds for every page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    // POSITION_NONE: pages are always recreated when the data changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.item_preview, container, false);
        Glide.with(this.context).load(this.files.get(position).getPath()).into((ImageView) view.findViewById(R.id.imageViewCover));
        container.addView(view, 0);
        return view;
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view as its key, so a page matches only
        // itself.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null saves no adapter state, and restoreState above ignores whatever it gets, so
     * pages are rebuilt from files after a restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
