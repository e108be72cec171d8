/*
 * Robolectric tests with native graphics. They render effects onto flat or gradient 120 x 80
 * photos and read chosen pixels, inside or outside what each effect draws. render returns a new
 * bitmap and leaves its input unchanged, as the gradient check at (10, 40) confirms.
 * Colour-related effects are set through colorParams, setColors and intParams before render.
 */
package admin.example.com.blenderphoto.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import admin.example.com.blenderphoto.effects.filters.EditItem;
import admin.example.com.blenderphoto.effects.filters.EditItem.EffectType;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Each effect changes the pixels its name says, on a copy of a 120x80 photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectRenderTest {
    /**
     * The flat photo colour. A pixel that is still GREY after render shows the effect left it
     * untouched.
     */
    private static final int GREY = 0xFF808080;
    /** The placeholder colour of the circle clip art (variant 2). */
    private static final int CIRCLE = 0xFF1E88E5;

    private static EditItem effect(EffectType type, int variant) {
        return EditItem.create(RuntimeEnvironment.getApplication(), type, variant, null);
    }

    private static Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static int brightness(int color) {
        // The sum of the three channels, 0..765, used to compare lightness.
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    @Test
    public void pixelFiltersWorkOnACopy() {
        Bitmap gradient = photo(GREY);
        for (int x = 0; x < 120; x++) {
            // Red rises and green falls across x. At x = 10 the pixel is (20, 235, 10).
            for (int y = 0; y < 80; y++) gradient.setPixel(x, y, Color.rgb(x * 2, 255 - x * 2, x));
        }
        // Holga1Left darkens the copy away from its bright spot, which it moves left; its
        // black-and-white option greys the colours.
        EditItem holga1 = effect(EffectType.Holga1Left, 0);
        Bitmap out = holga1.render(gradient);
        // The right edge comes out more than 30 darker than in the input.
        assertTrue(brightness(out.getPixel(119, 40)) < brightness(gradient.getPixel(119, 40)) - 30);
        assertEquals(Color.rgb(20, 235, 10), gradient.getPixel(10, 40));
        out = holga1.render(photo(GREY));
        // On a flat photo the left edge ends up more than 30 brighter than the right.
        assertTrue(brightness(out.getPixel(0, 40)) > brightness(out.getPixel(119, 40)) + 30);
        holga1.boolParams[0].checked = true;
        int grey = holga1.render(photo(0xFFC04020)).getPixel(60, 40);
        // With black and white checked, all three channels agree within 1.
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.red(grey), Color.blue(grey), 1);

        // Holga2Left lets a warm light in from the left.
        out = effect(EffectType.Holga2Left, 0).render(photo(GREY));
        assertTrue(Color.red(out.getPixel(0, 40)) > Color.green(out.getPixel(0, 40)) + 30);
        assertTrue(Color.red(out.getPixel(0, 40)) > Color.red(out.getPixel(119, 40)) + 30);
    }

    @Test
    public void shapesFillOrClearWhatLiesOutside() {
        for (EffectType type : new EffectType[] {EffectType.RoundCorner, EffectType.Shape1, EffectType.ShapeCutout}) {
            EditItem effect = effect(type, 2);
            // Only effects that have a first colour get blue. ShapeCutout's corner is checked as
            // fully transparent, 0.
            if (effect.colorParams[0] != null) effect.colorParams[0].setColor(Color.BLUE);
            Bitmap out = effect.render(photo(GREY));
            assertEquals(type.name(), type == EffectType.ShapeCutout ? 0 : Color.BLUE, out.getPixel(0, 0));
            assertEquals(type.name(), GREY, out.getPixel(60, 40));
        }
    }

    @Test
    public void overlaysDrawWhereTheirNamesSay() {
        EditItem bubble = effect(EffectType.SpeechBubble, 0);
        bubble.textParams[0].setText("");
        Bitmap out = bubble.render(photo(GREY));
        assertEquals(Color.WHITE, out.getPixel(60, 35));
        assertEquals(GREY, out.getPixel(2, 2));
        bubble.textParams[0].setText("HELLO");
        out = bubble.render(photo(GREY));
        int dark = 0;
        // Counts the pixels along row 36, for x 30..89, whose brightness sum is below 200. More
        // than three means the text was drawn.
        for (int x = 30; x < 90; x++) dark += brightness(out.getPixel(x, 36)) < 200 ? 1 : 0;
        assertTrue(dark > 3);

        out = effect(EffectType.ClipArt1, 2).render(photo(GREY));
        // Variant 2 draws the circle clip art, so its colour appears where each effect places it.
        assertEquals(CIRCLE, out.getPixel(60, 40));
        assertEquals(GREY, out.getPixel(2, 2));

        out = effect(EffectType.ClipArt2, 2).render(photo(GREY));
        // ClipArt2 reaches both corners but leaves the centre grey.
        assertEquals(CIRCLE, out.getPixel(10, 10));
        assertEquals(CIRCLE, out.getPixel(110, 70));
        assertEquals(GREY, out.getPixel(60, 40));

        // Tiled at 40 % opacity, from corner to corner.
        out = effect(EffectType.ClipArtBackground, 2).render(photo(GREY));
        for (int color : new int[] {out.getPixel(6, 6), out.getPixel(114, 78)}) {
            // A tile's corner pixels blend the art with the photo, so they match neither colour.
            assertNotEquals(GREY, color);
            assertNotEquals(CIRCLE, color);
        }

        out = effect(EffectType.ToolsMagicPen, 2).render(photo(GREY));
        assertEquals(CIRCLE, out.getPixel(7, 40));
        assertEquals(GREY, out.getPixel(60, 2));

        // Each stripe takes the next palette colour.
        EditItem stripes = effect(EffectType.ValentineStripes, 2);
        stripes.setColors(new int[] {Color.GREEN, Color.BLUE});
        // The second int is set to 100. The rows at y 6 and 20 then take the two set colours in
        // order, and the row at y 33 comes out white.
        stripes.intParams[1].setValue(100);
        out = stripes.render(photo(GREY));
        assertEquals(Color.GREEN, out.getPixel(6, 6));
        assertEquals(Color.BLUE, out.getPixel(6, 20));
        assertEquals(Color.WHITE, out.getPixel(6, 33));
    }
}
