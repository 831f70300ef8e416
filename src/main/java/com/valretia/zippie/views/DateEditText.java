/*
 * An edit text that reformats dates as they are typed and tracks whether the entry is complete.
 * beforeTextChanged saves the old text. afterTextChanged compares lengths: when the text grew, it
 * runs DateUtils.formatDateInput, writes the result back and puts the cursor at the end. Each
 * change ends by passing the current text to the listener, if one is set.
 */
package com.valretia.zippie.views;

import app.util.DateUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class DateEditText extends VodiEditText implements TextWatcher {
	public String mPreviousString;
	public boolean mIsValid;

	public OnDateChangeListener mOnDateChangeListener;

	private void init() {
		// Starts empty so the first length comparison has a value to compare against.
		mPreviousString = "";
		mIsValid = false;
		addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		mPreviousString = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// DO NOTHING
	}

	@Override
	public void afterTextChanged(Editable s) {
		String tempString = s.toString();
		// Only growth is reformatted. For example, a 4-character entry becoming 5 characters is
		// formatted, while a deletion or same-length replacement is kept as typed and marked
		// invalid.
		if (mPreviousString != null && tempString.length() > mPreviousString.length()) {
			// The watcher is detached while setText runs, since setText would otherwise call
			// afterTextChanged again on its own output.
			removeTextChangedListener(this);
			tempString = DateUtils.formatDateInput(s.toString());
			setText(tempString);
			setSelection(tempString.length());
			addTextChangedListener(this);
			// Valid means the formatted text is exactly 10 characters.
			if (tempString.length() == 10)
				mIsValid = true;
			else
				mIsValid = false;
		} else {
			mIsValid = false;
		}
		if (mOnDateChangeListener != null)
			mOnDateChangeListener.onDateChange(getText().toString());
	}

	public OnDateChangeListener getOnDateChangeListener() {
		return mOnDateChangeListener;
	}

	public boolean isValid() {
		return mIsValid;
	}

	public void setIsValid(boolean isValid) {
		mIsValid = isValid;
	}

	public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
		mOnDateChangeListener = onDateChangeListener;
	}

	public DateEditText(Context context) {
		super(context);
		init();
	}

	public DateEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DateEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public interface OnDateChangeListener {
		void onDateChange(String date);
	}
}
