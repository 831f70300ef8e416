/*
 * Draws a fixed number of underlined slots with one typed character centred over each, in place of
 * the normal EditText text, since onDraw does not call super. init loads defaults, overrides them
 * from XML attributes and caps the length at mNumChars. It blocks copy and paste through an action
 * mode callback that refuses to start and a getSelectionStart that returns -1 when called from
 * canPaste. Taps keep the cursor at the end, then reach the listener given to setOnClickListener.
 * While focused, the slot where the next character goes is drawn in the focused colour.
 */
package com.valretia.zippie.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.config.StyleableIds;

import io.miltec.vodi.R;

public class PinEntryEditText extends VodiEditText {
    /**
     * The focused spec comes first and the unfocused one second; mColors pairs with these specs by
     * index.
     */
    public int[][] mStates = new int[][]{
            new int[]{android.R.attr.state_focused},
            new int[]{-android.R.attr.state_focused}
    };
    public int[] mColors = new int[]{
            getContext().getResources().getColor(R.color.signup_default_none_col),
            getContext().getResources().getColor(R.color.common_background_edittext_none_focus_col)
    };
    public ColorStateList mColorStates = new ColorStateList(mStates, mColors);

    public float mSpace; //the space between chars
    public float mCharSize; //the char dimension
    public int mNumChars;
    public float mLineSpacing; //space between chars and line
    public float mLineStroke; //line thickness
    public float mLineStrokeSelected; //line thickness (selected)
    public Paint mLinesPaint;

    // Listener
    public OnClickListener mClickListener;

    public PinEntryEditText(Context context) {
        super(context);
    }

    /**
     * Matches the states against mStates in order and returns the paired colour, or grey if none
     * match; passing -state_focused selects the unfocused colour.
     */
    private int getColorForState(int... states) {
        return mColorStates.getColorForState(states, Color.GRAY);
    }

    /**
     * Defaults must load first, because each attribute read falls back to the current field value.
     */
    private void init(AttributeSet attrs) {
        // Initialize
        initDefaultAttributes();

        // Get attributes from XML tag
        initCustomAttributes(attrs);

        // set background lines
        mLinesPaint = new Paint(getPaint());
        // Starting width only; updateColorForLines sets width and colour before each slot is
        // drawn.
        mLinesPaint.setStrokeWidth(mLineStroke);

        // Set filters
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNumChars)});
        setMovementMethod(null);
        // Removes the background so only the drawn lines appear.
        setBackgroundResource(0);

        // Disable copy paste
        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });


        // When tap on text, cursor stay at the end
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the cursor to the end makes each new character append.
                setSelection(getText().length());

                if (PinEntryEditText.this.mClickListener != null) {
                    PinEntryEditText.this.mClickListener.onClick(v);
                }
            }
        });
    }

    private void initCustomAttributes(AttributeSet attrs) {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, StyleableIds.Styleable.PinEntryEditText);
        if (typedArray == null) {
            return;
        }

        // If a read fails, the fields after it keep their defaults; recycle runs either way.
        try {
            mSpace = typedArray.getDimension(4, mSpace);
            mNumChars = typedArray.getInt(0, mNumChars);
            mLineSpacing = typedArray.getDimension(1, mLineSpacing);
            mLineStroke = typedArray.getDimension(2, mLineStroke);
            mLineStrokeSelected = typedArray.getDimension(3, mLineStrokeSelected);
        } catch (Exception ignored) {
        } finally {
            typedArray.recycle();
        }
    }

    private void initDefaultAttributes() {
        mSpace = getResources().getDimension(R.dimen.egift_margin_13_dim); //space between the lines
        mNumChars = 6; //6 characters
        mLineSpacing = getResources().getDimension(R.dimen.egift_margin_10_dim); //height of the text from our lines
        mLineStroke = getResources().getDimension(R.dimen.egift_margin_1_33_dim);
        mLineStrokeSelected = getResources().getDimension(R.dimen.egift_margin_1_33_dim);
    }

    /**
     * next is true for the slot where the next character will be typed, and it gets the focused
     * colour only while the field has focus. Every other slot uses the unfocused colour. The
     * stroke switches to mLineStrokeSelected while focused.
     */
    private void updateColorForLines(boolean next) {
        if (isFocused()) {
            mLinesPaint.setStrokeWidth(mLineStrokeSelected);
            mLinesPaint.setColor(getColorForState(-android.R.attr.state_focused));
            if (next) {
                mLinesPaint.setColor(getColorForState(android.R.attr.state_focused));
            }
        } else {
            mLinesPaint.setStrokeWidth(mLineStroke);
            mLinesPaint.setColor(getColorForState(-android.R.attr.state_focused));
        }
    }

    /*
     * Disable paste
     * */
    @Override
    public int getSelectionStart() {
        // Scans the current call stack; when canPaste is a caller, it reports -1 so no paste is
        // offered.
        StackTraceElement[] list = Thread.currentThread().getStackTrace();
        for (StackTraceElement stack : list) {
            String methodName = stack.getMethodName();
            if (methodName.equals("canPaste")) {
                return (-1);
            }
        }
        return super.getSelectionStart();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Calculate view size without padding
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        // Calculate char size
        if (mSpace < 0) {
            // A negative space makes the gaps as wide as the slots: n slots and n - 1 gaps share
            // the width. Example: 330px and 6 characters give 330 / 11 = 30px, and the integer
            // division truncates.
            mCharSize = (availableWidth / (mNumChars * 2 - 1));
        } else {
            // Example: 330px, 6 characters and a 12px space give (330 - 60) / 6 = 45px per slot.
            mCharSize = (availableWidth - (mSpace * (mNumChars - 1))) / mNumChars;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        // Current text
        Editable text = getText();
        if (text != null) {
            int textLength = text.length();
            float[] textWidths = new float[getText().length()];
            getPaint().getTextWidths(getText(), 0, textLength, textWidths);

            // Loop through all chars
            for (int i = 0; i < mNumChars; i++) {
                // With 2 characters typed, slot i = 2 is highlighted; a full field highlights
                // none.
                updateColorForLines(i == textLength);
                canvas.drawLine(startX, bottom, startX + mCharSize, bottom, mLinesPaint);

                // Draw char
                if (getText().length() > i) {
                    float middle = startX + (mCharSize / 2);
                    // Centres the glyph in its slot and places its baseline mLineSpacing above the
                    // line.
                    canvas.drawText(text, i, i + 1, middle - textWidths[i] / 2, bottom - mLineSpacing, getPaint());
                }

                // Refresh startX
                if (mSpace < 0) {
                    startX += mCharSize * 2;
                } else {
                    startX += mCharSize + mSpace;
                }
            }
        }
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback callback) {
        // Keeps the copy-blocking callback from init in place.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Stored rather than passed to super, so the internal cursor-to-end click listener stays
        // attached and calls this one.
        mClickListener = listener;
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
}
