/*
 * Lists the subcategories of one GIF category passed in the arguments and opens the items screen
 * for the one picked. onCreate reads the category, and initView prepares the list, the size of the
 * no-GIF image and a toolbar with a search icon. Each onResume builds a fresh adapter or, with no
 * category, shows the no-GIF image instead.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.GiphySubCategoryAdapter;
import app.ui.fragment.BaseFragment;
import app.image.cache.ImageFetcher;

import com.valretia.zippie.entities.giphy.GiphyCategorieObject;
import com.valretia.zippie.entities.giphy.GiphySubCategorieObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

public class GiphySubCategoriesFragment extends BaseFragment implements GiphySubCategoryAdapter.GiphySubCategorySelectListener {

    /**
     * Set from the arguments in onCreate; null when the key is absent, which leads to the no-GIF
     * view.
     */
    public GiphyCategorieObject category;
    public RecyclerView recyclerView;

    public static void openFragment(GiphySubCategoriesFragment fragment, String className, Bundle fragmentArgs, boolean isRemoveCurrent) {
        fragment.startFragment(className, fragmentArgs, isRemoveCurrent);
    }

    private void setupSubCategories() {
        if (category != null) {
            GiphySubCategoryAdapter gifCategorySearchAdapter = new GiphySubCategoryAdapter(getActivity(), category);
            recyclerView.setAdapter(gifCategorySearchAdapter);
            // INVISIBLE keeps the empty-state layout's space while the list is shown.
            mLayoutView.findViewById(R.id.no_gif_lay_id).setVisibility(View.INVISIBLE);
            gifCategorySearchAdapter.setListener(this);
        } else {
            mLayoutView.findViewById(R.id.no_gif_lay_id).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ((ImageViewRecyclable) mLayoutView.findViewById(R.id.no_gif_iv_id)).setImageResource(R.drawable.no_gif_image);
        }
    }

    /**
     * Sizes the no-GIF image from the device width so it keeps a 668 by 315 shape at any width: a
     * width of 1080 gives 668 by 315, and a width of 720 gives 445 by 210 after integer division.
     */
    private void resizeNoGifImage() {
        int scWidth = SaveData.getInstance().getDeviceWidth();
        int w = scWidth * 668 / 1080;
        int h = scWidth * 315 / 1080;

        mLayoutView.findViewById(R.id.no_gif_iv_id).getLayoutParams().height = h;
        mLayoutView.findViewById(R.id.no_gif_iv_id).getLayoutParams().width = w;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_giphy_sub_categories_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        recyclerView = (RecyclerView) mLayoutView.findViewById(R.id.list_sub_categories_giphy_id);
        recyclerView.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(layoutManager);

        resizeNoGifImage();

        initialMainHeader();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle data = getArguments();
        if (data != null) {
            if (data.containsKey("MESSAGE_GIPHY_BUNDLE_CATEGORIES_KEY")) {
                category = data.getParcelable("MESSAGE_GIPHY_BUNDLE_CATEGORIES_KEY");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The shared ImageFetcher placeholder is cleared before super.onResume and set back to the
     * contact avatar in onStop, so the change lasts only while this screen is resumed.
     */
    @Override
    public void onResume() {
        // Reset the image fetcher placeholder
        ImageFetcher.getInstance().setPlaceholder((Bitmap) null);
        super.onResume();

        // Runs on every resume, so a new adapter replaces the previous one each time.
        setupSubCategories();
    }

    @Override
    public void onStop() {
        super.onStop();
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.contactAvatarPlaceholder);
    }

    @Override
    public void onSubCategorySelected(GiphySubCategorieObject subCategory) {
        if (subCategory != null) {
            Bundle bundle = new Bundle();
            // Both the parent category and the chosen subcategory go to the items screen under
            // their bundle keys; a null subcategory opens nothing.
            bundle.putParcelable("MESSAGE_GIPHY_BUNDLE_CATEGORIES_KEY", category);
            bundle.putParcelable("MESSAGE_GIPHY_BUNDLE_SUB_CATEGORIES_KEY", subCategory);
            startFragment(GiphySubCategoryItemsFragment.class.getName(), bundle, true);
        }
    }

    private void initialMainHeader() {
        showMainOrSearch(true);
        getTitleToolBarLay().setVisibility(View.VISIBLE);
        setStatusToolbar("", 0, false);

        // create header left action view
        setActionLeftToolbar();
        // create header right action view
        final ViewGroup viewGroup = getViewGroup();
        // The search icon opens the GIF search, which needs no subcategory.
        View rightView = createActionRightView(R.layout.common_search_icon_lay);

        rightView.setOnClickListener(new NavigateClickListener(this));

        viewGroup.addView(rightView);
        setActionRightToolBar(viewGroup);

        // The title is set only when the category has a name, shown with its first letter
        // capitalized.
        if (category != null && category.getName() != null) {
            String title = Utils.capitalizeFirst(category.getName());
            setTitleToolbar(title, 0);
        }

    }
}
