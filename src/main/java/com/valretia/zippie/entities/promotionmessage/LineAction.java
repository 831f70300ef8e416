/*
 * A promotion line element given by an int under the key "h-a" and a color string, parsed by Gson,
 * serialised back by toJSONObject and moved through a Parcel.
 */
package com.valretia.zippie.entities.promotionmessage;

import app.feature.messaging.promotion.LineActionCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class LineAction implements PromotionAction ,Parcelable{

    public static final Parcelable.Creator<LineAction> CREATOR = new LineActionCreator();
    /**
     * The JSON key is "h-a" rather than plain "h"; toJSONObject writes the same key, and getHeight
     * returns this value.
     */
    @SerializedName("h-a")
    public int h;
    @SerializedName("color")
    public String color;

    public LineAction(Parcel o) {
        h = o.readInt();
        color = o.readString();
    }

    public String getColor() {
        return color;
    }

    public int getHeight() {
        return h;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("h-a", h);
        o.put("color", color);
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written before the color string, matching the read order in the Parcel
        // constructor.
        dest.writeInt(h);
        dest.writeString(color);
    }
}
