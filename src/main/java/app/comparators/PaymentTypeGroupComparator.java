/*
 * Orders payment types by payment group type value, ascending, using boxed Integer comparison. A
 * null object on either side gives 0.
 */
package app.comparators;

import com.valretia.zippie.entities.PaymentTypeObject;

import java.util.Comparator;

public class PaymentTypeGroupComparator implements Comparator<PaymentTypeObject> {

	@Override
	public int compare(PaymentTypeObject object1, PaymentTypeObject object2) {
		if (object1 != null && object2 != null) {
			return Integer.valueOf(object1.getPaymentGroupTypeValue()).compareTo(Integer.valueOf(object2.getPaymentGroupTypeValue()));
		}
		return 0;
	}

}
