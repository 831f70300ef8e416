/*
 * Orders purchase history entries newest first by parsing each created time with the ISO offset
 * pattern. A pair where either time fails to parse compares as equal.
 */
package app.comparators;

import app.util.DateUtils;

import com.valretia.zippie.entities.AccountPurchasedHistory;

import java.util.Comparator;
import java.util.Date;

public class AccountPurchasedTimeComparator implements Comparator<AccountPurchasedHistory> {

    @Override
    public int compare(AccountPurchasedHistory object1, AccountPurchasedHistory object2) {
        String createdTime1 = object1.getCreatedTime();
        String createdTime2 = object2.getCreatedTime();
        Date dateCreatedTime1 = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", createdTime1);
        Date dateCreatedTime2 = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", createdTime2);
        if (dateCreatedTime1 != null && dateCreatedTime2 != null) {
            // The second entry's date is the receiver, which reverses natural order.
            return dateCreatedTime2.compareTo(dateCreatedTime1);
        }
        return 0;
    }
}
