/*
 * Draws a bottom tool bar with a round center control and places four icon buttons in a strip
 * behind it, two on each side of the circle. Button clicks go to one shared callback, picked out
 * by view id. A tap that starts and ends inside the center circle's square fires
 * onChangeColorProperties. onMeasure computes the sizes, the hit square and the strip height, and
 * onLayout and onDraw only read them, so they depend on a measure pass having run first. The color
 * and radius setters only repaint.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import io.miltec.vodi.R;

public class HandWriteBottomViewV2 extends FrameLayout implements View.OnClickListener {

    public RelativeLayout mUndoViewGroup;
    public RelativeLayout mEraserViewGroup;
    public RelativeLayout mClearViewGroup;
    public RelativeLayout mRedoViewGroup;

    /**
     * Side of each square button cell and height of the bottom strip; onMeasure sets it to five
     * sixths of mHeight.
     */
    public int mToolbarHeight;
    public int mHeight;
    public int mWidth;
    public Paint mCircleBackgroundPaint;
    public Paint mInnerCircleBackgroundPaint;
    public Paint mInnerCircleSelectPaint;
    /**
     * Radius of the inner filled circle, two fifths of mHeight; the outer circle behind it uses
     * mHeight / 2, so the difference shows as a ring.
     */
    public int mCircleBackGroundRadius;
    /**
     * Radius of the innermost circle in mInnerCircleSelectPaint; it stays 0 until
     * updateSelectStrokeRadius sets it.
     */
    public int mCircleSelectRadius;
    /**
     * Square around the inner circle, used as the tap target; its corners lie outside the circle
     * but still count as hits.
     */
    public RectF mCircleBackgroundBound = new RectF();
    /**
     * True only between an ACTION_DOWN inside mCircleBackgroundBound and the next ACTION_UP or
     * ACTION_CANCEL.
     */
    public boolean mIsClickSession;
    /**
     * Receives both the center tap and the four button clicks; while it is null, all of them are
     * dropped.
     */
    public IOnChangeColorProperties mCallback;

    public interface IOnChangeColorProperties {
        void onChangeColorProperties();

        void onClickUndo();

        void onClickEraser();

        void onClickClear();

        void onClickRedo();
    }

    public HandWriteBottomViewV2(Context context) {
        super(context);
        init();
    }

    public HandWriteBottomViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandWriteBottomViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the paints, then four button cells in one pattern: a padded RelativeLayout with an id
     * and this view as click listener, holding a 20 dp icon centered inside it. Nothing here
     * places the cells; onLayout positions each one through its field, not by child order.
     */
    private void init() {
        mCircleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleBackgroundPaint.setColor(Color.parseColor("#444444"));
        mCircleBackgroundPaint.setStyle(Paint.Style.FILL);
        mCircleBackgroundPaint.setStrokeWidth(20);

        mInnerCircleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCircleBackgroundPaint.setColor(Color.parseColor("#FFFFFF"));
        mInnerCircleBackgroundPaint.setStyle(Paint.Style.FILL);

        mInnerCircleSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCircleSelectPaint.setColor(Color.WHITE);
        mInnerCircleSelectPaint.setStyle(Paint.Style.FILL);

        // Setting a background drawable, even a transparent one, also clears the view's
        // will-not-draw flag, so onDraw below runs for this layout.
        setBackgroundColor(Color.TRANSPARENT);

        // Undo
        mUndoViewGroup = new RelativeLayout(getContext());
        mUndoViewGroup.setId(R.id.handwritebottomviewv2_undo_id);
        addView(mUndoViewGroup);
        // addView has already given the child FrameLayout layout params, which is why this cast
        // holds; the same goes for the RelativeLayout params of each icon.
        LayoutParams lpUndo = (LayoutParams) mUndoViewGroup.getLayoutParams();
        lpUndo.width = LayoutParams.WRAP_CONTENT;
        lpUndo.height = LayoutParams.WRAP_CONTENT;
        mUndoViewGroup.setLayoutParams(lpUndo);
        mUndoViewGroup.setPadding(
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10));

        ImageViewRecyclable imageUndo = new ImageViewRecyclable(getContext());
        // The icon copies its drawable state from its cell, so enabling or pressing the cell
        // drives how the icon looks.
        imageUndo.setDuplicateParentStateEnabled(true);

        mUndoViewGroup.addView(imageUndo);
        RelativeLayout.LayoutParams lpImageUndo = (RelativeLayout.LayoutParams) imageUndo.getLayoutParams();
        lpImageUndo.width = MetricUtils.dpToPx(20);
        lpImageUndo.height = MetricUtils.dpToPx(20);
        lpImageUndo.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageUndo.setLayoutParams(lpImageUndo);
        imageUndo.setImageResource(R.drawable.message_doodle_bottom_undo_icon_dra);
        // Only the icon's own flag is turned off here; the cell is what takes clicks and what
        // enableUndo toggles, and cells start enabled.
        imageUndo.setEnabled(false);

        // Eraser
        mEraserViewGroup = new RelativeLayout(getContext());
        mEraserViewGroup.setId(R.id.handwritebottomviewv2_eraser_id);
        addView(mEraserViewGroup);
        LayoutParams lpEraser = (LayoutParams) mEraserViewGroup.getLayoutParams();
        lpEraser.width = LayoutParams.WRAP_CONTENT;
        lpEraser.height = LayoutParams.WRAP_CONTENT;
        mEraserViewGroup.setLayoutParams(lpEraser);
        mEraserViewGroup.setPadding(
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10));

        ImageViewRecyclable imageEraser = new ImageViewRecyclable(getContext());
        imageEraser.setDuplicateParentStateEnabled(true);

        mEraserViewGroup.addView(imageEraser);
        RelativeLayout.LayoutParams lpImageEraser = (RelativeLayout.LayoutParams) imageEraser.getLayoutParams();
        lpImageEraser.width = MetricUtils.dpToPx(20);
        lpImageEraser.height = MetricUtils.dpToPx(20);
        lpImageEraser.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageEraser.setLayoutParams(lpImageEraser);
        imageEraser.setImageResource(R.drawable.message_doodle_bottom_eraser_icon_dra);
        imageEraser.setEnabled(false);


        // Delete
        mClearViewGroup = new RelativeLayout(getContext());
        mClearViewGroup.setId(R.id.handwritebottomviewv2_clear_id);
        addView(mClearViewGroup);
        LayoutParams lpClear = (LayoutParams) mClearViewGroup.getLayoutParams();
        lpClear.width = LayoutParams.WRAP_CONTENT;
        lpClear.height = LayoutParams.WRAP_CONTENT;
        mClearViewGroup.setLayoutParams(lpClear);

        mClearViewGroup.setPadding(
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10));

        ImageViewRecyclable imageClear = new ImageViewRecyclable(getContext());
        imageClear.setDuplicateParentStateEnabled(true);
        mClearViewGroup.addView(imageClear);
        RelativeLayout.LayoutParams lpImageClear = (RelativeLayout.LayoutParams) imageClear.getLayoutParams();
        lpImageClear.width = MetricUtils.dpToPx(20);
        lpImageClear.height = MetricUtils.dpToPx(20);
        lpImageClear.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageClear.setLayoutParams(lpImageClear);
        imageClear.setImageResource(R.drawable.message_doodle_bottom_delete_icon_dra);
        imageClear.setEnabled(false);

        // Redo
        mRedoViewGroup = new RelativeLayout(getContext());
        mRedoViewGroup.setId(R.id.handwritebottomviewv2_redo_id);
        addView(mRedoViewGroup);
        LayoutParams lpRedo = (LayoutParams) mRedoViewGroup.getLayoutParams();
        lpRedo.width = LayoutParams.WRAP_CONTENT;
        lpRedo.height = LayoutParams.WRAP_CONTENT;
        mRedoViewGroup.setLayoutParams(lpRedo);

        mRedoViewGroup.setPadding(
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10),
                MetricUtils.dpToPx(10));

        ImageViewRecyclable imageRedo = new ImageViewRecyclable(getContext());
        imageRedo.setDuplicateParentStateEnabled(true);

        mRedoViewGroup.addView(imageRedo);
        RelativeLayout.LayoutParams lpImageRedo = (RelativeLayout.LayoutParams) imageRedo.getLayoutParams();
        lpImageRedo.width = MetricUtils.dpToPx(20);
        lpImageRedo.height = MetricUtils.dpToPx(20);
        lpImageRedo.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageRedo.setLayoutParams(lpImageRedo);
        imageRedo.setImageResource(R.drawable.message_doodle_bottom_redo_icon_dra);
        imageRedo.setEnabled(false);

        // Mark onClick
        mUndoViewGroup.setOnClickListener(this);
        mEraserViewGroup.setOnClickListener(this);
        mClearViewGroup.setOnClickListener(this);
        mRedoViewGroup.setOnClickListener(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int defaultWidth = 100;
        int defaultHeight = 200;
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(defaultWidth, widthSize);
            } else {
                widthSize = defaultWidth;
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(defaultHeight, heightSize);
            } else {
                heightSize = defaultHeight;
            }
        }
        mWidth = widthSize;
        mHeight = (int) (heightSize * 6f / 5f);

        // Measure circle background
        mCircleBackGroundRadius = mHeight * 2 / 5;
        mCircleBackgroundBound.set(
                mWidth / 2 - mCircleBackGroundRadius, mHeight / 2 - mCircleBackGroundRadius,
                mWidth / 2 + mCircleBackGroundRadius, mHeight / 2 + mCircleBackGroundRadius
        );
        // Measure toolbar height
        mToolbarHeight = mHeight * 5 / 6;
        // Every child is measured as an exact mToolbarHeight square, whatever its layout params
        // say; onLayout relies on that size.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(mToolbarHeight, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mToolbarHeight, MeasureSpec.EXACTLY)
            );
        }
        // The reported height is mHeight, which can be larger than the height the parent allowed.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX;
        float touchY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second down while a session is already open is not claimed again.
                if (!mIsClickSession) {
                    touchX = event.getX();
                    touchY = event.getY();
                    if (mCircleBackgroundBound.contains(touchX, touchY)) {
                        mIsClickSession = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsClickSession) {
                    touchX = event.getX();
                    touchY = event.getY();
                    // The up must also land inside the square; releasing outside ends the session
                    // without a callback.
                    if (mCircleBackgroundBound.contains(touchX, touchY)) {
                        if (mCallback != null) {
                            mCallback.onChangeColorProperties();
                        }
                    }
                }
                // Cleared on every up, whether or not the callback ran, so the next down starts
                // fresh.
                mIsClickSession = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsClickSession = false;
                break;
        }

        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The strip starts mHeight / 6 below the top, 40 for a height of 240, so the circle rises
        // above it.
        int top1 = mHeight - mToolbarHeight;
        int bottom1 = mHeight;

        int left0 = (mWidth - mHeight) / 8 - mToolbarHeight / 2;
        int right0 = left0 + mToolbarHeight;
        mUndoViewGroup.layout(left0, top1, right0, bottom1);

        int left1 = (mWidth - mHeight) / 8 + (mWidth - mHeight) / 4 - mToolbarHeight / 2;
        int right1 = left1 + mToolbarHeight;
        mEraserViewGroup.layout(left1, top1, right1, bottom1);

        int left2 = (mWidth) / 2 + (mWidth - mHeight) / 8 + (mWidth - mHeight) / 8 - mToolbarHeight / 2;
        int right2 = left2 + mToolbarHeight;
        mClearViewGroup.layout(left2, top1, right2, bottom1);

        int left3 =
                (mWidth) / 2 + (mWidth - mHeight) / 8 +
                        (mWidth - mHeight) / 4 +
                        (mWidth - mHeight) / 8 - mToolbarHeight / 2;
        int right3 = left3 + mToolbarHeight;
        mRedoViewGroup.layout(left3, top1, right3, bottom1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int top = mHeight - mToolbarHeight;
        int bottom = mHeight;
        int left = 0;
        int right = mWidth;
        canvas.drawRect(left, top, right, bottom, mCircleBackgroundPaint);

        // Draw background of action view
        canvas.drawCircle(mWidth / 2, mHeight / 2, mHeight / 2, mCircleBackgroundPaint);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mCircleBackGroundRadius, mInnerCircleBackgroundPaint);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mCircleSelectRadius, mInnerCircleSelectPaint);

        super.onDraw(canvas);
    }

    /**
     * A disabled cell does not deliver clicks to onClick, and its icon follows through the
     * duplicated state; the other three enable methods work the same way on their own cells.
     */
    public void enableUndo(boolean enable) {
        findViewById(R.id.handwritebottomviewv2_undo_id).setEnabled(enable);
    }

    public void enableClear(boolean enable) {
        findViewById(R.id.handwritebottomviewv2_clear_id).setEnabled(enable);
    }

    public void enableEraser(boolean enable) {
        findViewById(R.id.handwritebottomviewv2_eraser_id).setEnabled(enable);
    }

    public void enableRedo(boolean enable) {
        findViewById(R.id.handwritebottomviewv2_redo_id).setEnabled(enable);
    }

    /**
     * Zero until the first onMeasure.
     */
    public int getCircleRadius() {
        return mCircleBackGroundRadius;
    }

    /**
     * These setters change only a paint or a radius and call invalidate, so the new look shows on
     * the next draw without a relayout.
     */
    public void updateSelectColor(int color) {
        mInnerCircleSelectPaint.setColor(color);
        invalidate();
    }

    /**
     * Recolors the inner circle drawn at mCircleBackGroundRadius, which covers the outer circle
     * except for its outer ring.
     */
    public void updateBackgroundSelectStrokeColor(int color) {
        mInnerCircleBackgroundPaint.setColor(color);
        invalidate();
    }

    public void updateSelectStrokeRadius(int radius) {
        mCircleSelectRadius = radius;
        invalidate();
    }

    public void setOnChangeColorListener(IOnChangeColorProperties callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        if (mCallback == null) return;

        switch (view.getId()) {
            case R.id.handwritebottomviewv2_undo_id:
                mCallback.onClickUndo();
                break;
            case R.id.handwritebottomviewv2_eraser_id:
                mCallback.onClickEraser();
                break;
            case R.id.handwritebottomviewv2_clear_id:
                mCallback.onClickClear();
                break;
            case R.id.handwritebottomviewv2_redo_id:
                mCallback.onClickRedo();
                break;
        }
    }
}
