/*
 * Runs a contacts screen that holds two child contact lists, decides between showing cached
 * contacts, a loading view or an empty view, and routes top-menu search input into the active
 * list. onCreate allocates the lists, registers contactChangeListener for eight UI events and sets
 * mReloadUI. initView then attaches the children, restores the tab from the saved index and calls
 * loadCurrentTabContacts, which goes through loadTab to post refresh runnables. loadContacts,
 * reached from onResume and setUserVisibleHint, picks the display path and may queue a
 * contact-list request in the shared mRequestHashMap. Search state lives in showSearch and
 * currentSearchText and is pushed to both children through notifySearchModeChanged and
 * setFragmentsSearchState. The public static methods let other classes read and write this
 * fragment's fields and call its private methods by passing the fragment in.
 */
package app.ui;

import app.ui.callback.ChatControlListener;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.ContactChangeEvent;
import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;
import app.notify.UiNotificationCenter;
import app.notify.NotificationCenter3;
import app.ui.callback.FragmentActionListener;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.activities.ZippieStatusActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.DelaySearchEditText;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.rippleview.RippleView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Hosts two child lists: a AppUserContactsFragment in contactlist_main_zippie for the
 * "GET_CONTACT_ZIPPI" tab and a AllContactsFragment in contactlist_main_all for the
 * "GET_CONTACT_ALL" tab. The current tab is held as one of these two strings in contactTab.
 */
public class ContactTabsFragment extends BaseFragment implements
        View.OnClickListener, ContactChangeNotifier.ContactChangeObserver,
        SwipeRefreshLayout.OnRefreshListener,
        ChatControlListener {
	/**
	 * Within this class this only changes when loadTab is called with isRefresh true: 0 for the
	 * all tab, 1 for the zippie tab. It is not read within this class.
	 */
	public int contactTabIndex = 0;
    /**
     * Holds "GET_CONTACT_ALL" or "GET_CONTACT_ZIPPI" once set; it stays null if initView finds a
     * saved index other than 0 or 1 and nothing was restored, and loadCurrentTabContacts treats
     * null as the all tab.
     */
    public String contactTab;
    /**
     * True while the top-menu search is open; loadTab, updateLoadingState and
     * updateBottomBarForSearch read it to keep swipe refresh and the bottom bar off during search,
     * and it survives recreation through the saved state.
     */
    public boolean showSearch;
    /**
     * Looked up in initView; updateEmptyState makes it visible only when there is no data and no
     * load is running.
     */
    public LinearLayout noDataContactLayout;
    /**
     * Loading container; updateBottomBarForSearch shows the bottom bar only while this is GONE.
     */
    public RelativeLayout noDataLayout;
    /**
     * Shows the load or sync message that loadContacts picks from string resources.
     */
    public VodiTextView noDataTextView;
    /**
     * Carried across recreation under the "mPreviousVisibleItem" key.
     */
    public int previousVisibleItem;
    /**
     * Set true by syncContacts when it sends a sync request; while it is true, later syncContacts
     * calls only redraw the lists instead of requesting again. Starts false in onCreate and is
     * kept in the saved state.
     */
    public boolean autoSyncContact;
    /**
     * Created empty in onCreate; loadContacts uses its size to decide whether cached data can be
     * shown, and updateLoadingState calls size() on it, so it must not be null when loading ends.
     */
    public ArrayList<ContactObject> allContacts;
    /**
     * Created empty in onCreate; loadTabWithCache refuses to switch to the GET_CONTACT_ZIPPI tab
     * while this list is null or empty.
     */
    public ArrayList<ContactObject> zippieContacts;
    /**
     * The host activity when it implements FragmentActionListener, set in onAttach and cleared in
     * onDetach; onResume checks it for null because a failed cast leaves it unset.
     */
    public FragmentActionListener quickBarHost;
    /**
     * When true, updateLoadingState does not make the loading views visible again; it is set false
     * whenever loading ends and is restored from the saved state.
     */
    public boolean showLoading;
    /**
     * Reset to "" whenever the search field is cleared or cached contacts are shown; saved under
     * "mCurrentTextSearch".
     */
    public String currentSearchText;
    /**
     * Sized in initView from the device width and stopped in onDestroy; updateLoadingState
     * null-checks it before changing its visibility.
     */
    public RippleView progressBar;
    /**
     * Set through setSelected; it gates onTabSelected, onHide, onCancel, the show animation in
     * loadTab and the reload in onResume.
     */
    public boolean selected; // use to check current tab is selected
    /**
     * Passed with every list update to both children; this class never creates it, so it stays
     * null until setSelectedIds assigns it.
     */
    public Set<Integer> selectedIds; // use to check selected contacts
    /**
     * Only stored, saved, restored and exposed through isCancelNotify and setCancelNotify in this
     * class.
     */
    public boolean cancelNotify;

    /**
     * Set by loadTabWithCache when a tab change with changeTabIndex true finds no
     * GET_CONTACT_ZIPPI contacts; within this class only setPendingLoad writes it otherwise.
     */
    public boolean pendingLoad; // Flag for handling the tab swipe if no data is there
    public boolean pendingSync;
    /**
     * Registered for NetworkStateCenter.stateOne in onResume and removed in onPause, so it only
     * hears that state while the fragment is resumed; onDestroy also removes it from every state.
     */
    public final NetworkStateCenter.NetworkObserver contactsListener = new CheckinNetworkListener(this);
    /**
     * Registered for eight UI events in onCreate, unregistered in onDestroy and then set to null
     * there, which is why it is not final.
     */
    public UiNotificationCenter.UiObserver contactChangeListener = new ContactListNotificationListener(this);

    // Static accessors for the fragment's state
    public static View layoutViewOf(ContactTabsFragment fragment) {
        return fragment.mLayoutView;
    }

    public static boolean isSelected(ContactTabsFragment fragment) {
        return fragment.selected;
    }

    public static View getLayoutView(ContactTabsFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View rootViewOf(ContactTabsFragment fragment) {
        return fragment.mLayoutView;
    }

    public static boolean isShowSearch(ContactTabsFragment fragment) {
        return fragment.showSearch;
    }

    public static boolean isCancelNotify(ContactTabsFragment fragment) {
        return fragment.cancelNotify;
    }

    public static void loadContactsOf(ContactTabsFragment fragment) {
        fragment.loadContacts();
    }

    /**
     * Returns the shared map of pending requests that loadContacts and syncContacts fill, keyed by
     * request id.
     */
    public static HashMap requestMapOf(ContactTabsFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getRequestMap(ContactTabsFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /**
     * Writes mReloadUI and returns the value given; true makes the next loadContacts take the
     * reload path and lets onResume reload when the tab is selected.
     */
    public static boolean setReloadUI(ContactTabsFragment fragment, boolean reloadUI) {
        fragment.mReloadUI = reloadUI;
        return reloadUI;
    }

    public static HashMap requestHashMapOf(ContactTabsFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getRequestHashMap(ContactTabsFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap pendingRequestsOf(ContactTabsFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getPendingRequests(ContactTabsFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static View getRootLayout(ContactTabsFragment fragment) {
        return fragment.mLayoutView;
    }

    public static ArrayList getZippieContacts(ContactTabsFragment fragment) {
        return fragment.zippieContacts;
    }

    public static Set getSelectedIds(ContactTabsFragment fragment) {
        return fragment.selectedIds;
    }

    public static View contentViewOf(ContactTabsFragment fragment) {
        return fragment.mLayoutView;
    }

    public static ArrayList getAllContacts(ContactTabsFragment fragment) {
        return fragment.allContacts;
    }

    public static View getContentLayout(ContactTabsFragment fragment) {
        return fragment.mLayoutView;
    }

    /**
     * Returns the top-menu search field through the base class; methods in this class null-check
     * it before use.
     */
    public static DelaySearchEditText getSearchToolbarOf(ContactTabsFragment fragment) {
        return fragment.getSearchTextToolbar();
    }

    public static void updateAllFragmentOf(ContactTabsFragment fragment) {
        fragment.updateAllFragment();
    }

    public static void updateZippieFragmentOf(ContactTabsFragment fragment) {
        fragment.updateZippieFragment();
    }

    public static void loadCurrentTabContactsOf(ContactTabsFragment fragment) {
        fragment.loadCurrentTabContacts();
    }

    public static boolean isPendingLoad(ContactTabsFragment fragment) {
        return fragment.pendingLoad;
    }

    public static View mainViewOf(ContactTabsFragment fragment) {
        return fragment.mLayoutView;
    }

    public static Handler getUIHandlerOf(ContactTabsFragment fragment) {
        return fragment.mUIHandler;
    }

    public static View getMainLayout(ContactTabsFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View fragmentViewOf(ContactTabsFragment fragment) {
        return fragment.mLayoutView;
    }

    /**
     * Setting this back to false lets the next syncContacts call send a new sync request.
     */
    public static boolean setAutoSyncContact(ContactTabsFragment fragment, boolean autoSyncContact) {
        fragment.autoSyncContact = autoSyncContact;
        return autoSyncContact;
    }

    public static boolean setCancelNotify(ContactTabsFragment fragment, boolean cancelNotify) {
        fragment.cancelNotify = cancelNotify;
        return cancelNotify;
    }

    /**
     * Same effect as setReloadUI: stores the flag in mReloadUI and echoes it back.
     */
    public static boolean updateReloadUI(ContactTabsFragment fragment, boolean reloadUI) {
        fragment.mReloadUI = reloadUI;
        return reloadUI;
    }

    public static boolean markReloadUI(ContactTabsFragment fragment, boolean reloadUI) {
        fragment.mReloadUI = reloadUI;
        return reloadUI;
    }

    public static boolean changeReloadUI(ContactTabsFragment fragment, boolean reloadUI) {
        fragment.mReloadUI = reloadUI;
        return reloadUI;
    }

    public static boolean assignReloadUI(ContactTabsFragment fragment, boolean reloadUI) {
        fragment.mReloadUI = reloadUI;
        return reloadUI;
    }

    public static View getFragmentLayout(ContactTabsFragment fragment) {
        return fragment.mLayoutView;
    }

    public static boolean applyReloadUI(ContactTabsFragment fragment, boolean reloadUI) {
        fragment.mReloadUI = reloadUI;
        return reloadUI;
    }

    public static void checkAccountStateOf(ContactTabsFragment fragment, boolean loading) {
        fragment.checkAccountState(loading);
    }

    public static void updateLoadingStateOf(ContactTabsFragment fragment, boolean isShowLoading) {
        fragment.updateLoadingState(isShowLoading);
    }

    public static boolean storeReloadUI(ContactTabsFragment fragment, boolean reloadUI) {
        fragment.mReloadUI = reloadUI;
        return reloadUI;
    }

    /**
     * Lets other classes set or clear the flag that loadTabWithCache raises when it cannot switch
     * tabs.
     */
    public static boolean setPendingLoad(ContactTabsFragment fragment, boolean pendingLoad) {
        fragment.pendingLoad = pendingLoad;
        return pendingLoad;
    }

    public static boolean putReloadUI(ContactTabsFragment fragment, boolean reloadUI) {
        fragment.mReloadUI = reloadUI;
        return reloadUI;
    }

    public static boolean writeReloadUI(ContactTabsFragment fragment, boolean reloadUI) {
        fragment.mReloadUI = reloadUI;
        return reloadUI;
    }

    /**
     * Replaces only the list reference; the child sees the new list after updateZippieFragment or
     * syncContacts pushes it.
     */
    public static ArrayList setZippieContacts(ContactTabsFragment fragment, ArrayList contacts) {
        fragment.zippieContacts = contacts;
        return contacts;
    }

    /**
     * Replaces only the list reference; the all-contacts child sees it after updateAllFragment or
     * syncContacts pushes it.
     */
    public static ArrayList setAllContacts(ContactTabsFragment fragment, ArrayList contacts) {
        fragment.allContacts = contacts;
        return contacts;
    }

    /**
     * The set given here is what both children receive alongside each contact list.
     */
    public static Set setSelectedIds(ContactTabsFragment fragment, Set ids) {
        fragment.selectedIds = ids;
        return ids;
    }

    /**
     * Forwards to updateEmptyState, which returns early when the fragment is not active.
     */
    public static void updateEmptyStateOf(ContactTabsFragment fragment, boolean noData, boolean isLoadingContact) {
        fragment.updateEmptyState(noData, isLoadingContact);
    }

    /**
     * Returns the top menu to its main layout and updates the search button, then clears the
     * search text and closes the keyboard only when the field exists and is an EditText.
     */
    private void resetSearchToolbar() {
        showMainOrSearch(true);
        updateSearchButtonVisibility();
        if(getSearchTextToolbar() != null
                && getSearchTextToolbar() instanceof EditText){
            // The stored text and the field are cleared together so a later save and restore does
            // not bring back an old query.
            currentSearchText = "";
            getSearchTextToolbar().setText(currentSearchText);
            // close search soft keyboard if open
            Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
        }
    }

    /**
     * Switches the top menu to search layout, posts SEARCH_SHOW_EVENT with flag true, opens the
     * keyboard after a 500 delay and sets the common search hint.
     */
    private void showSearchMode() {
        showMainOrSearch(false);
        logTabEvent(NotificationCenter3.SEARCH_SHOW_EVENT, true);
        Utils.showKeyboardDelayed(mBaseActivity, getSearchTextToolbar(), 500);
        getSearchTextToolbar().setHint(mBaseActivity.getResources().getString(R.string.common_search_str));
    }

    /**
     * Does nothing when the fragment is not active; otherwise takes one of three paths depending
     * on cached data and mReloadUI, and every path ends by updating the bottom bar for the current
     * search state.
     */
    private void  loadContacts() {
        if (!FragmentUtils.isFragmentActive(this))
            return;

        // Cached path: for example allContacts with 3 entries and mReloadUI false lands here,
        // while an empty list or mReloadUI true falls to the else branch.
        if (allContacts != null && allContacts.size() > 0 && !mReloadUI) {
            currentSearchText = "";
            checkAccountState(false);
            updateEmptyState(false, false);
            loadCurrentTabContacts();
            updateLoadingState(false);
            updateAllFragment();
            updateZippieFragment();
        } else {
            checkAccountState(true);
            String strSynDetail = getString(R.string.contact_list_sync_contacts_title);
            String strLoadDetail = getString(R.string.contact_list_load_contacts_title);
            // Reload path: updateEmptyState(true, true) hides both the empty view and the list
            // body so only the loading layout can show.
            if (mReloadUI) {
                updateEmptyState(true, true);
                // Check if the contact has been sync before
                if(SaveData.getInstance().isSyncContactSystem()) {
                    updateLoadingState(true);
                    noDataTextView.setText(strLoadDetail);

                    // The request is kept in mRequestHashMap by its id; when getContactList
                    // returns null nothing is stored and the loading view stays as set.
                    final AppRequest appRequest = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");

                    if(appRequest != null)
                        mRequestHashMap.put(appRequest.id, appRequest);
                }
                else {
                    updateLoadingState(true);
                    noDataTextView.setText(strSynDetail);
                }
            } else {
                // No cached contacts and no reload pending: hide loading, show the empty view and
                // report the contact list with flag false.
                updateLoadingState(false);
                updateEmptyState(true, false);
                logTabEvent(NotificationCenter3.CONTACT_LIST_EVENT, false);
            }
        }

        updateBottomBarForSearch(showSearch);
    }

    /**
     * Skips when detached or finishing; otherwise hands ContactListShowRunnable to runOnUIThread
     * for the all tab.
     */
    private void refreshAllTab() {
        if (getActivity() == null || getActivity().isFinishing()) return;

        runOnUIThread(new ContactListShowRunnable(this));
    }

    /**
     * Same guard as refreshAllTab, but posts AppUserTabShowRunnable for the GET_CONTACT_ZIPPI tab.
     */
    private void refreshZippieTab() {
        if (getActivity() == null || getActivity().isFinishing()) return;

        runOnUIThread(new AppUserTabShowRunnable(this));
    }

    /**
     * Pushes allContacts and selectedIds to the all-contacts child; returns early if detached or
     * the container is absent, and reads mLayoutView directly, so initView must have run.
     */
    private void updateAllFragment(){
        if(getActivity() == null || mLayoutView.findViewById(R.id.contactlist_main_all) == null) return;

        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactTabsFragment.this);
        Fragment allFragment = fm.findFragmentById(R.id.contactlist_main_all);
        if (allFragment != null) {
            // The cast expects the child in contactlist_main_all to be the AllContactsFragment
            // added in initView. The zippie case below expects AppUserContactsFragment in the same
            // way.
            ((AllContactsFragment) allFragment).updateContacts(allContacts, selectedIds);
        }
    }

    /**
     * Pushes zippieContacts and selectedIds to the child in contactlist_main_zippie, with the same
     * guards as updateAllFragment.
     */
    private void updateZippieFragment(){
        if(getActivity() == null
                || mLayoutView.findViewById(R.id.contactlist_main_zippie) == null) return;

        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactTabsFragment.this);
        Fragment zippieFragment = fm.findFragmentById(R.id.contactlist_main_zippie);
        if (zippieFragment != null) {
            ((AppUserContactsFragment) zippieFragment).setContacts(zippieContacts, selectedIds);
        }
    }

    /**
     * Sends the current showSearch value to both children regardless of the visible tab; the
     * instanceof checks skip a child of another type instead of failing a cast.
     */
    private void notifySearchModeChanged() {
        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactTabsFragment.this);

        // Check for zippie fragment
        Fragment zippieFragment = fm.findFragmentById(R.id.contactlist_main_zippie);
        if (zippieFragment != null && zippieFragment instanceof AppUserContactsFragment) {
            ((AppUserContactsFragment) zippieFragment).setActive(showSearch);
        }

        // Check for all contacts fragment
        Fragment allFragment = fm.findFragmentById(R.id.contactlist_main_all);
        if (allFragment != null && allFragment instanceof AllContactsFragment) {
            ((AllContactsFragment) allFragment).setSearchPending(showSearch);
        }
    }

    /**
     * A null tab falls back to the all tab; otherwise the current tab is reloaded. Both calls pass
     * isRefresh false, so contactTabIndex is left unchanged.
     */
    private void loadCurrentTabContacts() {
        if (getContactTab() == null) {
            // Load all contacts
            setContactTab("GET_CONTACT_ALL");
            loadTab("GET_CONTACT_ALL", false);
        } else {
            setContactTab(getContactTab());
            loadTab(getContactTab(), false);
        }
    }

    /**
     * Moves the activity header by the negated offset only while this tab is selected, e.g. 120
     * becomes setTranslationY(-120).
     */
    @Override
    public void onTabSelected(int totalTranslationY) {
    	if (selected)
    		mBaseActivity.setTranslationY(-totalTranslationY);
    }
    
    /**
     * Selects the all tab as a user switch (isRefresh false), so loadTabWithCache also reports the
     * tab change and updates the search button.
     */
    @Override
    public void onShow() {
    	switchTab("GET_CONTACT_ALL", false);
    }
    
    /**
     * Hides the activity header with animation only while this tab is selected.
     */
    @Override
    public void onHide() {
    	if (selected)
    		mBaseActivity.animateHide();
    }
    
    /**
     * Shows the activity header again with animation only while this tab is selected.
     */
    @Override
    public void onCancel() {
    	if (selected)
    		mBaseActivity.animateShow();
    }
    
    /**
     * Posts event through NotificationCenter3 with this class's name and flag as arguments; here
     * it carries bottom-bar visibility, contact-list state and search events.
     */
    private void logTabEvent(int event, boolean flag) {
        Object[] args = {ContactTabsFragment.class.getName(), flag};
        NotificationCenter3.getInstance().postNotification(event, args);
    }

    /**
     * Three cases: noData without loading shows the empty view and hides the body; noData while
     * loading hides both so only the loading layout remains; noData false shows the body whatever
     * isLoadingContact is.
     */
    private void updateEmptyState(boolean noData, boolean isLoadingContact) {
        if (!FragmentUtils.isFragmentActive(this)) return;

        if (noData && !isLoadingContact) {
            noDataContactLayout.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.contactlist_body_id).setVisibility(View.GONE);
        } else if (noData && isLoadingContact) {
            noDataContactLayout.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.contactlist_body_id).setVisibility(View.GONE);
        } else {
            noDataContactLayout.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.contactlist_body_id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing needs both isShowLoading and mReloadUI; any other combination hides the loading
     * views, e.g. isShowLoading true with mReloadUI false takes the hide branch.
     */
    private void updateLoadingState(boolean isShowLoading) {
        if(isShowLoading && mReloadUI) {
            if (!this.showLoading) { // check if loading view is already shows, not to reload the view
                noDataLayout.setVisibility(View.VISIBLE);

                if(null != progressBar)
                    progressBar.setVisibility(View.VISIBLE);
            }

            // While loading, the bottom bar is hidden and the contact list reported with flag
            // false, even when the views were already visible.
            logTabEvent(NotificationCenter3.BOTTOM_BAR_EVENT, false);
            logTabEvent(NotificationCenter3.CONTACT_LIST_EVENT, false);
        } else {
            noDataLayout.setVisibility(View.GONE);

            if(null != progressBar)
                progressBar.setVisibility(View.GONE);

            // The bottom bar is only requested back when search is closed.
            if(!showSearch) // if we are in the search mode we dont want to show bottom bar on top contact screen
                logTabEvent(NotificationCenter3.BOTTOM_BAR_EVENT, true);

            // Reports whether allContacts has entries, e.g. 0 contacts posts false and 5 posts
            // true.
            logTabEvent(NotificationCenter3.CONTACT_LIST_EVENT, allContacts.size() > 0);

            this.showLoading = false;
        }
    }

    private void checkAccountState(boolean loading) {
        if (!FragmentUtils.isFragmentActive(this)) {
        }
    }

    /**
     * Stores the tab name only; loadTab and loadTabWithCache do the view work.
     */
    public void setContactTab(String contactTab) {
		this.contactTab = contactTab;
	}

	public String getContactTab() {
		return contactTab;
	}

    /**
     * Restores the fields saved by onSaveInstanceState under the same keys; the children are told
     * the restored showSearch right away. With no saved state the fields keep their onCreate
     * values.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            contactTab = savedInstanceState.getString("mContactTab");
            showSearch = savedInstanceState.getBoolean("isShowSearch");
            notifySearchModeChanged();
            autoSyncContact = savedInstanceState.getBoolean("isAutoSyncContact");
            previousVisibleItem = savedInstanceState.getInt("mPreviousVisibleItem");
            showLoading = savedInstanceState.getBoolean("isShowLoading");
            currentSearchText = savedInstanceState.getString("mCurrentTextSearch");
            selected = savedInstanceState.getBoolean("mSelected");
            cancelNotify = savedInstanceState.getBoolean("isCancelNotify");
        }
    }

    /**
     * Starts ActivityResultRunnable with the request code on a new background thread; resultCode
     * and data are not passed on, and an exception while starting the thread is only printed.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            new Thread(new ActivityResultRunnable(this, requestCode)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * A host that does not implement FragmentActionListener makes the cast throw; the exception is
	 * swallowed and quickBarHost is left unassigned.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			quickBarHost = (FragmentActionListener) activity;
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference here keeps the fragment from calling into an activity it no
		// longer belongs to.
		quickBarHost = null;
	}

	/**
	 * Back closes search; delete clears the active list's filter and refreshes or scrolls it; the
	 * point header logs and opens UserPointActivity; the left and right tabs switch to the all and
	 * GET_CONTACT_ZIPPI lists. initView wires only the two tab buttons to this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contactlist_back_lay_id:
				closeSearch();
				break;

			case R.id.contactlist_delete_search_lay_id:
				searchContacts("", true);
				break;

			case R.id.topmenu_header_my_point_id:
				trackingRewardPoint(PageType.Z_POINTS);
				MixPanelUtil.trackVCoinsButton(getActivity());
				startActivity(new Intent(getActivity(), UserPointActivity.class));
				break;

			case R.id.common_left_tab_id:
				onShow();
				break;

			case R.id.common_right_tab_id:
				showAppUserContacts();
				break;
		}

	}
    
    /**
     * Clears the active list's filter without scrolling or refreshing, marks search closed and
     * tells the children; the bottom bar is requested only if the activity's bottom tab host is
     * already visible.
     */
    public void closeSearch() {
    	searchContacts("", false);
    	showSearch = false;
    	notifySearchModeChanged();
    	if (mBaseActivity.findViewById(R.id.layout_tabhost_bottom_id).getVisibility() == View.VISIBLE)
    		logTabEvent(NotificationCenter3.BOTTOM_BAR_EVENT, true);
    }

    /**
     * Returns when there is no layout. A non-empty keyword first switches to the all tab, so typed
     * searches always filter the all-contacts list; "" filters whichever tab is current.
     */
    public void searchContacts(String keyword, boolean isSearching) {

        if (mLayoutView == null)
            return;

        // For example "an" switches to GET_CONTACT_ALL and then calls setSearchQuery("an"), while
        // "" on the GET_CONTACT_ZIPPI tab calls filterContacts("") on that child.
        if(!TextUtils.isEmpty(keyword))
            switchTab("GET_CONTACT_ALL", true);

        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactTabsFragment.this);
        if ("GET_CONTACT_ZIPPI".equals(getContactTab())) {
            if (mLayoutView.findViewById(R.id.contactlist_main_zippie) != null) {
                Fragment zippieFragment = fm.findFragmentById(R.id.contactlist_main_zippie);
                if (zippieFragment != null) {
                    AppUserContactsFragment zippieList = (AppUserContactsFragment) zippieFragment;
                    zippieList.filterContacts(keyword);
                    // isSearching adds scrollToTop here, and scheduleRecyclerRefresh in the
                    // all-contacts branch below.
                    if (isSearching) {
                        zippieList.scrollToTop();
                    }
                }
            }
        } else {
            if (mLayoutView.findViewById(R.id.contactlist_main_all) != null) {
                Fragment allFragment = fm.findFragmentById(R.id.contactlist_main_all);
                if (allFragment != null) {
                    AllContactsFragment allList = (AllContactsFragment) allFragment;
                    allList.setSearchQuery(keyword);
                    if (isSearching) {
                        allList.scheduleRecyclerRefresh();
                    }
                }
            }
        }
    }

	/**
	 * 
	 * @param tabName
	 * @param isRefresh : True - is refreshing, False is not, for multi status on top menu left side button
	 */
	public void switchTab(final String tabName, final boolean isRefresh) {
        // changeTabIndex false means the empty-list guard in loadTabWithCache never stops this
        // call.
        loadTabWithCache(tabName, isRefresh, false);
	}


    /**
     * Enables or disables pull-to-refresh on the current tab's child only; the other child keeps
     * its earlier setting. Callers pass false while searching and true otherwise.
     */
    private void setFragmentsSearchState(boolean flag) {
        if (mLayoutView == null) return;

        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactTabsFragment.this);
        if ("GET_CONTACT_ZIPPI".equals(getContactTab())) {
            if (mLayoutView.findViewById(R.id.contactlist_main_zippie) != null) {
                Fragment zippieFragment = fm.findFragmentById(R.id.contactlist_main_zippie);
                if (zippieFragment != null) {
                    ((AppUserContactsFragment) zippieFragment).setSwipeEnabled(flag);
                }
            }
        } else {
            if (mLayoutView.findViewById(R.id.contactlist_main_all) != null) {
                Fragment allFragment = fm.findFragmentById(R.id.contactlist_main_all);
                if (allFragment != null) {
                    ((AllContactsFragment) allFragment).setRefreshEnabled(flag);
                }
            }
        }
    }

    /**
     * Does nothing for unregistered users. The first call with a network connection sends one sync
     * request and sets autoSyncContact; without a network, or after a request was sent, it
     * re-enables search and pushes the cached lists to both children.
     */
    public void syncContacts() {
        if (!SaveData.getInstance().isRegistered()) return;

        if (!autoSyncContact && Utils.isNetworkAvailable(ZippieApplication.instance)) {
            autoSyncContact = true;
            // The request type depends on whether an initial contact sync was recorded: first-time
            // sync from the UI, or sync since the last time.
            if(!SaveData.getInstance().isSynsContactInit()) {      // first sync
                final AppRequest syncRequest = SdkRegistry.getInstance().getSettings().requestSync(
                        AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI);
                // A null request is not stored, but autoSyncContact stays true, so later calls
                // take the redraw branch.
                if (syncRequest != null) {
                    mRequestHashMap.put(syncRequest.id, syncRequest);
                }
            } else {
                final AppRequest syncRequest = SdkRegistry.getInstance().getSettings().requestSyncWithType(
                        AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME);
                if (syncRequest != null) {
                    mRequestHashMap.put(syncRequest.id, syncRequest);
                }
            }
        } else {
            // Re-enable the search button and refresh both contact lists
            enableSearchButton();
            // This branch is also how onRefresh gets the search button back, since onRefresh
            // disables it before calling here.
            FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactTabsFragment.this);
            if (mLayoutView.findViewById(R.id.contactlist_main_zippie) != null) {
                Fragment zippieFragment = fm.findFragmentById(R.id.contactlist_main_zippie);
                if (zippieFragment != null) {
                    ((AppUserContactsFragment) zippieFragment).setContacts(zippieContacts, selectedIds);
                }
            }
            if (mLayoutView.findViewById(R.id.contactlist_main_all) != null) {
                Fragment allFragment = fm.findFragmentById(R.id.contactlist_main_all);
                if (allFragment != null) {
                    ((AllContactsFragment) allFragment).updateContacts(allContacts, selectedIds);
                }
            }
        }
    }

    /**
     * Layout inflated by the base class, which initView then reads for the tabs, children and
     * loading views.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.contactlist_main_fragment_lay;
    }

	/**
	 * Order matters: the search toolbar is reset, the children are attached in one transaction,
	 * and the empty and loading views are looked up before loadCurrentTabContacts uses them.
	 */
	@Override
	public void initView(View layout) {
        super.initView(layout);

		resetSearchToolbar();
        layout.findViewById(R.id.common_left_tab_id).setOnClickListener(this);
        layout.findViewById(R.id.common_right_tab_id).setOnClickListener(this);

        // Re-attach existing child fragments or add new ones
        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactTabsFragment.this);
        // A child left from an earlier view is detached and reattached so it rebuilds its view in
        // the new layout; otherwise a new one is added with this fragment passed as both arguments
        // to newInstance.
        Fragment zippieFragment = fm.findFragmentById(R.id.contactlist_main_zippie);
        FragmentTransaction ft = fm.beginTransaction();
        if (zippieFragment != null && 
        		zippieFragment instanceof AppUserContactsFragment) {
        	ft.detach(zippieFragment);
        	ft.attach(zippieFragment);
        } else {
        	ft.add(R.id.contactlist_main_zippie, AppUserContactsFragment.newInstance(this, this));
        }
        Fragment allFragment = fm.findFragmentById(R.id.contactlist_main_all);
        if (allFragment != null &&
        		allFragment instanceof AllContactsFragment) {
        	ft.detach(allFragment);
        	ft.attach(allFragment);
        } else {
        	ft.add(R.id.contactlist_main_all, AllContactsFragment.newInstance(this, this));
        }
        // commit() runs the transaction later, so a newly added child may not be found yet when
        // loadCurrentTabContacts runs below; the update methods skip a missing child.
        ft.commit();

        // Set empty layout data
		noDataContactLayout = (LinearLayout) layout.findViewById(R.id.contactlist_main_no_data_contact_found_ln_id);
		// Loading layout
		noDataLayout = (RelativeLayout) layout.findViewById(R.id.contact_list_main_none_data_lay_id);
        noDataTextView = (VodiTextView) layout.findViewById(R.id.contact_list_main_none_data_tv_id);

		// The body starts INVISIBLE; updateEmptyState later makes it VISIBLE or GONE.
		layout.findViewById(R.id.contactlist_body_id).setVisibility(View.INVISIBLE);

        progressBar = (RippleView) mLayoutView.findViewById(R.id.contact_list_main_none_data_progress_bar_id);
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();

        // Sizes the ripple to 250/1080 of the device width in integer math, e.g. 1080 gives 250
        // and 720 gives 180000/1080 = 166.
        params.width = SaveData.getInstance().getDeviceWidth() * 250/1080;
        params.height = SaveData.getInstance().getDeviceWidth() * 250/1080;

        // Restore the last selected contact tab
        if(SaveData.getInstance().getIndexTabContacts() == 0) {
            setContactTab("GET_CONTACT_ALL");
        }
        else if(SaveData.getInstance().getIndexTabContacts() == 1) {
            setContactTab("GET_CONTACT_ZIPPI");
        }


        loadCurrentTabContacts();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Non-null empty lists keep size() calls in loadContacts, updateLoadingState and
        // loadTabWithCache from failing before data arrives.
        allContacts = new ArrayList<ContactObject>();
        zippieContacts = new ArrayList<ContactObject>();
		showSearch = false;
        autoSyncContact = false;
        // contactChangeListener is registered for these eight UI events; onDestroy removes the
        // same eight.
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_10);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_12);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_11);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_2);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_1);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_3);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_24);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_8);
        // Starting with mReloadUI true makes the first loadContacts show loading instead of the
        // cached-data path.
        mReloadUI = true;
	}

	/**
	 * Removes both children in one transaction, committed only when at least one exists; an
	 * exception from committing after state was saved is logged and ignored. Then the listeners
	 * are unregistered and the ripple stopped.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
        try{
            FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactTabsFragment.this);
            Fragment zippieFragment = fm.findFragmentById(R.id.contactlist_main_zippie);
            Fragment allFragment = fm.findFragmentById(R.id.contactlist_main_all);
            FragmentTransaction ft = fm.beginTransaction();
            boolean add = false;
            if (zippieFragment != null){
                add = true;
                ft.remove(zippieFragment);
            }
            if (allFragment != null){
                add = true;
                ft.remove(allFragment);
            }
            if(add)	ft.commit();
        } catch (Exception ex) {
            ZippiLog.e("Can not remove fragment after onSaveInstanceState");
        }

		UiNotificationCenter.getInstance().removeObserverForAll(contactChangeListener);
		NetworkStateCenter.getInstance().removeObserverFromAll(contactsListener);
        ContactChangeNotifier.getInstance().removeObserver(this);

        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_10);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_12);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_11);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_1);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_2);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_3);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_24);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_8);

        contactChangeListener = null;

        if(progressBar != null)
            progressBar.stopRipple();
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkStateCenter.getInstance().removeObserver(contactsListener, NetworkStateCenter.stateOne);
    }

    /**
     * Re-registers the network observer, asks the host to show its quick bar, refreshes the header
     * status and point balance, and reloads contacts only when the fragment is active, a reload is
     * pending and this tab is selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        NetworkStateCenter.getInstance().addObserver(contactsListener, NetworkStateCenter.stateOne);
        FragmentActionListener host = quickBarHost;
        if (host != null) {
            host.onShowOrHideQuickBarFragment(true, ContactTabsFragment.class.getName());
        }
        mBaseActivity.handleUpdateVodiStatus();
        mBaseActivity.handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
        if (FragmentUtils.isFragmentActive(this) && mReloadUI && selected) {
            loadContacts();
        }
    }

    /**
     * Keys must match those read in onActivityCreated; the contact lists are not saved, so after
     * recreation they start empty from onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("mContactTab", contactTab);
            outState.putBoolean("isShowSearch", showSearch);
            outState.putBoolean("isAutoSyncContact", autoSyncContact);
            outState.putInt("mPreviousVisibleItem", previousVisibleItem);
            outState.putBoolean("isShowLoading", showLoading);
            outState.putString("mCurrentTextSearch", currentSearchText);
            outState.putBoolean("mSelected", selected);
            outState.putBoolean("isCancelNotify", cancelNotify);
        }
    }

	/**
	 * Switches to GET_CONTACT_ZIPPI only when that list has entries; otherwise loadTabWithCache
	 * finds no matching case and changes nothing.
	 */
	@Override
	public void showAppUserContacts() {
        switchTab("GET_CONTACT_ZIPPI", false);

	}

	/**
	 * Shows loading only when active, and updateLoadingState also needs mReloadUI to show it; the
	 * keyboard is closed and a search reset is posted when the contest button exists.
	 */
	@Override
	public void onShowLoading() {
		super.onShowLoading();

        if(FragmentUtils.isFragmentActive(this))
		    updateLoadingState(true);
		
		// close keyboard for search tab (close it if existing)
		Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
        if(getContestButton() != null)
            logTabEvent(NotificationCenter3.SEARCH_RESET_EVENT, false);
	}
	
	/**
	 * Fully closes search: flag, children, header layout, search button, bottom bar and keyboard,
	 * then closeSearch clears the active list's filter.
	 */
	@Override
	public void onResetHomeHeader() {
		if(getActivity() == null) return;
    	showSearch = false;
    	
    	notifySearchModeChanged();
    	showMainOrSearch(true);
    	updateSearchButtonVisibility();

        if(getContestButton() != null)
            logTabEvent(NotificationCenter3.SEARCH_RESET_EVENT, false);
    	
    	updateBottomBarForSearch(false);

    	// close search soft keyboard if open
    	Utils.hideKeyboard(getActivity(), getSearchTextToolbar());

    	closeSearch();
	}
	/**
	 * Opens search: the children are told first, then the header switches to search, swipe refresh
	 * on the current tab is turned off and the bottom bar is hidden.
	 */
	@Override
	public void onTopMenuSearchButtonClick() {
		super.onTopMenuSearchButtonClick();
    	showSearch = true;
    	notifySearchModeChanged();
    	showSearchMode();
    	
    	setFragmentsSearchState(false);
    	
    	updateBottomBarForSearch(showSearch);
	}
	/**
	 * Update opposite bottom bar when user clicks the search button.
	 * 
	 * @param isSearching
	 * 		   True: hide bottom bar; False: show bottom bar
	 */
	public void updateBottomBarForSearch(boolean isSearching) {
		// show the bottom bar only when the loading layout is hidden and search is closed
		if(isSearching)
			logTabEvent(NotificationCenter3.BOTTOM_BAR_EVENT, false);
		else if(FragmentUtils.isFragmentActive(this)
                && noDataLayout.getVisibility() == View.GONE && !showSearch)
			logTabEvent(NotificationCenter3.BOTTOM_BAR_EVENT, true);
	}
	
	/**
	 * resetSearchToolbar already clears the field; the block below then reloads the current tab,
	 * mapping anything other than GET_CONTACT_ZIPPI to the all tab, before swipe refresh is turned
	 * back on.
	 */
	@Override
	public void onTopMenuSearchBackButtonClick() {
		super.onTopMenuSearchBackButtonClick();
    	showSearch = false;
    	notifySearchModeChanged();
    	resetSearchToolbar();
    	if(getSearchTextToolbar() != null
                && getSearchTextToolbar() instanceof EditText) {
            currentSearchText = "";
            getSearchTextToolbar().setText(currentSearchText);
            // close search soft keyboard if open
            Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
            // Load back contacts list
            loadTab("GET_CONTACT_ZIPPI".equals(getContactTab()) ? "GET_CONTACT_ZIPPI" : "GET_CONTACT_ALL", false);
        }
    	// enable swipe to refresh
    	setFragmentsSearchState(true);
    	
    	updateBottomBarForSearch(false);
	}
	@Override
	public void onTopMenuContestButtonClick() {
		super.onTopMenuContestButtonClick();
	}
	/**
	 * Clears the query, refilters and scrolls or refreshes the active list, then reopens the
	 * keyboard so typing can continue.
	 */
	@Override
	public void onTopMenuSearchDeleteButtonClick() {
		super.onTopMenuSearchDeleteButtonClick();
		if(getSearchTextToolbar() != null && getSearchTextToolbar() instanceof EditText) {
            currentSearchText = "";
			getSearchTextToolbar().setText(currentSearchText);
			searchContacts(currentSearchText, true);

            // Open keyboard again to continue input search term
			Utils.showKeyboard(getActivity(), getSearchTextToolbar());
		}
		
	}
	@Override
	public void onTopMenuSearchBeforeTextChanged(CharSequence s, int start,
			int count, int after) {
		super.onTopMenuSearchBeforeTextChanged(s, start, count, after);
	}
	/**
	 * Every change refilters the list; non-empty text moves to the all tab through searchContacts
	 * and shows the clear button, and empty text hides it.
	 */
	@Override
	public void onTopMenuSearchTextChanged(CharSequence s, int start,
			int before, int count) {
		super.onTopMenuSearchTextChanged(s, start, before, count);
		if (!TextUtils.isEmpty(s)) {
			searchContacts(s.toString(), true);
			getRemoveSearchTextToolbar().setVisibility(View.VISIBLE);
		}
		else {
            currentSearchText = "";
			searchContacts(currentSearchText, true);
			getRemoveSearchTextToolbar().setVisibility(View.GONE);
		}
	}
	@Override
	public void onTopMenuSearchAfterTextChange(CharSequence s) {
		super.onTopMenuSearchAfterTextChange(s);
	}
	
	/**
	 * On the keyboard's search action the field loses focus and the keyboard closes; filtering
	 * already happened as the text changed.
	 */
	@Override
	public void onTopMenuSearchhEditAction(TextView v, int actionId,
			KeyEvent event) {
		super.onTopMenuSearchhEditAction(v, actionId, event);
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		    /* hide virtual keyboard */
			if(getSearchTextToolbar() != null){
				getSearchTextToolbar().clearFocus();
				// close search soft keyboard if open
				Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
			}
			return;
        }
	}
	
	/**
	 * Logs the points button tap and opens UserPointActivity, as the point header click does.
	 */
	@Override
	public void onTopMenuUserPointTextClick() {
		super.onTopMenuUserPointTextClick();
		MixPanelUtil.trackVCoinsButton(getActivity());
        startActivity(new Intent(getActivity(), UserPointActivity.class));
	}
	
	/**
	 * Records the levels page and opens ZippieStatusActivity.
	 */
	@Override
	public void onTopMenuVodiStatusButtonClick() {
		super.onTopMenuVodiStatusButtonClick();
		trackingRewardPoint(PageType.Z_LEVELS);
		startActivity(new Intent(getActivity(), ZippieStatusActivity.class));
	}

    // Disable the search button while contacts are synced
    public void disableSearchButton() {
        if (getSearchButton() != null) {
            getSearchButton().setEnabled(false);
        }
    }

    // Re-enable the search button
    public void enableSearchButton() {
        if (getSearchButton() != null) {
            getSearchButton().setEnabled(true);
        }
    }

    /**
     * Acts only when becoming visible: checks in the all-contacts page if due, posts
     * CONTACT_CHANGED_EVENT with this class's name and loads contacts.
     */
    @Override
    public void setUserVisibleHint(boolean aVisible) {
        super.setUserVisibleHint(aVisible);
        if(!aVisible) {
            return;
        }

        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.ALL_CONTACT,
                SaveData.getInstance().getLastTimeCheckinPageAllContact());

        NotificationCenter3.getInstance().postNotification(NotificationCenter3.CONTACT_CHANGED_EVENT,
                new Object[]{ContactTabsFragment.class.getName()});

        loadContacts();
    }

    public void setSelected(boolean selected) {
    	this.selected = selected;
    }

    /**
     * Order: show animation when active, close search, disable the search button, then sync; the
     * button comes back only when syncContacts takes its redraw branch.
     */
    @Override
    public void onRefresh() {
        if(getActivity() == null) return;

        if(FragmentUtils.isFragmentActive(this)) {
            runOnUIThread(new ShowAnimationRunnable(this));
        }

        // close SearchBar
        closeSearch();
        // Disable the search button while contacts are synced
        disableSearchButton();
        syncContacts();
    }

    /**
     * Only ADD actions are handled, by posting ScreenResumeTask to the UI thread; other actions
     * are ignored.
     */
    @Override
    public void onContactChanged(ContactChangeAction action, Object ... args) {
        if (action == ContactChangeAction.ADD) {
            runOnUIThread(new ScreenResumeTask(this));
        }
    }

    /**
     * Builds a new event with action ADD on every call.
     */
    @Override
    public ContactChangeEvent getChangeInfo() {
        ContactChangeEvent event = new ContactChangeEvent();
        event.setAction(ContactChangeAction.ADD);
        return event;
    }

    /**
     * With changeTabIndex true and no GET_CONTACT_ZIPPI contacts it only records pendingLoad. A
     * GET_CONTACT_ZIPPI request succeeds only when that list has entries; a GET_CONTACT_ALL
     * request always switches. isRefresh false also reports the tab change and updates the search
     * button.
     */
    public void loadTabWithCache(final String tabName, final boolean isRefresh, boolean changeTabIndex) {
        // check current list (if does not existing, request will refresh load new contact list
        if (changeTabIndex && (zippieContacts == null || zippieContacts.size() <= 0)) {
            // pendingLoad takes the value of changeTabIndex, which is true on this path.
            this.pendingLoad = changeTabIndex;
            return;
        }

        if (tabName.equals("GET_CONTACT_ZIPPI") && zippieContacts != null && zippieContacts.size() > 0) {
            setContactTab("GET_CONTACT_ZIPPI");
            loadTab("GET_CONTACT_ZIPPI", false);

            if (!isRefresh) {
                Utils.onContactTabChanged(getActivity());
                updateSearchButtonVisibility();
            }

			return;
		}

		if (tabName.equals("GET_CONTACT_ALL")) {
            setContactTab("GET_CONTACT_ALL");
            loadTab("GET_CONTACT_ALL", false);

            if (!isRefresh) {
                Utils.onContactTabChanged(getActivity());
                updateSearchButtonVisibility();
            }

            // Only the all tab checks in its page, using the stored last check-in time.
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.ALL_CONTACT,
                    SaveData.getInstance().getLastTimeCheckinPageAllContact());

            // An empty, non-null GET_CONTACT_ZIPPI list makes the all tab load a second time
            // through loadCurrentTabContacts; a null list skips this.
            if ((zippieContacts != null && zippieContacts.size() == 0)) {
                setContactTab("GET_CONTACT_ALL");
                loadCurrentTabContacts();
            }
        }
    }

    /**
     * Runs the show animation when selected and active, sets the tab, records contactTabIndex only
     * when isRefresh is true and posts the matching refresh runnable; an unknown name changes only
     * the swipe state.
     */
    public void loadTab(String tabName, boolean isRefresh) {
        if(selected && FragmentUtils.isFragmentActive(this)) runOnUIThread(new ContactTabAnimateShowTask(this));
        if (tabName.equals("GET_CONTACT_ZIPPI")) {
            setContactTab("GET_CONTACT_ZIPPI");
            if (isRefresh) contactTabIndex = 1;

            refreshZippieTab();
        } else if (tabName.equals("GET_CONTACT_ALL")) {
            setContactTab("GET_CONTACT_ALL");
            if (isRefresh) contactTabIndex = 0;

            refreshAllTab();
        }

        // Swipe refresh on the current tab is set to the opposite of showSearch.
        if(showSearch) {
            setFragmentsSearchState(false);
        } else {
            setFragmentsSearchState(true);
        }
    }
    /**
     * Hides the search button when the current tab's list is empty and shows it otherwise; an
     * empty or null tab name returns at once, and a null list is first replaced with an empty one.
     */
    public void updateSearchButtonVisibility() {
        // Show or hide search button by the quantity of contacts list
        String tabName = getContactTab();
        if(TextUtils.isEmpty(tabName))
            return;

        if (tabName.equals("GET_CONTACT_ZIPPI")) {
            if(zippieContacts == null){
                zippieContacts = new ArrayList<ContactObject>();
            }

            if (getSearchButton() != null) {
                if (zippieContacts.isEmpty()) {
                    getSearchButton().setVisibility(View.GONE);
                } else {
                    getSearchButton().setVisibility(View.VISIBLE);
                }
            }
        } else if (tabName.equals("GET_CONTACT_ALL")) {
            if(allContacts == null){
                allContacts = new ArrayList<ContactObject>();
            }

            if (getSearchButton() != null) {
                if (allContacts.isEmpty()) {
                    getSearchButton().setVisibility(View.GONE);
                } else {
                    getSearchButton().setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
