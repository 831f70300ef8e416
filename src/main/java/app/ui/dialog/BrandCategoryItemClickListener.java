/*
 * Relays a brand-category adapter row click, with its position, straight to the owning
 * BrandCategoryDialog's onItemClicked.
 */
package app.ui.dialog;

import app.ui.adapter.BrandCategoryAdapter;

public class BrandCategoryItemClickListener implements BrandCategoryAdapter.BrandItemClickListener {

    public final BrandCategoryDialog target;

    public BrandCategoryItemClickListener(BrandCategoryDialog target) {
        this.target = target;
    }

    @Override
    public void onItemClick(int i) {
        target.onItemClicked(i);
    }
}
