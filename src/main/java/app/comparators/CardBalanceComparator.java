/*
 * Sorts card beans in ascending order of total balance and breaks ties by ascending balance. A
 * null card or a null amount makes the pair compare as equal.
 */
package app.comparators;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Comparator;

/**
 * Orders cards by total balance, falling back to the balance when the totals are equal.
 */
public class CardBalanceComparator implements Comparator<CardBeanObject> {

    @Override
    public int compare(CardBeanObject lhs, CardBeanObject rhs) {
        // When either card or either total is null, the result is 0.
        if (lhs != null && rhs != null && lhs.getTotalBalance() != null && rhs.getTotalBalance() != null) {
            int id = rhs.getTotalBalance().compareTo(lhs.getTotalBalance());
            if (id == 0) {
                if (lhs.getBalance() != null && rhs.getBalance() != null) {
                    return lhs.getBalance().compareTo(rhs.getBalance());
                } else {
                    return 0;
                }
            } else {
                // Only the zero test uses the reversed comparison above. The value returned here
                // is ascending: totals 5 and 9 give a negative result.
                return lhs.getTotalBalance().compareTo(rhs.getTotalBalance());
            }
        }
        return 0;
    }

}
