/*
 * Describes a video element of a promotion with the same file id, size, action and link fields as
 * ImageAction, plus a thumbnail URL and a play URL in place of a single image URL. Gson fills it
 * from the JSON keys, toJSONObject writes the same keys, and writeToParcel and the Parcel
 * constructor move the eight fields in one fixed order.
 */
package com.valretia.zippie.entities.promotionmessage;

import app.feature.messaging.promotion.VideoActionCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAction implements PromotionAction {
    public static final Parcelable.Creator<VideoAction> CREATOR = new VideoActionCreator();
    @SerializedName("f")
    public String fileId;
    @SerializedName("w")
    public int width;
    @SerializedName("h")
    public int height;
    @SerializedName("action")
    public String action;
    @SerializedName("actionType")
    public int actionType;
    /**
     * thumbnailUrl and playUrl are separate values, and their JSON keys keep the Java names,
     * unlike the shortened f, w and h keys.
     */
    @SerializedName("thumbnailUrl")
    public String thumbnailUrl;
    @SerializedName("playUrl")
    public String playUrl;
    @SerializedName("link")
    public String link;


    /**
     * Reads eight values, fileId, width, height, action, actionType, thumbnailUrl, playUrl and
     * link, to match writeToParcel; a new field must go in at the same position in both methods.
     */
    public VideoAction(Parcel o) {
        this.fileId = o.readString();
        this.width = o.readInt();
        this.height = o.readInt();
        this.action = o.readString();
        this.actionType = o.readInt();
        this.thumbnailUrl = o.readString();
        this.playUrl = o.readString();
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

    public String getLink() {
        return link;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Each key written here matches a @SerializedName above, so the result lines up with the
        // Gson mapping; the ints always appear, and null strings drop out.
        JSONObject o = new JSONObject();
        o.put("f", fileId);
        o.put("w", width);
        o.put("h", height);
        o.put("action",action);
        o.put("actionType", actionType);
        o.put("thumbnailUrl", thumbnailUrl);
        o.put("playUrl", playUrl);
        o.put("link", link);
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // thumbnailUrl is written before playUrl; swapping them on one side only would put each
        // URL into the other field.
        dest.writeString(this.fileId);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.action);
        dest.writeInt(this.actionType);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.playUrl);
        dest.writeString(this.link);
    }
}
