package com.valretia.zippie.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame layout that the chat's record panel is built from.
 */
public class FrameLayoutFixed extends FrameLayout {

    public FrameLayoutFixed(Context context) {
        super(context);
    }
}
