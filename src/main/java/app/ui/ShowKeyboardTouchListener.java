/*
 * Touch listener that, on finger down, focuses the host's promo code field after a 500 ms delay.
 * It returns false, so the touch still reaches the view's normal handling.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class ShowKeyboardTouchListener implements View.OnTouchListener {
    public final PaymentMethodFragment host;

    public ShowKeyboardTouchListener(PaymentMethodFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Utils.focusEditTextDelayed(host.getActivity(), PaymentMethodFragment.getPromoEditText(host).getEditText(), 500);
        }
        return false;
    }
}
