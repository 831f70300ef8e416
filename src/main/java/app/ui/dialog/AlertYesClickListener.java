/*
 * Handles a tap on the message dialog's yes button: it tells the dialog's listener, if one is set,
 * and then hides the dialog from its hosting activity.
 */
package app.ui.dialog;

import android.view.View;

import com.valretia.zippie.activities.BaseZippieStatusActivity;

public class AlertYesClickListener implements View.OnClickListener {
    public final MessageDialog owner;

    public AlertYesClickListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (MessageDialog.getListener(owner) != null)
            MessageDialog.getListener(owner).onClickYes();
        // Runs whether or not a listener is set; the cast requires the dialog's activity to be a
        // BaseZippieStatusActivity.
        owner.hideFrom((BaseZippieStatusActivity) owner.getActivity());
    }
}
