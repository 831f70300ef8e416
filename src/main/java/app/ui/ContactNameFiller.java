package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.ContactObject;

// Puts the contact's display name (when it is not empty) into the name EditText
// and moves the cursor to the end. Only runs when the fragment's activity and
// EditText are still there.
public class ContactNameFiller implements Runnable {
    public final RecipientFragment.ContactFilter parentHolder;
    public final ContactObject contact;

    public ContactNameFiller(RecipientFragment.ContactFilter parentHolder, ContactObject contact) {
        this.parentHolder = parentHolder;
        this.contact = contact;
    }

    @Override
    public void run() {
        RecipientFragment fragment = parentHolder.fragment;
        // Each guard returns silently and leaves the field as it was.
        if (fragment.mBaseActivity == null || contact == null) {
            return;
        }
        if (RecipientFragment.getNameEditText(fragment) == null || TextUtils.isEmpty(contact.getDisplayName())) {
            return;
        }
        RecipientFragment.getNameEditText(fragment).setText(contact.getDisplayName());
        // The cursor goes after the last character of the text the field now holds.
        RecipientFragment.getNameEditText(fragment).setSelection(RecipientFragment.getNameEditText(fragment).getText().toString().length());
    }
}
