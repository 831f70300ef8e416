/*
 * Passes picks from the money-transfer contact list on to ContactSelectFragment and its
 * money-transfer activity. A picked contact goes to the fragment once the activity and its
 * fragment manager both exist. A picked saved beneficiary is stored on the activity's transfer
 * object with a destination-currency record built from it, and then the send-amount step opens;
 * money-request flows skip this. Both handlers print and swallow exceptions, so a failure ends the
 * handler without reaching the list adapter.
 */
package app.ui;

import app.util.FragmentUtils;
import app.ui.adapter.MoneyTransferContactListAdapter;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferCurrencyReceivedObject;
import com.valretia.zippie.enums.ProductOutSideType;

public class ContactSelectionCallback implements MoneyTransferContactListAdapter.ContactSelectionListener {

    public ContactSelectionCallback(ContactSelectFragment f) {
        this.owner = f;
    }

    public final ContactSelectFragment owner;

    @Override
    public void onContactSelected(ContactObject contactObject) {
        if (ContactSelectFragment.getMoneyTransferActivity(owner) != null) {
            if (contactObject != null) {
                try {
                    // Without a fragment manager the picked contact is dropped silently and
                    // selectContact is not called.
                    if (FragmentUtils.getFragmentManager(ContactSelectFragment.getMoneyTransferActivity(owner)) == null) {
                        return;
                    }


                    ContactSelectFragment.selectContact(owner, contactObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBeneficiarySelected(MoneyTransferBeneficiarySummaryObject beneficiarySel) {
        try {
            // A null activity makes this first call throw, and the catch block below prints the
            // error. Request flows started from the dashboard or the chat ignore beneficiary
            // picks, while a null product type is treated as an ordinary transfer and continues.
            if (ContactSelectFragment.getMoneyTransferActivity(owner).getProductOutSideType() != null
                    && (ContactSelectFragment.getMoneyTransferActivity(owner).getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                    || ContactSelectFragment.getMoneyTransferActivity(owner).getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT)) {
                return;
            }

            // A missing transfer object or a null beneficiary skips all three steps below.
            // Otherwise the beneficiary is stored first, then the currency record, and only then
            // does the send-amount step start.
            if (ContactSelectFragment.getMoneyTransferActivity(owner).getMoneyTransferObject() != null) {
                if (beneficiarySel != null) {
                    ContactSelectFragment.getMoneyTransferActivity(owner)
                            .getMoneyTransferObject()
                            .setMoneyTransferBeneficiarySummaryObject(beneficiarySel);

                    // The record takes the destination country code, currency code and currency
                    // name from the beneficiary; the name comes from getDestinationCurrency.
                    MoneyTransferCurrencyReceivedObject receivedObject = new MoneyTransferCurrencyReceivedObject();
                    receivedObject.setDestCountryISOCode(beneficiarySel.getDestCountryISOCode());
                    receivedObject.setDestCurrencyISOCode(beneficiarySel.getDestCurrencyISOCode());
                    receivedObject.setDestCurrencyISOName(beneficiarySel.getDestinationCurrency());
                    ContactSelectFragment.getMoneyTransferActivity(owner)
                            .getMoneyTransferObject()
                            .setMoneyTransferCurrencyReceivedObject(receivedObject);

                    ContactSelectFragment.getMoneyTransferActivity(owner)
                            .startMoneyTransferSendAmountFragment();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReset() {
        // Reset only looks up the activity and discards the result, so it changes no state.
        ContactSelectFragment.getMoneyTransferActivity(owner);
    }
}
