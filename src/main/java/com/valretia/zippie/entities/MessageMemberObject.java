/*
 * Represents one member of a message group: row id, member and group ids, phone number, member
 * type, three further strings, profile name, avatar thumbnail, a nested ContactObject and a flag
 * for the current user. The Parcel constructor and writeToParcel must list these twelve values in
 * the same order. Parcel data has no field names, so a mismatch shifts every later read.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageMemberObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageMemberObject implements Parcelable {

    public static final Creator<MessageMemberObject> CREATOR = new MessageMemberObjectCreator();

    public int mId;
    public String mMemberId;
    public String mGroupId;
    public String mPhoneNumber;
    public String mMemberType;
    public String IM;
    public String VM;
    public String WS;
    public String mProfileName;
    public String mAvatarThumb;
    /**
     * Parcelled as a nested Parcelable, so ContactObject must itself be Parcelable; a null value
     * is also carried through.
     */
    public ContactObject mContactObject;

    public boolean isMyself() {
        return isMyself;
    }

    public void setMyself(boolean myself) {
        isMyself = myself;
    }

    /**
     * isMyself is the last value written and read, after the nested ContactObject.
     */
    public boolean isMyself;

    public MessageMemberObject() {
    }

    public MessageMemberObject(Parcel source) {
        mId = source.readInt();
        mMemberId = source.readString();
        mGroupId = source.readString();
        mPhoneNumber = source.readString();
        mMemberType = source.readString();
        IM = source.readString();
        VM = source.readString();
        WS = source.readString();
        mProfileName = source.readString();
        mAvatarThumb = source.readString();
        // The ContactObject class loader lets readParcelable re-create the nested object from the
        // class name that writeParcelable wrote; a null written there reads back as null.
        mContactObject = (ContactObject) source.readParcelable(ContactObject.class.getClassLoader());
        // A nonzero byte means true, matching the 1 or 0 written in writeToParcel.
        isMyself = source.readByte() != 0;
    }

    public String getAvatarThumb() {
        return mAvatarThumb;
    }

    public ContactObject getContactObject() {
        return mContactObject;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getIM() {
        return IM;
    }

    public int getId() {
        return mId;
    }

    public String getMemberId() {
        return mMemberId;
    }

    public String getMemberType() {
        return mMemberType;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getProfileName() {
        return mProfileName;
    }

    public String getVM() {
        return VM;
    }

    public String getWS() {
        return WS;
    }

    public void setAvatarThumb(String avatarThumb) {
        mAvatarThumb = avatarThumb;
    }

    public void setContactObject(ContactObject contactObject) {
        mContactObject = contactObject;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setIM(String IM) {
        this.IM = IM;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    public void setMemberType(String memberType) {
        mMemberType = memberType;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setProfileName(String profileName) {
        mProfileName = profileName;
    }

    public void setVM(String VM) {
        this.VM = VM;
    }

    public void setWS(String WS) {
        this.WS = WS;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mMemberId);
        dest.writeString(mGroupId);
        dest.writeString(mPhoneNumber);
        dest.writeString(mMemberType);
        dest.writeString(IM);
        dest.writeString(VM);
        dest.writeString(WS);
        dest.writeString(mProfileName);
        dest.writeString(mAvatarThumb);
        // Forwards flags to the nested ContactObject so it is written under the same conditions as
        // this object.
        dest.writeParcelable(mContactObject, flags);
        dest.writeByte((byte) (isMyself ? 1 : 0));
    }
}
