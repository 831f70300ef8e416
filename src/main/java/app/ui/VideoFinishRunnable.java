/*
 * Shows an untitled alert with the video-finished text through the owner's fragment. Any exception
 * while reading the resources or showing the dialog is printed and swallowed.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

public class VideoFinishRunnable implements Runnable {
    public final GetMoreRewardedVideoListener owner;

    public VideoFinishRunnable(GetMoreRewardedVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String message = owner.fragment.getResources().getString(R.string.get_more_vcoin_play_video_finish);
            CustomAlertDialog.newInstance("", message).showFromActivity(owner.fragment.mBaseActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
