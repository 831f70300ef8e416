/*
 * Answers the remove-phone confirmation dialog: either choice hides the dialog from the adapter's
 * activity, and a confirm also passes the phone at the row's current position to the adapter's
 * phoneSelectListener.
 */
package app.ui.adapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import app.ui.dialog.ConfirmDialog;

public class PhoneConfirmListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;

    public PhoneConfirmListener(RemovePhoneClickListener owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final RemovePhoneClickListener owner;

    @Override
    public void onClickConfirmDialogListener(boolean confirm) {
        if (confirm) {
            dialog.hideFromActivity((BaseActivityWithApplication) RegisteredPhoneAdapter.getContext(owner.adapter));
            // Position is read when the answer arrives; if the row is no longer bound it is
            // negative and nothing is reported.
            int position = owner.holder.getAdapterPosition();
            if (position >= 0)
                owner.adapter.phoneSelectListener.onPhoneRemoveConfirmed(RegisteredPhoneAdapter.getPhones(owner.adapter).get(position).getPhone());
        } else {
            dialog.hideFromActivity((BaseActivityWithApplication) RegisteredPhoneAdapter.getContext(owner.adapter));
        }
    }
}
