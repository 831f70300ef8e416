/*
 * Shows Giphy results for a keyword typed into the shared search toolbar, in a two-column
 * staggered grid. A search clears the list and sends a keyword request for page 0, and that
 * request's id is kept in the fragment's pending-request map. The fragment registers itself as a
 * Giphy listener in onCreate and unregisters in onDestroy. Load callbacks accept only ids still in
 * that map, and append a page only when its pagination value matches the current list size. An
 * empty list swaps the grid for a placeholder layout, and emptying the search text clears the
 * results.
 */
package app.ui;

import app.api.SdkRegistry;
import app.image.cache.ImageFetcher;
import app.ui.adapter.GiphyAdapter;
import app.ui.callback.GiphyListener;
import app.ui.fragment.BaseFragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.giphy.GiphyCategorieObject;
import com.valretia.zippie.entities.giphy.GiphyItemObject;
import com.valretia.zippie.entities.giphy.GiphyPaginationObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.ThreadUtil;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiphySearchFragment extends BaseFragment implements GiphyListener
{

	/**
	 * Created in onCreate, then attached to the grid and given its click listener in initView.
	 */
	public GiphyAdapter giphyAdapter;
	public RecyclerView recyclerView;
	public StaggeredGridLayoutManager staggeredLayoutManager;
	public EditText searchEditText;
	/**
	 * Backing list of loaded results, handed to the adapter on creation. Load callbacks append to
	 * it, ClearListRunnable empties it, and its size is the offset the page guard compares
	 * against.
	 */
	public List<GiphyItemObject> giphyItems = new ArrayList<GiphyItemObject>();
	/**
	 * currentPage goes up by one for each accepted page, and previousPage keeps the value it had
	 * before that increment; both are set to 0 only in onCreate.
	 */
	public int currentPage = 0;
	public int previousPage = 0;
	/**
	 * Only read and written through the static accessors below.
	 */
	public boolean isLoading = false;

	/**
	 * Toggles between the grid and the no-GIF placeholder; returns without change if the fragment
	 * is detached or the layout, placeholder or grid view is not there yet.
	 */
	private void checkShowNoAvailableItem()
	{
		if (getActivity() == null)
		{
			ZippiLog.e("MessageGiphySearchFragment::checkShowNoAvailableItem getActivity is null");
			return;
		}

		if (mLayoutView == null || mLayoutView.findViewById(R.id.no_gif_lay_id) == null || recyclerView == null)
		{
			return;
		}

		if (giphyItems == null || giphyItems.size() == 0)
		{
			mLayoutView.findViewById(R.id.no_gif_lay_id).setVisibility(View.VISIBLE);
			((TextView) mLayoutView.findViewById(R.id.no_gif_id)).setText(getResources().getText(R.string.message_no_gif_search_str));
			((View) recyclerView).setVisibility(View.GONE);
			((ImageViewRecyclable) mLayoutView.findViewById(R.id.no_gif_iv_id)).setImageResource(R.drawable.no_gif_image);
		}
		else
		{
			mLayoutView.findViewById(R.id.no_gif_lay_id).setVisibility(View.GONE);
			((View) recyclerView).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pushes the whole list into the adapter and redraws it. An empty list goes straight to the
	 * placeholder check instead, and the main-thread assertion throws if this runs off the UI
	 * thread.
	 */
	private void notifyAdapterChanged()
	{
		if (giphyItems == null || giphyItems.size() <= 0)
		{
			checkShowNoAvailableItem();
			return;
		}

		if (getActivity() != null)
		{
			giphyAdapter.setItems(giphyItems);
			ThreadUtil.throwIfNotCalledOnMainThread(GiphySearchFragment.class.getName());
			ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getMemoryInfo());
			giphyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scales the placeholder image to the device width with fixed ratios: a 1080 px wide device
	 * gets 668 x 315, and a 720 px one gets 445 x 210 after integer division.
	 */
	private void resizeNoGifImage()
	{
		int deviceWidth = SaveData.getInstance().getDeviceWidth();
		mLayoutView.findViewById(R.id.no_gif_iv_id).getLayoutParams().height = (deviceWidth * 315) / 1080;
		mLayoutView.findViewById(R.id.no_gif_iv_id).getLayoutParams().width = (deviceWidth * 668) / 1080;
	}

	@Override
	public void initView(View mainView)
	{
		recyclerView = (RecyclerView) mainView.findViewById(R.id.giphy_grid_search_image_id);

		staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setAdapter(giphyAdapter);
		recyclerView.setLayoutManager(staggeredLayoutManager);
		Utils.configureRecyclerView(getActivity(), recyclerView);
		giphyAdapter.setListener(new GiphyItemClickListener(this));
		recyclerView.addOnScrollListener(new SearchScrollListener(this, staggeredLayoutManager));
		setupSearchToolbar();
		resizeNoGifImage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SdkRegistry.getInstance().getMedia().addGiphyListener(this);
		ZippiLog.e("addGiphyAPIListener");
		giphyAdapter = new GiphyAdapter(getActivity(), giphyItems);
		currentPage = 0;
		previousPage = 0;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		ZippiLog.e("removeGiphyAPIListener");
		SdkRegistry.getInstance().getMedia().removeGiphyListener(this);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onResume()
	{
		// The placeholder is cleared while this screen is visible and set back to the contact
		// avatar placeholder in onStop. ImageFetcher is a single shared instance, so other screens
		// see whichever value was set last.
		ImageFetcher.getInstance().setPlaceholder((Bitmap) null);
		super.onResume();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ImageFetcher.getInstance().setPlaceholder(ImageFetcher.contactAvatarPlaceholder);
	}

	@Override
	public void onGiphySearchLoaded(ArrayList<GiphyItemObject> giphyItems, GiphyPaginationObject giphyPaginationObject, int requestId)
	{
		// Drops responses to requests this fragment didn't make or has already handled: ids of 0
		// or below, and ids no longer in the pending map.
		if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null)
		{
			return;
		}

		mRequestHashMap.remove(requestId);
		dismissLoadingDialog();

		if (giphyItems != null && giphyItems.size() > 0 && giphyPaginationObject != null)
		{
			// Accepts a page only if its pagination value equals the number of items already held.
			// For example, 0 is expected for the first page after a search cleared the list, and
			// 25 once 25 items are shown; a repeated page fails this check and is ignored.
			if (giphyPaginationObject.getPageItem() == this.giphyItems.size())
			{
				this.giphyItems.addAll(this.giphyItems.size(), giphyItems);
				// Adds only the new page to the adapter, whereas onGiphyItemsLoaded re-sends the
				// full list.
				giphyAdapter.addItems(giphyItems);
				previousPage = currentPage;
				currentPage++;
			}
		}

		// Runs even when nothing was appended, so an empty first result shows the placeholder.
		checkShowNoAvailableItem();

	}

	@Override
	public void onGiphyCategoriesLoaded(List<GiphyCategorieObject> categories, int requestId)
	{
	}

	@Override
	public void onGiphyItemsLoaded(ArrayList<GiphyItemObject> giphyItems, GiphyPaginationObject giphyPaginationObject, int requestId)
	{
		if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null)
		{
			return;
		}

		mRequestHashMap.remove(requestId);
		dismissLoadingDialog();

		if (giphyItems != null && giphyItems.size() > 0 && giphyPaginationObject != null)
		{
			if (giphyPaginationObject.getPageItem() == this.giphyItems.size())
			{
				this.giphyItems.addAll(this.giphyItems.size(), giphyItems);
				notifyAdapterChanged();
				previousPage = currentPage;
				currentPage++;

			}
		}

		checkShowNoAvailableItem();
	}

	@Override
	public void onGiphyTrendingLoaded(ArrayList<GiphyItemObject> giphyItems, GiphyPaginationObject giphyPaginationObject, int requestId)
	{
	}

	@Override
	public int getLayoutResourceId()
	{
		return R.layout.message_giphy_search_lay;
	}

	/** Lets user enter a search term and tap a button to run giphy search */
	private void setupSearchToolbar()
	{
		showMainOrSearch(false);
		searchEditText = getSearchTextToolbar();

		searchEditText.setHint(getResources().getString(R.string.message_search_hint_gif_str));
		Utils.showKeyboard(getActivity(), searchEditText);

		((ImageViewRecyclable) getRemoveSearchTextToolbar().findViewById(R.id.contactlist_delete_search_iv_id)).setImageResource(R.drawable.common_search_dra);
		Utils.tintImage(((ImageViewRecyclable) getRemoveSearchTextToolbar().findViewById(R.id.contactlist_delete_search_iv_id)),
				mBaseActivity.getResources().getColor(R.color.colorPrimary));

		getBackSearchToolbar().setOnClickListener(new ClearSearchClickListener(this));
		getRemoveSearchTextToolbar().setOnClickListener(new SearchClickListener(this));

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, final int actionId, KeyEvent event)
			{
				// IME_ACTION_UNSPECIFIED is accepted too, so keyboards that report no specific
				// action, and the Enter key, still start a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
				{
					performSearch();
					return true;
				}
				return false;
			}
		});

		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
	}

	private static class ClearSearchClickListener implements View.OnClickListener
	{
		private final GiphySearchFragment owner;

		ClearSearchClickListener(GiphySearchFragment owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(View v)
		{
			owner.actionBack();
		}
	}

	private static class SearchClickListener implements View.OnClickListener
	{
		private final GiphySearchFragment owner;

		SearchClickListener(GiphySearchFragment owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(final View v)
		{
			owner.performSearch();
		}
	}

	private static class SearchTextWatcher implements TextWatcher
	{
		private final GiphySearchFragment owner;

		SearchTextWatcher(GiphySearchFragment owner)
		{
			this.owner = owner;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Emptying the field hides the clear button and wipes the results back to the
			// placeholder; any other text only shows the button and does not search.
			if (s.length() == 0)
			{
				owner.getRemoveSearchTextToolbar().setVisibility(View.GONE);
				owner.refreshListOnUi();
			}
			else
			{
				owner.getRemoveSearchTextToolbar().setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	/**
	 * Posts the clearing of the list to the UI thread; skipped when the fragment has no activity.
	 */
	private void refreshListOnUi()
	{
		if (getActivity() == null)
		{
			return;
		}

		runOnUIThread(new ClearListRunnable(this));
	}

	private static class ClearListRunnable implements Runnable
	{
		private final GiphySearchFragment owner;

		ClearListRunnable(GiphySearchFragment owner)
		{
			this.owner = owner;
		}

		@Override
		public void run()
		{
			owner.giphyItems.clear();
			owner.checkShowNoAvailableItem();
		}
	}

	/**
	 * Sends a giphy search request with the search term contained in searchEditText.
	 */
	private void performSearch()
	{
		if (searchEditText == null)
		{
			return;
		}

		searchEditText.clearFocus();
		Utils.hideKeyboard(getActivity(), searchEditText);

		// The loading dialog is closed first even when offline, so a search that can't be sent
		// leaves no dialog on screen.
		dismissLoadingDialog();

		if (Utils.isNetworkAvailable(ZippieApplication.instance))
		{
			showLoadingDialog();
			// Clearing the list resets its size to 0, which is the value the page guard in the
			// load callbacks expects for the first page of new results.
			refreshListOnUi();
			// Requests page 0; the id goes into the pending map so that only this request's
			// response is accepted.
			AppRequest requestObj = SdkRegistry.getInstance().getMedia().requestGiphyByKeyword(searchEditText.getText().toString(), 0);
			if (requestObj != null)
			{
				mRequestHashMap.put(requestObj.id, requestObj);
			}
		}
		else
		{
			Utils.showNoInternetMessage(mBaseActivity);
		}
	}

	/**
	 * The static accessors below give the listeners of this screen access to its fields. The two
	 * clear-button names stand for the toolbar's one clear button.
	 */
	public static boolean isLoadingFlag(GiphySearchFragment fragment) { return fragment.isLoading; }
	public static void setLoadingFlag(GiphySearchFragment fragment, boolean loading) { fragment.isLoading = loading; }
	public static GiphyAdapter getGiphyAdapter(GiphySearchFragment fragment) { return fragment.giphyAdapter; }
	public static EditText getSearchEditText(GiphySearchFragment fragment) { return fragment.searchEditText; }
	public static List<GiphyItemObject> getGiphyItems(GiphySearchFragment fragment) { return fragment.giphyItems; }
	public static int getCurrentPage(GiphySearchFragment fragment) { return fragment.currentPage; }
	public static void setCurrentPage(GiphySearchFragment fragment, int page) { fragment.currentPage = page; }
	public static int getPreviousPage(GiphySearchFragment fragment) { return fragment.previousPage; }
	public static RecyclerView getRecyclerView(GiphySearchFragment fragment) { return fragment.recyclerView; }
	public static StaggeredGridLayoutManager getStaggeredLayoutManager(GiphySearchFragment fragment) { return fragment.staggeredLayoutManager; }
	public static HashMap getRequestHashMap(GiphySearchFragment fragment) { return fragment.mRequestHashMap; }
	public static void refreshListOnUi(GiphySearchFragment fragment) { fragment.refreshListOnUi(); }
	public static void performSearch(GiphySearchFragment fragment) { fragment.performSearch(); }
	public static View getRemoveSearchTextToolbarView(GiphySearchFragment fragment) { return fragment.getRemoveSearchTextToolbar(); }
	public static View getRemoveSearchToolbar(GiphySearchFragment fragment) { return fragment.getRemoveSearchTextToolbar(); }
}
