/*
 * Keeps parallel label and value arrays with the index of the current entry. The index is what is
 * stored, and getValue maps it through values.
 */
package admin.example.com.blenderphoto.effects.filters.params;

/**
 * A choice among entries: labels are what the list shows, values what each entry stands for
 * (for a path list, the shape ids of ShapeEffectTask).
 */
public class ListParam extends Param {
    public final String[] labels;
    public final int[] values;
    private int selected;

    public ListParam(String label, String[] labels, int[] values, int selected) {
        super(label);
        this.labels = labels;
        this.values = values;
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /** The value of the selected entry. */
    public int getValue() {
        // selected must be a valid index into values. setSelected does not check it, so an index
        // outside the array makes this throw ArrayIndexOutOfBoundsException.
        return values[selected];
    }
}
