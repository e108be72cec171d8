/*
 * Base of every drawable or placed thing, holding its tool type and options. Subclasses fix the
 * options in their constructors, and the code reads them by position, so options[i] means whatever
 * the subclass passed as its i-th option.
 */
package admin.example.com.blenderphoto.core.item;

import admin.example.com.blenderphoto.effects.filters.params.BoolParam;

/**
 * Something the user places or draws on the photo in ToolsView: strokes and lines, a text or
 * shape path, a sticker or a selection. type names the tool that works on it, and options are its
 * on/off settings, whose meaning each kind of item gives.
 */
public abstract class Item {

    /**
     * The tools of the drawing screen.
     */
    public enum ToolType {
        None, Pencil, Eraser, Effectbrush, ColorAccent, Line, Polyline, Polygon, Text, SpeechBubble, Sticker, FileInsert, Selection
    }

    public ToolType type;
    public BoolParam[] options;

    protected Item(ToolType type, BoolParam... options) {
        this.type = type;
        this.options = options;
    }
}
