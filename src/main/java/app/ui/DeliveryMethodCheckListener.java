package app.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.valretia.zippie.enums.MoneyTransferDeliveryMethod;

import io.miltec.vodi.R;

/**
 * Handles picking home delivery: unchecks the other methods and shows the address section without
 * account fields.
 */
public class DeliveryMethodCheckListener implements CompoundButton.OnCheckedChangeListener {

	public final MoneyTransferRecipientFragment owner;
	
	public DeliveryMethodCheckListener(MoneyTransferRecipientFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		
		// Mirrors the new state onto the home delivery box; unchecking does nothing further.
		MoneyTransferRecipientFragment.getHomeDeliveryCheckBox(owner).setChecked(isChecked);
		
		if (isChecked) {
			// Only one delivery method is checked at a time.
			MoneyTransferRecipientFragment.getAccountCreditCheckBox(owner).setChecked(false);
			MoneyTransferRecipientFragment.getCashPickupCheckBox(owner).setChecked(false);
			
			if (MoneyTransferRecipientFragment.getAccountInfoLayout(owner).getVisibility() != View.VISIBLE) {
				MoneyTransferRecipientFragment.getAccountInfoLayout(owner).setVisibility(View.VISIBLE);
			}
			
			if (MoneyTransferRecipientFragment.getAccountHolderField(owner).getVisibility() != View.GONE) {
				MoneyTransferRecipientFragment.getAccountHolderField(owner).setVisibility(View.GONE);
			}
			
			if (MoneyTransferRecipientFragment.getAccountNumberField(owner).getVisibility() != View.GONE) {
				MoneyTransferRecipientFragment.getAccountNumberField(owner).setVisibility(View.GONE);
			}
			
			if (MoneyTransferRecipientFragment.getAccountTypeField(owner).getVisibility() != View.GONE) {
				MoneyTransferRecipientFragment.getAccountTypeField(owner).setVisibility(View.GONE);
			}
			
			// The account fields are hidden for home delivery, so they are marked optional.
			MoneyTransferRecipientFragment.getAccountHolderField(owner).setIsOptional(true);
			MoneyTransferRecipientFragment.getAccountNumberField(owner).setIsOptional(true);
			MoneyTransferRecipientFragment.getAccountTypeField(owner).setIsOptional(true);
			
			MoneyTransferRecipientFragment.getAccountLabel(owner).setText(owner.getResources().getString(R.string.enter_your_delivery_address_str));
			
			// Asks for any additional fields required by home delivery.
			MoneyTransferRecipientFragment.requestAdditionalFields(owner, MoneyTransferDeliveryMethod.HOME_DELIVERY);
			
			// refresh checkBoxes
			MoneyTransferRecipientFragment.getAccountCreditCheckBox(owner).setEnabled(true);
			MoneyTransferRecipientFragment.getCashPickupCheckBox(owner).setEnabled(true);
			// Once chosen, home delivery cannot be tapped off; the other methods stay enabled so
			// the user can switch.
			MoneyTransferRecipientFragment.getHomeDeliveryCheckBox(owner).setEnabled(false);
		}

	}

}
