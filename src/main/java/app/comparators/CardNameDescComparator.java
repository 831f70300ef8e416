/*
 * Orders cards by name in reverse alphabetical order, ignoring case. A null card or an empty name
 * on either side makes the pair compare as equal.
 */
package app.comparators;

import android.text.TextUtils;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Comparator;

public class CardNameDescComparator implements Comparator<CardBeanObject> {

	@Override
	public int compare(CardBeanObject lhs, CardBeanObject rhs) {
		if (lhs != null && rhs != null && !TextUtils.isEmpty(lhs.getName()) && !TextUtils.isEmpty(rhs.getName())) {
			return rhs.getName().compareToIgnoreCase(lhs.getName());
		}
		return 0;
	}

}
