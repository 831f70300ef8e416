/*
 * Handles the result of a permission request on the message detail screen. When permission is
 * granted and the fragment's activity is still present and not finishing, it puts the stored
 * contact value into a one-element list and asks the SDK settings for rates by phone. It then
 * files the returned request in the fragment's star request map under its id and shows the loading
 * dialog. The other callbacks do nothing.
 */
package app.ui;

import app.api.SdkRegistry;

import com.valretia.zippie.sdk.AppRequest;
import com.yxp.permission.util.lib.callback.PermissionResultAdapter;

import java.util.ArrayList;

public class ContactPermissionCallback extends PermissionResultAdapter {
	public final MessageDetailFragment fragment;
	public final Object contactValue;

	public ContactPermissionCallback(MessageDetailFragment t, Object contactValue) {
		fragment = t;
		this.contactValue = contactValue;
    }

	@Override
	public void onPermissionGranted() {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
			return;
		ArrayList<String> usersByPhone = new ArrayList<String>();
		// contactValue must be a String or null, or this cast throws ClassCastException.
		usersByPhone.add((String)contactValue);
		AppRequest request = SdkRegistry.getInstance().getSettings().getRatesFromPhones(usersByPhone);
		// The request must not be null here, or reading request.id throws.
		MessageDetailFragment.getStarRequestMap(fragment).put(request.id, request);
		fragment.showLoadingDialog();
	}

	@Override
	public void onPermissionGranted(String... permission) {

	}
	@Override
	public void onPermissionDenied(String... permission) {
	}

	@Override
	public void onRationalShow(String... permission) {

	}
}
