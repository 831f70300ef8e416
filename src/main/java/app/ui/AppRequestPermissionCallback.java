/*
 * Waits for a permission result for a CallLogFragment. Once the permission is granted, it asks the
 * SDK settings for rates for a single item id, records the returned request in the fragment's
 * request map under its id, and shows a loading dialog. The other callbacks do nothing.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;
import app.api.SdkRegistry;

import com.valretia.zippie.sdk.AppRequest;
import com.yxp.permission.util.lib.callback.PermissionResultAdapter;

import java.util.ArrayList;

/**
 * A permission callback for {@link CallLogFragment} that sends a request for one item once granted.
 */
public class AppRequestPermissionCallback extends PermissionResultAdapter {
	public final CallLogFragment fragment;
	public final String itemId;

	public AppRequestPermissionCallback(final CallLogFragment fragment, final String itemId) {
		this.fragment = fragment;
		this.itemId = itemId;
	}

	@Override
	public void onRationalShow(String... strings) {

	}

	@Override
	public void onPermissionGranted() {
		// A missing or finishing activity has no UI left to show results, so no request is sent.
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}
		ArrayList<String> itemIds = new ArrayList<>();
		itemIds.add(itemId);
		AppRequest appRequest = SdkRegistry.getInstance().getSettings().getRatesFromPhones(itemIds);
		CallLogFragment.getRequestHashMap(fragment).put(appRequest.id, appRequest);
		fragment.showLoadingDialog();

	}

	@Override
	public void onPermissionGranted(String... strings) {

	}

	@Override
	public void onPermissionDenied(String... strings) {

	}
}
