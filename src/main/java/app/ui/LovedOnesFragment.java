/*
 * Hosts a child LovedOnesContactFragment in one container and keeps its contact list and search
 * text in step with this screen. On each resume, a cached non-empty list is pushed to the child
 * and the body layout is shown. An empty list with contact sync enabled instead shows a loading
 * dialog and sends a contact-list request, recording it in the inherited request map. An observer
 * is registered for EVENT_ID_12 in onCreate and removed in onDestroy, and the static accessors at
 * the end let code outside the class reach the fields and private methods. The floating button
 * opens the add-loved-ones screen of a TopUpActivity host.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.UiNotificationCenter;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiFloatingButton;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shows contacts in a child LovedOnesContactFragment and switches between the body layout and the
 * no-data layout.
 */
public class LovedOnesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shown instead of bodyLayout when applyBodyVisibility(false) runs.
     */
    public View noDataLayout;
    /**
     * Stays null when the host activity is not a TopUpActivity, because onAttach swallows the
     * failed cast.
     */
    public TopUpActivity topUpActivity;
    /**
     * Created empty in onCreate. An empty list makes requestContacts send a request instead of
     * showing the body.
     */
    public ArrayList<ContactObject> contacts;
    public View bodyLayout;
    /**
     * Cleared to null in onDestroy, so it must not be used once the fragment is destroyed.
     */
    public UiNotificationCenter.UiObserver contactsListener = new ContactCenterListener(this);
    public VodiFloatingButton floatingButton;

    @Override
    public int getLayoutResourceId() {
        return R.layout.loved_one_list_main_fragment_lay;
    }

    /**
     * Remembers a hide request so onResume can hide the button again, and so applyBodyVisibility
     * leaves both layouts and the button untouched while it is set.
     */
    public boolean fabHidden;

    public void showFab() {
        if (floatingButton != null) floatingButton.show();
        fabHidden = false;
    }

    /**
     * Sets the flag even before initView has found the button, so onResume can still hide it once
     * the view exists.
     */
    public void hideFab() {
        if (floatingButton != null) floatingButton.hide();
        fabHidden = true;
    }

    public void updateSearchButton() {
        if (!FragmentUtils.isFragmentActive(this)) return;
        // The search button is hidden only while the list has no entries, e.g. zero contacts gives
        // GONE and one contact gives VISIBLE.
        if (contacts.isEmpty()) getSearchButton().setVisibility(View.GONE);
        else getSearchButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        noDataLayout = view.findViewById(R.id.loved_ones_no_data_lay_id);
        bodyLayout = view.findViewById(R.id.loved_ones_body_id);
        bodyLayout.setVisibility(View.GONE);

        // Both layouts start hidden until requestContacts decides which one to show.
        bodyLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        floatingButton = view.findViewById(R.id.loved_ones_float_button_id);
        floatingButton.setBitmap(R.drawable.ic_add_contact_floating_dra);
        floatingButton.setOnClickListener(this);

        // An existing LovedOnesContactFragment is detached and re-attached so its view is rebuilt. A
        // second one is never added to the same container.
        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(this);
        FragmentTransaction tran = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.loved_ones_all_id);
        if (fragment != null && fragment instanceof LovedOnesContactFragment) {
            tran.detach(fragment);
            tran.attach(fragment);
        } else {
            tran.add(R.id.loved_ones_all_id, new LovedOnesContactFragment());
        }
        tran.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host of another type throws ClassCastException here, which is caught, so the
            // floating button then does nothing.
            topUpActivity = (TopUpActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loved_ones_float_button_id) {
            if (topUpActivity != null) topUpActivity.startNewYourLovedOnesFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contacts = new ArrayList<>();
        UiNotificationCenter.getInstance().addObserver(contactsListener, UiNotificationCenter.EVENT_ID_12);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiNotificationCenter.getInstance().removeObserverForAll(contactsListener);
        // The observer is removed from every event, then from EVENT_ID_12 in particular, before
        // the reference is dropped.
        UiNotificationCenter.getInstance().removeObserver(contactsListener, UiNotificationCenter.EVENT_ID_12);
        contactsListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so while the list is empty and sync is on, each return to the
        // screen sends a new request.
        requestContacts();
        //not show fab
        if (fabHidden && floatingButton != null) floatingButton.hide();
    }

    public void search(String text) {
        // Lower-cases with the device's default locale before the text reaches the child, e.g.
        // "Anna" becomes "anna".
        applySearch(text.toLowerCase(Locale.getDefault()));
    }

    public void applySearch(String text) {
        FragmentManager fm =  FragmentUtils.getChildFragmentManagerCompat(this);
        // Returns without effect when the layout view or the child container is absent, so the
        // search text is dropped rather than kept for later.
        if (mLayoutView == null || mLayoutView.findViewById(R.id.loved_ones_all_id) == null) return;
        Fragment fragment = fm.findFragmentById(R.id.loved_ones_all_id);
        if (fragment != null && fragment instanceof LovedOnesContactFragment) {
            ((LovedOnesContactFragment) fragment).setSearchText(text);
        }
    }

    private void requestContacts() {
        if (FragmentUtils.isFragmentActive(this)) {
            // A non-empty cache is shown directly with no new request, e.g. three cached contacts
            // go straight to the child fragment.
            if (contacts != null && contacts.size() > 0) {
                applyBodyVisibility(true);
                refreshContactsFragment();
            } else {
                boolean syncContact = SaveData.getInstance().isSyncContactSystem();
                // With sync off and no contacts, nothing further happens and both layouts keep
                // their current visibility.
                if (syncContact) {
                    showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                    // The request is stored under its id in the request map, and a null request is
                    // not stored.
                    if (request != null) mRequestHashMap.put(request.id, request);
                }
            }
        }
    }

    private void applyBodyVisibility(boolean show) {
        if (!FragmentUtils.isFragmentActive(this)) return;
        // While the button is hidden, neither layout changes, whatever show asks for.
        if (fabHidden) return;
        if (show) {
            noDataLayout.setVisibility(View.GONE);
            bodyLayout.setVisibility(View.VISIBLE);
            floatingButton.show();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            bodyLayout.setVisibility(View.GONE);
            floatingButton.hide();
        }
    }

    private void refreshContactsFragment() {
        if (getActivity() != null) {
            // Without an attached activity or the container view, the contacts stay in the field
            // and reach the child only on a later resume with a non-empty list.
            if (mLayoutView == null || mLayoutView.findViewById(R.id.loved_ones_all_id) == null)
                return;
            FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(this);
            Fragment fragment = fm.findFragmentById(R.id.loved_ones_all_id);
            if (fragment != null && fragment instanceof LovedOnesContactFragment) ((LovedOnesContactFragment) fragment).setContacts(contacts);
        }
    }

    /**
     * The static accessors below give the contacts listener of this screen access to its fields
     * and private methods. Every request-map name is the fragment's one request map.
     */
    public static ArrayList<ContactObject> getContacts(LovedOnesFragment fragment) { return fragment.contacts; }
    public static void setContacts(LovedOnesFragment fragment, ArrayList<ContactObject> contacts) { fragment.contacts = contacts; }
    public static void updateBodyVisibility(LovedOnesFragment fragment, boolean show) { fragment.applyBodyVisibility(show); }
    public static void refreshContacts(LovedOnesFragment fragment) { fragment.refreshContactsFragment(); }
    /**
     * mUIHandler and mRequestHashMap are inherited fields, returned as they are.
     */
    public static Handler getUiHandler(LovedOnesFragment fragment) { return fragment.mUIHandler; }
    public static HashMap getRequestHashMap(LovedOnesFragment fragment) { return fragment.mRequestHashMap; }
    /**
     * Returns the same map object as the two neighbouring accessors, not a copy, despite its name.
     */
    public static HashMap getRequestHashMapCopy(LovedOnesFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getRequestHashMapAlt(LovedOnesFragment fragment) { return fragment.mRequestHashMap; }
}
