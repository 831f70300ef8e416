/*
 * Click listener on the product step screen that starts the first send-wallet step fragment. It
 * does so only when the fragment's base activity is the activity type checked below; otherwise the
 * click does nothing.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.VodiXActivity;

public class VodiXWalletClickListener implements View.OnClickListener {
    public final ProductStepFragment owner;

    public VodiXWalletClickListener(ProductStepFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // instanceof is already false for null, so the null check adds no extra case.
        if (owner.mBaseActivity != null && owner.mBaseActivity instanceof VodiXActivity) {
            VodiXActivity mVodiXActivity = ((VodiXActivity) owner.mBaseActivity);
            mVodiXActivity.startVdxSendWalletStep1Fragment();
        }
    }
}
