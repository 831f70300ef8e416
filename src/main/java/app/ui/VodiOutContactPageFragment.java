/*
 * Shows a contact list in a RecyclerView with pull-to-refresh, paging on scroll and a search
 * filter. onCreate builds the adapter over an empty list and registers this fragment with it.
 * initView then wires the list, the refresh layout and the not-found text, so onCreate must run
 * first. setContacts, setSearchQuery and onResume feed data and the query into the adapter's
 * filter, and onIndexSelected switches between the list and the not-found panel. Item taps go to
 * the host activity, and invite taps open a phone picker or an alert.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.ui.adapter.PremiumContactListAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.PhoneNumberSelectDialog;
import app.ui.callback.ChatControlListener;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.KeyedViewListener;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class VodiOutContactPageFragment extends BaseFragment implements IndexSelectListener, ChatControlListener, KeyedViewListener<ContactObject>,
        PremiumContactListAdapter.ContactInviteListener {
    /**
     * Holds the latest list given to setContacts. It starts empty in onCreate, where it is also
     * handed to the adapter.
     */
    public ArrayList<ContactObject> contacts;

    public PremiumContactListAdapter adapter;

    /**
     * Stays null until initView, applySearchFilter or setContacts turns a missing query into an
     * empty string. onIndexSelected needs it to be non-null.
     */
    public String searchString;

    /**
     * Set in onAttach only when the activity implements FragmentActionListener, and otherwise left
     * null. Item taps check for null before using it.
     */
    public FragmentActionListener host;

    public ChatControlListener contactsCallback;

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * initView hands this to the refresh layout, so it must be set before the view is built.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshCallback;

    /**
     * Stored by setMultiSelectEnabled and read through isMultiSelectEnabled; this class does not
     * act on it.
     */
    public boolean multiSelectEnabled;

    public boolean toolbarLocked;

    public ToolbarCallback scrollCallback;

    /**
     * Re-applies the current query, turning a null or empty one into an empty string, then redraws
     * the list and stops the spinner. It does nothing while the fragment is inactive. It uses
     * swipeRefreshLayout without a null check, so initView must have run first.
     */
    private void applySearchFilter() {
        if (!FragmentUtils.isFragmentActive(this))
            return;
        if (adapter != null) {
            if (!TextUtils.isEmpty(searchString)) {
                adapter.getFilter().filter(searchString);
            } else {
                searchString = "";
                adapter.getFilter().filter(searchString);
            }
            adapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Does nothing before initView has created the refresh layout.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (swipeRefreshLayout != null) {
            if (enabled) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    public void setMultiSelectEnabled(boolean enable) {
        multiSelectEnabled = enable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View view) {
        super.initView(view);
        // The adapter from onCreate is filtered straight away, and a missing query becomes an
        // empty string, so searchString is non-null from here on.
        if (!TextUtils.isEmpty(searchString)) {
            adapter.getFilter().filter(searchString);
        } else {
            searchString = "";
            adapter.getFilter().filter(searchString);
        }

        RecyclerView contactListRv = (RecyclerView) view.findViewById(R.id.vodi_out_contact_list_lv_id);
        contactListRv.setHasFixedSize(true);

        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        contactListRv.setLayoutManager(layoutManager);

        // The paging scroll listener is given this fragment, the layout manager and the activity.
        RecyclerView.OnScrollListener scrollListener = new PaginationScrollListener(this, layoutManager, getActivity());
        contactListRv.setAdapter(adapter);
        contactListRv.setOnScrollListener(scrollListener);
        // The spinner's start offset is one action bar height and its end offset is 1.3 times
        // that, cast down to int. With a 56 px bar it moves from 56 px to 72 px.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.vodi_out_contact_list_premium_lv_id);
        // offset the refresh indicator by the action bar height
        swipeRefreshLayout.setProgressViewOffset(false, Utils.getActionBarHeight(mBaseActivity), (int) (1.3 * Utils.getActionBarHeight(mBaseActivity)));
        swipeRefreshLayout.setOnRefreshListener(refreshCallback);
        swipeRefreshLayout.setColorSchemeResources(R.color.signup_default_press_col);
        Utils.attachTouchListenerToRecycler(getActivity(), contactListRv);
        // scale the text size of the not found search text
        AppCompatTextView notFoundSearch = (VodiTextView) mLayoutView.findViewById(R.id.common_not_found_search_tv);
        // The final size is (text_scale_percent / 100) × user text scale × current size in px; for
        // example 90, 1.2 and 40 px give 0.9 × 48 = 43.2 px. Because the current size is read back
        // from the view, each run scales on top of the size already set.
        float fontScale = mBaseActivity.getResources().getInteger(R.integer.text_scale_percent) / 100f;
        double textScale = Utils.getTextScale(getActivity());
        double textSize = ((VodiTextView) mLayoutView.findViewById(R.id.common_not_found_search_tv)).getTextSize();
        notFoundSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontScale * Float.parseFloat(String.valueOf(textScale * textSize)));
    }

    @Override
    public void showAppUserContacts() {
        // Forwards to the callback given in newInstance without a null check, so that callback
        // must be set.
        contactsCallback.showAppUserContacts();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is swallowed and host stays null. onCreate then passes that null host to
        // the adapter.
        try {
            host = (FragmentActionListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize data
        contacts = new ArrayList<ContactObject>();
        // The adapter starts on the empty list, and this fragment is registered with it as
        // listener, as callback and as display options.
        adapter = new PremiumContactListAdapter(getActivity(), contacts, true, host, this);
        adapter.setListener(this);
        adapter.setCallback(this);
        adapter.setDisplayOptions(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Only the callback reference to this fragment is cleared; the listener and display
            // options set in onCreate stay.
            adapter.setCallback(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text scale is updated before applySearchFilter calls notifyDataSetChanged, so the
        // redrawn rows use the current scale.
        adapter.setScale(Utils.getTextScale(getActivity()));
        applySearchFilter();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vodi_out_contact_list_premium_fragment_lay;
    }

    public void setSearchQuery(String query) {
        // Unlike setContacts and applySearchFilter, this stores the query as given, null included.
        // No notifyDataSetChanged or spinner reset follows.
        searchString = query;
        adapter.getFilter().filter(searchString);
    }

    @Override
    public void onIndexSelected(int index) {
        if (!FragmentUtils.isFragmentActive(this))
            return;
        // The not-found panel shows only when the trimmed query is non-blank and index is 0 or
        // less. For example, query "bo" with index 0 hides the list, and a blank query always
        // shows it. searchString must be non-null here.
        if (searchString.trim().isEmpty()) {
            mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            if (index > 0) {
                mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, ContactObject contact) {
        // The keyboard is hidden first; without a host, nothing opens.
        Utils.hideSoftKeyboard(getActivity());
        if (host != null) {
            host.onStartNewFragmentContactListener(ContactDetailFragment.class.getName(), contact, this, null);
        }
    }

    @Override
    public boolean onItemLongClick(View view, ContactObject contact) {
        return false;
    }

    @Override
    public void onTabSelected(int tabId) {
    }

    @Override
    public void onCancel() {
    }

    public static boolean isMultiSelectEnabled(VodiOutContactPageFragment fragment) {
        return fragment.multiSelectEnabled;
    }

    public static ChatControlListener getContactsCallback(VodiOutContactPageFragment fragment) {
        return fragment.contactsCallback;
    }

    public static boolean isToolbarLocked(VodiOutContactPageFragment fragment) {
        return fragment.toolbarLocked;
    }

    public static ToolbarCallback getScrollCallback(VodiOutContactPageFragment fragment) {
        return fragment.scrollCallback;
    }

    @Override
    public void onInviteClicked(ContactObject contact) {
        // The connection check comes first, so an offline tap only shows the warning, even for a
        // null contact.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        if (contact != null) {
            List<?> phones = contact.getListPhone();
            // A contact with at least one phone gets the picker. A null or empty phone list gets
            // an alert with the empty-phone message.
            if (phones != null && phones.size() > 0) {
                showPhoneNumberPicker(contact);
            } else {
                String message = mBaseActivity.getResources().getString(R.string.signup_dialog_register_emptyphone_str);
                CustomAlertDialog.newInstance(getString(R.string.common_alert_str), message).showFromActivity(mBaseActivity);
            }
        }
    }

    private void showPhoneNumberPicker(ContactObject contact) {
        PhoneNumberSelectDialog.newInstance(contact).showFromActivity(mBaseActivity);
    }

    /**
     * Both callbacks are stored before the fragment is attached, so refreshCallback is ready when
     * initView hands it to the layout.
     */
    public static VodiOutContactPageFragment newInstance(SwipeRefreshLayout.OnRefreshListener refreshListener, ChatControlListener callback) {
        VodiOutContactPageFragment fragment = new VodiOutContactPageFragment();
        fragment.setRefreshCallback(refreshListener);
        fragment.setContactsCallback(callback);
        return fragment;
    }

    public void setContacts(ArrayList<ContactObject> data) {
        // While the fragment is inactive, the data is dropped, not kept for later.
        if (!FragmentUtils.isFragmentActive(this))
            return;
        // The field and the adapter both switch to the new list, and the current query is applied
        // again so the filtered rows match the new data.
        contacts = data;
        if (adapter != null) {
            adapter.setContacts(data);
            if (!TextUtils.isEmpty(searchString)) {
                adapter.getFilter().filter(searchString);
            } else {
                searchString = "";
                adapter.getFilter().filter(searchString);
            }
            adapter.notifyDataSetChanged();
        }
        // This ends a pull-to-refresh once the data arrives, and it needs the layout that initView
        // created.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setContactsCallback(ChatControlListener contactsCallback) {
        this.contactsCallback = contactsCallback;
    }

    public void setRefreshCallback(SwipeRefreshLayout.OnRefreshListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }
}
