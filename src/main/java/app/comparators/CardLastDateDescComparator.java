/*
 * Sorts cards by last current date, newest first. A null card, an empty date string or a date that
 * fails to parse on either side makes the pair compare as equal.
 */
package app.comparators;

import android.text.TextUtils;

import app.util.DateUtils;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Comparator;
import java.util.Date;

public class CardLastDateDescComparator implements Comparator<CardBeanObject> {

	@Override
	public int compare(CardBeanObject lhs, CardBeanObject rhs) {
		if (lhs != null && rhs != null) {
			if (!TextUtils.isEmpty(lhs.getLastCurrentDate()) && !TextUtils.isEmpty(rhs.getLastCurrentDate())) {
				Date dateLeft = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", lhs.getLastCurrentDate());
				Date dateRight = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", rhs.getLastCurrentDate());
				if (dateLeft != null && dateRight != null) {
					// The right date is the receiver, the reverse of the ascending variant, so
					// later dates come first.
					return dateRight.compareTo(dateLeft);
				}
			}
		}
		return 0;
	}

}
