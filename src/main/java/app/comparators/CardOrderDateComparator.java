/*
 * Orders cards by order date with the most recent first, parsing both strings with the ISO offset
 * pattern. A null card, an empty order date or a date that fails to parse makes the pair compare
 * as equal.
 */
package app.comparators;

import android.text.TextUtils;

import app.util.DateUtils;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Comparator;
import java.util.Date;

public class CardOrderDateComparator implements Comparator<CardBeanObject> {

	@Override
	public int compare(CardBeanObject lhs, CardBeanObject rhs) {
		if (lhs != null && rhs != null) {
			if (!TextUtils.isEmpty(lhs.getOrderDate()) && !TextUtils.isEmpty(rhs.getOrderDate())) {
				Date dateLeft = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", lhs.getOrderDate());
				Date dateRight = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", rhs.getOrderDate());
				if (dateLeft != null && dateRight != null) {
					// The right date is the receiver, which gives descending order.
					return dateRight.compareTo(dateLeft);
				}
			}
		}
		return 0;
	}

}
