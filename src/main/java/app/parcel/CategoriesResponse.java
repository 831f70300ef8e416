/*
 * Gson model for a paged category listing: the data array becomes items, meta carries status,
 * message and response id, and pagination carries total and page counts.
 */
package app.parcel;

import com.valretia.zippie.entities.giphy.GiphyCategorieObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoriesResponse {

    /**
     * Null, not empty, when the reply lacks a data key, so callers of getItems() must check for
     * null.
     */
    @SerializedName("data")
    public List<GiphyCategorieObject> items;

    public List<GiphyCategorieObject> getItems() {
        return items;
    }

    @SerializedName("meta")
    public CategoriesMeta meta;

    public static class CategoriesMeta {
        @SerializedName("status")
        public int status;
        @SerializedName(value = "msg")
        public String message;
        @SerializedName(value = "response_id")
        public String responseId;
    }

    @SerializedName("pagination")
    public CategoriesPagination pagination;

    public static class CategoriesPagination {
        @SerializedName(value = "total_count")
        public int totalCount;
        @SerializedName(value = "count")
        public int count;
    }
}
