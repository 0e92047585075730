package listeners;

/** A tap on a grid item, by position. */
public interface ImageSelectListener {
    void onImageSelected(int position);
}
