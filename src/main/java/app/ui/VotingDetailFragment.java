/*
 * Shows the detail screen for one voting round that is passed in through the fragment arguments: a
 * collapsing header, a countdown to the round's start or end, sponsor strips, and a contestant
 * list served by one of two adapters chosen by the round's voting type. onCreate reads the round,
 * indexes its products by upper-cased description, parses the server's current time, starts
 * billing setup and registers for three event bus types; initView builds the views, and every
 * onResume binds the round data onto them. Selection changes arrive through the static bridges and
 * set hasSelectedVotes, votesComplete and selectedProduct, which drive the vote bar. Tapping vote
 * either sends a free vote request or creates a paid order; an accepted order leads to a billing
 * inventory query, and server replies come back by request id through onReceivedDataFromApi.
 * onDestroy undoes the registrations, cancels the timer and disposes the billing helper.
 */
package app.ui;

import app.api.billing.Purchase;
import app.notify.EventBus;
import app.ui.dialog.HtmlConfirmDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.MissUniverseVotingActivity;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.entities.VotingProductBean;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.VotingRoundType;
import com.valretia.zippie.enums.VotingSelectType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.playbilling.IabHelper;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.HeaderView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.recycleritemdecoration.OwnStickerDividerItemDecoration;
import com.valretia.zippie.views.recycleritemdecoration.VotingEventSponsorDividerItemDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.SdkRegistry;
import app.comparators.VotingContestantDescriptionComparator;
import app.comparators.VotingContestantNameComparator;
import app.ui.adapter.SponsorsAdapter;
import app.ui.adapter.VotingAdapter;
import app.ui.adapter.VotingContestantAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.DateUtils;
import app.util.FragmentUtils;

/**
 * Acts as its own click listener for the vote bar and the two sort boxes, its own app bar offset
 * listener, and an event bus listener. Most state is held in public fields, and the static methods
 * at the end of the class give code that holds only a fragment reference a way to read and write
 * that state and to reach the private methods.
 */
public class VotingDetailFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, EventBus.EventListener {
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    /**
     * Starts false, so the first offset callback below full collapse hides toolbarHeader and sets
     * this to true; onOffsetChanged then toggles it once per crossing of the fully collapsed
     * point.
     */
    public boolean toolbarHidden = false;
    /**
     * Remembers whether the bar was fully collapsed, so onResume can show toolbarHeader again
     * after bindVotingRound.
     */
    public boolean toolbarCollapsed;

    public HeaderView floatHeader, toolbarHeader;
    /**
     * Set only in onCreate from the "key_message_object_v2" argument. initView calls isFree() on
     * it without a null check, so the arguments need to carry the round before the view is built.
     */
    public VotingRoundResponseObject votingRound;
    /**
     * Set true in onCreate; setupRoundCountdown sets it false when the server time is before the
     * round start, and bindVotingRound reads it to decide whether the sort row is shown.
     */
    public boolean votingOpen;
    /**
     * Server time in epoch milliseconds, parsed in onCreate from the round's current-time string.
     * Countdowns are measured from it rather than from the device clock; it stays 0 if parsing
     * fails and is reset to 0 in onDestroy.
     */
    public long currentTime = 0;

    public TextView closingText;
    public TextView titleText;
    public TextView limitContentText;
    public CheckBox sortNameCheckBox;
    public CheckBox sortTitleCheckBox;
    public LinearLayout roundSponsoredLayout;
    public LinearLayout eventSponsoredLayout;
    public RecyclerView roundSponsorRecycler;
    public RecyclerView eventSponsorRecycler;
    public SponsorsAdapter roundSponsorAdapter;
    public SponsorsAdapter eventSponsorAdapter;

    public TextView expiresDayFirstText, expiresDaySecondText, expiresDayText;
    public TextView expiresHourFirstText, expiresHourSecondText, expiresHourText;
    public TextView expiresMinuteFirstText, expiresMinuteSecondText, expiresMinuteText;
    public TextView expiresSecondFirstText, expiresSecondSecondText, expiresSecondText;

    public PixelatedSimpleDraweeView avatarImage;
    public View spaceView;
    public View voteLayout;
    public LinearLayout voteCastLayout;
    public TextView voteButton;
    public TextView voteAmountText;
    /**
     * Together with votesComplete, this is passed to updateVoteButton: this flag decides whether
     * the vote bar is visible, votesComplete whether it can be tapped.
     */
    public boolean hasSelectedVotes = false;
    public boolean votesComplete = false;
    /**
     * True only when the round reports it has not been voted on; it is passed to the adapters as
     * their open or checkbox flag and is forced to false when a countdown ends.
     */
    public boolean notVotedYet = false;
    /**
     * Only one timer is kept; startCountdown cancels the previous one before posting a new start,
     * and onDestroy cancels it.
     */
    public CountDownTimer countDownTimer;
    public VotingContestantAdapter defaultAdapter;
    public VotingAdapter pollAdapter;
    public RecyclerView contestantRecycler;
    /**
     * Limits the voted-message popup to one showing per onCreate, although updateVoteState runs on
     * every resume.
     */
    public boolean messageShown = false;

    public IabHelper billingHelper;
    /**
     * Written from outside through setBillingReady and setBillingError; queryInventory reads both
     * to decide whether to query or which error text to show.
     */
    public boolean billingReady = false;
    public String billingError = "";
    /**
     * Latest order from an ORDER_EVENT reply. Its TxId goes into the purchase payload, and
     * isPurchaseOfAccount rebuilds that payload from it later.
     */
    public OrderObject order;
    /**
     * Chosen in updateSelectedProduct. Its product code goes into the paid order request and its
     * name into launchPurchaseFlow; it keeps its previous value when no matching product is found.
     */
    public VotingProductBean selectedProduct;
    /**
     * Keys are product descriptions upper-cased with the default locale. When two products share a
     * description, the first in the round's list is kept.
     */
    public HashMap<String, VotingProductBean> productsByDescription = new HashMap<>();

    /**
     * Builds the views in a fixed order: the toolbar first, because the headers it finds are used
     * by the later binds; then the vote bar; then the hidden sort, countdown and sponsor sections;
     * then the avatar; and finally the contestant list with its adapter. The round's data is not
     * bound here; onResume does that through bindVotingRound.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);

        initToolbar(layoutView);

        layoutView.destroyDrawingCache();

        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        int deviceHeight = SaveData.getInstance().getDeviceHeight();

        contestantRecycler = (RecyclerView) layoutView.findViewById(R.id.voting_list_miss_id);

        spaceView = layoutView.findViewById(R.id.voting_view_space_id);

        voteCastLayout = (LinearLayout) layoutView
                .findViewById(R.id.voting_list_miss_button_vote_cast_lay_id);
        voteButton = (TextView) layoutView.findViewById(R.id.voting_list_miss_button_vote_id);
        voteAmountText = (TextView) layoutView.findViewById(R.id.voting_list_miss_button_vote_amount_id);

        voteCastLayout.setOnClickListener(this);

        // A free round gets a shorter bar (scaled height 145) with no price line; a paid round
        // gets height 200 so the amount text fits.
        if (votingRound.isFree()) {
            Utils.setScaledHeight(voteCastLayout, 145);
            voteAmountText.setVisibility(View.GONE);
        } else {
            Utils.setScaledHeight(voteCastLayout, 200);
            voteAmountText.setVisibility(View.VISIBLE);
        }

        voteLayout = layoutView
                .findViewById(R.id.voting_list_miss_button_vote_lay_id);
        titleText = (TextView) layoutView.findViewById(R.id.voting_title_tv_id);
        closingText = (TextView) layoutView.findViewById(R.id.voting_closing_tv_id);

        limitContentText = (TextView) layoutView.findViewById(R.id.voting_limit_content_tv_id);

        sortNameCheckBox = (CheckBox) layoutView.findViewById(R.id.voting_sort_name_chb_id);
        sortNameCheckBox.setOnClickListener(this);

        sortTitleCheckBox = (CheckBox) layoutView.findViewById(R.id.voting_sort_title_chb_id);
        sortTitleCheckBox.setOnClickListener(this);

        // Both rows start hidden. bindVotingRound and setupRoundCountdown show them once the round
        // data and its dates are known.
        mLayoutView.findViewById(R.id.voting_sort_content_lay_id).setVisibility(View.GONE);
        mLayoutView.findViewById(R.id.voting_expires_date_lay_id).setVisibility(View.GONE);

        // Both flags are still false at this point, so the vote bar and its spacer start hidden
        // and the cast button starts disabled.
        updateVoteButton(hasSelectedVotes, votesComplete);

        roundSponsoredLayout = (LinearLayout) layoutView.findViewById(R.id.voting_sponsored_lay_id);
        // Each sponsor section stays hidden unless bindRoundSponsors or bindEventSponsors receives
        // a non-empty list.
        roundSponsoredLayout.setVisibility(View.GONE);
        roundSponsorRecycler = (RecyclerView) layoutView.findViewById(R.id.round_sponsor_recycler_view);
        VodiLinearLayoutManager sponsorLayoutManager = new VodiLinearLayoutManager(mBaseActivity, LinearLayoutManager.HORIZONTAL, false);
        roundSponsorRecycler.setLayoutManager(sponsorLayoutManager);
        OwnStickerDividerItemDecoration dividerItemDecoration = new OwnStickerDividerItemDecoration(MetricUtils.dpToPx(5));
        roundSponsorRecycler.addItemDecoration(dividerItemDecoration);
        roundSponsorRecycler.setHasFixedSize(true);

        eventSponsoredLayout = (LinearLayout) layoutView.findViewById(R.id.voting_event_sponsored_lay_id);
        eventSponsoredLayout.setVisibility(View.GONE);
        eventSponsorRecycler = (RecyclerView) layoutView.findViewById(R.id.event_sponsor_recycler_view);
        VodiLinearLayoutManager eventSponsorLayoutManager = new VodiLinearLayoutManager(mBaseActivity, LinearLayoutManager.HORIZONTAL, false);
        eventSponsorRecycler.setLayoutManager(eventSponsorLayoutManager);
        VotingEventSponsorDividerItemDecoration eventSponsorDividerDecoration = new VotingEventSponsorDividerItemDecoration(MetricUtils.dpToPx(5));
        eventSponsorRecycler.addItemDecoration(eventSponsorDividerDecoration);
        eventSponsorRecycler.setHasFixedSize(true);

        avatarImage = (PixelatedSimpleDraweeView) layoutView.findViewById(R.id.voting_detail_avatar_image_id);

        avatarImage.getLayoutParams().width = deviceWidth;
        // The avatar covers half the screen height plus, on Lollipop and later, the status bar
        // height. For example, a height of 1920 with a 63 pixel status bar gives 960 + 63 = 1023.
        avatarImage.getLayoutParams().height = deviceHeight * 50 / 100 + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Utils.getStatusBarHeight() : 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout frameAvatar = (FrameLayout) mLayoutView.findViewById(R.id.voting_frame_avatar_id);
            FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) frameAvatar.getLayoutParams();
            // A negative top margin of the status bar height pulls the avatar frame up under the
            // translucent status bar that setTranslucentStatus turns on, so the extra height added
            // above fills that area.
            mlp.setMargins(0, -Utils.getStatusBarHeight(), 0, 0);
        }

        initCountdownViews(layoutView);

        Utils.setScaledHeight(spaceView, 270);

        // With nested scrolling off, this list does not send nested scroll events to the
        // coordinator.
        contestantRecycler.setNestedScrollingEnabled(false);
        VodiLinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        contestantRecycler.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list; bindVotingRound fills it with the round's
        // contestants on resume.
        ArrayList<VotingContestantBeanObject> data = new ArrayList<>();
        // A DEFAULT round uses the contestant adapter, and a POLL round with RADIO or CHECKBOX
        // selection uses the poll adapter. Any other combination leaves both adapter fields null,
        // which every later branch checks before use.
        if (votingRound.getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType()) {
            defaultAdapter = new VotingContestantAdapter(mBaseActivity);
            defaultAdapter.setContestants(data);
            contestantRecycler.setAdapter(defaultAdapter);
            // The listener object is given this fragment, so it can act on it through the static
            // bridges below.
            defaultAdapter.setListener(new VotingContestantListener(this));
        } else if (votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
            if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType()
                    || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                pollAdapter = new VotingAdapter(mBaseActivity);
                pollAdapter.setItems(data);
                contestantRecycler.setAdapter(pollAdapter);
                pollAdapter.setChangeListener(new PlayerStateListener(this));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (billingHelper != null){
            billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voting_list_miss_button_vote_cast_lay_id:
                try {
                    ArrayList<VotingContestantBeanObject> contestantBeanObjects = new ArrayList<>();

                    List<VotingContestantBeanObject> contestantBeen = null;
                    if (votingRound.getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType()) {
                        if (defaultAdapter != null) {
                            contestantBeen = defaultAdapter.getContestants();
                        }
                    } else if (votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
                        if ((votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) && pollAdapter != null) {
                            contestantBeen = pollAdapter.getItems();
                        }
                    }

                    // With no adapter, or an adapter holding no contestants, the list stays empty
                    // and no request is sent.
                    if (contestantBeen != null && contestantBeen.size() > 0) {

                        for (VotingContestantBeanObject contestantBeanObject : contestantBeen) {
                            if (contestantBeanObject.getVoteCount() > 0) {
                                contestantBeanObjects.add(contestantBeanObject);
                            }
                        }
                    }

                    // The loading dialog cannot be cancelled; onReceivedDataFromApi dismisses it
                    // when the reply for this request id arrives.
                    if (contestantBeanObjects.size() > 0) {
                        showLoadingDialogNotCancel();

                        if (votingRound.isFree()) {
                            // A free round sends the chosen contestants at once. The request id
                            // goes into mRequestHashMap so that the reply, a VOTE_EVENT, can be
                            // matched.
                            AppRequest request = SdkRegistry.getInstance().getChat().createVotingEventRequest(votingRound, contestantBeanObjects);
                            if (request != null) {
                                mRequestHashMap.put(request.id, request);
                            }
                        } else {
                            // Country code without its plus sign followed by the phone number, for
                            // example "+84" and "912345678" give "84912345678".
                            String phone = SaveData.getInstance().getCountryCode().replace("+", "") + SaveData.getInstance().getPhoneNumber();
                            // A paid round first creates an order from the account id, the event
                            // and round ids as strings, the phone and the selected product code.
                            // Its reply arrives as an ORDER_EVENT, and the contestants are not
                            // sent at this step.
                            AppRequest request = SdkRegistry.getInstance().getChat().makeVotingOrder(SaveData.getInstance().getAccountId(),
                                    votingRound.getEventId() + "",
                                    votingRound.getRoundId() + "",
                                    phone,
                                    selectedProduct.getProductCode()
                            );

                            if (request != null) {
                                mRequestHashMap.put(request.id, request);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Swaps the two check drawables so only the name box looks chosen, then sorts a copy
            // of the round's contestants. The round's own list keeps its order, while the copy
            // holds the same bean objects, so vote counts set on them are kept.
            case R.id.voting_sort_name_chb_id:
                if (votingRound != null && votingRound.getContestants() != null && votingRound.getContestants().size() > 0) {
                    sortTitleCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.common_check_box_none_choose_icon_dra));
                    sortNameCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.common_check_choose_icon_dra));

                    List<VotingContestantBeanObject> futureContestantList = new ArrayList<>();

                    // With this copy, the name order reaches only the adapter and votingRound's
                    // list stays unsorted.
                    futureContestantList.addAll(votingRound.getContestants());

                    Collections.sort(futureContestantList, new VotingContestantNameComparator());

                    if (votingRound.getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType()) {
                        if (defaultAdapter != null) {
                            defaultAdapter.setContestants(futureContestantList);
                        }
                    } else if (votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
                        if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                            if (pollAdapter != null) {
                                pollAdapter.setItems(futureContestantList);
                            }
                        }
                    }
                }
                break;

            // Same as the name sort, but with the description comparator and with the drawables
            // swapped the other way.
            case R.id.voting_sort_title_chb_id:
                if (votingRound != null && votingRound.getContestants() != null && votingRound.getContestants().size() > 0) {
                    sortNameCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.common_check_box_none_choose_icon_dra));
                    sortTitleCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.common_check_choose_icon_dra));

                    List<VotingContestantBeanObject> futureContestantList = new ArrayList<>();

                    futureContestantList.addAll(votingRound.getContestants());

                    Collections.sort(futureContestantList, new VotingContestantDescriptionComparator());

                    if (votingRound.getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType()) {
                        if (defaultAdapter != null) {
                            defaultAdapter.setContestants(futureContestantList);
                        }
                    } else if (votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
                        if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                            if (pollAdapter != null) {
                                pollAdapter.setItems(futureContestantList);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBilling();
        EventBus.getInstance().register(this, EventBus.ORDER_EVENT);
        EventBus.getInstance().register(this, EventBus.IN_APP_ORDER_CONTINUE);

        votingOpen = true;
        messageShown = false;

        // Turns on hardware acceleration for the whole activity window.
        mBaseActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        EventBus.getInstance().register(this, EventBus.VOTE_EVENT);
        setTranslucentStatus(true);
        // Without the argument, votingRound stays null, currentTime stays 0 and notVotedYet stays
        // false.
        if (getArguments() != null && getArguments().containsKey("key_message_object_v2")) {
            votingRound = (VotingRoundResponseObject) getArguments().getParcelable("key_message_object_v2");
            try {
                if (votingRound.getListProduct() != null && votingRound.getListProduct().size() > 0) {
                    productsByDescription = new HashMap<>();
                    for (VotingProductBean product : votingRound.getListProduct()) {
                        // Only the first product for each upper-cased description is stored, so
                        // the map holds one product for each distinct description.
                        if (!productsByDescription.containsKey(product.getDescription().toUpperCase(Locale.getDefault()))) {
                            productsByDescription.put(product.getDescription().toUpperCase(Locale.getDefault()), product);
                        }
                    }
                }

                // Expects the server format with a numeric offset such as "+0700", in the US
                // locale so that parsing does not depend on device settings.
                SimpleDateFormat subFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

                Date date = subFormatter.parse(votingRound.getCurrentTime());
                currentTime = date.getTime();
                // If building the map or parsing the time throws, this line is skipped and
                // notVotedYet keeps its default of false.
                notVotedYet = votingRound.isIsVoted() ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.ORDER_EVENT);
        EventBus.getInstance().unregister(this, EventBus.IN_APP_ORDER_CONTINUE);

        EventBus.getInstance().unregister(this, EventBus.VOTE_EVENT);
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        currentTime = 0;
        countDownTimer = null;
        hideMainHeader(false);
        setTranslucentStatus(false);
        if (billingHelper != null){
            billingHelper.dispose();
            billingHelper = null;
        }
        setupListener = null;
        purchaseListener = null;
        firstConsumeListener = null;
        secondConsumeListener = null;
        queryListener = null;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxOffset = appBarLayout.getTotalScrollRange();
        float percentage = (float)Math.abs(verticalOffset) / (float)maxOffset;
        if (percentage == 1f && toolbarHidden) {
            toolbarCollapsed = true;
            toolbarHeader.setVisibility(View.VISIBLE);
            toolbarHidden = !toolbarHidden;

        } else if (percentage < 1f && !toolbarHidden) {
            toolbarHeader.setVisibility(View.GONE);
            toolbarHidden = !toolbarHidden;
            toolbarCollapsed = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow sends the host activity's back press; the result of the
        // superclass is still returned for every item.
        if (item.getItemId() == android.R.id.home) {
            mBaseActivity.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceivedDataFromApi(int dataType, Bundle data, int responseId) {
        if (responseId > 0) {
            if (mRequestHashMap == null || mRequestHashMap.get(responseId) == null) {
                return;
            }

            mRequestHashMap.remove(responseId);

            // A successful vote opens the success screen on the host activity, but only when the
            // host is the voting activity class checked here. Any other status shows the server's
            // message in an error dialog.
            if (dataType == EventBus.VOTE_EVENT) {
                dismissLoadingDialogNotCancel();

                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        //get result object
                        ResponseResult mResponseResult = data.getParcelable("dataapiresult");
                        if (mResponseResult != null) {
                            if (ResponseCodeType.fromCode(mResponseResult.getStatusCode()) == ResponseCodeType.SUCCESS) {
                                //find correctly fragment and update UI for it
                                if (getActivity() != null) {
                                    if (getActivity() instanceof MissUniverseVotingActivity) {

                                        ((MissUniverseVotingActivity) getActivity()).startVotingDetailSuccessFragment(mResponseResult.getMessages());
                                    }
                                }
                            } else {
                                String errorMessage = mResponseResult.getMessages();
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage).showFromActivity(mBaseActivity);
                            }
                        } else {
                            // A missing result object gets the generic server error text.
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), getString(R.string.common_server_error_str)).showFromActivity(mBaseActivity);
                        }

                    } else if (data.containsKey("key_message_error")) {
                        // get error message from other events, simple show it
                        String errorMessage = data.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage).showFromActivity(mBaseActivity);
                    }
                }
            } else if (dataType == EventBus.ORDER_EVENT) {
                dismissLoadingDialogNotCancel();
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        List<Parcelable> resultList = data.getParcelableArrayList("dataapiresult");
                        if (resultList != null && resultList.size() > 0) {
                            if (resultList.get(0) instanceof ResponseResult) {
                                ResponseResult mResponseResult = (ResponseResult) resultList.get(0);

                                if (resultList.size() > 1 && resultList.get(1) instanceof OrderObject) {
                                    // order is replaced only when the second element is an
                                    // OrderObject, so a reply without one leaves the previous
                                    // order in place.
                                    order = (OrderObject) resultList.get(1);
                                }

                                // Status type code 1 with a payment status of SUCCESS or
                                // PAYMENT_PROCESSING and at least one payment moves on to the
                                // billing inventory query. Any other payment status shows the
                                // cannot-make-payment text.
                                if (mResponseResult.getStatus().getTypeCode() == 1) {
                                    if (order.getPaymentStatus() == PaymentStatus.SUCCESS || order.getPaymentStatus() == PaymentStatus.PAYMENT_PROCESSING) {
                                        if (order != null && order.getPayments() != null && order.getPayments().size() > 0) {
                                            queryInventory();
                                        }
                                    } else {
                                        showAlertError(getString(R.string.cannot_make_payment));
                                    }

                                } else {
                                    // When the status is not 1, an error is shown only if the
                                    // server sent a message; an empty message closes the dialog
                                    // with no alert.
                                    if (!TextUtils.isEmpty(mResponseResult.getMessages())) {
                                        showAlertError(mResponseResult.getMessages());
                                    }
                                }
                            }
                        } else {
                            // A null or empty result list is treated as a failed payment.
                            showAlertError(getString(R.string.cannot_make_payment));
                        }
                    } else if (data.containsKey("key_message_error")) {
                        // get error message from other events, simple show it
                        String errorMessage = data.getString("key_message_error");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            showAlertError(errorMessage);
                        }
                    }
                }
            } else if (dataType == EventBus.IN_APP_ORDER_CONTINUE) {
                dismissLoadingDialogNotCancel();
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        List<Parcelable> resultList = data.getParcelableArrayList("dataapiresult");
                        if (resultList != null && resultList.size() > 0 && resultList.get(0) instanceof ResponseResult) {
                            ResponseResult mResponseResult = (ResponseResult) resultList.get(0);
                            OrderObject paymentTransaction = null;

                            if (resultList.size() > 1 && resultList.get(1) instanceof OrderObject) {
                                paymentTransaction = ((OrderObject) resultList.get(1));
                            }

                            if (mResponseResult.getStatus().getTypeCode() == 1 && paymentTransaction != null) {
                                if (getActivity() != null) {
                                    if (getActivity() instanceof MissUniverseVotingActivity) {
                                        ((MissUniverseVotingActivity) getActivity()).startVotingDetailSuccessFragment(mResponseResult.getMessages());
                                    }
                                }

                            } else {

                                if (!TextUtils.isEmpty(mResponseResult.getMessages())) {
                                    showAlertError(mResponseResult.getMessages());
                                } else {
                                    showAlertError(getString(R.string.cannot_make_payment));
                                }
                            }
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String errorMessage = data.getString("key_message_error");
                        showAlertError(errorMessage);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (votingRound != null) {
            bindVotingRound();
            if (toolbarCollapsed) {
                toolbarHeader.setVisibility(View.VISIBLE);
            }
        }
        hideMainHeader(true);
        setTranslucentStatus(true);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.voting_detail_screen_lay;
    }

    /**
     * Moves the app bar from code by calling its behavior's pre-scroll with a vertical delta of
     * offset; a positive delta scrolls the bar toward collapsed. It does nothing when there is no
     * app bar or behavior.
     */
    private void scrollAppBar(int offset) {
        if (appBarLayout != null) {
            CoordinatorLayout.LayoutParams params =
                    (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior != null) {
                AppBarLayout.Behavior appBarLayoutBehaviour = (AppBarLayout.Behavior) behavior;
                appBarLayoutBehaviour.onNestedPreScroll(coordinatorLayout
                        , appBarLayout, null, 0, offset, new int[]{0, 0});
            }
        }
    }

    // Turns the <v> markers of a message into highlighted HTML text
    private String formatHighlight(String data) {
        // For example, "<v>5</v> votes" becomes "<font color='#ef6c00'>5</font> votes" after
        // normalizeText. Both patterns have no regex metacharacters, so replaceAll matches them
        // literally.
        return Utils.normalizeText(data).replaceAll("<v>", "<font color='#ef6c00'>").replaceAll("</v>", "</font>");
    }

    public boolean isBillingReady() {
        return billingReady;
    }

    /**
     * When setup has succeeded, starts an async inventory query whose result goes to
     * purchaseListener. An async operation already in progress shows a busy alert instead. Before
     * setup has succeeded, the stored billing error is shown, or the generic payment error when
     * none was stored.
     */
    public void queryInventory() {
        if (billingReady) {
            try {
                billingHelper.queryInventoryAsync(purchaseListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                showAlertError(getString(R.string.vodi_out_another_operation_progress));
            }
        } else {
            if (!TextUtils.isEmpty(billingError)){
                showAlertError(billingError);
            } else {
                showAlertError(getString(R.string.cannot_make_payment));
            }
        }
    }

    /**
     * These listeners are created during instance initialisation, before onCreate, so
     * setupListener already exists when setupBilling passes it to startSetup. Each gets this
     * fragment and is nulled in onDestroy.
     */
    public IabHelper.OnIabSetupFinishedListener setupListener = new IabSetupListener(this);

    /**
     * Passed to queryInventoryAsync in queryInventory.
     */
    public IabHelper.QueryInventoryFinishedListener purchaseListener = new InventoryQueryListener(this);

    public IabHelper.OnConsumeFinishedListener firstConsumeListener = new VotingConsumeThenPurchaseListener(this);

    public IabHelper.OnConsumeFinishedListener secondConsumeListener = new ConsumeFinishedListener(this);

    /**
     * Passed to launchPurchaseFlow in launchPurchase.
     */
    public IabHelper.OnIabPurchaseFinishedListener queryListener = new PurchaseFinishedListener(this);

    /**
     * Rebuilds the payload that launchPurchase attaches, holding the account id and, when an order
     * is stored, its TxId, and compares the two strings ignoring case. A match needs the same keys
     * in the same order and the same order as at launch; a null payload gives false.
     */
    private boolean isPurchaseOfAccount(Purchase mPurchase) {
        String accountOrder = mPurchase.getDeveloperPayload();
        //Check Account Id with this order
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("AcctId", SaveData.getInstance().getAccountId());
            if (order != null) {
                jsonObject.accumulate("TxId", order.getTxId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString().equalsIgnoreCase(accountOrder);
    }

    /**
     * Shows the non-cancellable loading dialog and sends the purchase details with the round as
     * one request. The id goes into mRequestHashMap so onReceivedDataFromApi can match the reply.
     */
    private void submitPaidVote(String orderId, String productId, String purchaseToken, String signature, String originalJson, String developerPayload) {
        showLoadingDialogNotCancel();
        ArrayList<VotingContestantBeanObject> contestantBeanObjects = new ArrayList<>();
        if (votingRound.getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType()) {
            if (defaultAdapter != null) {
                defaultAdapter.getContestants();
            }
        } else if (votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
            if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                if (pollAdapter != null) {
                    pollAdapter.getItems();
                }
            }
        }
        AppRequest request = SdkRegistry.getInstance().getChat().buildVotingRequest(orderId, productId, purchaseToken,
                signature, originalJson, developerPayload, votingRound, contestantBeanObjects);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Creates the billing helper from the base activity and the public key, and starts its async
     * setup; setupListener receives the result.
     */
    private void setupBilling() {
        String base64EncodedPublicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER";

        // Create the helper with our context and the public key
        ZippiLog.e("Billing::Creating IAB helper.");
        billingHelper = new IabHelper(mBaseActivity, base64EncodedPublicKey);

        // enable debug logging
        billingHelper.enableDebugLogging(true);

        // Start setup
        ZippiLog.e("Billing::Starting setup.");
        billingHelper.startSetup(setupListener);
    }

    /**
     * Starts the purchase of the selected product with request code 10001, which onActivityResult
     * hands back to the helper. The payload JSON carries the account id and, when an order exists,
     * its TxId; isPurchaseOfAccount compares against that same form.
     */
    private void launchPurchase() {
        try {
            JSONObject extraObject = new JSONObject();
            try {
                extraObject.accumulate("AcctId", SaveData.getInstance().getAccountId());
                if (order != null) {
                    extraObject.accumulate("TxId", order.getTxId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            billingHelper.launchPurchaseFlow(mBaseActivity
                    , selectedProduct == null ? "" : selectedProduct.getName()
                    , 10001
                    , queryListener
                    , extraObject.toString());
        } catch (IabHelper.IabAsyncInProgressException e) {
            // Thrown when another billing operation is still running; the user sees a busy message
            // and no purchase starts.
            Utils.showMessage(mBaseActivity, getString(R.string.vodi_out_another_operation_progress));
        }
    }

    /**
     * A fresh adapter is built on every bind. Image size is 170/1080 of the device width, for
     * example 1080 gives 170 and 720 gives 113 after integer division.
     */
    private void bindEventSponsors(List<VotingContestantBeanObject> sponsors) {
        if (sponsors != null && sponsors.size() > 0) {
            eventSponsoredLayout.setVisibility(View.VISIBLE);
            eventSponsorAdapter = new SponsorsAdapter(mBaseActivity);
            eventSponsorAdapter.setSponsors(sponsors);
            eventSponsorAdapter.setImageSize(170 * SaveData.getInstance().getDeviceWidth() / 1080);
            eventSponsorRecycler.setAdapter(eventSponsorAdapter);

        } else {
            eventSponsoredLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the event sponsors but with 130/1080 of the width, for example 720 gives 86.
     */
    private void bindRoundSponsors(List<VotingContestantBeanObject> sponsors) {
        if (sponsors != null && sponsors.size() > 0) {
            roundSponsoredLayout.setVisibility(View.VISIBLE);
            roundSponsorAdapter = new SponsorsAdapter(mBaseActivity);
            roundSponsorAdapter.setSponsors(sponsors);
            roundSponsorAdapter.setImageSize(130 * SaveData.getInstance().getDeviceWidth() / 1080);
            roundSponsorRecycler.setAdapter(roundSponsorAdapter);
        } else {

            roundSponsoredLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once when the fragment is not active. Otherwise it shows either the data layout
     * or the empty layout and binds, in order, the vote state, header dates, countdown, both
     * sponsor strips, the list with its adapter settings, the banner and the title.
     */
    private void bindVotingRound() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (votingRound != null) {
            mLayoutView.findViewById(R.id.voting_detail_no_data_lay_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.voting_detail_have_data_lay_id).setVisibility(View.VISIBLE);

            updateVoteState();
            SimpleDateFormat subFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

            String toDate = "";

            try {
                // Dates are shown as "MMM dd". A date that fails to parse leaves an empty string,
                // so the subtitle can read " - " with one or both sides empty.
                toDate = DateUtils.formatDate(subFormatter.parse(votingRound.getEventEndDate()), "MMM dd");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String fromDate = "";
            try {
                fromDate = DateUtils.formatDate(subFormatter.parse(votingRound.getEventStartDate()), "MMM dd");
            } catch (Exception e) {
                e.printStackTrace();
            }

            bindHeader(votingRound.getEventName(), fromDate + " - " + toDate);

            // Round type 2 hides the countdown row; any other type sets up the countdown.
            if (votingRound.getRoundType() != 2) {
                setupRoundCountdown();
            } else {
                mLayoutView.findViewById(R.id.voting_expires_date_lay_id).setVisibility(View.GONE);
            }

            bindRoundSponsors(votingRound.getRoundSponsors());
            bindEventSponsors(votingRound.getEventSponsors());

            if (votingRound.getContestants() != null && votingRound.getContestants().size() > 0) {
                // Shows the sort row only while voting is open and the list is not a RADIO or
                // CHECKBOX poll, the same rule as in showVotingContent.
                if (votingOpen) {
                    if (votingRound != null && votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
                        if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                            mLayoutView.findViewById(R.id.voting_sort_content_lay_id).setVisibility(View.GONE);
                        } else {
                            mLayoutView.findViewById(R.id.voting_sort_content_lay_id).setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLayoutView.findViewById(R.id.voting_sort_content_lay_id).setVisibility(View.VISIBLE);
                    }
                } else {
                    mLayoutView.findViewById(R.id.voting_sort_content_lay_id).setVisibility(View.GONE);
                }

                if (votingRound.getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType()) {

                    if (defaultAdapter != null) {
                        // Only the name box is checked here, so after a resume the list comes back
                        // in name order or in the round's own order.
                        if (sortNameCheckBox.isChecked()) {
                            List<VotingContestantBeanObject> futureContestantList = new ArrayList<>();
                            futureContestantList.addAll(votingRound.getContestants());
                            Collections.sort(futureContestantList, new VotingContestantNameComparator());
                            defaultAdapter.setContestants(futureContestantList);
                        } else {
                            defaultAdapter.setContestants(votingRound.getContestants());
                        }

                        // Round settings are handed straight to the adapter; they are set after
                        // the contestants, on every bind.
                        defaultAdapter.setEnabledFlag(votingRound.isFree());
                        defaultAdapter.setLimitEnabled(votingRound.isMultipleTime());
                        defaultAdapter.setPageSize(votingRound.getVotesPerClick());
                        defaultAdapter.setRankOffset(votingRound.getRemainVotes());
                        defaultAdapter.setVotesAllowed(votingRound.getRequiredVotes());
                    }
                } else if (votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
                    if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                        if (pollAdapter != null) {
                            if (sortNameCheckBox.isChecked()) {
                                List<VotingContestantBeanObject> futureContestantList = new ArrayList<>();
                                futureContestantList.addAll(votingRound.getContestants());
                                Collections.sort(futureContestantList, new VotingContestantNameComparator());
                                pollAdapter.setItems(futureContestantList);
                            } else {
                                pollAdapter.setItems(votingRound.getContestants());
                            }
                            // The poll adapter gets the per-click step, the select type and the
                            // icon type from the round.
                            pollAdapter.setVoteStep(votingRound.getVotesPerClick());
                            pollAdapter.setSelectType(votingRound.getSelectType());
                            pollAdapter.setIconType(votingRound.getIconType());
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(votingRound.getBannerUrl())) {
                // The banner loads at full device width and a height of 500/1080 of that width,
                // for example 1080 by 500, starting at the top edge of the avatar view.
                Utils.loadImage(getActivity(), true, 0, false, 0, 0, votingRound.getBannerUrl(),
                        SaveData.getInstance().getDeviceWidth(),
                        SaveData.getInstance().getDeviceWidth() * 500 / 1080,
                        avatarImage, 0, ScalingUtils.ScaleType.FIT_START, 0);
            }

            titleText.setText(votingRound.getRoundName());

        } else {
            mLayoutView.findViewById(R.id.voting_detail_no_data_lay_id).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.voting_detail_have_data_lay_id).setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar header always shows the event name and date range. The large float header shows
     * them only when the round's show-info flag is set, and is blanked otherwise.
     */
    private void bindHeader(String headerTitle, String subTitle) {
        toolbarHeader.showSubTitle(true);
        floatHeader.showSubTitle(true);

        setTitleToolbar(headerTitle, 0f);
        toolbarHeader.bindName(headerTitle);
        toolbarHeader.bindStatus(subTitle);

        if (votingRound != null && votingRound.isShowInfo()) {
            floatHeader.bindName(headerTitle);
            floatHeader.bindStatus(subTitle);
        } else {
            floatHeader.bindName("");
            floatHeader.bindStatus("");
        }

        floatHeader.setTextSizeSubTitle(48f);

        floatHeader.setLayoutCenter();
    }

    /**
     * While votes remain and the round is not voted yet, the adapter's vote controls are shown,
     * and a paid round with a selection shows the selected product's price. The adapters' open
     * state then follows notVotedYet. Last, the limit text shows either the voted message, which
     * also pops up once, or the voting description.
     */
    private void updateVoteState() {
        if (votingRound.getNumVotes() > 0 && !votingRound.isIsVoted()){
            if (votingRound.getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType()) {
                if (defaultAdapter != null) {
                    defaultAdapter.setButtonsVisible(true);
                }
            } else if (votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
                if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                    if (pollAdapter != null) {
                        pollAdapter.setShowPicker(true);
                    }
                }
            }

            if (selectedProduct != null && hasSelectedVotes && !votingRound.isFree()) {
                voteAmountText.setText(Utils.formatAmount(selectedProduct.getDestAmount()) + " " + selectedProduct.getDestCurr());
            }
        }

        if (votingRound.getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType()) {
            if (defaultAdapter != null) {
                defaultAdapter.setVotingOpen(notVotedYet);
            }
        } else if (votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
            if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                if (pollAdapter != null) {
                    pollAdapter.setCheckBoxVisible(notVotedYet);
                }
            }
        }

        if (votingRound.isIsVoted()) {
            if (!TextUtils.isEmpty(votingRound.getVotedMessage())) {
                String vMessage = formatHighlight(votingRound.getVotedMessage());
                // The marked-up text is parsed as HTML, so the font tags from formatHighlight show
                // as colored text.
                limitContentText.setText(Html.fromHtml(vMessage), TextView.BufferType.SPANNABLE);
                if (!messageShown) {
                    messageShown = true;
                    HtmlConfirmDialog popUp = HtmlConfirmDialog.newInstance("", vMessage
                            , mBaseActivity.getResources().getString(R.string.common_ian_panel_got_it_str)
                            , true);
                    // The listener is given both the fragment and the dialog.
                    popUp.setListener(new VotedMessageDialogHideListener(this, popUp));
                    popUp.showFromActivity(mBaseActivity);
                }
            }
        } else {
            String vDescription = formatHighlight(votingRound.getVotedDescription());
            limitContentText.setText(Html.fromHtml(vDescription), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Sets every digit to 0 and asks each label for its plural form of quantity 1.
     */
    private void resetCountdown() {
        int mLow = 0;
        expiresDayFirstText.setText(String.valueOf(mLow));
        expiresDaySecondText.setText(String.valueOf(mLow));
        expiresDayText.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_day, 1));

        expiresHourFirstText.setText(String.valueOf(mLow));
        expiresHourSecondText.setText(String.valueOf(mLow));
        expiresHourText.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour, 1));

        expiresMinuteFirstText.setText(String.valueOf(mLow));
        expiresMinuteSecondText.setText(String.valueOf(mLow));
        expiresMinuteText.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_minute, 1));

        expiresSecondFirstText.setText(String.valueOf(mLow));
        expiresSecondSecondText.setText(String.valueOf(mLow));
        expiresSecondText.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_second, 1));
    }

    /**
     * Needs both the start and end strings; a date that fails to parse counts as 0. Before the
     * start, voting is closed and counts down to the start; from the start through the end, voting
     * is open and counts down to the end. After the end neither branch runs, so the row stays
     * visible with its last values and votingOpen keeps its previous value.
     */
    private void setupRoundCountdown() {
        SimpleDateFormat subFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

        if (!TextUtils.isEmpty(votingRound.getRoundEndDate()) && !TextUtils.isEmpty(votingRound.getRoundStartDate())) {
            mLayoutView.findViewById(R.id.voting_expires_date_lay_id).setVisibility(View.VISIBLE);
            long toDate = 0;
            try {
                toDate = subFormatter.parse(votingRound.getRoundEndDate()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long fromDate = 0;
            try {
                fromDate = subFormatter.parse(votingRound.getRoundStartDate()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // currentTime is the server time from onCreate, so a round that opened while the
            // screen stayed up is still measured against that snapshot.
            if (currentTime < fromDate) {
                votingOpen = false;
                closingText.setText(getActivity().getResources().getString(R.string.start_in_str));
                showVotingContent(votingOpen);
                startCountdown(fromDate);
            } else if (currentTime <= toDate) {
                votingOpen = true;
                closingText.setText(getActivity().getResources().getString(R.string.close_in_str));
                showVotingContent(votingOpen);

                startCountdown(toDate);
            }
        } else {
            mLayoutView.findViewById(R.id.voting_expires_date_lay_id).setVisibility(View.GONE);
        }
    }

    private void showVotingContent(boolean open) {
        if (open) {
            limitContentText.setVisibility(View.VISIBLE);

            if (votingRound != null && votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
                if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                    mLayoutView.findViewById(R.id.voting_sort_content_lay_id).setVisibility(View.GONE);
                } else {
                    mLayoutView.findViewById(R.id.voting_sort_content_lay_id).setVisibility(View.VISIBLE);
                }
            } else {
                mLayoutView.findViewById(R.id.voting_sort_content_lay_id).setVisibility(View.VISIBLE);
            }

            mLayoutView.findViewById(R.id.voting_list_miss_line_top_lay_id).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.voting_list_miss_id).setVisibility(View.VISIBLE);
        } else {

            limitContentText.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.voting_sort_content_lay_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.voting_list_miss_line_top_lay_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.voting_list_miss_id).setVisibility(View.GONE);
        }
    }

    /**
     * A non-negative target starts a timer for the whole seconds left; for example, a target
     * 90,500 ms after currentTime gives 90 seconds. A negative target closes voting at once: zeros
     * on the clock, adapters closed and the vote bar hidden.
     */
    private void startCountdown(long toDate) {
        if (toDate >= 0) {
            // The remaining seconds are measured from the currentTime snapshot. A value of 1 or
            // less shows all zeros instead of starting a timer.
            long counDownUnitTime = (toDate - currentTime) / 1000;
            if (counDownUnitTime <= 1) {
                resetCountdown();
            } else {
                // Cancels any running timer, so a re-bind on resume never leaves two timers
                // writing to the same digits.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer is created and started inside the runnable posted through
                // runOnUIThread.
                runOnUIThread(new DelayedStartRunnable(counDownUnitTime));
            }
        } else {
            // The negative path runs only while the fragment is attached, because resetCountdown
            // reads resources through getActivity().
            if (isAdded() && getActivity() != null) {
                resetCountdown();

                notVotedYet = false;

                if (votingRound.getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType()) {
                    if (defaultAdapter != null) {
                        defaultAdapter.setVotingOpen(notVotedYet);
                    }
                } else if (votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
                    if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                        if (pollAdapter != null) {
                            pollAdapter.setCheckBoxVisible(notVotedYet);
                        }
                    }
                }

                hasSelectedVotes = false;

                votesComplete = false;

                updateVoteButton(hasSelectedVotes, votesComplete);
            }
        }
    }

    /**
     * Finds the four digit pairs and their labels, sizes each digit box to a scaled 80 by 110, and
     * starts them all at zero. initView calls it before any countdown can start.
     */
    private void initCountdownViews(View layoutView) {
        expiresDayFirstText = (TextView) layoutView.findViewById(R.id.voting_expires_day_value_first_id);
        expiresDaySecondText = (TextView) layoutView.findViewById(R.id.voting_expires_day_value_seconds_id);
        expiresDayText = (TextView) layoutView.findViewById(R.id.voting_expires_day_text_id);

        expiresHourFirstText = (TextView) layoutView.findViewById(R.id.voting_expires_hour_value_first_id);
        expiresHourSecondText = (TextView) layoutView.findViewById(R.id.voting_expires_hour_value_seconds_id);
        expiresHourText = (TextView) layoutView.findViewById(R.id.voting_expires_hour_text_id);

        expiresMinuteFirstText = (TextView) layoutView.findViewById(R.id.voting_expires_minute_value_first_id);
        expiresMinuteSecondText = (TextView) layoutView.findViewById(R.id.voting_expires_minute_value_seconds_id);
        expiresMinuteText = (TextView) layoutView.findViewById(R.id.voting_expires_minute_text_id);

        expiresSecondFirstText = (TextView) layoutView.findViewById(R.id.voting_expires_second_value_first_id);
        expiresSecondSecondText = (TextView) layoutView.findViewById(R.id.voting_expires_second_value_seconds_id);
        expiresSecondText = (TextView) layoutView.findViewById(R.id.voting_expires_second_text_id);


        Utils.setScaledSize(expiresDayFirstText, 80, 110);
        Utils.setScaledSize(expiresDaySecondText, 80, 110);

        Utils.setScaledSize(expiresHourFirstText, 80, 110);
        Utils.setScaledSize(expiresHourSecondText, 80, 110);

        Utils.setScaledSize(expiresMinuteFirstText, 80, 110);
        Utils.setScaledSize(expiresMinuteSecondText, 80, 110);

        Utils.setScaledSize(expiresSecondFirstText, 80, 110);
        Utils.setScaledSize(expiresSecondSecondText, 80, 110);

        resetCountdown();

    }

    /**
     * Changes the window only on Lollipop and later; earlier versions keep their status bar
     * unchanged.
     */
    public void setTranslucentStatus(boolean status) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (status) {
                mBaseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {

                mBaseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Makes the screen's toolbar the action bar with a back arrow and no title. setHasOptionsMenu
     * is needed for onOptionsItemSelected to receive the arrow's home item. The offset listener
     * registered here drives the toolbarHeader switching.
     */
    private void initToolbar(View layoutView) {
        coordinatorLayout = (CoordinatorLayout) mLayoutView.findViewById(R.id.voting_coordinator_layout);
        floatHeader = (HeaderView) layoutView.findViewById(R.id.voting_float_header_view);
        toolbarHeader = (HeaderView) layoutView.findViewById(R.id.voting_toolbar_header_view);

        Toolbar mToolbar = (Toolbar) layoutView.findViewById(R.id.voting_detail_toolbar_id);

        mToolbar.setNavigationIcon(R.drawable.common_back_icon);
        mBaseActivity.setSupportActionBar(mToolbar);
        ActionBar mActionBar = mBaseActivity.getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);

        setHasOptionsMenu(true);
        appBarLayout = (AppBarLayout) layoutView.findViewById(R.id.app_bar_layout_id);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Sets both flags to the same value, so any selection makes the bar visible and enabled at
     * once; the count is not used here.
     */
    private void updateSelection(boolean status, int number) {

        hasSelectedVotes = status;
        votesComplete = status;
        updateVoteButton(hasSelectedVotes, votesComplete);
    }

    public static void applyVoteCount(VotingDetailFragment fragment, boolean status, int number) {
        fragment.updateSelectedProduct(status, number);
    }

    /**
     * A one-time round uses the product stored under the key "XX", or the round's first product. A
     * multiple-time round with a required count picks key "X" plus the number of whole required
     * blocks: 3 clicks of 10 votes with 20 required give 30/20 = 1 and key "X1", not complete
     * because 30 % 20 = 10; 4 clicks give "X2" and complete. Without a required count the key is
     * "X" plus the click count. A missing product leaves the price text and selectedProduct
     * unchanged.
     */
    private void updateSelectedProduct(boolean status, int number) {
        hasSelectedVotes = status;
        votesComplete = status;
        if (hasSelectedVotes) {
            VotingProductBean chosenProduct = null;
            if (!votingRound.isMultipleTime()) {
                if (productsByDescription.size() > 0 && number > 0) {
                    chosenProduct = productsByDescription.get("XX");
                }
                if (chosenProduct == null){
                    if (votingRound.getListProduct() != null && votingRound.getListProduct().size() > 0) {
                        chosenProduct = votingRound.getListProduct().get(0);
                    }
                }
                if (chosenProduct != null) {
                    voteAmountText.setText(Utils.formatAmount(chosenProduct.getDestAmount()) + " " + chosenProduct.getDestCurr());
                    selectedProduct = chosenProduct;
                }
            } else {
                if (votingRound.getRequiredVotes() > 0) {
                    if (number > 0) {
                        // getRequiredVotes() is checked to be above zero first, so the division
                        // and remainder below cannot divide by zero.
                        int productCount = (number * votingRound.getVotesPerClick()) / votingRound.getRequiredVotes();
                        if (((number * votingRound.getVotesPerClick())) % votingRound.getRequiredVotes() == 0) {
                            votesComplete = true;
                        } else {
                            votesComplete = false;
                        }
                        if (productsByDescription.size() > 0 && productCount > 0) {
                            chosenProduct = productsByDescription.get("X" + String.valueOf(productCount));
                        }
                        if (chosenProduct != null){
                            voteAmountText.setText(Utils.formatAmount(chosenProduct.getDestAmount()) + " " + chosenProduct.getDestCurr());
                            selectedProduct = chosenProduct;
                        }
                    }
                } else {
                    if (productsByDescription.size() > 0 && number > 0) {
                        chosenProduct = productsByDescription.get("X" + String.valueOf(number));
                    }
                    if (chosenProduct != null){
                        voteAmountText.setText(Utils.formatAmount(chosenProduct.getDestAmount()) + " " + chosenProduct.getDestCurr());
                        selectedProduct = chosenProduct;
                    }
                }
            }
        }
        updateVoteButton(hasSelectedVotes, votesComplete);

    }

    /**
     * The spacer is shown and hidden together with the vote bar; the enabled state is set
     * separately from the second flag.
     */
    private void updateVoteButton(boolean responseStatus, boolean complete) {
        if (responseStatus) {
            voteLayout.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        } else {
            voteLayout.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }

        if (complete) {
            voteCastLayout.setEnabled(true);
        } else {
            voteCastLayout.setEnabled(false);
        }
    }

    /**
     * Creates the countdown timer with the stored number of seconds and a one-second tick, and
     * keeps it in countDownTimer so a later start or onDestroy can cancel it.
     */
    private class DelayedStartRunnable implements Runnable{

        private long countdownTime = 0;

        private DelayedStartRunnable(long countDownTime) {
            this.countdownTime = countDownTime;
        }

        @Override
        public void run() {
            countDownTimer = new CountDownTimer(countdownTime * 1000, 1000) {

                public void onTick(long millisUntilFinished) {

                    // Splits the seconds left into units. For example, 93784 seconds gives 1 day,
                    // 7384 left and so 2 hours, 93784 % 3600 = 184 and so 3 minutes, and 93784 %
                    // 60 = 4 seconds.
                    int diff = (int) (millisUntilFinished / 1000);
                    int days = diff / (24 * 60 * 60);
                    int left = diff % (24 * 60 * 60);
                    int hours = left / (60 * 60);
                    left = diff % (60 * 60);
                    int minutes = left / 60;
                    int seconds = diff % 60;

                    // With no whole days and under ten hours the day digits are forced to 0;
                    // otherwise the day count is split into tens and units. A count of 100 or more
                    // puts more than one digit in the first box, for example 123 gives "12" and
                    // "3".
                    if (hours < 10 && days <= 0) {
                        expiresDayFirstText.setText(String.valueOf(0));
                        expiresDaySecondText.setText(String.valueOf(0));
                        // Each label takes the plural form for its own count, so a zero count asks
                        // for the zero quantity.
                        expiresDayText.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_day, days));
                    } else {
                        expiresDayFirstText.setText(String.valueOf(days / 10));
                        expiresDaySecondText.setText(String.valueOf(days % 10));
                        expiresDayText.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_day, days));
                    }

                    expiresHourFirstText.setText(String.valueOf(hours / 10));
                    expiresHourSecondText.setText(String.valueOf(hours % 10));
                    expiresHourText.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour, hours));

                    expiresMinuteFirstText.setText(String.valueOf(minutes / 10));
                    expiresMinuteSecondText.setText(String.valueOf(minutes % 10));
                    expiresMinuteText.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_minute, minutes));

                    expiresSecondFirstText.setText(String.valueOf(seconds / 10));
                    expiresSecondSecondText.setText(String.valueOf(seconds % 10));
                    expiresSecondText.setText(getActivity().getResources().getQuantityString(R.plurals.ranking_upper_second, seconds));
                }

                // At zero the timer closes voting locally: zeros on the clock, notVotedYet set to
                // false for the active adapter, and the vote bar hidden and disabled.
                public void onFinish() {
                    resetCountdown();
                    notVotedYet = false;
                    if (votingRound.getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType()) {
                        if (defaultAdapter != null) {
                            defaultAdapter.setVotingOpen(notVotedYet);
                        }
                    } else if (votingRound.getVotingType() == VotingRoundType.POLL.getVotingRoundType()) {
                        if (votingRound.getSelectType() == VotingSelectType.RADIO.getSelectType() || votingRound.getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                            if (pollAdapter != null) {
                                pollAdapter.setCheckBoxVisible(notVotedYet);
                            }
                        }
                    }
                    hasSelectedVotes = false;
                    votesComplete = false;
                    updateVoteButton(hasSelectedVotes, votesComplete);
                }
            }.start();
        }
    }

    /**
     * These static getters return the fragment's fields to any caller that holds a fragment
     * reference, with no copying.
     */
    public static IabHelper getBillingHelper(VotingDetailFragment fragment) {
        return fragment.billingHelper;
    }

    public static VotingProductBean getSelectedProduct(VotingDetailFragment fragment) {
        return fragment.selectedProduct;
    }

    public static OrderObject getOrder(VotingDetailFragment fragment) {
        return fragment.order;
    }

    public static VotingRoundResponseObject getVotingRound(VotingDetailFragment fragment) {
        return fragment.votingRound;
    }

    public static TextView getClosingText(VotingDetailFragment fragment) {
        return fragment.closingText;
    }

    public static VotingContestantAdapter getDefaultAdapter(VotingDetailFragment fragment) {
        return fragment.defaultAdapter;
    }

    public static VotingAdapter getPollAdapter(VotingDetailFragment fragment) {
        return fragment.pollAdapter;
    }

    public static long getCurrentTime(VotingDetailFragment fragment) {
        return fragment.currentTime;
    }

    public static View getLayoutView(VotingDetailFragment fragment) {
        return fragment.mLayoutView;
    }

    public static CountDownTimer getCountDownTimer(VotingDetailFragment fragment) {
        return fragment.countDownTimer;
    }

    public static boolean isVotingOpen(VotingDetailFragment fragment) {
        return fragment.votingOpen;
    }

    public static boolean isNotVotedYet(VotingDetailFragment fragment) {
        return fragment.notVotedYet;
    }

    public static boolean hasSelectedVotesOf(VotingDetailFragment fragment) {
        return fragment.hasSelectedVotes;
    }

    public static boolean votesCompleteOf(VotingDetailFragment fragment) {
        return fragment.votesComplete;
    }

    public static TextView getExpiresDayFirstTextView(VotingDetailFragment fragment) {
        return fragment.expiresDayFirstText;
    }

    public static TextView getExpiresDaySecondTextView(VotingDetailFragment fragment) {
        return fragment.expiresDaySecondText;
    }

    public static TextView getExpiresDayTextView(VotingDetailFragment fragment) {
        return fragment.expiresDayText;
    }

    public static TextView getExpiresHourFirstTextView(VotingDetailFragment fragment) {
        return fragment.expiresHourFirstText;
    }

    public static TextView getExpiresHourSecondText(VotingDetailFragment fragment) {
        return fragment.expiresHourSecondText;
    }

    public static TextView getExpiresHourTextView(VotingDetailFragment fragment) {
        return fragment.expiresHourText;
    }

    public static TextView getExpiresMinuteFirstTextView(VotingDetailFragment fragment) {
        return fragment.expiresMinuteFirstText;
    }

    public static TextView getExpiresMinuteSecondTextView(VotingDetailFragment fragment) {
        return fragment.expiresMinuteSecondText;
    }

    public static TextView getExpiresMinuteTextView(VotingDetailFragment fragment) {
        return fragment.expiresMinuteText;
    }

    public static TextView getExpiresSecondFirstTextView(VotingDetailFragment fragment) {
        return fragment.expiresSecondFirstText;
    }

    public static TextView getExpiresSecondSecondTextView(VotingDetailFragment fragment) {
        return fragment.expiresSecondSecondText;
    }

    public static TextView getExpiresSecondTextView(VotingDetailFragment fragment) {
        return fragment.expiresSecondText;
    }

    /**
     * These static setters write the fields directly. They do not refresh any view;
     * updateVoteButtons or a re-bind does that.
     */
    public static void setBillingError(VotingDetailFragment fragment, String billingError) {
        fragment.billingError = billingError;
    }

    public static void setBillingReady(VotingDetailFragment fragment, boolean billingReady) {
        fragment.billingReady = billingReady;
    }

    public static void setCountDownTimer(VotingDetailFragment fragment, CountDownTimer countDownTimer) {
        fragment.countDownTimer = countDownTimer;
    }

    public static void setCurrentTime(VotingDetailFragment fragment, long currentTime) {
        fragment.currentTime = currentTime;
    }

    public static void setVotingOpen(VotingDetailFragment fragment, boolean votingOpen) {
        fragment.votingOpen = votingOpen;
    }

    public static void setNotVotedYet(VotingDetailFragment fragment, boolean notVotedYet) {
        fragment.notVotedYet = notVotedYet;
    }

    public static void setHasSelectedVotes(VotingDetailFragment fragment, boolean hasSelectedVotes) {
        fragment.hasSelectedVotes = hasSelectedVotes;
    }

    public static void setVotesComplete(VotingDetailFragment fragment, boolean votesComplete) {
        fragment.votesComplete = votesComplete;
    }

    /**
     * Static bridges from here on call the private methods on the given fragment.
     */
    public static void applySelection(VotingDetailFragment fragment, boolean status, int number) {
        fragment.updateSelection(status, number);
    }

    public static void openFragment(VotingDetailFragment fragment, String name, Bundle bundle, boolean addToBackStack) {
        fragment.startFragment(name, bundle, addToBackStack);
    }

    public static void applyOpenState(VotingDetailFragment fragment, boolean open) {
        fragment.showVotingContent(open);
    }

    public static void startCountdown(VotingDetailFragment fragment, long toDate) {
        fragment.startCountdown(toDate);
    }

    public static void updateVoteButtons(VotingDetailFragment fragment, boolean hasSelectedVotes, boolean votesComplete) {
        fragment.updateVoteButton(hasSelectedVotes, votesComplete);
    }

    /**
     * Forwards its six strings in the same order to submitPaidVote, which passes them on to
     * buildVotingRequest.
     */
    public static void submitVote(VotingDetailFragment fragment, String cid, String orderId, String txId, String receiptId, String signatureData, String packageData) {
        fragment.submitPaidVote(cid, orderId, txId, receiptId, signatureData, packageData);
    }

    public static void resetExpiresView(VotingDetailFragment fragment) {
        fragment.resetCountdown();
    }

    /**
     * Starts the billing purchase flow for the fragment's selected product.
     */
    public static void startPurchaseOf(VotingDetailFragment fragment) {
        fragment.launchPurchase();
    }

    /**
     * Reports whether the purchase's payload matches the one this fragment would build now for its
     * account and order.
     */
    public static boolean checkAccountOrder(VotingDetailFragment fragment, Purchase purchase) {
        return fragment.isPurchaseOfAccount(purchase);
    }
}
