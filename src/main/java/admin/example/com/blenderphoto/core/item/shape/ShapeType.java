/*
 * Names the three shapes ShapePaths.createPath builds; its switch handles each one.
 */
package admin.example.com.blenderphoto.core.item.shape;

/**
 * The shapes ShapePaths draws: the speech bubble's body (Oval) and the icons of ToolsView's
 * handles (ArrowQuad, the four-way drag handle, and Bin, the delete icon).
 */
public enum ShapeType {
    Oval, ArrowQuad, Bin
}
