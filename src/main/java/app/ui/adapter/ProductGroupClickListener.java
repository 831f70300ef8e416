/*
 * Click handler that gives its captured product group to the BrandProductAdapter's listener. The
 * listener is looked up on every click, and a null listener makes the click do nothing.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ProductGroupObject;

public class ProductGroupClickListener implements View.OnClickListener {
    public final BrandProductAdapter adapter;
    public final ProductGroupObject group;

    public ProductGroupClickListener(BrandProductAdapter adapter, ProductGroupObject group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.getListener() != null) this.adapter.getListener().onProductSelected(this.group);
    }
}
