/*
 * The caller builds the start intent with newIntent, giving a media action and a file path.
 * onCreate shows that file in a VideoView or an ImageView depending on the action. Each button and
 * the back key end the screen through finishWith, which puts a response code and the same path
 * into the result. The caller reads that result back with the static isResult helpers and
 * getMediaFilePatch, so all extra keys stay private to this class.
 */
package com.valretia.zippie.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.valretia.zippie.views.camera.RecordButton;

import io.miltec.vodi.R;

/**
 * Shows the photo or video that the camera screen has just taken, and returns the user's answer
 * to it: confirm (the file is kept), retake (back to the camera) or cancel.
 */
public class PreviewCameraActivity extends BaseActivityWithApplication implements View.OnClickListener {

    private static final String MEDIA_ACTION_ARG = "media_action_arg";
    private static final String FILE_PATH_ARG = "file_path_arg";
    private static final String RESPONSE_CODE_ARG = "response_code_arg";

    /**
     * These codes are only ever compared with each other inside result extras; each must differ
     * from the others and from -1, which the readers use for a missing code.
     */
    private static final int ACTION_CONFIRM = 900;
    private static final int ACTION_RETAKE = 901;
    private static final int ACTION_CANCEL = 902;

    public String mFilePath;

    public static Intent newIntent(Context context, int mediaAction, String filePath) {
        return new Intent(context, PreviewCameraActivity.class)
                .putExtra(MEDIA_ACTION_ARG, mediaAction)
                .putExtra(FILE_PATH_ARG, filePath);
    }

    public static boolean isResultConfirm(Intent resultIntent) {
        // A null intent or one without a response code gives -1, which matches none of the three
        // codes, so all three helpers answer false for it.
        return resultIntent != null && resultIntent.getIntExtra(RESPONSE_CODE_ARG, -1) == ACTION_CONFIRM;
    }

    public static boolean isResultRetake(Intent resultIntent) {
        return resultIntent != null && resultIntent.getIntExtra(RESPONSE_CODE_ARG, -1) == ACTION_RETAKE;
    }

    public static boolean isResultCancel(Intent resultIntent) {
        return resultIntent != null && resultIntent.getIntExtra(RESPONSE_CODE_ARG, -1) == ACTION_CANCEL;
    }

    /**
     * Returns the path that finishWith copied into the result, which is the path the screen was
     * opened with.
     */
    public static String getMediaFilePatch(Intent resultIntent) {
        return resultIntent.getStringExtra(FILE_PATH_ARG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_camera_lay);
        mFilePath = getIntent().getStringExtra(FILE_PATH_ARG);
        // When the media action is missing it counts as a photo, so only an explicit video action
        // shows the VideoView; each branch makes just its own view visible.
        if (getIntent().getIntExtra(MEDIA_ACTION_ARG, RecordButton.MEDIA_ACTION_PHOTO) == RecordButton.MEDIA_ACTION_VIDEO) {
            VideoView videoView = (VideoView) findViewById(R.id.preview_camera_video_id);
            videoView.setVisibility(View.VISIBLE);
            // The path is parsed as a URI string, and playback starts at once without controls.
            videoView.setVideoURI(Uri.parse(mFilePath));
            videoView.start();
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.preview_camera_image_id);
            imageView.setVisibility(View.VISIBLE);
            // BitmapFactory.decodeFile returns null for an unreadable file, and the view is then
            // left without an image.
            imageView.setImageBitmap(BitmapFactory.decodeFile(mFilePath));
        }
        findViewById(R.id.preview_camera_confirm_id).setOnClickListener(this);
        findViewById(R.id.preview_camera_retake_id).setOnClickListener(this);
        findViewById(R.id.preview_camera_cancel_id).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel, so the caller still gets a result with a response code instead of
        // an empty one.
        finishWith(ACTION_CANCEL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_camera_confirm_id:
                finishWith(ACTION_CONFIRM);
                break;
            case R.id.preview_camera_retake_id:
                finishWith(ACTION_RETAKE);
                break;
            // This branch covers the cancel button and any other clicked view, so an unknown id
            // never leaves the screen open.
            default:
                finishWith(ACTION_CANCEL);
                break;
        }
    }

    /**
     * The camera screen reads only RESULT_OK answers, so every choice is returned as one.
     */
    private void finishWith(int responseCode) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESPONSE_CODE_ARG, responseCode);
        // The path goes back with every answer, so the caller can delete or keep the file without
        // having stored it.
        resultIntent.putExtra(FILE_PATH_ARG, mFilePath);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
