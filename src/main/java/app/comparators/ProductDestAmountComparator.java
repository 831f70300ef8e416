/*
 * Orders products by destination amount, smallest first. A null product or a null amount on either
 * side makes the pair compare as equal.
 */
package app.comparators;

import com.valretia.zippie.entities.ProductObject;

import java.util.Comparator;

public class ProductDestAmountComparator implements Comparator<ProductObject> {

	@Override
	public int compare(ProductObject object1, ProductObject object2) {
		if (object1 != null && object2 != null && object1.getDestAmount() != null && object2.getDestAmount() != null) {
			return object1.getDestAmount().compareTo(object2.getDestAmount());
		}
		return 0;
	}

}
