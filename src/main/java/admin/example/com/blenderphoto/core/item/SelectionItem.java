/*
 * Holds the selection's base size in bitmap pixels; setPosition combines it with the inherited
 * per-axis scale and the caller's screen scale into the on-screen box.
 */
package admin.example.com.blenderphoto.core.item;

import admin.example.com.blenderphoto.effects.filters.params.BoolParam;

import android.graphics.RectF;

/**
 * A part of the photo chosen by a rectangle, or an oval when options[0] is checked: width x
 * height bitmap pixels times its scale, centred on center.
 */
public class SelectionItem extends PlacedItem {
    /**
     * The box of the last setPosition, on screen.
     */
    public RectF bounds = new RectF();
    private final float width;
    private final float height;

    public SelectionItem(float width, float height) {
        super(ToolType.Selection, new BoolParam("Oval", false));
        this.width = width;
        this.height = height;
    }

    /**
     * Centres bounds on (x, y) at scale.
     */
    public void setPosition(float x, float y, float scale) {
        // Half sizes: width 200, scaleX 1.5 and scale 0.5 give hw = 75, so centring at x 300 spans
        // 225 to 375.
        float hw = (float) (this.width * this.scaleX * scale / 2.0d);
        float hh = (float) (this.height * this.scaleY * scale / 2.0d);
        this.bounds.set(x - hw, y - hh, x + hw, y + hh);
    }
}
