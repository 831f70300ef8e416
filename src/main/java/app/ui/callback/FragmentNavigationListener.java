/*
 * Adds navigation to the fragment action callbacks: replacing the current fragment or adding a new
 * one, each optionally on the back stack; opening a fragment by name with arguments and returning
 * it; setting the header title; and passing on a product group or an order object.
 */
package app.ui.callback;

import android.app.Fragment;
import android.os.Bundle;

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.ProductGroupObject;

public interface FragmentNavigationListener extends FragmentActionListener {

    void onReplaceCurrentFragment(String fragmentName, String title, Object value, boolean addToStack);

    void onAddNewFragment(String fragmentName, String title, Object value, boolean addToStack);

    Fragment openFragmentSelected(String fragmentName, String title, boolean addToStack, Bundle arguments, Object... value);

    void updateHeaderTitle(String title);

    void updateProductGroupObject(ProductGroupObject legitItem);

    @Override
    void startZippiOutChildFragmentListener(int index, Object objSelected, CountryObject country);

    void updateOderObject(OrderInfoObject oderInfoRequestObject);
}
