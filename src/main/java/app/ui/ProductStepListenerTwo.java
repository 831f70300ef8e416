/*
 * Step-item click listener for the video step screen; clicks are ignored, and the fragment it
 * keeps is not read here.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

public class ProductStepListenerTwo implements BaseProductStepHorizontalView.ProductStepItemListener {
    public final VideoStepFragment owner;

    public ProductStepListenerTwo(VideoStepFragment videoStepFragment) {
        this.owner = videoStepFragment;
    }

    @Override
    public void onProductStepItemClick(int position) {
    }
}
