/*
 * Shows trending GIFs in a two-column staggered grid, paged in from the media SDK. onCreate
 * registers the fragment as a GiphyListener and builds the adapter over gifItems, and onDestroy
 * unregisters it. onResume calls loadGifs, which requests nextPage when nothing is loaded and
 * otherwise rebinds the adapter to the items it already has. Responses arrive in
 * onGiphyTrendingLoaded, which appends an in-order page and advances the page counters. Scroll
 * paging and item selection live in separate listener classes that reach the fields through the
 * static accessors.
 */
package app.ui;

import app.ui.adapter.GiphyAdapter;
import app.api.SdkRegistry;
import app.ui.callback.GiphyListener;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.giphy.GiphyCategorieObject;
import com.valretia.zippie.entities.giphy.GiphyItemObject;
import com.valretia.zippie.entities.giphy.GiphyPaginationObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiphyTrendingFragment extends BaseFragment implements GiphyListener {

	public RecyclerView recyclerView;
	public List<GiphyItemObject> gifItems = new ArrayList<GiphyItemObject>();
	public GiphyAdapter adapter;
	/**
	 * Not changed inside this class; read and set through isLoading and setLoading.
	 */
	public boolean loading = false;
	/**
	 * The page to request next; it starts at 0 and advances only when onGiphyTrendingLoaded
	 * accepts a page.
	 */
	public int nextPage = 0;
	public int currentPage = 0;
	public ImageView noGifImage;
	public LinearLayout noGifLayout;

	private void setupImageSize(){
		int width = SaveData.getInstance().getDeviceWidth();

		// The empty-state image is 668x315 on a 1080 px wide screen and scales with width, so 720
		// px gives 445x210.
		noGifImage.getLayoutParams().height = width*315/1080;
		noGifImage.getLayoutParams().width = width*668/1080;

	}

	@Override
	public void initView(View v) {
		super.initView(v);

		recyclerView = (RecyclerView) v.findViewById(R.id.giphy_grid_image_id);
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);

		// Selection goes to GiphyItemSelectListener, and StaggeredScrollListener gets the same
		// layout manager that lays out the grid.
		adapter.setListener(new GiphyItemSelectListener(this));

		recyclerView.addOnScrollListener(new StaggeredScrollListener(this,layoutManager));

		noGifLayout = (LinearLayout) v.findViewById(R.id.no_gif_lay_id);
		noGifImage = (ImageView) v.findViewById(R.id.no_gif_iv_id);

		setupImageSize();
	}

	private void updateEmptyState() {
		// Does nothing until the layout and empty-state views exist; with items it shows the grid,
		// otherwise the no-GIF image.
		if (mLayoutView != null && noGifLayout != null) {
			if (getGifItems() != null && getGifItems().size() != 0) {
				recyclerView.setVisibility(View.VISIBLE);
				noGifLayout.setVisibility(View.GONE);
			} else {
				noGifLayout.setVisibility(View.VISIBLE);
				noGifImage.setImageResource(R.drawable.no_gif_image);
				recyclerView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.giphy_trending_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        SdkRegistry.getInstance().getMedia().addGiphyListener(this);

		adapter = new GiphyAdapter(getActivity(), gifItems);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

        SdkRegistry.getInstance().getMedia().removeGiphyListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		loadGifs();
	}

	public void loadGifs() {
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}

		List<GiphyItemObject> data = getGifItems();

		// An empty list starts a request for nextPage when online, records it in mRequestHashMap
		// by id and shows the loading dialog; offline it shows the empty state and a no-connection
		// warning.
		if (gifItems == null || gifItems.size() == 0) {
			if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
				AppRequest request = SdkRegistry.getInstance().getMedia().requestGiphyTrending(nextPage);
				if (request != null) {
					mRequestHashMap.put(request.id, request);
				}
				showLoadingDialog();
			} else {
				updateEmptyState();
				Utils.showNoConnectionWarning(mBaseActivity);
            }
		} else {
			if (data != null && data.size() > 0) {
				if (getActivity() != null) {
					ThreadUtil
							.throwIfNotCalledOnMainThread(GiphyTrendingFragment.class.getName());
					ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
				}
			}

			updateEmptyState();

			// Items already held go back to the adapter, so a resume redraws the grid without a
			// new request.
			adapter.setItems(data);
			adapter.notifyDataSetChanged();
		}
	}

	private List<GiphyItemObject> getGifItems() {
		return gifItems;
	}

	@Override
	public void onGiphyTrendingLoaded(ArrayList<GiphyItemObject> items, GiphyPaginationObject pagination, int requestId) {
		// Only positive request ids are handled; the id is removed and the loading dialog closed
		// even when the response has no items.
		if (requestId > 0) {
			if (mRequestHashMap != null) {
				mRequestHashMap.remove(requestId);
				dismissLoadingDialog();

				if (items != null && items.size() > 0) {
					// A page is appended only when getPageItem equals the number of items already
					// held: with 25 items and nextPage 1, a response reporting 25 is added and the
					// counters become 1 and 2, while one reporting 0 is dropped.
					if (pagination != null && (pagination.getPageItem() == gifItems.size())) {
						gifItems.addAll(gifItems.size(), items);
						adapter.addItems(items);

						currentPage = nextPage;
						nextPage = currentPage + 1;
					}
				}
			}
		}
	}

    @Override
    public void onGiphySearchLoaded(ArrayList<GiphyItemObject> items, GiphyPaginationObject pagination, int requestId) {

    }

    @Override
    public void onGiphyCategoriesLoaded(List<GiphyCategorieObject> categories, int requestId) {

    }

    @Override
    public void onGiphyItemsLoaded(ArrayList<GiphyItemObject> items, GiphyPaginationObject pagination, int requestId) {

	}

	/**
	 * Static accessors give the listener classes access to the paging state and the request map.
	 */
	public static boolean isLoading(GiphyTrendingFragment fragment) {
		return fragment.loading;
	}

	public static GiphyAdapter getAdapter(GiphyTrendingFragment fragment) {
		return fragment.adapter;
	}

	public static int getNextPage(GiphyTrendingFragment fragment) {
		return fragment.nextPage;
	}

	public static int getCurrentPage(GiphyTrendingFragment fragment) {
		return fragment.currentPage;
	}

	public static List getGifItemList(GiphyTrendingFragment fragment) {
		return fragment.gifItems;
	}

	public static HashMap getRequestHashMap(GiphyTrendingFragment fragment) {
		return fragment.mRequestHashMap;
	}

	public static boolean setLoading(GiphyTrendingFragment fragment, boolean loading) {
		fragment.loading = loading;
		return loading;
	}
}
