/*
 * Handles a text input dialog in VotingDashboardFragment for one voting event: a positive result
 * hides the dialog and requests that event's details using the trimmed input, and a negative one
 * only hides it.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.SimpleInputDialog;

import com.valretia.zippie.entities.VotingEventObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

public class VotingCallback implements SimpleInputDialog.InputCallback {

    public final VotingDashboardFragment owner;
    public final SimpleInputDialog dialog;
    public final VotingEventObject votingEvent;

    public VotingCallback(VotingDashboardFragment owner, SimpleInputDialog dialog, VotingEventObject votingEvent) {
        this.owner = owner;
        this.dialog = dialog;
        this.votingEvent = votingEvent;
    }

    @Override
    public void onInputResult(boolean isPositiveResult, String inputText) {
        if (isPositiveResult) {
            dialog.hideFromActivity(owner.mBaseActivity);
            try {
                owner.showLoadingDialog();
                // The event id is sent as a string and spaces around the input are trimmed, so "
                // 42 " is sent as "42".
                AppRequest request2 = SdkRegistry.getInstance().getChat().getVotingEventDetail(
                        SaveData.getInstance().getAccountId(),
                        String.valueOf(votingEvent.getEventId()),
                        inputText.trim()
                );
                if (request2 != null) {
                    // Stored in the fragment's third request map; a null request is not stored.
                    VotingDashboardFragment.getRequestMapThird(owner).put(request2.id, request2);
                }
            } catch (Exception e) {
                // A failure while sending is printed and not rethrown.
                e.printStackTrace();
            }
        } else {
            dialog.hideFromActivity(owner.mBaseActivity);
        }
    }

    @Override
    public void onTapOutSide() {
        Utils.hideSoftKeyboard(owner.mBaseActivity);
    }
}
