/*
 * Final screen of the VDX request flow, where the user adds an optional message before sending.
 * initView binds the step rows and result fields, and wires the edit actions of the recipient and
 * amount rows to their own click listeners. The next button reads the request object kept by the
 * hosting VodiXActivity and fills in a message. It then either sends the request through the SDK's
 * media service and shows a success dialog, or hands the message to the system share chooser.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.RequestSuccessDialog;
import app.ui.fragment.BaseFragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.VodiXObject;
import com.valretia.zippie.views.CustomEditTextV2New;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;

import io.miltec.vodi.R;

public class RequestMessageStepFragment extends BaseFragment implements View.OnClickListener {
    public VodiTextView nameText;
    public VodiButton nextButton;
    public ProductStepViewV2 stepView;

    public ProductStepViewV2 amountStepView;
    public ProductStepViewV2 messageStepView;
    public ProductStepVodiXView stepsView;
    public VodiTextView addressText;
    public CustomEditTextV2New amountEdit;
    public CustomEditTextV2New messageEdit;

    /**
     * The header marks the third of three steps as selected and titles it with the message label.
     * Weights of 0.25, 0.25 and 0.50 give this step half the width, and only this step gets 40 of
     * left and right padding.
     */
    private void setupSteps(View v) {
        stepsView = (ProductStepVodiXView) v.findViewById(R.id.vodi_x_step2_all_lay_id);
        stepsView.setStepSelectedIndex(3);
        stepsView.setStepSelectedTitle(getString(R.string.common_message_str));
        stepsView.setTotalStepNumber(3);
        stepsView.setStepWeights(new float[]{0.25f, 0.25f, 0.50f});
        int padding = 40;
        stepsView.setStepPaddingLefts(new int[]{0, 0, padding});
        stepsView.setStepPaddingRights(new int[]{0, 0, padding});
        stepsView.applyUI();
        stepsView.setProductStepItemListener(new ProductStepClickListener(this));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vdx_request_step_3_lay;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        setupSteps(v);
        stepView = (ProductStepViewV2) v.findViewById(R.id.vdx_step_lay_id);
        amountStepView = (ProductStepViewV2) v.findViewById(R.id.vdx_step_amount_lay_id);
        messageStepView = (ProductStepViewV2) v.findViewById(R.id.vdx_step_message_lay_id);

        nameText = (VodiTextView) v.findViewById(R.id.vdx_result_name_id);
        addressText = (VodiTextView) v.findViewById(R.id.vdx_result_address_id);
        amountEdit = (CustomEditTextV2New) v.findViewById(R.id.vdx_result_amount_id);

        nextButton = (VodiButton) v.findViewById(R.id.vdx_next_btn_id);

        messageEdit = (CustomEditTextV2New) v.findViewById(R.id.vdx_request_message_id);

        stepView.setTitle(mBaseActivity.getResources().getString(R.string.egift_purchase_send_titile_str));
        amountStepView.setTitle(mBaseActivity.getResources().getString(R.string.vdx_request_amount_str));
        messageStepView.setTitle(mBaseActivity.getResources().getString(R.string.common_message_optional_str));

        // The recipient and amount rows offer an edit action; the message row, which is the
        // current step, does not.
        stepView.setVisibleEdit(true);
        amountStepView.setVisibleEdit(true);
        messageStepView.setVisibleEdit(false);

        // Unfocusable, so the amount cannot be typed into on this screen.
        amountEdit.getEditText().setFocusable(false);

        nextButton.setOnClickListener(this);

        nameText.setText("Jan Roe (+19876543210)");
        addressText.setText("0xb8c77482e45f1f44de1745f52c74426c631bdd52");
        amountEdit.getEditText().setText("5000 VDX");

        stepView.getEditView().setOnClickListener(new VdxRequestContactClickListener(this));
        amountStepView.getEditView().setOnClickListener(new VdxStepClickListener(this));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.vdx_next_btn_id) {

            // Nothing happens unless the host is a VodiXActivity, which holds the request being
            // built.
            if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                VodiXObject vodiXObject = ((VodiXActivity) mBaseActivity).getVodiXObject();

                // A typed message is used as is; otherwise a default invitation is built from the
                // request amount followed by the VDX unit label.
                if (!TextUtils.isEmpty(messageEdit.getEditText().getText().toString())) {
                    vodiXObject.setMessage(messageEdit.getEditText().getText().toString());

                } else {
                    vodiXObject.setMessage("Download Vodi at http://download.example/r to send me a "
                            + vodiXObject.getAmount() + mBaseActivity.getResources().getString(R.string.common_vdx_str));
                }

                //Send request to message with amount
                if (!TextUtils.isEmpty(vodiXObject.getContactObject().getRcsUserid())) {
                    // When the contact has an RCS user id, the request goes through the SDK's
                    // media service with the contact's display name as the phone-or-email
                    // argument. A success dialog is then shown, and its callback gets this
                    // fragment and the request object.
                    String phoneOrEmail = vodiXObject.getContactObject().getDisplayName();

                    SdkRegistry.getInstance().getMedia().requestVodiX(vodiXObject.getContactObject().getRcsUserid(), vodiXObject.getAmount(), phoneOrEmail, vodiXObject.getMessage(), false);

                    RequestSuccessDialog fragmentDialog = RequestSuccessDialog.newInstance(mBaseActivity.getResources().getString(R.string.send_notification_message_success_str), mBaseActivity.getResources().getString(R.string.request_success_str));
                    fragmentDialog.setListener(new VodiXDialogCallback(this, vodiXObject));
                    fragmentDialog.showFromActivity(mBaseActivity);

                } else {
                    //Vodi-x message request.
                    sendIfNotEmpty(vodiXObject.getMessage());
                }
            }
        }

    }

    /**
     * Guards the share path so that an empty message never opens the chooser.
     */
    private void sendIfNotEmpty(String message) {
        if (!TextUtils.isEmpty(message)) {
            sendText(message);
        }
    }

    /**
     * Opens the system chooser for a plain-text ACTION_SEND carrying the message; the result comes
     * back to this fragment under request code 1020.
     */
    private void sendText(String txt) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, txt);

        startActivityForResult(Intent.createChooser(shareIntent, mBaseActivity.getResources().getString(R.string.send_request_using_str)), 1020);
    }
}
