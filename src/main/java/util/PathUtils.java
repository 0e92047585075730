package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.tordarix.Landmark;

import java.util.List;

/** Outline paths and their bounds for TordaRixView's face parts, in bitmap pixels. */
public class PathUtils {

    /** The closed polygon through the landmarks. */
    public static Path createPath(List<Landmark> landmarks) {
        Path path = new Path();
        for (int i = 0; i < landmarks.size(); i++) {
            Point p = landmarks.get(i).getPoint();
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        path.close();
        return path;
    }

    /** A closed curve through the midpoints of the points, each point its corner's control point. */
    public static Path createCurvePath(List<PointF> points) {
        Path path = new Path();
        int n = points.size();
        if (n == 0) return path;
        PointF last = points.get(n - 1);
        path.moveTo((last.x + points.get(0).x) / 2, (last.y + points.get(0).y) / 2);
        for (int i = 0; i < n; i++) {
            PointF p = points.get(i), q = points.get((i + 1) % n);
            path.quadTo(p.x, p.y, (p.x + q.x) / 2, (p.y + q.y) / 2);
        }
        path.close();
        return path;
    }

    /** The path's bounds, rounded out and kept inside the bitmap. */
    public static Rect getBounds(Path path, Bitmap bitmap) {
        return getPaddedBounds(path, bitmap, 0);
    }

    public static Rect getPaddedBounds(Path path, Bitmap bitmap, int padding) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Rect rect = new Rect();
        bounds.roundOut(rect);
        rect.inset(-padding, -padding);
        return clamp(rect, bitmap);
    }

    /** The bounds of the landmarks of both lists, kept inside the bitmap. */
    public static Rect getLandmarkBounds(List<Landmark> landmarks, List<Landmark> more, Bitmap bitmap) {
        Path path = new Path();
        for (List<Landmark> list : new List[]{landmarks, more}) {
            path.addPath(createPath(list));
        }
        return getBounds(path, bitmap);
    }

    private static Rect clamp(Rect rect, Bitmap bitmap) {
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) rect.setEmpty();
        return rect;
    }

    /** The mean colour of the bitmap's pixels in rect, opaque. */
    public static int getAverageColor(Bitmap bitmap, Rect rect) {
        int count = rect.width() * rect.height();
        if (count <= 0) return 0;
        int[] pixels = new int[count];
        bitmap.getPixels(pixels, 0, rect.width(), rect.left, rect.top, rect.width(), rect.height());
        long r = 0, g = 0, b = 0;
        for (int c : pixels) {
            r += (c >> 16) & 0xFF;
            g += (c >> 8) & 0xFF;
            b += c & 0xFF;
        }
        return 0xFF000000 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
    }

    /**
     * Fills out, which covers rect of source, with the path (in source pixels) in paint, then lays
     * source over that fill at half strength so the part keeps some of its texture.
     */
    public static void fillPathBitmap(Canvas canvas, Path path, Rect rect, Bitmap source, Bitmap out, Paint paint) {
        canvas.setBitmap(out);
        canvas.save();
        canvas.translate(-rect.left, -rect.top);
        canvas.drawPath(path, paint);
        Paint texture = new Paint();
        texture.setAlpha(128);
        texture.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, 0, 0, texture);
        canvas.restore();
    }
}
