/*
 * Builds the third step of a VDX send flow. It sets up a three-step progress view with the last
 * step selected, and step sections titled for recipient, sending amount and optional message. The
 * address, amount and fee fields are read-only and filled with fixed text. Edit links on the
 * recipient and amount steps go to WalletStepClickListener and SendWalletClickListener, step taps
 * go to ProductStepItemListener, and next asks VodiXActivity to start LOGIN verification.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.enums.MoneyTransferVerificationMode;
import com.valretia.zippie.views.CustomEditTextV2New;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;

import app.ui.fragment.BaseFragment;

import io.miltec.vodi.R;

public class VdxSendFragment extends BaseFragment implements View.OnClickListener {

    public VodiButton nextButton;
    public ProductStepViewV2 recipientStep;

    public ProductStepViewV2 amountStep;

    public ProductStepViewV2 messageStep;
    public CustomEditTextV2New addressEdit;
    public CustomEditTextV2New amountEdit;
    public CustomEditTextV2New feeEdit;
    public ProductStepVodiXView stepView;

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);

        // The step view uses only its own view, so setting it up before the other lookups does not
        // depend on them.
        setupStepView(layoutView);

        recipientStep = (ProductStepViewV2) layoutView.findViewById(R.id.vdx_send_recipient_lay_id);
        amountStep = (ProductStepViewV2) layoutView.findViewById(R.id.vdx_send_amount_lay_id);
        messageStep = (ProductStepViewV2) layoutView.findViewById(R.id.vdx_send_message_lay_id);
        addressEdit = (CustomEditTextV2New) layoutView.findViewById(R.id.vdx_send_address_id);
        amountEdit = (CustomEditTextV2New) layoutView.findViewById(R.id.vdx_send_amount_id);
        feeEdit = (CustomEditTextV2New) layoutView.findViewById(R.id.vdx_send_amount_fee_id);
        nextButton = (VodiButton) layoutView.findViewById(R.id.vdx_send_next_btn_id);
        recipientStep.setTitle(mBaseActivity.getResources().getString(R.string.egift_purchase_send_titile_str));
        amountStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_sending_amount_str));
        messageStep.setTitle(mBaseActivity.getResources().getString(R.string.common_message_optional_str));
        // Only the recipient and amount steps show an edit link; the message step does not.
        recipientStep.setVisibleEdit(true);
        amountStep.setVisibleEdit(true);
        messageStep.setVisibleEdit(false);
        amountEdit.getBackgroundEditText().setBackgroundResource(R.color.common_text_white_col);
        amountEdit.setIsNotLine(true);

        // None of the three fields can take focus, so the user cannot type in them directly.
        amountEdit.getEditText().setFocusable(false);
        addressEdit.getEditText().setFocusable(false);
        feeEdit.getEditText().setFocusable(false);
        // Multi-line, so the long address wraps instead of being cut to one line.
        addressEdit.getEditText().setSingleLine(false);
        nextButton.setOnClickListener(this);
        addressEdit.getEditText().setText("0xb8c77482e45f1f44de1745f52c74426c631bdd52");
        amountEdit.getEditText().setText("500 VDX");
        feeEdit.getEditText().setText("0.1 VDX");
        recipientStep.getEditView().setOnClickListener(new WalletStepClickListener(this));
        amountStep.getEditView().setOnClickListener(new SendWalletClickListener(this));
    }

    private void setupStepView(View layoutView) {
        stepView = (ProductStepVodiXView) layoutView.findViewById(R.id.vdx_step1_send_lay_id);
        // Index 3 equals the total of 3, selecting the last step.
        stepView.setStepSelectedIndex(3);
        stepView.setStepSelectedTitle(getString(R.string.common_message_optional_str));
        stepView.setTotalStepNumber(3);
        // The weights and both padding arrays have one entry per step. The third step gets half
        // the width and 40 padding on each side. applyUI runs after all setters so that it uses
        // them.
        stepView.setStepWeights(new float[]{0.25f, 0.25f, 0.5f});
        stepView.setStepPaddingLefts(new int[]{0, 0, 40});
        stepView.setStepPaddingRights(new int[]{0, 0, 40});
        stepView.applyUI();
        // The listener is set after applyUI.
        stepView.setProductStepItemListener(new ProductStepItemListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vdx_send_next_btn_id:
                // The instanceof check already excludes null; with any other activity, next does
                // nothing.
                if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                    ((VodiXActivity) mBaseActivity).startVerificationFragment(MoneyTransferVerificationMode.LOGIN);
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vdx_send_wallet_step3_lay;
    }

}
