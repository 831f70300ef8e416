/*
 * Dialog callback for a PaymentRedeemFragment. A button tap fills the input for the stored index,
 * and a dismiss in redeem mode 2 runs the Utils view animation on the point field.
 */
package app.ui;

import app.ui.dialog.MessageListDialogFragment;

import com.valretia.zippie.utils.Utils;

public class DialogIndexCallback implements MessageListDialogFragment.ButtonListener {

	public final PaymentRedeemFragment fragment;
	public final int index;
	public final MessageListDialogFragment dialog;

	public DialogIndexCallback(PaymentRedeemFragment fragment, int index,
	                           MessageListDialogFragment dialog) {
		this.fragment = fragment;
		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick() {
		// Fills the input for index and makes the point field focusable, then dismisses the
		// dialog.
		PaymentRedeemFragment.invokeFillInputForMode(fragment, index);
		PaymentRedeemFragment.getPointEditText(fragment).setFocusable(true);

		dialog.dismiss();
	}

	@Override
	public void onDialogDismiss() {
		// The activity check keeps the animation from running once the fragment is detached.
		if (fragment.getActivity() != null && PaymentRedeemFragment
				.getRedeemMode(fragment) == 2) {
			Utils.startViewAnimation(fragment.getActivity(), PaymentRedeemFragment
					.getPointEditText(fragment), 250);
		}
	}
}
