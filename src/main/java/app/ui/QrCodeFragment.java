/*
 * Shows a QR code image on a screen with a toolbar title. onCreate reads the image URL from the
 * key_qrcode_url argument, and initView makes the image view square. When the network is
 * available, initView loads that URL and also asks the notifications component to download the QR
 * code from the server URL kept in SaveData. Offline, it loads the QR code URL stored in SaveData
 * instead.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.api.SdkRegistry;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

public class QrCodeFragment extends BaseFragment {

    /**
     * Null unless the arguments carry key_qrcode_url.
     */
    public String qrCodeUrl;

    @Override
    public int getLayoutResourceId() {
        return R.layout.setting_qr_code_lay;
    }

    @Override
    public void initView(View view) {

        super.initView(view);
        setTitleToolbar(getResources().getString(R.string.group_qr_code), 0.0f);

        PixelatedSimpleDraweeView myqrcode_image = (PixelatedSimpleDraweeView) view.findViewById(R.id.myqrcode_image_id);
        // Copies the width into the height so the view is square. Both loads below are given this
        // same width and height.
        myqrcode_image.getLayoutParams().height = myqrcode_image.getLayoutParams().width;

        // Online, the argument URL is loaded with the first flag true. Offline, the URL stored in
        // SaveData is loaded with that flag false.
        if(Utils.isNetworkAvailable(ZippieApplication.instance))
        {
            Utils.loadRemoteImage(getActivity(),
                    true,
                    false,
                    false,
                    0.0f,
                    0,
                    qrCodeUrl,
                    myqrcode_image.getLayoutParams().width,
                    myqrcode_image.getLayoutParams().height,
                    myqrcode_image,
                    null,
                    ScalingUtils.ScaleType.FIT_XY);

            // Asks for a download from the server URL kept in SaveData. This happens only in the
            // online branch.
            SdkRegistry.getInstance().getNotifications().requestQrCodeDownload(SaveData.getInstance().getUrlQrCodeServer());
        }
        else
        {
            Utils.loadRemoteImage(getActivity(),
                    false,
                    false,
                    false,
                    0.0f,
                    0,
                    SaveData.getInstance().getUrlQrCode(),
                    myqrcode_image.getLayoutParams().width,
                    myqrcode_image.getLayoutParams().height,
                    myqrcode_image,
                    null,
                    ScalingUtils.ScaleType.FIT_XY);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the arguments or the key are missing, qrCodeUrl stays null.
        if (getArguments() != null && getArguments().containsKey("key_qrcode_url")) {
            qrCodeUrl = getArguments().getString("key_qrcode_url");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
