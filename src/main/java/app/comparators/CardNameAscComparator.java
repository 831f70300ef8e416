/*
 * Orders cards alphabetically by name, ignoring case. A null card or an empty name on either side
 * makes the pair compare as equal.
 */
package app.comparators;

import android.text.TextUtils;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Comparator;

public class CardNameAscComparator implements Comparator<CardBeanObject> {

	@Override
	public int compare(CardBeanObject lhs, CardBeanObject rhs) {
		if (lhs != null && rhs != null && !TextUtils.isEmpty(lhs.getName()) && !TextUtils.isEmpty(rhs.getName())) {
			return lhs.getName().compareToIgnoreCase(rhs.getName());
		}
		return 0;
	}

}
