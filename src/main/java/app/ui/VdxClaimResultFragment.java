/*
 * Displays the outcome of a VDX bounty claim held by the hosting VodiXActivity's object: status,
 * transfer hash, description, address, reward and email. PROCESSING and SUCCESS codes get the
 * success background and colour and hide the update button, and only SUCCESS shows the transfer
 * row. FAILED and INVALID_ADDRESS codes get the error background and colour and show the update
 * button. Taps copy the address or the transfer id, open the transaction link in Chrome, or send
 * the host back to claim step 1.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.fragment.BaseFragment;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.ClaimBountyResponse;
import com.valretia.zippie.enums.VdxStatusCodeType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2New;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.Locale;

public class VdxClaimResultFragment extends BaseFragment implements View.OnClickListener {

    public VodiTextView transferIdTv;
    public VodiTextView statusTv, descStatusTv, addTv;
    public CustomEditTextV2New vdxReceiveEt, emailEt;
    public LinearLayout vdxSuccessbgLay;
    public VodiButton updateBtn;
    public ImageViewRecyclable addCopyImg,transactionCopyImg;

    public ClaimBountyResponse claimBountyResponse;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vdx_result_claim_fragment_lay;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        transferIdTv = (VodiTextView) rootView.findViewById(R.id.vdx_tranfer_id);
        statusTv = (VodiTextView) rootView.findViewById(R.id.vdx_result_status_id);
        descStatusTv = (VodiTextView) rootView.findViewById(R.id.vdx_result_status_text_id);
        addTv = (VodiTextView) rootView.findViewById(R.id.vdx_result_add_id);
        vdxReceiveEt = (CustomEditTextV2New) rootView.findViewById(R.id.vdx_result_vdx_received_id);
        emailEt = (CustomEditTextV2New) rootView.findViewById(R.id.vdx_bounty_email_id);
        vdxSuccessbgLay = (LinearLayout) rootView.findViewById(R.id.vdx_success_bg_lay_id);
        updateBtn = (VodiButton) rootView.findViewById(R.id.vdx_update_btn_id);
        addCopyImg = (ImageViewRecyclable) rootView.findViewById(R.id.vdx_img_copy_id);
        transactionCopyImg = (ImageViewRecyclable) rootView.findViewById(R.id.vdx_img_copy_transaction_id);
        // The reward and email fields only display values, so their edit texts cannot take focus.
        vdxReceiveEt.getEditText().setFocusable(false);
        emailEt.getEditText().setFocusable(false);

        updateBtn.setOnClickListener(this);
        addCopyImg.setOnClickListener(this);
        transactionCopyImg.setOnClickListener(this);
        transferIdTv.setOnClickListener(this);

        // The host is cast without a check, so this fragment must be hosted by a VodiXActivity. If
        // the response is null, every view keeps its layout defaults.
        claimBountyResponse = ((VodiXActivity)mBaseActivity).getVodiXObject().getClaimBountyResponse();

        if(claimBountyResponse != null) {
            // Prefers the server's display status, uppercased in the device locale; otherwise it
            // shows the name of the constant that fromStatus returns for the numeric status.
            if(!TextUtils.isEmpty(claimBountyResponse.getDisplayStatus())) {
                statusTv.setText(claimBountyResponse.getDisplayStatus().toUpperCase(Locale.getDefault()));
            }
            else {
                statusTv.setText(VdxStatusCodeType.fromStatus(claimBountyResponse.getStatus()).name());
            }

            if(!TextUtils.isEmpty(claimBountyResponse.getHashTx())) {
                transferIdTv.setText(claimBountyResponse.getHashTx());
            }

            if(!TextUtils.isEmpty(claimBountyResponse.getDescription())) {
                descStatusTv.setText(claimBountyResponse.getDescription());
            }

            if(!TextUtils.isEmpty(claimBountyResponse.getAddress())) {
                addTv.setText(claimBountyResponse.getAddress());
            }

            // Written whether or not the other fields are present; the reward is concatenated as
            // is, so a reward of 50 shows "50 VDX".
            vdxReceiveEt.getEditText().setText(claimBountyResponse.getReward() + " VDX");

            if(!TextUtils.isEmpty(claimBountyResponse.getEmail())) {
                emailEt.getEditText().setText(claimBountyResponse.getEmail());
            }

            // A status code that matches neither branch leaves the layout's default visibility and
            // colours in place.
            if(claimBountyResponse.getStatus() == VdxStatusCodeType.PROCESSING.getVdxStatusCodeType()
                    || claimBountyResponse.getStatus() == VdxStatusCodeType.SUCCESS.getVdxStatusCodeType())
            {
                if(claimBountyResponse.getStatus() == VdxStatusCodeType.SUCCESS.getVdxStatusCodeType()) {
                    rootView.findViewById(R.id.vdx_transfer_lay_id).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.vdx_transferid_text_id).setVisibility(View.VISIBLE);
                }
                else
                {
                    rootView.findViewById(R.id.vdx_transfer_lay_id).setVisibility(View.GONE);
                    rootView.findViewById(R.id.vdx_transferid_text_id).setVisibility(View.GONE);
                }

                vdxSuccessbgLay.setBackgroundColor(mBaseActivity.getResources().getColor(R.color.bg_vdx_success_col));

                updateBtn.setVisibility(View.GONE);

                statusTv.setTextColor(mBaseActivity.getResources().getColor(R.color.custom_color_get_button_col));
            }
            else if(claimBountyResponse.getStatus() == VdxStatusCodeType.FAILED.getVdxStatusCodeType()
                    || claimBountyResponse.getStatus() == VdxStatusCodeType.INVALID_ADDRESS.getVdxStatusCodeType()) {
                rootView.findViewById(R.id.vdx_transfer_lay_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.vdx_transferid_text_id).setVisibility(View.GONE);

                vdxSuccessbgLay.setBackgroundColor(mBaseActivity.getResources().getColor(R.color.bg_vdx_error_col));

                updateBtn.setVisibility(View.VISIBLE);

                statusTv.setTextColor(mBaseActivity.getResources().getColor(R.color.text_vdx_status_error_col));
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vdx_img_copy_id:
                // Copies whatever the label currently shows, which is the layout's default text if
                // the response had no address.
                Utils.copyToClipboard((Context) mBaseActivity,addTv.getText().toString());
                break;
            case R.id.vdx_img_copy_transaction_id:
                Utils.copyToClipboard((Context) mBaseActivity,transferIdTv.getText().toString());
                break;
            case R.id.vdx_tranfer_id:
                // The hash label is always clickable, but it opens a link only when the response
                // carries a URL for the transaction.
                if(claimBountyResponse != null && !TextUtils.isEmpty(claimBountyResponse.getUrlHashTx())) {
                    Utils.openInChrome(mBaseActivity,claimBountyResponse.getUrlHashTx());
                }
                break;
            case R.id.vdx_update_btn_id:
                // Returns the host to the first claim step; this button is made visible only for
                // FAILED and INVALID_ADDRESS results.
                if(mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                    ((VodiXActivity)mBaseActivity).startVdxClaimStep1Fragment();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
