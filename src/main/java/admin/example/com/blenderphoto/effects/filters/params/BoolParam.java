/*
 * A mutable flag beside the inherited label; callers read and write checked directly, with no
 * checks.
 */
package admin.example.com.blenderphoto.effects.filters.params;

/**
 * An on/off parameter of an effect, also the on/off options of the drawing items.
 */
public class BoolParam extends Param {
    public boolean checked;

    public BoolParam(String label, boolean checked) {
        super(label);
        this.checked = checked;
    }
}
