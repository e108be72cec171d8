/*
 * Holds a text value and swaps an empty string for the overlay task's marker on every set, the
 * constructor's included.
 */
package admin.example.com.blenderphoto.effects.filters.params;

import admin.example.com.blenderphoto.effects.filters.tasks.EffectOverlayTask;

/**
 * A text parameter of an effect. An empty text is kept as EffectOverlayTask.NO_TEXT, so it still
 * has a field of its own in the parameter string.
 */
public class StringParam extends Param {
    private String text;

    public StringParam(String label, String text) {
        super(label);
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // text must not be null, since isEmpty is called on it.
        this.text = text.isEmpty() ? EffectOverlayTask.NO_TEXT : text;
    }
}
