/*
 * Pairs the none, left and right view types with 0–2. fromViewType returns null when nothing
 * matches. setViewType changes the value stored on the shared constant, and later lookups then
 * match that new value.
 */
package com.valretia.zippie.enums;

public enum ViewType {
    VTNONE(0),
    VTLEFT(1),
    VTRIGHT(2);

    public int mValue;

    ViewType(int value) {
        mValue = value;
    }

    public static ViewType fromViewType(int viewType) {
        ViewType[] alltypes = values();
        for (ViewType viewTypes : alltypes) {
            if (viewTypes.getViewType() == viewType) {
                return viewTypes;
            }
        }
        return null;
    }

    public int getViewType() {
        return mValue;
    }

    public void setViewType(int viewType) {
        mValue = viewType;
    }
}
