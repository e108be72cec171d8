/*
 * Strokes are stored as Paths and lines as LineSegments, both in lists that can be longer than
 * their counts; starting a new stroke or line first trims its list down to the count, so entries
 * taken back by undo linger until then. Corners live in polyPoints, whose bitmapPoints are edited
 * here and followed every time by update with the stored placement, which keeps the screen corners
 * in step. Screen answers come from the placement given by setOffset, and draw joins everything
 * into one path under one matrix and one paint.
 */
package admin.example.com.blenderphoto.core.item.line;

import admin.example.com.blenderphoto.core.item.Item;
import admin.example.com.blenderphoto.effects.filters.params.BoolParam;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * What an image edit tool draws on the photo: freehand strokes (pencil, eraser, effect brush),
 * straight lines, and the corners of a polyline or polygon. Points come in and are kept in bitmap
 * pixels. setOffset gives the placement on screen, screen = origin + bitmap * scale, in which
 * getLine, the handles and polyPoints answer. pathCount and lineCount are the strokes and lines
 * in use: lowering them drops the rest. Options: 0 smooth edges, 1 dashed, 2 filled polygon,
 * 3 the effect brush reveals the original photo instead of the effect image.
 */
public class LineItem extends Item {
    /**
     * How near a segment, in screen pixels, a touch must be for findSegment.
     */
    private static final float SEGMENT_SLOP = 30.0f;
    /**
     * Only the first pathCount strokes and lineCount lines are drawn and edited; undo lowers them
     * by one.
     */
    public int pathCount = 0;
    public int lineCount = 0;
    public PointList polyPoints = new PointList();
    /**
     * The image the effect brush reveals, in bitmap pixels, and the eraser's on-screen pattern.
     */
    public Bitmap effectSource = null;
    public Bitmap eraserPattern = null;
    public int color = Color.RED;
    /**
     * Stroke width in bitmap pixels.
     */
    public float width = 10.0f;
    private final ArrayList<Path> strokes = new ArrayList<>();
    private final ArrayList<LineSegment> lines = new ArrayList<>();
    /**
     * Set by newLine and cleared once setLine has opened the new segment.
     */
    private boolean lineOpen = false;
    private Bitmap effectScaled = null;
    private float effectLeft;
    private float effectTop;
    private float patternLeft;
    private float patternTop;
    /**
     * Placement from the last setOffset, used by getLine, the handles and the draw translation;
     * origin (0, 0) and scale 1 until the first call.
     */
    private float originX = 0.0f;
    private float originY = 0.0f;
    private float scale = 1.0f;
    private final Paint paint = new Paint();

    public LineItem(ToolType type) {
        super(type, new BoolParam("Smooth", true), new BoolParam("Dashed", false), new BoolParam("Fill", false), new BoolParam("Reveal original", false));
    }

    /**
     * The screen placement: the bitmap's origin on screen and its scale.
     */
    public void setOffset(float x, float y, float scale) {
        this.originX = x;
        this.originY = y;
        this.scale = scale;
        // The screen corners are recomputed for the new placement.
        this.polyPoints.update(x, y, scale);
    }

    /**
     * source is the effect brush's image in bitmap pixels, for the photo; scaled is the same
     * image at its screen size, drawn with its top left corner at (left, top).
     */
    public void setEffectBitmaps(Bitmap source, Bitmap scaled, float left, float top) {
        this.effectSource = source;
        this.effectScaled = scaled;
        this.effectLeft = left;
        this.effectTop = top;
    }

    /**
     * The pattern the eraser shows on screen, tiled from (left, top).
     */
    public void setEraserPattern(Bitmap pattern, float left, float top) {
        this.eraserPattern = pattern;
        this.patternLeft = left;
        this.patternTop = top;
    }

    public void startStroke() {
        // Example: 5 strokes in the list with pathCount 3 after two undos are cut to 3, the new
        // one is added, and the count becomes 4.
        trim(this.strokes, this.pathCount);
        this.strokes.add(new Path());
        this.pathCount++;
    }

    /**
     * Extends the current stroke. Its first point alone draws a dot.
     */
    public void addStrokePoint(PointF p) {
        // Needs startStroke first: with pathCount 0 the index is -1 and get throws.
        Path stroke = this.strokes.get(this.pathCount - 1);
        if (stroke.isEmpty()) {
            stroke.moveTo(p.x, p.y);
        }
        // On the first point the moveTo and lineTo meet, making a zero-length segment that the
        // round cap in draw turns into a dot as wide as the stroke.
        stroke.lineTo(p.x, p.y);
    }

    /**
     * The next setLine starts a new line; until then the last line stays current.
     */
    public void newLine() {
        this.lineOpen = true;
    }

    public void setLine(PointF start, PointF end) {
        // A segment is opened after newLine or when none is in use; otherwise the current one is
        // reshaped, so a run of setLine calls during one drag keeps moving the same line.
        if (this.lineOpen || this.lineCount == 0) {
            trim(this.lines, this.lineCount);
            this.lines.add(new LineSegment(0, 0, 0, 0));
            this.lineCount++;
            this.lineOpen = false;
        }
        moveLineEnd(start, 0);
        moveLineEnd(end, 1);
    }

    public void moveLine(float dx, float dy) {
        LineSegment line = currentLine();
        if (line != null) {
            line.x1 += dx;
            line.y1 += dy;
            line.x2 += dx;
            line.y2 += dy;
        }
    }

    /**
     * Moves the start (end 0) or the end (end 1) of the current line.
     */
    public void moveLineEnd(PointF p, int end) {
        LineSegment line = currentLine();
        if (line == null) {
            return;
        }
        if (end == 0) {
            line.x1 = p.x;
            line.y1 = p.y;
        } else {
            line.x2 = p.x;
            line.y2 = p.y;
        }
    }

    /**
     * The current line on screen, null when there is none.
     */
    public LineSegment getLine() {
        LineSegment l = currentLine();
        if (l == null) {
            return null;
        }
        // Example: origin (100, 50), scale 2, a bitmap end at (10, 20) lands at (120, 90).
        return new LineSegment(screenX(l.x1), screenY(l.y1), screenX(l.x2), screenY(l.y2));
    }

    /**
     * The middle of the current line on screen, which drags the whole line.
     */
    public PointF getLineHandle() {
        LineSegment l = getLine();
        // Needs a current line: with none, getLine gives null and this throws.
        return new PointF((l.x1 + l.x2) / 2.0f, (l.y1 + l.y2) / 2.0f);
    }

    public void addPolyPoint(PointF p) {
        // count is the number of corners as of the last update, so the corner goes after the last
        // one.
        insertPolyPoint(p, this.polyPoints.count);
    }

    /**
     * Inserts a corner at index, so that it becomes corner index.
     */
    public void insertPolyPoint(PointF p, int index) {
        this.polyPoints.bitmapPoints.add(index, new PointF(p.x, p.y));
        // update reruns with the stored placement so the screen copy includes the new corner.
        this.polyPoints.update(this.originX, this.originY, this.scale);
    }

    /**
     * An index past the corners, as a stale one after they were emptied, removes nothing.
     */
    public void removePolyPoint(int index) {
        if (index < this.polyPoints.bitmapPoints.size()) {
            this.polyPoints.bitmapPoints.remove(index);
            this.polyPoints.update(this.originX, this.originY, this.scale);
        }
    }

    public void movePolyPoint(PointF p, int index) {
        // index must name an existing corner; get throws otherwise.
        this.polyPoints.bitmapPoints.get(index).set(p.x, p.y);
        this.polyPoints.update(this.originX, this.originY, this.scale);
    }

    public void moveLastPoint(PointF p) {
        // Needs at least one corner, since the index is the size minus one.
        movePolyPoint(p, this.polyPoints.bitmapPoints.size() - 1);
    }

    public void movePolygon(float dx, float dy) {
        for (PointF p : this.polyPoints.bitmapPoints) {
            p.offset(dx, dy);
        }
        this.polyPoints.update(this.originX, this.originY, this.scale);
    }

    /**
     * Where a corner at p would go into the segment nearest to it: i + 1 for the segment from
     * corner i, the corner count for a polygon's closing segment, -1 when no segment lies within
     * SEGMENT_SLOP screen pixels.
     */
    public int findSegment(PointF p) {
        List<PointF> c = this.polyPoints.bitmapPoints;
        int n = c.size();
        // A polygon with three or more corners also has a closing segment from the last corner
        // back to corner 0, reached by the modulo; with 0 or 1 corners there is no segment and the
        // answer is -1.
        int segments = this.type == ToolType.Polygon && n > 2 ? n : n - 1;
        // p and the corners are in bitmap pixels, so the screen slop is divided by scale: at scale
        // 2 a touch must lie within 15 bitmap pixels.
        float best = SEGMENT_SLOP / this.scale;
        int found = -1;
        for (int i = 0; i < segments; i++) {
            float d = distance(p, c.get(i), c.get((i + 1) % n));
            // Each hit narrows best to the nearest distance so far; on a tie the later segment
            // wins.
            if (d <= best) {
                best = d;
                // i + 1 is the index at which insertPolyPoint puts a corner between corners i and
                // i + 1; for the closing segment it is the corner count, after the last corner.
                found = i + 1;
            }
        }
        return found;
    }

    /**
     * The centre of the corners' bounds on screen, which drags the whole shape.
     */
    public PointF getPolyHandle() {
        // Starts inverted so the first union sets it; with no corners it stays inverted and the
        // centre works out to (0, 0).
        RectF r = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        for (int i = 0; i < this.polyPoints.count; i++) {
            r.union(this.polyPoints.points[i].x, this.polyPoints.points[i].y);
        }
        return new PointF(r.centerX(), r.centerY());
    }

    /**
     * Takes back the last corner, else the last line, else the last stroke.
     */
    public void undo() {
        if (this.polyPoints.count > 0) {
            // One step per call; a lowered line or stroke count keeps its entry in the list until
            // the next new one trims it.
            removePolyPoint(this.polyPoints.count - 1);
        } else if (this.lineCount > 0) {
            this.lineCount--;
        } else if (this.pathCount > 0) {
            this.pathCount--;
        }
    }

    /**
     * Draws everything at origin + bitmap * scale. On screen (toPhoto false) the eraser shows its
     * pattern and the effect brush its scaled image; onto the photo itself, at scale 1 and origin
     * (0, 0), the eraser clears the pixels and the effect brush paints effectSource.
     */
    public void draw(Canvas canvas, boolean toPhoto, float scale) {
        // All marks go into one path and are drawn with one paint, so they share colour, width,
        // dash and mode.
        Path all = new Path();
        for (int i = 0; i < this.pathCount; i++) {
            all.addPath(this.strokes.get(i));
        }
        for (int i = 0; i < this.lineCount; i++) {
            LineSegment l = this.lines.get(i);
            all.moveTo(l.x1, l.y1);
            all.lineTo(l.x2, l.y2);
        }
        List<PointF> c = this.polyPoints.bitmapPoints;
        for (int i = 0; i < c.size(); i++) {
            // Corners are joined in order from corner 0.
            if (i == 0) {
                all.moveTo(c.get(i).x, c.get(i).y);
            } else {
                all.lineTo(c.get(i).x, c.get(i).y);
            }
        }
        // Closing and filling need a Polygon with at least three corners; a polyline, or a polygon
        // with fewer corners, stays an open chain.
        boolean polygon = this.type == ToolType.Polygon && c.size() > 2;
        if (polygon) {
            all.close();
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // Scale first, then translate: a bitmap point (x, y) ends at origin + (x, y) * scale, the
        // same mapping getLine uses.
        m.postTranslate(this.originX, this.originY);
        all.transform(m);
        // The width is in bitmap pixels, so it scales with the picture: width 10 at scale 0.5
        // draws 5 screen pixels.
        float w = this.width * scale;
        // The one paint is reused, and reset clears the shader, transfer mode and dash left from
        // the previous call.
        this.paint.reset();
        this.paint.setAntiAlias(this.options[0].checked);
        this.paint.setStyle(polygon && this.options[2].checked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        this.paint.setStrokeWidth(w);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        if (this.options[1].checked) {
            // Dash lengths follow the drawn width: at w 20, 60 on and 40 off.
            this.paint.setPathEffect(new DashPathEffect(new float[]{3.0f * w, 2.0f * w}, 0.0f));
        }
        this.paint.setColor(this.color);
        if (this.type == ToolType.Eraser && toPhoto) {
            // CLEAR makes the covered pixels fully transparent whatever the paint colour.
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (this.type == ToolType.Eraser) {
            // The pattern repeats in both directions from (patternLeft, patternTop).
            setShader(this.eraserPattern, Shader.TileMode.REPEAT, this.patternLeft, this.patternTop);
        } else if (this.type == ToolType.Effectbrush && toPhoto) {
            // effectSource is in bitmap pixels and laid at (0, 0), matching the photo; CLAMP
            // repeats its edge pixels beyond its size.
            setShader(this.effectSource, Shader.TileMode.CLAMP, 0.0f, 0.0f);
        } else if (this.type == ToolType.Effectbrush) {
            setShader(this.effectScaled, Shader.TileMode.CLAMP, this.effectLeft, this.effectTop);
        }
        canvas.drawPath(all, this.paint);
    }

    private void setShader(Bitmap bitmap, Shader.TileMode tile, float left, float top) {
        if (bitmap != null) {
            // With a null bitmap no shader is set, and the path is drawn in color.
            BitmapShader shader = new BitmapShader(bitmap, tile, tile);
            Matrix m = new Matrix();
            m.setTranslate(left, top);
            shader.setLocalMatrix(m);
            this.paint.setShader(shader);
        }
    }

    private LineSegment currentLine() {
        return this.lineCount > 0 ? this.lines.get(this.lineCount - 1) : null;
    }

    private float screenX(float x) {
        return this.originX + x * this.scale;
    }

    private float screenY(float y) {
        return this.originY + y * this.scale;
    }

    /**
     * Removes entries from the end until only size remain.
     */
    private static void trim(List<?> list, int size) {
        while (list.size() > size) {
            list.remove(list.size() - 1);
        }
    }

    /**
     * Distance from p to the segment a-b.
     */
    private static float distance(PointF p, PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float lengthSquared = dx * dx + dy * dy;
        // t is where p projects onto a-b, clamped to the segment, and a zero-length segment
        // measures to a: with a (0, 0), b (10, 0) and p (15, 3), t = 150 / 100 clamps to 1 and the
        // distance is hypot(5, 3), about 5.83.
        float t = lengthSquared == 0.0f ? 0.0f : Math.max(0.0f, Math.min(1.0f, ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared));
        return (float) Math.hypot(p.x - a.x - t * dx, p.y - a.y - t * dy);
    }
}
