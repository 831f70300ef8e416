/*
 * After the message view has laid out its text, decides whether the payment-success message needs
 * an expand control. If so, it shows the secondary text and the expand layout and clips the
 * message to three lines ending in an ellipsis. Otherwise it makes the secondary text invisible.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

public class MessageExpandRunner implements Runnable {
    
    public final PaymentSuccessNoticeFragment owner;
    public final View view;
    
    public MessageExpandRunner(PaymentSuccessNoticeFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    
    @Override
    public void run() {
        // getLineCount is only meaningful once the text has been laid out, so this runs from a
        // Runnable rather than at setup time.
        int mlc = PaymentSuccessNoticeFragment.getMessageView(owner).getLineCount();
        // The message counts as long either when there are exactly three delivery messages or when
        // the text spans four or more lines, for example a count of 4 with no delivery messages.
        final boolean isMoreThanThreeLines = (PaymentSuccessNoticeFragment.getDeliverMessages(owner) != null &&
                PaymentSuccessNoticeFragment.getDeliverMessages(owner).size() == 3) || (mlc > 3);
        
        if (isMoreThanThreeLines) {
            PaymentSuccessNoticeFragment.getSecondaryTextView(owner).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_message_content_expand).setVisibility(View.VISIBLE);
            PaymentSuccessNoticeFragment.getMessageTextHolder(owner).setMaxLines(3);
            PaymentSuccessNoticeFragment.getMessageTextRef(owner).setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // INVISIBLE, unlike GONE, keeps the view's space in the layout.
            PaymentSuccessNoticeFragment.getSecondaryTextRef(owner).setVisibility(View.INVISIBLE);
        }
    }
}
