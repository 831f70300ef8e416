/*
 * Step-bar listener for the amount step; it keeps a reference to its fragment, but a click on a
 * step changes nothing.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

// Ignores product step item clicks.
public class StepItemClickListener implements BaseProductStepHorizontalView.ProductStepItemListener {
    public final AmountStepFragment stepOwner;

    public StepItemClickListener(AmountStepFragment stepOwner) {
        this.stepOwner = stepOwner;
    }

    @Override
    public void onProductStepItemClick(int position) {

    }
}
