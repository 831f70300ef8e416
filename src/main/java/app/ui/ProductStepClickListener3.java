package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

/**
 * Clicks on product step items are ignored by this listener.
 */
public class ProductStepClickListener3 implements BaseProductStepHorizontalView.ProductStepItemListener {
    public final ClaimBountyFragment owner;

    public ProductStepClickListener3(ClaimBountyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProductStepItemClick(int position) {
    }
}
