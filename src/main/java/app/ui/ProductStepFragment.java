/*
 * Sets up a wallet send screen with a three-step header marked at step 2, a recipient field that
 * cannot be typed into, and an amount field watched by InputTextWatcher. The next button starts
 * disabled. When it is tapped inside a VodiXActivity, it opens the following step. initView fills
 * the fields, balance, estimate and fee with literal values.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2New;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;

import app.ui.fragment.BaseFragment;

import io.miltec.vodi.R;

public class ProductStepFragment extends BaseFragment implements View.OnClickListener {
    public ProductStepVodiXView stepView;
    public ProductStepViewV2 recipientStep, amountStep;
    public CustomEditTextV2New addressField, amountField;
    public VodiButton nextButton;
    public LinearLayout estimateFeeLayout;
    public VodiTextView balanceText, estimatedText, feeText;

    /**
     * These static accessors expose the next button and the fee layout, which stay null until
     * initView has run.
     */
    public static VodiButton getNextButton(ProductStepFragment dialog) {
        return dialog.nextButton;
    }

    public static LinearLayout getEstimateFeeLayout(ProductStepFragment dialog) {
        return dialog.estimateFeeLayout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initStepView(view);
        recipientStep = (ProductStepViewV2) view.findViewById(R.id.vdx_send_recipient_lay_id);
        amountStep = (ProductStepViewV2) view.findViewById(R.id.vdx_send_amount_lay_id);
        addressField = (CustomEditTextV2New) view.findViewById(R.id.vdx_send_address_id);
        amountField = (CustomEditTextV2New) view.findViewById(R.id.vdx_send_amount_id);
        nextButton = (VodiButton) view.findViewById(R.id.vdx_send_next_btn_id);
        balanceText = (VodiTextView) view.findViewById(R.id.vdx_send_balance_id);
        estimatedText = (VodiTextView) view.findViewById(R.id.vdx_request_estimated_id);
        feeText = (VodiTextView) view.findViewById(R.id.vdx_network_fee_id);
        estimateFeeLayout = (LinearLayout) view.findViewById(R.id.vdx_estimate_fee_lay_id);
        // At the start the fee estimate is hidden and next is disabled. InputTextWatcher is given
        // this fragment so it can act on amount edits.
        estimateFeeLayout.setVisibility(View.GONE);
        Utils.setViewEnabled(nextButton, false);
        recipientStep.setTitle(mBaseActivity.getResources().getString(R.string.egift_purchase_send_titile_str));
        amountStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_sending_amount_str));
        recipientStep.setVisibleEdit(true);
        amountStep.setVisibleEdit(false);
        amountField.getBackgroundEditText().setBackgroundResource(R.color.common_text_white_col);
        amountField.setIsNotLine(true);
        amountField.getEditText().setFocusable(true);
        // The address field cannot take focus, so it is not typed into; the recipient step's edit
        // view goes to VodiXWalletClickListener instead. Turning off single-line mode lets a long
        // address wrap.
        addressField.getEditText().setFocusable(false);
        addressField.getEditText().setSingleLine(false);
        nextButton.setOnClickListener(this);
        amountField.getEditText().addTextChangedListener(new InputTextWatcher(this));
        addressField.getEditText().setText("0xb8c77482e45f1f44de1745f52c74426c631bdd52");
        amountField.getEditText().setText("0");
        balanceText.setText("50,000,000 VDX");
        estimatedText.setText("50 USD");
        feeText.setText("0.1 VDX");
        recipientStep.getEditView().setOnClickListener(new VodiXWalletClickListener(this));
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.vdx_send_next_btn_id:
                // Next advances only when the host is a VodiXActivity; any other host ignores the
                // tap.
                if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                    ((VodiXActivity) mBaseActivity).startVdxSendWalletStep3Fragment();
                }
                break;
            default:
                break;
        }
    }


    private void initStepView(View view) {
        stepView = (ProductStepVodiXView) view.findViewById(R.id.vdx_step1_send_lay_id);
        // Marks index 2 of 3 steps. applyUI is called after all the setters, and the click
        // listener is attached last.
        stepView.setStepSelectedIndex(2);
        stepView.setStepSelectedTitle(getString(R.string.topup_schedule_recharge_amount_str));
        stepView.setTotalStepNumber(3);
        // Weights of 0.25, 0.5 and 0.25 give the middle step twice the width of each outer one;
        // only the middle step gets 40 padding on each side.
        float[] weights = {0.25f, 0.5f, 0.25f};
        stepView.setStepWeights(weights);
        int[] stepPaddingLefts = {0, 40, 0};
        stepView.setStepPaddingLefts(stepPaddingLefts);
        int[] stepPaddingRights = {0, 40, 0};
        stepView.setStepPaddingRights(stepPaddingRights);
        stepView.applyUI();
        stepView.setProductStepItemListener(new ProductStepItemClickListener(this));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vdx_send_wallet_step2_lay;
    }
}
