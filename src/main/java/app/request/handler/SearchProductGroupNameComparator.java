/*
 * Orders product groups by name ignoring case, so "alpha" and "Alpha" compare equal and both come
 * before "Beta". A null first name throws.
 */
package app.request.handler;

import com.valretia.zippie.entities.ProductGroupObject;

import java.util.Comparator;

public class SearchProductGroupNameComparator implements Comparator<ProductGroupObject> {

    public final ApiRequestHandler parent;

    public SearchProductGroupNameComparator(ApiRequestHandler parent) {
        this.parent = parent;
    }

    @Override
    public int compare(ProductGroupObject first, ProductGroupObject second) {
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
