/*
 * Shows the user's QR code image and a scan button. When the fragment is attached, initView picks
 * the image source by network state. Offline, it loads the locally saved QR code URL. Online, it
 * loads the server URL and also asks the notifications module to download that same URL. Tapping
 * the scan button hands control to the hosting activity, which must be a
 * TopMenuSlidingMyQRCodeActivity.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ValueListener;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopMenuSlidingMyQRCodeActivity;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

public class MyQrCodeFragment extends BaseFragment implements View.OnClickListener, ValueListener {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void initView(View v) {
		super.initView(v);
		// The target size passed to the image loader is read from this view's layout params, so it
		// is whatever the layout declares for the image.
		PixelatedSimpleDraweeView myqrcod_image = (PixelatedSimpleDraweeView) v.findViewById(R.id.myqrcode_image_id);

		Button scan_btn = (Button) v.findViewById(R.id.myqrcode_scan_btn_id);
		scan_btn.setOnClickListener(this);

		if (getActivity() != null) {
			if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
				// offline: fall back to the locally stored QR code
				Utils.loadRemoteImage(getActivity(), false, false, false, 0f, 0, SaveData.getInstance()
						.getUrlQrCode(), myqrcod_image.getLayoutParams().width, myqrcod_image.getLayoutParams().height, myqrcod_image,
						null, ScalingUtils.ScaleType.FIT_XY);
			} else {
				// Online, the image comes from the server URL instead of the locally saved one.
				Utils.loadRemoteImage(getActivity(), true, false, false, 0f, 0, SaveData.getInstance().getUrlQrCodeServer(), myqrcod_image
						.getLayoutParams().width, myqrcod_image.getLayoutParams().height, myqrcod_image, null, ScalingUtils.ScaleType.FIT_XY);
				// Called after the load has started, with the same server URL that is being
				// displayed.
				SdkRegistry.getInstance().getNotifications().requestQrCodeDownload(SaveData.getInstance().getUrlQrCodeServer());
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.myqrcode_scan_btn_id:
				// The cast throws ClassCastException if the fragment is hosted by any other
				// activity; the null check skips the call while the fragment is detached.
				if (getActivity() != null) {
					((TopMenuSlidingMyQRCodeActivity) getActivity()).startScanQRCodeFragment(this);
				}
				break;
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.topmenu_sliding_myqrcode_lay;
	}

	@Override
	public void onPicked(String value) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
