package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

/**
 * A step-view item listener bound to one ProductStepController, which it keeps final.
 */
public class ProductStepItemClickListener implements BaseProductStepHorizontalView.ProductStepItemListener {

    public final ProductStepController controller;

    public ProductStepItemClickListener(ProductStepController controller) {
        this.controller = controller;
    }

    @Override
    public void onProductStepItemClick(int position) {
    }
}
