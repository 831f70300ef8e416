/*
 * Turns the store's signed purchase JSON into final fields once, in the constructor, keeping the
 * raw text and signature beside them; the getters only return those fields. Absent keys read as
 * empty strings or zero.
 */
package app.api.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item bought in the store, read from the purchase data that the store signed.
 */
public class Purchase {
    public final String originalJson;
    public final String signature;
    public final String sku;
    public final String orderId;
    public final String developerPayload;
    public final String token;
    public final long purchaseTime;
    public final int purchaseState;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        // Text that is not a JSON object throws JSONException here, so no Purchase is created.
        JSONObject json = new JSONObject(originalJson);
        sku = json.optString("productId");
        orderId = json.optString("orderId");
        developerPayload = json.optString("developerPayload");
        // Reads purchaseToken and falls back to token when it is absent; if neither is present the
        // token is an empty string.
        token = json.optString("purchaseToken", json.optString("token"));
        purchaseTime = json.optLong("purchaseTime");
        purchaseState = json.optInt("purchaseState");
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
