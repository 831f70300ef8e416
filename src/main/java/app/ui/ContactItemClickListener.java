/*
 * Handles a tap in the dialog that lists a contact's phone numbers. The dialog is hidden first,
 * whatever was tapped. If the tapped row is a ContactInfoDetail, a copy of the stored contact is
 * made from the one-entry phone list built here, and that copy goes to the top-up activity's
 * amount-selection step. Taps on other item types only close the dialog.
 */
package app.ui;

import app.ui.dialog.CustomDialogFragment;
import app.util.ContactHelper;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;

import java.util.ArrayList;

public class ContactItemClickListener implements CustomDialogFragment.ItemClickListener {
    public final ContactOptionFragment fragment;
    public final ContactObject topupToContact;
    public final CustomDialogFragment topupToContactSelectDialog;

    public ContactItemClickListener(ContactOptionFragment contactOptionFragment, CustomDialogFragment customDialogFragment, ContactObject contactObject) {
        this.fragment = contactOptionFragment;
        this.topupToContactSelectDialog = customDialogFragment;
        this.topupToContact = contactObject;
    }

    @Override
    public void onClickItemListView(Object item, int position) {
        this.topupToContactSelectDialog.hideFromActivity(this.fragment.mBaseActivity);
        if (item instanceof ContactInfoDetail) {
            ArrayList<String> phonesNumberSelected = new ArrayList<>();
            // The list holds one entry, the tapped row's raw phone number, and
            // duplicateContactWithPhones builds the copy from it.
            phonesNumberSelected.add(((ContactInfoDetail) item).getRawPhone());
            ContactObject contactObject = ContactHelper.duplicateContactWithPhones(this.topupToContact, phonesNumberSelected);
            ContactOptionFragment.getTopUpActivity(this.fragment).startSelectAmountFragment(contactObject, false, false);
        }
    }
}
