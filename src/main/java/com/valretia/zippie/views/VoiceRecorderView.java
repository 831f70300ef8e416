/*
 * Draws and drives a press-and-hold voice recording button: a white circle with a microphone icon
 * that, while a press is held, becomes a stack of pulsing coloured rings with hint labels and a
 * countdown label. onMeasure sizes every ring and the icon from the view width and anchors the
 * circle near the bottom. onDraw reads those bounds and, while isRecording is set, advances a 2000
 * ms fade cycle that invalidates itself each frame. A press inside the inner circle starts a
 * recording; release, cancel, the countdown timer or interruptRecording end it, and each end path
 * resets the labels and alphas and tells the delegate whether it was interrupted.
 */
package com.valretia.zippie.views;

import app.request.CallingManager;
import app.ui.callback.PermissionCallback;
import app.ui.dialog.CustomAlertDialog;
import app.util.PermissionHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

import java.util.Locale;

public class VoiceRecorderView extends SlidingFrameLayout {
    /**
     * Tick interval in milliseconds for the countdown, so the time label updates once per second.
     */
    public static final int COUNTDOWN_STEP = 1000;
    /**
     * Ring thicknesses as fractions of half of mRatio (a third of the measured width); onMeasure
     * multiplies them into the paints' stroke widths, e.g. 0.19891009 * 180 ≈ 35.8 px on a 1080 px
     * wide view.
     */
    public static final float RATIO_INNER_CIRCLE = 0.059945505f;
    public static final float RATIO_OUTER_CIRCLE_1 = 0.19891009f;
    public static final float RATIO_OUTER_CIRCLE_2 = 0.23978202f;
    public static final float RATIO_OUTER_CIRCLE_3 = 0.28610355f;

    /**
     * Decoded once per instance in a field initializer, which runs after the super constructor so
     * getContext() is already usable; onMeasure scales it into mCenterIcon and only that copy is
     * drawn.
     */
    public final Bitmap fingerprint = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mic_3x);

    /**
     * The outer paints are FILL style, so their stroke widths do not change what is drawn;
     * onMeasure stores each ring thickness there and reads it back to grow the next bound's
     * radius.
     */
    public Paint mOuterCirclePaint1;
    public Paint mOuterCirclePaint2;
    public Paint mOuterCirclePaint3;
    public Paint mInnerCirclePaintFill;
    public Paint mInnerCirclePaintStroke;

    public RecorderCountDownTimer mTimer;

    /**
     * Square bounds around the shared centre, each larger than the one before; onDraw uses half
     * their width as a radius, mInnerCircleBound is also the touch target and mOuterCircleBound1
     * positions the time and cancel views.
     */
    public RectF mOuterCircleBound1 = new RectF();
    public RectF mOuterCircleBound2 = new RectF();
    public RectF mOuterCircleBound3 = new RectF();
    public RectF mInnerCircleBound = new RectF();

    public int centerX;
    public int centerY;
    public Bitmap mCenterIcon;

    /**
     * Current opacities from 0 to 1 of ring 2 (In) and ring 3 (Out), recomputed by updateAnimation
     * from the time since startTime and reset to 0 when a recording ends.
     */
    public float animatedAlphaValueIn = 0;
    public float animatedAlphaValueOut = 0;
    public long startTime;
    /**
     * Gate whether onDraw paints ring 2 and ring 3 at all.
     */
    public boolean in = true;
    public boolean out = true;

    /**
     * True from an accepted press until release, cancel, timer finish or interruptRecording;
     * onDraw switches between the animated rings and the idle button on it.
     */
    public boolean isRecording = false;

    /**
     * onStopRecording receives true when the press is cancelled, released outside the inner circle
     * or ended by interruptRecording, and false when released inside the inner circle or when the
     * countdown finishes.
     */
    public interface VoiceRecorderDelegate
    {
        void onStartRecording();
        void onStopRecording(boolean interrupt);
    }

    /**
     * May be null; every call site checks it before use.
     */
    public VoiceRecorderDelegate delegate;

    public VoiceRecorderDelegate getDelegate() {
        return delegate;
    }

    public VoiceRecorderView(Context context) {
        super(context);
        init();
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Fits a bitmap to a maxWidth by maxHeight box: when the box is wider than tall the height is
     * kept and the width follows the aspect ratio, otherwise the width is kept and the height
     * follows it. A square 120 by 120 box takes the else branch, so a 300 by 150 image becomes 120
     * by 60. A zero or negative bound returns the input unchanged.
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
     * Only colours and styles are set here; stroke widths and bounds depend on the view size and
     * are filled in by onMeasure.
     */
    private void init()
    {
        mOuterCirclePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterCirclePaint1.setColor(Color.parseColor("#ef6c00"));
        mOuterCirclePaint1.setStyle(Paint.Style.FILL);

        mOuterCirclePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterCirclePaint2.setColor(Color.parseColor("#ef8630"));
        mOuterCirclePaint2.setStyle(Paint.Style.FILL);

        mOuterCirclePaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterCirclePaint3.setColor(Color.parseColor("#efad78"));
        mOuterCirclePaint3.setStyle(Paint.Style.FILL);

        mInnerCirclePaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCirclePaintFill.setColor(Color.parseColor("#ffffff"));
        mInnerCirclePaintFill.setStyle(Paint.Style.FILL);

        // A 60500 ms countdown, so the first tick truncates to 60 s and shows "1:00".
        mTimer = new RecorderCountDownTimer(60500L, COUNTDOWN_STEP);

        mInnerCirclePaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCirclePaintStroke.setColor(Color.parseColor("#ef6c00"));
        mInnerCirclePaintStroke.setStyle(Paint.Style.STROKE);
    }

    /**
     * Runs a 2000 ms cycle on the elapsed time: 0–500 ms ring 2 fades in, 500–1000 ms ring 3 fades
     * in, 1000–1500 ms ring 3 fades out, 1500–2000 ms ring 2 fades out. At 750 ms, for example, In
     * is 1 and Out is 0.5.
     */
    private void updateAnimation()
    {
        long currentTime = System.currentTimeMillis();
        long composeTime = currentTime - startTime;

        if (composeTime < 500) {
            animatedAlphaValueIn = (float) composeTime / 500;
        } else if (composeTime >= 500 && composeTime < 1000) {
            animatedAlphaValueIn = 1.0f;
            animatedAlphaValueOut = ((float) composeTime - 500) / 500.0f;
        } else if (composeTime >= 1000 && composeTime <= 1500) {
            animatedAlphaValueIn = 1.0f;
            animatedAlphaValueOut = (float) (1500 - composeTime) / 500;
        } else if (composeTime >= 1500 && composeTime <= 2000) {
            animatedAlphaValueOut = 0.0f;
            animatedAlphaValueIn = (float) (2000 - composeTime) / 500;
        } else {
            // Past 2000 ms the cycle restarts from now; the alphas keep their last values for this
            // one frame.
            startTime = System.currentTimeMillis();
        }
        // This runs from onDraw, so the invalidate schedules the next frame and keeps the
        // animation going for as long as isRecording stays true.
        invalidate();
    }

    /**
     * Truncates milliseconds to whole seconds and formats minutes:seconds, e.g. 60500 gives 60 s
     * and "1:00", 45800 gives "0:45".
     */
    private String getCountTime(long timer) {
        int time = (int) (timer / 1000);
        int min = time / 60;
        int sec = time % 60;
        String p1 = String.format (Locale.getDefault (), "%01d", min);
        String p2 = String.format (Locale.getDefault (), "%02d", sec);
        return p1 + ":" + p2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Rings are drawn largest first so each smaller circle covers the middle of the one
        // beneath, leaving visible bands.
        if (isRecording) {
            updateAnimation();

            if (out) {
                mOuterCirclePaint3.setAlpha((int) (animatedAlphaValueOut * 255));
                canvas.drawCircle(centerX, centerY, mOuterCircleBound3.width() / 2, mOuterCirclePaint3);
            }

            if (in) {
                mOuterCirclePaint2.setAlpha((int) (animatedAlphaValueIn * 255));
                canvas.drawCircle(centerX, centerY, mOuterCircleBound2.width() / 2, mOuterCirclePaint2);
            }

            // Ring 1 and the white inner disc are drawn at full opacity every frame.
            canvas.drawCircle(centerX, centerY, mOuterCircleBound1.width() / 2, mOuterCirclePaint1);

            canvas.drawCircle(centerX, centerY, mInnerCircleBound.width() / 2, mInnerCirclePaintFill);

        } else {
            // Idle state: white disc, an outline of the same radius, then the icon centred on it;
            // mCenterIcon is only set in onMeasure, so drawing needs a completed measure pass
            // first.
            canvas.drawCircle(centerX, centerY, mInnerCircleBound.width() / 2, mInnerCirclePaintFill);
            canvas.drawCircle(centerX, centerY, mInnerCircleBound.width() / 2, mInnerCirclePaintStroke);
            canvas.drawBitmap(mCenterIcon, centerX - mCenterIcon.getWidth()/2, centerY - mCenterIcon.getHeight()/2, null);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = FrameLayout.getDefaultSize(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = FrameLayout.getDefaultSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);

        final int measureWidth = width;
        final int measureHeight = height;

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Integer division happens before the float conversion, so 1080 px gives 360 and 1000 px
        // gives 333. This value is the inner circle's diameter and also the distance from the
        // bottom edge up to the centre.
        float mRatio = measureWidth / 3;

        // Each thickness is ratio * mRatio / 2; with mRatio 360 these are about 10.8, 35.8, 43.2
        // and 51.5 px, and the inner one only shows on the STROKE paint.
        mInnerCirclePaintFill.setStrokeWidth(RATIO_INNER_CIRCLE * mRatio / 2);
        mInnerCirclePaintStroke.setStrokeWidth(RATIO_INNER_CIRCLE * mRatio / 2);
        mOuterCirclePaint1.setStrokeWidth(RATIO_OUTER_CIRCLE_1 * mRatio / 2);
        mOuterCirclePaint2.setStrokeWidth(RATIO_OUTER_CIRCLE_2 * mRatio / 2);
        mOuterCirclePaint3.setStrokeWidth(RATIO_OUTER_CIRCLE_3 * mRatio / 2);

        centerX = measureWidth/2;
        centerY = measureHeight - (int) mRatio;

        // Radii accumulate outward: with mRatio 360 the inner radius is 180, then about 215.8,
        // 259.0 and 310.5 px for rings 1 to 3.
        float circleRadius = (int) mRatio / 2;
        mInnerCircleBound.set(   centerX - circleRadius, centerY - circleRadius
                , centerX + circleRadius, centerY + circleRadius);

        circleRadius = circleRadius + mOuterCirclePaint1.getStrokeWidth();
        mOuterCircleBound1.set(   centerX - circleRadius, centerY - circleRadius
                , centerX + circleRadius, centerY + circleRadius);

        // The time label gets a top margin 70 dp above ring 1's top and the cancel view one at
        // ring 1's bottom; both views must exist among the children, or findViewById returns null
        // and this throws.
        FrameLayout.LayoutParams paramsTime = (FrameLayout.LayoutParams) findViewById(R.id.parent_time).getLayoutParams();
        paramsTime.setMargins(0,(int) (mOuterCircleBound1.top - MetricUtils.dpToPx(70)),0,0);
        FrameLayout.LayoutParams paramsCancel = (FrameLayout.LayoutParams) findViewById(R.id.message_menu_recore_text_button_id).getLayoutParams();
        paramsCancel.setMargins(0,(int) (mOuterCircleBound1.bottom),0,0);

        circleRadius = circleRadius + mOuterCirclePaint2.getStrokeWidth();
        mOuterCircleBound2.set(   centerX - circleRadius, centerY - circleRadius
                , centerX + circleRadius, centerY + circleRadius);

        circleRadius = circleRadius + mOuterCirclePaint3.getStrokeWidth();
        mOuterCircleBound3.set(   centerX - circleRadius, centerY - circleRadius
                , centerX + circleRadius, centerY + circleRadius);

        // The icon is sized from the inner circle radius
        mCenterIcon = resize(fingerprint, (int) mRatio / 2 * 2 / 3, (int) mRatio / 2 * 2 / 3);

        // Calling setMeasuredDimension is mandatory, otherwise an exception is thrown.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Each layout pass re-applies the hint labels' fixed colours and text sizes, converting points
     * to pixels to dp and then setting the size in dp units.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        VodiTextView relToSend = (VodiTextView) findViewById(R.id.tv_release_to_send);
        relToSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(20)));
        relToSend.setTextColor(0xFF01C854);

        VodiTextView orTV = (VodiTextView) findViewById(R.id.tv_or);
        orTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(16)));
        orTV.setTextColor(0xFFA9A9A9);

        VodiTextView swipeCancel = (VodiTextView) findViewById(R.id.tv_swipe_to_cancel);
        swipeCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(20)));
        swipeCancel.setTextColor(0xFFF14724);
    }

    /**
     * Updates the countdown label each tick and, when time runs out, ends the recording as a
     * normal stop.
     */
    private class RecorderCountDownTimer extends CountDownTimer
    {
        public RecorderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * e.g. millisUntilFinished 45800 shows "0:45".
         */
        @Override
        public void onTick(final long millisUntilFinished) {
            ((BadgeCounterView)findViewById(R.id.timer_view)).setContent(getCountTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // Same teardown as interruptRecording and the touch release but reported as not
            // interrupted; the three copies need to change together.
            isRecording = false;
            if (mTimer != null) {
                // Stops the countdown and resets the label to the full-duration text "1:00".
                mTimer.cancel();
                ((BadgeCounterView) findViewById(R.id.timer_view)).setContent(getCountTime(60500L));
            }
            if (delegate != null) {
                delegate.onStopRecording(false);
            }
            animatedAlphaValueIn = 0.0f;
            animatedAlphaValueOut = 0.0f;
            findViewById(R.id.tv_release_to_send).setVisibility(View.GONE);
            findViewById(R.id.tv_or).setVisibility(View.GONE);
            findViewById(R.id.tv_swipe_to_cancel).setVisibility(View.GONE);
            findViewById(R.id.parent_time).setVisibility(View.GONE);
            findViewById(R.id.message_menu_recore_text_button_id).setVisibility(View.VISIBLE);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * onTouchEvent never calls this, so whoever handles onStartRecording has to start the
     * countdown; CountDownTimer.start begins again from the full 60500 ms.
     */
    public void startCountDownTimer()
    {
        if (mTimer != null) {
            mTimer.start();
        }
    }

    /**
     * Ends a recording from outside the view as interrupted; unlike the touch path it runs even
     * when isRecording is already false, so the delegate still gets onStopRecording(true).
     */
    public void interruptRecording()
    {
        isRecording = false;
        if (mTimer != null) {
            mTimer.cancel();
            ((BadgeCounterView)findViewById(R.id.timer_view)).setContent(getCountTime(60500L));
        }
        if (delegate != null) {
            delegate.onStopRecording(true);
        }
        animatedAlphaValueIn = 0.0f;
        animatedAlphaValueOut = 0.0f;
        findViewById(R.id.tv_release_to_send).setVisibility(View.GONE);
        findViewById(R.id.tv_or).setVisibility(View.GONE);
        findViewById(R.id.tv_swipe_to_cancel).setVisibility(View.GONE);
        findViewById(R.id.parent_time).setVisibility(View.GONE);
        findViewById(R.id.message_menu_recore_text_button_id).setVisibility(View.VISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setDelegate(VoiceRecorderDelegate delegate)
    {
        this.delegate = delegate;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        // ACTION_CANCEL falls into the ACTION_UP block, so both end an active recording.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A release without an accepted press changes nothing and reaches return false.
                if (isRecording) {
                    isRecording = false;
                    if (mTimer != null) {
                        mTimer.cancel();
                        ((BadgeCounterView)findViewById(R.id.timer_view)).setContent(getCountTime(60500L));
                    }
                    if (delegate != null) {
                        // A cancelled gesture discards the recording. On release, where the finger
                        // is decides: inside the inner circle means a normal stop, outside cancel.
                        if (event.getAction() != MotionEvent.ACTION_CANCEL
                                && mInnerCircleBound.contains(event.getX(), event.getY())) {
                            delegate.onStopRecording(false);
                        } else {
                            delegate.onStopRecording(true);
                        }
                    }
                    animatedAlphaValueIn = 0.0f;
                    animatedAlphaValueOut = 0.0f;
                    findViewById(R.id.tv_release_to_send).setVisibility(View.GONE);
                    findViewById(R.id.tv_or).setVisibility(View.GONE);
                    findViewById(R.id.tv_swipe_to_cancel).setVisibility(View.GONE);
                    findViewById(R.id.parent_time).setVisibility(View.GONE);
                    findViewById(R.id.message_menu_recore_text_button_id).setVisibility(View.VISIBLE);
                    setBackgroundColor(Color.TRANSPARENT);
                }
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                // A press outside the inner circle is not consumed, so the rest of that gesture is
                // not delivered to this view.
                if (mInnerCircleBound.contains(event.getX(), event.getY())) {
                    if (PermissionHelper.isPermissionGranted(ZippieApplication.instance, Manifest.permission.RECORD_AUDIO)) {

                        // Recording is refused while CallingManager reports a connection; the user
                        // sees a dialog when the context is the app's base activity, otherwise a
                        // toast.
                        if (!CallingManager.getInstance().isConnected()) {
                            isRecording = true;
                            findViewById(R.id.tv_release_to_send).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_or).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_swipe_to_cancel).setVisibility(View.VISIBLE);
                            findViewById(R.id.parent_time).setVisibility(View.VISIBLE);
                            findViewById(R.id.message_menu_recore_text_button_id).setVisibility(View.GONE);
                            // Restarts the ring cycle at its first fade-in.
                            startTime = System.currentTimeMillis();
                            if (delegate != null) {
                                delegate.onStartRecording();
                            }
                            setBackgroundColor(0xF2F0F0F0);
                        } else {
                            if (getContext() instanceof BaseActivityWithApplication) {
                                CustomAlertDialog.newInstance(getContext().getString(R.string.common_alert_str)
                                        , getContext().getString(R.string.message_record_voice_video_error_calling_str))
                                        .showFromActivity((BaseActivityWithApplication) getContext());
                            } else {
                                Toast.makeText(getContext(), getContext().getString(R.string.message_record_voice_video_error_calling_str), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Without RECORD_AUDIO only a permission request is made; the grant
                        // callback just logs, so recording begins on the next press after
                        // permission is granted.
                        PermissionHelper.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
                            @Override
                            public void onRationalShow(String... strings) {
                            }

                            @Override
                            public void onPermissionGranted(String... strings) {
                            }

                            @Override
                            public void onPermissionGranted() {
                                ZippiLog.e(getClass().getName() + ":: onPermissionGranted RECORD_AUDIO");
                            }

                            @Override
                            public void onPermissionDenied(String... strings) {
                            }
                        }, true);
                    }
                    // Consuming the press is what lets the matching ACTION_UP or ACTION_CANCEL
                    // reach this view, also when recording was refused.
                    return true;
                }
            }
            break;
        }
        return false;
    }
}
