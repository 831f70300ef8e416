package app.ui;

import app.ui.dialog.ImageIntroDialog;

public class DismissListener2 implements ImageIntroDialog.DismissListener {

    public final EgiftMainFragment owner;
    public final ImageIntroDialog dismissCallback;

    public DismissListener2(EgiftMainFragment owner, ImageIntroDialog dismissCallback) {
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
