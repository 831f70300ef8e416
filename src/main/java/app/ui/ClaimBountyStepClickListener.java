/*
 * Listens for taps on the steps of the horizontal product step view for ClaimBountyFragment; a tap
 * at any position returns without changing anything.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

public class ClaimBountyStepClickListener implements BaseProductStepHorizontalView.ProductStepItemListener {
    public final ClaimBountyFragment owner;

    public ClaimBountyStepClickListener(ClaimBountyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProductStepItemClick(int position) {
    }
}
