/*
 * Holds one chat message as a mutable data object and moves it between Android components through
 * Parcelable. Most constructors build a new MessageContentBodyObject from their arguments, for
 * text with a status, media with a size and GIF flag, a location, or a sticker list, and attach
 * it. The copy constructor copies a chosen subset of fields. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. CREATOR hands creation to
 * MessageObjectCreator.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * The fields are public and also have getters and setters, so callers can change state either way.
 * No method here checks or syncs one field against another.
 */
public class MessageObject implements Parcelable {

    public String mMessageId;
    public String mUserId;
    public long mSentDate;
    public long mDeliveryDate;
    public int mIsReceiver;
    public ContactObject mContactObject;
    public MessageContentBodyObject messageContentBodyObject;
    public String mPlayingTime;
    /**
     * Starts at 0 unless a setter or the Parcel constructor changes it.
     */
    public int mMessageReceiveType = 0;
    public boolean mIsPlayAnimationFirstTime;
    public boolean isOneLink;
    public boolean hasHyperlink;
    public String mMessageDisplay;
    public String mMessageDisplayDetail;
    public String mPartnerName;
    public String mDeliveryTimeStr;
    public boolean mIsFetchData;
    public boolean mIsNewObject;
    public String mCacheStickerId;
    public String mCacheStickerPackageId;
    public boolean isShowTimeAndStatus;
    public boolean isShowReactionView;
    public boolean isLastStatusView;
    public String mMessageStatusText;
    public String mParseUrl;
    public ParseLinkObject mParseLinkObject;
    public TranslateObject mTranslateObject;
    public boolean isTranslate;
    public List<MessageSeenObject> mMessageSeenObjects;
    public String mGroupName;
    public boolean mIsAutoSendInputMessage;
    public String mInputText;
    public boolean mIsOpenVoice;
    /**
     * Starts as a non-null string, so it differs from the other String fields, which start as
     * null.
     */
    public String mIsResponseSeen = "";
    /**
     * Starts at 0 and is changed only by its setter or by reading a parcel.
     */
    public int mMessageMediaStatus = 0;

    /**
     * The one date fills both mSentDate and mDeliveryDate, so a new message's sent and delivery
     * times are equal until a setter changes one of them.
     */
    public MessageObject(String mUserId, String messageContent, long date, int status, int messageMediaType) {
        this.mUserId = mUserId;
        this.mSentDate = date;
        this.mDeliveryDate = date;
        messageContentBodyObject = new MessageContentBodyObject();
        messageContentBodyObject.setMessageContent(messageContent);
        messageContentBodyObject.setStatus(status);
        messageContentBodyObject.setMediaType(messageMediaType);
        setMessageContentBodyObject(messageContentBodyObject);
    }

    /**
     * partnerName is accepted but not stored, so mPartnerName stays null. The sticker argument
     * becomes the body's status and chatLocation becomes its media type.
     */
    public MessageObject(String userId, String partnerName, long date, String messageContent, int sticker, int chatLocation) {
        this.mUserId = userId;
        this.mSentDate = date;
        this.mDeliveryDate = date;
        messageContentBodyObject = new MessageContentBodyObject();
        messageContentBodyObject.setMessageContent(messageContent);
        messageContentBodyObject.setStatus(sticker);
        messageContentBodyObject.setMediaType(chatLocation);
        setMessageContentBodyObject(messageContentBodyObject);
    }

    /**
     * partnerName is not stored. Width and height are stored on the body as strings through
     * String.valueOf, so 320 and 240 become "320" and "240". isGif is stored as given.
     */
    public MessageObject(String userId, String partnerName, long date, String value, int flag, int messageMediaType, boolean isGif, int width, int height) {
        this.mUserId = userId;
        this.mSentDate = date;
        this.mDeliveryDate = date;
        messageContentBodyObject = new MessageContentBodyObject();
        messageContentBodyObject.setMessageContent(value);
        messageContentBodyObject.setStatus(flag);
        messageContentBodyObject.setMediaType(messageMediaType);
        messageContentBodyObject.setWidth(String.valueOf(width));
        messageContentBodyObject.setHeight(String.valueOf(height));
        messageContentBodyObject.setIsGif(isGif);
        setMessageContentBodyObject(messageContentBodyObject);
    }

    /**
     * Builds a location message with no date and no text content. mSentDate and mDeliveryDate stay
     * 0. The address and position are wrapped in a MessageLocationContent, which becomes part of
     * the body.
     */
    public MessageObject(String userId, String address, LatLng position, int messagetype) {
        this.mUserId = userId;
        messageContentBodyObject = new MessageContentBodyObject();
        MessageLocationContent locationContent = new MessageLocationContent();
        locationContent.setAddress(address);
        locationContent.setPosition(position);
        messageContentBodyObject.setMessageLocationContent(locationContent);
        messageContentBodyObject.setMediaType(messagetype);
        setMessageContentBodyObject(messageContentBodyObject);
    }

    /**
     * Uses the caller's body object itself, not a copy, so the status and media type written here
     * also show through the caller's reference. A null body fails with a NullPointerException at
     * setStatus.
     */
    public MessageObject(String userId, int status, int messageMediaType, MessageContentBodyObject messageContentBody) {
        this.mUserId = userId;
        this.messageContentBodyObject = messageContentBody;
        messageContentBodyObject.setStatus(status);
        messageContentBodyObject.setMediaType(messageMediaType);
        setMessageContentBodyObject(messageContentBodyObject);
    }

    public MessageObject() {
        // Only this constructor, and the factory built on it, mark the message as new. The other
        // constructors leave mIsNewObject false, and the Parcel constructor takes it from the
        // parcel.
        mIsNewObject = true;
    }

    /**
     * Goes through the no-arg constructor, so the result has mIsNewObject true and both dates 0.
     * The body comes from MessageContentBodyObject.createGifItem, which receives the image URL as
     * its last argument.
     */
    public static MessageObject fromContentBody(String userId, String imageUrl, String gifUrl, String previewGifUrl, int width, int height) {
        MessageObject self = new MessageObject();
        self.setUserId(userId);

        MessageContentBodyObject body = MessageContentBodyObject.createGifItem(gifUrl, previewGifUrl, width, height, imageUrl);
        self.setMessageContentBodyObject(body);

        return self;
    }

    /**
     * The link text becomes the body's content. size is stored as the body's duration time, and
     * the last argument becomes the media type. No status is set on the body.
     */
    public MessageObject(String userId, String hashTagContentLink, long date, List<String> stickerList, int size, int messageRemovedUpdateChatType) {
        this.mUserId = userId;
        this.mSentDate = date;
        this.mDeliveryDate = date;
        messageContentBodyObject = new MessageContentBodyObject();
        messageContentBodyObject.setMessageContent(hashTagContentLink);
        messageContentBodyObject.setMediaType(messageRemovedUpdateChatType);
        messageContentBodyObject.setDurationTime(size);
        messageContentBodyObject.setStickerList(stickerList);
        setMessageContentBodyObject(messageContentBodyObject);
    }

    /**
     * Leaves messageContentBodyObject null, so callers of getMessageContentBodyObject must handle
     * null for messages built this way.
     */
    public MessageObject(String mUserId, int mIsReceiver) {
        this.mUserId = mUserId;
        this.mIsReceiver = mIsReceiver;
    }

    /**
     * Copy data of another message
     */
    public MessageObject(MessageObject message) {
        // Only ten fields are carried over. Display strings, cache IDs, flags, seen objects, link
        // and translation data keep their defaults, and mIsNewObject is false. The contact object
        // is shared by reference.
        this.mContactObject = message.mContactObject;
        this.mDeliveryDate = message.mDeliveryDate;
        // The body is rebuilt through MessageContentBodyObject's copy constructor, so the copy and
        // the source do not share the same body instance.
        this.messageContentBodyObject = new MessageContentBodyObject(message.messageContentBodyObject);
        this.mIsReceiver = message.mIsReceiver;
        this.mMessageId = message.mMessageId;
        this.mSentDate = message.mSentDate;
        this.mUserId = message.mUserId;
        this.mIsAutoSendInputMessage = message.mIsAutoSendInputMessage;
        this.mInputText = message.mInputText;
        this.mIsOpenVoice = message.mIsOpenVoice;
    }

    public String getCacheStickerId() {
        return mCacheStickerId;
    }

    public void setCacheStickerId(String cacheStickerId) {
        this.mCacheStickerId = cacheStickerId;
    }

    public String getCacheStickerPackageId() {
        return mCacheStickerPackageId;
    }

    public void setCacheStickerPackageId(String cacheStickerPackageId) {
        this.mCacheStickerPackageId = cacheStickerPackageId;
    }

    public ContactObject getContactObject() {
        return mContactObject;
    }

    public void setContactObject(ContactObject contactObject) {
        this.mContactObject = contactObject;
    }

    public long getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(long deliveryTime) {
        this.mDeliveryDate = deliveryTime;
    }

    public String getDeliveryTimeStr() {
        return mDeliveryTimeStr;
    }

    public void setDeliveryTimeStr(String deliveryTime) {
        mDeliveryTimeStr = deliveryTime;
    }

    public String getGroupName() {
        return this.mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public String getInputText() {
        return mInputText;
    }

    public void setInputText(String inputText) {
        this.mInputText = inputText;
    }

    public int getIsReceiver() {
        return mIsReceiver;
    }

    public void setIsReceiver(int isReceiver) {
        this.mIsReceiver = isReceiver;
    }

    public String getIsResponseSeen() {
        return mIsResponseSeen;
    }

    public void setIsResponseSeen(String isResponseSeen) {
        this.mIsResponseSeen = isResponseSeen;
    }

    public MessageContentBodyObject getMessageContentBodyObject() {
        return messageContentBodyObject;
    }

    public void setMessageContentBodyObject(MessageContentBodyObject messageContentBody) {
        this.messageContentBodyObject = messageContentBody;
    }

    public String getMessageDisplay() {
        return mMessageDisplay;
    }

    public void setMessageDisplay(String messageDisplay) {
        mMessageDisplay = messageDisplay;
    }

    public String getMessageDisplayDetail() {
        return mMessageDisplayDetail;
    }

    public void setMessageDisplayDetail(String messageDisplayDetail) {
        mMessageDisplayDetail = messageDisplayDetail;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
    }

    public int getMessageMediaStatus() {
        return mMessageMediaStatus;
    }

    public void setMessageMediaStatus(int status) {
        mMessageMediaStatus = status;
    }

    public int getMessageReceiveType() {
        return mMessageReceiveType;
    }

    public void setMessageReceiveType(int messageSentType) {
        mMessageReceiveType = messageSentType;
    }

    public List<MessageSeenObject> getMessageSeenObjects() {
        return mMessageSeenObjects;
    }

    public void setMessageSeenObjects(List<MessageSeenObject> seenObjects) {
        mMessageSeenObjects = seenObjects;
    }

    public String getMessageStatusText() {
        return mMessageStatusText;
    }

    public void setMessageStatusText(String statusText) {
        mMessageStatusText = statusText;
    }

    public ParseLinkObject getParseLinkObject() {
        return mParseLinkObject;
    }

    public void setParseLinkObject(ParseLinkObject parseLinkObject) {
        mParseLinkObject = parseLinkObject;
    }

    public String getParseUrl() {
        return mParseUrl;
    }

    public void setParseUrl(String parseUrl) {
        mParseUrl = parseUrl;
    }

    public String getPartnerName() {
        return mPartnerName;
    }

    public void setPartnerName(String partnerName) {
        mPartnerName = partnerName;
    }

    public String getPlayingTime() {
        return mPlayingTime;
    }

    public void setPlayingTime(String playingTime) {
        mPlayingTime = playingTime;
    }

    public long getSentDate() {
        return mSentDate;
    }

    public void setSentDate(long sentDate) {
        this.mSentDate = sentDate;
    }

    public TranslateObject getTranslateObject() {
        return mTranslateObject;
    }

    public void setTranslateObject(TranslateObject translate) {
        mTranslateObject = translate;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public boolean isAutoSendInputMessage() {
        return mIsAutoSendInputMessage;
    }

    public void setIsAutoSendInputMessage(boolean isAutoSendInputMessage) {
        this.mIsAutoSendInputMessage = isAutoSendInputMessage;
    }

    public boolean isHasHyperlink() {
        return hasHyperlink;
    }

    public void setHasHyperlink(boolean hasHyperlink) {
        this.hasHyperlink = hasHyperlink;
    }

    public boolean isIsFetchData() {
        return mIsFetchData;
    }

    public void setIsFetchData(boolean isFetchData) {
        mIsFetchData = isFetchData;
    }

    public boolean isLastStatusView() {
        return isLastStatusView;
    }

    public void setLastStatusView(boolean lastStatusView) {
        isLastStatusView = lastStatusView;
    }

    public boolean isNewObject() {
        return mIsNewObject;
    }

    public void setNewObject(boolean newObject) {
        mIsNewObject = newObject;
    }

    public boolean isOneLink() {
        return isOneLink;
    }

    public void setOneLink(boolean isOneLink) {
        this.isOneLink = isOneLink;
    }

    public boolean isOpenVoice() {
        return mIsOpenVoice;
    }

    public void setIsOpenVoice(boolean isOpenVoice) {
        this.mIsOpenVoice = isOpenVoice;
    }

    public boolean isPlayAnimationFirstTime() {
        return mIsPlayAnimationFirstTime;
    }

    public void setPlayAnimationFirstTime(boolean playAnimationFirstTime) {
        mIsPlayAnimationFirstTime = playAnimationFirstTime;
    }

    public boolean isShowReactionView() {
        return isShowReactionView;
    }

    public void setShowReactionView(boolean showReactionView) {
        isShowReactionView = showReactionView;
    }

    public boolean isShowTimeAndStatus() {
        return isShowTimeAndStatus;
    }

    public void setShowTimeAndStatus(boolean showTimeAndStatus) {
        isShowTimeAndStatus = showTimeAndStatus;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    @Override
    public String toString() {
        // Lists every field, including isLastStatusView and mMessageStatusText, which are not
        // parcelled. Nested objects and the seen list appear through their own toString output.
        return "MessageObject{" +
                "mMessageId='" + mMessageId + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mSentDate=" + mSentDate +
                ", mDeliveryDate=" + mDeliveryDate +
                ", mIsReceiver=" + mIsReceiver +
                ", mContactObject=" + mContactObject +
                ", messageContentBodyObject=" + messageContentBodyObject +
                ", mPlayingTime='" + mPlayingTime + '\'' +
                ", mMessageReceiveType=" + mMessageReceiveType +
                ", mIsPlayAnimationFirstTime=" + mIsPlayAnimationFirstTime +
                ", isOneLink=" + isOneLink +
                ", hasHyperlink=" + hasHyperlink +
                ", mMessageDisplay='" + mMessageDisplay + '\'' +
                ", mMessageDisplayDetail='" + mMessageDisplayDetail + '\'' +
                ", mPartnerName='" + mPartnerName + '\'' +
                ", mDeliveryTimeStr='" + mDeliveryTimeStr + '\'' +
                ", mIsFetchData=" + mIsFetchData +
                ", mIsNewObject=" + mIsNewObject +
                ", mCacheStickerId='" + mCacheStickerId + '\'' +
                ", mCacheStickerPackageId='" + mCacheStickerPackageId + '\'' +
                ", isShowTimeAndStatus=" + isShowTimeAndStatus +
                ", isShowReactionView=" + isShowReactionView +
                ", isLastStatusView=" + isLastStatusView +
                ", mMessageStatusText='" + mMessageStatusText + '\'' +
                ", mParseUrl='" + mParseUrl + '\'' +
                ", mParseLinkObject=" + mParseLinkObject +
                ", mTranslateObject=" + mTranslateObject +
                ", isTranslate=" + isTranslate +
                ", mMessageSeenObjects=" + mMessageSeenObjects +
                ", mGroupName='" + mGroupName + '\'' +
                ", mIsAutoSendInputMessage=" + mIsAutoSendInputMessage +
                ", mInputText='" + mInputText + '\'' +
                ", mIsOpenVoice=" + mIsOpenVoice +
                ", mIsResponseSeen='" + mIsResponseSeen + '\'' +
                ", mMessageMediaStatus=" + mMessageMediaStatus +
                '}';
    }

    /**
     * Must read in exactly the order writeToParcel writes. Adding, removing or moving a field on
     * one side without the other shifts every later read. isLastStatusView and mMessageStatusText
     * are not read, so they come back as false and null.
     */
    public MessageObject(Parcel in) {
        mMessageId = in.readString();
        mUserId = in.readString();
        mSentDate = in.readLong();
        mDeliveryDate = in.readLong();
        mIsReceiver = in.readInt();
        // Passes the nested type's own class loader so the framework can resolve that class when
        // it rebuilds the nested Parcelable.
        mContactObject = in.readParcelable(ContactObject.class.getClassLoader());
        messageContentBodyObject = in.readParcelable(MessageContentBodyObject.class.getClassLoader());
        mPlayingTime = in.readString();
        mMessageReceiveType = in.readInt();
        // Booleans travel as single bytes. Any non-zero byte reads back as true, matching the 1 or
        // 0 that writeToParcel writes.
        mIsPlayAnimationFirstTime = in.readByte() != 0;
        isOneLink = in.readByte() != 0;
        hasHyperlink = in.readByte() != 0;
        mMessageDisplay = in.readString();
        mMessageDisplayDetail = in.readString();
        mPartnerName = in.readString();
        mDeliveryTimeStr = in.readString();
        mIsFetchData = in.readByte() != 0;
        mIsNewObject = in.readByte() != 0;
        mCacheStickerId = in.readString();
        mCacheStickerPackageId = in.readString();
        isShowTimeAndStatus = in.readByte() != 0;
        isShowReactionView = in.readByte() != 0;
        mParseUrl = in.readString();
        mParseLinkObject = in.readParcelable(ParseLinkObject.class.getClassLoader());
        mTranslateObject = in.readParcelable(TranslateObject.class.getClassLoader());
        isTranslate = in.readByte() != 0;
        mIsAutoSendInputMessage = in.readByte() != 0;
        mInputText = in.readString();
        mIsOpenVoice = in.readByte() != 0;
        mIsResponseSeen = in.readString();
        mMessageMediaStatus = in.readInt();
        // Reads the list written by writeTypedList through MessageSeenObject.CREATOR. A list that
        // was null when written comes back null, not empty.
        mMessageSeenObjects = in.createTypedArrayList(MessageSeenObject.CREATOR);
        mGroupName = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here defines the wire layout that the Parcel constructor depends on. mGroupName is
        // written last, after the seen list.
        dest.writeString(mMessageId);
        dest.writeString(mUserId);
        dest.writeLong(mSentDate);
        dest.writeLong(mDeliveryDate);
        dest.writeInt(mIsReceiver);
        // flags are passed on so nested Parcelables write themselves under the same write mode.
        dest.writeParcelable(mContactObject, flags);
        dest.writeParcelable(messageContentBodyObject, flags);
        dest.writeString(mPlayingTime);
        dest.writeInt(mMessageReceiveType);
        // Each boolean is written as byte 1 or 0, since the byte form is what the Parcel
        // constructor reads.
        dest.writeByte((byte) (mIsPlayAnimationFirstTime ? 1 : 0));
        dest.writeByte((byte) (isOneLink ? 1 : 0));
        dest.writeByte((byte) (hasHyperlink ? 1 : 0));
        dest.writeString(mMessageDisplay);
        dest.writeString(mMessageDisplayDetail);
        dest.writeString(mPartnerName);
        dest.writeString(mDeliveryTimeStr);
        dest.writeByte((byte) (mIsFetchData ? 1 : 0));
        dest.writeByte((byte) (mIsNewObject ? 1 : 0));
        dest.writeString(mCacheStickerId);
        dest.writeString(mCacheStickerPackageId);
        dest.writeByte((byte) (isShowTimeAndStatus ? 1 : 0));
        dest.writeByte((byte) (isShowReactionView ? 1 : 0));
        dest.writeString(mParseUrl);
        dest.writeParcelable(mParseLinkObject, flags);
        dest.writeParcelable(mTranslateObject, flags);
        dest.writeByte((byte) (isTranslate ? 1 : 0));
        dest.writeByte((byte) (mIsAutoSendInputMessage ? 1 : 0));
        dest.writeString(mInputText);
        dest.writeByte((byte) (mIsOpenVoice ? 1 : 0));
        dest.writeString(mIsResponseSeen);
        dest.writeInt(mMessageMediaStatus);
        // Writes a null list as a marker that createTypedArrayList turns back into null, so a null
        // mMessageSeenObjects survives the round trip.
        dest.writeTypedList(mMessageSeenObjects);
        dest.writeString(mGroupName);
    }

    /**
     * Parcelable needs this static field to rebuild instances. The creator instance comes from
     * MessageObjectCreator.
     */
    public static final Creator<MessageObject> CREATOR = new MessageObjectCreator();

}
