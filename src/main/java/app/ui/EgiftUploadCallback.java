/*
 * Handles the results of the two card image uploads on the e-gift screen, using the fragment's
 * confirmed flag to tell them apart. While the flag is set, a success is taken as the front image:
 * the flag is cleared, a fresh request gets the front link, and the back image upload starts. A
 * success with the flag clear completes the request with the back link, the product group code and
 * the typed balance, then sends it through the chat service. Any failure closes the loading dialog
 * and shows an alert.
 */
package app.ui;

import app.api.SdkRegistry;
import app.parcel.FileAttachment;
import app.ui.dialog.MessageListDialogFragment;

import android.text.TextUtils;

import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EgiftUploadCallback implements Callback<FileAttachment> {

		public final EgiftCardFragment parent;

		public EgiftUploadCallback(EgiftCardFragment parent) {
			this.parent = parent;
		}

		@Override
		public void success(FileAttachment fileAttachmet, Response response) {
			// the front image is uploaded first, then the back image
			if (EgiftCardFragment.isConfirmed(this.parent)) {
				EgiftCardFragment.setConfirmed(this.parent, false);
				EgiftCardFragment.setEgiftRequest(this.parent, new EgiftRequest());
				EgiftCardFragment.getEgiftRequest(this.parent).setFrontUrl(
						fileAttachmet.getLink());
				EgiftCardFragment.startCardUpload(this.parent, SaveData.getInstance()
						.getAccountId(), EgiftCardFragment.getBackPicturePath(this.parent));
			} else {
				EgiftCardFragment.getEgiftRequest(this.parent)
						.setBackUrl(fileAttachmet.getLink());
				if (EgiftCardFragment.getTargetProduct(this.parent) != null) {
					EgiftCardFragment.getEgiftRequest(this.parent).setProductGroupCode(
							EgiftCardFragment.getTargetProduct(this.parent).getCode());
				}

				// An empty balance field leaves the balance unset rather than sending an empty
				// string.
				if (!TextUtils.isEmpty(EgiftCardFragment.getBalanceEditText(parent).getEditableText()
						.toString())) {
					EgiftCardFragment.getEgiftRequest(this.parent).setBalance(
							EgiftCardFragment.getBalanceEditText(parent).getEditableText().toString());
				}
				AppRequest request = SdkRegistry
						.getInstance()
						.getChat()
						.uploadCard(SaveData.getInstance().getAccountId(),
										EgiftCardFragment.getEgiftRequest(this.parent));
				if (request != null) {
					EgiftCardFragment.getRequestHashMap(this.parent).put(request.id, request);
				}
			}

		}

		@Override
		public void failure(RetrofitError error) {
			this.parent.dismissLoadingDialogNotCancel();
			// The alert is shown only when the activity exists and is not finishing, because both
			// the dialog and the string lookups need a live activity.
			if (this.parent.getActivity() != null
					&& this.parent.getActivity().getResources() != null
					&& this.parent.getActivity() != null
					&& !this.parent.getActivity().isFinishing()) {
				String title = this.parent.getActivity().getResources()
						.getString(R.string.common_alert_str);
				String cancel = this.parent.getActivity().getResources()
						.getString(R.string.common_ok_str);

				String message = this.parent.getActivity().getResources()
						.getString(
								R.string.egift_message_upload_image_fail_str);
				MessageListDialogFragment dialog = new MessageListDialogFragment.Builder(
						title, cancel).setMessage(message)
						.setWrapHeight(true).show(this.parent.getActivity());
				dialog.setActionListener(new DialogActionListener(this, dialog));
				dialog.showFromActivity(this.parent.mBaseActivity);
			}
		}
	}
