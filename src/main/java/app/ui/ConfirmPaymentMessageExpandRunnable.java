package app.ui;

import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

/**
 * Decides whether the confirm-payment message gets an expand control, using the message view's
 * current line count and the number of attached media items.
 */
public class ConfirmPaymentMessageExpandRunnable implements Runnable {
    
    public final ConfirmPaymentFragment owner;
    public final View view;
    
    public ConfirmPaymentMessageExpandRunnable(ConfirmPaymentFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        int countLine = ConfirmPaymentFragment.getMessageText(owner).getLineCount();
        // Exactly three media items or more than three lines shows the expand control and its
        // layout and cuts the text to three lines ending in an ellipsis. For example, five lines
        // with no media qualifies, while three lines with two media items takes the else branch.
        if ((ConfirmPaymentFragment.getMediaList(owner) != null && ConfirmPaymentFragment.getMediaList(owner).size() == 3) || countLine > 3) {
            ConfirmPaymentFragment.getExpandMessageText(owner).setVisibility(View.VISIBLE);
            view
                    .findViewById(R.id.layout_message_content_expand)
                    .setVisibility(View.VISIBLE);
            ConfirmPaymentFragment.getMessageText(owner).setMaxLines(3);
            ConfirmPaymentFragment.getMessageText(owner).setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // INVISIBLE keeps the expand control's space in the layout, unlike GONE.
            ConfirmPaymentFragment.getExpandMessageText(owner).setVisibility(View.INVISIBLE);
        }
    }

}
