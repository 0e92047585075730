/*
 * Holds the overlay rules as CGE effect strings and renders a preview of each through the native
 * CGE library.
 */
package presets;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import app.sticker.OverlayFilters.FilterItem;

import org.wysaid.nativePort.CGENativeLibrary;

/** The editor's overlay effects: colour layers blended over the photo. */
public class OverlayItems {

    /**
     * Rules are space-separated CGE steps; the last two chain two steps in one string. Index here
     * matches the thumbnail index.
     */
    public static final FilterItem[] overlayConfigs = {
            new FilterItem(""),
            new FilterItem("@blend screen #FF6F00 0.5"),
            new FilterItem("@blend screen #2962FF 0.5"),
            new FilterItem("@blend screen #D500F9 0.5"),
            new FilterItem("@blend multiply #FFAB40 0.7"),
            new FilterItem("@blend multiply #00BFA5 0.7"),
            new FilterItem("@blend overlay #FF1744 0.6"),
            new FilterItem("@blend overlay #651FFF 0.6"),
            new FilterItem("@blend mix #FFFFFF 0.35"),
            new FilterItem("@blend mix #000000 0.35"),
            new FilterItem("@adjust saturation 0 @blend overlay #FF9100 0.7"),
            new FilterItem("@blend screen #FF4081 0.4 @blend multiply #3D5AFE 0.4"),
    };

    /** One thumbnail for each overlay, in the order of overlayConfigs. */
    public static List<Bitmap> createThumbnails(Bitmap bitmap) {
        List<Bitmap> thumbnails = new ArrayList<>();
        for (FilterItem item : overlayConfigs) {
            // One native filter pass per entry at intensity 1, run on the calling thread, so the
            // time grows with the list.
            thumbnails.add(CGENativeLibrary.filterImage_MultipleEffects(bitmap, item.getFilterType(), 1f));
        }
        return thumbnails;
    }
}
