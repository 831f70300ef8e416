/*
 * Step-item click listener for the select-country screen; a click does nothing, and the owner
 * fragment it keeps is not read here.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

public class ProductStepListener implements BaseProductStepHorizontalView.ProductStepItemListener {
    public final SelectCountryFragment owner;

    public ProductStepListener(SelectCountryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProductStepItemClick(int position) {
    }
}
