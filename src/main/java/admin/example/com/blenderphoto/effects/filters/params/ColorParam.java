/*
 * Holds one colour as a packed ARGB int behind a getter and setter, accepting any int without a
 * range check.
 */
package admin.example.com.blenderphoto.effects.filters.params;

/**
 * A colour parameter of an effect, an ARGB value.
 */
public class ColorParam extends Param {
    private int color;

    public ColorParam(String label, int color) {
        super(label);
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
