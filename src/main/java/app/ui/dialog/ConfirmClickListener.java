/*
 * Click handler for the confirm button of CustomAlertDialog: it calls the dialog's optional
 * onClickYes listener first, then hides the dialog from its activity.
 */
package app.ui.dialog;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class ConfirmClickListener implements View.OnClickListener {
    public final CustomAlertDialog dialog;

    public ConfirmClickListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.getListener() != null) {
            dialog.getListener().onClickYes();
        }
        dialog.hideFromActivity((BaseActivityWithApplication) dialog.getActivity());
    }
}
