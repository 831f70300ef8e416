package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;

import app.ui.adapter.UnlimitedPlanBannerAdapter;

import com.valretia.zippie.entities.ProductObject;

/**
 * Handles product selection from the amount adapter of UnlimitedAccountInfoFragment.
 */
public class ProductItemSelectListener implements UnlimitedPlanBannerAdapter.ProductSelectListener {
    private final UnlimitedAccountInfoFragment fr;

    public ProductItemSelectListener(UnlimitedAccountInfoFragment permissionFragment3) {
        fr = permissionFragment3;
    }

    @Override
    public void onItemSelected(int pos) {
        // Items that are not ProductObject are ignored.
        if (fr.amountAdapter.getItem(pos) instanceof ProductObject) {
            fr.selectedProduct = (ProductObject) fr.amountAdapter.getItem(pos);
            // Payment is refreshed only when the payment amount, the original amount and at least
            // one reward point all exist. Otherwise it is requested.
            if (fr.selectedProduct.getPaymentAmount() != null
                    && fr.selectedProduct.getRewardPoints() != null
                    && fr.selectedProduct.getRewardPoints().size() > 0
                    && fr.selectedProduct.getOriginalPaymentAmount() != null) {
                UnlimitedAccountInfoFragment.refreshPaymentState(fr, true);
            } else {
                UnlimitedAccountInfoFragment.loadPaymentInfo(fr);
            }
        }
    }
}
