package com.valretia.zippie.views.gifimage;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * An animated image that keeps the width given by its layout and takes the height that the
 * image's own size (mWidth x mHeight) gives it.
 */
public class GifImageView extends SimpleDraweeView {

    public int mWidth;
    public int mHeight;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWidth > 0 && mHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * mHeight / mWidth);
        }
    }
}
