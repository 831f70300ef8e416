/*
 * Touch handler set on the payment dialog window's root view. Each touch that reaches it notifies
 * the optional listener, and returning false leaves the event unconsumed.
 */
package app.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

public class OutsideTouchListener implements View.OnTouchListener {
    public final PaymentMethodDialog dialog;

    public OutsideTouchListener(PaymentMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (dialog.getListener() != null) {
            dialog.getListener().onTouchOutside();
        }
        return false;
    }
}
