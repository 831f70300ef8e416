package app.ui;

import app.client.android.ui.PermissionFragment3;

import app.ui.adapter.ProductAdapter2;

import com.valretia.zippie.entities.ProductObject;

public class ProductSelectListener3 implements ProductAdapter2.ProductSelectListener {
    public final PermissionFragment3 fragment;

    public ProductSelectListener3(PermissionFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // Items that are not a ProductObject are ignored.
        if (PermissionFragment3.getProductAdapter(fragment).getItem(position) instanceof ProductObject) {
            PermissionFragment3.setSelectedFriendProduct(fragment, (ProductObject) PermissionFragment3.getProductAdapter(fragment).getItem(position));
            // Payment info is reloaded when the amount, original amount or reward points are null
            // or the points list is empty. Otherwise the loaded info is reused and only the state
            // is refreshed.
            if (PermissionFragment3.getPaymentInfo(fragment).getPaymentAmount() == null || PermissionFragment3.getPaymentInfo(fragment).getRewardPoints() == null || PermissionFragment3.getPaymentInfo(fragment).getRewardPoints().size() <= 0 || PermissionFragment3.getPaymentInfo(fragment).getOriginalPaymentAmount() == null) {
                PermissionFragment3.loadPaymentInfo(fragment);
            } else {
                PermissionFragment3.refreshPaymentState(fragment, true);
            }
        }
    }
}
