/*
 * Handles the user's pick from a dialog list of a contact's phone numbers and makes that contact
 * the transfer receiver, with the picked number as its only phone. If the transfer already has a
 * destination country, it requests the beneficiary from the SDK with that country's ISO code;
 * otherwise it moves to the recipient delivery screen.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.CustomDialogFragment;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.sdk.AppRequest;

import java.util.ArrayList;

public class MoneyTransferPhonePickListener implements CustomDialogFragment.ItemClickListener {
    public final ContactSelectFragment fragment;
    public final ArrayList phones;
    public final ContactObject contact;

    public MoneyTransferPhonePickListener(ContactSelectFragment fragment, ArrayList phones, ContactObject contact) {
        this.fragment = fragment;
        this.phones = phones;
        this.contact = contact;
    }

    /**
     * The phone is taken by position and item is ignored, so phones must match the order of the
     * dialog's list.
     */
    @Override
    public void onClickItemListView(Object item, int position) {
        ArrayList<String> phoneNumbersStandard = new ArrayList();
        // Normalizes the picked number and replaces the contact's whole phone list with it.
        phoneNumbersStandard.add(app.util.PhoneNumberFormatter.getInstance().normalize(
                app.util.PhoneNumberFormatter.getInstance().normalize((String)phones.get(position))));
        contact.setListPhone(phoneNumbersStandard);

        ContactSelectFragment.getMoneyTransferActivity(fragment).getMoneyTransferObject()
                .setMoneyTransferContactReceiver(contact);

        if (ContactSelectFragment.getMoneyTransferActivity(fragment).getMoneyTransferObject()
                .getMoneyTransferCountryObject() != null) {
            // The loading dialog opens before the request is sent.
            fragment.showLoadingDialog();
            AppRequest appRequest = SdkRegistry.getInstance().getChat()
                    .getAndAddBeneficiaryByReceiveInfo(contact, ContactSelectFragment.getMoneyTransferActivity(fragment).getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode(), false);
            if (appRequest != null) {
                // Stored by id in the fragment's request map.
                ContactSelectFragment.getRequestMap(fragment).put(appRequest.id, appRequest);
            }
        } else {
            ContactSelectFragment.getMoneyTransferActivity(fragment).startMoneyTransferRecipientDeliveryFragment();
        }
    }
}
