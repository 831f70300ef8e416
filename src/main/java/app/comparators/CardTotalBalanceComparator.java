/*
 * Orders cards by total balance, largest first, and breaks ties on balance, also largest first. A
 * missing card or total gives 0, as do equal totals when either balance is null.
 */
package app.comparators;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Comparator;

public class CardTotalBalanceComparator implements Comparator<CardBeanObject> {

	@Override
	public int compare(CardBeanObject lhs, CardBeanObject rhs) {
		if (lhs != null && rhs != null) {
			if (lhs.getTotalBalance() != null && rhs.getTotalBalance() != null) {
				// Zero here means the totals tie, so balance decides. For example, totals 10 and
				// 10 with balances 3 and 5 put the balance-5 card first.
				if (rhs.getTotalBalance().compareTo(lhs.getTotalBalance()) == 0) {
					if (lhs.getBalance() != null && rhs.getBalance() != null) {
						return rhs.getBalance().compareTo(lhs.getBalance());
					}
				} else {
					return rhs.getTotalBalance().compareTo(lhs.getTotalBalance());
				}
			}
		}
		return 0;
	}

}
