package utils;

import android.content.Context;

/** One stored number: the keyboard height total the text dialog is padded by. */
public class PreferenceUtils {
    private static final String NAME = "editor", KEY = "keyboard_height";

    public static void saveValue(Context context, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(KEY, value).apply();
    }

    /** Stores a value the caller has already negated. */
    public static void saveInverseValue(Context context, int value) {
        saveValue(context, value);
    }

    public static int getSavedValue(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(KEY, 0);
    }
}
