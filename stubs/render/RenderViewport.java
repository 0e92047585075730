// Stand-in for the GL library's viewport: the rectangle the image is drawn in, in view pixels.
package render;

public class RenderViewport {
    public int x, y, width, height;

    public RenderViewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
