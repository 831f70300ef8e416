package app.ui;

import app.ui.dialog.ImageIntroDialog;

public class EgiftIntroCodeDismissListener implements ImageIntroDialog.DismissListener {

    public final EgiftMainFragment owner;
    public final ImageIntroDialog dismissCallback;

    public EgiftIntroCodeDismissListener(EgiftMainFragment owner, ImageIntroDialog dismissCallback) {
        this.owner = owner;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onDismiss() {
        // The dialog is hidden only while the fragment has a host activity; otherwise it is left
        // as is.
        if (owner.mBaseActivity != null) {
            dismissCallback.hideFromActivity(owner.mBaseActivity);
        }
    }
}
