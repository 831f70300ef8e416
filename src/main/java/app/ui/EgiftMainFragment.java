/*
 * Shows the eGift home screen: up to six image panels that each open one eGift action, plus a
 * horizontal row of upcoming birthday contacts. initView checks whether the saved three-letter
 * country code is an eGift country, shows one of two panel groups, fills panelItems keyed by panel
 * view id and paints the panels; onClick maps a tapped view id back to its item type and forwards
 * an action code to the host activity's EgiftListener. Each onResume sends a birthday request
 * whose id is kept in mRequestHashMap, and onReceivedDataFromApi handles only responses whose id
 * is still stored, removing it first. setBirthdayContacts copies a contact list into the row and
 * rebuilds its adapter. Observers are registered in onCreate and removed in onDestroy, and the
 * listener is held from onAttach to onDetach.
 */
package app.ui;

import app.ui.callback.EgiftListener;
import app.calllog.db.ContactDataStore;
import app.notify.UiNotificationCenter;
import app.notify.NotificationCenter2;
import app.notify.EventBus;
import app.api.SdkRegistry;
import app.ui.adapter.BirthdayAdapter;
import app.ui.adapter.ContactArrayAdapter;
import app.ui.callback.RecyclerItemClickListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.MessageListDialogFragment;
import app.ui.dialog.ImageIntroDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.StorageUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.EgiftMainType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.ZippieHorizontalLayout;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Acts as the click listener for all six panel layouts, as the horizontal-layout item callback
 * handled in onItemCicked, and as the EventBus listener for API_RESPONSE events.
 */
public class EgiftMainFragment extends BaseFragment implements View.OnClickListener, ZippieHorizontalLayout.OnItemClickListener, EventBus.EventListener {

    public RecyclerView birthdayRecyclerView;
    public BirthdayAdapter birthdayAdapter;
    public EgiftListener listener;
    /**
     * Reset to false on every onResume; while true, onClick ignores panel taps entirely.
     */
    public boolean clickLocked;
    /**
     * Set to true in onCreate as a default, then recomputed from the saved country in initView.
     */
    public boolean hasEgiftCountry;
    /**
     * Holds a private copy made by updateBirthdayContacts, typed as Object so it can be handed to
     * BirthdayAdapter and EGiftActivity unchanged.
     */
    public List<Object> birthdayContacts;
    /**
     * When non-empty, onResume shows the intro dialog from this code instead of looking for a
     * downloaded intro image file.
     */
    public String introCode;
    /**
     * Number of upcoming birthdays asked for; onCreate replaces the default 5 only with a saved
     * value above zero, so a saved "8" gives 8 while "0" keeps 5.
     */
    public int upcomingLimit = 5;

    /**
     * Labels and images with the same number belong to the same panel slot; updatePanelItems pairs
     * slot N's label, image and panelItems entry.
     */
    public TextView panelLabel1;
    public TextView panelLabel2;
    public TextView panelLabel3;
    public TextView panelLabel4;
    public TextView panelLabel5;
    public TextView panelLabel6;
    public ImageViewRecyclable panelImage1;
    public ImageViewRecyclable panelImage2;
    public ImageViewRecyclable panelImage3;
    public ImageViewRecyclable panelImage4;
    public ImageViewRecyclable panelImage5;
    public ImageViewRecyclable panelImage6;

    /**
     * Written and read only through the static setContactDetails and getBirthdayContactDetails
     * accessors.
     */
    public List<ContactInfoDetail> birthdayContactDetails;

    /**
     * Maps a panel layout view id to the item shown there; onClick looks up the tapped view's id
     * here, so a slot with no entry does nothing when tapped.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, EgiftMainItem> panelItems = new HashMap<Integer, EgiftMainItem>();

    /**
     * Order in which updatePanelItems visits the slots; each id also serves as a key into
     * panelItems.
     */
    public int[] panelLayoutIds = {R.id.egift_main_panel_lay_1_id, R.id.egift_main_panel_lay_2_id, R.id.egift_main_panel_lay_3_id, R.id.egift_main_panel_lay_4_id, R.id.egift_main_panel_lay_5_id, R.id.egift_main_panel_lay_6_id};

    /**
     * Both callbacks are registered in onCreate and removed and set to null in onDestroy, so they
     * are unusable after the fragment is destroyed.
     */
    public NotificationCenter2.Observer accountCallback = new TextNotificationListener(this);
    public UiNotificationCenter.UiObserver contactCallback = new ContactApiListener(this);

    /**
     * Describes one panel: the action type opened on tap, the title text, the image drawable and
     * the drawable behind the title.
     */
    private class EgiftMainItem {
        public EgiftMainType type;
        public String title;
        /**
         * updatePanelItems paints a slot only when this and textBackgroundResource are both above
         * zero, so an unset resource (0) leaves the slot's layout defaults in place.
         */
        public int imageResource;
        public int textBackgroundResource;


        public int getImageResource() {
            return imageResource;
        }

        public void setImageResource(int imageResource) {
            this.imageResource = imageResource;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTextBackgroundResource() {
            return textBackgroundResource;
        }

        public void setTextBackgroundResource(int textBackgroundResource) {
            this.textBackgroundResource = textBackgroundResource;
        }

        public EgiftMainType getType() {
            return type;
        }

        public void setType(EgiftMainType type) {
            this.type = type;
        }
    }

    /**
     * Routes a panel's type to its action; a type with no case, or a null item type reaching the
     * switch, does nothing beyond the switch itself.
     */
    private void openEgiftType(EgiftMainType type) {
        switch (type) {
            case SEND_TO_FRIEND:
                sendToFriend();
                break;
            case BUY_FOR_ME:
                buyForSelf();
                break;
            case PURCHASE_HISTORY:
                openPurchaseHistory();
                break;
            case MY_EGIFT_CARD:
                // The card list opens only when the device has a lock screen; otherwise action
                // code 14 is sent instead of 18.
                if (Utils.hasLockScreen()) {
                    openMyEgiftCards();
                }else {
                    openMyEgiftUnsupported();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds a contact standing for the user: the saved phone number is used both as the first
     * name and as the only phone, with an empty last name.
     */
    private void buyForSelf() {
        ContactObject contact = new ContactObject();
        contact.setFirstName(SaveData.getInstance().getPhoneNumber());
        contact.setLastName("");
        ArrayList<String> temp = new ArrayList<String>();
        temp.add(SaveData.getInstance().getPhoneNumber());
        contact.setListPhone(temp);
        // Both calls depend on the activity attached in onAttach; after onDetach the tap is
        // silently dropped.
        if (listener != null) {
            // The eGift type is updated before the action so the host already knows the YOURSELF
            // mode when it handles action code 2.
            listener.onUpdateEgiftType(EGiftType.YOURSELF, null);
            listener.onActionEgiftListener(contact, null, 2, "");
        }
    }

    /**
     * Sends action code 3 with no contact; the host decides what opens.
     */
    private void openPurchaseHistory() {
        if (listener != null) {
            listener.onActionEgiftListener(null, null, 3, "");
        }
    }
    /**
     * Sends action code 14, chosen by openEgiftType when the device has no lock screen.
     */
    private void openMyEgiftUnsupported() {
        if (listener != null) {
            listener.onActionEgiftListener(null, null, 14, "");
        }
    }

    /**
     * Sends action code 18, chosen by openEgiftType only when a lock screen exists.
     */
    private void openMyEgiftCards() {
        if (listener != null) {
            listener.onActionEgiftListener(null, null, 18, "");
        }
    }

    /**
     * Paints each slot from panelItems; a slot is changed only if its item exists, both drawables
     * are positive and the title is non-empty, so in the non-eGift-country case slots 1 to 4 stay
     * as laid out and only 5 and 6 are painted.
     */
    private void updatePanelItems() {
        for (int i = 0; i < panelLayoutIds.length; i++) {
            switch (panelLayoutIds[i]) {
                case R.id.egift_main_panel_lay_1_id:
                    EgiftMainItem item1 = panelItems.get(R.id.egift_main_panel_lay_1_id);
                    if (item1 != null && item1.getImageResource() > 0 && item1.getTextBackgroundResource() > 0) {
                        if (!TextUtils.isEmpty(item1.getTitle())) {
                            panelLabel1.setText(item1.getTitle());
                            panelLabel1.setBackgroundResource(item1.getTextBackgroundResource());
                            panelImage1.setImageResource(item1.getImageResource());
                        }
                    }
                    break;
                case R.id.egift_main_panel_lay_2_id:
                    EgiftMainItem item2 = panelItems.get(R.id.egift_main_panel_lay_2_id);
                    if (item2 != null && item2.getImageResource() > 0 && item2.getTextBackgroundResource() > 0) {
                        if (!TextUtils.isEmpty(item2.getTitle())) {
                            panelLabel2.setText(item2.getTitle());
                            panelLabel2.setBackgroundResource(item2.getTextBackgroundResource());
                            panelImage2.setImageResource(item2.getImageResource());
                        }
                    }
                    break;
                case R.id.egift_main_panel_lay_3_id:
                    EgiftMainItem item3 = panelItems.get(R.id.egift_main_panel_lay_3_id);
                    if (item3 != null && item3.getImageResource() > 0 && item3.getTextBackgroundResource() > 0) {
                        if (!TextUtils.isEmpty(item3.getTitle())) {
                            panelLabel3.setText(item3.getTitle());
                            panelLabel3.setBackgroundResource(item3.getTextBackgroundResource());
                            panelImage3.setImageResource(item3.getImageResource());
                        }
                    }
                    break;
                case R.id.egift_main_panel_lay_4_id:
                    EgiftMainItem item4 = panelItems.get(R.id.egift_main_panel_lay_4_id);
                    if (item4 != null && item4.getImageResource() > 0 && item4.getTextBackgroundResource() > 0) {
                        if (!TextUtils.isEmpty(item4.getTitle())) {
                            panelLabel4.setText(item4.getTitle());
                            panelLabel4.setBackgroundResource(item4.getTextBackgroundResource());
                            panelImage4.setImageResource(item4.getImageResource());
                        }
                    }
                    break;
                case R.id.egift_main_panel_lay_5_id:
                    EgiftMainItem item5 = panelItems.get(R.id.egift_main_panel_lay_5_id);
                    if (item5 != null && item5.getImageResource() > 0 && item5.getTextBackgroundResource() > 0) {
                        if (!TextUtils.isEmpty(item5.getTitle())) {
                            panelLabel5.setText(item5.getTitle());
                            panelLabel5.setBackgroundResource(item5.getTextBackgroundResource());
                            panelImage5.setImageResource(item5.getImageResource());
                        }
                    }
                    break;
                case R.id.egift_main_panel_lay_6_id:
                    EgiftMainItem item6 = panelItems.get(R.id.egift_main_panel_lay_6_id);
                    if (item6 != null && item6.getImageResource() > 0 && item6.getTextBackgroundResource() > 0) {
                        if (!TextUtils.isEmpty(item6.getTitle())) {
                            panelLabel6.setText(item6.getTitle());
                            panelLabel6.setBackgroundResource(item6.getTextBackgroundResource());
                            panelImage6.setImageResource(item6.getImageResource());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends nothing when the network is unavailable; the birthday row then keeps whatever it last
     * showed.
     */
    private void loadUpcomingBirthdays() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            // The limit sent is upcomingLimit, already adjusted in onCreate from the saved
            // setting.
            AppRequest request = SdkRegistry.getInstance().getChat().requestBirthdayComing(SaveData.getInstance().getAccountId(), upcomingLimit);
            if (request != null) {
                // Storing the request id is what lets onReceivedDataFromApi accept the matching
                // response; without this, the response is ignored.
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    /**
     * Rebuilds panelItems from scratch: outside an eGift country only send-to-friend and purchase
     * history exist, in slots 5 and 6; inside one, send-to-friend, buy-for-me, purchase history
     * and my eGift card fill slots 1 to 4.
     */
    private void buildPanelItems() {
        if (!isEgiftCountryAvailable()) {
            panelItems.clear();
            EgiftMainItem item1 = new EgiftMainItem();
            item1.setType(EgiftMainType.SEND_TO_FRIEND);
            item1.setImageResource(R.drawable.egift_send_friend_for_not_us_bg);
            item1.setTextBackgroundResource(R.drawable.egift_send_friend_tv_bg);
            item1.setTitle(getResources().getString(R.string.egift_main_send_friend));
            EgiftMainItem item2 = new EgiftMainItem();
            item2.setType(EgiftMainType.PURCHASE_HISTORY);
            item2.setImageResource(R.drawable.egift_track_sent_card_for_not_us_bg);
            item2.setTextBackgroundResource(R.drawable.egift_purchase_history_tv_bg);
            item2.setTitle(getResources().getString(R.string.common_purchase_history_str));
            // These slot ids match the panel group that initView makes visible when the country
            // has no eGift support.
            panelItems.put(R.id.egift_main_panel_lay_5_id, item1);
            panelItems.put(R.id.egift_main_panel_lay_6_id, item2);
        } else {
            // Clearing first ensures no item from an earlier build remains under a slot id that
            // this branch does not set.
            panelItems.clear();
            EgiftMainItem item1 = new EgiftMainItem();
            item1.setType(EgiftMainType.SEND_TO_FRIEND);
            item1.setImageResource(R.drawable.egift_send_friend_bg);
            item1.setTextBackgroundResource(R.drawable.egift_send_friend_tv_bg);
            item1.setTitle(getResources().getString(R.string.egift_main_send_friend));
            EgiftMainItem item2 = new EgiftMainItem();
            item2.setType(EgiftMainType.BUY_FOR_ME);
            item2.setImageResource(R.drawable.egift_myself_bg);
            item2.setTextBackgroundResource(R.drawable.egift_myself_tv_bg);
            item2.setTitle(getResources().getString(R.string.egift_main_buy_yourself));
            EgiftMainItem item3 = new EgiftMainItem();
            item3.setType(EgiftMainType.PURCHASE_HISTORY);
            item3.setImageResource(R.drawable.egift_track_sent_bg);
            item3.setTextBackgroundResource(R.drawable.egift_purchase_history_tv_bg);
            item3.setTitle(getResources().getString(R.string.common_purchase_history_str));
            EgiftMainItem item4 = new EgiftMainItem();
            item4.setType(EgiftMainType.MY_EGIFT_CARD);
            item4.setImageResource(R.drawable.egift_my_egift_bg);
            item4.setTextBackgroundResource(R.drawable.egift_my_card_tv_bg);
            item4.setTitle(getResources().getString(R.string.egift_main_my_egift));
            panelItems.put(R.id.egift_main_panel_lay_1_id, item1);
            panelItems.put(R.id.egift_main_panel_lay_2_id, item2);
            panelItems.put(R.id.egift_main_panel_lay_3_id, item3);
            panelItems.put(R.id.egift_main_panel_lay_4_id, item4);
        }
    }

    /**
     * Looks up the saved country code with the host activity, so mBaseActivity must already be set
     * when this runs from initView.
     */
    private boolean isEgiftCountryAvailable() {
        String countryCodeA3 = SaveData.getInstance().getCountryCodeNameV3();
        if (mBaseActivity.isExistEGiftCountryByCountryCodeA3(countryCodeA3)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.egift_main_lay;
    }

    /**
     * Sends action code 1 after switching the host to TOFRIEND_CONTACT mode, without a preselected
     * contact.
     */
    private void sendToFriend() {
        if (listener != null) {
            listener.onUpdateEgiftType(EGiftType.TOFRIEND_CONTACT, null);
            listener.onActionEgiftListener(null, null, 1, "");
        }
    }

    /**
     * Does nothing if the fragment is no longer active, so a late list update cannot touch a
     * detached view.
     */
    private void refreshBirthdayList() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        // Hides the birthday panel for a null or empty list and shows it otherwise.
        if (birthdayContacts == null || birthdayContacts.size() == 0) {
            mLayoutView.findViewById(R.id.egift_main_birthday_panel).setVisibility(View.GONE);
        } else {
            mLayoutView.findViewById(R.id.egift_main_birthday_panel).setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every refresh rather than updating the old one, so the row
        // always reflects exactly the current list.
        this.birthdayAdapter = new BirthdayAdapter(ZippieApplication.instance, birthdayContacts);
        birthdayRecyclerView.setAdapter(birthdayAdapter);
        // Only a non-empty list is passed on to EGiftActivity; an empty list leaves the activity's
        // previous list as it was.
        if (birthdayContacts != null && birthdayContacts.size() > 0) {
            if (getActivity() != null) {
                if (getActivity() instanceof EGiftActivity) {
                    ((EGiftActivity) getActivity()).setBirthdayContactList(birthdayContacts);
                }
            }
        }
    }

    /**
     * Takes its own copy of the given list for the adapter. On null or empty input the panel is
     * hidden and the stored list is emptied before the refresh.
     */
    private void updateBirthdayContacts(List<ContactObject> contacts) {
        // Example: a list of three contacts becomes a new three-element list, while null or empty
        // gives an empty list, hides the panel and still rebuilds the adapter.
        if (contacts == null || contacts.size() == 0) {
            mLayoutView.findViewById(R.id.egift_main_birthday_panel).setVisibility(View.GONE);
            birthdayContacts = new ArrayList<Object>();
        } else {
            birthdayContacts = new ArrayList<Object>();
            birthdayContacts.addAll(contacts);
        }
        refreshBirthdayList();
    }

    /**
     * Any exception from the network check or the request call is printed and swallowed, so
     * onResume always continues past the birthday load.
     */
    private void loadBirthdaysSafely() {
        try {
            loadUpcomingBirthdays();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null or empty account list sends no request; otherwise the request id is stored just like
     * the birthday request's.
     */
    private void loadAccountInfos(ArrayList<AccountObject> contacts) {
        if (contacts != null && contacts.size() > 0) {
            AppRequest request = SdkRegistry.getInstance().getSettings().getUpcomingContacts(contacts);
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    /**
     * Must run after the layout is inflated: it caches the panel views, then decides the visible
     * panel group, then builds and paints items, and only then attaches the click listener to each
     * slot.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        birthdayRecyclerView = (RecyclerView) view.findViewById(R.id.eGift_upcoming_birthday_scroll);
        // The birthday row's size is fixed regardless of its content, which lets the RecyclerView
        // skip re-measuring itself on adapter changes.
        birthdayRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(ZippieApplication.instance);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        birthdayRecyclerView.setLayoutManager(linearLayoutManager);
        // Taps on birthday items reach this fragment through EGiftContactClickListener.
        birthdayRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ZippieApplication.instance, birthdayRecyclerView, new EGiftContactClickListener(this)));
        panelLabel1 = (TextView) view.findViewById(R.id.egift_main_panel_textview_1_id);
        panelLabel2 = (TextView) view.findViewById(R.id.egift_main_panel_textview_2_id);
        panelLabel3 = (TextView) view.findViewById(R.id.egift_main_panel_textview_3_id);
        panelLabel4 = (TextView) view.findViewById(R.id.egift_main_panel_textview_4_id);
        panelLabel5 = (TextView) view.findViewById(R.id.egift_main_panel_textview_5_id);
        panelLabel6 = (TextView) view.findViewById(R.id.egift_main_panel_textview_6_id);
        panelImage1 = (ImageViewRecyclable) view.findViewById(R.id.egift_main_panel_image_1_id);
        panelImage2 = (ImageViewRecyclable) view.findViewById(R.id.egift_main_panel_image_2_id);
        panelImage3 = (ImageViewRecyclable) view.findViewById(R.id.egift_main_panel_image_3_id);
        panelImage4 = (ImageViewRecyclable) view.findViewById(R.id.egift_main_panel_image_4_id);
        panelImage5 = (ImageViewRecyclable) view.findViewById(R.id.egift_main_panel_image_5_id);
        panelImage6 = (ImageViewRecyclable) view.findViewById(R.id.egift_main_panel_image_6_id);
        // Each panel label is given the same scaled height derived from the value 155.
        Utils.setViewHeightScaled(panelLabel1, 155);
        Utils.setViewHeightScaled(panelLabel2, 155);
        Utils.setViewHeightScaled(panelLabel3, 155);
        Utils.setViewHeightScaled(panelLabel4, 155);
        Utils.setViewHeightScaled(panelLabel5, 155);
        Utils.setViewHeightScaled(panelLabel6, 155);
        // Recomputed here because the country can differ from the default set in onCreate.
        hasEgiftCountry = isEgiftCountryAvailable();
        // Exactly one of the two panel groups is visible: the eGift-country group or the other
        // one.
        if (!hasEgiftCountry) {
            view.findViewById(R.id.egift_main_panel_group_for_us_lay).setVisibility(View.GONE);
            view.findViewById(R.id.egift_main_panel_group_for_not_us_lay).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.egift_main_panel_group_for_us_lay).setVisibility(View.VISIBLE);
            view.findViewById(R.id.egift_main_panel_group_for_not_us_lay).setVisibility(View.GONE);
        }
        // buildPanelItems must come before updatePanelItems, since painting reads the map that
        // building fills.
        buildPanelItems();
        updatePanelItems();
        // All six slots get a listener, even ones without an item; onClick then finds no entry and
        // does nothing.
        view.findViewById(R.id.egift_main_panel_lay_1_id).setOnClickListener(this);
        view.findViewById(R.id.egift_main_panel_lay_2_id).setOnClickListener(this);
        view.findViewById(R.id.egift_main_panel_lay_3_id).setOnClickListener(this);
        view.findViewById(R.id.egift_main_panel_lay_4_id).setOnClickListener(this);
        view.findViewById(R.id.egift_main_panel_lay_5_id).setOnClickListener(this);
        view.findViewById(R.id.egift_main_panel_lay_6_id).setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (EgiftListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EgiftActionListener");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (!clickLocked) {
            if (id > 0) {
                EgiftMainItem item = panelItems.get(id);
                if (item != null) {
                    openEgiftType(item.getType());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().addObserver(this, EventBus.API_RESPONSE);
        hasEgiftCountry = true;
        int limit;
        // The saved limit is parsed as a decimal integer only when non-empty; a parsed value of 0
        // or below keeps the current limit.
        String limitUpComing = SaveData.getInstance().getLimitUpComingBirthday();
        if (!TextUtils.isEmpty(limitUpComing)) {
            limit = Integer.parseInt(limitUpComing);
            if (limit > 0) {
                upcomingLimit = limit;
            }
        }
        // accountCallback listens on NotificationCenter2's firstId and contactCallback on
        // UiNotificationCenter's EVENT_ID_17.
        NotificationCenter2.getInstance().addObserver(accountCallback, NotificationCenter2.firstId);
        UiNotificationCenter.getInstance().addObserver(contactCallback, UiNotificationCenter.EVENT_ID_17);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiNotificationCenter.getInstance().removeObserverForAll(contactCallback);
        NotificationCenter2.getInstance().removeObserverFromAll(accountCallback);
        NotificationCenter2.getInstance().removeObserver(accountCallback, NotificationCenter2.firstId);
        EventBus.getInstance().removeObserver(this, EventBus.API_RESPONSE);
        UiNotificationCenter.getInstance().removeObserver(contactCallback, UiNotificationCenter.EVENT_ID_17);
        contactCallback = null;
        accountCallback = null;
    }

    @Override
    public void onDetach() {
        // Clearing the listener makes every action method a no-op once the activity is gone.
        super.onDetach();
        listener = null;
    }

    @Override
    public void onItemCicked(int id, View view, int position, Object data) {
        switch (id) {
            case R.id.eGift_upcoming_birthday_scroll:
                Activity activity = getActivity();
                if (activity != null) {
                    if (activity instanceof EGiftActivity) {
                        if (data instanceof ContactObject) {
                            ContactObject contact = (ContactObject) data;
                            ArrayList<String> temp = new ArrayList<>();
                            ArrayList<PhoneObject> listPhones = new ArrayList<>();
                            if (contact.getListPhone() != null && contact.getListPhone().size() > 0) {
                                // The stored details for the contact are filtered to those whose
                                // country supports eGifts; temp collects their raw phones and
                                // listPhones the matching "+"-prefixed numbers with their country
                                // codes.
                                List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByContactId(contact.getId());
                                if (details != null && details.size() > 0) {
                                    for (ContactInfoDetail detail : details) {
                                        // Detail rows for other contacts are skipped even if the
                                        // store returned them.
                                        if (detail.getLocalAppContactId() == contact.getId()) {
                                            if (!TextUtils.isEmpty(detail.getCountryCodeA3())) {
                                                if (mBaseActivity.isExistEGiftCountryByCountryCodeA3(detail.getCountryCodeA3())) {
                                                    temp.add(detail.getRawPhone());
                                                    PhoneObject phoneObject = new PhoneObject();
                                                    // The stored number gets a "+" prefix, so a stored
                                                    // value "15551234" becomes "+15551234".
                                                    phoneObject.setPhoneNumber("+" + detail.getPhoneNumber());
                                                    phoneObject.setCountryCodeA3(detail.getCountryCodeA3());
                                                    listPhones.add(phoneObject);
                                                }
                                            }
                                        }
                                    }
                                }
                                // With no eGift-capable phone the original contact is passed
                                // unchanged with action code 4.
                                if (listPhones.size() == 0) {
                                    if (listener != null) {
                                        listener.onUpdateEgiftType(EGiftType.TOFRIEND_BIRTHDAY, null);
                                        listener.onActionEgiftListener(contact, null, 4, "");
                                    }
                                } else if (listPhones.size() == 1) {
                                    // With exactly one eGift-capable phone a new contact is built
                                    // that carries only that raw phone, as both its phone list and
                                    // its input phone, plus that phone's country code.
                                    ContactObject newContact = new ContactObject();
                                    newContact.setId(contact.getId());
                                    newContact.setFirstName(contact.getFirstName());
                                    newContact.setLastName(contact.getLastName());
                                    newContact.setListPhone(temp);
                                    newContact.setCountryCodeA3(listPhones.get(0).getCountryCodeA3());
                                    newContact.setInputPhone(temp.get(0));
                                    newContact.setURLAvatar(contact.getURLAvatar());
                                    if (listener != null) {
                                        listener.onUpdateEgiftType(EGiftType.TOFRIEND_BIRTHDAY, null);
                                        listener.onActionEgiftListener(newContact, null, 4, "");
                                    }
                                } else {
                                    // With two or more eGift-capable phones the user picks one
                                    // from a dialog listing the raw phones; example: three details
                                    // with two in eGift countries give a two-entry dialog.
                                    if (temp.size() > 1) {
                                        // The dialog is skipped when the activity is gone or
                                        // finishing, so the tap then has no effect.
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            String title = getResources().getString(R.string.common_custom_dialog_contact_egift_str);
                                            ContactArrayAdapter contactsDialogAdapter = new ContactArrayAdapter(getActivity(), 0, temp);
                                            MessageListDialogFragment dialogFrg = new MessageListDialogFragment.Builder(title, null)
                                                    .setAdapter(contactsDialogAdapter)
                                                    .setWrapHeight(true)
                                                    .show(getActivity());
                                            // The click listener gets the original contact and
                                            // listPhones, whose order matches temp, so the chosen
                                            // row maps to the same index in listPhones.
                                            dialogFrg.setItemClickListener(new EgiftFriendPhoneClickListener(this, contact, listPhones));
                                            dialogFrg.showFromActivity(mBaseActivity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int eventType, Bundle data, int requestId) {
        if (requestId > 0) {
            if (mRequestHashMap != null) {
                if (mRequestHashMap.get(requestId) != null) {
                    mRequestHashMap.remove(requestId);
                    // Only API_RESPONSE events with data are handled; any other event type is
                    // dropped after its id is removed.
                    if (eventType == EventBus.API_RESPONSE) {
                        if (data != null) {
                            if (data.containsKey("dataapiresult")) {
                                // The result list is deduplicated in place; example: accounts A,
                                // B, A become A, B before the follow-up request for upcoming
                                // contacts is sent.
                                ArrayList list = data.getParcelableArrayList("dataapiresult");
                                // drop duplicates while keeping the original order
                                LinkedHashSet<AccountObject> hs = new LinkedHashSet<>(list);
                                list.clear();
                                list.addAll(hs);
                                loadAccountInfos(list);
                            } else {
                                if (data.containsKey("key_message_error")) {
                                    // An error message is shown in a dialog, leaving the birthday
                                    // row unchanged.
                                    String message = data.getString("key_message_error");
                                    CustomAlertDialog.newInstance(mBaseActivity.getResources().getString(R.string.common_error_title), message)
                                            .showFromActivity(mBaseActivity);
                                } else {
                                    // no birthday is coming: the panel empties
                                    updateBirthdayContacts(null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        clickLocked = false;
        loadBirthdaysSafely();
        // The intro is attempted only while the first-eGift flag is set; the flag is cleared when
        // an intro dialog is actually shown.
        if (SaveData.getInstance().isFirstEgift()) {
            if (TextUtils.isEmpty(introCode)) {
                try {
                    if (!TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                        // The intro image is expected under the external storage path at
                        // /Vodi/.app_image/introduce/ named by the eGift type code followed by
                        // "_intro.jpeg".
                        File backgroundFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/introduce/" + ProductType.EGIFT.getTypeCode() + "_intro.jpeg");
                        if (backgroundFile.exists()) {
                            ImageIntroDialog dialog = ImageIntroDialog.newInstance(ProductType.EGIFT, backgroundFile.toString());
                            dialog.setListener(new EgiftIntroFileDismissListener(this, dialog));
                            dialog.showFromActivity(mBaseActivity);
                            // Clearing the flag only after showing means a missing file leads to
                            // another attempt on the next resume.
                            SaveData.getInstance().setFirstEgift(false);
                        } else {
                            // With no local file a download is requested instead, and no dialog
                            // appears on this resume.
                            SdkRegistry.getInstance().getNotifications().requestIntroFirstDownload(ProductType.EGIFT.getTypeCode());
                        }
                    } else {
                        // An empty external storage path shows an error dialog, and the
                        // first-eGift flag stays set.
                        CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title), getActivity().getResources().getString(R.string.common_error_external_storage)).showFromActivity(mBaseActivity);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                // A stored intro code takes priority over the file lookup.
                showIntroPopup(introCode);

            }
        }
        // The saved point value is converted with new BigDecimal, so it is expected to be a
        // decimal number string.
        if(getActivity() != null){
            if(getActivity() instanceof EGiftActivity){
                ((EGiftActivity) getActivity()).setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
            }
        }
    }

    /**
     * Shows the intro only for a code containing the eGift type code, clearing the first-eGift
     * flag before the dialog appears.
     */
    private void showIntroPopup(String code) {
        if (code.contains(ProductType.EGIFT.getTypeCode())) {
            if (!TextUtils.isEmpty(code)) {
                SaveData.getInstance().setFirstEgift(false);
                ImageIntroDialog dialog = ImageIntroDialog.newInstance(ProductType.EGIFT, code);
                dialog.setListener(new EgiftIntroCodeDismissListener(this, dialog));
                dialog.showFromActivity(mBaseActivity);
            }
        }
    }

    /**
     * Returns the birthday contact list shown in the row, not birthdayContactDetails.
     */
    public static List getContactDetails(EgiftMainFragment egiftMainFragment) {
        return egiftMainFragment.birthdayContacts;
    }

    /**
     * Stores the given list as birthdayContactDetails and returns the same reference.
     */
    public static List setContactDetails(EgiftMainFragment egiftMainFragment, List contactDetails) {
        egiftMainFragment.birthdayContactDetails = contactDetails;
        return contactDetails;
    }

    public static List getBirthdayContactDetails(EgiftMainFragment egiftMainFragment) {
        return egiftMainFragment.birthdayContactDetails;
    }

    /**
     * Exposes the base class's UI handler for callers outside the fragment.
     */
    public static Handler getUiHandler(EgiftMainFragment egiftMainFragment) {
        return egiftMainFragment.mUIHandler;
    }

    public static EgiftListener getListener(EgiftMainFragment egiftMainFragment) {
        return egiftMainFragment.listener;
    }

    /**
     * This accessor and the next two all return the same request map held by the base class.
     */
    public static HashMap getRequestHashMap(EgiftMainFragment egiftMainFragment) {
        return egiftMainFragment.mRequestHashMap;
    }

    /**
     * Stores the intro code used on the next onResume and returns it unchanged.
     */
    public static String setIntroCode(EgiftMainFragment egiftMainFragment, String code) {
        egiftMainFragment.introCode = code;
        return code;
    }

    /**
     * Runs showIntroPopup with the given code, including its check for the eGift type code.
     */
    public static void showIntroPopupFor(EgiftMainFragment egiftMainFragment, String s) {
        egiftMainFragment.showIntroPopup(s);
    }

    public static HashMap getRequestHashMapForAccess(EgiftMainFragment egiftMainFragment) {
        return egiftMainFragment.mRequestHashMap;
    }

    public static HashMap getRequestHashMapForSave(EgiftMainFragment egiftMainFragment) {
        return egiftMainFragment.mRequestHashMap;
    }

    /**
     * Entry point for replacing the birthday row: the list is copied, the panel visibility updated
     * and the adapter rebuilt.
     */
    public static void setBirthdayContacts(EgiftMainFragment egiftMainFragment, List birthdayContactDetails) {
        egiftMainFragment.updateBirthdayContacts(birthdayContactDetails);
    }
}
