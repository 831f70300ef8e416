/*
 * Sorts cards by balance descending by swapping the compareTo receiver. A null card or null
 * balance on either side makes the pair equal.
 */
package app.comparators;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Comparator;

public class CardBalanceDescComparator implements Comparator<CardBeanObject> {

	@Override
	public int compare(CardBeanObject lhs, CardBeanObject rhs) {
		if (lhs != null && rhs != null && lhs.getBalance() != null && rhs.getBalance() != null) {
			return rhs.getBalance().compareTo(lhs.getBalance());
		}
		return 0;
	}

}
