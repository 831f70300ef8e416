/*
 * Fills the owning top-up dialog's name field with a contact's display name and moves the cursor
 * to its end. Nothing changes unless the activity, the contact, the field and a non-empty name are
 * all present.
 */
package app.ui.dialog;

import android.text.TextUtils;

import com.valretia.zippie.entities.ContactObject;

public class ContactNameSetter implements Runnable {
    public final TopUpNewRecipientDialog.ContactFilter holder;
    public final ContactObject contact;

    public ContactNameSetter(TopUpNewRecipientDialog.ContactFilter holder, ContactObject contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void run() {
        if (TopUpNewRecipientDialog.getTopUpActivity(holder.owner) != null && this.contact != null && TopUpNewRecipientDialog.getNameEditText(holder.owner) != null && !TextUtils.isEmpty(this.contact.getDisplayName())) {
            TopUpNewRecipientDialog.getNameEditText(holder.owner).setText(this.contact.getDisplayName());
            // The cursor is placed after the last character, so further typing continues after the
            // inserted name.
            TopUpNewRecipientDialog.getNameEditText(holder.owner).setSelection(TopUpNewRecipientDialog.getNameEditText(holder.owner).getText().toString().length());
        }

    }
}
