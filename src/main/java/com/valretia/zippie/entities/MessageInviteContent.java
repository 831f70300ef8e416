/*
 * Carries an invite: the inviting user, the list of invited users, the group id and an int mode.
 * It writes them to a Parcel as string, typed list, string, int, and the Parcel constructor must
 * read them back in that same order.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageInviteContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MessageInviteContent implements Parcelable {

    public static final Creator<MessageInviteContent> CREATOR = new MessageInviteContentCreator();

    public String mInviteUser;
    public ArrayList<InvitedUser> mInvitedUsers;
    public String mGroupId;
    public int mMode;

    public MessageInviteContent() {
    }

    public MessageInviteContent(Parcel source) {
        mInviteUser = source.readString();
        // Builds each element with InvitedUser.CREATOR, so a null list written by writeTypedList
        // comes back as null rather than as an empty list.
        mInvitedUsers = source.createTypedArrayList(InvitedUser.CREATOR);
        mGroupId = source.readString();
        mMode = source.readInt();
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getInviteUser() {
        return mInviteUser;
    }

    public ArrayList<InvitedUser> getInvitedUsers() {
        return mInvitedUsers;
    }

    public int getMode() {
        return mMode;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setInviteUser(String inviteUser) {
        mInviteUser = inviteUser;
    }

    public void setInvitedUsers(ArrayList<InvitedUser> invitedUsers) {
        mInvitedUsers = invitedUsers;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mInviteUser);
        // Writes a count followed by each InvitedUser in turn, so the order of mInvitedUsers is
        // kept on read.
        dest.writeTypedList(mInvitedUsers);
        dest.writeString(mGroupId);
        dest.writeInt(mMode);
    }
}
