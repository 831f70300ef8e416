/*
 * Builds, once when the class loads, a table that turns a PageType into a small case number for
 * switch statements.
 */
package app.request.handler;

import com.valretia.zippie.enums.PageType;

// Maps PageType ordinals to the case indices used when switching on a PageType.
public class PageTypeSwitchMap {
    /**
     * Sized from values(), so any constant not listed below maps to 0.
     */
    public static final int[] PAGE_TYPE = new int[PageType.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time leaves only its own slot
        // at 0.
        try {
            PAGE_TYPE[PageType.OPEN_APP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PAGE_TYPE[PageType.SEND_MSG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PAGE_TYPE[PageType.SEND_MSG_GROUP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PAGE_TYPE[PageType.SEND_MSG_GROUP_ACTIVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
