/*
 * Receives step-item clicks from a horizontal product step view for a message request step
 * fragment. Each click is received and ignored, so it changes nothing.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

public class ProductStepClickListener implements BaseProductStepHorizontalView.ProductStepItemListener {
    public final RequestMessageStepFragment owner;

    public ProductStepClickListener(RequestMessageStepFragment step3Fragment) {
        owner = step3Fragment;
    }


    @Override
    public void onProductStepItemClick(int itemStep) {
    }
}
