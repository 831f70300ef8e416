package app.request.handler;

import com.valretia.zippie.entities.ProductGroupCategoryObject;

import java.util.Comparator;

/**
 * The name comparison is case-sensitive, so "Zeta" sorts before "alpha" because uppercase code
 * points are lower.
 */
public class ProductGroupCategoryNameComparator implements Comparator<ProductGroupCategoryObject> {

    public final ApiRequestHandler parent;

    public ProductGroupCategoryNameComparator(ApiRequestHandler parent) {
        this.parent = parent;
    }

    @Override
    public int compare(ProductGroupCategoryObject obj1, ProductGroupCategoryObject obj2) {
        return obj1.getName().compareTo(obj2.getName());
    }
}
