package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.ContactObject;

// Puts the contact's display name (when it is not empty) into the name EditText
// and moves the cursor to the end. Only runs when the fragment's activity and
// EditText are still there.
public class ContactNameFiller implements Runnable {
    public final ContactNameFragment.ContactNameHolder parentHolder;
    public final ContactObject contact;

    public ContactNameFiller(ContactNameFragment.ContactNameHolder parentHolder, ContactObject contact) {
        this.parentHolder = parentHolder;
        this.contact = contact;
    }

    @Override
    public void run() {
        ContactNameFragment fragment = parentHolder.fragment;
        // Each guard returns silently and leaves the field as it was.
        if (fragment.mBaseActivity == null || contact == null) {
            return;
        }
        if (fragment.nameEditText == null || TextUtils.isEmpty(contact.getDisplayName())) {
            return;
        }
        fragment.nameEditText.setText(contact.getDisplayName());
        // The cursor goes after the last character of the text the field now holds.
        fragment.nameEditText.setSelection(fragment.nameEditText.getText().toString().length());
    }
}
