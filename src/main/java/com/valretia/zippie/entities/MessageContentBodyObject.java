/*
 * Holds the body of one chat message and converts it between three forms: compact JSON text with
 * short keys, an Android Parcel, and plain public fields. The media type code in mMediaType drives
 * every conversion. getJsonMessage picks the fields to write for that type and wraps them in an
 * envelope {"z":{...}}. parseJson reads that envelope, decodes "t" first and then dispatches the
 * "m" body on it. parseJsonLegacy decodes only a bare body and needs mMediaType set beforehand.
 * Each kind of message keeps its payload in its own nested content object, and the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.valretia.zippie.entities;

import app.api.SdkRegistry;
import app.parcel.MessageContentBodyObjectParcelCreator;
import app.feature.messaging.promotion.PromotionActionParser;
import app.util.ContactHelper;
import app.util.ErrorMessageUtils;
import app.util.FileUtils;
import app.util.StorageUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.entities.promotionmessage.PromotionAction;
import com.valretia.zippie.entities.vodixmessage.MessageRequestVodiXContent;
import com.valretia.zippie.entities.vodixmessage.MessageVodiXContent;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.StickerProvider;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mutable object serves both outgoing and incoming messages. Fields are public and also have
 * setters, so the parsers assign fields directly while builders such as createGifItem go through
 * setters. Most fields matter for only a few media types. The others stay at their defaults: null,
 * 0, false, or -1 for the duration.
 */
public class MessageContentBodyObject implements Parcelable {
    /**
     * For plain text types this is the text sent under "m". After parseJson it holds the raw JSON
     * text of an object body, the raw text of a promotion array, or the string value of "m". The
     * decoded parts of an object body also go into the typed fields.
     */
    public String mMessageContent;
    /**
     * Compared against MessageMediaType codes in getJsonMessage, parseJson and parseJsonLegacy to
     * choose a branch. A value matching no branch makes getJsonMessage write no "m" key, and the
     * parsers then fill no typed content. It defaults to 0 on a new object.
     */
    public int mMediaType;
    public String mGroupId;
    /**
     * Written and read only by the GIF item branches, under the key "url".
     */
    public String mURLImageMessage;
    public String mWebpLink;
    /**
     * Present only for location messages. getJsonMessage reads getPosition() from it without a
     * null check, so a content object built here must have its position set before sending.
     */
    public MessageLocationContent mMessageLocationContent;
    public MessageTopUpContent mMessageTopUpContent;
    public MessageEGiftContent mMessageEGiftContent;
    /**
     * Not part of any JSON branch. Only the Parcel, the copy constructor and copy() carry it.
     */
    public boolean mIsGetLocation;
    /**
     * Sent as the top-level envelope key "s". parseJson ignores an empty string here and keeps the
     * earlier value.
     */
    public String mSeqSend;
    /**
     * Holds an OutgoingMessageStatusType code. Only the update-status branches turn it into the
     * words "delivered" or "seen", and any other code writes no "st" key.
     */
    public int mStatus;
    /**
     * In update-status bodies this travels as the body key "s", separate from the envelope "s"
     * that carries mSeqSend.
     */
    public String mReplySeq;
    /**
     * Written as the body key "s" for the switch-call-mode type. parseJson has no branch for that
     * type, so on receipt the value is left only in the raw text of mMessageContent.
     */
    public String mVideoStatus;
    public String mFirstName;
    public String mLastName;
    /**
     * Filled by parseJsonLegacy's sticker branch with absolute frame paths on local storage. Null
     * means the sticker folder was missing or held fewer than two entries.
     */
    public List<String> mStickerList;
    /**
     * -1 marks an unknown duration. The default constructor sets it again, and the sticker lookup
     * writes -1 on failure or 0 when the metadata file is missing.
     */
    public float mDurationTime = -1f;
    /**
     * Most attachment bodies use the key "f" for this, but GIF items use "id". The value is kept
     * as an opaque string.
     */
    public String mFileId;
    /**
     * Width and height are kept as strings and sent unchanged, so "640" goes out as the JSON
     * string "640" rather than a number.
     */
    public String mWidth;
    public String mHeight;
    public String mCaption;
    public String mUserID;
    /**
     * Sent and read back as the sticker body key "r". parseJsonLegacy turns a missing key into ""
     * instead of null.
     */
    public String mStickerRatio;
    /**
     * For outgoing stickers this is joined with packageId into "f". parseJsonLegacy stores the
     * whole "f" value here, package prefix included, and uses it to find the sticker folder on
     * disk.
     */
    public String mStickerId;
    /**
     * Travels as the sticker body key "stid".
     */
    public String mFeeligoStickerId;
    /**
     * IM and VM form the data-centre pair written under the "dci" object, using the key names held
     * in json_im_param and json_vm_param.
     */
    public String IM;
    public String VM;
    /**
     * The JSON key names for the data-centre block are instance fields written to and read from
     * the Parcel. Changing them on one object changes the keys that object writes and reads in
     * both getJsonMessage and parseJson.
     */
    public String json_DataCenterInfo = "dci";
    public String json_im_param = "IM";
    public String json_vm_param = "VM";
    /**
     * The sticker provider string, carried as "p" inside a sticker body. A value starting with the
     * prefix checked in parseJsonLegacy and the Parcel constructor also sets mStickerProviderType
     * to FEELIGO.
     */
    public String mStickerProvider;
    /**
     * Sent as the envelope key "pft" on every message, so the default 0 goes out when it was never
     * set.
     */
    public int mProfileType;
    /**
     * Sent as the envelope key "dpn", and dropped when null.
     */
    public String mVodiAdminDisplayName;
    /**
     * The action and link are only read from incoming photo, doodle, GIF, sticker and video bodies
     * under "action" and "link". getJsonMessage never writes them.
     */
    public String mVodiMessageAction;
    public String mVodiMesssageLink;
    /**
     * Sent as "is_gif" 1 or 0 in own-sticker bodies. Reading back tests for exactly 1, so any
     * other integer gives false.
     */
    public boolean isGif;
    /**
     * Added to the envelope as "rp" only when non-empty. parseJson likewise ignores an empty "rp".
     */
    public String mReceiverPhone;
    /**
     * Only parseJson sets this, from the envelope key "ack" read as an int and turned into text,
     * so 3 becomes "3". No JSON output writes it back.
     */
    public String mAck;
    public String mNid;
    public RequestEGiftAmountContent mRequestEGiftAmountContent;
    public RequestTopUpAmountContent mRequestTopUpAmountContent;
    public MessageRequestVodiOutContent mMessageRequestVodiOutContent;
    public MessageVodiOutContent mMessageVodiOutContent;
    public MessageWishListContent mMessageWishListContent;
    public MessageKickMemberContent mMessageKickMemberContent;
    public MessageChangeTitleContent mMessageChangeTitleContent;
    public MessageInviteContent mMessageInviteContent;
    public RequestVodiTransferContent mRequestVodiTransferContent;
    public MessageVodiTransferContent mMessageVodiTransferContent;
    /**
     * stickerWidth, stickerHeight, delay and the two download flags take part in no JSON branch.
     * They move only through their accessors and the Parcel.
     */
    public int stickerWidth;
    public int stickerHeight;
    /**
     * Starts at 1000 on every construction path, because field initializers also run before the
     * String, copy and Parcel constructors. The Parcel constructor then overwrites it with the
     * value that was written.
     */
    public float delay = 1000;
    public boolean isStickerDownloaded;
    public boolean isStickerPackageDownload;
    /**
     * Joined in front of mStickerId with a single backslash when a sticker is sent.
     */
    public String packageId;
    /**
     * The payload of promotion messages, whose "m" is a JSON array rather than an object.
     * getJsonMessage loops over it without a null check.
     */
    public ArrayList<PromotionAction> mPromotionActions;
    public MessageRequestVodiXContent mRequestVodiXContent;
    public MessageVodiXContent mMessageVodiXContent;

    // Filled from GCM message types (friend invite, friend sign up, logout, add contact, block)
    public String mRCSUserGCM;
    /**
     * Filled from "p" for friend invite, sign-up and logout bodies, and from "phone" for
     * add-contact and block bodies.
     */
    public String mPhoneGCM;
    public String mContentMessageGCM;
    public String mAvailablePhoneGCM;
    public String mDisplayNameGCM;
    /**
     * Kept as the raw string of "isBlock" and not turned into a boolean.
     */
    public String mGCMIsBlock;
    /**
     * Derived rather than transported. writeToParcel skips it, and parseJsonLegacy and the Parcel
     * constructor rebuild it from mStickerProvider. Setting mStickerProvider directly does not
     * update it.
     */
    public StickerProvider mStickerProviderType;

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String caption) {
        this.mCaption = caption;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean isGif() {
        return isGif;
    }

    public int getStickerWidth() {
        return stickerWidth;
    }

    public int getStickerHeight() {
        return stickerHeight;
    }

    public float getDelay() {
        return delay;
    }

    public boolean isStickerDownloaded() {
        return isStickerDownloaded;
    }

    public void setIsStickerDownloaded(boolean isStickerDownloaded) {
        this.isStickerDownloaded = isStickerDownloaded;
    }

    public void setStickerWidth(int stickerWidth) {
        this.stickerWidth = stickerWidth;
    }

    public void setStickerHeight(int stickerHeight) {
        this.stickerHeight = stickerHeight;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    /**
     * Builds a GIF item message body.
     */
    public static MessageContentBodyObject createGifItem(String url, String webpLink, int width, int height, String fileId) {
        // The width and height become strings, so 320 turns into "320". The GIF branch of
        // getJsonMessage writes "w", "h", "url", "wp_url" and "id" from exactly the fields set
        // here. All other fields keep the default constructor's values, including an empty
        // mListPhone.
        MessageContentBodyObject bodyMessage = new MessageContentBodyObject();
        bodyMessage.setMediaType(MessageMediaType.MESSAGE_GIF_ITEM.getTypeCode());
        bodyMessage.setWidth(String.valueOf(width));
        bodyMessage.setHeight(String.valueOf(height));
        bodyMessage.setFileId(fileId);
        bodyMessage.setURLImageMessage(url);
        bodyMessage.setWebpLink(webpLink);
        return bodyMessage;
    }

    /**
     * Joins most fields into one line, and nested contents print through their own toString.
     * mPromotionActions, mRequestVodiXContent and mMessageVodiXContent are not included, and a
     * null nested object prints as "null".
     */
    @Override
    public String toString() {
        return "MessageContentBodyObject{" +
                "mMessageContent='" + mMessageContent + '\'' +
                ", mMediaType=" + mMediaType +
                ", mGroupId='" + mGroupId + '\'' +
                ", mURLImageMessage='" + mURLImageMessage + '\'' +
                ", mWebpLink='" + mWebpLink + '\'' +
                ", mMessageLocationContent=" + mMessageLocationContent +
		        ", mMessageTopUpContent=" + mMessageTopUpContent +
		        ", mMessageEGiftContent=" + mMessageEGiftContent +
                ", mIsGetLocation=" + mIsGetLocation +
                ", mSeqSend='" + mSeqSend + '\'' +
                ", mStatus=" + mStatus +
                ", mReplySeq='" + mReplySeq + '\'' +
                ", mVideoStatus='" + mVideoStatus + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mStickerList=" + mStickerList +
                ", mDurationTime=" + mDurationTime +
                ", mFileId='" + mFileId + '\'' +
                ", mWidth='" + mWidth + '\'' +
                ", mHeight='" + mHeight + '\'' +
                ", mCaption='" + mCaption + '\'' +
                ", mUserID='" + mUserID + '\'' +
		        ", mStickerRatio='" + mStickerRatio + '\'' +
                ", mStickerId='" + mStickerId + '\'' +
                ", mFeeligoStickerId='" + mFeeligoStickerId + '\'' +
		        ", IM='" + IM + '\'' +
		        ", VM='" + VM + '\'' +
                ", json_DataCenterInfo='" + json_DataCenterInfo + '\'' +
                ", json_im_param='" + json_im_param + '\'' +
                ", json_vm_param='" + json_vm_param + '\'' +
                ", mStickerProvider='" + mStickerProvider + '\'' +
                ", mProfileType=" + mProfileType +
                ", mVodiAdminDisplayName='" + mVodiAdminDisplayName + '\'' +
				", mVodiMessageAction='" + mVodiMessageAction + '\'' +
                ", mVodiMesssageLink='" + mVodiMesssageLink + '\'' +
                ", isGif=" + isGif +
                ", mReceiverPhone='" + mReceiverPhone + '\'' +
                ", mAck='" + mAck + '\'' +
                ", mNid='" + mNid + '\'' +
            ", mRequestEGiftAmountContent=" + mRequestEGiftAmountContent +
            ", mRequestTopUpAmountContent=" + mRequestTopUpAmountContent +
            ", mMessageRequestVodiOutContent=" + mMessageRequestVodiOutContent +
            ", mMessageVodiOutContent=" + mMessageVodiOutContent +
            ", mMessageWishListContent=" + mMessageWishListContent +
            ", mMessageKickMemberContent=" + mMessageKickMemberContent +
            ", mMessageChangeTitleContent=" + mMessageChangeTitleContent +
            ", mMessageInviteContent=" + mMessageInviteContent +
            ", mRequestVodiTransferContent=" + mRequestVodiTransferContent +
            ", mMessageVodiTransferContent=" + mMessageVodiTransferContent +
                ", stickerWidth=" + stickerWidth +
                ", stickerHeight=" + stickerHeight +
                ", delay=" + delay +
                ", isStickerDownloaded=" + isStickerDownloaded +
                ", isStickerPackageDownload=" + isStickerPackageDownload +
                ", packageId='" + packageId + '\'' +
                ", mRCSUserGCM='" + mRCSUserGCM + '\'' +
                ", mPhoneGCM='" + mPhoneGCM + '\'' +
                ", mContentMessageGCM='" + mContentMessageGCM + '\'' +
                ", mAvailablePhoneGCM='" + mAvailablePhoneGCM + '\'' +
                ", mDisplayNameGCM='" + mDisplayNameGCM + '\'' +
                ", mGCMIsBlock='" + mGCMIsBlock + '\'' +
                ", mStickerProviderType=" + mStickerProviderType +
                ", mListPhone=" + mListPhone +
	            ", mSenderPhoneNumber='" + mSenderPhoneNumber + '\'' +
                '}';
    }

    public boolean isStickerPackageDownload() {
        return isStickerPackageDownload;
    }

    public void setIsStickerPackageDownload(boolean isStickerPackageDownload) {
        this.isStickerPackageDownload = isStickerPackageDownload;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * The default constructor starts this as an empty list. The String constructor leaves it null
     * unless a contact body was parsed. The contact branch of getJsonMessage iterates it directly.
     */
    public List<String> mListPhone;

    public String getAvailablePhoneGCM() {
        return mAvailablePhoneGCM;
    }

    public String getPhoneGCM() {
        return mPhoneGCM;
    }

    public String getRCSUserGCM() {
        return mRCSUserGCM;
    }

    public String getContentMessageGCM() {
        return mContentMessageGCM;
    }

    public String getDisplayNameGCM() {
        return mDisplayNameGCM;
    }

    public String getGCMIsBlock() {
        return mGCMIsBlock;
    }

    public void setRCSUserGCM(String RCSUserGCM) {
        this.mRCSUserGCM = RCSUserGCM;
    }

    public void setPhoneGCM(String phoneGCM) {
        this.mPhoneGCM = phoneGCM;
    }

    public void setAvailablePhoneGCM(String availablePhoneGCM) {
        this.mAvailablePhoneGCM = availablePhoneGCM;
    }

    public void setContentMessageGCM(String contentMessageGCM) {
        this.mContentMessageGCM = contentMessageGCM;
    }

    public void setDisplayNameGCM(String displayNameGCM) {
        this.mDisplayNameGCM = displayNameGCM;
    }

    /**
     * Returns the derived provider enum. This stays null unless setStickerProviderType was called
     * or mStickerProvider started with the provider prefix when parseJsonLegacy or the Parcel
     * constructor ran.
     */
    public StickerProvider getTickerProviderType() {
        return mStickerProviderType;
    }

    public void setStickerProviderType(StickerProvider stickerProviderType) {
        this.mStickerProviderType = stickerProviderType;
    }

    /**
     * Returns the live list itself, so edits through it also change what getJsonMessage sends and
     * what copy() shares.
     */
    public List<String> getListPhone() {
        return mListPhone;
    }

    public void setListPhone(List<String> listPhone) {
        this.mListPhone = listPhone;
    }

    /**
     * Sent as the envelope key "p". Inside sticker bodies, by contrast, "p" means the sticker
     * provider.
     */
    public String mSenderPhoneNumber;

    public MessageChangeTitleContent getMessageChangeTitleContent() {
        return mMessageChangeTitleContent;
    }

    public void setMessageChangeTitleContent(MessageChangeTitleContent mMessageChangeTitleContent) {
        this.mMessageChangeTitleContent = mMessageChangeTitleContent;
    }

    public String getSenderPhoneNumber() {
        return mSenderPhoneNumber;
    }

    public void setSenderPhoneNumber(String senderPhoneNumber) {
        this.mSenderPhoneNumber = senderPhoneNumber;
    }

    public MessageLocationContent getMessageLocationContent() {
        return mMessageLocationContent;
    }

    public void setMessageLocationContent(MessageLocationContent messageLocationContent) {
        this.mMessageLocationContent = messageLocationContent;
    }

	public MessageTopUpContent getMessageTopUpContent() {
        return mMessageTopUpContent;
    }

	public void setMessageTopUpContent(MessageTopUpContent messageTopUpContent) {
        this.mMessageTopUpContent = messageTopUpContent;
    }

	public MessageEGiftContent getMessageEGiftContent() {
        return mMessageEGiftContent;
    }

	public void setMessageEGiftContent(MessageEGiftContent messageEGiftContent) {
        this.mMessageEGiftContent = messageEGiftContent;
    }

    public MessageWishListContent getMessageWishListContent() {
        return mMessageWishListContent;
    }

    public void setMessageWishListContent(MessageWishListContent messageWishListContent) {
        this.mMessageWishListContent = messageWishListContent;
    }

    public MessageKickMemberContent getMessageKickMemberContent() {
        return mMessageKickMemberContent;
    }

    public void setMessageKickMemberContent(MessageKickMemberContent messageKickMemberContent) {
        this.mMessageKickMemberContent = messageKickMemberContent;
    }

    public MessageInviteContent getMessageInviteContent() {
        return mMessageInviteContent;
    }

    public void setMessageInviteContent(MessageInviteContent mMessageInviteContent) {
        this.mMessageInviteContent = mMessageInviteContent;
    }

	public String getIM() {
        return IM;
    }

	public void setIM(String IM) {
        this.IM = IM;
    }

	public String getVM() {
        return VM;
    }

	public void setVM(String VM) {
        this.VM = VM;
    }

    public String getStickerRatio() {
        return mStickerRatio;
    }

    public void setStickerRatio(String stickerRatio) {
        this.mStickerRatio = stickerRatio;
    }

    public String getStickerId() {
        return mStickerId;
    }

    public void setStickerId(String stickerId) {
        this.mStickerId = stickerId;
    }

    public String getFeeligoStickerId() {
        return mFeeligoStickerId;
    }

    public void setFeeligoStickerId(String feeligoStickerId) {
        this.mFeeligoStickerId = feeligoStickerId;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public String getWebpLink() {
        return mWebpLink;
    }

    public void setWebpLink(String webpLink) {
        this.mWebpLink = webpLink;
    }

    public boolean isGetLocation() {
        return mIsGetLocation;
    }

    public void setIsGetLocation(boolean mIsGetLocation) {
        this.mIsGetLocation = mIsGetLocation;
    }

    /**
     * Returns the live list, or null when parseJsonLegacy could not find usable sticker files.
     */
    public List<String> getStickerList() {
        return mStickerList;
    }

    public void setStickerList(List<String> stickerList) {
        this.mStickerList = stickerList;
    }

    /**
     * -1 means no duration is known. parseJsonLegacy may also leave 0 for a sticker whose folder
     * has no metadata file.
     */
    public float getDurationTime() {
        return mDurationTime;
    }

    public void setDurationTime(float durationTime) {
        this.mDurationTime = durationTime;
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

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(String mMessageContent) {
        this.mMessageContent = mMessageContent;
    }

    public int getMediaType() {
        return mMediaType;
    }

    /**
     * Changing the type changes which fields getJsonMessage writes and how the parsers read a
     * body. Set it before calling parseJsonLegacy, which never decodes a type itself.
     */
    public void setMediaType(int mMediaType) {
        this.mMediaType = mMediaType;
    }

    public String getURLImageMessage() {
        return mURLImageMessage;
    }

    public void setURLImageMessage(String uRLImageMessage) {
        this.mURLImageMessage = uRLImageMessage;
    }

    public String getSeqSend() {
        return mSeqSend;
    }

    public void setSeqSend(String seqSend) {
        this.mSeqSend = seqSend;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Expects an OutgoingMessageStatusType code. Only DELIVERED and SEEN are turned into words by
     * the update-status branch.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public String getReplySeq() {
        return mReplySeq;
    }

    public void setReplySeq(String reply_seq) {
        this.mReplySeq = reply_seq;
    }

    public String getVideoStatus() {
        return mVideoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.mVideoStatus = videoStatus;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileID) {
        this.mFileId = fileID;
    }

    public String getWidth() {
        return mWidth;
    }

    public void setWidth(String width) {
        this.mWidth = width;
    }

    public String getHeight() {
        return mHeight;
    }

    public void setHeight(String height) {
        this.mHeight = height;
    }

    public void setVodiAdminDisplayName(String vodiAdminDisplayName) {
        this.mVodiAdminDisplayName = vodiAdminDisplayName;
    }

    public String getVodiAdminDisplayName() {
        return mVodiAdminDisplayName;
    }

    public void setVodiMessageAction(String actionVodi) {
        this.mVodiMessageAction = actionVodi;
    }

    public String getVodiMessageAction() {
        return mVodiMessageAction;
    }

    public void setVodiMesssageLink(String vodiMesssageLink) {
        this.mVodiMesssageLink = vodiMesssageLink;
    }

    public String getVodiMesssageLink() {
        return mVodiMesssageLink;
    }

    /**
     * Stores only the string. mStickerProviderType is not recomputed here, so the enum can
     * disagree with this value until parseJsonLegacy or the Parcel constructor runs.
     */
    public void setStickerProvider(String vodiMesssageLink) {
        this.mStickerProvider = vodiMesssageLink;
    }

    public String getStickerProvider() {
        return mStickerProvider;
    }

    public int getProfileType() {
        return mProfileType;
    }

    public void setProfileType(int profileType) {
        this.mProfileType = profileType;
    }

    public MessageRequestVodiOutContent getMessageRequestVodiOutContent() {
        return mMessageRequestVodiOutContent;
    }

    public void setMessageRequestVodiOutContent(MessageRequestVodiOutContent mMessageRequestVodiOutContent) {
        this.mMessageRequestVodiOutContent = mMessageRequestVodiOutContent;
    }

    public MessageVodiOutContent getMessageVodiOutContent() {
        return mMessageVodiOutContent;
    }

    public void setMessageVodiOutContent(MessageVodiOutContent mMessageVodiOutContent) {
        this.mMessageVodiOutContent = mMessageVodiOutContent;
    }

    public RequestEGiftAmountContent getRequestEGiftAmountContent() {
        return mRequestEGiftAmountContent;
    }

    public void setRequestEGiftAmountContent(RequestEGiftAmountContent requestEGiftAmountContent) {
        this.mRequestEGiftAmountContent = requestEGiftAmountContent;
    }

    public RequestTopUpAmountContent getRequestTopUpAmountContent() {
        return mRequestTopUpAmountContent;
    }

    public void setRequestTopUpAmountContent(RequestTopUpAmountContent requestTopUpAmountContent) {
        this.mRequestTopUpAmountContent = requestTopUpAmountContent;
    }

    public String getReceiverPhone() {
        return mReceiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.mReceiverPhone = receiverPhone;
    }

    public String getAck() {
        return mAck;
    }

    public void setAck(String mAck) {
        this.mAck = mAck;
    }

    public String getNid() {
        return mNid;
    }

    public void setNid(String mNid) {
        this.mNid = mNid;
    }

    public RequestVodiTransferContent getRequestVodiTransferContent() {
        return mRequestVodiTransferContent;
    }

    public void setRequestVodiTransferContent(RequestVodiTransferContent mRequestVodiTransferContent) {
        this.mRequestVodiTransferContent = mRequestVodiTransferContent;
    }

    public MessageVodiTransferContent getMessageVodiTransferContent() {
        return mMessageVodiTransferContent;
    }

    public void setMessageVodiTransferContent(MessageVodiTransferContent messageVodiTransferContent) {
        mMessageVodiTransferContent = messageVodiTransferContent;
    }

    public MessageRequestVodiXContent getRequestVodiXContent() {
        return mRequestVodiXContent;
    }

    public void setRequestVodiXContent(MessageRequestVodiXContent requestVodiXContent) {
        mRequestVodiXContent = requestVodiXContent;
    }

    public MessageVodiXContent getMessageVodiXContent() {
        return mMessageVodiXContent;
    }

    public void setMessageVodiXContent(MessageVodiXContent messageVodiXContent) {
        mMessageVodiXContent = messageVodiXContent;
    }

    /**
     * Returns the list itself, which copy() also hands to the duplicate unchanged.
     */
    public ArrayList<PromotionAction> getPromotionActions() {
        return mPromotionActions;
    }

    public void setPromotionActions(ArrayList<PromotionAction> mPromotionActions) {
        this.mPromotionActions = mPromotionActions;
    }

    /**
     * Builds the wire text {"z":{...}}. The envelope always gets "t", "pft" and a "dci" object.
     * "s", "p" and "dpn" appear only when non-null, because JSONObject.put with a null value
     * stores nothing. The body goes under "m" as a string, an object or an array depending on
     * mMediaType. Any exception escaping a branch is printed and the method returns "{}" rather
     * than a half-built envelope.
     */
    public String getJsonMessage() {
        try {
            JSONObject messageObject = new JSONObject();

            messageObject.put("s", mSeqSend);
            messageObject.put("p", mSenderPhoneNumber);
            messageObject.put("t", mMediaType);
            // TextUtils.isEmpty covers both null and "", so neither adds an "rp" key.
            if (!TextUtils.isEmpty(mReceiverPhone)) {
                messageObject.put("rp", mReceiverPhone);
            }
            messageObject.put("pft", mProfileType);
            messageObject.put("dpn", mVodiAdminDisplayName);

            // The data-centre object is never null, so putOpt always adds it, even as "dci":{}
            // when IM and VM are both null. Its inner keys come from json_im_param and
            // json_vm_param.
            JSONObject objectData = new JSONObject();
            objectData.put(json_im_param, IM);
            objectData.put(json_vm_param, VM);
            messageObject.putOpt(json_DataCenterInfo, objectData);

            // One body object is shared by all branches, but only branches that place it under "m"
            // send it. The text-only types write mMessageContent directly instead.
            JSONObject jsonBodyObject = new JSONObject();
            if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()) {
                messageObject.put("m", mMessageContent);
            } else if (mMediaType == MessageMediaType.MESSAGE_TOP_UP_LOVE_ONE.getTypeCode()) {
                messageObject.put("m", mMessageContent);
            } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
                // With packageId "abc" and mStickerId "12", "f" becomes "abc\12", since the Java
                // literal "\\" is one backslash. With no sticker id it becomes "abc\", and with no
                // packageId it is just "12". With neither set, "f" is "".
                String strFeeligo = "";
                if (!TextUtils.isEmpty(packageId)) {
                    strFeeligo = packageId + "\\";
                }
                jsonBodyObject.put("f", TextUtils.isEmpty(mStickerId) ? strFeeligo : strFeeligo + mStickerId);

                // These keys "r", "stid" and "p" match what parseJsonLegacy's sticker branch reads
                // back, together with "f".
                jsonBodyObject.put("r", mStickerRatio);
                jsonBodyObject.put("stid", mFeeligoStickerId);
                jsonBodyObject.put("p", mStickerProvider);
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()) {
                jsonBodyObject.put("f", mFileId);
                jsonBodyObject.put("w", mWidth);
                jsonBodyObject.put("h", mHeight);
                jsonBodyObject.put("c", mCaption);
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
                jsonBodyObject.put("f", mFileId);
                jsonBodyObject.put("w", mWidth);
                jsonBodyObject.put("h", mHeight);
                // The boolean is sent as an integer, 1 for a GIF and 0 otherwise, and read back by
                // comparing with 1.
                jsonBodyObject.put("is_gif", isGif ? 1 : 0);
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()) {
                jsonBodyObject.put("f", mFileId);
                // The duration goes out as the float's string form, so 2.5f becomes "2.5" and the
                // default -1f becomes "-1.0". parseJsonLegacy reads it back with getDouble, which
                // keeps "2.5" as 2.5.
                jsonBodyObject.put("d", String.valueOf(mDurationTime));
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
                jsonBodyObject.put("f", mFileId);
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()) {
                jsonBodyObject.put("f", mFileId);
                jsonBodyObject.put("w", mWidth);
                jsonBodyObject.put("h", mHeight);
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode()) {
                if (mMessageLocationContent != null) {
                    jsonBodyObject.put("ad", mMessageLocationContent.getAddress());
                    jsonBodyObject.put("lg", mMessageLocationContent.getPosition().longitude);
                    jsonBodyObject.put("lt", mMessageLocationContent.getPosition().latitude);
                }
                jsonBodyObject.put("m", mMessageContent);
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_CONTACT.getTypeCode()) {
                jsonBodyObject.put("fn", mFirstName);
                jsonBodyObject.put("ln", mLastName);

                // mListPhone must be non-null here: a null list throws, and the outer catch makes
                // the whole method return "{}". An empty list sends "lp":[].
                JSONArray arrayItem = new JSONArray();
                for (String item : mListPhone) {
                    arrayItem.put(item);
                }
                jsonBodyObject.put("lp", arrayItem);
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()) {
                // Any status other than DELIVERED or SEEN writes no "st" key, and the body then
                // carries only "s".
                if (mStatus == OutgoingMessageStatusType.DELIVERED.getTypeCode()) {
                    jsonBodyObject.put("st", "delivered");
                } else if (mStatus == OutgoingMessageStatusType.SEEN.getTypeCode()) {
                    jsonBodyObject.put("st", "seen");
                }
                jsonBodyObject.put("s", mReplySeq);
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode()
                    || mMediaType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode()
                    || mMediaType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode()) {
                // Invite, temporary join and link join share one layout. Without an invite content
                // the body goes out as an empty object, "m":{}.
                if (mMessageInviteContent != null) {
                    // Group and inviter ids pass through ContactHelper.getLocalPart before
                    // sending. The parsers store whatever arrives without any matching step.
                    jsonBodyObject.put("gid", ContactHelper.getLocalPart(mMessageInviteContent.getGroupId()));
                    jsonBodyObject.put("au", ContactHelper.getLocalPart(mMessageInviteContent.getInviteUser()));
                    jsonBodyObject.put("mode", mMessageInviteContent.getMode());

                    JSONArray arrayInvitedUserItem = new JSONArray();
                    for (InvitedUser user : mMessageInviteContent.getInvitedUsers()) {
                        JSONObject userItem = new JSONObject();
                        userItem.put("i", ContactHelper.getLocalPart(user.getRcsUserId()));

                        // Every leading "+" is removed, so "+123" and "++123" both become "123". A
                        // null phone is skipped by the isEmpty test and then writes no "p" key.
                        String phone = user.getPhoneNumber();
                        if (!TextUtils.isEmpty(phone)) {
                            while (phone.startsWith("+")) {
                                phone = phone.substring(1);
                            }
                        }
                        userItem.put("p", phone);

                        // Each invited user gets its own data-centre pair, looked up from the SDK
                        // settings by that user's id. It goes under the same "dci", "IM" and "VM"
                        // key names the envelope uses, and parseJson reads it back into
                        // InvitedUser.setIM and setVM.
                        JSONObject datacenterObject = new JSONObject();
                        String im = SdkRegistry.getInstance().getSettings().getXmppServerFromUserId(user.getRcsUserId());
                        String vm = SdkRegistry.getInstance().getSettings().getVmServerDomain(user.getRcsUserId());
                        datacenterObject.put(json_im_param, im);
                        datacenterObject.put(json_vm_param, vm);
                        userItem.putOpt(json_DataCenterInfo, datacenterObject);
                        arrayInvitedUserItem.put(userItem);
                    }
                    jsonBodyObject.put("iu", arrayInvitedUserItem);
                }
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode()) {
                jsonBodyObject.put("s", mVideoStatus);
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {
                // Unlike the invite and kick branches, the group id and user id here are sent as
                // stored, without ContactHelper.getLocalPart.
                if (mMessageChangeTitleContent != null) {
                    jsonBodyObject.put("gid", mMessageChangeTitleContent.getGroupId());
                    jsonBodyObject.put("au", mMessageChangeTitleContent.getUserChange());
                    jsonBodyObject.put("gn", mMessageChangeTitleContent.getGroupName());
                    jsonBodyObject.put("isCreated", mMessageChangeTitleContent.isCreated());
                }
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode()) {
                // The amount is converted to a number, so "12.50" is sent as 12.5. If the
                // conversion throws, the exception is printed and "am" is left out while the
                // remaining keys are still written.
                if (mMessageTopUpContent != null) {
                    jsonBodyObject.put("oid", mMessageTopUpContent.getTopUpOrderId());
                    try {
                        jsonBodyObject.put("am", Double.valueOf(mMessageTopUpContent.getTopUpOrderAmount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonBodyObject.put("crc", mMessageTopUpContent.getTopUpOrderCurrency());
                    jsonBodyObject.put("sta", mMessageTopUpContent.getTopUpOrderStatus());
                    jsonBodyObject.put("pin", mMessageTopUpContent.getTopUpPin());
                    jsonBodyObject.put("url", mMessageTopUpContent.getTopUpPinUrl());
                }
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode()) {
                // Same amount handling as top-up: a failed conversion only drops "am". The image
                // address travels under "url".
                if (mMessageEGiftContent != null) {
                    jsonBodyObject.put("oid", mMessageEGiftContent.getEgiftOrderId());
                    try {
                        jsonBodyObject.put("am", Double.valueOf(mMessageEGiftContent.getEgiftOrderAmount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonBodyObject.put("crc", mMessageEGiftContent.getEgiftOrderCurrency());
                    jsonBodyObject.put("sta", mMessageEGiftContent.getEgiftOrderStatus());
                    jsonBodyObject.put("url", mMessageEGiftContent.getEgiftOrderImg());
                    jsonBodyObject.put("content", mMessageEGiftContent.getContent());
                    jsonBodyObject.put("bn", mMessageEGiftContent.getBrandName());
                }
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_GIF_ITEM.getTypeCode()) {
                jsonBodyObject.put("w", mWidth);
                jsonBodyObject.put("h", mHeight);
                jsonBodyObject.put("url", mURLImageMessage);
                jsonBodyObject.put("wp_url", mWebpLink);
                jsonBodyObject.put("id", mFileId);
                messageObject.put("m", jsonBodyObject);
            } else if (mMediaType == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode()) {
                // Leaving a group always sends an empty string body, whatever mMessageContent
                // holds.
                messageObject.put("m", "");
            } else if (mMediaType == MessageMediaType.MESSAGE_SEND_MISS_CALL.getTypeCode()) {
                messageObject.put("m", mMessageContent);
            } else if (mMediaType == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
                // The same per-user layout as invites, with stripped phones and a data-centre pair
                // per user, goes under "kicked_users". The group and kicker ids pass through
                // ContactHelper.getLocalPart.
                if (mMessageKickMemberContent != null) {
                    jsonBodyObject.put("gid", ContactHelper.getLocalPart(mMessageKickMemberContent.getGroupId()));
                    jsonBodyObject.put("kicker", ContactHelper.getLocalPart(mMessageKickMemberContent.getKickerId()));

                    JSONArray arrayInvitedUserItem = new JSONArray();

                    for (InvitedUser user : mMessageKickMemberContent.getKickedUsers()) {
                        JSONObject userItem = new JSONObject();
                        userItem.put("i", ContactHelper.getLocalPart(user.getRcsUserId()));

                        String phone = user.getPhoneNumber();
                        if (!TextUtils.isEmpty(phone)) {
                            while (phone.startsWith("+")) {
                                phone = phone.substring(1);
                            }
                        }
                        userItem.put("p", phone);

                        JSONObject datacenterObject = new JSONObject();
                        String im = SdkRegistry.getInstance().getSettings().getXmppServerFromUserId(user.getRcsUserId());
                        String vm = SdkRegistry.getInstance().getSettings().getVmServerDomain(user.getRcsUserId());
                        datacenterObject.put(json_im_param, im);
                        datacenterObject.put(json_vm_param, vm);
                        userItem.putOpt(json_DataCenterInfo, datacenterObject);

                        arrayInvitedUserItem.put(userItem);
                    }
                    jsonBodyObject.put("kicked_users", arrayInvitedUserItem);
                }
                messageObject.put("m", jsonBodyObject);

            } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode()) {
                // Here "m" is written only inside the null check, so a missing content object
                // sends no "m" at all. parseJson then stops before decoding any body.
                if (mRequestTopUpAmountContent != null) {
                    jsonBodyObject.put("content", mRequestTopUpAmountContent.getContent());
                    jsonBodyObject.put("pgc", mRequestTopUpAmountContent.getProductGroupCode());
                    jsonBodyObject.put("pc", mRequestTopUpAmountContent.getProductCode());

                    messageObject.put("m", jsonBodyObject);
                }

            } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT.getTypeCode()) {
                // Same rule as the top-up request: no content object means no "m". The amount goes
                // through Double.valueOf, and a failure drops only "am".
                if (mRequestEGiftAmountContent != null) {
                    jsonBodyObject.put("content", mRequestEGiftAmountContent.getContent());
                    jsonBodyObject.put("pgc", mRequestEGiftAmountContent.getProductGroupCode());
                    jsonBodyObject.put("pc", mRequestEGiftAmountContent.getProductCode());
                    jsonBodyObject.put("url", mRequestEGiftAmountContent.getUrl());
                    jsonBodyObject.put("bn", mRequestEGiftAmountContent.getBrandName());
                    try {
                        jsonBodyObject.put("am", Double.valueOf(mRequestEGiftAmountContent.getAmount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonBodyObject.put("cc_a3", mRequestEGiftAmountContent.getCountryCodeA3());
                    jsonBodyObject.put("crc", mRequestEGiftAmountContent.getCurrency());
                    jsonBodyObject.put("rp", mRequestEGiftAmountContent.getReceiverPhone());
                    jsonBodyObject.put("rn", mRequestEGiftAmountContent.getReceiverName());

                    messageObject.put("m", jsonBodyObject);
                }

            } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT.getTypeCode()) {
                // No "m" is sent without a content object. The parsers read "sptc" with getString,
                // so a null sub-product code here, which put omits, makes the receiving branch
                // throw.
                if (mMessageRequestVodiOutContent != null) {
                    jsonBodyObject.put("content", mMessageRequestVodiOutContent.getContent());
                    jsonBodyObject.put("pgc", mMessageRequestVodiOutContent.getProductGroupCode());
                    jsonBodyObject.put("pc", mMessageRequestVodiOutContent.getProductCode());
                    jsonBodyObject.put("url", mMessageRequestVodiOutContent.getUrl());
                    jsonBodyObject.put("bn", mMessageRequestVodiOutContent.getBrandName());
                    try {
                        jsonBodyObject.put("am", Double.valueOf(mMessageRequestVodiOutContent.getAmount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonBodyObject.put("crc", mMessageRequestVodiOutContent.getCurrency());
                    jsonBodyObject.put("pln", mMessageRequestVodiOutContent.getPlanName());
                    jsonBodyObject.put("sku", mMessageRequestVodiOutContent.getSku());
                    jsonBodyObject.put("sptc", mMessageRequestVodiOutContent.getSubProductTypeCode());

                    messageObject.put("m", jsonBodyObject);
                }

            } else if (mMediaType == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode()) {


                // The parsers read "oid", "url", "sta", "bn" and "sptc" with strict getters, so
                // each must be present for the receiving branch to finish. The other keys are read
                // with opt getters.
                if (mMessageVodiOutContent != null) {


                    jsonBodyObject.put("oid", mMessageVodiOutContent.getOrderId());
                    try {
                        jsonBodyObject.put("am", Double.valueOf(mMessageVodiOutContent.getAmount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonBodyObject.put("crc", mMessageVodiOutContent.getCurrency());
                    jsonBodyObject.put("sta", mMessageVodiOutContent.getStatus());
                    jsonBodyObject.put("url", mMessageVodiOutContent.getProductUrl());
                    jsonBodyObject.put("bn", mMessageVodiOutContent.getName());
                    jsonBodyObject.put("pln", mMessageVodiOutContent.getPlanName());
                    jsonBodyObject.put("pgc", mMessageVodiOutContent.getProductGroupCode());
                    jsonBodyObject.put("sptc", mMessageVodiOutContent.getSubProductTypeCode());

                    jsonBodyObject.put("sku", mMessageVodiOutContent.getSku());

                    messageObject.put("m", jsonBodyObject);
                }

            } else if (mMediaType == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {

                // The wish-list id, title, content, background url, code, creator id and creator
                // phone go out as seven short keys, and only when the content exists.
                if (mMessageWishListContent != null) {
                    jsonBodyObject.put("wid", mMessageWishListContent.getWishListId());
                    jsonBodyObject.put("title", mMessageWishListContent.getTitle());
                    jsonBodyObject.put("content", mMessageWishListContent.getContent());
                    jsonBodyObject.put("url", mMessageWishListContent.getBackgroundUrl());
                    jsonBodyObject.put("wcode", mMessageWishListContent.getWishListCode());
                    jsonBodyObject.put("creatorId", mMessageWishListContent.getCreatorId());

                    jsonBodyObject.put("cp", mMessageWishListContent.getCreatorPhone());

                    messageObject.put("m", jsonBodyObject);
                }

            } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER.getTypeCode()) {

                // Transfer requests send the method, amount, currency, recipient name and country
                // code. The amount uses the same conversion with a printed failure.
                if (mRequestVodiTransferContent != null) {
                    jsonBodyObject.put("method", mRequestVodiTransferContent.getMethod());
                    try {
                        jsonBodyObject.put("am", Double.valueOf(mRequestVodiTransferContent.getAmount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonBodyObject.put("crc", mRequestVodiTransferContent.getCurrency());
                    jsonBodyObject.put("rn", mRequestVodiTransferContent.getReceptionName());
                    jsonBodyObject.put("cic", mRequestVodiTransferContent.getCountryIsoCode());

                    messageObject.put("m", jsonBodyObject);
                }

            } else if (mMediaType == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode()) {

                // "delivery_time" is written as whatever getDeliveryTime returns. The parsers read
                // it with optLong, defaulting to 0.
                if (mMessageVodiTransferContent != null) {
                    jsonBodyObject.put("method", mMessageVodiTransferContent.getMethod());
                    try {
                        jsonBodyObject.put("am", Double.valueOf(mMessageVodiTransferContent.getAmount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonBodyObject.put("crc", mMessageVodiTransferContent.getCurrency());
                    jsonBodyObject.put("payer", mMessageVodiTransferContent.getPayer());
                    jsonBodyObject.put("delivery_time", mMessageVodiTransferContent.getDeliveryTime());
                    jsonBodyObject.put("tx_number", mMessageVodiTransferContent.getTxNumber());
                    jsonBodyObject.put("rn", mMessageVodiTransferContent.getReceptionName());

                    messageObject.put("m", jsonBodyObject);
                }

            } else if (mMediaType == MessageMediaType.MESSAGE_ACTION_PROMOTION.getTypeCode()) {

                // Each action contributes its own JSON object, and an empty list sends "m":[].
                // mPromotionActions must be non-null, or the outer catch returns "{}".
                JSONArray actions = new JSONArray();
                for (PromotionAction action : mPromotionActions) {
                    actions.put(action.toJSONObject());
                }
                messageObject.put("m", actions);

            } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode()){

                // No null check here: a missing request content throws, and the method returns
                // "{}". The amount is written as returned, without the Double conversion the other
                // payment types use.
                jsonBodyObject.put("content", mRequestVodiXContent.getContent());
                jsonBodyObject.put("am", mRequestVodiXContent.getAmount());
                jsonBodyObject.put("rn", mRequestVodiXContent.getReceptionName());

                messageObject.put("m", jsonBodyObject);

            } else if (mMediaType == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode()){

                // "rn" is written for sent VodiX messages. parseJson reads "content", "am" and
                // "sp" for this type, while parseJsonLegacy reads "rn".
                jsonBodyObject.put("content", mMessageVodiXContent.getContent());
                jsonBodyObject.put("am", mMessageVodiXContent.getAmount());
                jsonBodyObject.put("rn", mMessageVodiXContent.getReceptionName());

                messageObject.put("m", jsonBodyObject);

            }

            // parseJson looks for exactly this "z" wrapper. Without it the text is ignored.
            JSONObject object = new JSONObject();
            object.put("z", messageObject);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback "{}" has no "z" key, so feeding it back to parseJson changes nothing.
        return new JSONObject().toString();
    }

    /**
     * Reads the full wire text from getJsonMessage into the fields. Absent or null keys leave
     * fields untouched, so parsing into a used object mixes old and new values. Envelope keys come
     * first because the body dispatch needs the "t" just decoded. Only JSONException is caught,
     * and fields assigned before an error keep their new values.
     */
    public void parseJson(String dataContent) {
        try {
            // Null text, or text that ErrorMessageUtils.isValidJson rejects, leaves the object
            // unchanged.
            if (dataContent != null && ErrorMessageUtils.isValidJson(dataContent)) {
                JSONObject objectMessageParent = new JSONObject(dataContent);
                // A missing or null "z", as in the "{}" fallback of getJsonMessage, also leaves
                // everything unchanged.
                if (objectMessageParent.isNull("z")) {
                    return;
                }

                JSONObject objectMessage = objectMessageParent.getJSONObject("z");

                if (!objectMessage.isNull("s") && !objectMessage.getString("s").isEmpty()) {
                    mSeqSend = objectMessage.getString("s");
                }
                // The type is fetched as text and parsed, so 7 and "7" both give 7. A non-numeric
                // value throws NumberFormatException, which is not a JSONException and so is not
                // caught by this method.
                if (!objectMessage.isNull("t") && !objectMessage.getString("t").isEmpty()) {
                    mMediaType = Integer.parseInt(objectMessage.getString("t"));
                }
                if (!objectMessage.isNull("rp") && !objectMessage.getString("rp").isEmpty()) {
                    mReceiverPhone = objectMessage.getString("rp");
                }
                // getInt also accepts numeric strings, so "pft":"2" yields 2. A missing key keeps
                // the previous profile type.
                if (!objectMessage.isNull("pft")) {
                    mProfileType = objectMessage.getInt("pft");
                }
                if (!objectMessage.isNull("dpn") && !objectMessage.getString("dpn").isEmpty()) {
                    mVodiAdminDisplayName = objectMessage.getString("dpn");
                }
                if (!objectMessage.isNull("p") && !objectMessage.getString("p").isEmpty()) {
                    mSenderPhoneNumber = objectMessage.getString("p");
                }

                // A non-object "dci", such as a plain string, makes getJSONObject throw. The catch
                // at the end then skips "ack", "nid" and the body.
                if (!objectMessage.isNull(json_DataCenterInfo) && !objectMessage.getString(json_DataCenterInfo).isEmpty()) {
                    JSONObject o = objectMessage.getJSONObject(json_DataCenterInfo);
                    if (!o.isNull(json_im_param)) {
                        IM = o.optString(json_im_param);
                    }

                    if (!o.isNull(json_vm_param)) {
                        VM = o.optString(json_vm_param);
                    }
                }

                if (!objectMessage.isNull("ack") && !objectMessage.getString("ack").isEmpty()) {
                    // "ack" must be numeric: 3 or "3" become "3", while "x" throws and ends
                    // parsing before "nid" and the body.
                    mAck = String.valueOf(objectMessage.getInt("ack"));
                }

                if (!objectMessage.isNull("nid") && !objectMessage.getString("nid").isEmpty()) {
                    mNid = objectMessage.getString("nid");
                }

                // No body means only envelope fields change, and mMessageContent keeps its
                // previous value.
                if (objectMessage.isNull("m")) {
                    return;
                }

                // The body can be an object, an array or a scalar. Each shape has its own handling
                // below, and only object bodies are split into typed fields.
                Object objectContent = objectMessage.get("m");
                if (objectContent instanceof JSONObject) {
                    JSONObject messageContent = (JSONObject) objectContent;

                    // A new location content replaces any earlier one. Coordinates are fetched as
                    // text and parsed, so "lt":10.5 and "lg":106.7 become LatLng(10.5, 106.7),
                    // latitude first. If either key is missing, parseDouble(null) throws, the
                    // error is ignored and the position stays unset.
                    if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode()) {
                        mMessageLocationContent = new MessageLocationContent();
                        if (!messageContent.isNull("ad")) {
                            mMessageLocationContent.setAddress(messageContent.getString("ad"));
                        }
                        String lng = null;
                        if (!messageContent.isNull("lg")) {
                            lng = messageContent.getString("lg");
                        }
                        String lat = null;
                        if (!messageContent.isNull("lt")) {
                            lat = messageContent.getString("lt");
                        }
                        try {
                            mMessageLocationContent.setPosition(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                        } catch (Exception ignore) {

                        }
                    } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_CONTACT.getTypeCode()) {
                        if (!messageContent.isNull("fn")) {
                            setFirstName(messageContent.getString("fn"));
                        }
                        if (!messageContent.isNull("ln")) {
                            setLastName(messageContent.getString("ln"));
                        }

                        // The phone list is replaced even when "lp" is absent, so a contact body
                        // without "lp" yields an empty list rather than keeping old numbers.
                        mListPhone = new ArrayList<>();

                        if (!messageContent.isNull("lp")) {
                            JSONArray arrayContact = messageContent.getJSONArray("lp");
                            if (arrayContact != null) {
                                for (int i = 0; i < arrayContact.length(); i++) {
                                    String phoneNumber = arrayContact.getString(i);
                                    mListPhone.add(phoneNumber);
                                }
                            }
                        }
                    } else if (mMediaType == MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()) {
                        // Only the exact strings "delivered" and "seen" change mStatus. Any other
                        // value leaves the previous status in place.
                        if (!messageContent.isNull("st")) {
                            if (messageContent.get("st").equals("delivered")) {
                                mStatus = OutgoingMessageStatusType.DELIVERED.getTypeCode();
                            } else if (messageContent.get("st").equals("seen")) {
                                mStatus = OutgoingMessageStatusType.SEEN.getTypeCode();
                            }
                        }
                        if (!messageContent.isNull("s")) {
                            mReplySeq = messageContent.getString("s");
                        }
                    } else if (mMediaType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode()
                            || mMediaType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode()
                            || mMediaType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode()) {

                        // A fresh invite content replaces any earlier one. Ids are stored exactly
                        // as received. When "iu" is missing, setInvitedUsers is not called at all.
                        mMessageInviteContent = new MessageInviteContent();
                        if (!messageContent.isNull("gid")) {
                            mMessageInviteContent.setGroupId(messageContent.getString("gid"));
                        }
                        if (!messageContent.isNull("au")) {
                            mMessageInviteContent.setInviteUser(messageContent.getString("au"));
                        }
                        if (!messageContent.isNull("mode")) {
                            mMessageInviteContent.setMode(messageContent.getInt("mode"));
                        }
                        if (!messageContent.isNull("iu")) {
                            ArrayList<InvitedUser> listInvitedUsers = new ArrayList<>();
                            JSONArray arrayUsers = messageContent.getJSONArray("iu");
                            if (arrayUsers != null) {
                                for (int i = 0; i < arrayUsers.length(); i++) {
                                    JSONObject objectUsers = arrayUsers.getJSONObject(i);
                                    if (objectUsers != null) {
                                        InvitedUser user = new InvitedUser();

                                        if (!objectUsers.isNull("i") && !objectUsers.getString("i").isEmpty()) {
                                            user.setRcsUserId(objectUsers.getString("i"));
                                        }

                                        if (!objectUsers.isNull("p") && !objectUsers.getString("p").isEmpty()) {
                                            user.setPhoneNumber(objectUsers.getString("p"));
                                        }

                                        // The per-user data-centre pair is read back only here and
                                        // in the kick branch of this method. Empty strings are
                                        // skipped, leaving the user's IM or VM unset.
                                        if (!objectUsers.isNull(json_DataCenterInfo)) {
                                            JSONObject o = objectUsers.getJSONObject(json_DataCenterInfo);
                                            if (o != null) {
                                                if (!o.isNull(json_im_param) && !o.getString(json_im_param).isEmpty()) {
                                                    user.setIM(o.getString(json_im_param));
                                                }

                                                if (!o.isNull(json_vm_param) && !o.getString(json_vm_param).isEmpty()) {
                                                    user.setVM(o.getString(json_vm_param));
                                                }
                                            }
                                        }

                                        listInvitedUsers.add(user);
                                    }
                                }
                            }
                            mMessageInviteContent.setInvitedUsers(listInvitedUsers);
                        }

                    } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()) {
                        if (!messageContent.isNull("f")) {
                            setFileId(messageContent.getString("f"));
                        }
                        if (!messageContent.isNull("h")) {
                            setHeight(messageContent.getString("h"));
                        }
                        if (!messageContent.isNull("w")) {
                            setWidth(messageContent.getString("w"));
                        }
                        if (!messageContent.isNull("c")) {
                            setCaption(messageContent.getString("c"));
                        }

                        if (!messageContent.isNull("action")) {
                            mVodiMessageAction = messageContent.getString("action");
                        }

                        if (!messageContent.isNull("link")) {
                            mVodiMesssageLink = messageContent.getString("link");
                        }
                    } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
                        if (!messageContent.isNull("f")) {
                            setFileId(messageContent.getString("f"));
                        }
                        if (!messageContent.isNull("h")) {
                            setHeight(messageContent.getString("h"));
                        }
                        if (!messageContent.isNull("w")) {
                            setWidth(messageContent.getString("w"));
                        }
                        // Only the integer 1 marks a GIF. 0 or any other number gives false, and a
                        // non-numeric value throws and ends parsing.
                        if (!messageContent.isNull("is_gif")) {
                            setIsGif(messageContent.getInt("is_gif") == 1);
                        }
                    } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()) {
                        if (!messageContent.isNull("f")) {
                            mFileId = messageContent.getString("f");
                        }
                        if (!messageContent.isNull("d")) {
                            // A string such as "2.5" written by getJsonMessage and a plain number
                            // 2.5 both become 2.5f.
                            mDurationTime = (float) messageContent.getDouble("d");
                        }
                    } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()) {

                        if (!messageContent.isNull("f")) {
                            mFileId = messageContent.getString("f");
                        }
                        if (!messageContent.isNull("w")) {
                            mWidth = messageContent.getString("w");
                        }
                        if (!messageContent.isNull("h")) {
                            mHeight = messageContent.getString("h");
                        }

                        if (!messageContent.isNull("action")) {
                            mVodiMessageAction = messageContent.getString("action");
                        }

                        if (!messageContent.isNull("link")) {
                            mVodiMesssageLink = messageContent.getString("link");
                        }
                    } else if (mMediaType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {

                        // A fresh change-title content replaces any earlier one, and a missing key
                        // leaves that part unset on it. "isCreated" must be a boolean or the
                        // strings "true" or "false".
                        mMessageChangeTitleContent = new MessageChangeTitleContent();
                        if (!messageContent.isNull("gid")) {
                            mMessageChangeTitleContent.setGroupId(messageContent.getString("gid"));
                        }
                        if (!messageContent.isNull("au")) {
                            mMessageChangeTitleContent.setUserChange(messageContent.getString("au"));
                        }
                        if (!messageContent.isNull("gn")) {
                            mMessageChangeTitleContent.setGroupName(messageContent.getString("gn"));
                        }
                        if (!messageContent.isNull("isCreated")) {
                            mMessageChangeTitleContent.setIsCreated(messageContent.getBoolean("isCreated"));
                        }

                    } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode()) {
                        // The amount is kept as text, so a number 12.5 becomes "12.5". "sp" is
                        // read into the sender phone, though getJsonMessage never writes that key.
                        mMessageTopUpContent = new MessageTopUpContent();

                        if (!messageContent.isNull("oid")) {
                            mMessageTopUpContent.setTopUpOrderId(messageContent.getString("oid"));
                        }
                        if (!messageContent.isNull("am")) {
                            mMessageTopUpContent.setTopUpOrderAmount(messageContent.getString("am"));
                        }
                        if (!messageContent.isNull("crc")) {
                            mMessageTopUpContent.setTopUpOrderCurrency(messageContent.getString("crc"));
                        }
                        if (!messageContent.isNull("sta")) {
                            // "sta" must be numeric. A non-numeric value throws, the catch stops
                            // parsing, and mMessageContent is not updated.
                            mMessageTopUpContent.setTopUpOrderStatus(messageContent.getInt("sta"));
                        }
                        if (!messageContent.isNull("pin")) {
                            mMessageTopUpContent.setTopUpPin(messageContent.getString("pin"));
                        }
                        if (!messageContent.isNull("url")) {
                            mMessageTopUpContent.setTopUpPinUrl(messageContent.getString("url"));
                        }
                        if (!messageContent.isNull("sp")) {
                            mMessageTopUpContent.setFromPhone(messageContent.getString("sp"));
                        }

                    } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode()) {
                        // Mirrors the top-up branch: the amount stays text, "url" becomes the gift
                        // image and "sp" the sender phone.
                        mMessageEGiftContent = new MessageEGiftContent();

                        if (!messageContent.isNull("oid")) {
                            mMessageEGiftContent.setEgiftOrderId(messageContent.getString("oid"));
                        }
                        if (!messageContent.isNull("am")) {
                            mMessageEGiftContent.setEgiftOrderAmount(messageContent.getString("am"));
                        }
                        if (!messageContent.isNull("crc")) {
                            mMessageEGiftContent.setEgiftOrderCurrency(messageContent.getString("crc"));
                        }
                        if (!messageContent.isNull("sta")) {
                            mMessageEGiftContent.setEgiftOrderStatus(messageContent.getInt("sta"));
                        }
                        if (!messageContent.isNull("url")) {
                            mMessageEGiftContent.setEgiftOrderImg(messageContent.getString("url"));
                        }
                        if (!messageContent.isNull("sp")) {
                            mMessageEGiftContent.setFromPhone(messageContent.getString("sp"));
                        }
                        if (!messageContent.isNull("content")) {
                            mMessageEGiftContent.setContent(messageContent.getString("content"));
                        }
                        if (!messageContent.isNull("bn")) {
                            mMessageEGiftContent.setBrandName(messageContent.getString("bn"));
                        }
                    } else if (mMediaType == MessageMediaType.MESSAGE_GIF_ITEM.getTypeCode()) {
                        // GIF bodies use "id" for the file id, matching the GIF branch of
                        // getJsonMessage.
                        if (!messageContent.isNull("w"))
                            mWidth = messageContent.getString("w");
                        if (!messageContent.isNull("h"))
                            mHeight = messageContent.getString("h");
                        if (!messageContent.isNull("url"))
                            mURLImageMessage = messageContent.getString("url");
                        if (!messageContent.isNull("wp_url"))
                            mWebpLink = messageContent.getString("wp_url");
                        if (!messageContent.isNull("id"))
                            mFileId = messageContent.getString("id");

                        if (!messageContent.isNull("action")) {
                            mVodiMessageAction = messageContent.getString("action");
                        }

                        if (!messageContent.isNull("link")) {
                            mVodiMesssageLink = messageContent.getString("link");
                        }
                    } else if (mMediaType == MessageMediaType.MESSAGE_FRIEND_INVITE.getTypeCode()) {

                        // Friend invite bodies fill the shared GCM fields from the short keys
                        // "rcs", "p" and "m".
                        if (!messageContent.isNull("rcs"))
                            mRCSUserGCM = messageContent.getString("rcs");

                        if (!messageContent.isNull("p"))
                            mPhoneGCM = messageContent.getString("p");

                        if (!messageContent.isNull("m"))
                            mContentMessageGCM = messageContent.getString("m");

                    } else if (mMediaType == MessageMediaType.MESSAGE_FRIEND_SIGN_UP.getTypeCode()) {

                        // Sign-up bodies use "ap" for the available phone alongside "p" and "m".
                        if (!messageContent.isNull("ap"))
                            mAvailablePhoneGCM = messageContent.getString("ap");

                        if (!messageContent.isNull("p"))
                            mPhoneGCM = messageContent.getString("p");

                        if (!messageContent.isNull("m"))
                            mContentMessageGCM = messageContent.getString("m");

                    } else if (mMediaType == MessageMediaType.MESSAGE_LOGOUT_SERVER.getTypeCode()) {

                        if (!messageContent.isNull("p"))
                            mPhoneGCM = messageContent.getString("p");

                    } else if (mMediaType == MessageMediaType.MESSAGE_GCM_ADD_CONTACT.getTypeCode()) {

                        // Add-contact bodies use long key names: "phone", "displayName",
                        // "accountId" and "message". These fill the same GCM fields that the short
                        // keys fill for other types.
                        if (!messageContent.isNull("phone"))
                            mPhoneGCM = messageContent.getString("phone");

                        if (!messageContent.isNull("displayName"))
                            mDisplayNameGCM = messageContent.getString("displayName");

                        if (!messageContent.isNull("accountId"))
                            mRCSUserGCM = messageContent.getString("accountId");

                        if (!messageContent.isNull("message"))
                            mContentMessageGCM = messageContent.getString("message");

                    } else if (mMediaType == MessageMediaType.MESSAGE_BLOCK.getTypeCode()) {

                        // Block and web-block bodies read the same keys into the same fields, so
                        // after parsing only mMediaType tells them apart.
                        if (!messageContent.isNull("phone"))
                            mPhoneGCM = messageContent.getString("phone");

                        if (!messageContent.isNull("accountId"))
                            mRCSUserGCM = messageContent.getString("accountId");

                        if (!messageContent.isNull("isBlock"))
                            mGCMIsBlock = messageContent.getString("isBlock");

                    } else if (mMediaType == MessageMediaType.MESSAGE_WEB_BLOCK.getTypeCode()) {

                        if (!messageContent.isNull("phone"))
                            mPhoneGCM = messageContent.getString("phone");

                        if (!messageContent.isNull("accountId"))
                            mRCSUserGCM = messageContent.getString("accountId");

                        if (!messageContent.isNull("isBlock"))
                            mGCMIsBlock = messageContent.getString("isBlock");

                    } else if (mMediaType == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
                        // Same layout as invites, read from "kicked_users", with the same per-user
                        // data-centre pair.
                        mMessageKickMemberContent = new MessageKickMemberContent();
                        if (!messageContent.isNull("gid")) {
                            mMessageKickMemberContent.setGroupId(messageContent.getString("gid"));
                        }
                        if (!messageContent.isNull("kicker")) {
                            mMessageKickMemberContent.setKickerId(messageContent.getString("kicker"));
                        }
                        if (!messageContent.isNull("kicked_users")) {
                            ArrayList<InvitedUser> listKickedUsers = new ArrayList<>();
                            JSONArray arrayUsers = messageContent.getJSONArray("kicked_users");
                            if (arrayUsers != null) {
                                for (int i = 0; i < arrayUsers.length(); i++) {
                                    JSONObject objectUsers = arrayUsers.getJSONObject(i);
                                    if (objectUsers != null) {
                                        InvitedUser user = new InvitedUser();

                                        if (!objectUsers.isNull("i") && !objectUsers.getString("i").isEmpty()) {
                                            user.setRcsUserId(objectUsers.getString("i"));
                                        }

                                        if (!objectUsers.isNull("p") && !objectUsers.getString("p").isEmpty()) {
                                            user.setPhoneNumber(objectUsers.getString("p"));
                                        }

                                        if (!objectUsers.isNull(json_DataCenterInfo)) {
                                            JSONObject o = objectUsers.getJSONObject(json_DataCenterInfo);
                                            if (o != null) {
                                                if (!o.isNull(json_im_param) && !o.getString(json_im_param).isEmpty()) {
                                                    user.setIM(o.getString(json_im_param));
                                                }

                                                if (!o.isNull(json_vm_param) && !o.getString(json_vm_param).isEmpty()) {
                                                    user.setVM(o.getString(json_vm_param));
                                                }
                                            }
                                        }

                                        listKickedUsers.add(user);
                                    }
                                }
                            }
                            mMessageKickMemberContent.setKickedUsers(listKickedUsers);
                        }
                    } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode()) {
                        // optString gives "" for a missing key, so these fields become empty
                        // strings rather than null.
                        mRequestTopUpAmountContent = new RequestTopUpAmountContent();
                        mRequestTopUpAmountContent.setContent(messageContent.optString("content"));
                        mRequestTopUpAmountContent.setProductCode(messageContent.optString("pc"));
                        mRequestTopUpAmountContent.setProductGroupCode(messageContent.optString("pgc"));
                    } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT.getTypeCode()) {
                        mRequestEGiftAmountContent = new RequestEGiftAmountContent();
                        mRequestEGiftAmountContent.setContent(messageContent.optString("content"));
                        mRequestEGiftAmountContent.setProductGroupCode(messageContent.optString("pgc"));
                        mRequestEGiftAmountContent.setProductCode(messageContent.optString("pc"));
                        mRequestEGiftAmountContent.setUrl(messageContent.optString("url"));
                        mRequestEGiftAmountContent.setBrandName(messageContent.optString("bn"));
                        // optDouble returns NaN for a missing or non-numeric amount, stored as the
                        // text "NaN". A present 12.5 or "12.50" becomes "12.5".
                        mRequestEGiftAmountContent.setAmount(String.valueOf(messageContent.optDouble("am")));
                        mRequestEGiftAmountContent.setCountryCodeA3(messageContent.optString("cc_a3"));
                        mRequestEGiftAmountContent.setCurrency(messageContent.optString("crc"));
                        mRequestEGiftAmountContent.setReceiverPhone(messageContent.optString("rp"));
                        mRequestEGiftAmountContent.setReceiverName(messageContent.optString("rn"));
                    } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT.getTypeCode()) {

                        mMessageRequestVodiOutContent = new MessageRequestVodiOutContent();
                        mMessageRequestVodiOutContent.setContent(messageContent.optString("content"));
                        mMessageRequestVodiOutContent.setProductGroupCode(messageContent.optString("pgc"));
                        mMessageRequestVodiOutContent.setProductCode(messageContent.optString("pc"));
                        mMessageRequestVodiOutContent.setUrl(messageContent.optString("url"));
                        mMessageRequestVodiOutContent.setBrandName(messageContent.optString("bn"));
                        mMessageRequestVodiOutContent.setAmount(String.valueOf(messageContent.optDouble("am")));
                        mMessageRequestVodiOutContent.setCurrency(messageContent.optString("crc"));
                        mMessageRequestVodiOutContent.setPlanName(messageContent.optString("pln"));
                        mMessageRequestVodiOutContent.setSku(messageContent.optString("sku"));
                        // "sptc" uses getString, so a missing key throws. The catch leaves this
                        // new content with only the fields set before it, and mMessageContent is
                        // not refreshed.
                        mMessageRequestVodiOutContent.setSubProductTypeCode(messageContent.getString("sptc"));

                    } else if (mMediaType == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode()) {

                        // "oid", "url", "sta", "bn" and "sptc" are required through strict
                        // getters, and the first one missing stops parsing. The amount follows the
                        // optDouble rule, so a missing one gives "NaN".
                        mMessageVodiOutContent = new MessageVodiOutContent();
                        mMessageVodiOutContent.setProductGroupCode(messageContent.optString("pgc"));
                        mMessageVodiOutContent.setAmount(String.valueOf(messageContent.optDouble("am")));
                        mMessageVodiOutContent.setCurrency(messageContent.optString("crc"));
                        mMessageVodiOutContent.setPlanName(messageContent.optString("pln"));
                        mMessageVodiOutContent.setOrderId(messageContent.getString("oid"));
                        mMessageVodiOutContent.setProductUrl(messageContent.getString("url"));
                        mMessageVodiOutContent.setStatus(messageContent.getInt("sta"));
                        mMessageVodiOutContent.setName(messageContent.getString("bn"));
                        mMessageVodiOutContent.setSubProductTypeCode(messageContent.getString("sptc"));
                        mMessageVodiOutContent.withFromPhone(messageContent.optString("sp"));
                        mMessageVodiOutContent.setSku(messageContent.optString("sku"));

                    } else if (mMediaType == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {

                        mMessageWishListContent = new MessageWishListContent();
                        mMessageWishListContent.setWishListId(messageContent.optString("wid"));
                        mMessageWishListContent.setContent(messageContent.optString("content"));
                        // The background url is set only when present. The other wish-list fields
                        // fall back to "" through optString.
                        if (!messageContent.isNull("url")) {
                            mMessageWishListContent.setBackgroundUrl(messageContent.optString("url"));
                        }
                        mMessageWishListContent.setTitle(messageContent.optString("title"));
                        mMessageWishListContent.setWishListCode(messageContent.optString("wcode"));
                        mMessageWishListContent.setCreatorId(messageContent.optString("creatorId"));
                        mMessageWishListContent.setCreatorPhone(messageContent.optString("cp"));

                    } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER.getTypeCode()) {

                        mRequestVodiTransferContent = new RequestVodiTransferContent();
                        // The amount becomes text through optDouble, so a missing "am" gives
                        // "NaN".
                        mRequestVodiTransferContent.setAmount(String.valueOf(messageContent.optDouble("am")));
                        mRequestVodiTransferContent.setCurrency(messageContent.optString("crc"));
                        mRequestVodiTransferContent.setMethod(messageContent.optString("method"));
                        mRequestVodiTransferContent.setReceptionName(messageContent.optString("rn"));
                        mRequestVodiTransferContent.setCountryIsoCode(messageContent.optString("cic"));

                    } else if (mMediaType == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode()) {

                        mMessageVodiTransferContent = new MessageVodiTransferContent();
                        mMessageVodiTransferContent.setAmount(String.valueOf(messageContent.optDouble("am")));
                        mMessageVodiTransferContent.setCurrency(messageContent.optString("crc"));
                        mMessageVodiTransferContent.setMethod(messageContent.optString("method"));
                        mMessageVodiTransferContent.setPayer(messageContent.optString("payer"));
                        // A missing or non-numeric "delivery_time" gives 0.
                        mMessageVodiTransferContent.setDeliveryTime(messageContent.optLong("delivery_time"));
                        mMessageVodiTransferContent.setTxNumber(messageContent.optString("tx_number"));
                        mMessageVodiTransferContent.setReceptionName(messageContent.optString("rn"));
                    } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode()){

                        mRequestVodiXContent = new MessageRequestVodiXContent();
                        mRequestVodiXContent.setContent(messageContent.optString("content"));
                        // The amount is kept as text, so a number 5 becomes "5" and a missing key
                        // gives "".
                        mRequestVodiXContent.setAmount(messageContent.optString("am"));
                        mRequestVodiXContent.setReceptionName(messageContent.optString("rn"));

                    } else if (mMediaType == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode()){

                        mMessageVodiXContent = new MessageVodiXContent();
                        mMessageVodiXContent.setContent(messageContent.optString("content"));
                        mMessageVodiXContent.setAmount(messageContent.optString("am"));
                        // For received VodiX the sender phone comes from "sp". No reception name
                        // is read in this method.
                        mMessageVodiXContent.setSenderPhone(messageContent.optString("sp"));
                    }

                    // The raw body is also kept as the message content
                    mMessageContent = objectContent.toString();
                } else if (objectContent instanceof JSONArray) {
                    // Array bodies are decoded only for promotion messages. For any other type an
                    // array body leaves mMessageContent and all typed fields unchanged.
                    if (mMediaType == MessageMediaType.MESSAGE_ACTION_PROMOTION.getTypeCode()) {
                        String rawString = ((JSONArray) objectContent).toString();
                        mPromotionActions = PromotionActionParser.getInstance().parse(rawString);
                        mMessageContent = objectContent.toString();
                    }
                } else {
                    // A scalar body is stored as text, so a string is kept as is and a number such
                    // as 5 becomes "5".
                    mMessageContent = objectMessage.getString("m");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a bare body, the value getJsonMessage puts under "m", with no envelope, so
     * mMediaType must already be set. Unlike parseJson it never assigns mMessageContent, it adds
     * video and sticker branches, it reads no per-user data-centre pairs, it skips the invite
     * "gid", and it reads "rn" for sent VodiX. If parsing throws JSONException, the catch retries
     * the text as a promotion array.
     */
    public void parseJsonLegacy(String dataContent) {
        try {
            if (dataContent != null && ErrorMessageUtils.isValidJson(dataContent)) {
                JSONObject messageContent = new JSONObject(dataContent);

                // The same decoding as in parseJson, except that a coordinate parse failure is
                // printed instead of ignored. The position still stays unset.
                if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode()) {
                    mMessageLocationContent = new MessageLocationContent();
                    if (!messageContent.isNull("ad")) {
                        mMessageLocationContent.setAddress(messageContent.getString("ad"));
                    }
                    String lng = null;
                    if (!messageContent.isNull("lg")) {
                        lng = messageContent.getString("lg");
                    }
                    String lat = null;
                    if (!messageContent.isNull("lt")) {
                        lat = messageContent.getString("lt");
                    }
                    try {
                        mMessageLocationContent.setPosition(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_CONTACT.getTypeCode()) {
                    if (!messageContent.isNull("fn")) {
                        setFirstName(messageContent.getString("fn"));
                    }
                    if (!messageContent.isNull("ln")) {
                        setLastName(messageContent.getString("ln"));
                    }

                    mListPhone = new ArrayList<>();
                    if (!messageContent.isNull("lp")) {
                        JSONArray arrayContact = messageContent.getJSONArray("lp");
                        if (arrayContact != null) {
                            for (int i = 0; i < arrayContact.length(); i++) {
                                String phoneNumber = arrayContact.getString(i);
                                mListPhone.add(phoneNumber);
                            }
                        }
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()) {
                    if (!messageContent.isNull("st")) {
                        if (messageContent.get("st").equals("delivered")) {
                            mStatus = OutgoingMessageStatusType.DELIVERED.getTypeCode();
                        } else if (messageContent.get("st").equals("seen")) {
                            mStatus = OutgoingMessageStatusType.SEEN.getTypeCode();
                        }
                    }
                    if (!messageContent.isNull("s")) {
                        mReplySeq = messageContent.getString("s");
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                        mMediaType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode() ||
                        mMediaType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode()) {
                    // Unlike parseJson, "gid" is not read, so the group id on the new invite
                    // content stays unset. Users carry only "i" and "p".
                    mMessageInviteContent = new MessageInviteContent();
                    if (!messageContent.isNull("au")) {
                        mMessageInviteContent.setInviteUser(messageContent.getString("au"));
                    }
                    if (!messageContent.isNull("mode")) {
                        mMessageInviteContent.setMode(messageContent.getInt("mode"));
                    }
                    if (!messageContent.isNull("iu")) {
                        ArrayList<InvitedUser> listInvitedUsers = new ArrayList<>();
                        JSONArray arrayUsers = messageContent.getJSONArray("iu");
                        if (arrayUsers != null) {
                            for (int i = 0; i < arrayUsers.length(); i++) {
                                JSONObject objectUsers = arrayUsers.getJSONObject(i);
                                if (objectUsers != null) {
                                    InvitedUser user = new InvitedUser();

                                    if (!objectUsers.isNull("i") && !objectUsers.getString("i").isEmpty()) {
                                        user.setRcsUserId(objectUsers.getString("i"));
                                    }

                                    if (!objectUsers.isNull("p") && !objectUsers.getString("p").isEmpty()) {
                                        user.setPhoneNumber(objectUsers.getString("p"));
                                    }
                                    listInvitedUsers.add(user);
                                }
                            }
                        }
                        mMessageInviteContent.setInvitedUsers(listInvitedUsers);
                    }

                } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()) {
                    if (!messageContent.isNull("f")) {
                        mFileId = messageContent.getString("f");
                    }
                    if (!messageContent.isNull("w")) {
                        mWidth = messageContent.getString("w");
                    }
                    if (!messageContent.isNull("h")) {
                        mHeight = messageContent.getString("h");
                    }
                    if (!messageContent.isNull("c")) {
                        setCaption(messageContent.getString("c"));
                    }

                    if (!messageContent.isNull("action")) {
                        mVodiMessageAction = messageContent.getString("action");
                    }

                    if (!messageContent.isNull("link")) {
                        mVodiMesssageLink = messageContent.getString("link");
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
                    if (!messageContent.isNull("f")) {
                        mFileId = messageContent.getString("f");
                    }
                    if (!messageContent.isNull("w")) {
                        mWidth = messageContent.getString("w");
                    }
                    if (!messageContent.isNull("h")) {
                        mHeight = messageContent.getString("h");
                    }
                    // Only the integer 1 marks a GIF.
                    if (!messageContent.isNull("is_gif")) {
                        setIsGif(messageContent.getInt("is_gif") == 1);
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_GIF_ITEM.getTypeCode()) {
                    // GIF bodies store their file id under "id".
                    if (!messageContent.isNull("id")) {
                        mFileId = messageContent.getString("id");
                    }
                    if (!messageContent.isNull("w")) {
                        mWidth = messageContent.getString("w");
                    }
                    if (!messageContent.isNull("h")) {
                        mHeight = messageContent.getString("h");
                    }
                    if (!messageContent.isNull("url")) {
                        mURLImageMessage = messageContent.getString("url");
                    }
                    if (!messageContent.isNull("wp_url")) {
                        mWebpLink = messageContent.getString("wp_url");
                    }

                    if (!messageContent.isNull("action")) {
                        mVodiMessageAction = messageContent.getString("action");
                    }

                    if (!messageContent.isNull("link")) {
                        mVodiMesssageLink = messageContent.getString("link");
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()) {
                    if (!messageContent.isNull("f")) {
                        mFileId = messageContent.getString("f");
                    }
                    if (!messageContent.isNull("d")) {
                        // getDouble keeps the fraction: "2.5" or 2.5 gives 2.5, and "-1.0" gives -1.
                        mDurationTime = (float) messageContent.getDouble("d");
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
                    // Video is decoded only in this method: file id plus "action" and "link".
                    if (!messageContent.isNull("f")) {
                        mFileId = messageContent.getString("f");
                    }

                    if (!messageContent.isNull("action")) {
                        mVodiMessageAction = messageContent.getString("action");
                    }

                    if (!messageContent.isNull("link")) {
                        mVodiMesssageLink = messageContent.getString("link");
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()) {
                    if (!messageContent.isNull("f")) {
                        mFileId = messageContent.getString("f");
                    }
                    if (!messageContent.isNull("w")) {
                        mWidth = messageContent.getString("w");
                    }
                    if (!messageContent.isNull("h")) {
                        mHeight = messageContent.getString("h");
                    }

                    if (!messageContent.isNull("action")) {
                        mVodiMessageAction = messageContent.getString("action");
                    }

                    if (!messageContent.isNull("link")) {
                        mVodiMesssageLink = messageContent.getString("link");
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {
                    // Decoded the same way as in parseJson.
                    mMessageChangeTitleContent = new MessageChangeTitleContent();
                    if (!messageContent.isNull("gid")) {
                        mMessageChangeTitleContent.setGroupId(messageContent.getString("gid"));
                    }
                    if (!messageContent.isNull("au")) {
                        mMessageChangeTitleContent.setUserChange(messageContent.getString("au"));
                    }
                    if (!messageContent.isNull("gn")) {
                        mMessageChangeTitleContent.setGroupName(messageContent.getString("gn"));
                    }
                    if (!messageContent.isNull("isCreated")) {
                        mMessageChangeTitleContent.setIsCreated(messageContent.getBoolean("isCreated"));
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
                    // Every sticker key falls back to "" instead of keeping the old value, so a
                    // reused object carries no ids from a previous sticker.
                    if (!messageContent.isNull("action")) {
                        mVodiMessageAction = messageContent.getString("action");
                    }

                    if (!messageContent.isNull("link")) {
                        mVodiMesssageLink = messageContent.getString("link");
                    }

                    if (!messageContent.isNull("f")) {
                        // The whole "f" value is kept, so "abc\12" stays "abc\12" and is not split
                        // back into packageId and sticker id.
                        mStickerId = messageContent.getString("f");
                    } else {
                        mStickerId = "";
                    }
                    if (!messageContent.isNull("stid")) {
                        mFeeligoStickerId = messageContent.getString("stid");
                    } else {
                        mFeeligoStickerId = "";
                    }

                    if (!messageContent.isNull("r")) {
                        mStickerRatio = messageContent.getString("r");
                    } else {
                        mStickerRatio = "";
                    }

                    if (!messageContent.isNull("p")) {
                        mStickerProvider = messageContent.getString("p");
                    } else {
                        mStickerProvider = "";
                    }

                    // The prefix is "flg:" followed by one backslash, since the Java literal "\\"
                    // is a single character. A non-matching provider leaves mStickerProviderType
                    // as it was instead of clearing it.
                    if (!TextUtils.isEmpty(mStickerProvider) && mStickerProvider.startsWith("flg:\\")) {
                        setStickerProviderType(StickerProvider.FEELIGO);
                    }

                    // Without a sticker id the disk lookup is skipped, and the sticker list and
                    // duration keep their earlier values.
                    if (TextUtils.isEmpty(mStickerId)) return;

                    try {
                        // FileUtils.getStickerFolder maps the id to a local folder. The metadata
                        // file in it, when present, supplies the duration through
                        // FileUtils.getMetadataDuration.
                        File stickerFolderPath = FileUtils.getStickerFolder(mStickerId);
                        List<String> listFullPathSticker = new ArrayList<>();
                        // The duration stays 0 when the folder exists but has no metadata file. It
                        // becomes -1 only in the failure branches below.
                        float durationTime = 0;
                        if (StorageUtils.directoryExists(stickerFolderPath.getAbsolutePath())) {
                            String metadataPath = stickerFolderPath.getAbsolutePath() + "/metadata";
                            if (StorageUtils.fileExists(metadataPath)) {
                                durationTime = FileUtils.getMetadataDuration(metadataPath);
                            }
                            // Get all file location of a sticker
                            File[] listSticker = stickerFolderPath.listFiles();
                            if (listSticker != null) {
                                // Frames are named 1.png .. (count - 1).png
                                if (listSticker.length > 2) {
                                    // With five entries, for example metadata plus four frames,
                                    // the list is 1.png to 4.png. The paths are built from the
                                    // count without checking that those names exist.
                                    for (int i = 0; i < (listSticker.length - 1); i++) {
                                        listFullPathSticker.add(stickerFolderPath.getAbsolutePath() + "/" + (i + 1) + ".png");
                                    }
                                    setDurationTime(durationTime);
                                    setStickerList(listFullPathSticker);
                                } else if (listSticker.length == 2) {
                                    // With exactly two entries, the real paths ending in .png or
                                    // .gif are kept. Metadata plus 1.gif gives just the path of
                                    // 1.gif, so the list can hold zero, one or two paths.
                                    for (int i = 0; i < listSticker.length; i++) {
                                        if (listSticker[i].getAbsolutePath().endsWith(".png") ||
                                                listSticker[i].getAbsolutePath().endsWith(".gif")) {
                                            listFullPathSticker.add(listSticker[i].getAbsolutePath());
                                        }
                                    }
                                    setDurationTime(durationTime);
                                    setStickerList(listFullPathSticker);
                                }
                                // Fewer than two files in the folder
                                else {
                                    setDurationTime(-1);
                                    setStickerList(null);
                                }
                            }
                            // Folder cannot be listed
                            else {
                                setDurationTime(-1);
                                setStickerList(null);
                            }
                        }
                        // Sticker folder does not exist
                        else {
                            setDurationTime(-1);
                            setStickerList(null);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
                    // Kicked users carry only "i" and "p" here, with no data-centre pair.
                    mMessageKickMemberContent = new MessageKickMemberContent();
                    if (!messageContent.isNull("gid")) {
                        mMessageKickMemberContent.setGroupId(messageContent.getString("gid"));
                    }
                    if (!messageContent.isNull("kicker")) {
                        mMessageKickMemberContent.setKickerId(messageContent.getString("kicker"));
                    }
                    if (!messageContent.isNull("kicked_users")) {
                        ArrayList<InvitedUser> listKickedUsers = new ArrayList<>();
                        JSONArray arrayUsers = messageContent.getJSONArray("kicked_users");
                        if (arrayUsers != null) {
                            for (int i = 0; i < arrayUsers.length(); i++) {
                                JSONObject objectUsers = arrayUsers.getJSONObject(i);
                                if (objectUsers != null) {
                                    InvitedUser user = new InvitedUser();

                                    if (!objectUsers.isNull("i") && !objectUsers.getString("i").isEmpty()) {
                                        user.setRcsUserId(objectUsers.getString("i"));
                                    }

                                    if (!objectUsers.isNull("p") && !objectUsers.getString("p").isEmpty()) {
                                        user.setPhoneNumber(objectUsers.getString("p"));
                                    }
                                    listKickedUsers.add(user);
                                }
                            }
                        }
                        mMessageKickMemberContent.setKickedUsers(listKickedUsers);
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode()) {
                    mRequestTopUpAmountContent = new RequestTopUpAmountContent();
                    // Missing keys become "" through optString.
                    mRequestTopUpAmountContent.setContent(messageContent.optString("content"));
                    mRequestTopUpAmountContent.setProductCode(messageContent.optString("pc"));
                    mRequestTopUpAmountContent.setProductGroupCode(messageContent.optString("pgc"));
                } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT.getTypeCode()) {
                    mRequestEGiftAmountContent = new RequestEGiftAmountContent();
                    mRequestEGiftAmountContent.setContent(messageContent.optString("content"));
                    mRequestEGiftAmountContent.setProductGroupCode(messageContent.optString("pgc"));
                    mRequestEGiftAmountContent.setProductCode(messageContent.optString("pc"));
                    mRequestEGiftAmountContent.setUrl(messageContent.optString("url"));
                    mRequestEGiftAmountContent.setBrandName(messageContent.optString("bn"));
                    // A missing amount becomes "NaN", and 12.5 becomes "12.5".
                    mRequestEGiftAmountContent.setAmount(String.valueOf(messageContent.optDouble("am")));
                    mRequestEGiftAmountContent.setCountryCodeA3(messageContent.optString("cc_a3"));
                    mRequestEGiftAmountContent.setCurrency(messageContent.optString("crc"));
                    mRequestEGiftAmountContent.setReceiverPhone(messageContent.optString("rp"));
                    mRequestEGiftAmountContent.setReceiverName(messageContent.optString("rn"));
                } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT.getTypeCode()) {

                    mMessageRequestVodiOutContent = new MessageRequestVodiOutContent();
                    mMessageRequestVodiOutContent.setContent(messageContent.optString("content"));
                    mMessageRequestVodiOutContent.setProductGroupCode(messageContent.optString("pgc"));
                    mMessageRequestVodiOutContent.setProductCode(messageContent.optString("pc"));
                    mMessageRequestVodiOutContent.setUrl(messageContent.optString("url"));
                    mMessageRequestVodiOutContent.setBrandName(messageContent.optString("bn"));
                    mMessageRequestVodiOutContent.setAmount(String.valueOf(messageContent.optDouble("am")));
                    mMessageRequestVodiOutContent.setCurrency(messageContent.optString("crc"));
                    mMessageRequestVodiOutContent.setPlanName(messageContent.optString("pln"));
                    mMessageRequestVodiOutContent.setSku(messageContent.optString("sku"));
                    // A missing "sptc" throws and ends parsing, and the catch below then tries the
                    // same text as an array.
                    mMessageRequestVodiOutContent.setSubProductTypeCode(messageContent.getString("sptc"));

                } else if (mMediaType == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode()) {

                    mMessageVodiOutContent = new MessageVodiOutContent();
                    mMessageVodiOutContent.setProductGroupCode(messageContent.optString("pgc"));
                    mMessageVodiOutContent.setAmount(String.valueOf(messageContent.optDouble("am")));
                    mMessageVodiOutContent.setCurrency(messageContent.optString("crc"));
                    mMessageVodiOutContent.setPlanName(messageContent.optString("pln"));
                    // The five strict getters here make those keys required, exactly as in
                    // parseJson.
                    mMessageVodiOutContent.setOrderId(messageContent.getString("oid"));
                    mMessageVodiOutContent.setProductUrl(messageContent.getString("url"));
                    mMessageVodiOutContent.setStatus(messageContent.getInt("sta"));
                    mMessageVodiOutContent.setName(messageContent.getString("bn"));
                    mMessageVodiOutContent.setSubProductTypeCode(messageContent.getString("sptc"));
                    mMessageVodiOutContent.withFromPhone(messageContent.optString("sp"));
                    mMessageVodiOutContent.setSku(messageContent.optString("sku"));

                } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode()) {
                    mMessageTopUpContent = new MessageTopUpContent();

                    if (!messageContent.isNull("oid")) {
                        mMessageTopUpContent.setTopUpOrderId(messageContent.getString("oid"));
                    }
                    if (!messageContent.isNull("am")) {
                        // The amount is kept as text, and "sp" fills the sender phone.
                        mMessageTopUpContent.setTopUpOrderAmount(messageContent.getString("am"));
                    }
                    if (!messageContent.isNull("crc")) {
                        mMessageTopUpContent.setTopUpOrderCurrency(messageContent.getString("crc"));
                    }
                    if (!messageContent.isNull("sta")) {
                        mMessageTopUpContent.setTopUpOrderStatus(messageContent.getInt("sta"));
                    }
                    if (!messageContent.isNull("pin")) {
                        mMessageTopUpContent.setTopUpPin(messageContent.getString("pin"));
                    }
                    if (!messageContent.isNull("url")) {
                        mMessageTopUpContent.setTopUpPinUrl(messageContent.getString("url"));
                    }
                    if (!messageContent.isNull("sp")) {
                        mMessageTopUpContent.setFromPhone(messageContent.getString("sp"));
                    }

                } else if (mMediaType == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode()) {
                    mMessageEGiftContent = new MessageEGiftContent();

                    if (!messageContent.isNull("oid")) {
                        mMessageEGiftContent.setEgiftOrderId(messageContent.getString("oid"));
                    }
                    if (!messageContent.isNull("am")) {
                        // Mirrors the top-up branch: "url" fills the gift image and "sp" the
                        // sender phone.
                        mMessageEGiftContent.setEgiftOrderAmount(messageContent.getString("am"));
                    }
                    if (!messageContent.isNull("crc")) {
                        mMessageEGiftContent.setEgiftOrderCurrency(messageContent.getString("crc"));
                    }
                    if (!messageContent.isNull("sta")) {
                        mMessageEGiftContent.setEgiftOrderStatus(messageContent.getInt("sta"));
                    }
                    if (!messageContent.isNull("url")) {
                        mMessageEGiftContent.setEgiftOrderImg(messageContent.getString("url"));
                    }
                    if (!messageContent.isNull("sp")) {
                        mMessageEGiftContent.setFromPhone(messageContent.getString("sp"));
                    }
                    if (!messageContent.isNull("content")) {
                        mMessageEGiftContent.setContent(messageContent.getString("content"));
                    }
                    if (!messageContent.isNull("bn")) {
                        mMessageEGiftContent.setBrandName(messageContent.getString("bn"));
                    }
                } else if (mMediaType == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {

                    mMessageWishListContent = new MessageWishListContent();
                    // Only the background url is conditional. The other fields default to "".
                    mMessageWishListContent.setWishListId(messageContent.optString("wid"));
                    mMessageWishListContent.setContent(messageContent.optString("content"));
                    if (!messageContent.isNull("url")) {
                        mMessageWishListContent.setBackgroundUrl(messageContent.optString("url"));
                    }
                    mMessageWishListContent.setTitle(messageContent.optString("title"));
                    mMessageWishListContent.setWishListCode(messageContent.optString("wcode"));
                    mMessageWishListContent.setCreatorId(messageContent.optString("creatorId"));
                    mMessageWishListContent.setCreatorPhone(messageContent.optString("cp"));


                } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER.getTypeCode()) {

                    mRequestVodiTransferContent = new RequestVodiTransferContent();
                    // The amount follows the optDouble-to-text rule, so a missing one gives "NaN".
                    mRequestVodiTransferContent.setAmount(String.valueOf(messageContent.optDouble("am")));
                    mRequestVodiTransferContent.setCurrency(messageContent.optString("crc"));
                    mRequestVodiTransferContent.setMethod(messageContent.optString("method"));
                    mRequestVodiTransferContent.setReceptionName(messageContent.optString("rn"));
                    mRequestVodiTransferContent.setCountryIsoCode(messageContent.optString("cic"));


                } else if (mMediaType == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode()) {

                    mMessageVodiTransferContent = new MessageVodiTransferContent();
                    mMessageVodiTransferContent.setAmount(String.valueOf(messageContent.optDouble("am")));
                    mMessageVodiTransferContent.setCurrency(messageContent.optString("crc"));
                    mMessageVodiTransferContent.setMethod(messageContent.optString("method"));
                    mMessageVodiTransferContent.setPayer(messageContent.optString("payer"));
                    // A missing delivery time gives 0.
                    mMessageVodiTransferContent.setDeliveryTime(messageContent.optLong("delivery_time"));
                    mMessageVodiTransferContent.setTxNumber(messageContent.optString("tx_number"));
                    mMessageVodiTransferContent.setReceptionName(messageContent.optString("rn"));

                } else if (mMediaType == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode()){

                    mRequestVodiXContent = new MessageRequestVodiXContent();
                    mRequestVodiXContent.setContent(messageContent.optString("content"));
                    // The amount stays text, and missing keys give "".
                    mRequestVodiXContent.setAmount(messageContent.optString("am"));
                    mRequestVodiXContent.setReceptionName(messageContent.optString("rn"));

                } else if (mMediaType == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode()){

                    mMessageVodiXContent = new MessageVodiXContent();
                    mMessageVodiXContent.setContent(messageContent.optString("content"));
                    mMessageVodiXContent.setAmount(messageContent.optString("am"));
                    // This method fills the reception name from "rn", where parseJson fills the
                    // sender phone from "sp".
                    mMessageVodiXContent.setReceptionName(messageContent.optString("rn"));
                }
            }
        } catch (JSONException e) {
            // Reached on any JSONException, including one thrown by a branch after an object was
            // parsed. In that case the array parse of the object text also fails and is printed.
            // For an array like [{...}] with the promotion type, the original text goes to
            // PromotionActionParser, and for other types the array is parsed but nothing is
            // stored.
            try {
                JSONArray messageContent = new JSONArray(dataContent);

                if (mMediaType == MessageMediaType.MESSAGE_ACTION_PROMOTION.getTypeCode()) {
                    mPromotionActions = PromotionActionParser.getInstance().parse(dataContent);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Field initializers already set the duration to -1f, the delay to 1000 and the default key
     * names. This constructor adds an empty phone list so the contact branch of getJsonMessage can
     * iterate it.
     */
    public MessageContentBodyObject() {
        mListPhone = new ArrayList<>();
        mDurationTime = -1;
    }

    /**
     * Only the initializer defaults apply before parsing, so mListPhone stays null unless a
     * contact body is read. Invalid or envelope-less text gives an object with those defaults.
     */
    public MessageContentBodyObject(String dataContent) {
        parseJson(dataContent);
    }

    /**
     * Copies a subset of fields. Nested content objects are shared with the source, not
     * duplicated. Sticker ids and provider string aside, the sticker list, ratio, ids, action,
     * link, top-up, e-gift, wish-list, promotion and VodiX contents, and the GCM fields are not
     * copied and keep their initializer defaults.
     */
    public MessageContentBodyObject(MessageContentBodyObject o) {
        mFirstName = o.mFirstName;
        mGroupId = o.mGroupId;
        mMessageKickMemberContent = o.getMessageKickMemberContent();
        mMessageInviteContent = o.getMessageInviteContent();
        mAck = o.mAck;
        mNid = o.mNid;
        mIsGetLocation = o.mIsGetLocation;
        mLastName = o.mLastName;
        // The phone list gets its own ArrayList, so later edits to either list do not affect the
        // other. A null source list leaves this one null, because this constructor does not call
        // the default one.
        if (o.mListPhone != null) {
            mListPhone = new ArrayList<>();
            mListPhone.addAll(o.mListPhone);
        }
        mMediaType = o.mMediaType;
        mMessageContent = o.mMessageContent;
        mReplySeq = o.mReplySeq;
        mSenderPhoneNumber = o.mSenderPhoneNumber;
        mSeqSend = o.mSeqSend;
        mStatus = o.mStatus;
        mURLImageMessage = o.mURLImageMessage;
        mWebpLink = o.mWebpLink;
        mVideoStatus = o.mVideoStatus;
        mFileId = o.mFileId;
        mWidth = o.mWidth;
        mHeight = o.mHeight;
        mCaption = o.mCaption;
        mDurationTime = o.mDurationTime;
        mUserID = o.mUserID;
        IM = o.IM;
        VM = o.VM;
        mStickerProvider = o.mStickerProvider;
        mStickerProviderType = o.mStickerProviderType;
        mProfileType = o.getProfileType();
        mVodiAdminDisplayName = o.getVodiAdminDisplayName();
        isGif = o.isGif();
        mRequestEGiftAmountContent = o.getRequestEGiftAmountContent();
        mRequestTopUpAmountContent = o.getRequestTopUpAmountContent();
        mMessageLocationContent = o.getMessageLocationContent();
        mMessageChangeTitleContent = o.getMessageChangeTitleContent();
        mMessageVodiOutContent = o.getMessageVodiOutContent();
        mMessageRequestVodiOutContent = o.getMessageRequestVodiOutContent();
        mReceiverPhone = o.getReceiverPhone();
        mRequestVodiTransferContent = o.getRequestVodiTransferContent();
        mMessageVodiTransferContent = o.getMessageVodiTransferContent();
    }

    /**
     * Builds a shallow duplicate through setters. Lists and nested content objects are shared with
     * this object, so changing one in place shows in both. mListPhone is shared as well.
     * Fields without a setter call here, such as mAck, mNid, mSenderPhoneNumber and mReceiverPhone,
     * keep their defaults.
     */
    public MessageContentBodyObject copy() {
        // Starts from the default constructor, so fields without a setter call below keep its
        // values, including an empty phone list until setListPhone replaces it.
        MessageContentBodyObject duplicateObject = new MessageContentBodyObject();
        try {
            duplicateObject.setMessageContent(getMessageContent());
            duplicateObject.setMediaType(getMediaType());
            duplicateObject.setGroupId(getGroupId());
            duplicateObject.setURLImageMessage(getURLImageMessage());
            duplicateObject.setWebpLink(getWebpLink());
            duplicateObject.setIsGetLocation(isGetLocation());
            duplicateObject.setMessageInviteContent(getMessageInviteContent());
            duplicateObject.setSeqSend(getSeqSend());
            duplicateObject.setStatus(getStatus());
            duplicateObject.setReplySeq(getReplySeq());
            duplicateObject.setVideoStatus(getVideoStatus());
            duplicateObject.setFirstName(getFirstName());
            duplicateObject.setLastName(getLastName());
            duplicateObject.setListPhone(getListPhone());
            duplicateObject.setMessageKickMemberContent(getMessageKickMemberContent());
            duplicateObject.setStickerList(getStickerList());
            duplicateObject.setDurationTime(getDurationTime());
            duplicateObject.setFileId(getFileId());
            duplicateObject.setWidth(getWidth());
            duplicateObject.setHeight(getHeight());
            duplicateObject.setCaption(getCaption());
            duplicateObject.setUserID(getUserID());
            duplicateObject.setMessageTopUpContent(getMessageTopUpContent());
            duplicateObject.setMessageEGiftContent(getMessageEGiftContent());
            duplicateObject.setStickerRatio(getStickerRatio());
            duplicateObject.setStickerId(getStickerId());
            duplicateObject.setFeeligoStickerId(getFeeligoStickerId());
            duplicateObject.setIM(getIM());
            duplicateObject.setVM(getVM());
            duplicateObject.setStickerProvider(getStickerProvider());
            duplicateObject.setProfileType(getProfileType());
            duplicateObject.setVodiMessageAction(getVodiMessageAction());
            duplicateObject.setVodiAdminDisplayName(getVodiAdminDisplayName());
            duplicateObject.setVodiMesssageLink(getVodiMesssageLink());
            duplicateObject.setIsGif(isGif());

            duplicateObject.setRequestEGiftAmountContent(getRequestEGiftAmountContent());
            duplicateObject.setRequestTopUpAmountContent(getRequestTopUpAmountContent());

            duplicateObject.setMessageLocationContent(getMessageLocationContent());
            duplicateObject.setMessageChangeTitleContent(getMessageChangeTitleContent());

            duplicateObject.setMessageRequestVodiOutContent(getMessageRequestVodiOutContent());
            duplicateObject.setMessageVodiOutContent(getMessageVodiOutContent());

            duplicateObject.setMessageWishListContent(getMessageWishListContent());

            duplicateObject.setPromotionActions(getPromotionActions());

            duplicateObject.setRequestVodiXContent(getRequestVodiXContent());
            duplicateObject.setMessageVodiXContent(getMessageVodiXContent());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return duplicateObject;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, since a Parcel holds no
     * names. Every field except mStickerProviderType is transported, and that one is recomputed
     * below. Nested contents are read with their own class loaders.
     */
    public MessageContentBodyObject(Parcel in) {
        mMessageContent = in.readString();
        mMediaType = in.readInt();
        mGroupId = in.readString();
        mURLImageMessage = in.readString();
        mWebpLink = in.readString();
        mMessageLocationContent = in.readParcelable(MessageLocationContent.class.getClassLoader());
        // Booleans travel as a byte, and any non-zero byte reads back as true.
        mIsGetLocation = in.readByte() != 0;
        mMessageInviteContent = in.readParcelable(MessageInviteContent.class.getClassLoader());
        mSeqSend = in.readString();
        mStatus = in.readInt();
        mReplySeq = in.readString();
        mVideoStatus = in.readString();
        mMessageKickMemberContent = in.readParcelable(MessageKickMemberContent.class.getClassLoader());
        mFirstName = in.readString();
        mLastName = in.readString();
        mStickerList = in.createStringArrayList();
        mDurationTime = in.readFloat();
        mFileId = in.readString();
        mWidth = in.readString();
        mHeight = in.readString();
        mCaption = in.readString();
        mUserID = in.readString();
        mMessageTopUpContent = in.readParcelable(MessageTopUpContent.class.getClassLoader());
        mMessageEGiftContent = in.readParcelable(MessageEGiftContent.class.getClassLoader());
        mStickerRatio = in.readString();
        mStickerId = in.readString();
        mFeeligoStickerId = in.readString();
        IM = in.readString();
        VM = in.readString();
        // The JSON key names are transported too. An object written with null key names comes back
        // with null names, which then reach getJsonMessage and parseJson.
        json_DataCenterInfo = in.readString();
        json_im_param = in.readString();
        json_vm_param = in.readString();
        mStickerProvider = in.readString();
        mProfileType = in.readInt();
        mVodiAdminDisplayName = in.readString();
        mVodiMessageAction = in.readString();
        mVodiMesssageLink = in.readString();
        isGif = in.readByte() != 0;
        mAck = in.readString();
        mNid = in.readString();
        mRequestEGiftAmountContent = in.readParcelable(RequestEGiftAmountContent.class.getClassLoader());
        mRequestTopUpAmountContent = in.readParcelable(RequestTopUpAmountContent.class.getClassLoader());
        stickerWidth = in.readInt();
        stickerHeight = in.readInt();
        delay = in.readFloat();
        isStickerDownloaded = in.readByte() != 0;
        isStickerPackageDownload = in.readByte() != 0;
        packageId = in.readString();
        mRCSUserGCM = in.readString();
        mPhoneGCM = in.readString();
        mContentMessageGCM = in.readString();
        mAvailablePhoneGCM = in.readString();
        mDisplayNameGCM = in.readString();
        mGCMIsBlock = in.readString();
        // createStringArrayList returns null when a null list was written, so the phone list can
        // be null after unparcelling.
        mListPhone = in.createStringArrayList();
        mSenderPhoneNumber = in.readString();
        mMessageChangeTitleContent = in.readParcelable(MessageChangeTitleContent.class.getClassLoader());
        // The provider enum is rebuilt from the string at this point, before the remaining reads.
        // It is set only for the prefixed provider and otherwise stays null.
        if (!TextUtils.isEmpty(mStickerProvider) && mStickerProvider.startsWith("flg:\\")) {
            setStickerProviderType(StickerProvider.FEELIGO);
        }

        mMessageRequestVodiOutContent = in.readParcelable(MessageRequestVodiOutContent.class.getClassLoader());
        mMessageVodiOutContent = in.readParcelable(MessageVodiOutContent.class.getClassLoader());
        mMessageWishListContent = in.readParcelable(MessageWishListContent.class.getClassLoader());

        mReceiverPhone = in.readString();
        mRequestVodiTransferContent = in.readParcelable(RequestVodiTransferContent.class.getClassLoader());
        mMessageVodiTransferContent = in.readParcelable(MessageVodiTransferContent.class.getClassLoader());

        // readArrayList returns a plain ArrayList of whatever was written, or null when a null
        // list was written.
        mPromotionActions = in.readArrayList(PromotionAction.class.getClassLoader());

        mRequestVodiXContent = in.readParcelable(MessageRequestVodiXContent.class.getClassLoader());
        mMessageVodiXContent = in.readParcelable(MessageVodiXContent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessageContent);
        dest.writeInt(mMediaType);
        dest.writeString(mGroupId);
        dest.writeString(mURLImageMessage);
        dest.writeString(mWebpLink);
        dest.writeParcelable(mMessageLocationContent, flags);
        // Booleans are written as 1 or 0 bytes, matching the "!= 0" reads.
        dest.writeByte((byte) (mIsGetLocation ? 1 : 0));
        dest.writeParcelable(mMessageInviteContent, flags);
        dest.writeString(mSeqSend);
        dest.writeInt(mStatus);
        dest.writeString(mReplySeq);
        dest.writeString(mVideoStatus);
        dest.writeParcelable(mMessageKickMemberContent, flags);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeStringList(mStickerList);
        dest.writeFloat(mDurationTime);
        dest.writeString(mFileId);
        dest.writeString(mWidth);
        dest.writeString(mHeight);
        dest.writeString(mCaption);
        dest.writeString(mUserID);
        dest.writeParcelable(mMessageTopUpContent, flags);
        dest.writeParcelable(mMessageEGiftContent, flags);
        dest.writeString(mStickerRatio);
        dest.writeString(mStickerId);
        dest.writeString(mFeeligoStickerId);
        dest.writeString(IM);
        dest.writeString(VM);
        dest.writeString(json_DataCenterInfo);
        dest.writeString(json_im_param);
        dest.writeString(json_vm_param);
        dest.writeString(mStickerProvider);
        dest.writeInt(mProfileType);
        dest.writeString(mVodiAdminDisplayName);
        dest.writeString(mVodiMessageAction);
        dest.writeString(mVodiMesssageLink);
        dest.writeByte((byte) (isGif ? 1 : 0));
        dest.writeString(mAck);
        dest.writeString(mNid);
        dest.writeParcelable(mRequestEGiftAmountContent, flags);
        dest.writeParcelable(mRequestTopUpAmountContent, flags);
        dest.writeInt(stickerWidth);
        dest.writeInt(stickerHeight);
        dest.writeFloat(delay);
        dest.writeByte((byte) (isStickerDownloaded ? 1 : 0));
        dest.writeByte((byte) (isStickerPackageDownload ? 1 : 0));
        dest.writeString(packageId);
        dest.writeString(mRCSUserGCM);
        dest.writeString(mPhoneGCM);
        dest.writeString(mContentMessageGCM);
        dest.writeString(mAvailablePhoneGCM);
        dest.writeString(mDisplayNameGCM);
        dest.writeString(mGCMIsBlock);
        dest.writeStringList(mListPhone);
        dest.writeString(mSenderPhoneNumber);
        dest.writeParcelable(mMessageChangeTitleContent, flags);

        dest.writeParcelable(mMessageRequestVodiOutContent, flags);
        dest.writeParcelable(mMessageVodiOutContent, flags);
        dest.writeParcelable(mMessageWishListContent, flags);
        dest.writeString(mReceiverPhone);
        dest.writeParcelable(mRequestVodiTransferContent, flags);
        dest.writeParcelable(mMessageVodiTransferContent, flags);

        // writeList accepts null and records it, so a message with no promotion actions unparcels
        // with a null list.
        dest.writeList(mPromotionActions);

        dest.writeParcelable(mRequestVodiXContent, flags);
        dest.writeParcelable(mMessageVodiXContent, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special content flags such as file descriptors are reported.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling. The
     * instance comes from MessageContentBodyObjectParcelCreator.
     */
    public static final Creator<MessageContentBodyObject> CREATOR = new MessageContentBodyObjectParcelCreator();
}
