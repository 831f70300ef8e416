/*
 * Builds message-related AppRequest objects: each request method fills a Bundle with string keys
 * and hands it to the inherited sendRequest. handleRequest routes each request by type to the
 * ChatService method of the same purpose. Results come back through handleResult, which takes the
 * pending request for the id from SdkRegistry. It then fans the data out to the registered
 * MessageEventListener and GiphyListener sets or to NotificationCenter3, with a separate branch
 * for the failed status. Events from EventDispatcher arrive in onMainHandlerNotifyListener and go
 * to MessageCenter observers or are queued for the sticker path, while many other methods are
 * direct synchronous reads and writes on MessageDao, LocalStorage and GroupMemberDao.
 */
package app.request;

import app.api.SdkRegistry;
import app.callbacks.MessageEventListener;
import app.calllog.db.GroupMemberDao;
import app.calllog.db.LocalStorage;
import app.calllog.db.MessageDao;
import app.comparators.StickerIdComparator;
import app.event.EventDispatcher;
import app.notify.MessageCenter;
import app.notify.NotificationCenter3;
import app.request.handler.ChatService;
import app.ui.callback.GiphyListener;
import app.util.BitmapHelper;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.StorageUtils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.calling.session.FreeCallSession;
import com.valretia.zippie.entities.ChunkFileObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageRequestVodiOutContent;
import com.valretia.zippie.entities.MessageSettingObject;
import com.valretia.zippie.entities.MessageWishListContent;
import com.valretia.zippie.entities.OwnStickerCategoryObject;
import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.entities.RequestEGiftAmountContent;
import com.valretia.zippie.entities.RequestTopUpAmountContent;
import com.valretia.zippie.entities.RequestVodiTransferContent;
import com.valretia.zippie.entities.TranslateConversation;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.entities.giphy.GiphyPaginationObject;
import com.valretia.zippie.entities.vodixmessage.MessageRequestVodiXContent;
import com.valretia.zippie.enums.MessageActionEnum;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.OwnStickerType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.AppRequest.CONTENT_TYPE_CODE;
import com.valretia.zippie.sdk.AppRequest.REQUEST_TYPE_CODE;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smackx.chatstates.ChatState;

/***********************************************************************************************
 * This class extends RequestDispatcher, send API request and process API result.
 ***********************************************************************************************/
public class MessageRequestManager extends RequestDispatcher implements MainHandlerListener {

	/**
	 * Receivers of send, delete, unread-count, message-list and void-sticker results. The add and
	 * remove methods are synchronized and skip duplicates by reference, and onStart empties the
	 * set.
	 */
	public HashSet<MessageEventListener> chatListeners = new HashSet<MessageEventListener>();
	/**
	 * Receivers of the trending, keyword-search, category and sub-category image results. Every
	 * dispatch loop over this set skips null entries, so a stored null is harmless to the loops.
	 */
	public HashSet<GiphyListener> giphyListeners = new HashSet<GiphyListener>();

	/**
	 * Registering here lets EventDispatcher deliver events to onMainHandlerNotifyListener from
	 * construction on; onStart removes this registration again, so a manager that has passed
	 * through onStart receives no further events.
	 */
	public MessageRequestManager() {
		EventDispatcher.getInstance().addListener(this);
	}

	/***********************************************************************************************
	 * Delete all message by group id.
	 * @param pGroupId
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestDeleteMessagesByGroup(final String pGroupId, boolean gcm) {
		// TextUtils.isEmpty is true for both null and the empty string, so either one throws
		// before any request is built and nothing is sent.
		if(TextUtils.isEmpty(pGroupId)){
			throw new IllegalArgumentException("Group id cannot be null or empty.");
		}
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_DELETE_MESSAGE_BY_GROUP);

		Bundle b = new Bundle();
		b.putString("key_group_id", pGroupId);
		// The gcm flag travels under the generic CONTENT key, which other methods here reuse for a
		// boolean, a parcelable list and a setting object, so the handler must read it with the
		// type that matches this request.
		b.putBoolean("CONTENT", gcm);

		// The same request object is returned after sendRequest, so the caller holds the id that
		// later shows up in handleResult and in the NotificationCenter3 and giphy callbacks.
		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Update the read status of all messages with a user.
	 * @param pUserId
	 * @param pStatus
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestUpdateAllReadStatus(String pUserId, int pStatus) {
		// Shares its request type with requestUpdateAllGroupReadStatus; only the isgroup flag,
		// false here, tells the handler that key_rcs_user_id holds a user id. The id and status
		// are not validated.
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_UPDATE_ALL_READ_STATUS);

		Bundle b = new Bundle();
		b.putString("key_rcs_user_id", pUserId);
		b.putBoolean("isgroup", false);
		b.putInt("messagestatus", pStatus);

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Update the read status of all messages in a group.
	 * @param pGroupId
	 * @param pStatus
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestUpdateAllGroupReadStatus(String pGroupId, int pStatus) {
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_UPDATE_ALL_READ_STATUS);

		Bundle b = new Bundle();
		// The group id goes under the same key_rcs_user_id key the one-to-one variant uses, and
		// isgroup set to true is what separates the two calls in updateAllReadStatus.
		b.putString("key_rcs_user_id", pGroupId);
		b.putBoolean("isgroup", true);
		b.putInt("messagestatus", pStatus);

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Update the send status of a message.
	 * @param pReplrSeq
	 * @param pStatus
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestUpdateSendStatus(String pReplrSeq, int pStatus) {
		// A null or empty sequence is rejected before any Bundle is built, so no request with a
		// missing seq is ever sent for a send-status update.
		if (pReplrSeq == null || pReplrSeq.length() == 0) {
			throw new IllegalArgumentException("A valid String Reponse must be given.");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_UPDATE_SEND_STATUS);

		Bundle b = new Bundle();
		// Same bundle shape as requestUpdateReceiverStatus; only the request type differs, which
		// makes handleRequest pick updateSendStatus rather than updateReceiverStatus. The status
		// int is passed through without a range check.
		b.putString("replrseq", pReplrSeq);
		b.putInt("messagestatus", pStatus);

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Update the receiver status of a message.
	 * @param pReplrSeq
	 * @param pStatus
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestUpdateReceiverStatus(String pReplrSeq, int pStatus) {
		if (pReplrSeq == null || pReplrSeq.length() == 0) {
			throw new IllegalArgumentException("A valid String Reponse must be given.");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_UPDATE_RECEIVER_STATUS);

		Bundle b = new Bundle();
		// Routed to updateReceiverStatus in handleRequest; like the send-status variant, the
		// status int is not range-checked here.
		b.putString("replrseq", pReplrSeq);
		b.putInt("messagestatus", pStatus);

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Update the deleted time of a group.
	 * @param pGroupId
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestUpdateDeletedTimeGroup(String pGroupId) {
		// The only check is a non-empty group id; the bundle carries nothing else, so the deleted
		// time itself is decided by updateDeletedTimeGroup in ChatService.
		if (TextUtils.isEmpty(pGroupId)) {
			throw new IllegalArgumentException("Group id cannot be null or empty.");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_UPDATE_DELETED_TIME_GROUP);

		Bundle b = new Bundle();
		b.putString("key_group_id", pGroupId);

		sendRequest(request, b, true);

		return request;
	}

	/**
	 * Records a sticker package in LocalStorage and returns true only when the write reports at
	 * least one row. packageId must be non-null, because equals is called on it in both branches.
	 * With the default flag, a backup id found for this package in the update-list map selects the
	 * backup-aware write.
	 */
	public boolean saveStickerPackage(String packageId, boolean isDefaultPackage) {
		boolean ret = false;
		int row = 0;

		String backupStickerPackageId = SaveData.getInstance().getStickerPackageUpdateListMap().get(packageId);
		// Example: packageId P with a map entry P to B and isDefaultPackage true calls
		// saveStickerPackageWithBackup(P, true, B); with no entry or an empty one it calls
		// saveStickerPackage(P, true).
		if(isDefaultPackage) {
			// Save default Sticker Package download status
			if(!TextUtils.isEmpty(backupStickerPackageId))
				row = LocalStorage.getInstance().saveStickerPackageWithBackup(packageId, isDefaultPackage, backupStickerPackageId);
			else {
				row = LocalStorage.getInstance().saveStickerPackage(packageId, isDefaultPackage);
			}

			// A zero row count leaves ret false, but the first-download flag below is still
			// evaluated and can be set regardless of the write result.
			if ( row > 0 ) {
				ret = true;
			}

			// Mark the first download of the default sticker package once
			String sticker_id = SaveData.getInstance().getDefaultStickerPackageID();
			// The flag is set only once: after it becomes true, later saves of the default package
			// skip this block and log nothing.
			if(packageId.equals(sticker_id) && !SaveData.getInstance().isDefaultStickerPackageDownloadedFirstTime()) {
				SaveData.getInstance().setDefaultStickerPackageDownloadedFirstTime(true);
				ZippiLog.d("jdoe -Marked default sticker download data first time" + packageId);
			}
		} else {
			String sticker_id = SaveData.getInstance().getDefaultStickerPackageID();
			// With the non-default flag, the configured default package is never written, so the
			// call returns false for it and its stored state stays as it was.
			if(packageId.equals(sticker_id)) {
				// The default sticker package is kept
			} else {
				row = LocalStorage.getInstance().saveStickerPackage(packageId, isDefaultPackage);
				if ( row > 0 ) {
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * Direct pass-through that returns LocalStorage's row count; saveStickerPackage uses the same
	 * write when it finds a backup id for a default package.
	 */
	public int saveStickerPackageWithBackup(String packageId, boolean downloaded, String backup) {
		return LocalStorage.getInstance().saveStickerPackageWithBackup(packageId, downloaded, backup);
	}

	/**
	 * Deletes the chunk-file rows stored under the given seq through deleteChunkFilesBySeqSend and
	 * returns the DAO's count of removed rows.
	 */
	public int deleteByChecksum(String checkSum) {
		return MessageDao.getInstance().deleteChunkFilesBySeqSend(checkSum);
	}

	/**
	 * Delegates to LocalStorage.isStickerDownloaded with both ids and returns its answer
	 * unchanged; no request is sent.
	 */
	public boolean hasStickerPackage(String stickerPackageId, String stickerThumbnailId) {
		boolean ret = LocalStorage.getInstance().isStickerDownloaded(stickerPackageId, stickerThumbnailId);
		return ret;
	}

	/***********************************************************************************************
	 * Insert payment message from transaction.
	 * @param pPhoneNumber
	 * @param pToUser
	 * @param pOrderId
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestInsertPaymentMessage(final String pPhoneNumber, final String pToUser, String pOrderId) {

		// No argument is validated; the phone number, user id and order id reach
		// insertPaymentMessage in ChatService exactly as given, null included.
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_INSERT_SEND_MESSAGE_FROM_PAYMENT);

		Bundle b = new Bundle();
		b.putString("key_phone_number", pPhoneNumber);
		b.putString("key_rcs_user_id", pToUser);
		b.putString("messageorderid", pOrderId);

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Whether a payment message still waits for this order.
	 ***********************************************************************************************/
	public boolean hasPendingOrder(String pOrderId) {
		// Synchronous DAO lookup on the order id; isMessageArchived runs the same hasPaymentOrder
		// query.
		return MessageDao.getInstance().hasPaymentOrder(pOrderId);
	}

	/***********************************************************************************************
	 * Drops the payment message that waits for this order.
	 ***********************************************************************************************/
	public int cancelOrder(String pOrderId) {
		// Returns the DAO's deleted row count, so zero means no payment message was stored for the
		// order.
		return MessageDao.getInstance().deletePaymentByOrderId(pOrderId);
	}

	/***********************************************************************************************
	 * Send payment message to RCS.
	 * @param pOrderId
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestSendPaymentIndirect(final String pOrderId, ProductType pType) {

		// Both an order id and a product type are required; the type is sent as its type code
		// string, not as the enum.
		if (TextUtils.isEmpty(pOrderId) || pType==null ) {
			throw new IllegalArgumentException("A valid String Reponse must be given.");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_MESSAGE_FROM_PAYMENT_INDIRECT);

		Bundle b = new Bundle();
		b.putString("messageorderid", pOrderId);
		b.putString("messageproducttype", pType.getTypeCode());

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Send payment direct.
	 * @param pContact
	 * @param pMessage
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestSendPaymentDirect(final String pContact, final String pXmppContact,
											   final MessageContentBodyObject pMessage, final ContactObject pContactObject, ProductType pType) {

		// pType must be non-null, because getTypeCode is called on it without a check, unlike
		// requestSendPaymentIndirect; the contact id is put even when null.
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_MESSAGE_FROM_PAYMENT_DIRECT);

		Bundle b = new Bundle();
		// The content body is sent under key_message_object_v2, the same key requestSendMessage
		// uses for a whole MessageObject, so the handler must read it as the body type for this
		// request.
		b.putParcelable("key_message_object_v2", pMessage);
		b.putString("messageproducttype", pType.getTypeCode());
		b.putString("KEY_CONTACT_OBJECT_ID", pContact);
		// The XMPP user id and the contact object are optional keys, added only when present, so
		// sendPaymentDirect has to treat a missing key as an absent value.
		if(!TextUtils.isEmpty(pXmppContact)) {
			b.putString("key_xmpp_user_id", pXmppContact);
		}
		if(null != pContactObject) {
			b.putParcelable("CONTACT_OBJECT", pContactObject);
		}

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Send message.
	 * @param pUserId must not empty
	 * @param pMsg must not null
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestSendMessage(String pUserId, MessageObject pMsg, boolean pIsGroupChat) {

		// Validation runs before any Bundle is built; every typed send helper below ends here, so
		// their user id is checked at this point.
		if (pUserId==null || pUserId.length()==0) {
			throw new IllegalArgumentException("A valid RCSUser must be given.");
		}

		if (pMsg==null) {
			throw new IllegalArgumentException("A valid Message info must be given.");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_MESSAGE);

		Bundle b = new Bundle();
		// The full user id goes under participantid, while the helpers store only its local part
		// inside the MessageObject they build.
		b.putString("participantid", pUserId);
		b.putParcelable("key_message_object_v2", pMsg);
		// The group flag travels as ischatgroup, the same key the message-list, thread and detail
		// requests use.
		b.putBoolean("ischatgroup", pIsGroupChat);

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Send wish list message.
	 * @param userId
	 * @param message
	 * @param wishedId
	 * @param title
	 * @param backgroundUrl
	 * @param wishListCode
	 * @param creatorId
	 * @param creatorPhone
	 * @param isGroup
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestWishList(String userId, String message, String wishedId, String title, String backgroundUrl, String wishListCode, String creatorId, String creatorPhone, boolean isGroup) {
		// Builds a new outgoing MessageObject from the local part of the user id, empty text, the
		// current time, the SENDING status code and the wish-list media type; the typed content is
		// attached to its content body below.
		MessageObject mo = new MessageObject(ContactHelper.getLocalPart(userId), "", DateUtils.now(), OutgoingMessageStatusType.SENDING.getTypeCode(),
				MessageMediaType.MESSAGE_WISH_LIST.getTypeCode());
		MessageWishListContent content = new MessageWishListContent();
		content.setTitle(title);
		content.setBackgroundUrl(backgroundUrl);
		content.setContent(message);
		content.setWishListId(wishedId);
		content.setCreatorId(creatorId);
		content.setWishListCode(wishListCode);
		content.setCreatorPhone(creatorPhone);
		mo.getMessageContentBodyObject().setMessageWishListContent(content);
		// A fresh unique seq generated from the user id is set before sending; seqSend is the key
		// that deleteMessageBySeq, getMessage and the seq-based DAO lookups use for the message.
		String seq = Utils.generateUniqueId(userId);
		mo.getMessageContentBodyObject().setSeqSend(seq);

		// Delegates to requestSendMessage, so an empty user id still throws, but only after
		// getLocalPart and generateUniqueId have already run on it.
		AppRequest request = requestSendMessage(userId, mo, isGroup);

		return request;
	}

	/***********************************************************************************************
	 * Send message transfer vodi.
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestVodiTransfer(String toUserId, String amount, String currency, String method, String receptionName, String countryIsoCode, boolean isGroup) {
		// Same build-then-send pattern as requestWishList with the transfer media type; here the
		// caller's group flag is passed through.
		MessageObject mo = new MessageObject(ContactHelper.getLocalPart(toUserId), "", DateUtils.now(), OutgoingMessageStatusType.SENDING.getTypeCode(),
				MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER.getTypeCode());
		RequestVodiTransferContent content = new RequestVodiTransferContent();
		content.setAmount(amount);
		content.setCurrency(currency);
		content.setMethod(method);
		content.setReceptionName(receptionName);
		content.setCountryIsoCode(countryIsoCode);//Save CountryCode
		mo.getMessageContentBodyObject().setRequestVodiTransferContent(content);
		String seq = Utils.generateUniqueId(toUserId);
		mo.getMessageContentBodyObject().setSeqSend(seq);

		AppRequest request = requestSendMessage(toUserId, mo, isGroup);

		return request;
	}

	/***********************************************************************************************
	 * Send message transfer vodix.
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestVodiX(String toUserId, String amount, String receptionName, String content, boolean isGroup) {
		// Amount and reception name stay strings, with no parsing or range check here; the
		// caller's group flag is honoured.
		MessageObject mo = new MessageObject(ContactHelper.getLocalPart(toUserId), "", DateUtils.now(), OutgoingMessageStatusType.SENDING.getTypeCode(),
				MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode());
		MessageRequestVodiXContent vodixContent = new MessageRequestVodiXContent();
		vodixContent.setAmount(amount);
		vodixContent.setReceptionName(receptionName);
		vodixContent.setContent(content);
		mo.getMessageContentBodyObject().setRequestVodiXContent(vodixContent);
		String seq = Utils.generateUniqueId(toUserId);
		mo.getMessageContentBodyObject().setSeqSend(seq);

		AppRequest request = requestSendMessage(toUserId, mo, isGroup);

		return request;
	}

	/***********************************************************************************************
	 * Send message vodi out.
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestSendVodiOutRequest(String toUserId, String message, String productGroupCode, String productCode, String url, String brandName, String planName, String amount
			, String currency, String sku, String subProductTypeCode) {
		// Unlike the wish-list, transfer and vodix helpers, this one always sends as a one-to-one
		// chat: requestSendMessage is called with false below.
		MessageObject mo = new MessageObject(ContactHelper.getLocalPart(toUserId), "", DateUtils.now(), OutgoingMessageStatusType.SENDING.getTypeCode(),
				MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT.getTypeCode());

		MessageRequestVodiOutContent vodiOutContent = new MessageRequestVodiOutContent();
		vodiOutContent.setContent(message);
		vodiOutContent.setProductGroupCode(productGroupCode);
		vodiOutContent.setProductCode(productCode);
		vodiOutContent.setUrl(url);
		vodiOutContent.setBrandName(brandName);
		vodiOutContent.setAmount(amount);
		vodiOutContent.setCurrency(currency);
		vodiOutContent.setPlanName(planName);
		vodiOutContent.setSku(sku);
		vodiOutContent.setSubProductTypeCode(subProductTypeCode);
		mo.getMessageContentBodyObject().setMessageRequestVodiOutContent(vodiOutContent);
		String seq = Utils.generateUniqueId(toUserId);
		mo.getMessageContentBodyObject().setSeqSend(seq);

		AppRequest request = requestSendMessage(toUserId, mo, false);

		return request;
	}

	/***********************************************************************************************
	 * Send message top up amount vodi out.
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestTopUpAmount(String toUserId, String message, String productGroupCode, String productCode) {
		// Carries only text and two product codes, and is sent as a one-to-one chat like the other
		// product request helpers.
		MessageObject mo = new MessageObject(ContactHelper.getLocalPart(toUserId), "", DateUtils.now(), OutgoingMessageStatusType.SENDING.getTypeCode(),
				MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode());

		RequestTopUpAmountContent requestTopUpAmountContent = new RequestTopUpAmountContent();
		requestTopUpAmountContent.setContent(message);
		requestTopUpAmountContent.setProductGroupCode(productGroupCode);
		requestTopUpAmountContent.setProductCode(productCode);

		mo.getMessageContentBodyObject().setRequestTopUpAmountContent(requestTopUpAmountContent);

		String seq = Utils.generateUniqueId(toUserId);
		mo.getMessageContentBodyObject().setSeqSend(seq);

		AppRequest request = requestSendMessage(toUserId, mo, false);

		return request;
	}

	/***********************************************************************************************
	 * Send EGIFT amount.
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestEGiftAmount(String toUserId, String message, String productGroupCode, String productCode, String url, String brandName, String amount, String currency
			, String countryCodeA3, String recipientName, String recipientPhone) {
		// Eleven caller values are copied into the content; amount and currency remain strings and
		// are not validated, and the message is sent as a one-to-one chat.
		MessageObject mo = new MessageObject(ContactHelper.getLocalPart(toUserId), "", DateUtils.now(), OutgoingMessageStatusType.SENDING.getTypeCode(),
				MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT.getTypeCode());

		RequestEGiftAmountContent eGiftAmountContent = new RequestEGiftAmountContent();
		eGiftAmountContent.setContent(message);
		eGiftAmountContent.setProductGroupCode(productGroupCode);
		eGiftAmountContent.setProductCode(productCode);
		eGiftAmountContent.setUrl(url);
		eGiftAmountContent.setBrandName(brandName);
		eGiftAmountContent.setAmount(amount);
		eGiftAmountContent.setCurrency(currency);
		eGiftAmountContent.setCountryCodeA3(countryCodeA3);
		eGiftAmountContent.setReceiverName(recipientName);
		eGiftAmountContent.setReceiverPhone(recipientPhone);

		mo.getMessageContentBodyObject().setRequestEGiftAmountContent(eGiftAmountContent);

		String seq = Utils.generateUniqueId(toUserId);
		mo.getMessageContentBodyObject().setSeqSend(seq);

		AppRequest request = requestSendMessage(toUserId, mo, false);

		return request;
	}

	/***********************************************************************************************
	 * Send message attachment, or forward the message.
	 * @param pUserId
	 * @param pMsg
	 * @param pIsGroupChat
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestSendMessageAttachment(String pUserId, MessageObject pMsg, boolean pIsGroupChat, MessageActionEnum pActionEnum, String groupId) {

		// Same preconditions as requestSendMessage: a non-empty user id and a non-null message,
		// both checked before any Bundle exists.
		if (pUserId==null || pUserId.length()==0) {
			throw new IllegalArgumentException("A valid RCSUser must be given.");
		}

		if (pMsg==null) {
			throw new IllegalArgumentException("A valid Message info must be given.");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_MESSAGE_ATTACHMENT);

		Bundle b = new Bundle();
		b.putString("participantid", pUserId);
		b.putParcelable("key_message_object_v2", pMsg);
		b.putBoolean("ischatgroup", pIsGroupChat);
		// The old group id is put even when null; Bundle accepts null strings, so the handler sees
		// the key either way.
		b.putString("KEY_OLD_GROUP_ID", groupId);
		// For a forward the request object is replaced, but the Bundle built above is kept, so
		// forwarding sends the same keys under REQ_MESSAGE_SEND_MESSAGE_FORWARD; any other action
		// keeps the attachment type.
		if(pActionEnum == MessageActionEnum.FORWARD_MESSAGE) {
			request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_MESSAGE_FORWARD);
		}

		sendRequest(request, b, true);

		return request;
	}

	/**********************************************************************************
	 * Request delete conversation.
	 * @param pUserId
	 * @return
	 **********************************************************************************/
	public AppRequest requestDeleteMessagesByUser(String pUserId, boolean gcm) {
		// Null or empty user ids are rejected before anything is sent; the gcm flag is passed
		// under CONTENT like the group variant.
		if (TextUtils.isEmpty(pUserId)) {
			throw new IllegalArgumentException("Rcs user id cannot be null or empty");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_DELETE_MESSAGE_BY_USER);

		Bundle b = new Bundle();
		b.putString("key_rcs_user_id", pUserId);
		b.putBoolean("CONTENT", gcm);

		sendRequest(request, b, true);

		return request;
	}

	/**********************************************************************************
	 * Request delete multi messages.
	 * @param pListSeqs
	 * @return
	 **********************************************************************************/
	public AppRequest requestDeleteMultiMessages(ArrayList<String> pListSeqs) {
		// A null or empty list sends nothing and returns null, so callers must check the result
		// before reading its id.
		if (pListSeqs != null && pListSeqs.size()>0) {
			AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_DELETE_MULTI_MESSAGE_BY_SEQ);
			Bundle b = new Bundle();
			b.putStringArrayList("send_seq", pListSeqs);
			sendRequest(request, b, true);
			return request;
		}
		return null;
	}

	/**********************************************************************************
	 * Delete message by seq.
	 * @param pSeq
	 * @return
	 **********************************************************************************/
	public boolean deleteMessageBySeq(String pSeq) {
		// Unlike the request methods, this deletes synchronously through MessageDao and returns
		// true only when at least one row was removed.
		if (TextUtils.isEmpty(pSeq)) {
			throw new IllegalArgumentException("Sequence cannot be null or empty.");
		}

		int row = MessageDao.getInstance().deleteMessagesBySeqSend(pSeq);

		if (row > 0) {
			return true;
		}
		return false;
	}

	/**********************************************************************************
	 * Send typing event.
	 * @param pRcsUserDomain
	 * @param pChatState
	 * @return
	 **********************************************************************************/
	public AppRequest requestSendTypingEvent(String pRcsUserDomain, String pMessageRecipientId, ChatState pChatState) {

		// All three arguments are checked in order, so a null chat state fails here before name()
		// is called on it.
		if ( pRcsUserDomain == null || pRcsUserDomain.length() == 0 ) {
			throw new IllegalArgumentException("A valid RCSUserDomain must be given.");
		}

		if ( pMessageRecipientId == null || pMessageRecipientId.length() == 0 ) {
			throw new IllegalArgumentException("A valid RCSUser must be given.");
		}

		// An enum constant's name is never empty, so in practice only a null state fails this
		// check.
		if ( pChatState == null || pChatState.name().length() == 0 ) {
			throw new IllegalArgumentException("A valid Chat State must be given.");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_TYPING_EVENT);
		Bundle b = new Bundle();
		b.putString("rcsuserdomain", pRcsUserDomain);
		b.putString("key_rcs_user_id", pMessageRecipientId);
		// The state is sent as its enum name string, so sendTypingEvent has to map the string back
		// to a ChatState.
		b.putString("chatstate", pChatState.name());
		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Dispatch a request to the chat service.
	 ***********************************************************************************************/
	@Override
	public void handleRequest(AppRequest pRequest, Bundle pBundle) {
		// Null requests are dropped silently, and request types missing from the switch below fall
		// through with no action.
		if(pRequest == null) {
			return;
		}

		// Each case looks up the ChatService singleton with the application instance and passes
		// the original request and bundle on unchanged, so the bundle keys set by the request
		// methods are exactly what each ChatService method reads.
		switch (pRequest.requestType) {
			case REQ_MESSAGE_SEND_MESSAGE:
				ChatService.getInstance(ZippieApplication.instance).sendMessage(pRequest, pBundle);
				break;
			case REQ_MESSAGE_SEND_MESSAGE_ATTACHMENT:
				ChatService.getInstance(ZippieApplication.instance).sendMessageAttachment(pRequest, pBundle);
				break;
			case REQ_MESSAGE_DELETE_MESSAGE_BY_USER:
				ChatService.getInstance(ZippieApplication.instance).deleteMessagesByUser(pRequest, pBundle);
				break;
			case REQ_MESSAGE_DELETE_MESSAGE_BY_GROUP:
				ChatService.getInstance(ZippieApplication.instance).deleteMessagesByGroup(pRequest, pBundle);
				break;
			case REQ_MESSAGE_DELETE_MULTI_MESSAGE_BY_SEQ:
				ChatService.getInstance(ZippieApplication.instance).deleteMultiMessagesBySeq(pRequest, pBundle);
				break;
			case REQ_MESSAGE_SEND_TYPING_EVENT:
				ChatService.getInstance(ZippieApplication.instance).sendTypingEvent(pRequest, pBundle);
				break;
			case REQ_MESSAGE_RESPONSE_SEEN:
				ChatService.getInstance(ZippieApplication.instance).responseSeen(pRequest, pBundle);
				break;
			case REQ_MESSAGE_UPDATE_RECEIVER_STATUS:
				ChatService.getInstance(ZippieApplication.instance).updateReceiverStatus(pRequest, pBundle);
				break;
			case REQ_MESSAGE_UPDATE_ALL_READ_STATUS:
				ChatService.getInstance(ZippieApplication.instance).updateAllReadStatus(pRequest, pBundle);
				break;
			case REQ_MESSAGE_UPDATE_CALL_LOG:
				ChatService.getInstance(ZippieApplication.instance).updateCallLog(pRequest, pBundle);
				break;
			case REQ_MESSAGE_UNREAD_COUNT:
				ChatService.getInstance(ZippieApplication.instance).getUnreadCount(pRequest, pBundle);
				break;
			case REQ_MESSAGE_UPDATE_SEND_STATUS:
				ChatService.getInstance(ZippieApplication.instance).updateSendStatus(pRequest, pBundle);
				break;
			case REQ_INSERT_SEND_MESSAGE_FROM_PAYMENT:
				ChatService.getInstance(ZippieApplication.instance).insertPaymentMessage(pRequest, pBundle);
				break;
			case REQ_MESSAGE_SEND_MESSAGE_FROM_PAYMENT_INDIRECT:
				ChatService.getInstance(ZippieApplication.instance).sendPaymentIndirect(pRequest, pBundle);
				break;
			case REQ_MESSAGE_SEND_MESSAGE_FROM_PAYMENT_DIRECT:
				ChatService.getInstance(ZippieApplication.instance).sendPaymentDirect(pRequest, pBundle);
				break;
			case REQ_UPDATE_DELETED_TIME_GROUP:
				ChatService.getInstance(ZippieApplication.instance).updateDeletedTimeGroup(pRequest, pBundle);
				break;
			case REQ_MESSAGE_TRANSLATE:
				ChatService.getInstance(ZippieApplication.instance).translateMessage(pRequest, pBundle);
				break;
			case REQ_MESSAGE_TRANSLATE_COUNTRY:
				ChatService.getInstance(ZippieApplication.instance).translateCountry(pRequest, pBundle);
				break;
			case REQ_MESSAGE_DETECT_LANGUAGE:
				ChatService.getInstance(ZippieApplication.instance).detectLanguage(pRequest, pBundle);
				break;
			// Forwards built by requestSendMessageAttachment arrive here carrying the attachment
			// bundle, including KEY_OLD_GROUP_ID.
			case REQ_MESSAGE_SEND_MESSAGE_FORWARD:
				ChatService.getInstance(ZippieApplication.instance).sendMessageForward(pRequest, pBundle);
				break;
			case REQ_STICKER_VOID_TRANSACTION:
				ChatService.getInstance(ZippieApplication.instance).stickerVoidTransaction(pRequest, pBundle);
				break;
			case REQ_MESSAGE_GET_GIPHY_TRENDING:
				ChatService.getInstance(ZippieApplication.instance).getGiphyTrending(pRequest, pBundle);
				break;
			case REQ_MESSAGE_GET_GIPHY_BY_KEY_WORD:
				ChatService.getInstance(ZippieApplication.instance).getGiphyByKeyword(pRequest, pBundle);
				break;
			case REQ_MESSAGE_GET_MAIN_GIPHY_CATEGORIES:
				ChatService.getInstance(ZippieApplication.instance).getGiphyMainCategories(pRequest, pBundle);
				break;
			case REQ_MESSAGE_GET_GIFT_IMAGE_IN_SUB_CATEGORIES_BY_NAME:
				ChatService.getInstance(ZippieApplication.instance).getGiftImagesBySubCategory(pRequest, pBundle);
				break;
			case REQ_MESSAGE_SEND_CALL_FAIL:
				ChatService.getInstance(ZippieApplication.instance).sendCallFail(pRequest, pBundle);
				break;
			case REQ_MESSAGE_THREAD:
				ChatService.getInstance(ZippieApplication.instance).getMessageThread(pRequest, pBundle);
				break;
			case REQ_MESSAGE_LIST:
				ChatService.getInstance(ZippieApplication.instance).getMessageList(pRequest, pBundle);
				break;
			case REQ_FETCH_MESSAGE_ARCHIVE:
				ChatService.getInstance(ZippieApplication.instance).fetchMessageArchive(pRequest, pBundle);
				break;
			case REQ_CHECK_AND_COPY_OWN_STICKER:
				ChatService.getInstance(ZippieApplication.instance).checkAndCopyOwnSticker(pRequest, pBundle);
				break;
			case REQ_GET_OWN_STICKERS:
				ChatService.getInstance(ZippieApplication.instance).getOwnStickers(pRequest, pBundle);
				break;
			case REQ_SAVE_TEMPLATE_OWN_STICKERS:
				ChatService.getInstance(ZippieApplication.instance).saveTemplateOwnStickers(pRequest, pBundle);
				break;
			case REQ_DELETE_TEMPLATE_OWN_STICKERS:
				ChatService.getInstance(ZippieApplication.instance).deleteTemplateOwnStickers(pRequest, pBundle);
				break;
			case REQ_COPY_OWN_STICKER:
				ChatService.getInstance(ZippieApplication.instance).copyOwnSticker(pRequest, pBundle);
				break;
			case REQ_TRANSLATE_MESSAGE_ITEM:
				ChatService.getInstance(ZippieApplication.instance).translateMessageItem(pRequest, pBundle);
				break;
			case REQ_DETECT_MESSAGE_LINK:
				ChatService.getInstance(ZippieApplication.instance).detectMessageLink(pRequest, pBundle);
				break;
			case REQ_REPLACE_MESSAGE_SETTING:
				ChatService.getInstance(ZippieApplication.instance).replaceMessageSetting(pRequest, pBundle);
				break;
			case REQ_MESSAGE_RESPONSE_SEEN_ADMIN:
				ChatService.getInstance(ZippieApplication.instance).responseSeenAdmin(pRequest, pBundle);
				break;
			case REQ_GET_MASS_MESSAGE:
				ChatService.getInstance(ZippieApplication.instance).getMassMessage(pRequest, pBundle);
				break;
			case REQ_UPDATE_NEW_STICKER_PACKAGE_DATA:
				ChatService.getInstance(ZippieApplication.instance).updateNewStickerPackageData(pRequest, pBundle);
				break;
			case REQ_MESSAGE_DETAIL_MORE:
				ChatService.getInstance(ZippieApplication.instance).getMessageDetailMore(pRequest, pBundle);
				break;
			case REQ_GET_REQUEST_EGIFT_TOPUP_VODIOUT:
				ChatService.getInstance(ZippieApplication.instance).getEGiftTopUpVodiOut(pRequest, pBundle);
				break;
			case REQ_GET_DATA_PURCHASE_VODIOUT:
				ChatService.getInstance(ZippieApplication.instance).getPurchaseVodiOut(pRequest, pBundle);
				break;
		}
	}

	/**********************************************************************************
	 * Request response seen.
	 * @param pMessageRecipientId
	 * @param pListSendSeqs
	 * @param pMessageCustomIsReponse
	 * @param pIsChatGroup
	 * @return
	 **********************************************************************************/
	public AppRequest requestResponseSeen(String pMessageRecipientId, ArrayList<String> pListSendSeqs, boolean pMessageCustomIsReponse, boolean pIsChatGroup) {

		// Only the recipient id is validated; the seq list may be null or empty and is put into
		// the Bundle as given.
		if (pMessageRecipientId == null || pMessageRecipientId.length() == 0) {
			throw new IllegalArgumentException("A valid RCS User must be given.");
		}

		// The log looks up only the first seq; getMessage runs twice for it, once to test for null
		// and once to read the content.
		if (pListSendSeqs!= null && !pListSendSeqs.isEmpty()) {
			String seq = pListSendSeqs.get(0);
			ZippiLog.i("====>> responseSeen - pUserId: " + pMessageRecipientId + ", seq: " + seq + ", isGroupChat: " + pIsChatGroup + ", message: " + (SdkRegistry.getInstance().getMedia().getMessage(seq) != null ? SdkRegistry.getInstance().getMedia().getMessage(seq).getMessageContentBodyObject().getMessageContent() : null));
		} else {
			ZippiLog.i("====>> responseSeen - pUserId: " + pMessageRecipientId + ", seq: null, isGroupChat: " + pIsChatGroup);
		}

		AppRequest request = new AppRequest (CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_RESPONSE_SEEN);
		Bundle b = new Bundle();
		b.putString("key_rcs_user_id", pMessageRecipientId);
		// The seq list goes under replrseq, the key the single-message status updates use for one
		// seq string, so the handler distinguishes them by request type.
		b.putStringArrayList("replrseq", pListSendSeqs);
		b.putBoolean("messageisreponse", pMessageCustomIsReponse);
		b.putBoolean("ischatgroup", pIsChatGroup);
		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Request unread message count.
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestUnreadCount() {
		// Sends an empty Bundle; the count comes back under key_unread_count_id in handleResult
		// and is passed to onCountMessageUnread.
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_UNREAD_COUNT);

		sendRequest(request, new Bundle(), true);

		return request;
	}

	/***********************************************************************************************
	 * Get message count.
	 * @param pSendSeq
	 * @return int message count
	 ***********************************************************************************************/
	public int getMessageCount(String pSendSeq) {
		// Returns the number of chunk-file rows stored for the seq through
		// countChunkFilesBySeqSend, not a count of chat messages.
		int count = MessageDao.getInstance().countChunkFilesBySeqSend(pSendSeq);
		return count;
	}

	/***********************************************************************************************
	 * Get message unread count.
	 * @param pRcsUserId
	 * @return
	 ***********************************************************************************************/
	public int getConversationCount(String pRcsUserId) {
		// Passes false as the second flag; countMessages is the same call with the flag chosen by
		// the caller.
		int count = MessageDao.getInstance().countUnreadMessages(pRcsUserId, false);
		return count;
	}

	/**
	 * Direct pass-through to countUnreadMessages with the caller's flag; getConversationCount is
	 * this call with false.
	 */
	public int countMessages(final String pRcsUserId, boolean pIsAllRead) {
		int ret = MessageDao.getInstance().countUnreadMessages(pRcsUserId, pIsAllRead);
		return ret;
	}


	/***********************************************************************************************
	 * Get message page.
	 * @param pSendSeq
	 * @param pLimit
	 * @return ArrayList<MessageObject>
	 ***********************************************************************************************/
	public ArrayList<MessageObject> getMessagesPage(String pRcsUserId, String pSendSeq, int pLimit) {
		// Reads up to pLimit messages before the given seq through the group query, synchronously
		// on the calling thread.
		ArrayList<MessageObject> lastMessages = MessageDao.getInstance().getGroupMessagesBefore(pRcsUserId, pSendSeq, pLimit);
		return lastMessages;
	}

	/***********************************************************************************************
	 * Get message by conversation.
	 * @param pUserId
	 * @param pSeq
	 * @return
	 ***********************************************************************************************/
	public List<MessageObject> getMessagesByConversation(final String pUserId, final String pSeq) {
		// Uses only the local part of the user id, so a full id and its local part select the same
		// rows; getConversationMessages runs the identical query.
		List<MessageObject> result = MessageDao.getInstance().getMessagesAfterSeqSend(ContactHelper.getLocalPart(pUserId), pSeq);
		return result;
	}

	/***********************************************************************************************
	 * Get conversation messages by seq.
	 * @param pUserId
	 * @param pSeq
	 * @return
	 ***********************************************************************************************/
	public List<MessageObject> getConversationMessages(final String pUserId, final String pSeq) {
		return MessageDao.getInstance().getMessagesAfterSeqSend(ContactHelper.getLocalPart(pUserId), pSeq);
	}

	/***********************************************************************************************
	 * Get messages by limit.
	 * @param pUserId
	 * @return
	 ***********************************************************************************************/
	public List<MessageObject> getMessagesLimitByUser(final String pUserId, final int pLimit) {
		// Returns at most pLimit recent messages for the local part of the user id, read
		// synchronously.
		List<MessageObject> result = MessageDao.getInstance().getRecentGroupMessages(ContactHelper.getLocalPart(pUserId), pLimit);
		return result;
	}

	/***********************************************************************************************
	 * Send call fail.
	 * @param pMsg
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestSendCallFail(FreeCallSession pMsg) {

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_CALL_FAIL);

		Bundle b = new Bundle();
		b.putParcelable("call_session", pMsg);

		// The only request here sent with false as the third sendRequest argument; every other
		// request method passes true.
		sendRequest(request, b, false);

		return request;
	}

	/***********************************************************************************************
	 * Request thread message history.
	 * @param pos
	 * @param limit
	 * @param isGroup
	 * @return
	 ***********************************************************************************************/
	public AppRequest requestMessageThread(int pos, int limit, boolean isGroup) {

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_THREAD);

		Bundle b = new Bundle();
		// Position and Limit are passed unchecked; how they page the thread is decided by
		// getMessageThread in ChatService.
		b.putInt("Position", pos);
		b.putInt("Limit", limit);
		b.putBoolean("ischatgroup", isGroup);

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Request copy own sticker.
	 ***********************************************************************************************/
	public AppRequest requestCopyOwnSticker(boolean pGcm) {
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_COPY_OWN_STICKER);

		Bundle b = new Bundle();
		// Carries only the gcm flag under CONTENT; requestCheckAndCopyOwnSticker builds the same
		// bundle for a different request type.
		b.putBoolean("CONTENT", pGcm);

		sendRequest(request, b, true);

		return request;
	}

	/**
	 * Writes one sticker image entry and returns true when LocalStorage reports at least one
	 * written row.
	 */
	public boolean saveOwnStickerImage(String stickerId, String packageId, boolean isThumbnail) {
		boolean isSuccess = false;
		int row = 0;

		row = LocalStorage.getInstance().saveSticker(stickerId, packageId, isThumbnail);
		if ( row > 0 ) {
			isSuccess = true;
		}

		return isSuccess;
	}

	/**
	 * Same row-count-to-boolean rule as saveOwnStickerImage, applied to the own-sticker package
	 * write.
	 */
	public boolean saveOwnStickerData(String packageId, boolean isDefaultPackage, boolean isOwnSticker) {
		boolean isSuccess = false;
		int row = 0;

		row = LocalStorage.getInstance().saveOwnStickerPackageWithGif(packageId, isDefaultPackage, isOwnSticker);
		if ( row > 0 ) {
			isSuccess = true;
		}

		return isSuccess;
	}

	/**
	 * Two writes in order, the package entry first and then the sticker with backup; both row
	 * counts are ignored and nothing is returned.
	 */
	public void replaceOwnSticker(String packageId, String ownSticker, boolean isGif) {
		LocalStorage.getInstance().saveOwnStickerPackage(ownSticker);
		LocalStorage.getInstance().saveOwnStickerWithBackup(packageId, ownSticker, isGif);
	}

	/**
	 * Returns true when the own-sticker write reports at least one row, false otherwise.
	 */
	public boolean copyOwnSticker(String packageId, String ownSticker, boolean isGif) {
		boolean ret = false;
		int row = 0;
		row = LocalStorage.getInstance().saveOwnSticker(packageId, ownSticker, isGif);
		if(row > 0) {
			ret = true;
		}

		return ret;
	}

	/**********************************************************************************
	 * Get all own sticker categories data.
	 * @return
	 **********************************************************************************/
	public ArrayList<OwnStickerCategoryObject> getOwnStickerCategories() {
		// Synchronous read of all own sticker packages from LocalStorage, returned as given.
		ArrayList<OwnStickerCategoryObject> list = LocalStorage.getInstance().getOwnStickerPackages();
		return list;
	}

	/**********************************************************************************
	 * Get all own sticker data.
	 * @param stickerId
	 * @param ownStickerType
	 * @return
	 **********************************************************************************/
	public ArrayList<OwnStickerObject> getOwnStickers(String stickerId, OwnStickerType ownStickerType) {
		// Loads the package's stickers, then fills them from files depending on the type. A null
		// result is returned as null and an empty list is returned as that same empty list.
		ArrayList<OwnStickerObject> listOwnStickerObjects = LocalStorage.getInstance().getOwnStickersByPackage(stickerId);

		if(listOwnStickerObjects != null && listOwnStickerObjects.size() > 0) {

			// Setup template: each sticker's images come from its own directory under the
			// own-sticker base path, named by package id and then sticker id.
			if(ownStickerType == OwnStickerType.SETUP_TEMPLATE) {
				try {
					final String ownSticker_basePath = StorageUtils.getExternalStoragePath() + "/Vodi/.message/ownstickers/";

					for(OwnStickerObject ownSticker : listOwnStickerObjects) {
						String dirPath = ownSticker_basePath + ownSticker.getPackageId() + File.separator + ownSticker.getStickerId();

						// listFiles gives null when the directory is missing, so such a sticker
						// keeps its stored fields and gets no image list.
						File[] files = new File(dirPath).listFiles();
						if(files != null && files.length > 0) {
							final ArrayList<String> filePath = new ArrayList<String>();
							for(int i=0 ; i<files.length; i++) {
								// Checks run in this order, so a file named default.png becomes
								// the default image, a mask png becomes the mask, and only the
								// remaining png files join the image list; all other files are
								// ignored.
								if(files[i].getName().contains("default")) {
									ownSticker.setImageDefault(files[i].getAbsolutePath());
								} else if(files[i].getName().contains("mask")) {
									ownSticker.setMaskImage(files[i].getAbsolutePath());
								} else if(files[i].getName().contains(".png")){
									filePath.add(files[i].getAbsolutePath());

								}
							}

							// Sorting is skipped for zero or one path; FileNumberComparator
							// receives this manager as its constructor argument.
							if(filePath.size() > 1) {
								Collections.sort(filePath, new FileNumberComparator(this));
							}

							ownSticker.setImages(filePath);
						}
					}
				}  catch (IOException e) {
					// An IOException ends the loop early; the stickers already processed keep
					// their paths and the list is still returned.
					e.printStackTrace();
				}

				// Returns the same list object LocalStorage produced, updated in place.
				return listOwnStickerObjects;
			} else if (ownStickerType == OwnStickerType.TEMPLATE) {
				ArrayList<OwnStickerObject> templateList = new ArrayList<>();

				try {
					// Template files all sit in one shared directory, named by sticker id with
					// .gif or .png chosen by the sticker's isGif flag.
					String dirPath = StorageUtils.getExternalStoragePath() + "/Vodi/.message/ownstickers/teampleownsticker/";

					for (OwnStickerObject ownSticker : listOwnStickerObjects) {
						String stickerPath = null;

						if(ownSticker.isGif()) {
							stickerPath = dirPath + ownSticker.getStickerId() + ".gif";
						} else {
							stickerPath = dirPath + ownSticker.getStickerId() + ".png";
						}

						// Example: sticker id 12 with isGif false resolves to 12.png in that
						// directory; if the file exists, its path, width and height are set and it
						// is kept, otherwise it is flagged for removal.
						if(new File(stickerPath).exists()) {
							ownSticker.setFilePath(stickerPath);
							int imgWidth = BitmapHelper.readImageWidth(stickerPath);
							int imgHeight = BitmapHelper.readImageHeight(stickerPath);
							ownSticker.setWidth(imgWidth);
							ownSticker.setHeight(imgHeight);

							templateList.add(ownSticker);
						} else {
							ownSticker.setRemove(true);
						}
					}

					// Removal runs in a second pass after every file has been checked, deleting
					// each flagged sticker from LocalStorage by its id; if an IOException is
					// thrown before this loop, no deletions run.
					for (OwnStickerObject removeOwnSticker : listOwnStickerObjects) {
						if(removeOwnSticker.isRemove()) {
							LocalStorage.getInstance().deleteOwnSticker(removeOwnSticker.getStickerId());
						}
					}

					// The result holds only stickers whose files exist, ordered by
					// StickerIdComparator.
					Collections.sort(templateList, new StickerIdComparator());
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Returns the new filtered list, not the list from LocalStorage; on an IOException
				// it may hold only part of the stickers.
				return templateList;
			}

			// Other sticker types give an empty list
			listOwnStickerObjects = new ArrayList<OwnStickerObject>();
		}

		// Reached for a null or empty result from storage, which is returned unchanged, and for
		// any other sticker type, where a new empty list replaced it above.
		return listOwnStickerObjects;
	}

	/***********************************************************************************************
	 * request save template own sticker.
	 ***********************************************************************************************/
	public AppRequest requestSaveTemplateOwnStickers(String sendSeq, String imagePath, boolean isGcm) {
		// The image path and gcm flag are always put; the result returns through the SAVE_TEMPLATE
		// notification either as a seq string or as a boolean.
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_SAVE_TEMPLATE_OWN_STICKERS);

		Bundle b = new Bundle();
		b.putString("key_path_file_image", imagePath);
		b.putBoolean("CONTENT", isGcm);

		// The seq is optional: without it the key is absent, with it the value goes under
		// send_seq, the key the multi-delete and detail requests also use.
		if(!TextUtils.isEmpty(sendSeq)) {
			b.putString("send_seq", sendSeq);
		}

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * request delete template own sticker.
	 ***********************************************************************************************/
	public AppRequest requestDeleteTemplateOwnStickers(ArrayList<OwnStickerObject> stickerObjects) {
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_DELETE_TEMPLATE_OWN_STICKERS);

		Bundle b = new Bundle();
		// The sticker list goes under the generic CONTENT key as a parcelable list; the result
		// posts DELETE_TEMPLATE with true or false.
		b.putParcelableArrayList("CONTENT", stickerObjects);

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Send check and copy own sticker.
	 ***********************************************************************************************/
	public AppRequest requestCheckAndCopyOwnSticker(boolean pGcm) {
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_CHECK_AND_COPY_OWN_STICKER);

		Bundle b = new Bundle();
		b.putBoolean("CONTENT", pGcm);
		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Get message.
	 ***********************************************************************************************/
	public List<MessageObject> getAllMessages() {
		// Returns the DAO's banner message list, not every stored message.
		return MessageDao.getInstance().getBannerMessages();
	}

	/***********************************************************************************************
	 * Update new sticker data.
	 **********************************************************************************************/
	public AppRequest requestUpdateNewStickerPackageData() {
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_UPDATE_NEW_STICKER_PACKAGE_DATA);

		sendRequest(request, new Bundle(), true);

		return request;
	}

	/***********************************************************************************************
	 * Request void sticker transaction.
	 ***********************************************************************************************/
	public AppRequest requestVoidStickerTransaction(String pPackageId) {
		// Null and empty package ids are rejected; the id is sent under the key that
		// dispatchStickerEvent later reads from void-transaction events.
		if (pPackageId == null || pPackageId.length() == 0) {
			throw new IllegalArgumentException("A valid packageId must be given.");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_STICKER_VOID_TRANSACTION);

		Bundle b = new Bundle();
		b.putString("KEY_VOID_STICKER_TRANSACTION_PACKAGE_ID", pPackageId);
		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Request fetch message archive.
	 ***********************************************************************************************/
	public AppRequest requestFetchMessageArchive() {
		// Sends an empty Bundle; the archive fetch itself is done by fetchMessageArchive in
		// ChatService.
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_FETCH_MESSAGE_ARCHIVE);

		sendRequest(request, new Bundle(), true);

		return request;
	}

	/***********************************************************************************************
	 * Check has payment message.
	 * @param messageId
	 * @return
	 ***********************************************************************************************/
	public boolean isMessageArchived(String messageId) {
		// Runs the payment-order lookup with the message id, the same query as hasPendingOrder.
		boolean ret = MessageDao.getInstance().hasPaymentOrder(messageId);
		return ret;
	}

	/***********************************************************************************************
	 * Get message by ID.
	 * @param messageId
	 * @return
	 ***********************************************************************************************/
	public MessageObject getMessage(String messageId) {
		// Looks up by seqSend, so the id expected is a message's send seq.
		return MessageDao.getInstance().getMessageBySeqSend(messageId);
	}

	/***********************************************************************************************
	 * Get message content by ID.
	 * @param messageId
	 * @return
	 ***********************************************************************************************/
	public String getMessageText(String messageId) {
		return MessageDao.getInstance().getMessageText(messageId);
	}

	/***********************************************************************************************
	 * Get message setting.
	 ***********************************************************************************************/
	public MessageSettingObject getMessageSetting(String seqId) {
		// Synchronous read of the setting stored under this seq; requestReplaceMessageSetting is
		// the asynchronous write side.
		MessageSettingObject messageSettingObject = MessageDao.getInstance().getMessageSetting(seqId);
		return messageSettingObject;
	}

	/***********************************************************************************************
	 * Check sticker package downloaded.
	 ***********************************************************************************************/
	public boolean isStickerPackageDownloaded(String packageId) {
		boolean isDownloaded = LocalStorage.getInstance().isStickerPackageDownloaded(packageId);
		return isDownloaded;
	}

	/***********************************************************************************************
	 * Check conversation exists.
	 ***********************************************************************************************/
	public boolean hasMessage(String rcsId) {
		// Checks conversation existence with the id as given, without taking its local part.
		boolean ret = MessageDao.getInstance().isConversationExist(rcsId);
		return ret;
	}

	/***********************************************************************************************
	 * Check group exists.
	 ***********************************************************************************************/
	public boolean isContactExisting(String id) {
		// Unlike hasMessage, only the local part of the id is checked, and against group records
		// in GroupMemberDao.
		boolean ret = GroupMemberDao.getInstance().isGroupExists(ContactHelper.getLocalPart(id));
		return ret;
	}

	/***********************************************************************************************
	 * Save translate conversation.
	 ***********************************************************************************************/
	public boolean isTranslateConversationSaved(TranslateConversation translateConversation) {
		// Inserts the conversation and returns the DAO's boolean result, so calling it always
		// writes even though its name reads like a query.
		return MessageDao.getInstance().insertConversation(translateConversation);
	}

	/***********************************************************************************************
	 * Whether a translate conversation is stored under this id.
	 ***********************************************************************************************/
	public boolean hasTranslateConversation(String id) {
		// Same DAO call as hasMessage, so both answer from isConversationExist with the id as
		// given.
		return MessageDao.getInstance().isConversationExist(id);
	}

	/***********************************************************************************************
	 * get translate conversation.
	 ***********************************************************************************************/
	public TranslateConversation getTranslateConversation(String id) {
		return MessageDao.getInstance().getTranslateConversation(id);
	}

	/***********************************************************************************************
	 * Update translate conversation.
	 ***********************************************************************************************/
	public int saveTranslateConversation(TranslateConversation pTranslateConversation) {
		// Returns the row count from updateTranslation; this is an update, while
		// isTranslateConversationSaved inserts.
		return MessageDao.getInstance().updateTranslation(pTranslateConversation);
	}

	/***********************************************************************************************
	 * Post Translate Message Item request.
	 ***********************************************************************************************/
	public AppRequest requestTranslateMessageItem(MessageObject pMessageObject, TranslateConversation pTranslateConversation) {

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_TRANSLATE_MESSAGE_ITEM);

		Bundle b = new Bundle();
		// Both parcelables are passed to translateMessageItem; neither is checked for null here,
		// and the result arrives as a TRANSLATE_MESSAGE notification.
		b.putParcelable("key_message_object_v2", pMessageObject);
		b.putParcelable("key_translate_conversation_object", pTranslateConversation);

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Post Detect Message request.
	 ***********************************************************************************************/
	public AppRequest requestDetectMessageLink(String pSeqSend, String pParseLink, boolean pIsGcm) {

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_DETECT_MESSAGE_LINK);

		Bundle b = new Bundle();
		// Link and seq are optional keys added only when non-empty, while the gcm flag under
		// CONTENT is always present.
		if(!TextUtils.isEmpty(pParseLink)) {
			b.putString("parse-link", pParseLink);
		}

		if(!TextUtils.isEmpty(pSeqSend)) {
			b.putString("send_seq", pSeqSend);
		}

		b.putBoolean("CONTENT", pIsGcm);

		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * request EGiftTopUpVodiOut.
	 ***********************************************************************************************/
	public AppRequest requestEGiftTopUpVodiOut(String productGroupCode, MessageSendRequestType messageSendRequestType
			, String countryCode, String productCode, String phoneNumber, String receiverName) {
		// Both tag strings are built the same way from the product group code: code AB gives
		// prodgrcode:AB; and an empty or null code gives an empty string.
		String tagsListProduct = !TextUtils.isEmpty(productGroupCode) ? "prodgrcode:" + productGroupCode + ";" : "";
		String tagsListProductGr = !TextUtils.isEmpty(productGroupCode) ? "prodgrcode:" + productGroupCode + ";" :"";

		Bundle b = new Bundle();
		b.putString("tags_list_product", tagsListProduct);
		// The account id and the device's current language code are read at call time, so a locale
		// change between calls changes the request.
		b.putString("acct_id", SaveData.getInstance().getAccountId());
		b.putString("language", Locale.getDefault().getLanguage());
		b.putString("product_code", productCode);
		b.putString("tags_list_product_group", tagsListProductGr);

		b.putString("country_code", countryCode);
		b.putString("phone_number", phoneNumber);

		b.putString("receiver_name", receiverName);

		if (messageSendRequestType != null) {
			// Only the product type is conditional; the country code, phone, product code and
			// receiver name are put even when null.
			b.putString("product_type", messageSendRequestType.getTypeCode());
		}

		// The request is created after the Bundle is complete; the result reaches observers
		// through the EGIFT_TOPUP notification in both status branches.
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_GET_REQUEST_EGIFT_TOPUP_VODIOUT);
		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * request PurchaseVodiOut.
	 ***********************************************************************************************/
	public AppRequest requestPurchaseVodiOut(String productGroupCode, MessageSendRequestType messageSendRequestType
			, String productCode, ContactObject contactObject, String providerName, String providerId, @Nullable BigDecimal amount, @Nullable String currencyA3) {
		String tagsListProduct = !TextUtils.isEmpty(productGroupCode) ? "prodgrcode:" + productGroupCode + ";" : "";
		String tagsListProductGr = !TextUtils.isEmpty(productGroupCode) ? "prodgrcode:" + productGroupCode + ";" :"";

		Bundle b = new Bundle();
		b.putString("tags_list_product", tagsListProduct);
		b.putString("acct_id", SaveData.getInstance().getAccountId());
		b.putString("language", Locale.getDefault().getLanguage());
		b.putString("product_code", productCode);
		b.putString("tags_list_product_group", tagsListProductGr);

		// Unlike the gift and top-up request above, the group code is also sent on its own, and
		// every remaining optional value is added only when present.
		if (!TextUtils.isEmpty(productGroupCode)) {
			b.putString("product_group_code", productGroupCode);
		}

		if (messageSendRequestType != null) {
			b.putString("product_type", messageSendRequestType.getTypeCode());
		}

		if (contactObject != null) {
			b.putParcelable("contact", contactObject);
		}

		if (!TextUtils.isEmpty(providerName)) {
			// The provider name goes under sub_product_type_code and the provider id under sku.
			b.putString("sub_product_type_code", providerName);
		}

		if (!TextUtils.isEmpty(providerId)) {
			b.putString("sku", providerId);
		}

		if (!TextUtils.isEmpty(currencyA3)) {
			b.putString("dest_currency", currencyA3);
		}

		// Only a positive amount is sent, converted to double: 12.50 becomes 12.5, while null,
		// zero and negative amounts leave dest_amount out entirely.
		if (amount != null && amount.compareTo(BigDecimal.ZERO) > 0) {
			b.putDouble("dest_amount", amount.doubleValue());
		}

		// The result reaches observers through the PURCHASE_VODIOUT notification with the request
		// id, in both status branches.
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_GET_DATA_PURCHASE_VODIOUT);
		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Request replace message setting.
	 ***********************************************************************************************/
	public AppRequest requestReplaceMessageSetting(MessageSettingObject messageSettingObject) {
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_REPLACE_MESSAGE_SETTING);

		Bundle b = new Bundle();
		// The setting object travels under the generic CONTENT key and is not checked for null.
		b.putParcelable("CONTENT", messageSettingObject);

		sendRequest(request, b, true);

		return request;
	}

	/**********************************************************************************
	 * Request response seen admin.
	 * @param pUserId
	 * @param pListSendSeqs
	 * @param pMessageCustomIsReponse
	 * @return
	 **********************************************************************************/
	public AppRequest requestResponseSeenAdmin(String pUserId, ArrayList<String> pListSendSeqs, boolean pMessageCustomIsReponse) {

		// Unlike requestResponseSeen, no argument is validated and nothing is logged before
		// sending.
		AppRequest request = new AppRequest (CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_RESPONSE_SEEN_ADMIN);
		Bundle b = new Bundle();
		b.putStringArrayList("replrseq", pListSendSeqs);
		b.putBoolean("messageisreponse", pMessageCustomIsReponse);
		b.putString("key_rcs_user_id", pUserId);
		sendRequest(request, b, true);

		return request;
	}

	/**********************************************************************************
	 * Request get mass message
	 *
	 * @param accountId
	 * @param lastMassId
	 * @return AppRequest
	 **********************************************************************************/
	public AppRequest requestGetMassMessage(String accountId, int lastMassId) {
		// An empty account id returns null without sending, so callers must check for null;
		// lastMassId is passed unchecked.
		if (TextUtils.isEmpty(accountId)) {
			return null;
		}
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_GET_MASS_MESSAGE);
		Bundle b = new Bundle();
		b.putString("acct_id", accountId);
		b.putInt("last_mass_id", lastMassId);
		sendRequest(request, b, true);

		return request;
	}

	/***********************************************************************************************
	 * Request message detail.
	 ***********************************************************************************************/
	public AppRequest requestMessageDetailMore(String id, String pSeq, int messageCount, boolean isChatGroup) {

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_DETAIL_MORE);

		Bundle b = new Bundle();
		b.putString("key_rcs_user_id", id);
		b.putString("send_seq", pSeq);
		// The message count is passed unchecked; the detail result comes back as a
		// MESSAGE_DETAIL_MORE notification.
		b.putInt("KEY_MESSAGE_COUNT", messageCount);
		b.putBoolean("ischatgroup", isChatGroup);
		sendRequest(request, b, true);

		return request;
	}

	/**********************************************************************************
	 * Append a chunk id to the semicolon-separated list of a chunk segment.
	 **********************************************************************************/
	public void appendSeqToList(int chunkId, String chunkSegment){
		// Appends to the stored list for the segment: a stored 3;7; plus chunk id 9 gives 3;7;9;,
		// and no stored value gives 9;.
		String newChunkIdList="";
		String conversationId = MessageDao.getInstance().getChunkFileId(chunkSegment);
		if(TextUtils.isEmpty(conversationId)){
			newChunkIdList = chunkId+";";
		} else {
			newChunkIdList = conversationId+chunkId+";";
		}
		// The read above and this write are two separate DAO calls with no lock in this method.
		MessageDao.getInstance().updateChunkFileId(newChunkIdList, chunkSegment);
	}

	/**********************************************************************************
	 * Save chunk file.
	 * @param chunkFileObject
	 **********************************************************************************/
	public void saveChunkFile(ChunkFileObject chunkFileObject){
		MessageDao.getInstance().insertChunkFile(chunkFileObject);
	}


	/**********************************************************************************
	 * Get chunk file object.
	 * @param pSeqSend
	 **********************************************************************************/
	public ChunkFileObject getChunkFile(String pSeqSend){
		ChunkFileObject chunkFileObject = MessageDao.getInstance().getChunkFileObject(pSeqSend);
		return chunkFileObject;
	}

	/**********************************************************************************
	 * Get list seq.
	 * @param segment
	 * @return
	 **********************************************************************************/
	public ArrayList<String> getSeqListFromString(String segment){
		ArrayList<String> listSeq = new ArrayList<>();
		String seqList = MessageDao.getInstance().getChunkFileId(segment);
		if(TextUtils.isEmpty(seqList)){
			return listSeq;
		} else {
			// Splits on semicolons, and String.split drops the trailing empty piece, so 3;7;9;
			// yields [3, 7, 9]; no stored value yields a new empty list.
			String[] splitId = seqList.split(";");
			return new ArrayList<String>(Arrays.asList(splitId));
		}
	}

	/**********************************************************************************
	 * Request translate message.
	 * @param pTranslateText
	 * @return
	 **********************************************************************************/
	public AppRequest requestTranslateMessage(TranslateObject pTranslateText) {

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_TRANSLATE);

		Bundle b = new Bundle();
		b.putParcelable("KEY_TRANSLATE_TEXT", pTranslateText);
		sendRequest(request, b, true);

		return request;
	}

	/**********************************************************************************
	 * Clear status sending to error.
	 **********************************************************************************/
	public void clearMessageData(){
		// Delegates to markSendingAsError in MessageDao synchronously; no request is sent.
		MessageDao.getInstance().markSendingAsError();
	}

	/**********************************************************************************
	 * Request translate country.
	 * @param pTargetLanguage
	 * @return
	 **********************************************************************************/
	public AppRequest requestTranslateCountry(String pTargetLanguage) {

		// An empty target language is rejected before anything is sent.
		if (TextUtils.isEmpty(pTargetLanguage)) {
			throw new IllegalArgumentException("pTargetLanguage must be given.");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_TRANSLATE_COUNTRY);

		Bundle b = new Bundle();
		b.putString("TRANSLATE_MESSAGE_TARGET", pTargetLanguage);
		sendRequest(request, b, true);

		return request;
	}

	/**********************************************************************************
	 * Request detect language.
	 * @param pText
	 * @return
	 **********************************************************************************/
	public AppRequest requestDetectLanguage(String pText) {

		if (TextUtils.isEmpty(pText)) {
			throw new IllegalArgumentException("pSourceString must be given.");
		}

		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_DETECT_LANGUAGE);

		Bundle b = new Bundle();
		// The text shares the KEY_TRANSLATE_TEXT key that requestTranslateMessage uses for a
		// TranslateObject, so the handler tells them apart by request type.
		b.putString("KEY_TRANSLATE_TEXT", pText);
		sendRequest(request, b, true);

		return request;
	}

	/**********************************************************************************
	 * Request giphy trending.
	 * @param pOffset
	 * @return
	 **********************************************************************************/
	public AppRequest requestGiphyTrending(int pOffset) {
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_GET_GIPHY_TRENDING);
		Bundle b = new Bundle();
		// The offset is passed unchecked; the trending page returns through onGiphyTrendingLoaded
		// together with this request's id.
		b.putInt("GIPHY_OFFSET_PAGE_KEY", pOffset);
		sendRequest(request, b, true);
		return request;
	}

	/**********************************************************************************
	 * Search with giphy.
	 * @param pText
	 * @return
	 **********************************************************************************/
	public AppRequest requestGiphyByKeyword(String pText, int pOffset) {
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_GET_GIPHY_BY_KEY_WORD);
		Bundle b = new Bundle();
		// The search text and offset are sent unchecked; results return through
		// onGiphySearchLoaded with the request id.
		b.putString("GIPHY_KEY_WORLD_BUNDLE_KEY", pText);
		b.putInt("GIPHY_OFFSET_PAGE_KEY", pOffset);
		sendRequest(request, b, true);
		return request;
	}

	/***********************************************************************************************
	 * This method is used to add new listener for chat manager
	 * @param pListener
	 ***********************************************************************************************/
	public synchronized void addChatListener( MessageEventListener pListener ) {
		// Return if listener is null
		if (pListener==null) {
			// A null listener is never stored in the chat set.
			return;
		}

		// Do not add duplicated listener
		for (MessageEventListener listener : chatListeners) {
			// The loop rejects the same object; a distinct object is then added only if the
			// HashSet finds no equal element.
			if (listener != null && pListener == listener) {
				return;
			}
		}

		// Add
		chatListeners.add(pListener);
	}

	/***********************************************************************************************
	 * This method is used to remove a listener for chat manager
	 * @param pListener
	 ***********************************************************************************************/
	public synchronized void removeChatListener( MessageEventListener pListener ) {
		// Null arguments are ignored, and nothing is done while the set itself is null.
		if (pListener==null || chatListeners==null) {
			return;
		}

		// Remove from the list
		Iterator<MessageEventListener> iter = chatListeners.iterator();
		// Removing through the iterator avoids ConcurrentModificationException while walking the
		// set.
		while (iter.hasNext()) {
			MessageEventListener listener = iter.next();
			if (listener != null && listener == pListener) {
				iter.remove();
			}
		}
	}

	/***********************************************************************************************
	 * This method is used to add new giphy listener
	 * @param pListener
	 ***********************************************************************************************/
	public synchronized void addGiphyListener( GiphyListener pListener ) {
		// Return if the listener set is null
		if (giphyListeners == null) {
			// Unlike addChatListener there is no null-argument check here, so null can be stored;
			// every dispatch loop skips null entries.
			return;
		}

		// Do not add duplicated listener
		for (GiphyListener listener : giphyListeners) {
			// Same reference check as for chat listeners, followed by the HashSet's own equality
			// check on add.
			if (listener != null && pListener == listener) {
				return;
			}
		}

		// Add
		giphyListeners.add(pListener);
	}

	/***********************************************************************************************
	 * This method is used to remove a giphy listener
	 * @param pListener
	 ***********************************************************************************************/
	public synchronized void removeGiphyListener( GiphyListener pListener ) {
		// Remove from the list
		giphyListeners.remove(pListener);
	}

	/***********************************************************************************************
	 * Result handler
	 ***********************************************************************************************/
	@SuppressWarnings("unchecked")
	@Override
	public synchronized void handleResult(int pRequestId, Bundle data) {
		// Find a pending request based on the request id
		final AppRequest request = SdkRegistry.getInstance().removePendingRequest(pRequestId);

		// Only results carrying a request status are processed
		if (request == null || data == null || data.getSerializable("status") == null
				|| !(data.getSerializable("status") instanceof AppRequest.REQUEST_STATUS)) {
			// A result is processed only if a pending request with this id was found and the data
			// carries a REQUEST_STATUS under status; with the pending entry taken on lookup, a
			// second result for the same id finds nothing and stops here.
			return;
		}

		// Get the request status
		request.status = (AppRequest.REQUEST_STATUS)data.getSerializable("status");

		// Process the result based on the request type & status
		switch (request.status) {
			// Every status other than STATUS_FAILED takes this branch, so the success-side
			// callbacks run for any non-failed status.
			default:
				switch (request.requestType) {
					case REQ_MESSAGE_SEND_MESSAGE:
						// Successful sends report true; the STATUS_FAILED branch calls the same
						// callback with false.
						final MessageObject messageObject = data.getParcelable("key_message_object_v2");
						if (chatListeners != null) {
							for (MessageEventListener listener : chatListeners) {
								if (listener != null) {
									listener.onSendMessageComplete(messageObject, true);
								}
							}
						}
						break;
					case REQ_MESSAGE_SEND_MESSAGE_ATTACHMENT:
					// Attachment and forward share the success callback
					// onSendMessageAttachmentComplete.
					case REQ_MESSAGE_SEND_MESSAGE_FORWARD:
						final MessageObject messageForward = data.getParcelable("key_message_object_v2");
						if (chatListeners != null) {
							for (MessageEventListener listener : chatListeners) {
								if (listener != null) {
									listener.onSendMessageAttachmentComplete(messageForward, true);
								}
							}
						}
						break;
					case REQ_MESSAGE_DELETE_MESSAGE_BY_USER:
						// The user id is read from the result data, not from the original request
						// bundle.
						final String dataId = data.getString("key_rcs_user_id");
						if (chatListeners != null) {
							for (MessageEventListener listener : chatListeners) {
								if (listener != null) {
									listener.onDeleteConversation(dataId, true);
								}
							}
						}
						break;
					case REQ_MESSAGE_DELETE_MESSAGE_BY_GROUP:
						// Group deletes report through onDeleteConversation too, with the group id
						// in place of a user id.
						final String pGroupId = data.getString("key_group_id");
						if (chatListeners != null) {
							for (MessageEventListener listener : chatListeners) {
								if (listener != null) {
									listener.onDeleteConversation(pGroupId, true);
								}
							}
						}
						break;
					case REQ_MESSAGE_DELETE_MULTI_MESSAGE_BY_SEQ:
						// The deleted seqs are read back under send_seq, the key
						// requestDeleteMultiMessages sent them with.
						ArrayList<String> listSeqs = data.getStringArrayList("send_seq");
						if (chatListeners != null) {
							for (MessageEventListener listener : chatListeners) {
								if (listener != null) {
									listener.onDeleteMultiMessage(listSeqs);
								}
							}
						}
						break;
					case REQ_MESSAGE_UNREAD_COUNT:
						// getInt yields 0 when the key is absent, so a missing count is reported
						// as zero.
						final int unreadCount = data.getInt("key_unread_count_id");
						if (chatListeners != null) {
							for (MessageEventListener listener : chatListeners) {
								if (listener != null) {
									listener.onCountMessageUnread(unreadCount);
								}
							}
						}
						break;
					case REQ_TRANSLATE_MESSAGE_ITEM:
					case REQ_MESSAGE_TRANSLATE:
						// Translation results go to NotificationCenter3 with the request id, so
						// observers can tell which request they answer; both translate types share
						// one notification.
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.TRANSLATE_MESSAGE, data, request.id);
						break;
					case REQ_MESSAGE_TRANSLATE_COUNTRY:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.TRANSLATE_COUNTRY, data, request.id);
						break;
					case REQ_MESSAGE_DETECT_LANGUAGE:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.DETECT_LANGUAGE, data, request.id);
						break;
					case REQ_MESSAGE_GET_GIPHY_TRENDING:
						if (data != null) {
							// An empty list and a new pagination object are the defaults when the
							// keys are absent; a key present with a null value passes null
							// instead.
							ArrayList giphyGifObjectList = new ArrayList<>();
							GiphyPaginationObject giphyPaginationObject = new GiphyPaginationObject();
							if (data.containsKey("GIPHY_TRENDING_LIST_ITEM_KEY")) {
								giphyGifObjectList = data.getParcelableArrayList("GIPHY_TRENDING_LIST_ITEM_KEY");
							}

							if (data.containsKey("GIPHY_PAGGE_ITEM_KEY")) {
								giphyPaginationObject = data.getParcelable("GIPHY_PAGGE_ITEM_KEY");
							}

							if (giphyListeners != null) {
								for (GiphyListener listener : giphyListeners) {
									if (listener != null) {
										listener.onGiphyTrendingLoaded(giphyGifObjectList, giphyPaginationObject, request.id);
									}
								}
							}
						}
						break;
					case REQ_MESSAGE_GET_GIPHY_BY_KEY_WORD:
						// Search uses its own list key but shares the pagination key with the
						// trending and sub-category results.
						if (data != null) {
							ArrayList giphyGifObjectList = new ArrayList<>();
							GiphyPaginationObject giphyPaginationObject = new GiphyPaginationObject();

							if (data.containsKey("GIPHY_SEARCH_RESULT_LIST_ITEM_KEY")) {
								giphyGifObjectList = data.getParcelableArrayList("GIPHY_SEARCH_RESULT_LIST_ITEM_KEY");
							}

							if (data.containsKey("GIPHY_PAGGE_ITEM_KEY")) {
								giphyPaginationObject = data.getParcelable("GIPHY_PAGGE_ITEM_KEY");
							}

							if (giphyListeners != null) {
								for (GiphyListener listener : giphyListeners) {
									if (listener != null) {
										listener.onGiphySearchLoaded(giphyGifObjectList, giphyPaginationObject, request.id);
									}
								}
							}
						}
						break;
					case REQ_MESSAGE_GET_MAIN_GIPHY_CATEGORIES:
						// Categories are delivered only when the result key exists; otherwise no
						// listener is called at all.
						if (data != null && data.containsKey("GIPHY_MAIN_CATEGORIES_RESULT_LIST_ITEM_KEY")) {
							ArrayList giphyTrendingObjectList = data.getParcelableArrayList("GIPHY_MAIN_CATEGORIES_RESULT_LIST_ITEM_KEY");

							if (giphyListeners != null) {
								for (GiphyListener listener : giphyListeners) {
									if (listener != null) {
										listener.onGiphyCategoriesLoaded(giphyTrendingObjectList, request.id);
									}
								}
							}
						}
						break;
					case REQ_MESSAGE_GET_GIFT_IMAGE_IN_SUB_CATEGORIES_BY_NAME:
						// Same defaults as trending, delivered through onGiphyItemsLoaded.
						if (data != null) {
							ArrayList giphyGifObjectList = new ArrayList<>();
							GiphyPaginationObject giphyPaginationObject = new GiphyPaginationObject();

							if (data.containsKey("GIPHY_LIST_GIFT_IMAGE_RESULT_BY_SUB_CATEGORIES_NAME_KEY")) {
								giphyGifObjectList = data.getParcelableArrayList("GIPHY_LIST_GIFT_IMAGE_RESULT_BY_SUB_CATEGORIES_NAME_KEY");
							}

							if (data.containsKey("GIPHY_PAGGE_ITEM_KEY")) {
								giphyPaginationObject = data.getParcelable("GIPHY_PAGGE_ITEM_KEY");
							}

							if (giphyListeners != null) {
								for (GiphyListener listener : giphyListeners) {
									if (listener != null) {
										listener.onGiphyItemsLoaded(giphyGifObjectList, giphyPaginationObject, request.id);
									}
								}
							}
						}
						break;
					case REQ_MESSAGE_LIST:
						if (data != null) {
							ArrayList<MessageObject> listMsgObjects = data.getParcelableArrayList("MESSAGE_LIST_RESULTS");
							String idList = data.getString("key_rcs_user_id");
							boolean isGroup = data.getBoolean("ischatgroup");
							// The contact list stays null when the key is missing, so listeners
							// must accept a null list.
							ArrayList<ContactObject> listContact = null;
							if(data.containsKey("KEY_LIST_CONTACT_OBJECT")){
								listContact = data.getParcelableArrayList("KEY_LIST_CONTACT_OBJECT");
							}
							if (chatListeners != null) {
								for (MessageEventListener listener : chatListeners) {
									if (listener != null) {
										listener.onLoadMessageListComplete(idList, isGroup, listMsgObjects, listContact);
									}
								}
							}
						}
						break;
					case REQ_GET_OWN_STICKERS:
						ArrayList<OwnStickerCategoryObject> result = new ArrayList<>();

						// The own-sticker list defaults to empty on success; the failed branch
						// posts the notification with no payload.
						if(data != null && data.containsKey("dataapiresult")) {
							result = data.getParcelableArrayList("dataapiresult");

						}
						NotificationCenter3.getInstance().postNotification(NotificationCenter3.OWN_STICKERS, result);
						break;

					case REQ_SAVE_TEMPLATE_OWN_STICKERS:
						if(data != null) {
							// A seq string under dataapiresult is preferred; otherwise a boolean
							// under message_data is posted; with neither key nothing is posted.
							if(data.containsKey("dataapiresult")) {
								String messageSendSeq = data.getString("dataapiresult");

								NotificationCenter3.getInstance().postNotification(NotificationCenter3.SAVE_TEMPLATE, messageSendSeq);
							} else if(data.containsKey("message_data")) {
								boolean isSendMessage = data.getBoolean("message_data");

								NotificationCenter3.getInstance().postNotification(NotificationCenter3.SAVE_TEMPLATE, isSendMessage);
							}
						}
						break;
					case REQ_DELETE_TEMPLATE_OWN_STICKERS:
						// Delete reports true here and false in the failed branch.
						NotificationCenter3.getInstance().postNotification(NotificationCenter3.DELETE_TEMPLATE, true);
						break;
					case REQ_GET_MASS_MESSAGE:
						// Mass message, detail, gift and top-up, and purchase results pass the
						// whole data bundle with the request id, identically in both status
						// branches.
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.MASS_MESSAGE, data, request.id);
						break;
					case REQ_MESSAGE_DETAIL_MORE:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.MESSAGE_DETAIL_MORE, data, request.id);
						break;
					case REQ_GET_REQUEST_EGIFT_TOPUP_VODIOUT:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.EGIFT_TOPUP, data, request.id);
						break;
					case REQ_GET_DATA_PURCHASE_VODIOUT:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.PURCHASE_VODIOUT, data, request.id);
						break;
				}

				break;
			// Failed results: only the listed types notify; a failed keyword search, category or
			// sub-category request calls no giphy listener.
			case STATUS_FAILED:
				switch (request.requestType) {
					case REQ_MESSAGE_SEND_MESSAGE_ATTACHMENT:
						final MessageObject fileObject = data.getParcelable("key_message_object_v2");
						if (chatListeners != null) {
							for (MessageEventListener listener : chatListeners) {
								if (listener != null) {
									listener.onSendMessageAttachmentComplete(fileObject, false);
								}
							}
						}
						break;
					// Failed plain sends report through onSendMessageComplete with false,
					// mirroring the success branch.
					case REQ_MESSAGE_SEND_MESSAGE:
						final MessageObject fileObject2 = data.getParcelable("key_message_object_v2");
						if (chatListeners != null) {
							for (MessageEventListener listener : chatListeners) {
								if (listener != null) {
									listener.onSendMessageComplete(fileObject2, false);
								}
							}
						}
						break;
					// Failed deletes pass false, reading the same id keys as the success branch.
					case REQ_MESSAGE_DELETE_MESSAGE_BY_USER:
						final String strId = data.getString("key_rcs_user_id");
						if (chatListeners != null) {
							for (MessageEventListener listener : chatListeners) {
								if (listener != null) {
									listener.onDeleteConversation(strId, false);
								}
							}
						}
						break;
					case REQ_MESSAGE_DELETE_MESSAGE_BY_GROUP:
						final String strGroupId = data.getString("key_group_id");
						if (chatListeners != null) {
							for (MessageEventListener listener : chatListeners) {
								if (listener != null) {
									listener.onDeleteConversation(strGroupId, false);
								}
							}
						}
						break;
					// Translation and language failures reuse the success notifications, so
					// observers read the outcome from the data bundle.
					case REQ_MESSAGE_TRANSLATE_COUNTRY:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.TRANSLATE_COUNTRY, data, request.id);
						break;
					case REQ_MESSAGE_DETECT_LANGUAGE:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.DETECT_LANGUAGE, data, request.id);
						break;
					case REQ_TRANSLATE_MESSAGE_ITEM:
					case REQ_MESSAGE_TRANSLATE:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.TRANSLATE_MESSAGE, data, request.id);
						break;
					case REQ_MESSAGE_GET_GIPHY_TRENDING:
						if (giphyListeners != null) {
							for (GiphyListener listener : giphyListeners) {
								if (listener != null) {
									// A failed trending load calls listeners with a null list and
									// null pagination, so they must handle nulls.
									listener.onGiphyTrendingLoaded(null, null, request.id);
								}
							}
						}
						break;
					case REQ_GET_OWN_STICKERS:
						// Posted without a payload, unlike the success case, which carries a list.
						NotificationCenter3.getInstance().postNotification(NotificationCenter3.OWN_STICKERS);
						break;
					case REQ_SAVE_TEMPLATE_OWN_STICKERS:
						NotificationCenter3.getInstance().postNotification(NotificationCenter3.SAVE_TEMPLATE);
						break;
					case REQ_DELETE_TEMPLATE_OWN_STICKERS:
						NotificationCenter3.getInstance().postNotification(NotificationCenter3.DELETE_TEMPLATE, false);
						break;
					case REQ_GET_MASS_MESSAGE:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.MASS_MESSAGE, data, request.id);
						break;
					case REQ_MESSAGE_DETAIL_MORE:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.MESSAGE_DETAIL_MORE, data, request.id);
						break;
					case REQ_GET_REQUEST_EGIFT_TOPUP_VODIOUT:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.EGIFT_TOPUP, data, request.id);
						break;

					case REQ_GET_DATA_PURCHASE_VODIOUT:
						NotificationCenter3.getInstance().dispatch(NotificationCenter3.PURCHASE_VODIOUT, data, request.id);
						break;
					default:
						// The request type with ordinal 54 reports a send error or the failed message
						if (request.requestType.ordinal() == 54) {
							// An error flag takes precedence over a message object; with neither
							// key, nothing is reported.
							if (data.containsKey("key_message_error")) {
								boolean isError = data.getBoolean("key_message_error");
								NotificationCenter3.getInstance().postNotification(NotificationCenter3.MESSAGE_ERROR, isError);
							} else if(data.containsKey("key_message_object_v2")) {
								MessageObject failedMessage = data.getParcelable("key_message_object_v2");

								if (chatListeners != null) {
									for (MessageEventListener listener : chatListeners) {
										if (listener != null) {
											listener.onSendMessageAttachmentComplete(failedMessage, false);
										}
									}
								}
							}
						}
						break;
				}
				break;
		}
	}

	/**********************************************************************************
	 * Request message list.
	 * @return
	 **********************************************************************************/
	public AppRequest requestMessageList(String pUserId, boolean pIsGroupChat) {

		// Results come back in handleResult's REQ_MESSAGE_LIST branch, which reads the same user
		// id and group flag keys from the result data.
		AppRequest request = new AppRequest (CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_LIST);
		Bundle bundle = new Bundle();
		bundle.putString("key_rcs_user_id", pUserId);
		bundle.putBoolean("ischatgroup", pIsGroupChat);
		sendRequest(request, bundle, true);

		return request;
	}

	/**********************************************************************************
	 * Request get own stickers.
	 * @return
	 **********************************************************************************/
	public AppRequest requestOwnStickers() {
		AppRequest request = new AppRequest (CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_GET_OWN_STICKERS);
		sendRequest(request, new Bundle(), true);
		return request;
	}

	/**********************************************************************************
	 * Request giphy main categories.
	 * @return
	 **********************************************************************************/
	public AppRequest requestGiphyMainCategories() {
		// No parameters; results reach onGiphyCategoriesLoaded only when the result key is
		// present.
		AppRequest request = new AppRequest (CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_GET_MAIN_GIPHY_CATEGORIES);
		sendRequest(request, new Bundle(), true);
		return request;
	}

	/**********************************************************************************
	 * Request get gift images by sub category.
	 * @return
	 **********************************************************************************/
	public AppRequest requestGiftImagesBySubCategory(String pName, String pSubName, int pOffset) {
		AppRequest request = new AppRequest (CONTENT_TYPE_CODE.CONTENT_MESSAGE, REQUEST_TYPE_CODE.REQ_MESSAGE_GET_GIFT_IMAGE_IN_SUB_CATEGORIES_BY_NAME);
		Bundle b = new Bundle();
		// Category, sub-category and offset are passed unchecked; results return through
		// onGiphyItemsLoaded.
		b.putString("GIPHY_CATEGORIE_NAME_BUNDLE_KEY", pName);
		b.putString("GIPHY_SUB_CATEGORIE_NAME_BUNDLE_KEY", pSubName);
		b.putInt("GIPHY_OFFSET_PAGE_KEY", pOffset);
		sendRequest(request, b, true);
		return request;
	}

	/**********************************************************************************
	 * Get a page of user messages before a seq.
	 * @return
	 **********************************************************************************/
	public ArrayList<MessageObject> getMessagesByDomain(String domain, String seq, int limit) {
		// Uses the user-message query, whereas getMessagesPage uses the group one.
		ArrayList<MessageObject> messages = MessageDao.getInstance().getUserMessagesBefore(domain, seq, limit);
		return messages;
	}

	/***********************************************************************************************
	 * Dispatch event to listener.
	 * @param pMainHandlerListenerType
	 * @param hm
	 **********************************************************************************************/
	private synchronized void dispatchStickerEvent(MainHandlerListenerType pMainHandlerListenerType, HashMap<String, Object> hm) {

		// Only void-sticker-transaction events are handled; any other type does nothing.
		switch ( pMainHandlerListenerType ) {

			case MESSAGE_STICKER_VOID_TRANSACTION:
				if (hm==null) {
					return;
				}
				// An absent key leaves the id empty, and an empty id reaches no listener.
				String packageId = "";

				// Void sticker transaction
				if (hm.containsKey("KEY_VOID_STICKER_TRANSACTION_PACKAGE_ID")) {
					packageId = (String)hm.get("KEY_VOID_STICKER_TRANSACTION_PACKAGE_ID");
				}

				// Dispatch event to all listeners
				if (chatListeners != null) {
					// Runs under this object's lock, like the listener add and remove methods, so
					// those methods cannot change the set during the loop.
					for (MessageEventListener listener : chatListeners) {
						if (listener != null && !TextUtils.isEmpty(packageId)) {
							listener.onVoidStickerTransaction(packageId);
						}
					}
				}
				break;
		}
	}

	/***********************************************************************************************
	 * Clear the chat listeners and unregister from the event dispatcher.
	 ***********************************************************************************************/
	@Override
	public synchronized void onStart() {
		// Clears only the chat listeners; giphy listeners stay registered. After removal from
		// EventDispatcher, this object gets no further events until registered again.
		chatListeners.clear();
		EventDispatcher.getInstance().removeListener(this);
	}

	/***********************************************************************************************
	 * Handle listener event.
	 ***********************************************************************************************/

	@SuppressWarnings("unchecked")
	@Override
	public void onMainHandlerNotifyListener(MainHandlerListenerType pMainHandlerListenerType,
	                                        HashMap<String, Object> hm) {

		// Prepare
		String strMessageRecipientId = "";
		Bundle b = null;
		String chatState = "";
		MessageObject msgObject = null;

		// Switch
		switch ( pMainHandlerListenerType ) {

			// This case reads hm directly, so callers must pass a non-null map for typing events.
			case MESSAGE_ON_TYPING_EVENT:

				// Obtain data
				if (hm.containsKey("usersender")) {
					strMessageRecipientId = (String)hm.get("usersender");
				}

				if (hm.containsKey("chatstate")) {
					chatState = (String)hm.get("chatstate");
				}

				// Dispatch event to all listeners
				if ( !TextUtils.isEmpty(strMessageRecipientId) && chatState != null ) {
					// Sent only with a non-empty sender id; a missing chatstate key leaves the
					// empty string, which still passes the null check.
					b = new Bundle();
					b.putString("usersender", strMessageRecipientId);
					b.putString("chatstate", chatState);
					// The third argument to dispatchToObservers is 0 in every case here.
					MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeNine, b, 0);
				}
				break;

			case MESSAGE_ON_CHANGE_MESSAGE:

				if (hm==null) {
					return;
				}

				// Both flags must be present as Boolean values, since casting to boolean unboxes
				// them and a missing key would fail.
				boolean isChange = (boolean)hm.get("messageischange");
				boolean isReceiver = (boolean)hm.get("messageisreceiver");

				// Message
				if (hm.containsKey("key_message_object_v2")) {
					msgObject = (MessageObject)hm.get("key_message_object_v2");
				}

				// A missing or null message stops the event before any observer is told.
				if(msgObject == null)
					return;

				// Dispatch event to all listeners
				b = new Bundle();
				b.putBoolean("messageischange", isChange);
				b.putBoolean("messageisreceiver", isReceiver);
				b.putParcelable("key_message_object_v2", msgObject);

				MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeTen, b, 0);
				// A changed message goes to MessageCenter observers and also to
				// NotificationCenter3 with the message itself.
				NotificationCenter3.getInstance().postNotification(NotificationCenter3.MESSAGE_CHANGED, msgObject);
				break;

			case MESSAGE_INVALIDATE_MESSAGE:

				if (hm==null) {
					return;
				}

				String strReplrSeq = "";
				// -1 marks a status not supplied; the event is dropped unless both a status and a
				// non-empty seq arrived.
				int messageStatus = -1;
				String userId = "";
				if (hm.containsKey("replrseq")) {
					strReplrSeq = (String)hm.get("replrseq");
				}
				if (hm.containsKey("messagestatus")) {
					messageStatus = (int)hm.get("messagestatus");
				}

				if (messageStatus == -1 || TextUtils.isEmpty(strReplrSeq) ) {
					return;
				}
				// The user id is optional and is sent as an empty string when absent.
				if(hm.containsKey("key_rcs_user_id")) {
					userId = (String) hm.get("key_rcs_user_id");
				}

				b = new Bundle();
				b.putString("replrseq", strReplrSeq);
				b.putInt("messagestatus", messageStatus);
				b.putString("key_rcs_user_id", userId);

				// Dispatch event
				MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeEleven, b, 0);
				break;

			case NOT_LOGIN_XMPP_ERROR: {
					if(null == hm) {
						return;
					}

					// The message may be null here; it is forwarded to observers as given.
					MessageObject messageObject = (MessageObject)hm.get("key_message_object_v2");

					// Dispatch event
					Bundle bundle = new Bundle();
					bundle.putParcelable("key_message_object_v2", messageObject);
					MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeThirteen, bundle, 0);
				}
				break;

			case NOT_JOIN_GROUP_ERROR:{
				if(null == hm) {
					return;
				}

				// Same shape as the login error case, but dispatched under a different
				// MessageCenter type.
				MessageObject message = (MessageObject)hm.get("key_message_object_v2");

				Bundle bundle = new Bundle();
				bundle.putParcelable("key_message_object_v2", message);
				MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeFourteen, bundle, 0);
			}
			break;

			default:
				// Dispatch event to sticker instance
				Utils.runOnStageQueue(new ListenerEventTask(this, pMainHandlerListenerType, hm));
				break;
		}
	}

	/*************************************************************************
	 * Dispatch to listener.
	 *************************************************************************/
	public static void handleListenerEvent(MessageRequestManager messageRequestManager, MainHandlerListenerType pMainHandlerListenerType, HashMap<String, Object> hm) {
		// Static entry point to the private dispatchStickerEvent, taking the manager to act on as
		// its first argument.
		messageRequestManager.dispatchStickerEvent(pMainHandlerListenerType, hm);
	}

	/**
	 * Chooses the DAO query by isGroup, passing the local part of the user id and the state, type,
	 * recipient status and order flags unchanged in both cases.
	 */
	public List<MessageObject> getFilteredMessages(String userId, int state, int type, int recipientStatus, boolean isAsc, boolean isGroup) {
		List<MessageObject> messages = null;
		if (isGroup) {
			messages = MessageDao.getInstance().getVodiMessageObjectsWithPage(ContactHelper.getLocalPart(userId), state, type, recipientStatus, isAsc);
		} else {
			messages = MessageDao.getInstance().getMediaObjectsWithPage(ContactHelper.getLocalPart(userId), state, type, recipientStatus, isAsc);
		}
		return messages;
	}
}
