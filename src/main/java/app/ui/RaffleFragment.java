/*
 * Shows the current raffle: its name, ticket count, image, a link to previous winners and a
 * countdown to its end in days, hours, minutes and seconds. onCreate registers for raffle and
 * previous-raffle events and marks a fetch as due. onResume then requests the raffle, and
 * onReceivedDataFromApi stores the reply and the server time before refreshRaffleView fills the
 * screen. With no raffle it shows the empty layout and requests the previous result instead. The
 * countdown counts from server time, not device time, and a CountdownStarter builds it; the static
 * accessors at the end give it the digit views and timer state.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.GiveAwaysActivity;
import com.valretia.zippie.entities.RaffleObject;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

public class RaffleFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    public TextView ticketsNameView, ticketsTitleView, ticketsNumberView, ticketsButton, termConditionView;
    public PixelatedSimpleDraweeView rankImageView;
    public AutoResizeTextView previousWinnersView, noPreviousWinnersView;
    public TextView dayFirstView, daySecondsView, dayTextView, hourFirstView, hourSecondsView,
            hourTextView, minuteFirstView, minuteSecondsView, minuteTextView, secondFirstView, secondSecondsView,
            secondTextView;
    /**
     * Only one timer is held. startCountdown cancels it before queueing a new one, and onDestroy
     * cancels and clears it.
     */
    public CountDownTimer countdownTimer;
    /**
     * End of the raffle as text in the pattern parsed by startCountdown. While it is empty, no
     * countdown starts.
     */
    public String endDate = "";
    public String currentTime = "";
    /**
     * Server clock in epoch milliseconds, parsed from the last raffle reply. It is 0 until a reply
     * parses and is set back to 0 on destroy.
     */
    public long serverTime = 0;
    public LinearLayout noResultLayout;
    public ScrollView raffleLayout;
    /**
     * True while the raffle must be fetched again on resume. It is set in onCreate and on every
     * click, and cleared when a raffle reply arrives.
     */
    public boolean needsRefresh;
    /**
     * Stays null when the host is not a GiveAwaysActivity; the click handlers check for null
     * before opening web pages.
     */
    public GiveAwaysActivity giveAwaysActivity;

    public RaffleObject previousRaffle, raffle;

    public RaffleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is only logged, which leaves giveAwaysActivity null.
        try{
            giveAwaysActivity = (GiveAwaysActivity) activity;
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.zpoint_dashboard_raffle_fragment_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        initialMainHeader();

        raffleLayout = (ScrollView) view.findViewById(R.id.zpoint_dashboard_raffle_lay_id);
        noResultLayout = (LinearLayout) view.findViewById(R.id.dashboard_raffle_no_result_id);
        // Both layouts start hidden; refreshRaffleView later shows exactly one of them, depending
        // on whether a raffle is held.
        raffleLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);

        ticketsNameView = (TextView ) view.findViewById(R.id.zpoint_dashboard_raffle_header_tickets_name_id);
        ticketsTitleView = (TextView ) view.findViewById(R.id.zpoint_dashboard_raffle_header_tickets_title_id);
        ticketsNumberView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_header_tickets_number_id);
        ticketsButton = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_header_get_tickets_btn_id);
        termConditionView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_term_condition_id);
        rankImageView = (PixelatedSimpleDraweeView) view.findViewById(R.id.zpoint_dashboard_raffle_rank_img_id);

        previousWinnersView = (AutoResizeTextView) view.findViewById(R.id.zpoint_dashboard_raffle_previous_month_winners_tv_id);
        noPreviousWinnersView = (AutoResizeTextView) view.findViewById(R.id.dashboard_raffle_no_previous_month_winners_tv_id);
        previousWinnersView.setVisibility(View.GONE);
        noPreviousWinnersView.setVisibility(View.GONE);

        dayFirstView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_day_value_first_id);
        daySecondsView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_day_value_seconds_id);
        dayTextView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_day_text_id);
        hourFirstView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_hour_value_first_id);
        hourSecondsView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_hour_value_seconds_id);
        hourTextView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_hour_text_id);
        minuteFirstView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_minute_value_first_id);
        minuteSecondsView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_minute_value_seconds_id);
        minuteTextView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_minute_text_id);
        secondFirstView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_second_value_first_id);
        secondSecondsView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_second_value_seconds_id);
        secondTextView = (TextView) view.findViewById(R.id.zpoint_dashboard_raffle_expires_second_text_id);

        // Each of the eight digit boxes gets the same scaled 80 by 110 size.
        Utils.setViewSizeScaled(dayFirstView, 80, 110);
        Utils.setViewSizeScaled(daySecondsView, 80, 110);
        Utils.setViewSizeScaled(hourFirstView, 80, 110);
        Utils.setViewSizeScaled(hourSecondsView, 80, 110);
        Utils.setViewSizeScaled(minuteFirstView, 80, 110);
        Utils.setViewSizeScaled(minuteSecondsView, 80, 110);
        Utils.setViewSizeScaled(secondFirstView, 80, 110);
        Utils.setViewSizeScaled(secondSecondsView, 80, 110);

        // Starts from zeros so no stale digits show before a countdown runs.
        resetCountdownDisplay();

        termConditionView.setOnClickListener(this);
        ticketsButton.setOnClickListener(this);
        previousWinnersView.setOnClickListener(this);
        noPreviousWinnersView.setOnClickListener(this);
        ticketsTitleView.setOnClickListener(this);
        ticketsNumberView.setOnClickListener(this);

        // Ticket count and image stay hidden until refreshRaffleView finds values for them.
        ticketsNumberView.setVisibility(View.GONE);
        rankImageView.setVisibility(View.GONE);

        Utils.setViewSizeScaled(rankImageView,980,670);
        Utils.setViewHeightScaled(ticketsButton,105);
        Utils.setViewHeightScaled(previousWinnersView,145);
        Utils.applyRegularFont(getActivity(), previousWinnersView, noPreviousWinnersView);
    }

    private void initialMainHeader() {
        setTitleToolbar(getString(R.string.raffle_user_raffle_title_str), 0);
        setActionLeftToolbar();
    }

    /**
     * Shows 0 in both digits of every unit, with each label taken from its plural resource for a
     * quantity of 1.
     */
    private void resetCountdownDisplay() {
        dayFirstView.setText("0");
        daySecondsView.setText("0");
        dayTextView.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_day, 1));
        hourFirstView.setText("0");
        hourSecondsView.setText("0");
        hourTextView.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour, 1));
        minuteFirstView.setText("0");
        minuteSecondsView.setText("0");
        minuteTextView.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_minute, 1));
        secondFirstView.setText("0");
        secondSecondsView.setText("0");
        secondTextView.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_second, 1));
    }

    /**
     * Works out the time left as the parsed end minus serverTime, not minus the device clock. For
     * example, an end 90000 ms past serverTime gives a diff of 90000, which is a countdown of 1
     * minute 30 seconds. Nothing happens while endDate is empty.
     */
    private void startCountdown() {
        if (!TextUtils.isEmpty(endDate)) {
            DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            try {
                Date endDateObj = dateFormatter.parse(this.endDate);

                final long diff = endDateObj.getTime() - this.serverTime;
                // A diff of 1 ms or less counts as ended: the display is zeroed and no timer
                // starts.
                if (diff <= 1) {
                    resetCountdownDisplay();

                } else {

                    // The old timer is cancelled first so that two timers never write to the same
                    // digit views.
                    if(countdownTimer != null) countdownTimer.cancel();

                    // CountdownStarter gets this fragment and the milliseconds left, and runs on
                    // the stage queue.
                    Utils.runOnStageQueue(new CountdownStarter(this, diff));
                }
            } catch (ParseException e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch sets needsRefresh, so the raffle is fetched again when the user comes back
        // to this screen.
        switch (v.getId()) {
            case R.id.zpoint_dashboard_raffle_term_condition_id: {
                needsRefresh = true;
                if (giveAwaysActivity != null) {
                    giveAwaysActivity.onStartNewFragmentWeb("RAFFLE_TERM_CONDITIONS", null, null);
                }
                break;
            }
            case R.id.zpoint_dashboard_raffle_header_get_tickets_btn_id: {
                needsRefresh = true;
                if (giveAwaysActivity != null) {
                    giveAwaysActivity.onStartNewFragmentWeb("RAFFLE_HOW_TO_GET_MORE", null, null);
                }
                break;
            }
            // The two previous-winners views open the same page.
            case R.id.zpoint_dashboard_raffle_previous_month_winners_tv_id:
            case R.id.dashboard_raffle_no_previous_month_winners_tv_id: {
                needsRefresh = true;
                if (giveAwaysActivity != null) {
                    giveAwaysActivity.onStartNewFragmentWeb("RAFFLE_PREVIOUS_MONTH_WINNERS", null, null);
                }
                break;
            }
            case R.id.zpoint_dashboard_raffle_header_tickets_title_id:
            case R.id.zpoint_dashboard_raffle_header_tickets_number_id: {
                needsRefresh = true;
                // Offline, the tap only shows a warning. needsRefresh stays set, so the next
                // resume retries the fetch.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    if (getActivity() != null) {
                        dismissLoadingDialog();
                        Utils.showNoConnectionWarning(mBaseActivity);
                    }
                    return;
                }
                // The tickets screen opens only once a raffle has loaded.
                if (raffle != null)
                    startFragment(RaffleTicketsFragment.class.getName(), null, true);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created fresh always fetches on its first resume.
        needsRefresh = true;
        // Registration here is paired with the unregister calls in onDestroy.
        EventBus.getInstance().register(this, EventBus.RAFFLE_EVENT);
        EventBus.getInstance().register(this, EventBus.PREVIOUS_RAFFLE_EVENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.RAFFLE_EVENT);
        EventBus.getInstance().unregister(this, EventBus.PREVIOUS_RAFFLE_EVENT);

        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();

        }

        // Clearing these means a later startCountdown finds no old timer and no old server clock.
        this.serverTime = 0;
        this.countdownTimer = null;
    }

    @Override
    public void onReceivedDataFromApi(int type, Bundle bundle, int requestId) {

        // Ids of 0 or less aren't valid requests of this fragment.
        if (requestId <= 0) {
            return;
        }
        // Only replies to requests in mRequestHashMap are handled. The id is removed first, so a
        // second delivery of the same reply is dropped.
        if (mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (type == EventBus.RAFFLE_EVENT) {
                // Cleared even when the reply is an error or empty, so a failed fetch isn't
                // retried on the next resume.
                needsRefresh = false;
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        ArrayList<RaffleObject> list = bundle.getParcelableArrayList("dataapiresult");
                        // Only the first raffle in the list is used. An empty or null list leaves
                        // any earlier raffle in place.
                        if (list != null && list.size() > 0 && list.get(0) != null) {
                            raffle = list.get(0);
                            if (raffle != null) {
                                currentTime = raffle.getCurrentTime();
                                endDate = raffle.getEndDate();

                                try {
                                    DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                                    // If currentTime can't be parsed, serverTime keeps its earlier
                                    // value.
                                    this.serverTime = dateFormatter.parse(currentTime).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        String title = getString(R.string.common_error_title);
                        CustomAlertDialog.newInstance(title, message).showFromActivity(mBaseActivity);
                    }
                }
                // Runs on success and on error alike. With no raffle held, it shows the empty
                // layout and asks for the previous result.
                refreshRaffleView();
                dismissLoadingDialog();
            } else if (type == EventBus.PREVIOUS_RAFFLE_EVENT) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        // The previous raffle arrives as a single parcelable, not as a list.
                        previousRaffle = bundle.getParcelable("dataapiresult");
                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        String title = getString(R.string.common_error_title);
                        CustomAlertDialog.newInstance(title, message).showFromActivity(mBaseActivity);
                    }
                }
                updatePreviousWinnersVisibility();
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If no fetch is due, the screen is redrawn from the data already held, which also
        // restarts the countdown.
        if (needsRefresh) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                if (getActivity() != null) {
                    dismissLoadingDialog();
                    Utils.showNoConnectionWarning(mBaseActivity);
                }
                // Returns without a request; needsRefresh stays true, so the next resume tries
                // again.
                return;
            }
            showLoadingDialog();

            AppRequest request = SdkRegistry.getInstance().getChat().requestRaffleInfo(AdvertisingLocationType.RAFFLE);
            if (request != null) {
                // The request is recorded so that onReceivedDataFromApi accepts its reply.
                mRequestHashMap.put(request.id, request);
            }
        } else
            refreshRaffleView();
    }

    private void updatePreviousWinnersVisibility() {
        // The no-previous-winners view shows only when the previous raffle says one exists and a
        // saved raffle result is non-empty; otherwise it is hidden.
        if (previousRaffle != null && previousRaffle.isHasPreviousRaffle() && !TextUtils.isEmpty(SaveData.getInstance().getRaffleResult())) {
            noPreviousWinnersView.setVisibility(View.VISIBLE);
        } else {
            noPreviousWinnersView.setVisibility(View.GONE);
        }
    }

    private void refreshRaffleView() {
        // Replies can arrive after the fragment is no longer active, and then its views are left
        // alone.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (raffle != null) {
            raffleLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);


            if (!TextUtils.isEmpty(raffle.getName())) {
                ticketsNameView.setVisibility(View.VISIBLE);
                ticketsNameView.setText(raffle.getName());
            } else {
                ticketsNameView.setVisibility(View.GONE);
            }

            // A count of 0 or less hides the number instead of showing 0.
            if (raffle.getRaffleTickets() > 0) {
                ticketsNumberView.setVisibility(View.VISIBLE);
                ticketsNumberView.setText(String.valueOf(raffle.getRaffleTickets()));
            } else {
                ticketsNumberView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(raffle.getImageUrl())) {
                rankImageView.setVisibility(View.VISIBLE);
                // The image is requested at the view's current width and height.
                Utils.loadImageWithCornerRadiusAndCallback(mBaseActivity, true, 0, false, 0, 0,
                        raffle.getImageUrl(), rankImageView.getWidth(),
                        rankImageView.getHeight(), rankImageView, 0, ScalingUtils.ScaleType.CENTER_CROP, 0);

            } else {
                rankImageView.setVisibility(View.GONE);
            }

            // Uses the same rule as updatePreviousWinnersVisibility, but applies it to the current
            // raffle and the previous-winners view.
            if (raffle.isHasPreviousRaffle() && !TextUtils.isEmpty(SaveData.getInstance().getRaffleResult())) {
                previousWinnersView.setVisibility(View.VISIBLE);
            } else {
                previousWinnersView.setVisibility(View.GONE);
            }

            // Called on every refresh; startCountdown cancels any running timer before queueing a
            // new one.
            startCountdown();

        } else {
            raffleLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);


            // The previous result is requested whenever previousRaffle is null. Once it is held,
            // later refreshes only update the link.
            if (previousRaffle == null) {
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().getRafflePreviousResult(AdvertisingLocationType.RAFFLE);

                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } else {
                updatePreviousWinnersVisibility();
            }
        }
    }

    // Static accessors for the countdown state and views.
    public static CountDownTimer getCountdownTimer(RaffleFragment fragment) {
        return fragment.countdownTimer;
    }

    public static long getServerTime(RaffleFragment fragment) {
        return fragment.serverTime;
    }

    public static TextView getMinuteSecondsView(RaffleFragment fragment) {
        return fragment.minuteSecondsView;
    }

    public static TextView getSecondFirstView(RaffleFragment fragment) {
        return fragment.secondFirstView;
    }

    public static TextView getSecondSecondsView(RaffleFragment fragment) {
        return fragment.secondSecondsView;
    }

    public static TextView getSecondTextView(RaffleFragment fragment) {
        return fragment.secondTextView;
    }

    public static View getLayoutViewOf(RaffleFragment fragment) {
        return fragment.mLayoutView;
    }

    public static void resetCountdownDisplayOf(RaffleFragment fragment) {
        fragment.resetCountdownDisplay();
    }

    public static TextView getDayFirstView(RaffleFragment fragment) {
        return fragment.dayFirstView;
    }

    public static TextView getDaySecondsView(RaffleFragment fragment) {
        return fragment.daySecondsView;
    }

    public static TextView getDayTextView(RaffleFragment fragment) {
        return fragment.dayTextView;
    }

    public static TextView getHourFirstView(RaffleFragment fragment) {
        return fragment.hourFirstView;
    }

    public static TextView getHourSecondsView(RaffleFragment fragment) {
        return fragment.hourSecondsView;
    }

    public static TextView getHourTextView(RaffleFragment fragment) {
        return fragment.hourTextView;
    }

    public static TextView getMinuteTextView(RaffleFragment fragment) {
        return fragment.minuteTextView;
    }

    public static TextView getMinuteFirstView(RaffleFragment fragment) {
        return fragment.minuteFirstView;
    }

    /**
     * Returns the timer it stored, so a caller can assign it and use it in one expression.
     */
    public static CountDownTimer setCountdownTimer(RaffleFragment fragment, CountDownTimer timer) {
        fragment.countdownTimer = timer;
        return timer;
    }

    /**
     * Returns the time it stored, so a caller can assign it and use it in one expression.
     */
    public static long setServerTime(RaffleFragment fragment, long time) {
        fragment.serverTime = time;
        return time;
    }
}
