/*
 * Lets the user pick contacts, or one existing group, as recipients for a new chat, a group
 * invite, a share, a forward or a block request, and then turns that choice into a destination.
 * Selection arrives through adapter callbacks that update selectedContacts, the floating button,
 * the block footer and the message bar. Sending or confirming queues SelectContactsTask. Its
 * background step, resolveSelectedContacts, writes contactObjectList, fullGroupId, partnerRcsId
 * and messageObjects and returns a MessageSelectContactType, which handleSelectResult acts on.
 * Results go to the host activity, to group create or invite requests answered in onGroupCreated
 * and onInviteMorePeople, or straight to sendMessageTo.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;

import app.ui.adapter.SelectContactListAdapter;
import app.ui.adapter.ContactsAdapter;
import app.ui.adapter.MessageGroupAdapter;
import app.api.GroupChatManager;
import app.api.SdkRegistry;
import app.calllog.db.GroupMemberDao;
import app.notify.EventBus;
import app.notify.NotificationCenter3;
import app.notify.UiNotificationCenter;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.KeyedViewListener;
import app.ui.callback.MessageContentListener;
import app.ui.callback.SelectContactListener;
import app.comparators.ContactSortKeyComparator;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.ContactHelper;
import app.util.CountryLookup;
import app.util.DateUtils;
import app.util.FragmentUtils;
import app.util.InputValidator;
import app.util.NotificationQueue;
import app.util.ObjectSerializer;
import app.util.PhoneNumberFormatter;
import app.image.cache.ImageFetcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.DoodleActivity;
import com.valretia.zippie.activities.GifphyActivity;
import com.valretia.zippie.activities.LocationActivity;
import com.valretia.zippie.activities.OwnStickerActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.activities.VodiMediaActivity;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ActionMessageObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageDraftObject;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageWishListContent;
import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.TranslateConversation;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.entities.WishListEntry;
import com.valretia.zippie.entities.giphy.GiphyBaseGifImageObject;
import com.valretia.zippie.entities.giphy.GiphyItemObject;
import com.valretia.zippie.enums.ActionMessageType;
import com.valretia.zippie.enums.AddPhotoFlowMode;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.EllipsizeRange;
import com.valretia.zippie.enums.MessageActionEnum;
import com.valretia.zippie.enums.MessageFromType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.MessageSelectContactType;
import com.valretia.zippie.enums.ModeStart;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SelectContactType;
import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.listeners.sdklisteners.ILoginListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.DelaySearchEditText;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.MediaUtils;
import com.valretia.zippie.views.SizeNotifierRelativeLayout;
import com.valretia.zippie.views.TrimmedTextView;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiFloatingButton;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;
import com.valretia.zippie.views.animationcompat.ObjectAnimatorProxy;
import com.valretia.zippie.views.messageactionview.MessageEnterView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment support select rcs contacts
 */
@SuppressLint("InflateParams")
public class SelectContactFragment extends BaseFragment implements View.OnClickListener,
        UiNotificationCenter.UiObserver, SelectContactListAdapter.SelectionListener, SelectContactListAdapter.CheckStateListener,
        IndexSelectListener, GroupChatManager.GroupChatListener,
        MessageEnterView.MessageEnterViewDelegate, ILoginListener,
        MessageGroupAdapter.OnFilterResultListener, EventBus.EventListener,
        KeyedViewListener<MessageGroupObject> {
    /**
     * Horizontal strip of chosen contacts above the list. onResume gives it a new ContactsAdapter
     * over selectedContacts each time. onSelectionChanged refreshes and scrolls it and hides it
     * when the selection is empty or the mode is BLOCK_LIST.
     */
    public RecyclerView selectedContactsList;
    public ContactsAdapter selectedContactsAdapter;

    /**
     * The attached activity, cast in onAttach and cleared in onDetach. It stays null when the
     * activity does not implement SelectContactListener, so every handoff to it is guarded by a
     * null check.
     */
    public SelectContactListener host;

    public MessageContentListener selectionListener;

    // Used to store data for restoring instance
    public ModeStart mode;
    /**
     * Current selection. onSelectionChanged replaces it with the adapter's list, onActivityCreated
     * reloads it from the adapter's saved state, and bindContacts can create it to hold the
     * initial contact. resolveSelectedContacts removes unusable entries from it in place, so the
     * adapter's list shrinks as well.
     */
    public ArrayList<ContactObject> selectedContacts;
    /**
     * Messages that go with the selection. They come from the "message_object_list" argument for
     * share and forward. resolveSelectedContacts replaces the list with a fresh copy of whatever
     * sendMessages passed, and onDestroyView empties it in every mode except FORWARD_MESSAGE and
     * SHARE.
     */
    public ArrayList<MessageObject> messageObjects;
    /**
     * Group being extended, taken from the "group_id" argument. Its members are loaded in onCreate
     * so already-present contacts can be filtered out. It also feeds the member cap check in
     * onSelectionChanged, inviteToGroupChat and joinGroupIfNeeded.
     */
    public String groupId;
    /**
     * Starts true and is cleared by switchContactType after it starts GroupLoadTask, so groups
     * load at most once per instance. The flag is saved and restored with the instance state.
     */
    public boolean loadGroup = true;

    /**
     * Whether the single selected contact is blocked. It is recomputed by onCountChanged,
     * onSelectionChanged and the EVENT_ID_9, 21 and 23 handlers. It gates the message bar, the
     * block footer and the floating button.
     */
    public boolean isBlocked;
    public ContactObject blockedContact;
    /**
     * Message composer. initView creates it only in START_CHAT mode, so it stays null in every
     * other mode.
     */
    public MessageEnterView messageEnterView;

    public LinearLayout noDataLayout;

    /**
     * Draft map loaded in onCreate from the serialized drafts in SaveData. If deserializing fails
     * or yields null, it starts as an empty MessageDraftObject. saveDraft adds one entry and
     * writes the whole object back.
     */
    public MessageDraftObject draft;

    /**
     * Last slide animation started for the message bar. It is replaced on each show or hide and is
     * reachable through the static getAnimatorSet and setAnimatorSet.
     */
    public AnimatorSetProxy animatorSet;

    /**
     * No conversation exists while recipients are being picked, so there is no id to report.
     */
    @Override
    public String getConversationId() {
        return null;
    }

    @Override
    public TranslateConversation getConversationTranslate() {
        return null;
    }

    /**
     * Confirm button for INVITE_MORE, SHARE, FORWARD_MESSAGE and BLOCK_LIST. It starts hidden in
     * initView. Several callbacks show or hide it from the selection count, the checked group and
     * the block state.
     */
    public VodiFloatingButton floatingButton;

    /**
     * Set only in BLOCK_LIST mode by onSelectionChanged. The floating button reads it to build the
     * id list for requestBlockContacts.
     */
    public ArrayList<ContactObject> selectedBlockContacts;

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_select_contact_lay;
    }

    /**
     * Shadow strip placed above the composer. It is created together with messageEnterView and is
     * hidden or shown with it.
     */
    public View dividerView;
    /**
     * Full candidate list. onCreate starts it empty, ContactLoadTask replaces it with a sorted
     * copy, and onDestroy clears it. An empty list makes onResume reload instead of rebinding.
     */
    public ArrayList<ContactObject> contacts;
    /**
     * Members of groupId, or null without a group. ContactLoadTask uses them to drop contacts
     * whose every detail already belongs to the group.
     */
    public ArrayList<MessageMemberObject> groupMembers;
    /**
     * Passed to the list adapter at construction. onDestroyView stores the adapter's selection
     * here so a recreated adapter starts with it.
     */
    public ArrayList<ContactObject> searchContacts;

    /**
     * Last search query. onPause saves it only when the field is non-empty. On restore, a
     * non-empty value reopens the search bar, and bindContacts uses it to filter the list.
     */
    public String searchText = "";
    public DelaySearchEditText searchEditText;

    public VodiTextView leftTabText;
    public VodiTextView rightTabText;
    public View leftTabIndicator;
    public View rightTabIndicator;

    @Override
    public boolean isShowAutoTranslate() {
        return false;
    }

    public RecyclerView groupListView;
    public MessageGroupAdapter groupAdapter;
    /**
     * Active tab: RECIPIENT shows contacts and GROUP shows groups. onCreate sets RECIPIENT unless
     * the "contact_type" argument says otherwise. It decides what the floating button confirms and
     * whether the contacts listener is registered in onStart.
     */
    public SelectContactType selectContactType;

    /**
     * Confirmation dialog set from outside through setDialog. onPause hides it if it is added or
     * resumed.
     */
    public ConfirmDialog dialog;

    /**
     * Toggled by the keyboard callbacks and the overlay helpers, then saved and restored. Nothing
     * in this class branches on it; it is exposed through isContactListDisabled.
     */
    public boolean listDisabled;

    /**
     * Registered for NOTIFY_UPDATE in onCreate and removed in onDestroy.
     */
    public final NotificationCenter3.NotificationObserver contactsUpdateListener = new RequestNotificationListener(this);

    public RecyclerView contactListView;
    public SelectContactListAdapter contactAdapter;
    /**
     * Filtered selection produced by resolveSelectedContacts. It is what the host, createGroupChat
     * and inviteToGroupChat receive.
     */
    public ArrayList<ContactObject> contactObjectList;

    /**
     * Target group id. It is a generated name for GROUP_CREATE, a conference JID for an existing
     * group found in resolveSelectedContacts or forwardToCheckedGroup, and the raw group id in
     * shareToCheckedGroup.
     */
    public String fullGroupId;
    /**
     * Last value returned by resolveSelectedContacts or set by the checked-group helpers. It is
     * saved and restored with the instance state.
     */
    public MessageSelectContactType selectType;
    /**
     * Messages to forward. resolveSelectedContacts sets it only in FORWARD_MESSAGE mode, for a
     * single chat with a known user or an existing group. handleSelectResult passes it to
     * sendMessageTo.
     */
    public ArrayList<MessageObject> forwardMessages;
    /**
     * RCS user id of the single-chat partner, found on the background thread. It is the draft key
     * and the destination for SINGLE_CHAT.
     */
    public String partnerRcsId;

    /**
     * Contact from the "CONTACT_OBJECT" argument, preselected on the first bind. While it is
     * non-null, the count thresholds for the button and the message bar rise from 0 to 1, so this
     * contact alone does not enable confirming.
     */
    public ContactObject initialContact;
    /**
     * True until bindContacts has added initialContact to the selection, which keeps the
     * preselection from repeating on later binds.
     */
    public boolean handleInitialContact;

    /**
     * showListOverlay overwrites the false assigned here, so listDisabled ends up true after this
     * call.
     */
    @Override
    public void onKeyboardOpened() {
        listDisabled = false;
        showListOverlay();
    }

    /**
     * hideListOverlay resets the flag, so listDisabled ends up false after this call.
     */
    @Override
    public void onKeyboardClosed() {
        listDisabled = true;
        hideListOverlay();
    }

    /**
     * Shows the content_bound_listview layer over the list and dims the list to 20% opacity. Taps
     * on that layer go to OwnerClickListener, which initView installs.
     */
    private void showListOverlay() {
        mLayoutView.findViewById(R.id.content_bound_listview).setVisibility(View.VISIBLE);
        contactListView.setAlpha(0.2f);
        listDisabled = true;
    }

    /**
     * Removes the covering layer, restores full opacity and hides the soft keyboard.
     */
    private void hideListOverlay() {
        mLayoutView.findViewById(R.id.content_bound_listview).setVisibility(View.GONE);
        contactListView.setAlpha(1f);
        Utils.hideKeyboard(mBaseActivity);
        listDisabled = false;
    }

    @Override
    public void onSearchViewFocus() {
        contactListView.setAlpha(1f);
        contactListView.setEnabled(true);
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return mUIHandler;
    }

    /**
     * Slides the composer down by its own height over 300 ms, with MessageEnterHideEndListener
     * attached for the end of the run. The divider is hidden at once. The guard only skips a view
     * that is already GONE, and this method does not change the visibility itself.
     */
    private void hideMessageEnterView() {
        if (messageEnterView != null && messageEnterView.getVisibility() != View.GONE) {
            dividerView.setVisibility(View.GONE);
            animatorSet = new AnimatorSetProxy();
            animatorSet.playTogether(ObjectAnimatorProxy.ofFloat(messageEnterView, "translationY", 0f,
                    messageEnterView.getHeight()));
            animatorSet.addListener(new MessageEnterHideEndListener(this));
            animatorSet.setDuration(300L);
            animatorSet.start();
        }
    }

    /**
     * Makes the composer visible before animating, refreshes its menu label with the recipient
     * name, then slides it from its own height back to zero over 300 ms. The guard keeps an
     * already visible bar from animating again.
     */
    private void showMessageEnterView() {
        if (messageEnterView != null && messageEnterView.getVisibility() != View.VISIBLE) {
            messageEnterView.setVisibility(View.VISIBLE);
            messageEnterView.setTextMenu(getRecipientDisplayName());
            animatorSet = new AnimatorSetProxy();
            animatorSet.playTogether(ObjectAnimatorProxy.ofFloat(messageEnterView, "translationY",
                    messageEnterView.getHeight(), 0f));
            animatorSet.addListener(new AnimatorEndListener(this));
            animatorSet.setDuration(300L);
            animatorSet.start();
        }
    }

    /**
     * Builds the screen. Without an activity nothing is set up.
     */
    @Override
    public void initView(View view) {
        if (getActivity() == null) {
            return;
        }

        // The hint row is shown only when the stored preference asks for it.
        int flag = SaveData.getInstance().isShowHintChatServer() ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.new_chat_hint).setVisibility(flag);

        // The search field belongs to the base toolbar, not to this layout.
        searchEditText = getSearchTextToolbar();

        RelativeLayout layout_left = (RelativeLayout) view.findViewById(R.id.common_left_tab_id);
        RelativeLayout layout_right = (RelativeLayout) view.findViewById(R.id.common_right_tab_id);
        leftTabText = (VodiTextView) view.findViewById(R.id.common_left_tab_text_id);
        rightTabText = (VodiTextView) view.findViewById(R.id.common_right_tab_text_id);
        leftTabText.setText(getResources().getString(R.string.common_contacts_str));
        rightTabText.setText(getResources().getString(R.string.message_select_group_tab));
        leftTabIndicator = view.findViewById(R.id.view_choose_left_tab_id);
        rightTabIndicator = view.findViewById(R.id.view_choose_right_tab_id);

        layout_left.setOnClickListener(this);
        layout_right.setOnClickListener(this);

        //unblock button
        mLayoutView.findViewById(R.id.btn_unblock).setOnClickListener(this);

        // Set up RecyclerView
        groupListView = (RecyclerView) view.findViewById(R.id.message_select_contact_group_list_id);
        groupListView.setHasFixedSize(true);

        VodiLinearLayoutManager mLinearLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        groupListView.setLayoutManager(mLinearLayoutManager);

        selectedContactsList = (RecyclerView) view.findViewById(R.id.select_contact_horizontal_id);
        selectedContactsList.setHasFixedSize(true);

        // The horizontal strip uses a VodiLinearLayoutManager built on the application context,
        // turned to HORIZONTAL.
        LinearLayoutManager horizontalLL
                = new VodiLinearLayoutManager(ZippieApplication.instance);

        horizontalLL.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedContactsList.setLayoutManager(horizontalLL);

        noDataLayout = (LinearLayout) view.findViewById(R.id.contactlist_main_no_data_contact_found_ln_id);
        VodiButton btAddNewContact = (VodiButton) view.findViewById(R.id.btn_add_new_contact);
        btAddNewContact.setOnClickListener(this);

        // The root view must be a SizeNotifierRelativeLayout. The composer is added to it and also
        // receives it in initData.
        SizeNotifierRelativeLayout contentView = (SizeNotifierRelativeLayout) view;

        // A composer left over from an earlier view is destroyed first. Its delegate is dropped
        // and every child of its old parent is removed, so two composers never share one screen.
        if (mode == ModeStart.START_CHAT) {
            if (messageEnterView != null) {
                messageEnterView.onDestroy();
                ViewGroup parent = (ViewGroup) messageEnterView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                messageEnterView.setMessageEnterViewDelegate(null);
                messageEnterView = null;
            }

            // The composer is pinned to the bottom. It receives its id before the divider is
            // added, because the divider is placed ABOVE that id.
            messageEnterView = new MessageEnterView(getActivity());
            messageEnterView.initData(getActivity(), this, (SizeNotifierRelativeLayout) mLayoutView, new ArrayList<>(), true, true, this,
                    FragmentUtils.getChildFragmentManagerCompat(this));
            messageEnterView.setId(R.id.message_select_contacts_enter_view_id);
            contentView.addView(messageEnterView, LayoutHelper.createRelative(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM));

            // The divider is 5 high and uses the drop-shadow drawable rotated 180 degrees, so the
            // shadow falls upward onto the list.
            dividerView = new View(getActivity());
            dividerView.setId(R.id.message_select_contacts_divider_enter_view_id);
            dividerView.setBackgroundResource(R.drawable.common_drop_shadow);
            dividerView.setRotation(180);

            contentView.addView(dividerView, LayoutHelper.createRelative(ViewGroup.LayoutParams.MATCH_PARENT, 5, RelativeLayout.ABOVE,
                    R.id.message_select_contacts_enter_view_id));
        }

        contactListView = (RecyclerView) view.findViewById(R.id.message_select_contact_list_id);
        contactListView.setHasFixedSize(true);

        VodiLinearLayoutManager contactLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        contactListView.setLayoutManager(contactLayoutManager);

        // The adapter receives the group members, the candidates, the mode and the restored
        // selection. The fragment is registered as phone selector, selection listener and check
        // listener, so taps come back through onPhoneRequested, onSelectionChanged and
        // onCountChanged.
        contactAdapter = new SelectContactListAdapter(mBaseActivity, groupMembers, contacts, mode, searchContacts);
        contactAdapter.setPhoneSelector(this);
        contactAdapter.setListener(this);
        contactListView.setAdapter(contactAdapter);
        contactAdapter.setCheckListener(this);

        floatingButton = (VodiFloatingButton) mLayoutView.findViewById(R.id.main_floating_action_id);

        // Remove the button margins below Lollipop
        if (Build.VERSION.SDK_INT < 21) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatingButton.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            floatingButton.setLayoutParams(params);
        }
        floatingButton.setOnClickListener(this);
        floatingButton.setBitmap(R.drawable.message_add_member_draw);

        // The button stays hidden until a selection callback decides it should show.
        floatingButton.hide();
        // isChat stays true only for START_CHAT. Every other mode, and a null mode, clears it.
        // Only a chat shows the composer on first layout.
        boolean isChat = true;
        if (mode != null) {
            switch (mode) {
                case INVITE_MORE:
                    updateTitle(getActivity().getResources().getString(R.string.message_select_contact_add_people_str));
                    isChat = false;
                    break;
                case START_CHAT:
                    updateTitle(getActivity().getResources().getString(R.string.message_title_new_chat_str));
                    break;
                case SHARE:
                    updateTitle(getActivity().getResources().getString(R.string.message_select_recipients_str));
                    isChat = false;
                    break;
                case FORWARD_MESSAGE:
                    updateTitle(getActivity().getResources().getString(R.string.message_select_recipients_str));
                    isChat = false;
                    break;
                case BLOCK_LIST:
                    updateTitle(getActivity().getResources().getString(R.string.message_select_someone_str));
                    isChat = false;
                    break;
                default:
                    isChat = false;
                    break;
            }
            // These three modes resize the window for the keyboard so the list and the floating
            // button stay reachable.
            if (mode == ModeStart.INVITE_MORE || mode == ModeStart.SHARE ||
                    mode == ModeStart.FORWARD_MESSAGE) {
                mBaseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } else {
            isChat = false;
        }

        // A recreated view keeps an existing START_CHAT selection. Only then is the composer
        // visible right away, with its label refreshed; otherwise it and the divider start GONE.
        if (messageEnterView != null) {
            if (isChat && selectedContacts != null && selectedContacts.size() > 0 && mode != ModeStart.BLOCK_LIST) {
                messageEnterView.setVisibility(View.VISIBLE);
                messageEnterView.setTextMenu(getRecipientDisplayName());
                dividerView.setVisibility(View.VISIBLE);
            } else {
                messageEnterView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        }

        Utils.hideKeyboardFrom(getActivity(), contactListView);
        Utils.hideKeyboardFrom(getActivity(), groupListView);

        // Only one of the two containers is visible: contacts for RECIPIENT, groups for anything
        // else.
        if (selectContactType == SelectContactType.RECIPIENT) {
            mLayoutView.findViewById(R.id.message_select_contact_center).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.message_select_contact_group_center).setVisibility(View.GONE);
        } else {
            mLayoutView.findViewById(R.id.message_select_contact_center).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.message_select_contact_group_center).setVisibility(View.VISIBLE);
        }

        // The tab bar itself is hidden. For FORWARD_MESSAGE and SHARE the tab styling still
        // follows selectContactType before switchContactType runs.
        view.findViewById(R.id.message_select_contact_tab_id).setVisibility(View.GONE);
        if (mode == ModeStart.FORWARD_MESSAGE || mode == ModeStart.SHARE) {
            if (selectContactType == SelectContactType.RECIPIENT) {
                highlightTab(leftTabText, rightTabText);
                showTabIndicator(leftTabIndicator, rightTabIndicator);
            } else {
                highlightTab(rightTabText, leftTabText);
                showTabIndicator(rightTabIndicator, leftTabIndicator);
            }

            switchContactType(selectContactType);
        }

        // FORWARD_MESSAGE and SHARE keep the base header. Every other mode gets the main toolbar
        // with the search icon.
        if (!(mode == ModeStart.FORWARD_MESSAGE || mode == ModeStart.SHARE)) {
            initialMainHeader();
        }

        mBaseActivity.findViewById(R.id.common_title_lay_id).setOnClickListener(new CheckedClickListener(this));
        mLayoutView.findViewById(R.id.select_contact_horizontal_id).setOnClickListener(new SubmitClickListener(this));
        mLayoutView.findViewById(R.id.message_select_contact_center).setOnClickListener(new ConditionalClickListener(this));
        mLayoutView.findViewById(R.id.content_bound_listview).setOnClickListener(new OwnerClickListener(this));
    }

    /**
     * Restores the composer first. The adapter then restores its own selection, which becomes
     * selectedContacts before the field values are read back. The keys must match those written in
     * onSaveInstanceState.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (messageEnterView != null) {
            messageEnterView.onActivityCreated(savedInstanceState);
        }
        if (contactAdapter != null) {
            contactAdapter.restoreState(savedInstanceState);
            selectedContacts = contactAdapter.getSelected();
        }
        Bundle data = savedInstanceState;

        // Only use savedInstanceState if it existed
        if (data != null) {
            selectType = (MessageSelectContactType) savedInstanceState.getSerializable("mType");
            mode = (ModeStart) savedInstanceState.getSerializable("mMode");
            contacts = savedInstanceState.getParcelableArrayList("mList");
            groupId = savedInstanceState.getString("mGroupId");
            groupMembers = savedInstanceState.getParcelableArrayList("mGroupMembers");
            searchText = savedInstanceState.getString("mSearchContactStr");
            searchContacts = savedInstanceState.getParcelableArrayList("mListContactSearch");
            messageObjects = savedInstanceState.getParcelableArrayList("mMessageObjectList");
            contactObjectList = savedInstanceState.getParcelableArrayList("mContactObjectList");
            fullGroupId = savedInstanceState.getString("mFullGroupId");
            forwardMessages = savedInstanceState.getParcelableArrayList("mMessageForwardObjects");
            partnerRcsId = savedInstanceState.getString("mPartnerRCSID");
            loadGroup = savedInstanceState.getBoolean("mIsLoadGroup");
            selectContactType = (SelectContactType) savedInstanceState.getSerializable("mSelectContactType");
            listDisabled = savedInstanceState.getBoolean("mIsDisableListView");
            initialContact = savedInstanceState.getParcelable("mInitialContactObject");
            handleInitialContact = savedInstanceState.getBoolean("mHandleInitialContact");

            // The bundle is emptied once read, so nothing later in the lifecycle sees these values
            // a second time.
            data.clear();
        }
        // A search that was active when the state was saved is reopened with its text.
        if (!TextUtils.isEmpty(searchText)) {
            showSearch(searchText);
        }
    }

    /**
     * Sets up the normal toolbar: search or main mode from searchText, an empty status, the left
     * action, and a search icon whose click goes to ClearTextClickListener. The title depends on
     * the mode. The composer slides in only for START_CHAT with a non-empty selection that is not
     * blocked.
     */
    public void initialMainHeader() {
        boolean isChat = false;
        showMainOrSearch(TextUtils.isEmpty(searchText));
        setStatusToolbar("", 0f, false);
        setActionLeftToolbar();
        View v = createActionRightView(R.layout.common_search_icon_lay);
        ViewGroup group = getViewGroup();
        v.setOnClickListener(new ClearTextClickListener(this));
        group.addView(v);
        setActionRightToolBar(group);
        if (getTitleToolBarLay() != null) {
            getTitleToolBarLay().setClickable(false);
        }
        String title;
        if (mode != null) {
            switch (mode) {
                case INVITE_MORE:
                    title = getResources().getString(R.string.message_select_contact_add_people_str);
                    setTitleToolbar(title, 0f);
                    break;
                case START_CHAT:
                    isChat = true;
                    title = getResources().getString(R.string.message_title_new_chat_str);
                    setTitleToolbar(title, 0f);
                    break;
                case SHARE:
                    title = getResources().getString(R.string.message_select_recipients_str);
                    setTitleToolbar(title, 0f);
                    break;
                case FORWARD_MESSAGE:
                    title = getResources().getString(R.string.message_select_recipients_str);
                    setTitleToolbar(title, 0f);
                    break;
                default:
                    break;
            }
        }

        if (messageEnterView != null) {
            if (isChat && selectedContacts != null && selectedContacts.size() > 0 && !isBlocked) {
                showMessageEnterView();
            } else {
                hideMessageEnterView();
            }
        }
    }

    /**
     * A failed cast is swallowed and host remains null. Every use of host checks for that.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            host = (SelectContactListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_add_new_contact:
                // Opens the system insert-contact screen with request code 1011. onFragmentResult
                // has no branch for 1011, so the result falls through to the composer.
                ContactHelper.insertContactIntent(null, null, getActivity(), 1011);
                break;

            // Asks for confirmation before unblocking. RemoveContactListener receives the dialog's
            // answer.
            case R.id.btn_unblock:

                DeleteAvatarDialog unblockDialog = DeleteAvatarDialog.newInstance(getActivity(), getActivity().getResources().getString(R.string.contact_detail_dialog_unblock_str),
                        null, getActivity().getResources().getString(R.string.contact_detail_unblockstr));

                unblockDialog.setListener(new RemoveContactListener(this, unblockDialog));

                unblockDialog.showFromActivity(mBaseActivity);
                break;
            // Switching tabs reloads nothing when the tab is already active, but the floating
            // button is still recomputed for the shown tab.
            case R.id.common_left_tab_id:
                if (selectContactType != SelectContactType.RECIPIENT) {
                    switchContactType(SelectContactType.RECIPIENT);
                }
                updateFloatingButton();

                break;
            case R.id.common_right_tab_id:
                if (selectContactType != SelectContactType.GROUP) {
                    switchContactType(SelectContactType.GROUP);
                }

                updateFloatingButton();
                break;
            // The loading dialog goes up before the branch. A block request or a group operation
            // closes it in its callback, and sendMessages closes it in handleSelectResult.
            case R.id.main_floating_action_id:
                showLoadingDialogNotCancel();
                if (mode == ModeStart.BLOCK_LIST) {
                    // Only local contact ids go into the request. Recording the request id lets
                    // didReceivedNotificationAPI accept the matching EVENT_ID_20 reply.
                    if (selectedBlockContacts != null && selectedBlockContacts.size() > 0) {
                        ArrayList<Integer> idList = new ArrayList<>();
                        for (int i = 0; i < selectedBlockContacts.size(); i++) {
                            idList.add(selectedBlockContacts.get(i).getId());
                        }

                        AppRequest mRequest = SdkRegistry.getInstance().getSettings().requestBlockContacts(idList);
                        mRequestHashMap.put(mRequest.id, mRequest);
                    }
                } else if (selectContactType != SelectContactType.GROUP) {
                    if (mode == ModeStart.FORWARD_MESSAGE || mode == ModeStart.SHARE) {
                        sendMessages(messageObjects);
                    } else {
                        sendMessages(null);
                    }
                } else {
                    if (mode == ModeStart.FORWARD_MESSAGE) {
                        showLoadingDialogNotCancel();
                        forwardToCheckedGroup();

                    } else if (mode == ModeStart.SHARE) {
                        showLoadingDialogNotCancel();
                        shareToCheckedGroup();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * onItemClick keeps at most one group checked, so the first checked group is the target. Its
     * id becomes a conference JID before forwarding. When nothing is checked, fullGroupId keeps
     * whatever value it had before.
     */
    private void forwardToCheckedGroup() {
        if (groupAdapter != null && groupAdapter.getGroups() != null && !groupAdapter.getGroups().isEmpty()) {
            for (int n = 0; n < groupAdapter.getGroups().size(); n++) {
                MessageGroupObject group = groupAdapter.getGroups().get(n);
                if (group.isCheck()) {
                    fullGroupId = ContactHelper.resolveConferenceJid(group.getMessageGroupId());
                    break;
                }
            }

            if (!TextUtils.isEmpty(fullGroupId)) {
                selectType = MessageSelectContactType.GROUP_EXIST;
                sendMessageTo(fullGroupId, messageObjects);
            } else {
                dismissLoadingDialogNotCancel();
            }
        }
    }

    /**
     * Unlike forwarding, sharing hands the raw group id to the host without converting it to a
     * conference JID, and sends nothing itself.
     */
    private void shareToCheckedGroup() {
        if (groupAdapter != null && groupAdapter.getGroups() != null && !groupAdapter.getGroups().isEmpty()) {
            for (int n = 0; n < groupAdapter.getGroups().size(); n++) {
                MessageGroupObject group = groupAdapter.getGroups().get(n);
                if (group.isCheck()) {
                    fullGroupId = group.getMessageGroupId();
                    break;
                }
            }

            if (!TextUtils.isEmpty(fullGroupId)) {
                selectType = MessageSelectContactType.GROUP_EXIST;
                dismissLoadingDialogNotCancel();

                if (host != null) {
                    host.onFinishSelectContact(contactObjectList, mode, fullGroupId,
                            messageObjects, MessageSelectContactType.GROUP_EXIST);
                }
            } else {
                dismissLoadingDialogNotCancel();
            }
        }
    }

    /**
     * Scans the adapter's groups and stops at the first checked one. With no adapter or no groups
     * it returns false.
     */
    private boolean hasCheckedGroup() {
        if (groupAdapter != null && groupAdapter.getGroups() != null && !groupAdapter.getGroups().isEmpty()) {
            for (int n = 0; n < groupAdapter.getGroups().size(); n++) {
                MessageGroupObject group = groupAdapter.getGroups().get(n);
                if (group.isCheck()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Label for the composer menu. One contact gives the first name, else the last name, else the
     * first phone. For example, a contact with no names and phones ["+15550100"] yields
     * "+15550100". Two or more give the "your friends" string, and no selection gives "". A single
     * contact with no names and an empty phone list has no fallback here.
     */
    private String getRecipientDisplayName() {
        String name = "";
        if (selectedContacts != null && selectedContacts.size() > 0) {
            if (selectedContacts.size() == 1) {
                ContactObject obj = selectedContacts.get(0);
                if (obj != null) {
                    name = obj.getFirstName();
                    if (TextUtils.isEmpty(name)) {
                        name = obj.getLastName();
                        if (TextUtils.isEmpty(name)) {
                            name = obj.getListPhone().get(0);
                        }
                    }
                }
            } else {
                name = getActivity().getResources().getString(R.string.message_detail_your_friends_str);
            }
        }
        return name;
    }

    /**
     * Works only when exactly one contact is selected, otherwise it returns "". The contact's own
     * RCS id wins. Otherwise the first phone is looked up and the first matching detail's RCS id
     * is used.
     */
    private String getRecipientRcsUserId() {
        String rcsUserId = "";
        if (selectedContacts != null && selectedContacts.size() == 1) {
            ContactObject model = selectedContacts.get(0);
            if (!TextUtils.isEmpty(model.getRcsUserid())) {
                rcsUserId = model.getRcsUserid();
            } else if (model != null && model.getListPhone() != null && model.getListPhone().size() > 0) {
                List<ContactInfoDetail> listEntries = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(model.getListPhone().get(0));
                if (listEntries != null && listEntries.size() > 0 && !TextUtils.isEmpty(listEntries.get(0).getRCSUserId())) {
                    rcsUserId = listEntries.get(0).getRCSUserId();
                }
            }
        }
        return rcsUserId;
    }

    /**
     * Recounts after a checkbox change. For a single recipient in START_CHAT, FORWARD_MESSAGE or
     * SHARE, the block flag is refreshed. A contact with a local id is checked by its first phone,
     * and a contact without one by its RCS id. The RCS path only ever sets the flag, never clears
     * it.
     */
    @Override
    public void onCountChanged(int count) {
        if (getActivity() == null) {
            return;
        }
        if ((mode == ModeStart.START_CHAT
                || mode == ModeStart.FORWARD_MESSAGE
                || mode == ModeStart.SHARE)
                && selectedContacts.size() == 1) {

            ContactObject obj = selectedContacts.get(0);
            if (obj.getId() > 0) {
                if (obj != null && obj.getListPhone() != null && obj.getListPhone().size() > 0) {
                    String phoneNumber = obj.getListPhone().get(0);
                    isBlocked = MessageUtil.isBlockCheck(phoneNumber);

                }
            } else {
                String rcsUserId = obj.getRcsUserid();
                if (!TextUtils.isEmpty(rcsUserId)) {
                    if (MessageUtil.isBlockCheck(rcsUserId)) {
                        isBlocked = true;
                    }
                }
            }

            if (isBlocked) {
                mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.VISIBLE);
                hideMessageEnterView();
                showBlockedContactName(obj);
                blockedContact = obj;
            }
        } else {
            isBlocked = false;
            mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.GONE);
        }


        // initialContact raises the threshold, so with a preselected contact the button shows only
        // from a count of 2. For example, count 1 with initialContact set hides it, and count 1
        // without initialContact shows it unless blocked.
        boolean isRemoveHasInitialContact = initialContact != null;
        String title = "";

        if (mode == ModeStart.START_CHAT) {
            title = getActivity().getResources().getString(R.string.message_title_new_chat_str);
            // Two or more picks in START_CHAT turn the title into the new-group form with the
            // count, such as 3 for three contacts.
            if (selectedContacts != null && selectedContacts.size() > 1) {
                title = String.format(getActivity().getResources().getString(R.string.message_title_new_group_str), "" + selectedContacts.size());
            }
            updateTitle(title);
        }

        if ((mode == ModeStart.INVITE_MORE || mode == ModeStart.SHARE ||
                mode == ModeStart.FORWARD_MESSAGE) && selectContactType == SelectContactType.RECIPIENT) {
            if (count > (isRemoveHasInitialContact ? 1 : 0) && !isBlocked) {
                floatingButton.show();
            } else {
                floatingButton.hide();
            }
        }
    }

    /**
     * Starts an account lookup for a typed number. The request id is kept so onReceivedDataFromApi
     * can match the reply, and the loading dialog stays up until then.
     */
    @Override
    public void onPhoneRequested(String phone) {
        showLoadingDialogNotCancel();
        AppRequest mRequest = SdkRegistry.getInstance().getChat().getAccountInfoByPhone(phone);
        if (mRequest != null)
        {
            this.mRequestHashMap.put(mRequest.id, mRequest);
        }
    }

    /**
     * A non-empty argument is shown as the error text. An empty one shows the fixed not-a-number
     * dialog.
     */
    @Override
    public void onInputPhone(String number) {
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(number)) {
            CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title), number).showFromActivity(mBaseActivity);
        } else {
            CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_custom_dialog_not_yp_number_str), getActivity().getResources().getString(R.string.common_custom_dialog_not_yp_number_msg_str)).showFromActivity(mBaseActivity);
        }
    }

    /**
     * Only EVENT_ID_9 is handled. For one recipient in the three sending modes, the block state is
     * re-evaluated. Unlike onSelectionChanged, the composer is shown again when the contact is no
     * longer blocked.
     */
    @Override
    public void didReceivedNotification(final int eventId, final Bundle args) {
        if (eventId == UiNotificationCenter.EVENT_ID_9) {
            if ((mode == ModeStart.START_CHAT || mode == ModeStart.FORWARD_MESSAGE || mode == ModeStart.SHARE)
                    && selectedContacts.size() == 1) {

                ContactObject obj = selectedContacts.get(0);
                if (obj.getId() > 0) {
                    if (obj != null && obj.getListPhone() != null && obj.getListPhone().size() > 0) {
                        String phoneNumber = obj.getListPhone().get(0);
                        isBlocked = MessageUtil.isBlockCheck(phoneNumber);
                    }
                } else {
                    String rcsUserId = obj.getRcsUserid();
                    if (!TextUtils.isEmpty(rcsUserId)) {
                        if (MessageUtil.isBlockCheck(rcsUserId)) {
                            isBlocked = true;
                        }
                    }
                }

                if (isBlocked) {
                    mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.VISIBLE);
                    hideMessageEnterView();
                    showBlockedContactName(obj);
                } else {
                    mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.GONE);
                    showMessageEnterView();
                    showBlockedContactName(obj);
                }
            }
        }
    }

    /**
     * Only replies to requests this fragment recorded are handled. Removing the id first means a
     * repeated reply is ignored. Every accepted reply ends with the loading dialog dismissed.
     */
    @Override
    public void didReceivedNotificationAPI(final int eventId, final Bundle args, int requestId) {
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }
        mRequestHashMap.remove(requestId);
        // Block-list reply. The privacy fragment, found by its tag, is told a block was added. Any
        // error is shown, and the screen goes back either way.
        if (eventId == UiNotificationCenter.EVENT_ID_20) {

            if (mBaseActivity != null && !mBaseActivity.isFinishing()) {
                Fragment fragment = mBaseActivity.getFragmentManager().findFragmentByTag("settings_privacy_bolc_use_fragment");
                if (fragment != null && fragment instanceof BlockListFragment) {
                    BlockListFragment frag = (BlockListFragment) fragment;
                    frag.setHasNewBlock(true);
                }

                if (args.containsKey("key_message_error")) {
                    String msg = args.getString("key_message_error");
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg).showFromActivity(mBaseActivity);
                }

                backFragment();
            }

        } else if (eventId == UiNotificationCenter.EVENT_ID_21) {
            boolean isBlock = args.getBoolean("IS_BLOCKED");
            if (!isBlock) {
                showMessageEnterView();
                mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.GONE);
            }
            isBlocked = isBlock;

            updateFloatingButton();

            if (args.containsKey("key_message_error")) {
                String msg = args.getString("key_message_error");
                CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg).showFromActivity(mBaseActivity);
            }

        } else if (eventId == UiNotificationCenter.EVENT_ID_23) {
            mRequestHashMap.remove(requestId);
            boolean isBlock = args.getBoolean("IS_BLOCKED");
            if (!isBlock) {
                showMessageEnterView();
                mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.GONE);
            }
            isBlocked = isBlock;

            updateFloatingButton();

            if (args.containsKey("key_message_error")) {
                String msg = args.getString("key_message_error");
                CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg).showFromActivity(mBaseActivity);
            }

        }
        dismissLoadingDialogNotCancel();
    }


    /**
     * The contacts listener is attached only when the contacts tab is active at start. onStop
     * removes it under the same test.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (selectContactType == SelectContactType.RECIPIENT) {
            SdkRegistry.getInstance().getContacts().addListener(this);
        }
        SdkRegistry.getInstance().getLogin().addLoginListener(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        if (selectContactType == SelectContactType.RECIPIENT) {
            SdkRegistry.getInstance().getContacts().removeListener(this);
        }
        SdkRegistry.getInstance().getLogin().removeLoginListener(this);

        if (messageEnterView != null) {
            messageEnterView.onStop();
        }
    }

    /**
     * Reads the start arguments before any view exists. With "group_id", the current members come
     * from GroupMemberDao at once. Without it, groupId and groupMembers are cleared so no member
     * filtering happens.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        selectContactType = SelectContactType.RECIPIENT;
        contacts = new ArrayList<>();
        // Get data from arguments
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("mode")) {
                mode = (ModeStart) arguments.getSerializable("mode");
            }
            if (arguments.containsKey("group_id")) {
                groupId = arguments.getString("group_id");
                groupMembers = new ArrayList<>(GroupMemberDao.getInstance().getGroupMembers(groupId));
            } else {
                groupId = null;
                groupMembers = null;
            }
            if (arguments.containsKey("message_object_list")) {
                messageObjects = new ArrayList<>();
                messageObjects = arguments.getParcelableArrayList("message_object_list");
            }

            // A preselected contact is queued for the first bindContacts.
            if (arguments.containsKey("CONTACT_OBJECT")) {
                initialContact = arguments.getParcelable("CONTACT_OBJECT");
                handleInitialContact = true;
            }

            if (arguments.containsKey("contact_type")) {
                selectContactType = (SelectContactType) arguments.getSerializable("contact_type");
            }
        }


        // A broken or missing stored draft leaves draft null. The next step replaces that with an
        // empty object, so saveDraft can always write.
        try {
            draft = (MessageDraftObject) ObjectSerializer.deserialize(SaveData.getInstance().getDrafts());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (draft == null) {
            draft = new MessageDraftObject();
        }

        // The observers registered here are the ones onDestroy removes.
        NotificationCenter3.getInstance().addObserver(contactsUpdateListener, NotificationCenter3.NOTIFY_UPDATE);
        EventBus.getInstance().addListener(this, EventBus.API_DATA);

        UiNotificationCenter.getInstance().addObserver(this, UiNotificationCenter.EVENT_ID_20);
        UiNotificationCenter.getInstance().addObserver(this, UiNotificationCenter.EVENT_ID_21);
        UiNotificationCenter.getInstance().addObserver(this, UiNotificationCenter.EVENT_ID_23);
        UiNotificationCenter.getInstance().addObserver(this, UiNotificationCenter.EVENT_ID_9);

        // Remove the title icon drawable
        if (getIconTitleToolbarLay() != null) {
            ((TextView) getIconTitleToolbarLay()).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Unregisters what onCreate registered and resets the hand-off state. The notification queue
     * restarts after super.onDestroy. The search callback and the adapter's phone selector are
     * cleared last.
     */
    @Override
    public void onDestroy() {
        NotificationCenter3.getInstance().removeObserverForAll(contactsUpdateListener);

        if (messageEnterView != null) {
            messageEnterView.onDestroy();
        }

        contactObjectList = new ArrayList<>();
        fullGroupId = null;

        messageObjects = new ArrayList<>();

        if (contacts != null) {
            contacts.clear();
        }

        NotificationCenter3.getInstance().removeObserver(contactsUpdateListener, NotificationCenter3.NOTIFY_UPDATE);
        EventBus.getInstance().removeListener(this, EventBus.API_DATA);

        UiNotificationCenter.getInstance().removeObserver(this, UiNotificationCenter.EVENT_ID_20);
        UiNotificationCenter.getInstance().removeObserver(this, UiNotificationCenter.EVENT_ID_21);
        UiNotificationCenter.getInstance().removeObserver(this, UiNotificationCenter.EVENT_ID_23);
        UiNotificationCenter.getInstance().removeObserver(this, UiNotificationCenter.EVENT_ID_9);

        super.onDestroy();
        NotificationQueue.getInstance().startQueue();

        if (searchEditText != null) {
            searchEditText.removeCallBack();
        }

        if (contactAdapter != null) {
            contactAdapter.setPhoneSelector(null);
        }
    }


    /**
     * Handles results from the pickers opened in notify: 1014 photo preview, 1002 album or all
     * photos, 1015 GIF, 1016 handwriting, 1017 location, 1018 video album, 1019 own sticker. A
     * confirmed result becomes messages for sendMessages. A cancelled photo result puts the kept
     * selection back into the composer's photo picker.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1014) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras().containsKey("CURRENT_PHOTO_KEY")) {
                    ArrayList<PhotoEntry> selectedPhotos = data.getParcelableArrayListExtra("CURRENT_PHOTO_KEY");
                    sendMessages(buildPhotoMessages(selectedPhotos));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null && data.getExtras().containsKey("CURRENT_PHOTO_KEY")) {
                    ArrayList<PhotoEntry> selectedPhotos = data.getParcelableArrayListExtra("CURRENT_PHOTO_KEY");
                    messageEnterView.mMessageDetailPhotoFragment.setSelectedPhotos(selectedPhotos);
                    messageEnterView.onUpdateSelectList(selectedPhotos);
                }
            }

        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras().containsKey("CURRENT_PHOTO_KEY")) {
                    ArrayList<PhotoEntry> selected = data.getParcelableArrayListExtra("CURRENT_PHOTO_KEY");
                    sendMessages(buildPhotoMessages(selected));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null && data.getExtras().containsKey("CURRENT_PHOTO_KEY")) {
                    ArrayList<PhotoEntry> selectedPhotos = data.getParcelableArrayListExtra("CURRENT_PHOTO_KEY");
                    messageEnterView.mMessageDetailPhotoFragment.setSelectedPhotos(selectedPhotos);
                    messageEnterView.onUpdateSelectList(selectedPhotos);
                }
            }

        } else if (requestCode == 1015) {

            // The GIF starts at 200 by 200 with empty URLs. The fixed-height rendition supplies
            // the preview WebP, the URL and any positive size; a zero width or height keeps 200. A
            // downsampled URL, when present, replaces the full URL.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("giphyItemObject")) {
                GiphyItemObject obj = data.getParcelableExtra("giphyItemObject");
                if (obj != null) {
                    GiphyBaseGifImageObject fixedHeight = obj.getGifImages().getFixedHeight();
                    String url = "";
                    String previewUrl = "";
                    int width = 200;
                    int height = 200;

                    if (fixedHeight != null) {
                        previewUrl = obj.getGifImages().getFixedHeight().getWebpUrl();
                        url = obj.getGifImages().getFixedHeight().getUrl();
                        width = obj.getGifImages().getFixedHeight().getWidth() > 0 ? obj.getGifImages().getFixedHeight().getWidth() : 200;
                        height = obj.getGifImages().getFixedHeight().getHeight() > 0 ? obj.getGifImages().getFixedHeight().getHeight() : 200;
                    }

                    if (obj.getGifImages().getFixedHeightDownsampled() != null
                            && !TextUtils.isEmpty(obj.getGifImages().getFixedHeightDownsampled().getUrl())) {
                        url = obj.getGifImages().getFixedHeightDownsampled().getUrl();
                    }


                    MessageObject object = MessageObject.fromContentBody("", obj.getId(), url, previewUrl, width, height);
                    List<MessageObject> m = new ArrayList<>();
                    m.add(object);
                    sendMessages(m);

                    // The GIF is saved to the recent list only when it has an id and a
                    // fixed-height URL.
                    if (obj.getId() != null && fixedHeight != null && obj.getGifImages().getFixedHeight().getUrl() != null) {
                        Utils.saveRecentGif(obj);
                    }
                }

            }
        } else if (requestCode == 1016) {
            // A handwriting image is sent with the size of the decoded bitmap at the returned
            // path.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("iPath")) {
                    String path = data.getStringExtra("iPath");
                    if (path != null) {
                        MessageObject handWriteObject = new MessageObject("", "", DateUtils.now(), path, OutgoingMessageStatusType.SENDING.getTypeCode(), MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode());

                        Bitmap img = BitmapHelper.getInstance().loadFile(path);
                        handWriteObject.getMessageContentBodyObject().setWidth(String.valueOf(img.getWidth()));
                        handWriteObject.getMessageContentBodyObject().setHeight(String.valueOf(img.getHeight()));
                        List<MessageObject> m = new ArrayList<>();
                        m.add(handWriteObject);
                        sendMessages(m);
                    }
                }
            }

        }

        // Send current location
        if (requestCode == 1017) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("key_message_object_v2")) {
                MessageObject locationObj = data.getParcelableExtra("key_message_object_v2");
                if (locationObj != null) {
                    List<MessageObject> m = new ArrayList<>();
                    m.add(locationObj);
                    sendMessages(m);
                }
            }
            // Send video
        } else if (requestCode == 1018) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("key_message_object_v2")) {
                MessageObject videoObject = data.getParcelableExtra("key_message_object_v2");
                if (videoObject != null) {
                    List<MessageObject> m = new ArrayList<>();
                    m.add(videoObject);
                    sendMessages(m);
                }
            }

        } else if (requestCode == 1019) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("OwnStickerObject")) {
                OwnStickerObject object = data.getParcelableExtra("OwnStickerObject");
                if (object != null) {
                    MessageObject object1 = new MessageObject(null, "", DateUtils.now(), object.getFilePath(),
                            OutgoingMessageStatusType.SENDING.getTypeCode(), MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode(),
                            object.isGif(), object.getWidth(), object.getHeight());
                    List<MessageObject> mList = new ArrayList<>();
                    mList.add(object1);
                    sendMessages(mList);
                }
            }

        } else {
            if (messageEnterView != null) {
                messageEnterView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Keeps the adapter's selection in searchContacts for the next adapter. Messages survive only
     * for FORWARD_MESSAGE and SHARE, which still need them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchContacts = contactAdapter.getSelected();
        if (mode != ModeStart.FORWARD_MESSAGE && mode != ModeStart.SHARE) {
            messageObjects = new ArrayList<>();
        }
    }

    /**
     * Receives composer actions. Each sending case wraps its content in a list for sendMessages.
     * Picker cases open an activity whose result returns through onFragmentResult under the
     * matching request code.
     */
    @Override
    public void notify(MessageEnterView.MessageEnterViewDelegateType type, HashMap<String, Object> args) {
        if (type != null) {
            switch (type) {

                case MESSAGE_SEND:
                    // A text message carries the "KEY_TRANSLATION" value only when it is a
                    // TranslateObject.
                    if (args != null) {
                        String text = (String) args.get("KEY_MESSAGE");
                        MessageObject o = new MessageObject("", text, DateUtils.now(), 0,
                                MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode());
                        if (args.containsKey("KEY_TRANSLATION")) {
                            Object translation = args.get("KEY_TRANSLATION");
                            if (translation != null && translation instanceof TranslateObject) {
                                o.setTranslateObject((TranslateObject) translation);
                            }
                        }
                        List<MessageObject> mList = new ArrayList<>();
                        mList.add(o);
                        sendMessages(mList);
                    }
                    break;

                // Recording clears and closes the search, hides the keyboard, restores the main
                // toolbar and covers the header with the recorder overlay.
                case START_RECORDING:
                    searchEditText.setText("");
                    Utils.hideKeyboardFrom(getActivity(), searchEditText);
                    showMainOrSearch(true);

                    mBaseActivity.findViewById(R.id.recorder_overlay_header_id).setVisibility(View.VISIBLE);
                    break;

                case CANCEL_RECORDING:
                    mBaseActivity.findViewById(R.id.recorder_overlay_header_id).setVisibility(View.GONE);
                    break;

                // The audio message gets its duration both as a number and as a formatted playing
                // time. KEY_DURATION must be present, because it is unboxed straight to int.
                case FINISH_RECORDING:
                    mBaseActivity.findViewById(R.id.recorder_overlay_header_id).setVisibility(View.GONE);
                    if (args != null) {
                        String path = (String) args.get("KEY_PATH");
                        int duration = (Integer) args.get("KEY_DURATION");
                        MessageObject o = new MessageObject(null, "", DateUtils.now(), path, OutgoingMessageStatusType.SENDING.getTypeCode(),
                                MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode());
                        o.getMessageContentBodyObject().setDurationTime(duration);
                        o.setPlayingTime(MediaUtils.getDurationString(duration));
                        List<MessageObject> mList = new ArrayList<>();
                        mList.add(o);
                        sendMessages(mList);
                    }
                    break;

                // The sticker id travels both as the message text and as the content body's
                // sticker id, and the path list comes from KEY_STICKER_LIST.
                case CLICK_STICKER_INNERAPP:
                    if (args != null) {
                        String id = (String) args.get("KEY_PATH");
                        int duration = (Integer) args.get("KEY_DURATION");
                        List pathList = (List) args.get("KEY_STICKER_LIST");
                        String ratio = (String) args.get("KEY_STICKER_RATIO");

                        MessageObject o = new MessageObject(null, id, DateUtils.now(), pathList,
                                duration, MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode());
                        o.getMessageContentBodyObject().setStickerId(id);
                        //Must be set to empty to know that it is inner app sticker
                        o.getMessageContentBodyObject().setFeeligoStickerId("");
                        if (ratio != null) {
                            o.getMessageContentBodyObject().setStickerRatio(ratio);
                        }
                        List<MessageObject> mList = new ArrayList<>();
                        mList.add(o);
                        sendMessages(mList);
                    }
                    break;
                // Sends a sticker message with an empty id, an empty ratio and no paths.
                case CLICK_STICKER:
                    if (args != null) {
                        MessageObject o = new MessageObject(null, "", DateUtils.now(), new ArrayList(), 0,
                                MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode());

                        o.getMessageContentBodyObject().setStickerId("");
                        o.getMessageContentBodyObject().setStickerRatio("");
                        List<MessageObject> mList = new ArrayList<>();
                        mList.add(o);
                        sendMessages(mList);
                    }
                    break;
                // Opens the sticker store without waiting for a result.
                case ADD_STICKER: {
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    intent.putExtra("STICKER", false);
                    intent.putExtra("PRODUCT_OBJECT", ProductType.STICKER.getTypeCode());
                    startActivity(intent);

                    break;
                }
                // The captured photos open in the preview screen as a new send session, and the
                // outcome returns under request code 1014.
                case CAPTURE_PHOTO:
                    if (args != null) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mBaseActivity, VodiMediaActivity.class);

                        ArrayList<PhotoEntry> list = (ArrayList<PhotoEntry>) args.get("KEY_PHOTO_CAPTURE");
                        bundle.putSerializable("key_photo_mode", AddPhotoFlowMode.NEW);
                        bundle.putParcelableArrayList("key_select_photos_preview", list);
                        bundle.putBoolean("key_new_send_photo_session", true);

                        intent.putExtra("START_NEW_FRAGMENT", MessagePhotosPreviewFragmentV2.class.getName());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1014);
                    }

                    break;
                case CLICK_CHOOSE_PHOTO: {
                    Intent intent = new Intent(mBaseActivity, VodiMediaActivity.class);
                    intent.putExtra("key_photo_mode", AddPhotoFlowMode.NEW);
                    intent.putExtra("START_NEW_FRAGMENT", AlbumListFragment.class.getName());
                    startActivityForResult(intent, 1002);
                    break;
                }
                case RECORD_VIDEO:
                    if (args != null) {
                        String path = (String) args.get("KEY_PATH");
                        MessageObject mediaMessage = new MessageObject(null, "", DateUtils.now(), path,
                                OutgoingMessageStatusType.SENDING.getTypeCode(), MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode());
                        List<MessageObject> mList = new ArrayList<>();
                        mList.add(mediaMessage);
                        sendMessages(mList);
                    }
                    break;

                case CLICK_GIF: {
                    Intent intent = new Intent(mBaseActivity, GifphyActivity.class);
                    intent.putExtra("START_NEW_FRAGMENT", GiphyManagerFragment.class.getName());
                    startActivityForResult(intent, 1015);
                    break;
                }

                case CLICK_ACTION:
                    if (args != null) {
                        ActionMessageType messageType = (ActionMessageType) args.get("KEY_ACTION_TYPE");
                        if (messageType != null) {
                            switch (messageType) {
                                case ACTION_HANDWRITE: {
                                    Intent inte = new Intent(mBaseActivity, DoodleActivity.class);
                                    inte.putExtra("START_NEW_FRAGMENT", HandWriteFragment.class.getName());

                                    startActivityForResult(inte, 1016);
                                    break;
                                }
                                case ACTION_LOCATION: {
                                    Intent intent = new Intent(mBaseActivity, LocationActivity.class);
                                    intent.putExtra("START_NEW_FRAGMENT", LocationPickerFragment.class.getName());

                                    startActivityForResult(intent, 1017);
                                    break;
                                }
                                case ACTION_EGIFT:
                                    startOptionFragment("MESSAGE_DETAIL_EGIFT_FRAGMENT");
                                    break;
                                case ACTION_TOPUP:
                                    startOptionFragment("MESSAGE_DETAIL_TOP_UP_FRAGMENT");
                                    break;
                                case ACTION_MONEY_TRANSFER:
                                    startOptionFragment("MESSAGE_DETAIL_MONEY_TRANSFER_FRAGMENT");
                                    break;
                                case ACTION_SEND_MONEY:
                                    String amount = args.containsKey("KEY_SEND_AMOUNT") ? (String) args.get("KEY_SEND_AMOUNT") : null;
                                    startOptionFragment("MESSAGE_DETAIL_SEND_MONEY_TRANSFER_FRAGMENT", amount);
                                    break;
                                case ACTION_VOIDIOUT:
                                    startOptionFragment("MESSAGE_DETAIL_VODI_OUT_FRAGMENT");
                                    break;

                                default:
                                    break;
                            }

                        }
                    }
                    break;

                case CLICK_OWN_STICKER: {
                    Intent intent = new Intent(mBaseActivity, OwnStickerActivity.class);
                    intent.putExtra("START_NEW_FRAGMENT", OwnStickerSelectFragment.class.getName());
                    startActivityForResult(intent, 1019);
                    break;
                }

                // Same preview screen as capture, with "need_result" added and results under 1014.
                case CLICK_EDIT_PHOTO:
                    if (args != null) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mBaseActivity, VodiMediaActivity.class);

                        ArrayList<PhotoEntry> list = (ArrayList<PhotoEntry>) args.get("KEY_PHOTO_EDIT_PATH");
                        bundle.putSerializable("key_photo_mode", AddPhotoFlowMode.NEW);
                        bundle.putParcelableArrayList("key_select_photos_preview", list);
                        bundle.putBoolean("key_new_send_photo_session", true);
                        bundle.putBoolean("need_result", true);
                        intent.putExtra("START_NEW_FRAGMENT", MessagePhotosPreviewFragmentV2.class.getName());
                        intent.putExtras(bundle);

                        startActivityForResult(intent, 1014);
                    }
                    break;

                case CLICK_ALL_PHOTO:
                    if (args != null) {
                        Intent intent = new Intent(mBaseActivity, VodiMediaActivity.class);
                        intent.putParcelableArrayListExtra("key_select_photos_albums", (ArrayList) args.get("KEY_PHOTO_PATH"));
                        intent.putExtra("key_photo_mode", AddPhotoFlowMode.NEW);
                        intent.putExtra("START_NEW_FRAGMENT", AllPhotosFragment.class.getName());
                        intent.putExtra("KEY_SELECT_ALL_PHOTOS", "KEY_SELECT_ALL_PHOTOS");
                        startActivityForResult(intent, 1002);
                    }
                    break;
                // The album list opens with any already selected photos and the edit-button flag,
                // and returns under 1002.
                case CLICK_CHOOSE_PHOTO_ALBUM: {
                    Intent intent = new Intent(mBaseActivity, VodiMediaActivity.class);

                    if (args != null) {
                        intent.putParcelableArrayListExtra("key_select_photos", (ArrayList) args.get("KEY_PHOTO_PATH"));
                    }

                    intent.putExtra("key_photo_mode", AddPhotoFlowMode.NEW);

                    intent.putExtra("KEY_SELECT_PHOTO_ALBUM_EDIT_BUTTON", "KEY_SELECT_PHOTO_ALBUM_EDIT_BUTTON");
                    intent.putExtra("START_NEW_FRAGMENT", AlbumListFragment.class.getName());
                    startActivityForResult(intent, 1002);
                    break;
                }
                case CLICK_SEND_PHOTO:
                    if (args != null) {
                        ArrayList<PhotoEntry> selected = (ArrayList<PhotoEntry>) args.get("KEY_SEND_PHOTO");
                        if (selected != null) {
                            sendMessages(buildPhotoMessages(selected));
                        }
                    }
                    break;
                case CLICK_CHOOSE_ALL_VIDEO:
                    if (args != null) {
                        Intent intent = new Intent(mBaseActivity, VodiMediaActivity.class);
                        intent.putParcelableArrayListExtra("KEY_SELECT_ALL_VIDEO", (ArrayList) args.get("KEY_SEND_VIDEO"));

                        intent.putExtra("START_NEW_FRAGMENT", VideoAlbumSendFragment.class.getName());
                        startActivityForResult(intent, 1018);
                    }
                    break;
                // Only the first entry is sent. The limit setting is multiplied by 1024 and
                // compared with the file size in KiB, so it is treated as megabytes. For example,
                // a limit of "10" gives 10240, and a 12 MiB file is 12288 KiB, which is rejected
                // with an error dialog. Both early returns leave notify without sending.
                case CLICK_SEND_VIDEO:
                    if (args != null) {
                        List<PhotoEntry> list = (ArrayList<PhotoEntry>) args.get("KEY_SEND_VIDEO");
                        if (list != null && list.size() > 0) {
                            String path = list.get(0).path;
                            if (TextUtils.isEmpty(path)) {
                                return;
                            }
                            File f = new File(path);
                            long size = f.length();
                            long videoLimitSize = Long.parseLong(SaveData.getInstance().getVideoLimitSize()) * 1024L;
                            if (size / 1024L > videoLimitSize) {
                                CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title),
                                        String.format(getResources().getString(R.string.common_video_send_file_str),
                                                SaveData.getInstance().getVideoLimitSize())).showFromActivity(mBaseActivity);
                                return;
                            }
                            int duration = (int) list.get(0).getDuration();
                            MessageObject o = new MessageObject(null, "", DateUtils.now(), path,
                                    OutgoingMessageStatusType.SENDING.getTypeCode(), MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode());

                            o.getMessageContentBodyObject().setDurationTime(duration);
                            o.setPlayingTime(MediaUtils.getDurationString(duration));
                            List<MessageObject> mList = new ArrayList<>();
                            mList.add(o);
                            sendMessages(mList);
                        }
                    }
                    break;

                // One message is built per wish list entry. Each is addressed to the local part of
                // the recipient's RCS id and gets its own unique sequence id from that
                // destination. The content text is set to an empty string.
                case CLICK_SEND_WISHLISTS:
                    if (args != null) {
                        ArrayList<WishListEntry> selected = (ArrayList<WishListEntry>) args.get("KEY_SEND_WISHLIST");
                        String destination = getRecipientRcsUserId();
                        List<MessageObject> messageObjectList = new ArrayList<>();

                        for (WishListEntry entry : selected) {
                            MessageObject o = new MessageObject(ContactHelper.getLocalPart(destination), "", DateUtils.now(), 0,
                                    MessageMediaType.MESSAGE_WISH_LIST.getTypeCode());
                            MessageWishListContent wishListContent = new MessageWishListContent();
                            wishListContent.setTitle(entry.getTitle());
                            wishListContent.setBackgroundUrl(entry.getUrl());

                            String hexColor = "";
                            wishListContent.setContent(hexColor);

                            wishListContent.setWishListId(entry.getWishListId());
                            wishListContent.setWishListCode(entry.getWishListCode());

                            wishListContent.setCreatorId(entry.getCreatorId());
                            wishListContent.setCreatorPhone(entry.getCreatorPhone());

                            o.getMessageContentBodyObject().setMessageWishListContent(wishListContent);
                            o.getMessageContentBodyObject().setSeqSend(Utils.generateUniqueId(destination));

                            messageObjectList.add(o);
                        }

                        sendMessages(messageObjectList);

                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Wraps the text in one span from start to end, using EllipsizeRange.ELLIPSIS_AT_END with
     * inclusive-exclusive bounds.
     */
    public CharSequence toEllipsizedText(String text) {
        SpannableString s = new SpannableString(text);
        s.setSpan(EllipsizeRange.ELLIPSIS_AT_END, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    public boolean isSingleChat() {
        return mode == ModeStart.START_CHAT;
    }

    @Override
    public void onChangeGroupName(boolean isChangeName, String newGroupName, String oldGroupName, String groupId) {

    }

    /**
     * Answer to the inviteToGroupChat request from handleSelectResult. A request that did not
     * finish shows the connectivity alert. Success refreshes lists, and the host gets the group
     * name from the bundle with GROUP_INVITE_MORE.
     */
    @Override
    public void onInviteMorePeople(AppRequest req, Bundle bundle) {
        dismissLoadingDialogNotCancel();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (req.status != AppRequest.REQUEST_STATUS.STATUS_FINISHED) {
            CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_alert_str),
                    getActivity().getResources().getString(R.string.group_action_fail_connectivity_issue_str)).showFromActivity(mBaseActivity);
        } else {
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.NOTIFY_REFRESH);

            if (bundle != null && bundle.containsKey("groupName") && host != null) {
                String groupName = bundle.getString("groupName");
                host.onFinishSelectContact(contactObjectList, mode, groupName,
                        messageObjects, MessageSelectContactType.GROUP_INVITE_MORE);
            }
        }
    }

    @Override
    public void onKickPeople(AppRequest req, Bundle bundle) {

    }

    @Override
    public void onNewMemberJoinedGroup(AppRequest request, Bundle bundle) {

    }

    @Override
    public void onGroupLeft(AppRequest req, Bundle bundle) {

    }

    /**
     * Answer to createGroupChat. On success every pending message is readdressed to the group's
     * local id before the empty-name check. Forwarding then sends to the conference JID, and the
     * other modes hand off to the host.
     */
    @Override
    public void onGroupCreated(AppRequest req, Bundle bundle) {
        dismissLoadingDialogNotCancel();
        if (req.status != AppRequest.REQUEST_STATUS.STATUS_FINISHED) {
            if (getActivity() != null) {
                CustomAlertDialog.newInstance(getString(R.string.common_alert_str), getString(R.string.group_action_fail_connectivity_issue_str)).showFromActivity(mBaseActivity);
            }
            return;
        }
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.NOTIFY_REFRESH);

        String groupName = bundle.getString("groupName");
        String localGroupId = ContactHelper.getLocalPart(groupName);
        messageObjects = buildUserIdMessages(messageObjects, localGroupId);

        if (TextUtils.isEmpty(groupName)) {
            return;
        }

        fullGroupId = groupName;
        if (mode == ModeStart.FORWARD_MESSAGE) {
            fullGroupId = ContactHelper.resolveConferenceJid(fullGroupId);
            sendMessageTo(fullGroupId, messageObjects);
        } else {
            MessageSelectContactType messageSelectContactType = MessageSelectContactType.GROUP_CREATE;
            // Inviting more people around a preselected contact with no messages still needs
            // something that carries the group id. A bare message with only that id is added, and
            // the type becomes SINGLE_INVITE_MORE.
            if (mode == ModeStart.INVITE_MORE
                    && initialContact != null) {
                if (messageObjects == null || messageObjects.isEmpty()) {
                    MessageObject messageObject = new MessageObject();
                    MessageContentBodyObject messageContentBodyObject = new MessageContentBodyObject();
                    messageContentBodyObject.setGroupId(fullGroupId);
                    messageObject.setMessageContentBodyObject(messageContentBodyObject);
                    messageObjects.add(messageObject);
                    messageSelectContactType = MessageSelectContactType.SINGLE_INVITE_MORE;
                }

            }

            if (host != null) {
                host.onFinishSelectContact(contactObjectList, mode, fullGroupId,
                        messageObjects, messageSelectContactType);
            }
        }
    }

    public static SelectContactFragment newInstance(Bundle bundle) {
        SelectContactFragment fragment = new SelectContactFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The search text is saved only when the field is non-empty, so clearing the field keeps the
     * previous query. The IAN queue flag set here to false is turned back on in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (messageEnterView != null) {
            messageEnterView.onPause();
        }

        // Save search string
        if (searchEditText != null && searchEditText.getText() != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
            searchText = searchEditText.getText().toString();
        }
        if (dialog != null && (dialog.isAdded() || dialog.isResumed())) {
            dialog.hideFromActivity(mBaseActivity);
        }

        ZippieApplication.instance.setAddIANToQueue(false);
    }

    /**
     * The contact list is loaded in the background only when empty; otherwise the existing list is
     * rebound. The composer menu follows the current selection, and the selected-contacts strip
     * gets a fresh adapter and a listener for removals.
     */
    @Override
    public void onResume() {
        super.onResume();
        ZippieApplication.instance.setAddIANToQueue(true);
        if (contacts == null || contacts.size() == 0) {
            new ContactLoadTask(this).execute();
        } else {
            bindContacts();
        }
        if (messageEnterView != null) {
            messageEnterView.onResume();
            List<ActionMessageObject> menu = messageEnterView.getActionMessageItem(MessageFromType.SELECT_CONTACT, selectedContacts, false, null);
            messageEnterView.setActionMessageObjects(menu);
        }

        selectedContactsAdapter = new ContactsAdapter(ZippieApplication.instance, selectedContacts);
        selectedContactsList.setAdapter(selectedContactsAdapter);
        selectedContactsAdapter.setListener(new ContactRemoveListener(this));

        if (selectedContacts != null && !selectedContacts.isEmpty()) {
            selectedContactsList.setVisibility(View.VISIBLE);
        } else {
            selectedContactsList.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the same keys that onActivityCreated reads, after the composer and the adapter have
     * saved their own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (messageEnterView != null) {
            messageEnterView.onSaveInstanceState(outState);
        }
        if (contactAdapter != null) {
            contactAdapter.saveState(outState);
        }

        if (outState != null) {
            outState.putSerializable("mType", selectType);
            outState.putSerializable("mMode", mode);
            outState.putParcelableArrayList("mList", contacts);
            outState.putString("mGroupId", groupId);
            outState.putParcelableArrayList("mGroupMembers", groupMembers);
            outState.putString("mSearchContactStr", searchText);
            outState.putParcelableArrayList("mListContactSearch", searchContacts);
            outState.putParcelableArrayList("mMessageObjectList", messageObjects);
            outState.putParcelableArrayList("mContactObjectList", contactObjectList);
            outState.putString("mFullGroupId", fullGroupId);
            outState.putParcelableArrayList("mMessageForwardObjects", forwardMessages);
            outState.putString("mPartnerRCSID", partnerRcsId);
            outState.putBoolean("mIsLoadGroup", loadGroup);
            outState.putSerializable("mSelectContactType", selectContactType);
            outState.putBoolean("mIsDisableListView", listDisabled);
            outState.putParcelable("mInitialContactObject", initialContact);

            outState.putBoolean("mHandleInitialContact", handleInitialContact);
        }
    }

    /**
     * Only ON_IS_LOGIN is handled, and its work is posted to the UI thread. Other types are
     * ignored.
     */
    @Override
    public void onLoginNotifyListener(ILoginListener.ILoginListenerType type, HashMap<String, Object> args) {
        if (type == null) {
            return;
        }

        switch (type) {
            case ON_IS_LOGIN:
                runOnUIThread(new LoginStateRunnable(this, args));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginRequestFinished(AppRequest request, Bundle bundle) {

    }

    @Override
    public void onLoginRequestFailed(AppRequest request, Bundle bundle) {

    }

    @Override
    public void onShowTooltipTranslate() {
    }

    /**
     * Joins groupId only after a successful login and only when a group id is known. setLoginState
     * is the only caller shown.
     */
    private void joinGroupIfNeeded(boolean success) {
        if (success && !TextUtils.isEmpty(groupId)) {
            SdkRegistry.getInstance().getContacts().joinGroup(groupId, false, false);
        }
    }

    /**
     * Puts contacts into the adapter and restores the selection. With a search query, the filter
     * refreshes the list and the full refresh is skipped. A non-blocked selection updates the
     * START_CHAT title and shows the composer.
     */
    public void bindContacts() {
        contactAdapter.setContacts(contacts);

        boolean refreshList = true;
        if (!TextUtils.isEmpty(searchText)) {
            contactAdapter.getFilter().filter(searchText);
            refreshList = false;
        }

        if (selectedContacts != null && selectedContacts.size() > 0 && !isBlocked) {
            if (getActivity() == null) {
                return;
            }
            if (mode == ModeStart.START_CHAT) {
                String title = getActivity().getResources().getString(R.string.message_title_new_chat_str);
                if (selectedContacts != null && selectedContacts.size() > 1) {
                    title = String.format(getActivity().getResources().getString(R.string.message_title_new_group_str), "" + selectedContacts.size());
                }
                updateTitle(title);
            }

            showMessageEnterView();
        }

        // The preselected contact is added once. A contact with a local id but no phone first
        // borrows the phone from its RCS details. The list copy is checked and marked
        // INVITE_MORE_SINGLE, then copied with the initial phones and RCS id; if no entry matches,
        // the initial contact itself is copied.
        if (handleInitialContact && initialContact != null) {
            if (initialContact.getId() > 0) {
                if (initialContact.getListPhone() == null || initialContact.getListPhone().isEmpty()) {
                    List<ContactInfoDetail> listDetail = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByRcsId(initialContact.getRcsUserid());
                    if (listDetail != null && !listDetail.isEmpty()) {
                        String phone = listDetail.get(0).getPhoneNumber();
                        ArrayList<String> listNumber = new ArrayList<>();
                        listNumber.add(phone);
                        initialContact.setListPhone(listNumber);
                    }
                }


                ContactObject model = null;
                for (ContactObject obj : contacts) {
                    if (obj.getId() == initialContact.getId()) {
                        obj.setCheck(true);
                        obj.setContactType(ConstantsContactType.INVITE_MORE_SINGLE);
                        model = obj.copy();
                        model.setListPhone(initialContact.getListPhone());
                        model.setContactType(ConstantsContactType.INVITE_MORE_SINGLE);
                        model.setRcsUserid(initialContact.getRcsUserid());
                        break;
                    }
                }

                if (selectedContacts == null) {
                    selectedContacts = new ArrayList<>();
                }

                if (model == null) {
                    model = initialContact.copy();
                    model.setListPhone(initialContact.getListPhone());
                    model.setContactType(ConstantsContactType.INVITE_MORE_SINGLE);
                    model.setRcsUserid(initialContact.getRcsUserid());
                }

                selectedContacts.add(model);
                // The preselection is routed through onSelectionChanged with fromSearch true,
                // which also clears the search field. The forced refresh below shows it even if a
                // filter was applied.
                onSelectionChanged(selectedContacts, model, true);
                contactAdapter.setSelected(selectedContacts);
            } else {
                if (selectedContacts == null) {
                    selectedContacts = new ArrayList<>();
                }

                ContactObject model = initialContact.copy();
                model.setListPhone(initialContact.getListPhone());
                model.setContactType(ConstantsContactType.INVITE_MORE_SINGLE);
                model.setRcsUserid(initialContact.getRcsUserid());

                selectedContacts.add(model);
                onSelectionChanged(selectedContacts, model, true);
                contactAdapter.setSelected(selectedContacts);
            }

            handleInitialContact = false;
            refreshList = true;
        } else {
            if (selectedContacts != null && selectedContacts.size() > 0) {
                contactAdapter.setSelected(selectedContacts);
            }
        }


        // In INVITE_MORE, an empty list after refresh shows the no-contacts layout with its add
        // button.
        if (refreshList) {
            contactAdapter.notifyDataSetChanged();
            if (mode == ModeStart.INVITE_MORE) {
                if (contactAdapter.getItemCount() != 0) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Returns the alpha-3 country code for the first selected contact, or "". Details are found by
     * local id when the contact has no RCS id, otherwise by RCS id. A detail whose normalized
     * phone matches the contact's first phone supplies the code. Otherwise the first phone's
     * country is used. The first contact must have at least one phone.
     */
    public String getDeliverId() {
        String deliverId = "";
        if (selectedContacts != null && selectedContacts.size() > 0) {
            String rcsUserId = selectedContacts.get(0).getRcsUserid();

            List<ContactInfoDetail> detailList = new ArrayList<>();

            if (TextUtils.isEmpty(rcsUserId) && selectedContacts.get(0).getId() > 0) {
                detailList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(selectedContacts.get(0).getId());
            } else {
                detailList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByRcsId(rcsUserId);
            }

            String countryCodeA3 = "";
            if (detailList != null && detailList.size() > 0) {
                String userPhone = PhoneNumberFormatter.getInstance().normalize(selectedContacts.get(0).getListPhone().get(0));
                for (ContactInfoDetail detail : detailList) {
                    if (userPhone.equals(PhoneNumberFormatter.getInstance().normalize(detail.getPhoneNumber()))) {
                        countryCodeA3 = detail.getCountryCodeA3();
                        break;
                    }
                }
            }

            // Fall back to the country of the phone number
            if (TextUtils.isEmpty(countryCodeA3)) {
                CountryObject country = CountryLookup.getCountryFromPhoneNumber(selectedContacts.get(0).getListPhone().get(0));
                if (country == null) {
                    return deliverId;
                }
                countryCodeA3 = country.getCountryCodeNameV3();
            }

            deliverId = countryCodeA3;
        }
        return deliverId;
    }

    /**
     * Key used to remove a contact from the adapter: the RCS id for an e-gift placeholder contact,
     * otherwise the local id as text. A contact with neither gives null.
     */
    private String getContactKey(ContactObject contact) {
        if (contact != null) {
            if (contact.getContactType() == ConstantsContactType.EGIFT_EMPTY_CONTACT) {
                return contact.getRcsUserid();
            } else {
                if (contact.getId() > 0) {
                    return String.valueOf(contact.getId());
                }
            }
        }

        return null;
    }

    /**
     * Puts the blocked contact's display name into the footer text view. The hint and bold
     * ellipsis flags are set before the text is posted to the UI thread.
     */
    private void showBlockedContactName(ContactObject obj) {
        if (obj == null) {
            return;
        }
        TrimmedTextView edt_name = (TrimmedTextView) mLayoutView.findViewById(R.id.txt_name_contact);
        edt_name.setIsHintEclipse(true);
        edt_name.setIsBoldEclipse(true);
        String name = ContactHelper.getDisplayName(obj);

        if (getActivity() != null) {
            runOnUIThread(new BlockedContactTextTask(this, name, edt_name));
        }
    }

    /**
     * Recomputes the button for the active tab, and only in INVITE_MORE, SHARE and
     * FORWARD_MESSAGE. On the contacts tab, more than one pick in INVITE_MORE shows it even when
     * blocked; otherwise any non-blocked pick does. On the group tab, a checked group is needed.
     */
    public void updateFloatingButton() {
        switch (selectContactType) {
            case RECIPIENT:
                if (mode == ModeStart.INVITE_MORE
                        || mode == ModeStart.SHARE
                        || mode == ModeStart.FORWARD_MESSAGE) {
                    if (selectedContacts != null) {
                        if (mode == ModeStart.INVITE_MORE
                                && selectedContacts.size() > 1) {
                            floatingButton.show();
                        } else if (selectedContacts.size() > 0 && !isBlocked) {
                            floatingButton.show();
                        } else {
                            floatingButton.hide();
                        }
                    } else {
                        floatingButton.hide();
                    }
                }
                break;
            case GROUP:
                if (mode == ModeStart.INVITE_MORE
                        || mode == ModeStart.SHARE
                        || mode == ModeStart.FORWARD_MESSAGE) {
                    if (hasCheckedGroup()) {
                        floatingButton.show();
                    } else {
                        floatingButton.hide();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Opens an option screen only for exactly one recipient. The RCS id comes from the contact,
     * else from the first detail matching its first phone, else is "". Send-money screens also get
     * the click flag and, when non-empty, the amount.
     */
    private void startOptionFragment(String optionStr, String amount) {
        if (!TextUtils.isEmpty(optionStr) && selectedContacts != null && selectedContacts.size() == 1) {
            ContactObject model = selectedContacts.get(0);
            String rcs_Userid;
            if (!TextUtils.isEmpty(model.getRcsUserid())) {
                rcs_Userid = model.getRcsUserid();
            } else if (model != null && model.getListPhone() != null && model.getListPhone().size() > 0) {
                List<ContactInfoDetail> listEntries = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(model.getListPhone().get(0));
                if (listEntries != null && listEntries.size() > 0 && !TextUtils.isEmpty(listEntries.get(0).getRCSUserId())) {
                    rcs_Userid = listEntries.get(0).getRCSUserId();
                } else {
                    rcs_Userid = "";
                }
            } else {
                rcs_Userid = "";
            }


            HashMap<String, Object> data = new HashMap<>();
            data.put("CONTACT_OBJECT", model);
            data.put("key_rcs_user_id", rcs_Userid);
            if ("MESSAGE_DETAIL_SEND_MONEY_TRANSFER_FRAGMENT".equals(optionStr)) {
                data.put("KEY_IS_CLICK_SEND_MONEY", true);
                if (!TextUtils.isEmpty(amount)) {
                    data.put("KEY_SEND_AMOUNT_MONEY", amount);
                }
            }
            if (host != null) {
                host.onStartNewFragmentMessageListener(optionStr, data, this, false, null, new Bundle());
            }
        }
    }

    private void startOptionFragment(String optionStr) {

        startOptionFragment(optionStr, null);
    }

    /**
     * Drafts are keyed by the local part of the id, so a full JID and its local part share one
     * entry. The whole draft map is written again on each save, and an IO failure only logs.
     */
    private void saveDraft(String key, String value) {
        if (draft != null && !TextUtils.isEmpty(key)) {
            try {
                String realKey = ContactHelper.getLocalPart(key);
                draft.getMap().put(realKey, value);
                SaveData.getInstance().setDrafts(ObjectSerializer.serialize(draft));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to the search toolbar, fills in the text and sets a BLOCK_LIST-specific hint. It
     * then shows the keyboard and attaches fresh back, clear, editor-action and perform-search
     * listeners on each call.
     */
    private void showSearch(String s) {
        showMainOrSearch(false);

        if (!TextUtils.isEmpty(s)) {
            searchEditText.setText(s);
        }
        if (mode == ModeStart.BLOCK_LIST) {
            searchEditText.setHint(getResources().getString(R.string.invite_search_by_name_or_number_str));
        } else {
            searchEditText.setHint(getResources().getString(R.string.message_search_contact_title_str));
        }
        Utils.showKeyboard(getActivity(), searchEditText);


        getBackSearchToolbar().setOnClickListener(new SelectContactSearchBackClickListener(this));
        getRemoveSearchTextToolbar().setOnClickListener(new ClearTextClickHandler(this));
        searchEditText.setOnEditorActionListener(new SelectContactSearchActionListener(this));
        searchEditText.addPerformSearchListener(new SelectContactSearchTextListener(this));
    }

    public MessageContentListener getMessageContentListener() {
        return selectionListener;
    }

    public void setMessageContentListener(MessageContentListener l) {
        selectionListener = l;
    }

    /**
     * The title change is posted to the UI thread and only while attached.
     */
    private void updateTitle(String name) {
        if (getActivity() != null) {
            runOnUIThread(new TitleUpdateRunnable(this, name));
        }
    }


    /**
     * Loads the candidate contacts off the UI thread and binds them in onPostExecute. The fragment
     * is held weakly so the task does not keep it alive.
     */
    private static class ContactLoadTask extends AsyncTask<Void, Void, List<ContactObject>> {

        public WeakReference<SelectContactFragment> activityRef;

        public ContactLoadTask(SelectContactFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            SelectContactFragment fragment = activityRef.get();
            fragment.showLoadingDialog();
        }

        /**
         * BLOCK_LIST drops contacts with no other blockable RCS user and contacts that are only
         * the user. Other modes drop contacts already fully in the group and copy the checked
         * state from selectedContacts by local id. The list is then sorted with
         * ContactSortKeyComparator.
         */
        @Override
        public List<ContactObject> doInBackground(Void... params) {
            SelectContactFragment fragment = activityRef.get();
            List<ContactObject> list = SdkRegistry.getInstance().getSettings().getZippieContacts();
            if (list != null && !list.isEmpty()) {
                Iterator<ContactObject> it = list.iterator();
                while (it.hasNext()) {
                    ContactObject contact = it.next();
                    if (fragment.mode == ModeStart.BLOCK_LIST) {
                        if (hasNoOtherRcsUser(contact)) {
                            it.remove();
                        } else if (isOnlySelfRcs(contact)) {
                            it.remove();
                        }
                    } else {
                        if (allDetailsSelected(contact)) {
                            it.remove();
                        } else {
                            for (ContactObject selected : fragment.selectedContacts) {
                                if (selected.getId() > 0 && selected.getId() == contact.getId()) {
                                    contact.setCheck(selected.isCheck());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (list != null && !list.isEmpty()) {
                Collections.sort(list, new ContactSortKeyComparator());
            }
            return list;
        }

        /**
         * Returns false as soon as one detail has an RCS id that is neither the user's own nor
         * already blocked. Contacts without a local id, and contacts with no details, return true.
         * For example, details holding only the user's id and a blocked id return true, so the
         * contact is removed.
         */
        private boolean hasNoOtherRcsUser(ContactObject contact) {
            if (contact != null && contact.getId() > 0) {
                List<ContactInfoDetail> listDetail = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(contact.getId());
                if (listDetail != null && listDetail.size() > 0) {
                    for (ContactInfoDetail detail : listDetail) {
                        if (TextUtils.isEmpty(detail.getRCSUserId())) {
                            continue;
                        }
                        if (detail.getRCSUserId().equals(SaveData.getInstance().getRCSUserId())
                                || TextUtils.isEmpty(detail.getRCSUserId())
                                || MessageUtil.isBlockCheck(detail.getRCSUserId())) {
                            continue;
                        }
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * True only when the contact has exactly one detail and that detail's RCS id is the user's
         * own.
         */
        private boolean isOnlySelfRcs(ContactObject contact) {
            if (contact != null && contact.getId() > 0) {
                List<ContactInfoDetail> listDetail = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(contact.getId());
                if (listDetail != null && listDetail.size() == 1 && !TextUtils.isEmpty(listDetail.get(0).getRCSUserId())
                        && listDetail.get(0).getRCSUserId().equals(SaveData.getInstance().getRCSUserId())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The loaded list is copied into contacts and bound only while the list view exists. If
         * the fragment has lost its activity, the task logs and returns before dismissing the
         * loading dialog.
         */
        @Override
        public void onPostExecute(List<ContactObject> result) {
            super.onPostExecute(result);
            SelectContactFragment fragment = activityRef.get();
            if (fragment.getActivity() == null) {
                ZippiLog.e(ContactLoadTask.class.getSimpleName() + "::TaskGetListContact::onPostExecute:: can not find activity for this fragment");
                return;
            }

            if (result != null && fragment.contactListView != null) {
                fragment.contacts = new ArrayList<>(result);
                fragment.bindContacts();
            }

            fragment.dismissLoadingDialog();
        }


        /**
         * True only when every detail has an RCS id that belongs to a group member. Two details
         * with one member match give false, so the contact stays. Without group members no detail
         * matches, so outside INVITE_MORE nothing is removed here.
         */
        private boolean allDetailsSelected(ContactObject obj) {
            if (obj != null && obj.getId() > 0) {
                List<ContactInfoDetail> listDetail = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(obj.getId());
                if (listDetail == null || listDetail.isEmpty()) {
                    return false;
                }

                int countDetail = 0;
                for (ContactInfoDetail detail : listDetail) {
                    if (detail != null && !TextUtils.isEmpty(detail.getRCSUserId()) && isMemberDetail(detail)) {
                        countDetail++;
                    }
                }
                if (countDetail == listDetail.size()) {
                    return true;
                }
            }
            return false;
        }

        private boolean isMemberDetail(ContactInfoDetail detail) {
            SelectContactFragment fragment = activityRef.get();
            if (fragment.groupMembers == null || fragment.groupMembers.isEmpty()) {
                return false;
            }

            for (MessageMemberObject member : fragment.groupMembers) {
                if (!TextUtils.isEmpty(member.getMemberId()) && !TextUtils.isEmpty(detail.getRCSUserId()) && member.getMemberId().equals(detail.getRCSUserId())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Loads every group by searching with an empty string, and fills in display names for groups
     * that have none. The result becomes a new adapter with this fragment as filter and click
     * listener.
     */
    private static class GroupLoadTask extends AsyncTask<Void, Void, List<MessageGroupObject>> {

        public WeakReference<SelectContactFragment> activityRef;

        public GroupLoadTask(SelectContactFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            SelectContactFragment activity = activityRef.get();
            activity.showLoadingDialog();
        }

        @Override
        public List<MessageGroupObject> doInBackground(Void... params) {
            List<MessageGroupObject> list = GroupMemberDao.getInstance().searchGroups("");
            if (list != null && !list.isEmpty()) {
                for (MessageGroupObject grp : list) {
                    if (grp != null && TextUtils.isEmpty(grp.getMessageGroupName())) {
                        String groupName = SdkRegistry.getInstance().getSettings().getDisplayName(grp.getMessageGroupId(), true);
                        grp.setMessageGroupName(groupName);
                    }
                }
            }
            return list;
        }

        @Override
        public void onPostExecute(List<MessageGroupObject> result) {
            super.onPostExecute(result);
            SelectContactFragment activity = activityRef.get();

            if (activity.getActivity() == null) {
                ZippiLog.e(GroupLoadTask.class.getSimpleName() + "::TaskGetListGroup::onPostExecute:: can not find activity for this fragment");
                return;
            }
            if (result != null && activity.groupListView != null) {
                activity.groupAdapter = new MessageGroupAdapter(activity.getActivity(), result, activity, activity);
                activity.groupListView.setAdapter(activity.groupAdapter);
            }
            activity.dismissLoadingDialog();
        }
    }

    /**
     * Ignores calls while the fragment is inactive or when the type is unchanged. The search field
     * is cleared before the null check, so a null type still clears it. Groups are loaded on the
     * first switch to GROUP only.
     */
    public void switchContactType(SelectContactType contactType) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        if (selectContactType == contactType) {
            return;
        }

        if (searchEditText != null) {
            searchEditText.setText("");
        }

        if (contactType == null) {
            return;
        }
        selectContactType = contactType;
        switch (contactType) {
            case RECIPIENT:
                highlightTab(leftTabText, rightTabText);
                showTabIndicator(leftTabIndicator, rightTabIndicator);
                mLayoutView.findViewById(R.id.message_select_contact_center).setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.message_select_contact_group_center).setVisibility(View.GONE);
                updateBlockFooter(contactType);
                break;

            case GROUP:
                highlightTab(rightTabText, leftTabText);
                showTabIndicator(rightTabIndicator, leftTabIndicator);
                mLayoutView.findViewById(R.id.message_select_contact_center).setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.message_select_contact_group_center).setVisibility(View.VISIBLE);
                if (loadGroup) {

                    new GroupLoadTask(this).execute();
                    loadGroup = false;
                }
                updateBlockFooter(contactType);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the first indicator and makes the other INVISIBLE, so the layout keeps its space.
     * Either argument being null stops the call.
     */
    private void showTabIndicator(View on, View off) {
        if (off == null || on == null) {
            return;
        }

        on.setVisibility(View.VISIBLE);
        off.setVisibility(View.INVISIBLE);
    }

    /**
     * Gives the selected tab the highlight color and selected font and greys the other one.
     * Without an activity no color can be resolved, so nothing changes.
     */
    private void highlightTab(VodiTextView on, VodiTextView off) {
        if (getActivity() == null || on == null || off == null) {
            return;
        }
        on.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
        off.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_color_gray4_col));

        on.updateSelectedFont(true);
        off.updateSelectedFont(false);
    }

    /**
     * The block footer belongs to the contacts tab only: it shows there when isBlocked and is
     * hidden on the group tab.
     */
    private void updateBlockFooter(SelectContactType type) {
        if (type != SelectContactType.GROUP) {
            if (isBlocked) {
                mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.VISIBLE);
            } else {
                mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.GONE);
            }
        } else {
            mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the background thread of SelectContactsTask. Turns the selection plus optional
     * messages into a destination type and fills contactObjectList, fullGroupId, partnerRcsId and,
     * when forwarding, forwardMessages. Returns null when no contact is usable, when the user
     * would chat with themselves, or when a group with the user in it would be created.
     */
    private MessageSelectContactType resolveSelectedContacts(List<MessageObject>... params) {
        ArrayList<MessageObject> listMessageObjects = new ArrayList<>();
        if (params != null && params.length > 0 && params[0] != null) {
            listMessageObjects = new ArrayList<>(params[0]);
        }
        messageObjects = new ArrayList<>();
        messageObjects = listMessageObjects;

        ArrayList<ContactObject> tmp = new ArrayList<>();
        if (selectedContacts != null && !selectedContacts.isEmpty()) {
            // Contacts with a local id need a phone. Contacts without one need both an RCS id and
            // a phone. Failures are removed from selectedContacts itself, and null entries are
            // skipped.
            Iterator<ContactObject> it = selectedContacts.iterator();
            while (it.hasNext()) {
                ContactObject contact = it.next();
                if (contact != null) {
                    if (contact.getId() > 0) {
                        if (contact.getListPhone() == null || contact.getListPhone().isEmpty()) {
                            it.remove();
                        } else {
                            tmp.add(contact);
                        }
                    } else {
                        if (!TextUtils.isEmpty(contact.getRcsUserid())) {
                            if (contact.getListPhone() == null || contact.getListPhone().isEmpty()) {
                                it.remove();
                            } else {
                                tmp.add(contact);
                            }
                        } else {
                            it.remove();
                        }
                    }
                }
            }
        }

        if (tmp.isEmpty()) {
            ZippiLog.e(SelectContactFragment.class.getSimpleName() + ":: Can not start conversation for empty selected contacts");
            return null;
        }

        contactObjectList = new ArrayList<>();
        contactObjectList = tmp;

        // The group's avatar is evicted from the cache so a changed member set gets a new picture.
        String localGroupId = ContactHelper.getLocalPart(this.groupId);
        ImageFetcher.getInstance().removeCacheEntry(ImageFetcher.buildAvatarGroupKey(localGroupId));

        if (tmp.size() > 0) {
            // E-gift placeholder contacts are stored as real contacts first, using their RCS id
            // and first phone.
            for (ContactObject c : tmp) {
                if (c.getContactType() == ConstantsContactType.EGIFT_EMPTY_CONTACT && c.getListPhone() != null && c.getListPhone().size() > 0) {
                    SdkRegistry.getInstance().getSettings().saveContact(c.getRcsUserid(), c.getListPhone().get(0), false,
                            c.getIM(), c.getVM(), c.getWS(), new String[]{c.getInputPhone()});
                }
            }
        }

        // Any mode outside the three sending modes, and INVITE_MORE without a preselected contact,
        // is a plain invite to groupId.
        if (mode != ModeStart.START_CHAT
                && mode != ModeStart.SHARE
                && mode != ModeStart.FORWARD_MESSAGE
                && (mode != ModeStart.INVITE_MORE || initialContact == null)) {
            selectType = MessageSelectContactType.GROUP_INVITE_MORE;
            return selectType;
        }

        String userId = "";
        if (tmp.size() > 1) {
            // Check existed group by rcsUserId of contacts
            String existingGroupId = Utils.findExistingGroup(getActivity(), tmp);

            // Reusing a group whose members match the selection skips group creation. A group
            // with no local messages yet gets its create-group message first; GROUP_EXIST is
            // returned either way.
            if (!TextUtils.isEmpty(existingGroupId)) {
                if (SdkRegistry.getInstance().getContacts().isMucAvailable(existingGroupId)) {
                    MessageUtil.insertClearMessage(getActivity(), existingGroupId);
                }

                if (mode == ModeStart.FORWARD_MESSAGE) {
                    forwardMessages = listMessageObjects;
                }

                fullGroupId = ContactHelper.resolveConferenceJid(existingGroupId);
                selectType = MessageSelectContactType.GROUP_EXIST;
                return selectType;
            }


            // Before creating a group, each member's first phone is prefixed with "+" if needed,
            // for example "15550100" becomes "+15550100", and looked up. The user's own RCS id
            // stops creation with a dialog, and null is returned.
            boolean isMe = false;
            if (tmp.size() > 0) {
                for (int i = 0; i < tmp.size(); i++) {
                    String phoneNumber = tmp.get(i).getListPhone().get(0);
                    phoneNumber = phoneNumber.startsWith("+") ? phoneNumber : "+" + phoneNumber;
                    ContactInfoDetail detail = SdkRegistry.getInstance().getSettings().getContactDetailByPhone(phoneNumber);
                    if (detail != null) {
                        userId = detail.getRCSUserId();
                    }

                    if (getActivity() != null && userId.equals(SaveData.getInstance().getRCSUserId())) {
                        Utils.showCannotChatWithSelf(mBaseActivity);
                        isMe = true;
                        break;
                    }
                }
            }

            if (!isMe) {
                // The new group gets a generated name; its create request happens later in
                // handleSelectResult.
                fullGroupId = createGroupName();
                selectType = MessageSelectContactType.GROUP_CREATE;
                return selectType;

            }
        } else if (tmp.get(0).getListPhone().size() > 0) {
            // Determine whether a single chat should start
            String phoneNumber = tmp.get(0).getListPhone().get(0);
            phoneNumber = phoneNumber.startsWith("+") ? phoneNumber : "+" + phoneNumber;

            ContactObject temp = tmp.get(0);
            if (temp.getContactType() == ConstantsContactType.EGIFT_EMPTY_CONTACT) {
                userId = temp.getRcsUserid();
                temp.setLastName("");

            } else {
                ContactInfoDetail detail = SdkRegistry.getInstance().getSettings().getContactDetailByPhone(phoneNumber);
                if (detail != null) {
                    userId = detail.getRCSUserId();
                }
            }


            // A known partner gets SINGLE_CHAT, and every message is tagged with that contact and
            // id. An unknown partner gives SINGLE_CHAT_BACK. The self check is skipped when the
            // activity is gone.
            if (getActivity() == null || !userId.equals(SaveData.getInstance().getRCSUserId())) {
                if (!TextUtils.isEmpty(userId)) {
                    if (mode == ModeStart.FORWARD_MESSAGE) {
                        forwardMessages = listMessageObjects;
                    }
                    for (MessageObject item : listMessageObjects) {
                        item.setContactObject(tmp.get(0));
                        item.setUserId(userId);
                    }

                    partnerRcsId = userId;
                    messageObjects = listMessageObjects;

                    selectType = MessageSelectContactType.SINGLE_CHAT;
                    return selectType;
                }
                selectType = MessageSelectContactType.SINGLE_CHAT_BACK;
                return selectType;
            }
            Utils.showCannotChatWithSelf(mBaseActivity);
        }
        return null;
    }

    /**
     * Group names have the form local RCS id, underscore, current time in milliseconds.
     */
    private String createGroupName() {
        return ContactHelper.getLocalRcsUserId(getActivity()) + "_" + System.currentTimeMillis();
    }


    /**
     * Resolution runs in SelectContactsTask. A null list means a selection with no messages.
     */
    private void sendMessages(List<MessageObject> messageObjects) {
        new SelectContactsTask(this).execute(messageObjects);
    }

    /**
     * The filtered path is preferred over the original path, and photos whose file is missing are
     * skipped. Sequence ids use the photo's index in the input, so skipped files leave gaps in the
     * numbering. Each message gets the image's stored size and caption.
     */
    private ArrayList<MessageObject> buildPhotoMessages(ArrayList<PhotoEntry> photos) {
        ArrayList<MessageObject> result = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            File file;
            if (!TextUtils.isEmpty(photos.get(i).getFilteredPath())) {
                file = new File(photos.get(i).getFilteredPath());
            } else {
                file = new File(photos.get(i).path);
            }
            if (!TextUtils.isEmpty(file.getPath())) {
                String path = file.getPath();
                if (new File(path).exists()) {
                    MessageObject o = new MessageObject(ContactHelper.getLocalPart(""), "", DateUtils.now(), path,
                            OutgoingMessageStatusType.SENDING.getTypeCode(),
                            MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode());
                    o.getMessageContentBodyObject().setSeqSend(Utils.generateSeqId(ContactHelper.getLocalPart(""), i));
                    o.getMessageContentBodyObject().setHeight("" + BitmapHelper.readImageHeight(path));
                    o.getMessageContentBodyObject().setWidth("" + BitmapHelper.readImageWidth(path));
                    o.getMessageContentBodyObject().setCaption(photos.get(i).imageDescription);
                    result.add(o);
                }
            }
        }
        return result;
    }

    /**
     * Sends only the first message in the list, as a copy of its content body. It is addressed to
     * userId, gets a group id for group targets, a fresh sequence id and current dates, and
     * replaces messageObjects. Media types go through requestSendMessageAttachment as
     * FORWARD_MESSAGE; other types are sent as plain messages with the translation removed.
     */
    private void sendMessageTo(String userId, List<MessageObject> list) {
        // The loading dialog shown while the recipient was resolved closes before the send.
        dismissLoadingDialogNotCancel();
        if (TextUtils.isEmpty(userId)) {
            ZippiLog.eAndToast(SelectContactFragment.class.getName() + " :: send message text error");
            return;
        }
        boolean isGroup = Utils.isGroupId(userId);
        String originalGroupId;
        MessageObject object;
        if (list != null && list.size() > 0) {
            MessageContentBodyObject contentBody = list.get(0).getMessageContentBodyObject();
            originalGroupId = list.get(0).getMessageContentBodyObject().getGroupId();
            object = new MessageObject();
            object.setMessageContentBodyObject(contentBody.copy());
            if (!isGroup) {
                object.setContactObject(list.get(0).getContactObject());
            }
        } else {
            originalGroupId = "";
            object = null;
        }
        if (object == null) {
            return;
        }
        if (!TextUtils.isEmpty(userId) && TextUtils.isEmpty(object.getUserId())) {
            object.setUserId(userId);
        }
        object.getMessageContentBodyObject().setGroupId(isGroup ? ContactHelper.getLocalPart(userId) : null);
        object.setUserId(userId);
        object.setIsReceiver(0);
        object.getMessageContentBodyObject().setSeqSend(Utils.generateUniqueId(ContactHelper.getLocalPart(userId)));
        object.setDeliveryDate(DateUtils.now());
        object.setSentDate(DateUtils.now());
        if (messageObjects != null) {
            messageObjects.clear();
        } else {
            messageObjects = new ArrayList<>();
        }
        messageObjects.add(object);
        int mediaType = object.getMessageContentBodyObject().getMediaType();
        if (mediaType != MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
            object.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.NOTIFY_UPDATE, true);
            if (object.getTranslateObject() != null) {
                object.setTranslateObject(null);
            }
            SdkRegistry.getInstance().getMedia().requestSendMessage(userId, object, isGroup);
        } else {
            // Media messages are forwarded with the original group id
            object.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());
            SdkRegistry.getInstance().getMedia().requestSendMessageAttachment(userId, object, isGroup, MessageActionEnum.FORWARD_MESSAGE, originalGroupId);
        }
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.NOTIFY_REFRESH);
    }

    /**
     * Readdresses the given messages in place and returns them in a new list without nulls.
     */
    private ArrayList<MessageObject> buildUserIdMessages(List<MessageObject> list, String userId) {
        ArrayList<MessageObject> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                list.get(i).setUserId(userId);
                result.add(list.get(i));
            }
        }
        return result;
    }

    /**
     * Shows the non-cancellable loading dialog, resolves the selection in the background, then
     * hands the type to handleSelectResult on the UI thread. The fields written in the background
     * step are read there after the task completes.
     */
    private static class SelectContactsTask
            extends AsyncTask<List<MessageObject>, Void, MessageSelectContactType> {
        public WeakReference<SelectContactFragment> activityRef;

        public SelectContactsTask(SelectContactFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @SafeVarargs
        @Override
        public final MessageSelectContactType doInBackground(List<MessageObject>... lists) {
            SelectContactFragment fragment = activityRef.get();
            return fragment.resolveSelectedContacts(lists);
        }

        @Override
        public void onPreExecute() {
            SelectContactFragment fragment = activityRef.get();
            fragment.showLoadingDialogNotCancel();
        }

        @Override
        public void onPostExecute(MessageSelectContactType result) {
            SelectContactFragment fragment = activityRef.get();
            fragment.handleSelectResult(result);
        }

        @Override
        public void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Acts on the resolved type. Without an activity it only logs. A null type dismisses the
     * loading dialog. Types that start a server request, such as GROUP_CREATE and
     * GROUP_INVITE_MORE, leave the dialog up for onGroupCreated or onInviteMorePeople.
     */
    private void handleSelectResult(MessageSelectContactType type) {
        if (getActivity() == null) {
            ZippiLog.e(SelectContactFragment.class.getSimpleName() + "::HandleSelectContact::onPostExecute:: can not find activity for this fragment");
            return;
        }

        Utils.dismissKeyboard(getActivity());
        beforeHandleSelectResult();
        if (type == null) {
            dismissLoadingDialogNotCancel();
        }

        if (mode != ModeStart.FORWARD_MESSAGE) {
            if (type != null) {
                String messContent = "";
                switch (type) {
                    // Any text typed in the composer becomes a draft for the partner before the
                    // host opens the chat.
                    case SINGLE_CHAT:
                        dismissLoadingDialogNotCancel();
                        if (messageEnterView != null) {
                            messContent = messageEnterView.getText().toString();
                        }
                        if (!TextUtils.isEmpty(messContent) && !TextUtils.isEmpty(partnerRcsId)) {
                            saveDraft(partnerRcsId, messContent);
                        }

                        if (host != null) {
                            host.onFinishSelectContact(contactObjectList, mode, partnerRcsId,
                                    messageObjects, MessageSelectContactType.SINGLE_CHAT);
                        }
                        break;

                    case SINGLE_CHAT_BACK:
                        dismissLoadingDialogNotCancel();
                        mBaseActivity.onPopFragment();
                        break;

                    case GROUP_CREATE:
                        SdkRegistry.getInstance().getContacts().createGroupChat(fullGroupId,
                                ContactHelper.getLocalRcsUserId(getActivity()), contactObjectList);
                        break;

                    // The draft is keyed by the group id. INVITE_MORE around a preselected contact
                    // with no messages adds a bare message carrying the group id, and reports
                    // SINGLE_INVITE_MORE_EXIST instead.
                    case GROUP_EXIST:
                        if (messageEnterView != null) {
                            messContent = messageEnterView.getText().toString();
                        }
                        if (!TextUtils.isEmpty(messContent) && !TextUtils.isEmpty(fullGroupId)) {
                            saveDraft(fullGroupId, messContent);
                        }

                        dismissLoadingDialogNotCancel();
                        if (host != null) {
                            MessageSelectContactType selectContactType = MessageSelectContactType.GROUP_EXIST;
                            if (mode == ModeStart.INVITE_MORE
                                    && initialContact != null) {
                                if (messageObjects == null || messageObjects.isEmpty()) {
                                    MessageObject messageObject = new MessageObject();
                                    MessageContentBodyObject messageContentBodyObject = new MessageContentBodyObject();
                                    messageContentBodyObject.setGroupId(fullGroupId);
                                    messageObject.setMessageContentBodyObject(messageContentBodyObject);
                                    if (messageObjects == null) {
                                        messageObjects = new ArrayList<>();
                                    }
                                    messageObjects.add(messageObject);
                                    selectContactType = MessageSelectContactType.SINGLE_INVITE_MORE_EXIST;
                                }
                            }
                            host.onFinishSelectContact(contactObjectList, mode, fullGroupId,
                                    messageObjects, selectContactType);
                        }
                        break;

                    case GROUP_INVITE_MORE:
                        SdkRegistry.getInstance().getContacts().inviteToGroupChat(groupId, contactObjectList);
                        break;

                    default:
                        break;
                }
            }
        } else if (type != null) {
            switch (type) {
                case SINGLE_CHAT:
                case SINGLE_CHAT_BACK:
                    sendMessageTo(partnerRcsId, forwardMessages);
                    break;
                case GROUP_CREATE:
                    SdkRegistry.getInstance().getContacts().createGroupChat(fullGroupId,
                            ContactHelper.getLocalRcsUserId(getActivity()), contactObjectList);
                    break;
                case GROUP_EXIST:
                    fullGroupId = ContactHelper.resolveConferenceJid(fullGroupId);
                    sendMessageTo(fullGroupId, forwardMessages);
                    break;
                default:
                    break;
            }
        }
    }

    private void beforeHandleSelectResult() {
    }

    private void afterHandleSelectResult() {
    }

    /**
     * Reply to the account lookup started in onPhoneRequested. A resolved account goes to the
     * adapter and is saved as a contact. Any other reply passes the error text, or "", to the
     * adapter with no account.
     */
    @Override
    public void onReceivedDataFromApi(final int eventId, final Bundle args, int requestId) {
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }

        mRequestHashMap.remove(requestId);
        dismissLoadingDialogNotCancel();

        if (eventId == EventBus.API_DATA && args != null) {
            if (args.containsKey("dataapiresult")
                    && args.getParcelable("dataapiresult") instanceof AccountObject) {
                AccountObject response = args.getParcelable("dataapiresult");
                if (contactAdapter != null && response != null) {
                    contactAdapter.onAccountResolved(response, "");
                    SdkRegistry.getInstance().getSettings().saveContact(response.getRcsUserId(),
                            response.getPhoneNumber(), false, response.getIM(), response.getVM(),
                            response.getWS(), new String[0]);

                }
            } else {
                String msgError = "";
                if (args.containsKey("key_message_error")) {
                    msgError = args.getString("key_message_error");
                }

                if (contactAdapter != null) {
                    contactAdapter.onAccountResolved((AccountObject) null, msgError);
                }
            }
        }
    }

    @Override
    public void onUIUpdated() {
    }

    /**
     * After a data change the search is emptied and loses focus.
     */
    @Override
    public void onDataChanged() {
        if (searchEditText != null) {
            searchEditText.setText("");
            searchEditText.clearFocus();
        }
    }

    /**
     * Starting a chat needs a network. Without one a dialog shows and the pick is refused; other
     * modes always allow it.
     */
    @Override
    public boolean canSelect() {
        if (mode == ModeStart.START_CHAT
                && !Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoNetworkDialog(mBaseActivity);
            return false;
        }

        return true;
    }

    /**
     * Main selection callback. It checks the block state, enforces the group and member limits,
     * accepts the list, then updates title, composer, menu, button, strip and header elevation.
     */
    @Override
    public void onSelectionChanged(ArrayList<ContactObject> contactObjects, ContactObject contactObject, boolean fromSearch) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if ((mode == ModeStart.START_CHAT
                || mode == ModeStart.FORWARD_MESSAGE
                || mode == ModeStart.SHARE)
                && contactObjects.size() == 1) {
            ContactObject obj = contactObjects.get(0);
            if (obj.getId() > 0) {
                if (obj != null && obj.getListPhone() != null && obj.getListPhone().size() > 0) {
                    String phoneNumber = obj.getListPhone().get(0);
                    isBlocked = MessageUtil.isBlockCheck(phoneNumber);
                }
            } else {
                String rcsUserId = obj.getRcsUserid();
                if (!TextUtils.isEmpty(rcsUserId)) {
                    if (MessageUtil.isBlockCheck(rcsUserId)) {
                        isBlocked = true;
                    }
                }
            }

            if (isBlocked) {
                mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.VISIBLE);
                showBlockedContactName(obj);
                blockedContact = obj;
            }
        } else {
            isBlocked = false;
            mLayoutView.findViewById(R.id.contact_block_foot_id).setVisibility(View.GONE);
        }

        if (fromSearch && searchEditText != null) {
            searchEditText.setText("");
        }

        int selectedSize = contactObjects.size();

        boolean isRemoveHasInitialContact = initialContact != null;

        // Two picks would make a group. When the group quota is used up, and the mode is not
        // INVITE_MORE, the pick just made is removed from the adapter and the quota is shown.
        if (selectedSize >= 2
                && !Utils.canCreateGroup() && mode != ModeStart.INVITE_MORE) {
            contactAdapter.removeContact(getContactKey(contactObject));
            String msgError = String.format(activity.getResources().getString(R.string.reached_max_group_setting), String.valueOf(SaveData.getInstance().getMaxGroupCanCreate()));
            CustomAlertDialog.newInstance(activity.getResources().getString(R.string.settings_notifications_str), msgError).showFromActivity(mBaseActivity);
        } else if (!Utils.canAddMembers(selectedSize, groupId)) {
            contactAdapter.removeContact(getContactKey(contactObject));
            String msgError = activity.getResources().getString(R.string.reached_max_user_in_group);
            CustomAlertDialog.newInstance(activity.getResources().getString(R.string.settings_notifications_str), msgError).showFromActivity(mBaseActivity);
        } else {
            // The adapter's own list becomes the selection, so later changes there show through
            // this field.
            selectedContacts = contactObjects;

            String title = "";
            if (!FragmentUtils.isFragmentActive(this)) {
                return;
            }

            if (mode == ModeStart.START_CHAT) {
                if (messageEnterView != null) {
                    if (selectedSize > (isRemoveHasInitialContact ? 1 : 0) &&
                            !isBlocked) {
                        Utils.dismissKeyboard(getActivity());
                        showMessageEnterView();
                    } else {
                        hideMessageEnterView();
                    }
                }

                title = activity.getResources().getString(R.string.message_title_new_chat_str);

                if (selectedContacts != null && selectedContacts.size() > 1) {
                    title = String.format(activity.getResources().getString(R.string.message_title_new_group_str), "" + selectedContacts.size());
                }
                updateTitle(title);
            }

            if (messageEnterView != null) {
                List<ActionMessageObject> message = messageEnterView.getActionMessageItem(MessageFromType.SELECT_CONTACT, selectedContacts, false, null);
                messageEnterView.setActionMessageObjects(message);
            }

            if (mode == ModeStart.INVITE_MORE || mode == ModeStart.SHARE ||
                    mode == ModeStart.FORWARD_MESSAGE) {
                if (selectContactType == SelectContactType.RECIPIENT) {
                    if (selectedSize > (isRemoveHasInitialContact ? 1 : 0)
                            && !isBlocked) {
                        floatingButton.show();
                    } else {
                        floatingButton.hide();
                    }
                }
            }
        }


        // The strip scrolls to its end only when its adapter holds no more entries than the
        // selection, which is the case after an addition.
        if (selectedContactsAdapter != null && selectedContacts != null && selectedContactsAdapter.getContacts() != null
                && selectedContactsAdapter.getContacts().size() <= selectedContacts.size()) {
            selectedContactsList.smoothScrollToPosition(selectedContacts.size());
        }

        if (selectedContactsAdapter != null) {
            selectedContactsAdapter.refreshContacts(selectedContacts);
        }


        // The header casts its shadow, elevation 10, only while the strip is hidden; with
        // selections showing it lies flat at 0.
        if (selectedContacts.size() == 0) {
            selectedContactsList.setVisibility(View.GONE);
            ViewCompat.setElevation(mBaseActivity.findViewById(R.id.base_header_id), 10);
        } else {
            selectedContactsList.setVisibility(View.VISIBLE);
            ViewCompat.setElevation(mBaseActivity.findViewById(R.id.base_header_id), 0);
        }

        // Block mode hides the strip and turns the button into a save check. The threshold is the
        // same as elsewhere, one extra pick when initialContact is set.
        if (mode == ModeStart.BLOCK_LIST) {
            selectedContactsList.setVisibility(View.GONE);
            if (selectedSize > (isRemoveHasInitialContact ? 1 : 0)) {
                floatingButton.show();
                floatingButton.setBitmap(R.drawable.common_icon_check_save_dra);

                if (contactObjects != null && contactObjects.size() > 0) {
                    selectedBlockContacts = contactObjects;
                }

            } else {

                floatingButton.hide();
            }
        }
    }


    /**
     * The list shows when the field is empty and InputValidator.validateDigits on the stored query
     * is non-zero, or when position is above zero. Otherwise the not-found panel replaces the
     * list.
     */
    @Override
    public void onIndexSelected(int position) {
        if (FragmentUtils.isFragmentActive(this) && selectContactType == SelectContactType.RECIPIENT) {
            if (contactAdapter.getItemCount() > 0 && !TextUtils.isEmpty(searchText)) {
                contactListView.smoothScrollToPosition(0);
            }

            if (searchEditText != null
                    && searchEditText.getText().toString().trim().isEmpty()
                    && InputValidator.validateDigits(searchText, true) != 0) {
                mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
                contactListView.setVisibility(View.VISIBLE);
            } else if (position > 0) {
                mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
                contactListView.setVisibility(View.VISIBLE);
            } else {
                mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.VISIBLE);
                contactListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Group tab only. A result list with a checked group shows the button and one without hides
     * it; a null result leaves it alone. An empty or null result shows the not-found panel.
     */
    @Override
    public void onFilterResult(String keyword, List<MessageGroupObject> result) {
        if (selectContactType == SelectContactType.GROUP) {
            int count = 0;
            if (result != null) {
                count = result.size();
                boolean hasGroupChecked = false;
                for (MessageGroupObject group :
                        result) {
                    if (group != null && group.isCheck()) {
                        hasGroupChecked = true;
                        break;
                    }
                }

                if (hasGroupChecked) {
                    floatingButton.show();
                } else {
                    floatingButton.hide();
                }
            }

            if (count > 0) {
                mLayoutView.findViewById(R.id.message_group_not_found).setVisibility(View.GONE);
                groupListView.setVisibility(View.VISIBLE);
            } else {
                mLayoutView.findViewById(R.id.message_group_not_found).setVisibility(View.VISIBLE);
                groupListView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onItemLongClick(View v, MessageGroupObject obj) {
        return false;
    }

    /**
     * Keeps the group list single-choice: checking a group unchecks any other checked one by group
     * id, then toggles the tapped one. The button follows the new check state.
     */
    @Override
    public void onItemClick(View v, MessageGroupObject obj) {
        if (obj == null) {
            return;
        }
        if (obj != null) {
            if (!obj.isCheck()) {
                for (int i = 0; i < groupAdapter.getGroups().size(); i++) {
                    MessageGroupObject mess = groupAdapter.getGroups().get(i);
                    if (mess != null && mess.isCheck() && !mess.getMessageGroupId().equals(obj.getMessageGroupId())) {
                        mess.setCheck(false);
                    }
                }
            }
            obj.setCheck(!obj.isCheck());
            groupAdapter.notifyDataSetChanged();
            if (obj.isCheck()) {
                floatingButton.show();
            } else {
                floatingButton.hide();
            }
        }
    }

    /**
     * Static accessors expose the fields and private helpers of a given fragment instance to code
     * outside the class.
     */
    public static Handler getUiHandler(SelectContactFragment fragment) {
        return fragment.mUIHandler;
    }

    public static AnimatorSetProxy getAnimatorSet(SelectContactFragment fragment) {
        return fragment.animatorSet;
    }

    public static MessageEnterView getMessageEnterView(SelectContactFragment fragment) {
        return fragment.messageEnterView;
    }

    public static SelectContactListAdapter getContactAdapter(SelectContactFragment fragment) {
        return fragment.contactAdapter;
    }

    public static DelaySearchEditText getSearchEditText(SelectContactFragment fragment) {
        return fragment.searchEditText;
    }

    public static RecyclerView getContactListView(SelectContactFragment fragment) {
        return fragment.contactListView;
    }

    public static ArrayList<ContactObject> getSelectedContacts(SelectContactFragment fragment) {
        return fragment.selectedContacts;
    }

    public static boolean isBlocked(SelectContactFragment fragment) {
        return fragment.isBlocked;
    }

    public static ModeStart getMode(SelectContactFragment fragment) {
        return fragment.mode;
    }

    public static ContactsAdapter getSelectedContactsAdapter(SelectContactFragment fragment) {
        return fragment.selectedContactsAdapter;
    }

    public static RecyclerView getSelectedContactsList(SelectContactFragment fragment) {
        return fragment.selectedContactsList;
    }

    public static ConfirmDialog getDialog(SelectContactFragment fragment) {
        return fragment.dialog;
    }

    public static View getDividerView(SelectContactFragment fragment) {
        return fragment.dividerView;
    }

    public static MessageGroupAdapter getGroupAdapter(SelectContactFragment fragment) {
        return fragment.groupAdapter;
    }

    public static String getSearchText(SelectContactFragment fragment) {
        return fragment.searchText;
    }

    public static String getPartnerRcsId(SelectContactFragment fragment) {
        return fragment.partnerRcsId;
    }

    public static ArrayList<ContactObject> getContactObjectList(SelectContactFragment fragment) {
        return fragment.contactObjectList;
    }

    public static ArrayList<MessageObject> getMessageObjects(SelectContactFragment fragment) {
        return fragment.messageObjects;
    }

    public static String getFullGroupId(SelectContactFragment fragment) {
        return fragment.fullGroupId;
    }

    public static ContactObject getBlockedContact(SelectContactFragment fragment) {
        return fragment.blockedContact;
    }

    public static HashMap getPendingRequests(SelectContactFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /**
     * Returns the same live map as getPendingRequests; no copy is made.
     */
    public static HashMap getPendingRequestsCopy(SelectContactFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static boolean isContactListDisabled(SelectContactFragment fragment) {
        return fragment.listDisabled;
    }

    public static View getRemoveSearchToolbarView(SelectContactFragment fragment) {
        return fragment.getRemoveSearchTextToolbar();
    }

    /**
     * Returns the same toolbar view as getRemoveSearchToolbarView.
     */
    public static View getRemoveSearchToolbarIcon(SelectContactFragment fragment) {
        return fragment.getRemoveSearchTextToolbar();
    }

    public static void setAnimatorSet(SelectContactFragment fragment, AnimatorSetProxy animatorSet) {
        fragment.animatorSet = animatorSet;
    }

    public static void setDialog(SelectContactFragment fragment, ConfirmDialog dialog) {
        fragment.dialog = dialog;
    }

    public static void setSearchTextValue(SelectContactFragment fragment, String searchText) {
        fragment.searchText = searchText;
    }

    public static void setSearchQuery(SelectContactFragment fragment, String query) {
        fragment.showSearch(query);
    }

    public static void setMainOrSearchMode(SelectContactFragment fragment, boolean isShowSearch) {
        fragment.showMainOrSearch(isShowSearch);
    }

    public static void setTitleToolbarOf(SelectContactFragment fragment, String title, float scale) {
        fragment.setTitleToolbar(title, scale);
    }

    /**
     * Joins groupId when isLogin is true and a group id is set.
     */
    public static void setLoginState(SelectContactFragment fragment, boolean isLogin) {
        fragment.joinGroupIfNeeded(isLogin);
    }

    public static void showEnterViewOf(SelectContactFragment fragment) {
        fragment.showMessageEnterView();
    }

    public static void hideEnterViewOf(SelectContactFragment fragment) {
        fragment.hideMessageEnterView();
    }

    public static void hideContentOverlayOf(SelectContactFragment fragment) {
        fragment.hideListOverlay();
    }

    public static SelectContactListener getHost(SelectContactFragment fragment) {
        return fragment.host;
    }

    public static void saveDraftOf(SelectContactFragment fragment, String key, String value) {
        fragment.saveDraft(key, value);
    }

    /**
     * True for START_CHAT, the same test as isSingleChat.
     */
    public boolean isStartChat() {
        return mode == ModeStart.START_CHAT;
    }
}
