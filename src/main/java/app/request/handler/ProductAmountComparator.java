package app.request.handler;

import com.valretia.zippie.entities.ProductObject;

import java.util.Comparator;

/**
 * Sorts by ascending amount, using the amount's own compareTo. A null amount on the first product
 * throws.
 */
public class ProductAmountComparator implements Comparator<ProductObject> {

    public final ApiRequestHandler parent;

    public ProductAmountComparator(ApiRequestHandler parent) {
        this.parent = parent;
    }

    @Override
    public int compare(ProductObject first, ProductObject second) {
        return first.getAmount().compareTo(second.getAmount());
    }
}
