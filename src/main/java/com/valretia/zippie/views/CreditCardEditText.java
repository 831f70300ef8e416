/*
 * Card-number input field that, while change tracking is on, regroups the typed digits into
 * space-separated blocks as the user types and adjusts the text size by length. It remembers the
 * last TextWatcher added, so onTextChanged can detach it around its own setText and attach it
 * again afterwards. Each tap moves the cursor to the end of the text.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class CreditCardEditText extends VodiEditText implements View.OnClickListener {

    /**
     * Input of this length or shorter is returned by formatForViewing with its whitespace removed
     * and no grouping.
     */
    public static final int CC_LEN_FOR_TYPE = 4;
    /**
     * Only the most recently added watcher is kept, so only that one is detached while the text is
     * reformatted.
     */
    public TextWatcher textWatcher;
    /**
     * Grouping and text-size updates in onTextChanged run only when this is true.
     */
    public boolean mIsTextChanged;

    public CreditCardEditText(Context context) {
        super(context);
        init();
    }

    public CreditCardEditText(Context context, boolean isTextChanged) {
        super(context);
        setIsTextChanged(isTextChanged);
        init();
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreditCardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static String cleanNumber(String number) {
        // Removing all whitespace, including spaces added by earlier formatting, lets already
        // grouped text be regrouped from scratch.
        return number.replaceAll("\\s", "");
    }

    public static String formatForViewing(String number) {
        String cleanString = cleanNumber(number);
        final int len = cleanString.length();
        if (len <= CC_LEN_FOR_TYPE) return cleanString;

        ArrayList<String> delimeterList = new ArrayList<>();
        // The first group is four digits, the next six are four each and the last is one, so at
        // most 29 digits survive and anything longer is dropped.
        int[] mDividerPositions = {0, 0, 0, 0, 0, 0, 0};

        delimeterList.add(" ");
        mDividerPositions[0] = 4;

        delimeterList.add(" ");
        mDividerPositions[1] = 4;

        delimeterList.add(" ");
        mDividerPositions[2] = 4;

        delimeterList.add(" ");
        mDividerPositions[3] = 4;

        delimeterList.add(" ");
        mDividerPositions[4] = 4;

        delimeterList.add(" ");
        mDividerPositions[5] = 4;

        delimeterList.add(" ");
        mDividerPositions[6] = 1;

        // Each group ends at the previous end plus its size, clamped to the length
        String first4 = cleanString.substring(0, 4);
        // Each end is clamped to the length. For "1234567890" (length 10) the ends are 8, 10, 10
        // and so on, which gives the groups "1234", "5678", "90" and then empty ones.
        int secondEnd = (mDividerPositions[0] + 4 > len) ? len : mDividerPositions[0] + 4;
        String second4 = cleanString.substring(4, secondEnd);
        int thirdEnd = (mDividerPositions[1] + secondEnd > len) ? len : mDividerPositions[1] + secondEnd;
        String third4 = cleanString.substring(secondEnd, thirdEnd);
        int fourthEnd = (mDividerPositions[2] + thirdEnd > len) ? len : mDividerPositions[2] + thirdEnd;
        String fourth4 = cleanString.substring(thirdEnd, fourthEnd);
        int fifthEnd = (mDividerPositions[3] + fourthEnd > len) ? len : mDividerPositions[3] + fourthEnd;
        String fifth4 = cleanString.substring(fourthEnd, fifthEnd);
        int sixthEnd = (mDividerPositions[4] + fifthEnd > len) ? len : mDividerPositions[4] + fifthEnd;
        String sixth4 = cleanString.substring(fifthEnd, sixthEnd);
        int seventhEnd = (mDividerPositions[5] + sixthEnd > len) ? len : mDividerPositions[5] + sixthEnd;
        String seventh4 = cleanString.substring(sixthEnd, seventhEnd);
        String eighth4 = cleanString.substring(seventhEnd, (mDividerPositions[6] + seventhEnd <= len) ? mDividerPositions[6] + seventhEnd : len);

        // Empty trailing groups leave runs of spaces at the end, and trim removes them, so
        // "1234567890" becomes "1234 5678 90".
        return String.format("%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s", first4, delimeterList.get(0), second4, delimeterList.get(1), third4, delimeterList.get(2), fourth4, delimeterList.get(3), fifth4, delimeterList.get(4), sixth4, delimeterList.get(5), seventh4, delimeterList.get(6), eighth4).trim();
    }

    public void init() {
        setOnClickListener(this);
    }

    @Override
    public void addTextChangedListener(TextWatcher textWatcher) {
        super.addTextChangedListener(textWatcher);
        this.textWatcher = textWatcher;
    }

    /**
     * Sets whether the text contained by the EditText has been changed
     *
     * @param isChanged boolean indicates text changed status
     **/
    public void setIsTextChanged(boolean isChanged) {
        mIsTextChanged = isChanged;
    }

    /**
     * Gets whether the text contained by the EditText has been changed
     *
     * @return boolean indicating the edit text has been changed
     **/
    public boolean getIsTextChanged() {
        return mIsTextChanged;
    }


    @Override
    public void onClick(View view) {
        // Tapping always puts the caret after the last character, so the user cannot click to
        // place it inside the number.
        setSelection(getText().toString().length());
    }

    /**
     * Show clean text as card type user types
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String numberString = s.toString();
        if (mIsTextChanged) {
            //We remove the listener temporarily to not fall into an infinite loop
            if (numberString.length() >= CC_LEN_FOR_TYPE) {
                String finalNumberString = formatForViewing(numberString);
                //This code-block is responsible for not repeating the same worker action if the user hasn't changed something worthy of this operation
                if (!numberString.equalsIgnoreCase(finalNumberString)) {
                    if (textWatcher != null) {
                        // Detaching the watcher keeps it from seeing this programmatic replacement
                        // as user input.
                        removeTextChangedListener(textWatcher);
                    }
                    setText(finalNumberString);
                    setSelection(getText().length());
                    if (textWatcher != null) {
                        addTextChangedListener(textWatcher);
                    }
                }
            }
            //Update the text size (smaller as the user types)
            if (s.length() != 0 && s.length() <= 19) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(32));
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(20));
            }
        }
    }

}
