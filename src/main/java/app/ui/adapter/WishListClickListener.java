/*
 * Click handler for a wish-list row; at click time it fetches the detail adapter's listener
 * through a static accessor and reports the row's bean when a listener is set.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListDetailBean;

public class WishListClickListener implements View.OnClickListener
{

    private final WishListDetailAdapter owner;

    private final WishListDetailBean bean;

    public WishListClickListener( final WishListDetailAdapter detailAdapter, final WishListDetailBean detailBean )
    {
        owner = detailAdapter;
        bean = detailBean;
    }

    public void onClick( final View view )
    {
        if ( null != WishListDetailAdapter.getListener( owner ) )
        {
            WishListDetailAdapter.getListener( owner ).onItemClick( bean );
        }
    }
}
