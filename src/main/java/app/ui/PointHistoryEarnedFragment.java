/*
 * Shows the user's earned-points history as one expandable section per month. The data comes from
 * server replies, or from the month-year lookup when the device is offline or a server reply has
 * no result. Every request is recorded in mRequestHashMap, and onReceivedDataFromApi accepts only
 * recorded ids; it merges and sorts the entries, rebuilds the month keys and redraws through
 * showEntries. currentDate names the month being fetched (empty on the first load), loadedKeys the
 * months already fetched and pendingDate a month still waiting for its reply. Static accessors
 * read and set this state for other classes, and every resume resets it.
 */
package app.ui;

import app.api.SdkRegistry;
import app.comparators.PointHistoryDateComparator;
import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.ui.callback.PageController;
import app.ui.fragment.BaseFragment;
import app.util.DateUtils;
import app.util.FragmentUtils;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.adapters.PointHistoryEarnedAdapter;
import com.valretia.zippie.entities.PointHistoryBean;
import com.valretia.zippie.entities.PointHistoryNewBean;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.YippsType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PointHistoryEarnedFragment extends BaseFragment implements EventBus.EventListener {

    /**
     * All entries loaded so far across months, sorted with PointHistoryDateComparator after each
     * merge.
     */
    public ArrayList<PointHistoryBean> entries;
    public PointHistoryEarnedAdapter adapter;

    public PointHistoryNewBean pointHistory;

    /**
     * Month labels in "MMM yyyy" form, newest first, one per adapter section; updateMonthKeys
     * rebuilds them when a reply is merged.
     */
    public List<String> monthKeys;
    /**
     * Months already fetched. buildMonthKeys seeds it with the newest month and it grows as
     * replies for currentDate arrive; every section receives it.
     */
    public List<String> loadedKeys;

    /**
     * Month label of the current request; empty means the first load, whose reply replaces entries
     * instead of adding to them.
     */
    public String currentDate;
    /**
     * Month waiting for a reply; cleared once a reply for the same label, compared
     * case-insensitively, is recorded.
     */
    public String pendingDate;
    public PageController callback;

    public RecyclerView historyRecycler;
    public LinearLayout emptyLayout;

    /**
     * Registered with NetworkStateCenter only between onStart and onStop.
     */
    public final NetworkStateCenter.NetworkObserver dataListener = new PointHistoryNetworkStateListener(this);

    public static String getCurrentDate(PointHistoryEarnedFragment fragment) {
        return fragment.currentDate;
    }

    public static List<String> getLoadedKeys(PointHistoryEarnedFragment fragment) {
        return fragment.loadedKeys;
    }

    public static String getPendingDate(PointHistoryEarnedFragment fragment) {
        return fragment.pendingDate;
    }

    public static RecyclerView getHistoryRecycler(PointHistoryEarnedFragment fragment) {
        return fragment.historyRecycler;
    }

    public static ArrayList<PointHistoryBean> getEntries(PointHistoryEarnedFragment fragment) {
        return fragment.entries;
    }

    public static List<String> getMonthKeys(PointHistoryEarnedFragment fragment) {
        return fragment.monthKeys;
    }
    
    /**
     * Drops all loaded months and starts over, requesting with an empty page and month just as
     * onResume does.
     */
    public void reset() {
        pointHistory = new PointHistoryNewBean();
        entries = new ArrayList<>();
        monthKeys = new ArrayList<>();
        loadedKeys = new ArrayList<>();
        currentDate = "";
        pendingDate = "";
        requestPoints("", "");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.user_point_tabs_earned_fragment_lay;
    }

    @Override
    public void initView(View mLayoutView) {
        super.initView(mLayoutView);
        emptyLayout = mLayoutView.findViewById(R.id.zpoint_result_not_found_lay_id);
        historyRecycler = mLayoutView.findViewById(R.id.point_history_earn_recycler_view_id);
        historyRecycler.setLayoutManager(new VodiLinearLayoutManager(getActivity()));
        Utils.resizeView(mLayoutView.findViewById(R.id.zpoint_result_not_found_icon_id), 450, 450);

        // btnGetMore
        Button btnGetMore = mLayoutView.findViewById(R.id.zpoint_result_getmore_btn_id);
        btnGetMore.setOnClickListener(new InviteClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for both the remote and the local history tags; onDestroy removes the same pair.
        EventBus.getInstance().addListener(this, EventBus.POINT_HISTORY);
        EventBus.getInstance().addListener(this, EventBus.LOCAL_POINT_HISTORY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.POINT_HISTORY);
        EventBus.getInstance().removeListener(this, EventBus.LOCAL_POINT_HISTORY);
        // Removed from every state here as well as in onStop, so no registration outlives the
        // fragment.
        NetworkStateCenter.getInstance().removeObserverFromAll(dataListener);
    }

    @Override
    public void onReceivedDataFromApi(int eventTag, Bundle bundle, int requestId) {
        // Replies to requests this fragment did not issue, or has already handled, are dropped;
        // removing the id means each reply is handled only once.
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null)
            return;
        
        this.mRequestHashMap.remove(requestId);
        if (eventTag == EventBus.POINT_HISTORY) {
            // An empty currentDate marks the first load, so earlier entries are discarded rather
            // than merged.
            if (TextUtils.isEmpty(currentDate)) {
                entries.clear();
            }
            // Marks the month as fetched the first time its reply arrives, and clears pendingDate
            // if it was waiting for that month.
            if (!TextUtils.isEmpty(currentDate) && loadedKeys != null && !loadedKeys.contains(currentDate)) {
                if (pendingDate.equalsIgnoreCase(currentDate)) {
                    pendingDate = "";
                }
                loadedKeys.add(currentDate);
            }
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    pointHistory = bundle.getParcelable("dataapiresult");
                    if (pointHistory.getListPointHistory() != null) {
                        entries.addAll(pointHistory.getListPointHistory());
                    }
                    Collections.sort(entries, new PointHistoryDateComparator());
                    updateMonthKeys(pointHistory.getCurrentTime(), SaveData.getInstance()
                            .getAccountCreatedDate());
                    // A non-empty server list goes to the insert-all request keyed by the month
                    // label. With no month requested, the label is the month of the server's
                    // current time.
                    if (pointHistory.getListPointHistory() != null
                            && pointHistory.getListPointHistory().size() > 0) {
                        String storeDate = currentDate;
                        if (TextUtils.isEmpty(storeDate)) {
                            storeDate = formatMonthYear(pointHistory.getCurrentTime());
                        }
                        SdkRegistry.getInstance().getTokens()
                                .createPointHistoryInsertAllRequest(storeDate, pointHistory.getListPointHistory());
                    }

                    showEntries(entries);
                    dismissLoadingDialog();
                } else {
                    // Without a result, the same month is requested through
                    // createGetByMonthYearRequest, defaulting to the device's current month; its
                    // id is recorded so that reply is accepted too.
                    String storeDate = currentDate;
                    if (TextUtils.isEmpty(storeDate)) {
                        storeDate = formatMonthYear(DateUtils.formatDate(
                                DateUtils.now(),
                                "yyyy-MM-dd'T'HH:mm:ssZ"));
                    }
                    AppRequest appRequest = SdkRegistry.getInstance().getTokens()
                            .createGetByMonthYearRequest(storeDate);
                    if (appRequest != null) {
                        mRequestHashMap.put(appRequest.id, appRequest);
                    }
                }

            }
        } else if (eventTag == EventBus.LOCAL_POINT_HISTORY) {
            if (TextUtils.isEmpty(currentDate)) {
                entries.clear();
            }
            if (!TextUtils.isEmpty(currentDate) && loadedKeys != null && !loadedKeys.contains(currentDate)) {
                if (pendingDate.equalsIgnoreCase(currentDate)) {
                    pendingDate = "";
                }
                loadedKeys.add(currentDate);
            }
            if (bundle != null) {
                List<PointHistoryBean> list = bundle.getParcelableArrayList("dataapiresult");
                if (list != null && list.size() > 0) {
                    entries.addAll(list);
                    Collections.sort(entries, new PointHistoryDateComparator());
                    // Local replies carry no server time, so month keys are built from the device
                    // clock.
                    updateMonthKeys(DateUtils.formatDate(DateUtils.now(),
                            "yyyy-MM-dd'T'HH:mm:ssZ"), SaveData.getInstance().getAccountCreatedDate());
                }
            }
            // Unlike the server path, the redraw and the dialog dismissal run here even when the
            // bundle is null.
            showEntries(entries);
            dismissLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // reset data
        pointHistory = new PointHistoryNewBean();
        entries = new ArrayList<>();
        monthKeys = new ArrayList<>();
        loadedKeys = new ArrayList<>();
        currentDate = "";
        pendingDate = "";

        // Without a fragment manager the state stays reset and nothing is requested or drawn.
        if(FragmentUtils.getFragmentManager(getActivity()) == null) return;
        
        Fragment fragment = FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(UserPointFragment.class.getName());
        
        if (entries != null && entries.size() > 0) {
            showEntries(entries);
        } else if (fragment != null && fragment instanceof UserPointFragment) {
            // The reload runs only while the parent UserPointFragment shows the earned tab. Both
            // the empty view and the result layout stay hidden until a reply redraws the screen.
            YippsType type = ((UserPointFragment)fragment).currentType;
            if(type == YippsType.YIPPS_EARNED) {
                emptyLayout.setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.zpoint_earned_lay_scr_id).setVisibility(View.GONE);
                requestPoints("", "");
            }
        }
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.Z_POINTS, SaveData.getInstance().getLastTimeCheckinPageUserPoint());
    }

    @Override
    public void onStart() {
        super.onStart();
        NetworkStateCenter.getInstance().addObserver(dataListener, NetworkStateCenter.stateOne);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetworkStateCenter.getInstance().removeObserver(dataListener, NetworkStateCenter.stateOne);
    }

    /**
     * Returns the value it stores, as setPendingDate does.
     */
    public static String setCurrentDate(PointHistoryEarnedFragment fragment, String date) {
        fragment.currentDate = date;
        return date;
    }

    public static String setPendingDate(PointHistoryEarnedFragment fragment, String date) {
        fragment.pendingDate = date;
        return date;
    }

    public static String toMonthYear(PointHistoryEarnedFragment fragment, String input) {
        return fragment.formatMonthYear(input);
    }

    public static void loadPoints(PointHistoryEarnedFragment fragment, String page, String month) {
        fragment.requestPoints(page, month);
    }

    private static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Parses an API timestamp with a numeric zone offset and renders it as abbreviated month and
     * four-digit year in US English. Unparsable input logs the error and returns null, which
     * matches no month label.
     */
    private String formatMonthYear(String input) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat(API_DATE_FORMAT, Locale.US);
        SimpleDateFormat destinationFormat = new SimpleDateFormat("MMM yyyy", Locale.US);
        String result = null;
        try {
            Date d = sourceFormat.parse(input);
            result = destinationFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void showEntries(List<PointHistoryBean> result) {
        if (!FragmentUtils.isFragmentActive(this))
            return;

        // The page index is read before the adapter is replaced and restored afterwards, so
        // rebuilding leaves the pager on the same page.
        int index = callback != null ? callback.getCurrentIndex() : 0;

        // The empty screen shows only when there are no entries and at most one month key.
        // Otherwise a new adapter gets a section for every month key, including months with no
        // entries, and each section receives the newest month and loadedKeys.
        if ((result == null || result.size() <= 0) && (monthKeys == null || monthKeys.size() <= 1)) {
            historyRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.zpoint_earned_lay_scr_id).setVisibility(View.VISIBLE);
        } else {
            historyRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.zpoint_earned_lay_scr_id).setVisibility(View.GONE);
            adapter = new PointHistoryEarnedAdapter();

            if (monthKeys != null && monthKeys.size() > 0) {
                for (int i = 0; i < monthKeys.size(); i++) {
                    List<PointHistoryBean> mList = filterEntriesByMonth(monthKeys.get(i), entries);
                    if (mList.size() >= 0) {
                        PointHistoryEarnedAdapter.ExpandableContactsSection mSection = new PointHistoryEarnedAdapter.ExpandableContactsSection(
                                getActivity(), monthKeys.get(i), mList, adapter, monthKeys.get(0), loadedKeys);
                        adapter.addSection(mSection);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            adapter.setListener(new PointHistoryMonthListener(this));
            historyRecycler.setAdapter(adapter);

            // ScrollToDateRunnable runs 300 ms later on the calling thread's looper, after the new
            // adapter has been set.
            new Handler().postDelayed(new ScrollToDateRunnable(this), 300);

        }

        if (callback != null) {
            callback.setCurrentIndex(index);
        }

    }

    /**
     * Counts the months between the server time and account creation and caps the count at the
     * stored maximum. The count is how many months before the server month get listed, so 3 yields
     * four keys.
     */
    private void updateMonthKeys(String serverDateTime, String createdDatetime) {
        int numberOfMonth = DateUtils.monthsBetween(serverDateTime, createdDatetime,
                "yyyy-MM-dd'T'HH:mm:ss");
        if (numberOfMonth >= SaveData.getInstance().getMaxMonthPointhistory()) {
            monthKeys = buildMonthKeys(SaveData.getInstance().getMaxMonthPointhistory(),
            		serverDateTime);
        } else {
            monthKeys = buildMonthKeys(numberOfMonth, serverDateTime);
        }
    }

    public void setCallback(PageController callback) {
        this.callback = callback;
    }

    /**
     * Starts from the month of requestDate and steps back one month per iteration, turning month 1
     * into 12 and lowering the year. Each earlier date is rebuilt on day 10 with a zero-padded
     * month, followed by requestDate from index 10 onward (its time and offset), so
     * formatMonthYear can parse it with the API pattern.
     */
    private ArrayList<String> buildMonthKeys(int numberOfMonth, String requestDate) {
        ArrayList<String> keys = new ArrayList<String>();
        int month = DateUtils.getMonth("yyyy-MM-dd'T'HH:mm:ss", requestDate);

        int year = DateUtils.getYear("yyyy-MM-dd'T'HH:mm:ss", requestDate);
        keys.add(formatMonthYear(requestDate));
        for (int i = 0; i < numberOfMonth; i++) {
            if (month > 1) {
                month--;
            } else {
                month = 12;
                year--;
            }
            String date = requestDate.substring(10, requestDate.length());
            if(month < 10){
            	 keys.add(formatMonthYear(year + "-0" + month + "-10" + date));
            }else{
            	 keys.add(formatMonthYear(year + "-" + month + "-10" + date));
            }
           
        }
        // Seeds loadedKeys with the newest month, so that month is treated as already loaded.
        if (loadedKeys.size() == 0) {
            loadedKeys.add(keys.get(0));
        }
        return keys;
    }

    /**
     * When online, shows the loading dialog and asks for earned history by account id, month and
     * page. When offline, asks for the month in currentDate or, if that is empty, the device's
     * current month. Any exception is only logged.
     */
    private void requestPoints(String page, String month) {
        try {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            	showLoadingDialog();
            		AppRequest appRequest = SdkRegistry.getInstance()
                            .getChat()
                                .requestPointEarnedHistory(SaveData.getInstance().getAccountId(), month, "", page, "");
                    if (appRequest != null) {
                        // Recording the id lets onReceivedDataFromApi accept the reply.
                        mRequestHashMap.put(appRequest.id, appRequest);
                    }
            } else {
                String searchDate = currentDate;
                if (TextUtils.isEmpty(searchDate)) {
                    searchDate = formatMonthYear(DateUtils.formatDate(
                            DateUtils.now(),
                            "yyyy-MM-dd'T'HH:mm:ssZ"));
                }
                AppRequest appRequest = SdkRegistry.getInstance().getTokens().createGetByMonthYearRequest(searchDate);
                if (appRequest != null) {
                    mRequestHashMap.put(appRequest.id, appRequest);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the month label of each entry's timestamp with the key and keeps the input order,
     * which is already date-sorted.
     */
    private List<PointHistoryBean> filterEntriesByMonth(String month, List<PointHistoryBean> points) {
        List<PointHistoryBean> results = new ArrayList<PointHistoryBean>();
        for (PointHistoryBean point : points) {
            String tmp = formatMonthYear(point.getDateTime());
            if (month.equals(tmp)) {
                results.add(point);
            }
        }
        return results;
    }

    public RecyclerView getRecyclerView() {
        return historyRecycler;
    }
}
