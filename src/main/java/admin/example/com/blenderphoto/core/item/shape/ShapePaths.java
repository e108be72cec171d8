/*
 * Builds each ShapeType in the unit square and maps it into the requested box with one matrix, so
 * every shape shares the same flip and placement logic. Polygons come from coordinate arrays
 * closed by addPolygon; ovals and rectangles use Path's own primitives.
 */
package admin.example.com.blenderphoto.core.item.shape;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Builds the paths of the shapes.
 */
public class ShapePaths {
    // Polygons as x, y pairs in the unit square.
    private static final float[] ARROW_QUAD = {0.5f, 0, 0.7f, 0.2f, 0.6f, 0.2f, 0.6f, 0.4f, 0.8f, 0.4f, 0.8f, 0.3f, 1, 0.5f,
            0.8f, 0.7f, 0.8f, 0.6f, 0.6f, 0.6f, 0.6f, 0.8f, 0.7f, 0.8f, 0.5f, 1, 0.3f, 0.8f, 0.4f, 0.8f, 0.4f, 0.6f,
            0.2f, 0.6f, 0.2f, 0.7f, 0, 0.5f, 0.2f, 0.3f, 0.2f, 0.4f, 0.4f, 0.4f, 0.4f, 0.2f, 0.3f, 0.2f};
    private static final float[] BIN_BODY = {0.15f, 0.3f, 0.85f, 0.3f, 0.75f, 1, 0.25f, 1};

    /**
     * The shape filling the box at (x, y) of size w x h, mirrored left to right with flipH and
     * top to bottom with flipV.
     */
    public static Path createPath(ShapeType type, float x, float y, float w, float h, boolean flipH, boolean flipV) {
        Path path = new Path();
        switch (type) {
            case Oval:
                path.addOval(0, 0, 1, 1, Path.Direction.CW);
                break;
            case ArrowQuad:
                addPolygon(path, ARROW_QUAD);
                break;
            case Bin:
                // Bin is three separate closed contours: two rectangles above the body polygon.
                path.addRect(0.35f, 0, 0.65f, 0.1f, Path.Direction.CW);
                path.addRect(0.05f, 0.12f, 0.95f, 0.24f, Path.Direction.CW);
                addPolygon(path, BIN_BODY);
                break;
        }
        Matrix m = new Matrix();
        // A negative scale mirrors across the box's left or top edge, and the translate then adds
        // one width or height, so a flipped unit shape still covers x..x+w. Example: with flipH, x
        // 10 and w 100, u 0 maps to 110 and u 1 maps to 10.
        m.setScale(flipH ? -w : w, flipV ? -h : h);
        m.postTranslate(flipH ? x + w : x, flipV ? y + h : y);
        path.transform(m);
        return path;
    }

    /**
     * Expects an even-length array holding at least one pair; the contour is closed back to its
     * first point.
     */
    private static void addPolygon(Path path, float[] xy) {
        path.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            path.lineTo(xy[i], xy[i + 1]);
        }
        path.close();
    }
}
