/*
 * Gson wrapper for a JSON object whose "response" array is read into ShareItem entries;
 * getResponse returns null if that key is absent.
 */
package admin.example.com.blenderphoto.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseShare {

    @SerializedName("response")
    private List<ShareItem> response;

    public List<ShareItem> getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return
                "ResponseShare{" +
                        "response = '" + response + '\'' +
                        "}";
    }
}
