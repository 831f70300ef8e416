/*
 * Shows a searchable list of ContactObject rows in a RecyclerView, with swipe-to-refresh, an
 * empty-state banner and a no-search-result panel. newInstance supplies the refresh and
 * chat-control listeners, onAttach picks up the activity's FragmentActionListener, and onCreate
 * builds the ContactListAdapter over an empty list. initView binds the views and reapplies the
 * current query, while setContacts and updateViews switch between the data and empty layouts. The
 * adapter reports back through onIndexSelected, which toggles the not-found panel, and
 * onItemClick, which asks the activity to open ContactDetailFragment.
 */
package app.ui;

import app.ui.adapter.ContactListAdapter;
import app.ui.callback.ChatControlListener;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.KeyedViewListener;
import app.ui.callback.ToolbarScrollListener;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Set;

@SuppressLint("ClickableViewAccessibility")
public class AppUserContactsFragment extends BaseFragment implements IndexSelectListener,
        ChatControlListener, KeyedViewListener<ContactObject> {
	public FragmentActionListener actionListener;
	public ArrayList<ContactObject> contacts;
	public ContactListAdapter adapter;
	public RecyclerView recyclerView;
	public SwipeRefreshLayout swipeRefresh;
	public LinearLayout emptyLayout;
	public LinearLayout dataLayout;
	/**
	 * initView and updateViews turn a null or empty value into "", which onIndexSelected relies on
	 * when it trims the query.
	 */
	public String searchQuery;
	public ToolbarScrollListener scrollListener;
	public SwipeRefreshLayout.OnRefreshListener refreshListener;
	public ChatControlListener chatControlListener;
	public boolean active;
	public boolean toolbarLocked;
	public ToolbarCallback toolbarCallback;

	public static boolean isToolbarLocked(AppUserContactsFragment fragment) {
		return fragment.toolbarLocked;
	}

	public static ToolbarCallback getToolbarCallback(AppUserContactsFragment fragment) {
		return fragment.toolbarCallback;
	}

	public AppUserContactsFragment() {
	}

	/**
	 * Use this rather than the bare constructor, which leaves refreshListener and
	 * chatControlListener null; initView hands the first to the swipe layout and onHide calls the
	 * second.
	 */
	public static AppUserContactsFragment newInstance(SwipeRefreshLayout.OnRefreshListener
														   refreshListener,
												   ChatControlListener chatControlListener) {
		AppUserContactsFragment f = new AppUserContactsFragment();
		f.setRefreshListener(refreshListener);
		f.setChatControlListener(chatControlListener);
		return f;
	}

	public void setChatControlListener(ChatControlListener chatControlListener) {
		this.chatControlListener = chatControlListener;
	}

	public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void filterContacts(String query) {
		this.searchQuery = query;
		// Needs the adapter from onCreate; the query is also kept so initView and updateViews can
		// reapply it after the views or data change.
		adapter.getFilter().filter(searchQuery);
	}

	public void resetScroll() {
		scrollListener.resetScrollOffset();
	}

	public void scrollToTop() {
		if (recyclerView == null) {
			return;
		}

		// Does nothing before initView has set recyclerView; otherwise the scroll task is posted
		// to run 100 ms later on the view's queue.
		recyclerView.postDelayed(new ScrollToTopRunnable(this), 100);
	}

	public void setActive(boolean active) {
		this.active = active;
	}


	@Override
	public int getLayoutResourceId() {
		return R.layout.contactlist_zippie_fragment_lay;
	}

	@Override
	public void onHide() {
		chatControlListener.onHide();
	}

	@Override
	public void onShow() {
	}

	@Override
	public void showAppUserContacts() {
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void initView(View v) {
		super.initView(v);

		//Always load No data banner, then update when have data.
		int screenW = SaveData.getInstance().getDeviceWidth();
		dataLayout = (LinearLayout) v.findViewById(R.id.contact_list_zippi_have_data_lay_id);
		emptyLayout = (LinearLayout) v.findViewById(R.id.contact_list_zippi_none_have_data_lay_id);

		View bgView = v.findViewById(R.id.contact_list_zippi_none_have_data_iv_id);
		// Sizes the empty-state image from the screen width with truncating integer maths: on a
		// 720 px screen the height is 720*406/1080 = 270 and the width 720*541/1080 = 360.
		bgView.getLayoutParams().height = screenW * 406 / 1080;
		bgView.getLayoutParams().width = screenW * 541 / 1080;

		// The adapter already exists from onCreate, so filtering can run before the list view is
		// found; a null or empty query is first turned into "".
		if (!TextUtils.isEmpty(searchQuery)) {
			adapter.getFilter().filter(searchQuery);
		} else {
			searchQuery = "";
			adapter.getFilter().filter(searchQuery);
		}

		recyclerView = (RecyclerView) v.findViewById(R.id.contact_list_lv_id);

		recyclerView.setHasFixedSize(true);

		// use a linear layout manager
		VodiLinearLayoutManager mLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
		recyclerView.setLayoutManager(mLayoutManager);
		scrollListener = new ProductScrollListener(this, mLayoutManager, getActivity());
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(scrollListener);

		swipeRefresh = (SwipeRefreshLayout) v
				.findViewById(R.id.contact_list_zippi_swipe_refresh_id);

		// The spinner starts at the header height and ends at 1.3 times it, cast to int: a 150 px
		// header gives 150 and 195.
		swipeRefresh.setProgressViewOffset(false, Utils.getHeaderHeight(mBaseActivity), (int) (Utils.getHeaderHeight(mBaseActivity) * 1.3));

		swipeRefresh.setOnRefreshListener(refreshListener);
		swipeRefresh.setColorSchemeResources(R.color.signup_default_press_col);

		Utils.hideKeyboardOnTouch(getActivity(), recyclerView);

		VodiTextView notFoundText = (VodiTextView) mLayoutView.findViewById(R.id
				.common_not_found_search_tv);
		// A percent value, so 100 gives a factor of 1.0. The size is set in raw pixels
		// from the current size. For example, 40 px × scale 1.2 × 1.1 = 52.8 px.
		float scaleCoe = mBaseActivity.getResources().getInteger(R.integer.text_scale_percent) /
				100f;
		notFoundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleCoe * Float.parseFloat(String.valueOf(Utils
				.getTextScale(getActivity()
				)
				* ((VodiTextView) mLayoutView.findViewById(R.id.common_not_found_search_tv))
				.getTextSize
				())));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement FragmentActionListener, the failed cast is
			// dropped and actionListener stays null, which onItemClick checks for.
			actionListener = (FragmentActionListener) activity;
		} catch (Exception e) {
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contacts = new ArrayList<>();
        // onAttach runs before onCreate in the fragment lifecycle, so actionListener is already
        // known when the adapter is built.
        adapter = new ContactListAdapter(getActivity(), contacts, true, actionListener, this);
        adapter.setResultListener(this);
        adapter.setRowListener(this);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (adapter != null) {
			adapter.setResultListener(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.setScale(Utils.getTextScale(getActivity()));

		// With no data the list is hidden here; in this class swipeRefresh is made visible again
		// only by onIndexSelected, since updateViews never changes its visibility.
		if (contacts == null || contacts.isEmpty()) {
			swipeRefresh.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}

		updateViews();
	}

	private void updateViews() {
		// Past this check emptyLayout, dataLayout and swipeRefresh are used without null checks,
		// so initView must already have run.
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}

		if (contacts != null && contacts.size() > 0) {
			// hide emptyview
			emptyLayout.setVisibility(View.GONE);

			if (adapter != null) {
				// Both branches give the adapter the contacts and refilter with the current query,
				// a null or empty one becoming "", so an active search is kept across data
				// changes.
				if (searchQuery != null && searchQuery.length() > 0) {
					adapter.setContacts(contacts);
					adapter.getFilter().filter(searchQuery);
				} else {
					searchQuery = "";
					adapter.setContacts(contacts);
					adapter.getFilter().filter(searchQuery);
				}
				adapter.notifyDataSetChanged();
			}

			dataLayout.setVisibility(View.VISIBLE);

		} else {
			dataLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

		}

		// Stops any pull-to-refresh spinner whichever layout ended up shown.
		if (swipeRefresh.isRefreshing()) {
			swipeRefresh.setRefreshing(false);
		}

	}

	public void setSwipeEnabled(boolean enabled) {
		if (swipeRefresh != null) {
			if (enabled) {
				swipeRefresh.setEnabled(true);
			} else {
				swipeRefresh.setEnabled(false);
			}
		}
	}

	public void setContacts(ArrayList<ContactObject> contacts, Set<Integer> wishListIds) {
		// Keeps the list for updateViews, which picks the data or empty layout from its size; the
		// adapter from onCreate must exist.
		this.contacts = contacts;

		adapter.setWishListIds(wishListIds);

		adapter.setContacts(contacts);
		adapter.notifyDataSetChanged();
		updateViews();
	}

	@Override
	public void onIndexSelected(int index) {
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}
		// With no query the list is shown whatever the index; with a query an index above zero
		// shows the list, and zero or less shows the not-found panel, e.g. query "xy" with index 0
		// hides the list.
		if (searchQuery.trim().isEmpty()) {
			mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View
					.GONE);
			swipeRefresh.setVisibility(View.VISIBLE);
		} else {
			if (index > 0) { // hide no result text, display list result
				mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View
						.GONE);
				swipeRefresh.setVisibility(View.VISIBLE);

			} else {
				mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View
						.VISIBLE);
				swipeRefresh.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCancel() {/* stub */}

	@Override
	public void onTabSelected(int index) {/* stub */}

	@Override
	public void onItemClick(View view, ContactObject item) {
		Utils.hideKeyboard(getActivity());
		if (actionListener != null) {
			// Hides the keyboard, then asks the activity to open ContactDetailFragment for the
			// tapped contact with this fragment as the caller.
			actionListener.onStartNewFragmentContactListener(ContactDetailFragment.class.getName(), item, this, null);
		}
	}

	@Override
	public boolean onItemLongClick(View view, ContactObject item) {
		return false;
	}
}
