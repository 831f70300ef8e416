/*
 * Extends VodiEditText with four constructor forms, one of which takes a FontEnum. It overrides
 * onEditorAction and onKeyPreIme only to delegate straight to the superclass, so input handling is
 * exactly that of VodiEditText.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.valretia.zippie.enums.FontEnum;

public class MyEditText extends VodiEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, FontEnum font) {
        super(context, font);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }
}
