/*
 * Prepares request fields for signing. signAndStore builds a list led by a tk token, then an
 * optional ts timestamp, then any caller pairs, and turns the list into one string with
 * CryptoHelper.buildSignature. That string, the timestamp, the token and a fixed app key go into
 * the public fields. Both sign overloads route into signAndStore with the timestamp on.
 */
package app.parcel;

import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.util.CryptoHelper;

import java.util.ArrayList;
import java.util.List;

public class SignedRequest {
    public String params;
    public String timestamp;
    public String token;
    public String appKey;

    public SignedRequest() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return this.params;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * Passes a null list, so only tk and ts go into the signature.
     */
    public void sign() {
        try {
            this.sign((List)null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getToken() {
        return this.token;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return this.appKey;
    }

    /**
     * Always includes ts. The caller's pairs follow tk and ts in list order.
     */
    public void sign(List<NamedValue> params) {
        try {
            this.signAndStore(params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Builds the signed parameter string from the token, the optional timestamp and the extra parameters.
    public void signAndStore(List<NamedValue> params, boolean useTimestamp) {
        try {
            long now = System.currentTimeMillis();
            // The timestamp is the epoch-millisecond time as decimal text; for example, 1234 ms
            // becomes "1234". It is stored even when useTimestamp is false.
            String ts = "" + now;
            String tk = CryptoHelper.getInstance().md5(CryptoHelper.getInstance().buildAuthHeader());
            List<NamedValue> finalListParam = new ArrayList<>();
            finalListParam.add(new NameValuePair("tk", tk));
            if(useTimestamp) {
                finalListParam.add(new NameValuePair("ts", ts));
            }

            if(params != null && params.size() > 0) {

                for(NamedValue k : params) {
                    finalListParam.add(k);
                }
            }

            // The four setters run only after the signature string is built, so an exception
            // thrown earlier is printed and leaves the fields unchanged.
            this.setParams(CryptoHelper.getInstance().buildSignature(finalListParam));
            this.setTimestamp(ts);
            this.setToken(tk);
            this.setAppKey("YOUR_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
