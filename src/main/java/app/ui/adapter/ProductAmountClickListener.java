/*
 * Forwards a view click to the ProductAdapter's click listener with the position fixed when this
 * listener was built; without a listener the click is ignored.
 */
package app.ui.adapter;

import android.view.View;

public class ProductAmountClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final int position;

    public ProductAmountClickListener(ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getClickListener() != null) {
            adapter.getClickListener().onItemClick(position);
        }
    }
}
