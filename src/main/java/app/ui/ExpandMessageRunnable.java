package app.ui;

import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

public class ExpandMessageRunnable implements Runnable {
    public final PaymentSuccessFragment4 owner;
    public final View rootView;

    @Override
    public void run() {
        // Collapses the message to three lines with an ellipsis and shows the expand controls when
        // there are exactly three e-gift messages or the text has more than three lines.
        int count = PaymentSuccessFragment4.getMessageText(owner).getLineCount();
        if (
                (PaymentSuccessFragment4.getEGiftMessages(owner) != null && PaymentSuccessFragment4.getEGiftMessages(owner).size() == 3)
                        ||
                (count > 3)
        )
        {
            PaymentSuccessFragment4.getExpandToggle(owner).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_message_content_expand).setVisibility(View.VISIBLE);
            PaymentSuccessFragment4.getMessageText(owner).setMaxLines(3);
            PaymentSuccessFragment4.getMessageText(owner).setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // INVISIBLE rather than GONE keeps the toggle's space in the layout.
            PaymentSuccessFragment4.getExpandToggle(owner).setVisibility(View.INVISIBLE);
        }
    }

    public ExpandMessageRunnable(PaymentSuccessFragment4 paymentsuccessfragment, View view) {
        super();
        owner = paymentsuccessfragment;
        rootView = view;
    }
}
