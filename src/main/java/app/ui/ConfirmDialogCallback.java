/*
 * Handles the two outcomes of an HTML confirm dialog over the document-photo screen: dismissal
 * just hides it, while confirmation, when the network is available, clears the stored profile
 * response, shows a loading dialog and requests the account's money-transfer profile, recording
 * the request by its id.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.HtmlConfirmDialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

public class ConfirmDialogCallback implements HtmlConfirmDialog.ConfirmDialogListener {
	public final TakeDocumentPhotoFragment host;
	public final HtmlConfirmDialog dialog;

	public ConfirmDialogCallback(TakeDocumentPhotoFragment fragment, HtmlConfirmDialog dialog) {
		host = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onDialogDismiss() {
		dialog.hideFromActivity(host.mBaseActivity);
	}

	@Override
	public void onClickConfirmDialogListener() {
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			TakeDocumentPhotoFragment.getMoneyTransferActivity(host).setMoneyTransferUserProfileInfoResponse(null);
			host.showLoadingDialog();
			AppRequest appRequest = SdkRegistry.getInstance().getChat()
					.getUserProfileMoneyTransfer(SaveData.getInstance().getAccountId());
			// Only a non-null request is recorded in the host's request map.
			if (appRequest != null) {
				TakeDocumentPhotoFragment.getRequestMap(host).put(appRequest.id, appRequest);
			}
		} else {
			Utils.showNoConnectionWarning(host.mBaseActivity);
		}
		// The dialog is hidden in both branches, including when offline.
		dialog.hideFromActivity(host.mBaseActivity);
	}
}
