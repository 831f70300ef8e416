package app.ui;

import app.ui.adapter.ProductAdapter2;

import com.valretia.zippie.entities.ProductObject;

/**
 * Handles product selection from the amount adapter of PermissionFragment3.
 */
public class ProductItemSelectListener implements ProductAdapter2.ProductSelectListener {
    private final PermissionFragment3 fr;

    public ProductItemSelectListener(PermissionFragment3 permissionFragment3) {
        fr = permissionFragment3;
    }

    @Override
    public void onItemSelected(int pos) {
        // Items that are not ProductObject are ignored.
        if (fr.getAmountAdapter().getItem(pos) instanceof ProductObject) {
            fr.setSelectedProduct((ProductObject) fr.getAmountAdapter().getItem(pos));
            // Payment is refreshed only when the payment amount, the original amount and at least
            // one reward point all exist. Otherwise it is cleared.
            if (fr.getOrderInfoObject().getPaymentAmount() != null
                    && fr.getOrderInfoObject().getRewardPoints() != null
                    && fr.getOrderInfoObject().getRewardPoints().size() > 0
                    && fr.getOrderInfoObject().getOriginalPaymentAmount() != null) {
                fr.refreshPaymentState(true);
            } else {
                fr.clearPayment();
            }
        }
    }
}
