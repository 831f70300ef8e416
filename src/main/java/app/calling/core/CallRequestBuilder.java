/*
 * A mutable fluent builder: each setter returns the builder so calls can be chained, and build
 * copies the current values into a new CallRequest. Fields left unset stay null, and video stays
 * false. Because build copies the fields, changing the builder afterwards does not alter requests
 * already built.
 */
package app.calling.core;

import com.valretia.zippie.enums.CallingType;

public class CallRequestBuilder {
    public CallingType callingType;
    public String phoneNumber;
    public String rcsUserId;
    public Double amount;
    public String sku;
    public String domain;
    public boolean video;
    public String token;

    /**
     * The builder can be reused; each build takes a snapshot of the values at that moment.
     */
    public CallRequest build() {
        validate();
        return new CallRequest(this);
    }

    private void validate() {

    }

    public CallRequestBuilder setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public CallRequestBuilder setRcsUserId(String rcsUserId) {
        this.rcsUserId = rcsUserId;
        return this;
    }

    public CallRequestBuilder setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public CallRequestBuilder setDomain(String domain) {
        this.domain = domain;
        return this;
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

    public String getToken() {
        return token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public CallRequestBuilder setCallingType(CallingType callingType) {
        this.callingType = callingType;
        return this;
    }

    public CallRequestBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public CallRequestBuilder setVideo(boolean video) {
        this.video = video;
        return this;
    }


    /**
     * A boxed Double so that no amount can be held as null; newBuilder passes null for every kind
     * of call except out-calls.
     */
    public CallRequestBuilder setAmount(Double amount) {
        this.amount = amount;
        return this;
    }

    public Double getAmount() {
        return amount;
    }

}
