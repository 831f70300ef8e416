/*
 * Handles the choice made in the request success dialog. When the base activity is the X activity,
 * it first returns to the dashboard. If chat was chosen, it then opens the detail of the stored
 * object's contact. This happens only when that contact exists and has a positive id.
 */
package app.ui;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.VodiXObject;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.RequestSuccessDialog;

public class VodiXDialogCallback implements RequestSuccessDialog.RequestSuccessListener {
    public final VodiXObject vodiXObject;
    public final RequestMessageStepFragment owner;

    public VodiXDialogCallback(RequestMessageStepFragment owner, VodiXObject vodiXObject) {
        this.owner = owner;
        this.vodiXObject = vodiXObject;
    }

    @Override
    public void onChatChoice(final boolean isChat) {
        // The dashboard is started whether or not chat was chosen.
        if (owner.mBaseActivity instanceof VodiXActivity) {
            ((VodiXActivity) owner.mBaseActivity).startDashboardFragment();
        }

        if (isChat) {
            final ContactObject contactObject = vodiXObject.getContactObject();
            // An id of 0 or less counts as no contact, so nothing further opens.
            if (contactObject != null && contactObject.getId() > 0) {
                Utils.openContactDetail(owner.mBaseActivity, contactObject);
            }
        }
    }
}
