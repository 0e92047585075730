package app.tordarix;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/** One face landmark, in bitmap pixels. */
public class Landmark {
    private final Point point;

    public Landmark(int x, int y) {
        point = new Point(x, y);
    }

    public Point getPoint() {
        return point;
    }

    /** The outline through the landmarks with its corners cut (see smoothPoints), as landmarks. */
    public static List<Landmark> smooth(List<Landmark> landmarks, int passes, int percent, boolean open) {
        List<Landmark> result = new ArrayList<>();
        for (PointF p : cutCorners(landmarks, passes, percent, open)) {
            result.add(new Landmark(Math.round(p.x), Math.round(p.y)));
        }
        return result;
    }

    /** The closed outline through the landmarks, each corner cut passes times at percent of its edges. */
    public static List<PointF> smoothPoints(List<Landmark> landmarks, int passes, int percent) {
        return cutCorners(landmarks, passes, percent, false);
    }

    // Chaikin corner cutting: each edge a-b gives the points percent of the way from a and from b.
    // An open outline keeps its two end points.
    private static List<PointF> cutCorners(List<Landmark> landmarks, int passes, int percent, boolean open) {
        List<PointF> points = new ArrayList<>();
        for (Landmark landmark : landmarks) {
            points.add(new PointF(landmark.point.x, landmark.point.y));
        }
        float t = percent / 100f;
        for (int pass = 0; pass < passes && points.size() > 2; pass++) {
            List<PointF> cut = new ArrayList<>();
            int edges = open ? points.size() - 1 : points.size();
            if (open) cut.add(points.get(0));
            for (int i = 0; i < edges; i++) {
                PointF a = points.get(i), b = points.get((i + 1) % points.size());
                cut.add(new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t));
                cut.add(new PointF(b.x + (a.x - b.x) * t, b.y + (a.y - b.y) * t));
            }
            if (open) cut.add(points.get(points.size() - 1));
            points = cut;
        }
        return points;
    }
}
