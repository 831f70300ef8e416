/*
 * Writes the gender chosen in the choice dialog into the delivery fragment's gender field,
 * reaching that fragment through the click listener's activity field.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.MoneyTransferChoiceDialog;

public class DeliveryGenderSelectListener implements MoneyTransferChoiceDialog.ChoiceSelectListener {
	public final GenderClickListener host;

	public DeliveryGenderSelectListener(GenderClickListener listener) {
		host = listener;
	}

	@Override
	public void onItemSelected(String selectedItem) {
		// A null or empty pick leaves the gender field unchanged.
		if (!TextUtils.isEmpty(selectedItem)) {
			// Only the text is set; focus and the other fields stay as they were.
			DeliveryMethodFragment.getGenderField(host.activity).getEditText()
					.setText(selectedItem);
		}
	}
}
