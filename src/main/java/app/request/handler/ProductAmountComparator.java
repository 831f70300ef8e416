package app.request.handler;

import com.valretia.zippie.entities.ProductObject;

import java.util.Comparator;

/**
 * Sorts by ascending amount, using the amount's own compareTo. A null amount on obj1 throws.
 */
public class ProductAmountComparator implements Comparator<ProductObject> {

    public final ApiRequestHandler parent;

    public ProductAmountComparator(ApiRequestHandler parent) {
        this.parent = parent;
    }

    @Override
    public int compare(ProductObject obj1, ProductObject obj2) {
        return obj1.getAmount().compareTo(obj2.getAmount());
    }
}
