/*
 * Shows a searchable, pull-to-refresh list of contacts inside a host activity. onAttach keeps the
 * host if it is a FragmentActionListener, onCreate builds the adapter over an empty list, and
 * initView wires the recycler, scroll listener and refresh layout. updateContacts replaces the
 * data, and the current query is re-run through the adapter's filter on view setup, resume and
 * update. A null or empty query becomes an empty string in each of these passes. onIndexSelected
 * swaps between the list and the not-found panel, and item taps open a contact detail screen
 * through the host.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Set;

import app.ui.adapter.AllContactsListAdapter;
import app.ui.callback.ChatControlListener;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.KeyedViewListener;
import app.ui.callback.ToolbarScrollListener;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

@SuppressLint("ClickableViewAccessibility")
public class AllContactsFragment extends BaseFragment implements IndexSelectListener, ChatControlListener, KeyedViewListener<ContactObject> {
    @Override
    public void onItemClick(View initiator, ContactObject key) {
        // Without a FragmentActionListener host, a tap only hides the keyboard and opens nothing.
        Utils.hideSoftKeyboard(getActivity());
        if (mHostActivity != null) {
            mHostActivity.onStartNewFragmentContactListener(ContactDetailFragment.class.getName(), key, this, null);
        }
    }

    // ------------------------------

    @Override
    public boolean onItemLongClick(View initiator, ContactObject key) {
        // Returning false leaves long clicks unhandled by this fragment.
        return false;
    }

    // ------------------------------

    public SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    /**
     * Set through newInstance; showAppUserContacts calls it without a null check.
     */
    public ChatControlListener mContactListener;
    /**
     * Only stored and read back through setSearchPending and isSearchPending; this class doesn't
     * act on it.
     */
    public boolean searchPending;
    public ArrayList<ContactObject> contactList;
    public AllContactsListAdapter contactAdapter;
    public RecyclerView recyclerView;
    /**
     * Null until set or until a filter pass turns it into an empty string; onIndexSelected calls
     * trim on it, so it must be non-null by then.
     */
    public String searchQuery;
    public ToolbarScrollListener hideBarsOnScrollListener;
    /**
     * Set in onAttach, and left null when the activity isn't a FragmentActionListener.
     */
    public FragmentActionListener mHostActivity;
    public SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onTabSelected(int pos) {

    }

    // ------------------------------

    public static AllContactsFragment newInstance(SwipeRefreshLayout.OnRefreshListener refreshListener, ChatControlListener listener) {
        // Listeners are kept in plain fields, not in the fragment's arguments, so they are not
        // restored if the system recreates the fragment.
        AllContactsFragment f = new AllContactsFragment();
        f.setRefreshListener(refreshListener);
        f.setContactListener(listener);
        return f;
    }

    public void setContactListener(ChatControlListener listener) {
        mContactListener = listener;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.contactlist_premium_fragment_lay;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView(View view) {
        super.initView(view);
        // The filter runs whether or not a query exists, which leaves searchQuery non-null
        // afterwards.
        if (!TextUtils.isEmpty(searchQuery)) {
            contactAdapter.getFilter().filter(searchQuery);
        } else {
            searchQuery = "";
            contactAdapter.getFilter().filter(searchQuery);
        }


        recyclerView = (RecyclerView) view.findViewById(R.id.contact_list_lv_id);

        // Attach the layout manager to the recycler
        recyclerView.setHasFixedSize(true);
        final VodiLinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The scroll listener shares the recycler's layout manager; reloadList later resets its
        // offset, so it needs this to have run.
        hideBarsOnScrollListener = new ScrollListener(this, linearLayoutManager, getActivity());
        recyclerView.setAdapter(contactAdapter);
        recyclerView.setOnScrollListener(hideBarsOnScrollListener);


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.contact_list_premium_lv_id);
        // The spinner starts at the action bar height and ends at 1.3 times it; a 56 px bar gives
        // 56 and 72, since 72.8 is truncated by the int cast.
        mSwipeRefreshLayout.setProgressViewOffset(false, Utils.getActionBarSize(mBaseActivity), (int) (Utils.getActionBarSize(mBaseActivity) * 1.3));
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.signup_default_press_col);
        Utils.attachTouchListenerToRecycler(getActivity(), recyclerView);

        VodiTextView noResultText = (VodiTextView) mLayoutView.findViewById(R.id.common_not_found_search_tv);
        // Dividing by 100f keeps the fraction, so a resource value of 90 becomes 0.9 rather than
        // integer 0.
        float percent = (mBaseActivity.getResources().getInteger(R.integer.text_scale_percent) / 100f);
        // Final size is the current pixel size times the font scale times the percent; 40 px with
        // scale 1.2 and 0.9 gives 43.2 px.
        noResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(String.valueOf(Utils.getFontScale(getActivity()) * ((VodiTextView) mLayoutView.findViewById(R.id.common_not_found_search_tv)).getTextSize())) * percent);
    }


    // --------------------------------

    @Override
    public void showAppUserContacts() {
        // Throws NullPointerException if no listener was passed to newInstance.
        mContactListener.showAppUserContacts();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host of another type throws ClassCastException here, which is swallowed, leaving
            // mHostActivity null.
            mHostActivity = (FragmentActionListener) activity;
        }catch(Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty; updateContacts later swaps in the caller's list for both the field and the
        // adapter.
        contactList = new ArrayList<>();
        // mHostActivity is already set here because Android calls onAttach before onCreate; it may
        // still be null.
        contactAdapter = new AllContactsListAdapter(getActivity(), contactList, true, mHostActivity, this);
        contactAdapter.setResultListener(this);
        contactAdapter.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactAdapter != null) {
            contactAdapter.setResultListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hands the adapter the current font scale on each resume, before applyFilter re-runs the
        // filter.
        contactAdapter.setScale(Utils.getFontScale(getActivity()));
        applyFilter();

    }


    /**
     * Does nothing while the fragment is inactive; otherwise refilters, notifies the adapter and
     * stops the refresh spinner, which needs initView to have set mSwipeRefreshLayout.
     */
    private void applyFilter() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        if (contactAdapter != null) {
            if (!TextUtils.isEmpty(searchQuery)) {
                contactAdapter.getFilter().filter(searchQuery);
            } else {
                searchQuery = "";
                contactAdapter.getFilter().filter(searchQuery);
            }
            contactAdapter.notifyDataSetChanged();
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void setSearchQuery(String query) {
        searchQuery = query;
        // Filters at once, with no active check and no notifyDataSetChanged; needs onCreate to
        // have built the adapter, and a null query stays null until the next normalizing pass.
        contactAdapter.getFilter().filter(searchQuery);
    }

    public void updateContacts(ArrayList<ContactObject> contactList, Set<Integer> wishlistids) {
        // From here on, the field and the adapter both hold the caller's list. An inactive
        // fragment only keeps it, and onResume filters and shows it.
        this.contactList = contactList;
        if (contactAdapter != null) {
            contactAdapter.setWishListIds(wishlistids);
            contactAdapter.setContacts(contactList);
        }

        // The steps from here match applyFilter, so a change to one should be made in the other
        // too.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        if (contactAdapter != null) {
            if (!TextUtils.isEmpty(searchQuery)) {
                contactAdapter.getFilter().filter(searchQuery);
            } else {
                searchQuery = "";
                contactAdapter.getFilter().filter(searchQuery);
            }
            contactAdapter.notifyDataSetChanged();
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void setSearchPending(boolean searchPending) {
        this.searchPending = searchPending;
    }

    public void setRefreshEnabled(boolean enabled) {
        // Has no effect before initView has created the refresh layout.
        if (mSwipeRefreshLayout != null) {
            if (enabled) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    public void reloadList() {
        // Only resets the scroll listener's offset and leaves the data as is; before initView the
        // listener is null and this throws NullPointerException.
        hideBarsOnScrollListener.resetScrollOffset();
    }

    // -----------------------------
    // IndexSelectListener
    // -----------------------------

    @Override
    public void onIndexSelected(int position) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        // A blank query always shows the list; with a query, position 0 or below shows the
        // not-found panel and hides the list, so a query "ann" with position 0 shows the panel.
        if (searchQuery.trim().isEmpty()) {
            mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            if (position > 0) {
                mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    // -----------------------------
    // Static Method
    // -----------------------------
    public static boolean isSearchPending(AllContactsFragment fragment) {
        return fragment.searchPending;
    }

    public static RecyclerView getRecyclerView(AllContactsFragment fragment) {
        return fragment.recyclerView;
    }

    public static ChatControlListener getContactListener(AllContactsFragment fragment) {
        return fragment.mContactListener;
    }

    // -------------------------------------------------------------------------
    // Public Method
    // -------------------------------------------------------------------------
    public void scheduleRecyclerRefresh() {
        ViewGroup ref = getRecyclerView(this);
        // Nothing is posted before initView has set the recycler.
        if (ref == null)
            return;
        // The runnable goes onto the recycler's message queue and runs on the UI thread about 100
        // ms later.
        ref.postDelayed(new AllContactsScrollToTopRunnable(this), 100);
    }
}
