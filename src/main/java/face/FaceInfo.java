package face;

import android.graphics.Point;
import android.graphics.Rect;

import app.tordarix.Landmark;
import facelandmarks.FaceLandmarker;

import java.util.ArrayList;
import java.util.List;

/** A face found in a photo: its box and the landmark outline of each part, in bitmap pixels. */
public class FaceInfo {
    private final Rect faceRect;
    private final List<List<Landmark>> parts = new ArrayList<>();

    public FaceInfo(FaceLandmarker.Face face) {
        faceRect = new Rect(face.box);
        for (int part = 0; part < FaceLandmarker.PART_COUNT; part++) {
            List<Landmark> landmarks = new ArrayList<>();
            for (Point p : face.getContour(part)) {
                landmarks.add(new Landmark(p.x, p.y));
            }
            parts.add(landmarks);
        }
    }

    public Rect getFaceRect() {
        return faceRect;
    }

    /** The outline of one part, numbered as FaceLandmarker's part constants. */
    public List<Landmark> getLandmarks(int part) {
        return parts.get(part);
    }

    public List<Landmark> getLeftCheekLandmarks() {
        return getLandmarks(FaceLandmarker.LEFT_CHEEK);
    }

    public List<Landmark> getRightCheekLandmarks() {
        return getLandmarks(FaceLandmarker.RIGHT_CHEEK);
    }
}
