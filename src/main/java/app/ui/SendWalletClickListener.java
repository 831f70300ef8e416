/*
 * Opens the second send-wallet step, but only when the owner's host activity is a VodiXActivity;
 * otherwise the click does nothing.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.VodiXActivity;

public class SendWalletClickListener implements View.OnClickListener
{
    public final VdxSendFragment owner;

    public SendWalletClickListener(VdxSendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.mBaseActivity != null && owner.mBaseActivity instanceof VodiXActivity)
        {
            ((VodiXActivity)owner.mBaseActivity).startVdxSendWalletStep2Fragment();
        }
    }
}
