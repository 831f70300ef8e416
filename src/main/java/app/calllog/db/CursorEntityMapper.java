/*
 * Turns the current row of an Android Cursor into the app's entity objects, or into single column
 * values. The entities cover messages, threads, contacts, call logs, stickers, translations,
 * purchase and gift card records, and point history. Every method is static and reads columns by
 * name through getColumnIndex from whatever row the caller has already moved to; none of them
 * moves or closes the cursor. Composite readers nest objects: a message gets a content body, a
 * contact, a translation and a link preview. Flags come from integer or text codes where 1 usually
 * means true. Optional columns are read only when getColumnIndex finds them, so one reader can
 * serve projections with or without those columns.
 */
package app.calllog.db;

import app.parcel.RawContact;
import app.parcel.ValueHolder;
import app.util.PhoneNumberFormatter;

import android.database.Cursor;
import android.text.TextUtils;

import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageSettingObject;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.entities.OrderEgiftCardBeanObject;
import com.valretia.zippie.entities.OwnStickerCategoryObject;
import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.entities.ParseLinkObject;
import com.valretia.zippie.entities.PointHistoryBean;
import com.valretia.zippie.entities.TranslateConversation;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.OwnStickerType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TranslateStatus;
import com.valretia.zippie.enums.TranslateType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds no fields, so no state is kept between calls. A caller picks the reader that matches the
 * projection of its query. The generic columns Backup1 to Backup5 mean different things in
 * different tables, so their meaning must be checked method by method. For example, Backup3 is a
 * saved-contact status in contact rows, an item count in purchase rows and a receiving language
 * name in conversation rows.
 */
public class CursorEntityMapper {

    /**
     * Returns the Backup3 text of the current row. readBackup3Value and readBackup3 read the same
     * column the same way, so the three give identical results.
     */
    public static String readBackup3Text(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("Backup3"));
    }

    /**
     * Builds a full message from a joined row: message fields, a content body, a contact, a
     * translation and a link preview. When the cursor is null or has no rows, the new
     * MessageObject is returned with no setter called, so callers get an object rather than null.
     * Only the count is checked, not the position, so the caller must already have moved the
     * cursor onto a row.
     */
    public static MessageObject readMessageWithContact(Cursor cursor){
        MessageObject messageObject = new MessageObject();
        if (cursor != null && cursor.getCount() > 0) {
            MessageContentBodyObject messageContentBody = new MessageContentBodyObject();

            //Message elements.
            messageObject.setMessageId(cursor.getString(cursor.getColumnIndex("_id")));
            messageObject.setUserId(cursor.getString(cursor.getColumnIndex("userId")));

            messageContentBody.setMessageContent(cursor.getString(cursor.getColumnIndex("message")));
            // sendDate and deliveryDate are stored as text and converted with Long.parseLong. A
            // null or non-numeric value throws NumberFormatException out of this method, which has
            // no try block around these reads.
            messageObject.setSentDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("sendDate"))));
            messageObject.setDeliveryDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("deliveryDate"))));
            messageObject.setIsReceiver((cursor.getInt(cursor.getColumnIndex("messageType"))));
            // responseSeen, ack, nid and MessageMediaStatus are optional. getColumnIndex returns
            // -1 when the projection lacks a column, and each of these is read only for a
            // non-negative index; otherwise its field is left as the object's default.
            if(cursor.getColumnIndex("responseSeen") >= 0)
                messageObject.setIsResponseSeen(cursor.getString(cursor.getColumnIndex("responseSeen")));

            //MessageBody elements.
            if(cursor.getColumnIndex("ack") >= 0)
                messageContentBody.setAck(cursor.getString(cursor.getColumnIndex("ack")));
            if(cursor.getColumnIndex("nid") >= 0)
                messageContentBody.setNid(cursor.getString(cursor.getColumnIndex("nid")));
            messageContentBody.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            messageContentBody.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
            messageContentBody.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
            messageContentBody.setSeqSend(cursor.getString(cursor.getColumnIndex("seqSend")));
            // parseJsonLegacy receives the raw text stored by setMessageContent above, so that
            // setter must run first. It is called after status, media type, group id and sequence
            // have been set on the same body.
            messageContentBody.parseJsonLegacy(messageContentBody.getMessageContent());

            // Only the value 1 turns auto-translation on; 0, 2 or any other integer gives false.
            int intAutoTranslation = cursor.getInt(cursor.getColumnIndex("AutoTranslation"));
            messageObject.setTranslate(intAutoTranslation == 1 ? true : false);

            if(cursor.getColumnIndex("MessageMediaStatus") >= 0)
                messageObject.setMessageMediaStatus(cursor.getInt(cursor.getColumnIndex("MessageMediaStatus")));

            //ContactObject
            ContactObject contactObject = new ContactObject();
            // A non-zero ContactId means the row joined a saved contact. The id is stored as an
            // int and again as its decimal text, so 42 becomes "42", and the saved-contact flag is
            // set true. Zero takes the phone-only branch below.
            if (cursor.getInt(cursor.getColumnIndex("ContactId")) != 0) {
                contactObject.setId(cursor.getInt(cursor.getColumnIndex("ContactId")));
                contactObject.setContactID(contactObject.getId() + "");
                contactObject.setZippieContact(true);

                // First and last names are set only when the text is non-null and non-empty, so an
                // empty column leaves the ContactObject's default instead of storing "".
                if (cursor.getString(cursor.getColumnIndex("firstname")) != null && !cursor.getString(cursor.getColumnIndex("firstname")).isEmpty()) {
                    contactObject.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
                }

                if (cursor.getString(cursor.getColumnIndex("lastname")) != null && !cursor.getString(cursor.getColumnIndex("lastname")).isEmpty()) {
                    contactObject.setLastName(cursor.getString(cursor.getColumnIndex("lastname")));
                }

                // In this join Backup2 carries the raw contact id and Backup1 the native lookup
                // key.
                contactObject.setRawContactId(cursor.getInt(cursor.getColumnIndex("Backup2")));
                contactObject.setNativeLookupKey(cursor.getString(cursor.getColumnIndex("Backup1")));
                contactObject.setURLAvatar(cursor.getString(cursor.getColumnIndex("AvatarThumbnail")));

                // listphone packs several numbers separated by semicolons. String.split drops
                // trailing empty parts, so "+111;+222;" gives two entries, while "+111;;+222"
                // gives three with an empty middle one. A null or empty column leaves the phone
                // list unset.
                String listPhoneValue = cursor.getString(cursor.getColumnIndex("listphone"));
                if (listPhoneValue != null && !listPhoneValue.equalsIgnoreCase("")) {
                    ArrayList<String> listPhone = new ArrayList<>(Arrays.asList(listPhoneValue.split(";")));
                    contactObject.setListPhone(listPhone);
                }
            } else {
                // Without a saved contact, the number comes from PhoneNumber first.
                // UnknowPhoneNumber is used only when PhoneNumber is null or empty. If both are
                // empty, neither the phone list nor the saved-contact flag is set.
                if (cursor.getString(cursor.getColumnIndex("PhoneNumber")) != null && !cursor.getString(cursor.getColumnIndex("PhoneNumber")).isEmpty()) {
                    String oldPhone = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
                    // A "+" is prepended only when the number does not already start with one, so
                    // "84901234567" becomes "+84901234567" and "+84901234567" stays as it is.
                    if (!TextUtils.isEmpty(oldPhone) && !oldPhone.startsWith("+"))
                        oldPhone = "+" + oldPhone;

                    contactObject.setZippieContact(false);

                    ArrayList<String> listPhone = new ArrayList<>();
                    listPhone.add(oldPhone);
                    contactObject.setListPhone(listPhone);
                } else if (cursor.getString(cursor.getColumnIndex("UnknowPhoneNumber")) != null && !cursor.getString(cursor.getColumnIndex("UnknowPhoneNumber")).isEmpty()) {
                    String newPhone = cursor.getString(cursor.getColumnIndex("UnknowPhoneNumber"));
                    if (!TextUtils.isEmpty(newPhone) && !newPhone.startsWith("+"))
                        newPhone = "+" + newPhone;

                    contactObject.setZippieContact(false);

                    ArrayList<String> listPhone = new ArrayList<>();
                    listPhone.add(newPhone);
                    contactObject.setListPhone(listPhone);
                }
            }
            // When the cursor has rows, the message always receives a ContactObject, even one that
            // neither branch filled.
            messageObject.setContactObject(contactObject);

            //set body object.
            messageObject.setMessageContentBodyObject(messageContentBody);

            //set translate object.
            TranslateObject translateObj = new TranslateObject();
            // The translation fields come from columns joined onto the message row. Language
            // codes, texts and names are copied as stored, including nulls.
            translateObj.setLanguageCodeFrom(cursor.getString(cursor.getColumnIndex("language_code_from")));
            translateObj.setLanguageCodeTo(cursor.getString(cursor.getColumnIndex("language_code_to")));

            translateObj.setTranslateInput(cursor.getString(cursor.getColumnIndex("translate_from")));
            translateObj.setTranslateOutput(cursor.getString(cursor.getColumnIndex("translate_to")));
            translateObj.setLanguageNameFrom(cursor.getString(cursor.getColumnIndex("language_name_from")));
            translateObj.setLanguageNameTo(cursor.getString(cursor.getColumnIndex("language_name_to")));
            // translate_type is an integer code passed to TranslateType.fromTypeCode without any
            // range check here.
            translateObj.setTranslateType(TranslateType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("translate_type"))));
            // translate_status is read as text and converted. Null or empty gives 0, "3" gives 3,
            // and text such as "x" makes parseInt fail, prints the stack trace and falls back to
            // 0. A bad status therefore never stops the message from being read.
            String translateStatus = cursor.getString(cursor.getColumnIndex("translate_status"));

            int intTranslateStatus = 0;
            if (!TextUtils.isEmpty(translateStatus)) {
                try {
                    intTranslateStatus = Integer.parseInt(translateStatus);
                } catch (Exception e) {
                    intTranslateStatus = 0;
                    e.printStackTrace();
                }
            }
            translateObj.setStatus(TranslateStatus.fromTypeCode(intTranslateStatus));
            messageObject.setTranslateObject(translateObj);

            ParseLinkObject parseLinkObject = new ParseLinkObject();
            parseLinkObject.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            parseLinkObject.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
            // youtube_link feeds both this link preview's parse URL and, further down, the
            // message's own parse URL, so both hold the same string.
            parseLinkObject.setParseUrl(cursor.getString(cursor.getColumnIndex("youtube_link")));

            parseLinkObject.setHostName(cursor.getString(cursor.getColumnIndex("HostName")));
            // FullLinkUrl is the only optional link-preview column; title, thumbnail_url,
            // HostName, Code and MediaType must exist in the projection.
            if(cursor.getColumnIndex("FullLinkUrl") >= 0)
                parseLinkObject.setFullLinkUrl(cursor.getString(cursor.getColumnIndex("FullLinkUrl")));
            parseLinkObject.setCode(cursor.getInt(cursor.getColumnIndex("Code")));
            parseLinkObject.setMediaType(cursor.getString(cursor.getColumnIndex("MediaType")));

            messageObject.setParseLinkObject(parseLinkObject);

            messageObject.setParseUrl(cursor.getString(cursor.getColumnIndex("youtube_link")));

            // is_one_link equal to 1 marks a one-link message; any other value gives false.
            int isOneLink = cursor.getInt(cursor.getColumnIndex("is_one_link"));
            messageObject.setOneLink(isOneLink == 1 ? true : false);
        }
        return messageObject;
    }

    /**
     * Uses the same mapping, cursor guard and parsing rules as readMessageWithContact but builds
     * no ContactObject. The ContactId, name and phone columns are therefore not needed in the
     * projection; the translation and link-preview columns still are.
     */
    public static MessageObject readMessageWithTranslate(Cursor cursor){
        MessageObject messageObject = new MessageObject();

        if (cursor != null && cursor.getCount() > 0) {
            MessageContentBodyObject messageContentBody = new MessageContentBodyObject();

            //Message elements.
            messageObject.setMessageId(cursor.getString(cursor.getColumnIndex("_id")));
            messageObject.setUserId(cursor.getString(cursor.getColumnIndex("userId")));

            messageContentBody.setMessageContent(cursor.getString(cursor.getColumnIndex("message")));
            messageObject.setSentDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("sendDate"))));
            messageObject.setDeliveryDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("deliveryDate"))));
            messageObject.setIsReceiver((cursor.getInt(cursor.getColumnIndex("messageType"))));
            if(cursor.getColumnIndex("responseSeen") >= 0)
                messageObject.setIsResponseSeen(cursor.getString(cursor.getColumnIndex("responseSeen")));

            //MessageBody elements.
            if(cursor.getColumnIndex("ack") >= 0)
                messageContentBody.setAck(cursor.getString(cursor.getColumnIndex("ack")));
            if(cursor.getColumnIndex("nid") >= 0)
                messageContentBody.setNid(cursor.getString(cursor.getColumnIndex("nid")));
            messageContentBody.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            messageContentBody.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
            messageContentBody.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
            messageContentBody.setSeqSend(cursor.getString(cursor.getColumnIndex("seqSend")));
            messageContentBody.parseJsonLegacy(messageContentBody.getMessageContent());

            int intAutoTranslation = cursor.getInt(cursor.getColumnIndex("AutoTranslation"));
            messageObject.setTranslate(intAutoTranslation == 1 ? true : false);

            if(cursor.getColumnIndex("MessageMediaStatus") >= 0)
                messageObject.setMessageMediaStatus(cursor.getInt(cursor.getColumnIndex("MessageMediaStatus")));

            //set body object.
            messageObject.setMessageContentBodyObject(messageContentBody);

            //set translate object.
            TranslateObject translateObj = new TranslateObject();
            translateObj.setLanguageCodeFrom(cursor.getString(cursor.getColumnIndex("language_code_from")));
            translateObj.setLanguageCodeTo(cursor.getString(cursor.getColumnIndex("language_code_to")));

            translateObj.setTranslateInput(cursor.getString(cursor.getColumnIndex("translate_from")));
            translateObj.setTranslateOutput(cursor.getString(cursor.getColumnIndex("translate_to")));
            translateObj.setLanguageNameFrom(cursor.getString(cursor.getColumnIndex("language_name_from")));
            translateObj.setLanguageNameTo(cursor.getString(cursor.getColumnIndex("language_name_to")));
            translateObj.setTranslateType(TranslateType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("translate_type"))));
            // The status text follows the same conversion as in readMessageWithContact: missing or
            // malformed text maps to code 0.
            String translateStatus = cursor.getString(cursor.getColumnIndex("translate_status"));

            int intTranslateStatus = 0;
            if (!TextUtils.isEmpty(translateStatus)) {
                try {
                    intTranslateStatus = Integer.parseInt(translateStatus);
                } catch (Exception e) {
                    intTranslateStatus = 0;
                    e.printStackTrace();
                }
            }
            translateObj.setStatus(TranslateStatus.fromTypeCode(intTranslateStatus));
            messageObject.setTranslateObject(translateObj);

            ParseLinkObject parseLinkObject = new ParseLinkObject();
            parseLinkObject.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            parseLinkObject.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
            parseLinkObject.setParseUrl(cursor.getString(cursor.getColumnIndex("youtube_link")));

            parseLinkObject.setHostName(cursor.getString(cursor.getColumnIndex("HostName")));
            if(cursor.getColumnIndex("FullLinkUrl") >= 0)
                parseLinkObject.setFullLinkUrl(cursor.getString(cursor.getColumnIndex("FullLinkUrl")));
            parseLinkObject.setCode(cursor.getInt(cursor.getColumnIndex("Code")));
            parseLinkObject.setMediaType(cursor.getString(cursor.getColumnIndex("MediaType")));

            messageObject.setParseLinkObject(parseLinkObject);

            messageObject.setParseUrl(cursor.getString(cursor.getColumnIndex("youtube_link")));

            int isOneLink = cursor.getInt(cursor.getColumnIndex("is_one_link"));
            messageObject.setOneLink(isOneLink == 1 ? true : false);
        }
        return messageObject;
    }

    /**
     * Returns the seqSend text of the current row, the same value the message readers store on the
     * content body.
     */
    public static String readSeqSend(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("seqSend"));
    }

    /**
     * Builds a thread summary from a row holding a thread's latest message joined with contact and
     * group data. Unlike the message readers it has no null or empty cursor guard, so it must
     * receive a cursor on a valid row. The result's last message carries the contact. The thread's
     * partner id and group flag are derived from the message's groupId.
     */
    public static MessageThreadObject readMessageThread(Cursor cursor) {
        MessageThreadObject messageThreadObject = new MessageThreadObject();
        MessageObject partnerMessage = new MessageObject();
        MessageContentBodyObject messageContentBody = new MessageContentBodyObject();
        //Message elements.
        partnerMessage.setMessageId(cursor.getString(cursor.getColumnIndex("_id")));
        partnerMessage.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        messageContentBody.setMessageContent(cursor.getString(cursor.getColumnIndex("message")));
        // Both dates must parse as longs; a null or non-numeric value throws NumberFormatException
        // out of this method.
        partnerMessage.setSentDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("sendDate"))));
        partnerMessage.setDeliveryDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("deliveryDate"))));
        messageContentBody.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        messageContentBody.setSeqSend(cursor.getString(cursor.getColumnIndex("seqSend")));
        messageContentBody.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
        messageContentBody.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        messageContentBody.parseJsonLegacy(messageContentBody.getMessageContent());
        partnerMessage.setIsReceiver((cursor.getInt(cursor.getColumnIndex("messageType"))));
        if(cursor.getColumnIndex("responseSeen") >= 0)
            partnerMessage.setIsResponseSeen(cursor.getString(cursor.getColumnIndex("responseSeen")));

        // The body is attached here, before the wishlist check below reads groupId back through
        // getMessageContentBodyObject. That check depends on this order.
        partnerMessage.setMessageContentBodyObject(messageContentBody);

        //ContactObject
        int contactID = cursor.getInt(cursor.getColumnIndex("ContactId"));
        ContactObject contactObject = new ContactObject();
        // Here only a positive ContactId counts as a saved contact. Names are copied as stored,
        // without the emptiness checks used by the message readers. Neither branch sets the
        // saved-contact flag.
        if (contactID > 0) {
            contactObject.setId(contactID);
            contactObject.setContactID(contactID + "");
            contactObject.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
            contactObject.setLastName(cursor.getString(cursor.getColumnIndex("lastname")));
            contactObject.setNativeLookupKey(cursor.getString(cursor.getColumnIndex("Backup1")));
            contactObject.setRawContactId(cursor.getInt(cursor.getColumnIndex("Backup2")));
            contactObject.setURLAvatar(cursor.getString(cursor.getColumnIndex("AvatarThumbnail")));

            String listPhoneValue = cursor.getString(cursor.getColumnIndex("listphone"));
            if (!TextUtils.isEmpty(listPhoneValue)) {
                ArrayList<String> listPhone = new ArrayList<>(Arrays.asList(listPhoneValue.split(";")));
                contactObject.setListPhone(listPhone);
            }
        } else {
            ArrayList<String> listPhone = new ArrayList<>();
            // Without a contact, a number containing "+" anywhere is kept as it is; otherwise "+"
            // is prepended, so "12345" becomes "+12345". A null or empty PhoneNumber leaves the
            // list empty rather than unset. inputPhone is copied in every case.
            String oldPhone = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
            if (!TextUtils.isEmpty(oldPhone)) {
                // prepend "+" when the stored number has none
                if (oldPhone.contains("+")) {
                    listPhone.add(oldPhone);
                } else {
                    listPhone.add("+" + oldPhone);
                }
            }
            contactObject.setInputPhone(cursor.getString(cursor.getColumnIndex("inputPhone")));

            contactObject.setListPhone(listPhone);
        }

        // The wishlist flag is considered only for one-to-one threads with a saved contact. The
        // text is parsed: "1" gives true and any other integer false. Non-numeric text prints the
        // stack trace and leaves the flag unset, as does an empty column.
        if (TextUtils.isEmpty(partnerMessage.getMessageContentBodyObject().getGroupId()) && contactID > 0) {
            String strHasWishList = cursor.getString(cursor.getColumnIndex("wishlist"));
            if (!TextUtils.isEmpty(strHasWishList)) {
                try {
                    int intHasWishList = Integer.parseInt(strHasWishList);
                    messageThreadObject.setHasWishList(intHasWishList == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The group name becomes the display name only when it has at least one non-whitespace
        // character. A value of "   " is ignored, so the thread keeps its default display name.
        String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
        if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(groupName.trim())) {
            messageThreadObject.setDisplayName(groupName);
        }

        partnerMessage.setContactObject(contactObject);

        //set partner message.
        messageThreadObject.setLastMessageObject(partnerMessage);

        //set GroupChat flag.
        String groupId = messageContentBody.getGroupId();
        // An empty groupId marks a one-to-one thread keyed by the sender's userId. Otherwise the
        // thread is a group chat keyed by the groupId itself.
        if (TextUtils.isEmpty(groupId)) {
            messageThreadObject.setIsGroupChat(false);
            messageThreadObject.setPartnerId(partnerMessage.getUserId());
        } else {
            messageThreadObject.setIsGroupChat(true);
            messageThreadObject.setPartnerId(messageContentBody.getGroupId());
        }

        return messageThreadObject;
    }

    /**
     * Maps a sticker package row. server_id becomes the package id, and Type is decoded through
     * OwnStickerType.fromTypeCode.
     */
    public static OwnStickerCategoryObject readOwnStickerCategory(Cursor cursor) {
        OwnStickerCategoryObject ownStickerCategoryObject = new OwnStickerCategoryObject();
        ownStickerCategoryObject.setPackageId(cursor.getString(cursor.getColumnIndex("server_id")));
        ownStickerCategoryObject.setOwnStickerType(OwnStickerType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("Type"))));
        ownStickerCategoryObject.setDefaultImage(cursor.getString(cursor.getColumnIndex("DefaultImage")));
        // The gif flag is set only for the codes 0 and 1; any other value leaves it at the
        // object's default. The column is read a second time for the 1 test.
        if (cursor.getInt(cursor.getColumnIndex("isGif")) == 0) {
            ownStickerCategoryObject.setGif(false);
        } else if (cursor.getInt(cursor.getColumnIndex("isGif")) == 1) {
            ownStickerCategoryObject.setGif(true);
        }
        return ownStickerCategoryObject;
    }

    /**
     * Maps one sticker row. _id is read as a long, server_package_id links the sticker to its
     * package, and server_id is the sticker's own id.
     */
    public static OwnStickerObject readOwnSticker(Cursor cursor) {
        OwnStickerObject ownStickerObject = new OwnStickerObject();
        ownStickerObject.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        ownStickerObject.setPackageId(cursor.getString(cursor.getColumnIndex("server_package_id")));
        ownStickerObject.setStickerId(cursor.getString(cursor.getColumnIndex("server_id")));
        // Backup1 holds the gif flag as text: "1" gives true, any other integer false, and null or
        // empty leaves the flag untouched. Non-integer text makes parseInt throw out of this
        // method.
        String strOwnStickerIsGif = cursor.getString(cursor.getColumnIndex("Backup1"));
        if (!TextUtils.isEmpty(strOwnStickerIsGif)) {
            int intOwnStickerIsGif = Integer.parseInt(strOwnStickerIsGif);
            if (intOwnStickerIsGif == 1) {
                ownStickerObject.setGif(true);
            } else {
                ownStickerObject.setGif(false);
            }
        }
        return ownStickerObject;
    }

    /**
     * Reads only the two server id columns, for projections that select just those; _id and the
     * gif flag stay unset.
     */
    public static OwnStickerObject readOwnStickerIds(Cursor cursor) {
        OwnStickerObject ownStickerObject = new OwnStickerObject();
        ownStickerObject.setPackageId(cursor.getString(cursor.getColumnIndex("server_package_id")));
        ownStickerObject.setStickerId(cursor.getString(cursor.getColumnIndex("server_id")));
        return ownStickerObject;
    }

    /**
     * Builds a link preview from a link row on its own. Unlike the copy inside the message
     * readers, it also records seqSend, which ties the preview to its message. FullLinkUrl is
     * optional; every other column must be present.
     */
    public static ParseLinkObject readParseLink(Cursor cursor){
        ParseLinkObject parseLinkObject = new ParseLinkObject();

        parseLinkObject.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        parseLinkObject.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
        parseLinkObject.setParseUrl(cursor.getString(cursor.getColumnIndex("youtube_link")));
        parseLinkObject.setSeqSend(cursor.getString(cursor.getColumnIndex("seqSend")));
        parseLinkObject.setHostName(cursor.getString(cursor.getColumnIndex("HostName")));
        if(cursor.getColumnIndex("FullLinkUrl") >= 0)
            parseLinkObject.setFullLinkUrl(cursor.getString(cursor.getColumnIndex("FullLinkUrl")));
        parseLinkObject.setCode(cursor.getInt(cursor.getColumnIndex("Code")));
        parseLinkObject.setMediaType(cursor.getString(cursor.getColumnIndex("MediaType")));

        return parseLinkObject;
    }

    /**
     * Maps a purchase history row into AccountPurchasedHistory. All reads sit in one try block. If
     * any call throws, the stack trace is printed and the object is returned holding only the
     * fields set before the failure. Text fields are set only when non-null; numeric columns are
     * read without a null test.
     */
    public static AccountPurchasedHistory readAccountPurchasedHistory(Cursor cursor){
        AccountPurchasedHistory purchasedHistory = new AccountPurchasedHistory();

        try {

            // Status, SortInGroup and GroupPaymentType are read first with no guard.
            // PaymentStatus.fromCode receives the raw integer.
            purchasedHistory.setStatus(PaymentStatus.fromCode(cursor.getInt(cursor.getColumnIndex("Status"))));
            purchasedHistory.setSortInGroup(cursor.getInt(cursor.getColumnIndex("SortInGroup")));
            purchasedHistory.setGroupPaymentType(cursor.getInt(cursor.getColumnIndex("GroupPaymentType")));

            if (cursor.getString(cursor.getColumnIndex("Phone")) != null) {
                purchasedHistory.setPhoneNumber(cursor.getString(cursor.getColumnIndex("Phone")));
            }
            // ProductType is stored as a text code and decoded by ProductType.fromTypeCode. It is
            // refined further once IsMySelf has been read below.
            if (cursor.getString(cursor.getColumnIndex("ProductType")) != null) {
                purchasedHistory.setProductType(ProductType.fromTypeCode(cursor.getString(cursor.getColumnIndex("ProductType"))));
            }
            if (cursor.getString(cursor.getColumnIndex("OrderId")) != null) {
                purchasedHistory.setOrderId(cursor.getString(cursor.getColumnIndex("OrderId")));
            }
            if (cursor.getString(cursor.getColumnIndex("ProductCode")) != null) {
                purchasedHistory.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
            }
            if (cursor.getString(cursor.getColumnIndex("ProductName")) != null) {
                purchasedHistory.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
            }
            if (cursor.getString(cursor.getColumnIndex("ProductGroupName")) != null) {
                purchasedHistory.setProductGroupName(cursor.getString(cursor.getColumnIndex("ProductGroupName")));
            }
            if (cursor.getString(cursor.getColumnIndex("Country")) != null) {
                purchasedHistory.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
            }

            purchasedHistory.setEgiftCardStatus(cursor.getInt(cursor.getColumnIndex("CardStatus")));

            if (cursor.getString(cursor.getColumnIndex("DestPhone")) != null) {
                // DestPhone is the only number here passed through PhoneNumberFormatter.normalize
                // before storing; Phone above is copied as stored.
                purchasedHistory.setDestPhone(PhoneNumberFormatter.getInstance().normalize(cursor.getString(cursor.getColumnIndex("DestPhone"))));
            }
            if (cursor.getString(cursor.getColumnIndex("DestName")) != null) {
                purchasedHistory.setDestName(cursor.getString(cursor.getColumnIndex("DestName")));
            }
            if (cursor.getString(cursor.getColumnIndex("DestCurrency")) != null) {
                purchasedHistory.setDestCurrency(cursor.getString(cursor.getColumnIndex("DestCurrency")));
            }

            // Amounts are read with getDouble and wrapped in BigDecimal, without the null test the
            // surrounding text fields get.
            purchasedHistory.setDestAmount(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("DestAmount"))));

            if (cursor.getString(cursor.getColumnIndex("TxId")) != null) {
                purchasedHistory.setTxId(cursor.getString(cursor.getColumnIndex("TxId")));
            }

            // IsMySelf is stored on the object as the raw integer. It also decides the product
            // type refinement just below.
            int isMySelf = cursor.getInt(cursor.getColumnIndex("IsMySelf"));
            purchasedHistory.setIsMySelf(isMySelf);

            // A plain TOPUP is split by recipient: IsMySelf 0 gives TOPUP_FRIENDS, and any other
            // value, such as 1, gives TOPUP_MYPHONE. This must come after the ProductType read
            // above. Other product types stay as decoded.
            if(purchasedHistory.getProductType().equals(ProductType.TOPUP)) {
                if (isMySelf == 0) {
                    purchasedHistory.setProductType(ProductType.TOPUP_FRIENDS);
                } else {
                    purchasedHistory.setProductType(ProductType.TOPUP_MYPHONE);
                }
            }

            if (cursor.getString(cursor.getColumnIndex("CreatedTime")) != null) {
                purchasedHistory.setCreatedTime(cursor.getString(cursor.getColumnIndex("CreatedTime")));
            }

            purchasedHistory.setAmount(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("Amount"))));
            purchasedHistory.setPaymentAmount(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("PaymentAmount"))));

            if (cursor.getString(cursor.getColumnIndex("Delivery")) != null) {
                purchasedHistory.setDelivery(cursor.getString(cursor.getColumnIndex("Delivery")));
            }
            if (cursor.getString(cursor.getColumnIndex("Message")) != null) {
                purchasedHistory.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
            }
            if (cursor.getString(cursor.getColumnIndex("Currency")) != null) {
                purchasedHistory.setCurrency(cursor.getString(cursor.getColumnIndex("Currency")));
            }
            if (cursor.getString(cursor.getColumnIndex("AcctId")) != null) {
                purchasedHistory.setAcctId(cursor.getString(cursor.getColumnIndex("AcctId")));
            }

            // Fee, point, discount, bonus and venue figures follow the same rule: each double
            // column is read unconditionally and wrapped in a BigDecimal.
            purchasedHistory.setFee(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("Fee"))));
            purchasedHistory.setPoint(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("Point"))));
            purchasedHistory.setPointAmount(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("PointAmount"))));
            purchasedHistory.setDiscount(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("Discount"))));
            purchasedHistory.setBonus(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("Bonus"))));
            purchasedHistory.setPaymentFee(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("PaymentFee"))));
            purchasedHistory.setVenueAmount(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("VenueAmount"))));
            purchasedHistory.setVenueDiscount(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("VenueDiscount"))));
            purchasedHistory.setCcFee(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("CcFee"))));
            purchasedHistory.setPointFee(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("PointFee"))));
            if (cursor.getString(cursor.getColumnIndex("PromoId")) != null) {
                purchasedHistory.setPromoId(cursor.getString(cursor.getColumnIndex("PromoId")));
            }
            if (cursor.getString(cursor.getColumnIndex("ImageUrl")) != null) {
                purchasedHistory.setImageUrl(cursor.getString(cursor.getColumnIndex("ImageUrl")));
            }
            if (cursor.getString(cursor.getColumnIndex("ImageFullUrl")) != null) {
                purchasedHistory.setImageFullUrl(cursor.getString(cursor.getColumnIndex("ImageFullUrl")));
            }
            if (cursor.getString(cursor.getColumnIndex("PaymentSettingId")) != null) {
                purchasedHistory.setPaymentSettingId(cursor.getString(cursor.getColumnIndex("PaymentSettingId")));
            }

            if (cursor.getString(cursor.getColumnIndex("DisplayInfo")) != null) {
                purchasedHistory.setDisplayInfo(cursor.getString(cursor.getColumnIndex("DisplayInfo")));
            }

            if (cursor.getString(cursor.getColumnIndex("PaymentMethod")) != null) {
                purchasedHistory.setPaymentMethod(cursor.getString(cursor.getColumnIndex("PaymentMethod")));
            }

            if (cursor.getString(cursor.getColumnIndex("PaymentTypeGroup")) != null) {
                purchasedHistory.setPaymentTypeGroup(cursor.getString(cursor.getColumnIndex("PaymentTypeGroup")));
            }

            // PaymentMethodServiceValue is stored as the raw integer, with no decoding.
            purchasedHistory.setPaymentMethodServiceValue(cursor.getInt(cursor.getColumnIndex("PaymentMethodServiceValue")));

            if (cursor.getString(cursor.getColumnIndex("ReceiverName")) != null) {
                purchasedHistory.setReceiverName(cursor.getString(cursor.getColumnIndex("ReceiverName")));
            }
            if (cursor.getString(cursor.getColumnIndex("ReceiverId")) != null) {
                purchasedHistory.setReceiverId(cursor.getString(cursor.getColumnIndex("ReceiverId")));
            }

            if (cursor.getString(cursor.getColumnIndex("ExpiredDate")) != null) {
                purchasedHistory.setExpiredDate(cursor.getString(cursor.getColumnIndex("ExpiredDate")));
            }
            if (cursor.getString(cursor.getColumnIndex("ExternalId")) != null) {
                purchasedHistory.setExternalId(cursor.getString(cursor.getColumnIndex("ExternalId")));
            }

            if (cursor.getString(cursor.getColumnIndex("BarCode")) != null) {
                purchasedHistory.setBarCode(cursor.getString(cursor.getColumnIndex("BarCode")));
            }
            if (cursor.getString(cursor.getColumnIndex("BarCodeImage")) != null) {
                purchasedHistory.setBarCodeImage(cursor.getString(cursor.getColumnIndex("BarCodeImage")));
            }

            if (cursor.getString(cursor.getColumnIndex("OpenDate")) != null) {
                purchasedHistory.setOpenDate(cursor.getString(cursor.getColumnIndex("OpenDate")));
            }
            if (cursor.getString(cursor.getColumnIndex("ConfirmDate")) != null) {
                purchasedHistory.setConfirmDate(cursor.getString(cursor.getColumnIndex("ConfirmDate")));
            }
            if (cursor.getString(cursor.getColumnIndex("TransferDate")) != null) {
                purchasedHistory.setTransferDate(cursor.getString(cursor.getColumnIndex("TransferDate")));
            }

            if (cursor.getString(cursor.getColumnIndex("DisplayUrl")) != null) {
                purchasedHistory.setDisplayUrl(cursor.getString(cursor.getColumnIndex("DisplayUrl")));
            }
            if (cursor.getString(cursor.getColumnIndex("RedirectUrl")) != null) {
                purchasedHistory.setRedirectUrl(cursor.getString(cursor.getColumnIndex("RedirectUrl")));
            }

            if (cursor.getString(cursor.getColumnIndex("MerchantStatus")) != null) {
                purchasedHistory.setMerchantStatus(cursor.getString(cursor.getColumnIndex("MerchantStatus")));
            }
            if (cursor.getString(cursor.getColumnIndex("MerchantCode")) != null) {
                purchasedHistory.setMerchantCode(cursor.getString(cursor.getColumnIndex("MerchantCode")));
            }

            // BitcoinAmount is text. Null or empty is skipped; otherwise the text is parsed as a
            // double. A value of zero or below stores "" instead of a number. Text that is not a
            // number throws, and the outer catch then ends the read, leaving every later field
            // unset.
            if (cursor.getString(cursor.getColumnIndex("BitcoinAmount")) != null && !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("BitcoinAmount")))) {
                double doubleBitcoinAmt = Double.parseDouble(cursor.getString(cursor.getColumnIndex("BitcoinAmount")));
                if (doubleBitcoinAmt > 0) {
                    // The pattern allows up to nine fraction digits with no trailing zeros and no
                    // grouping. So 1.25000000 becomes "1.25", 2.0 becomes "2", and 1.1234567896
                    // rounds to "1.12345679".
                    DecimalFormat formatter = new DecimalFormat("###.#########");
                    purchasedHistory.setBitcoinAmount(formatter.format(doubleBitcoinAmt));
                } else {
                    purchasedHistory.setBitcoinAmount("");
                }
            }
            if (cursor.getString(cursor.getColumnIndex("BitcoinAddress")) != null) {
                purchasedHistory.setBitcoinAddress(cursor.getString(cursor.getColumnIndex("BitcoinAddress")));
            }
            if (cursor.getString(cursor.getColumnIndex("CurrentTime")) != null) {
                purchasedHistory.setCurrentTime(cursor.getString(cursor.getColumnIndex("CurrentTime")));
            }

            if (cursor.getString(cursor.getColumnIndex("PhotoUrl")) != null) {
                purchasedHistory.setMessagePhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
            }
            if (cursor.getString(cursor.getColumnIndex("PostCardUrl")) != null) {
                purchasedHistory.setMessagePostCardUrl(cursor.getString(cursor.getColumnIndex("PostCardUrl")));
            }
            if (cursor.getString(cursor.getColumnIndex("VideoUrl")) != null) {
                purchasedHistory.setMessageVideoUrl(cursor.getString(cursor.getColumnIndex("VideoUrl")));
            }
            if (cursor.getString(cursor.getColumnIndex("ThumbVideoUrl")) != null) {
                purchasedHistory.setMessageVideoThumbUrl(cursor.getString(cursor.getColumnIndex("ThumbVideoUrl")));
            }

            if (cursor.getColumnIndex("Instruction") >= 0 && cursor.getString(cursor.getColumnIndex("Instruction")) != null) {
                purchasedHistory.setInstruction(cursor.getString(cursor.getColumnIndex("Instruction")));
            }

            if (cursor.getString(cursor.getColumnIndex("Pin")) != null) {
                purchasedHistory.setPin(cursor.getString(cursor.getColumnIndex("Pin")));
            }

            if (cursor.getString(cursor.getColumnIndex("LandingUrl")) != null) {
                purchasedHistory.setLandingUrl(cursor.getString(cursor.getColumnIndex("LandingUrl")));
            }

            // From here the generic Backup columns hold purchase data: Backup1 the sub product
            // type code, Backup2 an estimation date, Backup3 the item count, Backup4 the package
            // name and Backup5 the product group code.
            if (cursor.getString(cursor.getColumnIndex("Backup1")) != null) {
                purchasedHistory.setSubProductTypeCode(cursor.getString(cursor.getColumnIndex("Backup1")));
            }

            if (cursor.getString(cursor.getColumnIndex("Backup2")) != null) {
                purchasedHistory.setEstimationDate(cursor.getString(cursor.getColumnIndex("Backup2")));
            }

            // Backup3 is parsed as the item count. "3" gives 3, non-numeric text prints the trace
            // and gives 0, and a null column leaves the count unset. The column is fetched twice,
            // once for the null test and once for parsing.
            String strNumItem = cursor.getString(cursor.getColumnIndex("Backup3"));
            if (strNumItem != null) {
                int intNumItem = 0;
                try {
                    intNumItem = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Backup3")));
                } catch (Exception e) {
                    intNumItem = 0;
                    e.printStackTrace();
                }
                purchasedHistory.setNumItem(intNumItem);
            }

            if (cursor.getString(cursor.getColumnIndex("Backup4")) != null) {
                purchasedHistory.setPackageName(cursor.getString(cursor.getColumnIndex("Backup4")));
            }

            if (cursor.getString(cursor.getColumnIndex("Backup5")) != null) {
                purchasedHistory.setProductGroupCode(cursor.getString(cursor.getColumnIndex("Backup5")));
            }

            // From PromoCode onward each column is optional. It is read only when getColumnIndex
            // finds it in the projection, and text columns must also be non-null.
            if (cursor.getColumnIndex("PromoCode") >= 0 && cursor.getString(cursor.getColumnIndex("PromoCode")) != null) {
                purchasedHistory.setPromoCode(cursor.getString(cursor.getColumnIndex("PromoCode")));
            }

            if (cursor.getColumnIndex("PaymentAmountWithoutPromoCode") >= 0)
                purchasedHistory.setPaymentAmountWithoutPromoCode(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("PaymentAmountWithoutPromoCode"))));

            if (cursor.getColumnIndex("EventName") >= 0 && cursor.getString(cursor.getColumnIndex("EventName")) != null) {
                purchasedHistory.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
            }

            // NumVote, SendStatus and FlowType each wrap getInt in their own try. A read failure
            // stores 0 and lets the remaining fields load, instead of jumping to the outer catch.
            if (cursor.getColumnIndex("NumVote") >= 0) {
                int numberOfVote = 0;
                try {
                    numberOfVote = cursor.getInt(cursor.getColumnIndex("NumVote"));
                } catch (Exception e) {
                    numberOfVote = 0;
                    e.printStackTrace();
                }
                purchasedHistory.setNumVote(numberOfVote);
            }

            if (cursor.getColumnIndex("PromoCodeDiscount") >= 0)
                purchasedHistory.setPromoCodeDiscount(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("PromoCodeDiscount"))));

            if (cursor.getColumnIndex("PromoCodeBonus") >= 0)
                purchasedHistory.setPromoCodeBonus(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("PromoCodeBonus"))));

            if (cursor.getColumnIndex("CountryUrl") >= 0 && cursor.getString(cursor.getColumnIndex("CountryUrl")) != null)
                purchasedHistory.setCountryURL(cursor.getString(cursor.getColumnIndex("CountryUrl")));

            if (cursor.getColumnIndex("ProductDescription") >= 0 && cursor.getString(cursor.getColumnIndex("ProductDescription")) != null)
                purchasedHistory.setProductDescription(cursor.getString(cursor.getColumnIndex("ProductDescription")));

            if (cursor.getColumnIndex("DeliveryDate") >= 0 && cursor.getString(cursor.getColumnIndex("DeliveryDate")) != null)
                purchasedHistory.setDeliveryDate(cursor.getString(cursor.getColumnIndex("DeliveryDate")));

            if (cursor.getColumnIndex("PaymentDescription") >= 0 && cursor.getString(cursor.getColumnIndex("PaymentDescription")) != null)
                purchasedHistory.setPaymentDescription(cursor.getString(cursor.getColumnIndex("PaymentDescription")));

            if (cursor.getColumnIndex("PaymentTermsAndConditions") >= 0 && cursor.getString(cursor.getColumnIndex("PaymentTermsAndConditions")) != null)
                purchasedHistory.setPaymentTermsAndConditions(cursor.getString(cursor.getColumnIndex("PaymentTermsAndConditions")));

            if (cursor.getColumnIndex("DeliveryTimezone") >= 0 && cursor.getString(cursor.getColumnIndex("DeliveryTimezone")) != null)
                purchasedHistory.setDeliveryTimezone(cursor.getString(cursor.getColumnIndex("DeliveryTimezone")));

            if (cursor.getColumnIndex("SendStatus") >= 0) {
                int sendStatus = 0;
                try {
                    sendStatus = cursor.getInt(cursor.getColumnIndex("SendStatus"));
                } catch (Exception e) {
                    sendStatus = 0;
                    e.printStackTrace();
                }
                purchasedHistory.setSendStatus(sendStatus);
            }

            if (cursor.getColumnIndex("Sku") >= 0 && cursor.getString(cursor.getColumnIndex("Sku")) != null)
                purchasedHistory.setSku(cursor.getString(cursor.getColumnIndex("Sku")));

            if (cursor.getColumnIndex("PaymentPowerBy") >= 0 && cursor.getString(cursor.getColumnIndex("PaymentPowerBy")) != null)
                purchasedHistory.setPaymentPowerBy(cursor.getString(cursor.getColumnIndex("PaymentPowerBy")));

            if (cursor.getColumnIndex("PaymentAmountWithoutFee") >= 0)
                purchasedHistory.setPaymentAmountWithoutFee(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("PaymentAmountWithoutFee"))));

            if (cursor.getColumnIndex("PaymentTypeCode") >= 0 && cursor.getString(cursor.getColumnIndex("PaymentTypeCode")) != null)
                purchasedHistory.setPaymentTypeCode(cursor.getString(cursor.getColumnIndex("PaymentTypeCode")));

            if (cursor.getColumnIndex("FlowType") >= 0) {
                int flowType = 0;
                try {
                    flowType = cursor.getInt(cursor.getColumnIndex("FlowType"));
                } catch (Exception e) {
                    flowType = 0;
                    e.printStackTrace();
                }
                purchasedHistory.setFlowType(flowType);
            }

        } catch (Exception e) {
            // Catches anything thrown above, including a BitcoinAmount parse failure, and returns
            // the object as filled so far.
            e.printStackTrace();
        }

        return purchasedHistory;
    }

    /**
     * Returns the Phone column text. readPhoneNumber reads the differently named PhoneNumber
     * column.
     */
    public static String readPhone(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("Phone"));
    }


    /**
     * Pairs a phone number with its raw contact id, using the holder's count slot to carry the
     * RawContactId integer.
     */
    public static ValueHolder readPhoneNumberEntry(Cursor cursor){
        ValueHolder pInfo = new ValueHolder();
        pInfo.setValue(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
        pInfo.setCount(cursor.getInt(cursor.getColumnIndex("RawContactId")));
        return pInfo;
    }

    /**
     * Returns PhoneNumber as stored, with no "+" added, unlike the contact readers that prefix it.
     */
    public static String readPhoneNumber(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("PhoneNumber"));
    }

    /**
     * Reads RawContactId as an int, the same column readPhoneNumberEntry puts into the holder's
     * count.
     */
    public static int readRawContactId(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex("RawContactId"));
    }

    /**
     * Returns the RCSUserId text, the value readContactWithRcsId stores as the contact's RCS user
     * id.
     */
    public static String readRcsUserId(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("RCSUserId"));
    }

    /**
     * Returns the VM column as text, the value readContactInfoDetail passes to setVM.
     */
    public static String readVm(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("VM"));
    }

    /**
     * Reads Backup3 as text, exactly as readBackup3Text and readBackup3 do.
     */
    public static String readBackup3Value(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("Backup3"));
    }

    /**
     * Returns Backup5 as raw text without interpreting it. Contact readers treat 1 in this column
     * as a wish list flag, while the purchase reader stores it as the product group code.
     */
    public static String readBackup5(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("Backup5"));
    }



    /**
     * Reads a conversation's translation settings. language_code and language_name describe the
     * sending side, while the receiving side and two flags sit in the generic Backup columns.
     */
    public static TranslateConversation readTranslateConversation(Cursor cursor){
        TranslateConversation translateConversation = new TranslateConversation();
        translateConversation.setLanguageCodeSend(cursor.getString(cursor.getColumnIndex("language_code")));
        translateConversation.setLanguageNameSend(cursor.getString(cursor.getColumnIndex("language_name")));
        translateConversation.setConversationId(cursor.getString(cursor.getColumnIndex("conversation_id")));

        //Backup1
        int intDefaultTranslate = cursor.getInt(cursor.getColumnIndex("Backup1"));
        // Only 1 enables automatic translation; 0 or any other value leaves it off.
        translateConversation.setAutoTranslation(intDefaultTranslate == 1 ? true : false);

        //Backup2
        translateConversation.setLanguageCodeReceive(cursor.getString(cursor.getColumnIndex("Backup2")));

        //Backup3
        translateConversation.setLanguageNameReceive(cursor.getString(cursor.getColumnIndex("Backup3")));

        //Backup4
        int intShowPopup = cursor.getInt(cursor.getColumnIndex("Backup4"));
        // Backup4 equal to 1 shows the message pop-up; any other value sets it false.
        translateConversation.setShowMessagePopUp((intShowPopup == 1 ? true : false));

        return translateConversation;
    }

    /**
     * Reads a standalone translation record keyed by seqSend. Unlike the copy built inside the
     * message readers, its status comes from Backup2 as an integer, and it records the receive
     * direction from Backup1.
     */
    public static TranslateObject readTranslateObject(Cursor cursor){
        TranslateObject translate = new TranslateObject();

        String seqSend = cursor.getString(cursor.getColumnIndex("seqSend"));
        translate.setSeqSend(seqSend);
        String translateInput = cursor.getString(cursor.getColumnIndex("translate_from"));
        translate.setTranslateInput(translateInput);

        translate.setTranslateOutput(cursor.getString(cursor.getColumnIndex("translate_to")));
        translate.setLanguageCodeFrom(cursor.getString(cursor.getColumnIndex("language_code_from")));
        translate.setLanguageNameFrom(cursor.getString(cursor.getColumnIndex("language_name_from")));
        translate.setLanguageCodeTo(cursor.getString(cursor.getColumnIndex("language_code_to")));
        translate.setLanguageNameTo(cursor.getString(cursor.getColumnIndex("language_name_to")));

        // The status code is read as an int straight from Backup2 and decoded, with no text
        // parsing step.
        translate.setStatus(TranslateStatus.fromTypeCode(cursor.getInt(cursor.getColumnIndex("Backup2"))));

        // Only type codes 1 and 2 are mapped; any other code leaves the translate type unset
        // instead of passing it to fromTypeCode. The second test reads the column again rather
        // than reusing translateType.
        int translateType = cursor.getInt(cursor.getColumnIndex("translate_type"));
        if (translateType == 1) {
            translate.setTranslateType(TranslateType.fromTypeCode(1));
        } else if (cursor.getInt(cursor.getColumnIndex("translate_type")) == 2) {
            translate.setTranslateType(TranslateType.fromTypeCode(2));
        }

        // Backup1 equal to 1 marks a received translation; 0 or any other value marks it as not
        // received.
        int isReceive = cursor.getInt(cursor.getColumnIndex("Backup1"));
        translate.setReceive(isReceive == 1);

        return translate;
    }

    /**
     * Builds a small contact for a row keyed by RCS user id. Backup2 supplies the display name and
     * Backup3 the avatar URL.
     */
    public static ContactObject readContactWithRcsId(Cursor cursor){
        ContactObject contactObject = new ContactObject();
        contactObject.setDisplayName(cursor.getString(cursor.getColumnIndex("Backup2")));
        contactObject.setURLAvatar(cursor.getString(cursor.getColumnIndex("Backup3")));

        ArrayList<String> listPhoneContact = new ArrayList<String>();
        String phoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
        // The list gets exactly one entry, made by prefixing "+" to whatever normalize returns for
        // the stored PhoneNumber.
        String numberFormatter = PhoneNumberFormatter.getInstance().normalize(phoneNumber);
        listPhoneContact.add("+" + numberFormatter);
        contactObject.setListPhone(listPhoneContact);

        String rcsUserId = cursor.getString(cursor.getColumnIndex("RCSUserId"));
        contactObject.setRcsUserid(rcsUserId);

        return contactObject;
    }

    /**
     * Reads the contact's number, RCS user id, IM and VM values, and hands the Backup4 value to
     * setWS.
     */
    public static ContactInfoDetail readContactInfoDetailFull(Cursor cursor){
        ContactInfoDetail contactInfoDetail = new ContactInfoDetail();
        contactInfoDetail.setPhoneNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
        contactInfoDetail.setRCSUserId(cursor.getString(cursor.getColumnIndex("RCSUserId")));
        contactInfoDetail.setIM(cursor.getString(cursor.getColumnIndex("IM")));
        contactInfoDetail.setVM(cursor.getString(cursor.getColumnIndex("VM")));
        contactInfoDetail.setWS(cursor.getString(cursor.getColumnIndex("Backup4")));
        return contactInfoDetail;
    }

    /**
     * Maps a point history row. As in the purchase reader, one try block covers all reads, so a
     * failure prints the trace and returns the entry filled up to that point.
     */
    public static PointHistoryBean readPointHistory(Cursor cursor){
        PointHistoryBean pointHistoryBean = new PointHistoryBean();

        try {
            if (cursor.getString(cursor.getColumnIndex("AcctId")) != null) {
                pointHistoryBean.setAcctId(cursor.getString(cursor.getColumnIndex("AcctId")));
            }
            if (cursor.getString(cursor.getColumnIndex("DateTime")) != null) {
                pointHistoryBean.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
            }
            // Point is null-tested as text and then read with getDouble, so a null column leaves
            // the point unset.
            if (cursor.getString(cursor.getColumnIndex("Point")) != null) {
                pointHistoryBean.setPoint(cursor.getDouble(cursor.getColumnIndex("Point")));
            }
            if (cursor.getString(cursor.getColumnIndex("Type")) != null) {
                pointHistoryBean.setType(cursor.getString(cursor.getColumnIndex("Type")));
            }
            if (cursor.getString(cursor.getColumnIndex("Action")) != null) {
                pointHistoryBean.setAction(cursor.getString(cursor.getColumnIndex("Action")));
            }
            if (cursor.getString(cursor.getColumnIndex("ActivatedBalance")) != null) {
                pointHistoryBean.setActivatedBalance(cursor.getString(cursor.getColumnIndex("ActivatedBalance")));
            }
            if (cursor.getString(cursor.getColumnIndex("PendingBalance")) != null) {
                pointHistoryBean.setPendingBalance(cursor.getString(cursor.getColumnIndex("PendingBalance")));
            }
            if (cursor.getString(cursor.getColumnIndex("Note")) != null) {
                pointHistoryBean.setNote(cursor.getString(cursor.getColumnIndex("Note")));
            }

            // Level is the one column in this reader read without a null test.
            pointHistoryBean.setLevel(cursor.getInt(cursor.getColumnIndex("Level")));

            if (cursor.getString(cursor.getColumnIndex("Logo")) != null) {
                pointHistoryBean.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
            }

            if (cursor.getString(cursor.getColumnIndex("Direct")) != null) {
                pointHistoryBean.setDirect(cursor.getString(cursor.getColumnIndex("Direct")));
            }
            if (cursor.getString(cursor.getColumnIndex("ProductAmount")) != null) {
                pointHistoryBean.setProductAmount(cursor.getString(cursor.getColumnIndex("ProductAmount")));
            }
            if (cursor.getString(cursor.getColumnIndex("ProductCurrency")) != null) {
                pointHistoryBean.setProductCurrency(cursor.getString(cursor.getColumnIndex("ProductCurrency")));
            }

            if (cursor.getString(cursor.getColumnIndex("ProductGroup")) != null) {
                pointHistoryBean.setProductGroup(cursor.getString(cursor.getColumnIndex("ProductGroup")));
            }

            if (cursor.getString(cursor.getColumnIndex("ProductType")) != null) {
                pointHistoryBean.setProductType(cursor.getString(cursor.getColumnIndex("ProductType")));
            }

            if (cursor.getString(cursor.getColumnIndex("ProductCountry")) != null) {
                pointHistoryBean.setProductCountry(cursor.getString(cursor.getColumnIndex("ProductCountry")));
            }

            if (cursor.getString(cursor.getColumnIndex("ProductDestAmount")) != null) {
                pointHistoryBean.setProductDestAmount(cursor.getString(cursor.getColumnIndex("ProductDestAmount")));
            }
            if (cursor.getString(cursor.getColumnIndex("ProductDestCurr")) != null) {
                pointHistoryBean.setProductDestCurrency(cursor.getString(cursor.getColumnIndex("ProductDestCurr")));
            }

            if (cursor.getString(cursor.getColumnIndex("PromoName")) != null) {
                pointHistoryBean.setPromoName(cursor.getString(cursor.getColumnIndex("PromoName")));
            }

            if (cursor.getString(cursor.getColumnIndex("Description")) != null) {
                pointHistoryBean.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
            }

            if (cursor.getString(cursor.getColumnIndex("SubProductTypeCode")) != null) {
                pointHistoryBean.setSubProductType(cursor.getString(cursor.getColumnIndex("SubProductTypeCode")));
            }
        } catch (Exception e){
            e.printStackTrace();
        }


        return pointHistoryBean;
    }

    /**
     * Reads a column named value, for queries that select a single value column under that name.
     */
    public static String readValue(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("value"));
    }

    /**
     * Returns Backup4, the column the contact info readers pass to setWS.
     */
    public static String readWs(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("Backup4"));
    }


    /**
     * Same column and result as readBackup3Text and readBackup3Value.
     */
    public static String readBackup3(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("Backup3"));
    }


    /**
     * Builds a contact from a contact table row. The varargs parameter is tested only for
     * presence: passing any value, even false, loads the avatar, while passing no extra argument
     * skips it.
     */
    public static ContactObject readContactWithFlags(Cursor cursor, boolean... getAvatar){
        ContactObject contactObject = new ContactObject();
        contactObject.setId(cursor.getInt(cursor.getColumnIndex("id")));
        if (cursor.getString(cursor.getColumnIndex("contactid")) != null) {
            contactObject.setContactID(cursor.getString(cursor.getColumnIndex("contactid")));
        }
        // A null first name becomes "", and that value is used for both the first name and the
        // display name.
        String fisrtName = "";
        if (cursor.getString(cursor.getColumnIndex("firstname")) != null) {
            fisrtName = cursor.getString(cursor.getColumnIndex("firstname"));
        }
        contactObject.setFirstName(fisrtName);
        contactObject.setDisplayName(fisrtName);
        contactObject.setRawContactId(cursor.getInt(cursor.getColumnIndex("Backup2")));
        contactObject.setNativeLookupKey(cursor.getString(cursor.getColumnIndex("Backup1")));
        // Backup3 holds the saved-contact status as text. "1" sets the flag true with validity 2;
        // any other integer, or an empty column, sets it false with validity 0. Non-numeric text
        // makes parseInt throw out of this method.
        String isZippieContact = cursor.getString(cursor.getColumnIndex("Backup3"));

        if (!TextUtils.isEmpty(isZippieContact)) {
            int intZippieConstatus = Integer.parseInt(isZippieContact);
            if (intZippieConstatus == 1) {
                contactObject.setZippieContact(true);
                contactObject.setContactValid(2);
            } else {
                contactObject.setZippieContact(false);
                contactObject.setContactValid(0);
            }
        } else {
            contactObject.setZippieContact(false);
            contactObject.setContactValid(0);
        }

        if (getAvatar != null && getAvatar.length > 0) {
            contactObject.setURLAvatar(cursor.getString(cursor.getColumnIndex("AvatarThumbnail")));
        }

        //Get has Wish List
        if (cursor.getColumnIndex("Backup5") >= 0) {
            // Backup5 is optional here. When present, 1 marks a wish list and any other value
            // gives false.
            int hasWishlist = cursor.getInt(cursor.getColumnIndex("Backup5"));
            contactObject.setWishList(hasWishlist == 1);
        }

        return contactObject;
    }

    /**
     * Returns Backup4 as text, the same column readWs and readBackup4Text return.
     */
    public static String readBackup4(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("Backup4"));
    }

    /**
     * Returns the AvatarThumbnail column text, the thumbnail link the contact readers store with
     * setURLAvatar.
     */
    public static String readAvatarThumb(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("AvatarThumbnail"));
    }

    /**
     * Returns the IM column as text, the value the contact info readers pass to setIM.
     */
    public static String readIm(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("IM"));
    }

    /**
     * Builds a call log entry from a call log row joined with contacts. Here the video flag, SKU,
     * calling id and WS come from named columns. The other two call log readers take some of these
     * from Backup columns, so each reader fits a different projection.
     */
    public static CallLogObject readCallLogWithContact(Cursor cursor){
        CallLogObject callLogObject = new CallLogObject();
        callLogObject.setID(cursor.getInt(cursor.getColumnIndex("_id")));
        callLogObject.setPhoneNumber(cursor.getString(cursor.getColumnIndex("number")));
        callLogObject.setDateCall(cursor.getString(cursor.getColumnIndex("date")));
        callLogObject.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));

        //get fromTypeCode enum from database
        callLogObject.setCallType(CallLogCallType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("call_type"))));
        callLogObject.setEndCallType(CallLogEndType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("end_type"))));

        callLogObject.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
        callLogObject.setGroupId(cursor.getInt(cursor.getColumnIndex("group_id")));
        callLogObject.setCallingType(CallingType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("is_premium_call"))));
        callLogObject.setCallRates(cursor.getString(cursor.getColumnIndex("call_rates")));
        callLogObject.setRcsUserId(cursor.getString(cursor.getColumnIndex("rcsuser_id")));
        callLogObject.setPhoneStandard(cursor.getString(cursor.getColumnIndex("number_standard")));
        // cost_premium_call is read as a double and wrapped in BigDecimal; duration_premium_call
        // and number_call are integers.
        callLogObject.setBalanceZippiOutCall(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("cost_premium_call"))));
        callLogObject.setDurationZippiOutCall(cursor.getInt(cursor.getColumnIndex("duration_premium_call")));
        // is_sync_server equal to 1 means the entry has been synced; any other value means it has
        // not.
        callLogObject.setIsSyncServer(cursor.getInt(cursor.getColumnIndex("is_sync_server")) == 1);
        callLogObject.setSeqLog(cursor.getString(cursor.getColumnIndex("seq_log")));
        callLogObject.setZippiOutTokenCall(cursor.getString(cursor.getColumnIndex("token_premium_call")));

        callLogObject.setVM(cursor.getString(cursor.getColumnIndex("vm")));
        callLogObject.setIM(cursor.getString(cursor.getColumnIndex("im")));
        callLogObject.setWS(cursor.getString(cursor.getColumnIndex("ws")));
        callLogObject.setNumberCall(cursor.getInt(cursor.getColumnIndex("number_call")));
        // isVideoCall is compared as text, and only "1" gives true; "0", "2" or "true" all give
        // false.
        callLogObject.setIsVideoCall(cursor.getString(cursor.getColumnIndex("isVideoCall")).equals("1") ? true : false);
        callLogObject.setSku(cursor.getString(cursor.getColumnIndex("sku")));

        callLogObject.setCallId(cursor.getString(cursor.getColumnIndex("callingId")));
        callLogObject.setResultAddCallingLogToServer(cursor.getInt(cursor.getColumnIndex("resultAddCallingLog")));

        //ContactObject
        ContactObject contactObject = new ContactObject();
        // A non-zero ContactId loads the joined contact. The same column is stored as the int id
        // and, through getString, as its text form.
        if (cursor.getInt(cursor.getColumnIndex("ContactId")) != 0) {
            contactObject.setId(cursor.getInt(cursor.getColumnIndex("ContactId")));
            contactObject.setContactID(cursor.getString(cursor.getColumnIndex("ContactId")));
            // In this join the raw contact id and native lookup key come from their own named
            // columns rather than Backup2 and Backup1. This branch does not set the saved-contact
            // flag.
            contactObject.setRawContactId(cursor.getInt(cursor.getColumnIndex("rawContactId")));
            contactObject.setNativeLookupKey(cursor.getString(cursor.getColumnIndex("nativeLookupKey")));
            contactObject.setURLAvatar(cursor.getString(cursor.getColumnIndex("AvatarThumbnail")));

            if (cursor.getString(cursor.getColumnIndex("firstname")) != null && !cursor.getString(cursor.getColumnIndex("firstname")).isEmpty()) {
                contactObject.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
            }

            if (cursor.getString(cursor.getColumnIndex("lastname")) != null && !cursor.getString(cursor.getColumnIndex("lastname")).isEmpty()) {
                contactObject.setLastName(cursor.getString(cursor.getColumnIndex("lastname")));
            }

            String listPhoneValue = cursor.getString(cursor.getColumnIndex("listphone"));
            if (listPhoneValue != null && !listPhoneValue.equalsIgnoreCase("")) {
                ArrayList<String> listPhone = new ArrayList<>(Arrays.asList(listPhoneValue.split(";")));
                contactObject.setListPhone(listPhone);
            }
        } else {
            // With no contact, the call's own number becomes the single phone entry, prefixed with
            // "+" when missing, so "12345" becomes "+12345". An empty or null number is added as
            // it is.
            String phoneNumber = callLogObject.getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.startsWith("+")) {
                phoneNumber = "+" + phoneNumber;
            }

            contactObject.setZippieContact(false);

            ArrayList<String> listPhone = new ArrayList<>();
            listPhone.add(phoneNumber);
            contactObject.setListPhone(listPhone);
        }
        callLogObject.setContactObject(contactObject);
        return callLogObject;
    }

    /**
     * Maps a call log row without contact data, and no ContactObject is attached. im is not read;
     * the SKU comes from Backup2.
     */
    public static CallLogObject readCallLogWithoutContact(Cursor cursor){
        CallLogObject callLogObject = new CallLogObject();
        callLogObject.setID(cursor.getInt(cursor.getColumnIndex("_id")));
        callLogObject.setPhoneNumber(cursor.getString(cursor.getColumnIndex("number")));
        callLogObject.setDateCall(cursor.getString(cursor.getColumnIndex("date")));
        callLogObject.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));

        //get fromTypeCode enum from database
        callLogObject.setCallType(CallLogCallType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("call_type"))));
        callLogObject.setEndCallType(CallLogEndType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("end_type"))));

        callLogObject.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
        callLogObject.setGroupId(cursor.getInt(cursor.getColumnIndex("group_id")));
        callLogObject.setCallingType(CallingType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("is_premium_call"))));
        callLogObject.setCallRates(cursor.getString(cursor.getColumnIndex("call_rates")));
        callLogObject.setRcsUserId(cursor.getString(cursor.getColumnIndex("rcsuser_id")));
        callLogObject.setPhoneStandard(cursor.getString(cursor.getColumnIndex("number_standard")));
        callLogObject.setBalanceZippiOutCall(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("cost_premium_call"))));
        callLogObject.setDurationZippiOutCall(cursor.getInt(cursor.getColumnIndex("duration_premium_call")));
        callLogObject.setIsSyncServer(cursor.getInt(cursor.getColumnIndex("is_sync_server")) == 1);
        callLogObject.setSeqLog(cursor.getString(cursor.getColumnIndex("seq_log")));
        callLogObject.setZippiOutTokenCall(cursor.getString(cursor.getColumnIndex("token_premium_call")));

        callLogObject.setVM(cursor.getString(cursor.getColumnIndex("vm")));
        callLogObject.setNumberCall(cursor.getInt(cursor.getColumnIndex("number_call")));
        // In this projection Backup1 holds the video flag as text, and only "1" means a video
        // call.
        callLogObject.setIsVideoCall(cursor.getString(cursor.getColumnIndex("Backup1")).equals("1") ? true : false);

        callLogObject.setSku(cursor.getString(cursor.getColumnIndex("Backup2")));
        callLogObject.setWS(cursor.getString(cursor.getColumnIndex("ws")));
        callLogObject.setCallId(cursor.getString(cursor.getColumnIndex("callingId")));

        callLogObject.setResultAddCallingLogToServer(cursor.getInt(cursor.getColumnIndex("resultAddCallingLog")));
        return callLogObject;
    }


    /**
     * Maps call log fields for a projection where more values sit in generic columns. The calling
     * id comes from Backup4 and WS from Backup5 instead of callingId and ws. im is not read and no
     * contact is attached.
     */
    public static CallLogObject readCallLogMinimal(Cursor cursor){
        CallLogObject callLogObject = new CallLogObject();
        callLogObject.setID(cursor.getInt(cursor.getColumnIndex("_id")));
        callLogObject.setPhoneNumber(cursor.getString(cursor.getColumnIndex("number")));
        callLogObject.setDateCall(cursor.getString(cursor.getColumnIndex("date")));
        callLogObject.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        callLogObject.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
        callLogObject.setGroupId(cursor.getInt(cursor.getColumnIndex("group_id")));
        callLogObject.setCallingType(CallingType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("is_premium_call"))));
        callLogObject.setCallRates(cursor.getString(cursor.getColumnIndex("call_rates")));
        callLogObject.setRcsUserId(cursor.getString(cursor.getColumnIndex("rcsuser_id")));
        callLogObject.setPhoneStandard(cursor.getString(cursor.getColumnIndex("number_standard")));

        //get fromTypeCode enum from database
        callLogObject.setCallType(CallLogCallType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("call_type"))));
        callLogObject.setEndCallType(CallLogEndType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("end_type"))));

        callLogObject.setBalanceZippiOutCall(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("cost_premium_call"))));
        callLogObject.setDurationZippiOutCall(cursor.getInt(cursor.getColumnIndex("duration_premium_call")));
        callLogObject.setIsSyncServer(cursor.getInt(cursor.getColumnIndex("is_sync_server")) == 1);
        callLogObject.setSeqLog(cursor.getString(cursor.getColumnIndex("seq_log")));
        callLogObject.setZippiOutTokenCall(cursor.getString(cursor.getColumnIndex("token_premium_call")));

        callLogObject.setVM(cursor.getString(cursor.getColumnIndex("vm")));

        //backup1
        callLogObject.setIsVideoCall(cursor.getString(cursor.getColumnIndex("Backup1")).equals("1") ? true : false);
        //backup2
        callLogObject.setSku(cursor.getString(cursor.getColumnIndex("Backup2")));
        //backup4
        callLogObject.setCallId(cursor.getString(cursor.getColumnIndex("Backup4")));

        //backup5
        callLogObject.setWS(cursor.getString(cursor.getColumnIndex("Backup5")));
        callLogObject.setResultAddCallingLogToServer(cursor.getInt(cursor.getColumnIndex("resultAddCallingLog")));
        return callLogObject;
    }

    /**
     * Resolves a contact for a row that may or may not join a saved contact. The phone source
     * order is listphone for a saved contact, then PhoneNumber, then UnknowPhoneNumber, the last
     * one only for rows without a contact.
     */
    public static ContactObject readContactWithPhones(Cursor cs){
        ContactObject contactObject = new ContactObject();
        if (cs.getInt(cs.getColumnIndex("ContactId")) != 0) {
            contactObject.setId(cs.getInt(cs.getColumnIndex("ContactId")));
            contactObject.setContactID(contactObject.getId() + "");
            contactObject.setZippieContact(true);

            if (cs.getString(cs.getColumnIndex("firstname")) != null && !cs.getString(cs.getColumnIndex("firstname")).isEmpty()) {
                contactObject.setFirstName(cs.getString(cs.getColumnIndex("firstname")));
            }

            if (cs.getString(cs.getColumnIndex("lastname")) != null && !cs.getString(cs.getColumnIndex("lastname")).isEmpty()) {
                contactObject.setLastName(cs.getString(cs.getColumnIndex("lastname")));
            }

            contactObject.setRawContactId(cs.getInt(cs.getColumnIndex("Backup2")));
            contactObject.setNativeLookupKey(cs.getString(cs.getColumnIndex("Backup1")));
            contactObject.setURLAvatar(cs.getString(cs.getColumnIndex("AvatarThumbnail")));

            String listPhoneValue = cs.getString(cs.getColumnIndex("listphone"));
            if (listPhoneValue != null && !listPhoneValue.equalsIgnoreCase("")) {
                ArrayList<String> listPhone = new ArrayList<>(Arrays.asList(listPhoneValue.split(";")));
                // A saved contact with an empty listphone falls back to the single PhoneNumber,
                // prefixed with "+" when missing. If that is empty too, the list stays unset;
                // UnknowPhoneNumber is not consulted in this branch.
                contactObject.setListPhone(listPhone);
            } else {
                if (cs.getString(cs.getColumnIndex("PhoneNumber")) != null && !cs.getString(cs.getColumnIndex("PhoneNumber")).isEmpty()) {
                    String strPhone = cs.getString(cs.getColumnIndex("PhoneNumber"));
                    if (!TextUtils.isEmpty(strPhone) && !strPhone.startsWith("+"))
                        strPhone = "+" + strPhone;

                    ArrayList<String> listPhone = new ArrayList<>();
                    listPhone.add(strPhone);
                    contactObject.setListPhone(listPhone);
                }
            }
        } else if (cs.getString(cs.getColumnIndex("PhoneNumber")) != null && !cs.getString(cs.getColumnIndex("PhoneNumber")).isEmpty()) {
            String strPhone = cs.getString(cs.getColumnIndex("PhoneNumber"));
            if (!TextUtils.isEmpty(strPhone) && !strPhone.startsWith("+"))
                strPhone = "+" + strPhone;

            contactObject.setZippieContact(false);

            ArrayList<String> listPhone = new ArrayList<>();
            listPhone.add(strPhone);
            contactObject.setListPhone(listPhone);
        } else if (cs.getString(cs.getColumnIndex("UnknowPhoneNumber")) != null && !cs.getString(cs.getColumnIndex("UnknowPhoneNumber")).isEmpty()) {
            String newPhone = cs.getString(cs.getColumnIndex("UnknowPhoneNumber"));
            if (!TextUtils.isEmpty(newPhone) && !newPhone.startsWith("+"))
                newPhone = "+" + newPhone;

            contactObject.setZippieContact(false);

            ArrayList<String> listPhone = new ArrayList<>();
            listPhone.add(newPhone);
            contactObject.setListPhone(listPhone);
        }

        // memberId is copied into the RCS user id for every row, including rows where no branch
        // above matched.
        contactObject.setRcsUserid(cs.getString(cs.getColumnIndex("memberId")));

        return contactObject;
    }

    /**
     * Returns the contactid column as text; readId reads the separate id column as an int.
     */
    public static String readContactId(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("contactid"));
    }

    /**
     * Maps a contact info row with its channels and flags. Backup4 feeds the WS value and Backup2
     * holds the country code.
     */
    public static ContactInfoDetail readContactInfoDetail(Cursor cursor){
        ContactInfoDetail contactInfoDetail = new ContactInfoDetail();
        contactInfoDetail.setLocalAppContactId(cursor.getInt(cursor.getColumnIndex("ContactId")));
        contactInfoDetail.setPhoneNumber(cursor.getString(cursor.getColumnIndex("Phone")));
        contactInfoDetail.setRCSUserId(cursor.getString(cursor.getColumnIndex("RCSUserId")));
        contactInfoDetail.setZippieAccountId(cursor.getString(cursor.getColumnIndex("ZippieAccountId")));
        contactInfoDetail.setAcceptFriend(cursor.getInt(cursor.getColumnIndex("Accept")));
        contactInfoDetail.setIM(cursor.getString(cursor.getColumnIndex("IM")));
        contactInfoDetail.setVM(cursor.getString(cursor.getColumnIndex("VM")));
        contactInfoDetail.setWS(cursor.getString(cursor.getColumnIndex("Backup4")));
        // Backup5 equal to 1 marks a wish list; any other value gives false.
        contactInfoDetail.setHasWishList(cursor.getInt(cursor.getColumnIndex("Backup5")) == 1);
        contactInfoDetail.setCountryCodeA3(cursor.getString(cursor.getColumnIndex("CountryCodeA3")));
        contactInfoDetail.setRawPhone(cursor.getString(cursor.getColumnIndex("RawPhone")));
        // fall back to the phone number when no raw phone is stored
        if (TextUtils.isEmpty(contactInfoDetail.getRawPhone()))
            contactInfoDetail.setRawPhone(contactInfoDetail.getPhoneNumber());

        // RateCall is the only column here set behind a null test; the others are copied as
        // stored.
        if (cursor.getString(cursor.getColumnIndex("RateCall")) != null) {
            contactInfoDetail.setRateCall(cursor.getString(cursor.getColumnIndex("RateCall")));
        }
        contactInfoDetail.setAvatarThumbLink(cursor.getString(cursor.getColumnIndex("AvatarThumbnail")));
        contactInfoDetail.setAvatarLink(cursor.getString(cursor.getColumnIndex("Avatar")));
        contactInfoDetail.setCountryCode(cursor.getString(cursor.getColumnIndex("Backup2")));
        return contactInfoDetail;
    }

    /**
     * Reads only the status, stored in Backup1, and the RCS user id, for projections that select
     * these two columns.
     */
    public static ContactInfoDetail readContactInfoStatus(Cursor cursor){
        ContactInfoDetail contactInfoDetail = new ContactInfoDetail();
        contactInfoDetail.setStatus(cursor.getString(cursor.getColumnIndex("Backup1")));
        contactInfoDetail.setRCSUserId(cursor.getString(cursor.getColumnIndex("RCSUserId")));
        return contactInfoDetail;
    }


    /**
     * Builds a contact holding just its id and phone list. ContactId is read as text and parsed,
     * so non-numeric text throws NumberFormatException out of this method, and a null value leaves
     * the id unset.
     */
    public static ContactObject readContactFromListPhone(Cursor cursor){
        ContactObject mContactObject = new ContactObject();
        if (cursor.getString(cursor.getColumnIndex("ContactId")) != null) {
            mContactObject.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ContactId"))));
        }
        // Empty ListPhone text leaves the list unset; otherwise the text is split on semicolons,
        // and split drops trailing empty parts.
        if (cursor.getString(cursor.getColumnIndex("ListPhone")) != null) {
            String listPhoneValue = cursor.getString(cursor.getColumnIndex("ListPhone"));
            if (listPhoneValue != null && !listPhoneValue.equalsIgnoreCase("")) {
                ArrayList<String> listPhone = new ArrayList<>(Arrays.asList(listPhoneValue.split(";")));
                mContactObject.setListPhone(listPhone);
            }
        }
        return mContactObject;
    }


    /**
     * Copies the three integers that identify a raw contact and its version into a RawContact.
     */
    public static RawContact readContactIdentity(Cursor cursor){
        RawContact rawContact = new RawContact();
        rawContact.setContactId(cursor.getInt(cursor.getColumnIndex("ContactId")));
        rawContact.setRawContactId(cursor.getInt(cursor.getColumnIndex("RawContactId")));
        rawContact.setVersion(cursor.getInt(cursor.getColumnIndex("Version")));
        return rawContact;
    }

    /**
     * Reads a conversation id and its background URL into a MessageSettingObject.
     */
    public static MessageSettingObject readMessageSetting(Cursor cursor){
        MessageSettingObject messageSettingObject = new MessageSettingObject();
        messageSettingObject.setConversationId(cursor.getString(cursor.getColumnIndex("conversation_id")));
        messageSettingObject.setBackgroundUrl(cursor.getString(cursor.getColumnIndex("background_url")));
        return messageSettingObject;
    }

    /**
     * Reads an integer column named count, so the query must name its aggregate count.
     */
    public static int readCount(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex("count"));
    }

    /**
     * Returns the CountryCodeA3 column text, the value readContactInfoDetail stores with
     * setCountryCodeA3.
     */
    public static String readCountryCodeA3(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("CountryCodeA3"));
    }

    /**
     * Maps a gift card order row. Text columns before Message are set only when non-null. From
     * Message onward, a column that is missing from the projection or null stores "", so those
     * fields always hold a string. Any exception prints its trace and returns the partly filled
     * bean.
     */
    public static OrderEgiftCardBeanObject readOrderEgiftCard(Cursor cursor){
        OrderEgiftCardBeanObject orderEgiftCardBean = new OrderEgiftCardBeanObject();
        try {
            if (cursor.getString(cursor.getColumnIndex("OrderId")) != null) {
                orderEgiftCardBean.setOrderId(cursor.getString(cursor.getColumnIndex("OrderId")));
            }

            // Amount, Fee and DestAmount are read with getDouble and wrapped in BigDecimal,
            // without null tests.
            orderEgiftCardBean.setAmount(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("Amount"))));
            orderEgiftCardBean.setFee(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("Fee"))));
            orderEgiftCardBean.setDestAmount(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("DestAmount"))));

            if (cursor.getString(cursor.getColumnIndex("DestCurrency")) != null) {
                orderEgiftCardBean.setDestCurrency(cursor.getString(cursor.getColumnIndex("DestCurrency")));
            }
            if (cursor.getString(cursor.getColumnIndex("Country")) != null) {
                orderEgiftCardBean.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
            }
            if (cursor.getString(cursor.getColumnIndex("CountryCode")) != null) {
                orderEgiftCardBean.setCountryCode(cursor.getString(cursor.getColumnIndex("CountryCode")));
            }
            if (cursor.getString(cursor.getColumnIndex("Name")) != null) {
                orderEgiftCardBean.setName(cursor.getString(cursor.getColumnIndex("Name")));
            }
            if (cursor.getString(cursor.getColumnIndex("ProductCode")) != null) {
                orderEgiftCardBean.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
            }

            orderEgiftCardBean.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
            orderEgiftCardBean.setCardStatus(cursor.getInt(cursor.getColumnIndex("CardStatus")));

            if (cursor.getString(cursor.getColumnIndex("Venue")) != null) {
                orderEgiftCardBean.setVenue(cursor.getString(cursor.getColumnIndex("Venue")));
            }
            if (cursor.getString(cursor.getColumnIndex("Email")) != null) {
                orderEgiftCardBean.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
            }
            if (cursor.getString(cursor.getColumnIndex("AcctId")) != null) {
                orderEgiftCardBean.setAcctId(cursor.getString(cursor.getColumnIndex("AcctId")));
            }
            if (cursor.getString(cursor.getColumnIndex("BarcodeImage")) != null) {
                orderEgiftCardBean.setBarcodeImage(cursor.getString(cursor.getColumnIndex("BarcodeImage")));
            }
            if (cursor.getString(cursor.getColumnIndex("BarcodeValue")) != null) {
                orderEgiftCardBean.setBarcodeValue(cursor.getString(cursor.getColumnIndex("BarcodeValue")));
            }
            if (cursor.getString(cursor.getColumnIndex("GiftCardImage")) != null) {
                orderEgiftCardBean.setGiftCardImage(cursor.getString(cursor.getColumnIndex("GiftCardImage")));
            }
            if (cursor.getString(cursor.getColumnIndex("GiftCard")) != null) {
                orderEgiftCardBean.setGiftCard(cursor.getString(cursor.getColumnIndex("GiftCard")));
            }
            if (cursor.getString(cursor.getColumnIndex("GiftCardId")) != null) {
                orderEgiftCardBean.setGiftCardId(cursor.getString(cursor.getColumnIndex("GiftCardId")));
            }
            if (cursor.getString(cursor.getColumnIndex("GiftCardNumber")) != null) {
                orderEgiftCardBean.setGiftCardNumber(cursor.getString(cursor.getColumnIndex("GiftCardNumber")));
            }
            if (cursor.getString(cursor.getColumnIndex("CreatedDate")) != null) {
                orderEgiftCardBean.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
            }
            if (cursor.getString(cursor.getColumnIndex("UpdatedDate")) != null) {
                orderEgiftCardBean.setUpdatedDate(cursor.getString(cursor.getColumnIndex("UpdatedDate")));
            }

            orderEgiftCardBean.setBalance(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("Balance"))));
            orderEgiftCardBean.setInitialBalance(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("InitialBalance"))));

            if (cursor.getString(cursor.getColumnIndex("ExpiredDate")) != null) {
                orderEgiftCardBean.setExpiredDate(cursor.getString(cursor.getColumnIndex("ExpiredDate")));
            }
            if (cursor.getString(cursor.getColumnIndex("LogoUrl")) != null) {
                orderEgiftCardBean.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoUrl")));
            }
            if (cursor.getString(cursor.getColumnIndex("FullLogoUrl")) != null) {
                orderEgiftCardBean.setFullLogoUrl(cursor.getString(cursor.getColumnIndex("FullLogoUrl")));
            }
            if (cursor.getString(cursor.getColumnIndex("GiftCardName")) != null) {
                orderEgiftCardBean.setEgiftCardName(cursor.getString(cursor.getColumnIndex("GiftCardName")));
            }
            if (cursor.getString(cursor.getColumnIndex("TermsAndConditions")) != null) {
                orderEgiftCardBean.setTermsAndConditions(cursor.getString(cursor.getColumnIndex("TermsAndConditions")));
            }
            if (cursor.getString(cursor.getColumnIndex("UsageInstructions")) != null) {
                orderEgiftCardBean.setUsageInstructions(cursor.getString(cursor.getColumnIndex("UsageInstructions")));
            }
            if (cursor.getString(cursor.getColumnIndex("Pin")) != null) {
                orderEgiftCardBean.setPinCode(cursor.getString(cursor.getColumnIndex("Pin")));
            }

            if (cursor.getString(cursor.getColumnIndex("DeliveryDate")) != null) {
                orderEgiftCardBean.setReceivedDate(cursor.getString(cursor.getColumnIndex("DeliveryDate")));
            }
            // UpdatedDate feeds two fields: setUpdatedDate above when non-null, and
            // setLastUpdateDate here, which receives "" when the column is null.
            if (cursor.getString(cursor.getColumnIndex("UpdatedDate")) != null) {
                orderEgiftCardBean.setLastUpdateDate(cursor.getString(cursor.getColumnIndex("UpdatedDate")));
            } else {
                orderEgiftCardBean.setLastUpdateDate("");
            }

            // Backup1 holds the secret code; a null column stores "" instead.
            if (cursor.getString(cursor.getColumnIndex("Backup1")) != null) {
                orderEgiftCardBean.setSecretCode(cursor.getString(cursor.getColumnIndex("Backup1")));
            } else {
                orderEgiftCardBean.setSecretCode("");
            }

            // Each of these optional columns is guarded by getColumnIndex >= 0. Absence and null
            // both store "", so "Hello" is copied as it is and a missing Message column gives an
            // empty sender message.
            if (cursor.getColumnIndex("Message") >= 0 && cursor.getString(cursor.getColumnIndex("Message")) != null) {
                orderEgiftCardBean.setMessageFromSender(cursor.getString(cursor.getColumnIndex("Message")));
            } else {
                orderEgiftCardBean.setMessageFromSender("");
            }

            if (cursor.getColumnIndex("PhotoUrl") >= 0 && cursor.getString(cursor.getColumnIndex("PhotoUrl")) != null) {
                orderEgiftCardBean.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
            } else {
                orderEgiftCardBean.setPhotoUrl("");
            }

            if (cursor.getColumnIndex("PostCardUrl") >= 0 && cursor.getString(cursor.getColumnIndex("PostCardUrl")) != null) {
                orderEgiftCardBean.setPostCardUrl(cursor.getString(cursor.getColumnIndex("PostCardUrl")));
            } else {
                orderEgiftCardBean.setPostCardUrl("");
            }

            if (cursor.getColumnIndex("VideoUrl") >= 0 && cursor.getString(cursor.getColumnIndex("VideoUrl")) != null) {
                orderEgiftCardBean.setVideoUrl(cursor.getString(cursor.getColumnIndex("VideoUrl")));
            } else {
                orderEgiftCardBean.setVideoUrl("");
            }

            if (cursor.getColumnIndex("ThumbVideoUrl") >= 0 && cursor.getString(cursor.getColumnIndex("ThumbVideoUrl")) != null) {
                orderEgiftCardBean.setThumbVideoUrl(cursor.getString(cursor.getColumnIndex("ThumbVideoUrl")));
            } else {
                orderEgiftCardBean.setThumbVideoUrl("");
            }

            if (cursor.getColumnIndex("LogoCard") >= 0 && cursor.getString(cursor.getColumnIndex("LogoCard")) != null) {
                orderEgiftCardBean.setLogoCard(cursor.getString(cursor.getColumnIndex("LogoCard")));
            } else {
                orderEgiftCardBean.setLogoCard("");
            }

            if (cursor.getColumnIndex("TextColor") >= 0 && cursor.getString(cursor.getColumnIndex("TextColor")) != null) {
                orderEgiftCardBean.setTextColor(cursor.getString(cursor.getColumnIndex("TextColor")));
            } else {
                orderEgiftCardBean.setTextColor("");
            }

            if (cursor.getColumnIndex("BgColor") >= 0 && cursor.getString(cursor.getColumnIndex("BgColor")) != null) {
                orderEgiftCardBean.setBgColor(cursor.getString(cursor.getColumnIndex("BgColor")));
            } else {
                orderEgiftCardBean.setBgColor("");
            }

            if (cursor.getColumnIndex("FrontUrl") >= 0 && cursor.getString(cursor.getColumnIndex("FrontUrl")) != null) {
                orderEgiftCardBean.setFrontUrl(cursor.getString(cursor.getColumnIndex("FrontUrl")));
            } else {
                orderEgiftCardBean.setFrontUrl("");
            }

            if (cursor.getColumnIndex("BackUrl") >= 0 && cursor.getString(cursor.getColumnIndex("BackUrl")) != null) {
                orderEgiftCardBean.setBackUrl(cursor.getString(cursor.getColumnIndex("BackUrl")));
            } else {
                orderEgiftCardBean.setBackUrl("");
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return orderEgiftCardBean;
    }

    /**
     * Maps a card row. Unlike the order reader, optional columns that are missing or null stay
     * unset rather than becoming "". Failures print the trace and return the partly filled card.
     */
    public static CardBeanObject readCardBean(Cursor cursor){
        CardBeanObject newCardObj = new CardBeanObject();
        try {

            if (cursor.getString(cursor.getColumnIndex("Pin")) != null) {
                newCardObj.setPin(cursor.getString(cursor.getColumnIndex("Pin")));
            }
            if (cursor.getString(cursor.getColumnIndex("Url")) != null) {
                newCardObj.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
            }
            if (cursor.getString(cursor.getColumnIndex("ProductCode")) != null) {
                newCardObj.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
            }
            // Amount is kept as the stored text here, while Balance and InitialBalance below are
            // read as doubles into BigDecimal.
            if (cursor.getString(cursor.getColumnIndex("Amount")) != null) {
                newCardObj.setAmount(cursor.getString(cursor.getColumnIndex("Amount")));
            }
            if (cursor.getString(cursor.getColumnIndex("Name")) != null) {
                newCardObj.setName(cursor.getString(cursor.getColumnIndex("Name")));
            }
            if (cursor.getString(cursor.getColumnIndex("DeliveryDate")) != null) {
                newCardObj.setDeliveryDate(cursor.getString(cursor.getColumnIndex("DeliveryDate")));
            }
            if (cursor.getString(cursor.getColumnIndex("LogoImageUrl")) != null) {
                newCardObj.setLogoImageUrl(cursor.getString(cursor.getColumnIndex("LogoImageUrl")));
            }
            if (cursor.getString(cursor.getColumnIndex("ProductGroupLogoUrl")) != null) {
                newCardObj.setProductGroupLogoUrl(cursor.getString(cursor.getColumnIndex("ProductGroupLogoUrl")));
            }
            newCardObj.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));

            if (cursor.getString(cursor.getColumnIndex("ReceiverName")) != null) {
                newCardObj.setReceiverName(cursor.getString(cursor.getColumnIndex("ReceiverName")));
            }
            if (cursor.getString(cursor.getColumnIndex("ReceiverId")) != null) {
                newCardObj.setReceiverId(cursor.getString(cursor.getColumnIndex("ReceiverId")));
            }
            if (cursor.getString(cursor.getColumnIndex("SenderName")) != null) {
                newCardObj.setSenderName(cursor.getString(cursor.getColumnIndex("SenderName")));
            }
            if (cursor.getString(cursor.getColumnIndex("DestPhone")) != null) {
                newCardObj.setDestPhone(cursor.getString(cursor.getColumnIndex("DestPhone")));
            }
            if (cursor.getString(cursor.getColumnIndex("OrderDate")) != null) {
                newCardObj.setOrderDate(cursor.getString(cursor.getColumnIndex("OrderDate")));
            }
            if (cursor.getString(cursor.getColumnIndex("Currency")) != null) {
                newCardObj.setCurrency(cursor.getString(cursor.getColumnIndex("Currency")));
            }

            newCardObj.setBalance(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("Balance"))));
            newCardObj.setInitialBalance(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("InitialBalance"))));

            if (cursor.getString(cursor.getColumnIndex("OrderId")) != null) {
                newCardObj.setOrderId(cursor.getString(cursor.getColumnIndex("OrderId")));
            }
            if (cursor.getString(cursor.getColumnIndex("GiftCardId")) != null) {
                newCardObj.setCardId(cursor.getString(cursor.getColumnIndex("GiftCardId")));
            }
            // UpdatedDate becomes the last current date, and a null column stores "".
            if (cursor.getString(cursor.getColumnIndex("UpdatedDate")) != null) {
                newCardObj.setLastCurrentDate(cursor.getString(cursor.getColumnIndex("UpdatedDate")));
            } else {
                newCardObj.setLastCurrentDate("");
            }

            // IsMySelf 0 means false and any non-zero value means true. This is looser than the ==
            // 1 tests elsewhere in this class; IsArchived and IsSent below use the same rule.
            int isMySelf = cursor.getInt(cursor.getColumnIndex("IsMySelf"));
            newCardObj.setMySelf(isMySelf == 0 ? false : true);

            if (cursor.getString(cursor.getColumnIndex("Phone")) != null) {
                newCardObj.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));
            }

            if (cursor.getColumnIndex("SenderId") >= 0 && cursor.getString(cursor.getColumnIndex("SenderId")) != null) {
                newCardObj.setSenderId(cursor.getString(cursor.getColumnIndex("SenderId")));
            }

            // Type is optional and is stored as the raw integer when the column is present.
            if (cursor.getColumnIndex("Type") >= 0) {
                newCardObj.setType(cursor.getInt(cursor.getColumnIndex("Type")));
            }

            if (cursor.getColumnIndex("LogoCard") >= 0 && cursor.getString(cursor.getColumnIndex("LogoCard")) != null) {
                newCardObj.setLogoCard(cursor.getString(cursor.getColumnIndex("LogoCard")));
            }

            if (cursor.getColumnIndex("TextColor") >= 0 && cursor.getString(cursor.getColumnIndex("TextColor")) != null) {
                newCardObj.setTextColor(cursor.getString(cursor.getColumnIndex("TextColor")));
            }

            if (cursor.getColumnIndex("BgColor") >= 0 && cursor.getString(cursor.getColumnIndex("BgColor")) != null) {
                newCardObj.setBgColor(cursor.getString(cursor.getColumnIndex("BgColor")));
            }

            if (cursor.getColumnIndex("FrontUrl") >= 0 && cursor.getString(cursor.getColumnIndex("FrontUrl")) != null) {
                newCardObj.setFrontUrl(cursor.getString(cursor.getColumnIndex("FrontUrl")));
            }

            if (cursor.getColumnIndex("BackUrl") >= 0 && cursor.getString(cursor.getColumnIndex("BackUrl")) != null) {
                newCardObj.setBackUrl(cursor.getString(cursor.getColumnIndex("BackUrl")));
            }

            // A missing IsArchived or IsSent column leaves that flag at the card's default; 2
            // counts as true just like 1.
            if (cursor.getColumnIndex("IsArchived") >= 0) {
                newCardObj.setArchived(cursor.getInt(cursor.getColumnIndex("IsArchived")) == 0 ? false : true);
            }

            if (cursor.getColumnIndex("IsSent") >= 0) {
                newCardObj.setSent(cursor.getInt(cursor.getColumnIndex("IsSent")) == 0 ? false : true);
            }

            if (cursor.getColumnIndex("ProductGroupCode") >= 0 && cursor.getString(cursor.getColumnIndex("ProductGroupCode")) != null) {
                newCardObj.setProductGroupCode(cursor.getString(cursor.getColumnIndex("ProductGroupCode")));
            }

            if (cursor.getColumnIndex("TermsAndConditions") >= 0 && cursor.getString(cursor.getColumnIndex("TermsAndConditions")) != null) {
                newCardObj.setTermsAndConditions(cursor.getString(cursor.getColumnIndex("TermsAndConditions")));
            }

            if (cursor.getColumnIndex("UsageInstructions") >= 0 && cursor.getString(cursor.getColumnIndex("UsageInstructions")) != null) {
                newCardObj.setUsageInstructions(cursor.getString(cursor.getColumnIndex("UsageInstructions")));
            }

            if (cursor.getColumnIndex("DeliveryTimezone") >= 0 && cursor.getString(cursor.getColumnIndex("DeliveryTimezone")) != null) {
                newCardObj.setDeliveryTimezone(cursor.getString(cursor.getColumnIndex("DeliveryTimezone")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newCardObj;
    }



    /**
     * Reads the id column as an int, the same column readContactWithFlags stores as the contact
     * id.
     */
    public static int readId(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex("id"));
    }

    /**
     * Returns Backup2 as raw text; its meaning depends on the table queried.
     */
    public static String readBackup2(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("Backup2"));
    }

    /**
     * Returns Backup1 as raw text; readers above treat it as a lookup key, a gif flag, a status or
     * a secret code, depending on the table.
     */
    public static String readBackup1(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("Backup1"));
    }


    /**
     * Returns Backup4 as text, identical to readBackup4 and readWs.
     */
    public static String readBackup4Text(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("Backup4"));
    }

    /**
     * Returns the memberId text, the value readContactWithPhones stores as the contact's RCS user
     * id.
     */
    public static String readMemberId(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("memberId"));
    }


    /**
     * Reads only the message and its content body, without the contact, translation or
     * link-preview joins. It has no cursor guard, so the cursor must be on a row, and sendDate and
     * deliveryDate must parse as longs.
     */
    public static MessageObject readMessageWithoutContact(Cursor cursor){
        MessageObject messageObject = new MessageObject();
        MessageContentBodyObject messageContentBody = new MessageContentBodyObject();

        //Message elements.
        messageObject.setMessageId(cursor.getString(cursor.getColumnIndex("_id")));
        messageObject.setUserId(cursor.getString(cursor.getColumnIndex("userId")));

        messageContentBody.setMessageContent(cursor.getString(cursor.getColumnIndex("message")));
        messageObject.setSentDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("sendDate"))));
        messageObject.setDeliveryDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("deliveryDate"))));
        messageObject.setIsReceiver((cursor.getInt(cursor.getColumnIndex("messageType"))));

        if(cursor.getColumnIndex("responseSeen") >= 0)
            messageObject.setIsResponseSeen(cursor.getString(cursor.getColumnIndex("responseSeen")));

        //MessageBody elements.
        if(cursor.getColumnIndex("ack") >= 0)
            messageContentBody.setAck(cursor.getString(cursor.getColumnIndex("ack")));
        if(cursor.getColumnIndex("nid") >= 0)
            messageContentBody.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        messageContentBody.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        messageContentBody.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
        messageContentBody.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        messageContentBody.setSeqSend(cursor.getString(cursor.getColumnIndex("seqSend")));
        // parseJsonLegacy runs after all body setters, on the text from the message column.
        messageContentBody.parseJsonLegacy(messageContentBody.getMessageContent());

        //set body object.
        messageObject.setMessageContentBodyObject(messageContentBody);
        return messageObject;
    }

    /**
     * Returns the groupId text; an empty value is what readMessageThread treats as a one-to-one
     * thread.
     */
    public static String readGroupId(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("groupId"));
    }

    /**
     * Maps a group row. isDeleted 0 means not deleted and any other value means deleted.
     * delete_chat_at is read as a long.
     */
    public static MessageGroupObject readMessageGroup(Cursor cursor){
        MessageGroupObject messageGroup = new MessageGroupObject();
        //ID
        messageGroup.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        //GroupId
        messageGroup.setMessageGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        //GroupName
        messageGroup.setMessageGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
        //Description
        messageGroup.setMessageGroupDescription(cursor.getString(cursor.getColumnIndex("description")));
        //GroupType
        messageGroup.setMessageGroupType(cursor.getString(cursor.getColumnIndex("groupType")));
        //IsDeleted
        messageGroup.setDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")) == 0 ? false : true);
        //CreatorId
        messageGroup.setMessageGroupCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
        //LastDeletedTime
        messageGroup.setLastDeletedTime(cursor.getLong(cursor.getColumnIndex("delete_chat_at")));
        return messageGroup;
    }

    /**
     * Maps a row that pairs a group member with an optional saved contact. A positive id fills the
     * ContactObject from the contact columns. Otherwise the contact is built from the member's own
     * profile name, phone and avatar. In both cases the member id becomes the contact's RCS user
     * id.
     */
    public static MessageMemberObject readMessageMember(Cursor cursor){
        MessageMemberObject messageMember = new MessageMemberObject();
        //ID
        messageMember.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        //MemberId
        messageMember.setMemberId(cursor.getString(cursor.getColumnIndex("memberId")));
        //GroupId
        messageMember.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        //PhoneNumber
        messageMember.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
        //MemberType
        messageMember.setMemberType(cursor.getString(cursor.getColumnIndex("memberType")));
        //ProfileName
        messageMember.setProfileName(cursor.getString(cursor.getColumnIndex("ProfileName")));
        //AvatarThumb
        messageMember.setAvatarThumb(cursor.getString(cursor.getColumnIndex("AvatarThumb")));

        //ContactObject
        ContactObject contactObject = new ContactObject();
        // id here is the contact's id. A value of 0 or below selects the fallback branch built
        // from member data.
        int contactID = cursor.getInt(cursor.getColumnIndex("id"));
        if (contactID > 0) {
            contactObject.setId(cursor.getInt(cursor.getColumnIndex("id")));
            //contactId
            if (cursor.getString(cursor.getColumnIndex("contactid")) != null) {
                contactObject.setContactID(cursor.getString(cursor.getColumnIndex("contactid")));
            }
            //FirstName
            String firstName = "";
            if (cursor.getString(cursor.getColumnIndex("firstname")) != null) {
                firstName = cursor.getString(cursor.getColumnIndex("firstname"));
            }
            contactObject.setFirstName(firstName);
            contactObject.setDisplayName(firstName);
            //NativeRawContactId
            contactObject.setRawContactId(cursor.getInt(cursor.getColumnIndex("Backup2")));
            //NativeLookupKey
            contactObject.setNativeLookupKey(cursor.getString(cursor.getColumnIndex("Backup1")));
            //IsZippieContact
            String isZippieContact = cursor.getString(cursor.getColumnIndex("Backup3"));
            // Uses the same Backup3 rule as readContactWithFlags: "1" sets the flag with validity
            // 2, and anything else gives false with validity 0. Non-numeric text throws from
            // parseInt.
            if (!TextUtils.isEmpty(isZippieContact)) {
                int intZippieConstatus = Integer.parseInt(isZippieContact);
                if (intZippieConstatus == 1) {
                    contactObject.setZippieContact(true);
                    contactObject.setContactValid(2);
                } else {
                    contactObject.setZippieContact(false);
                    contactObject.setContactValid(0);
                }
            } else {
                contactObject.setZippieContact(false);
                contactObject.setContactValid(0);
            }

            //AvatarThumbnail
            contactObject.setURLAvatar(cursor.getString(cursor.getColumnIndex("AvatarThumbnail")));
        } else {
            // The fallback uses ProfileName for both names. It adds one phone entry, "+" followed
            // by the normalized phoneNumber, only when that number is non-empty. The avatar comes
            // from the member's AvatarThumb column rather than AvatarThumbnail.
            contactObject.setFirstName(messageMember.getProfileName());
            contactObject.setDisplayName(messageMember.getProfileName());
            if(!TextUtils.isEmpty(messageMember.getPhoneNumber())){
                ArrayList<String> listPhoneContact = new ArrayList<String>();
                listPhoneContact.add("+" + PhoneNumberFormatter.getInstance().normalize(messageMember.getPhoneNumber()));
                contactObject.setListPhone(listPhoneContact);
            }
            contactObject.setURLAvatar(cursor.getString(cursor.getColumnIndex("AvatarThumb")));
        }
        //RCSUserId
        contactObject.setRcsUserid(messageMember.getMemberId());

        //Add contactObject to groupMember
        messageMember.setContactObject(contactObject);

        return messageMember;
    }

    /**
     * Reads only member columns, with no contact. The profile name comes from Backup1, whereas
     * readMessageMember reads a ProfileName column, so each reader fits a different projection.
     */
    public static MessageMemberObject readMessageMemberMinimal(Cursor cursor){
        MessageMemberObject messageMember = new MessageMemberObject();
        //ID
        messageMember.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        //MemberID
        messageMember.setMemberId(cursor.getString(cursor.getColumnIndex("memberId")));
        //GroupId
        messageMember.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        //PhoneNumber
        messageMember.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
        //MemberType
        messageMember.setMemberType(cursor.getString(cursor.getColumnIndex("memberType")));
        //ProfileName
        messageMember.setProfileName(cursor.getString(cursor.getColumnIndex("Backup1")));

        return messageMember;
    }

    /**
     * Returns the Avatar column text, distinct from the AvatarThumbnail column read by
     * readAvatarThumb.
     */
    public static String readAvatar(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex("Avatar"));
    }


}
