/*
 * Shows a wallet address screen with an address text, a square QR image loaded from a remote URL
 * kept in SaveData, and a share button handled by ShareTextClickListener.
 */
package app.ui;

import android.view.View;

import app.ui.fragment.BaseFragment;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

public class WalletAddressFragment extends BaseFragment {
    public VodiTextView addressText;
    public PixelatedSimpleDraweeView qrImage;
    public VodiButton shareButton;

    public static VodiTextView getAddressText(WalletAddressFragment owner) {
        return owner.addressText;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vdx_request_another_wallet_lay;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        this.addressText = contentView.findViewById(R.id.vdx_request_add_id);
        this.qrImage = contentView.findViewById(R.id.vdx_address_code_image_id);
        // Copies the layout width into the height so the QR image is square.
        this.qrImage.getLayoutParams().height = qrImage.getLayoutParams().width;
        this.shareButton = contentView.findViewById(R.id.vdx_share_btn_id);
        this.shareButton.setOnClickListener(new ShareTextClickListener(this));
        // The address text is a fixed literal, while the QR image comes from the URL in SaveData.
        this.addressText.setText("0xb8c77482e45f1f44de1745f52c74426c631bdd52");
        // Loads the QR code URL at the image's layout width and height; FIT_XY stretches the
        // result to fill that square.
        Utils.loadRemoteImage(getActivity(), false, false, false, 0.0F,
                0, SaveData.getInstance().getUrlQrCode(),
                qrImage.getLayoutParams().width, qrImage.getLayoutParams().height, qrImage, null, ScalingUtils.ScaleType.FIT_XY);
    }
}
