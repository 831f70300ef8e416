/*
 * On click, asks the host activity to start the first contact step. This happens only when the
 * fragment's activity is a VodiXActivity; otherwise the click does nothing.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.VodiXActivity;

public class VdxContactClickListener implements View.OnClickListener {

    public final AmountStepFragment fragment;

    public VdxContactClickListener(AmountStepFragment fragment){

        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {

        if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof VodiXActivity) {

            ((VodiXActivity) fragment.mBaseActivity).startVdxContactStep1Fragment();

        }

    }

}
