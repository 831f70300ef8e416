/*
 * Orders countries alphabetically by name, ignoring case. Neither the objects nor their names are
 * null-checked.
 */
package app.comparators;

import com.valretia.zippie.entities.CountryObject;

import java.util.Comparator;

public class CountryNameComparator implements Comparator<CountryObject> {

    @Override
    public int compare(CountryObject object1, CountryObject object2) {
        return object1.getCountryName().compareToIgnoreCase(object2.getCountryName());
    }
}
