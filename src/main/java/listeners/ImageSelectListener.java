package listeners;

/** A tap on a grid item, by position. */
public interface DripColorListener {
    void onImageSelected(int position);
}
