/*
 * Lists charities in a recycler view with a header view and filters them by a search keyword.
 * onCreate subscribes to the charity-list and contestant-list events and sets loaded, so the first
 * onResume requests charities and records the request in mRequestHashMap. onReceivedDataFromApi
 * accepts only replies whose request id is in that map. A charity reply goes through
 * updateContent. A contestant reply opens a detail screen or a contestant list. Later resumes
 * redraw from the cached list instead of fetching again. onDestroy removes both subscriptions.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.CharityAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.valretia.zippie.entities.CharityResponseObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class CharityListFragment extends BaseFragment implements EventBus.EventListener {
	public CharityAdapter adapter;
	public String searchKeyword;
	/**
	 * Each charity reply replaces this list; null or empty makes updateContent show the
	 * empty-state layout.
	 */
	public ArrayList<CharityResponseObject> charityList;
	/**
	 * When true, the next onResume fetches charities; it is cleared on that resume and also when a
	 * contestant reply arrives, so later resumes only redraw.
	 */
	public boolean loaded;
	/**
	 * Sent to ContestantFragment when a contestant reply has any size other than one; it is
	 * written through setSelectedCharity.
	 */
	public CharityResponseObject selectedCharity;

	@Override
	public int getLayoutResourceId() {
		return R.layout.missuniverse_list_charity_star_layout;
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new VodiLinearLayoutManager(getActivity()));

		// HEADER VIEW
		View viewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.missuniverse_header_adapter_lay, recyclerView, false);

		// The adapter starts with the current charityList; fresh data reaches it later through
		// setAllCharities in updateContent.
		adapter = new CharityAdapter(getActivity(), viewHeader, charityList);

		adapter.setSelectListener(new CharityCallback(this));

		adapter.setCountListener(new EmptyStateCallback(this));

		recyclerView.setAdapter(adapter);
		recyclerView.setOnTouchListener(new HideKeyboardTouchListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These subscriptions must stay paired with the removals in onDestroy, or the bus keeps
		// delivering events to this fragment.
		EventBus.getInstance().addObserver(this, EventBus.EVENT_CHARITY_LIST);
		EventBus.getInstance().addObserver(this, EventBus.EVENT_CONTESTANT_LIST);

		charityList = new ArrayList<>();

		// Starting with loaded true makes the first onResume issue the charity request.
		loaded = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().removeObserver(this, EventBus.EVENT_CHARITY_LIST);
		EventBus.getInstance().removeObserver(this, EventBus.EVENT_CONTESTANT_LIST);
	}

	@Override
	public void onReceivedDataFromApi(int eventId, Bundle args, int requestId) {
		// A reply is handled only if its id was recorded here; the id is removed before the active
		// check, so a reply that arrives while the fragment is inactive is dropped and never
		// handled later.
		if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
			mRequestHashMap.remove(requestId);
			if (!FragmentUtils.isFragmentActive(this)) {
				return;
			}
			if (eventId == EventBus.EVENT_CHARITY_LIST) {
				// "dataapiresult" marks success and "key_message_error" marks a server error; if
				// neither key is present, only the loading dialog is dismissed.
				if (args.containsKey("dataapiresult")) {
					charityList = new ArrayList<>();
					charityList = args.getParcelableArrayList("dataapiresult");
					updateContent();
				} else if (args.containsKey("key_message_error")) {
					String message = args.getString("key_message_error");
					CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
				}
				dismissLoadingDialog();
			} else if (eventId == EventBus.EVENT_CONTESTANT_LIST) {
				if (args.containsKey("dataapiresult")) {
					// Clearing loaded means that returning to this screen redraws the cached
					// charities instead of fetching again.
					loaded = false;
					ArrayList listStars = args.getParcelableArrayList("dataapiresult");
					if (listStars != null) {
						// Exactly one contestant opens its detail with is_one set. Zero or several
						// open ContestantFragment with the whole list.
						if (listStars.size() == 1) {
							// if one , go to detail
							Bundle bundle = new Bundle();
							bundle.putParcelable("ContestantObject", (Parcelable) listStars.get(0));
							bundle.putString("is_one", "true");
							startFragment(StarDetailFragment.class.getName(), bundle, true);
						} else {
							Bundle bundle = new Bundle();
							bundle.putParcelable("CharityResponseObject", selectedCharity);
							bundle.putParcelableArrayList("ContestantResponseObject", listStars);
							startFragment(ContestantFragment.class.getName(), bundle, true);
						}
					}
				} else {
					// For the contestant event, any reply without a result shows the no-connection
					// alert.
					CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_no_connection_error_title_str), getActivity().getResources().getString(R.string.common_no_connection_error_str)).showFromActivity(mBaseActivity);
				}
				dismissLoadingDialog();
			}
		}
	}

	private void updateContent() {
		// A non-empty list shows the recycler and hides both the empty panel and the not-found
		// panel; the dashboard is found by its class name as fragment tag and shows its right
		// action.
		if (charityList != null && charityList.size() > 0) {
			CharityDashboardFragment dashboard = null;
			Fragment tmp = getActivity().getFragmentManager().findFragmentByTag(CharityDashboardFragment.class.getName());
			if (tmp != null && tmp instanceof CharityDashboardFragment) {
				dashboard = (CharityDashboardFragment) tmp;
			}
			if (dashboard != null) {
				dashboard.showRightAction();
			}
			mLayoutView.findViewById(R.id.missuniverse_none_have_data_lay_id).setVisibility(View.GONE);
			mLayoutView.findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
			mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);

			// Both branches load the full list into the adapter before filtering, so the new data
			// is filtered by the current keyword; a null keyword becomes "" and an empty filter is
			// applied.
			if (searchKeyword != null && searchKeyword.length() > 0) {
				if (dashboard != null) {
					dashboard.showSearch();
				}
				adapter.setAllCharities(charityList);
				adapter.getFilter().filter(searchKeyword);
			} else {
				searchKeyword = "";
				adapter.setAllCharities(charityList);
				adapter.getFilter().filter(searchKeyword);
			}
		} else {
			mLayoutView.findViewById(R.id.missuniverse_none_have_data_lay_id).setVisibility(View.VISIBLE);
			mLayoutView.findViewById(R.id.recycler_view).setVisibility(View.GONE);
			mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
			mLayoutView.findViewById(R.id.missuniverse_none_have_data_iv_id).setBackgroundResource(R.drawable.ic_charity_none_dra);
			((VodiTextView) mLayoutView.findViewById(R.id.missuniverse_none_have_data_tv_id)).setText(getActivity().getResources().getString(R.string.missuniverse_no_data_charities_str));
		}
	}

	/**
	 * The flag is passed unchanged to setHeaderDisabled; only when it is true is the adapter
	 * notified, after checking that the call runs on the main thread.
	 */
	public void refreshAdapter(boolean headerVisible) {
		adapter.setHeaderDisabled(headerVisible);
		if (headerVisible) {
			ThreadUtil.throwIfNotCalledOnMainThread(CharityListFragment.class.getName());
			ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getMemoryInfo());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The request takes three empty strings and is stored by id so that onReceivedDataFromApi
		// accepts its reply.
		if (loaded) {
			loaded = false;
			showLoadingDialog();
			AppRequest request = SdkRegistry.getInstance().getChat().getCharity("", "", "");
			mRequestHashMap.put(request.id, request);
		} else {
			updateContent();
		}
	}

	public void applySearchFilter(String text) {

		// Storing the keyword lets updateContent apply it again after the list is reloaded.
		searchKeyword = text;
		adapter.getFilter().filter(text);
	}

	/**
	 * This accessor and the five after it all return the same mLayoutView.
	 */
	public static View getRootView(CharityListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getRootLayoutView(CharityListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getLayoutViewRef(CharityListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getContentView(CharityListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getBodyView(CharityListFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getHostView(CharityListFragment fragment) {
		return fragment.mLayoutView;
	}

	/**
	 * Static accessors that let other classes in this package read and write the selection and the
	 * pending-request map.
	 */
	public static CharityResponseObject getSelectedCharity(CharityListFragment fragment) {
		return fragment.selectedCharity;
	}

	public static void setSelectedCharity(CharityListFragment fragment, CharityResponseObject charity) {
		fragment.selectedCharity = charity;
	}

	public static java.util.HashMap<Integer, com.valretia.zippie.sdk.AppRequest> getRequestHashMap(CharityListFragment fragment) {
		return fragment.mRequestHashMap;
	}
}
