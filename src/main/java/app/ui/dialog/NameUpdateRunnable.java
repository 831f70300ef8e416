package app.ui.dialog;

import android.text.TextUtils;

import com.valretia.zippie.entities.ContactObject;

/**
 * Puts the contact's display name into the dialog's name field, or clears the field when the name
 * is empty. Does nothing if the activity, a found contact (positive id) or the field is missing.
 */
public class NameUpdateRunnable implements Runnable {
    public final ContactObject contact;
    public final NewRecipientDialog.RecipientFilter owner;

    public NameUpdateRunnable(NewRecipientDialog.RecipientFilter owner, ContactObject contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void run() {
        // a number of no contact (the lookup's empty contact) leaves the name that was typed
        if (NewRecipientDialog.getGiftActivity(owner.dialog) != null && contact != null && contact.getId() > 0 && NewRecipientDialog.getNameEditText(owner.dialog) != null) {
            if (!TextUtils.isEmpty(contact.getDisplayName())) {
                NewRecipientDialog.getNameEditText(owner.dialog).setText(contact.getDisplayName());
                // Moves the cursor to the end of the new name.
                NewRecipientDialog.getNameEditText(owner.dialog).setSelection(NewRecipientDialog.getNameEditText(owner.dialog).getText().toString().length());
            } else {
                NewRecipientDialog.getNameEditText(owner.dialog).setText("");
            }
        }
    }
}
