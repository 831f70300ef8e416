/*
 * Shows the second wallet-creation step, where the user picks an identity document type. initView
 * binds the layout views, sizes and loads the country flag, and wires the clicks. setupStepView
 * sets up the step bar above them. The step bar and onClick both navigate through the host
 * activity, and only when it is a VodiXActivity. The first step and the edit button return to step
 * one, while any document row or any other step opens document photos.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.fragment.BaseFragment;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;

import io.miltec.vodi.R;

public class CreateWalletStep2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * These public view fields are set in initView and setupStepView and stay null until those
     * run.
     */
    public ProductStepVodiXView stepView;
    public ProductStepViewV2 selectTypeStepView;
    public PixelatedSimpleDraweeView flagView;
    public VodiTextView countryNameView;
    public VodiTextView editButton;
    public RelativeLayout passportLayout;
    public RelativeLayout identityCardLayout;
    public RelativeLayout socialCardLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        // The layout must contain every id looked up in initView, because findViewById returns
        // null for a missing id and the casts and calls that follow would then throw.
        return R.layout.vdx_create_wallet_step2_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setupStepView(view);
        selectTypeStepView = (ProductStepViewV2) view.findViewById(R.id.vdx_select_document_type_step_lay_id);
        flagView = (PixelatedSimpleDraweeView) view.findViewById(R.id.flag_country_id);
        countryNameView = (VodiTextView) view.findViewById(R.id.name_country_id);
        editButton = (VodiTextView) view.findViewById(R.id.button_edit_id);
        passportLayout = (RelativeLayout) view.findViewById(R.id.passport_lay_id);
        identityCardLayout = (RelativeLayout) view.findViewById(R.id.identity_card_lay_id);
        socialCardLayout = (RelativeLayout) view.findViewById(R.id.social_card_lay_id);
        // Forces the flag view to a 34 dp square, converted to pixels, which overrides the
        // layout's own size for the image loaded below.
        flagView.getLayoutParams().width = MetricUtils.dpFToPx(34f);
        flagView.getLayoutParams().height = MetricUtils.dpFToPx(34f);
        selectTypeStepView.setTitle(mBaseActivity.getResources().getString(R.string.vdx_select_document_type_you_want_str));
        selectTypeStepView.setBackgroundStep(mBaseActivity, true);
        // The step view's own edit control is hidden, and editButton handles the edit action
        // instead.
        selectTypeStepView.setVisibleEdit(false);
        // All four click targets share this fragment's onClick, which dispatches on the view id.
        editButton.setOnClickListener(this);
        passportLayout.setOnClickListener(this);
        identityCardLayout.setOnClickListener(this);
        socialCardLayout.setOnClickListener(this);
        // The flag image and the country name are fixed values here and are not read from any
        // earlier step.
        Utils.loadCircleAvatar(mBaseActivity, flagView, "http://flags.fmcdn.net/data/flags/w580/vn.png");
        countryNameView.setText("United States of America");
    }

    private void setupStepView(View view) {
        stepView = (ProductStepVodiXView) view.findViewById(R.id.vdx_step2_create_wallet_lay_id);
        stepView.setStepSelectedIndex(2);
        stepView.setStepSelectedTitle(mBaseActivity.getResources().getString(R.string.vdx_select_document_type_str));
        stepView.setTotalStepNumber(4);
        // There are four weights, one per step, matching setTotalStepNumber(4), and they sum to
        // 1.0 (0.15 + 0.55 + 0.15 + 0.15). Index 1 gets the most width, and the two padding arrays
        // below add 40 on both sides of that same index.
        stepView.setStepWeights(new float[]{0.15f, 0.55f, 0.15f, 0.15f});
        stepView.setStepPaddingLefts(new int[]{0, 40, 0, 0});
        stepView.setStepPaddingRights(new int[]{0, 40, 0, 0});
        // applyUI comes after the index, title, count, weights and paddings are all set, so the
        // bar is built from the full configuration.
        stepView.applyUI();
        stepView.setProductStepItemListener(new ProductStepVodiXView.ProductStepItemListener() {
            @Override
            public void onProductStepItemClick(int stepNumber) {
                // The view reports the 1-based step number. Step 1, the create-wallet step, goes
                // back to step 1. Any other step opens document photos.
                if (stepNumber == 1) {
                    // When the host is not a VodiXActivity, or mBaseActivity is still null, the
                    // tap is ignored without any navigation.
                    if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                        ((VodiXActivity) mBaseActivity).startVdxCreateWalletStep1Fragment();
                    }
                } else {
                    if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                        ((VodiXActivity) mBaseActivity).startDocumentPhotosFragment(null);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through the switch and do nothing.
        switch (v.getId()) {
            // All three document types open the same screen with a null argument, so the chosen
            // type is not passed on from here.
            case R.id.passport_lay_id:
            case R.id.identity_card_lay_id:
            case R.id.social_card_lay_id:
                if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                    ((VodiXActivity) mBaseActivity).startDocumentPhotosFragment(null);
                }
                break;
            // Edit returns to step one, the same as tapping step 1 in the step bar.
            case R.id.button_edit_id:
                if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                    ((VodiXActivity) mBaseActivity).startVdxCreateWalletStep1Fragment();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
