/*
 * Pairs a label text view with an EditText of type T supplied later, and relays text events to one
 * OnCustomTextChangedListener together with this container's id. The constructors add only the
 * label; addNewEditText adds the input below it. The callbacks fire only once this view is
 * registered as a TextWatcher, which addNewEditText does not do. The label is shown while the text
 * is non-empty and hidden, keeping its space, when it is empty.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomEditTextView<T extends EditText> extends LinearLayout implements TextWatcher {

    public T mEditText;
    public VodiTextView mTextView;
    public OnCustomTextChangedListener mOnCustomTextChangedListener;
    /**
     * Re-entrancy guard, set only while onTextChanged calls the listener.
     */
    private boolean mDispatchingTextChange;

    public T getEditTextCurrent() {
        return mEditText;
    }

    public TextView getTextViewCurrent() {
        return mTextView;
    }

    public CustomEditTextView(Context context) {
        super(context);
        initiView(context);
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initiView(context);
    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initiView(context);
    }

    private void initiView(Context context) {
        mTextView = new VodiTextView(context);
        LayoutParams layParams1 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(layParams1);
        // Padding is in raw pixels, not dp, so the 10 px left inset looks smaller on denser
        // screens.
        mTextView.setPadding(10, 0, 0, 0);
        mTextView.setVisibility(INVISIBLE);
        mTextView.clearFocus();
        addView(mTextView);
    }

    /**
     * Styles the given EditText to full width with the same 10 px inset as the label and a Done
     * keyboard action, then appends it under the label.
     */
    public void addNewEditText(T editText) {
        mEditText = editText;

        LayoutParams layParams1 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mEditText.setLayoutParams(layParams1);
        mEditText.setPadding(10, 0, 0, 0);
        mEditText.clearFocus();
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addView(mEditText);

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mOnCustomTextChangedListener != null && !mDispatchingTextChange) {
            // Passes this container's id rather than the EditText's, so one listener can tell
            // several containers apart.
            mOnCustomTextChangedListener.afterTextChanged(this.getId(), mEditText, s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mOnCustomTextChangedListener != null && !mDispatchingTextChange) {
            mOnCustomTextChangedListener.beforeTextChanged(this.getId(), mEditText, s, start, count, after);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Events raised while the listener runs are dropped entirely, including the label update.
        if (mDispatchingTextChange) {
            return;
        }
        // Visibility follows the CharSequence passed in, so the label appears after the first
        // character and hides again, keeping its space, once the field is emptied.
        if (s.toString().length() > 0) {
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(INVISIBLE);
        }

        // Flagged while the listener runs, so text changes it makes do not re-enter this method.
        mDispatchingTextChange = true;
        if (mOnCustomTextChangedListener != null) {
            mOnCustomTextChangedListener.onTextChanged(this.getId(), mEditText, s, start, before, count);
        }

        mDispatchingTextChange = false;
    }

    public void setOnCustomTextChangedListener(OnCustomTextChangedListener onCustomTextChangedListener) {
        mOnCustomTextChangedListener = onCustomTextChangedListener;
    }

    public interface OnCustomTextChangedListener {
        void afterTextChanged(int idEditTextView, EditText editText, Editable s);

        void beforeTextChanged(int idEditTextView, EditText editText, CharSequence s, int start,
                int count, int after);

        void onTextChanged(int idEditTextView, EditText editText, CharSequence s, int start, int before,
                int count);
    }
}
