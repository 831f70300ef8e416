/*
 * Orders CountryObject entries alphabetically by country name, ignoring case, so "india" sorts
 * before "Japan"; the owner is only stored.
 */
package app.request.handler;

import com.valretia.zippie.entities.CountryObject;

import java.util.Comparator;

public class CountryNameComparator implements Comparator<CountryObject>{
    public final RegisterHandler owner;

    public CountryNameComparator(RegisterHandler owner) {
        this.owner = owner;
    }

    @Override
    public int compare(final CountryObject m1, final CountryObject m2) {
        return m1.getCountryName().compareToIgnoreCase(m2.getCountryName());
    }
}
