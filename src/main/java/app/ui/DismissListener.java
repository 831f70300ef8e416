package app.ui;

import app.ui.dialog.ImageIntroDialog;

/**
 * Hides an image intro dialog when it reports dismissal, using the brand fragment's base activity;
 * when that activity is null, the dialog is left untouched.
 */
public class DismissListener implements ImageIntroDialog.DismissListener {

    public final EGiftBrandFragment fragment;
    public final ImageIntroDialog imageIntroDialog;

    public DismissListener(EGiftBrandFragment fragment, ImageIntroDialog imageIntroDialog) {
        this.fragment = fragment;
        this.imageIntroDialog = imageIntroDialog;
    }

    @Override
    public void onDismiss() {
        if (fragment.mBaseActivity != null) {
            imageIntroDialog.hideFromActivity(fragment.mBaseActivity);
        }
    }
}
