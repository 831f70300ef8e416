/*
 * Decides whether the notice message in PaymentNoticeDialog needs collapsing. When the dialog
 * holds exactly three messages, or the text view already spans more than three lines, it shows the
 * expand control and its layout. It then clamps the text to three lines ending in an ellipsis.
 */
package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

/**
 * Collapses the message text to three lines and shows the expand control
 * when the message is longer than that.
 */
class ExpandLinesRunnable implements Runnable {
    private final PaymentNoticeDialog parent;
    private final View rootView;

    ExpandLinesRunnable(PaymentNoticeDialog parent, View root) {
        this.parent = parent;
        rootView = root;
    }

    @Override
    public void run() {
        int lineCount = parent.messageText.getLineCount();
        if ((PaymentNoticeDialog.getMessages(parent) != null && PaymentNoticeDialog.getMessages(parent).size() == 3) || lineCount > 3) {
            parent.expandMessageText.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_message_content_expand).setVisibility(View.VISIBLE);
            parent.messageText.setMaxLines(3);
            parent.messageText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // INVISIBLE rather than GONE keeps the space of the expand control in the layout.
            parent.expandMessageText.setVisibility(View.INVISIBLE);
        }
    }
}
