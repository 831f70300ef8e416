/*
 * On a press (ACTION_DOWN) opens a choice dialog listing the money-transfer account types, titled
 * from a string resource, with a TextSelectionListener built around this listener to handle the
 * pick.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

import app.ui.dialog.MoneyTransferChoiceDialog;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class AccountTypeTouchListener implements View.OnTouchListener {
	public final AddBankAccountFragment host;

	public AccountTypeTouchListener(AddBankAccountFragment fragment) {
		host = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			String titleHeader = AddBankAccountFragment.getMoneyTransferActivity(host).getResources()
					.getString(R.string.account_type_str);
			final MoneyTransferChoiceDialog settingDialog = MoneyTransferChoiceDialog.newInstance(
					new ArrayList<String>(Utils.getMoneyTransferAccountTypes(host.mBaseActivity)), titleHeader);
			settingDialog.setListener(new TextSelectionListener(this));
			settingDialog.showFromActivity(host.mBaseActivity);
		}
		// Returning false leaves the event unconsumed, so the view still gets its normal touch
		// handling.
		return false;
	}
}
