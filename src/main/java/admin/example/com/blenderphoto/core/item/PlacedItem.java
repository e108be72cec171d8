/*
 * Adds placement state to Item. setScale multiplies the scales instead of setting them, so callers
 * pass the change since their last call.
 */
package admin.example.com.blenderphoto.core.item;

import admin.example.com.blenderphoto.effects.filters.params.BoolParam;

import android.graphics.PointF;

/**
 * An item placed on the photo as one piece (a text or shape path, a sticker, a selection): where
 * it sits in bitmap pixels, its angle and its scale on each axis.
 */
public abstract class PlacedItem extends Item {
    public PointF center = new PointF();
    protected double scaleX = 1.0d;
    protected double scaleY = 1.0d;
    protected int angle = 0;

    protected PlacedItem(ToolType type, BoolParam... options) {
        super(type, options);
    }

    /**
     * The scale times the factor; a factor that is not a positive number, as the 0 ToolsView
     * gives for a finger level with the centre, leaves the scale as it is.
     */
    protected static double grow(double scale, double factor) {
        // Example: scale 1.5 with factor 2 gives 3; a factor of 0, a negative one, NaN (for which
        // factor > 0 is false) or an infinite one returns 1.5 unchanged.
        return factor > 0.0d && !Double.isInfinite(factor) ? scale * factor : scale;
    }


    public void setCenter(PointF center) {
        this.center = center;
    }

    public int getAngle() {
        return this.angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * Multiplies the width and height by the factors, as grow says.
     */
    public void setScale(double fx, double fy) {
        this.scaleX = grow(this.scaleX, fx);
        this.scaleY = grow(this.scaleY, fy);
    }
}
