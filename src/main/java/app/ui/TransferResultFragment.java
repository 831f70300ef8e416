package app.ui;

import app.ui.fragment.BaseFragment;

import android.view.View;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.VodiXObject;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * Detail of a VDX transfer: the amount, the receiving address and the message of the VodiX object
 * that the hosting VodiXActivity holds. The transaction history opens it for every row.
 */
public class TransferResultFragment extends BaseFragment {

    public VodiTextView amountText;
    public VodiTextView addressText;
    public VodiTextView messageText;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vdx_transfer_result_fragment_lay;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        amountText = (VodiTextView) rootView.findViewById(R.id.vdx_transfer_result_amount_id);
        addressText = (VodiTextView) rootView.findViewById(R.id.vdx_transfer_result_address_id);
        messageText = (VodiTextView) rootView.findViewById(R.id.vdx_transfer_result_message_id);

        VodiXObject vodiXObject = ((VodiXActivity) mBaseActivity).getVodiXObject();
        if (vodiXObject != null) {
            amountText.setText(vodiXObject.getAmount() + " VDX");
            addressText.setText(vodiXObject.getVdxReCeivingAddress());
            messageText.setText(vodiXObject.getMessage());
        }
    }
}
