/*
 * Drives the amount step of a three-step send flow. On every edit, the typed amount is checked
 * against an inclusive limit of 1000 and a minimum above 1. The result shows or hides the estimate
 * row and enables or disables the next button. The estimate view is both input and output: its
 * numeric content is parsed as the rate figure and is then overwritten with a summary or an error
 * sentence, so the last parsed number is cached in a field. Pressing next stores the typed amount
 * on the host activity's shared object and moves on to step 3.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import app.ui.fragment.BaseFragment;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2New;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;

import io.miltec.vodi.R;

public class AmountStepFragment extends BaseFragment implements OnClickListener {
	private VodiTextView            nameText;
    private VodiTextView            addressText;
    private VodiTextView            estimatedText;
    private CustomEditTextV2New     amountInput;
	private ProductStepVodiXView    stepIndicator;
	private ProductStepViewV2       stepView;
	private VodiButton              nextButton;
    private RelativeLayout          estimateLayout;
    /**
     * Inclusive upper bound, in DAI: 1000 is accepted and 1000.01 gets the limit error.
     */
    private int                     amountLimit = 1000;
    /**
     * The last numeric value read from the estimate view, kept because the view is later
     * overwritten with a sentence or an error message.
     */
    private Double                  lastEqualAmount;

	/**
	 * Initialize the UI
	 * @param rootView the fragment's root view
	 */
	@Override
	public void initView(View rootView) {
		super.initView(rootView);

		/*Step*/
		setupStepView(rootView);

		//all UI
        stepView = rootView.findViewById(R.id.vdx_step_lay_id);
        nameText = rootView.findViewById(R.id.vdx_result_name_id);
        addressText = rootView.findViewById(R.id.vdx_result_address_id);
        amountInput = rootView.findViewById(R.id.vdx_result_amount_id);
        estimatedText = rootView.findViewById(R.id.vdx_request_estimated_id);
        nextButton = rootView.findViewById(R.id.vdx_next_btn_id);
        estimateLayout = rootView.findViewById(R.id.vdx_estimate_lay_id);
        // The row starts hidden and next starts disabled, so the step cannot advance until the
        // watcher accepts an amount.
        estimateLayout.setVisibility(View.GONE);
        Utils.setEnabledWithAlpha(nextButton, false);
        //init ui
        stepView.setTitle(mBaseActivity.getResources().getString(R.string.egift_purchase_send_titile_str));
        stepView.setVisibleEdit(true);
        amountInput.getBackgroundEditText().setBackgroundResource(R.color.common_text_white_col);
        amountInput.setIsNotLine(true);
        amountInput.getEditText().setFocusable(true);
        nextButton.setOnClickListener(this);
        amountInput.getEditText().addTextChangedListener(new AmountTextWatcher());
        nameText.setText("Jan Roe (+19876543210)");
        addressText.setText("0xb8c77482e45f1f44de1745f52c74426c631bdd52");
        // Set after the watcher is attached, so this "0" is checked like typed input; 0 is not
        // above 1, so next stays disabled whichever branch runs.
        amountInput.getEditText().setText("0");

        stepView.getEditView().setOnClickListener(new VdxContactClickListener());
	}

	/**
	 * Step view
	 */
	private class StepItemClickListener implements ProductStepVodiXView.ProductStepItemListener {
		/**
		 * Step taps are received but ignored.
		 */
		@Override
		public void onProductStepItemClick(int stepIndex) {
		}
	}
	/**
	 * Sets up the step indicator
	 * @param rootView the fragment's root view
	 */
	private void setupStepView(View rootView) {
		stepIndicator = rootView.findViewById(R.id.vodi_x_step2_all_lay_id);
		// Selects step index 2 of 3; the weights give the middle step half the width (0.25 + 0.5 +
		// 0.25 = 1), and the 40 paddings apply only to it.
		stepIndicator.setStepSelectedIndex(2);
		stepIndicator.setStepSelectedTitle(getString(R.string.topup_schedule_recharge_amount_str));
		stepIndicator.setTotalStepNumber(3);
		stepIndicator.setStepWeights(new float[] {0.25f, 0.5f, 0.25f});
		stepIndicator.setStepPaddingLefts(new int[] {0, 40, 0});
		stepIndicator.setStepPaddingRights(new int[] {0, 40, 0});
		// applyUI runs after every layout setter above, and the item listener is attached last.
		stepIndicator.applyUI();
		stepIndicator.setProductStepItemListener(new StepItemClickListener());
	}

    /**
     * amount
     */
    private class AmountTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Both the typed amount and the estimate view must be non-empty; otherwise the final
            // else hides the row and disables next.
            if (!TextUtils.isEmpty(charSequence.toString().trim()) && !TextUtils.isEmpty(getEstimatedText(AmountStepFragment.this).getText().toString().trim())) {
                final double amount;
                try {
                    // Text such as "." or "1e" does not parse; the row is hidden and next is
                    // disabled, with no error text.
                    amount = Double.parseDouble(charSequence.toString());
                } catch (NumberFormatException e) {
                    getEstimateLayout(AmountStepFragment.this).setVisibility(View.GONE);
                    Utils.setEnabledWithAlpha(getNextButton(AmountStepFragment.this), false);
                    return;
                }
                try {
                    // Reads the rate from the estimate view. Once this method has written a
                    // sentence there, parsing fails and the cached number is reused: the view
                    // holds "2.5", so 2.5 is cached; later it holds "  2.5 DAI = 10.0 DAI", the
                    // parse fails, and 2.5 is kept.
                    lastEqualAmount = Double.parseDouble(getEstimatedText(AmountStepFragment.this).getText().toString());
                } catch (NumberFormatException e) {
                    // The view holds a sentence or an error message; keep the last numeric value.
                }
                // Null only while no numeric rate has been read since the fragment was created.
                if (lastEqualAmount == null) {
                    getEstimateLayout(AmountStepFragment.this).setVisibility(View.GONE);
                    Utils.setEnabledWithAlpha(getNextButton(AmountStepFragment.this), false);
                    return;
                }
                final double equalAmount = lastEqualAmount;
                // The valid range is 1 < amount <= limit. With a limit of 1000 and a cached rate
                // of 2.5, typing 500 enables next and shows "  2.5 DAI = 500.0 DAI". Typing 1 or
                // 0.5 shows the row but keeps next disabled. Typing 1500 writes the limit error.
                if (amount <= getAmountLimit(AmountStepFragment.this) && amount > 1) {
                    getEstimateLayout(AmountStepFragment.this).setVisibility(View.VISIBLE);
                    Utils.setEnabledWithAlpha(getNextButton(AmountStepFragment.this), true);
                    //setup text hint
                    String equalString = equalAmount +" DAI = "+ amount +" DAI";
                    estimatedText.setText(Utils.setMultiColorSpanCenter("  "+equalString,
                            getResources().getColor(R.color.common_text_blue_col)));
                }else{
                    // An amount of 1 or less gets no error text, so the view keeps whatever it
                    // held before.
                    if (amount > 1){
                        String errorString = mBaseActivity.getString(R.string.notfy_pinoy_per_day_prefix) +" "+ getAmountLimit(AmountStepFragment.this) +" DAI "+ mBaseActivity.getString(R.string.notfy_pinoy_per_day_suffix);
                        getEstimatedText(AmountStepFragment.this).setText(errorString);
                    }
                    getEstimateLayout(AmountStepFragment.this).setVisibility(View.VISIBLE);
                    Utils.setEnabledWithAlpha(getNextButton(AmountStepFragment.this), false);
                }
            }else{
                getEstimateLayout(AmountStepFragment.this).setVisibility(View.GONE);
                Utils.setEnabledWithAlpha(getNextButton(AmountStepFragment.this), false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    /**
     * contact
     */
    private class VdxContactClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

        }
    }
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.vdx_next_btn_id:
			// Only a VodiXActivity host carries the shared object and step navigation; with any
			// other host the tap does nothing.
			if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity){
                // setAmount is skipped for empty text, but step 3 is started either way.
                if (!TextUtils.isEmpty(amountInput.getEditText().getText().toString())){
                    ((VodiXActivity)mBaseActivity).getVodiXObject().setAmount(amountInput.getEditText().getText().toString());
                }
                ((VodiXActivity)mBaseActivity).startVdxRequestStep3Fragment();
			}
			break;
        default:break;
		}

	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.vdx_request_step_2_lay;
	}

    ///////////////////////
    public static VodiButton getNextButton(AmountStepFragment instance) {
        return instance.nextButton;
    }

    public static RelativeLayout getEstimateLayout(AmountStepFragment instance) {
        return instance.estimateLayout;
    }

    public static int getAmountLimit(AmountStepFragment instance) {
        return instance.amountLimit;
    }

    public static VodiTextView getEstimatedText(AmountStepFragment instance) {
        return instance.estimatedText;
    }
}
