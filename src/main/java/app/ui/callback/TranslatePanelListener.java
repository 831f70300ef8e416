/*
 * Reports a translation change with the previous and new country and an active flag, and answers
 * whether the translate panel is shown.
 */
package app.ui.callback;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;

public interface TranslatePanelListener {

    void onTranslateStatusChange(AvailableTranslateCountryObject oldSelectedCountry, AvailableTranslateCountryObject selectedCountry, boolean isActive);

    boolean isShowTranslatePanel();
}
