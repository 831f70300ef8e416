/*
 * Handles a choice in the VdxDashboardFragment's bottom sheet. Position 0 opens the send-wallet
 * flow; any other position marks the VodiX object as a send and opens the contact flow. Both steps
 * run only when the host activity is a VodiXActivity, and the sheet is hidden in every case.
 */
package app.ui;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.VodiXActivity;

import app.ui.dialog.BottomSheetDialog;

public class PickerItemClickListener implements BottomSheetDialog.ItemClickListener {

	public final VdxDashboardFragment fragment;
	public final BottomSheetDialog dialog;

	public PickerItemClickListener(VdxDashboardFragment fragment, BottomSheetDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(int position) {
		if (position == 0) {
			BaseActivityWithApplication mBaseActivity = fragment.mBaseActivity;
			if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
				((VodiXActivity) mBaseActivity).startVdxSendWalletStep1Fragment();
			}
		} else {
			BaseActivityWithApplication mBaseActivity = fragment.mBaseActivity;
			if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
				((VodiXActivity) mBaseActivity).getVodiXObject().setSend(true);
				((VodiXActivity) fragment.mBaseActivity).startVdxContactStep1Fragment();
			}
		}
		// The sheet is hidden even when the host is not a VodiXActivity and no flow started.
		dialog.hideFromActivity(fragment.mBaseActivity);
	}
}
