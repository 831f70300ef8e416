/*
 * Shows voting events in a three-page ViewPager under three header tabs: live, upcoming and past.
 * The tab index in selectedTab and the votingType enum are kept in step by selectTab and by the
 * start-tab argument handling in onCreate, and highlightTab restyles the tab texts and indicators
 * to match. onResume fetches events through the chat SDK when none are cached or refreshPending is
 * set; otherwise it just rebinds the adapter. requestListener is registered on the EventBus for
 * voting-list and voting-round messages in onCreate and removed in onDestroy. Opening an event
 * either asks for a code for private events or requests its details, and a round response opens a
 * profile web page or a detail fragment.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.DashboardPagerAdapter;
import app.ui.dialog.SimpleInputDialog;
import app.ui.fragment.BaseFragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.VotingEventObject;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.enums.VotingEventType;
import com.valretia.zippie.enums.VotingType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Locale;

public class VotingDashboardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The type of the tab being shown. It defaults to VOTING_LIVE in initView unless it was
     * already set by setVotingType or by the start-tab argument.
     */
    public VotingType votingType;
    public RelativeLayout leftTab;
    public RelativeLayout centerTab;
    public RelativeLayout rightTab;
    public VodiTextView leftTabText;
    public VodiTextView centerTabText;
    public VodiTextView rightTabText;
    public View leftIndicator;
    public View centerIndicator;
    public View rightIndicator;
    public DashboardPagerAdapter pagerAdapter;
    public VodiViewPager viewPager;
    public ArrayList<VotingEventObject> events;

    /**
     * Pager index of the current tab: 0 is live, 1 is upcoming and 2 is past, matching the order
     * in buildTabTypes.
     */
    public int selectedTab = 0;

    /**
     * While true, the selected tab is drawn like the others, with gray text and a hidden
     * indicator. onCreate sets it, clears it again when a start-tab argument is given, and
     * setFirstVisit can change it.
     */
    public boolean firstVisit;
    /**
     * When true, the next onResume reloads events even if some are cached; openRoundResponse sets
     * it before leaving the screen.
     */
    public boolean refreshPending = false;
    /**
     * Copied from the last opened event and passed on to the detail fragment in openRoundResponse.
     */
    public boolean showEventInfo = false;

    public void setVotingType(VotingType votingType) {
        this.votingType = votingType;
    }

    public VotingType getVotingType() {
        return votingType;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.voting_event_dashboard_fragment;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);

        showMainOrSearch(true);

        setTitleToolbar(getActivity().getString(R.string.voting_event_dash_broad_title_str), 0.0F);
        setStatusToolbar("", 0.0F, false);
        setStatusToolbarRight("", 0.0F, false);
        setActionLeftToolbar();

        leftTab = (RelativeLayout) contentView.findViewById(R.id.common_left_tab_id);
        centerTab = (RelativeLayout) contentView.findViewById(R.id.common_center_tab_id);
        rightTab = (RelativeLayout) contentView.findViewById(R.id.common_right_tab_id);
        // The right and center tabs are made visible explicitly, which gives the three-tab layout.
        rightTab.setVisibility(View.VISIBLE);
        colorTabLayout(leftTab);
        colorTabLayout(centerTab);
        colorTabLayout(rightTab);
        leftTabText = (VodiTextView) contentView.findViewById(R.id.common_left_tab_text_id);
        leftTabText.setText(getActivity().getString(R.string.voting_event_dash_broad_live_str));
        centerTabText = (VodiTextView) contentView.findViewById(R.id.common_center_tab_text_id);
        centerTabText.setText(getActivity().getString(R.string.voting_event_dash_broad_soon_str));
        rightTabText = (VodiTextView) contentView.findViewById(R.id.common_right_tab_text_id);
        rightTabText.setText(getActivity().getString(R.string.voting_event_dash_broad_past_str));
        leftIndicator = contentView.findViewById(R.id.view_choose_left_tab_id);
        centerIndicator = contentView.findViewById(R.id.view_choose_center_tab_id);
        rightIndicator = contentView.findViewById(R.id.view_choose_right_tab_id);

        View tabLine = contentView.findViewById(R.id.view_line_center_id);

        tabLine.setVisibility(View.VISIBLE);

        View bottomView = contentView.findViewById(R.id.view_choose_bottom_tab_id);
        bottomView.setVisibility(View.GONE);

        // 3 Tab
        centerTab.setVisibility(View.VISIBLE);
        // Each tab text gets a layout listener and a 14 dp size; see styleTabText.
        styleTabText(centerTabText);

        styleTabText(leftTabText);
        styleTabText(rightTabText);

        leftTab.setOnClickListener(this);
        centerTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        viewPager = (VodiViewPager) contentView.findViewById(R.id.voting_event_dashboard);
        // The adapter starts with no page types; refreshTabs fills them in later.
        pagerAdapter = new DashboardPagerAdapter(mBaseActivity, new ArrayList<VotingEventType>());
        // With three pages, an offscreen limit of 3 keeps every page alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setListener(new VotingEventListener(this));

        // A type already set by setVotingType or by onCreate is left unchanged.
        if (getVotingType() == null) {
            setVotingType(VotingType.VOTING_LIVE);
        }

        // Removed again in onDestroyView, so listeners do not pile up each time the view is
        // recreated.
        viewPager.addOnPageChangeListener(pageListener);
    }

    private void colorTabLayout(RelativeLayout layout) {
        layout.setBackgroundColor(ContextCompat.getColor(mBaseActivity, R.color.message_bg_dialog_col));
    }

    // Scales the tab height with the device width
    private void resizeTabLayout(RelativeLayout layout) {
        // The multiplication happens before the integer division. A 1080 px wide device gives 155
        // px, and a 720 px device gives 720*155/1080 = 103 px after truncation.
        layout.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 155 / 1080;
        layout.requestLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left_tab_id:
                // Left, center and right tabs map to live, soon and past, the same order as pager
                // pages 0, 1 and 2.
                selectTab(VotingType.VOTING_LIVE);
                break;
            case R.id.common_center_tab_id:
                selectTab(VotingType.VOTING_SOON);
                break;
            case R.id.common_right_tab_id:
                selectTab(VotingType.VOTING_PAST);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstVisit = true;
        // Sets the hardware-acceleration flag on the whole host window, not just on this fragment.
        mBaseActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        EventBus.getInstance().addObserver(requestListener, EventBus.messageTypeVotingList);
        EventBus.getInstance().addObserver(requestListener, EventBus.messageTypeVotingRound);

        // Reset on each creation so a new instance does not start with a forced reload.
        refreshPending = false;
        // Start specific tab when linkify
        if (getArguments() != null && getArguments().containsKey("KEY_START_VOTING_TAB")) {
            try {
                firstVisit = false;
                // If the key maps to null, getString falls back to the live type code, so the live
                // tab opens.
                LinkifyUtils.LinkifyVodiType linkType = LinkifyUtils.LinkifyVodiType.fromTypeCode(
                        getArguments().getString("KEY_START_VOTING_TAB",
                                LinkifyUtils.LinkifyVodiType.VODI_VOTING_LIVE.getTypeCode())
                );
                // Enum values not listed leave votingType and selectedTab unchanged. If linkType
                // is null, the switch throws NullPointerException; the catch absorbs it and keeps
                // the defaults, with firstVisit already false.
                switch (linkType) {
                    case VODI_VOTING_LIVE:
                        votingType = VotingType.VOTING_LIVE;
                        selectedTab = 0;
                        break;
                    case VODI_VOTING_UPCOMING:
                        votingType = VotingType.VOTING_SOON;
                        selectedTab = 1;
                        break;
                    case VODI_VOTING_PAST:
                        votingType = VotingType.VOTING_PAST;
                        selectedTab = 2;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancel all messages from the listener
        EventBus.getInstance().unregister(requestListener);
        // Observers are removed for both message types registered in onCreate. The field is then
        // nulled, so this instance cannot register it again.
        EventBus.getInstance().removeObserver(requestListener, EventBus.messageTypeVotingList);
        EventBus.getInstance().removeObserver(requestListener, EventBus.messageTypeVotingRound);
        requestListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        hideMainHeader(false);

        setTranslucentStatusBar(false);
        // Select correct tab
        highlightTab(votingType);
        // Reload events when none are cached or a refresh is pending
        if (events == null || events.size() == 0 || refreshPending) {
            // Without network, a message is shown and the tabs are still rebuilt from whatever
            // events are cached, possibly none.
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                try {
                    showLoadingDialog();
                    // The request is stored by id in mRequestHashMap so its response can be
                    // matched. On an exception, the stack trace is printed and the loading dialog
                    // is not closed here.
                    AppRequest appRequest = SdkRegistry.getInstance().getChat().getVotingEvent();
                    if (appRequest != null) {
                        mRequestHashMap.put(appRequest.id, appRequest);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Utils.showNoNetworkMessage(mBaseActivity);
                refreshTabs();
            }
        } else {
            // We got refresh data before
            refreshTabs();
        }
    }

    /**
     * Sets or clears the translucent status bar flag on Lollipop and above.
     *
     * @param translucent Apply translucent or not
     */
    public void setTranslucentStatusBar(boolean translucent) {
        // Below Lollipop the window flags are left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (translucent) {
                mBaseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                mBaseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    private void refreshTabs() {
        ArrayList<VotingEventType> types = buildTabTypes();
        // Types and events are set before notifyDataSetChanged, and setCurrentItem comes last so
        // the pager already has its pages; the jump is not animated.
        pagerAdapter.setTypes(types);
        pagerAdapter.setEvents(events);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(selectedTab, false);
    }

    /**
     * Build up voting tab types
     *
     * @return voting tab type
     */
    private ArrayList<VotingEventType> buildTabTypes() {
        ArrayList<VotingEventType> tabTypes = new ArrayList<VotingEventType>();
        // This order defines the pager indices 0, 1 and 2 used by selectedTab, selectTab and the
        // start-tab switch in onCreate, so reordering here requires changing those too.
        tabTypes.add(VotingEventType.VOTING_LIVE);
        tabTypes.add(VotingEventType.VOTING_SOON);
        tabTypes.add(VotingEventType.VOTING_PAST);
        return tabTypes;
    }

    private void styleTabText(TextView tv) {
        watchTabTextLayout(tv);
        // dpToPx converts 14 dp to pixels, and COMPLEX_UNIT_PX applies them as given, so the size
        // is not scaled by density a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(14));

    }

    private void watchTabTextLayout(final TextView tv) {
        ViewTreeObserver observer = tv.getViewTreeObserver();
        // A new MultiLineLayoutListener is added on every call and is given both this fragment and
        // the text view.
        observer.addOnGlobalLayoutListener(new MultiLineLayoutListener(this, tv));
    }

    public void selectTab(VotingType selected) {
        // The tab is highlighted first, then the pager moves, then votingType is recorded. A type
        // not in the switch only restyles the tabs and is recorded.
        highlightTab(selected);
        // Select correct pager
        switch (selected) {
            case VOTING_LIVE:
                selectedTab = 0;
                viewPager.setCurrentItem(selectedTab, false);
                break;
            case VOTING_PAST:
                selectedTab = 2;
                viewPager.setCurrentItem(selectedTab, false);
                break;
            case VOTING_SOON:
                selectedTab = 1;
                viewPager.setCurrentItem(selectedTab, false);
                break;
        }
        setVotingType(selected);
    }

    private void highlightTab(VotingType selectedTab) {
        // The parameter shadows the selectedTab field and is a VotingType, not an index. A null
        // type matches no branch and leaves the styling unchanged. In each helper call, the first
        // argument is the selected view.
        if (selectedTab == VotingType.VOTING_LIVE) {
            highlightTexts(leftTabText, centerTabText, rightTabText);
            highlightIndicators(leftIndicator, centerIndicator, rightIndicator);
        } else if (selectedTab == VotingType.VOTING_SOON) {
            highlightTexts(centerTabText, leftTabText, rightTabText);
            highlightIndicators(centerIndicator, leftIndicator, rightIndicator);
        } else if (selectedTab == VotingType.VOTING_PAST) {
            highlightTexts(rightTabText, centerTabText, leftTabText);
            highlightIndicators(rightIndicator, centerIndicator, leftIndicator);
        }
    }

    private void highlightTexts(VodiTextView selected, VodiTextView unselected1, VodiTextView unselected2) {
        // Returns quietly when detached or before initView has found the text views.
        if (getActivity() == null || selected == null || unselected1 == null || unselected2 == null) {
            return;
        }

        // On the first visit the selected text gets the same gray and normal style as the
        // unselected ones, so no tab looks chosen.
        if (firstVisit) {
            selected.setTextColor(getActivity().getResources().getColor(R.color.common_text_color_gray4_col));
            Utils.setNormalTextStyle(mBaseActivity, selected);
        } else {
            selected.setTextColor(getActivity().getResources().getColor(R.color.signup_default_none_col));
            Utils.setSelectedTextStyle(mBaseActivity, new View[]{selected});
        }
        unselected1.setTextColor(getActivity().getResources().getColor(R.color.common_text_color_gray4_col));
        unselected2.setTextColor(getActivity().getResources().getColor(R.color.common_text_color_gray4_col));
        Utils.setNormalTextStyle(mBaseActivity, unselected1, unselected2);
    }

    private void highlightIndicators(View visible, View invisible1, View invisible2) {
        if (invisible1 == null || visible == null || invisible2 == null) {
            return;
        }

        // Likewise, the indicator stays hidden on the first visit.
        if (firstVisit) {
            visible.setVisibility(View.INVISIBLE);
        } else {
            visible.setVisibility(View.VISIBLE);
        }
        invisible1.setVisibility(View.INVISIBLE);
        invisible2.setVisibility(View.INVISIBLE);
    }

    /**
     * Built when the fragment is constructed and added to the pager in initView.
     */
    public ViewPager.OnPageChangeListener pageListener = new VotingPageChangeListener(this);

    private void openVotingEvent(VotingEventObject votingEventObject) {
        if (votingEventObject == null) {
            return;
        }
        // Without network nothing opens and showEventInfo keeps its previous value.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoNetworkMessage(mBaseActivity);
        } else {
            // Saved before branching, so it applies whether the event is opened by code or
            // directly.
            showEventInfo = votingEventObject.isShowInfo();
            if (votingEventObject.isPrivate()) {
                try {
                    // The dialog cannot be cancelled, and its cancel and open buttons are
                    // upper-cased for the default locale. VotingCallback receives both the dialog
                    // and the event, so it can act on the entered code.
                    final SimpleInputDialog inputDialog = SimpleInputDialog.newInstanceWithOptions(getResources().getString(R.string.voting_enter_code_str), "", false, getActivity().getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()), getActivity().getResources().getString(R.string.voting_open_str).toUpperCase(Locale.getDefault()), false, false);
                    inputDialog.setDialogCancelable(false);
                    inputDialog.setListener(new VotingCallback(this, inputDialog, votingEventObject));
                    inputDialog.showFromActivity((BaseActivityWithApplication) getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    showLoadingDialog();
                    // Details are requested with the account id and the event id as a string, with
                    // null as the third argument. The request is kept by id for response matching.
                    AppRequest appRequest = SdkRegistry.getInstance().getChat().getVotingEventDetail(SaveData.getInstance().getAccountId(), String.valueOf(votingEventObject.getEventId()), null);
                    if (appRequest != null) {
                        mRequestHashMap.put(appRequest.id, appRequest);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registered on the EventBus in onCreate and set to null in onDestroy.
     */
    public EventBus.EventListener requestListener = new VotingDataCallback(this);

    private void openRoundResponse(VotingRoundResponseObject object, boolean isProfile, String linkToWeb) {
        // The current page is remembered so that refreshTabs returns to it after coming back.
        selectedTab = viewPager.getCurrentItem();
        // With no votingType nothing opens, though selectedTab has already been updated.
        if (votingType != null) {
            Bundle bundle = new Bundle();
            refreshPending = true; // Let it refresh when came back to fragment
            if (isProfile) {
                bundle.putParcelable("key_message_object_v2", object);
                bundle.putString("VOTING_PROFILE_LINK_KEY", linkToWeb);
                startFragment(VotingProfileWebPageFragment.class.getName(), bundle, true);
                return;
            }
            // Pass information to next fragment
            if (votingType != VotingType.VOTING_PAST) {
                object.setIsShowInfo(showEventInfo);
                bundle.putParcelable("key_message_object_v2", object);
                startFragment(VotingDetailFragment.class.getName(), bundle, true);
            }
        }
    }

    /**
     * These static wrappers let code holding only a fragment reference call private methods and
     * read or write fields.
     */
    public static void sizeTabLayout(VotingDashboardFragment owner, RelativeLayout layout) {
        owner.resizeTabLayout(layout);
    }

    public static RelativeLayout getLeftTabLayout(VotingDashboardFragment owner) {
        return owner.leftTab;
    }

    public static RelativeLayout getCenterTabLayout(VotingDashboardFragment owner) {
        return owner.centerTab;
    }

    public static RelativeLayout getRightTabLayout(VotingDashboardFragment owner) {
        return owner.rightTab;
    }

    /**
     * All four getRequestMap variants return the same mRequestHashMap.
     */
    public static java.util.HashMap getRequestMap(VotingDashboardFragment owner) {
        return owner.mRequestHashMap;
    }

    public static java.util.HashMap getRequestMapSecond(VotingDashboardFragment owner) {
        return owner.mRequestHashMap;
    }

    public static java.util.HashMap getRequestMapThird(VotingDashboardFragment owner) {
        return owner.mRequestHashMap;
    }

    public static java.util.HashMap getRequestMapFourth(VotingDashboardFragment owner) {
        return owner.mRequestHashMap;
    }

    public static void setRefreshPending(VotingDashboardFragment owner, boolean refreshPending) {
        owner.refreshPending = refreshPending;
    }

    public static void setEvents(VotingDashboardFragment owner, ArrayList<VotingEventObject> events) {
        owner.events = events;
    }

    public static ArrayList<VotingEventObject> getEvents(VotingDashboardFragment owner) {
        return owner.events;
    }

    public static boolean isFirstVisit(VotingDashboardFragment owner) {
        return owner.firstVisit;
    }

    public static void setFirstVisit(VotingDashboardFragment owner, boolean firstVisit) {
        owner.firstVisit = firstVisit;
    }

    public static VodiViewPager getViewPager(VotingDashboardFragment owner) {
        return owner.viewPager;
    }

    public static void highlightTab(VotingDashboardFragment owner, VotingType type) {
        owner.highlightTab(type);
    }

    public static void openVotingEvent(VotingDashboardFragment owner, VotingEventObject event) {
        owner.openVotingEvent(event);
    }

    public static void openRoundResponse(VotingDashboardFragment owner, VotingRoundResponseObject object, boolean isProfile, String linkToWeb) {
        owner.openRoundResponse(object, isProfile, linkToWeb);
    }

    /**
     * Rebinds the adapter with the current events and selectedTab without fetching anything.
     */
    public static void triggerRefresh(VotingDashboardFragment owner) {
        owner.refreshTabs();
    }
}
