/*
 * Lays out its text once in the constructor: size, font and shadow go to the paint, lines are
 * measured, and a padded box around the widest line fixes the sticker's width and height. draw
 * then paints background and lines through the matrix from BaseSticker, scaled by its alpha.
 */
package photoedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import app.sticker.FontLoader;
import stickers.BaseSticker;

/** A sticker of one or more centred lines of text, drawn as its TextSettings say. */
public class TextSticker extends BaseSticker {

    private final TextSettings textSettings;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final String[] lines;
    private final float padding;
    private final float lineHeight;
    private final int width;
    private final int height;
    private int color;

    public TextSticker(Context context, TextSettings textSettings) {
        this.textSettings = textSettings;
        float density = context.getResources().getDisplayMetrics().density;
        // 32 dp; the shadow offsets and padding below are also in dp.
        textPaint.setTextSize(32 * density);
        textPaint.setTypeface(FontLoader.getTypeface(context, textSettings.fontName));
        // A shadow with zero or negative radius is not set.
        if (textSettings.shadow != null && textSettings.shadow.getRadius() > 0) {
            textPaint.setShadowLayer(textSettings.shadow.getRadius() * density, textSettings.shadow.getDx() * density,
                    textSettings.shadow.getDy() * density, textSettings.shadow.getColor());
        }
        color = textSettings.textColor;
        padding = 8 * density;
        lineHeight = textPaint.getFontSpacing();
        // A two-line text gives a height of 2 × lineHeight + 16 dp; String.split drops trailing
        // empty strings, so a final newline adds no line.
        lines = textSettings.text.split("\n");
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        width = (int) Math.ceil(widest + 2 * padding);
        height = (int) Math.ceil(lines.length * lineHeight + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the sticker matrix off the shared canvas.
        canvas.save();
        canvas.concat(getMatrix());
        if (textSettings.backgroundColor != 0) {
            backgroundPaint.setColor(textSettings.backgroundColor);
            // Background alpha times sticker alpha: 255 and 128 give 128.
            backgroundPaint.setAlpha(Color.alpha(textSettings.backgroundColor) * getAlpha() / 255);
            canvas.drawRect(0, 0, width, height, backgroundPaint);
        }
        textPaint.setColor(color);
        textPaint.setAlpha(Color.alpha(color) * getAlpha() / 255);
        // ascent is negative, so the first baseline sits one ascent below the top padding.
        float baseline = padding - textPaint.ascent();
        for (String line : lines) {
            canvas.drawText(line, (width - textPaint.measureText(line)) / 2f, baseline, textPaint);
            baseline += lineHeight;
        }
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Text has no drawable. */
    @Override
    public Drawable getDrawable() {
        return null;
    }

    public TextSettings getTextSettings() {
        return textSettings;
    }

    /** Draws the text in this colour from now on; the settings keep the chosen one. */
    public void setColor(int color) {
        this.color = color;
    }
}
