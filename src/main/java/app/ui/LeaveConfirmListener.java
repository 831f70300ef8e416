package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.UserPointActivity;

import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.BaseFragment;

/**
 * The "stay or leave" question of the add-card screens before they open the points screen: both
 * answers hide the dialog, and leaving then opens UserPointActivity.
 */
public class LeaveConfirmListener implements ConfirmDialog.ConfirmListener {
    public final BaseFragment fragment;
    public final ConfirmDialog dialog;

    public LeaveConfirmListener(BaseFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean stay) {
        if (fragment.getActivity() == null) {
            return;
        }
        dialog.hideFromActivity(fragment.mBaseActivity);
        if (!stay) {
            fragment.getActivity().startActivity(new Intent(fragment.getActivity(), UserPointActivity.class));
        }
    }
}
