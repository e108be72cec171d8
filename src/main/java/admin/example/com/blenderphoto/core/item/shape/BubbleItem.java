/*
 * Draws a speech bubble whose body is PathItem's three parts (white fill, black outline, text) and
 * adds triangular tails from the body centre to tips stored relative to the body. A caller tests a
 * placement with fitsInside and, when that fails, calls moveInside. From then on draw, drawTail
 * and getBounds all shift the bubble by the same offset from place, until a later fitsInside
 * succeeds. drawTail needs the image rectangle those calls set and the outline stroke width that
 * draw last set, so it runs after both.
 */
package admin.example.com.blenderphoto.core.item.shape;

import admin.example.com.blenderphoto.core.util.PathUtils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A speech bubble: a body shape, white with a black outline, its text, and no, one or two tails.
 * It is kept inside the image: when fitsInside finds it out, moveInside makes draw, drawTail and
 * getBounds shift it back in until it fits again. Each tail tip is kept relative to the body, in
 * body widths and heights from its centre; tailPoint (one tail), tailStart and tailEnd (two tails)
 * are the tips on screen after drawTail.
 */
public class BubbleItem extends PathItem {
    /**
     * drawTail replaces these three objects rather than updating them; with one tail, tailPoint
     * and tailStart are the same PointF.
     */
    public PointF tailPoint = new PointF();
    public PointF tailStart = new PointF();
    public PointF tailEnd = new PointF();
    /**
     * Must be 0, 1 or 2, since drawTail reads tips[i] for each tail.
     */
    private final int tails;
    /**
     * Tip offsets from the body centre, x in body widths and y in body heights. The defaults sit
     * one body height below the centre, a quarter width to each side. moveHandle overwrites them
     * in place.
     */
    private final PointF[] tips = {new PointF(-0.25f, 1.0f), new PointF(0.25f, 1.0f)};
    /**
     * The image on screen, as the last fitsInside or moveInside gave it.
     */
    private final RectF image = new RectF();
    /**
     * Set by moveInside and cleared by a fitsInside that succeeds; while it is set, place shifts
     * every drawing into image.
     */
    private boolean clamped = false;
    /**
     * The body centre in bitmap pixels at the last drawTail.
     */
    private final PointF bodyCenter = new PointF();

    public BubbleItem(ShapeType body, int tails, String text) {
        super(ToolType.SpeechBubble, new Part(body, Color.WHITE, false), new Part(body, Color.BLACK, true), new Part(text, Color.BLACK));
        this.isBubble = true;
        this.tails = tails;
        // partPaths multiplies size by scaleY for a shape's height, so this squashes the body's
        // box vertically.
        this.scaleY = 0.6d;
    }

    public boolean hasTail() {
        return this.tails == 1;
    }

    public boolean hasTwoTails() {
        return this.tails == 2;
    }

    /**
     * Whether the bubble at (x, y) lies inside the image drawn at (left, top) with scale. A
     * bubble that fits is no longer shifted.
     */
    public boolean fitsInside(float x, float y, float left, float top, float scale) {
        setImage(left, top, scale);
        // The test uses (x, y) itself, not the shifted position place would give.
        boolean fits = this.image.contains(PathUtils.getBounds(getPath(x, y, scale, false)));
        if (fits) {
            this.clamped = false;
        }
        return fits;
    }

    /**
     * From now on the bubble is drawn shifted the least that puts it inside the image at (left,
     * top) with scale, against its left and top edges when it is larger.
     */
    public void moveInside(float left, float top, float scale) {
        setImage(left, top, scale);
        this.clamped = true;
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float scale) {
        PointF c = place(x, y, scale);
        super.draw(canvas, c.x, c.y, scale);
    }

    /**
     * Draws the tails over the body, whose fill and text are then drawn again over the tails'
     * roots, and sets the tips on screen.
     */
    public void drawTail(Canvas canvas, float x, float y, float scale) {
        PointF c = place(x, y, scale);
        // Stored relative to the image's top left and divided by scale, so moveHandle can turn a
        // bitmap-pixel tip back into body units.
        this.bodyCenter.set((c.x - this.image.left) / scale, (c.y - this.image.top) / scale);
        float w = (float) (this.size * this.scaleX * scale);
        float h = (float) (this.size * this.scaleY * scale);
        // Half the width of a tail's base, a sixth of the body's smaller side: with w 200 and h
        // 120 it is 20.
        float root = Math.min(w, h) / 6.0f;
        for (int i = 0; i < this.tails; i++) {
            PointF tip = new PointF(c.x + this.tips[i].x * w, c.y + this.tips[i].y * h);
            float len = (float) Math.hypot(tip.x - c.x, tip.y - c.y);
            // (nx, ny) is the unit vector across the centre-to-tip line, times root, so the base
            // runs across the tail. Example: a tip 50 left of and 120 below the centre has len 130
            // and gives about (-18.5, -7.7). The zero check avoids dividing by zero when the tip
            // sits on the centre.
            float nx = len == 0.0f ? 0.0f : (c.y - tip.y) / len * root;
            float ny = len == 0.0f ? 0.0f : (tip.x - c.x) / len * root;
            Path tail = new Path();
            tail.moveTo(c.x + nx, c.y + ny);
            tail.lineTo(tip.x, tip.y);
            tail.lineTo(c.x - nx, c.y - ny);
            tail.close();
            // The tail is filled, then outlined, with the body's own paints, so it matches the
            // body.
            canvas.drawPath(tail, this.parts[0].paint);
            canvas.drawPath(tail, this.parts[1].paint);
            if (i == 0) {
                this.tailPoint = tip;
                this.tailStart = tip;
            } else {
                this.tailEnd = tip;
            }
        }
        // Repainting the body fill (paths[0]) and the text (paths[2]) without the outline covers
        // the tails' roots inside the body, so each tail seems to grow out of it.
        Path[] paths = partPaths(c.x, c.y, scale);
        canvas.drawPath(paths[0], this.parts[0].paint);
        canvas.drawPath(paths[2], this.parts[2].paint);
    }

    /**
     * The body's bounds on screen, shifted as draw shifts it.
     */
    public RectF getBounds(float x, float y, float scale) {
        PointF c = place(x, y, scale);
        return PathUtils.getBounds(getPath(c.x, c.y, scale, false));
    }

    /**
     * Puts a tail tip at p, in bitmap pixels. handle is ToolsView's: 0 the single tail; with two
     * tails 1 for tailStart and 2 for tailEnd.
     */
    public void moveHandle(PointF p, int handle) {
        // Any other handle value is ignored.
        if (handle < 0 || handle > 2) {
            return;
        }
        // Handles 0 and 1 both move tips[0].
        PointF tip = this.tips[handle == 2 ? 1 : 0];
        // Divides by the body size at scale 1, the inverse of drawTail's multiply by w and h.
        // Example: size 200, scaleX 1 and a point 50 pixels left of bodyCenter give x -0.25.
        tip.set((p.x - this.bodyCenter.x) / (float) (this.size * this.scaleX), (p.y - this.bodyCenter.y) / (float) (this.size * this.scaleY));
    }

    private void setImage(float left, float top, float scale) {
        // The photo's canvas size times scale, measured from (left, top), gives the image's screen
        // rectangle.
        this.image.set(left, top, left + this.canvasWidth * scale, top + this.canvasHeight * scale);
    }

    private PointF place(float x, float y, float scale) {
        if (!this.clamped) {
            return new PointF(x, y);
        }
        // Bounds are taken at the unshifted position, so the offset depends only on (x, y), scale
        // and the current image.
        RectF b = PathUtils.getBounds(getPath(x, y, scale, false));
        return new PointF(x + shift(b.left, b.right, this.image.left, this.image.right), y + shift(b.top, b.bottom, this.image.top, this.image.bottom));
    }

    /**
     * The offset along one axis that moves [from, to] into [min, max]. A start below min is pushed
     * up to min. An end past max is pulled back by its overshoot, but never so far that the start
     * passes min. Example: image 0..1000 and bubble 100..1200 give max(-200, -100) = -100, so a
     * bubble wider than the image sits against its left edge.
     */
    private static float shift(float from, float to, float min, float max) {
        if (from < min) {
            return min - from;
        }
        return to > max ? Math.max(max - to, min - from) : 0.0f;
    }
}
