/*
 * Runs the first of three steps in a send flow, collecting a receiving address either typed in or
 * scanned from a QR code. Next stores the typed address on the host activity's shared object and
 * opens step 2. The Next button starts disabled and is toggled by an InputNotEmptyWatcher and by
 * onResume. onResume copies back an address already on the shared object into the field, and
 * onDestroy clears that address.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2New;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;

import app.ui.fragment.BaseFragment;
import io.miltec.vodi.R;

public class SendWalletStep1Fragment extends BaseFragment implements View.OnClickListener {

  public ProductStepVodiXView stepView;
  public ProductStepViewV2 recipientStep;
  public CustomEditTextV2New addressEdit;
  public VodiButton nextButton;
  public ImageViewRecyclable addressImage;

  /**
   * Exposes the next button to code outside an instance of the fragment.
   */
  public static VodiButton getNextButton(SendWalletStep1Fragment fragment) {
    return fragment.nextButton;
  }

  private void initStepView(View view) {
    stepView = view.findViewById(R.id.vdx_step1_send_lay_id);
    // Selects the first of three steps. The weight and padding arrays hold one entry per step,
    // giving the first step half the width and 40 of padding on each side.
    stepView.setStepSelectedIndex(1);
    stepView.setStepSelectedTitle(getString(R.string.egift_purchase_send_titile_str));
    stepView.setTotalStepNumber(3);
    stepView.setStepWeights(new float[] {0.5f, 0.25f, 0.25f});
    stepView.setStepPaddingLefts(new int[] {40, 0, 0});
    stepView.setStepPaddingRights(new int[] {40, 0, 0});
    // Called after all the setters so the layout uses their values.
    stepView.applyUI();
    stepView.setProductStepItemListener(new SecondProductStepItemListener(this));
  }

  @Override
  public void initView(View view) {
    super.initView(view);

    initStepView(view);

    recipientStep = view.findViewById(R.id.vdx_send_recipient_lay_id);
    addressEdit = view.findViewById(R.id.vdx_send_address_id);
    nextButton = view.findViewById(R.id.vdx_send_next_btn_id);
    addressImage = view.findViewById(R.id.vdx_img_address_id);
    // Next stays disabled until the field has text or onResume finds a stored address.
    Utils.setEnabledWithAlpha(nextButton, false);
    recipientStep.setTitle(
        mBaseActivity
            .getResources()
            .getString(R.string.egift_purchase_send_titile_str));
    recipientStep.setVisibleEdit(false);
    addressEdit.getBackgroundEditText().setBackgroundResource(R.color.common_text_white_col);
    addressEdit.setIsNotLine(true);

    addressEdit.getEditText().setFocusable(true);
    nextButton.setOnClickListener(this);
    addressImage.setOnClickListener(this);

    // The watcher receives this fragment so it can reach its views.
    addressEdit.getEditText().addTextChangedListener(new InputNotEmptyWatcher(this));
  }

  @Override
  public int getLayoutResourceId() {
    return R.layout.vdx_send_wallet_step1_lay;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Hides the keyboard before handing over to the QR scan screen.
    if (id == R.id.vdx_img_address_id){
      if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
        Utils.hideSoftKeyboard(mBaseActivity);
        ((VodiXActivity) mBaseActivity).startScanQRCodeFragment();
      }
    } else if (id == R.id.vdx_send_next_btn_id){
      if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
        Utils.hideSoftKeyboard(mBaseActivity);
        // An empty field leaves any previously stored address unchanged, and step 2 still opens.
        if (!TextUtils.isEmpty(addressEdit.getEditText().getText())) {
          ((VodiXActivity) mBaseActivity)
              .getVodiXObject()
              .setVdxReCeivingAddress(addressEdit.getEditText().getText().toString());
        }
        ((VodiXActivity) mBaseActivity).startVdxSendWalletStep2Fragment();
      }
    }
  }

  @Override
  public void onDestroy() {
    // Clears the shared address so a later visit starts with an empty field.
    super.onDestroy();
    ((VodiXActivity) mBaseActivity).getVodiXObject().setVdxReCeivingAddress("");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restores an address that was set while this fragment was away, such as one from a scan, and
    // enables Next. If no address is stored, Next is disabled instead.
    if (!TextUtils.isEmpty(((VodiXActivity) mBaseActivity).getVodiXObject().getVdxReCeivingAddress())){
      addressEdit.getEditText().setText(((VodiXActivity) mBaseActivity).getVodiXObject().getVdxReCeivingAddress());
      Utils.setEnabledWithAlpha(nextButton, true);

    } else {
      Utils.setEnabledWithAlpha(nextButton, false);
    }
  }
}
