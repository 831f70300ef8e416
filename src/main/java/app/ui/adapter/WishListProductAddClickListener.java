/*
 * Forwards a tap on a wish-list product to the adapter's listener, passing the product this
 * listener was built with; while the adapter has no listener, the tap does nothing.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ProductGroupObject;

public class WishListProductAddClickListener implements View.OnClickListener {

    public final WishListProductAdapter adapter;
    public final ProductGroupObject product;

    public WishListProductAddClickListener(WishListProductAdapter adapter, ProductGroupObject product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if(adapter.getListener() != null){
            adapter.getListener().onProductSelected(product);
        }
    }
}
