/*
 * Lists GIF categories and opens a subcategory screen when one is tapped. On resume,
 * loadCategories shows the stored list if it has entries. Otherwise, with a network, it requests
 * the main categories from the media SDK, records the request in mRequestHashMap and shows a
 * loading dialog; without a network it shows a no-connection dialog and the empty view.
 * onGiphyCategoriesLoaded accepts only results whose request id is still recorded, removes that id
 * and prepares names and descriptions. It then stores the list and calls loadCategories again,
 * which now takes the adapter path. The fragment registers as a Giphy listener in onCreate and
 * unregisters in onDestroy.
 */
package app.ui;

import app.api.SdkRegistry;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.adapter.CategoryAdapter;
import app.ui.callback.GiphyListener;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.giphy.GiphyCategorieObject;
import com.valretia.zippie.entities.giphy.GiphyItemObject;
import com.valretia.zippie.entities.giphy.GiphyPaginationObject;
import com.valretia.zippie.entities.giphy.GiphySubCategorieObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class GiphyCategoryFragment extends BaseFragment implements GiphyListener,
        CategoryAdapter.CategoryClickListener {

    public List<GiphyCategorieObject> categories = new ArrayList<>();
    public RecyclerView categoryList;
    public LinearLayout emptyLayout;
    public ImageView emptyImage;

    /**
     * Decides if empty view is to be shown for categories List
     */
    private void updateEmptyState() {
        // Returns quietly until the layout and empty view exist, so it can be called before
        // initView.
        if (mLayoutView == null || emptyLayout == null)
            return;

        if (categories == null || categories.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.no_gif_image);
            if (categoryList != null) {
                categoryList.setVisibility(View.GONE);
            }
        } else {
            categoryList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void sizeEmptyImage() {

        // Scales the empty image against a 1080-wide reference: a 1080px screen gives 668x315, and
        // a 720px screen gives 445x210 after integer division.
        int width = SaveData.getInstance().getDeviceWidth();
        emptyImage.getLayoutParams().height = (width * 315) / 1080;
        emptyImage.getLayoutParams().width = (width * 668) / 1080;
    }

    /**
     * Joins the names with ", ", passing each through Utils.capitalizeFirst. For example, names a
     * and b give capitalizeFirst(a) + ", " + capitalizeFirst(b), and an empty list gives "".
     */
    private String joinSubCategoryNames(List<GiphySubCategorieObject> giphySubCategorieObects) {

        String subcategoryNames = "";
        for (int i = 0; i < giphySubCategorieObects.size(); i++) {
            if (i == 0) {
                subcategoryNames = Utils
                        .capitalizeFirst(giphySubCategorieObects.get(i).getName());
            } else {
                subcategoryNames += ", "

                        + (Utils.capitalizeFirst(giphySubCategorieObects
                        .get(i).getName()));
            }
        }

        return subcategoryNames;
    }

    public void loadCategories() {
        // Does nothing while the fragment is not active, so a late callback cannot touch detached
        // views.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (categories != null && categories.size() > 0) {
            // Each call builds a fresh adapter over the stored list and sets this fragment as its
            // click listener.
            CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(),
                    categories);
            categoryList.setAdapter(categoryAdapter);
            updateEmptyState();
            categoryAdapter.setClickListener(this);
        } else {
            if (Utils.isNetworkAvailable(ZippieApplication
                    .instance)) {


                // A null request is not recorded, so no later result can match it in
                // onGiphyCategoriesLoaded.
                AppRequest request = SdkRegistry.getInstance().getMedia().requestGiphyMainCategories();
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }

                //Show loading dialog
                showLoadingDialog();
            } else {
                Utils.createNoConnectionDialog(mBaseActivity);
                updateEmptyState();
            }
        }
    }

    @Override
    public void onGiphyCategoriesLoaded(List<GiphyCategorieObject> categorieObjectList,
                                        int requestId) {
        // Drops non-positive ids and ids not recorded here, such as replies to another listener's
        // request or a second delivery after the id was removed.
        if (requestId <= 0) {
            return;
        }

        if (mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }
        mRequestHashMap.remove(requestId);

        // The dialog is dismissed only for accepted results. An empty or null list leaves the
        // stored categories and the view unchanged.
        dismissLoadingDialog();
        // This local shadows the field, and the field is replaced only once the list is known to
        // have entries.
        List<GiphyCategorieObject> categories = categorieObjectList;
        if (categories != null && categories.size() > 0) {

            for (int i = 0; i < categories.size(); i++) {
                List<GiphySubCategorieObject> giphySubCategorieObects = categories
                        .get(i).getGiphySubCategorieObects();
                if (giphySubCategorieObects != null && giphySubCategorieObects.size() > 0) {
                    String subcategoryNames = joinSubCategoryNames(giphySubCategorieObects);
                    // The description is set only when there are subcategories; otherwise the
                    // category keeps its current description.
                    categories.get(i).setmDescription(subcategoryNames);
                }

                if (!TextUtils.isEmpty(categories.get(i).getName())) {
                    categories
                            .get(i)
                            .setName(
                                    Utils.capitalizeFirst(categories.get(i)
                                            .getName()));
                }

            }

            // With the list now non-empty, loadCategories takes the adapter branch and refreshes
            // the empty state.
            GiphyCategoryFragment.this.categories = categories;
            if (getActivity() != null)
                loadCategories();
        }
    }

    @Override
    public void onGiphyTrendingLoaded(ArrayList<GiphyItemObject> items, GiphyPaginationObject paging, int requestId) {

    }

    @Override
    public void onGiphySearchLoaded(ArrayList<GiphyItemObject> items, GiphyPaginationObject paging, int requestId) {

    }

    @Override
    public void onGiphyItemsLoaded(ArrayList<GiphyItemObject> items, GiphyPaginationObject paging, int requestId) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);

        categoryList = (RecyclerView) view.findViewById(R.id.list_categories_giphy_id);
        categoryList.setHasFixedSize(true);
        VodiLinearLayoutManager llm = new VodiLinearLayoutManager(mBaseActivity);
        categoryList.setLayoutManager(llm);

        emptyLayout = (LinearLayout) view.findViewById(R.id.no_gif_lay_id);
        emptyImage = (ImageView) view.findViewById(R.id.no_gif_iv_id);
        // Sizing here runs before any load, so the empty image has its size whenever it is first
        // shown.
        sizeEmptyImage();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.giphy_category_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with removal in onDestroy, so results arrive for the
        // fragment's whole lifetime.
        SdkRegistry.getInstance().getMedia().addGiphyListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkRegistry.getInstance().getMedia().removeGiphyListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCategories();
    }

    @Override
    public void
    onCategoryClick(GiphyCategorieObject categorieObject) {
        if (categorieObject != null) {
            Bundle fragmentBundle = new Bundle();
            // The tapped category travels to GiphySubCategoriesFragment as a parcelable under this
            // key.
            fragmentBundle.putParcelable("MESSAGE_GIPHY_BUNDLE_CATEGORIES_KEY",
                    categorieObject);
            startFragment(GiphySubCategoriesFragment.class.getName(), fragmentBundle, true);
        }
    }
}
