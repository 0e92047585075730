/*
 * Shows a full-screen, swipeable preview of a list of image files, opening at the index passed in
 * the launching intent. onCreate reads the "ImageDataFile" and "Position" extras before initViews
 * builds the pager adapter from them. Page changes update the stored position, and the back button
 * and the home menu item both call onBackPressed.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.ui.adapters.PreviewPagerAdapter;

import com.piceditor.photoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity
{
    ImageView backButton;
    ViewPager viewPager;
    PreviewPagerAdapter adapter;
    /**
     * Index of the page on screen. It starts from the "Position" extra (0 if absent) and is
     * overwritten on every page selection.
     */
    private int position=0;
    private ArrayList<File> images;
    private PreviewActivity activity;

    public void initViews(){

        backButton=findViewById(R.id.imageViewBack);
        viewPager=findViewById(R.id.viewPager);
        // Both images and activity are set in onCreate before this runs. Without extras, images is
        // still null here.
        adapter=new PreviewPagerAdapter(this,images,activity);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so that the index refers to an existing page of the adapter.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The qualified name is needed because the callback parameter hides the field of
                // the same name.
                PreviewActivity.this.position=position;
                System.out.println("Current position=="+PreviewActivity.this.position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });

    }

    public void onBackClicked(View view){
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        activity=this;

        if(getIntent().getExtras()!=null){
            // Unchecked cast: the sender must put a serializable ArrayList of File under this key.
            this.images=(ArrayList<File>)getIntent().getSerializableExtra("ImageDataFile");
            position=getIntent().getIntExtra("Position",0);
        }

            // Runs after setContentView so findViewById can find the views, and after the extras
            // are read so the adapter gets the list.
            initViews();
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            onBackPressed();
        }
        // Falls through to super even for home, after starting the back navigation.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity=this;
    }
}
