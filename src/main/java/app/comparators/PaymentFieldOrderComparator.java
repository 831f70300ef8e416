/*
 * Orders payment fields by their order number, lowest first. The version check only chooses
 * between Integer.compare and boxed compareTo. Both give the same ranking for any two ints.
 */
package app.comparators;

import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.utils.Utils;

import java.util.Comparator;

public class PaymentFieldOrderComparator implements Comparator<PaymentFieldObject> {

    @Override
    public int compare(PaymentFieldObject object1, PaymentFieldObject object2) {
        if (Utils.isKitKatOrLater()) {
            return Integer.compare(object1.getOrder(), object2.getOrder());
        }
        return Integer.valueOf(object1.getOrder()).compareTo(Integer.valueOf(object2.getOrder()));
    }
}
