/*
 * Gives the horizontal step view the item listener it requires; the click handler is empty, so
 * tapping any step leaves the owning fragment unchanged.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

public class CreateWalletStepClickListener implements BaseProductStepHorizontalView.ProductStepItemListener {
    public final CreateWalletStep2Fragment owner;

    public CreateWalletStepClickListener(CreateWalletStep2Fragment owner) {
        this.owner = owner;
    }

    /**
     * Clicks on step items have no effect here.
     */
    @Override
    public void onProductStepItemClick(int position) {
    }
}
