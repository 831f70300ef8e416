package app.ui;

import app.ui.dialog.ImageIntroDialog;

public class DialogDismissListener3 implements ImageIntroDialog.DismissListener {
    public final SelectPhoneFragment contactFragment;
    public final ImageIntroDialog dialog;

    public DialogDismissListener3(
            SelectPhoneFragment contactFragment,
            ImageIntroDialog dialog
    ) {
        this.contactFragment = contactFragment;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        // mBaseActivity is null once the fragment is detached, so the dialog is hidden only while
        // attached.
        if (contactFragment.mBaseActivity != null) {
            dialog.hideFromActivity(contactFragment.mBaseActivity);
        }
    }
}
