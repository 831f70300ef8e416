/*
 * Handles a product-group pick from OperatorSelectDialog by storing the group on the fragment and
 * then requesting products for that group's code.
 */
package app.ui.fragment;

import app.ui.dialog.OperatorSelectDialog;

import com.valretia.zippie.entities.ProductGroupObject;

public class ProductGroupClickListener implements OperatorSelectDialog.OnProductGroupListener {
        public final TopUpAmountFragment fragment;

        public ProductGroupClickListener(TopUpAmountFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(final ProductGroupObject item) {
            // Stored first, so the fragment keeps the chosen group and the request reads the code
            // back from it.
            fragment.selectedGroup = item;
            fragment.requestProductsForNumber(fragment.selectedGroup.getCode());
        }
    }
