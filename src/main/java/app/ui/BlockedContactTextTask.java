/*
 * Builds the text shown for a blocked contact: the contact's ellipsized name in orange and bold,
 * then a space and the localized blocked notice. The result is set on the given view, and because
 * this is a Runnable it can be posted and run later.
 */
package app.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.valretia.zippie.views.TrimmedTextView;

import io.miltec.vodi.R;

public class BlockedContactTextTask implements Runnable {
    public final SelectContactFragment owner;
    public final String text;
    public final TrimmedTextView view;

    public BlockedContactTextTask(SelectContactFragment owner, String str, TrimmedTextView textView) {
        this.owner = owner;
        this.text = str;
        this.view = textView;
    }

    @Override
    public void run() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(this.owner.toEllipsizedText(this.text));
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffef6c00")), 0, sb.length(), 0);
        // Style 1 is bold. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the space and notice appended
        // after the name are not made bold.
        sb.setSpan(new StyleSpan(1), 0, sb.length(), 33);
        sb.append(" ");
        sb.append(this.owner.getResources().getString(R.string.contact_detail_is_blocked_str));
        this.view.setText(sb);
    }
}
