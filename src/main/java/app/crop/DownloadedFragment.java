/*
 * Fragment that shows the .png and .jpg files found in StorageUtils.saveDirectory as a grid and
 * opens PreviewActivity on a tapped image. The list is rebuilt from disk on every resume and on
 * each pull-to-refresh, each time with a new adapter, and the tapped position indexes into that
 * same list, which is sent whole to the preview.
 */
package app.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapters.ImageGridAdapter;

import com.example.photoeditor_backgroundremover.activities.PreviewActivity;
import com.piceditor.photoeditor.R;

import utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import listeners.ImageSelectListener;

@SuppressLint("WrongConstant")
public class DownloadedFragment extends Fragment implements ImageSelectListener {


    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefresh;

    LinearLayout placeholderLayout;


    /**
     * Order follows File.listFiles(), which does not guarantee any particular order.
     */
    private ArrayList<File> imageFiles;
    private ImageGridAdapter imageAdapter;

    /**
     * Lists the saved .png and .jpg files and shows the placeholder when there are none.
     */
    private void loadFiles() {
        // A new list and adapter on every call, so nothing from an earlier scan stays in the grid.
        this.imageFiles = new ArrayList<>();
        this.imageAdapter = new ImageGridAdapter(requireActivity(), this.imageFiles, this);
        this.recyclerView.setAdapter(this.imageAdapter);
        File dir = StorageUtils.saveDirectory;
        // listFiles() returns null if the directory is missing or unreadable; the adapter then
        // stays empty and the placeholder's visibility is left as it was.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                Uri uri = Uri.fromFile(file);
                String uriString = uri.toString();
                // The extension check is case-sensitive, so files ending in .PNG or .JPG are left
                // out.
                if (uriString.endsWith(".png") || uriString.endsWith(".jpg")) {
                    this.imageFiles.add(file);
                }
            }

            if(imageFiles.size() > 0){
                placeholderLayout.setVisibility(View.GONE);
                this.imageAdapter.notifyDataSetChanged();
            }else{
                placeholderLayout.setVisibility(View.VISIBLE);
                this.imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_downloaded, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewStory);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        placeholderLayout = view.findViewById(R.id.linearLayoutPlaceHold);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFiles();
    }

    /**
     * loadFiles() runs synchronously, so the spinner is stopped only after the new list is in
     * place.
     */
    public void refresh(){
        loadFiles();
        swipeRefresh.setRefreshing(false);
    }


    @Override
    public void onImageSelected(int pos) {
        Intent intent = new Intent(requireActivity(), PreviewActivity.class);
        // ArrayList of File is Serializable, so the whole list travels in the intent along with
        // the position that indexes into it.
        intent.putExtra("ImageDataFile", this.imageFiles);
        intent.putExtra("Position", pos);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
