/*
 * Collapses the payment detail's information message to three ellipsized lines and reveals the
 * expand control, or hides that control for short messages. The line count is only known once the
 * TextView has a layout; before that getLineCount returns 0, so the collapse happens only if the
 * message list has exactly three entries.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.miltec.vodi.R;

/**
* Computes the message line count and, for long messages, limits the text to three
* lines and shows the expand control.
*/
public class MessageExpandTask implements Runnable {
    public final PaymentHistoryDetailFragment holder;
    public final View rootView;

    public MessageExpandTask(PaymentHistoryDetailFragment holder, View itemView) {
    this.holder = holder;
    this.rootView = itemView;
    }

    @Override
    public void run() {
    TextView informationMessageView = holder.informationMessageView;

    int lines = informationMessageView.getLineCount();

    // Either test alone collapses the text. For example, 2 rendered lines with 3 message items
    // collapses, and 5 lines collapses whatever the items are. A null item list leaves the line
    // count as the only test.
    if ( (PaymentHistoryDetailFragment.getMessageItems(holder)!= null && PaymentHistoryDetailFragment.getMessageItems(holder).size() == 3) || lines > 3) {
    holder.expandMessageView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.layout_message_content_expand).setVisibility(View.VISIBLE);
        informationMessageView.setMaxLines(3);
        informationMessageView.setEllipsize(TextUtils.TruncateAt.END);
    } else {
    // INVISIBLE keeps the control's space in the layout. The expand container shown in the other
    // branch is not hidden here.
    holder.expandMessageView.setVisibility(View.INVISIBLE);
    }
    }
}
