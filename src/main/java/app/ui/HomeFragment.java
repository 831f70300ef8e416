/*
 * Drives the home screen. It builds an ordered list of top-menu modes from saved circle-menu and
 * product-carousel data, shows them in an infinite carousel, and redraws a header for the selected
 * mode: its label, text color, background bitmap and circle drawable. onCreate must run first,
 * because it fills modes and picks selectedMode, which onCreateView then gives to the carousel
 * adapter and the header. onResume rebuilds modes when the saved circle menu changes length, and
 * the static accessors at the end let the carousel listeners and posted tasks read and change the
 * shared selection state. Tapping the selected label, or receiving this screen's broadcast, opens
 * the activity for selectedMode.
 */
package app.ui;

import app.ui.adapter.CarouselAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter3;
import app.ui.callback.MainNavigationListener;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.FileUtils;
import app.util.FragmentUtils;
import app.util.StorageUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CommonWebViewActivity;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.GetMoreActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.HomeGuideActivity;
import com.valretia.zippie.activities.MissUniverseFanpageActivity;
import com.valretia.zippie.activities.MissUniverseVotingActivity;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.activities.ZippieStatusActivity;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.carousel.CarouselView;
import com.valretia.zippie.views.carousel.transformer.FlatMerryGoRoundTransformer;
import com.valretia.zippie.views.carousel.util.CarouselParameters;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description View Home Screen.
 **/
public class HomeFragment extends BaseFragment implements View.OnClickListener, NotificationCenter.Observer, EventBus.EventListener {

    /**
     * Top margin of the carousel transformer in dp; bindCarousel converts it to pixels with
     * MetricUtils.dpToPx before passing it on.
     */
    private static final int TOP_MARGIN = 32;
    /**
     * Selected-item width for a 1080-pixel-wide reference screen, scaled to the device in
     * bindCarousel: a 720-pixel-wide screen gets 720 * 460 / 1080 = 306 pixels after integer
     * division.
     */
    private static final int CAROUSEL_ITEM_MARGIN = 460;

    public FrameLayout carouselCircleLayout;
    public ImageViewRecyclable carouselCircleImage;
    public ImageViewRecyclable carouselCircleBg;
    public ImageViewRecyclable topMenuBgView;

    public AutoResizeTextView selectedTextView;

    public CarouselView carousel;
    public CarouselAdapter carouselAdapter;

    /**
     * Last bitmap loaded by updateHeaderView for the top background. It keeps its previous value
     * when loading throws, and onDestroy drops the reference.
     */
    public Bitmap headerBitmap;
    /**
     * loadCircleMenu clears this after it swaps the adapter's modes, and onResume sets it again
     * once it has notified the adapter. The adapter is therefore notified on the first resume, and
     * once more in the same resume pass right after a rebuild.
     */
    public boolean adapterRefreshed;
    public boolean carouselEnabled;
    /**
     * Index of the selected carousel item. resetToFirst puts it back to 0, and the static
     * accessors let other classes read and set it.
     */
    public int carouselPosition = 0;
    /**
     * Makes onResume send the circle-menu request at most once per fragment instance, however
     * often the screen resumes.
     */
    public boolean checkinLoaded;

    /**
     * Mode whose header is drawn and which openSelectedProduct opens. onCreate sets it to the
     * first entry of modes, so it is non-null from then on unless a setter is given null.
     */
    public TopMenuSelectedMode selectedMode;
    /**
     * Ordered carousel modes without repeats. onCreate always leaves at least one entry, and
     * loadCircleMenu rebuilds the list in place.
     */
    public List<TopMenuSelectedMode> modes;

    /**
     * Set in onAttach only when the host activity implements MainNavigationListener, so every use
     * checks it for null first.
     */
    public MainNavigationListener homeListener;

    /**
     * Registered for stateSix in onResume and removed in onPause. onDestroy also removes it from
     * every state it might still be on.
     */
    public final NetworkStateCenter.NetworkObserver connectivityListener = new HomeNetworkStateListener(this);

    /**
     * Moves the selection back to the first mode. The carousel move is posted so that
     * ResetSelectRunnable runs later on the UI thread. With no modes, or before the carousel is
     * bound, only carouselPosition changes and selectedMode is left as it was.
     */
    public void resetToFirst() {
        carouselPosition = 0;

        if (modes != null && ! modes.isEmpty()) {
            selectedMode = modes.get(0);
        }

        if (modes != null && ! modes.isEmpty() && carousel != null) {
            carousel.post(new ResetSelectRunnable(this));
        }
    }

    /**
     * Rebuilds modes from the saved lists, but only when the circle list is non-empty and its
     * length differs from the current modes; a list of the same length counts as unchanged. For
     * example, the 11 default modes and a saved list of 4 names trigger a rebuild, while a saved
     * list of 11 other names does not. After a rebuild the adapter is created if needed and
     * refreshed, a scroll task is posted, and the header is redrawn without animation.
     */
    private void loadCircleMenu() {

        List<String> circle = SaveData.getInstance().getCircleMenuData(true);
        final List<String> productCarousel = SaveData.getInstance().getProductCarousel(true);

        if (circle != null && circle.size() > 0 && circle.size() != modes.size()) {
            // The filter matches onCreate. Each mode is kept once and must pass
            // containsCircleMenuMode, and when the product carousel list is non-empty the mode
            // must also appear there. If nothing passes, TOPUP_PREPAID stands alone, as in
            // onCreate.
            modes.clear();

            for (int i = 0; i < circle.size(); i++) {
                TopMenuSelectedMode mode = Utils.getTopMenuMode(circle.get(i));

                if (mode != null && ! modes.contains(mode) && Utils.containsCircleMenuMode(mode)) {

                    // A missing or empty product carousel list lets every mode that passed the
                    // first filter through.
                    if (productCarousel != null && productCarousel.size() != 0) {

                        for (int g = 0; g < productCarousel.size(); g++) {
                            TopMenuSelectedMode m = Utils.getTopMenuMode(productCarousel.get(g));
                            if (m != null && m == mode) {
                                modes.add(mode);
                                break;
                            }
                        }

                    } else {
                        modes.add(mode);
                    }
                }
            }

            if (modes.size() == 0) {
                modes.add(TopMenuSelectedMode.TOPUP_PREPAID);
            }

            if (modes != null && modes.size() > 0) {

                // The adapter normally exists already from bindCarousel. If it does not, carousel
                // must already be bound, or the next call cannot set the new adapter.
                if (carouselAdapter == null) {
                    carouselAdapter = new CarouselAdapter(44, 40);
                    carousel.setAdapter(carouselAdapter);
                }

                carouselAdapter.setModes(modes);
                carouselAdapter.notifyDataSetChanged();
                // Posted so that HomeCarouselScrollTask runs on a later UI-thread pass, after the
                // adapter has been given the new list.
                carousel.post(new HomeCarouselScrollTask(this));

                // Cleared so that onResume notifies the adapter once more after this rebuild.
                adapterRefreshed = false;
                // Redraws the header for the current selectedMode, without the fade animation.
                updateHeader(false);
            }
        }
    }

    /**
     * Sends an account info request only when the network is up. Its id goes into mRequestHashMap
     * so that onReceivedDataFromApi can recognise the reply. With no network, or a null request,
     * nothing is recorded and the sync flag stays unset, so the next onCreate observes and
     * requests again.
     */
    private void requestSyncAccount() {

        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            AppRequest request = SdkRegistry.getInstance().getNetwork().requestAccountInfoV2();
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    /**
     * Undoes the registrations made in onCreate and onResume: the broadcast receiver, the
     * EVENT_ID_10 and sync observers, and the network observer. The header bitmap reference is
     * dropped before the superclass teardown.
     */
    @Override
    public void onDestroy() {

        // The receiver is unregistered from the activity it was registered with in onCreate, so
        // getActivity() must still return it at this point.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }

        headerBitmap = null;

        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.EVENT_ID_10);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_SYNC_ACCOUNT);

        NetworkStateCenter.getInstance().removeObserverFromAll(connectivityListener);

        super.onDestroy();
    }

    /**
     * When the screen becomes visible, this may open the home guide, asks for the page check-in if
     * one is due, and posts that the home page is visible. onResume posts the same visibility
     * event.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // The guide opens only if it has not been shown, is enabled, and both guide images
            // exist under external storage. The shown flag is not changed here. A storage error is
            // printed and the guide is skipped.
            if (! SaveData.getInstance().isShowHomeGuide() && SaveData.getInstance().isEnableHomeGuide()) {
                try {
                    if (FileUtils.exists(StorageUtils.getExternalStoragePath() + "/Vodi/.Home guide image/top_home_guide.jpeg")
                            && FileUtils.exists(StorageUtils.getExternalStoragePath() + "/Vodi/.Home guide image/bottom_home_guide.jpeg")) {
                        Intent intent = new Intent(getActivity(), HomeGuideActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Request checkin point for Home page.
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.HOME,
                    SaveData.getInstance().getLastTimeCheckinPageHome());

            // Notify for home page.
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_HOME_VISIBLE,
                    new Object[]{HomeFragment.class.getName()});
        }
    }

    /**
     * This screen does not handle API notifications here; request replies arrive through
     * onReceivedDataFromApi instead.
     */
    @Override
    public void didReceivedNotificationAPI(int notification, Bundle args, int requestId) {
    }

    /**
     * Reacts only to EVENT_ID_10 with a non-null argument array, and only while the fragment is
     * active and added. ResultUpdateRunnable goes through runOnUIThread so that it works with
     * views on the UI thread.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.EVENT_ID_10 && args != null) {
            if (FragmentUtils.isFragmentActive(this) && isAdded()) {
                runOnUIThread(new ResultUpdateRunnable(this));
            }
        }
    }

    /**
     * Looks up the header views and sizes them from the device width against a 1080-pixel
     * reference. Each value is multiplied before dividing, so integer division loses only the
     * remainder. On a 720-pixel-wide device the circle layout and its background become 720 * 772
     * / 1080 = 514 pixels high and 720 wide, and the circle image becomes 720 * 329 / 1080 = 219
     * high.
     */
    @Override
    public void initView(View view) {
        super.initView(view);

        showMainToolbar();

        topMenuBgView = (ImageViewRecyclable) view.findViewById(R.id.top_menu_bg);

        // Screens that Utils.isAspectRatio2 accepts get a larger top background. On a
        // 720-pixel-wide device it is 720 * 1970 / 1080 = 1313 pixels high and 720 * 1108 / 1080 =
        // 738 wide, slightly wider than the screen.
        if (Utils.isAspectRatio2(getActivity())) {
            topMenuBgView.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 1970 / 1080;
            topMenuBgView.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 1108 / 1080;
        }

        carouselCircleLayout = (FrameLayout) view.findViewById(R.id.carousel_circle_lay);
        carouselCircleBg = (ImageViewRecyclable) view.findViewById(R.id.img_carousel_circle_bg);
        carouselCircleImage = (ImageViewRecyclable) view.findViewById(R.id.img_carousel_circle);

        selectedTextView = (AutoResizeTextView) view.findViewById(R.id.top_menu_select_tv);
        // Tapping the selected mode's label reaches onClick, which opens that mode through
        // openSelectedProduct.
        selectedTextView.setOnClickListener(this);

        carouselCircleLayout.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 772 / 1080;
        carouselCircleLayout.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 1080 / 1080; //match_parent

        carouselCircleBg.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 772 / 1080;
        carouselCircleBg.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 1080 / 1080; //match_parent

        carouselCircleImage.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 329 / 1080;
        carouselCircleImage.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 1080 / 1080; //match_parent
    }

    /**
     * Handles only replies whose id is still pending in mRequestHashMap. The id is removed before
     * anything else, so a second delivery for the same request is ignored. A finished sync marks
     * the account as synced and refreshes the status and point display. A failed one clears the
     * flag so that the next onCreate observes and requests again. Any other status only drops the
     * id.
     */
    @Override
    public void onReceivedDataFromApi(int requestType, Bundle bundle, int requestId) {

        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);

            if (requestType == EventBus.EVENT_SYNC_ACCOUNT) {
                if (bundle != null) {
                    // getSerializable returns null when the bundle has no "status" entry, and null
                    // matches neither branch below.
                    AppRequest.REQUEST_STATUS status = (AppRequest.REQUEST_STATUS) bundle.getSerializable("status");

                    if (status == AppRequest.REQUEST_STATUS.STATUS_FINISHED) {

                        if (getActivity() != null) {
                            // The synced flag is set before the refresh calls, so an error in
                            // them, such as a saved point string that BigDecimal cannot parse, is
                            // printed and the flag stays set.
                            try {
                                SaveData.getInstance().setGetSyncAccount(true);
                                handleUpdateVodiStatus();
                                handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (status == AppRequest.REQUEST_STATUS.STATUS_FAILED) {

                        if (getActivity() != null) {
                            SaveData.getInstance().setGetSyncAccount(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates and binds the layout only on the first call. Later calls return the cached view, so
     * initView, bindCarousel and the first header draw happen once per fragment instance. initView
     * must run before updateHeader, because the header code writes to the views it looks up.
     * bindCarousel needs the modes built in onCreate. The null root is why the inflate lint
     * warning is suppressed.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        if (mLayoutView == null) {
            mLayoutView = inflater.inflate(R.layout.topmenu_lay, null);

            initView(mLayoutView);
            bindCarousel(mLayoutView);
            updateHeader(false);
        }

        return mLayoutView;
    }

    /**
     * If the host does not implement MainNavigationListener, the cast throws. The exception is
     * swallowed and homeListener stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            homeListener = (MainNavigationListener) activity;
        } catch (Exception e) {

        }
    }


    /**
     * Builds modes before any view exists, so that onCreateView and bindCarousel can use them.
     * With saved circle-menu data, it keeps each recognised and enabled mode once, in saved order,
     * further limited to the product carousel list when that list is non-empty, and falls back to
     * TOPUP_PREPAID alone. With no data it uses all eleven modes in a fixed order. Either way
     * modes ends non-empty, so the final get(0) cannot fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationCenter.getInstance().addObserver(this, NotificationCenter.EVENT_ID_10);
        // The action is the package name plus a fixed suffix. SelectModeReceiver rebuilds it the
        // same way, so only broadcasts carrying exactly this action reach openSelectedProduct.
        receiver = new SelectModeReceiver();
        IntentFilter filter = new IntentFilter(getActivity().getPackageName() + "INTENT_CHANGE_CURRENT_SELECT_TOP_MENU_TOPUP_TO_FRIEND'S");
        getActivity().registerReceiver(receiver, filter);

        modes = new ArrayList<>();
        final List<String> circle = SaveData.getInstance().getCircleMenuData(true);
        // This local is named carousel and shadows the carousel view field for the rest of this
        // method; the field is not bound yet at this point anyway.
        final List<String> carousel = SaveData.getInstance().getProductCarousel(true);

        if (circle != null && circle.size() > 0) {
            for (int i = 0; i < circle.size(); i++) {
                TopMenuSelectedMode mode = Utils.getTopMenuMode(circle.get(i));

                // For example, saved names A, B, A with an empty product list give modes A then B.
                // The repeated A is skipped by the contains check, and names that map to no mode
                // are skipped as null.
                if (mode != null && ! modes.contains(mode) && Utils.containsCircleMenuModeCached(mode, true)) {

                    if (carousel != null && carousel.size() != 0) {

                        for (int g = 0; g < carousel.size(); g++) {
                            TopMenuSelectedMode m = Utils.getTopMenuMode(carousel.get(g));
                            if (m != null && m == mode) {
                                modes.add(mode);
                                break;
                            }
                        }

                    } else {
                        modes.add(mode);
                    }
                }
            }

            if (modes.size() == 0) {
                modes.add(TopMenuSelectedMode.TOPUP_PREPAID);
            }
        } else {
            modes.add(TopMenuSelectedMode.TOPUP_PREPAID);

            modes.add(TopMenuSelectedMode.ZIPPI_OUT);
            modes.add(TopMenuSelectedMode.EGIFT);
            modes.add(TopMenuSelectedMode.STICKER);
            modes.add(TopMenuSelectedMode.MISS_UNIVERSE_VOTE);
            modes.add(TopMenuSelectedMode.MISS_UNIVERSE_FANPAGE);
            modes.add(TopMenuSelectedMode.EARN_POINT);
            modes.add(TopMenuSelectedMode.WISHLIST);
            modes.add(TopMenuSelectedMode.MONEY_TRANSFER);
            modes.add(TopMenuSelectedMode.VODI_X);
            modes.add(TopMenuSelectedMode.VODI_INTERACTIVE);
        }

        // Download the sliding images once.
        if (! SaveData.getInstance().isDownloadedSlidingImage()) {
            SdkRegistry.getInstance().getNotifications().requestIntroPromoSlidingImages();
        }

        // Download the home guide images once.
        if (! SaveData.getInstance().isDownloadHomeGuide() && SaveData.getInstance().isEnableHomeGuide()) {
            SdkRegistry.getInstance().getNotifications().requestHomeGuideDownload();
            // The downloaded flag is set as soon as the request is sent, not when the download
            // completes, so this screen does not send the request again.
            SaveData.getInstance().setDownloadHomeGuide(true);
        }

        ZippiLog.e("Version current: " + Utils.getVersionName(getActivity())
                + ", version latest: " + SaveData.getInstance().getLatestVersion()
                + ", isForceUpdate: " + SaveData.getInstance().isForceUpdate());

        // The sync observer is added only while the account is unsynced, and before the request is
        // sent, so it is already in place when the reply comes.
        if (! SaveData.getInstance().isGetSyncAccount()) {
            EventBus.getInstance().addObserver(this, EventBus.EVENT_SYNC_ACCOUNT);
            requestSyncAccount();
        }

        selectedMode = modes.get(0);
    }

    /**
     * Stops stateSix network callbacks while paused; onResume registers them again.
     */
    @Override
    public void onPause() {
        NetworkStateCenter.getInstance().removeObserver(connectivityListener, NetworkStateCenter.stateSix);
        super.onPause();
    }

    @Override
    public void onResetHomeHeader() {
        if (getActivity() == null) {
            return;
        }

        showMainToolbar();
    }

    /**
     * Registers the network observer and shows the quick bar. After the superclass resume it sends
     * the circle-menu request once per instance, reloads modes if the saved list changed length,
     * and refreshes the adapter when needed. It then asks the host activity to refresh status,
     * points, contest and menu before updating tracked carousel items. carousel must already be
     * bound by onCreateView.
     */
    @Override
    public void onResume() {
        NetworkStateCenter.getInstance().addObserver(connectivityListener, NetworkStateCenter.stateSix);

        if (homeListener != null) {
            homeListener.onShowOrHideQuickBarFragment(true, HomeFragment.class.getName());
        }

        super.onResume();

        if (! checkinLoaded) {
            SdkRegistry.getInstance().getRequests().createCircleMenuRequest(false);
            checkinLoaded = true;
        }

        loadCircleMenu();

        // True on the first resume of this instance, and right after loadCircleMenu has rebuilt
        // the list in this same pass.
        if (! adapterRefreshed) {

            if (carouselAdapter != null) {
                carouselAdapter.notifyDataSetChanged();
            }

            adapterRefreshed = true;
        }

        carousel.postInvalidate();
        mBaseActivity.handleUpdateVodiStatus();
        mBaseActivity.handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
        mBaseActivity.handleContestVodi();
        mBaseActivity.handleMenuVodi();
        updateTrackedCarousel();

        NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_HOME_VISIBLE,
                new Object[]{HomeFragment.class.getName()});
    }

    /**
     * Hides the keyboard of the toolbar search field. When the contest button exists, it posts
     * that button as visible again.
     */
    @Override
    public void onShowLoading() {
        super.onShowLoading();

        Utils.hideKeyboard(getActivity(), getSearchTextToolbar());

        if (getContestButton() != null) {
            notifyObservers(NotificationCenter3.EVENT_CONTEST_VISIBLE, true);
        }
    }

    /**
     * Same steps as the contest case in onClick: reward tracking for the giveaways page, hiding
     * the contest hint, then opening the user point screen with the same page extra and logging
     * the analytics page view.
     */
    @Override
    public void onTopMenuContestButtonClick() {
        super.onTopMenuContestButtonClick();

        trackingRewardPoint(PageType.GIVEAWAYS);

        if (homeListener != null) {
            homeListener.hideContestNotifyListener();
        }

        Intent intent = new Intent(getActivity(), UserPointActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY", 2);
        intent.putExtras(bundle);
        startActivity(intent);
        MixPanelUtil.trackGamificationPage(getActivity());
    }

    /**
     * The search callbacks from here through onTopMenuSearchhEditAction only delegate to the base
     * fragment, and add nothing.
     */
    @Override
    public void onTopMenuSearchAfterTextChange(CharSequence sequence) {
        super.onTopMenuSearchAfterTextChange(sequence);
    }

    @Override
    public void onTopMenuSearchBackButtonClick() {
        super.onTopMenuSearchBackButtonClick();
    }

    @Override
    public void onTopMenuSearchBeforeTextChanged(CharSequence sequence,
                                                 int start,
                                                 int count,
                                                 int after) {
        super.onTopMenuSearchBeforeTextChanged(sequence, start, count, after);
    }

    @Override
    public void onTopMenuSearchButtonClick() {
        super.onTopMenuSearchButtonClick();
    }

    @Override
    public void onTopMenuSearchDeleteButtonClick() {
        super.onTopMenuSearchDeleteButtonClick();
    }

    @Override
    public void onTopMenuSearchTextChanged(CharSequence sequence,
                                           int start,
                                           int before,
                                           int count) {
        super.onTopMenuSearchTextChanged(sequence, start, before, count);
    }

    @Override
    public void onTopMenuSearchhEditAction(TextView textView, int actionId, KeyEvent event) {
        super.onTopMenuSearchhEditAction(textView, actionId, event);
    }

    /**
     * Logs the coins-button analytics event, then opens the user point screen without the page
     * extra that the contest path passes.
     */
    @Override
    public void onTopMenuUserPointTextClick() {
        super.onTopMenuUserPointTextClick();

        MixPanelUtil.trackVCoinsButton(getActivity());
        startActivity(new Intent(getActivity(), UserPointActivity.class));
    }

    /**
     * Tracks the levels page for reward points before opening the status screen.
     */
    @Override
    public void onTopMenuVodiStatusButtonClick() {
        super.onTopMenuVodiStatusButtonClick();

        trackingRewardPoint(PageType.Z_LEVELS);

        startActivity(new Intent(getActivity(), ZippieStatusActivity.class));
    }

    /**
     * Dispatches by view id. The point and contest header ids both open the user point screen, and
     * only the contest one passes the page extra and hides the contest hint. The menu icon toggles
     * the sliding menu only when the host is a HomeActivity. The selected-mode label opens the
     * current mode. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();

        switch (i) {
            case R.id.topmenu_header_my_point_id: {
                trackingRewardPoint(PageType.Z_POINTS);

                MixPanelUtil.trackVCoinsButton(getActivity());

                startActivity(new Intent(getActivity(), UserPointActivity.class));
            }

            break;

            case R.id.topmenu_header_user_contest_id: {
                trackingRewardPoint(PageType.GIVEAWAYS);

                if (homeListener != null) {
                    homeListener.hideContestNotifyListener();
                }

                Intent intent = new Intent(getActivity(), UserPointActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                MixPanelUtil.trackGamificationPage(getActivity());
            }

            break;

            case R.id.topmenu_layout_icon_id: {

                if (getActivity() != null && getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).onShowHideSlidingMenu();
                }
            }

            break;

            case R.id.top_menu_select_tv:
                openSelectedProduct();
                break;

            default:
                break;
        }
    }

    /**
     * Marks carousel items whose pages have been tracked and refreshes the adapter if needed.
     */
    private void updateTrackedCarousel() {

        Map<String, Boolean> carouselTrackedListMap = SaveData.getInstance().getCarouselTrackedListMap();
        Map<String, Boolean> trackingPageListMap = SaveData.getInstance().getTrackingPageListMap();

        // Runs only when both maps load and at least one page has been tracked. Each page type is
        // copied into the carousel map the first time its tracking entry is true, and keys already
        // in the carousel map are never checked again. For example, with EGIFT true in the
        // tracking map and absent from the carousel map, EGIFT is stored as true, and the adapter
        // is refreshed if the fragment is active.
        if (carouselTrackedListMap != null && trackingPageListMap != null && trackingPageListMap.size() > 0) {

            boolean isUpdate = false;

            try {

                if (! carouselTrackedListMap.containsKey(PageType.TOPUP_PREPAID.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.TOPUP_PREPAID.getTypeCode())
                        && trackingPageListMap.get(PageType.TOPUP_PREPAID.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel TOPUP_PREPAID");

                    // A plain assignment works here because this is the first check, where
                    // isUpdate is still false; later checks only ever set it to true.
                    isUpdate = FragmentUtils.isFragmentActive(this);
                    carouselTrackedListMap.put(PageType.TOPUP_PREPAID.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.RECHARGE_MY_MOBILE.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.RECHARGE_MY_MOBILE.getTypeCode())
                        && trackingPageListMap.get(PageType.RECHARGE_MY_MOBILE.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel RECHARGE_MY_MOBILE");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.RECHARGE_MY_MOBILE.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.RECHARGE_F_MOBILE.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.RECHARGE_F_MOBILE.getTypeCode())
                        && trackingPageListMap.get(PageType.RECHARGE_F_MOBILE.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel RECHARGE_F_MOBILE");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.RECHARGE_F_MOBILE.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.EGIFT.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.EGIFT.getTypeCode())
                        && trackingPageListMap.get(PageType.EGIFT.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel EGIFT");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.EGIFT.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.STICKER.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.STICKER.getTypeCode())
                        && trackingPageListMap.get(PageType.STICKER.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel STICKER");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.STICKER.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.ZIPPI_OUT.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.ZIPPI_OUT.getTypeCode())
                        && trackingPageListMap.get(PageType.ZIPPI_OUT.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel ZIPPI_OUT");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.ZIPPI_OUT.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.MISS_UNIVERSE_VOTE.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.MISS_UNIVERSE_VOTE.getTypeCode())
                        && trackingPageListMap.get(PageType.MISS_UNIVERSE_VOTE.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel MISS_UNIVERSE_VOTE");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.MISS_UNIVERSE_VOTE.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.MISS_UNIVERSE_FANPAGE.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.MISS_UNIVERSE_FANPAGE.getTypeCode())
                        && trackingPageListMap.get(PageType.MISS_UNIVERSE_FANPAGE.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel MISS_UNIVERSE_FANPAGE");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.MISS_UNIVERSE_FANPAGE.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.EARN_POINT.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.EARN_POINT.getTypeCode())
                        && trackingPageListMap.get(PageType.EARN_POINT.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel EARN_POINT");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.EARN_POINT.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.WISHLIST.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.WISHLIST.getTypeCode())
                        && trackingPageListMap.get(PageType.WISHLIST.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel WISHLIST");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.WISHLIST.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.MONEY_TRANSFER.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.MONEY_TRANSFER.getTypeCode())
                        && trackingPageListMap.get(PageType.MONEY_TRANSFER.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel MONEY_TRANSFER");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.MONEY_TRANSFER.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.VODI_X.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.VODI_X.getTypeCode())
                        && trackingPageListMap.get(PageType.VODI_X.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel VODI_X");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.VODI_X.getTypeCode(), true);
                }

                if (! carouselTrackedListMap.containsKey(PageType.VODI_INTERACTIVE.getTypeCode())
                        && trackingPageListMap.containsKey(PageType.VODI_INTERACTIVE.getTypeCode())
                        && trackingPageListMap.get(PageType.VODI_INTERACTIVE.getTypeCode())) {

                    ZippiLog.e("onUpdateTrackedStateForCarousel VODI_INTERACTIVE");

                    if (FragmentUtils.isFragmentActive(this)) {
                        isUpdate = true;
                    }

                    carouselTrackedListMap.put(PageType.VODI_INTERACTIVE.getTypeCode(), true);
                }

                // The carousel map is saved back even when no entry changed.
                SaveData.getInstance().setCarouselTrackedListMap(carouselTrackedListMap);

                if (isUpdate && carouselAdapter != null) {
                    carouselAdapter.notifyDataSetChanged();
                }
            } catch (NullPointerException e) {
                throw new NullPointerException("onUpdateTrackedStateForCarousel : " + e.toString()
                        + SaveData.getInstance().getCarouselTrackedListMap()
                        + " ,SaveData.getInstance().getTrackingPageListMap(): "
                        + SaveData.getInstance().getTrackingPageListMap());
            }
        }
    }

    /**
     * Opens the currently selected mode when a broadcast with this screen's action arrives. The
     * expected action is rebuilt from the host's package name, so the fragment must still be
     * attached when the broadcast is received.
     */
    class SelectModeReceiver extends BroadcastReceiver {

        public SelectModeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String k = getActivity().getPackageName() + "INTENT_CHANGE_CURRENT_SELECT_TOP_MENU_TOPUP_TO_FRIEND'S";
            String v = intent.getAction();

            if (k.equals(v)) {
                openSelectedProduct();
            }
        }
    }

    /**
     * Created and registered in onCreate, and unregistered in onDestroy when it is non-null.
     */
    public SelectModeReceiver receiver;

    /**
     * Opens the activity for selectedMode, which must be non-null because the switch dereferences
     * it. Most cases first call trackingRewardPoint whenever their page code is absent from the
     * tracking map, then set the analytics name and id. A product-viewed event is sent only when a
     * name was set. TOPUP_PREPAID sets only an id and ZIPPI_OUT sets neither, so neither of them
     * sends one.
     */
    private void openSelectedProduct() {
        String productName = "";
        String productId = "";

        switch (selectedMode) {
            case TOPUP_PREPAID: {

                productId = ProductType.TOPUP_MYPHONE.getTypeCode();
                Intent intent = new Intent(getActivity(), TopUpActivity.class);
                // TopUpActivity receives IS_MYSELF set to true and is told to start on
                // TopUpMainFragment.
                intent.putExtra("IS_MYSELF", true);
                intent.putExtra("START_NEW_FRAGMENT", TopUpMainFragment.class.getName());
                startActivity(intent);
            }
            break;

            case EGIFT: {

                if (! SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.EGIFT.getTypeCode())) {
                    trackingRewardPoint(PageType.EGIFT);
                }

                productName = MixPanelUtil.ProductName.EGiftCard.getKey();
                productId = ProductType.EGIFT.getTypeCode();

                startActivity(new Intent(getActivity(), EGiftActivity.class));
            }
            break;

            case ZIPPI_OUT: {

                if (! SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.ZIPPI_OUT.getTypeCode())) {
                    trackingRewardPoint(PageType.ZIPPI_OUT);
                }

                startActivity(new Intent(getActivity(), VodiOutProductActivity.class));
            }
            break;

            case STICKER: {

                if (! SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.STICKER.getTypeCode())) {
                    trackingRewardPoint(PageType.STICKER);
                }

                productName = MixPanelUtil.ProductName.StickerStore.getKey();
                productId = ProductType.STICKER.getTypeCode();

                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("STICKER", true);
                intent.putExtra("PRODUCT_OBJECT", ProductType.STICKER.getTypeCode());
                startActivity(intent);
            }
            break;

            case MISS_UNIVERSE_VOTE: {

                if (! SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.MISS_UNIVERSE_VOTE.getTypeCode())) {
                    trackingRewardPoint(PageType.MISS_UNIVERSE_VOTE);
                }

                productName = MixPanelUtil.ProductName.MissUniverseVote.getKey();
                productId = ProductType.MISS_UNIVERSE_VOTE.getTypeCode();

                Intent intent = new Intent(getActivity(), MissUniverseVotingActivity.class);
                intent.putExtra("START_NEW_FRAGMENT", VotingDashboardFragment.class.getName());
                startActivity(intent);
            }
            break;

            case MISS_UNIVERSE_FANPAGE: {

                if (! SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.MISS_UNIVERSE_FANPAGE.getTypeCode())) {
                    trackingRewardPoint(PageType.MISS_UNIVERSE_FANPAGE);
                }

                productName = MixPanelUtil.ProductName.MissUniverseFanpage.getKey();
                productId = ProductType.MISS_UNIVERSE_FANPAGE.getTypeCode();

                Intent intent = new Intent(getActivity(), MissUniverseFanpageActivity.class);
                intent.putExtra("START_NEW_FRAGMENT",
                        CharityDashboardFragment.class.getName());
                startActivity(intent);
            }
            break;

            case EARN_POINT: {

                if (! SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.EARN_POINT.getTypeCode())) {
                    trackingRewardPoint(PageType.EARN_POINT);
                }

                productName = MixPanelUtil.ProductName.EARN_POINT.getKey();
                productId = ProductType.EARN_POINT.getTypeCode();

                Intent intent = new Intent(getActivity(), GetMoreActivity.class);
                intent.putExtra("START_NEW_FRAGMENT",
                        GetMoreFragment.class.getName());
                startActivity(intent);
            }
            break;

            case WISHLIST: {

                if (! SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.WISHLIST.getTypeCode())) {
                    trackingRewardPoint(PageType.WISHLIST);
                }

                productName = MixPanelUtil.ProductName.WISHLIST.getKey();
                productId = ProductType.WISHLIST.getTypeCode();

                Intent intent = new Intent(getActivity(), WishListActivity.class);
                intent.putExtra("START_NEW_FRAGMENT",
                        WishlistFragment.class.getName());
                startActivity(intent);
            }
            break;

            case MONEY_TRANSFER: {

                if (! SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.MONEY_TRANSFER.getTypeCode())) {
                    trackingRewardPoint(PageType.MONEY_TRANSFER);
                }

                productName = MixPanelUtil.ProductName.MONEY_TRANSFER.getKey();
                productId = ProductType.MONEY_TRANSFER.getTypeCode();

                Intent intent = new Intent(getActivity(), MoneyTransferActivity.class);
                intent.putExtra("START_NEW_FRAGMENT",
                        MoneyTransferDashboardFragment.class.getName());
                startActivity(intent);
            }
            break;

            case VODI_X: {

                if (! SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.VODI_X.getTypeCode())) {
                    trackingRewardPoint(PageType.VODI_X);
                }

                productName = MixPanelUtil.ProductName.VODI_X.getKey();
                productId = ProductType.VODI_X.getTypeCode();

                Intent intent = new Intent(getActivity(), VodiXActivity.class);
                intent.putExtra("START_NEW_FRAGMENT",
                        VodixIntroFragment.class.getName());
                startActivity(intent);
            }
            break;

            case VODI_INTERACTIVE: {

                if (! SaveData.getInstance().getTrackingPageListMap().containsKey(PageType.VODI_INTERACTIVE.getTypeCode())) {
                    trackingRewardPoint(PageType.VODI_INTERACTIVE);
                }

                productName = MixPanelUtil.ProductName.VODI_INTERACTIVE.getKey();
                productId = ProductType.VODI_INTERACTIVE.getTypeCode();

                // Nothing opens when no interactive URL is saved. The analytics name is already
                // set by then, so the product-viewed event below is still sent.
                if (! TextUtils.isEmpty(SaveData.getInstance().getVodiInteractiveUrl())) {
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    intent.putExtra("WEB_URL", SaveData.getInstance().getVodiInteractiveUrl());
                    intent.putExtra("WEB_TITLE", getResources().getString(R.string.vodi_interactive_str));
                    intent.putExtra("WEB_SHOW_BACK", true);
                    startActivity(intent);
                }
            }
            break;

            default:
                break;
        }

        // The event also carries the user's phone country code. Any exception while building or
        // sending it is printed and the event is dropped.
        if (! TextUtils.isEmpty(productName)) {
            try {
                final JSONObject property = new JSONObject();
                property.put(MixPanelUtil.PropertyName.ProductName.getKey(), productName);
                property.put(MixPanelUtil.PropertyName.ProductID.getKey(), productId);
                property.put(MixPanelUtil.PropertyName.CountryOfUserPhone.getKey(), SaveData.getInstance().getCountryCodeNameV3());

                MixPanelUtil.sendEvent(getActivity(), property, MixPanelUtil.EventName.ProductViewed.getKey(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /************************************************************************************
     * HEADER
     ***********************************************************************************/

    @Override
    public int getLayoutResourceId() {
        // Returns 0, because onCreateView inflates the layout itself.
        return 0;
    }

    /**
     * Sets only the circle image for a mode, using the same drawables as updateHeaderView. A null
     * mode is ignored, and an unlisted mode passes resource id 0.
     */
    private void setHeaderImage(TopMenuSelectedMode mode) {
        if (mode == null) {
            return;
        }

        int image;

        switch (mode) {
            case TOPUP_PREPAID: {
                image = R.drawable.recharge_repaid_caro_bg;
            }

            break;

            case EGIFT: {
                image = R.drawable.egift_caro_bg;
            }

            break;

            case ZIPPI_OUT: {
                image = R.drawable.premium_call_caro_bg;
            }

            break;

            case STICKER: {
                image = R.drawable.sticker_caro_bg;
            }

            break;

            case MISS_UNIVERSE_VOTE: {
                image = R.drawable.missuniversal_vote_caro_bg;
            }

            break;

            case MISS_UNIVERSE_FANPAGE: {
                image = R.drawable.missuniversal_charity_caro_bg;
            }

            break;

            case EARN_POINT: {
                image = R.drawable.get_more_vcoin_caro_bg;
            }

            break;

            case WISHLIST: {
                image = R.drawable.wishlist_caro_bg;
            }

            break;

            case MONEY_TRANSFER: {
                image = R.drawable.money_transfer_caro_bg;
            }

            break;

            case VODI_X: {
                image = R.drawable.vodix_caro_bg;
            }

            break;

            case VODI_INTERACTIVE: {
                image = R.drawable.interactive_caro_bg;
            }

            break;

            default:
                image = 0;
                break;
        }

        carouselCircleImage.setImageResource(image);
    }

    /**
     * Configures the carousel: it fills its parent, clips its children, scrolls infinitely without
     * fling, aligns scrolling to items and draws the centre item in front. The transformer gets a
     * 32 dp top margin in pixels and a selected width scaled from 460 of 1080. Selection, click
     * and scroll listeners each receive this fragment. The adapter is filled from modes, so
     * onCreate must have run, and ScrollRunnable is posted after the adapter is set.
     */
    private void bindCarousel(View view) {
        carousel = (CarouselView) view.findViewById(R.id.main_circle_layout);
        // The params are assigned back after being changed, so the view picks up the new size on
        // its next layout.
        carousel.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        carousel.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        carousel.setLayoutParams(carousel.getLayoutParams());

        ((ViewGroup) carousel.getParent()).setClipChildren(true);
        ((ViewGroup) carousel.getParent()).setClipToPadding(true);
        ((ViewGroup) carousel).setClipChildren(true);

        carousel.setInfinite(true);
        carousel.setEnableFling(false);
        carousel.setExtraVisibleChilds(0);
        carousel.getLayoutManager().setDrawOrder(CarouselView.DrawOrder.CenterFront);
        carousel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        carousel.setScrollingAlignToViews(true);

        FlatMerryGoRoundTransformer trimTransformer = (FlatMerryGoRoundTransformer) CarouselParameters.createTransformer(FlatMerryGoRoundTransformer.class, new HashMap<>());
        trimTransformer.setTopMargin(MetricUtils.dpToPx(TOP_MARGIN));
        trimTransformer.setItemSelectedWidth(SaveData.getInstance().getDeviceWidth() * CAROUSEL_ITEM_MARGIN / 1080);
        trimTransformer.setDeviceDensity(MetricUtils.density);

        carousel.setTransformer(trimTransformer);
        carousel.setOnItemSelectedListener(new CarouselSelectionListener(this));
        carousel.setOnItemClickListener(new CategoryItemClickListener(this));
        carousel.setOnScrollListener(new CarouselScrollListener(this));

        carouselAdapter = new CarouselAdapter(44, 40);
        carouselAdapter.setModes(modes);
        carousel.setAdapter(carouselAdapter);
        carousel.post(new ScrollRunnable(this));
    }

    /**
     * Draws the header for selectedMode with the circle shown; animation chooses between the fade
     * and an immediate swap.
     */
    private void updateHeader(boolean animation) {
        updateHeaderView(animation, true, selectedMode);
    }

    /**
     * Picks, for each mode, a header image file name, a label, a text color and a circle drawable,
     * then applies them. The bitmap comes from the home image folder on external storage when that
     * file exists, otherwise from the bundled assets. Half the device width and height are the
     * target size: 540 by 960 on a 1080 by 1920 screen. A null mode returns before anything
     * changes.
     */
    private void updateHeaderView(boolean animation,
                                  boolean showCircle,
                                  TopMenuSelectedMode mode) {

        if (mode == null) {
            return;
        }

        String image = "";
        String name = "";
        int color = R.color.common_text_high_col;
        int circle = -1;

        switch (mode) {
            case TOPUP_PREPAID: {

                // The prepaid image depends on whether the circle menu currently contains
                // TOPUP_PREPAID.
                image = Utils.containsCircleMenuMode(TopMenuSelectedMode.TOPUP_PREPAID)
                        ? "recharge_prepaid.jpg" : "recharge_my_phone.jpg";

                name = getString(R.string.recharge_prepaid_mobile_str);
                color = R.color.carousel_item_topup_text_col;
                circle = R.drawable.recharge_repaid_caro_bg;
            }

            break;

            case EGIFT: {

                image = "egift.jpg";
                name = getString(R.string.common_egift_card_str);
                color = R.color.carousel_item_egift_text_col;
                circle = R.drawable.egift_caro_bg;
            }

            break;

            case ZIPPI_OUT: {

                image = "premium_call.jpg";
                name = getString(R.string.common_zippi_out_str);
                color = R.color.carousel_item_vodi_out_text_col;
                circle = R.drawable.premium_call_caro_bg;
            }

            break;


            case STICKER: {

                image = "sticker_bg.jpg";
                name = getString(R.string.common_zippi_sticker_store_str);
                color = R.color.carousel_item_sticker_text_col;
                circle = R.drawable.sticker_caro_bg;
            }

            break;

            case MISS_UNIVERSE_VOTE: {

                image = "miss_universe_vote.jpg";
                name = getString(R.string.missuniverse_voting_title_str);
                color = R.color.carousel_item_vote_text_col;
                circle = R.drawable.missuniversal_vote_caro_bg;
            }

            break;

            case MISS_UNIVERSE_FANPAGE: {

                image = "miss_universe_fanpage.jpg";
                name = getString(R.string.missuniverse_fanpage_title_str);
                color = R.color.carousel_item_charity_text_col;
                circle = R.drawable.missuniversal_charity_caro_bg;
            }

            break;

            case EARN_POINT: {

                image = "get_more_coin.jpg";
                name = getString(R.string.earn_more_str);
                color = R.color.carousel_item_get_more_text_col;
                circle = R.drawable.get_more_vcoin_caro_bg;
            }

            break;

            case WISHLIST: {

                image = "wishlist.jpg";
                name = getString(R.string.carousel_wish_lists_titile_str);
                color = R.color.carousel_item_wishlist_text_col;
                circle = R.drawable.wishlist_caro_bg;
            }

            break;

            case MONEY_TRANSFER: {

                image = "vodi_transfer.jpg";
                name = getString(R.string.vodi_transfer_str);
                color = R.color.carousel_item_money_transfer_text_col;
                circle = R.drawable.money_transfer_caro_bg;
            }

            break;

            case VODI_X: {

                image = "vodix.jpg";
                name = getString(R.string.vodi_x_str);
                color = R.color.carousel_item_vodix_text_col;
                circle = R.drawable.vodix_caro_bg;
            }

            break;

            case VODI_INTERACTIVE: {

                image = "vodi_interactive.jpg";
                name = getString(R.string.vodi_interactive_str);
                color = R.color.carousel_item_interactive_text_col;
                circle = R.drawable.interactive_caro_bg;
            }

            break;

            // Unlisted modes get a default image, an empty label and the common text color, and
            // keep circle at -1.
            default: {

                image = "recharge_my_friend.jpg";
                name = "";
            }

            break;
        }

        selectedTextView.setText(name);
        // getActivity() is used here before the null check further down, so the fragment must
        // already be attached at this point.
        selectedTextView.setTextColor(ContextCompat.getColor(getActivity(), color));

        try {
            String path = StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/home/" + image;

            if (new File(path).exists()) {
                headerBitmap = BitmapHelper.getInstance().loadScaledFile(path,
                        SaveData.getInstance().getDeviceWidth() / 2,
                        SaveData.getInstance().getDeviceHeight() / 2);
            } else {
                headerBitmap = BitmapHelper.getInstance().loadScaledAsset("bundle_image/" + image,
                        SaveData.getInstance().getDeviceWidth() / 2,
                        SaveData.getInstance().getDeviceHeight() / 2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With animation, topMenuBgView only starts a fade-out with FadeInAnimationListener;
        // headerBitmap is set on the view directly only in the non-animated branch. The circle
        // changes drawable and fades in at once, or is hidden when showCircle is false.
        if (animation) {

            // A detached fragment stops here, after the label, its color and headerBitmap have
            // already changed.
            if (getActivity() == null) {
                return;
            }

            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            fadeOutAnimation.setAnimationListener(new FadeInAnimationListener(this));
            topMenuBgView.startAnimation(fadeOutAnimation);

            if (showCircle) {
                carouselCircleImage.setVisibility(View.VISIBLE);
                carouselCircleImage.setImageResource(circle);

                Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                carouselCircleImage.startAnimation(fadeInAnimation);
            } else {
                carouselCircleImage.setVisibility(View.GONE);
            }
        } else {
            topMenuBgView.setImageBitmap(headerBitmap);

            if (showCircle) {
                carouselCircleImage.setVisibility(View.VISIBLE);
                carouselCircleImage.setImageResource(circle);
            } else {
                carouselCircleImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the event type with a payload of this class name followed by the flag.
     */
    private void notifyObservers(int type, boolean visible) {
        NotificationCenter3.getInstance().postNotification(type, new Object[]{HomeFragment.class.getName(), visible});
    }

    /**
     * Shows the main toolbar instead of the search one, then posts search as hidden and contest as
     * visible, each only when that button exists.
     */
    private void showMainToolbar() {
        showMainOrSearch(true);

        if (getSearchButton() != null) {
            notifyObservers(NotificationCenter3.EVENT_SEARCH_VISIBLE, false);
        }

        if (getContestButton() != null) {
            notifyObservers(NotificationCenter3.EVENT_CONTEST_VISIBLE, true);
        }
    }

    /************************************************************************************
     * GETTER/SETTER
     ***********************************************************************************/

    public List<TopMenuSelectedMode> getModes() {
        return modes;
    }

    public boolean isCarouselEnabled() {
        return carouselEnabled;
    }

    public void setCarouselEnabled(boolean carouselEnabled) {
        this.carouselEnabled = carouselEnabled;
    }

    /**
     * Runs the same length-gated rebuild that onResume runs.
     */
    public void reloadCircleMenu() {
        loadCircleMenu();
    }

    /**
     * Changes only the field. refreshHeader has to be called afterwards to redraw for the new
     * mode.
     */
    public void setSelectedMode(TopMenuSelectedMode selectedMode) {
        this.selectedMode = selectedMode;
    }

    public void refreshHeader(boolean animation) {
        updateHeader(animation);
    }

    /**
     * Draws the header for any mode, which need not be selectedMode, and can leave the circle
     * hidden.
     */
    public void refreshHeaderView(boolean animation, boolean showCircle, TopMenuSelectedMode mode) {
        updateHeaderView(animation, showCircle, mode);
    }

    /**
     * Returns carousel structure.
     */
    public CarouselView getCarousel() {
        return carousel;
    }

    /**
     * Returns the selected position in the carousel.
     */
    public int getCarouselPosition() {
        return carouselPosition;
    }

    public void setCarouselPosition(int carouselPosition) {
        this.carouselPosition = carouselPosition;
    }

    public ImageViewRecyclable getTopMenuBgView() {
        return topMenuBgView;
    }

    public ImageViewRecyclable getCircleImageView() {
        return carouselCircleImage;
    }

    public Bitmap getHeaderBitmap() {
        return headerBitmap;
    }


    /**
     * The static accessors below give the listeners and tasks of this screen access to its fields
     * and private methods.
     */
    public static CarouselView getCarousel(HomeFragment fragment) { return fragment.carousel; }
    public static int getCarouselPosition(HomeFragment fragment) { return fragment.carouselPosition; }
    public static void setCarouselPosition(HomeFragment fragment, int position) { fragment.carouselPosition = position; }
    public static List<TopMenuSelectedMode> getModes(HomeFragment fragment) { return fragment.modes; }
    public static void setSelectedMode(HomeFragment fragment, TopMenuSelectedMode mode) { fragment.selectedMode = mode; }
    public static Bitmap getHeaderBitmap(HomeFragment fragment) { return fragment.headerBitmap; }
    public static ImageViewRecyclable getTopMenuBg(HomeFragment fragment) { return fragment.topMenuBgView; }
    public static ImageViewRecyclable getCircleImage(HomeFragment fragment) { return fragment.carouselCircleImage; }
    /**
     * Runs the same length-gated rebuild as the instance reloadCircleMenu.
     */
    public static void reloadCircleMenu(HomeFragment fragment) { fragment.loadCircleMenu(); }
    public static void triggerOpenSelected(HomeFragment fragment) { fragment.openSelectedProduct(); }
    /**
     * Unlike refreshHeader, this takes the mode to draw explicitly and leaves selectedMode
     * unchanged.
     */
    public static void updateHeaderState(HomeFragment fragment, boolean animation, boolean showCircle, TopMenuSelectedMode mode) {
        fragment.updateHeaderView(animation, showCircle, mode);
    }
}
