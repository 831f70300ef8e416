/*
 * Handles API notifications for a chat detail fragment as its observer. Responses to a request the
 * fragment sent are dispatched by notification id. Translations are attached to the matching
 * message, and message-list pages are merged into the adapter. Mass-message results trigger a
 * reload, and product results start a top-up or e-gift flow. Seen-user lists and member-join
 * events are handled only when their id shares a local part with the fragment's group key. UI work
 * is posted through the fragment's runOnUIThread, and the handler given to the notification center
 * is the fragment's own.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valretia.zippie.entities.DeliveryObject;
import com.valretia.zippie.entities.MassResponse;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.enums.DeliveryType;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.messageactionview.MessageEnterView;

import io.miltec.vodi.R;

import java.util.ArrayList;

import app.calllog.db.GroupMemberDao;
import app.notify.NotificationCenter3;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.EgiftPhoneNumberDialog;
import app.util.ContactHelper;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

public class MessageNotificationListener implements NotificationCenter3.NotificationObserver {
    /**
     * The fragment whose request maps, adapter, product list and draft text this listener reads
     * and writes.
     */
    public final MessageDetailFragment chatFragment;

    public MessageNotificationListener(MessageDetailFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    /**
     * Plain notifications with varargs are ignored; only API notifications carry work here.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle args, int apiRequestId) {
        // Only a response with a positive request id found in the fragment's sent map enters the
        // dispatch below; everything else falls through to the id checks further down.
        if (apiRequestId > 0 && MessageDetailFragment.getPendingRequestMap(chatFragment) != null
                && MessageDetailFragment.getSentRequestMap(chatFragment).get(apiRequestId) != null) {
            MessageDetailFragment.getReplyRequestMap(chatFragment).remove(apiRequestId);
            if (id == NotificationCenter3.TRANSLATE_MESSAGE) {
                if (args != null && args.containsKey("TRANSLATE_MESSAGE_RESULTS")) {
                    TranslateObject translateObject = args.getParcelable("TRANSLATE_MESSAGE_RESULTS");
                    if (translateObject != null && !TextUtils.isEmpty(translateObject.getSeqSend())) {
                        // Linear search for the first message whose send sequence equals the
                        // translation's. The position stays -1 when nothing matches, and that -1
                        // is still handed to ItemChangedNotifier.
                        int position = -1;
                        for (int i = 0; i < MessageDetailFragment.getMessageAdapter(chatFragment).getMessages().size(); i++) {
                            MessageObject messageObject = MessageDetailFragment.getMessageAdapter(chatFragment).getMessages().get(i);
                            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getSeqSend()) && messageObject.getMessageContentBodyObject().getSeqSend().equals(translateObject.getSeqSend())) {
                                messageObject.setTranslateObject(translateObject);
                                position = i;
                                break;
                            }

                        }
                        // The item refresh is posted only while the fragment is active; the
                        // translation itself is already stored on the message either way.
                        if (FragmentUtils.isFragmentActive(chatFragment)) {
                            chatFragment.runOnUIThread(new ItemChangedNotifier(this, position));
                        }
                        return;
                    }
                }

            } else if (id == NotificationCenter3.MESSAGE_LIST) {
                if (args != null) {
                    // Without a send_seq key this stays empty and can never match, because an
                    // empty current sequence is rejected below.
                    String sendSeq = "";
                    if (args.containsKey("send_seq")) {
                        sendSeq = args
                                .getString("send_seq");
                    }


                    // The page is accepted only when its send_seq equals that of the adapter's
                    // first message; otherwise the response is dropped.
                    MessageObject currentMessage = MessageDetailFragment.getMessageAdapter(chatFragment).getFirstMessage();
                    if (currentMessage != null && currentMessage.getMessageContentBodyObject() != null) {
                        String currentSendSeq = currentMessage.getMessageContentBodyObject().getSeqSend();
                        if (!TextUtils.isEmpty(currentSendSeq) && currentSendSeq.equals(sendSeq)) {
                            // Clears the detached flag, then merges the returned messages into the
                            // current list before handing both to the UI runnable.
                            MessageDetailFragment.setDetached(chatFragment, false);
                            ArrayList<MessageObject> list = Utils.mergeMessages(MessageDetailFragment.getMessageAdapter(chatFragment).getMessages(), args.getParcelableArrayList("MESSAGE_LIST_RESULTS"));
                            chatFragment.runOnUIThread(new MessageResultsRunnable(this, args,
                                    list));
                        }
                    }
                }


            } else if (id == NotificationCenter3.MASS_MESSAGES) {


                // The loading dialog closes before any checks, so it is dismissed even when the
                // response is empty or missing.
                chatFragment.dismissLoadingDialog();
                if (args != null && args.containsKey("dataapiresult")) {
                    MassResponse massResponse = args.getParcelable("dataapiresult");


                    if (massResponse != null && massResponse.getLstMessage() != null
                            && !massResponse.getLstMessage().isEmpty()) {

                        // A non-empty adapter gets a full reload; an empty one only refreshes
                        // media status.
                        if (MessageDetailFragment.getMessageAdapter(chatFragment).getMessages() != null && !MessageDetailFragment.getMessageAdapter(chatFragment).getMessages().isEmpty()) {
                            MessageDetailFragment.reloadMessages(chatFragment);
                        } else {
                            MessageDetailFragment.refreshMediaStatus(chatFragment);
                        }

                    }

                }

            } else if (id == NotificationCenter3.MESSAGE_PRODUCTS) {
                // dimiss loading progress dialog
                chatFragment.dismissLoadingDialogNotCancel();
                // An error key short-circuits, leaving the product list and draft text as they
                // were.
                if (null != args) {
                    if (args.containsKey("key_message_error")) {
                        String errorMsg = args.getString("key_message_error");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            CustomAlertDialog.newInstance("", errorMsg)
                                    .showFromActivity(chatFragment.mBaseActivity);
                        }
                        return;
                    } else {
                        // Both fields are reset first, so values from an earlier response never
                        // carry over when a key is absent.
                        chatFragment.productList = null;
                        chatFragment.draftText = "";
                        if (args.containsKey("dataapiresult")) {
                            chatFragment.productList = args.getParcelableArrayList("dataapiresult");
                        }
                        if (args.containsKey("messageproducttype")) {
                            chatFragment.draftText = args.getString("messageproducttype");
                        }

                        // The messageproducttype value picks the flow. A top-up code requests a
                        // top-up for the current contact, and an e-gift code goes through the
                        // delivery checks. Any other code does nothing further.
                        if (chatFragment.draftText.equals(MessageSendRequestType.TOP_UP.getTypeCode())) {
                            String productCode = null;
                            if (args.containsKey("KEY_PRODUCT_CODE")) {
                                productCode = args.getString("KEY_PRODUCT_CODE");
                            }
                            // The receiver is the local part of the current message's user id; the
                            // product code stays null when the response omits it.
                            chatFragment.requestTopUp(MessageDetailFragment.getContactObject(chatFragment),
                                    ContactHelper.getLocalPart(MessageDetailFragment.getCurrentMessage(chatFragment).getUserId()), ProductOutSideType.PURCHASE_REQUEST, chatFragment.productList, productCode);

                            // send egift
                        } else if (chatFragment.draftText.equals(MessageSendRequestType.EGIFT.getTypeCode())) {

                            PhoneObject phoneObject = null;

                            String countryCode = "";
                            if (args.containsKey("country_code")) {
                                countryCode = args.getString("country_code", "");
                            }

                            // Receiver name and phone each fall back to an empty string when their
                            // keys are absent.
                            String account = args.containsKey("receiver_name") ? args.getString("receiver_name", "") : "",
                                    phone = "";
                            if (args.containsKey("receiver_phone")) {
                                phone = args.getString("receiver_phone", "");

                            }
                            if (args.containsKey("key_account_object")) {
                                phoneObject = args
                                        .getParcelable("key_account_object");
                            }

                            // An e-gift needs at least two non-null product entries and an account
                            // object; otherwise a "no amount list" alert is shown instead.
                            if (chatFragment.productList != null && chatFragment.productList.size() > 1
                                    && chatFragment.productList.get(0) != null && chatFragment.productList.get(1) != null && phoneObject != null) {

                                // check the country code matches the account's country
                                if (countryCode.equalsIgnoreCase(phoneObject.getCountryCodeA3())) {
                                    // When the account country matches, delivery is by SMS to the
                                    // normalized phone with a "+" prefix. The receiver name falls
                                    // back to the phone when no account name was sent.
                                    DeliveryObject deliveryObject = new DeliveryObject();
                                    deliveryObject.setDeliveryMethod(DeliveryType.SMS);
                                    deliveryObject.setReceiverId("+"
                                            + PhoneNumberFormatter.getInstance().normalize(phone));
                                    deliveryObject.setReceiverName(TextUtils.isEmpty(account) ? phone
                                            : account);
                                    MessageDetailFragment.applyDelivery(chatFragment, deliveryObject);
                                } else {
                                    // ask for a phone number in the e-gift country
                                    OrderInfoObject orderInfoObject = new OrderInfoObject();
                                    // On a country mismatch, a dialog asks for a number in the
                                    // e-gift country, using country data looked up by the
                                    // response's country code. The chosen delivery returns through
                                    // DeliveryListener.
                                    orderInfoObject.setCountryEGiftObject(chatFragment.mBaseActivity.getCountryEgiftObject(countryCode));
                                    EgiftPhoneNumberDialog eGiftDialog = EgiftPhoneNumberDialog
                                            .newInstance(chatFragment.mBaseActivity, orderInfoObject);
                                    eGiftDialog.setListener(new DeliveryListener(this));
                                    eGiftDialog.showFromActivity(chatFragment.mBaseActivity);

                                }
                            } else {
                                String message = chatFragment.getResources().getString(R.string.egift_no_amount_list_str);
                                CustomAlertDialog.newInstance(chatFragment.getResources().getString(R.string.common_alert_str), message).showFromActivity(chatFragment.mBaseActivity);

                            }

                        }
                    }
                }

            }

        } else if (id == NotificationCenter3.MASS_MESSAGES && chatFragment.isPendingContact()) {
            // A response without a tracked request still refreshes mass messages when the fragment
            // is showing a pending contact. It uses the same reload-or-refresh rule as above, but
            // does not dismiss the loading dialog.
            if (args != null && args.containsKey("dataapiresult")) {
                MassResponse massResponse = args.getParcelable("dataapiresult");


                if (massResponse != null && massResponse.getLstMessage() != null
                        && !massResponse.getLstMessage().isEmpty()) {

                    if (MessageDetailFragment.getMessageAdapter(chatFragment).getMessages() != null && !MessageDetailFragment.getMessageAdapter(chatFragment).getMessages().isEmpty()) {
                        MessageDetailFragment.reloadMessages(chatFragment);
                    } else {
                        MessageDetailFragment.refreshMediaStatus(chatFragment);
                    }

                }

            }
        } else if (id == NotificationCenter3.MESSAGE_SEEN_USERS) {

            // users who have seen the message
            if (args != null && args.containsKey("KEY_MESSAGE_SEEN_USERS")
                    && chatFragment.hasChatTarget()) {
                // check if the current chat conversation is in-reply-to of API, else do nothing

                boolean hasRcsUserIdKey = args.containsKey("key_rcs_user_id");
                // Seen-user data is applied only when the payload's user id shares its local part
                // with the chat's group key; without that key nothing happens.
                if (hasRcsUserIdKey) {
                    String id2 = args.getString("key_rcs_user_id");
                    if (ContactHelper.getLocalPart(id2).equals(ContactHelper
                            .getLocalPart(MessageDetailFragment.getGroupKey(chatFragment)))) {
                        chatFragment.runOnUIThread(new SeenUsersUpdater(this, args));
                    }
                }

            }
        } else if (id == NotificationCenter3.GROUP_MEMBER_JOINED) {
            // A join event is acted on only when the joined group's local part matches the current
            // group key.
            if (chatFragment.hasChatTarget() && args.containsKey("key_group_id")) {
                String newGroupId = args.getString("key_group_id");
                if (!TextUtils.isEmpty(newGroupId)) {
                    String newGroupIdToLocalPart = ContactHelper.getLocalPart(newGroupId);
                    if (ContactHelper
                            .getLocalPart(MessageDetailFragment.getGroupKey(chatFragment)).equals(newGroupIdToLocalPart)) {
                        // Refreshes the header and messages, re-reads the group from
                        // GroupMemberDao by local part, refreshes chat state, then closes the
                        // keyboard if the enter view exists.
                        MessageDetailFragment.refreshChatHeader(chatFragment);
                        MessageDetailFragment.reloadMessages(chatFragment);
                        MessageDetailFragment.setGroupObject(chatFragment, GroupMemberDao
                                .getInstance()
                                .getGroup(ContactHelper
                                        .getLocalPart(MessageDetailFragment
                                                .getGroupKey(chatFragment))));
                        MessageDetailFragment.refreshChatStateStatic(this.chatFragment);
                        MessageEnterView messageEnterView1 = chatFragment.messageEnterView;
                        if (null != messageEnterView1) {

                            messageEnterView1.closeKeyboard();

                        }
                    } else {
                        // A join for any other group is only logged.
                        ZippiLog.e(MessageNotificationListener.class.getSimpleName()
                                + "::onNewMemberJoinedGroup:: this is not current group id");
                    }
                }
            }
        }
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        // The notification center posts callbacks through the fragment's UI handler.
        return MessageDetailFragment.getUIHandler(chatFragment);
    }

}
