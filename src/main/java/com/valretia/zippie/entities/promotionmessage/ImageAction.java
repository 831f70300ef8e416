/*
 * Describes an image element of a promotion: a file id, width and height, an action string with a
 * numeric action type, an image URL and a link. Gson fills the fields from short JSON keys,
 * toJSONObject writes them back under the same keys, and writeToParcel and the Parcel constructor
 * move them between Android components in one fixed order.
 */
package com.valretia.zippie.entities.promotionmessage;

import app.feature.messaging.promotion.ImageActionCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAction implements PromotionAction {
    public static final Parcelable.Creator<ImageAction> CREATOR = new ImageActionCreator();
    /**
     * The short keys f, w and h map to fileId, width and height, and toJSONObject reuses them so
     * its output matches this mapping.
     */
    @SerializedName("f")
    public String fileId;
    @SerializedName("w")
    public int width;
    @SerializedName("h")
    public int height;
    /**
     * action and actionType are stored side by side, one as text and one as an int; this class
     * does not tie their values together.
     */
    @SerializedName("action")
    public String action;
    @SerializedName("actionType")
    public int actionType;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("link")
    public String link;

    /**
     * The read order string, int, int, string, int, string, string must match writeToParcel; a
     * mismatch would read an int slot as a string and shift every later field.
     */
    public ImageAction(Parcel o) {
        this.fileId = o.readString();
        this.width = o.readInt();
        this.height = o.readInt();
        this.action = o.readString();
        this.actionType = o.readInt();
        this.imageUrl = o.readString();
        this.link = o.readString();
    }

    public String getAction() {
        return action;
    }

    public int getActionType() {
        return actionType;
    }

    public String getFileId() {
        return fileId;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // width, height and actionType are ints and always appear in the output, while null
        // strings drop their keys.
        JSONObject o = new JSONObject();
        o.put("f", fileId);
        o.put("w", width);
        o.put("h", height);
        o.put("action",action);
        o.put("actionType", actionType);
        o.put("imageUrl",imageUrl);
        o.put("link", link);
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileId);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.action);
        dest.writeInt(this.actionType);
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
    }
}
