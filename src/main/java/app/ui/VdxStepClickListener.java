/*
 * Click handler that moves the request flow to its second step through the fragment's host
 * activity; nothing happens if that activity is null or not a VodiXActivity.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.VodiXActivity;

public class VdxStepClickListener implements View.OnClickListener {
    public final RequestMessageStepFragment fragment;

    public VdxStepClickListener(RequestMessageStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseActivityWithApplication activity = fragment.mBaseActivity;
        if ((activity != null) && (activity instanceof VodiXActivity)) {
            ((VodiXActivity) activity).startVdxRequestStep2Fragment();
        }
    }
}
