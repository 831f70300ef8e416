/*
 * A styled text element for promotions holding the text, a size, a color and a font type. Gson
 * fills it from JSON, toJSONObject emits the same keys, and the Parcel constructor reads back what
 * writeToParcel wrote, in the same order.
 */
package com.valretia.zippie.entities.promotionmessage;

import app.feature.messaging.promotion.TextActionCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class TextAction implements PromotionAction {
    public static final Parcelable.Creator<TextAction> CREATOR = new TextActionCreator();
    /**
     * Uses the same "txt" and "size" keys as HyperlinkAction, so those two keys alone do not tell
     * the two apart in JSON.
     */
    @SerializedName("txt")
    public String text;
    @SerializedName("size")
    public int size;
    @SerializedName("color")
    public String color;
    @SerializedName("fontType")
    public String fontType;

    /**
     * The order is string, int, string, string, and writeToParcel must keep it.
     */
    public TextAction(Parcel o) {
        text = o.readString();
        size = o.readInt();
        color = o.readString();
        fontType = o.readString();
    }

    public String getColor() {
        return color;
    }

    public String getFontType() {
        return fontType;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // size is an int, so it is always written; text, color and fontType drop out of the object
        // when they are null.
        JSONObject o = new JSONObject();
        o.put("txt", text);
        o.put("size", size);
        o.put("color",color);
        o.put("fontType", fontType);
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
        dest.writeString(color);
        dest.writeString(fontType);
    }

}
