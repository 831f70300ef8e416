package app.ui.dialog;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.emoji.Emoji;

public class SetEmojiTextTask implements Runnable
{
    public final TranslateResultDialog owner;
    public final String text;
    public final String expectedTag;

    public SetEmojiTextTask(TranslateResultDialog o, String t, String e)
    {
        this.owner = o;
        this.text = t;
        this.expectedTag = e;
    }

    @Override
    public void run()
    {
        // The spinner hides even when the result below is discarded.
        TranslateResultDialog.getProgressImage(this.owner).setVisibility(View.GONE);
        // Only apply the result if the source text has not changed in the meantime
        if(TranslateResultDialog.getTranslateInput(owner) != null && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(TranslateResultDialog.getSourceText(owner)) && TranslateResultDialog.getSourceText(owner).equals(expectedTag))
        {
            // Emoji are sized to 20dp and aligned to the input's current font metrics. The result
            // is parsed as HTML first.
            CharSequence spannableString = Emoji.replaceEmoji(Html.fromHtml(text), TranslateResultDialog.getTranslateInput(owner).getPaint().getFontMetricsInt(), MetricUtils.dpToPx(20), false);
            SpannableString spannable = new SpannableString(spannableString);
            TranslateResultDialog.getTranslateInput(owner).setText(spannable);
        }
    }
}
