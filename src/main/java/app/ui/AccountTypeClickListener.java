package app.ui;

import android.view.View;

import com.valretia.zippie.utils.Utils;

import app.ui.dialog.MoneyTransferChoiceDialog;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class AccountTypeClickListener implements View.OnClickListener {
	public final DeliveryMethodFragment fragment;

	public AccountTypeClickListener(final DeliveryMethodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final String accountType = DeliveryMethodFragment.getMoneyTransferActivity(fragment).getResources()
												   .getString(R.string.account_type_str);
		
		// The dialog gets its own copy of the account types, titled with the account type string.
		// The choice comes back through DeliveryGenderSelectListener.
		final MoneyTransferChoiceDialog dialog = MoneyTransferChoiceDialog
													 .newInstance(new ArrayList<>(Utils.getMoneyTransferAccountTypes(fragment.mBaseActivity)),
															 accountType);
		dialog.setListener(new DeliveryAccountTypeSelectListener(this));
		dialog.showFromActivity(fragment.mBaseActivity);
	}
}
