/*
 * Lays out a text or shape item as Android paths and draws it. Each Part builds its base path
 * once, centred at (0, 0) at UNIT size. partPaths scales those bases by textSize, or by size times
 * the item's scale, and by the screen scale, then moves them to the reference point. getPath
 * merges the parts, and draw fills or strokes them in order under one canvas rotation.
 * setCanvasSize ties the default sizes to the photo.
 */
package admin.example.com.blenderphoto.core.item.shape;

import admin.example.com.blenderphoto.core.item.PlacedItem;
import admin.example.com.blenderphoto.core.util.PathUtils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * A text or shape laid out as a path: its parts drawn one over the other, each in its colour. A
 * text part is textSize bitmap pixels high; a shape part fills a square of side size stretched by
 * the item's scale. The item turns by its angle about the centre of its bounds. ToolsView places it
 * on screen by a point and a scale; the photo gets it at center, at scale 1.
 */
public class PathItem extends PlacedItem {
    /**
     * Font size and box side at which parts are prepared.
     */
    static final float UNIT = 100.0f;
    /**
     * Drawn in array order, so later parts paint over earlier ones; partPaths returns their paths
     * under the same indices.
     */
    public Part[] parts;
    public boolean isBubble = false;
    /**
     * The side, in bitmap pixels, of the square a shape part fills before the item's scale; an
     * outline is a fiftieth of it wide.
     */
    protected float size = 200.0f;
    /**
     * Font size in bitmap pixels; partPaths scales a text part by textSize / UNIT, so 60 gives 0.6
     * before the screen scale.
     */
    private int textSize = 60;
    /**
     * Photo size from the last setCanvasSize that changed it, 0 until then; BubbleItem builds its
     * image rectangle from these.
     */
    protected int canvasWidth = 0;
    protected int canvasHeight = 0;

    /**
     * One piece of the item: a text (text set) or a shape, filled or outlined in color.
     */
    public static class Part {
        public String text;
        public ShapeType shape;
        public int color;
        public boolean outline;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * An empty path until prepare replaces it. partPaths only transforms base, so a change of
         * text or shape shows only after prepare runs again.
         */
        Path base = new Path();

        public Part(String text, int color) {
            this.text = text;
            this.color = color;
        }

        public Part(ShapeType shape, int color, boolean outline) {
            this.shape = shape;
            this.color = color;
            this.outline = outline;
        }

        /**
         * Builds the part's path from its text or shape, centred on (0, 0) at UNIT size.
         */
        public void prepare() {
            if (this.text != null) {
                Paint p = new Paint();
                p.setTextSize(UNIT);
                this.base = new Path();
                // getTextPath puts the baseline at y 0; the centring below moves the glyphs'
                // middle there instead.
                p.getTextPath(this.text, 0, this.text.length(), 0.0f, 0.0f, this.base);
            } else {
                this.base = ShapePaths.createPath(this.shape, 0.0f, 0.0f, UNIT, UNIT, false, false);
            }
            RectF b = PathUtils.getBounds(this.base);
            // Centring on (0, 0) lets partPaths scale about the part's middle and then simply
            // offset it to the reference point.
            this.base.offset(-b.centerX(), -b.centerY());
        }

        /**
         * Applies color and outline to the part's paint.
         */
        public void refresh() {
            this.paint.setColor(this.color);
            // A changed color or outline reaches the paint only when refresh runs.
            this.paint.setStyle(this.outline ? Paint.Style.STROKE : Paint.Style.FILL);
        }
    }

    /**
     * An empty text.
     */
    public PathItem() {
        this(ToolType.Text, new Part("", Color.BLACK));
    }

    public PathItem(ToolType type, Part... parts) {
        super(type);
        this.parts = parts;
        for (Part part : parts) {
            // Parts are prepared and their paints set once, here; later edits to a part need
            // prepare or refresh again.
            part.prepare();
            part.refresh();
        }
    }

    /**
     * The item at scale with its reference point at (x, y): a text starts there, with its middle
     * height on y; other items are centred on it. rotated turns it by the angle.
     */
    public Path getPath(float x, float y, float scale, boolean rotated) {
        Path path = new Path();
        for (Path p : partPaths(x, y, scale)) {
            path.addPath(p);
        }
        // Turns about the centre of the unturned bounds, the same pivot draw passes to
        // canvas.rotate, so the rotated path matches what draw shows.
        return rotated ? PathUtils.rotate(path, PathUtils.getBounds(path), this.angle) : path;
    }

    public void draw(Canvas canvas, float x, float y, float scale) {
        Path[] paths = partPaths(x, y, scale);
        // The pivot is the centre of the unturned path, as in getPath's rotated case.
        RectF b = PathUtils.getBounds(getPath(x, y, scale, false));
        canvas.save();
        canvas.rotate(this.angle, b.centerX(), b.centerY());
        for (int i = 0; i < paths.length; i++) {
            // Set on every part, though only a STROKE paint uses it; example: size 200 at scale
            // 1.5 gives 6 pixels.
            this.parts[i].paint.setStrokeWidth(this.size * scale / 50.0f);
            canvas.drawPath(paths[i], this.parts[i].paint);
        }
        canvas.restore();
    }

    /**
     * The parts' paths at scale, placed as getPath says.
     */
    Path[] partPaths(float x, float y, float scale) {
        Path[] paths = new Path[this.parts.length];
        Path all = new Path();
        for (int i = 0; i < paths.length; i++) {
            Part part = this.parts[i];
            Matrix m = new Matrix();
            if (part.text != null) {
                // Text keeps its proportions, with both axes scaled by textSize; scaleX and scaleY
                // stretch only shape parts.
                m.setScale(this.textSize * scale / UNIT, this.textSize * scale / UNIT);
            } else {
                // Example: size 200, scaleX 1, scaleY 0.6 and scale 1 map the 100-unit box to 200
                // by 120.
                m.setScale((float) (this.size * this.scaleX * scale / UNIT), (float) (this.size * this.scaleY * scale / UNIT));
            }
            paths[i] = new Path();
            part.base.transform(m, paths[i]);
            all.addPath(paths[i]);
        }
        // Only a Text item moves its combined left edge onto x; every other item stays centred on
        // x. Vertically, y always lands on the middle, since each base was centred at 0 and
        // scaling keeps it there.
        float dx = this.type == ToolType.Text ? x - PathUtils.getBounds(all).left : x;
        for (Path p : paths) {
            // Every part gets the same offset, so the parts keep their relative placement.
            p.offset(dx, y);
        }
        return paths;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Sizes the item to a photo of width x height: shapes a third of the shorter side, text a
     * tenth. The same size again keeps what the user set.
     */
    public void setCanvasSize(int width, int height) {
        if (width != this.canvasWidth || height != this.canvasHeight) {
            this.canvasWidth = width;
            this.canvasHeight = height;
            // Example: 1200 x 900 gives size 300 and textSize 90; textSize uses integer division,
            // so 905 x 1200 also gives 90.
            this.size = Math.min(width, height) / 3.0f;
            this.textSize = Math.min(width, height) / 10;
        }
    }
}
