/*
 * A plain View that hands all image state and drawing to one ImageReceiverV2, created by init from
 * every constructor. Window attach and detach are forwarded to the receiver after the View's own
 * handling. Each onDraw first sets the receiver's coordinates to the full view bounds and then
 * lets it draw. The setters are thin pass-throughs, so the view holds no image state of its own.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.valretia.zippie.entities.ContactObject;

/**
 * Displays an image through an {@link ImageReceiverV2}.
 * <p/>
 * You can set parameters the same way you used in the {@link ImageReceiverV2} via this View.
 */
public class BackupImageView extends View
{

    /**
     * Assigned by init in every constructor, so it is non-null once construction ends;
     * getImageReceiver returns this same object for direct configuration.
     */
    public ImageReceiverV2 imageReceiver;

    public BackupImageView(Context context)
    {
        super(context);
        init();
    }

    public BackupImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BackupImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        imageReceiver = new ImageReceiverV2(this);
    }

    public ImageReceiverV2 getImageReceiver()
    {
        return imageReceiver;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        imageReceiver.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        imageReceiver.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The bounds are reset on every draw from the current width and height, so size changes
        // after layout are picked up without overriding onSizeChanged.
        imageReceiver.setImageCoords(0, 0, getWidth(), getHeight());
        imageReceiver.draw(canvas);
    }

    public void setAspectFit(boolean value)
    {
        imageReceiver.setAspectFit(value);
    }

    public void setHasBound(boolean value)
    {
        imageReceiver.setHasBound(value);
    }

    public void setImage(ContactObject tAvatar, String tImagePath, Drawable tPlaceHolder, int size,
                         String ext, String thumbPath)
    {
        // The receiver takes thumbPath before a null argument and ext last, an order different
        // from this method's own parameters.
        imageReceiver.setImage(tAvatar, tImagePath, tPlaceHolder, size, thumbPath, null, ext);
    }

    public void setImageBitmap(Bitmap bitmap)
    {
        imageReceiver.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable)
    {
        // The Drawable goes to the receiver's setImageBitmap overload that accepts a Drawable, the
        // same call setImageResource uses.
        imageReceiver.setImageBitmap(drawable);
    }

    public void setImageResource(int resId)
    {
        // The resource id is resolved to a Drawable through the view's Resources and then takes
        // the same path as setImageDrawable.
        imageReceiver.setImageBitmap(getResources().getDrawable(resId));
    }

    public void setOrientation(int angle, boolean center)
    {
        imageReceiver.setOrientation(angle, center);
    }

    public void setRoundRadius(int value)
    {
        imageReceiver.setRoundRadius(value);
    }

}
