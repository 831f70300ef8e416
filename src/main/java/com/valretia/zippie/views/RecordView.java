/*
 * Draws a square circular recording indicator: a white disc with a centered microphone bitmap, a
 * background ring for the unfilled part and a progress arc that grows clockwise from the top. The
 * arc turns red past three quarters. Callers pass absolute progress to setProgress, which stores
 * it as a fraction of mMaxProgress, and onDraw turns that fraction into a sweep angle. onMeasure
 * must run before onDraw, because it sets the strokes, radius, center offsets and scaled icon that
 * onDraw reads. Progress and colors are carried across recreation in a Bundle.
 */
package com.valretia.zippie.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import app.config.StyleableIds;

import io.miltec.vodi.R;

public class RecordView extends View {

    /**
     * With this maximum, a progress of 15000 fills the ring exactly once.
     */
    public static final float DEFAULT_MAX_PROGRESS = 15000f;

    /**
     * Set before the constructor's setProgress call divides by it.
     */
    public float mMaxProgress = DEFAULT_MAX_PROGRESS;

    public static final String INSTANCE_STATE_SAVEDSTATE = "saved_state";
    public static final String INSTANCE_STATE_PROGRESS = "progress";
    public static final String INSTANCE_STATE_MARKER_PROGRESS = "marker_progress";
    public static final String INSTANCE_STATE_PROGRESS_COLOR = "progress_color";
    public static final String INSTANCE_STATE_PROGRESS_BACKGROUND_COLOR = "progress_background_color";


    // Colors
    public int mProgressColor;
    /**
     * Stored, returned and saved with the instance state, while the paints built in the update
     * methods take fixed hex colors.
     */
    public int mProgressBackgroundColor;

    // Sizes (with defaults)
    public int mCircleStrokeWidth = MetricUtils.dpToPx(40);
    public int mProgressStrokeWidth = 20;

    // Gravity (with default)
    public int  mGravity = Gravity.CENTER;


    // Other
    public final RectF mCircleBounds = new RectF();
    /**
     * Centered on the origin; onDraw translates the canvas to the circle center before drawing
     * arcs into them.
     */
    public final RectF mProgressBounds = new RectF();
    public float mMarkerProgress = 0.0f;
    /**
     * Set by setProgress when progress exceeds mMaxProgress; onDraw then draws a full progress
     * circle and skips the background ring.
     */
    public boolean mOverrdraw = false;
    /**
     * Fraction of mMaxProgress: 1 is a full ring, and values above 1 come with mOverrdraw.
     */
    public float mProgress = 0.3f;


    // Paint objects
    public Paint mBackgroundColorPaint = new Paint();
    public Paint mProgressColorPaint;
    public Paint mBackgorundUnderneathPaint;

    public int mWidth;
    public float mTranslationOffsetX;
    public float mTranslationOffsetY;
    public float mRadius;
    public Bitmap mCenterIcon;
    /**
     * Decoded during field initialization, after the superclass constructor has set the context;
     * onMeasure scales it into mCenterIcon.
     */
    public final Bitmap fingerprint = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.mic_3x);
    public int mHorizontalInset = 0;
    public int mVerticalInset = 0;




    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    /**
     * Field initializers, including mIsInitializing = true, run after super returns, so the
     * setProgress call below updates fields without invalidating. Styled attributes are read by
     * index.
     */
    public RecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.Styleable.RecordView, defStyle, 0);

        // Recycled in finally so it is released even if a setter throws; a failure while recycling
        // is only logged.
        if (attributes != null) {
            try {
                setProgressColor(attributes.getColor(5, 0xFF00FFFF));
                setProgressBackgroundColor(attributes.getColor(4, Color.parseColor("#008ceb")));
                setProgress(attributes.getFloat(3, 0.0f));
                mGravity = attributes.getInt(0, Gravity.CENTER);

            } finally {
                try {
                    attributes.recycle();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        mMaxProgress = DEFAULT_MAX_PROGRESS;



        // Runs after the attribute setters, so these fresh fixed-color paints replace the ones
        // those setters built.
        updateBackgroundColor();
        updateProgressColor();
        updatebackgroundColor();

        this.mIsInitializing = false;
    }


    /**
     * Keeps the aspect ratio and takes one side from the box: a wider-than-tall box fixes the
     * height, any other box fixes the width. With onMeasure's square box of 120, a 90 × 60 image
     * becomes 120 × 80. Non-positive bounds return the image unchanged.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > 1) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    /**
     * Draws into a new ARGB_8888 bitmap of exactly wantedWidth × wantedHeight, scaling each axis
     * independently with filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        float fromX = bitmap.getWidth();
        float fromY = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        float multi = wantedHeight/fromY;
        m.postTranslate(0, (wantedHeight-fromY*multi)/2);
        m.preScale(wantedWidth/fromX, multi);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, m, paint);
        return output;
    }

    /**
     * Sets the background color
     */
    private void updateBackgroundColor() {
        mBackgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundColorPaint.setColor(Color.parseColor("#FB8C00"));
        mBackgroundColorPaint.setStyle(Paint.Style.STROKE);
        mBackgroundColorPaint.setStrokeWidth(mCircleStrokeWidth);
        this.invalidate();
    }

    /**
     * Sets the base progress color
     */
    private void updateProgressColor() {
        mProgressColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressColorPaint.setColor(Color.parseColor("#008CEB"));
        mProgressColorPaint.setStyle(Paint.Style.STROKE);
        mProgressColorPaint.setStrokeWidth(mProgressStrokeWidth);
        this.invalidate();
    }

    /**
     * Sets the background color
     */
    private void updatebackgroundColor() {
        mBackgorundUnderneathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgorundUnderneathPaint.setColor(Color.parseColor("#FFFFFF"));
        mBackgorundUnderneathPaint.setStyle(Paint.Style.FILL);
        mBackgorundUnderneathPaint.setStrokeWidth(mCircleStrokeWidth/2);
        this.invalidate();
    }



    /**
     * @return The width of the spinner strip
     */
    public int getCircleStrokeWidth() {
        return this.mCircleStrokeWidth;
    }

    /**
     * @return The current progress as a fraction of the maximum progress
     */
    public float getProgress() {
        return this.mProgress;
    }

    public int getProgressColor() {
        return this.mProgressColor;
    }


    /**
     * Relies on onMeasure having set mCenterIcon, mRadius and the translation offsets; mCenterIcon
     * is null before the first measure.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Draw the inner white circle

        canvas.drawCircle(mTranslationOffsetX, mTranslationOffsetY, mRadius, mBackgorundUnderneathPaint);

        // Draw the centered icon

        int dx = (int) mTranslationOffsetX - mCenterIcon.getWidth() / 2;
        int dy = (int) mTranslationOffsetY - mCenterIcon.getHeight() / 2;

        // Centers the icon on the circle, e.g. a 128 px icon at center (200, 200) is drawn from
        // (136, 136).
        canvas.drawBitmap(mCenterIcon, dx, dy, null);


        // Draw the background color
        canvas.translate(mTranslationOffsetX, mTranslationOffsetY);

        // The translate above moves the origin to the circle center for the origin-centered
        // bounds; the sweep is 360 × mProgress.
        final float sweepAngle = getCurrentRotation();


        // The background ring starts where progress ends and covers the rest: mProgress 0.25 gives
        // start 0° and sweep 270°. Angles run clockwise from 3 o'clock, so -90 is the top.
        if (!mOverrdraw)
            canvas.drawArc(mCircleBounds, -90 + sweepAngle, 360 - sweepAngle, false, mBackgroundColorPaint);

        // With the default maximum, 11250 (exactly 0.75) stays blue and 12000 turns red.
        if (mProgress > 0.75f) {
            mProgressColorPaint.setColor(Color.parseColor("#FF0000"));

        } else {
            mProgressColorPaint.setColor(Color.parseColor("#008CEB"));

        }



        canvas.drawArc(mProgressBounds, -90, mOverrdraw?360:sweepAngle, false, mProgressColorPaint);

    }

    /**
     * Measures a square of the smaller side; a spec of 0 on one axis lets the other axis alone
     * decide the side.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);


        int min;
        if (heightMeasureSpec == 0) {
            min = width;
            computeInsets(0, 0);
        } else if (widthMeasureSpec == 0) {
            min = height;
            computeInsets(0, 0);
        } else {
            min = Math.min(width, height);
            computeInsets(width - min, height - min);
        }

        mWidth = width;
        setMeasuredDimension(min, min);

        final float halfWidth = min * 0.5f;
        // For a side of 400: halfWidth 200, circle stroke (int)(0.39 × 200 / 6.5) = 12, and a
        // progress stroke twice as thick, 24.
        mCircleStrokeWidth = (int) (0.39f * halfWidth / 6.5f);
        mProgressStrokeWidth = 2 * mCircleStrokeWidth;
        mBackgorundUnderneathPaint.setStrokeWidth(mCircleStrokeWidth / 2);
        mBackgroundColorPaint.setStrokeWidth(mCircleStrokeWidth);
        mProgressColorPaint.setStrokeWidth(mProgressStrokeWidth);
        // Puts the outer edge of the circle stroke half a pixel inside the square: 200 − 6 − 0.5 =
        // 193.5.
        mRadius = halfWidth - mCircleStrokeWidth / 2f - 0.5f;
        mCircleBounds.set(-mRadius, -mRadius, mRadius, mRadius);

        // Pulls the thicker progress stroke inward so both strokes end at the same outer edge:
        // 193.5 − 12 / 2 = 187.5, and 187.5 + 12 = 193.5 + 6 = 199.5.
        final float progressRadius = mRadius - (mProgressStrokeWidth - mCircleStrokeWidth) / 2;
        mProgressBounds.set(-progressRadius, -progressRadius, progressRadius, progressRadius);

        mTranslationOffsetX = halfWidth + mHorizontalInset;
        mTranslationOffsetY = halfWidth + mVerticalInset;
        // The cast applies to mRadius first: (int) 193.5 = 193, then 193 × 2 / 3 = 128 as the icon
        // bound.
        mCenterIcon = resize(fingerprint, (int) mRadius * 2 / 3, (int) mRadius * 2 / 3);
    }


    /**
     * Splits the leftover space by mGravity, centered by default: a 600 × 400 area leaves dx = 200
     * and a horizontal inset of 100; TOP puts the square at the top edge and BOTTOM dy below it.
     */
    @SuppressLint("NewApi")
    private void computeInsets(int dx, int dy) {
        final int absoluteGravity = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;

        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.START:
                mHorizontalInset = 0;
                break;
            case Gravity.END:
                mHorizontalInset = dx;
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                mHorizontalInset = dx / 2;
                break;
        }
        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                mVerticalInset = 0;
                break;
            case Gravity.BOTTOM:
                mVerticalInset = dy;
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                mVerticalInset = dy / 2;
                break;
        }
    }


    /**
     * True until the constructor ends; while set, setProgress skips invalidate.
     */
    public boolean mIsInitializing = true;

    /**
     * Reads the Bundle that onSaveInstanceState writes; any other Parcelable goes straight to the
     * superclass. Progress comes back as an absolute value, e.g. 0.4 × 15000 = 6000, and
     * setProgress divides it again. A color rebuilds its paint only when it differs from the
     * current field.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            this.setProgress(bundle.getFloat(INSTANCE_STATE_PROGRESS));

            int progressColor = bundle.getInt(INSTANCE_STATE_PROGRESS_COLOR);
            if (progressColor != mProgressColor) {
                mProgressColor = progressColor;
                updateProgressColor();
            }

            int progressBGColor = bundle.getInt(INSTANCE_STATE_PROGRESS_BACKGROUND_COLOR);
            if (progressBGColor != mProgressBackgroundColor) {
                mProgressBackgroundColor = progressBGColor;
                updateBackgroundColor();
            }

            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE_SAVEDSTATE));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putParcelable(INSTANCE_STATE_SAVEDSTATE, super.onSaveInstanceState());
        bundle.putFloat(INSTANCE_STATE_PROGRESS, mProgress * mMaxProgress);
        bundle.putFloat(INSTANCE_STATE_MARKER_PROGRESS, mMarkerProgress);
        bundle.putInt(INSTANCE_STATE_PROGRESS_COLOR, mProgressColor);
        bundle.putInt(INSTANCE_STATE_PROGRESS_BACKGROUND_COLOR, mProgressBackgroundColor);

        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Scales the longer side to 4096 and the other in proportion, without filtering: 3000 × 2000
     * becomes 4096 × 2730. Square images become 4096 × 4096, and smaller images are enlarged.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {
        Bitmap resizedBitmap = null;
        final int MAX_SIZE = 4096;
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth = -1;
        int newHeight = -1;
        float multFactor = -1.0F;
        if (originalHeight > originalWidth) {
            newHeight = MAX_SIZE;
            multFactor = (float) originalWidth / (float) originalHeight;
            newWidth = (int) (newHeight * multFactor);
        } else if (originalWidth > originalHeight) {
            newWidth = MAX_SIZE;
            multFactor = (float) originalHeight / (float) originalWidth;
            newHeight = (int) (newWidth * multFactor);
        } else if (originalHeight == originalWidth) {
            newHeight = MAX_SIZE;
            newWidth = MAX_SIZE;
        }
        resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        return resizedBitmap;
    }

    /**
     * Changes only the divisor; mProgress keeps its fraction until the next setProgress.
     */
    public void setMaxProgress(float mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }
    /**
     * Exactly mMaxProgress gives a fraction of 1 without overdraw. Larger values keep the true
     * ratio and set mOverrdraw, e.g. 16000 / 15000 ≈ 1.067, and smaller values clear it.
     */
    public void setProgress(float progress) {
        if (progress == mProgress) {
            return;
        }
        if (progress == mMaxProgress) {
            mOverrdraw = false;
            mProgress = 1;
        } else {
            if (progress >= mMaxProgress) {
                mOverrdraw = true;
            } else {
                mOverrdraw = false;
            }
            mProgress = progress  / mMaxProgress;
        }
        if (!mIsInitializing)
            invalidate();
    }

    /**
     * Sets the background color for the base progress of the spinner
     *
     * @param progressBackgroundColor Set the background color for base progress of the spinner. For no color use Color.TRANSPARENT
     */
    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.mProgressBackgroundColor = progressBackgroundColor;
        updateBackgroundColor();
    }

    public void setProgressColor(int progressColor) {
        this.mProgressColor = progressColor;
        updateProgressColor();
    }


    /**
     * The next onMeasure recomputes this width from the view size.
     */
    public void setWheelSize(int dimension) {
        this.mCircleStrokeWidth = dimension;
        updateBackgroundColor();
        updateProgressColor();
    }




    /**
     * Degrees for the progress arc, e.g. 0.25 gives 90; more than 360 when mProgress exceeds 1.
     */
    private float getCurrentRotation() {
        return 360 * mProgress;
    }
}
