/*
 * Orders payment amount beans by payment group type id, ascending, using boxed Integer comparison.
 * A null bean on either side makes the pair equal.
 */
package app.comparators;

import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;

import java.util.Comparator;

public class PaymentGroupIdComparator implements Comparator<ProductDetailPaymentAmountBean> {

	@Override
	public int compare(ProductDetailPaymentAmountBean object1, ProductDetailPaymentAmountBean object2) {
		if (object1 != null && object2 != null) {
			return Integer.valueOf(object1.getPaymentGroupTypeId()).compareTo(Integer.valueOf(object2.getPaymentGroupTypeId()));
		}
		return 0;
	}

}
