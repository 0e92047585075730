package com.example.photoeditor_backgroundremover.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/** A horizontal row of tabs for a ViewPager: the tab of the shown page is marked and kept in view. */
public class RecyclerTabLayout extends RecyclerView {

    private Adapter<?> tabAdapter;
    /** How far a page must be scrolled before the next page's tab is marked. */
    private float positionThreshold = 0.6f;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpWithAdapter(Adapter<?> adapter) {
        tabAdapter = adapter;
        adapter.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                select(positionOffset > positionThreshold ? position + 1 : position);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        setAdapter(adapter);
        select(adapter.getViewPager().getCurrentItem());
    }

    public void setPositionThreshold(float positionThreshold) {
        this.positionThreshold = positionThreshold;
    }

    private void select(int position) {
        if (position != tabAdapter.getCurrentIndicatorPosition()) {
            tabAdapter.setCurrentIndicatorPosition(position);
            tabAdapter.notifyDataSetChanged();
            scrollToPosition(position);
        }
    }

    /** Tabs for the pages of a ViewPager; a tab click should show its page. */
    public abstract static class Adapter<T extends ViewHolder> extends RecyclerView.Adapter<T> {
        protected ViewPager viewPager;
        private int indicatorPosition = -1;

        public Adapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public int getCurrentIndicatorPosition() {
            return indicatorPosition;
        }

        public void setCurrentIndicatorPosition(int indicatorPosition) {
            this.indicatorPosition = indicatorPosition;
        }
    }
}
