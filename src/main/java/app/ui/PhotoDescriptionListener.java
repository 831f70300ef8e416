/*
 * Handles the photo description input dialog. On confirm, it writes the text into the currently
 * selected chosen photo and refreshes the description view. Both confirm and cancel hide the
 * dialog, and a tap outside only hides the keyboard.
 */
package app.ui;

import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.InputDialog;

public class PhotoDescriptionListener implements InputDialog.InputListener {
    public final MessagePhotosPreviewFragmentV2 fragment;
    public final InputDialog dialog;

    public PhotoDescriptionListener(MessagePhotosPreviewFragmentV2 fragment, InputDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(boolean isConfirmed, String inputText) {
        if (isConfirmed) {
            // getCurrentSelectedPos must be a valid index into mCurrentChosenPhotos.
            fragment.mCurrentChosenPhotos.get(fragment.getCurrentSelectedPos()).imageDescription = inputText;
            fragment.updateDescriptionView();
            dialog.hideFromActivity(fragment.mBaseActivity);
        } else {
            dialog.hideFromActivity(fragment.mBaseActivity);
        }
    }

    @Override
    public void onTapOutSide() {
        Utils.hideKeyboard(fragment.mBaseActivity);
    }
}
