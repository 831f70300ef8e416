/*
 * Tells the ProductBannerAdapter's select listener which position was clicked.
 */
package app.ui.adapter;

import android.view.View;

public class ItemPositionClickListener implements View.OnClickListener {
    /**
     * Outer class
     */
    public final ProductBannerAdapter outer;
    /**
     * Position
     */
    public final int position;

    public ItemPositionClickListener(ProductBannerAdapter adapter, int pos) {
        this.outer = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // The position is the value given at construction, not looked up at click time; with no
        // select listener the click does nothing.
        if(outer.getSelectListener() != null) {
            outer.getSelectListener().onSelected(position);
        }
    }
}
