/*
 * Shows a two-column staggered grid of Giphy items for the category and sub-category passed in its
 * arguments, loading more pages as results arrive. onCreate registers it with the media SDK as a
 * GiphyListener, and onDestroy unregisters it. When the item list is empty, onResume requests page
 * 0 and records the request id in mRequestHashMap. The items and search callbacks accept only ids
 * recorded there, and append a page only when its pagination count matches the items already held.
 * Scroll paging and item picking are delegated to EndlessScrollListener and GiphyItemPickListener,
 * which receive this fragment. Its state is exposed through the static accessors.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.giphy.GiphyCategorieObject;
import com.valretia.zippie.entities.giphy.GiphyItemObject;
import com.valretia.zippie.entities.giphy.GiphyPaginationObject;
import com.valretia.zippie.entities.giphy.GiphySubCategorieObject;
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

public class GiphySubCategoryItemsFragment extends BaseFragment implements GiphyListener {
    /**
     * The same list object is passed to the adapter constructor in onCreate and grows as pages are
     * appended.
     */
    public List<GiphyItemObject> giphyItems = new ArrayList<>();
    public GiphyAdapter giphyAdapter;
    public RecyclerView recyclerView;
    public GiphyCategorieObject category;
    public GiphySubCategorieObject subCategory;
    /**
     * Number of pages appended so far. previousPage holds its value from before the last
     * increment.
     */
    public int currentPage = 0;
    public int previousPage = 0;
    public boolean loadingMore = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_giphy_search_lay;
    }

    /**
     * Returns without effect if the fragment is detached or any needed view is missing. Otherwise
     * it shows the no-GIF panel with its text and hides the grid when there are no items, and does
     * the reverse when there are items.
     */
    private void checkShowNoAvaibleItem() {
        if (getActivity() == null) {
            ZippiLog.e("MessageGiphySearchFragment::checkShowNoAvaibleItem getActivity is null");
            return;
        }
        if (mLayoutView == null) {
            return;
        }
        if (mLayoutView.findViewById(R.id.no_gif_lay_id) == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (giphyItems == null || giphyItems.size() == 0) {
            mLayoutView.findViewById(R.id.no_gif_lay_id).setVisibility(View.VISIBLE);
            ((TextView) mLayoutView.findViewById(R.id.no_gif_id)).setText(getResources().getText(R.string.message_no_gif_search_str));
            recyclerView.setVisibility(View.GONE);
        } else {
            mLayoutView.findViewById(R.id.no_gif_lay_id).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no items, requests page 0 for the current category and sub-category and stores the
     * request under its id, so the load callbacks can match the response. With items already held,
     * hands the whole list to the adapter and redraws it.
     */
    private void refreshSearchData() {
        if (giphyItems == null || giphyItems.size() == 0) {
            // Without both a category and a sub-category no request is made and no loading dialog
            // appears.
            if (category != null && subCategory != null) {
                AppRequest request = SdkRegistry.getInstance().getMedia().requestGiftImagesBySubCategory(category.getNameEncoded(), subCategory.getNameEncoded(), 0);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
                showLoadingDialog();
            }
        } else {
            if (giphyItems != null && giphyItems.size() > 0) {
                if (getActivity() != null) {
                    giphyAdapter.setItems(giphyItems);
                    ThreadUtil.throwIfNotCalledOnMainThread(GiphySubCategoryItemsFragment.class.getName());
                    ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getMemoryInfo());
                    giphyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void resizeNoGifImage() {
        int width = SaveData.getInstance().getDeviceWidth();
        View iconView = mLayoutView.findViewById(R.id.no_gif_iv_id);
        // Multiplying before dividing keeps the ratio from truncating to zero, since 315 / 1080
        // alone is 0. A 1080-wide device gives 315 × 668. A 720-wide device gives 315 × 720 / 1080
        // = 210 high and 668 × 720 / 1080 = 445 wide after integer truncation.
        iconView.getLayoutParams().height = 315 * width / 1080;
        iconView.getLayoutParams().width = 668 * width / 1080;
    }

    /**
     * The static accessors below expose this fragment's fields to other classes in the package.
     */
    public static boolean isLoadingMore(GiphySubCategoryItemsFragment fragment) {
        return fragment.loadingMore;
    }

    public static GiphyAdapter getAdapter(GiphySubCategoryItemsFragment fragment) {
        return fragment.giphyAdapter;
    }

    public static int getCurrentPage(GiphySubCategoryItemsFragment fragment) {
        return fragment.currentPage;
    }

    public static int getPreviousPage(GiphySubCategoryItemsFragment fragment) {
        return fragment.previousPage;
    }

    public static GiphyCategorieObject getCategory(GiphySubCategoryItemsFragment fragment) {
        return fragment.category;
    }

    public static GiphySubCategorieObject getSubCategory(GiphySubCategoryItemsFragment fragment) {
        return fragment.subCategory;
    }

    public static List getItems(GiphySubCategoryItemsFragment fragment) {
        return fragment.giphyItems;
    }

    public static HashMap getRequestHashMap(GiphySubCategoryItemsFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /**
     * Stores the flag and returns the same value it was given.
     */
    public static boolean setLoadingMore(GiphySubCategoryItemsFragment fragment, boolean loadingMore) {
        fragment.loadingMore = loadingMore;
        return loadingMore;
    }

    /**
     * Delegates to BaseFragment.startFragment.
     */
    public static void openFragment(GiphySubCategoryItemsFragment fragment, String fragmentName, Bundle data, boolean addToBackStack) {
        fragment.startFragment(fragmentName, data, addToBackStack);
    }

    @Override
    public void initView(View view) {
        // The adapter already exists here because onCreate runs before the view is created.
        recyclerView = (RecyclerView) view.findViewById(R.id.giphy_grid_search_image_id);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setAdapter(giphyAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // Item picks and end-of-list scrolling are handed to helper listeners that hold this
        // fragment.
        giphyAdapter.setListener(new GiphyItemPickListener(this));
        // The scroll listener receives the same layout manager the grid uses.
        recyclerView.addOnScrollListener(new EndlessScrollListener(this, layoutManager));
        resizeNoGifImage();
        // Reads subCategory's name, so the arguments must contain the sub-category key or this
        // throws NullPointerException.
        initialMainHeader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with removal in onDestroy, so callbacks arrive for the
        // fragment's whole lifetime, including while it is stopped.
        SdkRegistry.getInstance().getMedia().addGiphyListener(this);
        ZippiLog.e("addGiphyAPIListener");
        Bundle data = getArguments();
        if (null != data) {
            if (data.containsKey("MESSAGE_GIPHY_BUNDLE_CATEGORIES_KEY")) {
                this.category = data.getParcelable("MESSAGE_GIPHY_BUNDLE_CATEGORIES_KEY");
            }
            if (data.containsKey("MESSAGE_GIPHY_BUNDLE_SUB_CATEGORIES_KEY")) {
                this.subCategory = (GiphySubCategorieObject) data.getParcelable(
                        "MESSAGE_GIPHY_BUNDLE_SUB_CATEGORIES_KEY");
            }
        }
        // Paging counters restart at zero for each new fragment instance.
        currentPage = 0;
        previousPage = 0;
        // The adapter is built with the activity, which is non-null here because onCreate runs
        // after the fragment is attached.
        giphyAdapter = new GiphyAdapter(getActivity(), giphyItems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZippiLog.e("removeGiphyAPIListener");
        SdkRegistry.getInstance().getMedia().removeGiphyListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        // ImageFetcher is a shared instance. Clearing its placeholder here lasts until onStop
        // restores the contact-avatar placeholder, which affects any other images fetched in the
        // meantime.
        ImageFetcher.getInstance().setPlaceholder((Bitmap) null);
        super.onResume();
        // When offline, neither the first-page request nor the adapter refresh happens.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance))
            return;
        refreshSearchData();
    }

    @Override
    public void onStop() {
        super.onStop();
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.contactAvatarPlaceholder);
    }

    @Override
    public void onGiphyTrendingLoaded(ArrayList<GiphyItemObject> list, GiphyPaginationObject pagination, int requestid) {

    }

    @Override
    public void onGiphySearchLoaded(ArrayList<GiphyItemObject> list, GiphyPaginationObject pagination, int requestid) {
        // Only ids this fragment recorded are handled. Removing the id first means a repeated
        // callback for the same request is ignored.
        if (requestid > 0) {
            if (mRequestHashMap != null && mRequestHashMap.get(requestid) != null) {
                mRequestHashMap.remove(requestid);
                dismissLoadingDialog();
                // A page is appended only if the pagination's getPageItem() equals the current
                // item count. With 0 items, a response reporting 0 is appended. After 25 items,
                // one reporting 25 is appended, while a repeated first page reporting 0 is
                // dropped.
                if (list != null && list.size() > 0 && pagination != null && pagination.getPageItem() == giphyItems.size()) {
                    // The search path appends both to the list and through the adapter's addItems,
                    // without a full rebind.
                    giphyItems.addAll(giphyItems.size(), list);
                    giphyAdapter.addItems(list);
                    // After the first page previousPage is 0 and currentPage is 1, and after the
                    // second they are 1 and 2.
                    previousPage = currentPage;
                    currentPage++;
                }
                // Runs even when nothing was appended, so an empty first page shows the no-GIF
                // panel.
                checkShowNoAvaibleItem();
            }
        }

    }

    @Override
    public void onGiphyCategoriesLoaded(List<GiphyCategorieObject> list, int requestid) {

    }

    @Override
    public void onGiphyItemsLoaded(ArrayList<GiphyItemObject> list, GiphyPaginationObject pagination, int requestid) {
        if (requestid > 0) {
            if (mRequestHashMap != null && mRequestHashMap.get(requestid) != null) {
                mRequestHashMap.remove(requestid);
                dismissLoadingDialog();
                // Same matching rule as the search callback, comparing getPageItem() with the
                // current item count.
                if (list != null && list.size() > 0 && pagination != null && pagination.getPageItem() == giphyItems.size()) {
                    giphyItems.addAll(giphyItems.size(), list);
                    // The list is non-empty at this point, so refreshSearchData takes its rebind
                    // branch and pushes the whole list to the adapter, rather than sending a new
                    // request.
                    refreshSearchData();
                    previousPage = currentPage;
                    currentPage++;
                }
                checkShowNoAvaibleItem();
            }
        }
    }

    /**
     * Sets up the toolbar with the formatted sub-category name as title, a left action, and a
     * search icon whose click is handled by OpenScreenClickListener. It also hides the keyboard.
     */
    private void initialMainHeader() {
        showMainOrSearch(true);
        getTitleToolBarLay().setVisibility(View.VISIBLE);
        setTitleToolbar(Utils.formatTitle(this.subCategory.getName()), 0);
        setStatusToolbar("", 0, false);
        setActionLeftToolbar();
        View searchView = createActionRightView(R.layout.common_search_icon_lay);
        ViewGroup rightViews = getViewGroup();
        searchView.setOnClickListener(new OpenScreenClickListener(this));
        rightViews.addView(searchView);
        setActionRightToolBar(rightViews);
        Utils.hideKeyboard(getActivity(), getSearchTextToolbar());

    }
}
