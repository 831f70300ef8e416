/*
 * Receives a click on a product group, with its parent and child positions and the clicked view.
 */
package app.ui.callback;

import android.view.View;

import com.valretia.zippie.entities.ProductGroupObject;

public interface ProductGroupClickListener {

    void onProductGroupClick(ProductGroupObject productGroupObject, int parentPosition, int childPosition, View view);
}
