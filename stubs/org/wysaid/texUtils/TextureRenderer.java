// Stand-in for the GL library's texture renderer; only its viewport is used: the rectangle the
// image is drawn in, in view pixels.
package org.wysaid.texUtils;

public class TextureRenderer {

    public static class Viewport {
        public int x, y, width, height;

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
