/*
 * Sorts cards by balance ascending, using the balance type's own compareTo. A null card or null
 * balance on either side makes the pair equal.
 */
package app.comparators;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Comparator;

public class CardBalanceAscComparator implements Comparator<CardBeanObject> {
	
	@Override
	public int compare(CardBeanObject lhs, CardBeanObject rhs) {
		if (lhs != null && rhs != null && lhs.getBalance() != null && rhs.getBalance() != null) {
			return lhs.getBalance().compareTo(rhs.getBalance());
		}
		return 0;
	}
}
