/*
 * Runs the contact list screen: it hosts a child VodiOutContactPageFragment in the
 * contactlist_main_all container, keeps the contact list and search text, and switches between the
 * list body, a "not found" layout and a no-data panel with a ripple progress view. Contact load
 * and sync requests go through SdkRegistry settings, and each returned request is stored in the
 * inherited request map under its id. onCreate registers a listener with UiNotificationCenter and
 * the fragment itself with ContactChangeNotifier, and onDestroy removes both. onCreate sets
 * mReloadUI so the first onResume runs reloadContacts. The static accessors at the end expose
 * private and inherited state to code outside the class.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CallLogActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.DelaySearchEditText;
import com.valretia.zippie.views.VodiFloatingButton;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.rippleview.RippleView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements View.OnClickListener for the floating call button and ContactChangeObserver so
 * ContactChangeNotifier can call onContactChanged and getChangeInfo.
 */
public class ContactListFragment extends BaseFragment implements View.OnClickListener, ContactChangeNotifier.ContactChangeObserver {
    public VodiFloatingButton floatingCallButton;
    // contact list
    public ArrayList<ContactObject> contacts;
    /**
     * Reset to "" in onCreate, reloadContacts and clearSearch, and saved and restored under the
     * bundle key mCurrentTextSearch.
     */
    public String currentTextSearch;
    // empty data lay
    public LinearLayout noDataContactFoundLayout;
    public RelativeLayout noDataLayout;
    public VodiTextView noDataTextView;
    // status
    public boolean showLoading;
    /**
     * Once true, syncContacts stops sending requests and only hands the current list to the child
     * page.
     */
    public boolean autoSyncContact;
    /**
     * Only saved, restored and exposed through the static accessors in this class.
     */
    public boolean cancelNotify;
    public RippleView progressBar;
    /**
     * Only saved and restored here.
     */
    public int previousVisibleItem;
    /**
     * Set in onAttach only when the host is a VodiOutProductActivity and cleared in onDetach; the
     * search visibility methods call it without a null check.
     */
    public VodiOutProductActivity activity;

    /**
     * Registered for six event ids in onCreate; onDestroy removes it and then sets the field to
     * null.
     */
    public UiNotificationCenter.UiObserver contactChangeListener = new ContactListCallback(this);

    /**
     * Has three outcomes. With contacts present and no reload requested, it clears the search
     * text, shows the body and pushes the list to the child page. With mReloadUI set, it hides the
     * body and shows the no-data panel, sending a GET_CONTACT_PREMIUM request when system sync is
     * on. Example: an empty list with mReloadUI false reaches the last branch, giving
     * updateEmptyState(true, false), so the "not found" layout shows and the body is gone.
     */
    private void reloadContacts() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        if (contacts != null && contacts.size() > 0 && !mReloadUI) {
            currentTextSearch = "";
            getSearchTextToolbar().setText(currentTextSearch);
            updateEmptyState(false, false);
            setNoDataVisible(false);
            refreshFragmentData();
        } else {
            String syncContact = getString(R.string.contact_list_sync_contacts_title);
            String loadContact = getString(R.string.contact_list_load_contacts_title);

            if (mReloadUI) {
                updateEmptyState(true, true);
                if (SaveData.getInstance().isSyncContactSystem()) {
                    setNoDataVisible(true);
                    noDataTextView.setText(loadContact);

                    AppRequest request = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                    // Only a non-null request is tracked, so a null result leaves the map
                    // unchanged.
                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    }

                } else {
                    setNoDataVisible(true);
                    noDataTextView.setText(syncContact);
                }
            } else {
                setNoDataVisible(false);
                updateEmptyState(true, false);
            }
        }
    }

    /**
     * Checks the activity and layout before posting and again inside the runnable, because the
     * activity can finish between posting and running. The runnable pushes the list to the child
     * page, updates the search bar and calls the child's onResume directly.
     */
    private void refreshOnUiThread() {
        if (getActivity() != null && !getActivity().isFinishing() && mLayoutView != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        ZippiLog.e("Fragment is dead. " + toString());
                        return;
                    }

                    refreshFragmentData();
                    updateSearchVisibility();

                    FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactListFragment.this);
                    if (mLayoutView.findViewById(R.id.contactlist_main_all) == null) {
                        return;
                    }
                    Fragment page = fm.findFragmentById(R.id.contactlist_main_all);

                    if (page != null) {
                        page.onResume();
                    }
                }
            });
        }
    }

    /**
     * Returns quietly when detached or before the layout exists. The cast relies on initView
     * having placed a VodiOutContactPageFragment in the container; a null page, such as one whose
     * add is not yet executed, is skipped.
     */
    private void refreshFragmentData() {
        if (getActivity() == null || mLayoutView == null || mLayoutView.findViewById(R.id.contactlist_main_all) == null) {
            return;
        }

        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactListFragment.this);
        Fragment page = fm.findFragmentById(R.id.contactlist_main_all);

        if (page != null)
            ((VodiOutContactPageFragment) page).setContacts(contacts);
    }

    /**
     * Does nothing unless registered. If a sync already started here or no network is available,
     * it only hides search for an empty list and hands the list to the child page. Otherwise it
     * sets autoSyncContact before requesting, so later calls take the first branch.
     */
    public void syncContacts() {
        if (!SaveData.getInstance().isRegistered())
            return;

        if (autoSyncContact || !Utils.isNetworkAvailable(ZippieApplication.instance)) {
            hideSearchIfEmpty();

            FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactListFragment.this);
            if (mLayoutView == null || mLayoutView.findViewById(R.id.contactlist_main_all) == null) {
                return;
            }
            Fragment page = fm.findFragmentById(R.id.contactlist_main_all);
            if (page != null)
                ((VodiOutContactPageFragment) page).setContacts(contacts);
            return;
        }

        autoSyncContact = true;

        // The first sync uses REQ_CONTACT_SYNC_FROM_UI; once isSynsContactInit is true,
        // REQ_CONTACT_SYNC_LAST_TIME is used instead.
        if (!SaveData.getInstance().isSynsContactInit()) {
            // first time
            AppRequest request = SdkRegistry.getInstance().getSettings().requestSync(AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI);
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        } else {
            AppRequest request = SdkRegistry.getInstance().getSettings().requestSync(AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME);
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    /**
     * Acts only on an empty list; with any contacts present the search bar is left as it is.
     */
    public void showSearchIfEmpty() {

        if (contacts.isEmpty()) {
            activity.onShowOrHideSearch(true);
        }
    }

    public void hideSearchIfEmpty() {

        if (contacts.isEmpty()) {
            activity.onShowOrHideSearch(false);
        }
    }

    /**
     * filterContacts returns before storing the query when the layout is not inflated, so the
     * assignment afterwards still resets the field in that case.
     */
    public void clearSearch() {
        filterContacts("");
        currentTextSearch = "";
    }

    /**
     * Shows the search bar exactly when the list has contacts. A null list is replaced first so
     * the check cannot fail.
     */
    public void updateSearchVisibility() {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }

        if (contacts.isEmpty()) {
            activity.onShowOrHideSearch(false);
        } else {
            activity.onShowOrHideSearch(true);
        }
    }

    /**
     * Hides the zippie container, makes sure the all-contacts container holds the page fragment,
     * binds the no-data views and scales the progress ripple to the device width.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        floatingCallButton = (VodiFloatingButton) view.findViewById(R.id.floating_vodiout_call_btn);
        floatingCallButton.show();
        floatingCallButton.setBitmap(R.drawable.ic_keyboard_dra);
        floatingCallButton.setOnClickListener(this);

        mLayoutView.findViewById(R.id.contactlist_main_zippie).setVisibility(View.GONE);
        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactListFragment.this);
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.contactlist_main_all);
        // Adds a fresh VodiOutContactPageFragment when the container has no child of that type. The
        // casts in refreshFragmentData, syncContacts and filterContacts rely on this type.
        if (fragment == null || !(fragment instanceof VodiOutContactPageFragment)) {
            transaction.add(R.id.contactlist_main_all, VodiOutContactPageFragment.newInstance(null, null));
        } else {
            // Detaching and attaching in one transaction re-creates the existing child's view
            // instead of adding a second instance.
            transaction.detach(fragment);
            transaction.attach(fragment);
        }

        // commit only schedules the transaction, so the child may not be found right away; the
        // refresh methods skip a null page.
        transaction.commit();

        noDataContactFoundLayout = (LinearLayout) view.findViewById(R.id.contactlist_main_no_data_contact_found_ln_id);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.contact_list_main_none_data_lay_id);
        noDataTextView = (VodiTextView) view.findViewById(R.id.contact_list_main_none_data_tv_id);

        // INVISIBLE keeps the body's layout space while hidden, until updateEmptyState sets it
        // visible or gone.
        view.findViewById(R.id.contactlist_body_id).setVisibility(View.INVISIBLE);

        progressBar = (RippleView) mLayoutView.findViewById(R.id.contact_list_main_none_data_progress_bar_id);
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        // Uses 250/1080 of the device width, multiplying before dividing: width 1080 gives 250,
        // and width 720 gives 180000 / 1080 = 166 after integer division.
        lp.width = SaveData.getInstance().getDeviceWidth() * 250 / 1080;
        lp.height = SaveData.getInstance().getDeviceWidth() * 250 / 1080;
    }

    /**
     * Restores the five values saved in onSaveInstanceState under the same keys. A missing key
     * yields false, 0 or null, so currentTextSearch can become null here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            autoSyncContact = savedInstanceState.getBoolean("isAutoSyncContact");
            previousVisibleItem = savedInstanceState.getInt("mPreviousVisibleItem");
            showLoading = savedInstanceState.getBoolean("isShowLoading");
            currentTextSearch = savedInstanceState.getString("mCurrentTextSearch");
            cancelNotify = savedInstanceState.getBoolean("isCancelNotify");
        }
    }

    /**
     * Passes only the request code to ContactListResultRunnable on a new thread; resultCode and
     * data are not used. A failure to start the thread is printed and dropped.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            new Thread(new ContactListResultRunnable(this, requestCode)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A host of another type makes the cast throw; the exception is swallowed and activity stays
     * null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.activity = (VodiOutProductActivity) activity;
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens CallLogActivity with KeypadFragment's class name under the START_NEW_FRAGMENT extra.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.floating_vodiout_call_btn) {
            Intent callLogIntent= new Intent(mBaseActivity, CallLogActivity.class);
            callLogIntent.putExtra("START_NEW_FRAGMENT", KeypadFragment.class.getName());
            startActivity(callLogIntent);
        }
    }

    /**
     * Resets the search text, list and sync flag, then registers for six notification ids and for
     * contact changes. Setting mReloadUI makes the first onResume call reloadContacts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentTextSearch = "";
        contacts = new ArrayList<>();
        autoSyncContact = false;
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_10);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_12);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_11);

        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_2);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_1);
        UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_3);
        ContactChangeNotifier.getInstance().addObserver(this);

        this.mReloadUI = true;
    }

    /**
     * Removes the child page in its own transaction; a commit after state is saved throws, and
     * that case is caught and logged. Then it drops both registrations and stops the ripple.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactListFragment.this);
            Fragment frag = fm.findFragmentById(R.id.contactlist_main_all);
            FragmentTransaction trans = fm.beginTransaction();
            boolean isCommit = false;
            if (frag != null) {
                trans.remove(frag);
                isCommit = true;
            }

            if (isCommit) {
                trans.commit();
            }
        } catch (Exception e) {
            ZippiLog.e("Can not remove fragment after onSaveInstanceState");
        }

        UiNotificationCenter.getInstance().removeObserverForAll(contactChangeListener);
        ContactChangeNotifier.getInstance().removeObserver(this);

        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_10);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_12);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_11);

        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_2);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_1);
        UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_3);

        // Cleared only after every removal call above, since each needs the listener reference.
        contactChangeListener = null;
        if (progressBar != null) {
            progressBar.stopRipple();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends the premium call balance to the base activity as a USD amount on every resume, then
     * reloads the list when the fragment is active and a reload is requested.
     */
    @Override
    public void onResume() {
        super.onResume();

        mBaseActivity.handleUpdateCreditAccount(new BigDecimal(SaveData.getInstance().getPremiumCallBalance()), "USD");
        if (FragmentUtils.isFragmentActive(this) && this.mReloadUI) {
            reloadContacts();
        }
    }

    /**
     * These keys must match the ones read in onActivityCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("isAutoSyncContact", autoSyncContact);
            outState.putInt("mPreviousVisibleItem", previousVisibleItem);
            outState.putBoolean("isShowLoading", showLoading);
            outState.putString("mCurrentTextSearch", currentTextSearch);
            outState.putBoolean("isCancelNotify", cancelNotify);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.contactlist_main_fragment_lay;
    }

    /**
     * Shows the no-data panel only while active, but hides the keyboard either way.
     */
    @Override
    public void onShowLoading() {
        super.onShowLoading();
        if (FragmentUtils.isFragmentActive(this)) {
            setNoDataVisible(true);
        }

        Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
    }

    /**
     * A non-empty query posts a refresh through updateContactView(true), which leaves the keyboard
     * and search bar alone; an empty query skips that. The query is then stored and passed to the
     * child's setSearchQuery.
     */
    public void filterContacts(String query) {
        if (mLayoutView == null) {
            return;
        }

        if (!TextUtils.isEmpty(query)) {
            updateContactView(true);
        }

        currentTextSearch = query;
        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(ContactListFragment.this);
        if (mLayoutView.findViewById(R.id.contactlist_main_all) == null) {
            return;
        }

        Fragment page = fm.findFragmentById(R.id.contactlist_main_all);

        if (page != null) {
            ((VodiOutContactPageFragment) page).setSearchQuery(query);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows the panel and ripple only when isVisible and mReloadUI are both true and showLoading
     * is false. All other inputs hide both and clear showLoading. Example: isVisible true with
     * mReloadUI false takes the else branch and hides the panel.
     */
    private void setNoDataVisible(boolean isVisible) {
        if (isVisible && mReloadUI) {
            if (!showLoading) {
                noDataLayout.setVisibility(View.VISIBLE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            showLoading = false;
        }
    }

    /**
     * Always posts a refresh; only when the search view is not shown does it also hide the
     * keyboard and recompute search visibility from the list.
     */
    public void updateContactView(boolean isShowSearchView) {
        refreshOnUiThread();
        if (!isShowSearchView) {
            Utils.hideSoftKeyboard(getActivity());
            updateSearchVisibility();
        }
    }

    /**
     * Returns a new ADD event on each call.
     */
    @Override
    public ContactChangeEvent getChangeInfo() {
        ContactChangeEvent contactEv = new ContactChangeEvent();
        contactEv.setAction(ContactChangeAction.ADD);
        return contactEv;
    }

    /**
     * (true, false) shows the "not found" layout and hides the body; (true, true) hides both,
     * leaving the no-data panel; isEmpty false shows the body. Returns when inactive or before the
     * layout exists.
     */
    private void updateEmptyState(boolean isEmpty, boolean isSync) {
        if (!FragmentUtils.isFragmentActive(this))
            return;

        if (mLayoutView == null)
            return;

        if (isEmpty && !isSync) {
            noDataContactFoundLayout.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.contactlist_body_id).setVisibility(View.GONE);
        } else if (isEmpty && isSync) {
            noDataContactFoundLayout.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.contactlist_body_id).setVisibility(View.GONE);
        } else {
            noDataContactFoundLayout.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.contactlist_body_id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores every action but ADD and ignores data. On the UI thread a non-empty list shows the
     * body, and an empty one hides the body and the "not found" layout.
     */
    @Override
    public void onContactChanged(ContactChangeAction action, Object... data) {
        if (action == ContactChangeAction.ADD) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing() || mLayoutView == null)
                        return;

                    // check empty
                    if (!contacts.isEmpty()) {
                        updateEmptyState(false, false);
                    } else {
                        updateEmptyState(true, true);
                    }
                }
            });
        }
    }

    /**
     * The static accessors read and write fields of the given fragment; each setReloadUi variant
     * and setNotReloadUIForCall write the same mReloadUI flag, and setSyncContacts writes
     * autoSyncContact like setAutoSyncContact.
     */
    public static ArrayList<ContactObject> getContacts(ContactListFragment fragment) {
        return fragment.contacts;
    }

    public static void setContacts(ContactListFragment fragment, ArrayList<ContactObject> value) {
        fragment.contacts = value;
    }

    public static void setAutoSyncContact(ContactListFragment fragment, boolean value) {
        fragment.autoSyncContact = value;
    }

    public static void setSyncContacts(ContactListFragment fragment, boolean value) {
        fragment.autoSyncContact = value;
    }

    public static boolean isCancelNotify(ContactListFragment fragment) {
        return fragment.cancelNotify;
    }

    public static void setCancelNotify(ContactListFragment fragment, boolean value) {
        fragment.cancelNotify = value;
    }

    public static void setReloadUi(ContactListFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void setReloadUiForEmpty(ContactListFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void setReloadUiForSync(ContactListFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void setReloadUiForList(ContactListFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void setReloadUiForUi(ContactListFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void setReloadUiForSearch(ContactListFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void setNotReloadUIForCall(ContactListFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    /**
     * Every request map accessor returns the same inherited map instance.
     */
    public static HashMap<Integer, AppRequest> getRequestMap(ContactListFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMapForCall(ContactListFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMapForFragment(ContactListFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMapForUi(ContactListFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMapForSync(ContactListFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /**
     * Every layout view accessor returns the same inherited mLayoutView.
     */
    public static View getLayoutView(ContactListFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutViewForSync(ContactListFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutViewForSearch(ContactListFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutViewForFragment(ContactListFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutViewForList(ContactListFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutViewForNoData(ContactListFragment fragment) {
        return fragment.mLayoutView;
    }

    /**
     * Both search toolbar accessors return the result of getSearchTextToolbar.
     */
    public static DelaySearchEditText getSearchToolbar(ContactListFragment fragment) {
        return fragment.getSearchTextToolbar();
    }

    public static DelaySearchEditText getSearchToolbarForList(ContactListFragment fragment) {
        return fragment.getSearchTextToolbar();
    }

    /**
     * Returns the inherited UI handler.
     */
    public static Handler getUiHandler(ContactListFragment fragment) {
        return fragment.mUIHandler;
    }

    /**
     * These wrappers run the private methods on the given fragment, keeping each method's own
     * activity and layout checks.
     */
    public static void reloadContactsStatic(ContactListFragment fragment) {
        fragment.reloadContacts();
    }

    public static void refreshFragmentDataStatic(ContactListFragment fragment) {
        fragment.refreshFragmentData();
    }

    public static void updateEmptyStateStatic(ContactListFragment fragment, boolean isEmpty, boolean isSync) {
        fragment.updateEmptyState(isEmpty, isSync);
    }

    public static void updateNoDataVisible(ContactListFragment fragment, boolean isVisible) {
        fragment.setNoDataVisible(isVisible);
    }
}
