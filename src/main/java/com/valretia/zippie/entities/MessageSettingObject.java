/*
 * Per-conversation setting that pairs a conversation id with a background URL and is passed
 * between components as a Parcelable.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageSettingObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageSettingObject implements Parcelable {

    public static final Creator<MessageSettingObject> CREATOR = new MessageSettingObjectCreator();
    public String mConversationId;
    public String mBackgroundUrl;

    public MessageSettingObject() {
    }

    /**
     * Field order must match writeToParcel, conversation id first and then background URL;
     * swapping either side would silently exchange the two strings.
     */
    public MessageSettingObject(Parcel in) {
        this.mConversationId = in.readString();
        this.mBackgroundUrl = in.readString();
    }

    public String getBackgroundUrl() {
        return mBackgroundUrl;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void setBackgroundUrl(final String backgroundUrl) {
        mBackgroundUrl = backgroundUrl;
    }

    public void setConversationId(final String conversationId) {
        mConversationId = conversationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.mConversationId);
        dest.writeString(this.mBackgroundUrl);
    }
}
