/*
 * Sorts products by ascending priority; for example, priorities 1 and 5 give a negative result, so
 * 1 comes first. The owner field is only stored.
 */
package app.request.handler;

import com.valretia.zippie.entities.AvailableProductBean;
import com.valretia.zippie.utils.Utils;

import java.util.Comparator;

public class ProductPriorityComparator implements Comparator<Object> {

    public final RegisterHandler owner;

    public ProductPriorityComparator(RegisterHandler owner) {
        this.owner = owner;
    }

    @Override
    public int compare(final Object m1, final Object m2) {
        // Nulls and objects that are not AvailableProductBean compare as equal, so their relative
        // order is left to the sort.
        if (m1 == null || m2 == null
                || !(m1 instanceof AvailableProductBean)
                || !(m2 instanceof AvailableProductBean)) {
            return 0;
        }
        AvailableProductBean product1 = (AvailableProductBean) m1;
        AvailableProductBean product2 = (AvailableProductBean) m2;
        // Both branches give the same ascending order; Integer.compare is used only on KitKat and
        // later.
        if (Utils.isKitKatOrLater()) {
            return Integer.compare(product1.getPriority(), product2.getPriority());
        } else {
            return Integer.valueOf(product1.getPriority()).compareTo(product2.getPriority());
        }
    }
}
