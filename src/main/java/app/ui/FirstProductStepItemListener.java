/*
 * Supplies VdxClaimStep1Fragment with a product-step click listener whose handler is empty, so
 * clicking a step there triggers nothing.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

public class FirstProductStepItemListener implements BaseProductStepHorizontalView.ProductStepItemListener {

    public final VdxClaimStep1Fragment owner;

    public FirstProductStepItemListener(VdxClaimStep1Fragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProductStepItemClick(int position) {
    }
}
