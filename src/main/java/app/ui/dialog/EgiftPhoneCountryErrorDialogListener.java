package app.ui.dialog;

import com.valretia.zippie.utils.Utils;

public class EgiftPhoneCountryErrorDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {

	public final EgiftPhoneNumberDialog screen;
	public final HtmlConfirmDialog dialog;

	public EgiftPhoneCountryErrorDialogListener(EgiftPhoneNumberDialog screen, HtmlConfirmDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void onDialogDismiss() {

	}

	@Override
	public void onClickConfirmDialogListener() {
		// On confirm, the dialog is hidden from the host activity and the phone field regains
		// focus after 100 ms.
		dialog.hideFromActivity(EgiftPhoneNumberDialog.getHostActivity(screen));
		Utils.focusEditTextDelayed(EgiftPhoneNumberDialog.getHostActivity(screen),
				EgiftPhoneNumberDialog.getPhoneInput(screen).getPhoneEditText(), 100);
	}
}
