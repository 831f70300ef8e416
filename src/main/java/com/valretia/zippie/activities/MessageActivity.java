/*
 * Hosts the chat screens in one fragment container and sends events from several observer channels
 * to whichever chat fragment is showing. It also runs the in-app purchase, product order and
 * money-transfer flows that start from a conversation. onCreate registers with NotificationCenter,
 * MessageCenter, EventBus, NotificationCenter3 and the SDK media, contact and login listeners,
 * restores or rebuilds the fragment tag stack, and then routes the launching intent; onNewIntent
 * routes later intents, and onDestroy removes each registration again. Requests sent to the SDK
 * are stored in the inherited mRequestHashMap under their id, and EventBus and NotificationCenter3
 * replies are acted on only while that id is still stored. The order fields, mOrderInfoObject,
 * mOrderObject and mProductGroupObject, pass from the product query reply to the order request,
 * the billing listener chain and the order result, so those steps have to run in that sequence.
 */
package com.valretia.zippie.activities;

import app.ui.callback.MessageContentListener;
import app.ui.callback.SelectContactListener;
import app.callbacks.MessageEventListener;
import app.ui.dialog.BottomSheetMenuDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.MoneyRequestDialog;
import app.ui.dialog.SendMoneyDialog;
import app.api.GroupChatManager;
import app.api.SdkRegistry;
import app.billing.BillingInventory;
import app.api.billing.Purchase;
import app.api.billing.PurchaseResult;
import app.calllog.db.ContactDataStore;
import app.notify.EventBus;
import app.notify.NotificationCenter3;
import app.notify.MessageCenter;
import app.notify.NotificationCenter;
import app.ui.AddFriendFragment;
import app.ui.MessageDetailFragment;
import app.ui.PaymentMethodFragment;
import app.ui.SelectContactFragment;
import app.ui.SelectRecipientsFragment;
import app.ui.VideoAlbumSendFragment;
import app.ui.fragment.BaseFragment;
import app.util.BadgeCounter;
import app.util.BitmapHelper;
import app.util.ContactHelper;
import app.util.CountryLookup;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.FragmentUtils;
import app.util.LocationTracker;
import app.util.PhoneNumberFormatter;
import app.image.cache.ImageFetcher;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageVodiOutContent;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateResponse;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteResponse;
import com.valretia.zippie.entities.MoneyTransferRecentSendingMethodResponse;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ParseLinkObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.AddPhotoFlowMode;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.MessageSelectContactType;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.ModeStart;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.listeners.sdklisteners.ILoginListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.playbilling.IabHelper;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.jivesoftware.smackx.chatstates.ChatState;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the listener for back-stack changes, SDK chat and group callbacks,
 * contact selection, login notifications and EventBus replies. mTagStack, mCurrentTag,
 * mRequestHashMap, mUIHandler, mFragmentManager and the fragment helpers are not declared in this
 * class and are inherited.
 */
public class MessageActivity extends BaseHomeActivity implements FragmentManager.OnBackStackChangedListener, MessageEventListener,
        SelectContactListener, GroupChatManager.GroupChatListener, ILoginListener, EventBus.EventListener {
    /**
     * When true, emptying the fragment stack reopens HomeActivity instead of simply leaving. It is
     * set from the KEY_RESTART_HOME extra in onCreate and onNewIntent and read by
     * handleBackWhenEmptyStack and handlePopManual.
     */
    public boolean mRestartHome;
    /**
     * Saved by onClickLinkifyUnLimitVodiOut so that the GET_PRODUCT_GROUPS reply in
     * onReceivedDataFromApi knows which product group to pick. It has to be set before that reply
     * arrives, because the reply handler calls equals on it directly.
     */
    public LinkifyUtils.LinkifyVodiType mLinkifyVodiType;
    /**
     * SKU taken from the sku= segment of a deep link. Only the COMMON and VODIOUT link types fill
     * it, and the GET_PRODUCT_GROUPS reply compares it with each group's SKU, ignoring case.
     */
    public String mSku;
    /**
     * Observer for the four NotificationCenter ids registered in onCreate. Each callback is posted
     * to the UI thread before it touches fragments or dialogs. The field is set to null in
     * onDestroy after it has been unregistered.
     */
    public NotificationCenter.Observer mNotificationCenterReceiver = new NotificationCenter.Observer() {
        @Override
        public void didReceivedNotification(final int id, final Object... args) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    /*SHOW FRAGMENT SEND MULTI IMAGE*/
                    if (id == NotificationCenter.EVENT_ID_6) {
                        // The instanceof test only shows that args[0] is some ArrayList. Its
                        // elements are taken to be PhotoEntry through the unchecked cast, and
                        // createListPhotoMessage skips entries whose file no longer exists.
                        if (args != null && args[0] instanceof ArrayList<?>) {
                            ArrayList<PhotoEntry> listPhotoPreview = (ArrayList<PhotoEntry>) args[0];
                            ArrayList<MessageObject> listMessageObject;
                            listMessageObject = createListPhotoMessage(listPhotoPreview);
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("message_object_list", listMessageObject);
                            bundle.putSerializable("mode", ModeStart.SHARE);
                            startFragment(SelectRecipientsFragment.class.getName(), bundle, true);
                        }
                    } else if (id == NotificationCenter.EVENT_ID_11) {
                        // Event 11 hands over a finished outgoing message. It is treated as a send
                        // completion, which updates the message in the chat fragment currently in
                        // the container.
                        if (args != null && args.length > 0 && args[0] instanceof MessageObject) {
                            MessageObject messageObject = (MessageObject) args[0];
                            onSendMessageComplete(messageObject, true);
                        }
                    } else if (id == NotificationCenter.EVENT_ID_13) {
                        // Event 13 only shows the out-of-memory error dialog; its args are not
                        // read.
                        CustomAlertDialog deleteFailedDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title),
                                getResources().getString(R.string.common_out_of_memory_message_str));
                        deleteFailedDialog.showFromActivity(MessageActivity.this);
                    } else if (id == NotificationCenter.EVENT_ID_16) {
                        // Event 16 expects a two-element list of sender id and message. Lists of
                        // any other size are ignored, and the sender is compared with the open
                        // chat's partner in onNewMessageCallLog.
                        if (args != null && args[0] instanceof List<?>) {
                            List<?> listData = (List<?>) args[0];
                            if (listData != null && listData.size() == 2) {
                                String mSender = (String) listData.get(0);
                                MessageObject messageObject = (MessageObject) listData.get(1);
                                onNewMessageCallLog(mSender, messageObject);
                            }
                        }
                    }
                }
            });
        }

        // API replies are not used by this observer; MessageCenter results arrive through
        // mReceiverDetect and EventBus results through onReceivedDataFromApi.
        @Override
        public void didReceivedNotificationAPI(int type, Bundle bundle, int requestId) {

        }
    };
    /**
     * Observer for the MessageCenter types registered in onCreate. getUIHandlerMessageCenter gives
     * MessageCenter the inherited mUIHandler. The branches for types nine, eleven and twelve also
     * post their fragment work with runOnUIThread.
     */
    public MessageCenter.MessageObserver mReceiverDetect = new MessageCenter.MessageObserver() {

        @Override
        public Handler getUIHandlerMessageCenter() {
            return mUIHandler;
        }

        @Override
        public void onReceivedDataFromMessageCenter(int type, Bundle data, int requestId) {
            // A positive request id is removed from mRequestHashMap first. Unlike
            // onReceivedDataFromApi, this observer goes on to process the reply whether or not the
            // id was tracked.
            if (requestId > 0) {
                if (mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
                    mRequestHashMap.remove(requestId);
                }
            }
            // Types one and two both deliver an updated MessageObject under "result". It is passed
            // to the chat fragment found by its class-name tag, so a chat lower in the stack is
            // updated as well.
            if (type == MessageCenter.messageTypeOne || type == MessageCenter.messageTypeTwo) {
                if (data != null && data.containsKey("result")) {
                    MessageObject iMessageObject = data.getParcelable("result");
                    Fragment fragmentDetail = getFragmentManager()
                            .findFragmentByTag(MessageDetailFragment.class.getName());
                    if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                        ((MessageDetailFragment) fragmentDetail).updateMessageResult(iMessageObject);
                    }
                }
            } else if (type == MessageCenter.messageTypeThree) {
                // Type three carries a ParseLinkObject under key_parse_link_object.
                // updateParseLink gives it to the chat fragment found by tag.
                if (data != null && data.containsKey("key_parse_link_object")) {
                    ParseLinkObject iParseObject = data.getParcelable("key_parse_link_object");
                    Fragment fragmentDetail = getFragmentManager()
                            .findFragmentByTag(MessageDetailFragment.class.getName());
                    if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                        ((MessageDetailFragment) fragmentDetail).updateParseLink(iParseObject);
                    }
                }
            } else if (type == MessageCenter.messageTypeFive) {
                // Type five lists message ids, as strings, that the partner has seen. Type seven
                // below does the same for responses through markResponsesSeen.
                if (data != null && data.containsKey("result")) {
                    ArrayList<String> dataResult = data.getStringArrayList("result");
                    Fragment fragmentDetail = getFragmentManager()
                            .findFragmentByTag(MessageDetailFragment.class.getName());
                    if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                        ((MessageDetailFragment) fragmentDetail).markMessagesSeen(dataResult);
                    }
                }
            } else if (type == MessageCenter.messageTypeSix) {
                // Type six reports a sent message. It goes through onSendMessageComplete with
                // openNewChatScreen false, which only updates a chat fragment that is in the
                // container.
                if (data != null && data.containsKey("result")) {
                    MessageObject iMessageObject = data.getParcelable("result");
                    onSendMessageComplete(iMessageObject, false);
                }
            } else if (type == MessageCenter.messageTypeSeven) {
                // Same lookup as type five, but the ids are passed to markResponsesSeen.
                if (data != null && data.containsKey("result")) {
                    ArrayList<String> dataResult = data.getStringArrayList("result");
                    Fragment fragmentDetail = getFragmentManager()
                            .findFragmentByTag(MessageDetailFragment.class.getName());
                    if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                        ((MessageDetailFragment) fragmentDetail).markResponsesSeen(dataResult);
                    }
                }
            } else if (type == MessageCenter.messageTypeNine) {
                // Type nine is a chat-state change from a sender. Both usersender and chatstate
                // must be present. The state is applied only when the container holds a chat whose
                // partner has the same local part as the sender, so states from other
                // conversations are dropped.
                if (data != null && data.containsKey("usersender") && data.containsKey("chatstate")) {
                    final String iSender = data.getString("usersender");
                    String state = data.getString("chatstate");

                    // Utils.chatStateFromString returns null for a string it does not recognise,
                    // and the event is dropped.
                    final ChatState pChatState = Utils.chatStateFromString(state);
                    if (pChatState == null) {
                        return;
                    }

                    // Here the chat must be the fragment in the container, not just any fragment
                    // under the chat tag, so a chat hidden under another screen does not receive
                    // typing states.
                    Fragment fragment = getFragmentManager().findFragmentById(R.id.base_fragment_container);
                    if (fragment instanceof MessageDetailFragment) {
                        String partnerId = ((MessageDetailFragment) fragment).getChatId();
                        if (TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(iSender)) {
                            return;
                        }
                        // ContactHelper.isSameUser compares the local parts of both ids, so
                        // resource or domain differences between the sender and the stored partner
                        // id do not prevent the match.
                        if (!ContactHelper.isSameUser(ContactHelper.getLocalPart(iSender),
                                ContactHelper.getLocalPart(partnerId))) {
                            return;
                        }

                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Mapping of the incoming state: active sets the state and then
                                // sends this user's own chat state back; composing leaves the
                                // state null and marks the sender online; inactive sets the state;
                                // any other value clears it to null and refreshes the contact. For
                                // example, composing calls setChatState(null) and then
                                // onContactOnline with the sender's local part.
                                ChatState chatState = null;
                                boolean flag = false;
                                boolean isComposing = false;
                                if (pChatState.name().equals(ChatState.active.name())) {
                                    chatState = pChatState;
                                    flag = true;
                                } else if (pChatState.name().equals(ChatState.composing.name())) {
                                    isComposing = true;
                                } else if (pChatState.name().equals(ChatState.inactive.name())) {
                                    chatState = pChatState;
                                }
                                // The container is looked up again inside the Runnable because it
                                // may hold a different fragment by the time the UI thread runs
                                // this.
                                Fragment fragmentDetail = getFragmentManager()
                                        .findFragmentById(R.id.base_fragment_container);
                                if (fragmentDetail instanceof MessageDetailFragment) {
                                    ((MessageDetailFragment) fragmentDetail).setChatState(chatState);
                                    if (isComposing) {
                                        String target = ContactHelper.getLocalPart(iSender);
                                        ((MessageDetailFragment) fragmentDetail).onContactOnline(target);
                                    } else {
                                        String target = ContactHelper.getLocalPart(iSender);
                                        ((MessageDetailFragment) fragmentDetail).onContactUpdated(target);
                                    }
                                    if (flag) {
                                        ((MessageDetailFragment) fragmentDetail).sendChatState();
                                    }

                                }
                            }
                        });

                    }
                }
            } else if (type == MessageCenter.messageTypeEleven) {
                // Type eleven delivers a new or changed message under key_message_object_v2, and
                // only when messageischange is true. Group title changes and group leaves also
                // refresh an open AddFriendFragment for that group before the message is added to
                // the chat.
                if (data != null && data.containsKey("messageischange")) {
                    if (data.getBoolean("messageischange")) {
                        final MessageObject iMessageObject = data.getParcelable("key_message_object_v2");
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // A message without a content body is ignored; the group id and
                                // media type both come from that body.
                                if (iMessageObject != null && iMessageObject.getMessageContentBodyObject() != null) {
                                    Fragment fragmentDetail = getFragmentManager()
                                            .findFragmentByTag(MessageDetailFragment.class.getName());
                                    if (!TextUtils.isEmpty(iMessageObject.getMessageContentBodyObject().getGroupId())) {
                                        if (iMessageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()
                                                || iMessageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode()) {
                                            checkToReloadMessageSettingFragment(iMessageObject.getMessageContentBodyObject().getGroupId(), iMessageObject);
                                        }
                                    }
                                    if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                                        ((MessageDetailFragment) fragmentDetail).addMessage(iMessageObject);
                                    }
                                }
                            }
                        });
                    }
                }
            } else if (type == MessageCenter.messageTypeTwelve) {
                // Type twelve carries a delivery status for one message, identified by the sender
                // id and the sequence under replrseq. All three keys must be present, and the
                // update goes only to a chat fragment in the container.
                if (data != null && data.containsKey("replrseq") && data
                        .containsKey("messagestatus") && data.containsKey("key_rcs_user_id")) {
                    final String rcsUserId = data.getString("key_rcs_user_id");
                    final String replSeq = data.getString("replrseq");
                    final int messageStatus = data.getInt("messagestatus");

                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Fragment fragmentDetail = getFragmentManager()
                                    .findFragmentById(R.id.base_fragment_container);
                            if (fragmentDetail instanceof MessageDetailFragment) {
                                ((MessageDetailFragment) fragmentDetail).updateMessageStatus(rcsUserId, replSeq,
                                        messageStatus);
                            }
                        }
                    });
                }
            } else if (type == MessageCenter.messageTypeThirteen) {
                // Type thirteen reports an outgoing message that could not be sent. The dialog is
                // skipped when the activity is finishing, when the message or its body is missing,
                // or when the message is incoming.
                if (data != null && data.containsKey("key_message_object_v2")) {
                    MessageObject iMessageObject = data.getParcelable("key_message_object_v2");
                    if (isFinishing()) {
                        return;
                    }
                    if (iMessageObject == null || iMessageObject.getMessageContentBodyObject() == null) {
                        return;
                    }
                    // Incoming messages do not show the no-service error
                    if (iMessageObject.getIsReceiver() == 1) {
                        return;
                    }
                    int mediaType = iMessageObject.getMessageContentBodyObject().getMediaType();
                    // The seven media types listed never raise the dialog. Every other outgoing
                    // media type shows the title, text and OK button of the no-service error.
                    if (mediaType != MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode()
                            && mediaType != MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode()
                            && mediaType != MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode()
                            && mediaType != MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()
                            && mediaType != MessageMediaType.MESSAGE_SEND_MISS_CALL.getTypeCode()
                            && mediaType != MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode()
                            && mediaType != MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {
                        CustomAlertDialog noServiceDialog = CustomAlertDialog.newInstance(getResources()
                                        .getString(R.string.send_message_error_no_service_title_str),
                                getResources()
                                        .getString(R.string.send_message_error_no_service_content),
                                getResources().getString(R.string.common_ok_str));
                        noServiceDialog.showFromActivity(MessageActivity.this);
                    }
                }
            }
        }
    };

    /**
     * Registration comes before intent routing so that replies to requests started during routing,
     * such as the product-group query a deep link sends, reach the observers. Billing setup runs
     * last. An unregistered user is sent to SignUpActivity, but finish() only schedules the close,
     * so the rest of onCreate still runs and onDestroy later removes its registrations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!SaveData.getInstance().isRegistered()) {
            Intent lIntent = new Intent(this, SignUpActivity.class);
            lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(lIntent);
            finish();
        }

        // Each registration here has a matching removal in onDestroy. A new observer or id added
        // here also needs its removal there.
        SdkRegistry.getInstance().getMedia().addChatListener(this);
        SdkRegistry.getInstance().getContacts().addListener(this);
        SdkRegistry.getInstance().getLogin().addLoginListener(this);
        getFragmentManager().addOnBackStackChangedListener(this);

        NotificationCenter.getInstance().addObserver(mNotificationCenterReceiver, NotificationCenter.EVENT_ID_6);
        NotificationCenter.getInstance().addObserver(mNotificationCenterReceiver, NotificationCenter.EVENT_ID_11);
        NotificationCenter.getInstance().addObserver(mNotificationCenterReceiver, NotificationCenter.EVENT_ID_13);
        NotificationCenter.getInstance().addObserver(mNotificationCenterReceiver, NotificationCenter.EVENT_ID_16);

        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeOne);
        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeTwo);
        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeThree);
        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeFive);
        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeSeven);
        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeSix);
        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeNine);
        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeEleven);
        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeTwelve);
        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeThirteen);
        MessageCenter.getInstance().addObserver(mReceiverDetect, MessageCenter.messageTypeFourteen);

        // EventBus replies for these five request codes reach onReceivedDataFromApi, and only for
        // ids this activity put into mRequestHashMap.
        EventBus.getInstance().addObserver(this, EventBus.GET_PRODUCT_GROUPS);
        EventBus.getInstance().addObserver(this, EventBus.MAKE_ORDER);
        EventBus.getInstance().addObserver(this, EventBus.ORDER_RESULT);
        EventBus.getInstance().addObserver(this, EventBus.MONEY_REQUEST_PREVIEW);
        EventBus.getInstance().addObserver(this, EventBus.MONEY_SEND_PREVIEW);
        // mReceiver handles the PRODUCT_QUERY reply, which builds mOrderInfoObject and either
        // places the order or opens the payment method screen.
        NotificationCenter3.getInstance().addObserver(mReceiver, NotificationCenter3.PRODUCT_QUERY);

        // On recreation, a loading dialog left from before is dismissed and the saved tag stack
        // and current tag are restored. onSaveInstanceState stores mTagStack only when it is
        // non-empty, so getStackFromArrayList receives null when the stack was empty at save time.
        if (savedInstanceState != null) {
            dismissLoadingDialog();
            mTagStack = getStackFromArrayList(savedInstanceState
                    .getStringArrayList("mTagStack"));
            if (savedInstanceState.containsKey("mCurrentTag")) {
                mCurrentTag = savedInstanceState.getString("mCurrentTag");
            }
        } else {
            mTagStack = new Stack<>();
        }

        // A restored non-empty stack reopens its top fragment and the launching intent is not
        // routed again, so recreation does not repeat a share, a notification tap or a deep link.
        if (!mTagStack.isEmpty()) {
            startCurrentFragment(mTagStack.peek());
        } else {
            // intent and getIntent() refer to the same launching intent here; the code below uses
            // both.
            Intent intent = getIntent();
            if (getIntent() != null) {
                if (getIntent().getExtras() != null && getIntent().getExtras()
                        .containsKey("KEY_RESTART_HOME")) {
                    mRestartHome = getIntent().getExtras().getBoolean("KEY_RESTART_HOME");
                }
                // ACTION_VIEW with data takes one of two paths. A data string starting with the
                // app's own scheme is routed by its link and action extras; any other data is
                // treated as a contacts row URI.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
                    if (intent.getDataString().startsWith("vodi://")) {
                        Bundle e = intent.getExtras();
                        if (e != null) {
                            // action and link default to empty when the extras lack them. Only the
                            // link decides between the product branch and
                            // MessageUtil.handleMessageLinkAction.
                            String action = "";
                            if (e.containsKey("action")) {
                                action = e.getString("action");
                            }
                            String link = "";
                            if (e.containsKey("link")) {
                                link = e.getString("link");
                            }
                            //CHECK TYPE LINK
                            if (link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY.getTypeCode())
                                    || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON.getTypeCode())
                                    || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT.getTypeCode())
                                    || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_MEXICO.getTypeCode())
                                    || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_SMART.getTypeCode())
                                    || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMBO.getTypeCode())
                                    || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT.getTypeCode())
                                    || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT_ADD.getTypeCode())) {
                                // The contains test above is only a broad filter. The chain below
                                // needs an exact case-insensitive match of scheme plus type code,
                                // except for COMMON and VODIOUT, which need only that prefix
                                // because they may carry a query part. A link that passes the
                                // filter but matches nothing leaves the type null, and nothing
                                // happens.
                                LinkifyUtils.LinkifyVodiType linkifyVodiType = null;
                                String sku = "";
                                if (link.equalsIgnoreCase("vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY
                                        .getTypeCode())) {
                                    linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY;
                                } else if (link.toLowerCase(Locale.getDefault())
                                        .startsWith("vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON
                                                .getTypeCode())) {
                                    linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON;
                                    // The link is split on '?' and the first part starting with
                                    // sku= gives the SKU. For example, a link ending in "?sku=abc"
                                    // splits into two parts and yields "abc". A link without '?'
                                    // splits into one part and sku stays empty. The prefix test
                                    // above lowercases the link, but this split reads the original
                                    // text, so "sku=" has to be lowercase.
                                    String[] mSkus = link.split("\\?");
                                    if (mSkus != null && mSkus.length >= 2) {
                                        for (String item : mSkus) {
                                            if (!TextUtils.isEmpty(item) && item.startsWith("sku=")) {
                                                sku = item.replace("sku=", "");
                                                break;
                                            }
                                        }
                                    }
                                } else if (link.toLowerCase(Locale.getDefault())
                                        .startsWith("vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT
                                                .getTypeCode())) {
                                    linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT;
                                    String[] mSkus = link.split("\\?");
                                    if (mSkus != null && mSkus.length >= 2) {
                                        for (String item : mSkus) {
                                            if (!TextUtils.isEmpty(item) && item.startsWith("sku=")) {
                                                sku = item.replace("sku=", "");
                                                break;
                                            }
                                        }
                                    }
                                } else if (link.equalsIgnoreCase("vodi://" + LinkifyUtils.LinkifyVodiType
                                        .VODI_OUT_UN_LIMIT_MEXICO.getTypeCode())) {
                                    linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_MEXICO;
                                } else if (link.equalsIgnoreCase("vodi://" + LinkifyUtils.LinkifyVodiType
                                        .VODI_OUT_UN_LIMIT_SMART.getTypeCode())) {
                                    linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_SMART;
                                } else if (link.equalsIgnoreCase("vodi://" + LinkifyUtils.LinkifyVodiType
                                        .VODI_OUT_UN_LIMIT_COMBO.getTypeCode())) {
                                    linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMBO;
                                } else if (link.equalsIgnoreCase("vodi://" + LinkifyUtils.LinkifyVodiType
                                        .VODI_OUT_CREDIT.getTypeCode())) {
                                    linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT;
                                } else if (link.equalsIgnoreCase("vodi://" + LinkifyUtils.LinkifyVodiType
                                        .VODI_OUT_CREDIT_ADD.getTypeCode())) {
                                    linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT_ADD;
                                }
                                // Only a recognised type starts the product-group query; the sku
                                // is empty for every type except COMMON and VODIOUT.
                                if (linkifyVodiType != null) {
                                    onClickLinkifyUnLimitVodiOut(linkifyVodiType, sku);
                                }
                            } else {
                                // Links of the app's scheme that are not product links are handled
                                // by MessageUtil, which also receives the action extra.
                                MessageUtil.handleMessageLinkAction(MessageActivity.this,
                                        action, link);
                            }
                        }
                    } else {
                        // Data that is not in the app's scheme is tried as a contacts Data row.
                        // startMessageDetailFromPhoneBook returns at once for URIs outside the
                        // contacts provider.
                        startMessageDetailFromPhoneBook(intent.getData(), false);
                    }
                } else if (Intent.ACTION_SEND.equals(getIntent().getAction()) || Intent.ACTION_SEND_MULTIPLE
                        .equals(getIntent().getAction())) {
                    // A share that cannot be turned into messages shows a toast and closes the
                    // activity. A share that was accepted but then failed the size check returns
                    // true and closes through its error dialog instead.
                    if (!onHandleShareAction(getIntent())) {
                        Toast.makeText(this, getResources().getString(R.string.unsupported_content_str),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if (getIntent().getExtras() != null) {
                    // Only sources 1, 2 and 4 are handled. A missing value reads as 0, and any
                    // unhandled value falls through the switch without opening anything.
                    if (getIntent().getExtras().containsKey("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY")) {
                        Bundle bundle = getIntent().getExtras();
                        int startFrom = bundle.getInt("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 0);
                        switch (startFrom) {
                            // opened from the status bar notification
                            case 1:
                                // The analytics event is sent after the chat has been opened, and
                                // a failure in sending it is only logged.
                                startMessageDetailFromStatusBar(bundle);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    MixPanelUtil.sendEvent(this, jsonObject, MixPanelUtil.EventName.InAppMessageOpen
                                            .getKey(), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // opened from a share target
                            case 2:
                                // Source 2 is the only source that marks all of the user's shared
                                // items read after opening the chat.
                                sendBroadcast(new Intent("OPEN_MESSAGE_ON_TOP"));
                                ContactObject iContactObject = bundle.getParcelable("CONTACT_OBJECT");
                                String shareTagetRcsUserId = bundle.getString("key_rcs_user_id");
                                // The consumed extras are removed from the activity's intent so
                                // that a later read of getIntent() does not pick up the same
                                // contact again.
                                getIntent().removeExtra("key_rcs_user_id");
                                getIntent().removeExtra("CONTACT_OBJECT");
                                startMessageDetailFragmentFromOtherActivity(iContactObject, shareTagetRcsUserId);
                                SdkRegistry.getInstance().getShare().markAllReadForUser(shareTagetRcsUserId);
                                break;
                            // Source 4 opens the same chat as source 2 but sends no broadcast and
                            // marks nothing read.
                            case 4:
                                iContactObject = bundle.getParcelable("CONTACT_OBJECT");
                                shareTagetRcsUserId = bundle.getString("key_rcs_user_id");
                                getIntent().removeExtra("key_rcs_user_id");
                                getIntent().removeExtra("CONTACT_OBJECT");
                                startMessageDetailFragmentFromOtherActivity(iContactObject, shareTagetRcsUserId);
                                break;
                        }
                    } else {
                        // With no source value, START_NEW_FRAGMENT names the fragment class. Only
                        // MessageDetailFragment and SelectContactFragment are accepted, each on a
                        // cleared fragment stack, and the intent extras become the fragment's
                        // arguments.
                        String nFragment = intent.getExtras().getString("START_NEW_FRAGMENT");
                        if (TextUtils.isEmpty(nFragment)) {
                            // This return also skips setupInAppBilling at the end of onCreate, so
                            // an intent with extras but no fragment name leaves billing unset for
                            // this instance.
                            return;
                        }
                        if (nFragment.equals(MessageDetailFragment.class.getName())) {
                            cleanUpFragments();
                            startFragment(MessageDetailFragment.class.getName(), intent.getExtras(), true);
                        } else if (nFragment.equals(SelectContactFragment.class.getName())) {
                            cleanUpFragments();
                            startFragment(SelectContactFragment.class.getName(), intent.getExtras(), true);
                        }
                    }
                }
            }
        }

        // Setup runs asynchronously. mIsStartBillingSuccess becomes true only when
        // mSetupFinishedListener reports success with the helper still present.
        setupInAppBilling();
    }

    /**
     * Returning true tells the caller that the back press was handled by reopening HomeActivity
     * and closing this activity; false leaves the default handling for an empty stack.
     */
    @Override
    public boolean handleBackWhenEmptyStack() {
        if (mRestartHome) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    private boolean onHandleShareAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        String type = intent.getType();

        // Both the action and the MIME type are required; a share with no declared type is
        // rejected.
        if (type != null && action != null) {
            if (type.equals("text/plain")) {
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (text == null) {
                    CharSequence textSequence = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                    if (textSequence != null) {
                        text = textSequence.toString();
                    }
                }
                String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                if (text != null && text.length() != 0) {
                    if ((text.startsWith("http://") || text.startsWith("https://")) && subject != null && subject
                            .length() != 0) {
                        text = subject + "\n" + text;
                    }
                } else {
                    // With no text, a non-empty subject is sent on its own; with neither, the
                    // share is rejected.
                    if (subject == null || subject.length() <= 0) {
                        return false;
                    }

                    text = subject;
                }

                this.handleShareTextPlain(text);
                return true;
            }
            // videoPaths collects the resolved path of every shared stream, whatever its type.
            // ACTION_SEND reads one EXTRA_STREAM and ACTION_SEND_MULTIPLE reads the whole list,
            // and paths that resolve to an empty string are left out.
            List<String> videoPaths = null;
            if (Intent.ACTION_SEND.equals(action)) {
                Uri video = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (video != null) {
                    videoPaths = new ArrayList<>();
                    String videoPath = new File(
                            FileUtils.getPathFromUri(ZippieApplication.instance, video)).getPath();
                    if (!TextUtils.isEmpty(videoPath)) {
                        videoPaths.add(videoPath);
                    }
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                // A missing or empty URI list leaves videoPaths null, and the method falls through
                // to return false.
                ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uris != null && uris.size() > 0) {
                    videoPaths = new ArrayList<>();
                    for (Uri uri : uris) {
                        String videoPath = new File(
                                FileUtils.getPathFromUri(ZippieApplication.instance, uri)).getPath();
                        if (!TextUtils.isEmpty(videoPath)) {
                            videoPaths.add(videoPath);
                        }
                    }
                }
            }
            // When no path could be resolved, nothing is sent and false is returned.
            if (videoPaths != null && videoPaths.size() > 0) {
                // For video/ shares, every file is checked against the size limit before any draft
                // is built.
                if (type.startsWith("video/")) {
                    //BEGIN MIXPANEL
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(MixPanelUtil.PropertyName.NumberOfVideoSending.getKey(), "1");
                        jsonObject.put(MixPanelUtil.PropertyName.NumberOfVoiceMessageSending.getKey(),
                                MixPanelUtil.PropertyName.Undefined.getKey());
                        jsonObject.put(MixPanelUtil.PropertyName.NumberOfPhotoSending.getKey(),
                                MixPanelUtil.PropertyName.Undefined.getKey());
                        MixPanelUtil.sendEvent(this, jsonObject, MixPanelUtil.EventName.PhotoVideoVoiceMessageSending
                                .getKey(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //END MIXPANEL
                    for (String path : videoPaths) {
                        if (path == null) {
                            return false;
                        }

                        File file = new File(path);
                        // Size in whole KiB, rounded down, compared with
                        // VideoAlbumSendFragment.maxVideoSizeKb. For example, a 5,000,000-byte
                        // file is 4882 KiB. The first file over the limit stops the whole share.
                        long fileSize = file.length() / 1024;
                        if (fileSize > VideoAlbumSendFragment.maxVideoSizeKb) {
                            final CustomAlertDialog errorDialog = CustomAlertDialog.newInstance(
                                    getResources().getString(R.string.common_error_title), String
                                            .format(getResources().getString(R.string.common_video_send_file_str),
                                                    SaveData
                                                            .getInstance().getVideoLimitSize()));

                            // Both OK and tapping outside the dialog close the activity, so a
                            // rejected share never stays on screen with nothing to send.
                            errorDialog.setListener(new CustomAlertDialog.AlertListener() {
                                @Override
                                public void onClickYes() {
                                    finish();
                                }

                                @Override
                                public void onTapOutSide() {
                                    finish();
                                }
                            });
                            errorDialog.showFromActivity(this);
                            // Returning true here keeps the caller from showing the unsupported
                            // toast and finishing at once; the dialog's listener closes the
                            // activity instead.
                            return true;
                        }
                    }
                    handleShareVideo(videoPaths);
                    return true;
                }
                // Images are not sized or checked for existence here. Each path becomes a
                // PhotoEntry with zeroed fields and an empty description, and the preview fragment
                // opens as a new, quick-mode session.
                if (type.startsWith("image/")) {
                    ArrayList<PhotoEntry> listPhoto = new ArrayList<>();
                    for (String path : videoPaths) {
                        PhotoEntry photo = new PhotoEntry(0, 0, 0L, path, 0, "", false, "");
                        listPhoto.add(photo);
                    }
                    Bundle data = new Bundle();
                    data.putSerializable("key_photo_mode", AddPhotoFlowMode.NEW);
                    data.putParcelableArrayList("key_select_photos_preview", listPhoto);
                    data.putBoolean("key_new_send_photo_session", true);
                    data.putBoolean("key_quick_mode", true);
                    startFragment(MessagePhotosPreviewFragmentV2.class.getName(), data, true);
                    return true;
                }
                if (type.startsWith("*/*")) {
                    String pathFile;
                    ArrayList<MessageObject> listMessageObject = new ArrayList<>();
                    //Check type
                    List<String> paths = new ArrayList<>();
                    // Drafts from both kinds are appended to one list in the order of the shared
                    // files.
                    for (int index = 0; index < videoPaths.size(); index++) {
                        pathFile = videoPaths.get(index);
                        File file = new File(pathFile);
                        // paths is reused for every file and cleared first, so each
                        // createListVideoMessage call sees only the current video.
                        paths.clear();
                        //VIDEO
                        if ((file.exists() && file.getName().toLowerCase(Locale.getDefault())
                                .endsWith(".mp4")) || (file.getName().toLowerCase(Locale.getDefault())
                                .endsWith(".3gp")) || (file.getName().toLowerCase(Locale.getDefault())
                                .endsWith(".wmv"))) {
                            //BEGIN MIXPANEL
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(MixPanelUtil.PropertyName.NumberOfVideoSending.getKey(), "1");
                                jsonObject.put(MixPanelUtil.PropertyName.NumberOfVoiceMessageSending.getKey(),
                                        MixPanelUtil.PropertyName.Undefined.getKey());
                                jsonObject.put(MixPanelUtil.PropertyName.NumberOfPhotoSending.getKey(),
                                        MixPanelUtil.PropertyName.Undefined.getKey());
                                MixPanelUtil.sendEvent(this, jsonObject, MixPanelUtil.EventName.PhotoVideoVoiceMessageSending
                                        .getKey(), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //END MIXPANEL
                            long fileSize = file.length() / 1024;
                            if (fileSize > VideoAlbumSendFragment.maxVideoSizeKb) {
                                final CustomAlertDialog errorDialog = CustomAlertDialog.newInstance(
                                        getResources().getString(R.string.common_error_title), String
                                                .format(getResources().getString(R.string.common_video_send_file_str),
                                                        SaveData
                                                                .getInstance().getVideoLimitSize()));

                                errorDialog.setListener(new CustomAlertDialog.AlertListener() {
                                    @Override
                                    public void onClickYes() {
                                        finish();
                                    }

                                    @Override
                                    public void onTapOutSide() {
                                        finish();
                                    }
                                });
                                errorDialog.showFromActivity(this);
                                return true;
                            }
                            paths.add(videoPaths.get(index));
                            listMessageObject.addAll(createListVideoMessage(paths));
                        }
                        //PHOTO
                        else if ((file.exists() && file.getName().toLowerCase(Locale.getDefault())
                                .endsWith(".jpg")) || (file.getName().toLowerCase(Locale.getDefault())
                                .endsWith("jpeg")) || (file.getName().toLowerCase(Locale.getDefault())
                                .endsWith(".png")) || (file.getName().toLowerCase(Locale.getDefault())
                                .endsWith(".png"))) {
                            // Each photo gets its own single-entry list, so createListPhotoMessage
                            // builds one draft at a time.
                            ArrayList<PhotoEntry> listPhotoSend = new ArrayList<>();
                            PhotoEntry photo = new PhotoEntry(0, 0, 0L, videoPaths.get(index), 0, "",
                                    false, "");
                            listPhotoSend.add(photo);
                            listMessageObject.addAll(createListPhotoMessage(listPhotoSend));
                        }
                    }
                    // Unlike the video/ and image/ paths, mixed shares always return true once
                    // they reach here.
                    Bundle pBundle = new Bundle();
                    pBundle.putParcelableArrayList("message_object_list", listMessageObject);
                    pBundle.putSerializable("mode", ModeStart.SHARE);
                    startFragment(SelectRecipientsFragment.class.getName(), pBundle, true);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Opens a chat from a contacts Data row. Columns DATA2, DATA4, DATA5, DATA6 and DATA7 are read
     * as phone number, user id, ISO code, display name and contact id, and the contact is saved
     * through the SDK settings before anything else. Only rows of the app's free-message MIME type
     * go on to open a chat. Any exception is logged, and the cursor is always closed in finally.
     */
    private void startMessageDetailFromPhoneBook(Uri uri, boolean comeFromAddNewCall) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                || !ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
            String phoneNumber = "", isoCode = "", rcsuserid = "", phoneName = "";
            // An empty cursor leaves every field empty and does nothing, including no save.
            if (cursor != null && cursor.moveToFirst()) {
                phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA2));
                rcsuserid = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA4));
                isoCode = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA5));
                phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA6));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA7));
                String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

                SdkRegistry.getInstance().getSettings().saveContact(rcsuserid, phoneNumber, false,
                        phoneName, isoCode, contactId);
                if (mimeType.equals("vnd.android.cursor.item/io.miltec.vodi.free_message")) {
                    // A row that belongs to the signed-in user shows the self-chat error instead
                    // of opening a chat.
                    if (!SaveData.getInstance().getRCSUserId().equalsIgnoreCase(rcsuserid)) {
                        ContactObject contactObject = ContactDataStore.getInstance().getContactByPhone(phoneNumber);
                        // When no stored contact matches the number (null or id <= 0), a bare
                        // contact holding only the normalized number is built so the chat can
                        // still open.
                        if (contactObject == null || contactObject.getId() <= 0) {
                            contactObject = new ContactObject();
                            ArrayList<String> listPhone = new ArrayList<>();
                            listPhone.add(PhoneNumberFormatter.getInstance().normalize(phoneNumber));
                            contactObject.setListPhone(listPhone);
                        }
                        startMessageDetailFragmentFromOtherActivity(contactObject, rcsuserid);
                    } else {
                        Utils.showSelfChatError(this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens the chat for a tapped message notification. It cancels notification 0, removes the
     * consumed extras from the activity intent, and marks the partner's messages seen both locally
     * and on the server unless the partner is a moderator. It then opens MessageDetailFragment on
     * a cleared stack with the message and the pending-data value.
     */
    private void startMessageDetailFromStatusBar(Bundle bundle) {
        NotificationUtils.getInstance().cancelNotificationById(0);
        MessageObject iMessageObject;
        boolean isIdGroup = false;
        iMessageObject = bundle.getParcelable("start_new_notification");
        getIntent().removeExtra("start_new_notification");
        // getInt returns 0 when KEY_PENDING_DATA_INIT is absent, and that 0 is passed to the
        // fragment.
        int pendingDataInit = bundle.getInt("KEY_PENDING_DATA_INIT");
        getIntent().removeExtra("KEY_PENDING_DATA_INIT");
        if (iMessageObject != null && iMessageObject.getMessageContentBodyObject() != null) {
            String partnerId;
            // The partner is the group id when the message has one, and the sender's user id
            // otherwise. isIdGroup tells the seen request which kind of id it receives.
            if (TextUtils.isEmpty(iMessageObject.getMessageContentBodyObject().getGroupId())) {
                partnerId = iMessageObject.getUserId();
            } else {
                partnerId = iMessageObject.getMessageContentBodyObject().getGroupId();
                isIdGroup = true;
            }
            // The seen receipt passes null as the message id list.
            if (!ContactHelper.isModerator(partnerId) && !TextUtils.isEmpty(partnerId)) {
                responseSeen(partnerId, null, true, isIdGroup);
            }
            cleanUpFragments();
            Bundle args = new Bundle();
            args.putInt("KEY_PENDING_DATA_INIT", pendingDataInit);
            args.putParcelable("key_message_object_v2", iMessageObject);
            startFragment(MessageDetailFragment.class.getName(), args, true);
        } else {
            ZippiLog
                    .e(MessageActivity.class.getName() + " :: iMesageObjectFromStatusBar is null or iMesageObjectFromStatusBar" +
                            ".getMessageContentBodyObject() is null");
        }
        // OPEN_MESSAGE_ON_TOP is broadcast even when the message could not be read and no chat
        // opened.
        sendBroadcast(new Intent("OPEN_MESSAGE_ON_TOP"));
    }

    /**
     * Asks the SDK for the unread count; the answer arrives in onCountMessageUnread, which sets or
     * resets the launcher badge.
     */
    public void updateMessageUnread() {
        SdkRegistry.getInstance().getMedia().requestUnreadCount();
    }

    /**
     * Keeps mCurrentTag equal to the name of the top back-stack entry. When the stack is empty,
     * the index is -1, getBackStackEntryAt throws, and the catch leaves mCurrentTag as it was;
     * handlePopManual updates it separately from mTagStack.
     */
    @Override
    public void onBackStackChanged() {
        try {
            FragmentManager manager = getFragmentManager();
            mCurrentTag = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * True when a MessageDetailFragment is registered under its class-name tag anywhere in the
     * manager, not only when it is the visible fragment.
     */
    private boolean isExistMessageDetailInCurrentTab() {
        Fragment fragment = getFragmentManager().findFragmentByTag(MessageDetailFragment.class.getName());
        return fragment != null && fragment instanceof MessageDetailFragment;
    }

    /**
     * Opens a new chat with a contact. A blank MessageObject carries only the contact and the user
     * id, and all fragments are cleared first so the chat is the only screen on the stack.
     */
    private void startMessageDetailFragmentFromOtherActivity(ContactObject iContactObject, String target) {
        MessageObject iMessageObject = new MessageObject();
        iMessageObject.setContactObject(iContactObject);
        iMessageObject.setUserId(target);
        cleanUpFragments();
        Bundle args = new Bundle();
        args.putParcelable("key_message_object_v2", iMessageObject);
        startFragment(MessageDetailFragment.class.getName(), args, true);
    }

    /**
     * Shared videos become drafts and open recipient selection in SHARE mode; the size check has
     * already been done by the caller.
     */
    private void handleShareVideo(List<String> videoPaths) {
        ArrayList<MessageObject> listMessageObject;
        listMessageObject = createListVideoMessage(videoPaths);
        Bundle pBundle = new Bundle();
        pBundle.putParcelableArrayList("message_object_list", listMessageObject);
        pBundle.putSerializable("mode", ModeStart.SHARE);
        startFragment(SelectRecipientsFragment.class.getName(), pBundle, true);
    }

    /**
     * The shared text is wrapped in a one-element list so the general text-draft builder can be
     * reused.
     */
    private void handleShareTextPlain(String text) {
        List<String> listText = new ArrayList<>();
        listText.add(text);
        ArrayList<MessageObject> listMessageObject;
        listMessageObject = createMessageTextObject(listText);
        Bundle pBundle = new Bundle();
        pBundle.putParcelableArrayList("message_object_list", listMessageObject);
        pBundle.putSerializable("mode", ModeStart.SHARE);
        startFragment(SelectRecipientsFragment.class.getName(), pBundle, true);
    }

    /**
     * Sends a seen receipt for the listed message ids and optionally to the server as well, with
     * isGroup telling whether target is a group id. The request is tracked so its MessageCenter
     * reply removes it from mRequestHashMap.
     */
    public void responseSeen(String target, ArrayList<String> listIdMessageSeen, boolean alsoSendServer,
                             boolean isGroup) {
        AppRequest request = SdkRegistry.getInstance().getMedia().requestResponseSeen(target, listIdMessageSeen,
                alsoSendServer, isGroup);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Same as responseSeen but through the admin request, which has no group flag.
     */
    public void responseSeenVodiAdmin(String target, ArrayList<String> listIdMessageSeen, boolean alsoSendServer) {
        AppRequest request = SdkRegistry.getInstance().getMedia().requestResponseSeenAdmin(target, listIdMessageSeen,
                alsoSendServer);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Null strings are skipped, but the index still advances, so each draft's send sequence
     * reflects its position in the input list. For example, ["a", null, "b"] gives drafts with the
     * sequences for 0 and 2.
     */
    private ArrayList<MessageObject> createMessageTextObject(List<String> listText) {
        ArrayList<MessageObject> listMessageObject = new ArrayList<>();
        MessageObject messageObject;
        for (int index = 0; index < listText.size(); index++) {
            if (listText.get(index) == null) {
                continue;
            }
            String mMessageText = listText.get(index);
            // The draft uses the current time and the attachment-empty media type, which marks a
            // plain text message; recipients are chosen later in SelectRecipientsFragment.
            messageObject = new MessageObject(ContactHelper.getLocalPart(""),
                    mMessageText, DateUtils.now(), 0,
                    MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode());
            messageObject.getMessageContentBodyObject()
                    .setSeqSend(Utils.buildSendSequence(ContactHelper.getLocalPart(""), index));
            listMessageObject.add(messageObject);
        }
        return listMessageObject;
    }

    /**
     * Builds one SENDING video draft for each file that exists. Null entries and missing files are
     * skipped, and the sequence is built from the entry's position in videoPaths, so skipped
     * entries leave gaps in the numbering.
     */
    public ArrayList<MessageObject> createListVideoMessage(List<String> videoPaths) {
        String videoPath;
        ArrayList<MessageObject> listMessageObject = new ArrayList<>();
        for (int index = 0; index < videoPaths.size(); index++) {
            if (videoPaths.get(index) == null) {
                continue;
            }
            // The path is wrapped in File and read back, so an entry that File reduces to an empty
            // path is skipped.
            File file = new File(videoPaths.get(index));
            if (!TextUtils.isEmpty(file.getPath())) {
                videoPath = file.getPath();
                File fileExists = new File(videoPath);
                if (fileExists.exists()) {
                    MessageObject messageObject = new MessageObject(ContactHelper.getLocalPart(""),
                            "", DateUtils.now(), videoPath,
                            OutgoingMessageStatusType.SENDING.getTypeCode(),
                            MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode());
                    messageObject.getMessageContentBodyObject()
                            .setSeqSend(Utils.buildSendSequence(ContactHelper.getLocalPart(""), index));
                    listMessageObject.add(messageObject);
                }
            }
        }
        return listMessageObject;
    }

    /**
     * Uses the filtered image when the preview produced one, and the original path otherwise.
     * Missing files are dropped. Height and width are read from the file and stored as strings,
     * and the preview's description becomes the caption.
     */
    public ArrayList<MessageObject> createListPhotoMessage(ArrayList<PhotoEntry> listPhotoPreview) {
        ArrayList<MessageObject> listMessageObject = new ArrayList<>();
        File f;
        for (int index = 0; index < listPhotoPreview.size(); index++) {
            // An empty filtered path means the user applied no filter, so the original file is
            // sent.
            if (!TextUtils.isEmpty(listPhotoPreview.get(index).getFilteredPath())) {
                f = new File(listPhotoPreview.get(index).getFilteredPath());
            } else {
                f = new File(listPhotoPreview.get(index).path);
            }

            if (!TextUtils.isEmpty(f.getPath())) {
                String path = f.getPath();
                File fileTemp = new File(path);
                if (fileTemp.exists()) {

                    MessageObject messageObject = new MessageObject(ContactHelper.getLocalPart(""),
                            "", DateUtils.now(), path,
                            OutgoingMessageStatusType.SENDING.getTypeCode(),
                            MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode());
                    messageObject.getMessageContentBodyObject()
                            .setSeqSend(Utils.buildSendSequence(ContactHelper.getLocalPart(""), index));
                    // The image's dimensions are read from disk now, while the file is certain to
                    // exist, and concatenated with "" to give strings.
                    messageObject.getMessageContentBodyObject().setHeight(BitmapHelper.readImageHeight(path) + "");
                    messageObject.getMessageContentBodyObject().setWidth(BitmapHelper.readImageWidth(path) + "");
                    messageObject.getMessageContentBodyObject().setCaption(listPhotoPreview.get(index)
                            .imageDescription);
                    listMessageObject.add(messageObject);
                }
            }
        }
        return listMessageObject;
    }

    /**
     * Entry point for opening a chat. A null message opens a chat with no seed message, and params
     * are passed on only when some were given. Otherwise a one-to-one chat whose user id has the
     * same local part as the signed-in user is refused with the self-chat error; group chats skip
     * that check. The keyboard is hidden before the screen changes.
     */
    public void startMessageDetailFragment(String tag, ModeStart modeStart, MessageObject iMessageObject, String groupId,
                                           boolean isBool, Object... params) {
        if (iMessageObject == null) {
            Utils.hideKeyboard(this);
            if (params != null && params.length > 0) {
                openMessageDetailScreen(tag, modeStart, null, groupId,
                        isBool, params);
            } else {
                openMessageDetailScreen(tag, modeStart, null, groupId,
                        isBool);
            }
        } else if (TextUtils.isEmpty(groupId) && iMessageObject.getUserId() != null && ContactHelper.getLocalPart(iMessageObject.getUserId()).equals(ContactHelper.getLocalPart(SaveData.getInstance().getRCSUserId()))) {
            Utils.showSelfChatError(this);
        } else {
            Utils.hideKeyboard(this);
            openMessageDetailScreen(tag, modeStart, iMessageObject, groupId, isBool, params);
        }
    }

    /**
     * params, when given, follow the layout built in onFinishSelectContact: [0] a Boolean for the
     * group-name dialog, [1] a Boolean for sent-from-contact-selection, [2] the list of messages
     * to forward or share. A chat fragment already in the container is reused and pointed at the
     * new conversation; otherwise a new MessageDetailFragment receives the same data as arguments.
     */
    private void openMessageDetailScreen(String tag, ModeStart modeStart, MessageObject iMessageObject, String groupId,
                                         boolean popToExisting, Object... params) {
        // When asked, the stack is first popped back to an existing chat, so the container lookup
        // below can find and reuse it.
        if (popToExisting && isExistMessageDetailInCurrentTab()) {
            onPopToNearestFragment(MessageDetailFragment.class.getName());
        }
        Fragment fragment;
        // An empty tag never reuses anything and always creates a new fragment.
        if (!TextUtils.isEmpty(tag)) {
            fragment = getFragmentManager().findFragmentById(R.id.base_fragment_container);
        } else {
            fragment = null;
        }
        if (fragment != null && fragment instanceof MessageDetailFragment) {
            MessageDetailFragment fragmentDetail = (MessageDetailFragment) fragment;
            // The forward list is applied to a reused chat only for FORWARD_MESSAGE or SHARE and
            // only when there are at least three params.
            if (params != null && params.length > 2 && params[1] instanceof Boolean
                    && (modeStart == ModeStart.FORWARD_MESSAGE || modeStart == ModeStart.SHARE)) {
                fragmentDetail.setSendFromSelectContact(((Boolean) params[1]).booleanValue());
                fragmentDetail.setForwardMessages((ArrayList) params[2]);
            }
            if (!TextUtils.isEmpty(groupId)) {
                // A non-empty groupId that Utils.isGroupId rejects is still passed to
                // openConversation but is not set as the group chat id.
                if (Utils.isGroupId(groupId)) {
                    fragmentDetail.setGroupChatId(groupId);
                }
                if (params != null && params.length > 0) {
                    fragmentDetail.setShowGroupNameDialog(((Boolean) params[0]).booleanValue());
                }
                fragmentDetail.openConversation(groupId, iMessageObject);
            } else {
                fragmentDetail.openConversation((String) null, iMessageObject);
            }
            // updateFragment receives the same tag, so the reused chat is registered under the
            // caller's tag.
            updateFragment(fragment, tag);
        } else {
            Fragment newFragment = new MessageDetailFragment();
            Bundle args = new Bundle();
            // The contact-selection keys and the mode are written only when params has more than
            // one element; the fragment reads them to know it was opened from selection.
            if (params != null && params.length > 1) {
                args.putBoolean("SEND_MESSAGE_FROM_MESSAGE_SELECT_CONTACT", (Boolean) params[1]);
                args.putSerializable("MODE_TYPE_FROM_MESSAGE_SELECT_CONTACT", modeStart);
                args.putParcelableArrayList("LIST_MESSAGE_OBJECT_FROM_MESSAGE_SELECT_CONTACT", (ArrayList) params[2]);
            }
            // For group chats the message is optional. For one-to-one chats key_message_object_v2
            // is always written, even when null.
            if (!TextUtils.isEmpty(groupId)) {
                if (params != null && params.length > 0) {
                    args.putBoolean("START_MESSAGE_DETAIL_SHOW_GROUP_NAME_DIALOG", (Boolean) params[0]);
                }
                args.putString("CHAT_GROUP_ID", groupId);
                if (iMessageObject != null) {
                    args.putParcelable("key_message_object_v2", iMessageObject);
                }
            } else {
                args.putParcelable("key_message_object_v2", iMessageObject);
            }
            newFragment.setArguments(args);
            // The new chat is added to the back stack, with false passed as the last flag.
            startFragmentInBase(newFragment, tag, true, false);
        }
    }

    /**
     * The cast takes the fragment under tag to be a SelectContactFragment. The content listener is
     * set after the fragment has been started or reused, so a reused picker gets the latest
     * listener.
     */
    public void startMessageSelectContactFragment(String tag, boolean addToBackStack,
                                                  MessageContentListener iMessageContentListener, Bundle args) {
        SelectContactFragment fragment = (SelectContactFragment) openFragmentSelected(
                SelectContactFragment.class.getName(), tag, addToBackStack, args);
        fragment.setMessageContentListener(iMessageContentListener);
    }

    /**
     * Reuses the fragment already registered under tag, updating only its listeners and bringing
     * it forward; otherwise it instantiates className with args. Returns null when no fragment
     * exists under tag and className is empty, so callers that use the result need a non-empty
     * class name.
     */
    public Fragment openFragmentSelected(String className, String tag, boolean addToBackStack, Bundle args,
                                         Object... listeners) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            if (!TextUtils.isEmpty(className)) {
                fragment = Fragment.instantiate(getApplicationContext(), className);
            }
            if (fragment != null) {
                if (args != null) {
                    fragment.setArguments(args);
                }
                // Listeners are passed only to BaseFragment subclasses; other fragment types get
                // none.
                if (fragment instanceof BaseFragment && listeners != null) {
                    ((BaseFragment) fragment).setListener(listeners);
                }
                startFragmentInBase(fragment, tag, addToBackStack, false);
            }
        } else {
            if (fragment instanceof BaseFragment && listeners != null) {
                ((BaseFragment) fragment).setListener(listeners);
            }
            // A reused fragment keeps its original arguments; args is applied only to a new one.
            updateFragment(fragment, tag);
        }
        return fragment;
    }

    /**
     * Routes a request from a chat screen by tag. SelectContactFragment receives the mode
     * (START_CHAT by default) and the group id (empty when null) in its arguments. The product
     * tags open bottom-sheet menus whose mode argument must be a HashMap with CONTACT_OBJECT and
     * key_rcs_user_id. Unknown tags are ignored.
     */
    @Override
    public void onStartNewFragmentMessageListener(String tag, Object mode, Object listener, boolean addToBackStack,
                                                  String groupId, Bundle args) {
        if (tag.equals(SelectContactFragment.class.getName())) {
            MessageContentListener iMessageContentListener = null;
            ModeStart modeStart = ModeStart.START_CHAT;
            if (listener instanceof MessageContentListener) {
                iMessageContentListener = (MessageContentListener) listener;
            }
            if (mode instanceof ModeStart) {
                modeStart = (ModeStart) mode;
            }
            // The group id is normalized to empty so the picker always finds a non-null group_id.
            if (TextUtils.isEmpty(groupId)) {
                groupId = "";
            }
            if (args == null) {
                args = new Bundle();
            }
            args.putSerializable("mode", modeStart);
            args.putString("group_id", groupId);
            startMessageSelectContactFragment(tag, true, iMessageContentListener, args);
        } else if (tag.equals("MESSAGE_DETAIL_TOP_UP_FRAGMENT")) {
            // For the product tags, mode carries the HashMap rather than a ModeStart; listener,
            // addToBackStack, groupId and args are not used.
            startMessageTopUpFragment(mode);
        } else if (tag.equals("MESSAGE_DETAIL_EGIFT_FRAGMENT")) {
            startMessageEgiftFragment(mode);
        } else if (tag.equals("MESSAGE_DETAIL_VODI_OUT_FRAGMENT")) {
            startMessageVodiOutFragment(mode);
        } else if (tag.equals("MESSAGE_DETAIL_MONEY_TRANSFER_FRAGMENT")
                || tag.equals("MESSAGE_DETAIL_SEND_MONEY_TRANSFER_FRAGMENT")) {
            startMessageMoneyTransferFragment(mode);
        }
    }

    /**
     * Acts only when a chat is in the container. On the UI thread it posts STICKER_VOID to
     * NotificationCenter3 and then refreshes that sticker package's status in the chat.
     */
    @Override
    public void onVoidStickerTransaction(String iPackageId) {
        Fragment fragmentDetail = getFragmentManager().findFragmentById(R.id.base_fragment_container);
        if (fragmentDetail instanceof MessageDetailFragment) {
            final MessageDetailFragment finalFragmentDetail = (MessageDetailFragment) fragmentDetail;
            final String finalIPackageId = iPackageId;
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    NotificationCenter3.getInstance().postNotification(
                            NotificationCenter3.STICKER_VOID, new Object[0]);
                    finalFragmentDetail.updateStickerStatus(finalIPackageId);
                }
            });

        }
    }

    /**
     * Finds the chat by tag, so a chat below another fragment is also updated.
     * onSendMessageComplete looks in the container only.
     */
    @Override
    public void onSendMessageAttachmentComplete(MessageObject iMessageObject,
                                                boolean openNewChatScreen) {
        Fragment fragmentDetail = getFragmentManager().findFragmentByTag(
                MessageDetailFragment.class.getName());
        if (fragmentDetail instanceof MessageDetailFragment) {
            ((MessageDetailFragment) fragmentDetail).updateSentMessage(
                    iMessageObject
            );
        }
    }

    /**
     * Shared by NotificationCenter event 11 and MessageCenter type six; only a chat that is the
     * visible fragment is updated.
     */
    @Override
    public void onSendMessageComplete(MessageObject iMessageObject, boolean openNewChatScreen) {
        Fragment fragmentDetail = getFragmentManager().findFragmentById(R.id.base_fragment_container);
        if (fragmentDetail instanceof MessageDetailFragment) {
            ((MessageDetailFragment) fragmentDetail).updateMessage(
                    iMessageObject
            );
        }
    }

    /**
     * The delivered state is applied on the UI thread to the chat in the container at the time of
     * the call.
     */
    @Override
    public void onResendMessageSuccess(final MessageObject iMessageObject) {
        Fragment fragmentDetail = getFragmentManager().findFragmentById(R.id.base_fragment_container);
        if (fragmentDetail instanceof MessageDetailFragment) {
            final Fragment finalFragmentDetail = fragmentDetail;
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ((MessageDetailFragment) finalFragmentDetail).updateDeliveredMessage(
                            iMessageObject
                    );
                }
            });
        }
    }

    @Override
    public void onLoadMessageListComplete(final String pPartnerId, final boolean isLoadMore, final List<MessageObject> iListMessageObject,
                                          final ArrayList<ContactObject> pListContact) {
        // The list comes from the request's thread; the chat's adapter changes on the UI thread.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The chat is found by tag, so a chat below another fragment still receives the
                // loaded page together with the matching partner id and contacts.
                Fragment fragmentDetail = getFragmentManager().findFragmentByTag(MessageDetailFragment.class.getName());
                if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                    ((MessageDetailFragment) fragmentDetail).onMessagesLoaded(pPartnerId, isLoadMore, iListMessageObject,
                            pListContact);
                }
            }
        });
    }

    /**
     * Zero or negative counts reset the launcher badge instead of setting it to that number.
     */
    @Override
    public void onCountMessageUnread(int unread) {
        if (unread > 0) {
            BadgeCounter.setBaseCount(ZippieApplication.instance, unread);
        } else {
            BadgeCounter.resetBaseCount(ZippieApplication.instance);
        }
    }

    /**
     * Delivers the message only when the partner local part of the chat in the container equals
     * iSender exactly. iSender is not stripped here, so callers must already pass a local part.
     */
    public void onNewMessageCallLog(String iSender, MessageObject iMessageObject) {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.base_fragment_container);
        if (fragment instanceof MessageDetailFragment) {
            String partnerId = ((MessageDetailFragment) fragment).getChatId();
            if (!TextUtils.isEmpty(partnerId) && ContactHelper.getLocalPart(partnerId).equals(iSender)) {
                ((MessageDetailFragment) fragment).onMessageReceived(iMessageObject);
            }
        }
    }

    /**
     * Decides whether an incoming message should raise a notification. False when the open chat is
     * the message's group, or when a one-to-one message comes from the open chat's partner,
     * compared by local part. Also false when the message has no user id while a chat is current.
     * True when no chat is current or its fragment is gone. The message's content body must be
     * non-null.
     */
    public boolean isShowNotification(MessageObject iMessageObject) {
        if (!TextUtils.isEmpty(mCurrentTag) && mCurrentTag.equals(MessageDetailFragment.class.getName())) {
            MessageDetailFragment fragmentDetail = (MessageDetailFragment) getFragmentManager()
                    .findFragmentByTag(mCurrentTag);
            // mCurrentTag can name the chat after its fragment has been removed, and then the
            // notification is shown.
            if (fragmentDetail == null) {
                return true;
            }
            // Group messages are matched by group id; one-to-one messages match when the raw user
            // id equals the local part of the chat's partner id.
            if (!TextUtils.isEmpty(iMessageObject.getMessageContentBodyObject().getGroupId())
                    && iMessageObject.getMessageContentBodyObject().getGroupId().equals(fragmentDetail.getGroupId())
                    || TextUtils.isEmpty(iMessageObject.getMessageContentBodyObject().getGroupId())
                    && iMessageObject.getUserId() != null
                    && iMessageObject.getUserId().equals(ContactHelper.getLocalPart(fragmentDetail.getChatId()))) {
                return false;
            }
            if (iMessageObject.getUserId() == null) {
                ZippiLog.e(MessageActivity.class.getSimpleName() + "::isShowNotification:: can not get userid ::"
                        + iMessageObject);
                return false;
            }
        }
        return true;
    }

    /**
     * On success the chat confirms the rename for the given send sequence, and an open
     * AddFriendFragment for the same group reloads its members. On failure only the chat is told,
     * with the same group id and sequence. Both run on the UI thread.
     */
    @Override
    public void onChangeGroupName(final boolean pIsSuccess, final String pGroupID, String pGroupName,
                                  final String pMessageSendSeq) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (pIsSuccess) {
                    Fragment fragmentDetail = getFragmentManager().findFragmentByTag(
                            MessageDetailFragment.class.getName());
                    if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                        ((MessageDetailFragment) fragmentDetail).onGroupNameChanged(pGroupID, pMessageSendSeq);
                    }
                    Fragment fragmentSetting = getFragmentManager().findFragmentByTag(
                            AddFriendFragment.class.getName());
                    if (fragmentSetting != null && fragmentSetting instanceof AddFriendFragment) {
                        AddFriendFragment settingFragment = (AddFriendFragment) fragmentSetting;
                        // The settings screen is refreshed only when it shows the renamed group,
                        // compared by local part.
                        if (ContactHelper.getLocalPart(settingFragment.getPartnerId())
                                .equals(ContactHelper.getLocalPart(pGroupID))) {
                            settingFragment.loadMembers(false);
                        }
                    }
                } else {
                    Fragment fragmentDetail = getFragmentManager().findFragmentByTag(
                            MessageDetailFragment.class.getName());
                    if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                        ((MessageDetailFragment) fragmentDetail).onGroupNameChangeFailed(pGroupID, pMessageSendSeq);
                    }
                }
            }
        });
    }

    /**
     * Refreshes an open AddFriendFragment whose partner id matches the group: a title change
     * reloads the whole group, and anything else, including a null message, reloads the members.
     * The group's avatar cache entry is evicted whenever an AddFriendFragment exists, even one
     * showing a different group.
     */
    private void checkToReloadMessageSettingFragment(String groupId, MessageObject iMessageObject) {
        Fragment fragment = getFragmentManager().findFragmentByTag(AddFriendFragment.class.getName());
        if (fragment != null && fragment instanceof AddFriendFragment) {
            AddFriendFragment settingFragment = (AddFriendFragment) fragment;
            if (ContactHelper.getLocalPart(settingFragment.getPartnerId()).equals(ContactHelper.getLocalPart(groupId))) {
                if (iMessageObject != null && iMessageObject.getMessageContentBodyObject() != null
                        && iMessageObject.getMessageContentBodyObject().getMediaType()
                        == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {
                    settingFragment.reloadGroup();
                } else {
                    settingFragment.loadMembers(true);
                }
            }
            // Eviction sits outside the id check, so it depends only on AddFriendFragment being
            // present.
            ImageFetcher.getInstance().evictCache(
                    ImageFetcher.buildAvatarGroupKey(ContactHelper.getLocalPart(groupId)));
        }
    }

    /**
     * Only a clear (isClear true) reaches the chat. The chat is found through the inherited
     * mFragmentManager, and the method returns if that is null.
     */
    @Override
    public void onDeleteConversation(String pUserId, boolean isClear) {
        if (isClear) {
            if (mFragmentManager == null) {
                return;
            }
            Fragment fragmentDetail = mFragmentManager.findFragmentByTag(MessageDetailFragment.class
                    .getName());
            if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                ((MessageDetailFragment) fragmentDetail).onChatCleared(pUserId);
            }
        }
    }

    /**
     * On the UI thread this evicts the group's avatar cache entry, tells the chat whether the new
     * member is the current user (isYou), and refreshes the group's settings screen. The settings
     * refresh runs even when no chat is open.
     */
    @Override
    public void onNewMemberJoinedGroup(AppRequest iRequest, final Bundle data) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                final String groupId = data.getString("groupId");
                ImageFetcher.getInstance().evictCache(
                        ImageFetcher.buildAvatarGroupKey(ContactHelper.getLocalPart(groupId)));
                Fragment fragmentDetail = getFragmentManager().findFragmentByTag(
                        MessageDetailFragment.class.getName());
                if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                    boolean isYou = data.getBoolean("isYou");
                    ((MessageDetailFragment) fragmentDetail).onMemberJoinedGroup(groupId, isYou);
                }
                checkToReloadMessageSettingFragment(groupId, null);
            }
        });
    }

    @Override
    public void onGroupLeft(final AppRequest iRequest, final Bundle pData) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Events tied to a REQ_MUC_LEAVE_GROUP_CHAT request are ignored; other leave
                // events update the chat and the settings screen for groupId.
                if (iRequest != null && iRequest
                        .requestType == AppRequest.REQUEST_TYPE_CODE.REQ_MUC_LEAVE_GROUP_CHAT) {
                    return;
                }
                // Without a groupId in pData nothing is updated.
                if (pData.containsKey("groupId")) {
                    String groupId = pData.getString("groupId");
                    Fragment fragmentDetail = getFragmentManager().findFragmentByTag(
                            MessageDetailFragment.class.getName());
                    if (fragmentDetail instanceof MessageDetailFragment) {
                        ((MessageDetailFragment) fragmentDetail).onUserUpdated(groupId);
                    }
                    checkToReloadMessageSettingFragment(groupId, null);
                }
            }
        });
    }

    @Override
    public void onKickPeople(final AppRequest request, final Bundle data) {
        // Acts only on a finished kick request. The chat is looked up now and updated on the UI
        // thread with the group the user was removed from.
        if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_MUC_KICK_GROUP_CHAT
                && request.status == AppRequest.REQUEST_STATUS.STATUS_FINISHED) {
            final String groupId = data.getString("groupId");
            final Fragment fragmentDetail = getFragmentManager().findFragmentByTag(
                    MessageDetailFragment.class.getName());
            if (fragmentDetail instanceof MessageDetailFragment) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MessageDetailFragment) fragmentDetail).onUserLeft(groupId);
                    }
                });
            }
        }
    }

    @Override
    public void onInviteMorePeople(AppRequest request, Bundle data) {

    }

    @Override
    public void onGroupCreated(AppRequest request, Bundle data) {

    }

    /**
     * Saves the tag stack only when it is non-empty, and always saves mCurrentTag; onCreate reads
     * both back. Exceptions, including any from super, are logged and swallowed so saving never
     * crashes.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            if (outState != null) {
                ArrayList<String> listTagFragmentBackStack = getArrayFromStack(mTagStack);
                if (listTagFragmentBackStack != null && listTagFragmentBackStack.size() > 0) {
                    outState.putStringArrayList("mTagStack",
                            listTagFragmentBackStack);
                }
                outState.putString("mCurrentTag", mCurrentTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles intents delivered to the running activity with the same routing as onCreate, with
     * three differences: KEY_RESTART_HOME is read only together with a source value, source 4 is
     * not handled, and SelectContactFragment opens without clearing fragments. Billing is not set
     * up again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // As in onCreate, finish() does not stop this method, so an unregistered user's intent is
        // still routed below.
        if (!SaveData.getInstance().isRegistered()) {
            Intent lIntent = new Intent(this, SignUpActivity.class);
            lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(lIntent);
            finish();
        }
        if (intent == null) {
            return;
        }

        // Same deep-link rules as in onCreate: a broad contains filter, then an exact or prefix
        // match that picks the product type and extracts any sku.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            if (intent.getDataString().startsWith("vodi://")) {
                Bundle e = intent.getExtras();
                if (e != null) {
                    String action = "";
                    if (e.containsKey("action")) {
                        action = e.getString("action");
                    }
                    String link = "";
                    if (e.containsKey("link")) {
                        link = e.getString("link");
                    }
                    if (link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY.getTypeCode())
                            || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON.getTypeCode())
                            || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT.getTypeCode())
                            || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_MEXICO.getTypeCode())
                            || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_SMART.getTypeCode())
                            || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMBO.getTypeCode())
                            || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT.getTypeCode())
                            || link.contains(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT_ADD.getTypeCode())) {
                        LinkifyUtils.LinkifyVodiType linkifyVodiType = null;
                        String sku = "";
                        if (link.equalsIgnoreCase(
                                "vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY.getTypeCode())) {
                            linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY;
                        } else if (link.toLowerCase(Locale.getDefault())
                                .startsWith("vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON
                                        .getTypeCode())) {
                            linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON;
                            // Same sku extraction as in onCreate; only the first part starting
                            // with the lowercase sku= is used.
                            String[] mSkus = link.split("\\?");
                            if (mSkus != null && mSkus.length >= 2) {
                                for (String item : mSkus) {
                                    if (!TextUtils.isEmpty(item) && item.startsWith("sku=")) {
                                        sku = item.replace("sku=", "");
                                        break;
                                    }
                                }
                            }
                        } else if (link.toLowerCase(Locale.getDefault())
                                .startsWith("vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT
                                        .getTypeCode())) {
                            linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT;
                            String[] mSkus = link.split("\\?");
                            if (mSkus != null && mSkus.length >= 2) {
                                for (String item : mSkus) {
                                    if (!TextUtils.isEmpty(item) && item.startsWith("sku=")) {
                                        sku = item.replace("sku=", "");
                                        break;
                                    }
                                }
                            }
                        } else if (link.equalsIgnoreCase(
                                "vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_MEXICO.getTypeCode())) {
                            linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_MEXICO;
                        } else if (link.equalsIgnoreCase(
                                "vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_SMART.getTypeCode())) {
                            linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_SMART;
                        } else if (link.equalsIgnoreCase(
                                "vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMBO.getTypeCode())) {
                            linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMBO;
                        } else if (link.equalsIgnoreCase(
                                "vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT.getTypeCode())) {
                            linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT;
                        } else if (link.equalsIgnoreCase(
                                "vodi://" + LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT_ADD.getTypeCode())) {
                            linkifyVodiType = LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT_ADD;
                        }
                        if (linkifyVodiType != null) {
                            onClickLinkifyUnLimitVodiOut(linkifyVodiType, sku);
                        }
                    } else {
                        // Links of the app's scheme that are not product links go to MessageUtil
                        // with their action extra.
                        MessageUtil.handleMessageLinkAction(MessageActivity.this, action, link);
                    }
                }
            } else {
                startMessageDetailFromPhoneBook(intent.getData(), false);
            }
        } else if (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_SEND_MULTIPLE.equals(
                intent.getAction())) {
            // A share that cannot be turned into messages closes the activity even though it was
            // already running.
            if (!onHandleShareAction(intent)) {
                Toast.makeText(this, getResources().getString(R.string.unsupported_content_str),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY")) {
                    // KEY_RESTART_HOME is removed from getIntent(), which is not necessarily the
                    // intent passed to this method.
                    if (extras.containsKey("KEY_RESTART_HOME")) {
                        mRestartHome = extras.getBoolean("KEY_RESTART_HOME");
                        getIntent().removeExtra("KEY_RESTART_HOME");
                    }
                    // Without a default, getInt returns 0, which matches no case below.
                    int startFrom = extras.getInt("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY");
                    switch (startFrom) {
                        // opened from the status bar notification
                        case 1:
                            startMessageDetailFromStatusBar(extras);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                MixPanelUtil.sendEvent(this, jsonObject, MixPanelUtil.EventName.InAppMessageOpen
                                        .getKey(), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // opened from a share target
                        case 2:
                            // Share-target entry: same steps as source 2 in onCreate, including
                            // marking the user's shared items read.
                            sendBroadcast(new Intent("OPEN_MESSAGE_ON_TOP"));
                            String shareTarget = extras.getString("key_rcs_user_id");
                            ContactObject iContactObject = extras.getParcelable("CONTACT_OBJECT");
                            getIntent().removeExtra("key_rcs_user_id");
                            getIntent().removeExtra("CONTACT_OBJECT");
                            startMessageDetailFragmentFromOtherActivity(iContactObject, shareTarget);
                            SdkRegistry.getInstance().getShare().markAllReadForUser(shareTarget);
                            break;
                    }
                } else {
                    // Without a source value, the named fragment is opened; a missing name returns
                    // without doing anything.
                    String nFragment = intent.getExtras().getString("START_NEW_FRAGMENT");
                    if (TextUtils.isEmpty(nFragment)) {
                        return;
                    }
                    if (nFragment.equals(MessageDetailFragment.class.getName())) {
                        cleanUpFragments();
                        startFragment(MessageDetailFragment.class.getName(), intent.getExtras(), true);
                    } else if (nFragment.equals(SelectContactFragment.class.getName())) {
                        // Here SelectContactFragment opens on top of the current fragments, while
                        // in onCreate it opens on a cleared stack.
                        startFragment(SelectContactFragment.class.getName(), intent.getExtras(), true);
                    }
                }
            }
        }
    }

    /**
     * Container in which the base class places fragments. The findFragmentById lookups in this
     * class read the same id.
     */
    @Override
    public int getFragmentLayoutId() {
        return R.id.base_fragment_container;
    }

    /**
     * Always consumes the key and uses the same logic as onBackPressed.
     */
    @Override
    public boolean handleBackKeyPress() {
        actionBackFragment();
        return true;
    }

    /**
     * When a chat is current, it may handle back itself; the top fragment is popped only when its
     * handler returns false or the chat cannot be found.
     */
    private void actionBackFragment() {
        if (mCurrentTag != null && mCurrentTag.equals(MessageDetailFragment.class.getName())) {
            Fragment fragmentDetail = getFragmentManager().findFragmentByTag(mCurrentTag);
            if (fragmentDetail != null) {
                // The cast relies on mCurrentTag being the chat's class name, so the fragment
                // under that tag is a MessageDetailFragment.
                if (!((MessageDetailFragment) fragmentDetail).handleBackPressed()) {
                    onPopFragment();
                }
            } else {
                onPopFragment();
            }
        } else {
            onPopFragment();
        }
    }

    @Override
    public void onBackPressed() {
        actionBackFragment();
    }

    /**
     * Removes each registration made in onCreate. The billing helper is disposed and set to null,
     * which the billing listeners check so that late callbacks are ignored. The listener and
     * observer fields are then cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter3.getInstance().removeObserverForAll(mReceiver);
        NotificationCenter.getInstance().removeObserverForAll(mNotificationCenterReceiver);
        MessageCenter.getInstance().removeObserverFromAll(mReceiverDetect);
        getFragmentManager().removeOnBackStackChangedListener(this);
        SdkRegistry.getInstance().getMedia().removeChatListener(this);
        SdkRegistry.getInstance().getContacts().removeListener(this);
        SdkRegistry.getInstance().getLogin().removeLoginListener(this);

        NotificationCenter.getInstance().removeObserver(mNotificationCenterReceiver, NotificationCenter.EVENT_ID_6);
        NotificationCenter.getInstance().removeObserver(mNotificationCenterReceiver, NotificationCenter.EVENT_ID_11);
        NotificationCenter.getInstance().removeObserver(mNotificationCenterReceiver, NotificationCenter.EVENT_ID_13);
        NotificationCenter.getInstance().removeObserver(mNotificationCenterReceiver, NotificationCenter.EVENT_ID_16);

        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeOne);
        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeTwo);
        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeThree);
        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeFive);
        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeSeven);
        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeSix);
        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeNine);
        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeEleven);
        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeTwelve);
        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeThirteen);
        MessageCenter.getInstance().removeObserver(mReceiverDetect, MessageCenter.messageTypeFourteen);

        EventBus.getInstance().removeObserver(this, EventBus.GET_PRODUCT_GROUPS);
        EventBus.getInstance().removeObserver(this, EventBus.MAKE_ORDER);
        EventBus.getInstance().removeObserver(this, EventBus.ORDER_RESULT);
        EventBus.getInstance().removeObserver(this, EventBus.MONEY_REQUEST_PREVIEW);
        EventBus.getInstance().removeObserver(this, EventBus.MONEY_SEND_PREVIEW);
        NotificationCenter3.getInstance().removeObserver(mReceiver, NotificationCenter3.PRODUCT_QUERY);

        // mIabHelper is null when setupInAppBilling never ran, for example after the early return
        // in onCreate.
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
        mSetupFinishedListener = null;
        mGotInventoryListener = null;
        mConsumeFinishedListener = null;
        mConsumeToPurchaseFinishedListener = null;
        mPurchaseFinishedListener = null;
        mReceiver = null;
        mNotificationCenterReceiver = null;
        mReceiverDetect = null;
    }

    /**
     * Acts on the contact picker's result. args follows the params layout of
     * openMessageDetailScreen: [0] the group-name dialog flag, set in each case; [1] whether the
     * chat was opened from selection, false for forwards and invite-more flows; [2] the drafts.
     * The chat is seeded with the last draft.
     */
    @Override
    public void onFinishSelectContact(ArrayList<ContactObject> selectedContacts, ModeStart modeType, final String groupId,
                                      List<MessageObject> listMessageObject,
                                      MessageSelectContactType callingObject) {
        Object[] args = new Object[] { false, modeType != ModeStart.FORWARD_MESSAGE &&
                callingObject != MessageSelectContactType.SINGLE_INVITE_MORE && callingObject !=
                MessageSelectContactType.SINGLE_INVITE_MORE_EXIST, listMessageObject };
        // lastObject is the draft count, or -1 when there are none. For example, three drafts give
        // 3, and the chat is seeded from index 2.
        int lastObject = -1;
        if (listMessageObject != null && listMessageObject.size() > 0) {
            lastObject = listMessageObject.size();
        }

        // Except for GROUP_INVITE_MORE, which only refreshes screens, an empty or null draft list
        // ends here. That is what makes index lastObject - 1 valid in the other cases.
        if (lastObject <= 0 && MessageSelectContactType.GROUP_INVITE_MORE != callingObject) {
            return;
        }

        // A null calling type returns here; a switch on a null enum would throw
        // NullPointerException.
        if (callingObject == null) {
            return;
        }
        // Invite-more flows always clear fragments first; for the other types, clearing depends on
        // the mode inside each case.
        if (callingObject == MessageSelectContactType.SINGLE_INVITE_MORE || callingObject ==
                MessageSelectContactType.SINGLE_INVITE_MORE_EXIST) {
            cleanUpFragments();
        }

        switch (callingObject) {
            case SINGLE_CHAT:
                // Starting, sharing and forwarding open the chat on a cleared stack; other modes
                // put it on top of the current screens.
                if (modeType == ModeStart.START_CHAT || modeType == ModeStart.SHARE || modeType ==
                        ModeStart.FORWARD_MESSAGE) {
                    cleanUpFragments();
                }
                args[0] = false;
                startMessageDetailFragment(MessageDetailFragment.class.getName(), modeType,
                        listMessageObject.get((lastObject - 1)), null, false, args);
                break;
            // A new group opens only when a group id is present. The last draft gets the group's
            // local part as user id and group id where those are empty, and the group-name dialog
            // flag is set. Without a group id nothing opens, although fragments may already have
            // been cleared.
            case GROUP_CREATE:
            case SINGLE_INVITE_MORE:
                if (modeType == ModeStart.START_CHAT || modeType == ModeStart.SHARE || modeType ==
                        ModeStart.FORWARD_MESSAGE) {
                    cleanUpFragments();
                }
                if (!TextUtils.isEmpty(groupId)) {
                    args[0] = true;
                    if (listMessageObject.get((lastObject - 1)) != null) {
                        MessageObject iMessageObject = listMessageObject.get((lastObject - 1));
                        // Empty ids are filled so the chat and the drafts refer to the new group.
                        if (TextUtils.isEmpty(iMessageObject.getUserId())) {
                            iMessageObject.setUserId(ContactHelper.getLocalPart(groupId));
                        }
                        if (iMessageObject.getMessageContentBodyObject() != null && TextUtils.isEmpty(
                                iMessageObject.getMessageContentBodyObject().getGroupId())) {
                            iMessageObject.getMessageContentBodyObject().setGroupId(ContactHelper
                                    .getLocalPart(groupId));
                        }
                    }

                    startMessageDetailFragment(MessageDetailFragment.class.getName(), modeType,
                            listMessageObject.get((lastObject - 1)), groupId, false, args);
                }
                break;
            // For an existing group the conversation list is refreshed first, and the chat opens
            // without the group-name dialog. The last draft gets the group's ids the same way as
            // for a new group.
            case GROUP_EXIST:
            case SINGLE_INVITE_MORE_EXIST:
                NotificationCenter3.getInstance().postNotification(NotificationCenter3.REFRESH_LIST,
                        new Object[0]);
                if (modeType == ModeStart.START_CHAT || modeType == ModeStart.SHARE || modeType ==
                        ModeStart.FORWARD_MESSAGE) {
                    cleanUpFragments();
                }
                args[0] = false;
                if (listMessageObject.get((lastObject - 1)) != null) {
                    MessageObject iMessageObject = listMessageObject.get((lastObject - 1));
                    if (TextUtils.isEmpty(iMessageObject.getUserId())) {
                        iMessageObject.setUserId(ContactHelper.getLocalPart(groupId));
                    }
                    if (iMessageObject.getMessageContentBodyObject() != null && TextUtils.isEmpty(
                            iMessageObject.getMessageContentBodyObject().getGroupId())) {
                        iMessageObject.getMessageContentBodyObject().setGroupId(ContactHelper
                                .getLocalPart(groupId));
                    }
                }
                startMessageDetailFragment(MessageDetailFragment.class.getName(), modeType,
                        listMessageObject.get((lastObject - 1)), groupId, false, args);
                break;
            // Adding people to an open group: the chat is told they joined, the list is refreshed,
            // and the stack returns to AddFriendFragment if present, after setReloadUI13(true);
            // otherwise it returns to the chat.
            case GROUP_INVITE_MORE:
                // Looked up here and used later on the UI thread, so the reference is captured as
                // final.
                final Fragment iFragment = getFragmentManager().findFragmentByTag(
                        MessageDetailFragment.class.getName());
                if (iFragment != null && iFragment instanceof MessageDetailFragment) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MessageDetailFragment) iFragment).onUserJoined(groupId);
                        }
                    });
                }
                NotificationCenter3.getInstance().postNotification(NotificationCenter3.REFRESH_LIST,
                        new Object[0]);

                Fragment fragment = getFragmentManager().findFragmentByTag(AddFriendFragment.class
                        .getName());
                if (fragment != null && fragment instanceof AddFriendFragment) {
                    ((AddFriendFragment) fragment).setReloadUI13(true);
                    onPopToNearestFragment(AddFriendFragment.class.getName());
                } else {
                    onPopToNearestFragment(MessageDetailFragment.class.getName());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onLoginRequestFinished(AppRequest request, Bundle data) {

    }

    @Override
    public void onLoginRequestFailed(AppRequest request, Bundle data) {
    }

    /**
     * Only ON_IS_LOGIN is handled. On the UI thread its key_is_login value decides whether the
     * open chat marks its messages read; other notification types are ignored.
     */
    @Override
    public void onLoginNotifyListener(ILoginListenerType iLoginListenerType,
                                      final HashMap<String, Object> data) {
        if (iLoginListenerType == null) {
            return;
        }
        switch (iLoginListenerType) {
            case ON_IS_LOGIN:
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            boolean isLogined = (Boolean) data.get("key_is_login");
                            onIsLogin(isLogined);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * After login is confirmed, a chat found by tag through mFragmentManager marks its messages
     * read. A logged-out state does nothing.
     */
    private void onIsLogin(boolean isLogined) {
        if (isLogined) {
            if (mFragmentManager == null) {
                return;
            }
            Fragment fragmentDetail = mFragmentManager.findFragmentByTag(MessageDetailFragment.class
                    .getName());
            if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
                ((MessageDetailFragment) fragmentDetail).markReadMessages();
            }
        }
    }

    /**
     * For request code 1013 only, the first granted ACCESS_COARSE_LOCATION starts location
     * updates. Other codes, denials and mismatched array lengths pass straight to super, which is
     * always called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 1013 && permissions != null && permissions.length > 0 &&
                permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    LocationTracker.getInstance().requestLocationUpdates();
                    break;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Removes the deleted send sequences from a chat found by tag, on the UI thread.
     */
    @Override
    public void onDeleteMultiMessage(final List<String> pListSequenceResult) {
        final Fragment fragmentDetail = getFragmentManager().findFragmentByTag(
                MessageDetailFragment.class.getName());
        if (fragmentDetail != null && fragmentDetail instanceof MessageDetailFragment) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ((MessageDetailFragment) fragmentDetail).removeSentMessages(pListSequenceResult);
                }
            });
        }
    }

    /**
     * Creates a new billing helper with the application context and debug logging, then starts its
     * asynchronous setup; the result arrives in mSetupFinishedListener. It is private and called
     * only from the end of onCreate.
     */
    private void setupInAppBilling() {
        ZippiLog.e("Billing::Creating IAB helper.");
        mIabHelper = new IabHelper(getApplicationContext(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mIabHelper.enableDebugLogging(true);
        ZippiLog.e("Billing::Starting setup.");
        mIabHelper.startSetup(mSetupFinishedListener);
    }

    /**
     * First step of a purchase. It queries owned items so that a leftover purchase of the same
     * product can be consumed before buying again (see mGotInventoryListener). If setup failed or
     * has not finished, the setup error or a generic message is shown instead. Only one helper
     * operation may run at a time, and a concurrent one ends in IabAsyncInProgressException and a
     * toast.
     */
    public void startPurchaseInAppProduct() {
        if (mIsStartBillingSuccess) {
            try {
                mIabHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                Utils.showToast(this, getString(R.string.vodi_out_another_operation_progress));
            }
        } else {
            if (!TextUtils.isEmpty(mSetupBillingError)) {
                showErrorDialog(mSetupBillingError);
            } else {
                showErrorDialog(getString(R.string.cannot_make_payment));
            }
        }
    }

    public void showErrorDialog(String message) {
        CustomAlertDialog errorDialog = CustomAlertDialog.newInstance(
                getResources().getString(R.string.common_error_title), message);
        errorDialog.showFromActivity(this);
    }

    public boolean isStartBillingSuccess() {
        return mIsStartBillingSuccess;
    }

    /**
     * Launches the purchase for the product named in mOrderInfoObject, with request code 10001.
     * The payload is a JSON object with AcctId and, when an order exists, TxId.
     * verifyDeveloperPayload rebuilds the same JSON and compares it, so mOrderObject must not
     * change between the launch and the result.
     */
    private void executeInAppPurchase() {
        try {
            JSONObject jsonObjectOut = new JSONObject();
            try {
                // accumulate on a new object stores each key once; a JSON error leaves that key
                // out and the purchase still launches.
                jsonObjectOut.accumulate("AcctId", SaveData.getInstance().getAccountId());
                if (mOrderObject != null) {
                    jsonObjectOut.accumulate("TxId", mOrderObject.getTxId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mIabHelper.launchPurchaseFlow(this,
                    mOrderInfoObject.getProduct().getProductName(),
                    10001,
                    mPurchaseFinishedListener, jsonObjectOut.toString());
        } catch (IabHelper.IabAsyncInProgressException e) {
            Utils.showToast(this, getString(R.string.vodi_out_another_operation_progress));
        }
    }

    /**
     * Billing results go to the helper first, and only results it does not claim reach the code
     * below. 1011 goes to the current fragment by tag, 1025 to the open send-money dialog. An OK
     * result for 1021 (top-up), 1022 (e-gift), 1023 (product) or 1024 (money transfer), the codes
     * the start methods below use, opens a chat with the returned user id, but only when a
     * SelectContactFragment in start-chat mode is current.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZippiLog.e("Billing::onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Before setup or after onDestroy the helper is null, and every result, billing or not, is
        // dropped, including super's handling.
        if (mIabHelper == null) {
            return;
        }
        // Pass on the activity result to the helper for handling
        if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, so handle it here
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1011) {
                Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 1025) {
                if (mMoneyTransferSendMoneyDialog != null) {
                    mMoneyTransferSendMoneyDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                if (resultCode == RESULT_OK) {
                    switch (requestCode) {
                        case 1021:
                        case 1022:
                        case 1023:
                        case 1024:
                            if (data != null) {
                                String rcsUserId = data.getStringExtra("key_rcs_user_id");
                                if (!TextUtils.isEmpty(rcsUserId)) {
                                    Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                                    // The chat opens only from a start-chat picker, so a product
                                    // flow started from an existing chat returns to that chat
                                    // instead.
                                    if (fragment instanceof SelectContactFragment && ((SelectContactFragment) fragment)
                                            .isStartChat()) {
                                        MessageObject iMessageObject = new MessageObject();
                                        iMessageObject.setContactObject(SdkRegistry.getInstance().getSettings().getContactByRcsUserId(
                                                rcsUserId));
                                        iMessageObject.setUserId(rcsUserId);
                                        Utils.openMessageDetail(this, iMessageObject);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            ZippiLog.e("Billing::onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Checks the network, shows a non-cancellable loading dialog and sends the purchase request
     * with the plan details; the request id is stored so its reply can be matched.
     */
    public void getDataForPurchaseVodiOut(String token, MessageSendRequestType messageSendRequestType, String type,
                                          ContactObject contactObject,
                                          String balance, String expiredDate, BigDecimal productValue, String planName) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoNetworkDialog(this);
            return;
        }
        showLoadingDialogNotCancel();
        AppRequest request = SdkRegistry.getInstance().getMedia()
                .requestPurchaseVodiOut(token, messageSendRequestType, type, contactObject,
                        balance, expiredDate, productValue, planName);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Hides the loading dialog and shows the server's message, or the generic cannot-make-payment
     * text when that message is empty or null.
     */
    private void purchaseFail(String messages) {
        dismissLoadingDialogNotCancel();
        String mMessage = getResources().getString(R.string.cannot_make_payment);
        if (!TextUtils.isEmpty(messages)) {
            mMessage = messages;
        }
        CustomAlertDialog errorDialog = CustomAlertDialog.newInstance(
                getString(R.string.common_error_title), mMessage);
        errorDialog.showFromActivity(this);
    }

    /**
     * Rebuilds the payload sent by executeInAppPurchase from the current account id and
     * mOrderObject and compares it with the returned payload, ignoring case. Any difference, such
     * as a changed order or account, fails verification.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        JSONObject jsonObjectOut = new JSONObject();
        try {
            jsonObjectOut.accumulate("AcctId", SaveData.getInstance().getAccountId());
            if (mOrderObject != null) {
                jsonObjectOut.accumulate("TxId", mOrderObject.getTxId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObjectOut.toString().equalsIgnoreCase(payload)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the SDK to detect and preview a link, or a phone number when isPhoneNumber is set,
     * within a group if groupId is given; the request id is stored.
     */
    public void getPreviewLinkInfo(String url, String groupId, boolean isPhoneNumber) {
        AppRequest request = SdkRegistry.getInstance().getMedia().requestDetectMessageLink(url,
                groupId, isPhoneNumber);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    public String getCurrentTag() {
        return mCurrentTag;
    }

    /**
     * After the base class pops, mTagStack is trimmed to nearestTag as well, so the stack saved in
     * onSaveInstanceState matches the fragments.
     */
    @Override
    public void handlePopToNearestFragment(String nearestTag) {
        super.handlePopToNearestFragment(nearestTag);
        FragmentUtils.popBackStackTo(this, nearestTag, mTagStack);
    }

    /**
     * After a manual pop, the top of mTagStack becomes current, or empty when the stack is empty.
     * An empty current tag with mRestartHome set returns to HomeActivity and closes this activity.
     */
    @Override
    public void handlePopManual() {
        super.handlePopManual();
        if (mTagStack != null && !mTagStack.isEmpty()) {
            mCurrentTag = mTagStack.peek();
        } else {
            mCurrentTag = "";
        }
        if (TextUtils.isEmpty(mCurrentTag)) {
            if (mRestartHome) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Order the server returned for the current purchase. It is set by the MAKE_ORDER reply and by
     * onMakeOrderResult, and read for the billing payload, the receipt submission and the
     * processing and success messages.
     */
    public OrderObject mOrderObject;
    /**
     * Records the setup outcome. A failure leaves mIsStartBillingSuccess false and stores the
     * message for later error dialogs; a helper disposed during setup is ignored.
     */
    public IabHelper.OnIabSetupFinishedListener mSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(PurchaseResult result) {
            ZippiLog.e("Billing::Setup finished.");

            if (!result.isSuccess()) {
                // there was a problem setting up billing
                mSetupBillingError = result.getMessage();
                return;
            }

            // Have we been disposed of in the meantime? If so, quit.
            if (mIabHelper == null) {
                return;
            }
            mIsStartBillingSuccess = true;
            ZippiLog.e("Billing::Setup successful.");
        }
    };

    // Listener that's called when we finish querying the items and subscriptions we own
    public IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // A product that is still owned is consumed first, and the consume listener then
        // relaunches the purchase; otherwise the purchase launches straight away. mOrderInfoObject
        // must already be set, because its product name is the SKU looked up.
        @Override
        public void onQueryInventoryFinished(PurchaseResult result, BillingInventory inventory) {
            ZippiLog.e("Billing::Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mIabHelper == null) {
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                Utils.showToast(MessageActivity.this, getString(R.string.iap_error_query_inventory));
                return;
            }

            ZippiLog.e("Billing::Query inventory was successful.");
            // Is purchased or not?
            Purchase purchaseInApp = inventory
                    .getPurchase(mOrderInfoObject.getProduct().getProductName());

            // Found means an earlier purchase of this SKU was never consumed, and it has to be
            // consumed before it can be bought again.
            if (purchaseInApp != null) {
                ZippiLog.e("Billing:: Consuming :" + purchaseInApp.getSku());
                try {
                    mIabHelper.consumeAsync(
                            inventory.getPurchase(mOrderInfoObject.getProduct()
                                    .getProductName()), mConsumeToPurchaseFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    Utils.showToast(MessageActivity.this, getString(R.string.vodi_out_another_operation_progress));
                    ZippiLog.e("Error consuming purchase. Another async operation in progress.");
                }
            } else {
                ZippiLog
                        .e("Billing:: Execute purchase :" + mOrderInfoObject.getProduct()
                                .getProductName());
                executeInAppPurchase();
            }

            ZippiLog.e("Billing::Initial inventory query finished; enabling main UI.");
        }
    };
    /**
     * Last step after a successful purchase and receipt submission; it only logs the result. A
     * failed consume leaves the item owned until the next inventory query in
     * startPurchaseInAppProduct consumes it.
     */
    public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, PurchaseResult result) {
            ZippiLog.e("Billing::Consumption after purchase finished.");

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) {
                return;
            }

            if (result.isSuccess()) {
                ZippiLog.e("Billing::Consumption after purchase successful.");
            } else {
                ZippiLog.e("Billing::Error while consuming after purchase: " + result);
            }
            ZippiLog.e("Billing::End consumption after purchase flow.");
        }
    };

    /**
     * Consumes a leftover purchase before buying. On success the purchase launches only if the
     * consumed SKU is the one being bought; on failure it launches anyway.
     */
    public IabHelper.OnConsumeFinishedListener mConsumeToPurchaseFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, PurchaseResult result) {
            ZippiLog.e("Billing::Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) {
                return;
            }

            if (result.isSuccess()) {
                ZippiLog.e("Billing::Consumption successful");
                if (purchase.getSku().equals(mOrderInfoObject.getProduct().getProductName())) {
                    // execute purchase
                    executeInAppPurchase();
                }
            } else {
                ZippiLog.e("Billing::Error while consuming: " + result);
                ZippiLog
                        .e("Billing:: Execute purchase :" + mOrderInfoObject.getProduct()
                                .getProductName());
                executeInAppPurchase();
            }
            ZippiLog.e("Billing::End consumption flow.");
        }
    };

    // Callback for when a purchase is finished
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper
            .OnIabPurchaseFinishedListener() {
        // For a verified purchase, submits the token and original JSON as the receipt together
        // with the order and transaction ids, then consumes the purchase. Failures and payload
        // mismatches stop before anything is submitted, and the item stays owned.
        @Override
        public void onIabPurchaseFinished(PurchaseResult result, Purchase purchase) {
            ZippiLog.e("Billing::Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) {
                return;
            }

            if (result.isFailure()) {
                ZippiLog.e("Billing::Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                ZippiLog.e("Billing::Error purchasing. Authenticity verification failed.");
                Utils.showToast(MessageActivity.this, getString(R.string.iap_error_authenticity_verification));
                return;
            }
            ZippiLog.e("Billing::Purchase successful.");
            // The receipt is submitted before the consume request, so the server receives it even
            // if consuming fails.
            makerOrderInAppContinue(SaveData.getInstance().getAccountId(),
                    mOrderObject.getOrderId(),
                    mOrderObject.getTxId(),
                    null,
                    purchase.getToken(),
                    purchase.getOriginalJson());

            // Consume purchase
            try {
                mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                ZippiLog.e("Billing::Error consuming. Another operation in progress.");
            }
        }
    };

    /**
     * Handles PRODUCT_QUERY replies for tracked requests only, removing the id first. The result
     * list is read by position: [0] product, [1] optional product group, [2] optional contact.
     */
    public NotificationCenter3.NotificationObserver mReceiver = new NotificationCenter3
            .NotificationObserver() {
        @Override
        public Handler getUIHandlerNotificationCenter() {
            return mUIHandler;
        }

        @Override
        public void didReceivedNotification(int id, Object... data) {
        }

        @Override
        public void didReceivedNotificationAPI(int type, Bundle data, int requestId) {
            if (requestId > 0) {
                if (mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
                    mRequestHashMap.remove(requestId);
                    if (type == NotificationCenter3.PRODUCT_QUERY) {
                        if (data != null) {
                            if (data.containsKey("dataapiresult")) {
                                // Any exception in this block, for example from a list without a
                                // contact at [2], is caught and only dismisses the loading dialog.
                                ArrayList mListResult = data.getParcelableArrayList(
                                        "dataapiresult");
                                try {
                                    if (mListResult != null && mListResult.size() > 0) {
                                        ProductObject productObject = null;
                                        if (mListResult.get(0) instanceof ProductObject) {
                                            productObject = (ProductObject) mListResult.get(0);
                                        }
                                        ProductGroupObject productGroupObject = null;
                                        if (mListResult.size() > 1 && mListResult.get(1) instanceof
                                                ProductGroupObject) {
                                            productGroupObject = (ProductGroupObject) mListResult
                                                    .get(1);
                                        }
                                        ContactObject contactObject = null;
                                        if (mListResult.size() > 2 && mListResult.get(2) instanceof
                                                ContactObject) {
                                            contactObject = (ContactObject) mListResult.get(2);
                                        }

                                        // mProductGroupObject and mOrderInfoObject are replaced
                                        // here for each query, so a new query overrides any order
                                        // still in progress.
                                        mProductGroupObject = productGroupObject;
                                        OrderInfoObject iOrderInfoObject = new OrderInfoObject();
                                        iOrderInfoObject.setProduct(productObject);
                                        iOrderInfoObject.setProductType(ProductType.PREMIUMCALL);
                                        iOrderInfoObject.setContact(contactObject);
                                        // The first number of the contact becomes the order's
                                        // phone number; the contact must have at least one number.
                                        iOrderInfoObject.setPhoneNumber(contactObject
                                                .getListPhone().get(0));
                                        mOrderInfoObject = iOrderInfoObject;
                                        //create order
                                        OrderInputPayment iOrderInputPayment = new OrderInputPayment();
                                        iOrderInputPayment.setProductObject(productObject);
                                        // Example: a single payment bean of group INAPPS_GG is
                                        // charged through in-app billing as a Single payment of
                                        // its payment value. Two beans, or one of another group,
                                        // close the loader and open the payment method picker. No
                                        // beans only closes the loader.
                                        if (productObject.getProductDetailPaymentAmountBeans() !=
                                                null && productObject
                                                .getProductDetailPaymentAmountBeans().size() > 0) {
                                            //payment
                                            if (productObject.getProductDetailPaymentAmountBeans()
                                                    .size() == 1 && productObject
                                                    .getProductDetailPaymentAmountBeans().get(
                                                            0).getPaymentGroupType().equals(
                                                            PaymentGroupType.INAPPS_GG
                                                                    .getTypeCode())) {
                                                iOrderInputPayment.setAmountPaymentBean(
                                                        (ArrayList) productObject
                                                                .getProductDetailPaymentAmountBeans());
                                                onMakeOrder(iOrderInputPayment,
                                                        NumberPaymentMethod.Single,
                                                        PaymentGroupType.INAPPS_GG,
                                                        (productObject
                                                                .getProductDetailPaymentAmountBeans
                                                                        ().get(0))
                                                                .getPaymentValue(),
                                                        false);
                                            } else {
                                                // The picker runs in VodiOutProductActivity, so the
                                                // loader is closed before leaving.
                                                dismissLoadingDialogNotCancel();
                                                startCommonPaymentSelectMethod(mOrderInfoObject,
                                                        mProductGroupObject,
                                                        ProductOutSideType.PURCHASE_REQUEST);
                                            }
                                        } else {
                                            dismissLoadingDialogNotCancel();
                                        }
                                    } else {
                                        dismissLoadingDialogNotCancel();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissLoadingDialogNotCancel();
                                }
                            } else if (data.containsKey("key_message_error")) {
                                // Server errors appear in a one-button confirm dialog that hides
                                // itself on either answer.
                                dismissLoadingDialogNotCancel();
                                String mErrorMessage = data.getString("key_message_error");
                                String buttonYes = getString(R.string.common_ok_str);
                                final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                                        getString(R.string.common_error_title), mErrorMessage,
                                        false, buttonYes, "", true);
                                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onClickConfirmDialogListener(boolean isOK) {
                                        confirmDialog.hideFromActivity(MessageActivity.this);
                                    }
                                });
                                confirmDialog.showFromActivity(MessageActivity.this);
                            } else {
                                dismissLoadingDialogNotCancel();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Opens PaymentMethodFragment inside VodiOutProductActivity. The order and group are put only
     * when non-null, and the outside type's code is always put.
     */
    private void startCommonPaymentSelectMethod(OrderInfoObject iOrderInfoObject,
                                                ProductGroupObject productGroupObject,
                                                ProductOutSideType productOutSideType) {
        Intent intent = new Intent(this, VodiOutProductActivity.class);
        intent.putExtra("START_NEW_FRAGMENT",
                PaymentMethodFragment.class.getName());
        if (iOrderInfoObject != null) {
            intent.putExtra("ORDER_INFO_OBJECT", iOrderInfoObject);
        }
        if (productGroupObject != null) {
            intent.putExtra("KEY_PRODUCT_GROUP", productGroupObject);
        }
        intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", productOutSideType.getTypeCode());
        startActivity(intent);
    }

    /**
     * Saves the link type and sku, then asks for this account's premium-call product groups. The
     * tracked GET_PRODUCT_GROUPS reply in onReceivedDataFromApi picks the matching group and
     * closes the loader.
     */
    private void onClickLinkifyUnLimitVodiOut(LinkifyUtils.LinkifyVodiType linkifyVodiType, String sku) {
        if (linkifyVodiType != null) {
            showLoadingDialogNotCancel();
            mLinkifyVodiType = linkifyVodiType;
            mSku = sku;
            AppRequest request = SdkRegistry.getInstance().getChat().buildProductGroupListRequest(
                    SaveData.getInstance().getAccountId(), SaveData.getInstance().getPhoneNumber(),
                    ProductType.PREMIUMCALL, null, null, null);
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    /**
     * Group of the product being bought. Set by the PRODUCT_QUERY reply and read when a successful
     * order builds the payment message.
     */
    public ProductGroupObject mProductGroupObject;
    /**
     * Message from a failed billing setup. While it is empty, callers show the generic
     * cannot-make-payment text.
     */
    public String mSetupBillingError = "";
    /**
     * True only after setup has succeeded with the helper still present; every in-app purchase
     * path checks it first.
     */
    public boolean mIsStartBillingSuccess = false;
    /**
     * Billing helper; null before setupInAppBilling and after onDestroy, and each billing listener
     * returns early when it is null.
     */
    public IabHelper mIabHelper;
    /**
     * Price passed to the most recent onMakeOrder call.
     */
    public int mPaymentSimple;
    //Payment
    public NumberPaymentMethod mPaymentMethodObject;
    /**
     * Payment group of the current order; the MAKE_ORDER reply starts in-app billing only when it
     * is INAPPS_GG.
     */
    public PaymentGroupType mPaymentGroupTypeObject;
    /**
     * Payment input of the current order. It is passed to onMakeOrderResult when the ORDER_RESULT
     * reply arrives and read there for the destination amount and currency.
     */
    public OrderInputPayment mOrderInputPaymentObject;
    /**
     * Product, contact and phone of the current order, built in the PRODUCT_QUERY reply. The
     * billing listeners read its product name as the SKU, so it must be set before any purchase
     * starts.
     */
    public OrderInfoObject mOrderInfoObject;
    /**
     * Places an order for the current mOrderInfoObject. In-app payment is refused early when
     * billing setup has not succeeded. When the order has no contact phone, the user's own number
     * is used as both contact and phone. Any exception while building or sending the order closes
     * the loader.
     */
    public void onMakeOrder(OrderInputPayment iOrderInputPayment, NumberPaymentMethod
            mNumberPaymentMethod,
                            PaymentGroupType iPaymentGroupType,
                            int pPrice, boolean isVodiPoint) {
        if (iPaymentGroupType == PaymentGroupType.INAPPS_GG) {
            //In apps pay
            if (!mIsStartBillingSuccess) {
                if (!TextUtils.isEmpty(mSetupBillingError)) {
                    showErrorDialog(mSetupBillingError);
                } else {
                    showErrorDialog(getString(R.string.cannot_make_payment));
                }
                dismissLoadingDialogNotCancel();
                return;
            }
        }
        mOrderInputPaymentObject = iOrderInputPayment;
        mPaymentMethodObject = mNumberPaymentMethod;
        mPaymentGroupTypeObject = iPaymentGroupType;
        mPaymentSimple = pPrice;
        try {
            if (mOrderInfoObject.getContact() == null || mOrderInfoObject.getContact()
                    .getListPhone() == null || mOrderInfoObject.getContact().getListPhone().size()
                    == 0) {
                // The user's number is country code followed by phone, normalized and prefixed
                // with '+'. The contact carries the user's saved name.
                String number = SaveData.getInstance().getCountryCode() +
                        SaveData.getInstance().getPhoneNumber();
                number = "+" + PhoneNumberFormatter.getInstance().normalize(number);
                ContactObject iContactObject = new ContactObject();
                iContactObject.setFirstName(SaveData.getInstance().getMyName());
                ArrayList<String> listPhone = new ArrayList<>();
                listPhone.add(number);
                iContactObject.setListPhone(listPhone);
                mOrderInfoObject.setContact(iContactObject);
                mOrderInfoObject.setPhoneNumber(number);

            }
            onCallMakeOrder(mOrderInfoObject, iOrderInputPayment, mNumberPaymentMethod, pPrice);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialogNotCancel();
        }
    }

    /**
     * Sends the make-order request with the user's number without '+' and stores the request id;
     * the MAKE_ORDER reply continues the flow. With no network it shows the offline dialog and
     * returns before the loader appears.
     */
    private void onCallMakeOrder(OrderInfoObject iOrderInfoObject, OrderInputPayment iOrderInputPayment,
                               NumberPaymentMethod
            iNumberPaymentMethod, int pPrice) throws Exception {
        // Example: country code "+1" and phone "5550100" give "15550100".
        String number = SaveData.getInstance().getCountryCode().replace("+", "") + SaveData
                .getInstance().getPhoneNumber();
        //check internet
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoNetworkDialog(this);
            return;
        }
        mOrderInputPaymentObject = iOrderInputPayment;
        mPaymentMethodObject = iNumberPaymentMethod;
        //SHOW LOADING
        showLoadingDialogNotCancel();
        AppRequest request =
                SdkRegistry.getInstance().getChat().buildMakeOrderRequest(SaveData.getInstance().getAccountId(), number, null, iOrderInfoObject, iOrderInputPayment,
                        iNumberPaymentMethod, true);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Handles an ORDER_RESULT outcome. For an accepted response, processing or challenge records a
     * payment message in the recipient's chat, unless the recipient is the user, and shows a
     * processing notice. Success builds payment content from the product group, sends it directly
     * and refreshes the lists. Any other payment status, or a response that was not accepted,
     * shows the failure dialog.
     */
    public void onMakeOrderResult(OrderInputPayment iOrderInputPayment, OrderObject iOrderObject,
                                  ResponseResult
            mResponseResult) {
        mOrderObject = iOrderObject;
        ProductObject productObject = iOrderInputPayment.getProductObject();
        // The product from the payment input replaces the order's product, so the success branch
        // reads the amount and currency of what was actually paid for.
        mOrderInfoObject.setProduct(productObject);
        if (mResponseResult.getStatus().getTypeCode() == 1) {// order accepted
            if (mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING
                    || mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {
                String mObjectId = "";
                boolean isSendVoidSms = false;
                String orderId = null;
                // The recipient id is the raw phone of the first stored contact detail for the
                // contact's first number, or that number itself. If it normalizes to the same '+'
                // number as the user's own, the order counts as a self-purchase and no chat
                // message is inserted. A missing contact also counts as self.
                if (mOrderInfoObject.getContact() != null) {
                    if (mOrderInfoObject.getContact().getListPhone() != null && mOrderInfoObject
                            .getContact().getListPhone().size() > 0) {
                        String iPhone = PhoneNumberFormatter.getInstance().normalize(
                                mOrderInfoObject.getContact().getListPhone().get(0));

                        List<ContactInfoDetail> contactInfoDetailArray = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(iPhone);
                        if (contactInfoDetailArray != null && contactInfoDetailArray.size() > 0) {
                            mObjectId = contactInfoDetailArray.get(0).getRawPhone();
                        } else {
                            mObjectId = mOrderInfoObject.getContact().getListPhone().get(0);
                        }
                        if (!TextUtils.isEmpty(mObjectId)) {
                            String normalizedPhone = "+" + PhoneNumberFormatter.getInstance().normalize(mObjectId);
                            String myPhone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode()
                                    + SaveData.getInstance().getPhoneNumber());
                            if (normalizedPhone.equals(myPhone)) {
                                mObjectId = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                                isSendVoidSms = true;
                            }
                        }

                    }
                } else {
                    mObjectId = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                    isSendVoidSms = true;
                }
                // A payment message is inserted only for another person, with a non-empty
                // recipient and order id.
                if (!isSendVoidSms && !TextUtils.isEmpty(mObjectId) && !TextUtils.isEmpty
                        (mOrderObject.getOrderId())) {
                    orderId = mOrderObject.getOrderId();
                    SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mObjectId, mOrderInfoObject.getContact()
                            .getRcsUserid(), orderId);
                }
                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string
                                .common_alert_str),
                        getResources().getString(R.string.payment_processing_message_str));
                dialog.showFromActivity(MessageActivity.this);
            } else if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS) {
                //SHOW ORDER SUCCESS
                //Save data
                MessageContentBodyObject iMessageContentBodyObject = new MessageContentBodyObject();
                MessageVodiOutContent iMessageVodiOutContent = new MessageVodiOutContent();
                iMessageVodiOutContent.setOrderId(mOrderObject.getOrderId());
                // The destination amount is stored as the text of its double value, together with
                // the destination currency.
                iMessageVodiOutContent.setAmount(String.valueOf(mOrderInputPaymentObject
                        .getProductObject().getDestAmount().doubleValue()));
                iMessageVodiOutContent.setCurrency(mOrderInputPaymentObject.getProductObject()
                        .getDestCurr());
                iMessageVodiOutContent.setProductUrl(mProductGroupObject.getEgLogoUrl());
                iMessageVodiOutContent.setStatus(mOrderObject.getStatus());
                // Unlimited groups use the note as the name and the product description as the
                // plan name; other groups use their own name and an empty plan name.
                if (SubProductType.isUnlimitedTypeCode(mProductGroupObject.getSubProductTypeCode())) {
                    iMessageVodiOutContent.setName(mProductGroupObject.getNote());
                } else {
                    iMessageVodiOutContent.setName(mProductGroupObject.getName());
                }
                if (SubProductType.isUnlimitedTypeCode(mProductGroupObject.getSubProductTypeCode())) {
                    iMessageVodiOutContent.setPlanName(mOrderInputPaymentObject.getProductObject()
                            .getDescription());
                } else {
                    iMessageVodiOutContent.setPlanName("");
                }
                iMessageVodiOutContent.setProductGroupCode(mProductGroupObject.getCode());
                iMessageVodiOutContent.setSubProductTypeCode(mProductGroupObject
                        .getSubProductTypeCode());
                iMessageVodiOutContent.setSku(mProductGroupObject.getSku());
                iMessageContentBodyObject.setMessageVodiOutContent(iMessageVodiOutContent);
                // Sent with the contact's user id when it has one, and otherwise with an empty id
                // and no contact; in both cases to the normalized order phone.
                if (mOrderInfoObject.getContact() != null && !TextUtils.isEmpty
                        (mOrderInfoObject.getContact().getRcsUserid())) {
                    SdkRegistry.getInstance().getMedia().requestSendPaymentDirect(PhoneNumberFormatter.getInstance()
                                    .normalize(
                                    mOrderInfoObject.getPhoneNumber()),
                            mOrderInfoObject.getContact().getRcsUserid(),
                            iMessageContentBodyObject,
                            mOrderInfoObject.getContact(),
                            ProductType.PREMIUMCALL);
                } else {
                    SdkRegistry.getInstance().getMedia().requestSendPaymentDirect(PhoneNumberFormatter.getInstance()
                                    .normalize(
                                    mOrderInfoObject.getPhoneNumber()),
                            "",
                            iMessageContentBodyObject,
                            null,
                            ProductType.PREMIUMCALL);
                }
                //Update history and user continue
                NotificationCenter3.getInstance().postNotification(NotificationCenter3.REFRESH_LIST, new Object[0]);
            } else {
                purchaseFail(mResponseResult != null ? mResponseResult.getMessages() : "");
            }
        } else {
            purchaseFail(mResponseResult != null ? mResponseResult.getMessages() : "");
        }
    }

    /**
     * Submits the in-app receipt, the token and the original purchase JSON, for the order and
     * transaction, shows the loader and stores the request id.
     */
    private void makerOrderInAppContinue(String accountId, String orderId, String txId, String message, String
            token, String signature) {
        showLoadingDialogNotCancel();
        AppRequest request = SdkRegistry.getInstance().getChat().submitPurchaseReceipt(accountId, orderId,
                txId, message, token, signature);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * EventBus replies are processed only when their positive id is still stored, and that check
     * also removes it; unknown, zero or negative ids are dropped. Each branch ends by closing the
     * loader, except the money preview branch, which closes it on each of its own paths.
     */
    @Override
    public void onReceivedDataFromApi(int requestCode, Bundle data, int requestId) {
        if (requestId > 0) {
            if (mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
                return;
            } else {
                mRequestHashMap.remove(requestId);
            }
        } else {
            return;
        }
        // Picks the first group whose sub-product code matches the link type. COMMON and VODIOUT
        // also need the group's SKU to equal mSku, ignoring case, so an empty sku selects nothing
        // for them. CREDIT and CREDIT_ADD both map to the standard premium-call group. Without a
        // match nothing opens.
        if (requestCode == EventBus.GET_PRODUCT_GROUPS) {
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    ArrayList objects = data.getParcelableArrayList("dataapiresult");
                    if (objects != null && objects.size() > 0) {
                        ProductGroupObject objectSelected = null;
                        if (mLinkifyVodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_MEXICO)) {
                            for (int i = 0; i < objects.size(); i++) {
                                if (((ProductGroupObject) objects.get(i))
                                        .getSubProductTypeCode()
                                        .equals(SubProductType.MEXICO_UNLIMIT.getTypeCode())) {
                                    objectSelected = (ProductGroupObject) objects.get(i);
                                    break;
                                }
                            }
                        } else if (mLinkifyVodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY)) {
                            for (int i = 0; i < objects.size(); i++) {
                                if (((ProductGroupObject) objects.get(i))
                                        .getSubProductTypeCode()
                                        .equals(SubProductType.PINOY_UNLIMIT.getTypeCode
                                                ())) {
                                    objectSelected = (ProductGroupObject) objects.get(i);
                                    break;
                                }
                            }
                        } else if (mLinkifyVodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON)) {
                            for (int i = 0; i < objects.size(); i++) {
                                if (((ProductGroupObject) objects.get(i))
                                        .getSubProductTypeCode()
                                        .equals(SubProductType.COMMON_UNLIMITED.getTypeCode()) && !TextUtils
                                        .isEmpty(mSku) &&
                                        mSku.equalsIgnoreCase(((ProductGroupObject)
                                                objects.get(i)).getSku())) {
                                    objectSelected = (ProductGroupObject) objects.get(i);
                                    break;
                                }
                            }
                        } else if (mLinkifyVodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT)) {
                            for (int i = 0; i < objects.size(); i++) {
                                if (((ProductGroupObject) objects.get(i))
                                        .getSubProductTypeCode()
                                        .equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode()) && !TextUtils
                                        .isEmpty(mSku) &&
                                        mSku.equalsIgnoreCase(((ProductGroupObject)
                                                objects.get(i)).getSku())) {
                                    objectSelected = (ProductGroupObject) objects.get(i);
                                    break;
                                }
                            }
                        } else if (mLinkifyVodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_SMART)) {
                            for (int i = 0; i < objects.size(); i++) {
                                if (((ProductGroupObject) objects.get(i))
                                        .getSubProductTypeCode()
                                        .equals(SubProductType.UNLIMITED_SMART.getTypeCode())) {
                                    objectSelected = (ProductGroupObject) objects.get(i);
                                    break;
                                }
                            }
                        } else if (mLinkifyVodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMBO)) {
                            for (int i = 0; i < objects.size(); i++) {
                                if (((ProductGroupObject) objects.get(i))
                                        .getSubProductTypeCode()
                                        .equals(SubProductType.UNLIMITED_COMBO.getTypeCode
                                                ())) {
                                    objectSelected = (ProductGroupObject) objects.get(i);
                                    break;
                                }
                            }
                        } else if (mLinkifyVodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT_ADD) ||
                                mLinkifyVodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT)) {
                            for (int i = 0; i < objects.size(); i++) {
                                if (((ProductGroupObject) objects.get(i))
                                        .getSubProductTypeCode()
                                        .equals(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
                                    objectSelected = (ProductGroupObject) objects.get(i);
                                    break;
                                }
                            }
                        }
                        // The matching group opens its product screen through LinkifyUtils with
                        // the link type.
                        if (objectSelected != null) {
                            LinkifyUtils.openLinkifyTarget(this, mLinkifyVodiType, objectSelected);
                        }
                    }
                } else if (data.containsKey("key_message_error")) {
                    // An empty error message closes the loader without showing anything.
                    String mErrorMessage = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(mErrorMessage)) {
                        CustomAlertDialog dialog = CustomAlertDialog.newInstance(
                                getString(R.string.common_error_title), mErrorMessage);
                        dialog.showFromActivity(this);
                    }
                }
            }
            dismissLoadingDialogNotCancel();
        } else if (requestCode == EventBus.MAKE_ORDER) {
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    // The reply list holds a ResponseResult and, optionally, the OrderObject,
                    // whose estimation date becomes the product's expiry date. A first element of
                    // another type shows the generic server error.
                    ArrayList objects = data.getParcelableArrayList("dataapiresult");
                    if (objects != null && objects.size() > 0) {
                        if (objects.get(0) instanceof ResponseResult) {
                            ResponseResult iResponseResult = (ResponseResult) objects.get(0);
                            if (objects.size() > 1 && objects.get(1) instanceof OrderObject) {
                                mOrderObject = (OrderObject) objects.get(1);
                                if (mOrderInfoObject.getProduct() != null && !TextUtils.isEmpty
                                        (mOrderObject.getEstimationDate())) {
                                    mOrderInfoObject.getProduct().setExpiredDate(mOrderObject
                                            .getEstimationDate());
                                }
                            }
                            // The response status decides the next step, together with the payment
                            // status of mOrderObject.
                            if (iResponseResult.getStatus().getTypeCode() == 1) {
                                // Processing or challenge handle the recipient and notice exactly
                                // as in onMakeOrderResult.
                                if (mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING
                                        || mOrderObject.getPaymentStatus() == PaymentStatus
                                        .CHALLENGE) {
                                    String mObjectId = "";
                                    boolean isSendVoidSms = false;
                                    String orderId = null;
                                    if (mOrderInfoObject.getContact() != null) {
                                        if (mOrderInfoObject.getContact().getListPhone() != null &&
                                                mOrderInfoObject.getContact().getListPhone().size()
                                                > 0) {
                                            String iPhone = PhoneNumberFormatter.getInstance()
                                                    .normalize(mOrderInfoObject.getContact().getListPhone().get(0));

                                            List<ContactInfoDetail> contactInfoDetailArray =
                                                    SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(iPhone);
                                            if (contactInfoDetailArray != null && contactInfoDetailArray.size() > 0) {
                                                mObjectId = contactInfoDetailArray.get(0).getRawPhone();
                                            } else {
                                                mObjectId = mOrderInfoObject.getContact().getListPhone().get(0);
                                            }
                                            if (!TextUtils.isEmpty(mObjectId)) {
                                                String normalizedPhone =
                                                        "+" + PhoneNumberFormatter.getInstance().normalize(mObjectId);
                                                String myPhone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance()
                                                        .getCountryCode()
                                                        + SaveData.getInstance().getPhoneNumber());
                                                if (normalizedPhone.equals(myPhone)) {
                                                    mObjectId = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                                                    isSendVoidSms = true;
                                                }
                                            }

                                        }
                                    } else {
                                        mObjectId = SaveData.getInstance().getCountryCode() + SaveData
                                                .getInstance().getPhoneNumber();
                                        isSendVoidSms = true;
                                    }
                                    if (!isSendVoidSms && !TextUtils.isEmpty(mObjectId) &&
                                            !TextUtils.isEmpty(mOrderObject.getOrderId())) {
                                        orderId = mOrderObject.getOrderId();
                                        SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mObjectId, mOrderInfoObject.getContact()
                                                .getRcsUserid(), orderId);
                                    }
                                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources()
                                                    .getString(R.string.common_alert_str),
                                            getResources().getString(R.string
                                                    .payment_processing_message_str));
                                    dialog.showFromActivity(MessageActivity.this);
                                } else if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS ||
                                        mOrderObject.getPaymentStatus() == PaymentStatus
                                                .PAYMENT_PROCESSING) {
                                    // Success or payment-processing continue only for in-app
                                    // payment, by starting the billing purchase chain; other
                                    // payment groups need nothing more here.
                                    if (mPaymentGroupTypeObject == PaymentGroupType.INAPPS_GG) {
                                        startPurchaseInAppProduct();
                                    }
                                } else {
                                    purchaseFail(iResponseResult != null ? iResponseResult.getMessages
                                            () : "");
                                }
                            } else {
                                purchaseFail(iResponseResult != null ? iResponseResult.getMessages()
                                        : "");
                            }
                        } else {
                            // A list whose first element is not a ResponseResult is shown as the
                            // generic server error.
                            showErrorDialog(getResources().getString(R.string.common_error_message_server));
                        }
                    } else {
                        showErrorDialog(getResources().getString(R.string.common_error_message_server));
                    }
                } else if (data.containsKey("key_message_error")) {
                    String mErrorMessage = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(mErrorMessage)) {
                        showErrorDialog(mErrorMessage);
                    }
                }
            }
            dismissLoadingDialogNotCancel();
        } else if (requestCode == EventBus.ORDER_RESULT) {
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    ArrayList objects = data.getParcelableArrayList("dataapiresult");
                    // Both a ResponseResult and an OrderObject are needed; any other shape only
                    // closes the loader.
                    if (objects != null && objects.size() > 0 && objects.get(0) instanceof ResponseResult) {
                        ResponseResult iResponseResult = (ResponseResult) objects.get(0);
                        if (objects.size() > 1 && objects.get(1) instanceof OrderObject) {
                            OrderObject iOrderObject = (OrderObject) objects.get(1);
                            // The payment input saved by onMakeOrder or onCallMakeOrder is passed
                            // on, so it has to belong to the same order.
                            onMakeOrderResult(mOrderInputPaymentObject, iOrderObject,
                                    iResponseResult);
                        }
                    }
                } else if (data.containsKey("key_message_error")) {
                    String mErrorMessage = data.getString("key_message_error");
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(
                            getString(R.string.common_error_title), mErrorMessage);
                    dialog.showFromActivity(this);
                }
            }
            dismissLoadingDialogNotCancel();
        } else if ((requestCode == EventBus.MONEY_REQUEST_PREVIEW || requestCode == EventBus
                .MONEY_SEND_PREVIEW) && data != null) {
            if (data.containsKey("dataapiresult")) {
                ArrayList objects = data.getParcelableArrayList("dataapiresult");
                try {
                    // The list is read by position: [0] contact, [1] selected country, [2] profile
                    // info. With fewer than three items nothing is shown and only the loader
                    // closes.
                    if (objects != null && objects.size() > 2) {
                        ContactObject iContactObject = null;
                        if (objects.get(0) instanceof ContactObject) {
                            iContactObject = (ContactObject) objects.get(0);
                        }
                        //Selected country object
                        MoneyTransferCountryObject selectedCountryObject = null;
                        if (objects.get(1) instanceof MoneyTransferCountryObject) {
                            selectedCountryObject = (MoneyTransferCountryObject) objects.get(1);
                        }
                        MoneyTransferUserProfileInfoResponse iMoneyTransferUserProfileInfoResponse =
                                null;
                        if (objects.get(2) instanceof MoneyTransferUserProfileInfoResponse) {
                            iMoneyTransferUserProfileInfoResponse =
                                    (MoneyTransferUserProfileInfoResponse) objects.get(2);
                        }
                        String mRCSUserID = "";
                        if (data.containsKey("key_rcs_user_id")) {
                            mRCSUserID = data.getString("key_rcs_user_id", "");
                        }
                        String mProductOutSideTypeKey = "";
                        if (data.containsKey("KEY_PRODUCT_OUTSIDE_TYPE")) {
                            mProductOutSideTypeKey = data.getString("KEY_PRODUCT_OUTSIDE_TYPE", "");
                        }
                        String mSendAmount = "";
                        if (data.containsKey("KEY_SEND_AMOUNT_MONEY")) {
                            mSendAmount = data.getString("KEY_SEND_AMOUNT_MONEY", "");
                        }
                        if (data.containsKey("KEY_RECEIVE_AMOUNT_MONEY")) {
                            data.getString("KEY_RECEIVE_AMOUNT_MONEY", "");
                        }
                        // A request preview whose profile has receive info opens
                        // MoneyRequestDialog; every other case goes to the send path below.
                        if (requestCode == EventBus.MONEY_REQUEST_PREVIEW &&
                                iMoneyTransferUserProfileInfoResponse != null &&
                                iMoneyTransferUserProfileInfoResponse.getReceiveInfo() != null) {
                            MoneyRequestDialog dialog = MoneyRequestDialog.newInstance(
                                    iContactObject,
                                    selectedCountryObject,
                                    null,
                                    iMoneyTransferUserProfileInfoResponse, mRCSUserID,
                                    ProductOutSideType.fromTypeCode
                                            (mProductOutSideTypeKey));
                            dialog.showFromActivity(this);
                        } else {
                            MoneyTransferBeneficiarySummaryObject
                                    selectedBeneficiaryFromSendMoneyTransfer = null;
                            MoneyTransferCurrentExchangeRateResponse
                                    iMoneyTransferCurrentExchangeRateResponse = null;
                            MoneyTransferRecentSendingMethodResponse
                                    iMoneyTransferRecentSendingMethodResponse = null;
                            MoneyTransferQuickQuoteResponse iMoneyTransferQuickQuoteResponse =
                                    null;
                            // Only a send preview reads [3] to [6], which may hold the
                            // beneficiary, exchange rate, recent sending methods and quick quote.
                            // A request preview without receive info reaches the full flow with
                            // those left null.
                            if (requestCode == EventBus.MONEY_SEND_PREVIEW) {
                                if (objects.size() > 3 && objects.get(3) != null && objects
                                        .get(3) instanceof
                                        MoneyTransferBeneficiarySummaryObject) {
                                    //selected beneficiary
                                    selectedBeneficiaryFromSendMoneyTransfer = (MoneyTransferBeneficiarySummaryObject) objects
                                            .get(3);
                                }
                                if (objects.size() > 4 && objects.get(4) != null && objects
                                        .get(4) instanceof
                                        MoneyTransferCurrentExchangeRateResponse) {
                                    iMoneyTransferCurrentExchangeRateResponse =
                                            (MoneyTransferCurrentExchangeRateResponse) objects
                                                    .get(4);
                                }
                                if (objects.size() > 5 && objects.get(5) != null && objects
                                        .get(5) instanceof
                                        MoneyTransferRecentSendingMethodResponse) {
                                    iMoneyTransferRecentSendingMethodResponse =
                                            (MoneyTransferRecentSendingMethodResponse) objects
                                                    .get(5);
                                }
                                if (objects.size() > 6 && objects.get(6) != null && objects.get(6) instanceof
                                        MoneyTransferQuickQuoteResponse) {
                                    iMoneyTransferQuickQuoteResponse =
                                            (MoneyTransferQuickQuoteResponse) objects.get(6);
                                }
                            }
                            //create sending dialog
                            if (iContactObject != null && selectedCountryObject != null &&
                                    selectedBeneficiaryFromSendMoneyTransfer != null &&
                                    selectedBeneficiaryFromSendMoneyTransfer.getId() > 0 &&
                                    iMoneyTransferUserProfileInfoResponse != null &&
                                    iMoneyTransferCurrentExchangeRateResponse != null &&
                                    iMoneyTransferRecentSendingMethodResponse != null &&
                                    iMoneyTransferRecentSendingMethodResponse.getRecentSendingMethod() != null &&
                                    iMoneyTransferRecentSendingMethodResponse.getRecentSendingMethod().size() > 0) {
                                // The quick dialog needs every piece: contact, country, a
                                // beneficiary with id above 0, profile, rate and at least one
                                // recent method. The saved transaction file is deleted before the
                                // dialog is created.
                                FileUtils.deleteFile(ZippieApplication.instance,
                                        "money_transfer_cache_transaction.dat");
                                // The first recent sending method is preselected, and the quick
                                // quote may be null.
                                mMoneyTransferSendMoneyDialog = SendMoneyDialog.newInstance(
                                        iContactObject,
                                        selectedCountryObject,
                                        selectedBeneficiaryFromSendMoneyTransfer,
                                        iMoneyTransferUserProfileInfoResponse, mRCSUserID,
                                        ProductOutSideType.fromTypeCode(mProductOutSideTypeKey),
                                        iMoneyTransferCurrentExchangeRateResponse,
                                        iMoneyTransferRecentSendingMethodResponse
                                                .getRecentSendingMethod().get(0),
                                        iMoneyTransferQuickQuoteResponse,
                                        mSendAmount);
                                // Kept in mMoneyTransferSendMoneyDialog so that results for
                                // request code 1025 can be passed to it.
                                mMoneyTransferSendMoneyDialog.showFromActivity(this);
                            } else {
                                // When anything is missing, the full MoneyTransferActivity flow
                                // starts for result with what is available.
                                startMoneyTransferFlow(iContactObject, selectedCountryObject,
                                        selectedBeneficiaryFromSendMoneyTransfer,
                                        iMoneyTransferUserProfileInfoResponse,
                                        mRCSUserID,
                                        true,
                                        ProductOutSideType.fromTypeCode(mProductOutSideTypeKey),
                                        mSendAmount);
                            }
                        }
                    }
                    dismissLoadingDialogNotCancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialogNotCancel();
                }
            } else if (data.containsKey("key_message_error")) {
                dismissLoadingDialogNotCancel();
                String mErrorMessage = data.getString("key_message_error");
                String buttonYes = getString(R.string.common_ok_str);
                final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                        getString(R.string.common_error_title), mErrorMessage,
                        false, buttonYes, "", true);
                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirmDialogListener(boolean isOK) {
                        confirmDialog.hideFromActivity(MessageActivity.this);
                    }
                });
                confirmDialog.showFromActivity(MessageActivity.this);
            } else {
                dismissLoadingDialogNotCancel();
            }
        }
    }

    /**
     * Shows the e-gift menu for a chat partner. The phone comes from the group member record, or
     * from the contact's first number when the contact is unsaved (id <= 0). Send appears only
     * when the phone, with '+' added if missing, resolves to a region; Request appears whenever a
     * phone is known; with no phone the menu has no items. A tap acts only when both contact and
     * user id are present, and the menu always closes.
     */
    private void startMessageEgiftFragment(Object params) {
        HashMap data = (HashMap) params;
        final ContactObject iContactObject = (ContactObject) data.get("CONTACT_OBJECT");
        final String rcsUserId = (String) data.get("key_rcs_user_id");
        List<DialogBottomSheetObject> listItem = new ArrayList<>();
        String phoneNumber = SdkRegistry.getInstance().getSettings().getMemberPhone(ContactHelper.getLocalPart(rcsUserId));
        if (TextUtils.isEmpty(phoneNumber) && iContactObject.getId() <= 0 && iContactObject.getListPhone() != null
                && !iContactObject.getListPhone().isEmpty()) {
            phoneNumber = iContactObject.getListPhone().get(0);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Example: "639171234567" becomes "+639171234567" before the region lookup, and a
            // number already starting with '+' is unchanged.
            String fullPhone = !phoneNumber.startsWith("+") ? "+" + phoneNumber : phoneNumber;
            if (!TextUtils.isEmpty(PhoneNumberFormatter.getInstance().getRegionCode(fullPhone))) {
                listItem.add(new DialogBottomSheetObject(R.string.send_an_egift_card_str,
                        R.drawable.ic_send_egift_card_vector, getResources().getString(R.string.send_an_egift_card_str)));
            }
            listItem.add(new DialogBottomSheetObject(R.string.request_an_egift_card_str,
                    R.drawable.ic_request_egift_card_vector,
                    getResources().getString(R.string.request_an_egift_card_str)));
        }
        final BottomSheetMenuDialog mCustomContactDialog = BottomSheetMenuDialog.newInstance(
                getResources().getString(R.string.common_egift_card_str), listItem);
        mCustomContactDialog.showFromActivity(this);
        mCustomContactDialog.setListener(new BottomSheetMenuDialog.BottomSheetItemListener() {
            @Override
            public void onClickItemListView(Object item, int position) {
                if (iContactObject != null && !TextUtils.isEmpty(rcsUserId)) {
                    DialogBottomSheetObject emptyItem = new DialogBottomSheetObject();
                    // A tap on something other than a menu object falls back to an empty item,
                    // whose id matches neither entry.
                    int id = (item instanceof DialogBottomSheetObject ? (DialogBottomSheetObject) item : emptyItem).getId();
                    if (id == R.string.request_an_egift_card_str) {
                        startEgiftActivityFromMessage(iContactObject, ContactHelper.getLocalPart(rcsUserId),
                                ProductOutSideType.REQUEST);
                    } else if (id == R.string.send_an_egift_card_str) {
                        startEgiftActivityFromMessage(iContactObject, ContactHelper.getLocalPart(rcsUserId),
                                ProductOutSideType.NONE);
                    }
                }
                mCustomContactDialog.hideFromActivity(MessageActivity.this);
            }
        });
    }

    /**
     * A direct send-money click skips the menu and fetches data with the given amount. Otherwise
     * the partner's country, taken from a stored contact detail or else derived from their first
     * number, decides which of send and request appear; a country that supports neither shows
     * nothing.
     */
    private void startMessageMoneyTransferFragment(Object params) {
        HashMap data = (HashMap) params;
        final ContactObject iContactObject = (ContactObject) data.get("CONTACT_OBJECT");
        final String rcsUserId = (String) data.get("key_rcs_user_id");
        // A missing KEY_IS_CLICK_SEND_MONEY counts as false, and a missing amount becomes empty.
        boolean isClickSendMoney = data.containsKey("KEY_IS_CLICK_SEND_MONEY")
                ? ((Boolean) data.get("KEY_IS_CLICK_SEND_MONEY")).booleanValue() : false;
        if (isClickSendMoney) {
            String sendAmount = data.containsKey("KEY_SEND_AMOUNT_MONEY") ? (String) data.get("KEY_SEND_AMOUNT_MONEY") : "";
            startMoneyTransferActivityFromMessage(iContactObject, ContactHelper.getLocalPart(rcsUserId),
                    ProductOutSideType.NONE, sendAmount);
        } else {
            List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings()
                    .getContactInfoDetailsByRcsId(rcsUserId);
            String countryCodeA3;
            if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                countryCodeA3 = contactInfoDetails.get(0).getCountryCodeA3();
            } else {
                // Without stored details, the country comes from the contact's first number; an
                // unknown country gives an empty code.
                CountryObject countryObject = CountryLookup.getCountryFromPhoneNumber(iContactObject.getListPhone().get(0));
                countryCodeA3 = countryObject != null ? countryObject.getCountryCodeNameV3() : "";
            }
            if (isSendMoneyTransferSupport(countryCodeA3) || isRequestMoneyTransferSupport(countryCodeA3)) {
                List<DialogBottomSheetObject> listItem = new ArrayList<>();
                if (isSendMoneyTransferSupport(countryCodeA3)) {
                    listItem.add(new DialogBottomSheetObject(R.string.send_money_str, R.drawable.ic_send_egift_card_vector,
                            getResources().getString(R.string.send_money_str)));
                }
                if (isRequestMoneyTransferSupport(countryCodeA3)) {
                    listItem.add(new DialogBottomSheetObject(R.string.request_money_str,
                            R.drawable.ic_request_egift_card_vector,
                            getResources().getString(R.string.request_money_str)));
                }
                final BottomSheetMenuDialog mCustomContactDialog = BottomSheetMenuDialog.newInstance(
                        getResources().getString(R.string.vodi_transfer_str), listItem);
                mCustomContactDialog.showFromActivity(this);
                mCustomContactDialog.setListener(new BottomSheetMenuDialog.BottomSheetItemListener() {
                    @Override
                    public void onClickItemListView(Object item, int position) {
                        if (iContactObject != null && !TextUtils.isEmpty(rcsUserId)) {
                            DialogBottomSheetObject emptyItem = new DialogBottomSheetObject();
                            int id = (item instanceof DialogBottomSheetObject ? (DialogBottomSheetObject) item : emptyItem)
                                    .getId();
                            if (id == R.string.request_money_str) {
                                startMoneyTransferActivityFromMessage(iContactObject,
                                        ContactHelper.getLocalPart(rcsUserId),
                                        ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT, null);
                            } else if (id == R.string.send_money_str) {
                                startMoneyTransferActivityFromMessage(iContactObject,
                                        ContactHelper.getLocalPart(rcsUserId), ProductOutSideType.NONE, null);
                            }
                        }
                        mCustomContactDialog.hideFromActivity(MessageActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Always offers both send and request. Request later uses the user's own number, and send uses
     * the partner's.
     */
    private void startMessageTopUpFragment(Object params) {
        HashMap data = (HashMap) params;
        final ContactObject iContactObject = (ContactObject) data.get("CONTACT_OBJECT");
        final String rcsUserId = (String) data.get("key_rcs_user_id");
        List<DialogBottomSheetObject> listItem = new ArrayList<>();
        listItem.add(new DialogBottomSheetObject(R.string.send_an_recharge_str, R.drawable.ic_send_egift_card_vector,
                getResources().getString(R.string.send_an_recharge_str)));
        listItem.add(new DialogBottomSheetObject(R.string.request_an_recharge_str, R.drawable.ic_request_egift_card_vector,
                getResources().getString(R.string.request_an_recharge_str)));
        final BottomSheetMenuDialog mCustomContactDialog = BottomSheetMenuDialog.newInstance(
                getResources().getString(R.string.recharge_prepaid_mobile_str), listItem);
        mCustomContactDialog.showFromActivity(this);
        mCustomContactDialog.setListener(new BottomSheetMenuDialog.BottomSheetItemListener() {
            @Override
            public void onClickItemListView(Object item, int position) {
                if (iContactObject != null && !TextUtils.isEmpty(rcsUserId)) {
                    DialogBottomSheetObject emptyItem = new DialogBottomSheetObject();
                    int id = (item instanceof DialogBottomSheetObject ? (DialogBottomSheetObject) item : emptyItem).getId();
                    if (id == R.string.request_an_recharge_str) {
                        startTopupActivityFromMessage(iContactObject, ContactHelper.getLocalPart(rcsUserId),
                                ProductOutSideType.REQUEST);
                    } else if (id == R.string.send_an_recharge_str) {
                        startTopupActivityFromMessage(iContactObject, ContactHelper.getLocalPart(rcsUserId),
                                ProductOutSideType.NONE);
                    }
                }
                mCustomContactDialog.hideFromActivity(MessageActivity.this);
            }
        });
    }

    /**
     * Same menu pattern for plans. Request sends the user as the contact and the partner as the
     * request target; send sends the partner.
     */
    private void startMessageVodiOutFragment(Object params) {
        HashMap data = (HashMap) params;
        final ContactObject iContactObject = (ContactObject) data.get("CONTACT_OBJECT");
        final String rcsUserId = (String) data.get("key_rcs_user_id");
        List<DialogBottomSheetObject> listItem = new ArrayList<>();
        listItem.add(new DialogBottomSheetObject(R.string.send_a_vodi_out_plan_str, R.drawable.ic_send_egift_card_vector,
                getResources().getString(R.string.send_a_vodi_out_plan_str)));
        listItem.add(new DialogBottomSheetObject(R.string.request_a_vodi_out_plan_str,
                R.drawable.ic_request_egift_card_vector, getResources().getString(R.string.request_a_vodi_out_plan_str)));
        final BottomSheetMenuDialog mCustomContactDialog = BottomSheetMenuDialog.newInstance(
                getResources().getString(R.string.common_zippi_out_str), listItem);
        mCustomContactDialog.showFromActivity(this);
        mCustomContactDialog.setListener(new BottomSheetMenuDialog.BottomSheetItemListener() {
            @Override
            public void onClickItemListView(Object item, int position) {
                if (iContactObject != null && !TextUtils.isEmpty(rcsUserId)) {
                    DialogBottomSheetObject emptyItem = new DialogBottomSheetObject();
                    int id = (item instanceof DialogBottomSheetObject ? (DialogBottomSheetObject) item : emptyItem).getId();
                    if (id == R.string.request_a_vodi_out_plan_str) {
                        startVodiOutActivityFromMessage(iContactObject, ContactHelper.getLocalPart(rcsUserId),
                                ProductOutSideType.REQUEST);
                    } else if (id == R.string.send_a_vodi_out_plan_str) {
                        startVodiOutActivityFromMessage(iContactObject, ContactHelper.getLocalPart(rcsUserId),
                                ProductOutSideType.NONE);
                    }
                }
                mCustomContactDialog.hideFromActivity(MessageActivity.this);
            }
        });
    }

    /**
     * For REQUEST, the e-gift flow gets the user's own number as its contact. Otherwise it gets
     * the partner's: for a saved contact (id > 0), the raw phone and country of the first stored
     * detail for the user id, with nothing opening when there is none; for an unsaved contact, its
     * first number with '+' added when missing. Nothing happens while the activity is finishing.
     */
    public void startEgiftActivityFromMessage(ContactObject iContactObject, String rcsUserId,
                                              ProductOutSideType productOutSideType) {
        if (isFinishing()) {
            return;
        }
        if (productOutSideType == ProductOutSideType.REQUEST) {
            ContactObject myContactObject = new ContactObject();
            ArrayList<String> listPhone = new ArrayList<>();
            listPhone.add(SaveData.getInstance().getPhoneNumber());
            myContactObject.setListPhone(listPhone);
            startEgiftSelectBrandFragment(myContactObject, rcsUserId, true, productOutSideType);
        } else {
            ArrayList<String> listPhone = new ArrayList<>();
            if (iContactObject != null && !TextUtils.isEmpty(rcsUserId)) {
                if (iContactObject.getId() > 0) {
                    List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings()
                            .getContactInfoDetailsByRcsId(rcsUserId);
                    if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                        listPhone.clear();
                        listPhone.add(contactInfoDetails.get(0).getRawPhone());
                        // duplicateContactWithPhones gives the flow a contact carrying only the
                        // chosen number, built from iContactObject.
                        ContactObject targetContact = ContactHelper.duplicateContactWithPhones(iContactObject, listPhone);
                        targetContact.setCountryCodeA3(contactInfoDetails.get(0).getCountryCodeA3());
                        startEgiftSelectBrandFragment(targetContact, rcsUserId, true, productOutSideType);
                    }
                } else {
                    listPhone.clear();
                    if (iContactObject.getListPhone() != null && !iContactObject.getListPhone().isEmpty()) {
                        // A '+' anywhere in the number counts as present; only numbers without one
                        // get the prefix.
                        if (!iContactObject.getListPhone().get(0).contains("+")) {
                            listPhone.add("+" + iContactObject.getListPhone().get(0));
                        } else {
                            listPhone.add(iContactObject.getListPhone().get(0));
                        }
                    }
                    startEgiftSelectBrandFragment(ContactHelper.duplicateContactWithPhones(iContactObject, listPhone),
                            rcsUserId, true, productOutSideType);
                }
            }
        }
    }

    /**
     * Resolves the target contact the same way as the e-gift flow. It then sends a stored request:
     * requestDataFromChat for REQUEST_MONEY_TRANSFER_FROM_CHAT, or getDataSendToFriendFromChat
     * with the amount otherwise. Without a network connection it shows the offline dialog and
     * sends nothing.
     */
    public void startMoneyTransferActivityFromMessage(ContactObject iContactObject, String rcsUserId,
                                                      ProductOutSideType productOutSideType, String sendAmount) {
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showNoNetworkDialog(this);
            return;
        }
        ArrayList<String> listPhone = new ArrayList<>();
        if (iContactObject != null && !TextUtils.isEmpty(rcsUserId)) {
            ContactObject targetContact = null;
            if (iContactObject.getId() > 0) {
                List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings()
                        .getContactInfoDetailsByRcsId(rcsUserId);
                if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                    listPhone.clear();
                    listPhone.add(contactInfoDetails.get(0).getRawPhone());
                    targetContact = ContactHelper.duplicateContactWithPhones(iContactObject, listPhone);
                    targetContact.setCountryCodeA3(contactInfoDetails.get(0).getCountryCodeA3());
                }
            } else {
                listPhone.clear();
                if (iContactObject.getListPhone() != null && !iContactObject.getListPhone().isEmpty()) {
                    if (!iContactObject.getListPhone().get(0).contains("+")) {
                        listPhone.add("+" + iContactObject.getListPhone().get(0));
                    } else {
                        listPhone.add(iContactObject.getListPhone().get(0));
                    }
                }
                targetContact = ContactHelper.duplicateContactWithPhones(iContactObject, listPhone);
            }
            // A saved contact with no stored details gives no target, and nothing is requested.
            if (targetContact != null) {
                if (productOutSideType != null
                        && productOutSideType == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT) {
                    showLoadingDialogNotCancel();
                    AppRequest request = SdkRegistry.getInstance().getChat().requestDataFromChat(
                            rcsUserId, productOutSideType.getTypeCode(), targetContact);
                    mRequestHashMap.put(request.id, request);
                } else {
                    showLoadingDialogNotCancel();
                    AppRequest request = SdkRegistry.getInstance().getChat().getDataSendToFriendFromChat(
                            rcsUserId, productOutSideType.getTypeCode(), targetContact, sendAmount);
                    mRequestHashMap.put(request.id, request);
                }
            }
        }
    }

    /**
     * Opens MoneyTransferActivity with whatever data is available; each optional value is put only
     * when non-null or non-empty. PURCHASE_REQUEST and NONE start from a cleared saved
     * transaction, and other types keep it. With forResult the request code is 1024, whose OK
     * result onActivityResult handles.
     */
    public void startMoneyTransferFlow(ContactObject iContactObject, MoneyTransferCountryObject selectedCountryObject,
                                       MoneyTransferBeneficiarySummaryObject selectedBeneficiary,
                                       MoneyTransferUserProfileInfoResponse iMoneyTransferUserProfileInfoResponse,
                                       String rcsUserId, boolean forResult, ProductOutSideType productOutSideType,
                                       String sendAmount) {
        if (ProductOutSideType.PURCHASE_REQUEST == productOutSideType || ProductOutSideType.NONE == productOutSideType) {
            FileUtils.deleteFile(ZippieApplication.instance, "money_transfer_cache_transaction.dat");
        }
        Intent intent = new Intent(this, MoneyTransferActivity.class);
        intent.putExtra("CONTACT_OBJECT", iContactObject);
        if (selectedCountryObject != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_COUNTRY_OBJECT", (Parcelable) selectedCountryObject);
        }
        if (selectedBeneficiary != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT", (Parcelable) selectedBeneficiary);
        }
        if (iMoneyTransferUserProfileInfoResponse != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE",
                    (Parcelable) iMoneyTransferUserProfileInfoResponse);
        }
        if (!TextUtils.isEmpty(rcsUserId)) {
            intent.putExtra("key_rcs_user_id", rcsUserId);
        }
        if (!TextUtils.isEmpty(sendAmount)) {
            intent.putExtra("KEY_SEND_AMOUNT_MONEY", sendAmount);
        }
        intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", productOutSideType.getTypeCode());
        if (forResult) {
            startActivityForResult(intent, 1024);
        } else {
            startActivity(intent);
        }
    }

    /**
     * For REQUEST, the user's own number and country code are used. Otherwise the partner's number
     * is chosen as in the e-gift flow, except that a saved contact's country code is not copied.
     */
    public void startTopupActivityFromMessage(ContactObject iContactObject, String rcsUserId,
                                              ProductOutSideType productOutSideType) {
        if (isFinishing()) {
            return;
        }
        if (productOutSideType == ProductOutSideType.REQUEST) {
            ContactObject myContactObject = new ContactObject();
            ArrayList<String> listPhone = new ArrayList<>();
            listPhone.add(SaveData.getInstance().getPhoneNumber());
            myContactObject.setListPhone(listPhone);
            myContactObject.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
            startTopUpSelectAmountFragment(myContactObject, rcsUserId, true, productOutSideType);
        } else {
            ArrayList<String> listPhone = new ArrayList<>();
            if (iContactObject != null && !TextUtils.isEmpty(rcsUserId)) {
                if (iContactObject.getId() > 0) {
                    List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings()
                            .getContactInfoDetailsByRcsId(rcsUserId);
                    if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                        listPhone.clear();
                        listPhone.add(contactInfoDetails.get(0).getRawPhone());
                        startTopUpSelectAmountFragment(ContactHelper.duplicateContactWithPhones(iContactObject, listPhone),
                                rcsUserId, true, productOutSideType);
                    }
                } else {
                    listPhone.clear();
                    if (iContactObject.getListPhone() != null && !iContactObject.getListPhone().isEmpty()) {
                        if (!iContactObject.getListPhone().get(0).contains("+")) {
                            listPhone.add("+" + iContactObject.getListPhone().get(0));
                        } else {
                            listPhone.add(iContactObject.getListPhone().get(0));
                        }
                    }
                    startTopUpSelectAmountFragment(ContactHelper.duplicateContactWithPhones(iContactObject, listPhone),
                            rcsUserId, true, productOutSideType);
                }
            }
        }
    }

    /**
     * For REQUEST, the user is passed as the contact and the partner as the request contact; for
     * send, only the partner is passed. For a saved contact, a stored detail with a null raw phone
     * stops the flow. With no stored detail at all, the partner is copied with an empty phone list
     * and the flow still opens.
     */
    public void startVodiOutActivityFromMessage(ContactObject iContactObject, String rcsUserId,
                                                ProductOutSideType productOutSideType) {
        if (isFinishing()) {
            return;
        }
        if (productOutSideType == ProductOutSideType.REQUEST) {
            ContactObject myContactObject = new ContactObject();
            ArrayList<String> listPhone = new ArrayList<>();
            listPhone.add(SaveData.getInstance().getPhoneNumber());
            myContactObject.setListPhone(listPhone);
            myContactObject.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
            ArrayList<String> listRequestPhone = new ArrayList<>();
            if (iContactObject != null && !TextUtils.isEmpty(rcsUserId)) {
                // Saved contacts use the raw phone of their first stored detail; unsaved ones use
                // their first number with '+' added when missing.
                if (iContactObject.getId() > 0) {
                    List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings()
                            .getContactInfoDetailsByRcsId(rcsUserId);
                    if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                        listRequestPhone.clear();
                        if (contactInfoDetails.get(0).getRawPhone() == null) {
                            return;
                        }
                        listRequestPhone.add(contactInfoDetails.get(0).getRawPhone());
                    }
                } else {
                    listRequestPhone.clear();
                    if (iContactObject.getListPhone() != null && !iContactObject.getListPhone().isEmpty()) {
                        if (!iContactObject.getListPhone().get(0).contains("+")) {
                            listRequestPhone.add("+" + iContactObject.getListPhone().get(0));
                        } else {
                            listRequestPhone.add(iContactObject.getListPhone().get(0));
                        }
                    }
                }
                startVodiOutSelectBrandFragment(myContactObject,
                        ContactHelper.duplicateContactWithPhones(iContactObject, listRequestPhone), rcsUserId, true,
                        productOutSideType);
            }
        } else {
            ArrayList<String> listPhone = new ArrayList<>();
            if (iContactObject != null && !TextUtils.isEmpty(rcsUserId)) {
                if (iContactObject.getId() > 0) {
                    List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings()
                            .getContactInfoDetailsByRcsId(rcsUserId);
                    if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                        listPhone.clear();
                        if (contactInfoDetails.get(0).getRawPhone() == null) {
                            return;
                        }
                        listPhone.add(contactInfoDetails.get(0).getRawPhone());
                    }
                } else {
                    listPhone.clear();
                    if (iContactObject.getListPhone() != null && !iContactObject.getListPhone().isEmpty()) {
                        if (!iContactObject.getListPhone().get(0).contains("+")) {
                            listPhone.add("+" + iContactObject.getListPhone().get(0));
                        } else {
                            listPhone.add(iContactObject.getListPhone().get(0));
                        }
                    }
                }
                startVodiOutSelectBrandFragment(ContactHelper.duplicateContactWithPhones(iContactObject, listPhone), null,
                        rcsUserId, true, productOutSideType);
            }
        }
    }

    /**
     * Starts the e-gift flow with the contact, the optional user id and the outside type code;
     * forResult uses request code 1022.
     */
    private void startEgiftSelectBrandFragment(ContactObject iContactObject, String rcsUserId, boolean forResult,
                                               ProductOutSideType productOutSideType) {
        Intent intent = new Intent(this, EGiftActivity.class);
        intent.putExtra("CONTACT_OBJECT", iContactObject);
        if (!TextUtils.isEmpty(rcsUserId)) {
            intent.putExtra("key_rcs_user_id", rcsUserId);
        }
        intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", productOutSideType.getTypeCode());
        if (forResult) {
            startActivityForResult(intent, 1022);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Starts the top-up flow with the same extras; forResult uses request code 1021.
     */
    private void startTopUpSelectAmountFragment(ContactObject iContactObject, String rcsUserId, boolean forResult,
                                                ProductOutSideType productOutSideType) {
        Intent intent = new Intent(this, TopUpActivity.class);
        intent.putExtra("CONTACT_OBJECT", iContactObject);
        if (!TextUtils.isEmpty(rcsUserId)) {
            intent.putExtra("key_rcs_user_id", rcsUserId);
        }
        intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", productOutSideType.getTypeCode());
        if (forResult) {
            startActivityForResult(intent, 1021);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Starts the plan product flow. The request contact is added only when non-null, as in the
     * request flow; forResult uses request code 1023.
     */
    private void startVodiOutSelectBrandFragment(ContactObject iContactObject, ContactObject requestContactObject,
                                                 String rcsUserId, boolean forResult,
                                                 ProductOutSideType productOutSideType) {
        Intent intent = new Intent(this, VodiOutProductActivity.class);
        intent.putExtra("CONTACT_OBJECT", iContactObject);
        if (requestContactObject != null) {
            intent.putExtra("KEY_CONTACT_REQUEST_OBJECT", requestContactObject);
        }
        if (!TextUtils.isEmpty(rcsUserId)) {
            intent.putExtra("key_rcs_user_id", rcsUserId);
        }
        intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", productOutSideType.getTypeCode());
        if (forResult) {
            startActivityForResult(intent, 1023);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Most recently created SendMoneyDialog; onActivityResult passes request code 1025 results to
     * it when it is non-null.
     */
    public SendMoneyDialog mMoneyTransferSendMoneyDialog;
}
