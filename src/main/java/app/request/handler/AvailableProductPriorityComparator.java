/*
 * Orders available products by ascending priority, so lower numbers come first. A pair where
 * either value is null or is not an AvailableProductBean compares as equal.
 */
package app.request.handler;

import com.valretia.zippie.entities.AvailableProductBean;
import com.valretia.zippie.utils.Utils;

import java.util.Comparator;

public class AvailableProductPriorityComparator implements Comparator<Object> {

    public final AppRequestHandler parent;

    public AvailableProductPriorityComparator(AppRequestHandler parent) {
        this.parent = parent;
    }

    @Override
    public int compare(Object first, Object second) {
        if (first != null && second != null) {
            if(first instanceof AvailableProductBean && second instanceof AvailableProductBean) {
                AvailableProductBean bean1 = (AvailableProductBean) first;
                AvailableProductBean bean2 = (AvailableProductBean) second;

                // Both branches give the same ascending result. For example, priorities 3 and 7
                // give a negative value, so the bean with priority 3 sorts first.
                return Utils.isKitKatOrLater() ? Integer.compare(bean1.getPriority(), bean2.getPriority()) : Integer.valueOf(bean1.getPriority()).compareTo(bean2.getPriority());
            }
        }
        return 0;
    }
}
