package admin.example.com.blenderphoto.core.item.shape;

/**
 * The shapes ShapePaths draws: bodies for speech bubbles and shape paths, and the icons of
 * ToolsView's handles (ArrowQuad, the four-way drag handle, and Bin, the delete icon).
 */
public enum ShapeType {
    Rectangle, RoundRect, Oval, Triangle, Diamond, Hexagon, Star, Heart, ArrowQuad, Bin
}
