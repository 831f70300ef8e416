/*
 * Builds a labelled input from XML attributes by stacking four children vertically: a floating
 * label, its own MyEditText, an underline view and an error line. initView reads sizes, hints,
 * gravity, IME options, length, input type and flags, then creates the children. configEditText
 * applies those settings to whichever edit text is current, including one swapped in by
 * setEditText. This view registers itself as the edit text's watcher and fans text events out to
 * its own list of TextWatchers, guarding against re-entry. Focus changes swap between the floating
 * label and an inline hint, recolour label and underline, and notify up to two focus listeners. A
 * shown error keeps the error underline until the next text change.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.StyleableIds;

import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class CustomEditTextV2 extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Inline hint shown while unfocused, wrapped by getEditTextHint; it becomes null when the hint
     * attribute is absent.
     */
    public String mEditTextHint = "";
    public String mTextHint = "";
    public EditText mEditText;
    public VodiTextView mTextView;
    public VodiTextView mErrorTextView;
    public View mBackgroundEditText;
    public boolean mIsErrorField = false;
    public Context mContext;
    public int mGravity;
    public int mImeOptions = 0;
    public boolean mSingleLine = false;
    /**
     * Values of -1 or 0 install no length filter; only positive values do.
     */
    public int mMaxLength = -1;
    public int mInputType;
    /**
     * When true, the empty error line is INVISIBLE and keeps its space; when false, it is GONE.
     */
    public boolean mIsExistsErrorTexView = false;
    /**
     * When true, the label is GONE whatever the text or focus.
     */
    public boolean mIsHideTextView = false;
    /**
     * Only stored and returned by the code shown; nothing here reads it otherwise.
     */
    public boolean mIsOptional = false;
    /**
     * The edit text size is in pixels. The hint size is a selector read by getEditTextHint.
     * Typeface 1 picks the secondary font, and any other value picks the default font.
     */
    public int mEditTextSize, mEditTextHintSize, mEditTextTypeFace;

    /**
     * Watchers added through addTextChangedListener, null until the first add; duplicates are
     * allowed and all are called in insertion order.
     */
    public List<TextWatcher> mListeners;
    public OnFocusChangeListener mOnFocusChangeListener;
    public OnFocusChangeListenerV2 mOnFocusChangeListenerV2;
    /**
     * While false, focus changes leave the label's colour as it is.
     */
    public boolean mEnabledChangeHintColor = true;
    /**
     * Set by each text change, cleared when an error is shown.
     */
    public boolean mChangedState = false;
    /**
     * Set during the fan-out in onTextChanged and afterTextChanged; while set, all three callbacks
     * return without forwarding.
     */
    private boolean mIsForwardingTextChanged = false;

    /**
     * Hears this field's focus changes with the field itself, its text and its error text.
     */
    public interface OnFocusChangeListenerV2 {
        default void onFocusChange(View v, boolean hasFocus) {
        }

        /**
         * Called right after onFocusChange on every focus change of the edit text, with the text
         * and error text as they are at that moment.
         */
        default void onFocusChanged(boolean hasFocus, String text, String errorText) {
        }

        default void onEnterKeyPress(String text) {
        }
    }

    public interface OnCustomTextChangedListener {
        void beforeTextChanged(int id, EditText editText, CharSequence cs, int start, int count, int after);

        void onTextChanged(int id, EditText editText, CharSequence cs, int start, int before, int count);

        void afterTextChanged(int id, EditText editText, Editable e);
    }

    public CustomEditTextV2(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomEditTextV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomEditTextV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mContext = context;
        mEditTextSize = MetricUtils.dpToPx(20);
        int mediumText = MetricUtils.dpToPx(15);
        int smallText = MetricUtils.dpToPx(16);
        mEditTextHintSize = 0;
        mEditTextTypeFace = 0;
        mGravity = Gravity.START;
        mImeOptions = 0;
        mSingleLine = false;
        mInputType = 0x0;
        mIsExistsErrorTexView = false;

        if (attrs != null) {
            TypedArray typefaceAttrs = getContext().obtainStyledAttributes(attrs, StyleableIds.Styleable.CustomEditText);
            // Attribute sizes are divided by 3 before conversion, so the defaults 60, 45 and 48
            // give 20, 15 and 16, the same as the no-attribute defaults. Integer division drops
            // the remainder, so 50 becomes 16.
            mEditTextSize = MetricUtils.dpToPx(typefaceAttrs.getInteger(6, 60) / 3);
            mEditTextHintSize = typefaceAttrs.getInteger(4, 0);
            mEditTextTypeFace = typefaceAttrs.getInteger(7, 0);
            // TypedArray.getString returns null when the attribute is absent, and getEditTextHint
            // then yields an empty hint.
            mEditTextHint = typefaceAttrs.getString(5);
            mediumText = MetricUtils.dpToPx(typefaceAttrs.getInteger(12, 45) / 3);
            smallText = MetricUtils.dpToPx(typefaceAttrs.getInteger(8, 48) / 3);
            mTextHint = typefaceAttrs.getString(13);
            mImeOptions = typefaceAttrs.getInteger(3, 0);
            mGravity = typefaceAttrs.getInteger(9, 0);
            mSingleLine = typefaceAttrs.getBoolean(0, false);
            mMaxLength = typefaceAttrs.getInteger(1, -1);
            mInputType = typefaceAttrs.getInteger(2, 0);
            mIsExistsErrorTexView = typefaceAttrs.getBoolean(10, false);
            mIsOptional = typefaceAttrs.getBoolean(11, false);
            // Maps the gravity attribute: 0 to start, 1 to end and 2 to centre; any other value
            // falls back to start.
            switch (mGravity) {
                case 0x0:
                    mGravity = Gravity.START;
                    break;
                case 0x1:
                    mGravity = Gravity.END;
                    break;
                case 0x2:
                    mGravity = Gravity.CENTER;
                    break;
                default:
                    mGravity = Gravity.START;
            }
            // A RuntimeException from recycle is printed and ignored, so construction continues.
            try {
                typefaceAttrs.recycle();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        mTextView = new VodiTextView(context, FontEnum.REGULAR);
        LayoutParams textViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(textViewParam);
        // The label starts hidden and appears through focus or text changes.
        mTextView.setVisibility(INVISIBLE);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_background_Textview_none_focus_col));
        mTextView.setText(mTextHint);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumText);
        mTextView.setGravity(mGravity);

        addView(mTextView);

        // The edit text is created here rather than inflated; setEditText can later replace it at
        // the same position.
        mEditText = new MyEditText(mContext);
        configEditText();

        addView(mEditText);

        mBackgroundEditText = new View(mContext);
        LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.egift_margin_1_33_dim));
        mBackgroundEditText.setLayoutParams(viewParam);
        mBackgroundEditText.setBackgroundResource(R.color.common_background_edittext_none_focus_col);
        addView(mBackgroundEditText);

        mErrorTextView = new VodiTextView(mContext, FontEnum.REGULAR);
        LayoutParams errorTextViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mErrorTextView.setLayoutParams(errorTextViewParam);
        mErrorTextView.setGravity(mGravity);
        mErrorTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_error_textview_col));
        // An error line marked as existing reserves its space while empty; otherwise it takes no
        // space until an error is shown.
        mErrorTextView.setVisibility(mIsExistsErrorTexView ? INVISIBLE : GONE);
        mErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);

        addView(mErrorTextView);
    }

    private void configEditText() {
        LayoutParams editTextParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mEditText.setLayoutParams(editTextParam);
        // Drops the edit text's own background; the underline view stands in for it.
        mEditText.setBackgroundResource(0);
        mEditText.setHint(getEditTextHint());
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditTextSize);
        mEditText.setOnFocusChangeListener(this);
        // External watchers go into mListeners through addTextChangedListener and reach the edit
        // text only through this registration.
        mEditText.addTextChangedListener(this);
        switch (mEditTextTypeFace) {
            case 0:
                Utils.setDefaultFont(mContext, mEditText);
                break;
            case 1:
                Utils.setSecondaryFont(mContext, new View[]{mEditText});
                break;
            default:
                Utils.setDefaultFont(mContext, mEditText);
                break;
        }
        mEditText.setPadding(0, 0, 0, 0);
        mEditText.setGravity(mGravity);

        mEditText.setSingleLine(mSingleLine);
        mEditText.setImeOptions(mImeOptions);
        // Replaces any filters with a single length filter; a value of 10, for example, caps input
        // at 10 characters.
        if (mMaxLength > 0) {
            InputFilter filterMaxLenght = new InputFilter.LengthFilter(mMaxLength);
            mEditText.setFilters(new InputFilter[]{filterMaxLenght});
        }
        mEditText.setInputType(mInputType);
        mEditText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
    }

    /**
     * Builds the hint as HTML: selector 1 wraps it in one small tag, while 2 and 3 wrap it in two
     * or three small tags with a line-break tag; 0 or any other value leaves it plain. A null hint
     * yields an empty hint.
     */
    private Spanned getEditTextHint() {
        String tmp = "";
        if (mEditTextHint != null) {
            tmp = mEditTextHint;
            switch (mEditTextHintSize) {
                case 1:
                    tmp = "<small>" + mEditTextHint + "</small>";
                    break;
                case 2:
                    tmp = "<small><small><br>" + mEditTextHint + "</br></small></small>";
                    break;
                case 3:
                    tmp = "<small><small><small><br>" + mEditTextHint + "</br></small></small></small>";
                    break;
                default:
                    break;
            }
        }
        return Html.fromHtml(tmp);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(textWatcher);
    }

    public void removeTextChangedListener(TextWatcher textWatcher) {
        if (mListeners != null) {
            // Removes only the first equal entry, so a watcher added twice stays in the list once.
            int i = mListeners.indexOf(textWatcher);

            if (i >= 0) {
                mListeners.remove(i);
            }
        }
    }

    public void setFocusEditText() {
        mEditText.requestFocus();
    }

    public View getBackgroundEditText() {
        return mBackgroundEditText;
    }

    /**
     * Hides the error line in the way chosen at construction and returns the underline to the
     * colour for the current focus.
     */
    public void onNotErrorEditText() {
        mIsErrorField = false;
        mErrorTextView.setVisibility(mIsExistsErrorTexView ? INVISIBLE : GONE);
        mErrorTextView.setText("");
        if (mEditText.hasFocus()) {
            mBackgroundEditText.setBackgroundResource(R.color.signup_default_none_col);
        } else {
            mBackgroundEditText.setBackgroundResource(R.color.common_background_edittext_none_focus_col);
        }
    }

    public void onErrorEditText(String errorMetric) {
        mIsErrorField = true;
        // Cleared here so that getChangedState reports whether the text has changed since this
        // error was shown.
        mChangedState = false;
        mErrorTextView.setVisibility(VISIBLE);
        mErrorTextView.setText(errorMetric);
        mBackgroundEditText.setBackgroundResource(R.color.common_error_textview_col);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getHintTextView() {
        return mTextView;
    }

    public TextView getErrorTextView() {
        return mErrorTextView;
    }

    /**
     * A focused edit text shows no hint, so the new hint is applied now only when unfocused;
     * otherwise onFocusChange applies it when focus leaves.
     */
    public void setEditTextHint(String hint) {
        this.mEditTextHint = hint;
        if (!mEditText.hasFocus()) {
            mEditText.setHint(getEditTextHint());
        }

    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Removes the old edit text at its child index, configures the new one with the stored
     * attributes and inserts it at that index, keeping the order label, edit text, underline,
     * error. Watchers in mListeners belong to this view, so they follow the new edit text.
     */
    public void setEditText(EditText editText) {
        final int oldViewIndex = indexOfChild(mEditText);
        removeViewAt(oldViewIndex);

        this.mEditText = editText;
        configEditText();
        addView(mEditText, oldViewIndex);
    }

    /**
     * Passing true detaches this view as focus listener, so focus changes stop updating label,
     * hint and underline and stop reaching both focus listeners; false re-attaches it.
     */
    public void setOnFocusMessage(boolean isLockFocus) {
        if (isLockFocus) {
            mEditText.setOnFocusChangeListener(null);
        } else {
            mEditText.setOnFocusChangeListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The flag is only read here; onTextChanged and afterTextChanged are the ones that set it.
        if (mListeners != null && !mIsForwardingTextChanged) {
            for (TextWatcher tmp : mListeners) {
                tmp.beforeTextChanged(s, start, count, after);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Ignored like onTextChanged while forwarding, so a listener that rewrites the text does
        // not re-enter it.
        if (mIsForwardingTextChanged) {
            return;
        }
        mIsForwardingTextChanged = true;
        if (mListeners != null) {
            for (TextWatcher tmp : mListeners) {
                tmp.afterTextChanged(s);
            }
        }
        mIsForwardingTextChanged = false;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * There are two overloads: a plain OnFocusChangeListener receives the edit text as its view,
     * and the V2 listener receives this layout.
     */
    public void setOnFocusChangeListenerV2(OnFocusChangeListener onFocusChangeListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    public void setOnFocusChangeListenerV2(OnFocusChangeListenerV2 onFocusChangeListener) {
        this.mOnFocusChangeListenerV2 = onFocusChangeListener;
    }

    public void setEnabledChangeHintColor(boolean enabled) {
        this.mEnabledChangeHintColor = enabled;
    }

    public boolean getChangedState() {
        return mChangedState;
    }

    /**
     * Goes through the edit text, so the change runs onTextChanged and the fan-out just as typing
     * does.
     */
    public void setText(String text) {
        mEditText.setText(text);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == mEditText) {
            if (hasFocus) {
                // On focus, the label shows unless hidden mode is on, takes the focused colour,
                // the inline hint is cleared, and the cursor moves to the end of the text.
                if (mIsHideTextView) {
                    mTextView.setVisibility(GONE);
                } else {
                    mTextView.setVisibility(VISIBLE);
                }
                if (mEnabledChangeHintColor) {
                    mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.signup_default_none_col));
                }
                mEditText.setHint("");
                mEditText.setSelection(mEditText.getText().toString().length());
                // A shown error keeps its underline colour through focus changes, both here and in
                // the branch for focus loss.
                if (!mIsErrorField) {
                    mBackgroundEditText.setBackgroundResource(R.color.signup_default_none_col);
                }
            } else {
                // On focus loss, an empty field hides the label again, while a filled one keeps it
                // visible in the unfocused colour; the inline hint is restored either way.
                if (mEditText.getText().toString().length() == 0) {
                    if (mIsHideTextView) {
                        mTextView.setVisibility(GONE);
                    } else {
                        mTextView.setVisibility(INVISIBLE);
                    }
                } else {
                    if (mEnabledChangeHintColor) {
                        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_background_Textview_none_focus_col));
                    }
                }
                mEditText.setHint(getEditTextHint());
                if (!mIsErrorField) {
                    mBackgroundEditText.setBackgroundResource(R.color.common_background_edittext_none_focus_col);
                }
            }

            // Listeners run after the label, hint and underline are updated, so they see the final
            // state; the plain listener is called before the V2 one.
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(v, hasFocus);
            }
            if (mOnFocusChangeListenerV2 != null) {
                mOnFocusChangeListenerV2.onFocusChange(this, hasFocus);
                mOnFocusChangeListenerV2.onFocusChanged(hasFocus, mEditText.getText().toString(), mErrorTextView.getText().toString());
            }

        }
    }

    public void setHideTextView(boolean isHide) {
        this.mIsHideTextView = isHide;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mIsForwardingTextChanged) {
            return;
        }
        // Set by every text change, including setText, and cleared only by onErrorEditText.
        mChangedState = true;
        if (mIsHideTextView) {
            mTextView.setVisibility(GONE);
        } else {
            // With text, the label shows. An empty field hides the label only when unfocused,
            // because a focused empty field keeps the label shown by onFocusChange.
            if (mEditText.getText().toString().length() > 0) {
                mTextView.setVisibility(VISIBLE);
            } else if (!mEditText.hasFocus()) {
                mTextView.setVisibility(INVISIBLE);
            }
        }

        // Any text change clears a shown error before the watchers run.
        if (mIsErrorField) {
            onNotErrorEditText();
        }

        // This watcher ignores the edit text's events during the fan-out so edits made by
        // listeners do not re-enter it, and it keeps its place among the edit text's watchers.
        mIsForwardingTextChanged = true;

        if (mListeners != null) {
            for (TextWatcher tmp : mListeners) {
                tmp.onTextChanged(s, start, before, count);
            }
        }
        mIsForwardingTextChanged = false;
    }

    public int getMaxLenght() {
        // Returns the raw attribute value, which is -1 when no maximum was given.
        return mMaxLength;
    }

    public void setIsOptional(boolean isOptional) {
        this.mIsOptional = isOptional;
    }

    public boolean getIsOptional() {
        return this.mIsOptional;
    }

}
