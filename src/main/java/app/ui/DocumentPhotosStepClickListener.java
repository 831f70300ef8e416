/*
 * Listens for step taps on the horizontal product step view of the document photos screen. The
 * click handler is empty, so a tap changes nothing here.
 */
package app.ui;

import com.valretia.zippie.views.horizontalproductstepview.BaseProductStepHorizontalView;

public class DocumentPhotosStepClickListener implements BaseProductStepHorizontalView.ProductStepItemListener {
    public final DocumentPhotosFragment documentPhotosFragment;

    public DocumentPhotosStepClickListener(DocumentPhotosFragment documentPhotosFragment) {
        this.documentPhotosFragment = documentPhotosFragment;
    }

    @Override
    public void onProductStepItemClick(int position) {
    }
}
