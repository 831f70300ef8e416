/*
 * Orders purchase history entries by group payment type ascending, then by position within the
 * group ascending, and last by created time with the newest first. The time tie-break applies only
 * when both timestamps parse. Otherwise the pair keeps the 0 from the earlier ties.
 */
package app.comparators;

import app.util.DateUtils;

import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.utils.Utils;

import java.util.Comparator;
import java.util.Date;

public class AccountPurchasedGroupComparator implements Comparator<AccountPurchasedHistory> {

    @Override
    public int compare(AccountPurchasedHistory object1, AccountPurchasedHistory object2) {
        int groupPaymentTypeId1 = object1.getGroupPaymentType();
        int groupPaymentTypeId2 = object2.getGroupPaymentType();
        int compareResult;
        // Both branches rank the two ints the same way. The check only picks which library call
        // does the comparison.
        if (Utils.isKitKatOrLater()) {
            compareResult = Integer.compare(groupPaymentTypeId1, groupPaymentTypeId2);
        } else {
            compareResult = Integer.valueOf(groupPaymentTypeId1).compareTo(Integer.valueOf(groupPaymentTypeId2));
        }
        if (compareResult == 0) {
            int sort1 = object1.getSortInGroup();
            int sort2 = object2.getSortInGroup();
            compareResult = Integer.valueOf(sort1).compareTo(Integer.valueOf(sort2));
            if (compareResult == 0) {
                String createdTime1 = object1.getCreatedTime();
                String createdTime2 = object2.getCreatedTime();
                Date dateCreatedTime1 = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", createdTime1);
                Date dateCreatedTime2 = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", createdTime2);
                // If either timestamp fails to parse, compareResult is still 0 and falls through
                // to the final return.
                if (dateCreatedTime1 != null && dateCreatedTime2 != null) {
                    // The later date is the receiver, which reverses natural order, so an entry
                    // created later sorts before an earlier one.
                    return dateCreatedTime2.compareTo(dateCreatedTime1);
                }
            }
        }
        return compareResult;
    }
}
