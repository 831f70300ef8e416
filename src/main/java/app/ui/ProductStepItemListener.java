package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

/**
 * A step-view item listener bound to one VdxSendFragment, which it keeps final.
 */
public class ProductStepItemListener implements BaseProductStepHorizontalView.ProductStepItemListener {

    public final VdxSendFragment controller;

    public ProductStepItemListener(VdxSendFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onProductStepItemClick(int position) {
    }
}
