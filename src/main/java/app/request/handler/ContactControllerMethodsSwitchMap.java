package app.request.handler;

import com.valretia.zippie.sdk.controllers.ContactController;

// Maps ContactController.Methods ordinals to the case indices used when switching on a method.
public class ContactControllerMethodsSwitchMap {
    /**
     * Indexed by Methods ordinal. Any constant not assigned below keeps 0.
     */
    public static final int[] METHODS = new int[ContactController.Methods.values().length];

    static {
        // Each catch lets a missing constant leave its slot at 0 without failing class
        // initialisation.
        try {
            METHODS[ContactController.Methods.CONTACTS_SET_CONTACTS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            METHODS[ContactController.Methods.CONTACT_ADD_EDIT_CONTACT_INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
