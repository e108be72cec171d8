/*
 * apply reads the effect's shape id from its path list and its first int value, then draws
 * straight onto the given bitmap through one Canvas and Paint. The bubble branch returns early, so
 * it never reads a second int value. Every other type stamps squares of the chosen shape through
 * stamp, which takes its outline from ShapeEffectTask.shapePath, so both tasks share one set of
 * shape ids.
 */
package admin.example.com.blenderphoto.effects.filters.tasks;

import admin.example.com.blenderphoto.effects.filters.EditItem;
import admin.example.com.blenderphoto.effects.filters.EditItem.EffectType;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws the overlay types over the photo: the speech bubble with its text, and the clip art,
 * once in the middle (ClipArt1), in each corner (ClipArt2), tiled (ClipArtBackground), along a
 * wave (ToolsMagicPen) or in rows of the palette colours (ValentineStripes). The clip art is a
 * placeholder: the chosen shape, solid, in a colour of its own.
 */
public class EffectOverlayTask {
    /** Marks an empty text, so that it still has a field of its own in the parameter string. */
    public static final String NO_TEXT = "<none>";
    /** Placeholder colour of each clip art, by shape id. */
    private static final int[] CLIP_ART_COLORS = {0xFFE53935, 0xFFFDD835, 0xFF1E88E5};

    private final Context context;
    private final EffectType type;
    private final EditItem effect;

    public EffectOverlayTask(Context context, EffectType type, EditItem effect) {
        this.context = context;
        this.type = type;
        this.effect = effect;
    }

    /** Draws the effect onto target, which must be mutable. */
    public void apply(Bitmap target) {
        int w = target.getWidth();
        int h = target.getHeight();
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Outside the bubble branch, shape indexes CLIP_ART_COLORS, which has entries only for ids
        // 0 to 2.
        int shape = effect.listParams[effect.pathListIndex].getValue();
        int first = effect.intParams[0].getValue();
        if (type == EffectType.SpeechBubble) {
            drawBubble(canvas, paint, shape, w * first / 100f, w, h);
            return;
        }
        int second = effect.intParams[1].getValue();
        float size = Math.min(w, h) * first / 100f;
        // The second value is the opacity, except for ToolsMagicPen, whose count it is.
        int alpha = type == EffectType.ToolsMagicPen ? 255 : Math.round(second * 2.55f);
        paint.setColor(CLIP_ART_COLORS[shape]);
        paint.setAlpha(alpha);
        switch (type) {
            case ToolsMagicPen:
                for (int i = 0; i < second; i++) {
                    // Stamps sit at the centres of second equal columns and follow one sine period
                    // of amplitude h/4 around the middle. With second 4, y runs h/2, 3h/4, h/2,
                    // h/4. With second 0 the loop never runs, so nothing is divided by zero.
                    float y = h / 2f + (float) Math.sin(2 * Math.PI * i / second) * h / 4;
                    stamp(canvas, paint, shape, w * (i + 0.5f) / second, y, size);
                }
                break;
            case ValentineStripes:
                // Here the first value is the number of stripes.
                int[] colors = effect.getColors(-1);
                // Each stripe is a row of squares of side band. For example, h 1000 and four
                // stripes give band 250, with rows centred at 125, 375, 625 and 875.
                float band = (float) h / first;
                for (int row = 0; row < first; row++) {
                    paint.setColor(colors[row % colors.length]);
                    // setColor replaces the alpha as well, so the opacity is set again after each
                    // colour change.
                    paint.setAlpha(alpha);
                    for (float x = band / 2; x - band / 2 < w; x += band) stamp(canvas, paint, shape, x, band * (row + 0.5f), band);
                }
                break;
            case ClipArt2:
                for (float y : new float[] {size / 2, h - size / 2}) {
                    for (float x : new float[] {size / 2, w - size / 2}) stamp(canvas, paint, shape, x, y, size);
                }
                break;
            case ClipArtBackground:
                // The grid steps by 1.5 times the size, leaving half a size of gap between
                // squares. The last row and column may overhang the edges.
                for (float y = size / 2; y - size / 2 < h; y += size * 1.5f) {
                    for (float x = size / 2; x - size / 2 < w; x += size * 1.5f) stamp(canvas, paint, shape, x, y, size);
                }
                break;
            default:
                stamp(canvas, paint, shape, w / 2f, h / 2f, size);
                break;
        }
    }

    private static void stamp(Canvas canvas, Paint paint, int shape, float x, float y, float size) {
        canvas.drawPath(ShapeEffectTask.shapePath(shape, new RectF(x - size / 2, y - size / 2, x + size / 2, y + size / 2)), paint);
    }

    /** A bubble of the given width in the middle, outlined in black, with its text centred in the body. */
    private void drawBubble(Canvas canvas, Paint paint, int shape, float width, int w, int h) {
        // For example, w 1000 and a value of 60 give a 600 by 450 bubble centred on the image.
        float height = width * 0.75f;
        RectF bounds = new RectF((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
        Path path = ShapeEffectTask.shapePath(shape, bounds);
        paint.setColor(effect.colorParams[0].getColor());
        canvas.drawPath(path, paint);
        // The same path is drawn again as an outline over the fill's edge. Its width is 2 dp
        // scaled by the screen density.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
        canvas.drawPath(path, paint);
        String text = effect.textParams[0].getText();
        if (!text.equals(NO_TEXT)) {
            // The outline left the style as STROKE, so it is reset here, or the text would be
            // drawn hollow.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(effect.colorParams[1].getColor());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(height / 5);
            // The body fills the top 80% of the bounds, so its centre is at 0.4 of the height. The
            // baseline sits height/15 lower, a third of the text size. For a 450-high bubble, the
            // size is 90 and the baseline is at top + 210.
            canvas.drawText(text, bounds.centerX(), bounds.top + height * 0.4f + height / 15, paint);
        }
    }
}
