/*
 * Receives the result of the e-gift video upload. On success, it copies the returned link and
 * thumbnail onto the delivery object, clears the video-ready flag and submits the message. On
 * failure, it sets the flag, closes the loading dialog, re-enables the next button and, if the
 * activity is still alive, shows an alert.
 */
package app.ui;

import android.text.TextUtils;

import app.parcel.FileAttachment;
import app.ui.dialog.MessageListDialogFragment;
import app.file.upload.UploadListener;

import io.miltec.vodi.R;

public class VideoUploadListener implements UploadListener {

    public final EgiftMessageFragment fragment;

    public VideoUploadListener(EgiftMessageFragment fragment) {

        this.fragment = fragment;

    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(int percentage) {

    }

    @Override
    public void onSuccess(FileAttachment fileAttachment) {

        // Empty or null values leave the delivery object's existing URLs unchanged, and submission
        // still goes ahead.
        if (fileAttachment != null) {

            if (!TextUtils.isEmpty(fileAttachment.getLink())) {

                EgiftMessageFragment.getDeliveryObjectStatic(fragment).setVideoUrlServer(fileAttachment.getLink());

            }

            if (!TextUtils.isEmpty(fileAttachment.getThumb())) {

                EgiftMessageFragment.getDeliveryObjectStatic(fragment).setVideoThumbUrl(fileAttachment.getThumb());

            }

        }

        EgiftMessageFragment.setVideoReady(fragment, false);

        EgiftMessageFragment.submitMessageStatic(fragment);

    }

    @Override
    public void onFailure(FileAttachment fileAttachment) {

        EgiftMessageFragment.setVideoReady(fragment, true);

        fragment.dismissLoadingDialogNotCancel();

        // Re-enabling the next button lets the user try again after the failure.
        EgiftMessageFragment.getNextButton(fragment).setEnabled(true);

        if (fragment.getActivity() != null && fragment.getActivity().getResources() != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {

            MessageListDialogFragment builder = new MessageListDialogFragment.Builder(fragment.getActivity().getResources().getString(R.string.common_alert_str),
                    fragment.getActivity().getResources().getString(R.string.common_ok_str)).setMessage(fragment.getActivity().getResources()
                    .getString(R.string.egift_message_upload_video_fail_str)).setWrapHeight(true).show(fragment.getActivity());

            // The alert's action goes to EgiftVideoFailAlertListener, which receives this listener
            // and the dialog.
            builder.setActionListener(new EgiftVideoFailAlertListener(this, builder));

            builder.showFromActivity(fragment.mBaseActivity);

        }

    }

}
