/*
 * Fragment that hosts LovedOnesContactFragment in a child container and feeds it the premium
 * contact list and SKU. It also switches between a no-data view and a body view and controls a
 * floating add button. contactListener is registered for CONTACT_PREMIUM_LOADED in onCreate and
 * removed in onDestroy. Each onResume either pushes a list already held, or, when system contact
 * sync is on, requests the premium list and records the request in mRequestHashMap. Static
 * accessors expose the request map, the list, the empty-state update, the push and the UI handler
 * to other classes.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.UiNotificationCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiFloatingButton;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Hosts LovedOnesContactFragment in a child container and passes it the premium contacts along with the
 * SKU from the arguments.
 */
public class SelectYourContactFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Views toggled by updateEmptyState: noDataView for an empty list, bodyView for the child
     * list.
     */
    public View noDataView;
    public View bodyView;
    public VodiFloatingButton floatButton;
    /**
     * Created empty in onCreate and replaceable through setContacts. A non-empty list makes
     * loadContacts push it instead of sending a request.
     */
    public ArrayList<ContactObject> contacts;
    public Activity hostActivity;
    /**
     * Set only when the PREMIUM_CALL_SKU argument is present, otherwise null. It is passed to the
     * child and to startNewYourContactFragment.
     */
    public String premiumSku;
    /**
     * True after hideFloatButton and false after showFloatButton. While true, onResume hides the
     * button again and updateEmptyState leaves every view untouched.
     */
    public boolean floatButtonHidden;
    /**
     * Built with the fragment. onDestroy unregisters it and then sets it to null.
     */
    public UiNotificationCenter.UiObserver contactListener = new ContactsResponseListener(this);

    @Override
    public int getLayoutResourceId() {
        return R.layout.base_select_contact_all_fragment_lay;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            hostActivity = activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contacts = new ArrayList<>();
        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.CONTACT_PREMIUM_LOADED);
        try {
            Bundle bundle = getArguments();
            // If the key is absent, premiumSku keeps its null default.
            if (bundle != null && bundle.containsKey("PREMIUM_CALL_SKU")) {
                premiumSku = bundle.getString("PREMIUM_CALL_SKU");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        noDataView = view.findViewById(R.id.base_select_contact_no_data_lay_id);
        bodyView = view.findViewById(R.id.base_select_contact_body_id);
        // Body and no-data views both start hidden until updateEmptyState shows one of them.
        bodyView.setVisibility(View.GONE);
        bodyView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        floatButton = (VodiFloatingButton) view.findViewById(R.id.base_select_contact_float_button_id);
        floatButton.setBitmap(R.drawable.ic_add_contact_floating_dra);
        floatButton.setOnClickListener(this);
        FragmentManager fragmentManager = FragmentUtils.getChildFragmentManagerCompat(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A LovedOnesContactFragment already in the container is detached and reattached in one
        // transaction, which rebuilds its view instead of adding a second copy. Otherwise a new
        // child is added.
        Fragment allContactFragment = fragmentManager.findFragmentById(R.id.base_select_contact_all_id);
        if (allContactFragment != null && allContactFragment instanceof LovedOnesContactFragment) {
            transaction.detach(allContactFragment);
            transaction.attach(allContactFragment);
        } else {
            transaction.add(R.id.base_select_contact_all_id, new LovedOnesContactFragment());
        }
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a list received while paused is shown when the fragment comes
        // back.
        loadContacts();
        if (floatButtonHidden) {
            if (floatButton != null) {
                floatButton.hide();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener from all events, then from CONTACT_PREMIUM_LOADED specifically.
        // Both calls must stay before the null assignment below.
        UiNotificationCenter.getInstance().removeObserverForAll(contactListener);
        UiNotificationCenter.getInstance().removeObserver(contactListener, UiNotificationCenter.CONTACT_PREMIUM_LOADED);
        contactListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_select_contact_float_button_id:
                // Only a VodiOutProductActivity host opens the new-contact screen. Any other host
                // ignores the click.
                if (hostActivity != null && hostActivity instanceof VodiOutProductActivity) {
                    ((VodiOutProductActivity) hostActivity).startNewYourContactFragment(premiumSku);
                }
                break;
            default:
                break;
        }
    }

    public void showFloatButton() {
        if (floatButton != null) {
            floatButton.show();
        }
        floatButtonHidden = false;
    }

    @SuppressLint("RestrictedApi")
    public void hideFloatButton() {
        if (floatButton != null) {
            floatButton.setVisibility(View.GONE);
        }
        // Recorded separately from the view, so onResume and updateEmptyState can keep the button
        // hidden.
        floatButtonHidden = true;
    }

    /**
     * Shows the search button when at least one contact is held and hides it for an empty list. It
     * returns early while the fragment is inactive.
     */
    public void updateSearchButton() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (contacts.isEmpty()) {
            getSearchButton().setVisibility(View.GONE);
        } else {
            getSearchButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lower-cases with the default locale before filtering. For example, "Ann" reaches the child
     * as "ann".
     */
    public void filterContacts(String term) {
        applyFilter(term.toLowerCase(Locale.getDefault()));
    }

    public void applyFilter(String text) {
        FragmentManager fragmentManager = FragmentUtils.getChildFragmentManagerCompat(this);
        // Only works once the layout has the child container. The cast assumes the child there is
        // a LovedOnesContactFragment.
        if (mLayoutView.findViewById(R.id.base_select_contact_all_id) != null) {
            Fragment contactFragment = fragmentManager.findFragmentById(R.id.base_select_contact_all_id);
            if (contactFragment != null) {
                ((LovedOnesContactFragment) contactFragment).setSearchText(text);
            }
        }
    }

    /**
     * Hands the current list and SKU to the child. It needs an attached activity and an inflated
     * container, and does nothing otherwise.
     */
    private void pushContactsToFragment() {
        if (getActivity() != null && mLayoutView.findViewById(R.id.base_select_contact_all_id) != null) {
            Fragment contactFragment = FragmentUtils.getChildFragmentManagerCompat(this).findFragmentById(R.id.base_select_contact_all_id);
            if (contactFragment != null) {
                ((LovedOnesContactFragment) contactFragment).setContacts(contacts);
                ((LovedOnesContactFragment) contactFragment).setPremiumCallSku(premiumSku);
            }
        }
    }

    /**
     * Returns early while the fragment is inactive.
     */
    private void loadContacts() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        // With contacts already held, it shows the body and refreshes the child without any
        // request.
        if (contacts != null && contacts.size() > 0) {
            updateEmptyState(true);
            pushContactsToFragment();
        } else {
            // If the list is empty and sync is off, nothing is requested and the views keep their
            // current visibility. With sync on, a loading dialog is shown and the request is
            // stored under its id.
            if (SaveData.getInstance().isSyncContactSystem()) {
                showLoadingDialog();
                AppRequest getContactsRequest = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                if (getContactsRequest != null) {
                    mRequestHashMap.put(getContactsRequest.id, getContactsRequest);
                }
            }
        }
    }

    /**
     * true shows the body and the button; false shows the no-data view and hides the button. It
     * does nothing while the fragment is inactive or after hideFloatButton, so a hidden button
     * stays hidden.
     */
    private void updateEmptyState(boolean visible) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (floatButtonHidden) {
            return;
        }
        if (visible) {
            noDataView.setVisibility(View.GONE);
            bodyView.setVisibility(View.VISIBLE);
            floatButton.show();
        } else {
            noDataView.setVisibility(View.VISIBLE);
            bodyView.setVisibility(View.GONE);
            floatButton.hide();
        }
    }

    /**
     * Returns the live request map, not a copy.
     */
    public static HashMap getRequestMap(SelectYourContactFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static ArrayList<ContactObject> getContacts(SelectYourContactFragment fragment) {
        return fragment.contacts;
    }

    public static void setContacts(SelectYourContactFragment fragment, ArrayList<ContactObject> contacts) {
        fragment.contacts = contacts;
    }

    public static void setEmptyState(SelectYourContactFragment fragment, boolean visible) {
        fragment.updateEmptyState(visible);
    }

    public static void pushContacts(SelectYourContactFragment fragment) {
        fragment.pushContactsToFragment();
    }

    public static Handler getUiHandler(SelectYourContactFragment fragment) {
        return fragment.mUIHandler;
    }
}
