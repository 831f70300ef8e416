/*
 * Runnable that hides the payment success fragment's loading dialog whenever it is run.
 */
package app.ui;

public class DismissLoadingRunnable implements Runnable {
    public final OrderPaymentSuccessFragment owner;

    public DismissLoadingRunnable(OrderPaymentSuccessFragment paymentSuccessFragment) {
        owner = paymentSuccessFragment;
    }

    @Override
    public void run() {
        owner.dismissLoadingDialog();
    }
}
