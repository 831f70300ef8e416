/*
 * Click handler for a Giphy category cell: it reports the category captured at construction to the
 * adapter's category listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.giphy.GiphyCategorieObject;

public class GiphyCategoryClickListener implements View.OnClickListener
{
    public final CategoryAdapter.CategoryViewHolder holder;
    public final CategoryAdapter.CategoryClickListener listener;
    public final GiphyCategorieObject category;

    //region [ Constructor ]
    public GiphyCategoryClickListener(CategoryAdapter.CategoryViewHolder holder, CategoryAdapter.CategoryClickListener listener, GiphyCategorieObject category)
    {
        this.holder = holder;
        this.listener = listener;
        this.category = category;
    }
    //endregion

    @Override
    public void onClick(View v)
    {
        // The listener is called without a null check, so it must be non-null when this handler is
        // built.
        listener.onCategoryClick(category);
    }
}
