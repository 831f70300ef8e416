/*
 * Shows one contact's detail screen: a collapsing header with avatar, name and presence, the
 * contact's phone numbers with rates, call and message shortcuts, invite, top-up, eGift, wishlist,
 * block and delete actions. onCreate reads the contact from the arguments, builds the phone list
 * and registers with the login, notification, event-bus and presence sources; onResume rebinds the
 * views through bindContact, and onPause and onDestroy undo those registrations. Asynchronous
 * requests are kept in the inherited mRequestHashMap by id, and onReceivedDataFromApi handles only
 * responses whose id is still in that map. Presence and login callbacks push work to the UI thread
 * through small runnables. The static accessors at the end give other classes read and write
 * access to the fragment's fields and private steps.
 */
package app.ui;

import app.ui.adapter.ContactPhoneAdapter;
import app.ui.adapter.PremiumContactAdapter;
import app.api.SdkRegistry;
import app.contacts.sync.ContactRepository;
import app.calllog.db.ContactDataStore;
import app.notify.EventBus;
import app.notify.NotificationCenter;
import app.notify.UiNotificationCenter;
import app.api.PresenceManager.PresenceListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialogFragment;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.InviteSmsListener;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.FragmentUtils;
import app.util.InviteUtils;
import app.util.PhoneNumberFormatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.entities.PresenceObject;
import com.valretia.zippie.entities.WishListFollowBean;
import com.valretia.zippie.entities.WishListFollowResponse;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.listeners.sdklisteners.ILoginListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.HeaderView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class ContactDetailFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, EventBus.EventListener, PresenceListener, ILoginListener, ContactChangeNotifier.ContactChangeObserver, InviteSmsListener {
    /**
     * Contact shown on this screen. onCreate reads it from the arguments, onResume may replace it
     * with a fresh copy from settings, and almost every method dereferences it without a null
     * check.
     */
    public ContactObject contact;
    public ImageViewRecyclable wishlistImage;
    public VodiTextView surpriseText;
    public VodiTextView blockButton;
    public LinearLayout inviteLayout;
    public LinearLayout mediaIconLayout;
    public PixelatedSimpleDraweeView avatarImage;
    public String displayName = "";
    public LinearLayout wishlistLayout;
    /**
     * Set from outside through setBlockStateChanged; the next onResume rewrites the block button
     * label once and then clears the flag.
     */
    public boolean blockLabelPending;
    /**
     * One PhoneRateObject per phone number of the contact. It holds only the raw number when built
     * in onCreate or onResume, and it is what the adapter shows.
     */
    public List<PhoneRateObject> phoneRates;
    public PremiumContactAdapter phoneRateAdapter;
    /**
     * True until loadPhoneRates has sent one rate request. It starts true in onCreate and can be
     * set again through setPhoneLoadPending to ask for another request.
     */
    public boolean phoneLoadPending;
    /**
     * When set, onResume calls backFragment, but the rest of onResume still runs afterwards.
     */
    public boolean shouldGoBack;
    /**
     * Last change started here, EDIT or DELETE. getChangeInfo reports it to ContactChangeNotifier.
     */
    public ContactChangeAction contactChangeAction;
    /**
     * Native contact ID string saved when an edit or delete starts, and reported as the event text
     * by getChangeInfo.
     */
    public String contactId = "";
    /**
     * Set when the contact was edited; the next contact-list notification re-reads it.
     */
    public boolean contactChanged;
    public boolean contactLoaded;

    public AppBarLayout appBarLayout;
    /**
     * Two headers show the same name and status: floatHeader sits in the expanded area and
     * toolbarHeader in the collapsed toolbar. onOffsetChanged switches toolbarHeader's visibility.
     */
    public HeaderView toolbarHeader, floatHeader;
    public CoordinatorLayout coordinatorLayout;

    /**
     * Callback objects that get this fragment as a constructor argument. onDestroy unregisters
     * them and then nulls the fields, so they must not be used after destruction.
     */
    public NotificationCenter.Observer loginListener = new ReferralInviteCallback(this);
    public UiNotificationCenter.UiObserver contactEventListener = new ContactDetailCallback(this);
    /**
     * True while toolbarHeader has been hidden by onOffsetChanged. It starts false, so the first
     * offset below full collapse hides the header.
     */
    public boolean toolbarTitleShown = false;

    /**
     * Finds and sizes the views and wires the click listeners. Most sizes scale a design measured
     * on a 1080-pixel-wide screen: size = deviceWidth * designPixels / 1080, multiplied before
     * dividing so integer division keeps precision.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView(View view) {
        super.initView(view);
        initToolbar(view);

        view.destroyDrawingCache();

        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        int deviceHeight = SaveData.getInstance().getDeviceHeight();
        // With deviceWidth 720, iconWidth = 720 * 290 / 1080 = 193 (integer division), so the
        // media icon row below becomes 96 pixels tall.
        int iconWidth = deviceWidth * 290 / 1080;

        TextView deleteBtn = (VodiTextView) view.findViewById(R.id.contact_detail_delete_button_id);
        blockButton = (VodiTextView) view.findViewById(R.id.contact_detail_block_button_id);

        RecyclerView rvListPhone = (RecyclerView) view.findViewById(R.id.contact_detail_list_phone_id);
        rvListPhone.setLayoutManager(new VodiLinearLayoutManager(this.mBaseActivity));

        // The adapter starts with the phoneRates list from onCreate. loadPhoneRates and
        // updatePhoneRates later hand it newer lists.
        phoneRateAdapter = new PremiumContactAdapter(this.mBaseActivity, false, false);
        phoneRateAdapter.setCompactMode(false);
        phoneRateAdapter.setContacts(phoneRates);
        rvListPhone.setAdapter(phoneRateAdapter);

        wishlistLayout = (LinearLayout) view.findViewById(R.id.line_wishlist);
        wishlistLayout.setOnClickListener(this);

        avatarImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.contact_detail_avatar_image_id);

        // The avatar covers 60% of the screen height, for example 1152 pixels on a 1920-pixel
        // screen. On Lollipop and later the status bar height is added because the avatar frame is
        // pulled under the translucent status bar below.
        ViewGroup.LayoutParams layoutParams = avatarImage.getLayoutParams();
        layoutParams.height = deviceHeight * 60 / 100;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            layoutParams.height += Utils.getStatusBarHeight();

        // Both gradient overlays are a quarter of the screen width tall, for example 270 pixels at
        // width 1080.
        layoutParams = view.findViewById(R.id.contact_bg_gradient_top_id).getLayoutParams();
        layoutParams.height = deviceWidth * 25 / 100;
        layoutParams = view.findViewById(R.id.contact_bg_gradient_bottom_id).getLayoutParams();
        layoutParams.height = deviceWidth * 25 / 100;

        inviteLayout = (LinearLayout) view.findViewById(R.id.contact_detail_invite_lay_id);
        layoutParams = inviteLayout.getLayoutParams();
        layoutParams.height = deviceWidth * 150 / 1080;

        mediaIconLayout = (LinearLayout) view.findViewById(R.id.contact_detail_media_icon_lay_id);
        layoutParams = mediaIconLayout.getLayoutParams();
        layoutParams.height = iconWidth / 2;

        layoutParams = view.findViewById(R.id.contact_detail_video_call_image_id).getLayoutParams();
        layoutParams.height = deviceWidth * 60 / 1080;
        layoutParams.width = deviceWidth * 85 / 1080;

        // The video, voice and message icons are tinted white at runtime, whatever color their
        // drawables have.
        Utils.setTintColor((ImageView) view.findViewById(R.id.contact_detail_video_call_image_id), ContextCompat.getColor(getActivity(), R.color.common_text_white_col));

        view.findViewById(R.id.contact_detail_video_call_lay_id).setOnClickListener(this);

        layoutParams = view.findViewById(R.id.contact_detail_voice_call_image_id).getLayoutParams();
        layoutParams.height = deviceWidth * 70 / 1080;
        layoutParams.width = deviceWidth * 65 / 1080;

        Utils.setTintColor((ImageView) view.findViewById(R.id.contact_detail_voice_call_image_id), ContextCompat.getColor(getActivity(), R.color.common_text_white_col));

        view.findViewById(R.id.contact_detail_voice_call_lay_id).setOnClickListener(this);

        layoutParams = view.findViewById(R.id.contact_detail_message_image_id).getLayoutParams();
        layoutParams.height = deviceWidth * 70 / 1080;
        layoutParams.width = deviceWidth * 65 / 1080;

        Utils.setTintColor((ImageView) view.findViewById(R.id.contact_detail_message_image_id), ContextCompat.getColor(getActivity(), R.color.common_text_white_col));

        view.findViewById(R.id.contact_detail_message_lay_id).setOnClickListener(this);

        surpriseText = (VodiTextView) view.findViewById(R.id.contact_detail_surprise_text_id);

        layoutParams = view.findViewById(R.id.contact_detail_topup_image_id).getLayoutParams();
        layoutParams.height = deviceWidth * 57 / 1080;
        layoutParams.width = deviceWidth * 73 / 1080;

        layoutParams = view.findViewById(R.id.contact_detail_topup_boder_lay_id).getLayoutParams();
        layoutParams.height = deviceWidth * 125 / 1080;
        layoutParams.width = deviceWidth * 125 / 1080;

        layoutParams = view.findViewById(R.id.contact_detail_egift_image_id).getLayoutParams();
        layoutParams.height = deviceWidth * 57 / 1080;
        layoutParams.width = deviceWidth * 57 / 1080;

        layoutParams = view.findViewById(R.id.contact_detail_egift_boder_lay_id).getLayoutParams();
        layoutParams.height = deviceWidth * 125 / 1080;
        layoutParams.width = deviceWidth * 125 / 1080;

        layoutParams = view.findViewById(R.id.contact_detail_paybill_image_id).getLayoutParams();
        layoutParams.height = deviceWidth * 120 / 1080;
        layoutParams.width = deviceWidth * 90 / 1080;

        layoutParams = view.findViewById(R.id.contact_detail_paybill_boder_lay_id).getLayoutParams();
        layoutParams.height = deviceWidth * 245 / 1080;
        layoutParams.width = deviceWidth * 245 / 1080;

        inviteLayout.setOnClickListener(this);
        view.findViewById(R.id.contact_detail_topup_lay_id).setOnClickListener(this);
        view.findViewById(R.id.contact_detail_egift_lay_id).setOnClickListener(this);
        view.findViewById(R.id.contact_detail_paybill_lay_id).setOnClickListener(this);

        deleteBtn.setOnClickListener(this);
        blockButton.setOnClickListener(this);

        wishlistImage = (ImageViewRecyclable) view.findViewById(R.id.wishlist_item_ic_id);
        wishlistImage.getLayoutParams().width = deviceWidth * 65 / 1080;
        wishlistImage.getLayoutParams().height = deviceWidth * 80 / 1080;

        // A 50 ms fade-in on the root view. ProgressAnimationListener receives the device height;
        // fillAfter keeps the view opaque after the animation ends.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(50);
        animation.setFillAfter(true);
        animation.setAnimationListener(new ProgressAnimationListener(this, deviceHeight));

        mLayoutView.setAnimation(animation);

        // The negative top margin equal to the status bar height moves the avatar frame up under
        // the translucent status bar turned on in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout frameLayout = (FrameLayout) mLayoutView.findViewById(R.id.frame_avatar_id);
            FrameLayout.LayoutParams layoutparam = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutparam.setMargins(0, -Utils.getStatusBarHeight(), 0, 0);
        }

        // display wishlist option or not
        if (null != contact) {
            // Visibility is changed only when the wishlist menu mode is enabled; otherwise the row
            // keeps its layout default until bindContact or the wishlist response changes it.
            if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                if (contact.isWishList() && contact.isZippieContact())
                    wishlistLayout.setVisibility(View.VISIBLE);
                else
                    wishlistLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds or clears FLAG_TRANSLUCENT_STATUS on the host window. It does nothing before Lollipop.
     * onCreate turns it on and onDestroy turns it off.
     */
    public void setTranslucentStatus(boolean b) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (b) {
                this.mBaseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                this.mBaseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.contact_detail_screen_lay;
    }

    /**
     * Dispatches taps by view ID. The call, message, invite, top-up and eGift actions act on the
     * current contact field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_detail_invite_lay_id:
                try {
                    // The analytics event is sent inside its own try block, so a JSON or analytics
                    // failure is only printed and the invite still goes ahead.
                    JSONObject prop = new JSONObject();
                    prop.put(MixPanelUtil.PropertyName.InviteType.getKey(), "SMS");
                    MixPanelUtil.sendEvent(getActivity(), prop, MixPanelUtil.EventName.InviteAFriend.getKey(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This fragment is passed as the InviteSmsListener, so the invite flow can call
                // back into onInviteSMS with the contacts to invite.
                InviteUtils.inviteContact(this.mBaseActivity, contact, this);
                break;

            case R.id.contact_detail_voice_call_lay_id:
                Utils.callContact(this.mBaseActivity, contact, false);
                break;

            case R.id.contact_detail_video_call_lay_id:
                Utils.callContact(this.mBaseActivity, contact, true);
                break;

            case R.id.contact_detail_message_lay_id:
                Utils.smsContact(this.mBaseActivity, contact);
                break;

            case R.id.contact_detail_topup_lay_id:
                startTopUpFlow(contact);
                break;

            case R.id.contact_detail_egift_lay_id:
                startEGiftSelection(contact);
                break;

            case R.id.contact_detail_delete_button_id:
                String delCBTN = getActivity().getResources().getString(R.string.common_delete_button_str);
                DeleteAvatarDialog customAlertDialog = DeleteAvatarDialog.newInstance(getActivity(), null, getActivity().getResources().getString(R.string.delete_contact_content_str), delCBTN);
                customAlertDialog.setListener(new ConfirmResultListener(this, customAlertDialog));
                customAlertDialog.showFromActivity(this.mBaseActivity);
                break;

            // The same confirmation dialog type is used for both directions. Only its title and
            // button text come from the current blocked state, and ContactDetailBlockCallback
            // handles the confirmation.
            case R.id.contact_detail_block_button_id:
                String titleblock;
                if (!contact.isBlocked()) {
                    String title = getActivity().getResources().getString(R.string.contact_detail_dialog_block_str);
                    titleblock = getActivity().getResources().getString(R.string.message_block_str);
                    DeleteAvatarDialog customDeleteAvatarDialog = DeleteAvatarDialog.newInstance(getActivity(), title, null, titleblock);
                    customDeleteAvatarDialog.setListener(new ContactDetailBlockCallback(this, customDeleteAvatarDialog));
                    customDeleteAvatarDialog.showFromActivity(this.mBaseActivity);
                } else {
                    String title = getActivity().getResources().getString(R.string.contact_detail_dialog_unblock_str);
                    titleblock = getActivity().getResources().getString(R.string.contact_detail_unblockstr);
                    DeleteAvatarDialog customDeleteAvatarDilog = DeleteAvatarDialog.newInstance(getActivity(), title, null, titleblock);
                    customDeleteAvatarDilog.setListener(new ContactDetailBlockCallback(this, customDeleteAvatarDilog));
                    customDeleteAvatarDilog.showFromActivity(this.mBaseActivity);
                }
                break;

            // A tap opens the wishlist only for Zippie contacts when the wishlist mode is enabled.
            // With the mode off, a "not available" alert is shown instead.
            case R.id.line_wishlist:
                if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                    if (contact.isZippieContact())
                        Utils.startContactWishList(this.mBaseActivity, contact);
                } else {
                    CustomAlertDialog.newInstance("", mBaseActivity.getString(R.string.common_product_not_available_str)).showFromActivity(this.mBaseActivity);
                }
                break;
        }
    }

    /**
     * Presence callback. It is ignored when the fragment is detached or when contactId is for
     * another contact.
     */
    @Override
    public void onContactPresence(final List<PresenceObject> infos, final int contactId) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (contactId == contact.getId()) {
            Long time = 0L;
            boolean isStatus = false;
            // A non-empty list marks the contact as having a status and uses the first entry's
            // last-seen time. An empty or null list leaves time at 0 and the status flag false.
            if (infos != null && infos.size() > 0) {
                isStatus = true;
                time = infos.get(0).getLastTime();
            }
            contact.setStatus(isStatus);

            // showLastSeen posts the last-seen update to the UI thread. getStatusText then picks
            // the subtitle text and shows or hides the subtitles on both headers.
            showLastSeen(time);

            //update status offline online
            String status = getStatusText(time);

            toolbarHeader.bindStatus(status);
            floatHeader.bindStatus(status);
        }
    }

    /**
     * Registers every listener this screen uses and prepares the contact's phone list. onDestroy
     * removes the same registrations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces hardware acceleration on the host window for this screen.
        mBaseActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        SdkRegistry.getInstance().getLogin().addLoginListener(this);
        NotificationCenter.getInstance().addObserver(loginListener, NotificationCenter.REFERRAL_INVITE_FRIEND);
        UiNotificationCenter.getInstance().addObserver(contactEventListener, UiNotificationCenter.EVENT_ID_14);
        UiNotificationCenter.getInstance().addObserver(contactEventListener, UiNotificationCenter.EVENT_ID_15);
        UiNotificationCenter.getInstance().addObserver(contactEventListener, UiNotificationCenter.EVENT_ID_3);
        UiNotificationCenter.getInstance().addObserver(contactEventListener, UiNotificationCenter.EVENT_ID_19);
        UiNotificationCenter.getInstance().addObserver(contactEventListener, UiNotificationCenter.EVENT_ID_20);
        UiNotificationCenter.getInstance().addObserver(contactEventListener, UiNotificationCenter.EVENT_ID_21);
        UiNotificationCenter.getInstance().addObserver(contactEventListener, UiNotificationCenter.EVENT_ID_23);
        UiNotificationCenter.getInstance().addObserver(contactEventListener, UiNotificationCenter.EVENT_ID_22);

        EventBus.getInstance().addObserver(this, EventBus.CHECK_EXIST_WISHLIST);
        UiNotificationCenter.getInstance().addObserver(contactEventListener, UiNotificationCenter.EVENT_ID_9);

        // The contact comes in under the "iContactDetail" parcelable key. Lines after this block
        // use contact without a null check, so the arguments are expected to carry it.
        if (getArguments() != null) {
            contact = getArguments().getParcelable("iContactDetail");
            ArrayList<String> listPhone = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(contact.getId());
            boolean isZippieContact = SdkRegistry.getInstance().getSettings().isBlockedContact(contact.getId());
            contact.setZippieContact(isZippieContact);
            contact.setListPhone(listPhone);

            // Each phone starts as a PhoneRateObject with only the raw number. The rate request
            // sent by loadPhoneRates fills in the rest.
            phoneRates = new ArrayList<>();
            for (int i = 0; i < contact.getListPhone().size(); i++) {
                PhoneRateObject phone = new PhoneRateObject();
                phone.setRawPhone(contact.getListPhone().get(i));
                phoneRates.add(phone);
            }
        }
        // Cleared so the first onResume binds the contact read here instead of re-reading it from
        // settings. phoneLoadPending makes that first bind send the rate request.
        mReloadUI = false;

        phoneLoadPending = true;
        setTranslucentStatus(true);
        if (contact.isZippieContact())
            SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(contact.getId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.mBaseActivity.getMenuInflater().inflate(R.menu.menu_contact_detail, menu);
    }

    /**
     * Unregisters the observers and listeners added in onCreate, brings back the main header
     * hidden in onResume, and turns off the translucent status bar.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserverForAll(this.loginListener);
        UiNotificationCenter.getInstance().removeObserverForAll(this.contactEventListener);
        ContactChangeNotifier.getInstance().removeObserver(this);

        SdkRegistry.getInstance().getLogin().removeLoginListener(this);
        NotificationCenter.getInstance().removeObserver(loginListener, NotificationCenter.REFERRAL_INVITE_FRIEND);
        UiNotificationCenter.getInstance().removeObserver(contactEventListener, UiNotificationCenter.EVENT_ID_14);
        UiNotificationCenter.getInstance().removeObserver(contactEventListener, UiNotificationCenter.EVENT_ID_3);
        UiNotificationCenter.getInstance().removeObserver(contactEventListener, UiNotificationCenter.EVENT_ID_15);
        UiNotificationCenter.getInstance().removeObserver(contactEventListener, UiNotificationCenter.EVENT_ID_19);
        UiNotificationCenter.getInstance().removeObserver(contactEventListener, UiNotificationCenter.EVENT_ID_20);
        UiNotificationCenter.getInstance().removeObserver(contactEventListener, UiNotificationCenter.EVENT_ID_21);
        UiNotificationCenter.getInstance().removeObserver(contactEventListener, UiNotificationCenter.EVENT_ID_23);
        UiNotificationCenter.getInstance().removeObserver(contactEventListener, UiNotificationCenter.EVENT_ID_22);

        EventBus.getInstance().removeObserver(this, EventBus.CHECK_EXIST_WISHLIST);
        UiNotificationCenter.getInstance().removeObserver(contactEventListener, UiNotificationCenter.EVENT_ID_9);

        hideMainHeader(false);
        setTranslucentStatus(false);
        // The callback fields are nulled after unregistering; the static getters return null from
        // this point on.
        loginListener = null;
        contactEventListener = null;
    }

    /**
     * Request-code handling runs on a new background thread through ContactDetailResultRunnable.
     * This class starts activities with request code 1012 for editing and 1001 for top-up and
     * eGift.
     */
    @Override
    public void onFragmentResult(final int requestCode, int resultCode, Intent data) {
        try {
            Thread thread = new Thread(new ContactDetailResultRunnable(this, requestCode));
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the layout's toolbar the activity's support action bar, with a back arrow and no
     * title, because the name is drawn by the HeaderViews.
     */
    private void initToolbar(View view) {
        coordinatorLayout = (CoordinatorLayout) mLayoutView.findViewById(R.id.cordinator_layout);
        floatHeader = (HeaderView) view.findViewById(R.id.float_header_view);
        toolbarHeader = (HeaderView) view.findViewById(R.id.toolbar_header_view);

        Toolbar tb = (Toolbar) view.findViewById(R.id.contact_detail_toolbar_id);
        tb.inflateMenu(R.menu.menu_contact_detail);
        tb.setNavigationIcon(R.drawable.common_back_icon_dra);
        mBaseActivity.setSupportActionBar(tb);

        ActionBar ab = mBaseActivity.getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout_id);
        // Registers onOffsetChanged so that collapsing the app bar switches the toolbar header.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Shows a loading dialog and sends one invite request for the given contacts. The request is
     * stored by id so its response passes the check in onReceivedDataFromApi.
     */
    @Override
    public void onInviteSMS(ArrayList<ContactObject> contacts) {
        showLoadingDialog();
        AppRequest request = SdkRegistry.getInstance().getRequests().createInviteFriendRequest(null, contacts);
        if (null != request) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Only ON_IS_LOGIN is handled. Its result map is handed to LoginResultRunnable on the UI
     * thread, because login callbacks need not arrive on it.
     */
    @Override
    public void onLoginNotifyListener(ILoginListenerType loginListenType, HashMap<String, Object> result) {
        if (loginListenType == null) {
            return;
        }
        switch (loginListenType) {
            case ON_IS_LOGIN:
                runOnUIThread(new LoginResultRunnable(this, result));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginRequestFailed(AppRequest request, Bundle bundle) {
    }

    /**
     * When an is-login request finishes, presence is refreshed only if the bundle reports a
     * logged-in user.
     */
    @Override
    public void onLoginRequestFinished(AppRequest request, Bundle bundle) {
        if (null != request && null != request.requestType) {
            switch (request.requestType) {
                case REQ_LOGIN_IS_LOGIN:
                    // Bundle.getBoolean returns false when the key is missing, so a bundle without
                    // it never triggers a refresh.
                    boolean isLogin = bundle.getBoolean("key_register_islogin");
                    refreshPresenceIfNeeded(isLogin);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Calls refreshPresence with cancel set to true, and only when isLogin is true.
     */
    public void refreshPresenceIfNeeded(boolean isLogin) {
        if (isLogin)
            refreshPresence(true);
    }

    @Override
    public void onOfflineRCSUserId(ArrayList<String> rcsUserIds) {
    }

    /**
     * Shows toolbarHeader only when the app bar is fully collapsed and hides it otherwise.
     * toolbarTitleShown keeps the visibility from being set again on every scroll step.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float currentOffset = (float) Math.abs(verticalOffset);
        float maxOffset = (float) appBarLayout.getTotalScrollRange();

        // alpha = |offset| / total scroll range. With a range of 300, an offset of -150 gives 0.5
        // (hide) and -300 gives 1.0 (show). A range of 0 gives NaN or infinity, which matches
        // neither branch, so nothing changes.
        float alpha = currentOffset / maxOffset;

        if (alpha == 1.0f && toolbarTitleShown) {
            toolbarHeader.setVisibility(View.VISIBLE);
            toolbarTitleShown = !toolbarTitleShown;
        } else if (alpha < 1.0f && !toolbarTitleShown) {
            toolbarHeader.setVisibility(View.GONE);
            toolbarTitleShown = !toolbarTitleShown;

        }
    }

    /**
     * Edit opens the system contact editor and home acts as back. The superclass result is always
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit_id:
                openContactEditor();
                break;
            case android.R.id.home:
                this.mBaseActivity.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the native editor with request code 1012. It does nothing for a contact without a
     * native contact ID.
     */
    public void openContactEditor() {
        if (!TextUtils.isEmpty(contact.getContactID())) {
            contactId = contact.getContactID();
            // Integer.parseInt requires the native contact ID to be a decimal integer string.
            ContactHelper.editContactIntent(Integer.parseInt(contact.getContactID()), getActivity(), 1012);

            contactChangeAction = ContactChangeAction.EDIT;
            // Removing before adding keeps this fragment registered only once. onContactChanged
            // unregisters it again after the first notification.
            ContactChangeNotifier.getInstance().removeObserver(this);
            ContactChangeNotifier.getInstance().addObserver(this);
        }
    }

    /**
     * Undoes the presence work turned on in onResume, so presence is updated only while the screen
     * is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        ZippieApplication.instance.setUpdatePresence(false);
        SdkRegistry.getInstance().getStore().removeListener(this);
    }

    @Override
    public void onRCSUserIDPresence(PresenceObject info) {
    }

    /**
     * Refreshes presence when the changed RCS user ID belongs to one of this contact's stored info
     * details. The loop stops at the first match, so several matches still cause only one refresh.
     */
    @Override
    public void onRCSUserIDPresenceChange(PresenceObject info) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        List<ContactInfoDetail> rcsUserIDs = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(contact.getId());
        if (rcsUserIDs != null && rcsUserIDs.size() > 0) {
            for (ContactInfoDetail info2 : rcsUserIDs) {
                // A change with an empty RCS user ID never matches anything, so it is ignored.
                if (!TextUtils.isEmpty(info.getRSCUserId())) {
                    if (info2.getRCSUserId().equals(info.getRSCUserId())) {
                        refreshPresence(false);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Handles API responses only for requests this fragment started. Right now only the
     * wishlist-exists check is acted on.
     */
    @Override
    public void onReceivedDataFromApi(int eventId, Bundle data, int requestId) {
        // The response must carry a positive id that is still in the request map. Removing the id
        // first means a second delivery of the same response is ignored.
        if (requestId > 0 && null != mRequestHashMap && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (eventId == EventBus.CHECK_EXIST_WISHLIST) {
                if (data != null && data.containsKey("dataapiresult")) {
                    // The check is made before the views are touched, so a response arriving after
                    // the fragment left the screen changes nothing.
                    if (!FragmentUtils.isFragmentActive(this))
                        return;
                    WishListFollowResponse result = data.getParcelable("dataapiresult");
                    if (result != null) {
                        // The row follows the server's answer. A null result hides it.
                        if (result.getHasWishlist())
                            wishlistLayout.setVisibility(View.VISIBLE);
                        else
                            wishlistLayout.setVisibility(View.GONE);
                        // Each followed account's wishlist flag is stored in ContactDataStore.
                        // Entries without an account ID are skipped.
                        if (result.getInfo() != null && result.getInfo().size() > 0) {
                            for (WishListFollowBean bean : result.getInfo()) {
                                if (!TextUtils.isEmpty(bean.getContactAccountId())) {
                                    AbstractMap.SimpleEntry<String, Boolean> cwl = new AbstractMap.SimpleEntry<>(bean.getContactAccountId(), bean.getHasWishlist());
                                    ContactDataStore.getInstance().updateWishList(cwl);
                                }
                            }
                        }
                    } else {
                        wishlistLayout.setVisibility(View.GONE);
                    }

                    // notify listeners when the contact's wishlist state has changed
                    if (null != contact && contact.isZippieContact()) {
                        // Compared with the contact's wishlist flag from before this response. A
                        // null result never posts EVENT_ID_8.
                        if (null != result && contact.isWishList() != result.getHasWishlist()) {
                            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_8, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the main header and starts presence updates. When a reload is pending it re-reads the
     * contact, then rebinds all views and applies a pending block-label change.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideMainHeader(true);
        if (shouldGoBack) {
            backFragment();
        }

        ZippieApplication.instance.setUpdatePresence(true);
        SdkRegistry.getInstance().getStore().addListener(this);
        // mReloadUI is set through setRefreshPending or setReloadPending. The contact is replaced
        // by the settings copy with the same id, and the phone rates go back to raw numbers only.
        if (mReloadUI) {
            contact = SdkRegistry.getInstance().getSettings().getContactById(contact.getId());
            ArrayList<String> listPhone = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(contact.getId());
            contact.setListPhone(listPhone);

            phoneRates = new ArrayList<>();
            for (int i = 0; i < contact.getListPhone().size(); i++) {
                PhoneRateObject phone = new PhoneRateObject();
                phone.setRawPhone(contact.getListPhone().get(i));
                phoneRates.add(phone);
            }

            if (contact.isZippieContact())
                SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(contact.getId());

            mReloadUI = false;
        }
        // Resets the toolbar status before bindContact fills in the headers again.
        setStatusToolbar("", 0, false);

        bindContact();

        // The label is applied once and the flag is then cleared, so a later resume does not
        // rewrite it.
        if (blockLabelPending) {
            updateBlockButton();
            blockLabelPending = false;
        }
    }

    /**
     * Fills every contact-dependent view. It also starts the is-login, rate and wishlist requests,
     * and is called again on every resume and through the static reload aliases.
     */
    private void bindContact() {
        if (null != contact) {
            String facebookID = "";
            // Zippie contacts get the call and message icons, the block button and a login check.
            // Other contacts get the invite row, and their block and wishlist rows are hidden.
            if (contact.isZippieContact()) {
                inviteLayout.setVisibility(View.GONE);
                mediaIconLayout.setVisibility(View.VISIBLE);
                blockButton.setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.line_block).setVisibility(View.VISIBLE);
                fetchUserInfo();
            } else {
                inviteLayout.setVisibility(View.VISIBLE);
                mediaIconLayout.setVisibility(View.GONE);
                blockButton.setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.line_block).setVisibility(View.GONE);
                wishlistLayout.setVisibility(View.GONE);
            }

            loadAvatar();

            loadPhoneRates();
            setTitleToolbar(ContactHelper.getDisplayName(contact), 0);

            // The header name is the first name, else the last name, else the first phone number.
            // When all are empty, displayName keeps its previous value, which is "" on first bind.
            if (null != contact) {
                if (TextUtils.isEmpty(contact.getFirstName())) {
                    if (TextUtils.isEmpty(contact.getLastName())) {
                        if (contact.getListPhone() != null && contact.getListPhone().size() > 0)
                            displayName = contact.getListPhone().get(0);
                    } else {
                        displayName = contact.getLastName();
                    }
                } else {
                    displayName = contact.getFirstName();
                }
                // Names longer than 15 characters are cut to 15 and the ellipsis string is
                // appended. For example, "Alexandria Montgomery" (21 characters) becomes
                // "Alexandria Mont" followed by the ellipsis.
                if (displayName.length() > 15) {
                    displayName = displayName.substring(0, 15) + getActivity().getResources().getString(R.string.common_three_point_str);
                }
            }
            toolbarHeader.bindName(displayName);
            floatHeader.bindName(displayName);

            // SurpriseTextRunnable is posted only while the fragment is attached.
            if (getActivity() != null) {
                runOnUIThread(new SurpriseTextRunnable(this));
            }

            updateEGiftVisibility();
            // Gathers the RCS user IDs of a Zippie contact's phones into one comma-separated list
            // for the wishlist check.
            if (contact.isZippieContact()) {
                if (null != contact.getListPhone() && contact.getListPhone().size() > 0) {
                    for (int i = 0; i < contact.getListPhone().size(); i++) {
                        String phone = contact.getListPhone().get(i);
                        // Lookups use the "+"-prefixed form. "123" is looked up as "+123", and
                        // "+456" is left as it is. IDs "a" and "b" from the two phones join into
                        // "a,b".
                        if (!phone.startsWith("+")) {
                            phone = "+" + phone;
                        }
                        ContactInfoDetail contactInfo = SdkRegistry.getInstance().getSettings().getContactDetailByPhone(phone);
                        if (null != contactInfo) {
                            if (!TextUtils.isEmpty(contactInfo.getRCSUserId())) {
                                if (TextUtils.isEmpty(facebookID)) {
                                    facebookID = contactInfo.getRCSUserId();
                                } else {
                                    facebookID += "," + contactInfo.getRCSUserId();
                                }
                            }
                        }
                    }

                    // The check needs the user's account ID, at least one RCS user ID and the
                    // wishlist mode. The request is stored so that onReceivedDataFromApi accepts
                    // its response.
                    if (!TextUtils.isEmpty(SaveData.getInstance().getAccountId()) && !TextUtils.isEmpty(facebookID)) {
                        if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                            AppRequest req = SdkRegistry.getInstance().getChat().checkWishlistExists(SaveData.getInstance().getAccountId(), facebookID);
                            mRequestHashMap.put(req.id, req);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the rate request for all phones once per pending flag, then always shows the current
     * phoneRates list.
     */
    private void loadPhoneRates() {
        if (phoneLoadPending) {
            if (contact.getListPhone() != null && contact.getListPhone().size() > 0) {
                AppRequest request = SdkRegistry.getInstance().getSettings().getRatesFromPhones(contact.getListPhone());
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            }
            // Cleared even when the contact has no phones or no request is created, so later binds
            // do not retry.
            phoneLoadPending = false;
        }
        updatePhoneRates(phoneRates);
    }

    // only requested while the network is available
    private void fetchUserInfo() {
        // The return value is not used here. Presence refresh comes only through the login
        // callbacks above.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            SdkRegistry.getInstance().getLogin().isLogin();
        }
    }

    /**
     * Shows the block row and sets its label from the current blocked state: a blocked contact
     * shows the unblock text. Nothing happens when the fragment is not active.
     */
    private void updateBlockButton() {
        if (FragmentUtils.isFragmentActive(this)) {
            blockButton.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.line_block).setVisibility(View.VISIBLE);
            if (contact.isBlocked()) {
                blockButton.setText(getActivity().getResources().getString(R.string.contact_detail_unblock_contact_str));
            } else {
                blockButton.setText(getActivity().getResources().getString(R.string.contact_detail_block_contact_str));
            }
        }
    }

    /**
     * Shows the eGift entry and its divider when settings report an eGift country for the contact.
     * Contacts with an id of 0 or less leave both views as they are.
     */
    private void updateEGiftVisibility() {
        if (contact != null) {
            if (contact.getId() > 0) {
                if (SdkRegistry.getInstance().getSettings().hasEgiftCountry(contact.getId())) {
                    mLayoutView.findViewById(R.id.contact_detail_egift_lay_id).setVisibility(View.VISIBLE);
                    mLayoutView.findViewById(R.id.contact_detail_egift_topup_divider_id).setVisibility(View.VISIBLE);
                } else {
                    mLayoutView.findViewById(R.id.contact_detail_egift_lay_id).setVisibility(View.GONE);
                    mLayoutView.findViewById(R.id.contact_detail_egift_topup_divider_id).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Loads a low-resolution avatar sized to the full screen width and 60% of the height, the same
     * height initView gives the avatar view before the status-bar adjustment.
     */
    private void loadAvatar() {
        ContactHelper.loadLowResAvatar(contact, avatarImage, R.drawable.common_avatar_detail_dra,
                SaveData.getInstance().getDeviceWidth(),
                (int) (SaveData.getInstance().getDeviceHeight() * 0.6), null);

    }

    /**
     * Handles one contact change at a time. The action and extras are handled by ContactChangeTask
     * on the UI thread, and the fragment then unregisters, so each edit or delete must register
     * again.
     */
    @Override
    public void onContactChanged(ContactChangeAction action, Object... extra) {

        if (action != null) {
            runOnUIThread(new ContactChangeTask(this, action, extra));
        }
        // Runs even when action is null, so a null notification still ends the registration.
        ContactChangeNotifier.getInstance().removeObserver(this);
    }

    /**
     * Opens EGiftActivity for the given contact. The RCS user ID extra is added only when it is
     * non-empty, and isResult chooses request code 1001 over a plain start.
     */
    private void startEGift(ContactObject contact, String rcsNumber, boolean isResult) {
        Intent bundleIntent = new Intent(getActivity(), EGiftActivity.class);
        bundleIntent.putExtra("CONTACT_OBJECT", contact);
        if (!TextUtils.isEmpty(rcsNumber)) {
            bundleIntent.putExtra("key_rcs_user_id", rcsNumber);
        }
        if (isResult) {
            startActivityForResult(bundleIntent, 1001);
        } else {
            startActivity(bundleIntent);
        }
    }

    /**
     * Opens TopUpActivity for the given contact. The contact must have at least one phone, because
     * the first number is read without a check.
     */
    private void startTopUp(ContactObject contact, boolean isResult) {
        Intent bundleIntent = new Intent(getActivity(), TopUpActivity.class);
        bundleIntent.putExtra("CONTACT_OBJECT", contact);
        String userPhone = SaveData.getInstance().getPhoneNumber();
        String contactPhone = contact.getListPhone().get(0);
        // A substring match. With user phone "123456", a first contact number "+84123456" is
        // flagged IS_MYSELF.
        if (contactPhone.contains(userPhone)) {
            bundleIntent.putExtra("IS_MYSELF", true);
        } else {
            bundleIntent.putExtra("IS_MYSELF", false);
        }
        if (isResult)
            startActivityForResult(bundleIntent, 1001);
        else
            startActivity(bundleIntent);
    }

    /**
     * Posts the last-seen update for the given time to the UI thread. It is skipped once the
     * fragment is detached.
     */
    private void showLastSeen(final Long time) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        runOnUIThread(new ContactStatusRunnable(this, time));
    }

    /**
     * Returns the online text when a Zippie contact's time is 0 and "" otherwise. As a side effect
     * it shows both header subtitles for time 0 and hides them for any other time. Non-Zippie
     * contacts get "" and their subtitles are not changed.
     */
    private String getStatusText(Long time) {
        String status = "";
        if (contact.isZippieContact()) {
            if (time == 0) {
                floatHeader.showSubTitle(true);
                toolbarHeader.showSubTitle(true);

                status = mBaseActivity.getResources().getString(R.string.common_online_str);
            } else {
                floatHeader.showSubTitle(false);
                toolbarHeader.showSubTitle(false);
            }
        }

        return status;
    }

    /**
     * Asks the store for this contact's presence. cancel is passed through unchanged: true from
     * the login path and false from a presence change.
     */
    private void refreshPresence(boolean cancel) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (contact == null) {
            return;
        }
        SdkRegistry.getInstance().getStore().requestContactPresence(contact.getId(), cancel);
    }

    /**
     * Deletes from the device's contacts when the repository finds linked native entries, and
     * otherwise asks the server through settings. Either path does nothing for a contact without a
     * native contact ID.
     */
    private void deleteContact(ContactObject contact) {
        if (!TextUtils.isEmpty(contact.getContactID())) {
            contactId = contact.getContactID();
            int numberLinked = ContactRepository.getInstance().getContactCountById(ZippieApplication.instance, this.contact.getContactID());
            // A successful local delete leaves the non-cancellable loading dialog up and registers
            // for the change notification. onContactChanged then handles the DELETE result. A
            // failed delete shows an error alert instead.
            if (numberLinked > 0) {
                boolean deleteStatus = ContactRepository.getInstance().deleteContact(ZippieApplication.instance, this.contact.getNativeLookupKey(), this.contact.getContactID());
                if (!deleteStatus) {
                    CustomAlertDialog customDeleteDialog = CustomAlertDialog.newInstance(
                            mBaseActivity.getResources().getString(R.string.common_error_title),
                            mBaseActivity.getResources().getString(R.string.contact_detail_remove_error_str));

                    customDeleteDialog.showFromActivity(this.mBaseActivity);
                } else {
                    showLoadingDialogNotCancel();
                    contactChangeAction = ContactChangeAction.DELETE;
                    ContactChangeNotifier.getInstance().removeObserver(this);
                    ContactChangeNotifier.getInstance().addObserver(this);
                }
            } else {
                // With no linked native entries, the server request runs behind a non-cancellable
                // loading dialog.
                showLoadingDialogNotCancel();
                SdkRegistry.getInstance().getSettings().requestDeleteContact(this.contact.getContactID());
            }
        }
    }

    /**
     * Reports the last started action together with the native contact ID, so the notifier can
     * match the change to this screen.
     */
    @Override
    public ContactChangeEvent getChangeInfo() {
        ContactChangeEvent contactChangeEvent = new ContactChangeEvent();
        contactChangeEvent.setAction(contactChangeAction);
        contactChangeEvent.setText(contactId);
        return contactChangeEvent;
    }

    /**
     * Hands a non-empty list to the phone adapter. A null or empty list is ignored, and the
     * adapter keeps the rows it already shows.
     */
    private void updatePhoneRates(List<PhoneRateObject> listCountries) {
        if (null == listCountries || listCountries.isEmpty())
            return;

        phoneRateAdapter.setContacts(listCountries);
        ThreadUtil.throwIfNotCalledOnMainThread(ContactDetailFragment.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getMemoryInfo());
    }

    /**
     * Picks the phone to top up. One known number starts TopUpActivity directly, several open a
     * picker, and none or an invalid contact shows the "product group does not exist" error.
     */
    public void startTopUpFlow(ContactObject contact) {
        if (contact != null && contact.getId() > 0) {
            List<ContactInfoDetail> listCountries = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(contact.getId());
            if (listCountries != null && contact.getId() > 0) {
                ArrayList<String> listPhone = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(contact.getId());
                // Replaces each info detail's normalized number with the matching number as stored
                // on the device. A detail whose raw phone equals normalize() of a device number
                // takes that device number, and the first match wins.
                for (ContactInfoDetail element : listCountries) {
                    for (int i = 0; i < listPhone.size(); i++) {
                        if (!TextUtils.isEmpty(listPhone.get(i)))
                            if (element.getRawPhone().equals(PhoneNumberFormatter.getInstance().normalize(listPhone.get(i)))) {
                                element.setRawPhone(listPhone.get(i));
                                break;
                            }
                    }
                }
            }

            if (listCountries != null && listCountries.size() > 0) {
                // The single number goes into a copy of the contact made by
                // duplicateContactWithPhones, so TopUpActivity gets exactly that phone.
                if (listCountries.size() == 1) {
                    ArrayList<String> phones = new ArrayList<>();
                    phones.add(listCountries.get(0).getRawPhone());
                    ContactObject topupContact = ContactHelper.duplicateContactWithPhones(contact, phones);
                    startTopUp(topupContact, false);
                } else {
                    // The picker is not built when the activity is gone or finishing.
                    // ContactTopUpPhoneClickListener receives the chosen number.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    ContactPhoneAdapter adapter = new ContactPhoneAdapter(getActivity(), listCountries);
                    CustomDialogFragment dialog = new CustomDialogFragment.DialogBuilder(getActivity().getResources().getString(R.string.contact_select_phone_number_action_recharge), null)
                            .setAdapter(adapter).setDismissOnTap(true).show(this.mBaseActivity);
                    dialog.setItemListener(new ContactTopUpPhoneClickListener(this, contact));
                    dialog.showFromActivity(this.mBaseActivity);
                }
            } else {
                CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(
                        getResources().getString(R.string.common_error_title),
                        getResources().getString(R.string.topup_error_title_productgroup_notexists));
                customAlertDialog.showFromActivity(this.mBaseActivity);
            }

        } else {
            CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(
                    getResources().getString(R.string.common_error_title),
                    getResources().getString(R.string.topup_error_title_productgroup_notexists));
            customAlertDialog.showFromActivity(this.mBaseActivity);
        }
    }

    /**
     * Like startTopUpFlow, but only numbers whose country offers eGifts are offered. The contact
     * must have phones and a positive id, or an error alert is shown.
     */
    public void startEGiftSelection(ContactObject contact) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (contact == null) {
            return;
        }

        if (contact.getListPhone() == null || contact.getListPhone().size() <= 0) {
            CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(
                    getResources().getString(R.string.common_error_title),
                    getResources().getString(R.string.topup_error_title_productgroup_notexists));
            customAlertDialog.showFromActivity(this.mBaseActivity);
            return;
        }

        if (contact.getId() <= 0) {
            CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(
                    getResources().getString(R.string.common_error_title),
                    getResources().getString(R.string.topup_error_title_productgroup_notexists));
            customAlertDialog.showFromActivity(this.mBaseActivity);
            return;
        }

        List<ContactInfoDetail> listCountries = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(contact.getId());
        if (listCountries != null && contact != null && contact.getId() > 0) {
            ArrayList<String> listPhone = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(contact.getId());
            for (ContactInfoDetail element : listCountries) {
                for (int i = 0; i < listPhone.size(); i++) {
                    if (!TextUtils.isEmpty(listPhone.get(i)))
                        if (element.getRawPhone().equals(PhoneNumberFormatter.getInstance().normalize(listPhone.get(i)))) {
                            element.setRawPhone(listPhone.get(i));
                            break;
                        }
                }
            }
        }

        // Keeps only the details whose three-letter country code the activity reports as having
        // eGift products. Null entries are skipped.
        List<ContactInfoDetail> listFilter = new ArrayList<>();
        if (listCountries != null && listCountries.size() > 0) {
            for (int i = 0; i < listCountries.size(); i++) {
                if (listCountries.get(i) != null) {
                    if (this.mBaseActivity.isExistEGiftCountryByCountryCodeA3(listCountries.get(i).getCountryCodeA3()))
                        listFilter.add(listCountries.get(i));
                }
            }

            // Exactly one eligible number starts EGiftActivity directly, with that country code
            // set on the copied contact. Any other count, zero included, opens the picker with the
            // filtered list.
            if (listFilter.size() == 1) {
                ArrayList<String> phones = new ArrayList<>();
                phones.add(listFilter.get(0).getRawPhone());
                ContactObject egiftContact = ContactHelper.duplicateContactWithPhones(contact, phones);
                egiftContact.setCountryCodeA3(listFilter.get(0).getCountryCodeA3());
                startEGift(egiftContact, null, false);
            } else {
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                ContactPhoneAdapter adapter = new ContactPhoneAdapter(getActivity(), listFilter);
                CustomDialogFragment dialog = new CustomDialogFragment.DialogBuilder(getResources().getString(R.string.contact_select_phone_number_action_egift), null)
                        .setAdapter(adapter).setDismissOnTap(true).show(getActivity());
                dialog.setItemListener(new ContactEgiftPhoneClickListener(this, contact));
                dialog.showFromActivity(this.mBaseActivity);
            }
        } else {
            CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(
                    getResources().getString(R.string.common_error_title),
                    getResources().getString(R.string.topup_error_title_productgroup_notexists));
            customAlertDialog.showFromActivity(this.mBaseActivity);
        }
    }

    /**
     * Scrolls the app bar by the given amount through its behavior.
     */
    private void scrollAppBar(int value) {
        // Drives the AppBarLayout behavior as if a nested pre-scroll of value pixels happened, so
        // the bar moves without a scrolling child. Positive values move the bar toward collapsed.
        // Without a layout or behavior nothing happens, and the consumed amounts are thrown away.
        if (appBarLayout != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
            if (behavior != null) {
                final int[] consumed = {0, 0};
                behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, null, 0, value, consumed);
            }
        }
    }

    /**
     * Static accessors read and write the fragment's fields and call its private steps, with the
     * fragment passed in as an explicit argument.
     */
    public static ContactObject getContact(ContactDetailFragment fragment) {
        return fragment.contact;
    }

    public static void setContact(ContactDetailFragment fragment, ContactObject contact) {
        fragment.contact = contact;
    }

    public static String getDisplayName(ContactDetailFragment fragment) {
        return fragment.displayName;
    }

    public static VodiTextView getBlockButton(ContactDetailFragment fragment) {
        return fragment.blockButton;
    }

    public static VodiTextView getSurpriseText(ContactDetailFragment fragment) {
        return fragment.surpriseText;
    }

    public static View getRootView(ContactDetailFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getContentView(ContactDetailFragment fragment) {
        return fragment.mLayoutView;
    }

    public static android.os.Handler getUiHandler(ContactDetailFragment fragment) {
        return fragment.mUIHandler;
    }

    public static List<PhoneRateObject> getPhoneRates(ContactDetailFragment fragment) {
        return fragment.phoneRates;
    }

    public static void setPhoneRates(ContactDetailFragment fragment, List<PhoneRateObject> phoneRates) {
        fragment.phoneRates = phoneRates;
    }

    public static void showPhoneRates(ContactDetailFragment fragment, List<PhoneRateObject> phoneRates) {
        fragment.updatePhoneRates(phoneRates);
    }

    public static PremiumContactAdapter getPhoneAdapter(ContactDetailFragment fragment) {
        return fragment.phoneRateAdapter;
    }

    /**
     * Both getters return the same UiObserver, which is null after onDestroy.
     */
    public static UiNotificationCenter.UiObserver getObserver(ContactDetailFragment fragment) {
        return fragment.contactEventListener;
    }

    public static UiNotificationCenter.UiObserver getContactEventListener(ContactDetailFragment fragment) {
        return fragment.contactEventListener;
    }

    /**
     * This getter and every other request-map getter below return the same mRequestHashMap, so
     * rate, block, unblock and all other requests share one map keyed by request id.
     */
    public static HashMap<Integer, AppRequest> getRateRequests(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRateRequestMap(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getPendingRateRequests(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getBlockRequests(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getBlockRequestMap(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getPendingBlockRequests(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getUnblockRequests(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getUnblockRequestMap(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getPendingUnblockRequests(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMapThree(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMapFour(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMapFive(ContactDetailFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static void setContactLoaded(ContactDetailFragment fragment, boolean value) {
        fragment.contactLoaded = value;
    }

    /**
     * contactChanged is one flag: setContactChanged, setContactUpdated and setEditPending all
     * write it.
     */
    public static boolean isContactChanged(ContactDetailFragment fragment) {
        return fragment.contactChanged;
    }

    public static void setContactChanged(ContactDetailFragment fragment, boolean value) {
        fragment.contactChanged = value;
    }

    public static void setContactUpdated(ContactDetailFragment fragment, boolean value) {
        fragment.contactChanged = value;
    }

    public static void setEditPending(ContactDetailFragment fragment, boolean value) {
        fragment.contactChanged = value;
    }

    public static void setBlockStateChanged(ContactDetailFragment fragment, boolean value) {
        fragment.blockLabelPending = value;
    }

    public static void setPhoneLoadPending(ContactDetailFragment fragment, boolean value) {
        fragment.phoneLoadPending = value;
    }

    public static void setShouldGoBack(ContactDetailFragment fragment, boolean value) {
        fragment.shouldGoBack = value;
    }

    /**
     * setRefreshPending and setReloadPending both set mReloadUI, which makes the next onResume
     * re-read the contact.
     */
    public static void setRefreshPending(ContactDetailFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static boolean isReloadPending(ContactDetailFragment fragment) {
        return fragment.mReloadUI;
    }

    public static void setReloadPending(ContactDetailFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    /**
     * These three aliases all rebind the whole screen through bindContact, which also sends the
     * login, rate and wishlist requests again.
     */
    public static void updateContactInfo(ContactDetailFragment fragment) {
        fragment.bindContact();
    }

    public static void reloadContact(ContactDetailFragment fragment) {
        fragment.bindContact();
    }

    public static void refreshContactDetailsFrom(ContactDetailFragment fragment) {
        fragment.bindContact();
    }

    public static void refreshBlockButton(ContactDetailFragment fragment) {
        fragment.updateBlockButton();
    }

    /**
     * Both aliases call backFragment directly, without waiting for the next resume as shouldGoBack
     * does.
     */
    public static void goBackFragment(ContactDetailFragment fragment) {
        fragment.backFragment();
    }

    public static void finishAfterDelete(ContactDetailFragment fragment) {
        fragment.backFragment();
    }

    /**
     * The three forwarders call setStatusToolbar unchanged.
     */
    public static void forwardToolbarStatus(ContactDetailFragment fragment, String status, float scale, boolean isNotShowHint) {
        fragment.setStatusToolbar(status, scale, isNotShowHint);
    }

    public static void forwardToolbarStatusTwo(ContactDetailFragment fragment, String status, float scale, boolean isNotShowHint) {
        fragment.setStatusToolbar(status, scale, isNotShowHint);
    }

    public static void forwardToolbarStatusThree(ContactDetailFragment fragment, String status, float scale, boolean isNotShowHint) {
        fragment.setStatusToolbar(status, scale, isNotShowHint);
    }

    /**
     * Run the same EGiftActivity and TopUpActivity launches as the direct flows. isResult set to
     * true uses request code 1001.
     */
    public static void launchEGift(ContactDetailFragment fragment, ContactObject contact, String rcsNumber, boolean isResult) {
        fragment.startEGift(contact, rcsNumber, isResult);
    }

    public static void launchTopUp(ContactDetailFragment fragment, ContactObject contact, boolean isResult) {
        fragment.startTopUp(contact, isResult);
    }

    /**
     * Runs deleteContact for the given contact: a local delete when native entries are linked,
     * otherwise a server delete request.
     */
    public static void updateContactFromResult(ContactDetailFragment fragment, ContactObject contact) {
        fragment.deleteContact(contact);
    }

    /**
     * Moves the app bar by value pixels through scrollAppBar.
     */
    public static void applyScroll(ContactDetailFragment fragment, int value) {
        fragment.scrollAppBar(value);
    }
}
