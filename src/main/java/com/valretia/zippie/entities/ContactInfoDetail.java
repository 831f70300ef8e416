/*
 * Holds one contact's account and phone details. Gson fills the annotated fields from the JSON
 * keys they name, and the class carries the same data between Android components as a Parcelable.
 * Several getters fill an empty field on first read and store the result, so later reads and
 * parceling see the derived value; the sources are the avatar link, the privacy object's chat
 * presence, or the data-center object. The Parcel constructor and writeToParcel must handle fields
 * in the same order, since a Parcel carries no field names.
 */
package com.valretia.zippie.entities;

import app.parcel.ContactInfoDetailParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ContactInfoDetail implements Parcelable {

    @SerializedName("Phone")
    public String mPhoneNumber;

    /**
     * Starts as an empty string rather than null; Gson builds this class through its no-argument
     * constructor, so the empty default remains when the key is absent from the JSON.
     */
    @SerializedName("RCSUserId")
    public String mRCSUserId = "";

    @SerializedName("ZippieAccountId")
    public String mZippieAccountId = "";

    @SerializedName("AvatarThumbnail")
    public String avatarThumbLink;

    @SerializedName("Avatar")
    public String avatarLink;

    @SerializedName("Rate")
    public String mRateCall;

    @SerializedName("ChatPresence")
    public String status;

    @SerializedName("Privacies")
    public AccountPrivacyObject mPrivacyObject;

    @SerializedName("CountryCode")
    public String countryCode;

    @SerializedName("CountryCodeA3")
    public String countryCodeA3;

    @SerializedName("IM")
    public String IM;

    @SerializedName("VM")
    public String VM;

    @SerializedName("WS")
    public String WS;

    @SerializedName("HasWishlist")
    public boolean hasWishList;

    @SerializedName("DataCenterInfo")
    public PhoneDataCenterObject phoneDataCenterObject;

    @SerializedName("RawPhone")
    public String rawPhone;

    public int localAppContactId;
    public int acceptFriend;

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel.
     */
    public static final Creator<ContactInfoDetail> CREATOR = new ContactInfoDetailParcelCreator();

    /**
     * Has no JSON key; getAvatar fills it from avatarLink when it is empty. It takes the fourth
     * string slot in the parcel, and avatarLink is written separately.
     */
    public String mAvatar;

    /**
     * Reads two ints, fourteen strings, the data-center and privacy parcelables, and then the
     * wish-list flag, in exactly the order writeToParcel writes them. Because writeToParcel turns
     * null or empty strings into "", a round trip gives "" where the source held null.
     */
    public ContactInfoDetail(Parcel source) {
        try {
            localAppContactId = source.readInt();
            acceptFriend = source.readInt();
            mPhoneNumber = source.readString();
            mRCSUserId = source.readString();
            mZippieAccountId = source.readString();
            mAvatar = source.readString();
            mRateCall = source.readString();
            IM = source.readString();
            VM = source.readString();
            WS = source.readString();
            rawPhone = source.readString();
            countryCodeA3 = source.readString();
            status = source.readString();
            avatarThumbLink = source.readString();
            avatarLink = source.readString();
            countryCode = source.readString();
            // Each nested parcelable is read with its own class's loader so the platform can
            // instantiate it; a null written by writeParcelable comes back as null.
            phoneDataCenterObject = source.readParcelable(PhoneDataCenterObject.class.getClassLoader());
            mPrivacyObject = source.readParcelable(AccountPrivacyObject.class.getClassLoader());
            // Only the int 1 counts as true, matching the 1 or 0 that writeToParcel writes.
            hasWishList = source.readInt() == 1;
        } catch (NullPointerException e) {
            // A NullPointerException stops reading; the remaining fields keep their defaults, and
            // the object is still created.
            e.printStackTrace();
        }
    }

    public ContactInfoDetail() {
    }

    public int getLocalAppContactId() {

        return localAppContactId;
    }

    public void setLocalAppContactId(int localAppContactId) {
        this.localAppContactId = localAppContactId;
    }

    public int getAcceptFriend() {
        return acceptFriend;
    }

    public void setAcceptFriend(int acceptFriend) {
        this.acceptFriend = acceptFriend;
    }

    public String getAvatarThumbLink() {
        return avatarThumbLink;
    }

    public void setAvatarThumbLink(String avatarThumbLink) {
        this.avatarThumbLink = avatarThumbLink;
    }

    public String getAvatarLink() {
        return avatarLink;
    }

    public void setAvatarLink(String avatarLink) {
        this.avatarLink = avatarLink;
    }

    public String getRateCall() {
        return mRateCall;
    }

    public void setRateCall(String rateCall) {
        mRateCall = rateCall;
    }

    public String getRCSUserId() {
        return mRCSUserId;
    }

    public void setRCSUserId(String rcsUserId) {
        mRCSUserId = rcsUserId;
    }

    public String getZippieAccountId() {
        return mZippieAccountId;
    }

    public void setZippieAccountId(String zippieAccountId) {
        mZippieAccountId = zippieAccountId;
    }

    /**
     * Falls back to avatarLink only when mAvatar is null or empty, and caches it in mAvatar. For
     * example, mAvatar "" and avatarLink "a.jpg" returns "a.jpg"; later calls return that value
     * without looking at avatarLink again, even if avatarLink changes.
     */
    public String getAvatar() {
        if (TextUtils.isEmpty(mAvatar) && !TextUtils.isEmpty(avatarLink)) {
            this.mAvatar = avatarLink;
        }
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    /**
     * When status is null or empty and a privacy object exists, derives "1" or "0" from its chat
     * presence and stores it. A status set by JSON or setStatus takes precedence, and with no
     * privacy object an empty status is returned unchanged.
     */
    public String getStatus() {
        if (TextUtils.isEmpty(status) && mPrivacyObject != null) {
            status = mPrivacyObject.getChatPresence() ? "1" : "0";
        }
        return status;
    }

    public void setStatus(String status) {

        this.status = status;
    }

    public AccountPrivacyObject getmPrivacyObject() {
        return mPrivacyObject;
    }

    public void setmPrivacyObject(AccountPrivacyObject mPrivacyObject) {
        this.mPrivacyObject = mPrivacyObject;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIM() {
        // Takes the data-center object's IM only when this IM is empty and that value is not, then
        // keeps it; getVM and getWS below follow the same rule for their own fields.
        if (TextUtils.isEmpty(IM) && phoneDataCenterObject != null && !TextUtils.isEmpty(phoneDataCenterObject.getIM())) {
            IM = phoneDataCenterObject.getIM();
        }
        return IM;
    }

    public void setIM(String IM) {
        this.IM = IM;
    }

    public String getVM() {
        if (TextUtils.isEmpty(VM) && phoneDataCenterObject != null && !TextUtils.isEmpty(phoneDataCenterObject.getVM())) {
            VM = phoneDataCenterObject.getVM();
        }
        return VM;
    }

    public void setVM(String VM) {
        this.VM = VM;
    }

    public String getCountryCodeA3() {
        return countryCodeA3;
    }

    public void setCountryCodeA3(String countryCodeA3) {
        this.countryCodeA3 = countryCodeA3;
    }

    public String getWS() {
        if (TextUtils.isEmpty(WS) && phoneDataCenterObject != null && !TextUtils.isEmpty(phoneDataCenterObject.getWS())) {
            WS = phoneDataCenterObject.getWS();
        }
        return WS;
    }

    public void setWS(String WS) {
        this.WS = WS;
    }

    public boolean isHasWishList() {
        return hasWishList;
    }

    public void setHasWishList(boolean hasWishList) {
        this.hasWishList = hasWishList;
    }

    public PhoneDataCenterObject getPhoneDataCenterObject() {
        return phoneDataCenterObject;
    }

    public void setPhoneDataCenterObject(PhoneDataCenterObject phoneDataCenterObject) {
        this.phoneDataCenterObject = phoneDataCenterObject;
    }

    public String getRawPhone() {
        return rawPhone;
    }

    public void setRawPhone(String rawPhone) {
        this.rawPhone = rawPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(localAppContactId);
        dest.writeInt(acceptFriend);
        dest.writeString(TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber);
        dest.writeString(TextUtils.isEmpty(mRCSUserId) ? "" : mRCSUserId);
        dest.writeString(TextUtils.isEmpty(mZippieAccountId) ? "" : mZippieAccountId);
        dest.writeString(TextUtils.isEmpty(mAvatar) ? "" : mAvatar);
        dest.writeString(TextUtils.isEmpty(mRateCall) ? "" : mRateCall);
        dest.writeString(TextUtils.isEmpty(IM) ? "" : IM);
        dest.writeString(TextUtils.isEmpty(VM) ? "" : VM);
        dest.writeString(TextUtils.isEmpty(WS) ? "" : WS);
        dest.writeString(TextUtils.isEmpty(rawPhone) ? "" : rawPhone);
        dest.writeString(TextUtils.isEmpty(countryCodeA3) ? "" : countryCodeA3);
        dest.writeString(TextUtils.isEmpty(status) ? "" : status);
        dest.writeString(TextUtils.isEmpty(avatarThumbLink) ? "" : avatarThumbLink);
        dest.writeString(TextUtils.isEmpty(avatarLink) ? "" : avatarLink);
        dest.writeString(TextUtils.isEmpty(countryCode) ? "" : countryCode);
        dest.writeParcelable(phoneDataCenterObject,flags);
        dest.writeParcelable(mPrivacyObject,flags);
        dest.writeInt(hasWishList?1:0);
    }
}
