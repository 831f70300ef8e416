/*
 * Sorts cards by last current date, oldest first. Both date strings must be non-empty and must
 * parse with the ISO offset pattern. If not, or if either card is null, the pair compares as
 * equal.
 */
package app.comparators;

import android.text.TextUtils;

import app.util.DateUtils;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Comparator;
import java.util.Date;

public class CardLastDateAscComparator implements Comparator<CardBeanObject> {

	@Override
	public int compare(CardBeanObject lhs, CardBeanObject rhs) {
		if (lhs != null && rhs != null) {
			// The emptiness check skips parsing when either value is missing.
			if (!TextUtils.isEmpty(lhs.getLastCurrentDate()) && !TextUtils.isEmpty(rhs.getLastCurrentDate())) {
				Date dateLeft = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", lhs.getLastCurrentDate());
				Date dateRight = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", rhs.getLastCurrentDate());
				if (dateLeft != null && dateRight != null) {
					return dateLeft.compareTo(dateRight);
				}
			}
		}
		return 0;
	}

}
