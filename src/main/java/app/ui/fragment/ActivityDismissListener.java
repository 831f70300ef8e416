/*
 * Dismiss callback for an intro dialog shown by the top-up amount fragment: once the dialog
 * reports it was dismissed, it is hidden from the fragment's base activity.
 */
package app.ui.fragment;

import app.ui.dialog.ImageIntroDialog;

// Hides the intro dialog from the activity once it is dismissed
public class ActivityDismissListener implements ImageIntroDialog.DismissListener {
    public final TopUpAmountFragment plan;
    public final ImageIntroDialog dialog;

    public ActivityDismissListener(TopUpAmountFragment topUpAmountFragment, ImageIntroDialog imageIntroDialog) {
        this.plan = topUpAmountFragment;
        this.dialog = imageIntroDialog;
    }

    @Override
    public void onDismiss() {
        // Skipped when the fragment's base activity is null, so nothing is hidden then.
        if (plan.mBaseActivity != null) {
            dialog.hideFromActivity(plan.mBaseActivity);
        }
    }
}
