/*
 * Represents one contact in the app's address list. It combines names, phone numbers, network
 * account ids, list-state flags (checked, editing, removed, blocked, wish list) and links to
 * native raw contacts. It travels between Android components as a Parcelable whose read and write
 * order must match field for field, and copy() makes a partial duplicate. Identity rests only on
 * the integer mId, since equals and hashCode ignore every other field. Several fields are never
 * parceled, so they return at their defaults after a round trip.
 */
package com.valretia.zippie.entities;

import app.parcel.ContactObjectParcelCreator;
import app.parcel.RawContact;
import app.parcel.ValueHolder;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.ConstantsContactType;

import java.util.ArrayList;
import java.util.List;

public class ContactObject extends BaseObject {
    public int mId;
    public String mContactID;
    public String mFirstName;
    public String mLastName;
    public String mDisplayName;
    public boolean mStatus;
    public int mSection;
    public String mInputPhone;
    /**
     * Both phone lists start non-null. writeToParcel swaps a null list for an empty one before
     * writing, and the Parcel constructor fills mListStandardPhone's initializer list in place,
     * because readStringList needs an existing list.
     */
    public ArrayList<String> mListPhone = new ArrayList<String>();
    public List<String> mListStandardPhone = new ArrayList<String>();
    public String mPhonePremiumCall;
    public String mRatePremiumCall;
    /**
     * Neither parceled nor copied by copy().
     */
    public String mListPhoneStr;
    /**
     * Starts as "" so an unset id is written and read back as an empty string.
     */
    public String mRcsUserid = "";
    public String IM;
    public String VM;
    public String WS;
    public boolean mIsNetwork;
    public boolean mIsWishList;
    public boolean mIsBlocked;
    public String mPhoneLabel;
    public String mNativeLookupKey;
    public boolean isEdit;
    public boolean isCheck;
    /**
     * The raw contact id list, raw contact objects and native phone holders are neither parceled
     * nor copied; only the single mRawContactId crosses a Parcel.
     */
    public ArrayList<Integer> mRawContactIds;
    public int mRawContactId;
    public ArrayList<RawContact> mContactRawObjects;
    public ArrayList<ValueHolder> mPhoneNativeObjects;
    /**
     * Holds the int code of a ConstantsContactType; getContactType and setContactType convert in
     * each direction, and this int is what gets parceled.
     */
    public int mContactType;
    public int mContactValid;
    public boolean mIsMySelf;
    public String mCountryCodeA3;
    public String mURLAvatar;
    public String mGender;
    public boolean isZippieContact;
    public boolean isRemove;
    public String mEmail;
    public String birthday;

    public static final Parcelable.Creator<ContactObject> CREATOR = new ContactObjectParcelCreator();

    /**
     * Mirrors writeToParcel's order. The sequence is: the id and name fields, the status and
     * section ints, the input phone, both string lists, the premium phone and rate, validity,
     * gender, the Zippie flag, the network ids, display name, country code, lookup key, remove
     * flag, raw id, type, avatar, blocked, WS, wish list and the self flag. Booleans come back
     * true only when the int is 1. mIsNetwork, mPhoneLabel, isEdit, isCheck, mEmail and birthday
     * are not read and stay at their defaults.
     */
    public ContactObject(Parcel source){
        try {
            this.mId = source.readInt();
            this.mContactID = source.readString();
            this.mFirstName = source.readString();
            this.mLastName = source.readString();
            this.mStatus = source.readInt() == 1;
            this.mSection = source.readInt();
            this.mInputPhone = source.readString();
            // A fresh list replaces the initializer's for mListPhone, while the next line fills
            // mListStandardPhone's existing initializer list.
            mListPhone = new ArrayList<>();
            source.readStringList(mListPhone);
            source.readStringList(mListStandardPhone);
            this.mPhonePremiumCall = source.readString();
            this.mRatePremiumCall = source.readString();
            this.mContactValid = source.readInt();
            this.mGender = source.readString();
            this.isZippieContact = source.readInt() == 1;
            this.mRcsUserid = source.readString();
            this.IM = source.readString();
            this.VM = source.readString();
            this.mDisplayName = source.readString();
            this.mCountryCodeA3 = source.readString();
            this.mNativeLookupKey = source.readString();
            this.isRemove = source.readInt() == 1;
            this.mRawContactId = source.readInt();
            this.mContactType = source.readInt();
            this.mURLAvatar = source.readString();
            this.mIsBlocked = source.readInt() == 1;
            this.WS = source.readString();
            this.mIsWishList = source.readInt() == 1;
            this.mIsMySelf = source.readInt() == 1;
        } catch (Exception e) {
            // Any exception stops reading partway; fields not yet read keep their defaults.
            e.printStackTrace();
        }
    }

    public ContactObject() {
    }

    /**
     * Copies the id only when it is positive, and the contact id, first and last names and input
     * phone only when they are non-empty; otherwise they stay at their defaults. The display name,
     * Zippie flag and avatar URL are copied as they are. The copy receives the same mListPhone
     * instance, so adding a number to one object's list also changes the other's. Every other
     * field, such as type, flags and network ids, keeps its default in the copy.
     */
    public ContactObject copy() {
        ContactObject contactObject = new ContactObject();
        if (getId() > 0)
            contactObject.setId(getId());

        if (!TextUtils.isEmpty(getContactID()))
            contactObject.setContactID(getContactID());

        if (!TextUtils.isEmpty(getFirstName()))
            contactObject.setFirstName(getFirstName());

        if (!TextUtils.isEmpty(getLastName()))
            contactObject.setLastName(getLastName());

        contactObject.setDisplayName(getDisplayName());
        contactObject.setZippieContact(isZippieContact);

        if (getListPhone() != null) {
            contactObject.setListPhone(mListPhone);
        }

        if (mListStandardPhone != null) {
            // Builds a new list holding the same string elements, so adding to or removing from
            // either object's standard list leaves the other unchanged.
            List<String> mTampListStandardPhone = new ArrayList<>();
            for (int i = 0; i < mListStandardPhone.size(); i++) {
                mTampListStandardPhone.add(mListStandardPhone.get(i));
            }
            contactObject.setListStandardPhone(mTampListStandardPhone);
        }

        if (!TextUtils.isEmpty(getInputPhone())) {
            contactObject.setInputPhone(mInputPhone);
        }

        contactObject.setURLAvatar(getURLAvatar());
        return contactObject;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getContactID() {
        return mContactID;
    }

    public void setContactID(String contactID) {
        this.mContactID = contactID;
    }

    public String getListPhoneStr() {
        return mListPhoneStr;
    }

    public void setListPhoneStr(String mListPhoneStr) {
        this.mListPhoneStr = mListPhoneStr;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getInputPhone() {
        return mInputPhone;
    }

    public void setInputPhone(String inputPhone) {
        this.mInputPhone = inputPhone;
    }

    public String getVM() {
        return VM;
    }

    public void setVM(String vm) {
        VM = vm;
    }

    public String getCountryCodeA3() {
        return mCountryCodeA3;
    }

    public void setCountryCodeA3(String countryCodeA3) {
        this.mCountryCodeA3 = countryCodeA3;
    }

    public String getWS() {
        return WS;
    }

    public void setWS(String ws) {
        WS = ws;
    }

    public boolean isStatus() {
        return mStatus;
    }

    public void setStatus(boolean status) {
        this.mStatus = status;
    }

    public int getSection() {
        return mSection;
    }

    public void setSection(int section) {
        this.mSection = section;
    }

    public ArrayList<String> getListPhone() {
        return mListPhone;
    }

    public void setListPhone(ArrayList<String> listPhone) {
        this.mListPhone = listPhone;
    }

    public List<String> getListStandardPhone() {
        return mListStandardPhone;
    }

    public void setListStandardPhone(List<String> listStandardPhone) {
        this.mListStandardPhone = listStandardPhone;
    }

    public String getPhonePremiumCall() {
        return mPhonePremiumCall;
    }

    public void setPhonePremiumCall(String phonePremiumCall) {
        this.mPhonePremiumCall = phonePremiumCall;
    }

    public String getRatePremiumCall() {
        return mRatePremiumCall;
    }

    public void setRatePremiumCall(String ratePremiumCall) {
        this.mRatePremiumCall = ratePremiumCall;
    }

    public boolean isNetwork() {
        return mIsNetwork;
    }

    public void setIsNetwork(boolean isNetwork) {
        this.mIsNetwork = isNetwork;
    }

    public String getRcsUserid() {
        return mRcsUserid;
    }

    public void setRcsUserid(String rcsUserid) {
        this.mRcsUserid = rcsUserid;
    }

    public String getPhoneLabel() {
        return mPhoneLabel;
    }

    public void setPhoneLabel(String phoneLabel) {
        this.mPhoneLabel = phoneLabel;
    }

    public String getNativeLookupKey() {
        return mNativeLookupKey;
    }

    public void setNativeLookupKey(String nativeLookupKey) {
        this.mNativeLookupKey = nativeLookupKey;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public ArrayList<Integer> getRawContactIds() {
        return mRawContactIds;
    }

    public void setRawContactIds(ArrayList<Integer> rawContactIds) {
        this.mRawContactIds = rawContactIds;
    }

    public int getRawContactId() {
        return mRawContactId;
    }

    public void setRawContactId(int rawContactId) {
        this.mRawContactId = rawContactId;
    }

    public ArrayList<ValueHolder> getPhoneNativeObjects() {
        return mPhoneNativeObjects;
    }

    public void setPhoneNativeObjects(ArrayList<ValueHolder> phoneNativeObjects) {
        this.mPhoneNativeObjects = phoneNativeObjects;
    }

    public ArrayList<RawContact> getContactRawObjects() {
        return mContactRawObjects;
    }

    public void setContactRawObjects(ArrayList<RawContact> contactRawObjects) {
        this.mContactRawObjects = contactRawObjects;
    }

    public ConstantsContactType getContactType() {
        // Converts the stored int through ConstantsContactType.fromTypeCode on each call rather
        // than caching an enum.
        return ConstantsContactType.fromTypeCode(mContactType);
    }

    public void setContactType(ConstantsContactType contactType) {
        // Passing null throws a NullPointerException, because getTypeCode is called on the
        // argument.
        this.mContactType = contactType.getTypeCode();
    }

    public int getContactValid() {
        return mContactValid;
    }

    public void setContactValid(int mContactValid) {
        this.mContactValid = mContactValid;
    }

    public String getURLAvatar() {
        return mURLAvatar;
    }

    public void setURLAvatar(String Avatar) {
        this.mURLAvatar = Avatar;
    }

    public String getIM() {
        return IM;
    }

    public void setIM(String im) {
        this.IM = im;
    }

    public boolean isWishList() {
        return mIsWishList;
    }

    public void setWishList(boolean wishList) {
        this.mIsWishList = wishList;
    }

    public boolean isBlocked() {
        return mIsBlocked;
    }

    public void setBlocked(boolean blocked) {
        this.mIsBlocked = blocked;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        this.mGender = gender;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public boolean isZippieContact() {
        return isZippieContact;
    }

    public void setZippieContact(boolean zippieContact) {
        isZippieContact = zippieContact;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public boolean isMySelf() {
        return mIsMySelf;
    }

    public void setIsMySelf(boolean mIsMySelf) {
        this.mIsMySelf = mIsMySelf;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public int hashCode() {
        // Returns mId alone, consistent with equals. For example, two contacts that both still
        // have mId 0 share a hash and compare equal, so a HashSet keeps only one of them.
        return mId;
    }

    @Override
    public boolean equals(Object obj) {
        // Accepts any ContactObject, subclasses included, and compares only mId; names, phones and
        // flags are ignored.
        if (obj == this)
            return true;
        if (!(obj instanceof ContactObject))
            return false;

        final ContactObject other = (ContactObject) obj;
        if (mId != other.mId)
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(this.mId);
            dest.writeString(this.mContactID == null ? "" : mContactID);
            dest.writeString(this.mFirstName == null ? "" : mFirstName);
            dest.writeString(this.mLastName == null ? "" : mLastName);
            dest.writeInt(mStatus ? 1 : 0);
            dest.writeInt(this.mSection);
            dest.writeString(this.mInputPhone == null ? "" : mInputPhone);
            dest.writeStringList(mListPhone == null ? (mListPhone = new ArrayList<>()) : mListPhone);
            dest.writeStringList(mListStandardPhone == null ? (mListStandardPhone = new ArrayList<>()) : mListStandardPhone);
            dest.writeString(this.mPhonePremiumCall == null ? "" : mPhonePremiumCall);
            dest.writeString(this.mRatePremiumCall == null ? "" : mRatePremiumCall);
            dest.writeInt(mContactValid);
            dest.writeString(this.mGender == null ? "" : mGender);
            dest.writeInt(isZippieContact ? 1 : 0);
            dest.writeString(this.mRcsUserid == null ? "" : mRcsUserid);
            dest.writeString(this.IM == null ? "" : IM);
            dest.writeString(this.VM == null ? "" : VM);
            dest.writeString(this.mDisplayName == null ? "" : mDisplayName);
            dest.writeString(this.mCountryCodeA3 == null ? "" : mCountryCodeA3);
            dest.writeString(mNativeLookupKey == null ? "" : mNativeLookupKey);
            dest.writeInt(isRemove ? 1 : 0);
            dest.writeInt(mRawContactId);
            // Writes the raw type code rather than the enum, matching the int that the constructor
            // reads back.
            dest.writeInt(mContactType);
            dest.writeString(mURLAvatar);
            dest.writeInt(mIsBlocked ? 1 : 0);
            dest.writeString(WS);
            dest.writeInt(mIsWishList ? 1 : 0);
            dest.writeInt(mIsMySelf ? 1 : 0);
        } catch (Exception e) {
            // An exception stops the write partway and is only printed, leaving the parcel holding
            // just the fields written before it.
            e.printStackTrace();
        }
    }
}
