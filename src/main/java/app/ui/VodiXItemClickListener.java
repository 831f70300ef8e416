/*
 * Acts on a bottom sheet choice in the dashboard. Position 0 opens the request-another screen; any
 * other position clears the VodiX object's send flag and opens contact step one. The dialog is
 * hidden after either branch.
 */
package app.ui;

import app.ui.dialog.BottomSheetDialog;

import com.valretia.zippie.activities.VodiXActivity;

public class VodiXItemClickListener implements BottomSheetDialog.ItemClickListener {
    public final VdxDashboardFragment fragment;
    public final BottomSheetDialog dialog;


    public VodiXItemClickListener(VdxDashboardFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof VodiXActivity) {
                ((VodiXActivity) (fragment.mBaseActivity)).startVdxRequestAnotherFragment();
            }
        } else {
            // Both branches act only when the base activity is a VodiXActivity; otherwise the
            // click just hides the dialog.
            if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof VodiXActivity) {
                ((VodiXActivity) (fragment.mBaseActivity)).getVodiXObject().setSend(false);
                ((VodiXActivity) (fragment.mBaseActivity)).startVdxContactStep1Fragment();
            }
        }

        dialog.hideFromActivity(fragment.mBaseActivity);
    }
}
