/*
 * Orders translation countries alphabetically by name, ignoring case. The objects and their names
 * are used without null checks.
 */
package app.comparators;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;

import java.util.Comparator;

public class TranslateCountryNameComparator implements Comparator<AvailableTranslateCountryObject> {

    @Override
    public int compare(AvailableTranslateCountryObject object1, AvailableTranslateCountryObject object2) {
        return object1.getName().compareToIgnoreCase(object2.getName());
    }
}
