/*
 * One instance is shared between the colour screen and its ToolsView; the screen arms pickerMode
 * and reads pickedColor when a tap arrives.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

/**
 * The state of the drawing screen that ToolsView reads: the edit mode and the colour picker.
 */
public class EditorProperties {
    public EditMode mode = EditMode.EDIT_IMAGE;
    /**
     * -1 while the picker is off. Any other value turns the next touch into a pick, and says to
     * the screen which colour the picked one is for.
     */
    public int pickerMode = -1;
    /**
     * The last picked pixel, 0 when the touch was outside the photo.
     */
    public int pickedColor = 0;

    /**
     * True only in SELECTION.
     */
    public boolean isSelection() {
        return this.mode == EditMode.SELECTION;
    }
}
