/*
 * Base of every parameter kind. label and hidden are public fields that anyone can set, and each
 * subclass adds the value itself.
 */
package admin.example.com.blenderphoto.effects.filters.params;

/**
 * What every parameter of an effect has: the label the parameters dialog shows, and whether the
 * dialog leaves it out.
 */
public abstract class Param {
    public String label;
    public boolean hidden;

    protected Param(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
