/*
 * Shows one conversation and keeps it in step with the messaging SDK. onCreate reads the launch
 * arguments into the conversation fields and registers observers with four notification hubs, and
 * onDestroy removes them again. initView builds the list and the enter view and then asks for the
 * messages; the answers come back through onMessagesLoaded and the update methods, which find rows
 * by their send sequence id. All outgoing content, whether typed, picked in another activity or
 * forwarded, goes through sendMessages. Whether groupKey is empty decides between a group chat and
 * a one-to-one chat for every request, and the sync timer exists only between onResume and
 * onPause.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valretia.zippie.activities.DoodleActivity;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.GifphyActivity;
import com.valretia.zippie.activities.LocationActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.DeliveryObject;
import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.entities.MessageChangeTitleContent;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.ParseLinkObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.TranslateConversation;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.entities.giphy.GiphyBaseGifImageObject;
import com.valretia.zippie.entities.giphy.GiphyItemObject;
import com.valretia.zippie.enums.ActionMessageType;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.IncomingMessageStatusType;
import com.valretia.zippie.enums.MessageActionEnum;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.ModeStart;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TranslateStatus;
import com.valretia.zippie.listeners.sdklisteners.ILoginListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.BaseItemView;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.MediaUtils;
import com.valretia.zippie.views.SizeNotifierRelativeLayout;
import com.valretia.zippie.views.TrimmedTextView;
import com.valretia.zippie.views.messageactionview.MessageEnterView;

import org.jivesoftware.smackx.chatstates.ChatState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import app.api.SdkRegistry;
import app.calllog.db.GroupMemberDao;
import app.chat.main.adapter.AudioPlayer;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter3;
import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.MessageMenuListener;
import app.ui.callback.SelectContactListener;
import app.ui.callback.RecyclerTouchListener;
import app.ui.dialog.BottomSheetMenuDialog;
import app.ui.dialog.InputDialog;
import app.ui.fragment.BaseFragment;
import app.core.main.ui.LocationPickerFragment;
import app.util.BitmapHelper;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.FragmentUtils;
import io.miltec.vodi.R;

/**
 * The chat screen: one conversation with a contact or a group. MessageActivity opens it with the
 * conversation's first message under "key_message_object_v2" (and the group id under
 * "CHAT_GROUP_ID") and hands it the results of the message requests; the listeners and tasks of
 * app.ui that hold it read and change its state through the static accessors at the end.
 */
public class MessageDetailFragment extends BaseFragment implements MessageEnterView.MessageEnterViewDelegate,
        MessageMenuListener, AudioPlayer.PositionCallback, ContactChangeNotifier.ContactChangeObserver,
        NotificationCenter3.NotificationObserver, ILoginListener {

    /**
     * Created in initView, so it is null before the view exists; onDestroy checks for that before
     * releasing it.
     */
    public MessageEnterView messageEnterView;
    /**
     * Passed as the product list extra of the e-gift intent in openEGiftRequest.
     */
    public ArrayList productList;
    public String draftText = "";
    public int mCurPage;

    /**
     * The message that the screen was opened or reopened with; only setConversation sets it.
     */
    public MessageObject currentMessage;
    /**
     * For a one-to-one chat, the partner contact: taken from the message, otherwise looked up by
     * conversationKey, and read again by onContactUpdated.
     */
    public ContactObject contactObject;
    public MessageGroupObject groupObject;
    /**
     * The partner's user id, taken from the message; comparisons use its
     * ContactHelper.getLocalPart form.
     */
    public String conversationKey;
    /**
     * A non-empty value makes this a group chat (see hasChatTarget). Requests that take a group id
     * are given its local part.
     */
    public String groupKey;
    public String sessionId;
    /**
     * Written through setSendSeq and drawn by DetailBackgroundRunnable when the screen resumes, if
     * a background view exists.
     */
    public String backgroundPath;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public AudioPlayer messageAdapter;
    public SimpleDraweeView backgroundView;
    public View unreadView;
    public View typingView;
    public InputDialog groupNameDialog;

    /**
     * Cleared together with groupContactCache whenever openConversation switches conversations.
     */
    public final HashMap<String, ContactObject> contactCache = new HashMap<>();
    /**
     * Filled by onMessagesLoaded and keyed by each contact's RCS user id; a later contact with the
     * same id overwrites the earlier one.
     */
    public final HashMap<String, ContactObject> groupContactCache = new HashMap<>();
    /**
     * Comes from the launch arguments or from setForwardMessages. It is sent once, after the first
     * load, and then set to null so that a reload doesn't send it again.
     */
    public ArrayList forwardMessages;
    public LinkifyUtils.LinkifyVodiType linkifyType;
    public ModeStart modeStart;
    public TranslateConversation conversationTranslate;
    /**
     * Non-null only while the screen is resumed: onResume creates it and onPause cancels it.
     */
    public Timer syncTimer;

    public boolean sendFromSelectContact;
    public boolean showGroupNameDialog;
    /**
     * Set true by MessageDetailContactChangeRunnable and cleared by refreshContactStatus.
     */
    public boolean searching;
    /**
     * Set when a contact change arrives while the screen is not resumed; onResume clears it and
     * refreshes the contact.
     */
    public boolean active;
    /**
     * Cleared by each load in onMessagesLoaded; both isBackgroundLoaded and isPendingScroll read
     * this one flag.
     */
    public boolean detached;
    /**
     * Holds the last typing state reported by the enter view; sendChatState turns it into
     * composing or active.
     */
    public boolean composing;
    public boolean creatingGroup;
    public boolean loading;
    /**
     * Set by a long click on a message and cleared by handleBackPressed; isSelectionMode reports
     * its opposite.
     */
    public boolean editing;
    public boolean fromDeepLink;
    /**
     * The last position that the adapter reported as bound; it stays -1 until the first bind.
     */
    public int chatPosition = -1;

    /**
     * The listeners are made once per fragment, so the same instances registered in onCreate can
     * be removed in onDestroy.
     */
    public final MessageNotificationListener messageListener = new MessageNotificationListener(this);
    public final MessageDetailNotificationListener contactListener = new MessageDetailNotificationListener(this);
    public final BackgroundNotificationObserver backgroundListener = new BackgroundNotificationObserver(this);

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_screen_lay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A map is created only if the base fragment has none yet; the translation requests and
        // other request ids are stored in it.
        if (mRequestHashMap == null) {
            mRequestHashMap = new HashMap<>();
        }
        Bundle args = getArguments();
        if (args != null) {
            sendFromSelectContact = args.getBoolean("SEND_MESSAGE_FROM_MESSAGE_SELECT_CONTACT", false);
            modeStart = (ModeStart) args.getSerializable("MODE_TYPE_FROM_MESSAGE_SELECT_CONTACT");
            forwardMessages = args.getParcelableArrayList("LIST_MESSAGE_OBJECT_FROM_MESSAGE_SELECT_CONTACT");
            showGroupNameDialog = args.getBoolean("START_MESSAGE_DETAIL_SHOW_GROUP_NAME_DIALOG", false);
            // The group id is read before setConversation runs, so that the group lookup in
            // setConversation already sees it; an empty or missing value leaves groupKey as it
            // was.
            if (!TextUtils.isEmpty(args.getString("CHAT_GROUP_ID"))) {
                groupKey = args.getString("CHAT_GROUP_ID");
            }
            // Without this message argument the conversation fields stay empty until
            // openConversation is called.
            setConversation((MessageObject) args.getParcelable("key_message_object_v2"));
        }
        // Each observer added here has a matching removal in onDestroy; any new registration needs
        // one there too.
        NotificationCenter3.getInstance().addObserver(messageListener, NotificationCenter3.TRANSLATE_MESSAGE);
        NotificationCenter3.getInstance().addObserver(messageListener, NotificationCenter3.MESSAGE_LIST);
        NotificationCenter3.getInstance().addObserver(messageListener, NotificationCenter3.MASS_MESSAGES);
        NotificationCenter3.getInstance().addObserver(messageListener, NotificationCenter3.MESSAGE_PRODUCTS);
        NotificationCenter3.getInstance().addObserver(messageListener, NotificationCenter3.MESSAGE_SEEN_USERS);
        NotificationCenter3.getInstance().addObserver(messageListener, NotificationCenter3.GROUP_MEMBER_JOINED);
        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.EVENT_ID_3);
        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.EVENT_ID_9);
        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.EVENT_ID_15);
        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.EVENT_ID_22);
        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.EVENT_ID_23);
        NotificationCenter.getInstance().addObserver(backgroundListener, NotificationCenter.EVENT_ID_14);
        NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.AUDIO_DOWNLOAD_SUCCESS);
        NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.MESSAGE_CHANGED);
        // MessageDetailContactChangeRunnable removes this observer again on its first ADD, EDIT or
        // DELETE change.
        ContactChangeNotifier.getInstance().addObserver(this);
    }

    @Override
    public void initView(View layout) {
        super.initView(layout);
        backgroundView = (SimpleDraweeView) layout.findViewById(R.id.message_detail_background_id);
        unreadView = layout.findViewById(R.id.message_detail_unread_id);
        typingView = layout.findViewById(R.id.message_detail_typing_id);
        recyclerView = (RecyclerView) layout.findViewById(R.id.message_detail_recycler_id);
        layoutManager = new LinearLayoutManager(mBaseActivity);
        // Stacking from the end keeps the newest messages at the bottom, above the enter view,
        // even when the list is short.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list. The group flag and the moderator flag are read
        // only once, here, when it is built.
        messageAdapter = new AudioPlayer(mBaseActivity, this, new ArrayList<MessageObject>(), this, hasChatTarget(), this,
                ContactHelper.isModerator(conversationKey), SaveData.getInstance().getRCSUserId());
        recyclerView.setAdapter(messageAdapter);
        recyclerView.addOnScrollListener(new ChatScrollListener(this, layoutManager, mBaseActivity));
        // Taps and long presses on rows go to MessageSelectionClickHandler, which holds this
        // fragment.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(mBaseActivity, recyclerView, new MessageSelectionClickHandler(this)));

        messageEnterView = new MessageEnterView(getActivity());
        // The layout root is cast to SizeNotifierRelativeLayout, so a layout with any other root
        // type fails here with a ClassCastException.
        messageEnterView.initData(getActivity(), this, (SizeNotifierRelativeLayout) layout, new ArrayList<>(), true, true, this,
                FragmentUtils.getChildFragmentManagerCompat(this));
        messageEnterView.setId(R.id.message_detail_enter_view_id);
        ((ViewGroup) layout).addView(messageEnterView, LayoutHelper.createRelative(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM));
        // In a blocked one-to-one chat the input is hidden and the block footer is shown. The name
        // falls back to the local part of conversationKey when there is no contact.
        if (!hasChatTarget() && MessageUtil.isBlockCheckByRcsUserID(conversationKey)) {
            messageEnterView.setVisibility(View.GONE);
            layout.findViewById(R.id.contact_block_foot_id).setVisibility(View.VISIBLE);
            String name = contactObject != null ? ContactHelper.getDisplayName(contactObject) : ContactHelper.getLocalPart(conversationKey);
            runOnUIThread(new BlockedContactRunnable(this, name, (TrimmedTextView) layout.findViewById(R.id.message_detail_block_text_id)));
        }
        // A one-to-one chat's title goes to ItemClickListener; a group's title opens that group's
        // settings.
        if (getTitleToolBarLay() != null) {
            getTitleToolBarLay().setOnClickListener(hasChatTarget() ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group's title opens its settings.
                    Bundle settings = new Bundle();
                    settings.putString("key_partner_id", groupKey);
                    settings.putBoolean("isgroup", true);
                    mBaseActivity.startFragment(AddFriendFragment.class.getName(), settings, true);
                }
            } : new ItemClickListener(this));
        }
        // The header and the message request come after the views exist, because the answers
        // update the adapter and the toolbar.
        refreshChatHeader(this);
        reloadMessages(this);
        // The flag is cleared before the dialog opens, so a later initView doesn't open it again.
        // Only a group chat gets the dialog.
        if (showGroupNameDialog && hasChatTarget()) {
            showGroupNameDialog = false;
            groupNameDialog = InputDialog.newInstance(getString(R.string.message_detail_setting_change_group_name_header_str), "", false,
                    getString(R.string.common_cancel_str), getString(R.string.common_ok_str));
            groupNameDialog.setListener(new ChatInputHandler(this));
            groupNameDialog.showFromActivity(mBaseActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background is drawn through a post on the view, so it runs after the view is laid
        // out.
        if (!TextUtils.isEmpty(backgroundPath) && backgroundView != null) {
            backgroundView.post(new DetailBackgroundRunnable(this));
        }
        // A contact change that came while the screen was away is applied now.
        if (active) {
            active = false;
            refreshContactStatus();
        }
        // Registered only while the screen is resumed, just like the sync timer; onPause removes
        // both.
        SdkRegistry.getInstance().getLogin().addLoginListener(this);
        messageEnterView.onResume();
        // A new Timer is made on each resume. HostTimerTask first runs 60000 ms (60 s) after
        // resume and then every 60 s until onPause cancels the timer.
        syncTimer = new Timer();
        syncTimer.schedule(new HostTimerTask(this), 60000L, 60000L);
        // Each resume marks the whole conversation read.
        markRead(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SdkRegistry.getInstance().getLogin().removeLoginListener(this);
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The observers are removed before super.onDestroy; the audio player is released, and the
        // enter view's delegate is cleared so that it stops calling back into this fragment.
        NotificationCenter3.getInstance().removeObserverForAll(messageListener);
        NotificationCenter3.getInstance().removeObserverForAll(this);
        UiNotificationCenter.getInstance().removeObserverForAll(contactListener);
        NotificationCenter.getInstance().removeObserverForAll(backgroundListener);
        ContactChangeNotifier.getInstance().removeObserver(this);
        if (messageAdapter != null) {
            messageAdapter.releasePlayer();
        }
        if (messageEnterView != null) {
            messageEnterView.setMessageEnterViewDelegate(null);
            messageEnterView.onDestroy();
        }
        super.onDestroy();
    }

    /** Takes the conversation of the given message: its contact or group, and its partner id. */
    private void setConversation(MessageObject message) {
        // A null message leaves every conversation field unchanged.
        if (message == null) {
            return;
        }
        currentMessage = message;
        // A message with no contact keeps the contact that was already set.
        if (message.getContactObject() != null) {
            contactObject = message.getContactObject();
        }
        if (!TextUtils.isEmpty(message.getUserId())) {
            conversationKey = message.getUserId();
        }
        if (message.getMessageContentBodyObject() != null
                && !TextUtils.isEmpty(message.getMessageContentBodyObject().getGroupId())) {
            groupKey = message.getMessageContentBodyObject().getGroupId();
        }
        // A one-to-one key that is itself a group id becomes the group key, which turns the chat
        // into a group chat.
        if (TextUtils.isEmpty(groupKey) && Utils.isGroupId(conversationKey)) {
            groupKey = conversationKey;
        }
        if (!TextUtils.isEmpty(getTargetId())) {
            conversationTranslate = SdkRegistry.getInstance().getMedia().getTranslateConversation(ContactHelper.getLocalPart(getTargetId()));
            // When the store holds no translation settings for this partner, a fresh object is
            // used.
            if (conversationTranslate == null) {
                conversationTranslate = new TranslateConversation();
            }
            // the store gives an empty one, with no id, for a conversation that it doesn't hold yet
            conversationTranslate.setConversationId(ContactHelper.getLocalPart(getTargetId()));
        }
        // A group chat loads its group by local id; a one-to-one chat looks its contact up only
        // when the message brought none.
        if (hasChatTarget()) {
            groupObject = GroupMemberDao.getInstance().getGroup(ContactHelper.getLocalPart(groupKey));
        } else if (contactObject == null && !TextUtils.isEmpty(conversationKey)) {
            contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(conversationKey);
        }
    }

    /** Opens another conversation in this screen (a chat reused by MessageActivity). */
    public void openConversation(String groupId, MessageObject message) {
        // groupKey takes the given id even when it is null; setConversation can still set it from
        // the message body or from a group-shaped user id.
        groupKey = groupId;
        contactObject = null;
        groupObject = null;
        setConversation(message);
        // The caches belong to the previous conversation, so they are emptied before the new
        // messages arrive.
        contactCache.clear();
        groupContactCache.clear();
        // With no adapter the view isn't built yet, and initView will ask for the header and the
        // messages itself.
        if (messageAdapter != null) {
            messageAdapter.setMessages(new ArrayList<MessageObject>());
            messageAdapter.notifyDataSetChanged();
            refreshChatHeader(this);
            reloadMessages(this);
        }
    }

    /** True for a group chat. */
    public boolean hasChatTarget() {
        // Every group-or-one-to-one branch in this class goes through this test.
        return !TextUtils.isEmpty(groupKey);
    }

    public String getChatId() {
        return conversationKey;
    }

    public String getGroupId() {
        return ContactHelper.getLocalPart(groupKey);
    }

    public String getContactCountryCodeA3() {
        return contactObject != null ? contactObject.getCountryCodeA3() : "";
    }

    public boolean isPendingContact() {
        // True when there is no contact or when the contact's id is zero or negative.
        return contactObject == null || contactObject.getId() <= 0;
    }

    public AudioPlayer getMessageAdapter() {
        return messageAdapter;
    }

    /** The conversation's partner id as the requests take it: the group id or the contact's. */
    private String getTargetId() {
        // The partner id that requests take: groupKey in a group chat, otherwise conversationKey.
        return hasChatTarget() ? groupKey : conversationKey;
    }

    /** True when the id names this conversation; ids are compared by their local part. */
    private boolean isThisConversation(String id) {
        // False when either id is empty; otherwise both ids are reduced with
        // ContactHelper.getLocalPart before they are compared.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(getTargetId())
                && ContactHelper.getLocalPart(id).equals(ContactHelper.getLocalPart(getTargetId()));
    }

    /**
     * A linear scan that returns the first row whose send sequence id equals seq. It returns -1
     * when there is no adapter, when seq is empty or when no row matches, so callers check for an
     * index of zero or more.
     */
    public int findMessageIndexBySeq(String seq) {
        if (messageAdapter == null || TextUtils.isEmpty(seq)) {
            return -1;
        }
        List<MessageObject> messages = messageAdapter.getMessages();
        for (int i = 0; i < messages.size(); i++) {
            MessageObject message = messages.get(i);
            if (message.getMessageContentBodyObject() != null && seq.equals(message.getMessageContentBodyObject().getSeqSend())) {
                return i;
            }
        }
        return -1;
    }

    public void onMessagesLoaded(String partnerId, boolean isLoadMore, List<MessageObject> messages, ArrayList<ContactObject> contacts) {
        // Message lists for any other partner are dropped, as is a null list.
        if (messageAdapter == null || !isThisConversation(partnerId) || messages == null) {
            return;
        }
        if (contacts != null) {
            for (ContactObject contact : contacts) {
                groupContactCache.put(contact.getRcsUserid(), contact);
            }
        }
        // The list is replaced as a whole, and the status indices are worked out again before the
        // refresh.
        messageAdapter.setMessages(messages);
        messageAdapter.updateStatusIndices();
        messageAdapter.notifyDataSetChanged();
        detached = false;
        // Forwarded messages are sent only after the history is loaded, so their copies come after
        // it in the list.
        if (forwardMessages != null && !forwardMessages.isEmpty()) {
            sendMessages(forwardMessages);
            forwardMessages = null;
        }
        // The scroll is posted so that it runs after the list has laid out the new rows.
        recyclerView.post(new ScrollToLastTask(this));
        markRead(this);
    }

    public void onMessageReceived(MessageObject message) {
        addMessage(message);
    }

    public void addMessage(MessageObject message) {
        if (messageAdapter == null || message == null) {
            return;
        }
        // Measured before the add. For example, with 10 rows and row 8 the last visible, 8 >= 10 -
        // 2 holds, so the list counts as at the bottom.
        boolean atBottom = layoutManager.findLastVisibleItemPosition() >= messageAdapter.getItemCount() - 2;
        messageAdapter.addMessage(message);
        messageAdapter.notifyDataSetChanged();
        // The user's own messages (isReceiver 0) always scroll to the end. A received message
        // scrolls only when the list was at the bottom; otherwise a panel is shown.
        if (atBottom || message.getIsReceiver() == 0) {
            refreshScroll();
        } else {
            runOnUIThread(new ShowPanelRunnable(this));
        }
        // A message that arrives while the screen is not resumed stays unread.
        if (isResumed()) {
            markRead(this);
        }
    }

    public void addMessageToAdapter(String seq) {
        // The message is read from the SDK store by seq and is added only if no row has that seq
        // yet. The adapter is not told to refresh here.
        MessageObject message = SdkRegistry.getInstance().getMedia().getMessage(seq);
        if (message != null && findMessageIndexBySeq(seq) < 0) {
            messageAdapter.addMessage(message);
        }
    }

    public void updateMessage(MessageObject message) {
        if (message != null && message.getMessageContentBodyObject() != null) {
            // The row index is found now and handed to MessageUpdateTask with false;
            // updateSentMessage passes true. The index is -1 when the message is not in the list.
            runOnUIThread(new MessageUpdateTask(this, message, findMessageIndexBySeq(message.getMessageContentBodyObject().getSeqSend()), false));
        }
    }

    public void updateSentMessage(MessageObject message) {
        if (message != null && message.getMessageContentBodyObject() != null) {
            runOnUIThread(new MessageUpdateTask(this, message, findMessageIndexBySeq(message.getMessageContentBodyObject().getSeqSend()), true));
        }
    }

    public void updateDeliveredMessage(MessageObject message) {
        updateMessage(message);
    }

    public void updateMessageResult(MessageObject message) {
        // The content refresh runs for every message; the status update below applies only to
        // messages sent from this device that have a body.
        runOnUIThread(new MessageContentUpdateRunnable(this, new Object[]{message}));
        // a receipt's new status for a message sent from here
        if (message != null && message.getIsReceiver() == 0 && message.getMessageContentBodyObject() != null) {
            updateMessageStatus(message.getUserId(), message.getMessageContentBodyObject().getSeqSend(), message.getMessageContentBodyObject().getStatus());
        }
    }

    public void updateParseLink(ParseLinkObject parseLink) {
        if (parseLink == null) {
            return;
        }
        // The link preview is attached to the row's own message object, and only that row is
        // redrawn.
        int position = findMessageIndexBySeq(parseLink.getSeqSend());
        if (position >= 0) {
            messageAdapter.getMessages().get(position).setParseLinkObject(parseLink);
            runOnUIThread(new NotifyItemChangedRunnable(this, position));
        }
    }

    public void updateMessageStatus(String rcsUserId, String seq, int status) {
        // Receipts for any other conversation are ignored; a seq that isn't in the list changes
        // nothing.
        if (!isThisConversation(rcsUserId)) {
            return;
        }
        int position = findMessageIndexBySeq(seq);
        if (position >= 0) {
            messageAdapter.getMessages().get(position).getMessageContentBodyObject().setStatus(status);
            messageAdapter.updateStatusIndices();
            messageAdapter.notifyItemChanged(position);
        }
    }

    /** Marks the given sent messages as seen by the partner. */
    public void markMessagesSeen(ArrayList<String> seqs) {
        // Unknown seqs are skipped, and a single full refresh follows the loop.
        if (seqs == null || messageAdapter == null) {
            return;
        }
        for (String seq : seqs) {
            int position = findMessageIndexBySeq(seq);
            if (position >= 0) {
                messageAdapter.getMessages().get(position).getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SEEN.getTypeCode());
            }
        }
        messageAdapter.updateStatusIndices();
        messageAdapter.notifyDataSetChanged();
    }

    public void markResponsesSeen(ArrayList<String> seqs) {
        markMessagesSeen(seqs);
    }

    public void removeSentMessages(List<String> seqs) {
        if (seqs == null || messageAdapter == null) {
            return;
        }
        // Each seq is looked up again after the earlier removals, so the indices stay right as
        // rows shift.
        for (String seq : seqs) {
            int position = findMessageIndexBySeq(seq);
            if (position >= 0) {
                messageAdapter.getMessages().remove(position);
            }
        }
        messageAdapter.notifyDataSetChanged();
    }

    public void markReadMessages() {
        markRead(this);
    }

    public void updateStickerStatus(String packageId) {
        if (messageAdapter != null) {
            messageAdapter.refreshStickerPackage(packageId);
            // StickerFetchResetRunnable runs on the UI thread after the adapter has refreshed the
            // package.
            runOnUIThread(new StickerFetchResetRunnable(this));
        }
    }

    public void setChatState(ChatState chatState) {
        if (typingView != null) {
            // Only the composing state shows the typing view; every other state hides it.
            typingView.setVisibility(chatState == ChatState.composing ? View.VISIBLE : View.GONE);
        }
    }

    /** Tells the partner whether the user is typing. */
    public void sendChatState() {
        // Nothing is sent when there is no partner id.
        if (!TextUtils.isEmpty(getTargetId())) {
            SdkRegistry.getInstance().getMedia().requestSendTypingEvent(SaveData.getInstance().getXmppServer(),
                    getTargetId(), composing ? ChatState.composing : ChatState.active);
        }
    }

    public void onContactOnline(String target) {
        if (isThisConversation(target)) {
            runOnUIThread(new OnlineStatusRunnable(this, 0L));
        }
    }

    public void onContactUpdated(String target) {
        if (isThisConversation(target)) {
            // The contact is read again by conversationKey, even in a group chat.
            contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(conversationKey);
            refreshChatHeader(this);
        }
    }

    public void refreshContactStatus() {
        searching = false;
        // In a group chat this refreshes only when conversationKey names the group, because
        // isThisConversation compares against getTargetId.
        onContactUpdated(conversationKey);
    }

    public void onGroupNameChanged(String groupId, String seq) {
        if (isThisConversation(groupId)) {
            // Group creation counts as finished once the new name is confirmed.
            creatingGroup = false;
            runOnUIThread(new JoinLinkNameUpdater(this));
        }
    }

    public void onGroupNameChangeFailed(String groupId, String seq) {
        if (isThisConversation(groupId)) {
            creatingGroup = false;
            // The local title-change message, found by its seq, is removed before the error is
            // shown.
            removeSentMessages(java.util.Collections.singletonList(seq));
            showAlertError(getString(R.string.common_server_error_str));
        }
    }

    public void onChatCleared(String userId) {
        if (isThisConversation(userId) && messageAdapter != null) {
            messageAdapter.setMessages(new ArrayList<MessageObject>());
            messageAdapter.notifyDataSetChanged();
        }
    }

    public void onMemberJoinedGroup(String groupId, boolean isYou) {
        // isYou is not read, so joins by the user and by others take the same path.
        onUserJoined(groupId);
    }

    public void onUserJoined(String groupId) {
        if (isThisConversation(groupId)) {
            // The group is read again and the whole message list is requested again, so a member
            // change reloads the chat.
            groupObject = GroupMemberDao.getInstance().getGroup(ContactHelper.getLocalPart(groupKey));
            refreshChatHeader(this);
            reloadMessages(this);
        }
    }

    public void onUserUpdated(String groupId) {
        if (isThisConversation(groupId)) {
            refreshChatHeader(this);
            if (messageAdapter != null) {
                messageAdapter.refreshContacts();
            }
        }
    }

    public void onUserLeft(String groupId) {
        // Leaving takes the same reload path as joining.
        onUserJoined(groupId);
    }

    /** Back leaves edit mode first; otherwise the activity handles it. */
    public boolean handleBackPressed() {
        // Returning true consumes the back press. editing is set only by a long click on a row, so
        // the adapter exists at this point.
        if (editing) {
            editing = false;
            messageAdapter.clearSelection();
            return true;
        }
        return false;
    }

    public void setSearchMode(boolean searchMode) {
        searching = searchMode;
    }

    public void setSendFromSelectContact(boolean fromSelectContact) {
        sendFromSelectContact = fromSelectContact;
    }

    public void setForwardMessages(ArrayList messages) {
        forwardMessages = messages;
    }

    public void setGroupChatId(String groupId) {
        groupKey = groupId;
    }

    public void setShowGroupNameDialog(boolean show) {
        showGroupNameDialog = show;
    }

    public void setRefreshing(boolean refreshing) {
        loading = refreshing;
    }

    public void setChatPosition(int position) {
        // The position is not stored; only that row is redrawn. A negative position, such as a seq
        // that wasn't found, is ignored.
        if (position >= 0 && messageAdapter != null) {
            messageAdapter.notifyItemChanged(position);
        }
    }

    public void refreshTyping() {
        refreshChatHeader(this);
    }

    public void resetTyping() {
        composing = false;
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    public void refreshScroll() {
        if (recyclerView != null) {
            recyclerView.post(new ScrollToLastTask(this));
        }
    }

    /** Cuts a long name for the blocked-contact line. */
    public String ellipsize(String name) {
        // Names longer than 20 characters are cut to 20 and given an ellipsis: a 25-character name
        // becomes 21 characters. A name of exactly 20 characters and a null name are returned
        // unchanged.
        return name != null && name.length() > 20 ? name.substring(0, 20) + "\u2026" : name;
    }

    /** The length of a downloaded audio or video message, read from its file. */
    public long readDeliveryTime(MessageObject message) {
        // The message content is used as the path of the media file, so the body must not be null.
        return MediaUtils.getMediaDurationMs(message.getMessageContentBodyObject().getMessageContent());
    }

    /** Sends messages to this conversation, as new messages. */
    public void sendMessages(List<MessageObject> messages) {
        for (MessageObject message : messages) {
            // Each message is copied, so the list passed in, which may hold messages from another
            // conversation, is not changed.
            MessageObject object = new MessageObject(message);
            if (message.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
                // the body's copy constructor leaves a sticker's fields out; its copy() keeps them
                object.setMessageContentBodyObject(message.getMessageContentBodyObject().copy());
            }
            // The copy is aimed at this conversation as the user's own message; a one-to-one chat
            // gets a null group id.
            object.setUserId(getTargetId());
            object.setIsReceiver(0);
            object.getMessageContentBodyObject().setGroupId(hasChatTarget() ? ContactHelper.getLocalPart(groupKey) : null);
            // A fresh seq for each copy keeps two sends of the same message apart; every later
            // status update finds the row by this seq.
            object.getMessageContentBodyObject().setSeqSend(Utils.generateUniqueId(ContactHelper.getLocalPart(getTargetId())));
            object.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());
            object.setDeliveryDate(DateUtils.now());
            object.setSentDate(DateUtils.now());
            int mediaType = object.getMessageContentBodyObject().getMediaType();
            // Audio, doodle, photo, video and own-sticker messages have a file and go through the
            // attachment request; every other type goes through the plain send.
            if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode() || mediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()
                    || mediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode() || mediaType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()
                    || mediaType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
                SdkRegistry.getInstance().getMedia().requestSendMessageAttachment(getTargetId(), object, hasChatTarget(),
                        MessageActionEnum.SEND_MESSAGE, object.getMessageContentBodyObject().getGroupId());
            } else {
                SdkRegistry.getInstance().getMedia().requestSendMessage(getTargetId(), object, hasChatTarget());
            }
            // The copy is shown at once with SENDING status. Because it is the user's own,
            // addMessage also scrolls to it.
            addMessage(object);
        }
        // One refresh is posted after the whole batch, even when the list was empty.
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.NOTIFY_REFRESH);
    }

    /** Opens the top-up flow for the contact: to send a recharge (NONE) or ask for one (REQUEST). */
    public void sendContactRequest(ContactObject contact, String rcsUserId, ProductOutSideType type, Object unused) {
        ((MessageActivity) mBaseActivity).startTopupActivityFromMessage(contact, rcsUserId, type);
    }

    /** Opens the vodi-out plan flow for the contact. */
    public void sendToContact(ContactObject contact, String rcsUserId, ProductOutSideType type, Object unused) {
        ((MessageActivity) mBaseActivity).startVodiOutActivityFromMessage(contact, rcsUserId, type);
    }

    /** Opens the e-gift flow for the contact; a delivery chosen in the chat goes with it. */
    public void openEGiftRequest(ContactObject contact, String rcsUserId, ProductOutSideType type, DeliveryObject delivery) {
        // Without a delivery the activity's usual e-gift path is used. With a delivery, the intent
        // always carries PURCHASE_REQUEST, and the type argument is not read.
        if (delivery == null) {
            ((MessageActivity) mBaseActivity).startEgiftActivityFromMessage(contact, rcsUserId, type);
            return;
        }
        Intent intent = new Intent(mBaseActivity, EGiftActivity.class);
        intent.putExtra("CONTACT_OBJECT", contact);
        intent.putExtra("key_rcs_user_id", rcsUserId);
        intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", ProductOutSideType.PURCHASE_REQUEST.getTypeCode());
        intent.putParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT", productList);
        intent.putExtra("EGIFT_DELIVERY_OBJECTS", delivery);
        startActivity(intent);
    }

    /** Opens the top-up flow on the products that a purchase request in the chat names. */
    public void requestTopUp(ContactObject contact, String rcsUserId, ProductOutSideType type, ArrayList products, String productCode) {
        // type must not be null, because its code is read for the intent.
        Intent intent = new Intent(mBaseActivity, TopUpActivity.class);
        intent.putExtra("CONTACT_OBJECT", contact);
        intent.putExtra("key_rcs_user_id", rcsUserId);
        intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", type.getTypeCode());
        intent.putParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT", products);
        intent.putExtra("KEY_PRODUCT_CODE", productCode);
        startActivity(intent);
    }

    /** The local message that records a group's new title, shown at once and sent with the rename. */
    public MessageObject createTitleChangeMessage(String groupId, String userId, String title) {
        // The seq and the change content both use the group's local id. The message is added to
        // the list before it is returned, and onGroupNameChangeFailed removes it again by that
        // seq.
        MessageObject message = new MessageObject(userId, title, DateUtils.now(),
                OutgoingMessageStatusType.SENDING.getTypeCode(), MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode());
        message.getMessageContentBodyObject().setGroupId(ContactHelper.getLocalPart(groupId));
        message.getMessageContentBodyObject().setSeqSend(Utils.generateUniqueId(ContactHelper.getLocalPart(groupId)));
        MessageChangeTitleContent change = new MessageChangeTitleContent();
        change.setGroupId(ContactHelper.getLocalPart(groupId));
        change.setGroupName(title);
        change.setUserChange(ContactHelper.getLocalPart(userId));
        message.getMessageContentBodyObject().setMessageChangeTitleContent(change);
        message.setIsReceiver(0);
        addMessage(message);
        return message;
    }

    /** The enter view's actions: a drawing or a place to send, or a product flow for the contact. */
    private void startAction(ActionMessageType type, String amount) {
        if (type == ActionMessageType.ACTION_HANDWRITE) {
            Intent intent = new Intent(mBaseActivity, DoodleActivity.class);
            intent.putExtra("START_NEW_FRAGMENT", HandWriteFragment.class.getName());
            // Request codes 1016 and 1017 are matched in onActivityResult.
            startActivityForResult(intent, 1016);
        } else if (type == ActionMessageType.ACTION_LOCATION) {
            Intent intent = new Intent(mBaseActivity, LocationActivity.class);
            intent.putExtra("START_NEW_FRAGMENT", LocationPickerFragment.class.getName());
            startActivityForResult(intent, 1017);
        } else if (type != null && !hasChatTarget() && mBaseActivity instanceof SelectContactListener) {
            String tag = type == ActionMessageType.ACTION_EGIFT ? "MESSAGE_DETAIL_EGIFT_FRAGMENT"
                    : type == ActionMessageType.ACTION_TOPUP ? "MESSAGE_DETAIL_TOP_UP_FRAGMENT"
                    : type == ActionMessageType.ACTION_VOIDIOUT ? "MESSAGE_DETAIL_VODI_OUT_FRAGMENT"
                    : type == ActionMessageType.ACTION_MONEY_TRANSFER ? "MESSAGE_DETAIL_MONEY_TRANSFER_FRAGMENT"
                    : type == ActionMessageType.ACTION_SEND_MONEY ? "MESSAGE_DETAIL_SEND_MONEY_TRANSFER_FRAGMENT" : null;
            if (tag != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("CONTACT_OBJECT", contactObject);
                data.put("key_rcs_user_id", conversationKey);
                // Only the send-money action gets the click flag, and the amount is added only
                // when it is not empty.
                if (type == ActionMessageType.ACTION_SEND_MONEY) {
                    data.put("KEY_IS_CLICK_SEND_MONEY", true);
                    if (!TextUtils.isEmpty(amount)) {
                        data.put("KEY_SEND_AMOUNT_MONEY", amount);
                    }
                }
                ((SelectContactListener) mBaseActivity).onStartNewFragmentMessageListener(tag, data, this, false, null, new Bundle());
            }
        }
    }

    /** A drawing (1016) or a place (1017) picked for this chat is sent to it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1003 and 1008 go to the enter view before the result check, so it also sees
        // cancelled results.
        if ((requestCode == 1003 || requestCode == 1008) && messageEnterView != null) {
            messageEnterView.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<MessageObject> messages = new ArrayList<>();
        if (requestCode == 1016 && data.getStringExtra("iPath") != null) {
            String path = data.getStringExtra("iPath");
            MessageObject doodle = new MessageObject("", "", DateUtils.now(), path, OutgoingMessageStatusType.SENDING.getTypeCode(),
                    MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode());
            // The drawing is loaded only to read its size, which the body stores as strings.
            Bitmap image = BitmapHelper.getInstance().loadFile(path);
            doodle.getMessageContentBodyObject().setWidth(String.valueOf(image.getWidth()));
            doodle.getMessageContentBodyObject().setHeight(String.valueOf(image.getHeight()));
            messages.add(doodle);
        } else if (requestCode == 1017 && data.hasExtra("key_message_object_v2")) {
            // The picked place arrives as a ready message and is sent as it is.
            messages.add((MessageObject) data.getParcelableExtra("key_message_object_v2"));
        } else if (requestCode == 1015 && data.getParcelableExtra("giphyItemObject") != null) {
            // The fixed-height rendition is sent (its downsampled form when there is one), at
            // 200 by 200 when it has no size.
            GiphyItemObject gif = data.getParcelableExtra("giphyItemObject");
            GiphyBaseGifImageObject fixedHeight = gif.getGifImages().getFixedHeight();
            String url = fixedHeight != null ? fixedHeight.getUrl() : "";
            // A non-empty downsampled URL replaces the plain fixed-height URL.
            if (gif.getGifImages().getFixedHeightDownsampled() != null && !TextUtils.isEmpty(gif.getGifImages().getFixedHeightDownsampled().getUrl())) {
                url = gif.getGifImages().getFixedHeightDownsampled().getUrl();
            }
            messages.add(MessageObject.fromContentBody("", gif.getId(), url, fixedHeight != null ? fixedHeight.getWebpUrl() : "",
                    fixedHeight != null && fixedHeight.getWidth() > 0 ? fixedHeight.getWidth() : 200,
                    fixedHeight != null && fixedHeight.getHeight() > 0 ? fixedHeight.getHeight() : 200));
            // The GIF is saved as recent only when it has an id and a fixed-height URL.
            if (gif.getId() != null && fixedHeight != null && fixedHeight.getUrl() != null) {
                Utils.saveRecentGif(gif);
            }
        }
        // Nothing is sent when no branch built a message, for example for an unknown request code.
        if (!messages.isEmpty()) {
            sendMessages(messages);
        }
    }

    // MessageEnterView.MessageEnterViewDelegate

    @Override
    public void onKeyboardOpened() {
        // Opening the keyboard shrinks the list, so it is scrolled back to the newest message.
        refreshScroll();
    }

    @Override
    public void onKeyboardClosed() {
    }

    @Override
    public void onSearchViewFocus() {
    }

    @Override
    public TranslateConversation getConversationTranslate() {
        return conversationTranslate;
    }

    @Override
    public boolean isShowAutoTranslate() {
        return conversationTranslate != null && conversationTranslate.isAutoTranslation();
    }

    /** Stores the conversation's translation settings, the first time as a new row. */
    public void updateConversationTranslate() {
        // conversationTranslate must not be null, and setConversation sets it only when there was
        // a partner id. An existing row is saved over; otherwise the other call stores it.
        if (SdkRegistry.getInstance().getMedia().hasTranslateConversation(conversationTranslate.getConversationId())) {
            SdkRegistry.getInstance().getMedia().saveTranslateConversation(conversationTranslate);
        } else {
            SdkRegistry.getInstance().getMedia().isTranslateConversationSaved(conversationTranslate);
        }
    }

    /** Offers to translate this conversation automatically; the listener gets the choice. */
    public void showAutoTranslateSheet(BottomSheetMenuDialog.BottomSheetItemListener listener) {
        List<DialogBottomSheetObject> items = new ArrayList<>();
        // Item ids 0 and 1 are what the listener gets; the forwarder hides the sheet after passing
        // the tap on.
        items.add(new DialogBottomSheetObject(0, getString(R.string.message_auto_translate_to), true, false));
        items.add(new DialogBottomSheetObject(1, getString(R.string.common_cancel_str), true, true));
        BottomSheetMenuDialog dialog = BottomSheetMenuDialog.newInstance(getString(R.string.title_popup_auto_translate_str), items);
        dialog.setListener(new MessageBottomSheetClickForwarder(this, listener, dialog));
        dialog.showFromActivity(mBaseActivity);
    }

    @Override
    public void notify(MessageEnterView.MessageEnterViewDelegateType type, HashMap<String, Object> data) {
        // The GIF and sticker-store actions need no data, so they are handled before the null
        // check.
        if (type == MessageEnterView.MessageEnterViewDelegateType.CLICK_GIF) {
            Intent gifIntent = new Intent(mBaseActivity, GifphyActivity.class);
            gifIntent.putExtra("START_NEW_FRAGMENT", GiphyManagerFragment.class.getName());
            startActivityForResult(gifIntent, 1015);
            return;
        }
        if (type == MessageEnterView.MessageEnterViewDelegateType.ADD_STICKER) {
            startActivity(new Intent(mBaseActivity, ProductActivity.class).putExtra("STICKER", false)
                    .putExtra("PRODUCT_OBJECT", ProductType.STICKER.getTypeCode()));
            return;
        }
        if (type == null || data == null) {
            return;
        }
        switch (type) {
            case MESSAGE_SEND:
                // A typed message starts with status 0 and the empty attachment type; a
                // translation is attached only when the data carries a TranslateObject.
                MessageObject message = new MessageObject("", (String) data.get("KEY_MESSAGE"), DateUtils.now(), 0,
                        MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode());
                if (data.get("KEY_TRANSLATION") instanceof TranslateObject) {
                    message.setTranslateObject((TranslateObject) data.get("KEY_TRANSLATION"));
                }
                List<MessageObject> messages = new ArrayList<>();
                messages.add(message);
                sendMessages(messages);
                break;
            case SEND_TYPING:
                // Only Boolean.TRUE counts as typing; a missing key reports the active state.
                composing = Boolean.TRUE.equals(data.get("KEY_TYPING"));
                sendChatState();
                break;
            case FINISH_RECORDING:
                MessageObject voice = new MessageObject(null, "", DateUtils.now(), (String) data.get("KEY_PATH"),
                        OutgoingMessageStatusType.SENDING.getTypeCode(), MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode());
                voice.getMessageContentBodyObject().setDurationTime((Integer) data.get("KEY_DURATION"));
                voice.setPlayingTime(MediaUtils.getDurationString((Integer) data.get("KEY_DURATION")));
                sendMessages(java.util.Collections.singletonList(voice));
                break;
            case CLICK_STICKER_INNERAPP:
                // The sticker id from KEY_PATH serves both as the content and as the sticker id,
                // and the other sticker id is set blank; the ratio is set only when it is present.
                String stickerId = (String) data.get("KEY_PATH");
                MessageObject sticker = new MessageObject(null, stickerId, DateUtils.now(), (List) data.get("KEY_STICKER_LIST"),
                        (Integer) data.get("KEY_DURATION"), MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode());
                sticker.getMessageContentBodyObject().setStickerId(stickerId);
                sticker.getMessageContentBodyObject().setFeeligoStickerId("");
                if (data.get("KEY_STICKER_RATIO") != null) {
                    sticker.getMessageContentBodyObject().setStickerRatio((String) data.get("KEY_STICKER_RATIO"));
                }
                sendMessages(java.util.Collections.singletonList(sticker));
                break;
            case CAPTURE_PHOTO:
            case CLICK_SEND_PHOTO:
                // The two photo actions differ only in the key that holds the list, which is
                // copied before MessageActivity builds the messages.
                Object photos = data.get(type == MessageEnterView.MessageEnterViewDelegateType.CAPTURE_PHOTO ? "KEY_PHOTO_CAPTURE" : "KEY_SEND_PHOTO");
                sendMessages(((MessageActivity) mBaseActivity).createListPhotoMessage(new ArrayList<>((List<PhotoEntry>) photos)));
                break;
            case CLICK_SEND_VIDEO:
                List<String> videos = new ArrayList<>();
                // Only each video's path is passed on.
                for (PhotoEntry video : (List<PhotoEntry>) data.get("KEY_SEND_VIDEO")) {
                    videos.add(video.path);
                }
                sendMessages(((MessageActivity) mBaseActivity).createListVideoMessage(videos));
                break;
            case RECORD_VIDEO:
                sendMessages(java.util.Collections.singletonList(new MessageObject(null, "", DateUtils.now(), (String) data.get("KEY_PATH"),
                        OutgoingMessageStatusType.SENDING.getTypeCode(), MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode())));
                break;
            case CLICK_ACTION:
                startAction((ActionMessageType) data.get("KEY_ACTION_TYPE"), (String) data.get("KEY_SEND_AMOUNT"));
                break;
            default:
                break;
        }
    }

    @Override
    public String getConversationId() {
        return getTargetId();
    }

    @Override
    public void onUIUpdated() {
    }

    @Override
    public void onShowTooltipTranslate() {
    }

    // MessageMenuListener

    /** The message menu's remove: the message deleted by its seq, as the multi-select delete does; the chat then drops it. */
    @Override
    public void onItemClick(View v, int id) {
        // The menu id is not read. Only a message row that has a message starts the delete
        // request, which is keyed by that message's seq.
        if (v instanceof BaseItemView && ((BaseItemView) v).getMessageObject() != null) {
            SdkRegistry.getInstance().getMedia().requestDeleteMultiMessages(new ArrayList<>(Collections.singletonList(
                    ((BaseItemView) v).getMessageObject().getMessageContentBodyObject().getSeqSend())));
        }
    }

    @Override
    public void onMessageClick(MessageObject messageObject) {
    }

    @Override
    public void onMessageTranslated(MessageObject messageObject, TranslateObject translateObject) {
        // the translation picked for this message, else (as the list shows the message) the conversation's automatic one
        AppRequest request = translateObject != null ? SdkRegistry.getInstance().getMedia().requestTranslateMessage(translateObject)
                : SdkRegistry.getInstance().getMedia().requestTranslateMessageItem(messageObject, conversationTranslate);
        // The request is kept by id so that its answer can be matched to it later.
        mRequestHashMap.put(request.id, request);
        // An automatic translation leaves the row as it is; a chosen one marks the row as started
        // and redraws it.
        if (translateObject == null) {
            return;
        }
        translateObject.setStatus(TranslateStatus.TRANSLATE_START);
        messageObject.setTranslateObject(translateObject);
        setChatPosition(findMessageIndexBySeq(messageObject.getMessageContentBodyObject().getSeqSend()));
    }

    @Override
    public void onMessageSendRequested(MessageObject messageObject, MessageSendRequestType messageSendRequestType) {
        // a top-up request card: the top-up of the amount that it asks for, to the number of the contact who sent it
        if (messageSendRequestType == MessageSendRequestType.TOP_UP && messageObject.getMessageContentBodyObject().getRequestTopUpAmountContent() != null) {
            // When the partner has saved numbers, a copy of the contact with only the first
            // number's raw phone is used; with none the contact goes as it is. The product code
            // comes from the request card.
            List<ContactInfoDetail> details = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByRcsId(conversationKey);
            requestTopUp(details == null || details.isEmpty() ? contactObject : ContactHelper.duplicateContactWithPhones(contactObject,
                    new ArrayList<>(Collections.singletonList(details.get(0).getRawPhone()))), ContactHelper.getLocalPart(conversationKey),
                    ProductOutSideType.PURCHASE_REQUEST, null, messageObject.getMessageContentBodyObject().getRequestTopUpAmountContent().getProductCode());
        } else if (messageSendRequestType == MessageSendRequestType.EGIFT) {
            // the e-gift, VodiOut and money-transfer cards: that purchase for the contact who sent it, of the amount that a transfer asks for
            ((MessageActivity) mBaseActivity).startEgiftActivityFromMessage(contactObject, ContactHelper.getLocalPart(conversationKey), ProductOutSideType.PURCHASE_REQUEST);
        } else if (messageSendRequestType == MessageSendRequestType.VODI_OUT_PURCHASE || messageSendRequestType == MessageSendRequestType.VODI_OUT_CREDIT) {
            ((MessageActivity) mBaseActivity).startVodiOutActivityFromMessage(contactObject, ContactHelper.getLocalPart(conversationKey), ProductOutSideType.PURCHASE_REQUEST);
        } else if (messageSendRequestType == MessageSendRequestType.MONEY_TRANSFER && messageObject.getMessageContentBodyObject().getRequestVodiTransferContent() != null) {
            ((MessageActivity) mBaseActivity).startMoneyTransferActivityFromMessage(contactObject, ContactHelper.getLocalPart(conversationKey),
                    ProductOutSideType.PURCHASE_REQUEST, messageObject.getMessageContentBodyObject().getRequestVodiTransferContent().getAmount());
        }
    }

    @Override
    public void onMessageEdited(MessageObject messageObject, String newContent) {
        // the message menu's forward names the recipients' screen, which sends the message to those picked there
        if (SelectRecipientsFragment.class.getName().equals(newContent)) {
            ArrayList<MessageObject> forwarded = new ArrayList<>();
            forwarded.add(messageObject);
            Bundle forward = new Bundle();
            forward.putParcelableArrayList("message_object_list", forwarded);
            forward.putSerializable("mode", ModeStart.FORWARD_MESSAGE);
            mBaseActivity.startFragment(SelectRecipientsFragment.class.getName(), forward, true);
        }
    }

    @Override
    public void onLinkClick(LinkifyUtils.LinkifyType linkifyType, Object content) {
    }

    @Override
    public void onVodiLinkClick(LinkifyUtils.LinkifyVodiType type, Object content) {
        // The type is kept so that getLinkifyType can read it later.
        linkifyType = type;
        LinkifyUtils.openLinkifyTarget(mBaseActivity, type, content);
    }

    @Override
    public void onMessageLongClick(MessageObject messageObject) {
        // A long click enters edit mode, which handleBackPressed leaves.
        editing = true;
    }

    @Override
    public void onVodiLinkLongClick(LinkifyUtils.LinkifyVodiType type, Object content) {
    }

    @Override
    public void onMessageDelete(MessageObject messageObject) {
        // The list calls this when it shows a received message as read: the chat's unread count goes.
        markReadMessages();
    }

    @Override
    public void onItemRemoved(int position) {
        // Only the removal is animated; the adapter's list is not changed here.
        messageAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onMessageResend(MessageObject message) {
        // The same message object and seq are sent again, so the row is found and redrawn with
        // SENDING status.
        message.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());
        SdkRegistry.getInstance().getMedia().requestSendMessage(getTargetId(), message, hasChatTarget());
        setChatPosition(findMessageIndexBySeq(message.getMessageContentBodyObject().getSeqSend()));
    }

    /** A moderator's message shown that asks for its seen receipt: acknowledged by its notice id. */
    @Override
    public void onUrlOpen(String nid) {
        // Only when the activity is a MessageActivity and the notice id is not empty; the
        // acknowledgement is sent for conversationKey.
        if (mBaseActivity instanceof MessageActivity && !TextUtils.isEmpty(nid)) {
            ((MessageActivity) mBaseActivity).responseSeenVodiAdmin(conversationKey, new ArrayList<>(Collections.singletonList(nid)), false);
        }
    }

    @Override
    public boolean isSelectionMode() {
        // the message views handle taps on their content when this answers true, as in an ordinary chat
        return !editing;
    }

    // NotificationCenter3.NotificationObserver: downloads and content changes of this chat's rows

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Both handled notifications need a MessageObject as their first argument; every other id
        // is ignored.
        if (args == null || args.length == 0 || !(args[0] instanceof MessageObject)) {
            return;
        }
        if (id == NotificationCenter3.AUDIO_DOWNLOAD_SUCCESS) {
            // The runnables get the whole argument array and run on the UI thread.
            runOnUIThread(new DownloadSuccessRunnable(this, args));
        } else if (id == NotificationCenter3.MESSAGE_CHANGED) {
            runOnUIThread(new MessageContentUpdateRunnable(this, args));
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        // The notification center delivers through the base fragment's UI handler.
        return mUIHandler;
    }

    // ILoginListener: the login state that the sync timer asks for

    @Override
    public void onLoginNotifyListener(ILoginListener.ILoginListenerType type, HashMap<String, Object> args) {
        // Only the is-logged-in answer is handled; MessageDetailLoginStateRunnable reads it from
        // the args.
        if (type == ILoginListener.ILoginListenerType.ON_IS_LOGIN) {
            runOnUIThread(new MessageDetailLoginStateRunnable(this, args));
        }
    }

    @Override
    public void onLoginRequestFinished(AppRequest request, Bundle bundle) {
    }

    @Override
    public void onLoginRequestFailed(AppRequest request, Bundle bundle) {
    }

    // AudioPlayer.PositionCallback

    @Override
    public void onPositionBound(int position) {
        // Only recorded here; setChatPosition neither reads nor writes it.
        chatPosition = position;
    }

    // ContactChangeNotifier.ContactChangeObserver

    @Override
    public void onContactChanged(ContactChangeAction action, Object... args) {
        // Every action is posted, and the runnable acts only on ADD, EDIT and DELETE.
        runOnUIThread(new MessageDetailContactChangeRunnable(this, action));
    }

    @Override
    public ContactChangeEvent getChangeInfo() {
        // No change info is given to the notifier.
        return null;
    }

    /**
     * The static accessors below give the listeners and tasks of this screen access to its fields
     * and private methods. Several names stand for one field: every request map is the one
     * request map of the fragment, and every "view" of the screen is its layout view.
     */
    public static AudioPlayer getMessageAdapter(MessageDetailFragment fragment) {
        return fragment.messageAdapter;
    }

    public static AudioPlayer getAdapter(MessageDetailFragment fragment) {
        return fragment.messageAdapter;
    }

    public static ContactObject getContactObject(MessageDetailFragment fragment) {
        return fragment.contactObject;
    }

    public static void setContactObject(MessageDetailFragment fragment, ContactObject contact) {
        fragment.contactObject = contact;
    }

    public static MessageObject getCurrentMessage(MessageDetailFragment fragment) {
        return fragment.currentMessage;
    }

    public static String getGroupKey(MessageDetailFragment fragment) {
        return fragment.groupKey;
    }

    public static String getConversationKey(MessageDetailFragment fragment) {
        return fragment.conversationKey;
    }

    /**
     * The local part of the partner id, not a contact name.
     */
    public static String getConversationTitle(MessageDetailFragment fragment) {
        return ContactHelper.getLocalPart(fragment.conversationKey);
    }

    public static MessageGroupObject getMessageGroup(MessageDetailFragment fragment) {
        return fragment.groupObject;
    }

    public static void setGroupObject(MessageDetailFragment fragment, MessageGroupObject group) {
        fragment.groupObject = group;
    }

    public static HashMap<String, ContactObject> getContactCache(MessageDetailFragment fragment) {
        return fragment.contactCache;
    }

    public static HashMap<String, ContactObject> getGroupContactCache(MessageDetailFragment fragment) {
        return fragment.groupContactCache;
    }

    public static LinearLayoutManager getLayoutManager(MessageDetailFragment fragment) {
        return fragment.layoutManager;
    }

    public static RecyclerView getRecyclerView(MessageDetailFragment fragment) {
        return fragment.recyclerView;
    }

    public static SimpleDraweeView getBackgroundView(MessageDetailFragment fragment) {
        return fragment.backgroundView;
    }

    public static View getUnreadView(MessageDetailFragment fragment) {
        return fragment.unreadView;
    }

    public static View getTypingView(MessageDetailFragment fragment) {
        return fragment.typingView;
    }

    public static View getWrapperView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getFrameView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getScreenView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getFooterView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getChatView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getHeaderView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getInputView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getOverlayView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getListView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getBodyView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getMainView(MessageDetailFragment fragment) { return fragment.mLayoutView; }
    public static View getPanelView(MessageDetailFragment fragment) { return fragment.mLayoutView; }

    public static HashMap getPendingRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getSentRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getReplyRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getEditRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getTranslateRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getStarRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getDraftRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getPhoneRateRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getTypingRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getReadRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getSyncRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getSearchRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getHistoryRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getForwardRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getDeleteRequestMap(MessageDetailFragment fragment) { return fragment.mRequestHashMap; }

    public static Handler getUIHandler(MessageDetailFragment fragment) { return fragment.mUIHandler; }
    public static Handler getNotifyHandler(MessageDetailFragment fragment) { return fragment.mUIHandler; }

    /**
     * The group name dialog; it is null until initView opens one.
     */
    public static InputDialog getMessagePresenter(MessageDetailFragment fragment) {
        return fragment.groupNameDialog;
    }

    public static LinkifyUtils.LinkifyVodiType getLinkifyType(MessageDetailFragment fragment) {
        return fragment.linkifyType;
    }

    /** The background picture that arrived while the screen was not active, shown on resume. */
    public static String getMessageTitle(MessageDetailFragment fragment) {
        return fragment.backgroundPath;
    }

    public static void setSendSeq(MessageDetailFragment fragment, String path) {
        // Stores the background path that onResume draws.
        fragment.backgroundPath = path;
    }

    public static void setSessionId(MessageDetailFragment fragment, String id) {
        fragment.sessionId = id;
    }

    public static boolean isBackgroundLoaded(MessageDetailFragment fragment) {
        // The same flag as isPendingScroll; onMessagesLoaded clears it.
        return fragment.detached;
    }

    public static void setDetached(MessageDetailFragment fragment, boolean detached) {
        fragment.detached = detached;
    }

    public static boolean isPendingScroll(MessageDetailFragment fragment) {
        return fragment.detached;
    }

    public static void setComposing(MessageDetailFragment fragment, boolean composing) {
        fragment.composing = composing;
    }

    public static boolean isSearching(MessageDetailFragment fragment) {
        return fragment.searching;
    }

    public static void setSearching(MessageDetailFragment fragment, boolean searching) {
        fragment.searching = searching;
    }

    public static void setActive(MessageDetailFragment fragment, boolean active) {
        fragment.active = active;
    }

    public static void setCreatingGroup(MessageDetailFragment fragment, boolean creating) {
        fragment.creatingGroup = creating;
    }

    public static void setLoading(MessageDetailFragment fragment, boolean loading) {
        fragment.loading = loading;
    }

    public static boolean isEditing(MessageDetailFragment fragment) {
        return fragment.editing;
    }

    public static boolean isFromDeepLink(MessageDetailFragment fragment) {
        return fragment.fromDeepLink;
    }

    /** True when the new group name differs from the current one. */
    public static boolean isSameConversation(MessageDetailFragment fragment, String name) {
        // For a group named "Team": "Team" gives false and "Crew" gives true. An empty name always
        // gives false, and with no group object any non-empty name gives true.
        return !TextUtils.isEmpty(name) && (fragment.groupObject == null || !name.equals(fragment.groupObject.getMessageGroupName()));
    }

    public static void setChatPosition(MessageDetailFragment fragment, int position) {
        // Redraws only that row; a negative position does nothing.
        fragment.setChatPosition(position);
    }

    public static void resetTyping(MessageDetailFragment fragment) {
        fragment.resetTyping();
    }

    public static void refreshContact(MessageDetailFragment fragment) {
        fragment.refreshContactStatus();
    }

    public static void refreshChatStateStatic(MessageDetailFragment fragment) {
        fragment.refreshTyping();
    }

    /** Shows the conversation's name in the toolbar. */
    public static void refreshChatHeader(MessageDetailFragment fragment) {
        // A group title is resolved from groupKey; a one-to-one title comes from TitleUpdater.
        // Both run on the UI thread.
        if (fragment.hasChatTarget()) {
            fragment.runOnUIThread(new ResolveTextRunnable(fragment, fragment.groupKey));
        } else {
            fragment.runOnUIThread(new TitleUpdater(fragment));
        }
    }

    /** Asks for the conversation's messages; MessageActivity hands them to onMessagesLoaded. */
    public static void reloadMessages(MessageDetailFragment fragment) {
        if (!TextUtils.isEmpty(fragment.getTargetId())) {
            // No request is made without a partner id; the second argument marks a group chat.
            SdkRegistry.getInstance().getMedia().requestMessageList(fragment.getTargetId(), fragment.hasChatTarget());
        }
    }

    public static void refreshMediaStatus(MessageDetailFragment fragment) {
        // Redraws the visible rows on the UI thread with the false flag.
        fragment.runOnUIThread(new RefreshVisibleItemsTask(fragment, false));
    }

    /** Marks the conversation read. */
    public static void markRead(MessageDetailFragment fragment) {
        // With no partner id nothing is sent. Otherwise one request marks every message read,
        // using the group's or the partner's local id.
        if (TextUtils.isEmpty(fragment.getTargetId())) {
            return;
        }
        if (fragment.hasChatTarget()) {
            SdkRegistry.getInstance().getMedia().requestUpdateAllGroupReadStatus(ContactHelper.getLocalPart(fragment.groupKey), IncomingMessageStatusType.READ.getTypeCode());
        } else {
            SdkRegistry.getInstance().getMedia().requestUpdateAllReadStatus(ContactHelper.getLocalPart(fragment.conversationKey), IncomingMessageStatusType.READ.getTypeCode());
        }
    }

    public static void applyDelivery(MessageDetailFragment fragment, DeliveryObject delivery) {
        // Passes NONE as the type, but any non-null delivery makes openEGiftRequest send
        // PURCHASE_REQUEST in the intent.
        fragment.openEGiftRequest(fragment.contactObject, ContactHelper.getLocalPart(fragment.conversationKey), ProductOutSideType.NONE, delivery);
    }

    /**
     * This and the next three wrappers all forward to setTitleToolbar; only the one with a float
     * scale differs in its argument type.
     */
    public static void setTitleWithSize(MessageDetailFragment fragment, String title, int scale) {
        fragment.setTitleToolbar(title, scale);
    }

    public static void applyToolbarTitle(MessageDetailFragment fragment, String title, int scale) {
        fragment.setTitleToolbar(title, scale);
    }

    public static void refreshToolbarTitle(MessageDetailFragment fragment, String title, int scale) {
        fragment.setTitleToolbar(title, scale);
    }

    public static void animateToolbarTitle(MessageDetailFragment fragment, String title, float scale) {
        fragment.setTitleToolbar(title, scale);
    }

    /**
     * This and the next two wrappers all forward to setStatusToolbar with the same three
     * arguments.
     */
    public static void setStatusToolbar2(MessageDetailFragment fragment, String status, int scale, boolean noHint) {
        fragment.setStatusToolbar(status, scale, noHint);
    }

    public static void setStatusToolbarWithFlag(MessageDetailFragment fragment, String status, int scale, boolean noHint) {
        fragment.setStatusToolbar(status, scale, noHint);
    }

    public static void setStatusToolbarTitle(MessageDetailFragment fragment, String status, int scale, boolean noHint) {
        fragment.setStatusToolbar(status, scale, noHint);
    }
}
