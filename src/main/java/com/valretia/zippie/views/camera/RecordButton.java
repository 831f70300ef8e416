/*
 * Turns taps and long presses into one of three listener calls, chosen from recording and
 * mediaAction. It paints itself as a white disc with a red or grey dot, or with a red square while
 * recording. recording changes only through setRecording, which CameraControlPanel calls on start
 * and stop; the button never sets it itself.
 */
package com.valretia.zippie.views.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The shutter: in photo mode a tap takes a photo, in video mode a tap starts and a second tap
 * stops the recording; with no mode set a tap takes a photo and a long press starts a recording.
 */
public class RecordButton extends View {

    public interface RecordButtonListener {
        void onTakePhotoButtonPressed();

        void onStartRecordingButtonPressed();

        void onStopRecordingButtonPressed();
    }

    public static final int MEDIA_ACTION_VIDEO = 100;
    public static final int MEDIA_ACTION_PHOTO = 101;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RecordButtonListener listener;
    public int mediaAction = MEDIA_ACTION_PHOTO;
    public boolean recording;

    public RecordButton(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                // Recording is checked first, so a tap during any recording, even one a long press
                // began, stops it.
                if (recording) {
                    listener.onStopRecordingButtonPressed();
                } else if (mediaAction == MEDIA_ACTION_VIDEO) {
                    listener.onStartRecordingButtonPressed();
                } else {
                    listener.onTakePhotoButtonPressed();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false in photo mode or while recording lets the platform treat the
                // press as a plain click on release, so a long press in photo mode still takes a
                // photo.
                if (listener == null || recording || mediaAction == MEDIA_ACTION_PHOTO) return false;
                listener.onStartRecordingButtonPressed();
                return true;
            }
        });
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(recording || mediaAction == MEDIA_ACTION_VIDEO ? Color.RED : Color.LTGRAY);
        if (recording) {
            // A half-side of 0.4 r makes the stop square 0.8 r wide, smaller than the 0.75 r
            // radius dot it replaces.
            float s = r * 0.4f;
            canvas.drawRect(getWidth() / 2f - s, getHeight() / 2f - s, getWidth() / 2f + s, getHeight() / 2f + s, paint);
        } else {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.75f, paint);
        }
    }
}
