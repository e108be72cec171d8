/*
 * apply builds one path per call and fills it with an inverse fill type, so only the area outside
 * it is painted or cleared. For RoundCorner the path is a rounded rectangle over the whole bitmap;
 * otherwise it is the chosen shape in a centred square. shapePath is static and also serves
 * EffectOverlayTask, so the shape ids and the bounds rule are shared by both.
 */
package admin.example.com.blenderphoto.effects.filters.tasks;

import admin.example.com.blenderphoto.effects.filters.EditItem;
import admin.example.com.blenderphoto.effects.filters.EditItem.EffectType;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Draws the shape types: RoundCorner and Shape1 fill what lies outside their shape (a rounded
 * rectangle, or the chosen shape centred at its size) with their colour, ShapeCutout makes it
 * transparent. Also the shapes' outlines, which the overlays use too.
 */
public class ShapeEffectTask {
    /** Shape ids, the values of the path lists. */
    public static final int HEART = 0, STAR = 1, CIRCLE = 2, OVAL_BUBBLE = 3, BOX_BUBBLE = 4;

    private final EffectType type;
    private final EditItem effect;

    public ShapeEffectTask(EffectType type, EditItem effect) {
        this.type = type;
        this.effect = effect;
    }

    /** Draws the effect onto target, which must be mutable. */
    public void apply(Bitmap target) {
        int w = target.getWidth();
        int h = target.getHeight();
        // The radius, or the side of the square the shape fills.
        float size = Math.min(w, h) * effect.intParams[0].getValue() / 100f;
        Path path;
        if (type == EffectType.RoundCorner) {
            path = new Path();
            path.addRoundRect(new RectF(0, 0, w, h), size, size, Path.Direction.CW);
        } else {
            RectF bounds = new RectF((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
            path = shapePath(effect.listParams[effect.pathListIndex].getValue(), bounds);
        }
        // INVERSE_WINDING turns the fill onto everything outside the outline, leaving the shape
        // itself untouched.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets the covered pixels to fully transparent instead of painting a colour.
        if (type == EffectType.ShapeCutout) paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        else paint.setColor(effect.colorParams[0].getColor());
        new Canvas(target).drawPath(path, paint);
    }

    /** The outline of a shape filling bounds; a bubble's tail takes the bottom fifth. */
    public static Path shapePath(int shape, RectF b) {
        Path path = new Path();
        float w = b.width();
        float h = b.height();
        switch (shape) {
            case HEART:
                // Starts at the dip a quarter of the way down the centre line, goes round the left
                // lobe to the tip at the bottom centre, then back up the right lobe.
                path.moveTo(b.centerX(), b.top + h * 0.25f);
                path.cubicTo(b.centerX(), b.top, b.left, b.top, b.left, b.top + h * 0.3f);
                path.cubicTo(b.left, b.top + h * 0.6f, b.centerX(), b.top + h * 0.8f, b.centerX(), b.bottom);
                path.cubicTo(b.centerX(), b.top + h * 0.8f, b.right, b.top + h * 0.6f, b.right, b.top + h * 0.3f);
                path.cubicTo(b.right, b.top, b.centerX(), b.top, b.centerX(), b.top + h * 0.25f);
                path.close();
                break;
            case STAR:
                for (int i = 0; i < 10; i++) {
                    // Points step 36 degrees from the top (angle -π/2), alternating an outer
                    // radius of 0.5 and an inner radius of 0.2 of the bounds. x and y scale
                    // separately, so non-square bounds stretch the star.
                    double angle = Math.PI * (i / 5.0 - 0.5);
                    float radius = i % 2 == 0 ? 0.5f : 0.2f;
                    float x = b.centerX() + (float) Math.cos(angle) * w * radius;
                    float y = b.centerY() + (float) Math.sin(angle) * h * radius;
                    if (i == 0) path.moveTo(x, y);
                    else path.lineTo(x, y);
                }
                path.close();
                break;
            case CIRCLE:
                path.addOval(b, Path.Direction.CW);
                break;
            default:
                RectF body = new RectF(b.left, b.top, b.right, b.top + h * 0.8f);
                // Any id other than the first three and OVAL_BUBBLE gets the rounded box, with
                // corner radius w/8.
                if (shape == OVAL_BUBBLE) path.addOval(body, Path.Direction.CW);
                else path.addRoundRect(body, w / 8, w / 8, Path.Direction.CW);
                // The tail is joined to the body, so an outline goes round both as one.
                Path tail = new Path();
                // The tail's top edge lies 8% of the height inside the body, so the union overlaps
                // and leaves no seam. The tail points down-left to the bottom edge at 15% of the
                // width.
                tail.moveTo(b.left + w * 0.25f, body.bottom - h * 0.08f);
                tail.lineTo(b.left + w * 0.45f, body.bottom - h * 0.08f);
                tail.lineTo(b.left + w * 0.15f, b.bottom);
                tail.close();
                path.op(tail, Path.Op.UNION);
                break;
        }
        return path;
    }
}
