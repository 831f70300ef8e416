/*
 * Sends an unregistered user to sign-up; otherwise it builds the side menu and tab bar, opens the
 * first page, then applies the launch intent's extras, so those extras win over the first page.
 * selectTab is the one place that swaps a tab's list into the container and marks the tab buttons;
 * tab clicks, intents, list callbacks and the home action all end there. Header events are passed
 * on to whatever fragment the container holds. Invite and web-session replies arrive
 * asynchronously through two listeners registered in onCreate and removed in onDestroy, and each
 * closes the loading dialog that its request opened.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.callbacks.MessageEventListener;
import app.client.base.ui.CallLogFragment;
import app.ui.ContactTabsFragment;
import app.ui.HomeFragment;
import app.ui.InviteByFriendsFragment;
import app.ui.InviteNetworkFragment;
import app.ui.MessageListFragment;
import app.ui.WebPageFragment;
import app.ui.adapter.LeftMenuAdapter;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.MainNavigationListener;
import app.ui.fragment.BaseFragment;
import app.util.BadgeCounter;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.FirstPage;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.Tab;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The main screen: a bar of tabs (chat, contacts, calls, invite and the home carousel) over one
 * fragment container, and the sliding menu of the other screens. A tab's list replaces the one
 * before it, so tabs take no back stack. Intents reach it from the splash, notifications, links
 * and other screens; their extras pick the tab or the screen to open.
 */
public class HomeActivity extends BaseHomeActivity implements MainNavigationListener, FragmentActionListener,
        MessageEventListener, LeftMenuAdapter.OnMenuItemClickListener, app.ui.callback.InviteSmsListener {

    /** An invite that a contact row asked for: the server's invite text goes out by SMS, or its refusal shows. */
    public final app.notify.NotificationCenter.Observer inviteListener = new app.notify.NotificationCenter.Observer() {
        // Only API replies are handled; plain notifications of this id need no action here.
        @Override
        public void didReceivedNotification(int id, Object... args) {
        }

        @Override
        public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
            // inviteRequestId comes from onInviteSMS and is 0 before any invite, so replies to
            // requests sent from elsewhere return here without touching the dialog.
            if (requestId != inviteRequestId) {
                return;
            }
            dismissLoadingDialog();
            // The error key is checked first, so a reply carrying both an error and an invite only
            // shows the error. A reply with neither key just closes the dialog.
            if (bundle != null && bundle.containsKey("key_message_error")) {
                app.ui.dialog.CustomAlertDialog.newInstance(getString(R.string.common_error_title), bundle.getString("key_message_error"))
                        .showFromActivity(HomeActivity.this);
            } else if (bundle != null && bundle.containsKey("key_message_object_v2")) {
                com.valretia.zippie.entities.InviteFriendBean invite = bundle.getParcelable("key_message_object_v2");
                app.util.InviteUtils.sendInviteMessage(invite.isCheck(), invite.getPhoneNumber(), invite.getMessage(), HomeActivity.this);
            }
        }
    };

    /** The account's web session, asked for by the menu's web row: its logout screen opens, or the scanner when it has none. */
    public final com.valretia.zippie.listeners.sdklisteners.IRegisterListener webSessionListener = new com.valretia.zippie.listeners.sdklisteners.IRegisterListener() {
        @Override
        public void onRegisterNotifyListener(IRegisterListenerType type, java.util.HashMap<String, Object> objects) {
        }

        @Override
        public void onRegisterRequestFinished(com.valretia.zippie.sdk.AppRequest sender, Bundle response) {
            // The network listener hears the results of every request type, so anything other than
            // the device-login reply is left alone, dialog included.
            if (sender.requestType == com.valretia.zippie.sdk.AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_GET_DEVICE_LOGIN) {
                dismissLoadingDialog();
                // All extras of the reply go to the web-session screen unchanged; on failure the
                // same screen opens with none.
                startActivity(new Intent(HomeActivity.this, VodiOnWebActivity.class).putExtras(response));
            }
        }

        @Override
        public void onRegisterRequestFailed(com.valretia.zippie.sdk.AppRequest sender, Bundle error) {
            if (sender.requestType == com.valretia.zippie.sdk.AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_GET_DEVICE_LOGIN) {
                dismissLoadingDialog();
                startActivity(new Intent(HomeActivity.this, VodiOnWebActivity.class));
            }
        }
    };

    /**
     * Set by selectTab before the list is built; TabClickListener compares against it to skip taps
     * on the tab already shown.
     */
    public Tab mSelectedTab;
    /** The invite that this screen asked for; other screens' invites are theirs to send. */
    public int inviteRequestId;
    /**
     * These three views are looked up only after the sign-up check, so they stay null when
     * onCreate finishes early.
     */
    public DrawerLayout mDrawerLayout;
    public View mTabBar;
    public TextView mUnreadText;

    /**
     * Null until a tab has been selected.
     */
    public Tab getSelectedTab() {
        return mSelectedTab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_lay);
        // Both listeners are registered before the sign-up check, so the removals in onDestroy
        // stay matched even when this screen finishes right away.
        app.notify.NotificationCenter.getInstance().addObserver(inviteListener, app.notify.NotificationCenter.REFERRAL_INVITE_FRIEND);
        SdkRegistry.getInstance().getNetwork().addListener(webSessionListener);
        // The header views of the base class are looked up in the new content view.
        setFragmentContainerId(R.id.base_fragment_container);
        if (!SaveData.getInstance().isRegistered()) {
            Intent intent = new Intent(this, SignUpActivity.class);
            // The finish and return stop all further setup: the views, menu and tabs are never
            // built for an unregistered user.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        mDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_lay_id);
        mTabBar = findViewById(R.id.home_tab_bar_lay_id);
        mUnreadText = (TextView) findViewById(R.id.home_tab_chat_unread_tv_id);

        RecyclerView menuList = (RecyclerView) findViewById(R.id.home_left_menu_rv_id);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        // There is one row per TopMenuMainMode value, in declaration order. The rows are copied
        // into an ArrayList, which, unlike the fixed-size list from Arrays.asList, can grow or
        // shrink.
        LeftMenuAdapter menuAdapter = new LeftMenuAdapter(this, new ArrayList<TopMenuMainMode>(Arrays.asList(TopMenuMainMode.values())));
        menuAdapter.setMenuListener(this);
        menuList.setAdapter(menuAdapter);

        // Each button holds its own tab; tapping the tab already shown does nothing (see
        // TabClickListener).
        findViewById(R.id.home_tab_chat_id).setOnClickListener(new TabClickListener(Tab.CHAT));
        findViewById(R.id.home_tab_contacts_id).setOnClickListener(new TabClickListener(Tab.CONTACTS));
        findViewById(R.id.home_tab_call_id).setOnClickListener(new TabClickListener(Tab.CALL));
        findViewById(R.id.home_tab_invite_id).setOnClickListener(new TabClickListener(Tab.INVITE));
        findViewById(R.id.home_tab_more_id).setOnClickListener(new TabClickListener(Tab.MORE));

        // Receives the unread count and conversation deletions that keep the chat label current;
        // the listener is removed in onDestroy.
        SdkRegistry.getInstance().getMedia().addChatListener(this);

        // The first page set by the server wins over the local one; an unknown or empty name
        // opens the home carousel.
        String firstPage = SaveData.getInstance().getFirstPageServer();
        if (TextUtils.isEmpty(firstPage)) {
            firstPage = SaveData.getInstance().getFirstPage();
        }
        // Example: a first page naming the carousel, plus an intent whose HOME_SELECTED_TAB names
        // contacts, shows the carousel first; handleStartIntent then replaces it with the contacts
        // list.
        selectTab(FirstPage.getPageIndexByName(firstPage), null);
        handleStartIntent(getIntent());
        updateMessageUnread();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the screen.
        setIntent(intent);
        handleStartIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkRegistry.getInstance().getMedia().removeChatListener(this);
        app.notify.NotificationCenter.getInstance().removeObserver(inviteListener, app.notify.NotificationCenter.REFERRAL_INVITE_FRIEND);
        SdkRegistry.getInstance().getNetwork().removeListener(webSessionListener);
    }

    @Override
    public void onBackPressed() {
        // An open side menu is closed first and the back press ends there. mDrawerLayout is null
        // only when onCreate left early.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reads the extras that the callers put: a tab by page name or by the class of its list, the
     * invite tab, a contact from a notification, or the user point screen.
     */
    private void handleStartIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        // A missing intent, or one without extras, changes nothing.
        if (extras == null) {
            return;
        }
        // The checks below are independent and run in order, so when several extras are present
        // each one switches the tab and the last one decides. Example: HOME_SELECTED_TAB naming
        // chat plus START_NEW_FRAGMENT naming the call log class ends on the call log, with the
        // chat list built and replaced on the way.
        if (extras.containsKey("HOME_SELECTED_TAB")) {
            selectTab(FirstPage.getPageIndexByName(extras.getString("HOME_SELECTED_TAB")), null);
        }
        // The value is compared against full class names; any other value, or none, selects
        // nothing.
        String startFragment = extras.getString("START_NEW_FRAGMENT");
        if (MessageListFragment.class.getName().equals(startFragment)) {
            selectTab(Tab.CHAT, null);
        } else if (ContactTabsFragment.class.getName().equals(startFragment)) {
            selectTab(Tab.CONTACTS, null);
        } else if (CallLogFragment.class.getName().equals(startFragment)) {
            selectTab(Tab.CALL, null);
        }
        if ("INVITE_MAIN_FRAGMENT".equals(extras.getString("START_INVITE_FRAGMENT_FROM_ZIPPIE_STATUS_ACTIVITY"))) {
            selectTab(Tab.INVITE, null);
        }
        // This extra must hold its own key name as its value to open the points screen.
        if ("START_USER_POINT_FORM_NOTIFICATION".equals(extras.getString("START_USER_POINT_FORM_NOTIFICATION"))) {
            startActivity(new Intent(this, UserPointActivity.class));
        }
        // A missing key reads as 0 and falls to default; 15 and 16 are the only codes acted on.
        switch (extras.getInt("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 0)) {
            // invite a friend
            case 15:
                selectTab(Tab.INVITE, null);
                break;
            // a contact from the status bar notification
            case 16:
                // A missing contact makes case 16 do nothing.
                ContactObject contact = extras.getParcelable("CONTACT_OBJECT");
                if (contact != null) {
                    Utils.openContactDetail(this, contact);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the list of the tab in the container, with args as its arguments.
     */
    public void selectTab(Tab tab, Bundle args) {
        // A null tab leaves both the screen and mSelectedTab as they were.
        if (tab == null) {
            return;
        }
        mSelectedTab = tab;
        String fragmentName;
        // CHAT, CONTACTS, CALL and INVITE each have their own list; MORE and any other tab fall
        // through to the home carousel.
        switch (tab) {
            case CHAT:
                fragmentName = MessageListFragment.class.getName();
                break;
            case CONTACTS:
                fragmentName = ContactTabsFragment.class.getName();
                break;
            case CALL:
                fragmentName = CallLogFragment.class.getName();
                break;
            case INVITE:
                fragmentName = InviteByFriendsFragment.class.getName();
                break;
            default:
                fragmentName = HomeFragment.class.getName();
                break;
        }
        // mCurrentTag, kept by the base class, records the same class name that is handed to
        // startFragmentInBase below.
        mCurrentTag = fragmentName;
        // The lists load only while their tab is the selected one.
        Fragment fragment = Fragment.instantiate(this, fragmentName, args);
        // The selected flag is set before the fragment reaches the base class; the home carousel
        // gets no flag.
        if (fragment instanceof MessageListFragment) {
            ((MessageListFragment) fragment).setSelected(true);
        } else if (fragment instanceof ContactTabsFragment) {
            ((ContactTabsFragment) fragment).setSelected(true);
        } else if (fragment instanceof CallLogFragment) {
            ((CallLogFragment) fragment).setSelected(true);
        } else if (fragment instanceof InviteByFriendsFragment) {
            ((InviteByFriendsFragment) fragment).setSelected(true);
        }
        startFragmentInBase(fragment, fragmentName, false, false);
        // Each button is selected only if it matches tab, so at most one stays marked.
        findViewById(R.id.home_tab_chat_id).setSelected(tab == Tab.CHAT);
        findViewById(R.id.home_tab_contacts_id).setSelected(tab == Tab.CONTACTS);
        findViewById(R.id.home_tab_call_id).setSelected(tab == Tab.CALL);
        findViewById(R.id.home_tab_invite_id).setSelected(tab == Tab.INVITE);
        findViewById(R.id.home_tab_more_id).setSelected(tab == Tab.MORE);
    }

    /**
     * Asks for the unread count; onCountMessageUnread shows it on the chat tab.
     */
    public void updateMessageUnread() {
        SdkRegistry.getInstance().getMedia().requestUnreadCount();
    }

    public void onShowHideSlidingMenu() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * The header belongs to this screen; what its buttons and search field do is up to the list
     * of the selected tab.
     */
    private BaseFragment getTabFragment() {
        Fragment fragment = getCurrentFragment();
        // A null container, or a fragment that is not a BaseFragment, yields null, and every
        // forwarder below then does nothing.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    @Override
    public View getVodiStatusView() {
        // The view is looked up in the current content view on each call, not cached.
        return findViewById(R.id.common_header_vodi_status_iv_id);
    }

    @Override
    public void onSideMenuButtonClick() {
        onShowHideSlidingMenu();
    }

    @Override
    public void onTopMenuSearchButtonClick() {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuSearchButtonClick();
        }
    }

    @Override
    public void onTopMenuSearchBackButtonClick() {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuSearchBackButtonClick();
        }
    }

    @Override
    public void onTopMenuSearchDeleteButtonClick() {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuSearchDeleteButtonClick();
        }
    }

    @Override
    public void onTopMenuSearchEditAction(TextView v, int actionId, KeyEvent event) {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuSearchhEditAction(v, actionId, event);
        }
    }

    @Override
    public void onTopMenuSearchBeforeTextChanged(CharSequence s, int start, int count, int after) {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuSearchBeforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTopMenuSearchTextChanged(CharSequence s, int start, int before, int count) {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuSearchTextChanged(s, start, before, count);
        }
    }

    @Override
    public void onTopMenuSearchAfterTextChange(CharSequence s) {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuSearchAfterTextChange(s);
        }
    }

    @Override
    public void onTopMenuContestButtonClick() {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuContestButtonClick();
        }
    }

    @Override
    public void onTopMenuWishListButtonClick() {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuWishListButtonClick();
        }
    }

    @Override
    public void onTopMenuPromotionButtonClick() {
        // Unlike the other header buttons, promotion does not go to the tab's list. It opens the
        // side menu's promotion entry, which also closes the drawer.
        onItemMenuClick(TopMenuMainMode.PROMOTION);
    }

    @Override
    public void onTopMenuUserPointTextClick() {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuUserPointTextClick();
        }
    }

    @Override
    public void onTopMenuVodiStatusButtonClick() {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuVodiStatusButtonClick();
        }
    }

    @Override
    public void onTopMenuEditDoneButtonClick() {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuEditDoneButtonClick();
        }
    }

    @Override
    public void onTopMenuEditDeleteButtonClick() {
        if (getTabFragment() != null) {
            getTabFragment().onTopMenuEditDeleteButtonClick();
        }
    }

    @Override
    public void onItemMenuClick(TopMenuMainMode menuItem) {
        // The drawer closes for every item, including the web row that returns before
        // startActivity.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        Intent intent;
        switch (menuItem) {
            case PROMOTION:
                // Promotions and give-aways share one screen; the START_NEW_FRAGMENT extra names
                // the fragment it shows.
                intent = new Intent(this, GiveAwaysActivity.class);
                intent.putExtra("START_NEW_FRAGMENT", app.ui.PromotionFragment.class.getName());
                break;
            case GIVE_AWAYS:
                intent = new Intent(this, GiveAwaysActivity.class);
                intent.putExtra("START_NEW_FRAGMENT", app.ui.RaffleFragment.class.getName());
                break;
            case ADD_A_FRIEND:
                intent = new Intent(this, TopMenuSlidingAddContactActivity.class);
                break;
            case VODI_ON_WEB:
                // No screen opens here. The dialog stays until webSessionListener gets the
                // device-login result or failure, and that callback opens the screen.
                showLoadingDialog();
                SdkRegistry.getInstance().getNetwork().requestDeviceLogin();
                return;
            case MY_PAYMENT:
                intent = new Intent(this, TopMenuSlidingPaymentInfoActivity.class);
                break;
            case QR_CODE_SCANER:
                intent = new Intent(this, VodiScanQRCodeActivity.class);
                break;
            case SETTINGS:
                intent = new Intent(this, TopMenuSlidingSettingsActivity.class);
                break;
            case TUTORIALS:
                intent = new Intent(this, HomeGuideActivity.class);
                break;
            case SUPPORT_SERVICE:
                intent = new Intent(this, TopMenuSlidingSupportActivity.class);
                break;
            // About, and any item not listed above, opens the about screen.
            default:
                intent = new Intent(this, TopMenuSlidingAboutActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onCountMessageUnread(final int unread) {
        // The count comes on the request's worker thread.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A positive count shows on the chat tab and sets the app's badge; zero or below
                // hides the label and resets the badge.
                if (unread > 0) {
                    BadgeCounter.setBaseCount(ZippieApplication.instance, unread);
                    mUnreadText.setText(String.valueOf(unread));
                    mUnreadText.setVisibility(View.VISIBLE);
                } else {
                    BadgeCounter.resetBaseCount(ZippieApplication.instance);
                    mUnreadText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void startNewActivity(Intent in) {
        startActivity(in);
    }

    @Override
    public void startZippiOutMainFragmentListener(int id) {
        startActivity(new Intent(this, VodiOutProductActivity.class));
    }

    @Override
    public void startPaymentActivity() {
        startActivity(new Intent(this, TopMenuSlidingPaymentInfoActivity.class));
    }

    @Override
    public void startStickerStoreFragmentListener() {
        Intent intent = new Intent(this, ProductActivity.class);
        // Both extras go to the product screen: a sticker flag and the sticker type code.
        intent.putExtra("STICKER", true);
        intent.putExtra("PRODUCT_OBJECT", ProductType.STICKER.getTypeCode());
        startActivity(intent);
    }

    @Override
    public void startAboutActivity() {
        startActivity(new Intent(this, TopMenuSlidingAboutActivity.class));
    }

    @Override
    public void startSettingActivity(boolean chooseImage) {
        Intent intent = new Intent(this, TopMenuSlidingSettingsActivity.class);
        // chooseImage travels as IsStartAccountProfile for the settings screen to read.
        intent.putExtra("IsStartAccountProfile", chooseImage);
        startActivity(intent);
    }

    @Override
    public void hideContestNotifyListener() {
        handleContestVodi();
    }

    /**
     * The tab bar is the quick bar that the lists show or hide (hidden while a list edits).
     */
    @Override
    public void onShowOrHideQuickBarFragment(boolean isShow, String name) {
        mTabBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStartNewFragmentMessageListener(String fragmentName, Object object, Object object2, boolean isShow, String title) {
        // Only a MessageObject opens the message detail; any other object does nothing.
        if (object instanceof MessageObject) {
            Utils.openMessageDetail(this, (MessageObject) object);
        }
    }

    @Override
    public void onStartNewFragmentContactListener(String fragmentName, ContactObject contactObject, Object requestCode, Map<String, Object> senderData) {
        if (contactObject != null) {
            Utils.openContactDetail(this, contactObject);
        }
    }

    /**
     * The invite tab opens the friends in the network and the invite details in InviteActivity,
     * and the referral code in its own screen.
     */
    @Override
    public void onStartNewFragmentInviteListener(String fragmentName, Object object, Object object2) {
        // Four invite names are handled and any other name is ignored. INVITE_MAIN_FRAGMENT
        // reselects the invite tab, which rebuilds its list.
        if ("INVITE_MAIN_FRAGMENT".equals(fragmentName)) {
            selectTab(Tab.INVITE, null);
        } else if ("INVITE_EDIT_REFERRAL_CODE_FRAGMENT".equals(fragmentName)) {
            startActivity(new Intent(this, TopMenuSlidingReferralCodeActivity.class));
        } else if (InviteNetworkFragment.class.getName().equals(fragmentName)) {
            Intent intent = new Intent(this, InviteActivity.class);
            intent.putExtra("START_NEW_FRAGMENT", fragmentName);
            // The friends list goes along only when object is an ArrayList; its elements are taken
            // as Parcelable.
            if (object instanceof ArrayList) {
                intent.putParcelableArrayListExtra("INVITE_BODY", (ArrayList<? extends Parcelable>) object);
            }
            startActivity(intent);
        } else if ("INVITE_MORE_DETAIL_FRAGMENT".equals(fragmentName)) {
            Intent intent = new Intent(this, InviteActivity.class);
            // The details open as a web page in InviteActivity, with the fragment name itself sent
            // as INVITE_CONTENT.
            intent.putExtra("START_NEW_FRAGMENT", WebPageFragment.class.getName());
            intent.putExtra("INVITE_CONTENT", fragmentName);
            startActivity(intent);
        }
    }

    @Override
    public void onLeftButtonTap() {
        onShowHideSlidingMenu();
    }

    @Override
    public void onShowHeader(boolean isVisibility) {
        // The listener passes visibility while hideMainHeader takes the opposite, hence the
        // negation.
        hideMainHeader(!isVisibility);
    }

    @Override
    public void onReloadMessageList(boolean id) {
        updateMessageUnread();
    }

    @Override
    public void onGoHome() {
        // Home means the MORE tab, which selectTab maps to the home carousel.
        selectTab(Tab.MORE, null);
    }

    @Override
    public void popToNearestFragment(String fName) {
        onPopToNearestFragment(fName);
    }

    @Override
    public void onStartSelectContactQuickPhoto(String fragmentName, List<MessageObject> listMessage) {
    }

    @Override
    public void onActionFragmentCallLogsListener(String fragmentName, CallLogObject logObject, boolean isSelect, int amountSelect) {
        // 6: a call-log row's chat button opens the chat with that caller
        if (amountSelect == 6 && logObject != null) {
            // The contact is fetched by the call log's user id, and that id is written onto it
            // before the chat opens.
            ContactObject contact = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(logObject.getRcsUserId());
            contact.setRcsUserid(logObject.getRcsUserId());
            Utils.smsContact(this, contact);
        }
    }

    @Override
    public void onActionFragmentContactListener(String fragmentName, Object object, int amountSelect) {
        // 6: a contact row's chat button; 23: an all-contacts row's invite button
        if (amountSelect == 6) {
            // a row's contact names its account only in its details
            ContactObject contact = (ContactObject) object;
            Utils.takeAccountFromDetails(contact);
            Utils.smsContact(this, contact);
        } else if (amountSelect == 23) {
            // This screen is passed as the SMS listener, so a confirmed invite comes back through
            // onInviteSMS.
            app.util.InviteUtils.inviteContact(this, (ContactObject) object, this);
        }
    }

    @Override
    public void onInviteSMS(ArrayList<ContactObject> contacts) {
        // The dialog opened here is closed by inviteListener when the matching reply arrives.
        showLoadingDialog();
        // A new invite overwrites the id, so only the latest invite's reply is handled. Example:
        // invite 5 is sent, then invite 6 before 5 answers; 5's reply is skipped and 6's reply
        // closes the dialog.
        inviteRequestId = SdkRegistry.getInstance().getRequests().createInviteFriendRequest(null, contacts).id;
    }

    @Override
    public void onPhotoEntryListener(PhotoEntry photoObj, boolean isFullLayout) {
    }

    @Override
    public void onShareContent() {
        // the invite tab's share button: the app and the account's referral code, through any app that shares text
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friends) + " " + SaveData.getInstance().getReferralCode());
        // The chooser asks the user to pick the sharing app each time, even when one is set as
        // default.
        startActivity(Intent.createChooser(share, getString(R.string.common_share_str)));
    }

    @Override
    public void onVideoEntryListener(String videoPath) {
    }

    @Override
    public void startZippiOutChildFragmentListener(int index, Object objSelected, CountryObject country) {
    }

    @Override
    public void onSendMessageComplete(MessageObject messObject, boolean isAttach) {
    }

    @Override
    public void onSendMessageAttachmentComplete(MessageObject messObject, boolean isAttach) {
    }

    @Override
    public void onLoadMessageListComplete(String conversationId, boolean isSuccess, List<MessageObject> listMessage, ArrayList<ContactObject> listMember) {
    }

    @Override
    public void onResendMessageSuccess(MessageObject messObject) {
    }

    @Override
    public void onDeleteMultiMessage(List<String> listIds) {
    }

    @Override
    public void onDeleteConversation(String conversationId, boolean isRemoveInFriend) {
        // Deleting a conversation can change the unread total, so the count is requested again.
        updateMessageUnread();
    }

    @Override
    public void onVoidStickerTransaction(String transId) {
    }

    /**
     * A click listener bound to one tab button.
     */
    private class TabClickListener implements View.OnClickListener {
        private final Tab tab;

        TabClickListener(Tab tab) {
            this.tab = tab;
        }

        @Override
        public void onClick(View v) {
            // Tapping the tab already shown does nothing, so its list is not rebuilt. Before any
            // selection mSelectedTab is null, and every tap selects.
            if (tab != mSelectedTab) {
                selectTab(tab, null);
            }
        }
    }
}
