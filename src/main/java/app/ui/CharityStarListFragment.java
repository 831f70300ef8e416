/*
 * Shows contestants in a three-column grid. The list comes from one API request and is filtered by
 * a query set from outside. onCreate registers on the event bus, and onResume sends the request on
 * the first resume only. onReceivedDataFromApi takes the answer, replaces the list and calls
 * refreshList. refreshList switches between the grid and an empty-state panel and re-applies the
 * stored query, so a query set through setSearchQuery survives reloads and resumes.
 */
package app.ui;

import app.notify.EventBus;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import app.api.SdkRegistry;
import app.ui.adapter.ContestantAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import com.valretia.zippie.entities.ContestantObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class CharityStarListFragment extends BaseFragment implements EventBus.EventListener {

	/**
	 * initView gives the adapter whatever list this holds at that moment; later lists reach the
	 * adapter only through setAllItems in refreshList.
	 */
	public ArrayList<ContestantObject> contestants;
	public ContestantAdapter adapter;
	/**
	 * Lets only the first onResume send the request; later resumes redraw from the list already
	 * held.
	 */
	public boolean firstLoad;
	public String searchQuery;

	@Override
	public int getLayoutResourceId() {
		return R.layout.missuniverse_list_charity_star_layout;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		final VodiGridLayoutManager mLayout =  new VodiGridLayoutManager(getActivity(), 3);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(mLayout);

		// attachToRoot is false, so the header takes the RecyclerView's layout params without
		// being added to it here.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.missuniverse_header_adapter_lay, recyclerView, false);

		adapter = new ContestantAdapter(getActivity(), header, contestants);
		adapter.setListener(new ContestantSelectListener(this));

		recyclerView.setAdapter(adapter);
		mLayout.setSpanSizeLookup(new GridSpanSizeLookup(this, mLayout));

		adapter.setCountListener(new EmptyStateListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeListener in onDestroy, so contestant-list events arrive for the
		// fragment's whole life, not only while it is resumed.
		EventBus.getInstance().addListener(this, EventBus.CONTESTANT_LIST);
		contestants = new ArrayList<ContestantObject>();
		firstLoad = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().removeListener(this, EventBus.CONTESTANT_LIST);
	}

	@Override
	public void onReceivedDataFromApi(int dataApiEvent, Bundle bundleData, int requestId) {
		// Drops responses this fragment did not ask for: ids enter mRequestHashMap in onResume and
		// leave on their first response, so a non-positive, unknown or repeated id returns here.
		if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
			return;
		}

		// The dialog and the request entry are cleared before the active check, so a response that
		// arrives late still clears both.
		dismissLoadingDialog();

		mRequestHashMap.remove(requestId);
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}

		// A bundle with neither the result key nor the error key changes nothing.
		if (dataApiEvent == EventBus.CONTESTANT_LIST) {
			if (bundleData.containsKey("dataapiresult")) {
				contestants = new ArrayList<ContestantObject>();
				contestants = bundleData.getParcelableArrayList("dataapiresult");
				refreshList();
			} else if (bundleData.containsKey("key_message_error")) {
				String mes = bundleData.getString("key_message_error");
				CustomAlertDialog alert = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mes);
				alert.showFromActivity(mBaseActivity);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// firstLoad is cleared as the request goes out, so a resume while the request is pending
		// redraws instead of sending it again.
		if (firstLoad) {
			firstLoad = false;
			showLoadingDialog();
			AppRequest cAppRequest = SdkRegistry.getInstance().getChat()
					.createContestantRequest(0);
			mRequestHashMap.put(cAppRequest.id, cAppRequest);
		} else {
			refreshList();
		}
	}

	private void refreshList() {
		if (contestants != null && contestants.size() > 0) {
			// The dashboard is looked up with its class name as the tag; if it is absent, only the
			// dashboard calls are skipped.
			Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(CharityDashboardFragment.class.getName());
			CharityDashboardFragment fragmentDashboard = null;
			if (fragment != null && fragment instanceof CharityDashboardFragment) {
				fragmentDashboard = (CharityDashboardFragment) fragment;
			}
			if(fragmentDashboard != null){
				fragmentDashboard.showRightAction();
			}
			mLayoutView.findViewById(R.id.missuniverse_none_have_data_lay_id).setVisibility(View.GONE);
			mLayoutView.findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
			mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
			// Both branches reload the full list and re-run the filter; with a query the
			// dashboard's search is shown too, and without one the stored query becomes an empty
			// string.
			if (searchQuery != null && searchQuery.length() > 0) {
				if(fragmentDashboard != null){
					fragmentDashboard.showSearch();
				}
				adapter.setAllItems(contestants);
				adapter.getFilter().filter(searchQuery);
			} else {
				searchQuery = "";
				adapter.setAllItems(contestants);
				adapter.getFilter().filter(searchQuery);
			}
		} else {
			mLayoutView.findViewById(R.id.missuniverse_none_have_data_lay_id).setVisibility(View.VISIBLE);
			mLayoutView.findViewById(R.id.recycler_view).setVisibility(View.GONE);
			mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
			mLayoutView.findViewById(R.id.missuniverse_none_have_data_iv_id).setBackgroundResource(
					R.drawable.no_contact_found_dra);
			((VodiTextView) mLayoutView.findViewById(R.id.missuniverse_none_have_data_tv_id)).setText(getActivity().getResources().getString(R.string.missuniverse_no_data_stars_str));
		}
	}

	/**
	 * Set searchQuery to filter
	 *
	 * @param text
	 */
	public void setSearchQuery(String text) {
		// Stored so that refreshList re-applies it later; it needs the adapter, so it only works
		// after initView.
		searchQuery = text;
		adapter.getFilter().filter(text);
	}

	/**
	 * Refresh adapter
	 *
	 * @param isSearching
	 */
	public void refreshAdapter(boolean isSearching) {
		// The flag always reaches the adapter, but only a searching call forces a full redraw,
		// after a ThreadUtil main-thread check.
		adapter.setSearching(isSearching);
		if(isSearching){
			ThreadUtil.throwIfNotCalledOnMainThread(CharityStarListFragment.class.getName());
			ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Static accessors for other classes; each View accessor returns the fragment's root layout
	 * view, whatever its name.
	 */
	public static ContestantAdapter getAdapter(CharityStarListFragment fragment) {
		return fragment.adapter;
	}

	public static View getLayoutView(CharityStarListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getLayoutViewAlt(CharityStarListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getRecyclerView(CharityStarListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getRecyclerViewAlt(CharityStarListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getSearchNotFoundPanel(CharityStarListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getSearchNotFoundPanelAlt(CharityStarListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static void startFragment2(CharityStarListFragment fragment, String className, Bundle bundle, boolean backStack) {
		fragment.startFragment(className, bundle, backStack);
	}
}
