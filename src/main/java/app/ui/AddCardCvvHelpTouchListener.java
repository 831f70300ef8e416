/*
 * Shows the CVV instruction dialog when the drawable inside the add-card CVV field is tapped.
 */
package app.ui;

import app.ui.callback.DrawableClickListener;
import app.ui.dialog.CvvInstructionDialog;

import android.view.MotionEvent;
import android.widget.EditText;

import io.miltec.vodi.R;

/**
 * Listen the click event of CVV help button.
 */
public class AddCardCvvHelpTouchListener extends DrawableClickListener {

    public final MoneyTransferAddCardFragment fragment;

    public AddCardCvvHelpTouchListener(MoneyTransferAddCardFragment fragment, EditText editText) {
        super(editText);

        this.fragment = fragment;
    }

    @Override
    public boolean onDrawableClick(MotionEvent event) {
        // Only ACTION_UP opens the dialog, so a tap shows it once rather than on both press and
        // release.
        if (event.getAction() == MotionEvent.ACTION_UP){

            // Show instruction dialog
            CvvInstructionDialog dialog = CvvInstructionDialog.newInstance(fragment.getResources().getString(R.string.cvv_code_instruction_str));
            dialog.showFromActivity(fragment.mBaseActivity);
        }
        // Returning false leaves the event to the edit field.
        return false;
    }
}
