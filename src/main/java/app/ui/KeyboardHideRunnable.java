package app.ui;

/**
 * When run, refreshes the pages of the OwnStickerMoreFragment held by the owner of its
 * ProductPaymentApiCallback.
 */
public class KeyboardHideRunnable implements Runnable {
    public final ProductPaymentApiCallback owner;

    public KeyboardHideRunnable(ProductPaymentApiCallback productPaymentApiCallback) {
        this.owner = productPaymentApiCallback;
    }

    @Override
    public void run() {
        OwnStickerMoreFragment.refreshPagesFor(this.owner.owner);
    }
}
