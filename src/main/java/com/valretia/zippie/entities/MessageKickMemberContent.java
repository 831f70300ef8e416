/*
 * Describes removing members from a group: who was removed, who removed them and which group. It
 * is parcelled as typed list, string, string, and the constructor must read in the same order that
 * writeToParcel writes.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageKickMemberContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MessageKickMemberContent implements Parcelable {

    public static final Creator<MessageKickMemberContent> CREATOR = new MessageKickMemberContentCreator();

    public ArrayList<InvitedUser> mKickedUsers;
    public String mKickerId;
    public String mGroupId;

    public MessageKickMemberContent() {
    }

    public MessageKickMemberContent(Parcel source) {
        // Uses InvitedUser.CREATOR for each entry, so kicked users share the element type and
        // parcel layout of the invited users in MessageInviteContent.
        mKickedUsers = source.createTypedArrayList(InvitedUser.CREATOR);
        mKickerId = source.readString();
        mGroupId = source.readString();
    }

    public String getGroupId() {
        return mGroupId;
    }

    public ArrayList<InvitedUser> getKickedUsers() {
        return mKickedUsers;
    }

    public String getKickerId() {
        return mKickerId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setKickedUsers(ArrayList<InvitedUser> kickedUsers) {
        mKickedUsers = kickedUsers;
    }

    public void setKickerId(String kickerId) {
        mKickerId = kickerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and reads back as null.
        dest.writeTypedList(mKickedUsers);
        dest.writeString(mKickerId);
        dest.writeString(mGroupId);
    }
}
