/*
 * Shows the user's eGift purchase history as up to two pager pages, sent and scheduled. onCreate
 * sets reloadPending, so the first onResume sends a request and keeps it in mRequestHashMap by id.
 * Results arrive in onReceivedDataFromApi, which runs a ResponseHandlerRunnable on the UI thread.
 * sortCards splits cards into the two lists, sorts them and attaches contacts. refreshLists then
 * hands the lists to the pager adapter, and updateEmptyState switches between content, tab bar and
 * the empty screen. Static helpers give other classes in the package access to this private state
 * and these methods.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.BasePagerAdapter;
import app.ui.adapter.EgiftPurchaseHistoryAdapter;
import app.ui.callback.EgiftListener;
import app.ui.fragment.BaseFragment;
import app.comparators.CardOrderDateComparator;
import app.util.DateUtils;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.enums.EGiftHistoryType;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EGiftPurchaseHistoryFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    public LinearLayout emptyLayout;
    public ImageViewRecyclable emptyImage;
    public VodiTextView emptyTitle;
    public VodiTextView emptyButton;
    public View tabLayout;
    public VodiViewPager historyPager;
    /**
     * Created in onCreate and attached to the pager in initView.
     */
    public PurchaseHistoryPagerAdapter pagerAdapter;
    /**
     * Filled only by sortCards. refreshLists passes these same list objects to the adapter, so
     * later refills reach it without another setData.
     */
    public List<CardBeanObject> sentCards = new ArrayList();
    public List<CardBeanObject> scheduledCards = new ArrayList();
    public EgiftListener listener;
    public View contentView;
    public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    public View leftTabIndicator;
    public View rightTabIndicator;
    public VodiTextView leftTabText;
    public VodiTextView rightTabText;
    /**
     * When true, the next onResume fetches data instead of redrawing the cached lists; set in
     * onCreate and after a self-bought card is opened.
     */
    public boolean reloadPending;

    /**
     * Request to get egift purchase history
     */
    private void requestPurchaseHistory() {
        // The loading dialog needs an attached activity; the request is created either way.
        if (getActivity() != null) {
            showLoadingDialog();
        }
        AppRequest request = SdkRegistry.getInstance().getTokens().createGetAllByEgiftTypeRequest(EGiftHistoryType.EGIFT_PURCHASE_HISTORY.getEgiftHistoryType());
        if (request != null) {
            // Keyed by request id so the response can be matched to this request.
            mRequestHashMap.put(request.id, request);
        }
    }

    private void updateEmptyState() {
        // Does nothing unless FragmentUtils reports the fragment active.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if ((sentCards != null && sentCards.size() > 0) ||
            (scheduledCards != null && scheduledCards.size() > 0)) {

            // The tab bar appears only when both lists have cards; with one non-empty list the
            // pager has a single page and no tabs.
            if (sentCards != null && sentCards.size() > 0 && scheduledCards != null && scheduledCards.size() > 0) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            contentView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // Both lists empty or null: content hides and the empty screen shows a button that
            // starts sending an eGift to a friend's contact.
            contentView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.purcharse_history_no_egift_card));
            emptyTitle.setText(getResources().getString(R.string.egift_title_no_egift_purchase_history_str));
            emptyButton.setText(getResources().getString(R.string.egift_button_no_egift_purchase_history_str));
        }
    }

    private void refreshLists() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        // setData runs only when at least one list has cards; with both empty,
        // notifyDataSetChanged alone makes the pager re-read its count.
        if (sentCards != null && sentCards.size() > 0) {
            pagerAdapter.setData(sentCards, scheduledCards);
            pagerAdapter.notifyDataSetChanged();
        } else if (scheduledCards != null && scheduledCards.size() > 0) {
            pagerAdapter.setData(sentCards, scheduledCards);
            pagerAdapter.notifyDataSetChanged();
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * These static helpers expose private methods and fields; the three request-map getters all
     * return the same mRequestHashMap.
     */
    public static void showTabOf(EGiftPurchaseHistoryFragment fragment, int position) {
        fragment.showTab(position);
    }

    public static PurchaseHistoryPagerAdapter getPagerAdapter(EGiftPurchaseHistoryFragment fragment) {
        return fragment.pagerAdapter;
    }

    public static HashMap getRequestHashMapForAccess(EGiftPurchaseHistoryFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getRequestHashMapForSave(EGiftPurchaseHistoryFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static List getSentCards(EGiftPurchaseHistoryFragment fragment) {
        return fragment.sentCards;
    }

    public static List getScheduledCards(EGiftPurchaseHistoryFragment fragment) {
        return fragment.scheduledCards;
    }

    public static void refreshFromOutside(EGiftPurchaseHistoryFragment fragment) {
        fragment.refreshLists();
    }

    public static void requestHistoryFrom(EGiftPurchaseHistoryFragment fragment) {
        fragment.requestPurchaseHistory();
    }

    public static void updateEmptyStateFrom(EGiftPurchaseHistoryFragment fragment) {
        fragment.updateEmptyState();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.egift_purchase_history_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Sizes scale from a 1080-pixel reference width. On a 720-pixel device the empty image is
        // 720*360/1080 = 240 high and 720*420/1080 = 280 wide. The button is 720*145/1080 = 96
        // high after integer division.
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        contentView = view.findViewById(R.id.egift_purchase_content_id);
        emptyLayout = (LinearLayout) view.findViewById(R.id.egift_no_sent_card_lay_id);
        // Hidden until updateEmptyState chooses between content and the empty screen.
        emptyLayout.setVisibility(View.GONE);
        emptyImage = (ImageViewRecyclable) view.findViewById(R.id.egift_no_sent_card_iv_id);
        emptyImage.getLayoutParams().height = deviceWidth * 360 / 1080;
        emptyImage.getLayoutParams().width = deviceWidth * 420 / 1080;
        emptyTitle = (VodiTextView) view.findViewById(R.id.egift_no_sent_card_tv_id);
        emptyButton = (VodiTextView) view.findViewById(R.id.egift_no_sent_card_btn_id);
        emptyButton.getLayoutParams().height = deviceWidth * 145 / 1080;
        emptyButton.setOnClickListener(this);

        tabLayout = view.findViewById(R.id.egift_purchase_tab_id);

        View leftTabLayout = view.findViewById(R.id.common_left_tab_id);
        // Both tab areas route to onClick, which styles the tab and moves the pager to page 0 or
        // 1.
        leftTabLayout.setOnClickListener(this);
        View rightTabLayout = view.findViewById(R.id.common_right_tab_id);
        rightTabLayout.setOnClickListener(this);
        leftTabText = (VodiTextView) view.findViewById(R.id.common_left_tab_text_id);
        leftTabText.setText(mBaseActivity.getResources().getText(R.string.egift_status_history_sent_str));
        rightTabText = (VodiTextView) view.findViewById(R.id.common_right_tab_text_id);
        rightTabText.setText(mBaseActivity.getResources().getText(R.string.common_scheduled_str));

        leftTabIndicator = view.findViewById(R.id.view_choose_left_tab_id);
        rightTabIndicator = view.findViewById(R.id.view_choose_right_tab_id);
        view.findViewById(R.id.view_line_center_id).setVisibility(View.GONE);

        historyPager = (VodiViewPager) view.findViewById(R.id.egift_purchase_history_pager_id);
        historyPager.setAdapter(pagerAdapter);
        historyPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Show corresponding tab according to page index
     */
    private void showTab(int position) {
        // Positions other than 0 and 1 leave the tab styling unchanged.
        if (position == 0) {
            highlightTab(leftTabText, rightTabText);
            showIndicator(leftTabIndicator, rightTabIndicator);
        } else if (position == 1) {
            highlightTab(rightTabText, leftTabText);
            showIndicator(rightTabIndicator, leftTabIndicator);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement EgiftListener, the failed cast is ignored and
            // listener stays null. onClick and onSelfCardClick check for that.
            listener = (EgiftListener) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.common_left_tab_id:
                showTab(0);
                historyPager.setCurrentItem(0, true);
                break;
            case R.id.common_right_tab_id:
                showTab(1);
                historyPager.setCurrentItem(1, true);
                break;
            case R.id.egift_no_sent_card_btn_id:
                // Sets the eGift type to sending to a friend's contact, then fires action code 1
                // with no card; nothing happens without a listener.
                if (listener != null) {
                    listener.onUpdateEgiftType(EGiftType.TOFRIEND_CONTACT, null);
                    listener.onActionEgiftListener(null, null, 1, "");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each listener registered here is removed in onDestroy.
        EventBus.getInstance().addListener(this, EventBus.EVENT_EGIFT_HISTORY_RECEIVED);
        EventBus.getInstance().addListener(this, EventBus.EVENT_EGIFT_HISTORY_CHANGED);
        EventBus.getInstance().addListener(this, EventBus.EVENT_EGIFT_IMAGE_CHANGED);

        pagerAdapter = new PurchaseHistoryPagerAdapter(mBaseActivity);
        // Makes the first onResume load data instead of only redrawing.
        reloadPending = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.EVENT_EGIFT_HISTORY_RECEIVED);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_EGIFT_HISTORY_CHANGED);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_EGIFT_IMAGE_CHANGED);

        // The pager exists only once initView has run, hence the null check.
        if (historyPager != null && pageChangeListener != null) {
            historyPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onReceivedDataFromApi(final int eventType, final Bundle result, final int requestId) {
        // The request id and event type are carried into the runnable so the response can be
        // matched on the UI thread.
        runOnUIThread(new ResponseHandlerRunnable(this, requestId, eventType, result));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared only on the branch that sends the sent-card tracking request, so
        // later resumes keep reloading until that request is sent. Without a pending reload, the
        // cached lists are just redrawn.
        if (reloadPending) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                requestPurchaseHistory();
            } else {
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().trackSendCard(SaveData.getInstance().getAccountId(), null);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
                reloadPending = false;
            }
        } else {
            refreshLists();
        }

        // The activity's point balance is refreshed from saved data on every resume.
        if (getActivity() != null && getActivity() instanceof EGiftActivity) {
            ((EGiftActivity) getActivity()).setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
        }
    }

    public static HashMap getRequestHashMap(EGiftPurchaseHistoryFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /**
     * Attach the matching contact to each card
     *
     * @param cards cards to resolve
     */
    private void resolveContacts(List<CardBeanObject> cards) {
        // Cards whose normalized receiver id is empty keep their contact. The others get the
        // contact found by "+" plus the normalized destination phone.
        for (CardBeanObject cardBeanObject : cards) {
            String receiverId = cardBeanObject.getReceiverId();
            if (!TextUtils.isEmpty(PhoneNumberFormatter.getInstance().normalize(receiverId))) {
                cardBeanObject.setContactObject(SdkRegistry.getInstance().getSettings().findContactByPhone("+" +
                        PhoneNumberFormatter.getInstance().normalize(cardBeanObject.getDestPhone())
                ));

            }
        }
    }


    public boolean isReloadPending() {
        return reloadPending;
    }

    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    public static void sortCardsFrom(EGiftPurchaseHistoryFragment fragment, List cards) {
        fragment.sortCards(cards);
    }

    /**
     * Both lists are cleared first, so null or empty input leaves them empty. Otherwise cards
     * split by isSent, each list is sorted with CardOrderDateComparator, then contacts are
     * attached. For example, three cards with two sent give lists of 2 and 1, and the pager shows
     * two pages.
     */
    private void sortCards(List<CardBeanObject> cards) {
        sentCards.clear();
        scheduledCards.clear();
        if (cards != null && cards.size() > 0) {
            for (CardBeanObject card : cards) {
                if (card.isSent()) {
                    sentCards.add(card);
                } else {
                    scheduledCards.add(card);
                }
            }
            Collections.sort(sentCards, new CardOrderDateComparator());
            Collections.sort(scheduledCards, new CardOrderDateComparator());
            resolveContacts(sentCards);
            resolveContacts(scheduledCards);
        }
    }

    /**
     * Open a card bought for oneself.
     *
     * @param cardBeanObject
     */
    public void onSelfCardClick(CardBeanObject cardBeanObject) {
        // Opens only cards bought for oneself, and only with a listener attached. It sends action
        // code 20 and sets reloadPending so the next resume fetches fresh history.
        if (cardBeanObject == null) {
            return;
        }
        if (cardBeanObject.isMySelf()) {
            if (listener != null) {
                listener.onActionEgiftListener(cardBeanObject, null, 20, "");
                reloadPending = true;
            }
        }
    }


    public void scheduleDelivery(CardBeanObject target, int deliveryOption, Calendar deliveryDate) {
        // Without a network connection a warning is shown and no request is made.
        if (!Utils.isNetworkAvailable((Context) getActivity())) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }

        EgiftRequest deliveryInfo = new EgiftRequest();
        deliveryInfo.setOrderId(target.getOrderId());
        deliveryInfo.setSenderId(target.getSenderId());
        deliveryInfo.setReceiverId(target.getReceiverId());
        // The delivery date is the time in "yyyy-MM-dd'T'HH:mm:ss" followed by a numeric offset
        // from the "Z" pattern, such as "+0700". The offset is computed in the zone that DateUtils
        // resolves from the calendar's zone.
        SimpleDateFormat basicFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat timeZoneFormat = new SimpleDateFormat("Z", Locale.getDefault());
        timeZoneFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(deliveryDate.getTimeZone(), false)));
        deliveryInfo.setDeliveryDate(basicFormat.format(deliveryDate.getTime()) + timeZoneFormat.format(deliveryDate.getTime()));
        // The zone id is sent as its own field as well as in the offset.
        deliveryInfo.setDeliveryTimezone(deliveryDate.getTimeZone().getID());

        AppRequest request = SdkRegistry.getInstance().getChat().updateDeliveryDate(SaveData.getInstance().getAccountId(), deliveryInfo);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
        showLoadingDialog();
    }

    private void highlightTab(VodiTextView selectedTab, VodiTextView otherTab) {
        // The selected tab gets the highlight color and selected font, the other gray and normal
        // font; nothing changes without an activity or either view.
        if (getActivity() != null && selectedTab != null && otherTab != null) {
            // Update selected tab appearance
            selectedTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
            otherTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_color_gray4_col));
            selectedTab.updateSelectedFont(true);
            otherTab.updateSelectedFont(false);
        }
    }

    private void showIndicator(View targetIndicator, View oldIndicator) {
        if (targetIndicator != null && oldIndicator != null) {
            targetIndicator.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the old indicator's space, so the tab bar layout
            // does not shift.
            oldIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Its page count depends on which lists have cards. Each page is a new RecyclerView over one
     * list, built when the pager asks for it.
     */
    class PurchaseHistoryPagerAdapter extends BasePagerAdapter {
        public final EGiftPurchaseHistoryFragment fragment = EGiftPurchaseHistoryFragment.this;
        public List<CardBeanObject> sentCards = new ArrayList();
        public List<CardBeanObject> scheduledCards = new ArrayList();
        public Context context;


        public PurchaseHistoryPagerAdapter(BaseActivityWithApplication context) {
            this.context = context;
        }


        /**
         * Keeps the given list references, so later changes to those lists show after the next
         * notifyDataSetChanged.
         */
        public void setData(List<CardBeanObject> sentCards, List<CardBeanObject> scheduledCards) {
            this.sentCards = sentCards;
            this.scheduledCards = scheduledCards;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.egift_purchase_history_pager_item_lay, null);
            RecyclerView cardListView = (RecyclerView) view.findViewById(R.id.egift_purchase_history_pager_item_listview_id);
            cardListView.setHasFixedSize(true);
            VodiLinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(context);
            cardListView.setLayoutManager(linearLayoutManager);

            EgiftPurchaseHistoryAdapter historyAdapter = new EgiftPurchaseHistoryAdapter(context, new ArrayList());
            // With one page, that page shows whichever list has cards; for example, only scheduled
            // cards puts them on page 0. With two pages, page 0 is sent and page 1 scheduled.
            if (getCount() == 1) {
                if (sentCards != null && sentCards.size() > 0) {
                    historyAdapter.setCards(sentCards);
                } else {
                    historyAdapter.setCards(scheduledCards);
                }
            } else {
                if (position == 0) {
                    historyAdapter.setCards(sentCards);
                } else {
                    historyAdapter.setCards(scheduledCards);
                }
            }
            historyAdapter.setListener(new CardSelectionForwarder(this));

            cardListView.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // Returns 2 when both lists have cards, 1 when exactly one does, 0 when neither.
            if (sentCards != null && sentCards.size() > 0 && scheduledCards != null && scheduledCards.size() > 0) {
                return 2;
            } else if (sentCards != null && sentCards.size() > 0) {
                return 1;
            } else if (scheduledCards != null && scheduledCards.size() > 0) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so pages always match the current count and lists.
            return POSITION_NONE;
        }

        /**
         * Updates only the first scheduled card with a matching order id; sent cards are not
         * searched and an unmatched id changes nothing.
         */
        public void updateDelivery(String orderId, String dateFormat, String timezone) {
            if (scheduledCards != null && scheduledCards.size() > 0) {
                int scheduledCardSize = scheduledCards.size();
                for (int i = 0; i < scheduledCardSize; i++) {
                    CardBeanObject scheduledCard = scheduledCards.get(i);
                    if (scheduledCard.getOrderId().equals(orderId)) {
                        scheduledCard.setDeliveryDate(dateFormat);
                        scheduledCard.setDeliveryTimezone(timezone);
                        break;
                    }
                }

            }
        }
    }
}
