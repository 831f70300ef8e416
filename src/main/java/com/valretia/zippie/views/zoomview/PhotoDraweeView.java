/*
 * Passes every touch and every listener to an Attacher, and draws the photo through the attacher's
 * matrix. setPhotoUri loads the photo with Fresco. Once the final image is set, it hands the
 * image's size to the attacher, which resets the zoom. Until then, taps and drags find no photo
 * rect.
 */
package com.valretia.zippie.views.zoomview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A drawee view whose photo can be zoomed and moved, through its Attacher.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    public Attacher attacher;

    public PhotoDraweeView(Context context) {
        super(context);
        // Made in each constructor, since touch, draw and detach all use it.
        attacher = new Attacher(this);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new Attacher(this);
    }

    /**
     * Loads the photo; once it is decoded the zoom starts from its own size.
     */
    public void setPhotoUri(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // imageInfo can be null, and without a size the attacher keeps the one it
                        // had.
                        if (imageInfo != null) update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                })
                .build());
    }

    public void update(int imageInfoWidth, int imageInfoHeight) {
        attacher.update(imageInfoWidth, imageInfoHeight);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        attacher.setOnScaleChangeListener(listener);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        attacher.setOnDoubleTapListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // The attacher keeps the listener and calls it from its own long-press detection, because
        // onTouchEvent never passes touches on to the view's built-in handling.
        attacher.setOnLongClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return attacher.onTouch(this, event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The matrix applies to the photo's drawing only and is removed afterwards, so nothing
        // else drawn on this canvas is zoomed.
        int saveCount = canvas.save();
        canvas.concat(attacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onDetachedFromWindow() {
        // The zoom is reset before the view detaches, so the photo shows unzoomed when it is
        // attached again.
        attacher.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }
}
