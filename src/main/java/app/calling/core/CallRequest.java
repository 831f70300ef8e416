/*
 * An immutable description of a call to place, copied field by field from a CallRequestBuilder.
 * Static factories return builders already filled in for each kind of call: free, untyped,
 * out-call with an amount, or a given type. The support-call factory builds at once to the stored
 * customer service number. Callers add the other fields, such as rcs user id, sku, domain, video
 * or token, on the builder before build.
 */
package app.calling.core;

import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.SaveData;

public class CallRequest {
    public final String phoneNumber;
    public final String rcsUserId;
    public final CallingType callingType;
    public final Double amount;
    public final String sku;
    public final String domain;
    public final boolean video;
    public final String token;

    public CallRequest(CallRequestBuilder builder) {
        this.callingType = builder.getCallingType();
        this.phoneNumber = builder.getPhoneNumber();
        this.rcsUserId = builder.getRcsUserId();
        this.amount = builder.getAmount();
        this.sku = builder.getSku();
        this.domain = builder.getDomain();
        this.video = builder.isVideo();
        this.token = builder.getToken();
    }

    /**
     * Leaves the amount null.
     */
    public static CallRequestBuilder freeCallBuilder(String phoneNumber) {
        return new CallRequestBuilder().setCallingType(CallingType.FREE).setPhoneNumber
                (phoneNumber);
    }

    public static CallRequestBuilder callBuilder(String phoneNumber) {
        // Leaves both callingType and amount null; the type stays null unless the caller sets it
        // on the builder.
        return newBuilder(phoneNumber, null, null);
    }

    /**
     * Reads the support number from SaveData when called and builds at once, with a null amount.
     */
    public static CallRequest createSupportCall() {
        return newBuilder(SaveData.getInstance()
                .getCustomServicePhone(), CallingType.VODI_SUPPORT, null).build();
    }

    public String getToken() {
        return token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRcsUserId() {
        return rcsUserId;
    }

    public String getSku() {
        return sku;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isVideo() {
        return video;
    }

    public CallingType getCallingType() {
        return callingType;
    }

    public static CallRequestBuilder outCallBuilder(String phoneNumber, Double
            amount) {
        return newBuilder(phoneNumber, CallingType.VODI_OUT, amount);
    }

    public static CallRequestBuilder typedCallBuilder(String phoneNumber, CallingType type) {
        return newBuilder(phoneNumber, type, null);
    }

    /**
     * Sets all three values even when they are null, so a null argument is stored as null.
     */
    public static CallRequestBuilder newBuilder(String phoneNumber, CallingType callingType,
                                                Double amount) {
        return new CallRequestBuilder().setCallingType(callingType).setPhoneNumber
                (phoneNumber).setAmount(amount);
    }

    public Double getAmount() {
        return amount;
    }
}
