/*
 * Handles the three callbacks of a PaymentMethodDialog on behalf of a
 * MoneyTransferSelectPaymentFragment, reaching its state through the fragment's static accessors.
 * Picking a listed sending method resets amounts, clears the promo code, stores the method on the
 * transfer object, writes that object to a cache file and shows the choice. Adding a payment
 * proceeds when a payment type is already set; otherwise it checks the network and requests credit
 * fields for the current country, keeping the request by id. Touching outside undoes the checkbox
 * of the current method while the summary is hidden.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.PaymentMethodDialog;
import app.util.FileUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsSummaryResp;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

public class SendingMethodListener implements PaymentMethodDialog.PaymentMethodListener {
    public final MoneyTransferSelectPaymentFragment owner;

    public final MoneyTransferUniTellerSendingMethodsSummaryResp sendingMethods;
    public final PaymentMethodDialog navigator;

    public SendingMethodListener(MoneyTransferSelectPaymentFragment owner, MoneyTransferUniTellerSendingMethodsSummaryResp sendingMethods, PaymentMethodDialog navigator) {
        this.owner = owner;
        this.sendingMethods = sendingMethods;
        this.navigator = navigator;
    }

    @Override
    public void onItemSelected(int itemIndex) {
        // Amounts and promo code are reset before the new method is applied, so values tied to the
        // previous selection are not kept.
        MoneyTransferSelectPaymentFragment.invokeResetPaymentAmounts(owner);

        MoneyTransferSelectPaymentFragment.getMoneyTransferActivity(owner).getMoneyTransferObject().setPromoCode("");

        // itemIndex is used directly as a position in the summary list with no bounds check.
        MoneyTransferSendingMethodDetailsObject sendingMethod = sendingMethods.getSendingMethodSummary().get(itemIndex);
        MoneyTransferSelectPaymentFragment.assignSelectedMethod(owner, sendingMethod);
        // Reads the method back through the fragment's getter, so the transfer object gets
        // whatever assignSelectedMethod stored.
        MoneyTransferSelectPaymentFragment.getMoneyTransferActivity(owner).getMoneyTransferObject().setMoneyTransferUniTellerSendingMethodSummary(MoneyTransferSelectPaymentFragment.getSelectedSendingMethod(owner));
        // Runs after the method is set on the transfer object; writing earlier would cache the
        // previous method.
        FileUtils.writeObject(MoneyTransferSelectPaymentFragment.getMoneyTransferActivity(owner), "money_transfer_cache_transaction.dat", MoneyTransferSelectPaymentFragment.getMoneyTransferActivity(owner).getMoneyTransferObject());
        MoneyTransferSelectPaymentFragment.invokeShowSelectedMethod(owner, MoneyTransferSelectPaymentFragment.getSelectedSendingMethod(owner));

        navigator.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onAddNewPayment() {
        // A null payment type sends this into the credit-fields request; any set type goes
        // straight to proceeding.
        if(MoneyTransferSelectPaymentFragment.getPaymentType(owner) == null) {
            if (!Utils.isNetworkAvailable((Context) owner.mBaseActivity)) {
                Utils.showNoConnectionWarning(owner.mBaseActivity);
                // Returning here is the only path that leaves the dialog showing.
                return;
            } else {
                // With no current country code no request is made and no loading dialog appears,
                // yet the dialog is still hidden.
                if (!TextUtils.isEmpty(SaveData.getInstance().getCurrentCountryCodeName())) {
                    owner.showLoadingDialogNotCancel();
                    AppRequest existingRequest = SdkRegistry.getInstance().getChat().requestCreditFields(SaveData.getInstance().getCurrentCountryCodeName());
                    // A null request is not tracked; otherwise it is stored in the fragment's map
                    // under its id.
                    if (existingRequest != null) {
                        MoneyTransferSelectPaymentFragment.getRequestHashMap(owner).put(existingRequest.id, existingRequest);
                    }
                }
            }
        } else {
            MoneyTransferSelectPaymentFragment.invokeProceedPayment(owner);
        }
        navigator.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onTouchOutside() {
        // Only while the summary layout is GONE is the current method's checkbox unticked and
        // enabled again; a method other than these three, or null, changes nothing.
        if (MoneyTransferSelectPaymentFragment.getPaymentSummaryLayout(owner).getVisibility() == View.GONE) {
            if (MoneyTransferSelectPaymentFragment.getPaymentMethod(owner) == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
                MoneyTransferSelectPaymentFragment.getBankAccountCheckBox(owner).setChecked(false);
                MoneyTransferSelectPaymentFragment.getBankAccountCheckBox(owner).setEnabled(true);
            } else if (MoneyTransferSelectPaymentFragment.getPaymentMethod(owner) == MoneyTransferPaymentMethod.CREDIT_CARD) {
                MoneyTransferSelectPaymentFragment.getCreditCardCheckBox(owner).setChecked(false);
                MoneyTransferSelectPaymentFragment.getCreditCardCheckBox(owner).setEnabled(true);
            } else if (MoneyTransferSelectPaymentFragment.getPaymentMethod(owner) == MoneyTransferPaymentMethod.DEBIT_CARD) {
                MoneyTransferSelectPaymentFragment.getDebitCardCheckBox(owner).setChecked(false);
                MoneyTransferSelectPaymentFragment.getDebitCardCheckBox(owner).setEnabled(true);
            }
        }
        // Hidden whether or not a checkbox was reset.
        navigator.hideFromActivity(owner.mBaseActivity);
    }
}
