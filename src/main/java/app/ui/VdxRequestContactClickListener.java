/*
 * Click handler in a request-message step. It moves the VodiX flow to its first contact step and
 * acts only through the fragment's hosting activity.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.VodiXActivity;

public class VdxRequestContactClickListener implements View.OnClickListener {

    public final RequestMessageStepFragment fragment;

    public VdxRequestContactClickListener(RequestMessageStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The activity is read once at click time, so the null check, the type check and the cast
        // all use the same reference.
        BaseActivityWithApplication activity = fragment.mBaseActivity;
        // Does nothing when the fragment has no activity or its host is not VodiXActivity.
        if (activity != null && activity instanceof VodiXActivity)
            ((VodiXActivity) activity).startVdxContactStep1Fragment();
    }
}
