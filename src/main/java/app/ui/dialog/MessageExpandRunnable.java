/*
 * Run once the message text has been laid out, since getLineCount reflects the layout, it decides
 * whether a purchase history detail dialog's message needs an expand control: with exactly three
 * message items or more than three lines it shows the expand views and clamps the text to three
 * ellipsized lines.
 */
package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

public class MessageExpandRunnable implements Runnable {

    public final PurchaseHistoryDetailDialog holder;
    public final View contentView;

    public MessageExpandRunnable (PurchaseHistoryDetailDialog holder, View contentView) {
        this.holder = holder;
        this.contentView = contentView;
    }

    @Override
    public void run() {

        int maxLine = 3;
        int lines = holder.informationMessageView.getLineCount();
        if ((PurchaseHistoryDetailDialog.getMessageItems(holder) != null && PurchaseHistoryDetailDialog.getMessageItems(holder).size() == 3) || lines > 3) {
            holder.expandMessageView.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.layout_message_content_expand)
                    .setVisibility(View.VISIBLE);

            holder.informationMessageView.setMaxLines(maxLine);
            holder.informationMessageView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // INVISIBLE rather than GONE keeps the control's space in the layout.
            holder.expandMessageView.setVisibility(View.INVISIBLE);
        }
    }
}
