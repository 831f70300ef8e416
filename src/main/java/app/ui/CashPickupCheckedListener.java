/*
 * Makes cash pickup the only selected delivery method when its box is checked. It unchecks the
 * account-credit and home-delivery boxes and shows the account-info section with only its label.
 * It marks the holder, number and type fields optional, so a hidden field is not required. It then
 * asks the owner for the extra fields cash pickup needs. Unchecking the box only mirrors the new
 * state onto the cash-pickup box.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.valretia.zippie.enums.MoneyTransferDeliveryMethod;

import io.miltec.vodi.R;

public class CashPickupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    
    public final DeliveryMethodFragment owner;
    
    public CashPickupCheckedListener(DeliveryMethodFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors the new state onto the cash-pickup box, whether or not it is the button that
        // fired this event.
        DeliveryMethodFragment.getCashPickupCheckBox(owner).setChecked(isChecked);
        if (isChecked) {
            DeliveryMethodFragment.getAccountCreditCheckBox(owner).setChecked(false);
            DeliveryMethodFragment.getHomeDeliveryCheckBox(owner).setChecked(false);
            
            // Each visibility is checked before it is set, so a view that already has the wanted
            // state is not set again.
            if (DeliveryMethodFragment.getAccountInfoLayout(owner).getVisibility() != View.VISIBLE) {
                DeliveryMethodFragment.getAccountInfoLayout(owner).setVisibility(View.VISIBLE);
            }
            if (DeliveryMethodFragment.getAccountHolderField(owner).getVisibility() != View.GONE) {
                DeliveryMethodFragment.getAccountHolderField(owner).setVisibility(View.GONE);
            }
            if (DeliveryMethodFragment.getAccountNumberField(owner).getVisibility() != View.GONE) {
                DeliveryMethodFragment.getAccountNumberField(owner).setVisibility(View.GONE);
            }
            if (DeliveryMethodFragment.getAccountTypeField(owner).getVisibility() != View.GONE) {
                DeliveryMethodFragment.getAccountTypeField(owner).setVisibility(View.GONE);
            }
            // The fields are hidden above, so marking them optional stops them from blocking the
            // form while unseen.
            DeliveryMethodFragment.getAccountHolderField(owner).setIsOptional(true);
            DeliveryMethodFragment.getAccountNumberField(owner).setIsOptional(true);
            DeliveryMethodFragment.getAccountTypeField(owner).setIsOptional(true);
            DeliveryMethodFragment.getAccountLabel(owner).setText(
                    owner.getResources().getString(
                            R.string.enter_account_information_str));
            DeliveryMethodFragment.requestAdditionalFields(owner,
                    MoneyTransferDeliveryMethod.CASH_PICKUP);
            
            // The selected box is disabled so a second tap cannot uncheck it and leave no method
            // chosen; the other two stay enabled so the user can switch.
            DeliveryMethodFragment.getAccountCreditCheckBox(owner).setEnabled(true);
            DeliveryMethodFragment.getHomeDeliveryCheckBox(owner).setEnabled(true);
            DeliveryMethodFragment.getCashPickupCheckBox(owner).setEnabled(false);
        }
    }
}
