/*
 * Keeps one shared record of a support status and a list of sku strings, filled from a JSON
 * string. getInstance lazily creates the shared object, parseJson clears and refills it, and
 * hasSku and isSupported answer from whatever was parsed last.
 */
package com.valretia.zippie.calling.models;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DidCall {

    public static DidCall instance;

    public Status status;
    public List<String> skus;

    public DidCall() {
        skus = new ArrayList<>();
    }

    public static synchronized DidCall getInstance() {
        if (instance == null) {
            synchronized (DidCall.class) {
                if (instance == null) {
                    instance = new DidCall();
                }
            }
        }
        return instance;
    }

    private void reset() {
        status = null;
        skus.clear();
    }

    /**
     * Example: {"Status":1,"Skus":["a","b"]} gives SUPPORTED with skus a and b. A missing Status
     * key throws and yields NOT_SUPPORTED, an unmatched code such as 5 yields UNKNOWN, and a
     * missing Skus array leaves the list empty.
     */
    public void parseJson(String jsonStr) {
        try {
            reset();
            JSONObject rootObj = new JSONObject(jsonStr);
            status = Status.fromTypeCode(rootObj.getInt("Status"));
            JSONArray skusArray = rootObj.optJSONArray("Skus");
            if (skusArray != null) {
                for (int i = 0; i < skusArray.length(); i++) {
                    skus.add(skusArray.get(i).toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = Status.NOT_SUPPORTED;
        }
    }

    public boolean hasSku(@NonNull String sku) {
        return skus.contains(sku);
    }

    public boolean isSupported() {
        return status == Status.SUPPORTED;
    }

    public enum Status {
        UNKNOWN(-1),
        SUPPORTED(1),
        NOT_SUPPORTED(0);

        public int mTypeCode;

        Status(int typeCode) {
            mTypeCode = typeCode;
        }

        /**
         * Scans the constants one by one; a code with no match, such as 2, falls back to UNKNOWN.
         */
        public static Status fromTypeCode(int typeCode) {
            Status[] statuses = Status.values();
            if (statuses != null && statuses.length > 0) {
                for (Status status : statuses) {
                    if (status.getTypeCode() == typeCode) {
                        return status;
                    }
                }
            }
            return UNKNOWN;
        }

        public int getTypeCode() {
            return mTypeCode;
        }
    }
}
