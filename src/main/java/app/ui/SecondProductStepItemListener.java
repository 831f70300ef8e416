/*
 * Gives SendWalletStep1Fragment a product-step click listener with an empty handler, so a click on
 * any step number there has no effect.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

public class SecondProductStepItemListener implements BaseProductStepHorizontalView.ProductStepItemListener {

    public final SendWalletStep1Fragment owner;

    public SecondProductStepItemListener(SendWalletStep1Fragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProductStepItemClick(int stepNumber) {
    }
}
