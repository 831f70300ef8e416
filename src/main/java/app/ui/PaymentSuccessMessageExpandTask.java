/*
 * Decides whether the success message needs an expander. With exactly three message items, or text
 * longer than three lines, it shows both expander views and clamps the text to three lines ending
 * in an ellipsis.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

public class PaymentSuccessMessageExpandTask implements Runnable {
    public final PaymentSuccessFragment fragment;
    public final View view;

    public PaymentSuccessMessageExpandTask(PaymentSuccessFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        // getLineCount reflects laid-out text, so this must run after the message view has been
        // laid out to see a real count.
        int lineCount = fragment.messageView.getLineCount();
        if ((PaymentSuccessFragment.getMessageItems(fragment) != null
                && PaymentSuccessFragment.getMessageItems(fragment).size() == 3) || lineCount > 3) {
            fragment.expandMessageView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_message_content_expand).setVisibility(View.VISIBLE);
            fragment.messageView.setMaxLines(3);
            fragment.messageView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // Hides the expander but keeps its space.
            fragment.expandMessageView.setVisibility(View.INVISIBLE);
        }
    }

}
