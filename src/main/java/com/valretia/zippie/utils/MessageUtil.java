/*
 * Turns chat message objects into user-visible text and answers type-based questions about them,
 * keyed on the integer media type in each message's content body. Two parallel renderers build
 * preview/detail text and notification text. Both resolve people through the saved session, the
 * optional synced contact lookup and the group store. The preview renderer also caches a looked-up
 * group name back onto the message. Sticker parsing writes size, delay and download flags onto a
 * message once and then marks it fetched. Other helpers check block lists, insert group and
 * create-group messages into local storage, and turn custom-scheme links and server delay stamps
 * into usable values.
 */
package com.valretia.zippie.utils;

import app.ui.adapter.EmojiconGridAdapter;
import app.parcel.ContactBlockListResponse;
import app.parcel.AccountContact;
import app.api.SdkRegistry;
import app.image.ImageProcessor;
import app.calllog.db.GroupMemberDao;
import app.calllog.db.MessageDao;
import app.util.ContactHelper;
import app.util.DateUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.InvitedUser;
import com.valretia.zippie.entities.MessageChangeTitleContent;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageInviteContent;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageSettingObject;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.entities.MessageWishListContent;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.MessageSeenType;
import com.valretia.zippie.enums.StickerProvider;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ChatMediaItemView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

public class MessageUtil {

    /**
     * Sentinel returned by getMessageTimestamp when a stanza carries no delay stamp. It is a
     * mutable static rather than a final constant, so a comparison against it uses whatever value
     * it holds at that moment.
     */
    public static int noTimestamp = -1;
    /**
     * Builds the preview text for a message, or the fuller detail form when isDetail is true;
     * isDetail only changes the change-title, create-group and kick branches. Returns "" for a
     * null message or body. Several group-event branches write a resolved group name back onto
     * messageObject, so calling this changes the object passed in.
     */
    public static String getTextMessage(Context context, MessageObject messageObject, boolean isDetail) {
        String message = "";
        if (messageObject == null || messageObject.getMessageContentBodyObject() == null)
            return message;
        // The media type code selects one branch below, compared against enum type codes in an
        // if-chain rather than a switch; if two enum values ever shared a code, the earlier branch
        // would win.
        int mediaType = messageObject.getMessageContentBodyObject().getMediaType();
        // Plain text and love-one top-up messages show their stored content verbatim; a null
        // content becomes "".
        if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()) {
            if (messageObject.getMessageContentBodyObject().getMessageContent() != null)
                message = messageObject.getMessageContentBodyObject().getMessageContent();
            else
                message = "";
        } else if (mediaType == MessageMediaType.MESSAGE_TOP_UP_LOVE_ONE.getTypeCode()) {
            if (messageObject.getMessageContentBodyObject().getMessageContent() != null)
                message = messageObject.getMessageContentBodyObject().getMessageContent();
            else
                message = "";
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()) {
            // Each attachment kind maps to a fixed localized summary string instead of its
            // payload; own stickers share the sticker summary.
            message = context.getResources().getString(R.string.message_share_audio_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_CONTACT.getTypeCode()) {
            message = context.getResources().getString(R.string.message_share_contact_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()) {
            message = context.getResources().getString(R.string.message_share_doodle_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode()) {
            message = context.getResources().getString(R.string.message_share_location_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()) {
            message = context.getResources().getString(R.string.message_share_photo_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
            message = context.getResources().getString(R.string.message_share_sticker_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
            message = context.getResources().getString(R.string.message_share_sticker_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
            message = context.getResources().getString(R.string.message_share_video_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_GIF_ITEM.getTypeCode()) {
            message = context.getResources().getString(R.string.message_share_gif_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode()) {
            // Invite and temporary-join both render as "<names> joined <group>." The loop collects
            // one label per invited user, each followed by ", ", and the trailing separator is cut
            // afterwards.
            StringBuffer phoneNumbers = new StringBuffer();
            if (messageObject.getMessageContentBodyObject().getMessageInviteContent() != null) {
                List<InvitedUser> invitedUserList = messageObject.getMessageContentBodyObject().getMessageInviteContent().getInvitedUsers();
                for (int i = 0; i < invitedUserList.size(); i++) {
                    // The current user is listed, as the localized "you", only when they are the
                    // sole invitee; for a list like [self, A] they are skipped and the text reads
                    // "A joined ...". The invitee id is reduced to its local part before comparing
                    // with the stored RCS user id.
                    if (invitedUserList.get(i).getRcsUserId() != null && ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()).equals(SaveData.getInstance().getRCSUserId())) {
                        if (invitedUserList.size() == 1) {
                            phoneNumbers.append(context.getResources().getString(R.string.common_you_str));
                            phoneNumbers.append(", ");
                        }
                    } else {
                        // Other invitees default to "+" plus their stored phone number; with
                        // contact sync on, a non-empty display name from the contact lookup
                        // replaces it.
                        String phoneNumber = "+" + invitedUserList.get(i).getPhoneNumber();
                        if (SaveData.getInstance().isSyncContactSystem()) {
                            ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()));
                            String displayName = ContactHelper.getDisplayName(contactObject);
                            if (displayName != null && !displayName.equals("")) {
                                phoneNumber = "" + displayName;
                            }
                            phoneNumbers.append(phoneNumber);
                            phoneNumbers.append(", ");
                        } else {
                            phoneNumbers.append(phoneNumber);
                            phoneNumbers.append(", ");
                        }
                    }
                }
            }
            String inviteMessage = phoneNumbers.toString();
            // Removes the final ", " so two invitees A and B give "A, B" rather than "A, B, ". An
            // empty list leaves an empty string, so the sentence then starts with the space before
            // the joined word.
            if (inviteMessage.endsWith(", "))
                inviteMessage = phoneNumbers.substring(0, phoneNumbers.length() - 2);
            StringBuffer buffer = new StringBuffer(inviteMessage);
            // Caches the group's display name on the message when it has none, so later calls on
            // the same object skip the settings lookup; the cached value is what gets formatted
            // below.
            if (TextUtils.isEmpty(messageObject.getGroupName())) {
                String groupId = messageObject.getMessageContentBodyObject().getGroupId();
                messageObject.setGroupName(SdkRegistry.getInstance().getSettings().getDisplayName(groupId, true, new Object[0]));
            }
            // Without a group id the sentence stops after the joined word, with no group name and
            // no trailing dot.
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())) {
                message = buffer.append(" ").append(context.getResources().getString(R.string.common_joined_str))
                        .append(" ")
                        .append(messageObject.getGroupName() == null ? "" : Utils.formatGroupName(messageObject.getGroupName())).toString()
                        + context.getResources().getString(R.string.common_dot_str);
            } else {
                message = buffer.append(" ").append(context.getResources().getString(R.string.common_joined_str))
                        .toString();
            }
        } else if (mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode()) {
            // Leave event: the leaver is "you" when the message's user id equals the local part of
            // the stored RCS id; otherwise a non-empty synced display name is used, else "+" and
            // the sender phone number.
            String phoneNumber = "";
            if (messageObject.getUserId().equals(ContactHelper.getLocalPart(SaveData.getInstance().getRCSUserId()))) {
                phoneNumber += context.getResources().getString(R.string.common_you_str);
            } else if (SaveData.getInstance().isSyncContactSystem()) {
                ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(messageObject.getUserId()));
                String displayName = ContactHelper.getDisplayName(contactObject);
                if (displayName == null || displayName.equals("")) {
                    phoneNumber = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
                } else {
                    phoneNumber = "" + displayName;
                }
            } else {
                phoneNumber = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
            }
            // Same group-name caching as the invite branch; with a group id the text is "<leaver>
            // <left word> <group>." and without one it ends after the left word.
            if (TextUtils.isEmpty(messageObject.getGroupName())) {
                String groupId = messageObject.getMessageContentBodyObject().getGroupId();
                messageObject.setGroupName(SdkRegistry.getInstance().getSettings().getDisplayName(groupId, true, new Object[0]));
            }
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())) {
                message = phoneNumber + " " + context.getResources().getString(R.string.common_left_str)
                        + " " + (messageObject.getGroupName() == null ? "" : Utils.formatGroupName(messageObject.getGroupName()))
                        + context.getResources().getString(R.string.common_dot_str);
            } else {
                message = phoneNumber + " " + context.getResources().getString(R.string.common_left_str);
            }
        } else if (mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode()) {
            String phoneNumber = "";
            // The newer leave type decides "you" from the receiver flag, with 0 standing for the
            // current user, instead of comparing ids.
            if (messageObject.getIsReceiver() == 0) {
                phoneNumber += context.getResources().getString(R.string.common_you_str);
            } else if (SaveData.getInstance().isSyncContactSystem()) {
                ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(messageObject.getUserId()));
                String displayName = ContactHelper.getDisplayName(contactObject);
                if (displayName == null || displayName.equals("")) {
                    phoneNumber = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
                } else {
                    phoneNumber = "" + displayName;
                }
            } else {
                phoneNumber = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
            }
            if (TextUtils.isEmpty(messageObject.getGroupName())) {
                String groupId = messageObject.getMessageContentBodyObject().getGroupId();
                messageObject.setGroupName(SdkRegistry.getInstance().getSettings().getDisplayName(groupId, true, new Object[0]));
            }
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())) {
                message = phoneNumber + " " + context.getResources().getString(R.string.common_left_str)
                        + " " + (messageObject.getGroupName() == null ? "" : Utils.formatGroupName(messageObject.getGroupName()))
                        + context.getResources().getString(R.string.common_dot_str);
            } else {
                message = phoneNumber + " " + context.getResources().getString(R.string.common_left_str);
            }
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode()) {
            // Top-up and e-gift attachments, like the request and transfer types further down, map
            // to fixed localized strings.
            message = context.getResources().getString(R.string.message_share_top_up_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode()) {
            message = context.getResources().getString(R.string.message_share_egift_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {
            // Change-title event. The actor is the user recorded in the change-title content,
            // shown as "you", a synced display name, or "+" and the sender phone number, in that
            // order of preference.
            MessageChangeTitleContent messageChangeTitleContent = messageObject.getMessageContentBodyObject().
                    getMessageChangeTitleContent();
            String senderId = "";
            String userChange = messageObject.getMessageContentBodyObject().getMessageChangeTitleContent().getUserChange();
            if (userChange != null && userChange.equals(ContactHelper.getLocalPart(SaveData.getInstance().getRCSUserId()))) {
                senderId += context.getResources().getString(R.string.common_you_str);
            } else if (SaveData.getInstance().isSyncContactSystem()) {
                ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(userChange));
                String displayName = ContactHelper.getDisplayName(contactObject);
                if (displayName == null || displayName.equals("")) {
                    senderId = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
                } else {
                    senderId = "" + displayName;
                }
            } else {
                senderId = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
            }
            String groupName = messageChangeTitleContent.getGroupName();
            // Angle brackets in both names are escaped because the detail form wraps them in <b>
            // tags; a group named "a<b" becomes "a&lt;b" and cannot open a tag of its own.
            if (!TextUtils.isEmpty(senderId))
                senderId = senderId.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
            if (!TextUtils.isEmpty(groupName))
                groupName = groupName.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
            // isCreated picks the "set name" wording over "change name"; isDetail picks bold
            // markup with the quoted new name and a trailing dot, versus a short "actor verb" line
            // without the name.
            if (messageChangeTitleContent.isCreated()) {
                if (isDetail)
                    message = "<b>" + senderId + "</b> " + context.getResources().getString(R.string.message_detail_set_name_group_str) +
                            " \"<b>" + groupName + "</b>\"" +
                            context.getResources().getString(R.string.common_dot_str);
                else
                    message = senderId + " " + context.getResources().getString(R.string.message_list_set_name_group_str);
            } else {
                if (isDetail)
                    message = "<b>" + senderId + "</b> " + context.getResources().getString(R.string.message_detail_change_name_group_str) +
                            " \"<b>" + groupName + "</b>\"" +
                            context.getResources().getString(R.string.common_dot_str);
                else
                    message = senderId + " " + context.getResources().getString(R.string.message_list_change_name_group_str);
            }
        } else if (mediaType == MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode()) {
            // Group creation has text only in the detail view and is empty in the list preview;
            // clear-history actions always render as empty text.
            if (isDetail)
                message = context.getResources().getString(R.string.message_create_new_group_string);
            else
                message = "";
        } else if (mediaType == MessageMediaType.MESSAGE_ACTION_CLEAR.getTypeCode()) {
            message = "";
        } else if (mediaType == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
            // Kick event. The kicked users and kicker id are read only when the body's message
            // content is non-null; otherwise the kicked list stays empty and the kicker name stays
            // "".
            StringBuffer kickMemberMessage = new StringBuffer();
            String kickerName = "";
            List<InvitedUser> invitedUserList = new ArrayList<>();
            if (messageObject.getMessageContentBodyObject().getMessageContent() != null) {
                invitedUserList = messageObject.getMessageContentBodyObject().getMessageKickMemberContent().getKickedUsers();
                String kickerId = messageObject.getMessageContentBodyObject().getMessageKickMemberContent().getKickerId();
                if (TextUtils.isEmpty(kickerId)) {
                    kickerName = "";
                } else if (kickerId.equals(SaveData.getInstance().getRCSUserId())) {
                    kickerName = context.getResources().getString(R.string.common_you_str);
                } else {
                    ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(kickerId);
                    String displayName = ContactHelper.getDisplayName(contactObject);
                    kickerName = displayName;
                }
            }
            // Builds "label, " for each kicked user and trims the last separator afterwards, as in
            // the invite branch.
            for (int i = 0; i < invitedUserList.size(); i++) {
                // Unlike the invite branch, the current user is listed as "you" among the kicked
                // whatever the list size.
                if (invitedUserList.get(i).getRcsUserId() != null && ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()).equals(SaveData.getInstance().getRCSUserId())) {
                    kickMemberMessage.append(context.getResources().getString(R.string.common_you_str));
                    kickMemberMessage.append(", ");
                } else {
                    // A kicked user's number gets a "+" only if it lacks one, so "849" becomes
                    // "+849" while "+849" is kept; a null number stays null.
                    String phoneNumber = invitedUserList.get(i).getPhoneNumber();
                    if (phoneNumber != null && !phoneNumber.startsWith("+"))
                        phoneNumber = "+" + phoneNumber;
                    if (SaveData.getInstance().isSyncContactSystem()) {
                        ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()));
                        String displayName = ContactHelper.getDisplayName(contactObject);
                        if (displayName != null && !displayName.equals("")) {
                            kickMemberMessage.append("" + displayName);
                            kickMemberMessage.append(", ");
                        } else {
                            kickMemberMessage.append(phoneNumber);
                            kickMemberMessage.append(", ");
                        }
                    } else {
                        kickMemberMessage.append(phoneNumber);
                        kickMemberMessage.append(", ");
                    }
                }
            }
            String kickers = kickMemberMessage.toString();
            if (kickers.endsWith(", ")) {
                kickers = kickMemberMessage.substring(0, kickMemberMessage.length() - 2);
            }

            // The group name is cached before the group-id check, so it is written onto the
            // message even when the text below stays empty.
            if (TextUtils.isEmpty(messageObject.getGroupName())) {
                String groupId = messageObject.getMessageContentBodyObject().getGroupId();
                messageObject.setGroupName(SdkRegistry.getInstance().getSettings().getDisplayName(groupId, true, new Object[0]));
            }
            // The kick text comes from format strings taking kicker, kicked list and, in detail
            // mode, the formatted group name. With no group id, message stays "" for this type.
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())) {
                String messageDetail = "";
                if (isDetail) {
                    messageDetail = context.getString(R.string.common_kick_user_str_detail, kickerName, kickers,
                            (messageObject.getGroupName() == null ? "" : Utils.formatGroupName(messageObject.getGroupName())));
                } else {
                    messageDetail = context.getString(R.string.notification_kick_member_alert_message, kickerName, kickers);
                }
                message = messageDetail;
            }
        } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode()) {
            message = context.getResources().getString(R.string.message_request_topup_amount_message);
        } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT.getTypeCode()) {
            message = context.getResources().getString(R.string.message_request_egift_amount_message);
        } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT.getTypeCode()) {
            message = context.getResources().getString(R.string.message_request_vodi_out_amount_message);
        } else if (mediaType == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode()) {
            message = context.getResources().getString(R.string.message_vodi_out_message);
        } else if (mediaType == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {
            message = context.getResources().getString(R.string.message_wishlist_message);
        } else if (mediaType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode()) {
            // Join-by-link uses the same "you only when alone" rule and label fallbacks as the
            // invite branch and builds the same "<names> joined <group>." sentence.
            StringBuffer phoneNumbers = new StringBuffer();
            MessageInviteContent messageInviteContent = messageObject.getMessageContentBodyObject().getMessageInviteContent();
            if (messageInviteContent != null) {
                List<InvitedUser> invitedUserList = messageObject.getMessageContentBodyObject().getMessageInviteContent().getInvitedUsers();
                for (int i = 0; i < invitedUserList.size(); i++) {
                    if (invitedUserList.get(i).getRcsUserId() != null && ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()).equals(SaveData.getInstance().getRCSUserId())) {
                        if (invitedUserList.size() == 1) {
                            phoneNumbers.append(context.getResources().getString(R.string.common_you_str));
                            phoneNumbers.append(", ");
                        }
                    } else {
                        if (SaveData.getInstance().isSyncContactSystem()) {
                            ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()));
                            String displayName = ContactHelper.getDisplayName(contactObject);
                            if (displayName == null || displayName.equals("")) {
                                displayName = "+" + invitedUserList.get(i).getPhoneNumber();
                            }
                            phoneNumbers.append(displayName);
                            phoneNumbers.append(", ");
                        } else {
                            phoneNumbers.append("+");
                            phoneNumbers.append(invitedUserList.get(i).getPhoneNumber());
                            phoneNumbers.append(", ");
                        }
                    }
                }
                messageInviteContent.getMode();
            }
            String inviteMessage = phoneNumbers.toString();
            if (inviteMessage.endsWith(", ")) {
                inviteMessage = phoneNumbers.substring(0, phoneNumbers.length() - 2);
            }
            StringBuffer buffer = new StringBuffer(inviteMessage);
            if (TextUtils.isEmpty(messageObject.getGroupName())) {
                String groupId = messageObject.getMessageContentBodyObject().getGroupId();
                messageObject.setGroupName(SdkRegistry.getInstance().getSettings().getDisplayName(groupId, true, new Object[0]));
            }
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())) {
                message = buffer.append(" ").append(context.getResources().getString(R.string.common_joined_str))
                        .append(" ")
                        .append(messageObject.getGroupName() == null ? "" : Utils.formatGroupName(messageObject.getGroupName())).toString()
                        + context.getResources().getString(R.string.common_dot_str);
            } else {
                message = buffer.append(" ").append(context.getResources().getString(R.string.common_joined_str))
                        .toString();
            }
        } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER.getTypeCode()) {
            message = context.getResources().getString(R.string.message_request_vodi_transfer_message);
        } else if (mediaType == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode()) {
            message = context.getResources().getString(R.string.message_vodi_transfer_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ACTION_PROMOTION.getTypeCode()) {
            message = context.getResources().getString(R.string.message_vodi_promotion_message_str);
        } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_request_vodi_x_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_vodi_x_alert_message);
        } else {
            // Any type not matched above, including unrecognized codes, maps to the localized
            // unknown-type string.
            message = context.getResources().getString(R.string.message_unknown_type_message);
        }
        // Callers always receive a non-null string.
        return message == null ? "" : message;
    }

    /**
     * Notification counterpart of getTextMessage, with the same structure but notification_*
     * strings for most attachment and money types. Group names come from the group store keyed by
     * the local part of the group id instead of the message's cached name, and the message object
     * is not modified. There is no clear-action branch here, so that type falls through to the
     * unknown-type text.
     */
    public static String getNotificationMessage(Context context, MessageObject messageObject, boolean isDetail) {
        String message = "";
        if (messageObject == null || messageObject.getMessageContentBodyObject() == null)
            return message;

        // Branches follow the same type codes as getTextMessage; a type handled in only one of the
        // two gets the unknown-type text from the other.
        int mediaType = messageObject.getMessageContentBodyObject().getMediaType();
        // Text content is used as is; null or empty becomes "".
        if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()) {
            if (messageObject.getMessageContentBodyObject().getMessageContent() != null)
                message = messageObject.getMessageContentBodyObject().getMessageContent();
            if (TextUtils.isEmpty(message))
                message = "";
        } else if (mediaType == MessageMediaType.MESSAGE_TOP_UP_LOVE_ONE.getTypeCode()) {
            if (messageObject.getMessageContentBodyObject().getMessageContent() != null)
                message = messageObject.getMessageContentBodyObject().getMessageContent();
            if (TextUtils.isEmpty(message))
                message = "";
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_share_audio_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_CONTACT.getTypeCode()) {
            message = context.getResources().getString(R.string.message_share_contact_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_share_doodle_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_share_location_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_share_photo_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_share_sticker_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_share_sticker_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_share_video_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_GIF_ITEM.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_share_gif_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode()) {
            // Invite and temporary-join build the same "<names> joined <group>." sentence as the
            // preview path, with the current user shown only when they are the sole invitee.
            StringBuffer phoneNumbers = new StringBuffer();
            if (messageObject.getMessageContentBodyObject().getMessageInviteContent() != null) {
                List<InvitedUser> invitedUserList = messageObject.getMessageContentBodyObject().getMessageInviteContent().getInvitedUsers();
                for (int i = 0; i < invitedUserList.size(); i++) {
                    if (invitedUserList.get(i).getRcsUserId() != null && ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()).equals(SaveData.getInstance().getRCSUserId())) {
                        if (invitedUserList.size() == 1) {
                            phoneNumbers.append(context.getResources().getString(R.string.common_you_str));
                            phoneNumbers.append(", ");
                        }
                    } else {
                        if (SaveData.getInstance().isSyncContactSystem()) {
                            ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()));
                            String displayName = ContactHelper.getDisplayName(contactObject);
                            if (displayName == null || displayName.equals("")) {
                                displayName = "+" + invitedUserList.get(i).getPhoneNumber();
                            }
                            phoneNumbers.append(displayName);
                            phoneNumbers.append(", ");
                        } else {
                            phoneNumbers.append("+");
                            phoneNumbers.append(invitedUserList.get(i).getPhoneNumber());
                            phoneNumbers.append(", ");
                        }
                    }
                }
            }
            String inviteMessage = phoneNumbers.toString();
            if (inviteMessage.endsWith(", ")) {
                inviteMessage = phoneNumbers.substring(0, phoneNumbers.length() - 2);
            }
            StringBuffer buffer = new StringBuffer(inviteMessage);
            // The group is read fresh from GroupMemberDao by the local part of the group id; its
            // name is formatted, or "" is used when the stored name is null.
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())) {
                MessageGroupObject messageGroupObject = GroupMemberDao.getInstance().getGroup(ContactHelper.getLocalPart(messageObject.getMessageContentBodyObject().getGroupId()));
                message = buffer.append(" ").append(context.getResources().getString(R.string.common_joined_str))
                        .append(" ")
                        .append(messageGroupObject.getMessageGroupName() == null ? "" : Utils.formatGroupName(messageGroupObject.getMessageGroupName())).toString()
                        + context.getResources().getString(R.string.common_dot_str);
            } else {
                message = buffer.append(" ").append(context.getResources().getString(R.string.common_joined_str))
                        .toString();
            }
        } else if (mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode()) {
            String phoneNumber = "";
            // Leaver resolution matches the preview version: "you" when the user id equals the
            // local part of the stored RCS id, else the display name or "+" plus the sender phone
            // number.
            if (messageObject.getUserId().equals(ContactHelper.getLocalPart(SaveData.getInstance().getRCSUserId()))) {
                phoneNumber += context.getResources().getString(R.string.common_you_str);
            } else {
                if (SaveData.getInstance().isSyncContactSystem()) {
                    ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(messageObject.getUserId()));
                    String displayName = ContactHelper.getDisplayName(contactObject);
                    if (displayName == null || displayName.equals("")) {
                        displayName = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
                    }
                    phoneNumber = displayName;
                } else {
                    phoneNumber = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
                }
            }
            // No group name is written back here; the name always comes from the group store's
            // current row.
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())) {
                MessageGroupObject messageGroupObject = GroupMemberDao.getInstance().getGroup(ContactHelper.getLocalPart(messageObject.getMessageContentBodyObject().getGroupId()));
                message = phoneNumber + " " + context.getResources().getString(R.string.common_left_str)
                        + " " + (messageGroupObject.getMessageGroupName() == null ? "" : Utils.formatGroupName(messageGroupObject.getMessageGroupName()))
                        + context.getResources().getString(R.string.common_dot_str);
            } else {
                message = phoneNumber + " " + context.getResources().getString(R.string.common_left_str);
            }
        } else if (mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode()) {
            String phoneNumber = "";
            // As in the preview version, a receiver flag of 0 marks the current user as the
            // leaver.
            if (messageObject.getIsReceiver() == 0) {
                phoneNumber += context.getResources().getString(R.string.common_you_str);
            } else {
                if (SaveData.getInstance().isSyncContactSystem()) {
                    ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(messageObject.getUserId()));
                    String displayName = ContactHelper.getDisplayName(contactObject);
                    if (displayName == null || displayName.equals("")) {
                        displayName = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
                    }
                    phoneNumber = displayName;
                } else {
                    phoneNumber = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
                }
            }
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())) {
                MessageGroupObject messageGroupObject = GroupMemberDao.getInstance().getGroup(ContactHelper.getLocalPart(messageObject.getMessageContentBodyObject().getGroupId()));
                message = phoneNumber + " " + context.getResources().getString(R.string.common_left_str)
                        + " " + (messageGroupObject.getMessageGroupName() == null ? "" : Utils.formatGroupName(messageGroupObject.getMessageGroupName()))
                        + context.getResources().getString(R.string.common_dot_str);
            } else {
                message = phoneNumber + " " + context.getResources().getString(R.string.common_left_str);
            }
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_share_top_up_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_share_egift_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {
            // Change-title text follows the same rules as getTextMessage, including angle-bracket
            // escaping before the bold markup in detail mode.
            String senderId = "";
            String userChange = messageObject.getMessageContentBodyObject().getMessageChangeTitleContent().getUserChange();
            if (userChange != null && userChange.equals(ContactHelper.getLocalPart(SaveData.getInstance().getRCSUserId()))) {
                senderId += context.getResources().getString(R.string.common_you_str);
            } else {
                if (SaveData.getInstance().isSyncContactSystem()) {
                    ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(userChange));
                    String displayName = ContactHelper.getDisplayName(contactObject);
                    if (displayName == null || displayName.equals("")) {
                        displayName = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
                    }
                    senderId = displayName;
                } else {
                    senderId = "+" + messageObject.getMessageContentBodyObject().getSenderPhoneNumber();
                }
            }
            String groupName = messageObject.getMessageContentBodyObject().getMessageChangeTitleContent().getGroupName();
            if (!TextUtils.isEmpty(senderId))
                senderId = senderId.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
            if (!TextUtils.isEmpty(groupName))
                groupName = groupName.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
            if (messageObject.getMessageContentBodyObject().getMessageChangeTitleContent().isCreated()) {
                if (isDetail)
                    message = "<b>" + senderId + "</b> " + context.getResources().getString(R.string.message_detail_set_name_group_str) +
                            " \"<b>" + groupName + "</b>\"" +
                            context.getResources().getString(R.string.common_dot_str);
                else
                    message = senderId + " " + context.getResources().getString(R.string.message_list_set_name_group_str);
            } else {
                if (isDetail)
                    message = "<b>" + senderId + "</b> " + context.getResources().getString(R.string.message_detail_change_name_group_str) +
                            " \"<b>" + groupName + "</b>\"" +
                            context.getResources().getString(R.string.common_dot_str);
                else
                    message = senderId + " " + context.getResources().getString(R.string.message_list_change_name_group_str);
            }
        } else if (mediaType == MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode()) {
            if (isDetail)
                message = context.getResources().getString(R.string.message_create_new_group_string);
            else
                message = "";
        } else if (mediaType == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
            // Kick notifications build the kicker and kicked labels like the preview path, but
            // always use the short alert format whatever isDetail is, and a null or empty kicked
            // number is left without a "+".
            StringBuffer kickMemberMessage = new StringBuffer();
            String kickerName = "";
            List<InvitedUser> invitedUserList = new ArrayList<>();
            if (messageObject.getMessageContentBodyObject().getMessageContent() != null) {
                invitedUserList = messageObject.getMessageContentBodyObject().getMessageKickMemberContent().getKickedUsers();
                String kickerId = messageObject.getMessageContentBodyObject().getMessageKickMemberContent().getKickerId();
                if (!TextUtils.isEmpty(kickerId)) {
                    if (kickerId.equals(SaveData.getInstance().getRCSUserId())) {
                        kickerName = context.getResources().getString(R.string.common_you_str);
                    } else {
                        ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(kickerId);
                        String displayName = ContactHelper.getDisplayName(contactObject);
                        kickerName = displayName;
                    }
                }
            }
            for (int i = 0; i < invitedUserList.size(); i++) {
                if (invitedUserList.get(i).getRcsUserId() != null && ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()).equals(SaveData.getInstance().getRCSUserId())) {
                    kickMemberMessage.append(context.getResources().getString(R.string.common_you_str));
                    kickMemberMessage.append(", ");
                } else {
                    String phoneNumber = invitedUserList.get(i).getPhoneNumber();
                    if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.startsWith("+"))
                        phoneNumber = "+" + phoneNumber;
                    if (SaveData.getInstance().isSyncContactSystem()) {
                        ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()));
                        String displayName = ContactHelper.getDisplayName(contactObject);
                        if (displayName == null || displayName.equals(""))
                            displayName = phoneNumber;
                        kickMemberMessage.append(displayName);
                        kickMemberMessage.append(", ");
                    } else {
                        kickMemberMessage.append(phoneNumber);
                        kickMemberMessage.append(", ");
                    }
                }
            }
            String kickers = kickMemberMessage.toString();
            if (kickers.endsWith(", ")) {
                kickers = kickMemberMessage.substring(0, kickMemberMessage.length() - 2);
            }
            // Without a group id the kick notification stays "".
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())) {
                String messageDetail = "";
                messageDetail = context.getString(R.string.notification_kick_member_alert_message, kickerName, kickers);
                message = messageDetail;
            }
        } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_request_topup_amount_message);
        } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_request_egift_amount_message);
        } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_request_vodi_out_amount_message);
        } else if (mediaType == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_vodi_out_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_wishlist_message);
        } else if (mediaType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode()) {
            // Join-by-link mirrors the invite branch above, reading the group name from the group
            // store.
            StringBuffer phoneNumbers = new StringBuffer();
            MessageInviteContent messageInviteContent = messageObject.getMessageContentBodyObject().getMessageInviteContent();
            if (messageInviteContent != null) {
                List<InvitedUser> invitedUserList = messageObject.getMessageContentBodyObject().getMessageInviteContent().getInvitedUsers();
                for (int i = 0; i < invitedUserList.size(); i++) {
                    if (invitedUserList.get(i).getRcsUserId() != null && ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()).equals(SaveData.getInstance().getRCSUserId())) {
                        if (invitedUserList.size() == 1) {
                            phoneNumbers.append(context.getResources().getString(R.string.common_you_str));
                            phoneNumbers.append(", ");
                        }
                    } else {
                        if (SaveData.getInstance().isSyncContactSystem()) {
                            ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(invitedUserList.get(i).getRcsUserId()));
                            String displayName = ContactHelper.getDisplayName(contactObject);
                            if (displayName == null || displayName.equals(""))
                                displayName = "+" + invitedUserList.get(i).getPhoneNumber();
                            phoneNumbers.append(displayName);
                            phoneNumbers.append(", ");
                        } else {
                            phoneNumbers.append("+");
                            phoneNumbers.append(invitedUserList.get(i).getPhoneNumber());
                            phoneNumbers.append(", ");
                        }
                    }
                }
                messageInviteContent.getMode();
            }
            String inviteMessage = phoneNumbers.toString();
            if (inviteMessage.endsWith(", "))
                inviteMessage = phoneNumbers.substring(0, phoneNumbers.length() - 2);
            StringBuffer buffer = new StringBuffer(inviteMessage);
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())) {
                MessageGroupObject messageGroupObject = GroupMemberDao.getInstance().getGroup(ContactHelper.getLocalPart(messageObject.getMessageContentBodyObject().getGroupId()));
                message = buffer.append(" ").append(context.getResources().getString(R.string.common_joined_str))
                        .append(" ")
                        .append(messageGroupObject.getMessageGroupName() == null ? "" : Utils.formatGroupName(messageGroupObject.getMessageGroupName())).toString()
                        + context.getResources().getString(R.string.common_dot_str);
            } else {
                message = buffer.append(" ").append(context.getResources().getString(R.string.common_joined_str))
                        .toString();
            }
        } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_request_vodi_transfer_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_vodi_transfer_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_ACTION_PROMOTION.getTypeCode()) {
            // Promotion messages use the same message string in both renderers.
            message = context.getResources().getString(R.string.message_vodi_promotion_message_str);
        } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_request_vodi_x_alert_message);
        } else if (mediaType == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode()) {
            message = context.getResources().getString(R.string.notification_vodi_x_alert_message);
        } else {
            message = context.getResources().getString(R.string.message_unknown_type_message);
        }
        return message == null ? "" : message;
    }

    /**
     * Derives sticker display data from the message's legacy JSON and stores it on the message and
     * its body: width, height, delay, download flags and cached sticker and package ids. The
     * fetched flag is set only at the end, so a run that returns early, for example with no
     * sticker string or a short ratio, is attempted again on the next call, while a completed run
     * is never repeated.
     */
    public static void parseStickerUrlToSticker(MessageObject messageObject) {
        //Ignore all message loaded
        if (messageObject.isIsFetchData())
            return;
        // Re-parses the body content with the legacy parser so the sticker fields read below are
        // filled from the stored content.
        String messageBox = messageObject.getMessageContentBodyObject().getMessageContent();
        messageObject.getMessageContentBodyObject().parseJsonLegacy(messageBox);
        // The first non-empty of sticker id, the provider-specific sticker id and the provider
        // string is split on a single backslash.
        String[] sticker = null;
        if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getStickerId())) {
            sticker = messageObject.getMessageContentBodyObject().getStickerId().split(Pattern.quote("\\"));
        } else if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getFeeligoStickerId())) {
            sticker = messageObject.getMessageContentBodyObject().getFeeligoStickerId().split(Pattern.quote("\\"));
        } else if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getStickerProvider())) {
            sticker = messageObject.getMessageContentBodyObject().getStickerProvider().split(Pattern.quote("\\"));
        }

        // With no usable sticker string nothing is stored and the fetched flag stays false.
        if (sticker == null || sticker.length == 0)
            return;
        int width = 0, height = 0;
        String stickerPackage = null, stickerId = null;
        boolean isStickerPackageDownloaded = false, isStickerDownloaded = false;
        float delay = 1f;
        String feeligoId = null;
        // Only an exact two-part split yields a package and id: "pack7\s12" gives package "pack7"
        // and id "s12". Any other count leaves both null, and the download checks below receive
        // nulls.
        if (sticker.length == 2) {
            stickerPackage = sticker[0];
            stickerId = sticker[1];
        }
        // The provider type from the body picks the sizing rule: the special provider case, any
        // other provider, or no provider at all.
        StickerProvider stickerProviderType = messageObject.getMessageContentBodyObject().getTickerProviderType();
        String[] size;
        if (stickerProviderType != null) {
            switch (stickerProviderType) {
                case FEELIGO:
                    // This provider's stickers are drawn as a square 1.5 times the media width, so
                    // a width of 200 gives 300 by 300, with a fixed delay of 1000.
                    height = (int) (ChatMediaItemView.MEDIA_WIDTH * 1.5);
                    width = height;
                    delay = 1000f;
                    String stickerFeeligoId = messageObject.getMessageContentBodyObject().getFeeligoStickerId();
                    feeligoId = stickerFeeligoId;
                    // An empty id, or one owned per Utils.isOwnedByFeeligoPackage, marks both
                    // sticker and package as downloaded; otherwise only the sticker flag is
                    // cleared and the package flag keeps its false default.
                    if (TextUtils.isEmpty(stickerFeeligoId) || TextUtils.isEmpty(stickerFeeligoId) || Utils.isOwnedByFeeligoPackage(Integer.parseInt(stickerFeeligoId))) {
                        isStickerDownloaded = true;
                        isStickerPackageDownloaded = true;
                    } else {
                        isStickerDownloaded = false;
                    }
                    break;
                default:
                    // Other providers size by a "w:h" ratio in grid cells: "2:1" with a cell size
                    // of 64 gives 128 by 64. A ratio with fewer than two parts returns without
                    // storing anything; a non-numeric part is logged and leaves width, height or
                    // both at 0.
                    if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getStickerRatio())) {
                        size = messageObject.getMessageContentBodyObject().getStickerRatio().split(Pattern.quote(":"));
                        if (size == null || size.length < 2 || size[0] == null || size[1] == null) return;
                        try {
                            width = Integer.parseInt(size[0]) * EmojiconGridAdapter.itemSize;
                            height = Integer.parseInt(size[1]) * EmojiconGridAdapter.itemSize;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a ratio the default media width and height are used.
                        width = ChatMediaItemView.MEDIA_WIDTH;
                        height = ChatMediaItemView.MEDIA_HEIGHT;
                    }
                    // Download state comes from the media layer: whether the whole package is
                    // present, and whether this sticker is present in that package.
                    isStickerPackageDownloaded = isStickerPackageDownloaded(stickerPackage);
                    isStickerDownloaded = SdkRegistry.getInstance().getMedia().hasStickerPackage(stickerId, stickerPackage);
                    delay = messageObject.getMessageContentBodyObject().getDurationTime();
                    break;
            }
        } else {
            // Without a provider, sizing follows the same ratio rule, but a 1:1 sticker is
            // enlarged by half: with a cell size of 64 it becomes 96 by 96.
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getStickerRatio())) {
                size = messageObject.getMessageContentBodyObject().getStickerRatio().split(Pattern.quote(":"));
                if (size == null || size.length < 2 || size[0] == null || size[1] == null) return;
                try {
                    width = Integer.parseInt(size[0]) * EmojiconGridAdapter.itemSize;
                    height = Integer.parseInt(size[1]) * EmojiconGridAdapter.itemSize;
                    if (Integer.parseInt(size[0]) == 1 && Integer.parseInt(size[1]) == 1) {
                        width = (int) (width * 1.5);
                        height = (int) (height * 1.5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a ratio the sticker is a square of 1.5 times the media width; ids
                // starting with either of the two fixed prefixes grow another 10% in integer
                // arithmetic, so 300 becomes 300 * 110 / 100 = 330.
                width = (int) (ChatMediaItemView.MEDIA_WIDTH * 1.5);
                height = (int) (ChatMediaItemView.MEDIA_WIDTH * 1.5);
                if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getStickerId()))
                    if (messageObject.getMessageContentBodyObject().getStickerId().startsWith("MillytheMouse") || messageObject.getMessageContentBodyObject().getStickerId().startsWith("CharlietheCat")) {
                        width = width * (100 + 10) / 100;
                        height = height * (100 + 10) / 100;
                    }
            }
            isStickerPackageDownloaded = isStickerPackageDownloaded(stickerPackage);
            isStickerDownloaded = SdkRegistry.getInstance().getMedia().hasStickerPackage(stickerId, stickerPackage);
            delay = messageObject.getMessageContentBodyObject().getDurationTime();
        }
        // Results are written to body and message together; the provider-specific sticker id is
        // overwritten with the local value, which is null outside the special provider branch.
        MessageContentBodyObject messageContentBodyObject = messageObject.getMessageContentBodyObject();
        messageContentBodyObject.setIsStickerDownloaded(isStickerDownloaded);
        messageContentBodyObject.setIsStickerPackageDownload(isStickerPackageDownloaded);
        messageContentBodyObject.setStickerHeight(height);
        messageContentBodyObject.setStickerWidth(width);

        messageContentBodyObject.setDelay(delay);

        messageObject.setCacheStickerId(stickerId);
        messageObject.setCacheStickerPackageId(stickerPackage);
        messageContentBodyObject.setFeeligoStickerId(feeligoId);
        // Marks the message so later calls return immediately at the top.
        messageObject.setIsFetchData(true);
    }

    /**
     * Delegates to the media layer's package check; the sticker parser uses it for the package
     * flag.
     */
    public static boolean isStickerPackageDownloaded(String stickerPackageId) {
        return SdkRegistry.getInstance().getMedia().isStickerPackageDownloaded(stickerPackageId);
    }

    /**
     * Reasons a media message failed to send, as chosen by getFailedMediaType.
     */
    public static enum MEDIA_FAIL_REASON {
        UPLOAD_ERROR,
        XMPP_ERROR
    }

    /**
     * Reply is offered only for audio, doodle, photo, own-sticker and video messages; every other
     * type, and a null message or body, gives false.
     */
    public static boolean isSupportReply(MessageObject messageObject) {
        if (messageObject == null || messageObject.getMessageContentBodyObject() == null)
            return false;
        boolean enable = false;
        int mediaType = messageObject.getMessageContentBodyObject().getMediaType();
        if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()) {
            enable = true;
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()) {
            enable = true;
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()) {
            enable = true;
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
            enable = true;
        } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
            enable = true;
        }
        return enable;
    }

    /**
     * True when any saved blocked contact's phone equals userId exactly, with no normalization, so
     * "+849" and "849" do not match. Empty input or an absent or empty block list gives false; the
     * first match returns at once.
     */
    public static boolean isBlockCheck(String userId) {
        if (TextUtils.isEmpty(userId))
            return false;
        boolean[] isBlock = new boolean[]{false};
        ContactBlockListResponse contactBlockListResponse = SaveData.getInstance().getBlockContact();
        // A missing response, missing list or empty list means nobody is counted as blocked.
        if (contactBlockListResponse == null || contactBlockListResponse.getBlockContactList() == null || contactBlockListResponse.getBlockContactList().isEmpty())
            return isBlock[0];
        List<AccountContact> accountContactList = contactBlockListResponse.getBlockContactList();
        for (AccountContact accountContact : accountContactList) {
            if (accountContact.getPhone().equals(userId)) {
                isBlock[0] = true;
                return isBlock[0];
            }
        }
        return isBlock[0];
    }

    /**
     * Same scan as isBlockCheck over the same block list, but each contact's account id is
     * compared with the local part of userId.
     */
    public static boolean isBlockCheckByAcctID(String userId) {
        if (TextUtils.isEmpty(userId))
            return false;
        String localPart = ContactHelper.getLocalPart(userId);
        boolean[] isBlock = new boolean[]{false};
        ContactBlockListResponse contactBlockListResponse = SaveData.getInstance().getBlockContact();
        if (contactBlockListResponse == null || contactBlockListResponse.getBlockContactList() == null || contactBlockListResponse.getBlockContactList().isEmpty())
            return isBlock[0];
        List<AccountContact> accountContactList = contactBlockListResponse.getBlockContactList();
        for (AccountContact accountContact : accountContactList) {
            if (accountContact.getAcctId().equals(localPart)) {
                isBlock[0] = true;
                return isBlock[0];
            }
        }
        return isBlock[0];
    }

    /**
     * Uses the local part of userId like isBlockCheckByAcctID but scans the response's separate
     * blocked-contact list, so the two methods can give different answers for the same id.
     */
    public static boolean isBlockCheckByRcsUserID(String userId) {
        if (TextUtils.isEmpty(userId))
            return false;
        String localPart = ContactHelper.getLocalPart(userId);
        boolean[] isBlock = new boolean[]{false};
        ContactBlockListResponse contactBlockListResponse = SaveData.getInstance().getBlockContact();
        if (contactBlockListResponse == null || contactBlockListResponse.getBlockedContactList() == null || contactBlockListResponse.getBlockedContactList().isEmpty())
            return isBlock[0];

        List<AccountContact> accountContactList = contactBlockListResponse.getBlockedContactList();
        for (AccountContact accountContact : accountContactList) {
            if (accountContact.getAcctId().equals(localPart)) {
                isBlock[0] = true;
                return isBlock[0];
            }
        }
        return isBlock[0];
    }

    /**
     * A message that carries a file: a photo, voice note, video or doodle.
     */
    public static boolean isAttachmentType(MessageObject messageObject) {
        if (messageObject == null || messageObject.getMessageContentBodyObject() == null) {
            return false;
        }
        // Sticker, GIF, location and contact messages are not counted as attachments here.
        int mediaType = messageObject.getMessageContentBodyObject().getMediaType();
        return mediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()
                || mediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()
                || mediaType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()
                || mediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode();
    }

    /**
     * True for change-title, invite, temporary-join and both leave types; join-by-link and kick
     * messages are not included, unlike canShowContactDetail.
     */
    public static boolean isJoinGroupMessage(MessageObject messageObject) {
        if (messageObject == null || messageObject.getMessageContentBodyObject() == null)
            return false;
        int mediaType = messageObject.getMessageContentBodyObject().getMediaType();
        return mediaType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode();
    }

    /**
     * A message counts as sent but unseen when the receiver flag is 1, it is not a group event,
     * its seen value is empty or differs from the SEEN code, and its sender is not a moderator. A
     * null body makes canShowContactDetail true, so such a message gives false.
     */
    public static boolean isSendedMessage(MessageObject messageObject) {
        if (messageObject == null) return false;
        return messageObject.getIsReceiver() == 1 &&
                !canShowContactDetail(messageObject) &&
                (TextUtils.isEmpty(messageObject.getIsResponseSeen()) || !messageObject.getIsResponseSeen().equals(MessageSeenType.SEEN.getTypeCode())) &&
                !ContactHelper.isModerator(messageObject.getUserId());
    }

    /**
     * Group variant: unseen by the same test and receiver flag 1, plus an ack value of exactly
     * "1"; a null ack fails because the literal is the receiver of equals.
     */
    public static boolean isSendedGroupMessage(MessageObject messageObject) {
        if (messageObject == null) return false;
        return (TextUtils.isEmpty(messageObject.getIsResponseSeen()) || !messageObject.getIsResponseSeen().equals(MessageSeenType.SEEN.getTypeCode())) &&
                messageObject.getIsReceiver() == 1 &&
                "1".equals(messageObject.getMessageContentBodyObject().getAck());
    }

    // True for group event messages, and also when the message or its body is missing
    public static boolean canShowContactDetail(MessageObject messageObject) {
        if (messageObject == null || messageObject.getMessageContentBodyObject() == null)
            return true;
        int mediaType = messageObject.getMessageContentBodyObject().getMediaType();
        // These eight types are the same set returned by getNotSendMessageList; keep the two in
        // step when adding a group event type.
        return mediaType == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_CALL_LOG.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode();
    }

    /**
     * True only for the three amount-request types checked below; a null message or body gives
     * false.
     */
    public static boolean isRequestMoneyMessage(MessageObject messageObject) {
        if (messageObject == null || messageObject.getMessageContentBodyObject() == null)
            return false;
        int mediaType = messageObject.getMessageContentBodyObject().getMediaType();
        return mediaType == MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT.getTypeCode();
    }

    /**
     * Lists the content types rendered as regular messages; contact shares, create-group, clear,
     * call-log and all group-event types give false, as do a null message or body.
     */
    public static boolean isKnownMessage(MessageObject messageObject) {
        if (messageObject == null || messageObject.getMessageContentBodyObject() == null)
            return false;
        int mediaType = messageObject.getMessageContentBodyObject().getMediaType();
        return mediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_TOP_UP_LOVE_ONE.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_GIF_ITEM.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_ACTION_PROMOTION.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode();
    }

    /**
     * Resolves who created the wish list shown in a message. Returns null when the creator need
     * not be shown: a message with receiver flag 0 whose creator is the current user, or a
     * received message whose sender is the creator. The first and third checks call equals on the
     * creator id directly, so it must be non-null there.
     */
    public static ContactObject getWishListContact(MessageObject messageObject){
        if (messageObject == null || messageObject.getMessageContentBodyObject() == null || messageObject.getMessageContentBodyObject().getMessageWishListContent() == null)
            return null;
        MessageWishListContent messageWishListContent = messageObject.getMessageContentBodyObject().getMessageWishListContent();
        if (messageObject.getIsReceiver() == 0
                && messageWishListContent.getCreatorId().equals(SaveData.getInstance().getRCSUserId())) {
            return null;
        }
        if (messageObject.getIsReceiver() == 1
                && !TextUtils.isEmpty(messageWishListContent.getCreatorId())
                && messageWishListContent.getCreatorId().equals(messageObject.getUserId())) {
            return null;
        }

        // When the current user is the creator in any other case, a contact is built from the
        // saved profile name and avatar and flagged as self.
        if (messageWishListContent.getCreatorId().equals(SaveData.getInstance().getRCSUserId())) {
            ContactObject contactObject = new ContactObject();
            contactObject.setFirstName(SaveData.getInstance().getMyName());
            contactObject.setURLAvatar(SaveData.getInstance().getAvatarServer());
            contactObject.setIsMySelf(true);
            return contactObject;
        }

        // For other creators the contact lookup result is used; if it has no positive id and no
        // phones, the creator's phone is attached, prefixed with "+" unless it already contains
        // one, so "849" becomes "+849".
        ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(messageWishListContent.getCreatorId());
        if (contactObject.getId() <= 0 && (contactObject.getListPhone() == null || contactObject.getListPhone().isEmpty())) {
            String id = messageWishListContent.getCreatorPhone();
            if (!TextUtils.isEmpty(id)) {
                ArrayList<String> phones = new ArrayList<>();
                if (id.contains("+")) {
                    phones.add(id);
                } else {
                    phones.add("+" + id);
                }
                contactObject.setListPhone(phones);
            }
        }
        return contactObject;
    }

    /**
     * Returns the group's background URL from stored message settings, keyed by the local part of
     * the group id, or "" when no setting or URL exists.
     */
    public static String getBackgrounForGroup(String groupId) {
        MessageSettingObject settingObject = SdkRegistry.getInstance().getMedia().getMessageSetting(ContactHelper.getLocalPart(groupId));
        if (settingObject != null && settingObject.getBackgroundUrl() != null)
            return settingObject.getBackgroundUrl();
        else
            return "";
    }

    /**
     * Only the stock sticker type is parsed here; own stickers are left untouched.
     */
    public static void parseStickerIfNeed(MessageObject messageObject) {
        if (messageObject == null || messageObject.getMessageContentBodyObject() == null) return;
        if (messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode())
            parseStickerUrlToSticker(messageObject);
    }

    /**
     * Strips every occurrence of the custom scheme prefix, then, if what remains starts with
     * "vof", strips the "vof?token=" marker and returns the rest, so a link carrying token A1
     * yields "A1". Any other remainder, or empty input, gives "".
     */
    public static String getVodiCode(String link) {
        if (TextUtils.isEmpty(link))
            return "";
        String tempUrl = link.replace("vodi://", "");
        if (tempUrl.startsWith("vof")) {
            tempUrl = tempUrl.replace("vof?token=", "");
            return tempUrl;
        }
        return "";
    }

    // Creates the group locally if it is missing and optionally stores a join message for it
    public static MessageObject insertNewGroupAndJoinMessage(String groupName,String groupId, long date, MessageMediaType messageMediaType, boolean saveMessage) {
        // An empty group id returns null without touching storage.
        if (TextUtils.isEmpty(groupId))
            return null;
        String groupLocalId = ContactHelper.getLocalPart(groupId);
        ZippiLog.d("Message Utils: insertNewGroupAndJoinMessage:: group id::  " + groupId + ":: messageMediaType:: " + messageMediaType);
        String creatorId = "";
        boolean isGroupPresent = GroupMemberDao.getInstance().isGroupPresent(ContactHelper.getLocalPart(groupId));
        if (!isGroupPresent) {
            MessageGroupObject messageGroupObject = new MessageGroupObject();
            // The creator id is the text before the first underscore of the full group id, so
            // "u1_g9" gives "u1"; an id without an underscore leaves it "". This only runs when
            // the group is inserted, so for an existing group the join message carries an empty
            // creator id.
            String[] datas = groupId.split("_");
            if (datas != null && datas.length >= 2) {
                creatorId = datas[0];
                messageGroupObject.setMessageGroupCreatorId(creatorId);
            }
            // A blank name is not stored, leaving the group's name at its default; description and
            // type are set to "".
            if (!TextUtils.isEmpty(groupName))
                messageGroupObject.setMessageGroupName(groupName);
            messageGroupObject.setMessageGroupDescription("");
            messageGroupObject.setMessageGroupId(ContactHelper.getLocalPart(groupId));
            messageGroupObject.setMessageGroupType("");
            GroupMemberDao.getInstance().insertGroup(messageGroupObject);
        }
        // With saveMessage false only the group row may be created and null is returned.
        if(saveMessage) {
            // The message is constructed with the invite type code, while the body's media type is
            // the given type, or invite when that is null; a date that is not positive falls back
            // to now.
            MessageObject messageObject = new MessageObject(groupLocalId, "", date <= 0 ? DateUtils.now() : date, 0, MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode());
            MessageContentBodyObject messageContentBodyObject = new MessageContentBodyObject();
            messageContentBodyObject.setMediaType(messageMediaType != null ? messageMediaType.getTypeCode() : MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode());
            MessageInviteContent messageInviteContent = new MessageInviteContent();
            messageInviteContent.setInviteUser(creatorId);
            // The single invitee is the current user; the phone is country code plus number with a
            // leading "+" removed, so "+84" and "912" give "84912". If either saved value is empty
            // the phone stays "".
            String countryCode = SaveData.getInstance().getCountryCode();
            String phoneNumber = SaveData.getInstance().getPhoneNumber();
            String userId = "";
            if (!countryCode.equalsIgnoreCase("") && !phoneNumber.equalsIgnoreCase("")) {
                userId = countryCode + phoneNumber;
                if (!TextUtils.isEmpty(userId) && userId.startsWith("+"))
                    userId = userId.substring(1);
            }
            ArrayList<InvitedUser> invitedUserList = new ArrayList<>();
            InvitedUser invitedUser = new InvitedUser();
            invitedUser.setRcsUserId(SaveData.getInstance().getRCSUserId());
            invitedUser.setPhoneNumber(userId);
            invitedUserList.add(invitedUser);
            messageInviteContent.setInvitedUsers(invitedUserList);
            messageInviteContent.setGroupId(groupLocalId);
            messageContentBodyObject.setMessageInviteContent(messageInviteContent);
            messageContentBodyObject.setGroupId(groupLocalId);
            // Round-trips the body through its own JSON so the fields parseJson fills are derived
            // from the values just set, before the sequence number is assigned and the message is
            // stored.
            messageContentBodyObject.parseJson(messageContentBodyObject.getJsonMessage());
            messageContentBodyObject.setSeqSend(Utils.getSeqSend(ContactHelper.getLocalPart(groupLocalId)));
            messageObject.setMessageContentBodyObject(messageContentBodyObject);
            MessageDao.getInstance().insertMessage(messageObject);
            // Receive type 1 is set after the insert call, on the returned object.
            messageObject.setMessageReceiveType(1);
            return messageObject;
        }
        return null;
    }

    /**
     * Inserts a create-group message for the group id inviteUserId unless one already exists for
     * its local part, so repeated calls add at most one. The stored message keeps the raw id as
     * its group id and for the sequence lookup, and its content is the localized create-group
     * text.
     */
    public static void insertClearMessage(Context context, String inviteUserId) {
        if (!MessageDao.getInstance().hasGroupMessageOfMediaType(ContactHelper.getLocalPart(inviteUserId), MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode())) {
            MessageObject messageObject = new MessageObject(SaveData.getInstance().getRCSUserId(), "", DateUtils.now(), -1, MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode());
            messageObject.setSentDate(DateUtils.now());
            MessageContentBodyObject messageContentBodyObject = new MessageContentBodyObject();
            messageContentBodyObject.setSeqSend(Utils.getSeqSend(inviteUserId));
            messageContentBodyObject.setGroupId(inviteUserId);
            messageContentBodyObject.setUserID(SaveData.getInstance().getRCSUserId());
            messageContentBodyObject.setMediaType(MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode());
            messageContentBodyObject.setMessageContent(context.getString(R.string.message_create_new_group_string));
            messageObject.setMessageContentBodyObject(messageContentBodyObject);
            MessageDao.getInstance().insertMessage(messageObject);
        }
    }

    /**
     * Reports whether the message belongs to the conversation of the first thread in the list that
     * has a last message, since the loop breaks after that entry. It matches when user ids are
     * equal and non-empty and, if that last message has a group id, the group ids are equal too.
     * Null inputs, an empty list or no usable entry give false.
     */
    public static boolean checkFirstMessage(MessageObject messageObject, List<MessageThreadObject> messgaeThreadObjectList) {
        if (messageObject != null && messgaeThreadObjectList != null) {
            boolean found = false;
            String inMessageGroupId = "";

            // Missing group or user ids on the incoming message are normalized to "" so the equals
            // calls below never see null.
            if ((messageObject.getMessageContentBodyObject() != null && !TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId())))
                inMessageGroupId = messageObject.getMessageContentBodyObject().getGroupId();
            String inMessageUserId = "";
            if (!TextUtils.isEmpty(messageObject.getUserId())) {
                inMessageUserId = messageObject.getUserId();
            }
            int size = messgaeThreadObjectList.size();
            for (int i = 0; i < size; i++) {
                // Null threads and threads without a last message are skipped rather than ending
                // the search.
                if (messgaeThreadObjectList.get(i) == null || messgaeThreadObjectList.get(i).getLastMessageObject() == null) {
                    continue;
                }
                MessageObject messageObjectOnList = messgaeThreadObjectList.get(i).getLastMessageObject();
                String messageObjectUserId = "";
                String messageObjectGroupId = "";
                if (!TextUtils.isEmpty(messageObjectOnList.getUserId())) {
                    messageObjectUserId = messageObjectOnList.getUserId();
                }
                if (!TextUtils.isEmpty(messageObjectOnList.getMessageContentBodyObject().getGroupId()))
                    messageObjectGroupId = messageObjectOnList.getMessageContentBodyObject().getGroupId();
                // A listed message without a group id matches on user id alone; with one, the
                // incoming message must carry the same group id.
                if (!TextUtils.isEmpty(messageObjectUserId) && inMessageUserId.equals(messageObjectUserId)) {
                    if (!TextUtils.isEmpty(messageObjectGroupId))
                        found = messageObjectGroupId.equals(inMessageGroupId);
                    else
                        found = true;
                } else {
                    found = false;
                }
                break;
            }
            return found;
        }
        return false;
    }


    // Opens the target of a linkified vodi text link
    public static void handleMessageLinkAction(Context context, String message, String display) {
        // The link type is read from message with the scheme removed. When message is a substring
        // of the keyword link literal, such as that literal itself, the type is read from display
        // instead. An unknown type gives null and nothing is opened.
        LinkifyUtils.LinkifyVodiType linkifyVodiType = LinkifyUtils.LinkifyVodiType.fromTypeCode(message.replace("vodi://",""));
        if("vodi://keyword".contains(message))
            linkifyVodiType = LinkifyUtils.LinkifyVodiType.fromTypeCode(display.replace("vodi://",""));

        if (linkifyVodiType != null) {
            LinkifyUtils.openLinkifyTarget(context, linkifyVodiType, display);
        }
    }

    /**
     * Builds a view intent only for messages from a moderator. Action and link come from body
     * fields and both must end up non-empty. A default action gives null; a keyword action uses
     * the link alone, otherwise action and link are concatenated, so "A" and "L" give "AL". The
     * intent carries both values as extras and is returned only if resolvable.
     */
    public static Intent getMessageAction(Context context, MessageObject messageObject) {
        if(messageObject == null || TextUtils.isEmpty(messageObject.getUserId()))
            return null;
        if(!ContactHelper.isModerator(messageObject.getUserId()))
            return null;
        String action = messageObject.getMessageContentBodyObject().getVodiMessageAction();
        String link = messageObject.getMessageContentBodyObject().getVodiMesssageLink();
        // Empty body fields fall back to ImageProcessor parsing of the raw content, so action and
        // link embedded in the content text are also found.
        if(TextUtils.isEmpty(action))
            action =  ImageProcessor.getAction(messageObject.getMessageContentBodyObject().getMessageContent());
        if(TextUtils.isEmpty(link))
            link =  ImageProcessor.getLink(messageObject.getMessageContentBodyObject().getMessageContent());
        if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(link)){
            // Checked before the URL is composed, so a default action never produces an intent.
            if(action.contains("vodi://default"))
                return null;
            String url = action.contains("vodi://keyword") ? link : action + link;
            Uri webPage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
            intent.putExtra("action",action);
            intent.putExtra("link",link);
            // Utils.isIntentResolvable decides; otherwise null is returned.
            if (Utils.isIntentResolvable(context,intent))
                return intent;
        }
        return null;
    }
    /**
     * True when the thread's last message is group creation or a group event: invite, temporary
     * join, join by link, both leaves and change-title. Kick and call-log are absent. A missing
     * thread, last message or body gives false.
     */
    public static boolean enableShowDate(MessageThreadObject messageThreadObject) {
        if(messageThreadObject == null || messageThreadObject.getLastMessageObject() == null || messageThreadObject.getLastMessageObject().getMessageContentBodyObject() == null)
            return false;
        int mediaType = messageThreadObject.getLastMessageObject().getMessageContentBodyObject().getMediaType();
        return  (mediaType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode() ||
                mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode());
    }
    /**
     * With no message or body, or no file id in the content, the failure is reported as an upload
     * error; once a file id is present it is reported as an XMPP error.
     */
    public static MEDIA_FAIL_REASON getFailedMediaType(MessageObject message){
        if(message == null || message.getMessageContentBodyObject() == null)
            return MEDIA_FAIL_REASON.UPLOAD_ERROR;
        if(TextUtils.isEmpty(ImageProcessor.getFileId(message.getMessageContentBodyObject().getMessageContent())))
            return MEDIA_FAIL_REASON.UPLOAD_ERROR;
        return MEDIA_FAIL_REASON.XMPP_ERROR;
    }
    /**
     * Returns a new list on each call with the eight group-event and call-log type codes that
     * canShowContactDetail also matches.
     */
    public static List<Integer> getNotSendMessageList(){
        List<Integer> operationList = new ArrayList<>();
        operationList.add(MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode());
        operationList.add(MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode());
        operationList.add(MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode());
        operationList.add(MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode());
        operationList.add(MessageMediaType.MESSAGE_CALL_LOG.getTypeCode());
        operationList.add(MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode());
        operationList.add(MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode());
        operationList.add(MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode());
        return  operationList;
    }
    /**
     * Same token extraction as getVodiCode, but for the "ulf" remainder and its "ulf?token="
     * marker; anything else gives "".
     */
    public static String getUlfCode(String link) {
        if (TextUtils.isEmpty(link))
            return "";
        String tempUrl = link.replace("vodi://", "");
        if (tempUrl.startsWith("ulf")) {
            tempUrl = tempUrl.replace("ulf?token=", "");
            return tempUrl;
        }
        return "";
    }

    /**
     * Returns the epoch milliseconds of the first delay extension on a Smack message stanza, or
     * noTimestamp when there is none; later delay elements are ignored.
     */
    public static long getMessageTimestamp(Message message) {
        long timestamp = noTimestamp;
        for (ExtensionElement element : message.getExtensions()) {
            // A DelayInformation stamp is a Date, and getTime gives its epoch milliseconds.
            if (element instanceof DelayInformation){
                timestamp = ((DelayInformation) element).getStamp().getTime();
                break;
            }
        }
        return timestamp;
    }
}
