/*
 * Holds call details until a permission request resolves, then, in the no-argument granted
 * callback, builds a free call to the recipient and hands it to the calling manager; the
 * rationale, denial and varargs grant callbacks do nothing.
 */
package app.ui;

import app.calling.core.CallRequest;
import app.request.CallingManager;

import com.yxp.permission.util.lib.callback.PermissionResultAdapter;

public class PermissionGrantedRequest extends PermissionResultAdapter {
	public final MessageDetailFragment parent;
	public final String recipientId;
	public final String subject;
	public final String body;
	public final boolean requireConfirm;

	public PermissionGrantedRequest(MessageDetailFragment parent, String recipientId, String subject, String body, boolean requireConfirm) {
		super();
		this.parent = parent;
		this.recipientId = recipientId;
		this.subject = subject;
		this.body = body;
		this.requireConfirm = requireConfirm;
	}

	@Override
	public void onPermissionGranted() {
		// The stored subject becomes the RCS user id, body the domain and requireConfirm the video
		// flag.
		CallRequest request = CallRequest.freeCallBuilder(recipientId)
				.setRcsUserId(subject)
				.setDomain(body)
				.setVideo(requireConfirm)
				.build();
		CallingManager.getInstance().startCallRequest(request);
	}
	@Override
	public void onRationalShow(String... permissions) {
	}

	@Override
	public void onPermissionDenied(String... permissions) {
	}

	@Override
	public void onPermissionGranted(String... permissions) {
	}
}
