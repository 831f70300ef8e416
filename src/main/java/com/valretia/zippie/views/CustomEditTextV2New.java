/*
 * Builds a vertical form field from children added in this order: a label text view, the input
 * EditText, a 1 px underline and an error text view. Sizes, hint, gravity, IME options, length
 * limit and input type come from styled attributes when the view is inflated with attributes, or
 * from fixed defaults otherwise. The view registers itself as the EditText's focus listener and
 * text watcher, so focus and text events drive label visibility, hint swapping and underline
 * colour and thickness, and text events are then forwarded to watchers added through this view's
 * addTextChangedListener. onErrorEditText and onNotErrorEditText toggle an error state that any
 * text change clears.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.StyleableIds;

import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class CustomEditTextV2New extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

    public EditText mEditText;
    public Context mContext;
    public VodiTextView mTextView;
    public VodiTextView mErrorTextView;
    /**
     * Watchers registered through this view's own addTextChangedListener; created lazily, so null
     * until the first one is added, which is why every dispatch loop checks for null.
     */
    public List<TextWatcher> mListeners;
    /**
     * Holds a Gravity constant after initView maps the attribute value; the same gravity is
     * applied to the label, the EditText and the error text.
     */
    public int mGravity;
    public OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Text sizes in these fields are in pixels and are applied with COMPLEX_UNIT_PX.
     */
    public int mEditTextSize = 0;
    /**
     * Set by onErrorEditText and cleared by onNotErrorEditText; while set, focus changes keep the
     * error-coloured underline.
     */
    public boolean mIsErrorField = false;
    public String mEditTextHint = "";
    public String mTextHint = "";
    /**
     * Chooses how many <small> levels getEditTextHint wraps around the hint; 0 or any value other
     * than 1 to 3 leaves the hint plain.
     */
    public int mEditTextHintSize = 0;
    public View mBackgroundEditText;
    public int mImeOptions = 0;
    public boolean mSingleLine = false;
    /**
     * -1, or any value up to 0, means no length filter is installed.
     */
    public int mMaxLength = -1;
    public boolean mIsExistsErrorTexView = false;
    public int mInputType;
    /**
     * initView reads this from the constructor, before any setter can run, so there it is always
     * false and the underline is always created; setIsNotLine afterwards only affects the colour
     * check on focus gain.
     */
    public boolean mIsNotLine;
    public boolean mIsHideTextView = false;
    public boolean mIsOptional = false;
    /**
     * Re-entrancy guard, set by onTextChanged while it forwards to mListeners and checked by all
     * three TextWatcher callbacks.
     */
    private boolean mIsForwardingTextChanged = false;

    public CustomEditTextV2New(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomEditTextV2New(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomEditTextV2New(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Applies shared styling to mEditText; called from initView and again from setEditText for a
     * replacement view. Registering this view as both focus listener and text watcher is what
     * drives every label and underline update.
     */
    private void configEditText() {
        LayoutParams layParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mEditText.setLayoutParams(layParams);
        // Resource id 0 clears the platform background, leaving the separate underline view as the
        // only border.
        mEditText.setBackgroundResource(0);
        mEditText.setHint(getEditTextHint());
        // mEditTextSize is already in pixels, converted from dp in initView.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditTextSize);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);
        Utils.setupViews(mContext, new View[]{mEditText});
        mEditText.setPadding((int) mContext.getResources().getDimension(R.dimen.egift_margin_10_dim), 0, (int) mContext.getResources().getDimension(R.dimen.egift_margin_10_dim), 0);
        mEditText.setGravity(mGravity);
        mEditText.setSingleLine(mSingleLine);
        mEditText.setImeOptions(mImeOptions);
        // Only a positive limit installs a filter; setFilters replaces any filters already on the
        // EditText.
        if (mMaxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        // 0 means no input type was configured, so the EditText keeps its default.
        if (mInputType != 0) {
            mEditText.setInputType(mInputType);
        }
        mEditText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
    }

    /**
     * Returns the hint as styled HTML. With mEditTextHintSize 2 and hint "Name", the source
     * becomes "<small><small><br>Name</br></small></small>", which Html.fromHtml renders two size
     * steps smaller after a line break. A null hint yields an empty Spanned.
     */
    private Spanned getEditTextHint() {
        String mEditTextHintTemp = "";
        if(mEditTextHint != null) {
            mEditTextHintTemp = mEditTextHint;
            switch (mEditTextHintSize) {
                case 1:
                    mEditTextHintTemp = "<small>" + mEditTextHint + "</small>";
                    break;
                case 2:
                    mEditTextHintTemp = "<small><small><br>" + mEditTextHint
                        + "</br></small></small>";
                    break;
                case 3:
                    mEditTextHintTemp = "<small><small><small><br>" + mEditTextHint
                        + "</br></small></small></small>";
                    break;
            }
        }

        return Html.fromHtml(mEditTextHintTemp);
    }

    /**
     * Reads configuration first, then creates the children in display order. Attribute sizes are
     * integer-divided by 3 before dp conversion, so the default 54 gives 18 dp and 34 gives 11 dp
     * (11.33 truncated), close to the 11.3 dp used when there are no attributes.
     */
    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        int hintEditTextSize;
        int errorTextSize;
        if (attrs != null) {
            // Attributes are read by raw index into the CustomEditText styleable array, so each
            // index must match that array's order.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.Styleable.CustomEditText);
            mEditTextSize = MetricUtils.dpToPx(typedArray.getInteger(6, 54) / 3);
            mEditTextHintSize = typedArray.getInteger(4, 0);
            mEditTextHint = typedArray.getString(5);
            hintEditTextSize = MetricUtils.dpToPx(typedArray.getInteger(12, 34) / 3);
            errorTextSize = MetricUtils.dpToPx(typedArray.getInteger(8, 34) / 3);
            mTextHint = typedArray.getString(13);
            mImeOptions = typedArray.getInteger(3, 0);
            mGravity = typedArray.getInteger(9, 0);
            mSingleLine = typedArray.getBoolean(0, false);
            mMaxLength = typedArray.getInteger(1, -1);
            mInputType = typedArray.getInteger(2, 0);
            mIsExistsErrorTexView = typedArray.getBoolean(10, false);
            mIsOptional = typedArray.getBoolean(11, false);

            // Maps the attribute's 0, 1 and 2 to START, END and CENTER; any other value falls back
            // to START.
            switch (mGravity) {
                case 0:
                    mGravity = Gravity.START;
                    break;
                case 1:
                    mGravity = Gravity.END;
                    break;
                case 2:
                    mGravity = Gravity.CENTER;
                    break;
                default:
                    mGravity = Gravity.START;
                    break;
            }
            // A failure while recycling is caught and printed so construction continues.
            try {
                typedArray.recycle();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            mEditTextSize = MetricUtils.dpToPx(18);
            mEditTextHintSize = 0;
            hintEditTextSize = MetricUtils.dpFToPx(11.3f);
            errorTextSize = MetricUtils.dpFToPx(11.3f);
            mGravity = Gravity.START;
            mImeOptions = 0;
            mSingleLine = false;
            mInputType = 0;
            mIsExistsErrorTexView = false;
        }

        // The label starts INVISIBLE rather than GONE, so its space is reserved and the field does
        // not shift when it appears.
        mTextView = new VodiTextView(mContext, FontEnum.REGULAR);
        LayoutParams layParams1 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(layParams1);
        mTextView.setVisibility(INVISIBLE);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_background_Textview_none_focus_col));
        mTextView.setText(mTextHint);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintEditTextSize);
        mTextView.setGravity(mGravity);
        mTextView.setPadding((int) mContext.getResources().getDimension(R.dimen.egift_margin_10_dim), 0, (int) mContext.getResources().getDimension(R.dimen.egift_margin_10_dim), 0);
        Utils.setupTextViews(mContext, mTextView);
        addView(mTextView);

        // configEditText reads mEditTextSize, mGravity and the other fields set above, so it has
        // to run after the attribute block.
        mEditText = new MyEditText(mContext);
        configEditText();

        addView(mEditText);

        if (!mIsNotLine) {
            mBackgroundEditText = new View(mContext);
            LayoutParams layParams2 = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    MetricUtils.dpFToPx(1));
            mBackgroundEditText.setLayoutParams(layParams2);
            mBackgroundEditText.setBackgroundResource(R.color.common_line_setting_col);
            addView(mBackgroundEditText);
        }
        mErrorTextView = new VodiTextView(mContext, FontEnum.REGULAR);
        LayoutParams layParams3 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mErrorTextView.setLayoutParams(layParams3);
        mErrorTextView.setGravity(mGravity);
        mErrorTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_error_textview_col));
        // When the attribute reserves an error row, the hidden error text is INVISIBLE so its
        // space stays; otherwise it is GONE and showing an error makes the view taller.
        mErrorTextView.setVisibility(mIsExistsErrorTexView ? INVISIBLE : GONE);
        mErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTextSize);
        mErrorTextView.setPadding((int) mContext.getResources().getDimension(R.dimen.egift_margin_10_dim), 0, (int) mContext.getResources().getDimension(R.dimen.egift_margin_10_dim), 0);
        addView(mErrorTextView);
    }

    /**
     * Watchers are kept here and fed by this view's own TextWatcher callbacks rather than attached
     * to mEditText. Duplicates are allowed, and each registration receives every event once.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(watcher);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipped while onTextChanged is forwarding, so a watcher that edits the text does not
        // receive nested callbacks.
        if (mListeners != null && !mIsForwardingTextChanged) {
            for (TextWatcher watcher : mListeners) {
                watcher.afterTextChanged(s);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mListeners != null && !mIsForwardingTextChanged) {
            for (TextWatcher watcher : mListeners) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        }
    }

    public View getBackgroundEditText() {
        return mBackgroundEditText;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getErrorTextView() {
        return mErrorTextView;
    }

    public TextView getHintTextView() {
        return mTextView;
    }

    public boolean getIsOptional() {
        return mIsOptional;
    }

    public int getMaxLenght() {
        return mMaxLength;
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Marks the field as in error, shows the message and turns the underline error-coloured and
     * 1.5 dp thick. The state lasts until the next text change or an explicit onNotErrorEditText.
     */
    public void onErrorEditText(String error) {
        mIsErrorField = true;
        mErrorTextView.setVisibility(VISIBLE);
        mErrorTextView.setText(error);
        mBackgroundEditText.setBackgroundResource(R.color.common_error_textview_col);
        mBackgroundEditText.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpFToPx(1.5f)));
    }

    /**
     * Reacts only to mEditText. On gain the label appears unless hidden, the in-field hint is
     * cleared because the label takes its place, and the underline thickens to 1.5 dp; on loss an
     * empty field hides the label and restores the hint, and the underline returns to 1 dp. While
     * mIsErrorField is set the error colour is kept. The external listener is called last, after
     * these updates.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == mEditText) {
            if (hasFocus) {
                if(mIsHideTextView) {
                    mTextView.setVisibility(GONE);
                } else {
                    mTextView.setVisibility(VISIBLE);
                }

                mEditText.setHint("");
                // Selecting at the text length puts the cursor after the last character, for
                // example at 5 for "hello".
                mEditText.setSelection(mEditText.getText().toString().length());
                if (!mIsErrorField && !mIsNotLine) {
                    mBackgroundEditText.setBackgroundResource(R.color.contact_detail_number_phone_col);
                }
                mBackgroundEditText.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpFToPx(1.5f)));
            } else {
                if (mEditText.getText().toString().length() == 0) {
                    if(mIsHideTextView) {
                        mTextView.setVisibility(GONE);
                    } else {
                        mTextView.setVisibility(INVISIBLE);
                    }
                } else {
                    mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_background_Textview_none_focus_col));
                }
                mEditText.setHint(getEditTextHint());
                if (!mIsErrorField) {
                    mBackgroundEditText.setBackgroundResource(R.color.common_background_edittext_none_focus_col);
                }
                mBackgroundEditText.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpFToPx(1)));
            }
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }

    /**
     * Leaves the error state and restores the underline to the style matching the current focus,
     * so it can be called whether or not the field is focused.
     */
    public void onNotErrorEditText() {
        mIsErrorField = false;
        mErrorTextView.setVisibility(mIsExistsErrorTexView ? INVISIBLE : GONE);
        mErrorTextView.setText("");
        if (mEditText.hasFocus()) {
            mBackgroundEditText.setBackgroundResource(R.color.contact_detail_number_phone_col);
            mBackgroundEditText.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpFToPx(1.5f)));
        } else {
            mBackgroundEditText.setBackgroundResource(R.color.common_background_edittext_none_focus_col);
            mBackgroundEditText.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpFToPx(1)));
        }
    }

    /**
     * Label rules: hidden entirely when mIsHideTextView is set, shown once there is text, and
     * hidden only when the field is empty and unfocused, so a focused empty field keeps its label.
     * Any text change also clears an error state before watchers are notified.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mIsForwardingTextChanged) {
            return;
        }
        if(mIsHideTextView) {
            mTextView.setVisibility(GONE);
        } else if (mEditText.getText().toString().length() > 0) {
            mTextView.setVisibility(VISIBLE);
        } else if (!mEditText.hasFocus()) {
            mTextView.setVisibility(INVISIBLE);
        }
        if (mIsErrorField) {
            onNotErrorEditText();
        }
        // While the forwarded watchers run, this view ignores the text events of mEditText, so text
        // they set does not re-enter this method. It handles them again afterwards.
        mIsForwardingTextChanged = true;
        if (mListeners != null) {
            for (TextWatcher watcher : mListeners) {
                watcher.onTextChanged(s, start, before, count);
            }
        }

        mIsForwardingTextChanged = false;
    }

    /**
     * Removes only the first matching registration, so a watcher added twice stays registered
     * once.
     */
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mListeners != null) {
            int i = mListeners.indexOf(watcher);
            if (i >= 0) {
                mListeners.remove(i);
            }
        }
    }

    /**
     * Replaces the EditText at the same child position, so the label stays above and the underline
     * below. The new view is restyled and gets this view as its watcher and focus listener.
     */
    public void setEditText(EditText editText) {
        int index = indexOfChild(mEditText);
        removeViewAt(index);
        mEditText = editText;
        configEditText();
        addView(mEditText, index);
    }

    /**
     * While the field is focused the hint stays empty, because onFocusChange cleared it; the new
     * value is applied on the next focus loss.
     */
    public void setEditTextHint(String hint) {
        mEditTextHint = hint;
        if(!mEditText.hasFocus()) {
            mEditText.setHint(getEditTextHint());
        }
    }

    public void setFocusEditText() {
        mEditText.requestFocus();
        mEditText.setFocusable(true);
    }

    /**
     * Takes effect on the next focus or text event; the label's current visibility is not changed
     * here.
     */
    public void setHideTextView(boolean mIsHideTextView) {
        this.mIsHideTextView = mIsHideTextView;
    }

    public void setIsNotLine(boolean isNotLine) {
        this.mIsNotLine = isNotLine;
    }

    public void setIsOptional(boolean mIsOptional) {
        this.mIsOptional = mIsOptional;
    }

    /**
     * Only clears the underline's current background; later focus or error changes set a colour
     * again.
     */
    public void setNotBackground() {
        mBackgroundEditText.setBackground(null);
    }

    /**
     * Stores a listener told about mEditText focus changes after this view's own updates; null
     * stops those calls.
     */
    public void setOnFocusChangeListenerV2(OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    /**
     * true detaches this view from mEditText focus events entirely, so label, hint and underline
     * stop reacting and the listener from setOnFocusChangeListenerV2 is not called either; false
     * reattaches it.
     */
    public void setOnFocusMessage(boolean isremove) {
        if (isremove) {
            mEditText.setOnFocusChangeListener(null);
        } else {
            mEditText.setOnFocusChangeListener(this);
        }
    }

    public interface OnCustomTextChangedListener {

        public void afterTextChanged(int id, EditText editText, Editable s);

        public void beforeTextChanged(int id, EditText editText, CharSequence s, int start,
            int count, int after);

        public void onTextChanged(int id, EditText editText, CharSequence s, int start, int before,
            int count);

    }

}
