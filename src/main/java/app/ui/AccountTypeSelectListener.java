package app.ui;

import android.text.TextUtils;

import app.ui.dialog.PaymentSettingDialog2;

public class AccountTypeSelectListener implements PaymentSettingDialog2.PaymentSelectListener {
	public final GenderClickListener host;

	public AccountTypeSelectListener(GenderClickListener listener) {
		host = listener;
	}

	@Override
	public void onItemSelected(String selectedItem) {
		// A null or empty pick leaves the gender field unchanged.
		if (!TextUtils.isEmpty(selectedItem)) {
			DeliveryMethodFragment.getGenderField(host.activity).getEditText()
					.setText(selectedItem);
		}
	}
}
