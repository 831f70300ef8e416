package app.ui;

import android.view.View;

import com.valretia.zippie.activities.EGiftActivity;

/**
 * Forwards a tap on the confirm-payment footer to the right footer action of the hosting activity,
 * but only when that host is an EGiftActivity; with any other host the tap is ignored.
 */
public class ConfirmPaymentFooterClickListener implements View.OnClickListener {
    public final ConfirmPaymentFragment fragment;

    public ConfirmPaymentFooterClickListener(ConfirmPaymentFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof EGiftActivity) {
            ((EGiftActivity) fragment.mBaseActivity).onActionFooterRight();
        }
    }
}
