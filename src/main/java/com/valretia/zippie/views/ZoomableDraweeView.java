package com.valretia.zippie.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valretia.zippie.views.zoomview.PhotoDraweeView;

/**
 * A zoomable photo for a pager page: while the photo is not zoomed, the pager may take a drag
 * over (NonInterceptableAttacher).
 */
public class ZoomableDraweeView extends PhotoDraweeView {

    public ZoomableDraweeView(Context context) {
        super(context);
        attacher = new NonInterceptableAttacher(this);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new NonInterceptableAttacher(this);
    }
}
