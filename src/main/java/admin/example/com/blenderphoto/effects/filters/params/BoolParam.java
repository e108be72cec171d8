package admin.example.com.blenderphoto.effects.filters.params;

/**
 * An on/off parameter of an effect, also the on/off options of the drawing items.
 */
public class BoolParam {
    public String label;
    public boolean hidden;
    public boolean checked;

    public BoolParam(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }

    public String getLabel() {
        return label;
    }
}
