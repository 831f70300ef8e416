/*
 * Touch listener that hides the soft keyboard on every touch. It returns false, so the touched
 * view still gets the event.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class SendAmountHideKeyboardTouchListener implements View.OnTouchListener {
    public final SendAmountFragment fragment;

    public SendAmountHideKeyboardTouchListener(SendAmountFragment sendAmountFragment) {
        this.fragment = sendAmountFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Utils.hideSoftKeyboard(this.fragment.mBaseActivity);
        return false;
    }
}
