/*
 * Builds the blocked-contact notice for a MessageDetailFragment and puts it on the given text
 * view: the ellipsized name, coloured and bold, then a space and the localized blocked string. As
 * a Runnable it does this work only when run, keeping the fragment, name and view until then.
 */
package app.ui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.valretia.zippie.views.TrimmedTextView;

import io.miltec.vodi.R;

public class BlockedContactRunnable implements Runnable {

    public final TrimmedTextView textView;
    public final String name;
    public final MessageDetailFragment fragment;

    public BlockedContactRunnable(MessageDetailFragment messageDetailFragment, String name, TrimmedTextView textView) {
        fragment = messageDetailFragment;
        this.name = name;
        this.textView = textView;
    }

    @Override
    public void run() {
        SpannableStringBuilder contactName = new SpannableStringBuilder();
        // The spans below use the ellipsized text's length, not the name's, so they start at index
        // 0 and end exactly where the appended display text ends.
        String display = fragment.ellipsize(name);
        contactName.append(display);

        // set mau cho ten
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#ffef6c00"));
        // set character style
        contactName.setSpan(fcsRed, 0, display.length(), 0);
        // bolden
        StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
        // With SPAN_EXCLUSIVE_EXCLUSIVE the bold span does not grow over text appended at its end,
        // so the space and message that follow stay in normal weight.
        contactName.setSpan(bss, 0, display.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactName.append(" ");

        String msg = fragment.mBaseActivity.getResources().getString(R.string.contact_detail_is_blocked_str);
        contactName.append(msg);
        textView.setText(contactName);
    }
}
