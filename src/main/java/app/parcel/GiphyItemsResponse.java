/*
 * Gson model for a paged list of media items: data maps to items, meta holds status, message and
 * response id, and pagination maps to a pagination entity exposed through getPagination().
 */
package app.parcel;

import com.valretia.zippie.entities.giphy.GiphyItemObject;
import com.valretia.zippie.entities.giphy.GiphyPaginationObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiphyItemsResponse {

    @SerializedName("data")
    public List<GiphyItemObject> items;

    public List<GiphyItemObject> getItems() {
        return items;
    }

    /**
     * meta has no getter, so callers read the public field directly.
     */
    @SerializedName("meta")
    public ItemsMeta meta;

    public static class ItemsMeta {
        @SerializedName("status")
        public int status;
        @SerializedName(value = "msg")
        public String message;
        @SerializedName(value = "response_id")
        public String responseId;
    }

    @SerializedName("pagination")
    public GiphyPaginationObject pagination;

    public GiphyPaginationObject getPagination() {
        return pagination;
    }
}
