/*
 * Builds a top-up home screen of up to four panels, each bound to a menu item whose type decides
 * which TopUpActivity screen a click opens. onCreate creates the four items and registers for
 * NotificationCenter EVENT_ID_10. Each updatePanels call rebuilds menuItems from saved circle menu
 * data, shows and binds the matching panel slots, and refills viewItemMap from panel id to item,
 * which onClick looks up. updatePanels runs on every onResume and again on the UI thread when
 * EVENT_ID_10 arrives with saved data, and needs initView to have set the title and image fields
 * first.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NotificationCenter;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.enums.TopUpMainType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class TopUpMainFragment extends BaseFragment implements View.OnClickListener, NotificationCenter.Observer {
    /**
     * Items for the current layout, in panel order; rebuilt by setupMenuItems on every
     * updatePanels call, and its size chooses which slots are shown.
     */
    public List<TopUpMenuItem> menuItems;
    /**
     * Created once in onCreate and reused on every rebuild, so viewItemMap values are always among
     * these four objects.
     */
    public TopUpMenuItem friendItem, myMobileItem, promotionItem, historyItem;

    /**
     * Field N belongs to the layout views with suffix N; bindPanel writes to them, so initView
     * must run before any updatePanels.
     */
    public TextView title1, title2, title3, title4;
    public ImageViewRecyclable image1, image2, image3, image4;

    /**
     * Set in onAttach only when the host is a TopUpActivity and cleared in onDetach; while null,
     * the open methods do nothing.
     */
    public TopUpActivity topUpActivity;

    /**
     * Panel layout id to the item bound there. Slots left hidden have no entry, so a click on them
     * finds null and is ignored.
     */
    public SparseArray<TopUpMenuItem> viewItemMap = new SparseArray<>();

    /**
     * Returns how many items were added, which equals menuItems.size(). Promotion and history are
     * always added, so the result is 2 to 4; for example saved circle data allowing only
     * TOPUP_FRIEND gives friend, promotion, history and returns 3, while null or empty data gives
     * all four.
     */
    private int setupMenuItems() {
        int size = 0;

        // Cleared first because this runs on every resume and every EVENT_ID_10, and items must
        // not pile up.
        menuItems.clear();

        // Friend and my-mobile panels follow the circle menu settings; promotion and history are always shown.
        List<String> circleMenuList = SaveData.getInstance().getCircleMenuData(false);

        // The saved list only picks between the filtered path and showing both; each mode is
        // checked through Utils.containsCircleMenuMode, which is not given this list. Non-empty
        // data with neither mode leaves only promotion and history.
        if (circleMenuList != null && (!circleMenuList.isEmpty())) {
            if (Utils.containsCircleMenuMode(TopMenuSelectedMode.TOPUP_FRIEND)) {
                menuItems.add(friendItem);
                size++;
            }

            if (Utils.containsCircleMenuMode(TopMenuSelectedMode.TOPUP_YOURSELF)) {
                size++;
                menuItems.add(myMobileItem);
            }
        } else {
            menuItems.add(friendItem);
            size++;
            menuItems.add(myMobileItem);
            size++;
        }

        menuItems.add(promotionItem);
        size++;

        menuItems.add(historyItem);
        size++;

        return size;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with removal in onDestroy.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.EVENT_ID_10);

        // menuItems and the four items exist only after onCreate, so setupMenuItems must not run
        // earlier.
        menuItems = new ArrayList<>();

        friendItem = new TopUpMenuItem();
        friendItem.setType(TopUpMainType.MY_FRIEND);
        friendItem.setImageRes(R.drawable.top_up_recharge_my_friends_bg_dra);
        friendItem.setBackgroundRes(R.drawable.top_up_my_friends_tv_bg);
        friendItem.setTitle(getResources().getString(R.string.topup_select_amount_top_friend_title_str));

        myMobileItem = new TopUpMenuItem();
        myMobileItem.setType(TopUpMainType.MY_MOBILE);
        myMobileItem.setImageRes(R.drawable.top_up_recharge_my_mobile_bg_dra);
        myMobileItem.setBackgroundRes(R.drawable.top_up_my_mobile_tv_bg);
        myMobileItem.setTitle(getResources().getString(R.string.signup_welcome_topup_myphone_title_str));

        promotionItem = new TopUpMenuItem();
        promotionItem.setType(TopUpMainType.PROMOTION);
        promotionItem.setImageRes(R.drawable.top_up_promotion_bg_dra);
        promotionItem.setBackgroundRes(R.drawable.top_up_promotion_tv_bg);
        promotionItem.setTitle(getResources().getString(R.string.zpoint_promotion_tab_str));

        historyItem = new TopUpMenuItem();
        historyItem.setType(TopUpMainType.PURCHASE_HISTORY);
        historyItem.setImageRes(R.drawable.top_up_recharge_history_bg_dra);
        historyItem.setBackgroundRes(R.drawable.top_up_purchase_history_tv_bg);
        historyItem.setTitle(getResources().getString(R.string.common_purchase_history_str));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.top_up_main_fragment_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        title1 = (TextView) view.findViewById(R.id.top_up_main_panel_title_1_id);
        title2 = (TextView) view.findViewById(R.id.top_up_main_panel_title_2_id);
        title3 = (TextView) view.findViewById(R.id.top_up_main_panel_title_3_id);
        title4 = (TextView) view.findViewById(R.id.top_up_main_panel_title_4_id);

        Utils.setupTextView(title1, 155);
        Utils.setupTextView(title2, 155);
        Utils.setupTextView(title3, 155);
        Utils.setupTextView(title4, 155);

        image1 = (ImageViewRecyclable) view.findViewById(R.id.top_up_main_panel_image_1_id);
        image2 = (ImageViewRecyclable) view.findViewById(R.id.top_up_main_panel_image_2_id);
        image3 = (ImageViewRecyclable) view.findViewById(R.id.top_up_main_panel_image_3_id);
        image4 = (ImageViewRecyclable) view.findViewById(R.id.top_up_main_panel_image_4_id);

        // Main panel.
        view.findViewById(R.id.top_up_main_panel_lay_1_id).setOnClickListener(this);
        // All four panels share this fragment as click listener; onClick tells them apart by view
        // id through viewItemMap.
        view.findViewById(R.id.top_up_main_panel_lay_2_id).setOnClickListener(this);
        view.findViewById(R.id.top_up_main_panel_lay_3_id).setOnClickListener(this);
        view.findViewById(R.id.top_up_main_panel_lay_4_id).setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that is not a TopUpActivity makes the cast fail; the exception is swallowed and
        // topUpActivity keeps its previous value.
        try {
            topUpActivity = (TopUpActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        topUpActivity = null;

        super.onDetach();
    }

    private void openMobileTopUp() {
        // The reward point is tracked only when this page's code is not yet a key in the saved
        // tracking map.
        if (!SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.RECHARGE_F_MOBILE.getTypeCode())) {
            trackingRewardPoint(PageType.RECHARGE_F_MOBILE);
        }

        if (topUpActivity != null) {
            // Passes false to setIsTopUpMyself before showing phone selection; openMyMobileTopUp
            // passes true and opens the my-mobile dashboard instead.
            topUpActivity.setIsTopUpMyself(false);

            topUpActivity.startSelectPhoneFragment(false);
        }
    }

    private void openMyMobileTopUp() {
        if (!SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.RECHARGE_MY_MOBILE.getTypeCode())) {
            trackingRewardPoint(PageType.RECHARGE_MY_MOBILE);
        }
        if (topUpActivity != null) {
            topUpActivity.setIsTopUpMyself(true);

            topUpActivity.startMyMobileDashboardFragment(false);
        }
    }

    private void openPromotion() {
        // Open the promotion only when a promotion top up url is set.
        if (topUpActivity != null && (!TextUtils.isEmpty(SaveData.getInstance().getRechargePromotionUrl()))) {
            // The key string is handed to the description fragment; with an empty saved url
            // nothing opens even when an activity is present.
            topUpActivity.startCommonDescriptionFragment("TOPUP_PROMOTION_URL", false);
        }
    }

    private void openPurchaseHistory() {
        if (topUpActivity != null) {
            topUpActivity.startPurchaseHistoryFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        List<String> circleMenuList = SaveData.getInstance().getCircleMenuData(false);

        // The circle menu is requested only when nothing is saved and the network is up; the
        // layout below still runs at once with the current data.
        if ((circleMenuList == null || circleMenuList.isEmpty()) && Utils.isNetworkAvailable(ZippieApplication.instance)) {
            SdkRegistry.getInstance().getRequests().createCircleMenuRequest( false);
        }

        // Example: with no saved circle data this shows all four panels right away; once
        // EVENT_ID_10 arrives with data, TaskRunnable lays them out again.
        updatePanels(mLayoutView);
    }

    private void updatePanels(View layoutView) {
        // Cleared before rebinding so an id from an earlier layout cannot stay clickable: going
        // from four items to three hides slot 2 and leaves no entry for it.
        viewItemMap.clear();

        int size = setupMenuItems();

        if (size == 0) {
            return;
        } else if (size == 1) {
            // One panel display.
            layoutView.findViewById(R.id.top_up_main_panel_lay_1_id).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.top_up_main_panel_lay_2_id).setVisibility(View.GONE);
            layoutView.findViewById(R.id.top_up_main_panel_lay_3_id).setVisibility(View.GONE);
            layoutView.findViewById(R.id.top_up_main_panel_lay_4_id).setVisibility(View.GONE);

            if (menuItems != null && menuItems.size() > 0 && menuItems.size() == size) {
                bindPanel(1, menuItems.get(0));

                viewItemMap.put(R.id.top_up_main_panel_lay_1_id, menuItems.get(0));
            }
        } else if (size == 2) {
            // Two panels: 1 and 3.
            layoutView.findViewById(R.id.top_up_main_panel_lay_1_id).setVisibility(View.VISIBLE);
            // Two items go to slots 1 and 3; slots 2 and 4 are hidden.
            layoutView.findViewById(R.id.top_up_main_panel_lay_2_id).setVisibility(View.GONE);
            layoutView.findViewById(R.id.top_up_main_panel_lay_3_id).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.top_up_main_panel_lay_4_id).setVisibility(View.GONE);

            if (menuItems != null && menuItems.size() > 0 && menuItems.size() == size) {
                // Binding only happens when the list size matches the chosen count, which holds
                // because setupMenuItems returns the number it added.
                bindPanel(1, menuItems.get(0));

                viewItemMap.put(R.id.top_up_main_panel_lay_1_id, menuItems.get(0));

                bindPanel(3, menuItems.get(1));

                viewItemMap.put(R.id.top_up_main_panel_lay_3_id, menuItems.get(1));
            }
        } else if (size == 3) {
            // 1-3-4. 1 panel + 2 panel.
            layoutView.findViewById(R.id.top_up_main_panel_lay_1_id).setVisibility(View.VISIBLE);
            // Example: friend, promotion, history bind to slots 1, 3 and 4 in that order, with
            // slot 2 hidden and absent from viewItemMap.
            layoutView.findViewById(R.id.top_up_main_panel_lay_2_id).setVisibility(View.GONE);
            layoutView.findViewById(R.id.top_up_main_panel_lay_3_id).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.top_up_main_panel_lay_4_id).setVisibility(View.VISIBLE);

            if (menuItems != null && menuItems.size() > 0 && menuItems.size() == size) {
                bindPanel(1, menuItems.get(0));

                viewItemMap.put(R.id.top_up_main_panel_lay_1_id, menuItems.get(0));

                bindPanel(3, menuItems.get(1));

                viewItemMap.put(R.id.top_up_main_panel_lay_3_id, menuItems.get(1));

                bindPanel(4, menuItems.get(2));

                viewItemMap.put(R.id.top_up_main_panel_lay_4_id, menuItems.get(2));
            }
        } else {
            // All show.
            layoutView.findViewById(R.id.top_up_main_panel_lay_1_id).setVisibility(View.VISIBLE);
            // Reached for four or more items; the first four list entries fill slots 1 to 4.
            layoutView.findViewById(R.id.top_up_main_panel_lay_2_id).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.top_up_main_panel_lay_3_id).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.top_up_main_panel_lay_4_id).setVisibility(View.VISIBLE);

            if (menuItems != null && menuItems.size() > 0 && menuItems.size() == size) {
                bindPanel(1, menuItems.get(0));

                viewItemMap.put(R.id.top_up_main_panel_lay_1_id, menuItems.get(0));

                bindPanel(2, menuItems.get(1));

                viewItemMap.put(R.id.top_up_main_panel_lay_2_id, menuItems.get(1));

                bindPanel(3, menuItems.get(2));

                viewItemMap.put(R.id.top_up_main_panel_lay_3_id, menuItems.get(2));

                bindPanel(4, menuItems.get(3));

                viewItemMap.put(R.id.top_up_main_panel_lay_4_id, menuItems.get(3));
            }
        }
    }

    /**
     * Slots 1 to 3 are matched exactly and any other pos falls through to slot 4. Each slot gets
     * the title text, the title background and the image.
     */
    private void bindPanel(int pos, TopUpMenuItem item) {
        if (pos == 1) {
            title1.setText(item.getTitle());
            title1.setBackgroundResource(item.getBackgroundRes());

            image1.setImageResource(item.getImageRes());
        } else if (pos == 2) {
            title2.setText(item.getTitle());
            title2.setBackgroundResource(item.getBackgroundRes());

            image2.setImageResource(item.getImageRes());
        } else if (pos == 3) {
            title3.setText(item.getTitle());
            title3.setBackgroundResource(item.getBackgroundRes());

            image3.setImageResource(item.getImageRes());
        } else {
            title4.setText(item.getTitle());
            title4.setBackgroundResource(item.getBackgroundRes());

            image4.setImageResource(item.getImageRes());
        }
    }

    private void dispatchAction(TopUpMainType type) {
        // Each type maps to one open method; a type with no case here does nothing.
        switch (type) {
            case MY_FRIEND: {
                openMobileTopUp();
                break;
            }

            case MY_MOBILE: {
                openMyMobileTopUp();
                break;
            }

            case PROMOTION: {
                openPromotion();
                break;
            }

            case PURCHASE_HISTORY: {
                openPurchaseHistory();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int viewId = v.getId();

            // Dispatch each action.
            TopUpMenuItem item = viewItemMap.get(viewId);

            // A null item means the clicked view is not a bound panel in the current layout.
            if (item != null) {
                dispatchAction(item.getType());
            }
        }
    }

    /**
     * Plain holder of a panel's type, title and drawable resources; the title is resolved from
     * string resources when the item is built in onCreate.
     */
    private class TopUpMenuItem {
        public TopUpMainType type;
        public String title;
        public int backgroundRes;
        public int imageRes;

        public void setType(TopUpMainType type) {
            this.type = type;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public TopUpMainType getType() {
            return type;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public int getImageRes() {
            return imageRes;
        }

        public String getTitle() {
            return title;
        }
    }

    @Override
    public void didReceivedNotificationAPI(int eventId, Bundle data, int requestId) {
    }

    @Override
    public void didReceivedNotification(int eventId, Object... args) {
        // The re-layout is posted through mBaseActivity, so without an activity the event is
        // dropped.
        if (mBaseActivity == null) {
            return;
        }

        if (eventId == NotificationCenter.EVENT_ID_10 && FragmentUtils.isFragmentActive(TopUpMainFragment.this)) {
            List<String> phoneList = SaveData.getInstance().getCircleMenuData(false);

            // Runs only while the fragment is active and saved circle data is non-empty;
            // updatePanels is posted to the UI thread because it changes views, whatever thread
            // delivers the event.
            if (phoneList != null && (!phoneList.isEmpty())) {
                mBaseActivity.runOnUiThread(new TaskRunnable());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.EVENT_ID_10);
    }

    private class TaskRunnable implements Runnable {

        @Override
        public void run() {
            // mLayoutView is read when the runnable runs, not when it is posted.
            updatePanels(mLayoutView);
        }
    }

    /**
     * Static entry points for other classes: refreshPanels re-runs the layout against a given view
     * and getLayoutView returns the fragment's root view.
     */
    public static void refreshPanels(TopUpMainFragment fragment, View layoutView) {
        fragment.updatePanels(layoutView);
    }

    public static View getLayoutView(TopUpMainFragment fragment) {
        return fragment.mLayoutView;
    }
}
