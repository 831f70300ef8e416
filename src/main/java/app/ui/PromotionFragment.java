/*
 * Shows a contest ranking screen. On resume it asks the network object from SdkRegistry for the
 * promotion ranking. onRegisterRequestFinished stores the first returned
 * PromoProductAdvertisingObject, parses its start, current and end timestamps and starts the
 * countdown. showRankingOrEmpty is the shared render step: it shows the empty layout when the
 * contest has not started and the ranking table otherwise, and it falls back to an advertising
 * request when no promotion data exists. Refreshes come from a delayed task sized by the ranking's
 * refresh minutes or from a tap on the update-time text.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.ui.adapter.PromotionRowAdapter;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.GiveAwaysActivity;
import com.valretia.zippie.entities.PromoProductAdvertisingObject;
import com.valretia.zippie.entities.PromotionRankingObject;
import com.valretia.zippie.entities.RaffleObject;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.ironsource.mediationsdk.IronSource;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * As IRegisterListener it receives ranking request results, as View.OnClickListener it handles
 * header, winners and update-time taps, and as EventBus.EventListener it is registered in onCreate
 * for EVENT_PROMOTION_RANKING.
 */
public class PromotionFragment extends BaseFragment implements IRegisterListener, View.OnClickListener, EventBus.EventListener {
    /**
     * Cap used by adjustListHeight, so a longer ranking list is sized to this many rows and never
     * taller.
     */
    public static final int MAX_LIST_ROWS = 10;
    public Handler refreshHandler;
    /**
     * Holds the pending ShowLoadingTask from scheduleRefresh, so cancelRefreshTask can cancel it
     * before another is queued.
     */
    public Runnable refreshRunnable;
    /**
     * First advertising object from the latest successful ranking response. It is null until then,
     * and null sends onResume to the network and showRankingOrEmpty to its empty-data branch.
     */
    public PromoProductAdvertisingObject promoObject;
    public NestedScrollView scrollView;
    public LinearLayout noResultLayout;
    public VodiTextView expiresDayValueText;
    public VodiTextView expiresDayLabelText;
    public VodiTextView expiresHourValueText;
    public VodiTextView expiresHourLabelText;
    public VodiTextView expiresMinuteValueText;
    public VodiTextView expiresMinuteLabelText;
    public VodiTextView expiresSecValueText;
    public VodiTextView expiresSecLabelText;
    public VodiTextView headerTitleText;
    public VodiTextView headerUpdateTimeText;
    public View headerTitleLayout;
    public PixelatedSimpleDraweeView headerRankImage;
    public VodiTextView headerRankNumberText;
    public LinearLayout footerLayout;
    public RecyclerView rankingList;
    public View headerListView;
    public VodiTextView orderColumnHeaderText;
    public VodiTextView nameColumnHeaderText;
    public VodiTextView phoneColumnHeaderText;
    public VodiTextView countryColumnHeaderText;
    public VodiTextView newActiveFriendsHeaderText;
    public VodiTextView winVcoinsHeaderText;
    public VodiTextView orderColumnText;
    public VodiTextView nameColumnText;
    public VodiTextView phoneColumnText;
    public VodiTextView countryColumnText;
    public VodiTextView newActiveFriendsColumnText;
    public VodiTextView winVcoinsColumnText;
    public GiveAwaysActivity giveAwaysActivity;
    public ImageViewRecyclable noResultImage;
    public HtmlConfirmDialog termsDialog;
    public CountDownTimer countDownTimer;
    public RaffleObject raffleResult;
    /**
     * These three hold timestamps in "yyyy-MM-dd'T'HH:mm:ssZ" form as received. They start empty,
     * and callers either check for empty or catch the ParseException an empty string causes.
     */
    public String startDate = "";
    public String endDate = "";
    public String currentTime = "";
    /**
     * Holds the server's current time as epoch milliseconds, parsed from currentTime. Remaining
     * time is computed as end time minus this value, and it stays 0 until a parse succeeds.
     */
    public long serverTimeOffset = 0;
    public float headerAlpha = 0;
    public int selectedIndex = 0;
    /**
     * Read from the fragment arguments in initView and forwarded to every requestPromotionRanking
     * call.
     */
    public boolean isOfferwallContest = false;
    public LinearLayout bottomBannerLayout;
    /**
     * Cleared in onCreate and after every ranking response. Only setRequestPending can set it
     * true. While it is true, showRankingOrEmpty schedules no refresh and a tap in refreshRanking
     * goes to the network branch.
     */
    public boolean isRequestPending;
    public com.ironsource.mediationsdk.BannerLayout ironSourceBanner;
    /**
     * Built with this fragment, added in onCreate and removed in onDestroy. It is final so the
     * removed instance is the same one that was added.
     */
    public final NetworkStateCenter.NetworkObserver eventListener = new ContestCheckinNetworkStateListener(this);

    /**
     * Stops the queued delayed refresh and drops the handler reference. It is called before a new
     * refresh is queued, when a ranking response arrives, and on destroy.
     */
    private void cancelRefreshTask() {
        Utils.cancelRunnable(refreshRunnable);
        refreshHandler = null;
    }



    /**
     * Called from onResume only when the bottom banner flag is on, after initIronSource. The
     * banner is inserted as the first child of bottomBannerLayout, filling it, then passed to the
     * library with the contest page placement constant.
     */
    private void addBannerAd() {
        // Banner
        ironSourceBanner = IronSource.a(mBaseActivity, com.ironsource.mediationsdk.BannerSize.BANNER);

        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bottomBannerLayout.addView(ironSourceBanner, 0, adParams);
        if (ironSourceBanner != null) {
            IronSource.a(ironSourceBanner, Constants.IRON_BANNER_CONTEST_PAGE_PLACEMENT);
        }
    }

    /**
     * Counterpart of addBannerAd, called in onPause. It clears every child of bottomBannerLayout
     * so the next onResume adds its banner to an empty container, and it logs exceptions instead
     * of letting onPause fail.
     */
    private void removeBannerAd() {
        try {
            if (ironSourceBanner != null) {
                IronSource.a(ironSourceBanner);
                if (bottomBannerLayout != null) {
                    bottomBannerLayout.removeView(ironSourceBanner);
                    bottomBannerLayout.removeAllViews();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * update no result image properly
     */
    private void setupNoResultImage() {
        // The image is a square scaled from 160 units at a 1080-pixel reference width. A 1080-px
        // device gets 160x160, and a 720-px device gets 720*160/1080 = 106 after integer division.
        int width = SaveData.getInstance().getDeviceWidth();
        int height = 160;
        // Multiplying before dividing keeps integer precision; dividing first would round 160/1080
        // down to 0.
        noResultImage.getLayoutParams().height = width * height / 1080;
        noResultImage.getLayoutParams().width = width * height / 1080;

        Bitmap bmp = BitmapHelper.getInstance().loadResourceWithContext(getActivity(), R.drawable.appcepting_payment_coming_soon_dra);
        noResultImage.setImageDrawable(new BitmapDrawable(getResources(), bmp));
    }




    /**
     * schedule a refresh task after current refreshTime
     */
    private void scheduleRefresh() {
        // Nothing is scheduled without promotion data or with a refresh time of 0 or less, so such
        // a contest never reloads on its own.
        if(promoObject == null || promoObject.getRanking() == null || promoObject.getRanking().getRefreshTime() <= 0) {
            return;
        }
        // Cancelling first makes a repeated call replace the pending task instead of queuing a
        // second one.
        cancelRefreshTask();
        refreshRunnable = new ShowLoadingTask(PromotionFragment.this);
        // The refresh time is in minutes, converted to milliseconds: for example, 5 becomes
        // 5*60*1000 = 300000 ms.
        Utils.runDelayed(refreshRunnable, promoObject.getRanking().getRefreshTime() * 60 * 1000);
    }





    /**
     * initIronSource sdk call
     */
    private void initIronSource() {
        IronSource.m(SaveData.getInstance().getAccountId());
        // Uses the saved app key when it is non-empty, otherwise the built-in constant key.
        String appKey = !TextUtils.isEmpty(SaveData.getInstance().getIronSourceAppKey()) ? SaveData.getInstance().getIronSourceAppKey() : Constants.IRON_APP_KEY;
        IronSource.a(mBaseActivity, appKey, IronSource.AD_UNIT.BANNER);
    }





    /**
     * show promotion rules
     */
    private void showTermsDialog() {
        // No dialog opens when there is no promotion or its terms text is empty.
        if (promoObject == null || TextUtils.isEmpty(promoObject.getTermsAndConditions())) {
            return;
        }

        // Kept in termsDialog so getTermsDialog can return it. The title and button text come from
        // string resources and the body is the promotion's HTML terms.
        termsDialog = HtmlConfirmDialog.newInstance(getActivity().getResources().getString(R.string.zpoint_promotion_dialog_detail_str),
                promoObject.getTermsAndConditions(),
                getActivity().getResources().getString(R.string.common_close_str));
        termsDialog.setListener(new PromotionTermsConfirmListener(this));
        termsDialog.showFromActivity(mBaseActivity);
    }

    /**
     * refreshRanking is called when user click text to refresh the ranking
     */
    private void refreshRanking() {
        long timeDiff = 0;
        long refreshTime = 0;
        // Time left is the end date in milliseconds minus the server's current time. An empty or
        // unparsable endDate throws ParseException, leaves timeDiff at 0 and so sends the tap to
        // the network branch.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            Date endDateValue = dateFormat.parse(endDate);
            timeDiff = endDateValue.getTime() - serverTimeOffset;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Same minutes-to-milliseconds conversion as scheduleRefresh. It stays 0 when the ranking
        // has no positive refresh time.
        if(promoObject != null && promoObject.getRanking() != null && promoObject.getRanking().getRefreshTime() > 0) {
            refreshTime = promoObject.getRanking().getRefreshTime() * 60 * 1000;
        }

        // Example: with 2 hours left (7200000 ms), a 5-minute refresh time (300000 ms) and no
        // pending request, the tap only re-renders local data with allowRefresh false. With 4
        // minutes left (240000 ms), it goes to the network instead.
        if (!isRequestPending && timeDiff > refreshTime) {
            showRankingOrEmpty(false);
        } else {
            // When offline, the loading dialog is dropped and a delayed refresh is queued in place
            // of a request.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                dismissLoadingDialog();
                scheduleRefresh();
            } else {
                // The dialog shown here is dismissed by onRegisterRequestFinished or
                // onRegisterRequestFailed.
                showLoadingDialog();
                SdkRegistry.getInstance().getNetwork().requestPromotionRanking(isOfferwallContest);
            }
        }
    }

    /**
     * get height from listview and compute the height of the list
     */
    private void adjustListHeight() {
        try {
            RecyclerView.Adapter adapter = rankingList.getAdapter();
            if (adapter == null) {
                return;
            }

            // For example, 25 ranks give 10 rows and 3 ranks give 3 rows.
            int maximumRows = adapter.getItemCount() < MAX_LIST_ROWS ? adapter.getItemCount() : MAX_LIST_ROWS;

            int rowHeight = (int) this.mBaseActivity.getResources().getDimension(R.dimen.egift_margin_33_dim);
            ViewGroup.LayoutParams param = rankingList.getLayoutParams();
            // The list height is the row dimension times the row count, so the list inside the
            // NestedScrollView gets an explicit size.
            param.height = rowHeight * maximumRows;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * populate array data to list header
     * populate array data to list rows
     */
    private void populateRanking() {
        // The whole render is wrapped so a failure in view setup is logged rather than crashing
        // the screen.
        try {
            if (promoObject == null || promoObject.getRanking() == null) {
                return;
            }
            PromotionRankingObject ranking = promoObject.getRanking();
            // Missing or empty ranks leave the header list and the list untouched.
            if (ranking == null || ranking.getRanks() == null || ranking.getRanks().size() <= 0) {
                return;
            }
            headerListView.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.zpoint_promotion_bottom_list_line_id).setVisibility(View.VISIBLE);

            // Header strings map by position to six columns: order, name, phone, country, new
            // active friends and win coins. Positions past the end of the list are set to blank.
            List<String> rankingHeader = ranking.getHeader();
            if (rankingHeader != null && rankingHeader.size() > 0) {
                orderColumnHeaderText.setText(rankingHeader.size() > 0 ? rankingHeader.get(0) : "");
                nameColumnHeaderText.setText(rankingHeader.size() > 1 ? rankingHeader.get(1) : "");
                phoneColumnHeaderText.setText(rankingHeader.size() > 2 ? rankingHeader.get(2) : "");
                countryColumnHeaderText.setText(rankingHeader.size() > 3 ? rankingHeader.get(3) : "");
                newActiveFriendsHeaderText.setText(rankingHeader.size() > 4 ? rankingHeader.get(4) : "");
                winVcoinsHeaderText.setText(rankingHeader.size() > 5 ? rankingHeader.get(5) : "");
            }

            // Each call builds a new adapter over the current ranks, then recomputes the list
            // height from the new item count and scrolls to the top.
            RecyclerView.Adapter adapter = new PromotionRowAdapter(getActivity(), ranking.getRanks());
            rankingList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adjustListHeight();
            scrollView.smoothScrollTo(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * update view to show or hide "Previous Month Winners" text
     */
    private void updateNoPreviousWinnersText() {
        // The link shows only when the raffle result reports a previous ranking and a final
        // contest result is saved. Otherwise it is hidden.
        if (raffleResult != null && raffleResult.isHasPreviousRanking() && !TextUtils.isEmpty(SaveData.getInstance().getContestResultFinal())) {
            mLayoutView.findViewById(R.id.zpoint_promotion_no_previous_month_winners_tv_id).setVisibility(View.VISIBLE);
        } else {
            mLayoutView.findViewById(R.id.zpoint_promotion_no_previous_month_winners_tv_id).setVisibility(View.GONE);
        }
    }

    /**
     * create a timer to update expired remaining time
     */
    private void startCountdown() {
        // Both strings must be present, but the remaining time is computed from serverTimeOffset,
        // not from parsing currentTime here.
        if (TextUtils.isEmpty(endDate) || TextUtils.isEmpty(currentTime)) {
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        try {
            Date endTimeDate = dateFormat.parse(endDate);
            final long timeDiff = endTimeDate.getTime() - serverTimeOffset;

            // A contest with 1 ms or less left is treated as ended: all eight countdown labels are
            // blanked and no timer starts.
            if (timeDiff <= 1) {
                expiresDayValueText.setText("");
                expiresDayLabelText.setText("");
                expiresHourValueText.setText("");
                expiresHourLabelText.setText("");
                expiresMinuteLabelText.setText("");
                expiresMinuteValueText.setText("");
                expiresSecLabelText.setText("");
                expiresSecValueText.setText("");
                return;
            }
            // The old timer is stopped first so two timers never write to the same labels.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // Timer creation is queued through Utils.runOnStageQueue as a TimerStartRunnable
            // carrying the remaining milliseconds, not started inline.
            Utils.runOnStageQueue(new TimerStartRunnable(this, timeDiff));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * call showRankingOrEmpty to refresh the data
     */
    private void refreshPageData() {
        // Renders with allowRefresh true, so each successful render also queues the next automatic
        // refresh.
        showRankingOrEmpty(true);
    }

    /**
     * populate array data to the user's own rank row
     */
    private void populateUserRank() {
        try {
            // Without a user rank, both the "your rank" header and the footer row are hidden.
            if (promoObject == null || promoObject.getRanking() == null || promoObject.getRanking().getUserRank() == null) {
                mLayoutView.findViewById(R.id.zpoint_promotion_header_your_rank_lay_id).setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                return;
            }

            List<String> userRankValues = promoObject.getRanking().getUserRank().getValues();
            if (userRankValues != null && userRankValues.size() > 0) {
                LinearLayout scrollLayout = (LinearLayout) mLayoutView.findViewById(R.id.zpoint_promotion_rows_lay_id);
                // This default background is kept unless index 7 holds a color string that parses.
                int backgroundColor = ContextCompat.getColor(getActivity(), R.color.message_background_control_bar_col);

                // Color.parseColor throws on a malformed string. The throw is caught and logged,
                // and the default color stays.
                if (userRankValues.size() > 7 && !TextUtils.isEmpty(userRankValues.get(7))) {
                    try {
                        backgroundColor = Color.parseColor(userRankValues.get(7));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                scrollLayout.setBackgroundColor(backgroundColor);

                mLayoutView.findViewById(R.id.zpoint_promotion_top_line_id).setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.zpoint_promotion_right_line_id).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.egift_line_color));
                mLayoutView.findViewById(R.id.zpoint_promotion_left_line_id).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.egift_line_color));

                footerLayout.setVisibility(View.VISIBLE);
                // Positions 0 to 4 fill the footer in the same column order as the header.
                orderColumnText.setText(userRankValues.size() > 0 ? userRankValues.get(0) : "");
                nameColumnText.setText(userRankValues.size() > 1 ? userRankValues.get(1) : "");
                phoneColumnText.setText(userRankValues.size() > 2 ? userRankValues.get(2) : "");
                countryColumnText.setText(userRankValues.size() > 3 ? userRankValues.get(3) : "");
                newActiveFriendsColumnText.setText(userRankValues.size() > 4 ? userRankValues.get(4) : "");
                try{
                    // Index 5 is parsed as a double and formatted with Utils.formatCurrency. A
                    // missing value parses "" and throws NumberFormatException, and the catch
                    // below then shows the raw text or a blank.
                    BigDecimal winVcoins = BigDecimal.valueOf(Double.parseDouble(userRankValues.size() > 5 ? userRankValues.get(5) : ""));
                    winVcoinsColumnText.setText(Utils.formatCurrency(winVcoins));
                } catch (Exception ex) {
                    winVcoinsColumnText.setText(userRankValues.size() > 5 ? userRankValues.get(5) : "");
                }
            } else {
                footerLayout.setVisibility(View.GONE);
            }


            // The order string drives the header rank badge. A positive integer such as "3" shows
            // it; "0", negative values or non-numeric text hide it.
            if (!TextUtils.isEmpty(promoObject.getRanking().getUserRank().getOrder())) {
                try {
                    int rank = Integer.parseInt(promoObject.getRanking().getUserRank().getOrder());
                    if (rank > 0) {
                        mLayoutView.findViewById(R.id.zpoint_promotion_header_your_rank_lay_id).setVisibility(View.VISIBLE);
                        headerRankNumberText.setText(promoObject.getRanking().getUserRank().getOrder());
                    } else
                        mLayoutView.findViewById(R.id.zpoint_promotion_header_your_rank_lay_id).setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mLayoutView.findViewById(R.id.zpoint_promotion_header_your_rank_lay_id).setVisibility(View.GONE);
                }
            } else {
                mLayoutView.findViewById(R.id.zpoint_promotion_header_your_rank_lay_id).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initialMainHeader() {
        // Sets the toolbar title from the contest title string and enables its left action.
        setTitleToolbar(getString(R.string.common_user_contest_title_str), 0);
        setActionLeftToolbar();
    }

    @Override
    public void initView(View rooView) {
        super.initView(rooView);
        // The fragment must be created with arguments; a missing flag defaults to false.
        isOfferwallContest = getArguments().getBoolean("is_offerwall_contest", false);
        scrollView = rooView.findViewById(R.id.zpoint_promotion_lay_scr_id);
        noResultLayout = rooView.findViewById(R.id.promotion_no_result_id);
        headerTitleText = rooView.findViewById(R.id.zpoint_promotion_header_title_text_id);
        headerTitleLayout = rooView.findViewById(R.id.zpoint_promotion_header_title_lay_rl_id);
        ImageView headerTitleImage = rooView.findViewById(R.id.zpoint_promotion_header_title_img_id);
        expiresDayValueText = rooView.findViewById(R.id.zpoint_promotion_header_expires_day_value_text_id);
        expiresDayLabelText = rooView.findViewById(R.id.zpoint_promotion_header_expires_day_lable_text_id);
        expiresHourValueText = rooView.findViewById(R.id.zpoint_promotion_header_expires_hour_value_text_id);
        expiresHourLabelText = rooView.findViewById(R.id.zpoint_promotion_header_expires_hour_lable_text_id);
        expiresMinuteValueText = rooView.findViewById(R.id.zpoint_promotion_header_expires_minute_value_text_id);
        expiresMinuteLabelText = rooView.findViewById(R.id.zpoint_promotion_header_expires_minute_lable_text_id);
        expiresSecValueText = rooView.findViewById(R.id.zpoint_promotion_header_expires_sec_value_text_id);
        expiresSecLabelText = rooView.findViewById(R.id.zpoint_promotion_header_expires_sec_lable_text_id);
        headerRankImage = rooView.findViewById(R.id.zpoint_promotion_header_rank_img_id);
        Utils.setViewSizeScaled(headerRankImage, 990, 325);
        headerRankNumberText = rooView.findViewById(R.id.zpoint_promotion_header_rank_number_text_id);
        headerUpdateTimeText = rooView.findViewById(R.id.zpoint_promotion_header_update_time_text_id);
        // Hidden until showRankingOrEmpty renders a contest that has started.
        headerUpdateTimeText.setVisibility(View.GONE);
        rooView.findViewById(R.id.zpoint_promotion_previous_month_winners_tv_id).setOnClickListener(this);
        rooView.findViewById(R.id.zpoint_promotion_no_previous_month_winners_tv_id).setOnClickListener(this);
        // Both winner links start hidden; showRankingOrEmpty or updateNoPreviousWinnersText
        // decides which one to show.
        rooView.findViewById(R.id.zpoint_promotion_previous_month_winners_tv_id).setVisibility(View.GONE);
        rooView.findViewById(R.id.zpoint_promotion_no_previous_month_winners_tv_id).setVisibility(View.GONE);

        headerTitleImage.setOnClickListener(this);
        headerUpdateTimeText.setOnClickListener(this);

        rankingList = rooView.findViewById(R.id.zpoint_promotion_list_data_id);
        // Fixed size is declared because adjustListHeight sets the list height explicitly.
        rankingList.setHasFixedSize(true);
        VodiLinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        rankingList.setLayoutManager(linearLayoutManager);
        headerListView = rooView.findViewById(R.id.zpoint_promotion_header_list_id);
        footerLayout = rooView.findViewById(R.id.zpoint_promotion_footer_lay_id);
        orderColumnHeaderText = rooView.findViewById(R.id.zpoint_promotion_header_order_column_id);
        nameColumnHeaderText = rooView.findViewById(R.id.zpoint_promotion_header_name_column_id);
        phoneColumnHeaderText = rooView.findViewById(R.id.zpoint_promotion_header_phone_column_id);
        countryColumnHeaderText = rooView.findViewById(R.id.zpoint_promotion_header_country_column_id);
        newActiveFriendsHeaderText = rooView.findViewById(R.id.zpoint_promotion_header_new_active_friends_column_id);
        winVcoinsHeaderText = rooView.findViewById(R.id.zpoint_promotion_header_win_vcoins_column_id);
        countryColumnText = rooView.findViewById(R.id.zpoint_promotion_country_column_id);
        nameColumnText = rooView.findViewById(R.id.zpoint_promotion_name_column_id);
        newActiveFriendsColumnText = rooView.findViewById(R.id.zpoint_promotion_new_active_friends_column_id);
        orderColumnText = rooView.findViewById(R.id.zpoint_promotion_order_column_id);
        phoneColumnText = rooView.findViewById(R.id.zpoint_promotion_phone_column_id);
        winVcoinsColumnText = rooView.findViewById(R.id.zpoint_promotion_win_vcoins_column_id);
        noResultImage = rooView.findViewById(R.id.promotion_no_result_iv_id);
        // This needs noResultImage bound on the line above, because it writes to that view's
        // layout params.
        setupNoResultImage();
        initialMainHeader();
        bottomBannerLayout = rooView.findViewById(R.id.bottom_banner_lay);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.zpoint_tabs_promotion_fragment_lay;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host is a different activity, the cast fails and is logged, giveAwaysActivity
            // stays null, and taps on the winner links do nothing.
            giveAwaysActivity = (GiveAwaysActivity) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zpoint_promotion_header_title_img_id:
                // showTermsDialog reads resources through getActivity, so the tap is ignored once
                // the fragment is detached.
                if (getActivity() == null) {
                    return;
                }
                showTermsDialog();
                MixPanelUtil.trackGamificationAboutPromotionPage(getActivity());
                break;
            case R.id.zpoint_promotion_previous_month_winners_tv_id:
            // Both winner links, previous and no-previous, open the same web fragment through the
            // host activity.
            case R.id.zpoint_promotion_no_previous_month_winners_tv_id:
                if (giveAwaysActivity != null) {
                    giveAwaysActivity.onStartNewFragmentWeb("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS", null, null);
                }
                break;
            case R.id.zpoint_promotion_header_update_time_text_id:
                // A tap on the update-time text starts a manual refresh.
                refreshRanking();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts clear, so the first render may schedule a refresh.
        isRequestPending = false;
        // Registration is balanced by the unregister calls in onDestroy.
        EventBus.getInstance().register(this, EventBus.EVENT_PROMOTION_RANKING);
        app.notify.NetworkStateCenter.getInstance().addObserver(eventListener, app.notify.NetworkStateCenter.stateOne);
    }

    @Override
    public void onRegisterNotifyListener(IRegisterListener.IRegisterListenerType eventType, HashMap<String, Object> dataObjects) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer is cancelled and nulled, and the refresh task stopped, before unregistering,
        // so neither fires into a destroyed fragment.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;

        cancelRefreshTask();
        EventBus.getInstance().unregister(this, EventBus.EVENT_PROMOTION_RANKING);
        app.notify.NetworkStateCenter.getInstance().removeObserver(eventListener, app.notify.NetworkStateCenter.stateOne);
        // After the removal for stateOne, the listener is also removed from every state so no
        // registration is left behind.
        NetworkStateCenter.getInstance().removeObserverFromAll(eventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removed here and added again in onResume, so ranking callbacks arrive only while the
        // fragment is resumed.
        SdkRegistry.getInstance().getNetwork().removeListener(this);

        // The flag is read again here, so the banner is removed only when the same setting is on
        // as in onResume.
        if (SaveData.getInstance().isEnableUserPointBottomBanner()) {
            removeBannerAd();
            IronSource.a(mBaseActivity);
        }
    }

    @Override
    public void onReceivedDataFromApi(int event, Bundle bundleData, int currentRequestId) {
        // Only request ids this fragment recorded in mRequestHashMap are handled, namely the
        // advertising request from showRankingOrEmpty. Removing the id makes a second delivery of
        // the same id return here.
        if (currentRequestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(currentRequestId) == null)
            return;
        mRequestHashMap.remove(currentRequestId);

        // A "dataapiresult" parcelable becomes raffleResult, and an error message under
        // "key_message_error" opens an alert. For this event, the winners link is updated and the
        // loading dialog is dismissed in either case.
        if (event == EventBus.EVENT_PROMOTION_RANKING) {
            if(bundleData != null) {
                if(bundleData.containsKey("dataapiresult")) {
                    raffleResult = bundleData.getParcelable("dataapiresult");
                } else if(bundleData.containsKey("key_message_error")) {
                    String errorMsg = bundleData.getString("key_message_error");
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg).showFromActivity(mBaseActivity);
                }
            }

            updateNoPreviousWinnersText();

            dismissLoadingDialog();
        }
    }

    @Override
    public void onRegisterRequestFailed(AppRequest request, Bundle data) {
        // Callbacks after detach are ignored, since rendering needs the activity and views.
        if (getActivity() == null) {
            return;
        }
        switch (request.requestType) {
            case REQ_REGISTER_GET_PROMOTION_RANKING:
                // On failure, the pending flag is cleared, the timer and refresh task are stopped,
                // and the page is re-rendered from whatever data is already held, which may queue
                // a new refresh.
                isRequestPending = false;

                if(countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = null;

                cancelRefreshTask();
                refreshPageData();
                break;
        }

        // The loading dialog is dismissed for every request type that reaches this point, not only
        // the ranking request.
        dismissLoadingDialog();
    }

    @Override
    public void onRegisterRequestFinished(AppRequest request, Bundle data) {
        if (getActivity() == null) {
            return;
        }
        switch (request.requestType) {
            case REQ_REGISTER_GET_PROMOTION_RANKING:
                // Only the first advertising object is used. When the list is missing or empty,
                // the previous promoObject and timestamps stay in place and are rendered again
                // below.
                ArrayList<Parcelable> advertisingLists = data.getParcelableArrayList("key_advertising_object");
                if (advertisingLists != null && advertisingLists.size() > 0) {
                    promoObject = (PromoProductAdvertisingObject) advertisingLists.get(0);
                    startDate = promoObject.getStartDate();
                    currentTime = promoObject.getCurrentTime();
                    endDate = promoObject.getEndDate();
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                        // The server's current time is parsed once per response into
                        // serverTimeOffset, before startCountdown, which subtracts it from the end
                        // time.
                        Date currentTimeDate = dateFormat.parse(currentTime);
                        serverTimeOffset = currentTimeDate.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    startCountdown();

                }

                // The same reset as the failure path, followed by a render with allowRefresh true.
                isRequestPending = false;


                if(countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = null;

                cancelRefreshTask();
                refreshPageData();


                break;
        }

        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A banner is added only when the saved setting enables it, and the library is initialized
        // first.
        if (SaveData.getInstance().isEnableUserPointBottomBanner()) {

            initIronSource();
            addBannerAd();
            IronSource.b(mBaseActivity);
        }

        SdkRegistry.getInstance().getNetwork().addListener(this);
        // On the first visit the ranking is fetched. Later visits re-render the held data, which
        // also queues the next refresh.
        if (promoObject == null) {

            // A first visit while offline shows a warning and returns before the check-in call at
            // the end of this method.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                if (getActivity() == null) {
                    return;
                }
                dismissLoadingDialog();
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            }
            showLoadingDialog();
            SdkRegistry.getInstance().getNetwork().requestPromotionRanking(isOfferwallContest);
        } else {
            refreshPageData();
        }
        // Passes the contest page type and the last saved check-in time for it to the requests
        // object.
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.CONTEST, SaveData.getInstance().getLastTimeCheckinPageContest());
    }

    /**
     * if the contest has not started yet, show the empty view
     * if any ranking, populate ui data
     * else load and show raffle data
     *
     * @param allowRefresh it determines whether to call scheduleRefresh
     */
    private void showRankingOrEmpty(boolean allowRefresh) {
        // timeEnd receives the server's current time and timeDiff the start time. If either parse
        // fails, that value stays 0. For example, an unparsable start date leaves timeDiff at 0,
        // so any parsed current time counts as started.
        long timeDiff = 0;
        long timeEnd = 0;
        if (promoObject != null && promoObject.getRanking() != null) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            try {
                Date newDateNow = dateFormat.parse(currentTime);
                timeEnd = newDateNow.getTime();
                Date startTimeDate = dateFormat.parse(startDate);
                timeDiff = startTimeDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A current time before the start means the contest has not begun. The empty layout is
            // shown, with the no-previous-winners link when a previous ranking exists and a final
            // result is saved.
            if (timeEnd - timeDiff < 0) {
                noResultLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);

                if (promoObject.isHasPreviousRanking() && !TextUtils.isEmpty(SaveData.getInstance().getContestResultFinal())) {
                    mLayoutView.findViewById(R.id.zpoint_promotion_no_previous_month_winners_tv_id).setVisibility(View.VISIBLE);
                } else {
                    mLayoutView.findViewById(R.id.zpoint_promotion_no_previous_month_winners_tv_id).setVisibility(View.GONE);
                }
                // This early return skips both the refresh scheduling and the delayed scroll at
                // the end of the method.
                return;
            } else {
                noResultLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                // The previous-winners link and the bottom layout are shown one at a time: the
                // link when a previous ranking exists and a final result is saved, the bottom
                // layout otherwise.
                if (promoObject.isHasPreviousRanking() && !TextUtils.isEmpty(SaveData.getInstance().getContestResultFinal())) {
                    mLayoutView.findViewById(R.id.zpoint_promotion_previous_month_winners_tv_id).setVisibility(View.VISIBLE);
                    mLayoutView.findViewById(R.id.zpoint_promotion_bottom_lay_ln_id).setVisibility(View.GONE);
                } else {
                    mLayoutView.findViewById(R.id.zpoint_promotion_previous_month_winners_tv_id).setVisibility(View.GONE);
                    mLayoutView.findViewById(R.id.zpoint_promotion_bottom_lay_ln_id).setVisibility(View.VISIBLE);
                }

                headerUpdateTimeText.setVisibility(View.VISIBLE);

                populateRanking();
                populateUserRank();
                if (!TextUtils.isEmpty(promoObject.getName())) {
                    headerTitleLayout.setVisibility(View.VISIBLE);
                    headerTitleText.setText(promoObject.getName());
                } else {
                    headerTitleLayout.setVisibility(View.GONE);
                }
                // The header image is requested at headerRankImage's current size, which is 0 by 0
                // if the view has not been laid out yet.
                Utils.loadImageWithCornerRadiusAndCallback(mBaseActivity, true, 0,
                        false, 0, 0,
                        promoObject.getImageUrl(), headerRankImage.getWidth(), headerRankImage.getHeight(),
                        headerRankImage, 0, ScalingUtils.ScaleType.CENTER_CROP, 0);
            }
        } else {
            // Without promotion data, the first call sends an advertising request for the RANKING
            // location and records its id so onReceivedDataFromApi accepts the reply. Once
            // raffleResult has arrived, later calls only update the winners link.
            noResultLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            if (raffleResult == null) {
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().createProductAdvertisingRequest(AdvertisingLocationType.RANKING);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } else {
                updateNoPreviousWinnersText();
            }
        }
        // refreshRanking passes false here, so a manual re-render never queues a timer. A pending
        // request also blocks scheduling.
        if (!isRequestPending && allowRefresh) {
            scheduleRefresh();
        }


        try {
            if (scrollView != null) {
                // Posts a PromotionScrollToBottomRunnable to the scroll view to run 100 ms later,
                // after the view changes above.
                scrollView.postDelayed(new PromotionScrollToBottomRunnable(this), 100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
/**
 * Static accessors that take the fragment as an argument, exposing its fields and refreshPageData
 * to code outside the instance. setRequestPending is the only code that can set isRequestPending
 * to true.
 */
public static boolean setRequestPending(PromotionFragment fragment, boolean newValue) { fragment.isRequestPending = newValue; return newValue; }
public static VodiTextView getExpiresMinuteValueText(PromotionFragment fragment) { return fragment.expiresMinuteValueText; }
public static VodiTextView getExpiresSecLabelText(PromotionFragment fragment) { return fragment.expiresSecLabelText; }
public static VodiTextView getExpiresSecValueText(PromotionFragment fragment) { return fragment.expiresSecValueText; }
public static View getRootView(PromotionFragment fragment) { return fragment.mLayoutView; }
/**
 * Runs the same render as onResume with allowRefresh true, so it can also queue the next automatic
 * refresh.
 */
public static void triggerRefresh(PromotionFragment fragment) { fragment.refreshPageData(); }
public static boolean isOfferwallContestFor(PromotionFragment fragment) { return fragment.isOfferwallContest; }
public static HtmlConfirmDialog getTermsDialog(PromotionFragment fragment) { return fragment.termsDialog; }
public static CountDownTimer getCountDownTimer(PromotionFragment fragment) { return fragment.countDownTimer; }
/**
 * Replaces the promotion data without re-rendering; the next showRankingOrEmpty call uses it.
 */
public static PromoProductAdvertisingObject setPromoObject(PromotionFragment fragment, PromoProductAdvertisingObject promoObject) { fragment.promoObject = promoObject; return promoObject; }
public static CountDownTimer setCountDownTimer(PromotionFragment fragment, CountDownTimer timer) { fragment.countDownTimer = timer; return timer; }
/**
 * Sets the server time base that startCountdown and refreshRanking subtract from the end time.
 */
public static long setServerTimeOffset(PromotionFragment fragment, long offset) { fragment.serverTimeOffset = offset; return offset; }
public static NestedScrollView getScrollView(PromotionFragment fragment) { return fragment.scrollView; }
public static long getServerTimeOffset(PromotionFragment fragment) { return fragment.serverTimeOffset; }
public static VodiTextView getExpiresDayValueText(PromotionFragment fragment) { return fragment.expiresDayValueText; }
public static VodiTextView getExpiresDayLabelText(PromotionFragment fragment) { return fragment.expiresDayLabelText; }
public static VodiTextView getExpiresHourLabelText(PromotionFragment fragment) { return fragment.expiresHourLabelText; }
public static VodiTextView getExpiresHourValueText(PromotionFragment fragment) { return fragment.expiresHourValueText; }
public static VodiTextView getExpiresMinuteLabelText(PromotionFragment fragment) { return fragment.expiresMinuteLabelText; }

}
