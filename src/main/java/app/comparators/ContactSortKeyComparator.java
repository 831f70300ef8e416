/*
 * Orders contacts by display name with diacritics removed and lower-cased in the default locale,
 * so accented and plain spellings sort together. A contact's own display name is used when it is
 * non-empty. Otherwise the name derived by ContactHelper is used.
 */
package app.comparators;

import app.util.ContactHelper;
import app.util.TextFormatter;

import android.text.TextUtils;

import com.valretia.zippie.entities.ContactObject;

import java.util.Comparator;
import java.util.Locale;

public class ContactSortKeyComparator implements Comparator<ContactObject> {

	@Override
	public int compare(ContactObject object1, ContactObject object2) {
		String display1 = object1.getDisplayName();
		if (TextUtils.isEmpty(display1)) {
			display1 = ContactHelper.getDisplayName(object1);
		}
		String contactId1 = TextFormatter.removeDiacritics(display1);
		String display2 = object2.getDisplayName();
		if (TextUtils.isEmpty(display2)) {
			display2 = ContactHelper.getDisplayName(object2);
		}
		String contactId2 = TextFormatter.removeDiacritics(display2);
		int result = contactId1.toLowerCase(Locale.getDefault()).compareTo(contactId2.toLowerCase(Locale.getDefault()));
		// When the stripped forms tie, the lower-cased original names decide, so two names that
		// strip to the same letters are ordered by their accented characters.
		if (result == 0) {
			result = display1.toLowerCase(Locale.getDefault()).compareTo(
					display2.toLowerCase(Locale.getDefault()));
		}
		return result;
	}

}
