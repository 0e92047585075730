// Stand-in for the CGE library's image handler: holds a source bitmap and renders its filter on a
// Canvas (a mesh deform with drawBitmapMesh, a config through CGENativeLibrary) instead of GL.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CGEImageHandler {
    private Bitmap source, result;
    private String config;
    private float intensity = 1f;
    private long filterAddress;

    public boolean initWithBitmap(Bitmap bitmap) {
        source = bitmap;
        result = bitmap;
        return bitmap != null;
    }

    public void setFilterWithConfig(String config) {
        this.config = config;
        filterAddress = 0;
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** Makes the filter at this address (a CGEDeformFilterWrapper) the one processFilters runs. */
    public void setFilterWithAddress(long address) {
        filterAddress = address;
        config = null;
    }

    /** Renders the source through the current filter into the result bitmap. */
    public synchronized void processFilters() {
        if (source == null) return;
        CGEDeformFilterWrapper deform = CGEDeformFilterWrapper.fromAddress(filterAddress);
        if (deform != null) {
            Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmapMesh(source, deform.meshWidth, deform.meshHeight,
                    deform.verts(source.getWidth(), source.getHeight()), 0, null, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            result = out;
        } else if (config != null) {
            result = CGENativeLibrary.filterImage_MultipleEffects(source, config, intensity);
        } else {
            result = source;
        }
    }

    public synchronized Bitmap getResultBitmap() {
        return result;
    }

    public void release() {
        source = result = null;
    }
}
