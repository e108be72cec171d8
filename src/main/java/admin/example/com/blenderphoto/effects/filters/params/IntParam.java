/*
 * Holds a bounded integer with its range and display unit. Every value passes through setValue,
 * the constructor's included, so getValue stays within min..max whenever min is not greater than
 * max.
 */
package admin.example.com.blenderphoto.effects.filters.params;

/**
 * A whole-number parameter of an effect, kept within min..max. The unit is shown after the value
 * ("%" or "").
 */
public class IntParam extends Param {
    private final int min;
    private final int max;
    private final String unit;
    private int value;

    public IntParam(String label, int min, int max, int value, String unit) {
        super(label);
        this.min = min;
        this.max = max;
        this.unit = unit;
        // Runs only after min and max are assigned, because the clamp reads them. For example, min
        // 0, max 100 and value 150 keep 100. If min exceeds max, the result is always min.
        setValue(value);
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public String getUnit() {
        return unit;
    }

    public int getValue() {
        return value;
    }

    /** A value outside min..max is moved to the nearer end. */
    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
    }
}
