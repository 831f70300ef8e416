/*
 * Step-item listener for SelectPhoneNumberFragment's horizontal step view. It keeps the fragment,
 * but step clicks have no effect.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

public class SelectPhoneNumberStepClickListener implements BaseProductStepHorizontalView.ProductStepItemListener {

    public final SelectPhoneNumberFragment owner;

    public SelectPhoneNumberStepClickListener(SelectPhoneNumberFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProductStepItemClick(int position) {
    }


}
