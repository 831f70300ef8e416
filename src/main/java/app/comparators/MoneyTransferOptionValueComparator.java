/*
 * Orders field options alphabetically by value, ignoring case. A null option or null value is not
 * guarded against.
 */
package app.comparators;

import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;

import java.util.Comparator;

public class MoneyTransferOptionValueComparator implements Comparator<MoneyTransferFieldOptionObject> {

	@Override
	public int compare(MoneyTransferFieldOptionObject object1, MoneyTransferFieldOptionObject object2) {
		return object1.getValue().compareToIgnoreCase(object2.getValue());
	}

}
