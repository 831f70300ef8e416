/*
 * Orders money transfer countries alphabetically by name, ignoring case. Neither the objects nor
 * their names are null-checked before comparing.
 */
package app.comparators;

import com.valretia.zippie.entities.MoneyTransferCommonCountryWithCurrencyObject;

import java.util.Comparator;

public class MoneyTransferCountryNameComparator implements Comparator<MoneyTransferCommonCountryWithCurrencyObject> {

	@Override
	public int compare(MoneyTransferCommonCountryWithCurrencyObject object1, MoneyTransferCommonCountryWithCurrencyObject object2) {
		return object1.getName().compareToIgnoreCase(object2.getName());
	}

}
