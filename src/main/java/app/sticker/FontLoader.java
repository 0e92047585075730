/*
 * Lists the font files in assets/fonts in name order and turns a file name into a Typeface. Each
 * result goes into a static map, the default fallback included, so a name is looked up in the
 * assets only once.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The fonts under assets/fonts/, by file name, each loaded once. */
public class FontLoader {

    private static final Map<String, Typeface> cache = new HashMap<>();

    public static List<String> getFonts(Context context) {
        try {
            String[] names = context.getAssets().list("fonts");
            // Sorting makes the order of the list independent of the order in which the assets are
            // listed.
            Arrays.sort(names);
            return new ArrayList<>(Arrays.asList(names));
        } catch (IOException e) {
            // If the asset folder can't be read, the caller gets an empty list instead of an
            // error.
            return new ArrayList<>();
        }
    }

    /** The named font, or the default one when it cannot be loaded. */
    public static Typeface getTypeface(Context context, String fontName) {
        if (fontName == null) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            } catch (RuntimeException e) {
                // A missing or unreadable file falls back to the default. That fallback is cached
                // too, so the same name is not tried again.
                typeface = Typeface.DEFAULT;
            }
            cache.put(fontName, typeface);
        }
        return typeface;
    }

    public static void applyFont(Context context, TextView textView, String fontName) {
        textView.setTypeface(getTypeface(context, fontName));
    }
}
