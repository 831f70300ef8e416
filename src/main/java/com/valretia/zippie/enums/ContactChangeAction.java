package com.valretia.zippie.enums;

/**
 * Kind of change in the contact db of the system
 */

public enum ContactChangeAction {
    /**
     * One value for each kind of contact change reported by the system.
     */
    ADD, // Just add contact
    EDIT, // Update contact
    DELETE// Delete contact
}
