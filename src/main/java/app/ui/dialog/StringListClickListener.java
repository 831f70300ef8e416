/*
 * Click callback for SelectPhoneDialog that passes the phone number at the clicked position to the
 * dialog's phoneSelectedListener, if one is set, and then hides the dialog when its activity is a
 * BaseActivityWithApplication.
 */
package app.ui.dialog;

import app.ui.adapter.EGiftPhoneAdapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class StringListClickListener implements EGiftPhoneAdapter.OnPhoneSelectedListener {
    public final SelectPhoneDialog dialog;

    public StringListClickListener(SelectPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        if (dialog.phoneSelectedListener != null) {
            dialog.phoneSelectedListener.onPhoneSelected(dialog.phoneNumbers.get(position));
        }
        if (dialog.getActivity() != null && dialog.getActivity() instanceof BaseActivityWithApplication) {
            dialog.hideFromActivity((BaseActivityWithApplication) dialog.getActivity());
        }
    }
}
