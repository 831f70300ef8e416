/*
 * Check-change listener for the home-delivery option on the delivery method screen. Checking it
 * unchecks the other two options and shows the account info block. It hides the holder, number and
 * type fields and makes them optional, relabels the block to ask for a delivery address and
 * requests the extra fields for home delivery.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.valretia.zippie.enums.MoneyTransferDeliveryMethod;

import io.miltec.vodi.R;

public class DeliveryMethodCheckListener implements CompoundButton.OnCheckedChangeListener {

	public final DeliveryMethodFragment owner;
	
	public DeliveryMethodCheckListener(DeliveryMethodFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		
		// The home-delivery box takes whatever state arrived, including an uncheck; nothing else
		// changes when it is unchecked.
		DeliveryMethodFragment.getHomeDeliveryCheckBox(owner).setChecked(isChecked);
		
		if (isChecked) {
			DeliveryMethodFragment.getAccountCreditCheckBox(owner).setChecked(false);
			DeliveryMethodFragment.getCashPickupCheckBox(owner).setChecked(false);
			
			// Visibility is set only when it differs, so a repeated check does not reapply the
			// same state.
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
			
			DeliveryMethodFragment.getAccountHolderField(owner).setIsOptional(true);
			DeliveryMethodFragment.getAccountNumberField(owner).setIsOptional(true);
			DeliveryMethodFragment.getAccountTypeField(owner).setIsOptional(true);
			
			DeliveryMethodFragment.getAccountLabel(owner).setText(owner.getResources().getString(R.string.enter_your_delivery_address_str));
			
			DeliveryMethodFragment.requestAdditionalFields(owner, MoneyTransferDeliveryMethod.HOME_DELIVERY);
			
			// refresh checkBoxes
			DeliveryMethodFragment.getAccountCreditCheckBox(owner).setEnabled(true);
			DeliveryMethodFragment.getCashPickupCheckBox(owner).setEnabled(true);
			// Home delivery is disabled while checked so it cannot be tapped off; the other two
			// boxes stay enabled for switching.
			DeliveryMethodFragment.getHomeDeliveryCheckBox(owner).setEnabled(false);
		}

	}

}
