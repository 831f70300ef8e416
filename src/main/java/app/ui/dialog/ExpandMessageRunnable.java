/*
 * Decides whether the payment message needs an expand control. If the owner holds exactly three
 * messages or the text wraps past three lines, it clamps the text to three lines with a trailing
 * ellipsis and shows the expand views; otherwise it hides the expand control.
 */
package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

public class ExpandMessageRunnable implements Runnable {

  public final PaymentDetailDialog owner;
  public final View view;

  public ExpandMessageRunnable(final PaymentDetailDialog owner, final View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void run() {
    // getLineCount is 0 until the TextView has a layout, so wrapping is only seen once the view is
    // laid out.
    final int lineCount = owner.messageView.getLineCount();
    if ((PaymentDetailDialog.getMessages(owner) != null
        && PaymentDetailDialog.getMessages(owner).size() == 3)
        || lineCount > 3) {
      owner.expandMessageView.setVisibility(View.VISIBLE);
      view.findViewById(R.id.layout_message_content_expand)
          .setVisibility(View.VISIBLE);
      owner.messageView.setMaxLines(3);
      owner.messageView.setEllipsize(TextUtils.TruncateAt.END);
    } else {
      // INVISIBLE keeps the control's space in the layout, unlike GONE.
      owner.expandMessageView.setVisibility(View.INVISIBLE);
    }
  }
}
