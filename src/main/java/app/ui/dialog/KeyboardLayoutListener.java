/*
 * Global-layout listener that asks ConfirmDialogFragment to resize its window on every layout pass
 * of the view tree it is registered with.
 */
package app.ui.dialog;

import android.view.ViewTreeObserver;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ConfirmDialogFragment owner;

    public KeyboardLayoutListener(ConfirmDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        ConfirmDialogFragment.resizeWindow(owner);
    }
}
