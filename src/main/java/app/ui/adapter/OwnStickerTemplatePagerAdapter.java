/*
 * Pages sticker categories in a ViewPager; each page holds a two-column grid that a background
 * StickerLoadThread fills. The pager exposes its activity and a sticker list through static
 * accessors for those helpers. destroyItem evicts the images of whatever list setStickers last
 * stored from Fresco's memory cache. The page count follows the category list and is zero when
 * that list is null.
 */
package app.ui.adapter;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.OwnStickerCategoryObject;
import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OwnStickerTemplatePagerAdapter extends BasePagerAdapter {
    public BaseActivityWithApplication activity;
    public List<OwnStickerCategoryObject> categories;
    /**
     * There is one field for the whole pager, not one list per page. It holds whatever list was
     * last passed to the static setStickers.
     */
    public ArrayList<OwnStickerObject> stickers = null;

    public OwnStickerTemplatePagerAdapter(BaseActivityWithApplication activity, List<OwnStickerCategoryObject> categories) {
        this.categories = categories;
        this.activity = activity;
    }

    public static BaseActivityWithApplication getActivity(OwnStickerTemplatePagerAdapter adapter) {
        return adapter.activity;
    }

    public static ArrayList<OwnStickerObject> getStickers(OwnStickerTemplatePagerAdapter adapter) {
        return adapter.stickers;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        if(stickers != null && stickers.size() > 0) {
            for (int i = 0; i < stickers.size(); i++) {
                OwnStickerObject stickerObject = stickers.get(i);
                String currentUrl = null;
                if(!TextUtils.isEmpty(stickerObject.getFilePath())){
                    currentUrl = stickerObject.getFilePath();
                } else if(!TextUtils.isEmpty(stickerObject.getImageDefault())){
                    currentUrl = stickerObject.getImageDefault();
                }
                String stickerUrl = "file://" + currentUrl;
                // The count and size are read only for the log line. The size is the cache's byte
                // total divided by MemoryUtil's megabyte unit.
                long count = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getCount();
                long size = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getSizeInBytes() / MemoryUtil.getUnitBytes(MemoryUtil.MemoryUnit.Megabytes);
                ZippiLog.i(String.format(Locale.getDefault(), "======> OwnStickerSelectTemplateAdapter - destroyItem - url: %s, count: %d, size: %s MB", stickerUrl, count, size));
                Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(stickerUrl));
            }
            // Garbage collection is requested once, after all evictions, and only when the list
            // was non-empty.
            System.gc();
        }
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The page is inflated with no parent, so its layout params are supplied by the
        // container's addView.
        View view = View.inflate(container.getContext(), R.layout.own_sticker_select_template_grid_layout, null);
        bindPage(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity of the view, because instantiateItem returns the view
        // itself as the page key.
        return view.equals(object);
    }

    /**
     * This static setter returns its argument, so a caller can store and use the list in one
     * expression.
     */
    public static ArrayList<OwnStickerObject> setStickers(OwnStickerTemplatePagerAdapter adapter, ArrayList<OwnStickerObject> stickers) {
        adapter.stickers = stickers;
        return stickers;
    }

    public void setCategories(final List<OwnStickerCategoryObject> categories) {
        this.categories = categories;
    }

    /**
     * Each page gets a new grid adapter with an empty list, and loading is handed to
     * StickerLoadThread along with the adapter, the empty-state view and the RecyclerView. The
     * position must be within categories because get is called directly.
     */
    private void bindPage(View view, final int position) {
        VodiGridLayoutManager layout = new VodiGridLayoutManager(activity, 2);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layout);

        final OwnStickerTemplateGridAdapter adapter = new OwnStickerTemplateGridAdapter(activity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        final View noOwnStickerLayId = view.findViewById(R.id.no_own_sticker_lay_id);

        final OwnStickerCategoryObject categoryObject = categories.get(position);

        // A gif category makes its grid editable.
        adapter.setEditable(categoryObject.isGif());
        // OwnStickerCallback receives this pager and the page's category to handle sticker clicks.
        adapter.setListener(new OwnStickerCallback(this, categoryObject));
        final Thread thread = new StickerLoadThread(this, categoryObject, adapter, noOwnStickerLayId, recyclerView);
        // The thread starts at once and bindPage returns before any sticker is loaded, so the grid
        // starts out empty.
        thread.start();
    }
}
