/*
 * Click handler for a left-menu row; it reads the row's current position and reports the
 * TopMenuMainMode at that position to the menu adapter's listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.enums.TopMenuMainMode;

public class TopMenuItemClickListener implements View.OnClickListener
{

    private final LeftMenuAdapter adapter;

    private final LeftMenuAdapter.MenuViewHolder holder;

    public TopMenuItemClickListener( final LeftMenuAdapter menuAdapter, final LeftMenuAdapter.MenuViewHolder menuHolder )
    {
        adapter = menuAdapter;
        holder = menuHolder;
    }

    public void onClick( final View view )
    {
        // The position is read at click time. A negative position, meaning the row is not
        // currently in the adapter, skips the callback.
        int position = holder.getAdapterPosition();
        if ( null != LeftMenuAdapter.getMenuListener( adapter ) && position >= 0 )
        {
            LeftMenuAdapter.getMenuListener( adapter ).onItemMenuClick( (TopMenuMainMode) LeftMenuAdapter.getMenuItems( adapter ).get( position ) );
        }
    }
}
