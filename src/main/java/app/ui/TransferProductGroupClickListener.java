/*
 * On a product group selection, it stores the group's code and name in the transfer fragment's
 * edit bean, then loads the product amounts for that code. A null group changes nothing.
 */
package app.ui;

import app.ui.dialog.OperatorSelectDialog;

import com.valretia.zippie.entities.ProductGroupObject;

/**
 * Handler for user clicking on a product group of a product in {@link TransferFragment}
 */
public class TransferProductGroupClickListener implements OperatorSelectDialog.OnProductGroupListener {
    private final TransferFragment owner;

    public TransferProductGroupClickListener(TransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(ProductGroupObject group) {
        if (group != null) {
            // Code and name are both written before the amount load starts, so the bean already
            // holds the new group.
            TransferFragment.getEditBeanOf(owner).setProductGroupCode(group.getCode());
            TransferFragment.getEditBeanOf(owner).setProductGroup(group.getName());
            owner.loadProductAmounts(group.getCode());
        }
    }
}
