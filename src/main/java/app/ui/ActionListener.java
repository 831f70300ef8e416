/*
 * Acts as a confirm-dialog dismiss listener that holds a ContactRemoveListener; dismissing the
 * dialog runs no code.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

public class ActionListener implements ConfirmDialog.DismissListener {

    public ActionListener(ContactRemoveListener contactRemoveListener) {
        this.owner = contactRemoveListener;
    }

    public final ContactRemoveListener owner;

    @Override
    public void onDismiss() {

    }
}
