/*
 * Builds the points screen: a header that shows the user's point total as separate digit boxes,
 * two or three tabs backed by a pager of earned, redeem and give-away pages, a promo image that
 * opens a "get more" screen, and an optional bottom banner ad. onCreate picks the starting tab
 * from the arguments and registers for promo-product events. initView sizes most views as
 * fractions of the screen width over 1080 and wires the clicks. onResume requests fresh data and
 * re-selects the current tab. Each network request is stored in mRequestHashMap by id, and
 * onReceivedDataFromApi acts only on responses whose id is still stored there. currentType holds
 * the selected tab, and selectTab keeps the highlight and the pager page in step with it.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.PageController;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.GetMoreActivity;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.PromoProductAdvertisingObject;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.enums.YippsType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.ironsource.mediationsdk.IronSource;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Main ZPoint screen showing the user's points with earned, redeem and give-away tabs.
 */
public class UserPointFragment extends BaseFragment implements View.OnClickListener, PageController, EventBus.EventListener {

    /**
     * Read from SaveData in onCreate and held for the fragment's lifetime.
     */
    public boolean exchangeGiftEnabled = false;

    /**
     * Tab now shown. onCreate sets it from the arguments before any view exists, and selectTab
     * changes it afterwards.
     */
    public YippsType currentType;
    public PixelatedSimpleDraweeView avatarView;
    public RelativeLayout leftTab, centerTab, rightTab;
    public VodiTextView leftTabText, centerTabText, rightTabText;
    public View leftTabIndicator, centerTabIndicator, rightTabIndicator;
    public VodiViewPager viewPager;
    public NestedScrollView scrollView;
    public int screenWidth;
    /**
     * Number of pager tabs: 3 when give-aways are enabled, 2 otherwise. initView sets it from
     * SaveData.
     */
    public int tabCount = 3;
    /**
     * Created along with the fragment, added to the pager in initView and removed in
     * onDestroyView, so each view lifetime attaches it once.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new RewardTabPageListener(this);
    /**
     * The three page fragments are null until the static setters below store them.
     * refreshPointsDisplay null-checks the earned one before calling reset.
     */
    public PointHistoryEarnedFragment earnedFragment;
    public RedeemTabsFragment redeemFragment;
    public GiveAwaysTabFragment giveAwaysFragment;
    /**
     * Last promo object found for the EARN_POINT_PROFILE location. A later response that lacks
     * such an object leaves it unchanged.
     */
    public PromoProductAdvertisingObject earnPointAd;
    public LinearLayout bottomBannerLayout;
    public com.ironsource.mediationsdk.BannerLayout bannerView;
    public PixelatedSimpleDraweeView adImageView;
    public View getMoreLayout;
    /**
     * Set in onAttach only when the activity implements FragmentActionListener. Otherwise it stays
     * null, so every use of it is guarded.
     */
    public FragmentActionListener host;
    /**
     * True from onCreate until the first promo-products response arrives. onResume uses it to
     * choose between requesting the earn-point ad and reusing earnPointAd.
     */
    public boolean awaitingAd;
    /**
     * Height for a pager page. Zero means unset, and initView then fills in a screen-width
     * default.
     */
    public int pageHeight = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.zpoint_maint_fragment_lay;
    }

    /**
     * Creates the banner view, adds it at index 0 of bottomBannerLayout filling it in both
     * directions, and passes it the vcoin-page placement constant. onResume calls this only when
     * the bottom banner is enabled, right after initBannerSdk.
     */
    private void loadBannerAd() {
        bannerView = IronSource.a(mBaseActivity, com.ironsource.mediationsdk.BannerSize.BANNER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bottomBannerLayout.addView(bannerView, 0, params);
        if (bannerView != null) {
            IronSource.a(bannerView,
                    Constants.IRON_BANNER_VCOIN_PAGE_PLACEMENT);
        }
    }

    /**
     * Paired with loadBannerAd and called from onPause. Any exception during teardown is caught
     * and printed, so a banner failure cannot abort the pause.
     */
    private void destroyBannerAd() {
        try {
            if (bannerView != null) {
                IronSource.a(bannerView);
                if (bottomBannerLayout != null) {
                    bottomBannerLayout.removeView(bannerView);
                    // Clears every child of the banner container as well, so the next loadBannerAd
                    // starts from an empty layout.
                    bottomBannerLayout.removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A ClassCastException from an activity that does not implement the listener is caught
        // here, and host keeps its previous value.
        try {
            host = (FragmentActionListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Cached once per view creation. displayPoints and the sizing below compute from this
        // width.
        screenWidth = Utils.getScreenWidth();

        scrollView = (NestedScrollView) view.findViewById(R.id.zpoint_your_point_scr_id);

        bottomBannerLayout = (LinearLayout) view.findViewById(R.id.bottom_banner_lay);

        adImageView = (PixelatedSimpleDraweeView) mLayoutView.findViewById(R.id.get_more_banner_user_point_id);

        // The pair 1080 by 282 matches the image size that loadEarnPointAd requests later.
        Utils.setViewSizeScaled(adImageView, 1080, 282);

        // Shows the default drawable until loadEarnPointAd replaces it. The same drawable is also
        // that call's placeholder.
        adImageView.setBackgroundDrawable(mBaseActivity.getResources().getDrawable(R.drawable.user_point_get_more_earn_now_dra));

        getMoreLayout = view.findViewById(R.id.user_point_get_more_lay_id);

        // Hidden until onResume checks whether the earn-point menu mode is on.
        getMoreLayout.setVisibility(View.GONE);

        View button = view.findViewById(R.id.user_point_get_more_button_lay_id);

        button.setOnClickListener(this);

        /* score board scale */
        leftTab = (RelativeLayout) view.findViewById(R.id.common_left_tab_id);
        centerTab = (RelativeLayout) view.findViewById(R.id.common_center_tab_id);
        rightTab = (RelativeLayout) view.findViewById(R.id.common_right_tab_id);
        View header = view.findViewById(R.id.zpoint_header_id);
        Utils.setViewHeightScaled(header, 450);
        Utils.setViewHeightScaled(
                view.findViewById(R.id.zpoint_count_point_number_header_ln_id),
                290);

        Utils.setViewHeightScaled(leftTab, 155);
        Utils.setViewHeightScaled(centerTab, 155);
        Utils.setViewHeightScaled(rightTab, 155);
        // Only the left and center tabs get the background here. The right tab gets it below, and
        // only when give-aways are enabled.
        setTabBackground(leftTab);
        setTabBackground(centerTab);
        leftTabText = (VodiTextView) view.findViewById(R.id.common_left_tab_text_id);
        leftTabText.setText(mBaseActivity.getResources().getText(R.string.zpoint_earned_tab_str));
        centerTabText = (VodiTextView) view.findViewById(R.id.common_center_tab_text_id);
        centerTabText.setText(mBaseActivity.getResources().getText(R.string.common_redeem_str));
        rightTabText = (VodiTextView) view.findViewById(R.id.common_right_tab_text_id);
        rightTabText.setText(mBaseActivity.getResources().getText(R.string.raffle_give_aways_str));

        leftTabIndicator = view.findViewById(R.id.view_choose_left_tab_id);
        centerTabIndicator = view.findViewById(R.id.view_choose_center_tab_id);
        rightTabIndicator = view.findViewById(R.id.view_choose_right_tab_id);
        centerTab.setVisibility(View.VISIBLE);
        styleTab(centerTabText);
        styleTab(leftTabText);
        leftTab.setOnClickListener(this);
        centerTab.setOnClickListener(this);
        // The give-aways switch decides whether the third tab and its divider are shown. It also
        // sets tabCount, which is read through getTabCount.
        if (SaveData.getInstance().isEnableGiveAways()) {
            view.findViewById(R.id.view_line_center_id).setVisibility(View.VISIBLE);
            rightTab.setVisibility(View.VISIBLE);
            setTabBackground(rightTab);
            styleTab(rightTabText);
            rightTab.setOnClickListener(this);
            tabCount = 3;
        } else {
            view.findViewById(R.id.view_line_center_id).setVisibility(View.GONE);
            rightTab.setVisibility(View.GONE);
            tabCount = 2;
        }

        /* your point */
        ImageView imgPoint = (ImageViewRecyclable) view.findViewById(R.id.zpoint_icon_top_iv_id);
        // Icon size as fractions of screen width over 1080. At a width of 720 this gives 50 by 74
        // pixels (720*76/1080 = 50.67 truncated, 720*112/1080 = 74.67 truncated).
        imgPoint.getLayoutParams().width = screenWidth * 76 / 1080;
        imgPoint.getLayoutParams().height = screenWidth * 112 / 1080;
        avatarView = (PixelatedSimpleDraweeView)
                view.findViewById(R.id.zpoint_your_point_avatar_iv_id);
        ViewGroup.LayoutParams avatarParams = avatarView.getLayoutParams();
        ViewGroup.LayoutParams params = avatarView.getLayoutParams();
        ViewGroup.LayoutParams imgPointParam = imgPoint.getLayoutParams();
        // The chained assignment gives the avatar width, the icon width and the avatar height the
        // same value, screenWidth*182/1080 (182 at 1080, 121 at 720). This replaces the icon width
        // set above.
        avatarParams.width = imgPointParam.width = params.height = screenWidth * 182 / 1080;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.zpoint_your_point_about_ln_id);
        linearLayout.getLayoutParams().height = screenWidth * 170 / 1080;
        // First draw of the digit boxes from the saved point total. Later updates come from
        // refreshPointsDisplay and the request-status event.
        displayPoints(view, String.valueOf(SaveData.getInstance().getYourPoint()));

        linearLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        viewPager = (VodiViewPager) view.findViewById(R.id.user_point_view_pager_id);
        TabPagerAdapter mAdapter = new TabPagerAdapter(this, FragmentUtils.getChildFragmentManagerCompat(this));
        viewPager.setAdapter(mAdapter);
        // An offscreen limit equal to the page count keeps every tab page alive while the user
        // switches tabs, so a page is not rebuilt on each switch.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Fills in the default only when no height was stored, so a value set through
        // setPageHeight survives a view rebuild. Example: at width 720 the default is 720*985/1080
        // = 656.
        if (pageHeight == 0)
            pageHeight = screenWidth * 985 / 1080;

        // The listener is built with this fragment and the header view and is called on every
        // global layout pass of the scroll view's tree.
        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        KeyboardHeightListener viewTreeObserverListener = new KeyboardHeightListener(this, header);
        viewTreeObserver.addOnGlobalLayoutListener(viewTreeObserverListener);
    }

    /**
     * Sets the pager's layout height directly. requestLayout is needed so the new height takes
     * effect on the next layout pass.
     */
    public void setPagerHeight(int height) {
        viewPager.getLayoutParams().height = height;
        viewPager.requestLayout();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each id here belongs to a view whose click listener initView set
        // to this fragment.
        switch (v.getId()) {
            case R.id.zpoint_your_point_about_ln_id:
                if (host != null) {
                    // The host call is skipped when the activity is not a FragmentActionListener,
                    // but the analytics event below is still tracked.
                    host.onStartNewFragmentInviteListener("USERPOINT_ZPOINTS", null, null);
                }
                MixPanelUtil.trackAboutVCoinsPage(getActivity());

                break;
            case R.id.zpoint_your_point_avatar_iv_id:
                openAccountSettings(true);
                break;
            case R.id.user_point_get_more_button_lay_id:
                // Opens GetMoreActivity and names GetMoreFragment in the START_NEW_FRAGMENT extra,
                // so that activity knows which fragment to show.
                Intent intent = new Intent(getActivity(), GetMoreActivity.class);
                intent.putExtra("START_NEW_FRAGMENT",
                        GetMoreFragment.class.getName());
                startActivity(intent);
                break;
            case R.id.common_left_tab_id:
                selectTab(YippsType.YIPPS_EARNED);
                break;
            case R.id.common_center_tab_id:
                selectTab(YippsType.YIPPS_REDEEM);
                break;
            case R.id.common_right_tab_id:
                selectTab(YippsType.YIPPS_PROMOTION);
                break;
        }
    }

    /**
     * Redraws the digit boxes from the saved total and resets the earned page. mLayoutView is null
     * before the view exists, and the redraw is skipped in that case.
     */
    public void refreshPointsDisplay() {
        if (mLayoutView != null && !TextUtils.isEmpty(String.valueOf(SaveData.getInstance().getYourPoint()))) {
            displayPoints(mLayoutView, String.valueOf(SaveData.getInstance().getYourPoint()));
        }
        if (earnedFragment != null) {
            earnedFragment.reset();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any request goes out, so the first onResume asks for the earn-point ad
        // instead of loading the null cached one.
        awaitingAd = true;
        // Registered for the whole fragment lifetime and removed in onDestroy. The request-status
        // event, by contrast, is only registered between onResume and onPause.
        EventBus.getInstance().addListener(this, EventBus.PROMO_PRODUCTS_EVENT);
        currentType = YippsType.YIPPS_EARNED;
        final Bundle args = getArguments();
        // Argument values 0 and 2 open the give-aways tab, but only when give-aways are enabled.
        // Value 3 opens redeem. Any other value, or no argument, leaves Earned.
        if (args != null && args.containsKey("START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY")) {
            final int value = args.getInt("START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY");
            if (value == 0 || value == 2) {
                if (SaveData.getInstance().isEnableGiveAways()) {
                    currentType = YippsType.YIPPS_PROMOTION;
                }
            } else if (value == 3) {
                currentType = YippsType.YIPPS_REDEEM;
            }
        }

        // The earned-page analytics event is tracked only when the screen opens on Earned. A later
        // switch to Earned does not track it again.
        if (currentType.equals(YippsType.YIPPS_EARNED)) {
            MixPanelUtil.trackVCoinsEarned(getActivity());
        }

        exchangeGiftEnabled = SaveData.getInstance().isExchangeGiftEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.PROMO_PRODUCTS_EVENT);

    }

    public YippsType getCurrentType() {
        return currentType;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the addOnPageChangeListener from initView, so a recreated view does not leave the
        // listener attached to the old pager.
        if (viewPager != null && pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onPause() {
        // Stops request-status events while paused. onResume registers again before it sends the
        // account-info request.
        EventBus.getInstance().removeListener(this, EventBus.REQUEST_STATUS_EVENT);
        if (host != null) {
            // Shows the host header again. onResume hid it while this screen is in front.
            host.onShowHeader(true);
        }
        super.onPause();

        // Tears down the banner only if the setting is on. onResume created it under the same
        // check.
        if (SaveData.getInstance().isEnableUserPointBottomBanner()) {
            destroyBannerAd();
            IronSource.a(mBaseActivity);
        }
    }

    @Override
    public void onReceivedDataFromApi(int api, Bundle b, int requestId) {
        // Only responses whose id was stored by this fragment are handled. Removing the id first
        // means a repeated delivery of the same id is ignored. A requestId of zero or less is
        // always ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (api == EventBus.PROMO_PRODUCTS_EVENT) {
                // Cleared on any promo response, even one without data. From then on onResume
                // reuses earnPointAd rather than asking again.
                awaitingAd = false;
                if (b != null && b.containsKey("dataapiresult")) {
                    final ArrayList<PromoProductAdvertisingObject> promoProducts = b.getParcelableArrayList("dataapiresult");
                    if (promoProducts != null && promoProducts.size() > 0) {
                        // Takes the first object whose location is EARN_POINT_PROFILE. If none
                        // matches, earnPointAd keeps whatever an earlier response set.
                        for (PromoProductAdvertisingObject object : promoProducts) {
                            if (object.getLocation() == AdvertisingLocationType.EARN_POINT_PROFILE) {
                                earnPointAd = object;
                                break;
                            }
                        }
                    }
                    // Runs whenever the bundle has the result key, even with an empty list.
                    // loadEarnPointAd then returns early if earnPointAd is still null.
                    loadEarnPointAd(earnPointAd);
                }
            } else if (api == EventBus.REQUEST_STATUS_EVENT) {

                // Reacts only to the finished status. The points are redrawn, and the activity is
                // told, only when it is a UserPointActivity.
                if (b != null && (AppRequest.REQUEST_STATUS) b.getSerializable("status")
                        == AppRequest.REQUEST_STATUS.STATUS_FINISHED) {

                    if (getActivity() != null && getActivity() instanceof UserPointActivity) {
                        displayPoints(mLayoutView,
                                String.valueOf(SaveData.getInstance().getYourPoint()));
                        ((UserPointActivity) getActivity()).handleUpdateVodiStatus();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Registered before the request below, so its status events can reach this fragment.
        EventBus.getInstance().addListener(this, EventBus.REQUEST_STATUS_EVENT);
        requestPointsAd();
        if (host != null) {
            host.onShowHeader(false);
        }
        super.onResume();

        if (SaveData.getInstance().isEnableUserPointBottomBanner()) {
            // The banner setup is called before the banner is created and loaded.
            initBannerSdk();
            loadBannerAd();
            IronSource.b(mBaseActivity);
        }

        Utils.setAvatarImage(avatarView);
        // Re-applies the current tab so the highlight and the pager match currentType after a
        // resume. currentType is set in onCreate, so the null branch covers the case where it was
        // never set.
        if (getCurrentType() == null)
            selectTab(YippsType.YIPPS_EARNED);
        else
            selectTab(getCurrentType());

        // Passes the saved cache time of the gift list. refreshIfStale decides whether to request
        // it again.
        refreshIfStale(SaveData.getInstance().getLastTimeCacheExchangeGift());
        if(Utils.containsCircleMenuMode(TopMenuSelectedMode.EARN_POINT)){
             getMoreLayout.setVisibility(View.VISIBLE);

             // The first resume requests the ad. Later resumes, after a response has arrived,
             // redraw the cached one.
             if(awaitingAd){
                 requestEarnPointProfileAd();
             }else{
                 loadEarnPointAd(earnPointAd);
             }

        }else{
            getMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The PageController position is the vertical scroll offset of the outer scroll view, in
     * pixels, not a tab index. It is 0 before initView has run.
     */
    @Override
    public int getCurrentIndex() {

        if(this.scrollView!= null){
            return this.scrollView.getScrollY() ;
        }

        return 0;
    }

    /**
     * Attaches a LineCountLayoutListener that gets this fragment and the text view. It is called
     * on every global layout pass of that view's tree.
     */
    private void adjustTextOnLayout(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new LineCountLayoutListener(this, textView));
    }

    @Override
    public void setCurrentIndex(int index) {
        if(this.scrollView!= null){
            this.scrollView.smoothScrollTo(0, index);
        }
    }

    private void setTabHeight(RelativeLayout tab) {
        // Height as a fraction of the device width over 1080. Example: at width 720 this gives
        // 720*155/1080 = 103 after truncation. requestLayout applies it.
        tab.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 155 / 1080;
        tab.requestLayout();
    }

    /**
     * Maps each tab type to its text view and indicator, with the left tab for Earned, the center
     * for Redeem and the right for Promotion. Any other type changes nothing.
     */
    private void highlightTab(YippsType yipps) {
        if (yipps == YippsType.YIPPS_EARNED) {
            updateTabTextColors(leftTabText, centerTabText, rightTabText);
            showTabIndicator(leftTabIndicator, centerTabIndicator, rightTabIndicator);
        } else if (yipps == YippsType.YIPPS_REDEEM) {
            updateTabTextColors(centerTabText, leftTabText, rightTabText);
            showTabIndicator(centerTabIndicator, leftTabIndicator, rightTabIndicator);
        } else if (yipps == YippsType.YIPPS_PROMOTION) {
            updateTabTextColors(rightTabText, centerTabText, leftTabText);
            showTabIndicator(rightTabIndicator, centerTabIndicator, leftTabIndicator);
        }
    }
    public void selectTab(YippsType type) {
        // Re-selecting Earned while already on Earned only highlights the tab and makes sure page 0
        // is showing. It skips the points refresh below.
        if (currentType.equals(YippsType.YIPPS_EARNED) && type.equals(YippsType.YIPPS_EARNED)) {
            highlightTab(type);
            if (viewPager.getCurrentItem() != 0)
                viewPager.setCurrentItem(0, true);
            return;
        }

        // The type is stored before the pager moves. setCurrentType below assigns the same value
        // again.
        currentType = type;
        highlightTab(type);
        setCurrentType(type);
        // The page order follows the tab order: Earned is page 0, Redeem is page 1 and Promotion
        // is page 2. Each move is smooth and is skipped when the pager is already on that page.
        switch (type) {
            case YIPPS_EARNED:
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(0, true);
                break;
            case YIPPS_REDEEM:
                if (viewPager.getCurrentItem() != 1)
                    viewPager.setCurrentItem(1, true);
                break;
            case YIPPS_PROMOTION:
                if (viewPager.getCurrentItem() != 2)
                    viewPager.setCurrentItem(2, true);
                break;
            default:
                break;
        }

        // The points redraw and the earned-page reset happen only when switching to Earned from
        // another tab. The early return above skips them.
        if (type.equals(YippsType.YIPPS_EARNED)) {
            refreshPointsDisplay();
        }
    }
    public void setCurrentType(YippsType type) {
        this.currentType = type;
    }
    /**
     * Refreshes the gift list only when the network is up. A timestamp of -1 means the list was
     * never cached. Otherwise the request goes out when the cache is more than 6 hours old.
     * Example: a time 7 hours old triggers a request, while one 5 hours old does not.
     */
    public void refreshIfStale(long timestamp) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            if (timestamp == -1L) {
                final AppRequest mRequest = SdkRegistry.getInstance().getChat().getGiftList();
                // The request is kept by its id so that onReceivedDataFromApi accepts its
                // response. A null request is not stored.
                if(mRequest != null)
                mRequestHashMap.put(mRequest.id , mRequest);
            }
            else if ((System.currentTimeMillis() - timestamp) > Utils.hoursToMillis(6)) {
                final AppRequest mRequest = SdkRegistry.getInstance().getChat().getGiftList();
                if(mRequest != null)
                mRequestHashMap.put(mRequest.id , mRequest);
            }
        }
    }

    /**
     * Opens the settings activity. The boolean extra tells it whether to start on the account
     * profile; the avatar click always passes true.
     */
    private void openAccountSettings(boolean isTypeAccountProfile) {
        Intent intent = new Intent(getActivity(), TopMenuSlidingSettingsActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("IsStartAccountProfile", isTypeAccountProfile);
        intent.putExtras(b);
        startActivity(intent);
    }

    private void styleTab(TextView tabText) {
        adjustTextOnLayout(tabText);
        // Converts 14 dp to pixels and sets the size in pixel units, so the result depends on
        // screen density rather than on the user's font scale.
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(14));
    }

    private void setTabBackground(RelativeLayout tab) {
        tab.setBackgroundColor(ContextCompat.getColor(mBaseActivity, R.color.message_bg_dialog_col));
    }

    /**
     * Draws the total into one of three rows of digit boxes. One to four digits use the four-slot
     * row, five use the five-slot row, and six use the six-slot row. Each digit sits in its own
     * box, with spacer views between the boxes. strPoint must parse as a BigDecimal, or the
     * constructor below throws NumberFormatException.
     */
    private void displayPoints(View view, String strPoint) {
        final RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.point_number1_rl_id);
        final RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.point_number2_rl_id);
        final RelativeLayout rl3 = (RelativeLayout) view.findViewById(R.id.point_number3_rl_id);
        final RelativeLayout rl4 = (RelativeLayout) view.findViewById(R.id.point_number4_rl_id);
        final RelativeLayout rl5 = (RelativeLayout) view.findViewById(R.id.point_number5_rl_id);
        final RelativeLayout rl6 = (RelativeLayout) view.findViewById(R.id.point_number6_rl_id);

        final TextView tv1 = (TextView) view.findViewById(R.id.point_number1_tv_id);
        final TextView tv2 = (TextView) view.findViewById(R.id.point_number2_tv_id);
        final TextView tv3 = (TextView) view.findViewById(R.id.point_number3_tv_id);
        final TextView tv4 = (TextView) view.findViewById(R.id.point_number4_tv_id);
        final TextView tv5 = (TextView) view.findViewById(R.id.point_number5_tv_id);
        final TextView tv6 = (TextView) view.findViewById(R.id.point_number6_tv_id);

        final View v1 = view.findViewById(R.id.point_number1_view_id);
        final View v2 = view.findViewById(R.id.point_number2_view_id);
        final View v3 = view.findViewById(R.id.point_number3_view_id);
        final View v4 = view.findViewById(R.id.point_number4_view_id);
        final View v5 = view.findViewById(R.id.point_number5_view_id);

        final RelativeLayout rl51 = (RelativeLayout) view.findViewById(R.id.point_number51_rl_id);
        final RelativeLayout rl52 = (RelativeLayout) view.findViewById(R.id.point_number52_rl_id);
        final RelativeLayout rl53 = (RelativeLayout) view.findViewById(R.id.point_number53_rl_id);
        final RelativeLayout rl54 = (RelativeLayout) view.findViewById(R.id.point_number54_rl_id);
        final RelativeLayout rl55 = (RelativeLayout) view.findViewById(R.id.point_number55_rl_id);
        final TextView tv51 = (TextView) view.findViewById(R.id.point_number51_tv_id);
        final TextView tv52 = (TextView) view.findViewById(R.id.point_number52_tv_id);
        final TextView tv53 = (TextView) view.findViewById(R.id.point_number53_tv_id);
        final TextView tv54 = (TextView) view.findViewById(R.id.point_number54_tv_id);
        final TextView tv55 = (TextView) view.findViewById(R.id.point_number55_tv_id);

        final View v51 = view.findViewById(R.id.point_number51_view_id);
        final View v52 = view.findViewById(R.id.point_number52_view_id);
        final View v53 = view.findViewById(R.id.point_number53_view_id);
        final View v54 = view.findViewById(R.id.point_number54_view_id);

        final RelativeLayout rl41 = (RelativeLayout) view.findViewById(R.id.point_number41_rl_id);
        final RelativeLayout rl42 = (RelativeLayout) view.findViewById(R.id.point_number42_rl_id);
        final RelativeLayout rl43 = (RelativeLayout) view.findViewById(R.id.point_number43_rl_id);
        final RelativeLayout rl44 = (RelativeLayout) view.findViewById(R.id.point_number44_rl_id);
        final TextView tv41 = (TextView) view.findViewById(R.id.point_number41_tv_id);
        final TextView tv42 = (TextView) view.findViewById(R.id.point_number42_tv_id);
        final TextView tv43 = (TextView) view.findViewById(R.id.point_number43_tv_id);
        final TextView tv44 = (TextView) view.findViewById(R.id.point_number44_tv_id);

        final View v41 = view.findViewById(R.id.point_number41_view_id);
        final View v42 = view.findViewById(R.id.point_number42_view_id);
        final View v43 = view.findViewById(R.id.point_number43_view_id);

        // Collects the digits to show, one string per box, most significant first.
        List<String> nums = new ArrayList<String>();

        int marginWidth = 0;
        int itemWidth = 0;

        int nLength;
        BigDecimal big = new BigDecimal(strPoint);
        // Totals above 999999 are capped to six nines, since the widest row has six boxes.
        // Example: "1234567" shows as 999999 with nLength 6.
        if (big.compareTo(new BigDecimal(999999)) > 0) {
            // more than six digits: display 999999
            for (int i = 0; i < 6; i++) {
                nums.add(String.valueOf(9));
            }
            nLength = 6;
        } else {
            String _strPoint = big.toString();
            // Drops any fraction part, so "42.7" shows as the two digits 4 and 2.
            if (_strPoint.contains(".")) {
                _strPoint = _strPoint.substring(0, _strPoint.indexOf("."));
            }

            nLength = _strPoint.length();
            for (int i = 0; i < _strPoint.length(); i++) {
                nums.add(String.valueOf(_strPoint.charAt(i)));
            }
        }

        // The four-slot row shares its slots across one to four digits, so those past the first
        // are hidden here and each case shows the ones it fills.
        v41.setVisibility(View.GONE);
        rl42.setVisibility(View.GONE);
        v42.setVisibility(View.GONE);
        rl43.setVisibility(View.GONE);
        v43.setVisibility(View.GONE);
        rl44.setVisibility(View.GONE);

        // The box width and spacer width shrink as the digit count grows, so wider totals still
        // fit across the header. At width 1080 the values are 144 and 8 for one to four digits,
        // 115 and 7 for five, and 92 and 6 for six.
        switch (nLength) {
            case 1: {
                itemWidth = screenWidth * 144 / 1080;
                marginWidth = screenWidth * 8 / 1080;
                rl41.setVisibility(View.VISIBLE);
                tv41.setText(nums.get(0));

                break;
            }
            case 2: {

                itemWidth = screenWidth * 144 / 1080;
                marginWidth = screenWidth * 8 / 1080;

                rl41.setVisibility(View.VISIBLE);
                tv41.setText(nums.get(0));
                v41.setVisibility(View.VISIBLE);

                rl42.setVisibility(View.VISIBLE);
                tv42.setText(nums.get(1));

                break;
            }
            case 3: {
                itemWidth = screenWidth * 144 / 1080;
                marginWidth = screenWidth * 8 / 1080;

                rl41.setVisibility(View.VISIBLE);
                tv41.setText(nums.get(0));
                v41.setVisibility(View.VISIBLE);

                rl42.setVisibility(View.VISIBLE);
                tv42.setText(nums.get(1));
                v42.setVisibility(View.VISIBLE);

                rl43.setVisibility(View.VISIBLE);
                tv43.setText(nums.get(2));

                break;
            }
            case 4: {

                itemWidth = screenWidth * 144 / 1080;
                marginWidth = screenWidth * 8 / 1080;

                rl41.setVisibility(View.VISIBLE);
                tv41.setText(nums.get(0));
                v41.setVisibility(View.VISIBLE);

                rl42.setVisibility(View.VISIBLE);
                tv42.setText(nums.get(1));
                v42.setVisibility(View.VISIBLE);

                rl43.setVisibility(View.VISIBLE);
                tv43.setText(nums.get(2));
                v43.setVisibility(View.VISIBLE);

                rl44.setVisibility(View.VISIBLE);
                tv44.setText(nums.get(3));

                break;
            }
            case 5: {

                itemWidth = screenWidth * 115 / 1080;
                marginWidth = screenWidth * 7 / 1080;

                rl51.setVisibility(View.VISIBLE);
                v51.setVisibility(View.VISIBLE);
                tv51.setText(nums.get(0), TextView.BufferType.SPANNABLE);

                rl52.setVisibility(View.VISIBLE);
                tv52.setText(nums.get(1));
                v52.setVisibility(View.VISIBLE);

                rl53.setVisibility(View.VISIBLE);
                tv53.setText(nums.get(2));
                v53.setVisibility(View.VISIBLE);

                rl54.setVisibility(View.VISIBLE);
                tv54.setText(nums.get(3));
                v54.setVisibility(View.VISIBLE);

                rl55.setVisibility(View.VISIBLE);
                tv55.setText(nums.get(4));

                break;
            }
            case 6: {

                itemWidth = screenWidth * 92 / 1080;
                marginWidth = screenWidth * 6 / 1080;

                rl1.setVisibility(View.VISIBLE);
                tv1.setText(nums.get(0));
                v1.setVisibility(View.VISIBLE);

                rl2.setVisibility(View.VISIBLE);
                tv2.setText(nums.get(1));
                v2.setVisibility(View.VISIBLE);

                rl3.setVisibility(View.VISIBLE);
                tv3.setText(nums.get(2));
                v3.setVisibility(View.VISIBLE);

                rl4.setVisibility(View.VISIBLE);
                tv4.setText(nums.get(3));
                v4.setVisibility(View.VISIBLE);

                rl5.setVisibility(View.VISIBLE);
                tv5.setText(nums.get(4));
                v5.setVisibility(View.VISIBLE);

                rl6.setVisibility(View.VISIBLE);
                tv6.setText(nums.get(5));

                break;
            }
        }

        // Box height is 1.35 times the box width, truncated to an int. Example: at width 1080 a
        // four-slot box is 144 wide and 194 tall (194.4 truncated). At width 720 it is 96 wide and
        // 129 tall.
        double width = itemWidth * 1.35;
        int nHeight = (int) width;

        // The row is chosen from the length of the raw string, while the boxes above were filled
        // using nLength. Only the chosen row is made visible, and the other two are hidden.
        if (strPoint.length() <= 4) {
            view.findViewById(R.id.zpoint_your_point_feild_ln_id).setVisibility(View.GONE);
            view.findViewById(R.id.zpoint_your_point_feild5_ln_id).setVisibility(View.GONE);
            view.findViewById(R.id.zpoint_your_point_feild4_ln_id).setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params41 = v41.getLayoutParams();
            ViewGroup.LayoutParams params42 = v42.getLayoutParams();
            ViewGroup.LayoutParams params43 = v43.getLayoutParams();

            // Spacers get the margin width, and every box in the row gets the same height and
            // width.
            params43.width = params42.width = params41.width = marginWidth;
            ViewGroup.LayoutParams rlParam41 = rl41.getLayoutParams();
            ViewGroup.LayoutParams rlParam42 = rl42.getLayoutParams();
            ViewGroup.LayoutParams rlParam43 = rl43.getLayoutParams();
            ViewGroup.LayoutParams rlParam44 = rl44.getLayoutParams();
            rlParam44.height = rlParam43.height = rlParam42.height = rlParam41.height = nHeight;

            ViewGroup.LayoutParams rlParam141 = rl41.getLayoutParams();
            ViewGroup.LayoutParams rlParam142 = rl42.getLayoutParams();
            ViewGroup.LayoutParams rlParam143 = rl43.getLayoutParams();
            ViewGroup.LayoutParams rlParam144 = rl44.getLayoutParams();

            rlParam144.width = rlParam143.width = rlParam142.width = rlParam141.width = itemWidth;

        } else if (strPoint.length() == 5) {
            view.findViewById(R.id.zpoint_your_point_feild_ln_id).setVisibility(View.GONE);
            view.findViewById(R.id.zpoint_your_point_feild4_ln_id).setVisibility(View.GONE);
            view.findViewById(R.id.zpoint_your_point_feild5_ln_id).setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params51 = v51.getLayoutParams();
            ViewGroup.LayoutParams params52 = v52.getLayoutParams();
            ViewGroup.LayoutParams params53 = v53.getLayoutParams();
            ViewGroup.LayoutParams params54 = v54.getLayoutParams();
            params54.width = params53.width = params52.width = params51.width = marginWidth;
            ViewGroup.LayoutParams rlParam51 = rl51.getLayoutParams();
            ViewGroup.LayoutParams rlParam52 = rl52.getLayoutParams();
            ViewGroup.LayoutParams rlParam53 = rl53.getLayoutParams();
            ViewGroup.LayoutParams rlParam54 = rl54.getLayoutParams();
            ViewGroup.LayoutParams rlParam55 = rl55.getLayoutParams();
            rlParam55.height = rlParam54.height = rlParam53.height = rlParam52.height = rlParam51.height = nHeight;

            ViewGroup.LayoutParams rlParam151 = rl51.getLayoutParams();
            ViewGroup.LayoutParams rlParam152 = rl52.getLayoutParams();
            ViewGroup.LayoutParams rlParam153 = rl53.getLayoutParams();
            ViewGroup.LayoutParams rlParam154 = rl54.getLayoutParams();
            ViewGroup.LayoutParams rlParam155 = rl55.getLayoutParams();
            rlParam155.width = rlParam154.width = rlParam153.width = rlParam152.width = rlParam151.width = itemWidth;

        } else {
            view.findViewById(R.id.zpoint_your_point_feild4_ln_id).setVisibility(View.GONE);
            view.findViewById(R.id.zpoint_your_point_feild5_ln_id).setVisibility(View.GONE);
            view.findViewById(R.id.zpoint_your_point_feild_ln_id).setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params1 = v1.getLayoutParams();
            ViewGroup.LayoutParams params2 = v2.getLayoutParams();
            ViewGroup.LayoutParams params3 = v3.getLayoutParams();
            ViewGroup.LayoutParams params4 = v4.getLayoutParams();
            ViewGroup.LayoutParams params5 = v5.getLayoutParams();
            params5.width = params4.width = params3.width = params2.width = params1.width = marginWidth;
            ViewGroup.LayoutParams rlParam1 = rl1.getLayoutParams();
            ViewGroup.LayoutParams rlParam2 = rl2.getLayoutParams();
            ViewGroup.LayoutParams rlParam3 = rl3.getLayoutParams();
            ViewGroup.LayoutParams rlParam4 = rl4.getLayoutParams();
            ViewGroup.LayoutParams rlParam5 = rl5.getLayoutParams();
            ViewGroup.LayoutParams rlParam6 = rl6.getLayoutParams();
            rlParam6.height = rlParam5.height = rlParam4.height = rlParam3.height = rlParam2.height = rlParam1.height = nHeight;

            ViewGroup.LayoutParams rlParamW1 = rl1.getLayoutParams();
            ViewGroup.LayoutParams rlParamW2 = rl2.getLayoutParams();
            ViewGroup.LayoutParams rlParamW3 = rl3.getLayoutParams();
            ViewGroup.LayoutParams rlParamW4 = rl4.getLayoutParams();
            ViewGroup.LayoutParams rlParamW5 = rl5.getLayoutParams();
            ViewGroup.LayoutParams rlParamW6 = rl6.getLayoutParams();
            rlParamW6.width = rlParamW5.width = rlParamW4.width = rlParamW3.width = rlParamW2.width = rlParamW1.width = itemWidth;

        }
    }

    /**
     * Does nothing when the fragment is no longer active, since a response can arrive after it has
     * left the screen. It also does nothing when no earn-point ad has been found.
     */
    private void loadEarnPointAd(PromoProductAdvertisingObject object) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (object == null) {
            return;
        }
        int deviceWidth = SaveData.getInstance().getDeviceWidth();

        // Requests the image at device width by device width * 282 / 1080. Example: at width 1080
        // that is 1080 by 282. The image is center-cropped into adImageView, with the default
        // drawable as placeholder.
        Utils.loadImageWithCornerRadius(mBaseActivity, true, 0f, false, 0f,
                0, object.getImageUrl(),
                deviceWidth * 1080 / 1080,
                deviceWidth * 282 / 1080,
                adImageView, R.drawable.user_point_get_more_earn_now_dra, ScalingUtils.ScaleType.CENTER_CROP, 0);
    }

    /**
     * The first argument gets the selected color and font, and the other two get the grey color
     * and unselected font. Nothing changes when the fragment has no activity or any view is null.
     */
    private void updateTabTextColors(VodiTextView selected, VodiTextView notSelected1, VodiTextView notSelected2) {
        if (getActivity() != null && selected != null && notSelected1 != null && notSelected2 != null) {
            selected.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
            notSelected1.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_color_gray4_col));
            notSelected2.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_color_gray4_col));
            selected.updateSelectedFont(true);
            notSelected1.updateSelectedFont(false);
            notSelected2.updateSelectedFont(false);
        }
    }

    /**
     * Hidden indicators use INVISIBLE rather than GONE, so they keep their space and the tab row
     * does not shift when the selection changes. All three get the same height value.
     */
    private void showTabIndicator(View show, View hide1, View hide2) {
        if (hide1 != null && show != null && hide2 != null) {
            show.setVisibility(View.VISIBLE);
            hide1.setVisibility(View.INVISIBLE);
            hide2.setVisibility(View.INVISIBLE);
            Utils.setViewHeightScaled(show, 15);
            Utils.setViewHeightScaled(hide1, 15);
            Utils.setViewHeightScaled(hide2, 15);
        }
    }

    private void initBannerSdk() {
        IronSource.m(
                SaveData.getInstance().getAccountId());

        // Uses the app key saved in SaveData when it is non-empty, and falls back to
        // Constants.IRON_APP_KEY otherwise.
        IronSource.a(mBaseActivity, !TextUtils.isEmpty(SaveData.getInstance().getIronSourceAppKey())
                ? SaveData.getInstance().getIronSourceAppKey() : Constants.IRON_APP_KEY, IronSource.AD_UNIT.BANNER);
    }

    /**
     * Sends an account-info request when the network is up and stores it by id so its response
     * gets through the check in onReceivedDataFromApi. onResume calls this on every resume.
     */
    private void requestPointsAd() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            final AppRequest mRequest = SdkRegistry.getInstance().getNetwork().requestAccountInfoV2();
            if(mRequest != null)
            mRequestHashMap.put(mRequest.id , mRequest);
        }
    }

    /**
     * Asks for promo products at the EARN_POINT_PROFILE location. The answer arrives as a
     * PROMO_PRODUCTS_EVENT that clears awaitingAd and sets earnPointAd.
     */
    private void requestEarnPointProfileAd() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            final AppRequest mRequest =  SdkRegistry.getInstance().getChat().createProductAdvertisingRequest(AdvertisingLocationType.EARN_POINT_PROFILE);
            if(mRequest != null)
            mRequestHashMap.put(mRequest.id , mRequest);
        }
    }

    /**
     * These static accessors read and write the fragment's fields through an explicit fragment
     * argument. They hold no logic of their own.
     */
    public static int getTabCount(UserPointFragment fragment) {
        return fragment.tabCount;
    }

    /**
     * Returns null until setEarnedFragment has stored a page.
     */
    public static PointHistoryEarnedFragment getEarnedFragment(UserPointFragment fragment) {
        return fragment.earnedFragment;
    }

    public static RedeemTabsFragment getRedeemFragment(UserPointFragment fragment) {
        return fragment.redeemFragment;
    }

    public static GiveAwaysTabFragment getPromotionFragment(UserPointFragment fragment) {
        return fragment.giveAwaysFragment;
    }

    public static NestedScrollView getScrollView(UserPointFragment fragment) {
        return fragment.scrollView;
    }

    /**
     * Zero means unset. initView replaces zero with its screen-width default.
     */
    public static int getPageHeight(UserPointFragment fragment) {
        return fragment.pageHeight;
    }

    public static RelativeLayout getLeftTab(UserPointFragment fragment) {
        return fragment.leftTab;
    }

    public static RelativeLayout getCenterTab(UserPointFragment fragment) {
        return fragment.centerTab;
    }

    public static RelativeLayout getRightTab(UserPointFragment fragment) {
        return fragment.rightTab;
    }

    public static void setEarnedFragment(UserPointFragment fragment, PointHistoryEarnedFragment earnedFragment) {
        fragment.earnedFragment = earnedFragment;
    }

    public static void setRedeemFragment(UserPointFragment fragment, RedeemTabsFragment redeemFragment) {
        fragment.redeemFragment = redeemFragment;
    }

    public static void setPromotionFragment(UserPointFragment fragment, GiveAwaysTabFragment giveAwaysFragment) {
        fragment.giveAwaysFragment = giveAwaysFragment;
    }

    /**
     * A value set here before the view is built is kept, because initView only fills in pageHeight
     * when it is zero.
     */
    public static void setPageHeight(UserPointFragment fragment, int pageHeight) {
        fragment.pageHeight = pageHeight;
    }

    /**
     * Routes to setTabHeight, which sizes the tab from the device width and requests a layout.
     */
    public static void updateTabLayout(UserPointFragment fragment, RelativeLayout tab) {
        fragment.setTabHeight(tab);
    }
}
