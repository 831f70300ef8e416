/*
 * Shows the call log list on a home screen tab and switches it between three modes: plain list,
 * search filter and multi-select clear. Lifecycle callbacks register the fragment with the SDK
 * share object and several notification centers, and onDestroy unregisters them. Data reloads go
 * through requestCallLogs, which asks the SDK for the first PAGE_SIZE entries. The flags loaded,
 * mReloadUI, selected and paused decide whether a reload runs now or waits for a later visibility,
 * resume or setActive call. Most UI state changes are also broadcast through NotificationCenter3
 * as a payload of this class name and a boolean.
 */
package app.client.base.ui;

import app.api.SdkRegistry;
import app.calling.core.CallLogSyncManager;
import app.ui.adapter.CallLogAdapter;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ToolbarScrollListener;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.KeyedViewListener;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.TextSubmitListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.fragment.BaseFragment;
import app.notify.NetworkStateCenter;
import app.notify.NetworkStateCenter.NetworkObserver;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter.Observer;
import app.notify.NotificationCenter3;
import app.notify.UiNotificationCenter;
import app.notify.UiNotificationCenter.UiObserver;
import app.util.FragmentUtils;
import app.util.PermissionHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.activities.ZippieStatusActivity;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.CallLogFragmentType;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.Tab;
import com.valretia.zippie.listeners.sdklisteners.ICallLogManagerListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.valretia.zippie.views.rippleview.RippleView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.ui.AppRequestPermissionCallback;
import app.ui.CallLogNetworkObserver;
import app.ui.CallLogConfirmListener;
import app.ui.CallLogDeleteCallback;
import app.ui.ContactDetailFragment;
import app.ui.CallLogApiNotificationListener;
import app.ui.PhoneRateListener;
import app.ui.CallLogReloadRunnable;
import app.ui.RefreshTask;
import app.ui.ScrollToTopTask;
import app.ui.WishListScrollListener;

public class CallLogFragment extends BaseFragment implements ICallLogManagerListener, View.OnClickListener, IndexSelectListener, ContactChangeNotifier.ContactChangeObserver, KeyedViewListener<CallLogObject>, TextSubmitListener {

    /**
     * Page size passed to the SDK list request; requestCallLogs always asks for this many entries
     * starting from 0.
     */
    public static final int PAGE_SIZE = 20;
    private RippleView loadingView;
    private FragmentActionListener listener;
    private CallLogAdapter adapter;
    private CallLogFragmentType fragmentType;
    private RecyclerView recyclerView;
    private LinearLayout clearAllLayout;
    private String searchKeyword;
    /**
     * Starts at 1, is reset to 1 by each requestCallLogs fetch, and survives recreation through
     * the saved instance state.
     */
    private int currentPage = 1;
    /**
     * loaded marks that a fetch is wanted; loadingPending marks that the ripple spinner has not
     * been shown yet and should be shown the first time the list becomes active.
     */
    private boolean loaded, loadingPending;
    /**
     * Set by onPause and cleared only by setActive(true), so the onResume that follows a pause
     * defers its refresh.
     */
    private boolean paused = false;
    /**
     * Records that onResume ran while paused, so setActive(true) must run the skipped
     * refreshOnResume.
     */
    private boolean resumePending = false;
    /**
     * Whether the host has this tab selected; reloads run immediately only while it is true.
     */
    private boolean selected;
    private ToolbarScrollListener scrollListener;
    /**
     * Saved and restored with the instance state; inside this class it is only read and written
     * through the static accessors.
     */
    private boolean cancelNotify;

    private NetworkObserver networkListener = new CallLogNetworkObserver(this);

    private UiObserver contactListener = new PhoneRateListener(this);
    private Observer callListener = new CallLogApiNotificationListener(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mBaseActivity != null) {

            // The spinner is shown only on the first visible pass; clearing the flag stops later
            // passes from showing it again.
            if (loadingPending) {
                showLoadingView();
                loadingPending = false;
            }

            SdkRegistry.getInstance().getRequests()
                    .checkinPageIfDue(PageType.CALL, SaveData.getInstance().getLastTimeCheckinPageCall());
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.CALL_LOG_VISIBLE, new Object[]{CallLogFragment.class.getName()});

            // The stored point balance is parsed as a BigDecimal, so it must be a numeric string
            // or the constructor throws NumberFormatException.
            BigDecimal point = new BigDecimal(SaveData.getInstance().getYourPoint());
            mBaseActivity.handleUpdatePointAccount(point);

            // Unlike refreshOnResume, mReloadUI is not cleared here, so later visibility changes
            // keep refetching while it stays true.
            if (loaded || mReloadUI) {
                requestCallLogs();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkRegistry.getInstance().getShare().addListener(this);

        // Both flags start true so the first visible or resumed pass always fetches from the SDK.
        loaded = true;
        mReloadUI = true;

        fragmentType = CallLogFragmentType.CALL_LOG_LIST;
        // The adapter starts empty and in list mode; listener is still null here unless onAttach
        // already ran, since onAttach assigns it.
        adapter = new CallLogAdapter(getActivity(), new ArrayList<CallLogObject>(), fragmentType, listener, this, this);
        adapter.setResultCallback(CallLogFragment.this);

        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.EVENT_ID_3);
        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.EVENT_ID_25);
        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.EVENT_ID_15);
        NotificationCenter.getInstance().addObserver(callListener, NotificationCenter.EVENT_ID_12);

        // Makes the spinner appear the first time the fragment becomes visible or shows loading.
        loadingPending = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restored values override the defaults set in onCreate; the keys must match those written
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            loaded = savedInstanceState.getBoolean("isLoad");
            loadingPending = savedInstanceState.getBoolean("isShowLoading");
            selected = savedInstanceState.getBoolean("mSelected");
            currentPage = savedInstanceState.getInt("mCurrentPageRequest");
            cancelNotify = savedInstanceState.getBoolean("isCancelNotify");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean("isLoad", loaded);
            outState.putBoolean("isShowLoading", loadingPending);
            outState.putBoolean("mSelected", selected);
            outState.putInt("mCurrentPageRequest", currentPage);
            outState.putBoolean("isCancelNotify", cancelNotify);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement FragmentActionListener the cast fails and
            // listener stays null, which is why most callers check it for null.
            listener = (FragmentActionListener) activity;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are removed from every event and then again per event id, after which the
        // observer fields are nulled so no further callbacks reach this fragment.
        NotificationCenter.getInstance().removeObserverForAll(callListener);
        UiNotificationCenter.getInstance().removeObserverForAll(contactListener);
        NetworkStateCenter.getInstance().removeObserverFromAll(networkListener);
        SdkRegistry.getInstance().getShare().removeListener(this);
        ContactChangeNotifier.getInstance().removeObserver(this);

        UiNotificationCenter.getInstance().removeObserver(contactListener, UiNotificationCenter.EVENT_ID_3);
        UiNotificationCenter.getInstance().removeObserver(contactListener, UiNotificationCenter.EVENT_ID_25);
        UiNotificationCenter.getInstance().removeObserver(contactListener, UiNotificationCenter.EVENT_ID_15);
        NotificationCenter.getInstance().removeObserver(callListener, NotificationCenter.EVENT_ID_12);

        if (loadingView != null) {
            loadingView.stopRipple();
        }

        contactListener = null;
        callListener = null;
        networkListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        try {
            // The result is handled on a new background thread and only requestCode is passed
            // along; resultCode and data are not used.
            new Thread(new FragmentResultRunnable(this, requestCode)).start();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.call_log_fragment_list_lay;
    }

    @Override
    public void initView(final View mainView) {

        // Resets the header to main mode and clears any search text before the list is built.
        exitSearchMode();

        recyclerView = (RecyclerView) mainView.findViewById(R.id.call_log_list_recylerview_id);
        recyclerView.setHasFixedSize(true);

        VodiLinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new WishListScrollListener(this, linearLayoutManager, getActivity());
        View mFooterBar = new View(getActivity());
        mFooterBar.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(93)));

        clearAllLayout = (LinearLayout) mainView.findViewById(R.id.call_log_list_clear_all_rl_id);
        clearAllLayout.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        // The scroll listener is attached only in list mode, and CALL_LOG_LIST_ACTIVE is broadcast
        // to match.
        if (fragmentType == CallLogFragmentType.CALL_LOG_LIST) {
            notifyStateChanged(NotificationCenter3.CALL_LOG_LIST_ACTIVE, true);
            recyclerView.setOnScrollListener(scrollListener);
        } else {
            notifyStateChanged(NotificationCenter3.CALL_LOG_LIST_ACTIVE, false);
            recyclerView.setOnScrollListener(null);
        }

        initialVodiHeader();
        Utils.hideKeyboard(getActivity(), recyclerView);

        VodiTextView tactView = (VodiTextView) mLayoutView.findViewById(R.id.common_not_found_search_tv);
        // Scales the not-found text by a resource percentage; for example, a value of 90 turns a
        // 40 px size into 0.9 × 40 = 36 px.
        int inx = mBaseActivity.getResources().getInteger(R.integer.text_scale_percent);
        float fontScale = ((float) inx) / 100;
        float ds = Float.parseFloat(String.valueOf(tactView.getTextSize())) * fontScale;
        tactView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ds);

        loadingView = (RippleView) mLayoutView.findViewById(R.id.calllog_list_loading_view);
        ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
        // The spinner is sized to 250/1080 of the device width with integer division, so a 720 px
        // width gives 180000 / 1080 = 166 px on each side.
        layoutParams.width = (SaveData.getInstance().getDeviceWidth() * 250 / 1080);
        layoutParams.height = (SaveData.getInstance().getDeviceWidth() * 250 / 1080);
    }

    @Override
    public void onResume() {

        // Runs before super.onResume, so a sync of new entries starts on every resume, even when
        // the refresh below is deferred.
        CallLogSyncManager.getInstance().syncNewCallLogs();

        super.onResume();
        NetworkStateCenter.getInstance().addObserver(networkListener, NetworkStateCenter.stateThree);

        // While paused, the refresh is deferred until setActive(true)
        if (!(resumePending = paused)) {
            // Only the selected tab refreshes on resume; an unselected tab waits for its next
            // visible or reload pass.
            if (selected) {
                refreshOnResume();
            }
        }
    }

    /**
     * Restores the toolbar and scroll state for the current mode, then fetches if a reload is
     * pending and the tab is shown and not paused.
     */
    private void refreshOnResume() {
        if (listener != null) {
            // The quick bar is shown for list and search modes and hidden for clear mode.
            listener.onShowOrHideQuickBarFragment(fragmentType == CallLogFragmentType.CALL_LOG_LIST
                    || fragmentType == CallLogFragmentType.CALL_LOG_SEARCH, CallLogFragment.class.getName());
        }

        applyTypeScroll();

        List<CallLogObject> itemsObject = adapter.getAllItems();
        // True when at least one item is checked; in clear mode it is reported to the host with
        // action code 10, along with the edit header.
        boolean isDownActive = false;
        if (itemsObject != null && itemsObject.size() > 0) {
            for (CallLogObject objectTmp : itemsObject) {
                if (objectTmp.isCheck()) {
                    isDownActive = true;
                    break;
                }
            }
        }

        if (listener != null && fragmentType == CallLogFragmentType.CALL_LOG_CLEAR) {
            listener.onActionFragmentCallLogsListener(CallLogFragment.class.getName(),
                    null, isDownActive, 10);
            showEditHeader(true);
        }

        // If the fragment is not active yet, mReloadUI stays set so the next visible pass or
        // resume performs the fetch.
        if ((loaded || mReloadUI) && selected && !paused) {
            if (FragmentUtils.isFragmentActive(this)) {
                requestCallLogs();
                mReloadUI = false;
            } else {
                mReloadUI = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // paused is not reset in onResume, so the next onResume defers its refresh until
        // setActive(true) is called.
        paused = true;
        NetworkStateCenter.getInstance().removeObserver(networkListener, NetworkStateCenter.stateThree);
    }

    @Override
    public void onResetHomeHeader() {
        if (getActivity() == null) {
            return;
        }

        // Returns to list mode with an empty search field; the scroll listener is left as it was
        // because applyTypeScroll is not called here.
        getSearchTextToolbar().setText("");
        showEditHeader(false);
        showMainOrSearch(true);
        refreshSearchButton();
        setFragmentType(CallLogFragmentType.CALL_LOG_LIST);
    }

    @Override
    public void onTopMenuSearchButtonClick() {
        super.onTopMenuSearchButtonClick();
        // The mode is set before the toolbar switches so the text-change callback filters instead
        // of being ignored.
        setFragmentType(CallLogFragmentType.CALL_LOG_SEARCH);
        enterSearchMode();
        applyTypeScroll();
    }

    @Override
    public void onTopMenuSearchTextChanged(CharSequence s, int start, int before, int count) {
        super.onTopMenuSearchTextChanged(s, start, before, count);

        if (!TextUtils.isEmpty(s)) {
            // The clear-text button is visible only while the field holds text.
            getRemoveSearchTextToolbar().setVisibility(View.VISIBLE);
        } else {
            getRemoveSearchTextToolbar().setVisibility(View.GONE);
        }

        // Text changes filter the adapter only in search mode
        if (fragmentType == CallLogFragmentType.CALL_LOG_CLEAR) {
            return;
        }

        if (fragmentType == CallLogFragmentType.CALL_LOG_SEARCH) {
            // Filters on trimmed text; text changes in list mode update only the clear button and
            // do not filter.
            adapter.getFilter().filter(s.toString().trim());
        }
    }

    @Override
    public void onTopMenuSearchBackButtonClick() {
        super.onTopMenuSearchBackButtonClick();
        exitSearchMode();

        // The field is cleared before the mode is set back to list, so the filter callback for
        // this change does not run in search mode.
        if (getSearchTextToolbar() != null && getSearchTextToolbar() instanceof EditText) {
            getSearchTextToolbar().setText("");
            Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
        }

        setFragmentType(CallLogFragmentType.CALL_LOG_LIST);
        applyTypeScroll();
    }

    @Override
    public void onTopMenuSearchDeleteButtonClick() {
        super.onTopMenuSearchDeleteButtonClick();
        if (getSearchTextToolbar() != null && getSearchTextToolbar() instanceof EditText) {
            getSearchTextToolbar().setText("");
        }
    }

    @Override
    public void onTopMenuSearchAfterTextChange(CharSequence s) {
        super.onTopMenuSearchAfterTextChange(s);
    }

    @Override
    public void onTopMenuSearchBeforeTextChanged(CharSequence s, int start, int count, int after) {
        super.onTopMenuSearchBeforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTopMenuSearchhEditAction(TextView v, int actionId, KeyEvent event) {
        super.onTopMenuSearchhEditAction(v, actionId, event);
        // On the keyboard search action, focus and the keyboard are dropped; filtering already
        // happened as the text changed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                && getSearchTextToolbar() != null) {
            getSearchTextToolbar().clearFocus();
            Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
        }
    }

    @Override
    public void onTopMenuUserPointTextClick() {
        super.onTopMenuUserPointTextClick();
        MixPanelUtil.trackVCoinsButton(getActivity());
        startActivity(new Intent(getActivity(), UserPointActivity.class));
    }

    @Override
    public void onTopMenuVodiStatusButtonClick() {
        super.onTopMenuVodiStatusButtonClick();
        trackingRewardPoint(PageType.Z_LEVELS);
        startActivity(new Intent(getActivity(), ZippieStatusActivity.class));
    }

    /**
     * Switches to multi-select clear mode: the adapter is redrawn, scroll-driven toolbar hiding is
     * turned off and the quick bar is hidden.
     */
    public void enterClearMode() {
        applyFragmentType(CallLogFragmentType.CALL_LOG_CLEAR);

        applyTypeScroll();

        // hide quickbar
        if (listener != null) {
            listener.onShowOrHideQuickBarFragment(false, CallLogFragment.class.getName());
        }
    }

    /**
     * Only clear mode needs the adapter redrawn on entry; other modes just update the stored type.
     */
    private void applyFragmentType(CallLogFragmentType type) {
        setFragmentType(type);
        switch (type) {
            case CALL_LOG_CLEAR:
                refreshAdapter();
                applyTypeScroll();
                break;

            default:
                break;
        }
    }

    /**
     * Only list mode keeps the scroll listener; search and clear modes drop it and report the list
     * as inactive. It dereferences recyclerView, so it must run after initView.
     */
    private void applyTypeScroll() {
        switch (fragmentType) {
            case CALL_LOG_CLEAR:
                notifyStateChanged(NotificationCenter3.CALL_LOG_LIST_ACTIVE, false);
                recyclerView.setOnScrollListener(null);
                break;

            case CALL_LOG_LIST:
                notifyStateChanged(NotificationCenter3.CALL_LOG_LIST_ACTIVE, true);
                recyclerView.setOnScrollListener(scrollListener);
                break;

            case CALL_LOG_SEARCH:
                notifyStateChanged(NotificationCenter3.CALL_LOG_LIST_ACTIVE, false);
                recyclerView.setOnScrollListener(null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCallLogNotifyListener(ICallLogManagerListenerType type, final HashMap<String, Object> data) {
        // Callbacks that arrive after the fragment is detached are dropped; only data-change
        // events schedule a refresh on the UI thread.
        if (getActivity() == null) {
            return;
        }
        switch (type) {
            case ON_CALLLOG_DATA_CHANGE:
                runOnUIThread(new RefreshTask(this));
                break;

            default:
                break;
        }
    }

    @Override
    public void onCallLogRequestFailed(final AppRequest request, final Bundle data) {
    }

    @Override
    public void onCallLogRequestFinished(final AppRequest request, final Bundle data) {
    }

    /**
     * Fetches only when a load is wanted; otherwise, with an empty search field, it just syncs the
     * empty and list panels to the adapter's current item count.
     */
    private void requestCallLogs() {
        if (loaded || mReloadUI) {
            currentPage = 1;
            // Every fetch restarts from the beginning with PAGE_SIZE entries, and all entries are
            // marked as read straight after the request.
            SdkRegistry.getInstance().getShare().requestCallLogList(0, PAGE_SIZE, null, null);
            SdkRegistry.getInstance().getShare().markAllRead();
        } else if (getSearchTextToolbar() != null && TextUtils.isEmpty(getSearchTextToolbar().getText().toString())) {
            updateListVisibility(adapter.getAllItems().size());
        }
    }

    /**
     * These static accessors give code outside the class read and write access to private state
     * and private helpers; they add no logic of their own.
     */
    public static HashMap getRequestHashMap(CallLogFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static Handler getUiHandler(CallLogFragment fragment) {
        return fragment.mUIHandler;
    }

    public static boolean isCancelNotify(CallLogFragment fragment) {
        return fragment.cancelNotify;
    }

    public static void setCancelNotify(CallLogFragment fragment, boolean cancelNotify) {
        fragment.cancelNotify = cancelNotify;
    }

    public static void reloadAfterChange(CallLogFragment fragment) {
        fragment.reloadCallLogsOnChange();
    }

    public void reloadIfVisible() {
        reloadCallLogs();
    }

    // Reloads right away when the fragment is active and shown, otherwise marks the list for reload
    private void reloadCallLogs() {
        // loaded is set in both branches, so a deferred reload still fetches on the next
        // refreshOnResume or visible pass.
        if (FragmentUtils.isFragmentActive(this) && selected && !paused) {
            if (loadingPending) {
                showLoadingView();
                loadingPending = false;
            }
            loaded = true;
            requestCallLogs();
        } else {
            loaded = true;
            mReloadUI = true;
        }
    }

    // Reloads right away when the fragment is active and shown, otherwise marks the list for reload
    private void reloadCallLogsOnChange() {
        if (FragmentUtils.isFragmentActive(this) && selected && !paused) {
            if (loadingPending) {
                showLoadingView();
                loadingPending = false;
            }
            loaded = true;
            requestCallLogs();
        } else {
            loaded = true;
            mReloadUI = true;
        }
    }

    /**
     * Broadcasts search button visibility only when the button exists; any positive count shows it
     * and zero hides it.
     */
    public void updateSearchButton(int count) {
        if (getSearchButton() != null) {
            if (count > 0) {
                notifyStateChanged(NotificationCenter3.SEARCH_BUTTON_VISIBLE, true);
            } else {
                notifyStateChanged(NotificationCenter3.SEARCH_BUTTON_VISIBLE, false);
            }
        }
    }

    /**
     * With zero items the list panel is hidden and the clear-all layout shown, and
     * CLEAR_ALL_VISIBLE is sent as false; the layout part is skipped before initView, but the
     * search button update still runs.
     */
    public void updateListVisibility(int count) {
        updateSearchButton(count);

        if (clearAllLayout != null && recyclerView != null) {
            if (count > 0) {
                clearAllLayout.setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.call_listview_panel).setVisibility(View.VISIBLE);
                notifyStateChanged(NotificationCenter3.CLEAR_ALL_VISIBLE, true);
            } else {
                clearAllLayout.setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.call_listview_panel).setVisibility(View.GONE);
                notifyStateChanged(NotificationCenter3.CLEAR_ALL_VISIBLE, false);
            }
        }
    }

    @Override
    public void onTopMenuEditDeleteButtonClick() {
        super.onTopMenuEditDeleteButtonClick();
        // Deletion goes through a confirmation dialog, whose callback receives this fragment.
        showDeleteConfirm();
    }

    @Override
    public void onTopMenuEditDoneButtonClick() {
        super.onTopMenuEditDoneButtonClick();

        showEditHeader(false);
        finishEditing();
    }

    @Override
    public void onTopMenuContestButtonClick() {
        super.onTopMenuContestButtonClick();
    }

    /**
     * Leaves clear mode and returns to search mode if the toolbar has text or to list mode if it
     * does not, then unchecks all items and restores the toolbar.
     */
    public void finishEditing() {
        // The mode is chosen from the trimmed text before the field is cleared at the end; for
        // example, "  ab " picks search mode and "   " picks list mode.
        String searchKey = getSearchTextToolbar() != null ? getSearchTextToolbar().getText().toString().trim() : "";
        if (TextUtils.isEmpty(searchKey)) {
            setFragmentType(CallLogFragmentType.CALL_LOG_LIST);
        } else {
            setFragmentType(CallLogFragmentType.CALL_LOG_SEARCH);
        }

        // Must run after the mode change so the clear-mode callback inside clearSelection is not
        // fired.
        clearSelection();
        applyTypeScroll();

        if (listener != null) {
            listener.onShowOrHideQuickBarFragment(true, CallLogFragment.class.getName());
        }

        showEditHeader(false);

        refreshSearchButton();

        NotificationCenter3.getInstance().postNotification(NotificationCenter3.SEARCH_OPENED, new Object[]{CallLogFragment.class.getName()});

        if (getSearchTextToolbar() != null && getSearchTextToolbar() instanceof EditText) {
            getSearchTextToolbar().setText("");
            Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
        }
    }

    /**
     * Unchecks every adapter item in place and redraws it; refreshAdapter hides the quick bar,
     * which is then shown again when a listener is set.
     */
    private void clearSelection() {
        List<CallLogObject> itemsObject = adapter.getAllItems();
        for (CallLogObject object : itemsObject) {
            if (object.isCheck()) {
                object.setCheck(false);
            }
        }
        adapter.updateItems(itemsObject);

        refreshAdapter();

        if (listener != null) {
            // In clear mode the host is told with code 10 that no item is selected.
            if (fragmentType == CallLogFragmentType.CALL_LOG_CLEAR) {
                listener.onActionFragmentCallLogsListener(CallLogFragment.class.getName(), null, false, 10);
                showEditHeader(true);
            }
            listener.onShowOrHideQuickBarFragment(true, CallLogFragment.class.getName());
        }
    }

    public CallLogFragmentType getFragmentType() {
        return fragmentType;
    }

    /**
     * Keeps the adapter's mode in step with the fragment's; the null check covers calls made
     * before onCreate creates the adapter.
     */
    public void setFragmentType(CallLogFragmentType fragmentType) {
        this.fragmentType = fragmentType;

        if (adapter != null) {
            adapter.setFragmentType(fragmentType);
        }
    }

    private void enterSearchMode() {
        showMainOrSearch(false);

        // Assumes the search field exists; a null field would fail at setHint.
        EditText editText = getSearchTextToolbar();
        Utils.showKeyboard(getActivity(), editText);
        editText.setHint(getResources().getString(R.string.common_search_str));
    }

    private void exitSearchMode() {
        showEditHeader(false);
        showMainOrSearch(true);

        // Both header buttons are reported hidden, each only if the base class provides it.
        if (getSearchButton() != null) {
            notifyStateChanged(NotificationCenter3.SEARCH_BUTTON_VISIBLE, false);
        }

        if (getContestButton() != null) {
            notifyStateChanged(NotificationCenter3.CONTEST_BUTTON_VISIBLE, false);
        }

        if (getSearchTextToolbar() != null && getSearchTextToolbar() instanceof EditText) {
            getSearchTextToolbar().setText("");
            Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens the points screen after the two tracking calls; the other listed ids are
            // accepted but do nothing.
            case R.id.topmenu_header_my_point_id:
                trackingRewardPoint(PageType.Z_POINTS);

                MixPanelUtil.trackVCoinsButton(getActivity());
                Intent myPointIntent = new Intent(getActivity(), UserPointActivity.class);
                startActivity(myPointIntent);
                break;

            case R.id.contactlist_back_lay_id:
                break;

            case R.id.contactlist_delete_search_lay_id:
                break;

            default:
                break;
        }
    }

    private void showDeleteConfirm() {
        final DeleteAvatarDialog dialog = DeleteAvatarDialog.newInstance(getActivity(),
                getResources().getString(R.string.common_confirmation_str),
                getActivity().getResources().getString(R.string.call_log_delete_item_str),
                getActivity().getResources().getString(R.string.common_delete_button_str));

        dialog.setListener(new CallLogDeleteCallback(this, dialog));
        dialog.showFromActivity(mBaseActivity);
    }

    private void enableEditHeader() {
        showEditHeader(true);
    }

    @Override
    public boolean onItemLongClick(View view, final CallLogObject object) {

        // A long press acts only in list mode: it enters clear mode with the pressed item checked
        // and consumes the event, while other modes return false.
        if (fragmentType == CallLogFragmentType.CALL_LOG_LIST) {
            setFragmentType(CallLogFragmentType.CALL_LOG_CLEAR);
            mBaseActivity.animateShow();
            notifyStateChanged(NotificationCenter3.CALL_LOG_LIST_ACTIVE, false);

            object.setCheck(true);
            List<CallLogObject> itemsObject = adapter.getAllItems();
            for (CallLogObject objectTmp : itemsObject) {
                // The checked flag is copied to the adapter entry with the same seq log, in case
                // the adapter list holds a different object for it.
                if (objectTmp.getSeqLog().equals(object.getSeqLog())) {
                    objectTmp.setCheck(object.isCheck());
                    break;
                }
            }
            adapter.updateItems(itemsObject);
            adapter.notifyDataSetChanged();

            if (listener != null) {
                // The host receives code 10 with true (an item is selected) and then code 12 with
                // false.
                listener.onActionFragmentCallLogsListener(CallLogFragment.class.getName(), null, true, 10);
                listener.onActionFragmentCallLogsListener(CallLogFragment.class.getName(), null, false, 12);
            }

            enableEditHeader();

            NotificationCenter3.getInstance().postNotification(NotificationCenter3.ITEM_CHECKED, new Object[]{CallLogFragment.class.getName()});

            return true;
        }

        return false;
    }

    @Override
    public void onItemClick(View view, final CallLogObject object) {

        Utils.closeKeyboard(getActivity());
        if (getActivity() == null) {
            return;
        }

        // In list and search modes a tap opens the contact detail when the entry has a stored
        // contact with a positive id, otherwise it asks whether to add the contact; nothing
        // happens without a listener.
        if (fragmentType == CallLogFragmentType.CALL_LOG_LIST
                || fragmentType == CallLogFragmentType.CALL_LOG_SEARCH) {

            Map<String, Object> groupDetail = new HashMap<>();
            groupDetail.put("call_log_group_id", object.getGroupId());

            // * Contact exist in contact list
            if (listener != null) {
                if (object.getContactObject() != null && object.getContactObject().getId() > 0) {
                    listener.onStartNewFragmentContactListener(ContactDetailFragment.class.getName(), object.getContactObject(), this, groupDetail);

                } else {
                    String yesLabel = getResources().getString(R.string.custom_dialog_button_yes_str);
                    String noLabel = getResources().getString(R.string.custom_dialog_button_no_str);
                    final ConfirmDialog customConfirmDialog = ConfirmDialog.newInstance(getResources()
                                    .getString(R.string.egift_select_contact_add_contact_title_str),
                            getResources().getString(R.string.egift_select_contact_add_contact_content_str), false, yesLabel, noLabel);
                    customConfirmDialog.setListener(new CallLogConfirmListener(this, object, customConfirmDialog));
                    customConfirmDialog.showFromActivity(mBaseActivity);
                }
            }
            return;
        }

        // In clear mode a tap toggles the item's checked flag, then the host is told with code 10
        // whether any item is still checked.
        boolean isDownActive = false;
        object.setCheck(!object.isCheck());
        List<CallLogObject> itemsObject = adapter.getAllItems();

        for (CallLogObject objectTmp : itemsObject) {
            if (objectTmp.getSeqLog().equals(object.getSeqLog())) {
                objectTmp.setCheck(object.isCheck());
                break;
            }
        }

        // Example: with three items where only the tapped one was checked, unchecking it leaves
        // none checked, so false is reported.
        if (itemsObject != null && itemsObject.size() > 0) {
            for (CallLogObject objectTmp : itemsObject) {
                if (objectTmp.isCheck()) {
                    isDownActive = true;
                    break;
                }
            }
        }

        if (listener != null && fragmentType == CallLogFragmentType.CALL_LOG_CLEAR) {
            listener.onActionFragmentCallLogsListener(CallLogFragment.class.getName(), null, isDownActive, 10);
            showEditHeader(true);
        }
        adapter.updateItems(itemsObject);
        adapter.notifyDataSetChanged();
    }

    // Returns the entries of serverCallHis whose seq log is not found in localCallHis
    private ArrayList<CallLogObject> diffCallLogs(ArrayList<CallLogObject> localCallHis, ArrayList<CallLogObject> serverCallHis) {

        // The comparison is by seq log and runs in local × server time; for server [A, B, C] and
        // local [B] the result is [A, C], and duplicates in the server list are kept.
        ArrayList<CallLogObject> difference = new ArrayList<CallLogObject>();
        for (int i = 0; i < serverCallHis.size(); i++) {
            boolean exist = true;
            for (int j = 0; j < localCallHis.size(); j++) {
                if (serverCallHis.get(i).getSeqLog().equals(localCallHis.get(j).getSeqLog())) {
                    exist = false;
                }
            }
            if (exist) {
                difference.add(serverCallHis.get(i));
            }
        }
        return difference;
    }

    public void refreshAdapter() {
        // Every redraw also hides the quick bar when a listener is set.
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onShowOrHideQuickBarFragment(false, CallLogFragment.class.getName());
        }
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void refreshSearchButton() {
        // Syncs search button visibility to the adapter's full item count, not to the filtered
        // count.
        if (adapter != null && adapter.getAllItems() != null) {
            updateSearchButton(adapter.getAllItems().size());
        }
    }

    @Override
    public void onShowLoading() {
        super.onShowLoading();

        // The spinner is shown once and only when the fragment is active; otherwise the flag stays
        // set for a later attempt.
        if (loadingPending) {
            if (FragmentUtils.isFragmentActive(this)) {
                showLoadingView();
                loadingPending = false;
            }
        }

        Utils.hideKeyboard(getActivity(), getSearchTextToolbar());

        if (getContestButton() != null) {
            notifyStateChanged(NotificationCenter3.CONTEST_BUTTON_VISIBLE, false);
        }
    }

    @Override
    public void onIndexSelected(int count) {
        // Reacts to a new item count only while the fragment is active, and hides the spinner at
        // the end.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        // The not-found panel replaces the list only when the search text is non-empty and the
        // count is zero or less; an empty search always shows the list.
        if (getSearchTextToolbar() != null
                && (getSearchTextToolbar() != null && !getSearchTextToolbar().getText().toString().trim().isEmpty())
                && count <= 0) {
            mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Empty and clear-all panels follow the count only outside a search, so a search with no
        // hits does not show the empty-list layout.
        if (getSearchTextToolbar() != null && TextUtils.isEmpty(getSearchTextToolbar().getText().toString())) {
            updateListVisibility(count);
        }

        // The search button is refreshed only while the home activity's selected tab is the call
        // tab.
        if (mBaseActivity != null && mBaseActivity instanceof HomeActivity
                && ((HomeActivity) mBaseActivity).getSelectedTab() != null
                && ((HomeActivity) mBaseActivity).getSelectedTab().equals(Tab.CALL)) {
            refreshSearchButton();
        }

        hideLoadingView();
    }

    @Override
    public void onTextSubmit(final @NonNull String text) {

        // Voice permissions are requested first, and the submitted text travels with the
        // permission callback.
        PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new AppRequestPermissionCallback(this, text), true);
    }

    @Override
    public ContactChangeEvent getChangeInfo() {
        // Describes an ADD change carrying the current searchKeyword, which is set only through
        // the static setSearchKeyword accessor.
        ContactChangeEvent event = new ContactChangeEvent();
        event.setAction(ContactChangeAction.ADD);
        event.setText(searchKeyword);

        return event;
    }

    @Override
    public void onContactChanged(ContactChangeAction action, Object... objects) {
        // Null actions are ignored, and of the actions only ADD reloads the list, on the UI
        // thread.
        if (action == null) return;

        switch (action) {
            case ADD:
                runOnUIThread(new CallLogReloadRunnable(this));
                break;
        }
    }

    private void notifyStateChanged(int state, boolean show) {
        // Each broadcast carries this class name followed by the flag, which lets receivers tell
        // which fragment sent it.
        Object[] data = new Object[]{CallLogFragment.class.getName(), show};
        NotificationCenter3.getInstance().postNotification(state, data);
    }

    public void setActive(boolean active) {
        // The only place paused is cleared; a refresh skipped by onResume runs here once and then
        // its flag is reset.
        paused = !active;

        if (resumePending && active) {
            resumePending = false;
            refreshOnResume();
        }
    }

    public void setSelected(boolean select) {
        selected = select;
        // The scroll to top is posted with a 100 ms delay and only when the tab is selected and
        // the list view exists.
        if (recyclerView != null && select) {
            recyclerView.postDelayed(new ScrollToTopTask(this), 100);
        }
    }

    public void onMessageUpdated(MessageObject message) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        // In clear mode the host is told with code 10 that no item is selected; unlike other uses,
        // listener is not checked for null here.
        if (getFragmentType() == CallLogFragmentType.CALL_LOG_CLEAR) {
            listener.onActionFragmentCallLogsListener(CallLogFragment.class.getName(), null, false, 10);
        }
    }

    public static CallLogAdapter getAdapter(CallLogFragment callLogFragment) {
        return callLogFragment.adapter;
    }

    public static boolean isSelected(CallLogFragment callLogFragment) {
        return callLogFragment.selected;
    }

    public static int getCurrentPage(CallLogFragment callLogFragment) {
        return callLogFragment.currentPage;
    }

    public static void setSearchKeyword(CallLogFragment callLogFragment, String value) {
        callLogFragment.searchKeyword = value;
    }

    public static LinearLayout getClearAllLayout(CallLogFragment callLogFragment) {
        return callLogFragment.clearAllLayout;
    }

    public static View getLayoutView(CallLogFragment callLogFragment) {
        return callLogFragment.mLayoutView;
    }

    public static FragmentActionListener getListener(CallLogFragment callLogFragment) {
        return callLogFragment.listener;
    }

    public static RecyclerView getRecyclerView(CallLogFragment callLogFragment) {
        return callLogFragment.recyclerView;
    }

    public static void notifyStateChanged(CallLogFragment callLogFragment, int state, boolean show) {
        callLogFragment.notifyStateChanged(state, show);
    }

    public static void setCurrentPage(CallLogFragment callLogFragment, int value) {
        callLogFragment.currentPage = value;
    }

    public static void setLoaded(CallLogFragment callLogFragment, boolean value) {
        callLogFragment.loaded = value;
    }

    public static ArrayList<CallLogObject> diffCallLogs(CallLogFragment callLogFragment, List<CallLogObject> localCallHis, ArrayList<CallLogObject> serverCallHis) {
        // Copies localCallHis into a new ArrayList so that any List can be passed; the caller's
        // list is not changed.
        return callLogFragment.diffCallLogs(new ArrayList<>(localCallHis), serverCallHis);
    }

    public static void hideLoadingView(CallLogFragment callLogFragment) {
        callLogFragment.hideLoadingView();
    }
}
