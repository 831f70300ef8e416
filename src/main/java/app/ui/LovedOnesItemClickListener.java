/*
 * Opens the follow-up dialog for one loved one's options sheet: the tapped position picks either a
 * name input prefilled with the loved one's current name or a removal confirmation. The new dialog
 * gets a listener that holds this object, and through it the fragment and the loved one.
 */
package app.ui;

import com.valretia.zippie.entities.LovedOnesObject;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomDialog;
import app.ui.dialog.InputDialog;
import io.miltec.vodi.R;

/**
 * The options of one loved one on the recharge notification screen, in the order the fragment
 * lists them: 0 renames it (ContactAddListener sends the new name), 1 removes it once confirmed
 * (CancelRequestConfirmListener).
 */
public class LovedOnesItemClickListener implements CustomDialog.ItemClickListener {
    public final RechargeNotificationFragment fragment;
    public final LovedOnesObject lovedOne;

    public LovedOnesItemClickListener(RechargeNotificationFragment fragment, LovedOnesObject lovedOne) {
        this.fragment = fragment;
        this.lovedOne = lovedOne;
    }

    @Override
    public void onClickItemListView(Object item, int position) {
        // Only positions 0 and 1 are handled; a tap on any other position opens nothing.
        if (position == 0) {
            InputDialog dialog = InputDialog.newInstance(fragment.getString(R.string.recharge_my_mobile_change_name_str),
                    lovedOne.getDestName(), false, fragment.getString(R.string.common_cancel_str), fragment.getString(R.string.common_ok_str));
            // The listener is set before the dialog is shown, so the first answer already reaches
            // it.
            dialog.setListener(new ContactAddListener(this, dialog));
            dialog.showFromActivity(fragment.mBaseActivity);
        } else if (position == 1) {
            // The confirmation puts ok before cancel, while the name input above passes cancel
            // first.
            ConfirmDialog dialog = ConfirmDialog.newInstance(fragment.getString(R.string.common_confirmation_str),
                    fragment.getString(R.string.recharge_my_mobile_remove_loved_ones_str), false,
                    fragment.getString(R.string.common_ok_str), fragment.getString(R.string.common_cancel_str));
            dialog.setListener(new CancelRequestConfirmListener(this, dialog));
            dialog.showFromActivity(fragment.mBaseActivity);
        }
    }
}
