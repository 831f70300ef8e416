/*
 * One kind of promotion action: a piece of text with a size and a link, which Gson can parse,
 * toJSONObject writes out as JSON, and writeToParcel flattens into a Parcel.
 */
package com.valretia.zippie.entities.promotionmessage;

import app.feature.messaging.promotion.HyperlinkActionCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class HyperlinkAction implements PromotionAction {
    public static final Parcelable.Creator<HyperlinkAction> CREATOR = new HyperlinkActionCreator();
    /**
     * toJSONObject uses these same keys, so its output lines up with this Gson mapping.
     */
    @SerializedName("txt")
    public String text;
    @SerializedName("size")
    public int size;
    @SerializedName("link")
    public String link;

    /**
     * Reads text, size and link in the order writeToParcel writes them.
     */
    public HyperlinkAction(Parcel o) {
        text = o.readString();
        size = o.readInt();
        link = o.readString();
    }

    public String getLink() {
        return link;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // org.json's put removes the key when given a null value, so a null text or link yields an
        // object without that key, while size is always present.
        JSONObject o = new JSONObject();
        o.put("txt", text);
        o.put("size", size);
        o.put("link", link);
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(size);
        dest.writeString(link);
    }
}
