/*
 * Reacts to the firstId notification when it carries a non-empty message string. When the
 * dashboard is active it asks for a top-up dialog at once; otherwise it keeps the message as
 * pending, but only if it contains the TOPUP_MYPHONE type code. Other ids, missing arguments and
 * non-string arguments are ignored.
 */
package app.ui;

import app.notify.NotificationCenter2;

import app.util.FragmentUtils;

import android.text.TextUtils;

import com.valretia.zippie.enums.ProductType;

public class PaymentNotificationObserver implements NotificationCenter2.Observer {
    public final TopUpDashboardFragment screen;

    public PaymentNotificationObserver(TopUpDashboardFragment screen) {
        this.screen = screen;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter2.firstId) {
            if (args != null && args.length > 0) {
                if (args[0] instanceof String) {
                    String message = (String) args[0];
                    if (!TextUtils.isEmpty(message)) {
                        if (FragmentUtils.isFragmentActive(screen)) {
                            TopUpDashboardFragment.requestTopupDialog(screen, message);
                        } else {
                            if (message.contains(ProductType.TOPUP_MYPHONE.getTypeCode())) {
                                TopUpDashboardFragment.setPendingMessage(screen, message);
                            }
                        }
                    }
                }
            }
        }
    }
}
