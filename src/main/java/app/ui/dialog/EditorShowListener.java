/*
 * When the InputDialog's window appears, focuses its current edit text after a delay value of 500,
 * but only while the dialog is still attached to an activity and resumed.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import com.valretia.zippie.utils.Utils;

public class EditorShowListener implements DialogInterface.OnShowListener {
    public final InputDialog dialog;

    public EditorShowListener(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    public void onShow(DialogInterface dialogInterface) {
        if (this.dialog.getActivity() != null && this.dialog.isResumed()) {
            Utils.focusEditTextDelayed(this.dialog.getActivity(), InputDialog.getInputView(this.dialog).getEditTextCurrent(), 500);
        }
    }
}
