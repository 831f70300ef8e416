/*
 * Handles the answer from the points confirm dialog on the payment detail page. Either answer
 * hides the dialog; only the negative answer also tracks the coins button and the reward-point
 * page, then opens the user points activity.
 */
package app.ui;

import android.content.Intent;

import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.MixPanelUtil;

public class PointsConfirmDialogListener implements ConfirmDialog.ConfirmListener {

    public final PaymentDetailFragment fragment;
    public final ConfirmDialog dialog;

    public PointsConfirmDialogListener(PaymentDetailFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isConfirm) {
        // Both branches need the fragment still attached because they use its activity; when it is
        // detached nothing happens, and the dialog is not hidden either.
        if (isConfirm) {
            if (fragment.getActivity() != null) {
                dialog.hideFromActivity(fragment.mBaseActivity);
            }
        } else {
            if (fragment.getActivity() != null) {
                dialog.hideFromActivity(fragment.mBaseActivity);
                MixPanelUtil.trackVCoinsButton(fragment.getActivity());
                PaymentDetailFragment.trackRewardPoint(fragment,PageType.Z_POINTS);
                Intent intent = new Intent(fragment.getActivity(), UserPointActivity.class);
                fragment.getActivity().startActivity(intent);
            }
        }

    }
}
