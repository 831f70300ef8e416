/*
 * Decides whether the fail notice message needs an expand control. It does so when the fragment
 * holds exactly three messages or the text view reports more than three lines. In that case it
 * shows the expand views and clamps the text to three ellipsized lines. getLineCount only reflects
 * real lines once the view is laid out.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

public class MessageExpandRunnable implements Runnable
{
    private final PaymentFailNoticeFragment owner;
    private final View rootView;

    public MessageExpandRunnable(PaymentFailNoticeFragment owner, View rootView)
    {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void run()
    {
        int lines = owner.messageView.getLineCount();
        if ((PaymentFailNoticeFragment.getMessages(owner) != null && PaymentFailNoticeFragment.getMessages(owner).size() == 3) || lines > 3)
        {
            owner.expandMessageView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_message_content_expand).setVisibility(View.VISIBLE);
            owner.messageView.setMaxLines(3);
            owner.messageView.setEllipsize(TextUtils.TruncateAt.END);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            owner.expandMessageView.setVisibility(View.INVISIBLE);
        }
    }
}
