/*
 * Decides whether the payment success screen shows its message collapsed with an expand toggle,
 * judging by the eGift message count and the line count the message view reports.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

public class ExpandMessageRunnable implements Runnable {
    public final OrderPaymentSuccessFragment owner;
    public final View rootView;

    @Override
    public void run() {
        int count = OrderPaymentSuccessFragment.getMessageText(owner).getLineCount();
        // Collapses when there are exactly three eGift messages or the text spans more than three
        // lines; for example, five lines are clipped to three with a trailing ellipsis and the
        // expand area is shown. Otherwise the toggle is hidden but still keeps its space.
        if (
                (OrderPaymentSuccessFragment.getEGiftMessages(owner) != null && OrderPaymentSuccessFragment.getEGiftMessages(owner).size() == 3)
                        ||
                (count > 3)
        )
        {
            OrderPaymentSuccessFragment.getExpandToggle(owner).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_message_content_expand).setVisibility(View.VISIBLE);
            OrderPaymentSuccessFragment.getMessageText(owner).setMaxLines(3);
            OrderPaymentSuccessFragment.getMessageText(owner).setEllipsize(TextUtils.TruncateAt.END);
        } else {
            OrderPaymentSuccessFragment.getExpandToggle(owner).setVisibility(View.INVISIBLE);
        }
    }

    public ExpandMessageRunnable(OrderPaymentSuccessFragment paymentsuccessfragment, View view) {
        super();
        owner = paymentsuccessfragment;
        rootView = view;
    }
}
