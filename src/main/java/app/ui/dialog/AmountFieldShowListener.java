/*
 * Shows the soft keyboard for the dialog's current edit text when the dialog appears, passing 300
 * to Utils.showKeyboard. It does so only while the dialog fragment still has an activity and is
 * resumed.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import com.valretia.zippie.utils.Utils;

public class AmountFieldShowListener implements DialogInterface.OnShowListener {
    private final CustomEditTextDialog dialog;

    public AmountFieldShowListener(CustomEditTextDialog customEditTextDialog) {
        this.dialog = customEditTextDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (dialog.getActivity() != null && dialog.isResumed()) {
            Utils.showKeyboard(dialog.getActivity(), CustomEditTextDialog.getEditText(dialog).getEditTextCurrent(), 300);
        }
    }
}
