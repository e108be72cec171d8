/*
 * Wraps two Android path operations: reading a path's bounds into a new RectF and rotating a copy
 * of a path with a Matrix.
 */
package admin.example.com.blenderphoto.core.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Path helpers of the drawing screen.
 */
public class PathUtils {

    /**
     * Returns a fresh RectF on each call, so callers may change it freely.
     */
    public static RectF getBounds(Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds;
    }

    /**
     * A copy of the path turned by angle degrees, clockwise on screen, about the rectangle's
     * centre. The given path is left as it is.
     */
    public static Path rotate(Path path, RectF about, int angle) {
        Matrix matrix = new Matrix();
        // PathItem passes the path's own bounds here, turning the path about its centre just as
        // its draw does.
        matrix.setRotate(angle, about.centerX(), about.centerY());
        Path rotated = new Path();
        path.transform(matrix, rotated);
        return rotated;
    }
}
