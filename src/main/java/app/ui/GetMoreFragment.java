/*
 * Runs the earn-points screen: one list fed by reward-video info, a promo product, promotions and
 * offer walls, plus an optional IronSource bottom banner. onCreate registers for five EventBus
 * results and calls IronSource setup for three ad units; onResume sends the product, reward-video
 * and, while still loading, promo requests, storing each in mRequestHashMap under its id.
 * onReceivedDataFromApi accepts only responses whose id is still in that map, removes the id, and
 * updates the adapter by event type. Static accessors read and set shared fields such as
 * pendingResult, watchingVideo and rewardPending from outside.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.OfferWallBean;
import com.valretia.zippie.entities.OfferWallResponse;
import com.valretia.zippie.entities.PromoProductAdvertisingObject;
import com.valretia.zippie.entities.PromotionViewBean;
import com.valretia.zippie.entities.ProxyObject;
import com.valretia.zippie.entities.RewardVideoResponse;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.ironsource.mediationsdk.IronSource;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.GetMoreAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetMoreFragment extends BaseFragment implements EventBus.EventListener {
    public RecyclerView productList;
    public TextView noDataText;
    /**
     * Offer walls handed to updateOfferWallList when promotions arrive; onCreate and clearState
     * reset it to an empty list.
     */
    public ArrayList<OfferWallBean> offerWallBeans;
    public OfferWallResponse offerWallResponse;
    public LinearLayout bottomBanner;
    /**
     * Set true in onCreate and cleared by an EVENT_PROMO_PRODUCT response; while true, every
     * onResume sends the promo request again.
     */
    public boolean promoLoading = false;
    public boolean videoLoading = false;
    /**
     * Reward-video info stored from a response that arrived while not watching; a later response
     * during watching is checked against its total and venue.
     */
    public RewardVideoResponse rewardVideo;
    public PromoProductAdvertisingObject promoProduct;
    public ArrayList<PromotionViewBean> promotions;
    public GetMoreAdapter adapter;
    /**
     * Cleared whenever a watch attempt ends without playback: proxy detected, daily limit reached
     * or no video available.
     */
    public boolean rewardPending = false;
    /**
     * When non-null, the next onResume shows the finished-video dialog once and then sets it back
     * to null.
     */
    public com.ironsource.mediationsdk.Placement pendingResult = null;
    /**
     * Chooses how a reward-video response is handled: false stores it as rewardVideo, true tries
     * to play a video. requestRewardVideo sets it to false before each request.
     */
    public boolean watchingVideo = false;
    public com.ironsource.mediationsdk.BannerLayout bannerView;
    public com.ironsource.mediationsdk.RewardedVideoListener rewardedListener = new GetMoreRewardedVideoListener(this);
    public adsdk.listener.AdEventListener offerWallListener = new EmptyCallbackAdapter(this);
    /**
     * Set to 1 by clearState and otherwise changed only through setPage.
     */
    public int page;
    public String keyword;
    public View noDataView;
    /**
     * Passed to the adapter as the offer-wall button visibility whenever the list is shown.
     */
    public boolean offerWallEnabled = false;

    // Checks up to three times, five seconds apart, whether the offerwall has become available.
    private static class OfferWallWaitTask extends AsyncTask<Integer, Integer, Boolean> {
        /**
         * Counts checks that did not succeed; reset in onPreExecute, and the loop stops at 3, so
         * the task waits at most about 15 seconds.
         */
        public int attempts = 0;
        /**
         * Held weakly so the pending wait does not keep a closed fragment reachable; onPostExecute
         * does nothing once it has been collected.
         */
        public WeakReference<GetMoreFragment> fragmentRef;

        public OfferWallWaitTask(GetMoreFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public Boolean doInBackground(Integer... params) {
            // Each round sleeps before checking, so even a first-round success takes 5 seconds; a
            // round that throws still counts as an attempt, so the loop always ends.
            while (attempts < 3) {
                try {
                    Thread.sleep(5000);
                    if (IronSource.e())
                        return true;

                    attempts++;
                }catch (Exception e) {
                    e.printStackTrace();
                    attempts++;
                }
            }

            return false;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            fragmentRef.get().showLoadingDialog();
            attempts = 0;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            GetMoreFragment frag = fragmentRef.get();
            // The result is dropped when the fragment is gone, not visible or has no activity.
            if (frag != null && frag.isVisible()) {
                if (frag.getActivity() == null) {
                    return;
                }
                // true opens the offer wall placement through IronSource.q; false shows the
                // no-points error instead.
                if (aBoolean) {
                    IronSource.q(Constants.IRON_OFFER_WALL_PLACEMENT_NAME);
                }else {
                    GetMoreFragment.showErrorAlert(frag, frag.getResources().getString(R.string.no_earn_more_vodi_points_str));
                }
                frag.dismissLoadingDialog();
                super.onPostExecute(aBoolean);
            }
        }
    }
    /**
     * Resets paging to page 1 with an empty keyword and fresh offer wall data, then re-attaches
     * the adapter so the list redraws without old entries. It needs adapter and productList from
     * initView, and onResume calls it on every resume.
     */
    private void clearState() {
        page = 1;
        keyword = "";
        offerWallResponse = new OfferWallResponse();
        offerWallBeans = new ArrayList<>();
        adapter.setOfferWalls(offerWallResponse.getOfferWallBean());
        productList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // Intentionally empty.
    private void reloadOfferWalls() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.get_more_dashboard_layout;
    }

    @Override
    public void initView(View view) {
        // Sets up the empty-state view, hidden with its button removed, and the list with a linear
        // layout manager, default animator and a GetMoreAdapter wired to OfferWallCallbacks.
        super.initView(view);
        noDataView = view.findViewById(R.id.get_more_list_product_no_data_lay_id);
        TextView mNoDataBtn = (TextView) view
                .findViewById(R.id.common_no_data_result_have_button_btn_id);
        noDataText = (TextView) view
                .findViewById(R.id.common_no_data_result_have_button_tv_id);
        ImageViewRecyclable noDataIv = (ImageViewRecyclable) view.findViewById(R.id.common_no_data_result_have_button_iv_id);
        mNoDataBtn.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        Utils.setViewSizeScaled(noDataIv, 450, 450);
        String text600_2_str = mBaseActivity.getResources().getString(
                R.string.offer_wall_no_data_str);
        noDataText.setText(text600_2_str);
        Drawable drawable600_2 = mBaseActivity.getResources()
                .getDrawable(R.drawable.topmenu_sliding_menu_zpoint_sil_dra);
        noDataIv.setImageBitmap(BitmapHelper.drawableToBitmap(drawable600_2,
                mBaseActivity, 450));
        productList = (RecyclerView) view.findViewById(R.id.get_more_list_product_id);
        VodiLinearLayoutManager mLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        productList.setLayoutManager(mLayoutManager);
        productList.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets offerWallResponse, rewardVideo, promoProduct and promotions as they are
        // now; results that arrive later reach it through its setters.
        adapter = new GetMoreAdapter(mBaseActivity, offerWallResponse.getOfferWallBean(), rewardVideo, promoProduct, promotions);
        adapter.setListener(new OfferWallCallbacks(this));
        productList.setAdapter(adapter);

        bottomBanner = (LinearLayout) view.findViewById(R.id.bottom_banner_lay);
        // Without a saved promotion URL the list starts hidden; updateOfferWallList can show it
        // again once any data arrives.
        if (TextUtils.isEmpty(SaveData.getInstance().getPromotionUrl())) {
            productList.setVisibility(View.GONE);
        }
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags start true so the first onResume sends the promo request.
        promoLoading = videoLoading = true;
        EventBus.getInstance().addObserver(this, EventBus.EVENT_REWARD_VIDEO);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_PROMO_PRODUCT);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_PROMOTIONS);
        offerWallEnabled = true;
        offerWallResponse = new OfferWallResponse();
        offerWallBeans = new ArrayList<>();
        promotions = new ArrayList<>();
        EventBus.getInstance().addObserver(this, EventBus.EVENT_OFFER_WALL);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_REFRESH);
        initIronSource();
    }

    /**
     * Registers the rewarded video listener, passes the account id, then calls IronSource.a once
     * per ad unit (rewarded video, offerwall, banner), each time with the saved IronSource app key
     * or, when none is saved, Constants.IRON_APP_KEY.
     */
    private void initIronSource() {
        IronSource.a(rewardedListener);
        IronSource.m(SaveData.getInstance().getAccountId());
        IronSource.a(mBaseActivity,
                !TextUtils.isEmpty(SaveData.getInstance().getIronSourceAppKey()) ? SaveData.getInstance().getIronSourceAppKey() : Constants.IRON_APP_KEY, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.a(mBaseActivity,
                !TextUtils.isEmpty(SaveData.getInstance().getIronSourceAppKey()) ? SaveData.getInstance().getIronSourceAppKey() : Constants.IRON_APP_KEY, IronSource.AD_UNIT.OFFERWALL);
        IronSource.a(mBaseActivity,
                !TextUtils.isEmpty(SaveData.getInstance().getIronSourceAppKey()) ? SaveData.getInstance().getIronSourceAppKey() : Constants.IRON_APP_KEY, IronSource.AD_UNIT.BANNER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes exactly the five registrations made in onCreate, so bus events stop reaching this
        // fragment after destruction.
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_REWARD_VIDEO);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_PROMO_PRODUCT);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_OFFER_WALL);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_REFRESH);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_PROMOTIONS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is removed on every pause and rebuilt on resume when enabled, so resumes do
        // not stack banners in the container.
        removeBottomBanner();
        IronSource.a(mBaseActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same key fallback as initIronSource, repeated for the banner unit before
        // showBottomBanner may run.
        IronSource.a(mBaseActivity,
                !TextUtils.isEmpty(SaveData.getInstance().getIronSourceAppKey()) ? SaveData.getInstance().getIronSourceAppKey() : Constants.IRON_APP_KEY, IronSource.AD_UNIT.BANNER);
        IronSource.b(mBaseActivity);
        if (SaveData.getInstance().isEnableUserPointBottomBanner())
            showBottomBanner();
        // The requests go out before clearState empties the list; their responses arrive later
        // through onReceivedDataFromApi and refill the adapter.
        requestProductList();
        requestRewardVideo();
        if (promoLoading)
            requestHomeAd();
        clearState();
        reloadOfferWalls();
        // A stored pendingResult is reported once with a dialog and cleared even when showing the
        // dialog throws.
        if (null != pendingResult) {
            try {

                CustomAlertDialog.newInstance("", getResources()
                        .getString(R.string.get_more_vcoin_play_video_finish))
                        .showFromActivity(mBaseActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pendingResult = null;
        }

    }

    private void showBottomBanner() {
        // When IronSource.a returns no banner view, nothing is added to the container and nothing
        // is loaded.
        bannerView = IronSource.a(mBaseActivity, com.ironsource.mediationsdk.BannerSize.BANNER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        if (null != bannerView) {
            // Index 0 puts the banner first in the container, with match-parent layout params.
            bottomBanner.addView(bannerView, 0, params);
            IronSource.a(bannerView, Constants.IRON_BANNER_EARN_MORE_VCOIN_PAGE_PLACEMENT);
        }
    }

    /**
     * Does nothing without a banner view; any exception while tearing it down is only logged.
     */
    private void removeBottomBanner() {
        try {
            if (null != bannerView) {
                IronSource.a(bannerView);

                if (bottomBanner != null) {
                    bottomBanner.removeView(bannerView);
                    // removeAllViews also clears anything else left in the container.
                    bottomBanner.removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, nothing is sent and promoLoading stays true, so the next resume tries again. A null
     * request is not tracked, so no response can match it.
     */
    private void requestHomeAd() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            return;
        }
        AppRequest request = SdkRegistry.getInstance()
                .getChat().createProductAdvertisingRequest(AdvertisingLocationType.EARN_POINT_HOME);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    private void requestProductList() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            return;
        }

        // The last argument is 1 when Utils.isNetworkAvailable3 reports true for the activity,
        // otherwise 2.
        AppRequest request = SdkRegistry
                .getInstance()
                .getChat()
                .createPromotionViewRequest(SaveData
                        .getInstance()
                        .getAccountId(), Utils
                        .isNetworkAvailable3((Context) mBaseActivity) ? 1
                        : 2);

        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Unlike the other requests, this one warns the user when offline and shows the loading dialog
     * before sending. Resetting watchingVideo first makes the response be stored as rewardVideo
     * rather than played.
     */
    private void requestRewardVideo() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                watchingVideo = false;
                showLoadingDialog();
                AppRequest request = SdkRegistry
                        .getInstance()
                        .getChat()
                        .createRewardPointVideoRequest(SaveData
                                .getInstance().getAccountId(), 0, Utils
                                .isNetworkAvailable3((Context) mBaseActivity) ? 1
                                : 2);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showNoConnectionWarning(mBaseActivity);
        }
    }

    /**
     * Both strings must be non-empty and the network available, or nothing is sent; failures while
     * building the request are only logged.
     */
    private void requestFromStrings(String gcmToken, String rid) {
        if (TextUtils.isEmpty(gcmToken) || TextUtils.isEmpty(rid)) {
            return;
        }

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            return;
        }
        try {
            AppRequest request = SdkRegistry
                    .getInstance()
                    .getChat()
                    .createCallbackRewardVideoRequest(SaveData.getInstance().getAccountId(), gcmToken, rid);

            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedDataFromApi(int badge, Bundle bundle, int id) {
        // Ids of 0 or less and ids not in mRequestHashMap are ignored. A handled id is removed
        // first, so a second response with the same id is dropped.
        if (id <= 0 || mRequestHashMap == null
                || mRequestHashMap.get(id) == null) {
            return;
        }
        mRequestHashMap.remove(Integer.valueOf(id));
        if (badge == EventBus.EVENT_REWARD_VIDEO) {
            videoLoading = false;
            if (null != bundle && bundle.containsKey("dataapiresult")) {
                RewardVideoResponse tmp = bundle.getParcelable("dataapiresult");
                // During a watch, a proxy response stops everything here with the VPN warning and
                // skips all adapter updates.
                if (watchingVideo && tmp != null && tmp.isIsProxy()) {
                    rewardPending = false;
                    String text1_str = mBaseActivity.getResources().getString(
                            R.string.msg_inform_network_use_vpn_proxy_str);
                    String text2_str = mBaseActivity.getResources().getString(
                            R.string.common_ok_str);
                    CustomAlertDialog
                            .newInstance("", text1_str, text2_str)
                            .showFromActivity(mBaseActivity);
                    dismissLoadingDialog();
                    return;
                }

                adapter.setRewardVideo(tmp);
                adapter.notifyDataSetChanged();

                if (watchingVideo) {
                    // Daily limit check: the new response has no plays left while the stored info
                    // has a positive total, e.g. total 5 and remain 0 gives the per-day message
                    // and ends the attempt.
                    if (tmp != null && tmp.getRemain() <= 0 && null != rewardVideo && rewardVideo.getTotal() > 0)  {

                        String text1_str = mBaseActivity.getResources().getString(
                                R.string.message_watch_video_per_day_str);
                        String text2_str = mBaseActivity.getResources().getString(
                                R.string.common_ok_str);
                        rewardPending = false;
                        CustomAlertDialog
                                .newInstance("", text1_str, text2_str)
                                .showFromActivity(mBaseActivity);
                        dismissLoadingDialog();
                    }
                    else if (rewardVideo != null) {
                        // Only the cid comes from the new response; the venue and other values
                        // stay as stored before watching began.
                        if (tmp != null)
                            rewardVideo.setCid(tmp.getCid());

                        // venue 4 is played through IronSource
                        if (rewardVideo.getVenue() == 4) {
                            // When IronSource.f returns true, IronSource.r is called with the
                            // rewarded placement; otherwise the attempt ends, with the no-video
                            // alert shown only while the fragment is active.
                            if (IronSource.f()) {
                                IronSource.r(Constants.IRON_REWARDED_VIDEO_PLACEMENT_NAME);
                            } else {
                                dismissLoadingDialog();
                                rewardPending = false;
                                if (FragmentUtils.isFragmentActive(this))
                                    showAlertError(getString(R.string.get_more_vcoin_no_video_available));
                            }
                        }

                    } else {
                        dismissLoadingDialog();
                    }
                    // On every watching path that reaches here, the adapter is set again from the
                    // new response.
                    adapter.setRewardVideo(tmp);
                    adapter.notifyDataSetChanged();
                } else {
                    // Not watching: the response replaces rewardVideo, even when it is null.
                    videoLoading = false;
                    rewardVideo = tmp;
                    adapter.setRewardVideo(tmp);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (badge == EventBus.EVENT_PROMO_PRODUCT) {
            promoLoading = false;
            if (null != bundle && bundle.containsKey("dataapiresult")) {
                ArrayList<PromoProductAdvertisingObject> promoProducts = bundle.getParcelableArrayList("dataapiresult");
                // The first product whose location is EARN_POINT_HOME wins. If none matches, the
                // previous promoProduct stays and is sent to the adapter again.
                if (promoProducts != null && promoProducts.size() > 0) {
                    for (PromoProductAdvertisingObject obj : promoProducts) {
                        if (obj.getLocation() == AdvertisingLocationType.EARN_POINT_HOME) {
                            promoProduct = obj;
                            break;
                        }
                    }
                }
                adapter.setPromoBanner(promoProduct);
                adapter.notifyDataSetChanged();
            }
        } else if (badge == EventBus.EVENT_PROMOTIONS) {
            if (null != bundle) {
                if (bundle.containsKey("dataapiresult")) {
                    // promotions is replaced even by a null or empty list; the adapter only
                    // receives a non-empty one, but updateOfferWallList re-evaluates the empty
                    // state either way.
                    promotions = bundle.getParcelableArrayList("dataapiresult");
                    if (promotions != null && promotions.size() > 0) {
                        adapter.setPromotions(promotions);
                        adapter.notifyDataSetChanged();
                    }

                    updateOfferWallList(offerWallBeans);
                } else if (bundle.containsKey("key_message_error")) {
                    String text_str = bundle.getString("key_message_error");
                    CustomAlertDialog
                            .newInstance(
                                    getString(R.string.common_error_title),
                                    text_str).showFromActivity(mBaseActivity);
                }
            }
            // Dismissed whatever the bundle held, including a missing bundle.
            dismissLoadingDialog();
        } else if (badge == EventBus.EVENT_OFFER_WALL) {
            if (null != bundle) {
                if (bundle.containsKey("dataapiresult")) {
                    ProxyObject proxyResult = bundle.getParcelable("dataapiresult");
                    if (proxyResult != null) {
                        // Proxy detected: an alert, when the fragment is active, and no offer wall
                        // is opened.
                        if (proxyResult.isProxy()) {
                            if (FragmentUtils.isFragmentActive(this))
                                showAlertError(getString(R.string.msg_inform_network_use_vpn_proxy_str));
                            } else {
                                // When IronSource.e is false, OfferWallWaitTask takes over: this
                                // dialog is dismissed, the task shows its own, and the early
                                // return skips the dismiss below.
                                if (!IronSource.e()) {
                                    dismissLoadingDialog();
                                    OfferWallWaitTask task = new OfferWallWaitTask(this);
                                    task.execute();
                                    return;
                                } else {
                                    IronSource.q(Constants.IRON_OFFER_WALL_PLACEMENT_NAME);
                                }
                        }
                    }
                } else if (bundle.containsKey("key_message_error")) {
                    String text_str = bundle.getString("key_message_error");
                    CustomAlertDialog
                            .newInstance(
                                    getString(R.string.common_error_title),
                                    text_str).showFromActivity(mBaseActivity);
                }
            }

            dismissLoadingDialog();
        }
    }

    /**
     * Skipped unless the fragment is active. The empty state is shown only when all four sources
     * are empty: no offer walls, no reward above 0, no promotions and no saved promotion URL;
     * otherwise the list is shown and the adapter receives the offer walls and button flag.
     */
    private void updateOfferWallList(List<OfferWallBean> offerWalls) {
        if (!FragmentUtils.isFragmentActive(this))
            return;

        if ((null == offerWalls || offerWalls.size() == 0) && (rewardVideo == null || rewardVideo.getReward() <= 0)
                && (promotions == null || promotions.size() <= 0) &&
                TextUtils.isEmpty(SaveData.getInstance().getPromotionUrl()))

        {
            // A response with code 121060 and a non-empty message shows that server text in place
            // of the default no-data string.
            if (offerWallResponse != null && offerWallResponse.getCode() == 121060
                    && !TextUtils.isEmpty(offerWallResponse.getMessage())) {
                noDataText.setText(offerWallResponse.getMessage());
            } else {
                noDataText
                        .setText(mBaseActivity.getResources().getString(
                                R.string.offer_wall_no_data_str));
            }
            noDataView.setVisibility(View.VISIBLE);
            productList.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
            adapter.setOfferWallButtonVisible(offerWallEnabled);
            adapter.setOfferWalls(offerWalls);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static accessors read fields, call private methods and run alerts on the given fragment from
     * outside the instance.
     */
    public static OfferWallResponse getOfferWallResponse(GetMoreFragment fragment) {
        return fragment.offerWallResponse;
    }

    public static com.ironsource.mediationsdk.Placement getPendingResult(GetMoreFragment fragment) {
        return fragment.pendingResult;
    }

    public static int getPage(GetMoreFragment fragment) {
        return fragment.page;
    }

    public static void reload(GetMoreFragment fragment) {
        fragment.reloadOfferWalls();
    }

    public static void clearStateFor(GetMoreFragment fragment) {
        fragment.clearState();
    }

    public static RewardVideoResponse getRewardVideo(GetMoreFragment fragment) {
        return fragment.rewardVideo;
    }

    public static boolean isRewardPending(GetMoreFragment fragment) {
        return fragment.rewardPending;
    }

    public static HashMap getRequestHashMap(GetMoreFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getRequests(GetMoreFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static void onExchangeCallback(GetMoreFragment fragment, String rid, String txt) {
        fragment.requestFromStrings(rid, txt);
    }

    public static void showErrorAlert(GetMoreFragment fragment, String message) {
        fragment.showAlertError(message);
    }

    public static void showWarningAlert(GetMoreFragment fragment, String message) {
        fragment.showAlertError(message);
    }

    /**
     * Each setter stores the value and returns it, as an assignment expression would.
     */
    public static com.ironsource.mediationsdk.Placement setPendingResult(GetMoreFragment fragment, com.ironsource.mediationsdk.Placement pendingResult) {
        fragment.pendingResult = pendingResult;
        return pendingResult;
    }

    public static boolean setWatchingVideo(GetMoreFragment fragment, boolean watchingVideo) {
        fragment.watchingVideo = watchingVideo;
        return watchingVideo;
    }

    public static void showAlert(GetMoreFragment fragment, String message) {
        fragment.showAlertError(message);
    }

    public static int setPage(GetMoreFragment fragment, int page) {
        fragment.page = page;
        return page;
    }

    public static boolean setRewardPending(GetMoreFragment fragment, boolean rewardPending) {
        fragment.rewardPending = rewardPending;
        return rewardPending;
    }
}
