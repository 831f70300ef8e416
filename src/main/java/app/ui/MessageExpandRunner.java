package app.ui;

import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

public class MessageExpandRunner implements Runnable {
    
    public final PaymentSuccessFragment3 owner;
    public final View view;
    
    public MessageExpandRunner(PaymentSuccessFragment3 owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    
    @Override
    public void run() {
        // The view must already be laid out, since getLineCount returns 0 before layout.
        int mlc = PaymentSuccessFragment3.getMessageView(owner).getLineCount();
        // Collapses when there are exactly three delivered messages or more than three lines:
        // shows the expand control and caps the text at 3 lines with an end ellipsis.
        final boolean isMoreThanThreeLines = (PaymentSuccessFragment3.getDeliverMessages(owner) != null &&
                PaymentSuccessFragment3.getDeliverMessages(owner).size() == 3) || (mlc > 3);
        
        if (isMoreThanThreeLines) {
            PaymentSuccessFragment3.getSecondaryTextView(owner).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_message_content_expand).setVisibility(View.VISIBLE);
            PaymentSuccessFragment3.getMessageTextHolder(owner).setMaxLines(3);
            PaymentSuccessFragment3.getMessageTextRef(owner).setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // INVISIBLE rather than GONE, so the space is kept.
            PaymentSuccessFragment3.getSecondaryTextRef(owner).setVisibility(View.INVISIBLE);
        }
    }
}
