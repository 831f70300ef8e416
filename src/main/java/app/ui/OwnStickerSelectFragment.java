/*
 * Lets the user choose an own-sticker category from a horizontal strip of square icons, one per
 * category, placed above a ViewPager of the same categories. onCreate asks the media service for
 * own stickers and registers an observer for OWN_STICKER_EVENT. Each resume reads the category
 * list again, and bindStickers rebuilds the strip and the pager from it. onPageSelected keeps the
 * highlighted icon and the strip's scroll position in step with the current page. selectedPosition
 * carries the highlighted index across rebinds.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NotificationCenter3;
import app.ui.adapter.OwnStickerTemplatePagerAdapter;
import app.ui.fragment.BaseFragment;
import app.util.StorageUtils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.OwnStickerCategoryObject;
import com.valretia.zippie.enums.OwnStickerType;
import com.valretia.zippie.utils.SaveData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OwnStickerSelectFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public LinearLayout optionList;
    public ViewPager pager;
    public List<OwnStickerCategoryObject> categories;
    public OwnStickerTemplatePagerAdapter adapter;
    public HorizontalScrollView optionScrollView;
    /**
     * -1 means no icon is highlighted. bindStickers uses a saved index and then resets it.
     */
    public int selectedPosition = -1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.own_sticker_select_template_fragment_layout;
    }

    /**
     * Icons are square, one eighth of the device width, using integer division. For example, a
     * width of 1080 gives 135.
     */
    private int stickerOptionSize() {
        return SaveData.getInstance().getDeviceWidth() / 8;
    }

    private void initialMainHeader() {
        // The toolbar is set up only while the fragment is attached to an activity.
        if (mBaseActivity != null) {
            showMainOrSearch(true);
            setTitleToolbar(getResources().getString(R.string.message_own_sticker_select_template_title_str), 0f);
            setStatusToolbar("", 0f, false);
            setActionLeftToolbar();
            removeActionRightToolbar();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        initialMainHeader();

        optionScrollView = (HorizontalScrollView) view.findViewById(R.id.own_sticker_option_scroll_id);
        optionList = (LinearLayout) view.findViewById(R.id.own_sticker_option_list_id);

        int widthHeight = stickerOptionSize();
        View horizontalGroup = view.findViewById(R.id.own_sticker_template_horizontal_lay);
        ViewGroup.LayoutParams params = horizontalGroup.getLayoutParams();
        // The strip's height is set to one icon size, so the row is exactly one icon tall.
        params.height = widthHeight;

        pager = (ViewPager) view.findViewById(R.id.own_sticker_pager_id);
        pager.setOnPageChangeListener(this);

        // The pager starts empty. Categories are supplied in bindStickers.
        adapter = new OwnStickerTemplatePagerAdapter(mBaseActivity, new ArrayList<OwnStickerCategoryObject>());
        pager.setAdapter(adapter);

        view.findViewById(R.id.own_sticker_more_template_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.own_sticker_more_template_id: {
                this.startFragment(
                        OwnStickerMoreFragment.class.getName(), null, true
                );
                break;
            }
        }
    }

    /**
     * Created together with the fragment, registered in onCreate and removed again in onDestroy.
     */
    public final NotificationCenter3.NotificationObserver observer = new ReceivedNotificationListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Own stickers are requested when the fragment is created; their reply comes as
        // OWN_STICKER_EVENT. The category list itself is read fresh on every resume.
        SdkRegistry.getInstance().getMedia().requestOwnStickers();
        // Stays empty until onResume replaces it with the media service's list.
        this.categories = new ArrayList<OwnStickerCategoryObject>();
        NotificationCenter3.getInstance().addObserver(observer, NotificationCenter3.OWN_STICKER_EVENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationCenter3.getInstance().removeObserverForAll(observer);
        NotificationCenter3.getInstance().removeObserver(observer, NotificationCenter3.OWN_STICKER_EVENT);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Activity parent = getActivity();
        // Swipe-back is enabled only while the first page is showing.
        if (parent instanceof SwipeBackActivity) {
            ((SwipeBackActivity) parent).setEnableSwipeBack(position == 0);
        }
        // A repeated selection is ignored. The strip must already have a child at this index. The
        // old highlight is cleared only if its index is still inside the strip.
        if (selectedPosition != position) {
            if (categories != null && categories.size() > position) {
                View view = optionList.getChildAt(position);
                if (view != null) {
                    if (selectedPosition >= 0 && selectedPosition < optionList.getChildCount()) {
                        optionList.getChildAt(selectedPosition).setSelected(false);
                    }
                    view.setSelected(true);
                    selectedPosition = position;
                    // Assumes equally wide icons. For example, 135 px icons and page 3 scroll the
                    // strip to x = 405.
                    optionScrollView.smoothScrollTo(view.getWidth() * position, 0);
                }
            }
        }
    }

    private void bindStickers() {
        // With no categories the method does nothing, so the previous strip and pages stay as they
        // were.
        if (categories != null && categories.size() > 0) {
            optionList.removeAllViews();
            addOptionViews(categories);

            if (this.categories.size() > 0) {
                adapter.setCategories(categories);
                adapter.notifyDataSetChanged();

                int goToStickerTab = 0;
                if (selectedPosition >= 0) {
                    goToStickerTab = selectedPosition;
                    // Reset before calling onPageSelected, so its repeat check lets the highlight
                    // be applied to the freshly built icons.
                    selectedPosition = -1;
                }

                if (pager != null) {
                    // Returns to the saved page only if it still exists. For example, a saved
                    // index of 2 with only 2 categories left gives page 0.
                    if (adapter != null && goToStickerTab < adapter.getCount()) {
                        pager.setCurrentItem(goToStickerTab);
                        onPageSelected(goToStickerTab);
                    } else {
                        pager.setCurrentItem(0);
                        onPageSelected(0);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Takes the media service's list by reference on every resume.
        this.categories = SdkRegistry.getInstance().getMedia().getOwnStickerCategories();

        bindStickers();
    }

    public static OwnStickerTemplatePagerAdapter getAdapter(OwnStickerSelectFragment fragment) {
        return fragment.adapter;
    }

    public static ViewPager getPager(OwnStickerSelectFragment fragment) {
        return fragment.pager;
    }

    public static void refreshStickers(OwnStickerSelectFragment fragment) {
        fragment.bindStickers();
    }

    /**
     * Returns the position it stored. The index is used by the next bindStickers.
     */
    public static int setSelectedPosition(OwnStickerSelectFragment fragment, int position) {
        fragment.selectedPosition = position;
        return position;
    }

    private void addOptionViews(List<OwnStickerCategoryObject> categories) {
        for (int i = 0; i < categories.size(); i++) {
            final OwnStickerCategoryObject category = categories.get(i);
            // Each category gets its own inflated item, sized to the square icon size.
            View child = View.inflate(getActivity(), R.layout.message_detail_own_sticker_option_item_lay, null);
            int widthHeight = stickerOptionSize();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthHeight, widthHeight);
            child.findViewById(R.id.own_sticker_option_id).setLayoutParams(params);

            SimpleDraweeView defaultStickerIcon = (SimpleDraweeView) child.findViewById(R.id.own_sticker_default_id);
            OwnStickerType stickerType = category.getOwnStickerType();
            // TEMPLATE uses a bundled drawable. SETUP_TEMPLATE loads default.gif or default.png
            // from the package's folder under external storage. Other types, or a null type, keep
            // the layout's default icon.
            if (stickerType != null) {
                switch (stickerType) {
                    case TEMPLATE:
                        Drawable drawable = getResources().getDrawable(R.drawable.own_sticker_your_template_icon_dra);
                        defaultStickerIcon.setImageDrawable(drawable);
                        break;
                    case SETUP_TEMPLATE:
                        try {
                            String parentFolder = StorageUtils.getExternalStoragePath() + "/Vodi/.message/ownstickers/";
                            if (category.isGif()) {
                                parentFolder += category.getPackageId() + File.separator + "default.gif";
                                AnimatedImageListener listener = new AnimatedImageListener(this);
                                // GIFs go through a Fresco controller with AnimatedImageListener.
                                // PNGs get a 300 ms fade-in hierarchy and a file URI.
                                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                        .setUri("file://" + parentFolder)
                                        .setControllerListener(listener)
                                        .build();
                                defaultStickerIcon.setController(draweeController);
                            } else {
                                parentFolder += category.getPackageId() + File.separator + "default.png";
                                GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(ZippieApplication.instance.getApplicationContext().getResources())
                                        .setFadeDuration(300)
                                        .build();
                                defaultStickerIcon.setHierarchy(gdh);
                                defaultStickerIcon.setImageURI("file://" + parentFolder);
                            }
                        } catch (IOException e) {
                            // If the storage path cannot be read, the error is printed and this
                            // item's icon is left as it was.
                            e.printStackTrace();
                        }
                        break;
                }
            }

            // The listener is given the item's index in the category list.
            child.setOnClickListener(new PageClickListener(this, i));
            optionList.addView(child);
        }
    }
}
