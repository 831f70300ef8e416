/*
 * Item-click listener for a horizontal product step view; it keeps a reference to its
 * ProductStepFragment and ignores clicks.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

public class ProductStepItemClickListener implements BaseProductStepHorizontalView.ProductStepItemListener {
    public final ProductStepFragment productFragment;

    public ProductStepItemClickListener(ProductStepFragment fragment) {
        this.productFragment = fragment;
    }

    @Override
    public void onProductStepItemClick(int position) {
    }
}
