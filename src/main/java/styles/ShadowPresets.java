/*
 * A fixed set of text shadows, built fresh on each call.
 */
package styles;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/** The text shadows the text dialog offers; the first is none. */
public class ShadowPresets {

    public static List<ShadowStyle> getShadows() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries. The
        // first entry has zero radius and a transparent colour, which means no shadow.
        return Arrays.asList(
                new ShadowStyle(0, 0, 0, Color.TRANSPARENT),
                new ShadowStyle(4, 2, 2, Color.BLACK),
                new ShadowStyle(1, 4, 4, Color.BLACK),
                new ShadowStyle(8, 0, 0, Color.WHITE),
                new ShadowStyle(8, 0, 0, Color.RED),
                new ShadowStyle(8, 0, 0, Color.CYAN),
                new ShadowStyle(4, -3, 3, Color.BLUE),
                new ShadowStyle(6, 3, -3, Color.MAGENTA));
    }

    /** A shadow layer as Paint.setShadowLayer takes it. */
    public static class ShadowStyle {
        private final float radius;
        private final float dx;
        private final float dy;
        private final int color;

        /**
         * Positive dx moves the shadow right and positive dy moves it down; the last two presets
         * cast down-left and up-right.
         */
        public ShadowStyle(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }

        public float getRadius() {
            return radius;
        }

        public float getDx() {
            return dx;
        }

        public float getDy() {
            return dy;
        }

        public int getColor() {
            return color;
        }
    }
}
