/*
 * Represents one row of the conversation list: the last message, the shown name, a date label, a
 * sender label, the unread count and flags for group chat, removal and wish list.
 * setLastMessageObject is the main entry point and derives the name, sender label, date label and
 * the message's cached preview text from the message it stores. refreshDisplayName later
 * re-resolves the name through the settings lookup. writeToParcel and the Parcel constructor share
 * one fixed field order.
 */
package com.valretia.zippie.entities;

import app.api.SdkRegistry;
import app.parcel.MessageThreadObjectCreator;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.TextFormatter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.views.TimeUtil;
import com.valretia.zippie.views.emoji.Emoji;

import io.miltec.vodi.R;

public class MessageThreadObject implements Parcelable {

    public static final Creator<MessageThreadObject> CREATOR = new MessageThreadObjectCreator();
    public String mDateTimeStamp;
    public String mDisplayName;
    public boolean mHasWishList;
    public boolean mIsGroupChat;
    public boolean isRemove;
    public MessageObject mLastMessageObject;
    public String mPartnerId;
    public String mSenderName;
    public int mUnreadMessageCount;

    public MessageThreadObject() {
    }

    /**
     * Booleans travel as single bytes, written as 1 or 0 and read back as true for any non-zero
     * byte; the read order must match writeToParcel exactly.
     */
    public MessageThreadObject(Parcel in) {
        this.mLastMessageObject = in.readParcelable(MessageObject.class.getClassLoader());
        this.mDisplayName = in.readString();
        this.mUnreadMessageCount = in.readInt();
        this.mDateTimeStamp = in.readString();
        this.mSenderName = in.readString();
        this.mIsGroupChat = in.readByte() != 0;
        this.mPartnerId = in.readString();
        this.isRemove = in.readByte() != 0;
        this.mHasWishList = in.readByte() != 0;
    }

    // Resolves the display name from the partner id
    public void refreshDisplayName() {
        // One-to-one threads where MessageUtil.enableShowDate is false look up a name only when
        // ContactHelper.isInvalidId returns false for the partner id, so an invalid id leaves the
        // current name untouched; group chats, and threads where enableShowDate is true, always
        // look the name up.
        if (!mIsGroupChat && !MessageUtil.enableShowDate(this)) {
            if (!ContactHelper.isInvalidId(mPartnerId)) {
                setDisplayName(SdkRegistry.getInstance().getSettings().getDisplayName(mPartnerId, mIsGroupChat));
            }
        } else {
            setDisplayName(SdkRegistry.getInstance().getSettings().getDisplayName(mPartnerId, mIsGroupChat));
        }
    }

    public String getDateTimeStamp() {
        return mDateTimeStamp;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public MessageObject getLastMessageObject() {
        return mLastMessageObject;
    }

    public String getPartnerId() {
        return mPartnerId;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public boolean isGroupChat() {
        return mIsGroupChat;
    }

    public boolean isHasWishList() {
        return mHasWishList;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setDateTimeStamp(String dateTimeStamp) {
        mDateTimeStamp = dateTimeStamp;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setHasWishList(boolean hasWishList) {
        mHasWishList = hasWishList;
    }

    public void setIsGroupChat(boolean isGroupChat) {
        mIsGroupChat = isGroupChat;
    }

    public void setIsRemove(boolean remove) {
        isRemove = remove;
    }

    /**
     * The message is stored and then dereferenced at once, so a null argument throws here, and the
     * message must already have a content body for the group id lookup below.
     */
    public void setLastMessageObject(MessageObject lastMessageObject) {
        mLastMessageObject = lastMessageObject;
        final ContactObject contact = mLastMessageObject.getContactObject();
        final String groupId = getLastMessageObject().getMessageContentBodyObject().getGroupId();
        // An empty group id selects the one-to-one path: the contact's name or phone from
        // ContactHelper is used, falling back to "+" and the sender phone number, so a number 123
        // gives "+123"; the sender label is left unchanged on this path.
        if (TextUtils.isEmpty(groupId)) {
            final String nameOrPhone = ContactHelper.getDisplayName(contact);
            if (!TextUtils.isEmpty(nameOrPhone)) {
                setDisplayName(nameOrPhone);
            } else if (mLastMessageObject.getMessageContentBodyObject() != null) {
                setDisplayName("+" + mLastMessageObject.getMessageContentBodyObject().getSenderPhoneNumber());
            }
        } else {
            // In a group thread a name that is already set is kept, and only an empty one is
            // filled from the settings lookup for the group id.
            if (TextUtils.isEmpty(getDisplayName())) {
                setDisplayName(SdkRegistry.getInstance().getSettings().getDisplayName(groupId, true));
            }
            // An isReceiver value of 0 labels the sender with the localized
            // R.string.common_you_str text; any other value uses the contact's display name.
            if (getLastMessageObject().getIsReceiver() == 0) {
                mSenderName = ZippieApplication.instance.getResources()
                                                        .getString(R.string.common_you_str);
            } else {
                mSenderName = ContactHelper.getDisplayName(contact);
            }
        }

        long deliverDate = getLastMessageObject().getDeliveryDate();
        final int diff = (int) TimeUtil.diff(deliverDate);
        String micDateOnly = DateUtils.getDatePattern(true, false);
        String timeOnly = DateUtils.getDatePattern(false, true);
        // A delivery time of 0 or less gives an empty label; otherwise a diff of -1 gives the
        // localized yesterday string, 0 formats with the timeOnly pattern, and 1 or any other
        // value formats with the micDateOnly pattern, the two remaining branches being identical.
        String tsDay = deliverDate > 0
                ? diff != -1
                        ? diff != 0
                                ? diff != 1
                                        ? DateUtils.formatDate(getLastMessageObject().getDeliveryDate(), micDateOnly)
                                        : DateUtils.formatDate(getLastMessageObject().getDeliveryDate(), micDateOnly)
                                : DateUtils.formatDate(getLastMessageObject().getDeliveryDate(), timeOnly)
                        : ZippieApplication.instance.getString(R.string.common_yesterday_str)
                : "";
        setDateTimeStamp(tsDay);

        // The preview is built only while the message's display text is empty, so it stays cached
        // on the message and later calls reuse it instead of formatting it again.
        if (TextUtils.isEmpty(getLastMessageObject().getMessageDisplay())) {
            String displayText = MessageUtil.getTextMessage(ZippieApplication.instance, getLastMessageObject(), false);
            // Turn escaped "\n" / "\r\n" sequences into real line breaks
            displayText = displayText.replaceAll("(\\\\r\\\\n|\\\\n)", "\\\n");
            // Collapse runs of tabs and line breaks into a single space
            displayText = displayText.replaceAll("(\\t|\\r?\\n)+", " ");
            // Example: a body holding a literal backslash-n, as in Hi\nthere, gets a real line
            // break from the first replace and a single space from the second, giving "Hi there"
            // before emoji conversion; HTML conversion runs only when LinkifyUtils finds tags.
            displayText = Emoji.convertTextWithEmoji(displayText);
            if (LinkifyUtils.containsHtmlTags(displayText)) {
                displayText = TextFormatter.toSpannedHtml(displayText);
            }
            getLastMessageObject().setMessageDisplay(displayText);
        }
    }

    public void setPartnerId(final String partnerId) {
        mPartnerId = partnerId;
    }

    public void setSenderName(String senderName) {
        mSenderName = senderName;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        mUnreadMessageCount = unreadMessageCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire layout the constructor reads back: message, name, unread count,
        // timestamp, sender name, group flag, partner id, remove flag, wish-list flag.
        dest.writeParcelable(this.mLastMessageObject, flags);
        dest.writeString(this.mDisplayName);
        dest.writeInt(this.mUnreadMessageCount);
        dest.writeString(this.mDateTimeStamp);
        dest.writeString(this.mSenderName);
        dest.writeByte((byte) (this.mIsGroupChat ? 1 : 0));
        dest.writeString(this.mPartnerId);
        dest.writeByte((byte) (this.isRemove ? 1 : 0));
        dest.writeByte((byte) (this.mHasWishList ? 1 : 0));
    }
}
