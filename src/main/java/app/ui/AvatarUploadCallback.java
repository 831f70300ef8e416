/*
 * Handles the result of a photo upload for an egift message by updating the owning
 * EgiftMessageFragment through its static accessors. On success it stores the server link on the
 * fragment's delivery object, sets the fragment's flags and submits the message. On failure it
 * restores the flags, dismisses the loading dialog, re-enables Next and shows an alert.
 */
package app.ui;

import app.parcel.FileAttachment;
import app.ui.dialog.MessageListDialogFragment;

import io.miltec.vodi.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AvatarUploadCallback implements Callback<FileAttachment> {
    public final EgiftMessageFragment fragment;

    public AvatarUploadCallback(EgiftMessageFragment egiftMessageFragment) {
        this.fragment = egiftMessageFragment;
    }

    @Override
    public void success(FileAttachment fileAttachment, Response response) {
        // The server link is stored before submitMessageStatic runs so that the submitted delivery
        // object already carries it.
        EgiftMessageFragment.getDeliveryObjectStatic(this.fragment).setPhotoUrlServer(fileAttachment.getLink());
        EgiftMessageFragment.setPhotoUploaded(this.fragment, true);
        EgiftMessageFragment.setPhotoReady(this.fragment, false);
        EgiftMessageFragment.submitMessageStatic(this.fragment);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Setting the ready flag back to true and re-enabling Next lets the user submit again
        // after a failed upload.
        EgiftMessageFragment.setPhotoReady(this.fragment, true);
        this.fragment.dismissLoadingDialogNotCancel();
        EgiftMessageFragment.getNextButton(this.fragment).setEnabled(true);
        // The alert is built only while the activity exists and is not finishing, because its
        // strings come from the activity's resources.
        if (this.fragment.getActivity() != null && this.fragment.getActivity().getResources() != null && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            MessageListDialogFragment dialog = new MessageListDialogFragment.Builder(this.fragment.getActivity().getResources().getString(R.string.common_alert_str), this.fragment.getActivity().getResources().getString(R.string.common_ok_str)).setMessage(this.fragment.getActivity().getResources().getString(R.string.egift_message_upload_image_fail_str)).setWrapHeight(true).show(this.fragment.getActivity());
            // The listener receives both this callback and the dialog it will act on.
            dialog.setActionListener(new OptionDialogConfirmListener(this, dialog));
            dialog.showFromActivity(this.fragment.mBaseActivity);
        }
    }
}
