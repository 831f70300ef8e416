/*
 * Click handler that opens the first wallet step of the send flow. It does this only when the
 * owner's activity is a VodiXActivity; otherwise the click does nothing.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.VodiXActivity;

public class WalletStepClickListener implements View.OnClickListener {
    public final VdxSendFragment owner;

    public WalletStepClickListener(VdxSendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.mBaseActivity != null && owner.mBaseActivity instanceof VodiXActivity) {
            ((VodiXActivity) owner.mBaseActivity).startVdxSendWalletStep1Fragment();
        }
    }
}
