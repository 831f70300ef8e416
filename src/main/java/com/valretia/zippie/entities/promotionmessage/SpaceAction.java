/*
 * A promotion spacer described only by an int under "h-a", which Gson parses, toJSONObject writes
 * back, and a Parcel carries as one int.
 */
package com.valretia.zippie.entities.promotionmessage;

import app.feature.messaging.promotion.SpaceActionCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SpaceAction implements PromotionAction {
    public static final Parcelable.Creator<SpaceAction> CREATOR = new SpaceActionCreator();
    /**
     * Shares the "h-a" key with LineAction, so JSON for both carries this value under the same
     * name.
     */
    @SerializedName("h-a")
    public int h;

    public SpaceAction(Parcel o) {
            h = o.readInt();
    }

    public int getHeight() {
        return h;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        final JSONObject o = new JSONObject();
        o.put("h-a", h);
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(h);
    }


}
