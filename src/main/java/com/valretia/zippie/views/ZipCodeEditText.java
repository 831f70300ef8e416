/*
 * Text field for a five-character ZIP code: a length filter stops input at LENGTH characters, and
 * the view listens to its own text, updating valid after every change.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class ZipCodeEditText extends VodiEditText implements TextWatcher{

    public static final int LENGTH = 5;
    public boolean valid = false;


    public ZipCodeEditText(Context context) {
        super(context);
        init();
    }

    public ZipCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZipCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this; setFilters replaces any filters set earlier, such as from XML
     * attributes, with the length limit alone.
     */
    public void init(){
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(LENGTH);
        setFilters(fArray);
        addTextChangedListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Compares against the literal 5, which equals LENGTH; with the filter in place, any
        // shorter text, including empty, is invalid.
        if(s.toString().length() == 5){
            setValid(true);
        } else{
            setValid(false);
        }
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
