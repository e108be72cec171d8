/*
 * Keeps the edited photo's path in a static field, so it outlives any single view; init clears it,
 * and callers must set it afterwards.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

/**
 * The photo being edited on the drawing screen. ToolsView decodes it again from imagePath when its
 * bitmap has been recycled.
 */
public class EditorSession {
    public static String imagePath;

    /**
     * Starts a new session; each ToolsView calls it when created, so the screen sets imagePath
     * after creating its view.
     */
    public static void init() {
        imagePath = null;
    }
}
