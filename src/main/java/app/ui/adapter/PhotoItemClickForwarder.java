/*
 * Forwards delete and select clicks from a photo strip to the PhotoAdapter's listener. The
 * listener is looked up on every click, so one set later is still reached, and clicks are dropped
 * while it is null. Add clicks are ignored.
 */
package app.ui.adapter;

import com.valretia.zippie.views.horizontalrecyclerview.PhotoHorizontalView;

public class PhotoItemClickForwarder implements PhotoHorizontalView.OnItemClickListener
{
    public final PhotoAdapter picker;

    public PhotoItemClickForwarder(PhotoAdapter picker)
    {
        this.picker = picker;
    }

    @Override
    public void onDeleteItemClick(int position)
    {
        if(PhotoAdapter.getListener(picker) != null)
            PhotoAdapter.getListener(picker).onDeleteItemClick(position);
    }

    @Override
    public void onSelectItemClick(int position)
    {
        if(PhotoAdapter.getListener(picker) != null)
            PhotoAdapter.getListener(picker).onSelectItemClick(position);
    }

    @Override
    public void onAddItemClick(int position)
    {

    }
}
