/*
 * Keeps a polyline's corners in bitmap pixels and derives their screen positions from them. Code
 * in this package fills bitmapPoints, then update rebuilds points as a fresh array and sets count
 * to its length. Until update runs, points and count describe the previous contents of the list,
 * not its current ones.
 */
package admin.example.com.blenderphoto.core.item.line;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * The corners of a polyline or polygon. They are kept in bitmap pixels; points holds their
 * screen positions for the placement LineItem last had, count of them.
 */
public class PointList {
    public int count = 0;
    public PointF[] points = new PointF[0];
    final ArrayList<PointF> bitmapPoints = new ArrayList<>();

    /**
     * Recomputes points as origin + bitmap position * scale.
     */
    void update(float originX, float originY, float scale) {
        this.count = this.bitmapPoints.size();
        this.points = new PointF[this.count];
        for (int i = 0; i < this.count; i++) {
            PointF p = this.bitmapPoints.get(i);
            // Example: origin (10, 20), scale 2 and a bitmap corner (5, 5) give the screen point
            // (20, 30).
            this.points[i] = new PointF(originX + p.x * scale, originY + p.y * scale);
        }
    }
}
