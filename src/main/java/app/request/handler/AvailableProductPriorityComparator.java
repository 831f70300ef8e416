package app.request.handler;

import com.valretia.zippie.entities.AvailableProductBean;
import com.valretia.zippie.utils.Utils;

import java.util.Comparator;

/**
 * Sorts beans by ascending priority. Nulls and non-bean objects compare as equal to anything.
 */
public class AvailableProductPriorityComparator implements Comparator<Object> {

    public final AppRequestHandler parent;

    public AvailableProductPriorityComparator(AppRequestHandler parent) {
        this.parent = parent;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        if (obj1 != null && obj2 != null) {
            if(obj1 instanceof AvailableProductBean && obj2 instanceof AvailableProductBean) {
                AvailableProductBean bean1 = (AvailableProductBean) obj1;
                AvailableProductBean bean2 = (AvailableProductBean) obj2;

                // Both branches give the same ascending order. Integer.compare is only used from
                // KitKat on, and older versions use boxed compareTo.
                return Utils.isKitKatOrLater() ? Integer.compare(bean1.getPriority(), bean2.getPriority()) : Integer.valueOf(bean1.getPriority()).compareTo(bean2.getPriority());
            }
        }
        return 0;
    }
}
