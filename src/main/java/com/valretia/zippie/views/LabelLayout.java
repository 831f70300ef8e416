/*
 * A LinearLayout that draws a partner name as a text label above its children. setPartnerName
 * measures the text into textBounds and adds top padding of that height plus a gap, so children
 * start below the label. onDraw then draws the name at those bounds, shortened with an ellipsis
 * when it is wider than the view.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.miltec.vodi.R;

public class LabelLayout extends LinearLayout {
    public String mName;
    public Rect textBounds = new Rect();
    /**
     * Used both to measure the name in setPartnerName and to draw it in onDraw; set up once in
     * init.
     */
    public TextPaint mTextPain;

    public LabelLayout(Context context) {
        super(context);
        init();
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (mTextPain == null) {
            mTextPain = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mTextPain.setColor(ContextCompat.getColor(getContext(), R.color.message_partner_name_col));
            mTextPain.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
            mTextPain.setTextSize(MetricUtils.dpToPx(16));
        }
        // A LinearLayout skips onDraw by default; without this the label would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mName != null) {
            // Names wider than the view are shortened to fit getWidth() with a trailing ellipsis.
            if (Theme.getPartnerNameSize(mName, -1).getWidth() > getWidth()) {
                String ellipsizeName = TextUtils.ellipsize(mName, mTextPain, getWidth(), TextUtils.TruncateAt.END).toString();
                canvas.drawText(ellipsizeName, textBounds.left, textBounds.bottom, mTextPain);
            } else {
                canvas.drawText(mName, textBounds.left, textBounds.bottom, mTextPain);
            }

            if (Configs.DEBUG_MODE) {
                // In debug mode the text box is outlined in magenta.
                DrawUtil.drawRect(canvas, Color.MAGENTA, textBounds);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setPartnerName(String partnerName) {
        mName = partnerName;

        if (partnerName != null) {
            mTextPain.getTextBounds(mName, 0, mName.length(), textBounds);
            // Shifts the box right by RADIUS_FACTOR and down by -top, so its top sits at y 0;
            // onDraw uses its bottom as the text y. Example: top -15 and bottom 4 become top 0 and
            // bottom 19.
            textBounds.offset(BaseItemView.RADIUS_FACTOR, -textBounds.top);
            // Reserve the label's height plus TEXT_H_PADDING at the top; a null name removes the
            // padding.
            setPadding(0, textBounds.height() + BaseItemView.TEXT_H_PADDING, 0, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }
}
