package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

/**
 * Hides the soft keyboard on every touch event, including down, move and up, and returns false so
 * the touched view still handles the event.
 */
public class TapDismissListener implements View.OnTouchListener {
    public final MoneyTransferSelectPaymentFragment owner;

    public TapDismissListener(MoneyTransferSelectPaymentFragment moneyTransferSelectPaymentFragment) {
        this.owner = moneyTransferSelectPaymentFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Utils.hideSoftKeyboard(this.owner.mBaseActivity);
        return false;
    }
}
