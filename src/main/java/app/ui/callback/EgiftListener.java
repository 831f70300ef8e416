/*
 * Callbacks for e-gift screens: footer action, titles, header icon, a generic untyped action with
 * a type code, and type changes.
 */
package app.ui.callback;

import com.valretia.zippie.enums.EGiftType;

public interface EgiftListener {
    void onActionFooterRight();

    void onUpdateTitleMyEgift(String pageTItle);

    void onUpdateHeaderIconDisplay(boolean isShow);

    void updateTitleSearch(String name);

    void onActionEgiftListener(Object o1, Object o2, int type, String o3);

    void onUpdateEgiftType(EGiftType eGiftType, String titleEgift);
}
