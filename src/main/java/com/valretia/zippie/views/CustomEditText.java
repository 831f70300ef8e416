/*
 * Builds a labelled text-field group in a LinearLayout from four children added in order: a label,
 * a caller-supplied edit text, a thin underline view and an error line. The constructors add only
 * the label. addNewEditText supplies the edit text and creates the underline and error line.
 * updateView registers this view as the edit text's watcher, so both must run before any text,
 * focus or error call. Text changes show the label when the field has text, clear a shown error
 * and are forwarded with this view's id to one OnCustomTextChangedListener. The underline colour
 * follows focus, but the error colour wins while an error is set.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class CustomEditText<T extends EditText> extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

    public T mEditText;
    public VodiTextView mTextView;
    public VodiTextView mErrorTextView;
    public View mBackgroundEditText;
    public OnCustomTextChangedListener mOnCustomTextChangedListener;
    /**
     * True from onErrorEditText until the next onNotErrorEditText; while true, focus changes leave
     * the underline in its error colour.
     */
    public boolean mIsErrorField = false;
    public Context mContext;
    /**
     * Set only around the listener call in onTextChanged; while it is set, all three watcher
     * callbacks skip forwarding.
     */
    private boolean mInCustomTextChanged = false;
    /**
     * Character ranges covering the printable ASCII characters that are neither letters, digits
     * nor space; used only when addNewEditText is asked for the regex filter.
     */
    public final String SPECIAL_CHARACTER_REGEX = "[!-/:-@\\[-`{-~]";

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mInCustomTextChanged) {
            return;
        }
        // Any text change clears a shown error before the listener runs.
        if (mIsErrorField) {
            onNotErrorEditText();
        }
        // When empty the label becomes INVISIBLE rather than GONE, so its line keeps its height
        // and the field does not jump when the label reappears.
        if (s.toString().length() > 0) {
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(INVISIBLE);
        }
        // This watcher ignores its callbacks while the callback runs, so edits the callback makes to
        // mEditText do not re-enter it. Its place among the edit text's watchers is kept.
        mInCustomTextChanged = true;
        if (mOnCustomTextChangedListener != null) {
            mOnCustomTextChangedListener.onTextChanged(getId(), mEditText, s, start, before, count);
        }
        mInCustomTextChanged = false;
    }

    public CustomEditText(Context context) {
        super(context);
        initiView(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initiView(context);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initiView(context);
    }

    /**
     * Only the label is created here; mEditText, the underline and the error line stay null until
     * addNewEditText runs.
     */
    private void initiView(Context context) {
        mContext = context;
        mTextView = new VodiTextView(context, FontEnum.REGULAR);
        LayoutParams textViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(textViewParam);
        mTextView.setVisibility(INVISIBLE);
        mTextView.clearFocus();
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.signup_default_none_col));

        addView(mTextView);
    }

    public void addNewEditText(T item) {
        addNewEditText(item, false);
    }

    public void addNewEditText(T item, boolean isRegex) {
        this.mEditText = item;
        LayoutParams editTextParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mEditText.setLayoutParams(editTextParam);
        // Padding is in raw pixels, 10 above and 10 below.
        mEditText.setPadding(0, 10, 0, 10);
        mEditText.clearFocus();
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Drops the edit text's own background; the separate underline view added below stands in
        // for it.
        mEditText.setBackgroundResource(0);
        mEditText.setOnFocusChangeListener(this);
        if (isRegex) {
            InputFilter filter = new SpecialCharacterInputFilter(SPECIAL_CHARACTER_REGEX);
            // Replaces every filter the edit text already had with this single one.
            mEditText.setFilters(new InputFilter[]{filter});
        }
        addView(mEditText);

        mBackgroundEditText = new View(mContext);
        LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.egift_margin_1_33_dim));
        mBackgroundEditText.setLayoutParams(viewParam);
        mBackgroundEditText.setBackgroundResource(R.color.common_background_edittext_none_focus_col);
        addView(mBackgroundEditText);

        mErrorTextView = new VodiTextView(mContext);
        LayoutParams errorTextViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mErrorTextView.setLayoutParams(errorTextViewParam);
        mErrorTextView.setGravity(Gravity.START);
        mErrorTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_error_textview_col));
        // Starts GONE, but onNotErrorEditText sets INVISIBLE, so once an error has been shown and
        // cleared the error line keeps its space.
        mErrorTextView.setVisibility(GONE);
        mErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(16));

        addView(mErrorTextView);
    }

    public View getBackgroundEditText() {
        return this.mBackgroundEditText;
    }

    public void onNotErrorEditText() {
        mIsErrorField = false;
        mErrorTextView.setVisibility(INVISIBLE);
        mErrorTextView.setText("");
        // The underline returns to the focused or unfocused colour according to current focus, as
        // onFocusChange would have set it.
        if (mEditText.hasFocus()) {
            mBackgroundEditText.setBackgroundResource(R.color.signup_default_none_col);
        } else {
            mBackgroundEditText.setBackgroundResource(R.color.common_background_edittext_none_focus_col);
        }
    }

    public void onErrorEditText(String errorMetric) {
        mIsErrorField = true;
        mErrorTextView.setVisibility(VISIBLE);
        mErrorTextView.setText(errorMetric);
        mBackgroundEditText.setBackgroundResource(R.color.common_error_textview_col);
    }

    public void updateView(Context context, String title, String label, int inputType) {
        mTextView.setText(title);
        mEditText.setHint(label);
        mEditText.setInputType(inputType);
        // Each updateView call adds this view as a watcher again, so two calls make every change
        // run these callbacks twice.
        mEditText.addTextChangedListener(this);
        Utils.setDefaultFont(context, mEditText);
    }

    public void updateView(Context context, String title, String label) {
        mTextView.setText(title);
        mEditText.setHint(label);
        mEditText.addTextChangedListener(this);
        // Unlike the overload with an input type, this one applies the default font to the label
        // as well as the edit text.
        Utils.setDefaultFont(context, mTextView, mEditText);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getErrorTextView() {
        return this.mErrorTextView;
    }

    public T getEditTextCurrent() {
        return mEditText;
    }

    public void setOnCustomTextChangedListener(OnCustomTextChangedListener onCustomTextChangedListener) {
        this.mOnCustomTextChangedListener = onCustomTextChangedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Forwards only when a listener is set and no onTextChanged forwarding is under way.
        if (mOnCustomTextChangedListener != null && !mInCustomTextChanged) {
            mOnCustomTextChangedListener.beforeTextChanged(getId(), mEditText, s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mOnCustomTextChangedListener != null && !mInCustomTextChanged) {
            mOnCustomTextChangedListener.afterTextChanged(getId(), mEditText, s);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Ignores focus of any other view and, while in error, leaves the error underline as it
        // is.
        if (v == mEditText && !mIsErrorField) {
            if (hasFocus) {
                mBackgroundEditText.setBackgroundResource(R.color.signup_default_none_col);
            } else {
                mBackgroundEditText.setBackgroundResource(R.color.common_background_edittext_none_focus_col);
            }
        }
    }

    public TextView getTextViewCurrent() {
        return mTextView;
    }

    public interface OnCustomTextChangedListener {
        void beforeTextChanged(int id, EditText editText, CharSequence cs, int start, int count, int after);

        void onTextChanged(int id, EditText editText, CharSequence cs, int start, int before, int count);

        void afterTextChanged(int id, EditText editText, Editable e);
    }

}
