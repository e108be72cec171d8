/*
 * One entry of the share response: an id, a category name, a text description and a demo URL, each
 * filled by Gson from the key in its annotation.
 */
package admin.example.com.blenderphoto.model;

import com.google.gson.annotations.SerializedName;

public class ShareItem {

    /**
     * Stays 0 when the key is missing, since Gson leaves absent primitive fields at their default.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("CategoryName")
    private String categoryName;

    @SerializedName("TextDes")
    private String textDes;

    @SerializedName("demoUrl")
    private String demoUrl;

    public String getCategoryName() {
        return categoryName;
    }

    public String getDemoUrl() {
        return demoUrl;
    }

    public int getId() {
        return id;
    }

    public String getTextDes() {
        return textDes;
    }

    @Override
    public String toString() {
        return "";
    }
}
