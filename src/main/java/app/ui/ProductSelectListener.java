/*
 * Reacts to a product tap in an UnlimitedPlanFragment's list. A tap on the already-selected
 * position does nothing. Otherwise the index and adapter highlight move to that position. If the
 * item is a ProductObject, it becomes the selected product, and the plan views or the description
 * are refreshed before the list redraws.
 */
package app.ui;

import app.ui.adapter.ProductAdapter;

import android.view.View;

import com.valretia.zippie.entities.ProductObject;

public class ProductSelectListener implements ProductAdapter.ProductClickListener {
    public final UnlimitedPlanFragment productFragment;

    public ProductSelectListener(UnlimitedPlanFragment productFragment) {
        this.productFragment = productFragment;
    }

    @Override
    public void onItemClick(int position) {
        if (UnlimitedPlanFragment.getSelectedIndex(this.productFragment) != position) {
            UnlimitedPlanFragment.setSelectedIndex(this.productFragment, position);
            UnlimitedPlanFragment.getAmountAdapter(this.productFragment).setSelectedPosition(position);
            // A non-product item still moves the index and the highlight, but keeps the previous
            // selected product and skips the redraw.
            if (UnlimitedPlanFragment.getAmountAdapter(this.productFragment).getItem(position) instanceof ProductObject) {
                UnlimitedPlanFragment.setSelectedProduct(this.productFragment, (ProductObject) UnlimitedPlanFragment.getAmountAdapter(this.productFragment).getItem(position));
                // Full plan views need a payment amount, an original payment amount and at least
                // one reward-point entry. If any is missing, the next button is disabled and
                // hidden and only the description is refreshed.
                if ((UnlimitedPlanFragment.getSelectedProduct(this.productFragment).getPaymentAmount() != null) && (UnlimitedPlanFragment.getSelectedProduct(this.productFragment).getRewardPoints() != null) && (UnlimitedPlanFragment.getSelectedProduct(this.productFragment).getRewardPoints().size() > 0) && (UnlimitedPlanFragment.getSelectedProduct(this.productFragment).getOriginalPaymentAmount() != null)) {
                    this.productFragment.refreshPlanViews(true);
                } else {
                    UnlimitedPlanFragment.getNextButton(this.productFragment).setEnabled(false);
                    UnlimitedPlanFragment.getNextButton(this.productFragment).setVisibility(View.GONE);
                    UnlimitedPlanFragment.refreshDescription(this.productFragment);
                }
                UnlimitedPlanFragment.getAmountAdapter(this.productFragment).notifyDataSetChanged();
            }
        }
    }
}
