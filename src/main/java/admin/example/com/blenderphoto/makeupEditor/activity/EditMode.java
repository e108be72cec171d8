/*
 * Values of EditorProperties.mode; applyTool in ColorMainActivity sets EDIT_IMAGE, OBJECT or
 * SELECTION by tool, and withCurrentItem draws according to it.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

/**
 * What ToolsView lets the user do: paint on the photo (EDIT_IMAGE) or on an inserted image
 * (EDIT_INSERTED_IMAGE), move a text, bubble or sticker (OBJECT) or an inserted image
 * (INSERTED_IMAGE), move and size the selection (SELECTION), or nothing but look (COLLAGE).
 */
public enum EditMode {
    EDIT_IMAGE, EDIT_INSERTED_IMAGE, OBJECT, INSERTED_IMAGE, SELECTION, COLLAGE
}
