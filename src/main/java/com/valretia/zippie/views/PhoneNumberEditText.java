/*
 * Builds a phone entry field from a hint label, a row holding the number EditText, and a thin
 * underline view, stacked vertically. The country code is painted by onDraw with textPaint rather
 * than by a child view, and it is centred together with the number using mPhoneNumber, which an
 * inner watcher keeps current. setTextCountryCode stores the code, measures it, pads the EditText
 * by that width and writes it into mCountryCodeTextView, whose watcher then caps the number's
 * length. This class watches both texts and tells them apart by comparing hash codes. It forwards
 * number events to one external watcher and the number's focus changes to one external listener.
 */
package com.valretia.zippie.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.enums.FontEnum;

import io.miltec.vodi.R;

public class PhoneNumberEditText extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Total length shared by country code and number; afterTextChanged subtracts the code's
     * non-space characters from it to size the number's length filter.
     */
    public static final int PHONE_MAX_LENGTH = 15;

    public VodiTextView mCountryCodeTextView;
    public VodiTextView mHintTextView;
    /**
     * Holds at most one external watcher: addTextChangedListener replaces it and
     * removeTextChangedListener clears it.
     */
    public TextWatcher mTextWatcher;
    public EditText mPhoneEditText;
    public String mHint;
    public OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Stays empty until setTextCountryCode; onDraw paints it, and onFocusChange checks its length
     * to decide whether the hint goes back into the EditText.
     */
    public String mCountryCode = "";

    public View mBackgroundEditText;
    public TextPaint textPaint;
    /**
     * Copy of the number text kept by the inner watcher so onDraw can measure it.
     */
    public String mPhoneNumber = "";

    /**
     * Measured width of mCountryCode plus an extra gap in pixels; used as the EditText's left
     * padding and in onDraw's centring.
     */
    public int mWidthCountryCode;
    /**
     * When true, onDraw paints the country code at x = 0 instead of centring it.
     */
    public boolean mIsLeftDrawCountryCode = false;
    private boolean mIsForwardingTextChanged = false;

    public PhoneNumberEditText(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("NewApi")
    public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Children are added in order hint, number row, underline, and the vertical layout stacks them
     * in that order.
     */
    private void initView(Context context) {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LayoutParams paramsHint = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setOrientation(VERTICAL);

        mHint = context.getString(R.string.common_phone_number_str);

        float sizeTextPhone = context.getResources().getDimension(
                R.dimen.egift_text_size_128_point);
        mHintTextView = new VodiTextView(context, FontEnum.REGULAR);
        mHintTextView.setLayoutParams(params);
        mHintTextView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.egift_margin_5_dim), 0, 0, 0);
        // INVISIBLE rather than GONE, so the label keeps its height and the field does not shift
        // when it appears.
        mHintTextView.setVisibility(INVISIBLE);
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.egift_text_size_48_point));
        mHintTextView.setText(mHint);
        mHintTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_background_edittext_none_focus_col));
        mHintTextView.setGravity(Gravity.CENTER);
        addView(mHintTextView);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.egift_margin_5_dim), 0, 0, 0);

        mCountryCodeTextView = new VodiTextView(context, FontEnum.REGULAR);
        mCountryCodeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.message_list_user_name_tv_color));
        mCountryCodeTextView.setLayoutParams(paramsHint);
        // setText in setTextCountryCode reaches afterTextChanged through this watcher, which
        // resets the number's length filter.
        mCountryCodeTextView.addTextChangedListener(this);

        mPhoneEditText = new MyEditText(context, FontEnum.REGULAR);
        mPhoneEditText.setLayoutParams(params);
        mPhoneEditText.addTextChangedListener(this);
        mPhoneEditText.setOnFocusChangeListener(this);
        mPhoneEditText.setBackgroundResource(0);
        mPhoneEditText.setGravity(Gravity.CENTER);
        mPhoneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mPhoneEditText.setEms(10);
        mPhoneEditText.setLines(1);
        mPhoneEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.message_list_user_name_tv_color));
        mPhoneEditText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.egift_margin_5_dim), 0, 0, 0);
        // Mirrors the number into mPhoneNumber and asks for a redraw, so the painted country code
        // moves as the number grows or shrinks.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPhoneNumber = s.toString();
                postInvalidate();
            }
        });

        // textPaint is still null at this point, so only the EditText takes this size; the paint
        // gets 40dp below until setTextPhoneSize is called again.
        setTextPhoneSize(sizeTextPhone);

        linearLayout.addView(mPhoneEditText);

        addView(linearLayout);

        mBackgroundEditText = new View(context);
        mBackgroundEditText.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.egift_margin_1_33_dim)));
        mBackgroundEditText.setBackgroundResource(R.color.common_background_edittext_none_focus_col);

        addView(mBackgroundEditText);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(MetricUtils.dpToPx(40.0f));
        textPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));

        // A LinearLayout skips onDraw by default; clearing the flag lets it paint the country
        // code.
        setWillNotDraw(false);
    }

    /**
     * A later call replaces the earlier watcher. It receives before, on and after events for the
     * number text only, never for the country code.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        mTextWatcher = watcher;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The country code changed, so the number's cap is recomputed. Example: "+84" has three
        // non-space characters, so max = 15 - 3 = 12, and the plus sign adds one back, giving 13.
        if (mCountryCodeTextView.getText().hashCode() == s.hashCode()) {

            String countryCode = mCountryCodeTextView.getText().toString();

            int max = PHONE_MAX_LENGTH;

            if (countryCode != null && countryCode.length() > 0) {
                max -= countryCode.replace(" ", "").length();
                if (countryCode.contains("+")) {
                    max += 1;
                }
            }

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(max);
            // Replaces any filters already on the EditText with this single length filter.
            mPhoneEditText.setFilters(filterArray);

            // A number longer than the new cap is cleared, not trimmed, which fires the number's
            // watchers again with empty text.
            if (mPhoneEditText.getText().toString().length() > max) {
                mPhoneEditText.setText("");
            }
        } else if (!mIsForwardingTextChanged && mPhoneEditText.getText().hashCode() == s.hashCode()) {
            // Only number events reach here, and not while onTextChanged is forwarding.
            if (mTextWatcher != null) {
                mTextWatcher.afterTextChanged(s);
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int after) {
        if (mCountryCodeTextView.getText().hashCode() == s.hashCode()) {

        } else if (!mIsForwardingTextChanged && mPhoneEditText.getText().hashCode() == s.hashCode()) {
            if (mTextWatcher != null) {
                mTextWatcher.beforeTextChanged(s, start, before, after);
            }
        }
    }

    /**
     * Get country code
     */
    public CharSequence getCountryCode() {
        // Returns the string stored by setTextCountryCode, not the text view's contents.
        return mCountryCode;
    }

    public TextView getCountryCodeTextView() {
        return mCountryCodeTextView;
    }

    public TextView getHintTextView() {
        return mHintTextView;
    }

    public View getLinesEditText() {
        return mBackgroundEditText;
    }

    public EditText getPhoneEditText() {
        return mPhoneEditText;
    }

    /**
     * Get phone number
     */
    public CharSequence getPhoneNumber() {
        return mPhoneEditText.getText();
    }

    /**
     * Converts size in the given unit to pixels with the system display metrics and truncates; for
     * example 10 dip at density 2 gives 20.
     */
    public int getPixels(int unit, float size) {

        return (int) TypedValue.applyDimension(unit, size,
                Resources.getSystem().getDisplayMetrics());
    }

    public boolean isFocusEditText() {
        return mPhoneEditText.hasFocus();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();

        // Half the number's width; the float is cast to int before the integer division by 2.
        int textWidth = (int) textPaint.measureText(mPhoneNumber) / 2;
        // The baseline is the vertical centre minus half of (descent + ascent); because ascent is
        // negative this centres the glyphs, and 1.8dp more moves them slightly down.
        int textHeight = (int) (canvasHeight / 2 - (
                (textPaint.descent() + textPaint.ascent()) / 2
        ) + MetricUtils.dpToPx(1.8f));

        int x;

        // Example: width 600, code width 80, number width 200 gives x = 300 - (40 + 100) = 160.
        x = (canvasWidth / 2 - (mWidthCountryCode / 2 + textWidth));

        if (mIsLeftDrawCountryCode) {
            x = 0;
        }

        canvas.drawText(mCountryCode, x, textHeight, textPaint);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus changes of the number EditText restyle the field or are forwarded.
        if (v == mPhoneEditText) {
            if (hasFocus) {
                mHintTextView.setVisibility(VISIBLE);
                mHintTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.signup_default_none_col));
                mPhoneEditText.setHint("");
                mBackgroundEditText.setBackgroundResource(R.color.signup_default_none_col);
            } else {
                // The hint returns into the EditText only when both code and number are empty;
                // otherwise the label stays visible in the unfocused colour.
                if (mCountryCode.length() == 0 && mPhoneEditText.getText().toString().length() == 0) {
                    mHintTextView.setVisibility(INVISIBLE);
                    mPhoneEditText.setHint(mHint);
                } else {
                    mHintTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_background_Textview_none_focus_col));
                }
                mBackgroundEditText.setBackgroundResource(R.color.common_background_edittext_none_focus_col);
            }

            // Forwarded after the label and underline have been restyled.
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the label as soon as either text is non-empty; it is hidden again only by
        // onFocusChange.
        if (mCountryCodeTextView.getText().toString().length() > 0 || mPhoneEditText.getText().toString().length() > 0) {
            mHintTextView.setVisibility(VISIBLE);
            mPhoneEditText.setHint("");
        }

        if (mCountryCodeTextView.getText().hashCode() == s.hashCode()) {

        } else if (!mIsForwardingTextChanged && mPhoneEditText.getText().hashCode() == s.hashCode()) {
            // This watcher ignores the phone text's events while forwarding, so edits the external
            // watcher makes to the phone text do not re-enter this class's callbacks, and it keeps
            // its place among the phone text's watchers.
            mIsForwardingTextChanged = true;
            if (mTextWatcher != null) {
                mTextWatcher.onTextChanged(s, start, before, count);
            }
            mIsForwardingTextChanged = false;
        }
    }

    public void removeTextChangedListener() {
        mTextWatcher = null;
    }

    public void setFocusEditText() {
        mPhoneEditText.requestFocus();
    }

    public void setInputType(int type) {
        mPhoneEditText.setInputType(type);
    }

    public void setLeftDrawCountryCode(boolean isLeftDrawCountryCode) {
        mIsLeftDrawCountryCode = isLeftDrawCountryCode;
    }

    /**
     * The listener set here receives the inner EditText's focus changes, while
     * View.setOnFocusChangeListener would attach to this layout itself.
     */
    public void setOnFocusChangeListenerV2(OnFocusChangeListener onFocusChangeListenerDefault) {

        mOnFocusChangeListener = onFocusChangeListenerDefault;
    }

    /**
     * Set Phone number
     */
    public void setPhoneNumber(String text) {
        mPhoneEditText.setText(text);
    }

    /**
     * Set country code
     */
    public void setTextCountryCode(String text) {
        // Uses a 2dp gap after the measured code.
        setTextCountryCode(text, MetricUtils.dpToPx(2));
    }

    public void setTextHint(String text) {
        mHintTextView.setText(text);
    }

    public void setTextHintSize(float size) {
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Set Phone Hint
     */
    public void setTextPhoneHint(String text) {
        mHint = text;
        mPhoneEditText.setHint(text);
    }

    /**
     * initView calls this before textPaint exists, so the paint is updated only when it is already
     * created.
     */
    public void setTextPhoneSize(float size) {
        mPhoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        if (textPaint != null) {
            textPaint.setTextSize(size);
        }
    }

    /**
     * Set country code
     */
    public void setTextCountryCode(String text, int pixel) {
        // mCountryCode must be set before setText, because the watcher that runs inside setText
        // reads the view's text and onFocusChange later reads this field.
        mCountryCode = text;
        mCountryCodeTextView.setText(text);
        // Measured with textPaint's current size, so a later setTextPhoneSize does not change this
        // width.
        mWidthCountryCode = (int) textPaint.measureText(mCountryCode) + pixel;
        mPhoneEditText.setPadding(mWidthCountryCode, 0, 0, 0);
    }
}
