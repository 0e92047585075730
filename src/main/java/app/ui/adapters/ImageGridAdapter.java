/*
 * Shows image files in a grid and reports a tapped cell's index to an ImageSelectListener. Glide
 * loads each file by path. The file list is held as given, and a null list shows no cells.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.piceditor.photoeditor.R;
import listeners.ImageSelectListener;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private Context context;
    private ArrayList<File> files;
    private ImageSelectListener listener;

    public ImageGridAdapter(Context context, ArrayList<File> files, ImageSelectListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    /**
     * A null list counts as empty, so the grid shows nothing instead of throwing.
     */
    public int getItemCount() {
        if (files == null) {
            return 0;
        }
        return files.size();
    }

    public void onBindViewHolder(ImageViewHolder imageViewHolder, final int position) {

        File file = files.get(position);


        try {
            // Files without an extension throw here and are not loaded
            String sfName = file.getName();
            // For "photo.jpg", lastIndexOf returns 5 and the substring is ".jpg". With no dot it
            // returns -1.
            String extension = sfName.substring(sfName.lastIndexOf("."));

            Glide.with(context).load(file.getPath()).into(imageViewHolder.imageView);
        } catch (Exception e) {

        }
        // The handler is attached even when loading failed. It reports the position captured at
        // this bind, and the listener is called without a null check.
        imageViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onImageSelected(position);
            }
        });
    }

    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image, viewGroup, false));
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public RelativeLayout itemLayout;

        public ImageViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.relativeLayoutContent);
            imageView = view.findViewById(R.id.imageViewCover);

        }

    }
}
