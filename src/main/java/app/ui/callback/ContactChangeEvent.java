/*
 * Mutable description of the contact change an observer wants, with pin, silent, text and
 * processed fields alongside the action.
 */
package app.ui.callback;

import com.valretia.zippie.enums.ContactChangeAction;

public class ContactChangeEvent {
    /**
     * ContactChangeNotifier compares only this field, by identity, with each notified action; a
     * null action never matches.
     */
    public ContactChangeAction action;
    public boolean pinned;
    public boolean silent;
    public String text;
    public boolean processed;

    public ContactChangeAction getAction() {
        return action;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getText() {
        return text;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setAction(ContactChangeAction action) {
        this.action = action;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }
}
