/*
 * Pages through sticker categories with one ViewPager page per tab mode; a mode shows either the
 * free or the paid category list. Each page is inflated fresh in instantiateItem and given its own
 * StickerCategoryStoreAdapter. That adapter is filled from the list matching the page's mode, or
 * an empty-state view is shown when the list is null or empty. Row events go to
 * StickerCategoryForwarder and StickerCategoryListener objects built with this adapter, which
 * exposes its OwnStickerListener through getListener and getListenerOf.
 */
package app.ui.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.enums.OwnStickerTabMode;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * pager adapter
 * 
 */
public class OwnStickerPagerAdapter extends BasePagerAdapter
{


    /**
     * listener interface
     * 
     */
    public interface OwnStickerListener
    {

        void onCategoryClick( StickerCategoryBean bean );

        void onCategoryAction( StickerCategoryBean bean );

        void onCategoryRemove( StickerCategoryBean bean );
    }

    /**
     * The order of modes sets the page order: page n shows tabModes.get(n).
     */
    private ArrayList<OwnStickerTabMode> tabModes;

    /**
     * Stored for callers only. setupTab takes each page's mode from tabModes by position, not from
     * this field.
     */
    private OwnStickerTabMode tabMode;

    private BaseActivityWithApplication activity;

    /**
     * Read only when a page is built, so a new list reaches pages only after they are rebuilt, for
     * example by notifyDataSetChanged.
     */
    private ArrayList<StickerCategoryBean> freeCategories;

    private ArrayList<StickerCategoryBean> paidCategories;

    private OwnStickerListener listener;


    public OwnStickerPagerAdapter( BaseActivityWithApplication activity, ArrayList<OwnStickerTabMode> tabModes )
    {
        this.tabModes = tabModes;
        this.activity = activity;
    }


    public OwnStickerTabMode getTabMode()
    {
        return tabMode;
    }


    public ArrayList<StickerCategoryBean> getFreeCategories()
    {
        return freeCategories;
    }


    public ArrayList<StickerCategoryBean> getPaidCategories()
    {
        return paidCategories;
    }


    @Override
    public void destroyItem( View container, int position, Object object )
    {
        ( (ViewPager)container ).removeView( (View)object );
    }


    @Override
    public int getCount()
    {
        if ( null != tabModes )
        {
            return tabModes.size();
        }
        else
        {
            return 0;
        }
    }


    @Override
    public Object instantiateItem( ViewGroup container, int position )
    {
        // The page is inflated without a parent and then added to the container explicitly.
        View current = View.inflate( container.getContext(), R.layout.own_sticker_more_template_listview_layout, null );
        setupTab( current, position );
        container.addView( current );


        // The page view itself is the key object, which isViewFromObject compares against.
        return current;
    }


    @Override
    public boolean isViewFromObject( View view, Object object )
    {
        return view.equals( object );
    }


    public void setTabMode( OwnStickerTabMode tabMode )
    {
        this.tabMode = tabMode;
    }


    public void setFreeCategories( ArrayList<StickerCategoryBean> freeCategories )
    {
        this.freeCategories = freeCategories;
    }


    public void setPaidCategories( ArrayList<StickerCategoryBean> paidCategories )
    {
        this.paidCategories = paidCategories;
    }


    /**
     * Static accessor that returns the listener of the given adapter. It yields null until
     * setListener is called.
     */
    public static OwnStickerListener getListenerOf( OwnStickerPagerAdapter adapter )
    {
        return adapter.listener;
    }


    public OwnStickerListener getListener()
    {
        return listener;
    }


    public void setTabModes( ArrayList<OwnStickerTabMode> tabModes )
    {
        this.tabModes = tabModes;
    }


    public void setListener( OwnStickerListener listener )
    {
        this.listener = listener;
    }


    /**
     * Set up tab
     * 
     * @param view
     */
    private void setupTab( View view, int position )
    {


        OwnStickerTabMode tabMode = tabModes.get( position );

        final RecyclerView stickerListView = (RecyclerView)view.findViewById( R.id.recycleview_own_stickers_id );
        stickerListView.setHasFixedSize( true );

        // use a linear layout manager
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager( activity );
        stickerListView.setLayoutManager( layoutManager );

        final View emptyView = view.findViewById( R.id.no_own_sticker_lay_id );

        // create new adapter object for populating data to list
        StickerCategoryStoreAdapter adapter = new StickerCategoryStoreAdapter( new ArrayList<StickerCategoryBean>(), activity );
        // set listener
        adapter.setListener( new StickerCategoryForwarder( this ) );
        adapter.setActionListener( new StickerCategoryListener( this ) );
        stickerListView.setAdapter( adapter );

        // Only the two listed modes bind data. Any other mode leaves an empty list, with both
        // views keeping their layout visibility.
        switch ( tabMode )
        {
            case FREE_OWN_STICKER_TAB:
                bindCategories( adapter, stickerListView, emptyView, freeCategories );
                break;
            case PAID_OWN_STICKER_TAB:
                bindCategories( adapter, stickerListView, emptyView, paidCategories );
                break;
        }
    }


    /**
     * bind categories to lay
     * 
     * @param adapter
     * @param stickerList
     * @param emptyView
     * @param categories
     */
    private void bindCategories( final StickerCategoryStoreAdapter adapter, final RecyclerView stickerList, final View emptyView, final ArrayList<StickerCategoryBean> categories )
    {
        // A null list and an empty list are treated alike: the list is hidden and the empty view
        // is shown.
        if ( categories != null && categories.size() > 0 )
        {
            stickerList.setVisibility( View.VISIBLE );
            emptyView.setVisibility( View.GONE );

            // The adapter receives the category list object itself.
            adapter.setCategories( categories );
        }
        else
        {
            stickerList.setVisibility( View.GONE );
            emptyView.setVisibility( View.VISIBLE );
        }

    }


    @Override
    public int getItemPosition( Object object )
    {
        // Returning POSITION_NONE for every page makes ViewPager destroy and rebuild all pages on
        // notifyDataSetChanged. This is how new categories or modes reach pages that are already
        // built.
        return POSITION_NONE;
    }
}
