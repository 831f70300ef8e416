/*
 * Limits the card security code field to the code length of the chosen card type, through a single
 * length filter that is replaced whenever the type changes.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;

import com.valretia.zippie.enums.PaymentType;

/**
 * The card security code field: 4 digits for American Express cards, 3 for the others.
 */
public class SecurityCodeEditText extends AppCompatEditText {

    /**
     * Starts at 3, matching the filter the constructor installs.
     */
    public int length = 3;

    public SecurityCodeEditText(Context context) {
        super(context);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }

    public void setType(PaymentType type) {
        // Any setFilters call replaces every earlier filter, so only this length limit remains.
        length = type == PaymentType.AMERICAN_EXPRESS ? 4 : 3;
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }

    public int getLength() {
        return length;
    }
}
