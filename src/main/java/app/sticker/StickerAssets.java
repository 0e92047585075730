/*
 * Builds fixed lists of sticker image paths inside the app's assets, one list per folder under
 * stickers, and decodes any such path into a Bitmap. Each list method builds a new ArrayList on
 * every call and adds its entries in ascending order of a two-digit, zero-padded file number that
 * starts at 01, so the entry at index i names file i + 1. The class has no fields, so nothing is
 * cached or shared between calls and the methods can be called in any order. A caller takes a path
 * from one of the lists and passes it, with a Context, to loadAssetBitmap, which yields either a
 * decoded Bitmap or null.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods, so it is used without an instance. The folder names and file counts
 * are written out line by line rather than read from the asset folders, so adding an image file to
 * a folder leaves the lists unchanged until a matching add line is appended to that folder's
 * method, and deleting a file leaves a path that loadAssetBitmap turns into null.
 */
public class StickerAssets {
    /**
     * Returns 46 paths, stickers/amoji/01.png through stickers/amoji/46.png, the longest list in
     * the class. For example, index 0 is 01.png and the last index, 45, is 46.png. A new mutable
     * ArrayList is built on each call, so a caller that sorts, filters or appends to the result
     * changes only that list and not what the next call returns.
     */
    public static List<String> getAmojiStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        // Numbers below 10 carry a leading zero, so for names up to 99 the alphabetical order of
        // these strings matches their numeric order; a hundredth entry written as 100.png would
        // sort before 11.png as a string.
        stickerList.add("stickers/amoji/01.png");
        stickerList.add("stickers/amoji/02.png");
        stickerList.add("stickers/amoji/03.png");
        stickerList.add("stickers/amoji/04.png");
        stickerList.add("stickers/amoji/05.png");
        stickerList.add("stickers/amoji/06.png");
        stickerList.add("stickers/amoji/07.png");
        stickerList.add("stickers/amoji/08.png");
        stickerList.add("stickers/amoji/09.png");
        stickerList.add("stickers/amoji/10.png");
        stickerList.add("stickers/amoji/11.png");
        stickerList.add("stickers/amoji/12.png");
        stickerList.add("stickers/amoji/13.png");
        stickerList.add("stickers/amoji/14.png");
        stickerList.add("stickers/amoji/15.png");
        stickerList.add("stickers/amoji/16.png");
        stickerList.add("stickers/amoji/17.png");
        stickerList.add("stickers/amoji/18.png");
        stickerList.add("stickers/amoji/19.png");
        stickerList.add("stickers/amoji/20.png");
        stickerList.add("stickers/amoji/21.png");
        stickerList.add("stickers/amoji/22.png");
        stickerList.add("stickers/amoji/23.png");
        stickerList.add("stickers/amoji/24.png");
        stickerList.add("stickers/amoji/25.png");
        stickerList.add("stickers/amoji/26.png");
        stickerList.add("stickers/amoji/27.png");
        stickerList.add("stickers/amoji/28.png");
        stickerList.add("stickers/amoji/29.png");
        stickerList.add("stickers/amoji/30.png");
        stickerList.add("stickers/amoji/31.png");
        stickerList.add("stickers/amoji/32.png");
        stickerList.add("stickers/amoji/33.png");
        stickerList.add("stickers/amoji/34.png");
        stickerList.add("stickers/amoji/35.png");
        stickerList.add("stickers/amoji/36.png");
        stickerList.add("stickers/amoji/37.png");
        stickerList.add("stickers/amoji/38.png");
        stickerList.add("stickers/amoji/39.png");
        stickerList.add("stickers/amoji/40.png");
        stickerList.add("stickers/amoji/41.png");
        stickerList.add("stickers/amoji/42.png");
        stickerList.add("stickers/amoji/43.png");
        stickerList.add("stickers/amoji/44.png");
        stickerList.add("stickers/amoji/45.png");
        stickerList.add("stickers/amoji/46.png");
        return stickerList;
    }

    /**
     * Returns 25 paths from stickers/chicken, 01.png through 25.png, in ascending order. Only the
     * strings are built here; whether each file exists in the assets is not checked, so a wrong
     * number surfaces later as a null from loadAssetBitmap. Index 24 is the last entry, 25.png.
     */
    public static List<String> getChickenStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/chicken/01.png");
        stickerList.add("stickers/chicken/02.png");
        stickerList.add("stickers/chicken/03.png");
        stickerList.add("stickers/chicken/04.png");
        stickerList.add("stickers/chicken/05.png");
        stickerList.add("stickers/chicken/06.png");
        stickerList.add("stickers/chicken/07.png");
        stickerList.add("stickers/chicken/08.png");
        stickerList.add("stickers/chicken/09.png");
        stickerList.add("stickers/chicken/10.png");
        stickerList.add("stickers/chicken/11.png");
        stickerList.add("stickers/chicken/12.png");
        stickerList.add("stickers/chicken/13.png");
        stickerList.add("stickers/chicken/14.png");
        stickerList.add("stickers/chicken/15.png");
        stickerList.add("stickers/chicken/16.png");
        stickerList.add("stickers/chicken/17.png");
        stickerList.add("stickers/chicken/18.png");
        stickerList.add("stickers/chicken/19.png");
        stickerList.add("stickers/chicken/20.png");
        stickerList.add("stickers/chicken/21.png");
        stickerList.add("stickers/chicken/22.png");
        stickerList.add("stickers/chicken/23.png");
        stickerList.add("stickers/chicken/24.png");
        stickerList.add("stickers/chicken/25.png");
        return stickerList;
    }

    /**
     * Returns 28 paths from stickers/child, 01.png through 28.png. The size of the returned list
     * is the only count of this set in the class, so a caller that needs the number of child
     * stickers gets it from size(), which is 28 here.
     */
    public static List<String> getChildStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/child/01.png");
        stickerList.add("stickers/child/02.png");
        stickerList.add("stickers/child/03.png");
        stickerList.add("stickers/child/04.png");
        stickerList.add("stickers/child/05.png");
        stickerList.add("stickers/child/06.png");
        stickerList.add("stickers/child/07.png");
        stickerList.add("stickers/child/08.png");
        stickerList.add("stickers/child/09.png");
        stickerList.add("stickers/child/10.png");
        stickerList.add("stickers/child/11.png");
        stickerList.add("stickers/child/12.png");
        stickerList.add("stickers/child/13.png");
        stickerList.add("stickers/child/14.png");
        stickerList.add("stickers/child/15.png");
        stickerList.add("stickers/child/16.png");
        stickerList.add("stickers/child/17.png");
        stickerList.add("stickers/child/18.png");
        stickerList.add("stickers/child/19.png");
        stickerList.add("stickers/child/20.png");
        stickerList.add("stickers/child/21.png");
        stickerList.add("stickers/child/22.png");
        stickerList.add("stickers/child/23.png");
        stickerList.add("stickers/child/24.png");
        stickerList.add("stickers/child/25.png");
        stickerList.add("stickers/child/26.png");
        stickerList.add("stickers/child/27.png");
        stickerList.add("stickers/child/28.png");
        return stickerList;
    }

    /**
     * Returns 26 paths from stickers/christmas, 01.png through 26.png, each entry built as a fresh
     * list element on every call. As in every method here, the path has no leading slash, which is
     * the form AssetManager.open expects for a file under the assets root.
     */
    public static List<String> getChristmasStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/christmas/01.png");
        stickerList.add("stickers/christmas/02.png");
        stickerList.add("stickers/christmas/03.png");
        stickerList.add("stickers/christmas/04.png");
        stickerList.add("stickers/christmas/05.png");
        stickerList.add("stickers/christmas/06.png");
        stickerList.add("stickers/christmas/07.png");
        stickerList.add("stickers/christmas/08.png");
        stickerList.add("stickers/christmas/09.png");
        stickerList.add("stickers/christmas/10.png");
        stickerList.add("stickers/christmas/11.png");
        stickerList.add("stickers/christmas/12.png");
        stickerList.add("stickers/christmas/13.png");
        stickerList.add("stickers/christmas/14.png");
        stickerList.add("stickers/christmas/15.png");
        stickerList.add("stickers/christmas/16.png");
        stickerList.add("stickers/christmas/17.png");
        stickerList.add("stickers/christmas/18.png");
        stickerList.add("stickers/christmas/19.png");
        stickerList.add("stickers/christmas/20.png");
        stickerList.add("stickers/christmas/21.png");
        stickerList.add("stickers/christmas/22.png");
        stickerList.add("stickers/christmas/23.png");
        stickerList.add("stickers/christmas/24.png");
        stickerList.add("stickers/christmas/25.png");
        stickerList.add("stickers/christmas/26.png");
        return stickerList;
    }

    /**
     * Returns 28 paths from stickers/cute, 01.png through 28.png. It has the same count as the
     * child list but a different folder, so the two lists have equal size and no path in common;
     * for example, index 5 is stickers/cute/06.png here and stickers/child/06.png there.
     */
    public static List<String> getCuteStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/cute/01.png");
        stickerList.add("stickers/cute/02.png");
        stickerList.add("stickers/cute/03.png");
        stickerList.add("stickers/cute/04.png");
        stickerList.add("stickers/cute/05.png");
        stickerList.add("stickers/cute/06.png");
        stickerList.add("stickers/cute/07.png");
        stickerList.add("stickers/cute/08.png");
        stickerList.add("stickers/cute/09.png");
        stickerList.add("stickers/cute/10.png");
        stickerList.add("stickers/cute/11.png");
        stickerList.add("stickers/cute/12.png");
        stickerList.add("stickers/cute/13.png");
        stickerList.add("stickers/cute/14.png");
        stickerList.add("stickers/cute/15.png");
        stickerList.add("stickers/cute/16.png");
        stickerList.add("stickers/cute/17.png");
        stickerList.add("stickers/cute/18.png");
        stickerList.add("stickers/cute/19.png");
        stickerList.add("stickers/cute/20.png");
        stickerList.add("stickers/cute/21.png");
        stickerList.add("stickers/cute/22.png");
        stickerList.add("stickers/cute/23.png");
        stickerList.add("stickers/cute/24.png");
        stickerList.add("stickers/cute/25.png");
        stickerList.add("stickers/cute/26.png");
        stickerList.add("stickers/cute/27.png");
        stickerList.add("stickers/cute/28.png");
        return stickerList;
    }

    /**
     * Returns 30 paths from stickers/emoj, 01.png through 30.png. This folder differs from
     * stickers/emoji used by getEmojiStickerPaths, and the two lists differ in length, 30 against
     * 20, so swapping one method for the other changes both the images and the count.
     */
    public static List<String> getEmojStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/emoj/01.png");
        stickerList.add("stickers/emoj/02.png");
        stickerList.add("stickers/emoj/03.png");
        stickerList.add("stickers/emoj/04.png");
        stickerList.add("stickers/emoj/05.png");
        stickerList.add("stickers/emoj/06.png");
        stickerList.add("stickers/emoj/07.png");
        stickerList.add("stickers/emoj/08.png");
        stickerList.add("stickers/emoj/09.png");
        stickerList.add("stickers/emoj/10.png");
        stickerList.add("stickers/emoj/11.png");
        stickerList.add("stickers/emoj/12.png");
        stickerList.add("stickers/emoj/13.png");
        stickerList.add("stickers/emoj/14.png");
        stickerList.add("stickers/emoj/15.png");
        stickerList.add("stickers/emoj/16.png");
        stickerList.add("stickers/emoj/17.png");
        stickerList.add("stickers/emoj/18.png");
        stickerList.add("stickers/emoj/19.png");
        stickerList.add("stickers/emoj/20.png");
        stickerList.add("stickers/emoj/21.png");
        stickerList.add("stickers/emoj/22.png");
        stickerList.add("stickers/emoj/23.png");
        stickerList.add("stickers/emoj/24.png");
        stickerList.add("stickers/emoj/25.png");
        stickerList.add("stickers/emoj/26.png");
        stickerList.add("stickers/emoj/27.png");
        stickerList.add("stickers/emoj/28.png");
        stickerList.add("stickers/emoj/29.png");
        stickerList.add("stickers/emoj/30.png");
        return stickerList;
    }

    /**
     * Returns 20 paths from stickers/emoji, 01.png through 20.png. Index 19 is the last valid one;
     * asking this list for index 20 throws IndexOutOfBoundsException, while the emoj list accepts
     * indices up to 29.
     */
    public static List<String> getEmojiStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/emoji/01.png");
        stickerList.add("stickers/emoji/02.png");
        stickerList.add("stickers/emoji/03.png");
        stickerList.add("stickers/emoji/04.png");
        stickerList.add("stickers/emoji/05.png");
        stickerList.add("stickers/emoji/06.png");
        stickerList.add("stickers/emoji/07.png");
        stickerList.add("stickers/emoji/08.png");
        stickerList.add("stickers/emoji/09.png");
        stickerList.add("stickers/emoji/10.png");
        stickerList.add("stickers/emoji/11.png");
        stickerList.add("stickers/emoji/12.png");
        stickerList.add("stickers/emoji/13.png");
        stickerList.add("stickers/emoji/14.png");
        stickerList.add("stickers/emoji/15.png");
        stickerList.add("stickers/emoji/16.png");
        stickerList.add("stickers/emoji/17.png");
        stickerList.add("stickers/emoji/18.png");
        stickerList.add("stickers/emoji/19.png");
        stickerList.add("stickers/emoji/20.png");
        return stickerList;
    }

    /**
     * Returns 27 paths from stickers/fruit, 01.png through 27.png. The count is odd, so if the
     * list is split into pages or rows of two, the last one holds a single entry, 27.png.
     */
    public static List<String> getFruitStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/fruit/01.png");
        stickerList.add("stickers/fruit/02.png");
        stickerList.add("stickers/fruit/03.png");
        stickerList.add("stickers/fruit/04.png");
        stickerList.add("stickers/fruit/05.png");
        stickerList.add("stickers/fruit/06.png");
        stickerList.add("stickers/fruit/07.png");
        stickerList.add("stickers/fruit/08.png");
        stickerList.add("stickers/fruit/09.png");
        stickerList.add("stickers/fruit/10.png");
        stickerList.add("stickers/fruit/11.png");
        stickerList.add("stickers/fruit/12.png");
        stickerList.add("stickers/fruit/13.png");
        stickerList.add("stickers/fruit/14.png");
        stickerList.add("stickers/fruit/15.png");
        stickerList.add("stickers/fruit/16.png");
        stickerList.add("stickers/fruit/17.png");
        stickerList.add("stickers/fruit/18.png");
        stickerList.add("stickers/fruit/19.png");
        stickerList.add("stickers/fruit/20.png");
        stickerList.add("stickers/fruit/21.png");
        stickerList.add("stickers/fruit/22.png");
        stickerList.add("stickers/fruit/23.png");
        stickerList.add("stickers/fruit/24.png");
        stickerList.add("stickers/fruit/25.png");
        stickerList.add("stickers/fruit/26.png");
        stickerList.add("stickers/fruit/27.png");
        return stickerList;
    }

    /**
     * Returns 24 paths from stickers/heart, 01.png through 24.png. For example,
     * getHeartStickerPaths().get(3) is stickers/heart/04.png, which can be handed straight to
     * loadAssetBitmap.
     */
    public static List<String> getHeartStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/heart/01.png");
        stickerList.add("stickers/heart/02.png");
        stickerList.add("stickers/heart/03.png");
        stickerList.add("stickers/heart/04.png");
        stickerList.add("stickers/heart/05.png");
        stickerList.add("stickers/heart/06.png");
        stickerList.add("stickers/heart/07.png");
        stickerList.add("stickers/heart/08.png");
        stickerList.add("stickers/heart/09.png");
        stickerList.add("stickers/heart/10.png");
        stickerList.add("stickers/heart/11.png");
        stickerList.add("stickers/heart/12.png");
        stickerList.add("stickers/heart/13.png");
        stickerList.add("stickers/heart/14.png");
        stickerList.add("stickers/heart/15.png");
        stickerList.add("stickers/heart/16.png");
        stickerList.add("stickers/heart/17.png");
        stickerList.add("stickers/heart/18.png");
        stickerList.add("stickers/heart/19.png");
        stickerList.add("stickers/heart/20.png");
        stickerList.add("stickers/heart/21.png");
        stickerList.add("stickers/heart/22.png");
        stickerList.add("stickers/heart/23.png");
        stickerList.add("stickers/heart/24.png");
        return stickerList;
    }

    /**
     * Opens the given asset path, decodes the whole image on the calling thread and returns it, or
     * null on any failure, so callers check for null instead of catching. Any path under the
     * assets root works, not only the ones listed here; for example, loadAssetBitmap(context,
     * getHeartStickerPaths().get(0)) decodes stickers/heart/01.png. Nothing is cached, so each
     * call reads and decodes the file again and returns a separate Bitmap.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        // The path is resolved relative to the assets root, which is the form every list in this
        // class produces. A missing file throws an IOException here, which the catch below turns
        // into a null return. The stream is closed however decoding ends; the returned Bitmap no
        // longer depends on it.
        try (InputStream input = context.getAssets().open(assetPath)) {
            // decodeStream reports data it cannot decode by returning null, not by throwing. So a
            // null can be returned even when the file opened without error.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            // Catching Exception also covers a null context, whose getAssets call throws
            // NullPointerException, but an Error such as OutOfMemoryError from decoding a very
            // large image is not an Exception and still propagates. The exception is dropped
            // without logging, so a null result does not tell the caller whether opening or
            // decoding failed.
            return null;
        }
    }

    /**
     * Returns 29 paths from stickers/loveday, 01.png through 29.png. Index 28 is the last entry,
     * 29.png; the folder name is used exactly as written, in lower case, and asset paths are
     * case-sensitive when matched against files.
     */
    public static List<String> getLovedayStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/loveday/01.png");
        stickerList.add("stickers/loveday/02.png");
        stickerList.add("stickers/loveday/03.png");
        stickerList.add("stickers/loveday/04.png");
        stickerList.add("stickers/loveday/05.png");
        stickerList.add("stickers/loveday/06.png");
        stickerList.add("stickers/loveday/07.png");
        stickerList.add("stickers/loveday/08.png");
        stickerList.add("stickers/loveday/09.png");
        stickerList.add("stickers/loveday/10.png");
        stickerList.add("stickers/loveday/11.png");
        stickerList.add("stickers/loveday/12.png");
        stickerList.add("stickers/loveday/13.png");
        stickerList.add("stickers/loveday/14.png");
        stickerList.add("stickers/loveday/15.png");
        stickerList.add("stickers/loveday/16.png");
        stickerList.add("stickers/loveday/17.png");
        stickerList.add("stickers/loveday/18.png");
        stickerList.add("stickers/loveday/19.png");
        stickerList.add("stickers/loveday/20.png");
        stickerList.add("stickers/loveday/21.png");
        stickerList.add("stickers/loveday/22.png");
        stickerList.add("stickers/loveday/23.png");
        stickerList.add("stickers/loveday/24.png");
        stickerList.add("stickers/loveday/25.png");
        stickerList.add("stickers/loveday/26.png");
        stickerList.add("stickers/loveday/27.png");
        stickerList.add("stickers/loveday/28.png");
        stickerList.add("stickers/loveday/29.png");
        return stickerList;
    }

    /**
     * Returns 16 paths from stickers/plant, 01.png through 16.png, the shortest list in the class.
     * For example, index 15 is 16.png and get(16) throws IndexOutOfBoundsException.
     */
    public static List<String> getPlantStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/plant/01.png");
        stickerList.add("stickers/plant/02.png");
        stickerList.add("stickers/plant/03.png");
        stickerList.add("stickers/plant/04.png");
        stickerList.add("stickers/plant/05.png");
        stickerList.add("stickers/plant/06.png");
        stickerList.add("stickers/plant/07.png");
        stickerList.add("stickers/plant/08.png");
        stickerList.add("stickers/plant/09.png");
        stickerList.add("stickers/plant/10.png");
        stickerList.add("stickers/plant/11.png");
        stickerList.add("stickers/plant/12.png");
        stickerList.add("stickers/plant/13.png");
        stickerList.add("stickers/plant/14.png");
        stickerList.add("stickers/plant/15.png");
        stickerList.add("stickers/plant/16.png");
        return stickerList;
    }

    /**
     * Returns 32 paths from the single folder stickers/stickers, 01.png through 32.png. Despite
     * the general name, it does not combine the other lists; it covers only this one folder, so an
     * entry such as index 0 is stickers/stickers/01.png.
     */
    public static List<String> getStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/stickers/01.png");
        stickerList.add("stickers/stickers/02.png");
        stickerList.add("stickers/stickers/03.png");
        stickerList.add("stickers/stickers/04.png");
        stickerList.add("stickers/stickers/05.png");
        stickerList.add("stickers/stickers/06.png");
        stickerList.add("stickers/stickers/07.png");
        stickerList.add("stickers/stickers/08.png");
        stickerList.add("stickers/stickers/09.png");
        stickerList.add("stickers/stickers/10.png");
        stickerList.add("stickers/stickers/11.png");
        stickerList.add("stickers/stickers/12.png");
        stickerList.add("stickers/stickers/13.png");
        stickerList.add("stickers/stickers/14.png");
        stickerList.add("stickers/stickers/15.png");
        stickerList.add("stickers/stickers/16.png");
        stickerList.add("stickers/stickers/17.png");
        stickerList.add("stickers/stickers/18.png");
        stickerList.add("stickers/stickers/19.png");
        stickerList.add("stickers/stickers/20.png");
        stickerList.add("stickers/stickers/21.png");
        stickerList.add("stickers/stickers/22.png");
        stickerList.add("stickers/stickers/23.png");
        stickerList.add("stickers/stickers/24.png");
        stickerList.add("stickers/stickers/25.png");
        stickerList.add("stickers/stickers/26.png");
        stickerList.add("stickers/stickers/27.png");
        stickerList.add("stickers/stickers/28.png");
        stickerList.add("stickers/stickers/29.png");
        stickerList.add("stickers/stickers/30.png");
        stickerList.add("stickers/stickers/31.png");
        stickerList.add("stickers/stickers/32.png");
        return stickerList;
    }

    /**
     * Returns 20 paths from stickers/sweet, 01.png through 20.png. It has the same count as the
     * emoji list, so both lists accept the indices 0 to 19 but name different files.
     */
    public static List<String> getSweetStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/sweet/01.png");
        stickerList.add("stickers/sweet/02.png");
        stickerList.add("stickers/sweet/03.png");
        stickerList.add("stickers/sweet/04.png");
        stickerList.add("stickers/sweet/05.png");
        stickerList.add("stickers/sweet/06.png");
        stickerList.add("stickers/sweet/07.png");
        stickerList.add("stickers/sweet/08.png");
        stickerList.add("stickers/sweet/09.png");
        stickerList.add("stickers/sweet/10.png");
        stickerList.add("stickers/sweet/11.png");
        stickerList.add("stickers/sweet/12.png");
        stickerList.add("stickers/sweet/13.png");
        stickerList.add("stickers/sweet/14.png");
        stickerList.add("stickers/sweet/15.png");
        stickerList.add("stickers/sweet/16.png");
        stickerList.add("stickers/sweet/17.png");
        stickerList.add("stickers/sweet/18.png");
        stickerList.add("stickers/sweet/19.png");
        stickerList.add("stickers/sweet/20.png");
        return stickerList;
    }

    /**
     * Returns 30 paths from stickers/textcolor, 01.png through 30.png. The folder name is all
     * lower case even though the method name is camel case, so a path typed by hand must match
     * textcolor, not textColor.
     */
    public static List<String> getTextColorStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/textcolor/01.png");
        stickerList.add("stickers/textcolor/02.png");
        stickerList.add("stickers/textcolor/03.png");
        stickerList.add("stickers/textcolor/04.png");
        stickerList.add("stickers/textcolor/05.png");
        stickerList.add("stickers/textcolor/06.png");
        stickerList.add("stickers/textcolor/07.png");
        stickerList.add("stickers/textcolor/08.png");
        stickerList.add("stickers/textcolor/09.png");
        stickerList.add("stickers/textcolor/10.png");
        stickerList.add("stickers/textcolor/11.png");
        stickerList.add("stickers/textcolor/12.png");
        stickerList.add("stickers/textcolor/13.png");
        stickerList.add("stickers/textcolor/14.png");
        stickerList.add("stickers/textcolor/15.png");
        stickerList.add("stickers/textcolor/16.png");
        stickerList.add("stickers/textcolor/17.png");
        stickerList.add("stickers/textcolor/18.png");
        stickerList.add("stickers/textcolor/19.png");
        stickerList.add("stickers/textcolor/20.png");
        stickerList.add("stickers/textcolor/21.png");
        stickerList.add("stickers/textcolor/22.png");
        stickerList.add("stickers/textcolor/23.png");
        stickerList.add("stickers/textcolor/24.png");
        stickerList.add("stickers/textcolor/25.png");
        stickerList.add("stickers/textcolor/26.png");
        stickerList.add("stickers/textcolor/27.png");
        stickerList.add("stickers/textcolor/28.png");
        stickerList.add("stickers/textcolor/29.png");
        stickerList.add("stickers/textcolor/30.png");
        return stickerList;
    }

    /**
     * Returns 45 paths from stickers/textneon, 01.png through 45.png, one fewer than the amoji
     * list. Index 44 is the last entry, 45.png; as with every list here, a new ArrayList is built
     * per call, so calling it inside a loop builds all 45 strings again on each pass.
     */
    public static List<String> getTextNeonStickerPaths() {
        List<String> stickerList = new ArrayList<>();
        stickerList.add("stickers/textneon/01.png");
        stickerList.add("stickers/textneon/02.png");
        stickerList.add("stickers/textneon/03.png");
        stickerList.add("stickers/textneon/04.png");
        stickerList.add("stickers/textneon/05.png");
        stickerList.add("stickers/textneon/06.png");
        stickerList.add("stickers/textneon/07.png");
        stickerList.add("stickers/textneon/08.png");
        stickerList.add("stickers/textneon/09.png");
        stickerList.add("stickers/textneon/10.png");
        stickerList.add("stickers/textneon/11.png");
        stickerList.add("stickers/textneon/12.png");
        stickerList.add("stickers/textneon/13.png");
        stickerList.add("stickers/textneon/14.png");
        stickerList.add("stickers/textneon/15.png");
        stickerList.add("stickers/textneon/16.png");
        stickerList.add("stickers/textneon/17.png");
        stickerList.add("stickers/textneon/18.png");
        stickerList.add("stickers/textneon/19.png");
        stickerList.add("stickers/textneon/20.png");
        stickerList.add("stickers/textneon/21.png");
        stickerList.add("stickers/textneon/22.png");
        stickerList.add("stickers/textneon/23.png");
        stickerList.add("stickers/textneon/24.png");
        stickerList.add("stickers/textneon/25.png");
        stickerList.add("stickers/textneon/26.png");
        stickerList.add("stickers/textneon/27.png");
        stickerList.add("stickers/textneon/28.png");
        stickerList.add("stickers/textneon/29.png");
        stickerList.add("stickers/textneon/30.png");
        stickerList.add("stickers/textneon/31.png");
        stickerList.add("stickers/textneon/32.png");
        stickerList.add("stickers/textneon/33.png");
        stickerList.add("stickers/textneon/34.png");
        stickerList.add("stickers/textneon/35.png");
        stickerList.add("stickers/textneon/36.png");
        stickerList.add("stickers/textneon/37.png");
        stickerList.add("stickers/textneon/38.png");
        stickerList.add("stickers/textneon/39.png");
        stickerList.add("stickers/textneon/40.png");
        stickerList.add("stickers/textneon/41.png");
        stickerList.add("stickers/textneon/42.png");
        stickerList.add("stickers/textneon/43.png");
        stickerList.add("stickers/textneon/44.png");
        stickerList.add("stickers/textneon/45.png");
        return stickerList;
    }
}
