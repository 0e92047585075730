package photoedit;

import android.graphics.Color;

import styles.ShadowPresets.ShadowStyle;

/** What the text dialog chose: the text and its font, colour, background and shadow. */
public class TextSettings {

    public String text = "";
    /** A file name under assets/fonts/, or null for the default font. */
    public String fontName;
    public int textColor = Color.WHITE;
    /** 0 draws no background. */
    public int backgroundColor;
    /** Null draws no shadow. */
    public ShadowStyle shadow;
    /** The dialog's list positions of these choices, to show them selected again. */
    public int fontIndex;
    public int colorIndex;
    public int backgroundIndex = -1;
    public int shadowIndex;

    public TextSettings() {
    }

    public TextSettings(TextSettings other) {
        text = other.text;
        fontName = other.fontName;
        textColor = other.textColor;
        backgroundColor = other.backgroundColor;
        shadow = other.shadow;
        fontIndex = other.fontIndex;
        colorIndex = other.colorIndex;
        backgroundIndex = other.backgroundIndex;
        shadowIndex = other.shadowIndex;
    }
}
