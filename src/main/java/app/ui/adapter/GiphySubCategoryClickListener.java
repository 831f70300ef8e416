/*
 * Click handler for one sub-category row; on a tap it gives that row's sub-category to the select
 * listener captured when the row was bound.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.giphy.GiphySubCategorieObject;

public class GiphySubCategoryClickListener implements View.OnClickListener
{

    private final GiphySubCategoryAdapter.GiphySubCategoryViewHolder holder;
    private final GiphySubCategoryAdapter.GiphySubCategorySelectListener listener;
    private final GiphySubCategorieObject subCategory;

    public GiphySubCategoryClickListener( final GiphySubCategoryAdapter.GiphySubCategoryViewHolder viewHolder, final GiphySubCategoryAdapter.GiphySubCategorySelectListener selectListener, final GiphySubCategorieObject item )
    {
        holder = viewHolder;
        listener = selectListener;
        subCategory = item;
    }

    public void onClick( final View view )
    {
        // Calls the listener captured at bind time, not the adapter's current one.
        listener.onSubCategorySelected( subCategory );
    }
}
