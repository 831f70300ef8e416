/*
 * Orders product group categories by name using case-sensitive String.compareTo, so "Zeta" sorts
 * before "alpha". A null name on the first object throws.
 */
package app.request.handler;

import com.valretia.zippie.entities.ProductGroupCategoryObject;

import java.util.Comparator;

public class ProductGroupCategoryNameComparator implements Comparator<ProductGroupCategoryObject> {

    public final ApiRequestHandler parent;

    public ProductGroupCategoryNameComparator(ApiRequestHandler parent) {
        this.parent = parent;
    }

    @Override
    public int compare(ProductGroupCategoryObject first, ProductGroupCategoryObject second) {
        return first.getName().compareTo(second.getName());
    }
}
