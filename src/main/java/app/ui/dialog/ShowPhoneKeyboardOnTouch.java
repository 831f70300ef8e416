/*
 * Touch listener that, on each finger-down, asks Utils to focus the EgiftPhoneNumberDialog's phone
 * field after 500 ms.
 */
package app.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class ShowPhoneKeyboardOnTouch implements View.OnTouchListener {
    public final EgiftPhoneNumberDialog parent;

    public ShowPhoneKeyboardOnTouch(EgiftPhoneNumberDialog egiftPhoneNumberDialog) {
        parent = egiftPhoneNumberDialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Utils.focusEditTextDelayed(EgiftPhoneNumberDialog.getHostActivity(parent), EgiftPhoneNumberDialog.getPhoneInput(parent).getPhoneEditText(), 500);
        }
        // Returning false lets the view still handle the touch itself.
        return false;
    }
}
