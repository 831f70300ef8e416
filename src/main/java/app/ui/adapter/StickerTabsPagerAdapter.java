/*
 * Pages sticker category lists, one page per tab mode, each holding a RecyclerView filled from the
 * free, paid or own sticker list that matches that mode, or an empty-state view when that list is
 * null or empty. instantiateItem inflates a page and binds it; each page's category adapter gets a
 * StickerTabCategoryForwarder built around this pager. Tab modes and lists are set separately.
 * Because getItemPosition returns POSITION_NONE, calling notifyDataSetChanged after a setter
 * rebuilds every page from the current data.
 */
package app.ui.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.enums.StickerTabMode;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class StickerTabsPagerAdapter extends BasePagerAdapter {
    /**
     * Order of this list fixes page order; each entry's mode chooses which sticker list its page
     * shows.
     */
    private ArrayList<StickerTabMode> tabModes;
    private List<StickerCategoryBean> myStickers;
    private List<StickerCategoryBean> freeStickers;
    private List<StickerCategoryBean> paidStickers;
    private BaseActivityWithApplication activity;
    private StickerTabListener listener;
    public interface StickerTabListener {
        void onTabItemSelected(Object item, int selectId);
        void onCategorySelected(StickerCategoryBean category);
    }

    public StickerTabsPagerAdapter(BaseActivityWithApplication activity, ArrayList<StickerTabMode> tabModes
                          ) {
        this.tabModes = tabModes;
        this.activity = activity;
    }

    /**
     * Static accessor so helpers holding the pager can reach its listener.
     */
    public static StickerTabListener getListener(StickerTabsPagerAdapter adapter) {
        return adapter.listener;
    }

    public StickerTabListener getListener() {
        return listener;
    }

    public void setListener(StickerTabListener listener) {
        this.listener = listener;
    }

    public void setMyStickers(List<StickerCategoryBean> myStickers) {
        this.myStickers = myStickers;
    }

    public void setFreeStickers(List<StickerCategoryBean> freeStickers) {
        this.freeStickers = freeStickers;
    }

    public void setPaidStickers(List<StickerCategoryBean> paidStickers) {
        this.paidStickers = paidStickers;
    }

    public void setTabModes(ArrayList<StickerTabMode> tabModes) {
        this.tabModes = tabModes;
    }

    // Forces every page to be rebuilt on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Removes the page view that instantiateItem added; the container is cast to ViewPager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null mode list means no pages.
        return tabModes != null ? tabModes.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view itself, as returned by instantiateItem.
        return view.equals(object);
    }

    private void bindTab(View root, int position) {
        StickerTabMode tabMode = tabModes.get(position);

        final RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycleview_own_stickers_id);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new VodiLinearLayoutManager(activity));

        View emptyView = root.findViewById(R.id.no_own_sticker_lay_id);
        // Each page builds its own category adapter, starting empty until a sticker list is
        // applied.
        final StickerCategoryAdapter adapter = new StickerCategoryAdapter(new ArrayList<StickerCategoryBean>(), activity);
        adapter.setListener(new StickerTabCategoryForwarder(this));
        recyclerView.setAdapter(adapter);

        // A mode other than these three leaves the new adapter empty and both views at their
        // layout visibility.
        if (tabMode == StickerTabMode.FREE_STICKER_TAB) {
            bindStickerList(adapter, recyclerView, emptyView, freeStickers);
        } else if (tabMode == StickerTabMode.PAID_STICKER_TAB) {
            bindStickerList(adapter, recyclerView, emptyView, paidStickers);
        } else if (tabMode == StickerTabMode.MY_STICKER_TAB) {
            bindStickerList(adapter, recyclerView, emptyView, myStickers);
        }
    }

    private void bindStickerList(StickerCategoryAdapter adapter, RecyclerView list, View noLay, List<StickerCategoryBean> stickers) {
        // Shows the list or the empty-state view, never both.
        if (stickers != null && stickers.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noLay.setVisibility(View.GONE);

            adapter.updateCategories(stickers);
        } else {
            list.setVisibility(View.GONE);
            noLay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then added to the container by hand.
        View view = View.inflate(container.getContext(), R.layout.own_sticker_more_template_listview_layout, null);
        bindTab(view, position);
        container.addView(view);

        return view;
    }

    /**
     * Sets all three lists but does not refresh; callers call notifyDataSetChanged to rebuild
     * pages.
     */
    public void setStickers(List<StickerCategoryBean> fress, List<StickerCategoryBean> paids, List<StickerCategoryBean> my) {
        setFreeStickers(fress);
        setPaidStickers(paids);
        setMyStickers(my);
    }
}
