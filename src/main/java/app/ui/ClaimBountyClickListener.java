/*
 * Click handler that copies the email and claim code typed into a ClaimBountyFragment into a new
 * ClaimBountyResponse, stores it on the host VodiXActivity's shared object, and moves to the first
 * claim step.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.ClaimBountyResponse;

public class ClaimBountyClickListener implements
        View.OnClickListener {

    public final ClaimBountyFragment claimFragment;

    public ClaimBountyClickListener(ClaimBountyFragment cc) {
        this.claimFragment = cc;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the fragment is detached or hosted by any other activity type.
        if (claimFragment.mBaseActivity != null) {
            if (claimFragment.mBaseActivity instanceof VodiXActivity) {
                ClaimBountyResponse response = new ClaimBountyResponse();
                // Text is read at click time, so an empty field is stored as an empty string.
                response.setEmail(ClaimBountyFragment.getEmailEdit(claimFragment).getEditText().getText().toString());
                response.setClaimCode(ClaimBountyFragment.getVerifyCodeEdit(claimFragment).getEditText().getText().toString());
                ((VodiXActivity) claimFragment.mBaseActivity).getVodiXObject().setClaimBountyResponse(response);
                ((VodiXActivity) claimFragment.mBaseActivity).startVdxClaimStep1Fragment();
            }
        }
    }
}
