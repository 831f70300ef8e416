/*
 * Shows the CVV instruction dialog when the user releases a touch on the edit text's drawable,
 * reached through DrawableClickListener's onDrawableClick hook.
 */
package app.ui;

import android.view.MotionEvent;
import android.widget.EditText;

import app.ui.callback.DrawableClickListener;
import app.ui.dialog.CvvInstructionDialog;

import io.miltec.vodi.R;

public class CvvInfoTouchListener extends DrawableClickListener {

    public final PaymentSubmitFragment fragment;

    public CvvInfoTouchListener(PaymentSubmitFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public boolean onDrawableClick(MotionEvent event) {
        // Only ACTION_UP opens the dialog, so one press-and-release shows it once rather than on
        // both down and up.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                CvvInstructionDialog.newInstance(fragment.getResources().getString(R.string.cvv_code_instruction_str))
                        .showFromActivity(fragment.mBaseActivity);
                break;
            default:
                break;
        }
        // False is returned for every action, including the one that opened the dialog.
        return false;
    }
}
