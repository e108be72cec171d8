/*
 * Describes one colour-blend effect as a type, a variant and typed parameter slots, and renders it
 * onto a copy of a bitmap. create fills the slots with the type's defaults, then load may
 * overwrite them from a saved string. toParameterString writes the values back in the order params
 * gives, and randomize draws new values over the same list. render dispatches on the type: the two
 * Holga looks run filterPixels here, shape effects go to ShapeEffectTask and the rest to
 * EffectOverlayTask, each handed this item so it can read the parameters.
 */
package admin.example.com.blenderphoto.effects.filters;

import admin.example.com.blenderphoto.effects.filters.params.BoolParam;
import admin.example.com.blenderphoto.effects.filters.params.ColorParam;
import admin.example.com.blenderphoto.effects.filters.params.IntParam;
import admin.example.com.blenderphoto.effects.filters.params.ListParam;
import admin.example.com.blenderphoto.effects.filters.params.StringParam;
import admin.example.com.blenderphoto.effects.filters.tasks.EffectOverlayTask;
import admin.example.com.blenderphoto.effects.filters.tasks.ShapeEffectTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One effect of the colour-blend screen with its parameters. The parameter arrays keep null
 * where the effect has fewer parameters. The parameter string is "type,variant,values…" with the
 * values of every parameter in a fixed order: colours, bools, ints, lists, texts, palette.
 */
public class EditItem {
    /**
     * The effects. Holga1Left and Holga2Left filter the pixels; RoundCorner, Shape1 and
     * ShapeCutout fill or clear what lies outside a shape (ShapeEffectTask); the rest draw over
     * the photo (EffectOverlayTask).
     */
    public enum EffectType {
        Holga1Left("Holga 1"), Holga2Left("Holga 2"),
        RoundCorner("Round Corner"), Shape1("Shape"), ShapeCutout("Shape Cutout"),
        SpeechBubble("Speech Bubble"), ClipArt1("Clip Art 1"), ClipArt2("Clip Art 2"),
        ClipArtBackground("Clip Art Background"), ToolsMagicPen("Magic Pen"),
        ValentineStripes("Valentine Stripes");

        /**
         * getName shows this title; the parameter string stores the constant's own name instead.
         */
        final String title;

        EffectType(String title) {
            this.title = title;
        }
    }

    /**
     * Labels and values are parallel, with entry i of SHAPE_LABELS naming SHAPES[i] and likewise
     * for the bubbles, so each pair must keep the same length and order.
     */
    private static final String[] SHAPE_LABELS = {"Heart", "Star", "Circle"};
    private static final int[] SHAPES = {ShapeEffectTask.HEART, ShapeEffectTask.STAR, ShapeEffectTask.CIRCLE};
    private static final String[] BUBBLE_LABELS = {"Oval", "Box"};
    private static final int[] BUBBLES = {ShapeEffectTask.OVAL_BUBBLE, ShapeEffectTask.BOX_BUBBLE};

    public final EffectType type;
    /** For an effect with a path list, the variant picks the list's default entry. */
    public final int variant;
    /** Null when the effect has no tip. */
    public String tipText;
    /** Index in listParams of the list of shapes, -1 when the effect has none. */
    public int pathListIndex = -1;
    /** The colours of a Warhol-colours effect, null for the others. */
    public ColorParam[] paletteParams;
    public boolean paletteDisabled;
    /**
     * Fixed-size slots that create fills from index 0. params skips the nulls, so only the slots
     * an effect sets take part in saving, loading and randomizing.
     */
    public final ColorParam[] colorParams = new ColorParam[10];
    public final BoolParam[] boolParams = new BoolParam[20];
    public final IntParam[] intParams = new IntParam[20];
    public final ListParam[] listParams = new ListParam[2];
    public final StringParam[] textParams = new StringParam[1];
    /** For the overlays, which size their outlines by the screen density. */
    final Context context;

    private EditItem(Context context, EffectType type, int variant) {
        this.context = context;
        this.type = type;
        this.variant = variant;
    }

    /**
     * A fresh effect with the variant's default values, then the values of parameters when that
     * is not null.
     */
    public static EditItem create(Context context, EffectType type, int variant, String parameters) {
        EditItem item = new EditItem(context, type, variant);
        IntParam[] ints = item.intParams;
        switch (type) {
            case Holga1Left:
            case Holga2Left:
                // Holga1Left moves the vignette's centre left; Holga2Left lets in light from the
                // left edge. The dialog shows this first value as an absolute number.
                ints[0] = type == EffectType.Holga1Left ? new IntParam("Shift", -100, 0, -50, "%")
                        : new IntParam("Light leak", -100, 100, 40, "%");
                // The darkening strength at the farthest corner: 70 leaves 30% of the brightness
                // there, as filterPixels works out.
                ints[1] = new IntParam("Vignette", 0, 100, 70, "%");
                item.boolParams[0] = new BoolParam("Black and white", false);
                item.tipText = "A toy-camera look: dark corners around a bright spot.";
                break;
            case RoundCorner:
                ints[0] = new IntParam("Radius", 0, 50, 10, "%");
                item.colorParams[0] = new ColorParam("Corner", Color.WHITE);
                break;
            case Shape1:
            case ShapeCutout:
                item.pathList("Shape", SHAPE_LABELS, SHAPES);
                ints[0] = new IntParam("Size", 10, 100, 80, "%");
                // Shape1 fills the outside with this colour; the cutout has no colour and gets a
                // tip instead.
                if (type == EffectType.Shape1) item.colorParams[0] = new ColorParam("Background", Color.WHITE);
                else item.tipText = "Outside the shape the photo becomes transparent.";
                break;
            case SpeechBubble:
                item.pathList("Bubble", BUBBLE_LABELS, BUBBLES);
                ints[0] = new IntParam("Size", 20, 100, 60, "%");
                item.colorParams[0] = new ColorParam("Bubble", Color.WHITE);
                item.colorParams[1] = new ColorParam("Text", Color.BLACK);
                item.textParams[0] = new StringParam("Text", "Hello!");
                break;
            case ToolsMagicPen:
                item.pathList("Clip art", SHAPE_LABELS, SHAPES);
                ints[0] = new IntParam("Size", 5, 30, 12, "%");
                ints[1] = new IntParam("Count", 2, 20, 8, "");
                break;
            case ValentineStripes:
                item.pathList("Clip art", SHAPE_LABELS, SHAPES);
                ints[0] = new IntParam("Stripes", 2, 20, 6, "");
                ints[1] = new IntParam("Opacity", 10, 100, 60, "%");
                // Only this effect has a palette, and getColors and setColors read paletteParams
                // directly, so they suit only this effect.
                item.paletteParams = new ColorParam[] {new ColorParam("Color 1", 0xFFF48FB1),
                        new ColorParam("Color 2", 0xFFE53935), new ColorParam("Color 3", Color.WHITE)};
                break;
            default:
                // ClipArt1 (one in the middle), ClipArt2 (one in each corner), ClipArtBackground
                // (tiled over the whole photo).
                item.pathList("Clip art", SHAPE_LABELS, SHAPES);
                boolean tiled = type == EffectType.ClipArtBackground;
                // The defaults follow the layout: 15% when tiled, 50% for the single ClipArt1 and
                // 25% for each of ClipArt2's four corners. Tiles also start fainter, at 40%
                // opacity.
                ints[0] = new IntParam("Size", 5, 100, tiled ? 15 : type == EffectType.ClipArt1 ? 50 : 25, "%");
                ints[1] = new IntParam("Opacity", 10, 100, tiled ? 40 : 100, "%");
                break;
        }
        // Loading runs after the defaults, so any field the string lacks keeps its default.
        if (parameters != null) item.load(parameters);
        return item;
    }

    private void pathList(String label, String[] labels, int[] values) {
        pathListIndex = 0;
        // Math.abs lets a negative variant pick an entry too; example: variant 4 or -4 with three
        // shapes selects index 1, Star.
        listParams[0] = new ListParam(label, labels, values, Math.abs(variant) % labels.length);
    }

    public String getName() {
        return type.title;
    }

    public boolean hasTip() {
        return tipText != null;
    }

    public boolean usesWarholColors() {
        return paletteParams != null;
    }

    /** The cutout, whose shape blocks out the rest of the photo. */
    public boolean isBlocked() {
        return type == EffectType.ShapeCutout;
    }

    public boolean isSpeechBubble() {
        return type == EffectType.SpeechBubble;
    }

    /** The plain shape, which fills the rest of the photo with one colour. */
    public boolean isPlain() {
        return type == EffectType.Shape1;
    }

    /** The first count palette colours, all of them when count is negative. */
    public int[] getColors(int count) {
        // Example: with three palette colours, count 2 gives two, count 5 gives three and -1 gives
        // all three.
        int[] colors = new int[count < 0 ? paletteParams.length : Math.min(count, paletteParams.length)];
        for (int i = 0; i < colors.length; i++) colors[i] = paletteParams[i].getColor();
        return colors;
    }

    public void setColors(int[] colors) {
        // Colours beyond the palette are ignored, and a shorter array leaves the remaining palette
        // entries unchanged.
        for (int i = 0; i < colors.length && i < paletteParams.length; i++) paletteParams[i].setColor(colors[i]);
    }

    /** Every parameter in the order of the parameter string. */
    private List<Object> params() {
        List<Object> params = new ArrayList<>();
        // The group order is the string format: load and toParameterString both walk this list.
        // Inserting a parameter shifts every later field, so strings written before would then
        // load into the wrong parameters.
        Object[][] groups = {colorParams, boolParams, intParams, listParams, textParams,
                paletteParams == null ? new Object[0] : paletteParams};
        for (Object[] group : groups) {
            for (Object param : group) if (param != null) params.add(param);
        }
        return params;
    }

    /**
     * Sets the parameters from the values after the second field; parameters past the last
     * field keep their values. Texts are URI-encoded, so a comma stays inside its field.
     */
    public void load(String parameters) {
        // String.split drops trailing empty fields, so an empty text written last counts as
        // missing and keeps its current value.
        String[] fields = parameters.split(",");
        List<Object> params = params();
        // Fields 0 and 1 hold the type and the variant; they are skipped and not checked against
        // this item. Example: "RoundCorner,0,-1" sets the corner to -1, which is Color.WHITE as an
        // int, and leaves the radius as it was.
        for (int i = 0; i < params.size() && i + 2 < fields.length; i++) {
            Object param = params.get(i);
            String field = fields[i + 2];
            // A bool is true only for exactly "1". A list takes the last branch as the only
            // remaining type. Integer.parseInt throws NumberFormatException on a field that is not
            // a number, after earlier parameters have already been set.
            if (param instanceof StringParam) ((StringParam) param).setText(Uri.decode(field));
            else if (param instanceof BoolParam) ((BoolParam) param).checked = field.equals("1");
            else if (param instanceof ColorParam) ((ColorParam) param).setColor(Integer.parseInt(field));
            else if (param instanceof IntParam) ((IntParam) param).setValue(Integer.parseInt(field));
            else ((ListParam) param).setSelected(Integer.parseInt(field));
        }
    }

    public String toParameterString() {
        // Example: RoundCorner with variant 0 and its defaults writes "RoundCorner,0,-1,10", that
        // is, the white corner as a signed int, then the radius.
        StringBuilder s = new StringBuilder(type.name()).append(',').append(variant);
        for (Object param : params()) {
            s.append(',');
            if (param instanceof StringParam) s.append(Uri.encode(((StringParam) param).getText()));
            else if (param instanceof BoolParam) s.append(((BoolParam) param).checked ? 1 : 0);
            else if (param instanceof ColorParam) s.append(((ColorParam) param).getColor());
            else if (param instanceof IntParam) s.append(((IntParam) param).getValue());
            else s.append(((ListParam) param).getSelected());
        }
        return s.toString();
    }

    /**
     * New values, each within its parameter's range, for every parameter that is not hidden,
     * except texts, and except the path list unless withPathList.
     */
    public void randomize(boolean withPathList) {
        Random random = new Random();
        // One pass over params. A list is skipped only when it is the path list and withPathList
        // is false; with pathListIndex at -1, every list changes.
        for (Object param : params()) {
            // Texts have no branch here, so they are never randomized, and hidden parameters keep
            // their values. Colours, the palette's included, get a random RGB with full alpha.
            if (param instanceof BoolParam && !((BoolParam) param).hidden) {
                ((BoolParam) param).checked = random.nextBoolean();
            } else if (param instanceof ColorParam && !((ColorParam) param).hidden) {
                ((ColorParam) param).setColor(0xFF000000 | random.nextInt(0x1000000));
            } else if (param instanceof IntParam && !((IntParam) param).hidden) {
                IntParam p = (IntParam) param;
                // nextInt's bound is exclusive, so the + 1 makes max reachable; example: -100..100
                // draws from 201 values.
                p.setValue(p.getMin() + random.nextInt(p.getMax() - p.getMin() + 1));
            } else if (param instanceof ListParam && !((ListParam) param).hidden
                    && (withPathList || pathListIndex < 0 || param != listParams[pathListIndex])) {
                ((ListParam) param).setSelected(random.nextInt(((ListParam) param).labels.length));
            }
        }
    }

    /** A copy of source, as ARGB_8888, with this effect drawn on it. */
    public Bitmap render(Bitmap source) {
        // The copy is mutable so the effect can write into it. render returns this same bitmap
        // after apply, so the tasks must draw into it.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        switch (type) {
            case Holga1Left:
            case Holga2Left:
                filterPixels(bitmap);
                break;
            case RoundCorner:
            case Shape1:
            case ShapeCutout:
                new ShapeEffectTask(type, this).apply(bitmap);
                break;
            default:
                new EffectOverlayTask(context, type, this).apply(bitmap);
                break;
        }
        return bitmap;
    }

    /**
     * The Holga types darken with the distance from a centre (moved left by Holga1Left's
     * shift), optionally to grey, and Holga2Left lets a warm light in over the left part of its
     * width.
     */
    private void filterPixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Reads all pixels into one array, row after row with stride w; setPixels writes them back
        // at the end.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Holga1Left's shift of -100..0 moves the centre from w/2 to 0, and the default -50 puts
        // it at w/4; the other types keep w/2.
        float cx = w / 2f * (1 + (type == EffectType.Holga1Left ? intParams[0].getValue() / 100f : 0));
        // Holga2Left uses only the value's size, so -40 and 40 both light the left 40% of the
        // width.
        float leak = type == EffectType.Holga2Left ? Math.abs(intParams[0].getValue()) / 100f * w : 0;
        // This is the distance from the centre to the farthest corner, so d below stays within
        // 0..1, and f within 0..1 for a vignette of 0..100.
        float reach = (float) Math.hypot(Math.max(cx, w - cx), h / 2f);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            int x = i % w;
            // i / w gives the row by integer division, and i % w gives the column.
            float d = (float) Math.hypot(x - cx, i / w - h / 2f) / reach;
            // Example: vignette 70 gives f 0.825 at d 0.5, and f 0.3 at a far corner, where d is
            // 1.
            float f = 1 - intParams[1].getValue() / 100f * d * d;
            r *= f;
            g *= f;
            b *= f;
            // Greyscale is applied after the vignette with luma weights, so the leak below still
            // tints a grey picture.
            if (boolParams[0].checked) r = g = b = 0.3f * r + 0.59f * g + 0.11f * b;
            if (x < leak) {
                // t falls from 1 at the left edge to 0 at leak. Red is pulled 80% and green 30% of
                // the way toward 255, blue not at all, which makes the light warm. Example: leak
                // 400 and x 100 give t 0.75, so red moves 0.6 of its gap to 255.
                float t = 1 - x / leak;
                r += (255 - r) * t * 0.8f;
                g += (255 - g) * t * 0.3f;
            }
            // Alpha is kept as it was; the colour values stay within 0..255 since f and t lie in
            // 0..1.
            pixels[i] = Color.argb(Color.alpha(c), Math.round(r), Math.round(g), Math.round(b));
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
