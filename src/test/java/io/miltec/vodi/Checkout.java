package io.miltec.vodi;

import android.app.Activity;
import android.widget.ListView;

import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;

import app.parcel.DataRowItem;
import app.ui.PaymentMethodFragment;
import app.ui.PaymentRedeemFragment;

/** The app's checkout, as a person goes through it: the list of ways of paying, then paying in full with points. */
public final class Checkout {

    private Checkout() {
    }

    /** On the payment screen, picks the way of paying of that group (POINT, PAYPAL_ALL, CREDIT…). */
    public static void pick(Activity activity, String group) throws InterruptedException {
        Rows.screen(activity, PaymentMethodFragment.class);
        ListView ways = (ListView) activity.findViewById(io.miltec.vodi.R.id.topup_payment_listview_payment_method_id);
        for (int i = 0; i < 100 && ways.getAdapter().getCount() < 2; i++) {
            App.idle(50);
        }
        // its rows drawn, as a tall screen shows them
        ways.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST));
        ways.layout(0, 0, 1080, ways.getMeasuredHeight());
        // a group of several ways (cards) opens on its first tap, and its first way is picked then
        for (int tap = 0; tap < 2; tap++) {
            for (int i = 0; i < ways.getAdapter().getCount(); i++) {
                Object item = ways.getAdapter().getItem(i);
                ProductDetailPaymentAmountBean way = item instanceof DataRowItem ? (ProductDetailPaymentAmountBean) ((DataRowItem) item).getData() : null;
                if (way != null && group.equals(way.getPaymentGroupType()) && (!way.isGroup || tap == 0)) {
                    ways.performItemClick(null, i, 0);
                    App.idle(300);
                    if (!way.isGroup) {
                        return;
                    }
                    break;
                }
            }
        }
        throw new AssertionError("no way of paying of " + group);
    }

    /** Pays the whole price with the account's points, from the payment screen. */
    public static void points(Activity activity) throws InterruptedException {
        pick(activity, "POINT");
        Rows.screen(activity, PaymentRedeemFragment.class);
        App.tap(activity, io.miltec.vodi.R.id.payment_full_point_submit_button_id);
        App.idle(1000);
    }
}
