/*
 * Applies an operator group picked in OperatorSelectDialog to a WishlistStep2Fragment. It stores
 * the group as a single-group choice, refreshes the shown names, shows the loading dialog, starts
 * a top-up product request with the group's code and hides the add button.
 */
package app.ui;

import app.ui.dialog.OperatorSelectDialog;

import android.view.View;

import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpGroupType;

public class ProductGroupClickListener implements OperatorSelectDialog.OnProductGroupListener {

    public final WishlistStep2Fragment fragment;
    
    public ProductGroupClickListener(WishlistStep2Fragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(ProductGroupObject vo) {
        WishlistStep2Fragment.setSelectedGroup(fragment, vo);
        WishlistStep2Fragment.setGroupType(fragment, TopUpGroupType.SINGLE);
        WishlistStep2Fragment.refreshSelectedNames(fragment);
        fragment.showLoadingDialog();
        WishlistStep2Fragment.startProductRequest(fragment, ProductType.TOPUP, vo.getCode());
        WishlistStep2Fragment.getAddButton(fragment).setVisibility(View.GONE);
    }

}
