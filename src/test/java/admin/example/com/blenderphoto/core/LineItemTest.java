/*
 * Robolectric tests for LineItem. It holds straight lines, a polyline or polygon of corners, and
 * freehand strokes. Points and moves are given in bitmap pixels. The corners and lines read back
 * are screen positions, origin + bitmap × scale, and they follow each later setOffset. undo takes
 * things back in a fixed order: corners, then lines, then strokes.
 */
package admin.example.com.blenderphoto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import admin.example.com.blenderphoto.core.item.Item.ToolType;
import admin.example.com.blenderphoto.core.item.line.LineItem;
import admin.example.com.blenderphoto.core.item.line.LineSegment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineItemTest {

    private static PointF p(float x, float y) {
        return new PointF(x, y);
    }

    private static void assertPoint(float x, float y, PointF actual) {
        assertEquals(x, actual.x, 0.01f);
        assertEquals(y, actual.y, 0.01f);
    }

    /** Polyline or polygon with corners (0, 0), (200, 0), (200, 200), shown at scale 0.5. */
    private static LineItem corners(ToolType type) {
        // At scale 0.5 the corners read back on screen as (0, 0), (100, 0) and (100, 100).
        LineItem item = new LineItem(type);
        item.setOffset(0, 0, 0.5f);
        item.addPolyPoint(p(0, 0));
        item.addPolyPoint(p(200, 0));
        item.addPolyPoint(p(200, 200));
        return item;
    }

    /** Points go in as bitmap pixels and come back as origin + bitmap * scale. */
    @Test
    public void lineAndCornersAnswerOnScreen() {
        LineItem line = new LineItem(ToolType.Line);
        line.setOffset(100, 50, 0.5f);
        // There is no line until newLine has been called.
        assertNull(line.getLine());
        line.newLine();
        line.setLine(p(0, 0), p(200, 100));
        LineSegment s = line.getLine();
        // (0, 0) and (200, 100) at origin (100, 50) and scale 0.5 become (100, 50) and (200, 100).
        // The handle is their midpoint.
        assertPoint(100, 50, p(s.x1, s.y1));
        assertPoint(200, 100, p(s.x2, s.y2));
        assertPoint(150, 75, line.getLineHandle());
        line.moveLine(20, 40);
        line.moveLineEnd(p(0, 0), 1);
        line.setOffset(0, 0, 2);
        s = line.getLine();
        // moveLine works in bitmap pixels: (0 + 20, 0 + 40) x 2 = (40, 80). End 1 was set to
        // bitmap (0, 0), which stays at (0, 0).
        assertPoint(40, 80, p(s.x1, s.y1));
        assertPoint(0, 0, p(s.x2, s.y2));
        // Without newLine, setLine redraws the current line; after it, a new one.
        line.setLine(p(1, 1), p(2, 2));
        line.newLine();
        line.setLine(p(3, 3), p(4, 4));
        assertEquals(2, line.lineCount);

        LineItem poly = new LineItem(ToolType.Polyline);
        poly.setOffset(100, 50, 0.5f);
        poly.addPolyPoint(p(0, 0));
        poly.addPolyPoint(p(200, 100));
        // The stored corner is already a screen point: 100 + 200 x 0.5, 50 + 100 x 0.5.
        assertPoint(200, 100, poly.polyPoints.points[1]);
        poly.setOffset(10, 20, 2);
        poly.movePolygon(5, 5);
        poly.movePolyPoint(p(100, 50), 0);
        // Corner 0 was set to bitmap (100, 50) after the move, giving 10 + 200 and 20 + 100.
        // Corner 1 moved by 5 to (205, 105), giving 10 + 410 and 20 + 210.
        assertPoint(210, 120, poly.polyPoints.points[0]);
        assertPoint(420, 230, poly.polyPoints.points[1]);
        // The poly handle is the midpoint of the two corners.
        assertPoint(315, 175, poly.getPolyHandle());
    }

    /** The nearest segment within 30 screen pixels takes the corner; only a polygon closes. */
    @Test
    public void cornerGoesIntoTheSegmentUnderThePoint() {
        LineItem poly = corners(ToolType.Polyline);
        // The points are in bitmap pixels. (100, 50) is 50 bitmap, or 25 screen, pixels from the
        // first segment, so the new corner goes in at index 1.
        assertEquals(1, poly.findSegment(p(100, 50)));
        assertEquals(2, poly.findSegment(p(190, 60)));
        // (100, 100) is 100 bitmap pixels from both segments, out of reach for a polyline. A
        // polygon's closing segment from (200, 200) to (0, 0) passes through it, which gives index
        // 3.
        assertEquals(-1, poly.findSegment(p(100, 100)));
        LineItem polygon = corners(ToolType.Polygon);
        assertEquals(3, polygon.findSegment(p(100, 100)));
        polygon.insertPolyPoint(p(100, 100), 3);
        assertEquals(4, polygon.polyPoints.count);
        // The inserted corner reads back as 100 x 0.5 on each axis.
        assertPoint(50, 50, polygon.polyPoints.points[3]);
        // 30 screen pixels are 15 bitmap pixels at scale 2.
        poly.setOffset(0, 0, 2);
        assertEquals(-1, poly.findSegment(p(100, 20)));
        assertEquals(1, poly.findSegment(p(100, 10)));
    }

    /** undo takes back the last corner, then line, then stroke; lowered counts drop the rest. */
    @Test
    public void removeAndUndo() {
        LineItem item = corners(ToolType.Polyline);
        item.startStroke();
        item.addStrokePoint(p(1, 1));
        item.newLine();
        item.setLine(p(0, 0), p(9, 9));
        item.removePolyPoint(1);
        // Index 5 is past the two remaining corners and changes nothing.
        item.removePolyPoint(5);
        assertEquals(2, item.polyPoints.count);
        // Removing corner 1 moves (200, 200), shown as (100, 100), into its place.
        assertPoint(100, 100, item.polyPoints.points[1]);
        item.undo();
        // Two undos remove both remaining corners but leave the line alone.
        item.undo();
        assertEquals(0, item.polyPoints.count);
        assertEquals(1, item.lineCount);
        item.undo();
        assertEquals(0, item.lineCount);
        assertEquals(1, item.pathCount);
        item.undo();
        assertEquals(0, item.pathCount);
        // An undo with nothing left to remove leaves the counts at zero.
        item.undo();
        assertEquals(0, item.pathCount);
    }

    private static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * On screen the effect brush's strokes land on origin + bitmap * scale and show its scaled
     * image. (Drawing onto the photo is tested through the colour blend screen.)
     */
    @Test
    public void effectBrushOnScreen() {
        LineItem brush = new LineItem(ToolType.Effectbrush);
        brush.startStroke();
        brush.addStrokePoint(p(10, 20));
        brush.addStrokePoint(p(90, 20));
        brush.setEffectBitmaps(solid(Color.RED), solid(Color.YELLOW), 0, 0);
        Bitmap screen = solid(Color.BLUE);
        brush.setOffset(10, 30, 0.5f);
        // The stroke from bitmap (10, 20) to (90, 20) lands on screen at y 30 + 10 = 40, spanning
        // x 15..55. Inside it the yellow bitmap shows, and off it the blue screen stays.
        brush.draw(new Canvas(screen), false, 0.5f);
        assertEquals(Color.YELLOW, screen.getPixel(35, 40));
        assertEquals(Color.BLUE, screen.getPixel(35, 20));
    }
}
