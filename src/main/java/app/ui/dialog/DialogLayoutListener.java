/*
 * Limits the height of a PaymentMethodDialog window once its layout has been measured. If the
 * payment layout is taller than two thirds of the screen height, the window is fixed at that
 * height. Otherwise it wraps its content. The width is full in both cases. Setting suppressed
 * afterwards makes later layout passes skip the resize.
 */
package app.ui.dialog;

import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;

import com.valretia.zippie.utils.Utils;

public class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PaymentMethodDialog fragment;

    public DialogLayoutListener(PaymentMethodDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (!fragment.suppressed && fragment.getDialog() != null && fragment.getDialog().getWindow() != null
                && fragment.getActivity() != null) {

            // Division comes first. A 1000 px screen gives 1000 / 3 = 333, times 2 = 666 px, and a
            // 1920 px screen gives 1280 px.
            if (PaymentMethodDialog.getPaymentDialogLayout(fragment).getHeight() > (Utils.getScreenHeight() / 3)
                    * 2) {
                fragment.getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, (Utils.getScreenHeight() / 3)
                        * 2);
            } else {
                fragment.getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            fragment.suppressed = true;
        }

    }
}
