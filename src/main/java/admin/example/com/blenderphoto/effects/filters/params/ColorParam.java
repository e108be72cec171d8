package admin.example.com.blenderphoto.effects.filters.params;

/**
 * A colour parameter of an effect, an ARGB value.
 */
public class ColorParam {
    public String label;
    public boolean hidden;
    private int color;

    public ColorParam(String label, int color) {
        this.label = label;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
