/*
 * Wraps one calling control: a single icon view centered at 67 by 67, whose picture and background
 * come from drawable resources. Clicks are taken from that inner icon but reported with the button
 * as their source. setState switches between three looks using alpha, clickability, the selected
 * flag and a primary-color tint.
 */
package com.valretia.zippie.calling.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.LayoutHelper;

import io.miltec.vodi.R;

public class CallingButtonView extends FrameLayout {

    public ImageViewRecyclable iconView;

    public enum State {
        DISABLE, ENABLE, ACTIVE
    }

    public CallingButtonView(Context context) {
        super(context);

        initView(context);
    }

    public CallingButtonView(Context context, @DrawableRes int icId, @DrawableRes int bgResId) {
        super(context);

        initView(context);

        iconView.setImageResource(icId);
        iconView.setBackgroundResource(bgResId);
    }

    public CallingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public CallingButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        iconView = new ImageViewRecyclable(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // The frame can be larger than the icon, but only the icon receives clicks, because
        // setOnClickListener below registers on it.
        addView(iconView, LayoutHelper.createFrame(67, 67, Gravity.CENTER));
    }

    public void setBackgroundIcon(@DrawableRes int icId) {
        iconView.setBackgroundResource(icId);
    }

    public void setIcon(@DrawableRes int icId) {
        iconView.setImageResource(icId);
    }

    /**
     * Registers on iconView rather than on this frame and passes this button to the listener, so
     * callers can compare the source with their button fields. A null listener still installs a
     * handler that does nothing. Android's setOnClickListener also makes iconView clickable again,
     * so calling this after setState(DISABLE) lets clicks through.
     */
    @Override
    public void setOnClickListener(@Nullable final OnClickListener listener) {
        iconView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }

            listener.onClick(CallingButtonView.this);
        });
    }

    /**
     * ACTIVE and ENABLE are both clickable and differ only in the selected flag and the tint;
     * DISABLE dims the icon to 30% alpha and stops clicks on it.
     */
    public void setState(State state) {
        switch (state) {
            case ACTIVE:
                iconView.setAlpha(1.f);
                iconView.setClickable(true);
                iconView.setSelected(true);
                iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                break;
            case ENABLE:
                iconView.setAlpha(1.f);
                iconView.setClickable(true);
                iconView.setSelected(false);
                iconView.setColorFilter(null);
                break;
            case DISABLE:
                iconView.setAlpha(.3f);
                iconView.setClickable(false);
                iconView.setSelected(false);
                iconView.setColorFilter(null);
                break;
        }
    }
}
