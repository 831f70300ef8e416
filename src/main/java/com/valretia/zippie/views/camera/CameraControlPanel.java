/*
 * Builds its views in code as one column at the bottom: a sideways strip of recent gallery photos,
 * a hidden record-time line, and the control row. Callers wire listeners into the child views
 * through the setters, then call setup. onStartVideoRecord and onStopVideoRecord switch the panel
 * between its idle and recording looks, and durationUpdate refreshes the time every half second in
 * between. lockControls disables everything but the shutter, which only allowRecord governs.
 */
package com.valretia.zippie.views.camera;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Locale;

/**
 * The camera screen's controls: the recent photos to pick from, the record time, and a row of
 * the gallery, shutter, flash and camera switches. Locked controls take no taps.
 */
public class CameraControlPanel extends FrameLayout {

    public interface PickerItemClickListener {
        void onItemClick(Uri uri);
    }

    public static final int RECENT_COUNT = 10;

    public final RecordButton recordButton;
    public final FlashSwitchView flashSwitchView;
    public final CameraSwitchView cameraSwitchView;
    public final OpenGalleryView openGalleryView;
    public final TextView durationText;
    public final LinearLayout recentRow;
    public PickerItemClickListener pickerItemClickListener;
    public int maxVideoDuration;
    public long maxVideoFileSize;
    public long recordStart;
    public File outputFile;
    private boolean cameraSwitchingAllowed = true;

    public CameraControlPanel(Context context) {
        this(context, null);
    }

    public CameraControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        int button = dp(64), small = dp(48);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        HorizontalScrollView recentScroll = new HorizontalScrollView(context);
        recentRow = new LinearLayout(context);
        recentScroll.addView(recentRow);
        column.addView(recentScroll);
        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        durationText.setGravity(Gravity.CENTER);
        durationText.setVisibility(View.GONE);
        column.addView(durationText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, button + dp(16)));
        openGalleryView = new OpenGalleryView(context);
        row.addView(openGalleryView, new LinearLayout.LayoutParams(0, small, 1f));
        flashSwitchView = new FlashSwitchView(context);
        row.addView(flashSwitchView, new LinearLayout.LayoutParams(0, small, 1f));
        recordButton = new RecordButton(context);
        row.addView(recordButton, new LinearLayout.LayoutParams(button, button));
        cameraSwitchView = new CameraSwitchView(context);
        row.addView(cameraSwitchView, new LinearLayout.LayoutParams(0, small, 1f));
        // The empty spacer balances the gallery view, so with all four weighted views showing, the
        // fixed 64 dp shutter sits in the middle of the row.
        row.addView(new View(context), new LinearLayout.LayoutParams(0, small, 1f));
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating; on a 3x screen 64 dp is 192
     * px.
     */
    public int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Sets the shutter's media action (100 video, 101 photo, 102 either) and shows the recent
     * photos to pick from.
     */
    public void setup(int mediaAction) {
        // Values other than RecordButton's 100 and 101, such as 102, make a tap take a photo and a
        // long press start a recording.
        recordButton.mediaAction = mediaAction;
        openGalleryView.updateThumbnail();
        loadRecentPhotos();
    }

    public void loadRecentPhotos() {
        // Clearing first keeps repeated calls from stacking thumbnails.
        recentRow.removeAllViews();
        Cursor cursor = null;
        try {
            // Only the ids are read, newest taken first, and each becomes a content Uri for its
            // thumbnail; a null cursor from query is handled by the loop's check.
            cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            int size = dp(64);
            // moveToNext runs before the count check, and the loop stops once ten thumbnails are
            // in the row.
            while (cursor != null && cursor.moveToNext() && recentRow.getChildCount() < RECENT_COUNT) {
                final Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                SimpleDraweeView item = new SimpleDraweeView(getContext());
                item.setImageURI(uri);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's enabled flag is read at tap time, so lockControls blocks picks
                        // even though the thumbnails themselves stay enabled.
                        if (pickerItemClickListener != null && recentRow.isEnabled()) pickerItemClickListener.onItemClick(uri);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = dp(2);
                recentRow.addView(item, params);
            }
        } catch (SecurityException e) {
            // Without storage permission no recent photos are offered.
        } finally {
            // Closes the cursor whenever the query returned one, however the loop ended.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Sets the label only; the flash listener is not told.
     */
    public void setFlasMode(int mode) {
        flashSwitchView.setFlashMode(mode);
    }

    public void setRecordButtonListener(RecordButton.RecordButtonListener listener) {
        recordButton.listener = listener;
    }

    public void setFlashModeSwitchListener(FlashSwitchView.FlashModeSwitchListener listener) {
        flashSwitchView.setFlashModeSwitchListener(listener);
    }

    public void setOnCameraTypeChangeListener(CameraSwitchView.OnCameraTypeChangeListener listener) {
        cameraSwitchView.setOnCameraTypeChangeListener(listener);
    }

    /**
     * In milliseconds; the record time counts down from it when positive.
     */
    public void setMaxVideoDuration(int duration) {
        maxVideoDuration = duration;
    }

    public void setMaxVideoFileSize(long size) {
        maxVideoFileSize = size;
    }

    public void setPickerItemClickListener(PickerItemClickListener listener) {
        pickerItemClickListener = listener;
    }

    public void setOnGalleryOpenListener(OpenGalleryView.OpenGalleryListener listener) {
        openGalleryView.setOpenGalleryListener(listener);
    }

    public void lockControls() {
        setControlsEnabled(false);
    }

    public void unLockControls() {
        setControlsEnabled(true);
    }

    /**
     * The shutter is left out; allowRecord sets it separately.
     */
    public void setControlsEnabled(boolean enabled) {
        flashSwitchView.setEnabled(enabled);
        cameraSwitchView.setEnabled(enabled);
        openGalleryView.setEnabled(enabled);
        recentRow.setEnabled(enabled);
    }

    public void allowRecord(boolean allow) {
        recordButton.setEnabled(allow);
        recordButton.invalidate();
    }

    public void allowCameraSwitching(boolean allow) {
        // Kept so onStopVideoRecord can restore the switch as set here, since recording hides it.
        // INVISIBLE keeps its share of the row, so the shutter does not move.
        cameraSwitchingAllowed = allow;
        cameraSwitchView.setVisibility(allow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the record time while the recording into the file runs.
     */
    public void onStartVideoRecord(File outputFile) {
        this.outputFile = outputFile;
        recordStart = SystemClock.elapsedRealtime();
        recordButton.setRecording(true);
        // GONE takes the two controls out of the row while recording, and the remaining weighted
        // views share their space.
        flashSwitchView.setVisibility(View.GONE);
        cameraSwitchView.setVisibility(View.GONE);
        durationText.setVisibility(View.VISIBLE);
        // The first update runs on the UI thread right after this; each run queues the next one
        // 500 ms later until onStopVideoRecord removes the callback.
        post(durationUpdate);
    }

    public void onStopVideoRecord() {
        removeCallbacks(durationUpdate);
        recordButton.setRecording(false);
        durationText.setVisibility(View.GONE);
        flashSwitchView.setVisibility(View.VISIBLE);
        cameraSwitchView.setVisibility(cameraSwitchingAllowed ? View.VISIBLE : View.INVISIBLE);
    }

    public final Runnable durationUpdate = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - recordStart;
            // With a limit, the time counts down and stops at zero. A shown value of 75400 ms
            // reads 75400 / 60000 = 1 minute and 75 % 60 = 15 seconds, "01:15"; minutes are not
            // wrapped at 60.
            long shown = maxVideoDuration > 0 ? Math.max(0, maxVideoDuration - elapsed) : elapsed;
            String text = String.format(Locale.US, "%02d:%02d", shown / 60000, shown / 1000 % 60);
            if (maxVideoFileSize > 0 && outputFile != null) {
                // Sizes in KB by integer division: a file of 2560000 bytes shows 2500.
                text += String.format(Locale.US, "  %d / %d KB", outputFile.length() / 1024, maxVideoFileSize / 1024);
            }
            durationText.setText(text);
            postDelayed(this, 500);
        }
    };

    /**
     * Turns the controls to stand upright when the device turns.
     */
    public void rotateControls(int degrees) {
        // Each control turns about its own centre; the panel, the recent strip and the record time
        // stay put.
        flashSwitchView.setRotation(degrees);
        cameraSwitchView.setRotation(degrees);
        openGalleryView.setRotation(degrees);
        recordButton.setRotation(degrees);
    }
}
