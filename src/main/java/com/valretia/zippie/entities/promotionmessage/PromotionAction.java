/*
 * Common type for promotion actions, each of them Parcelable and able to render itself as a
 * JSONObject.
 */
package com.valretia.zippie.entities.promotionmessage;

import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public interface PromotionAction extends Parcelable {

    JSONObject toJSONObject() throws JSONException;
}
